/*
 * Shows call-history counts per incident type for the address of an Alert handed over in the
 * launching Intent. onCreate reads the "selected_alert" and "source" extras, sets up the footer
 * tabs, shows a spinner and joins the alert's address fields into one string. It then calls
 * getHistoryData, which fetches JSON on a background thread and fills dataList. Its onPostExecute
 * dismisses the spinner and then either binds the list to the RecyclerView through showData or
 * shows a dialog. dataList is written only in doInBackground and read only after onPostExecute
 * runs on the UI thread.
 */
package com.melletor.datavis1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melletor.datavis1.adapters.ShowHistoryAdapter;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.Alert;
import com.melletor.datavis1.model.LastDayDataDTO;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryActivity extends Activity {

	/**
	 * Taken from the "selected_alert" extra; its street, city, state and zip make up the query
	 * address.
	 */
	private Alert alert;
	/**
	 * Compared case-insensitively with "alert" and "shared_alert" in initializeTabClickEvents to
	 * choose tab styling and what a tap on that tab does.
	 */
	private String source;
	/**
	 * Shown in onCreate and dismissed either in the empty-address branch there or as the first
	 * step of onPostExecute.
	 */
	private ProgressDialog progress;
	private ImageButton navibtn;
	/**
	 * After a successful fetch, holds a "Call Type"/"Count" header entry followed by one entry per
	 * element of the response's DATA array; cleared each time getHistoryData starts.
	 */
	private ArrayList<LastDayDataDTO> dataList = new ArrayList<LastDayDataDTO>();
	private TableLayout tableData;
	RecyclerView recycler_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_history);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());

		// Keeps the screen from sleeping while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getActionBar().hide();

		// The launching Intent must carry both extras, since alert and source are dereferenced
		// later without null checks.
		Bundle extras = getIntent().getExtras();
		alert = (Alert) extras.getSerializable("selected_alert");

		this.source = extras.getString("source");

		TextView tv = (TextView) findViewById(R.id.text_title);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		tv.setText("Call History");

		adjustTopLayout();
		initializeTabClickEvents();

		//Code to show progress bar 
		this.progress = new ProgressDialog(this);
		this.progress.setMessage("Please Wait...");
		this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays up until the fetch reports back or the address
		// check fails.
		this.progress.setCancelable(false);
		this.progress.show();

		navibtn = (ImageButton) findViewById(R.id.naviga);

		navibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The back arrow only finishes this activity, returning to whichever activity is
				// below it in the task.
				HistoryActivity.this.finish();
			}

		});

		// The street part is trimmed and every field is joined with single spaces; for example,
		// "12 Main St " + Springfield + IL + 62701 becomes "12 Main St Springfield IL 62701". A
		// null city, state or zip turns into the text "null".
		String streetAddress1 = alert.getStreetAddress().trim() +" "+ alert.getCity()+" "+alert.getState()+" "+alert.getZip();

		if(streetAddress1 != null && !streetAddress1.equals("") && !streetAddress1.equals("null") && !streetAddress1.equals(null)){
			getHistoryData(streetAddress1);
		}
		else
		{
			// The spinner must be dismissed here because no background task will run to dismiss
			// it.
			this.progress.dismiss();
			System.out.println("Not able to get the location");
			showAlert("Error!", "Not able to get the street address. Please try again! ", false);
		}

	}

	/**
	 * Checks every network the ConnectivityManager reports and returns true as soon as any WIFI-
	 * or MOBILE-type entry is connected; other network types never count.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * Builds a non-cancelable dialog with a single OK button; when isFinish is true, OK also
	 * closes this activity, otherwise the screen stays open.
	 */
	private void showAlert(String title, String msg, final boolean isFinish) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(msg);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(isFinish){
					HistoryActivity.this.finish();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	private void initializeTabClickEvents() {

		LinearLayout footer = (LinearLayout) findViewById(R.id.layout_tab_footer);

		///////// Home tab
		Button btn = (Button) footer.findViewById(R.id.btn_footer_home);
		btn.setTextColor(getResources().getColor(R.color.color_black));
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {

				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomeActivity in
				// the task; finish() also drops this screen.
				Intent intent = new Intent(HistoryActivity.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		// ========== Alerts tab =============
		Button alertBtn  = (Button) footer.findViewById(R.id.btn_footer_alert);
		// When opened from the alert list, the alerts tab is drawn as selected, and tapping it
		// below just finishes instead of stacking a second AlertList.
		if (source.equalsIgnoreCase("alert")) {
			alertBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
			alertBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getApplicationContext().getResources().getDrawable(R.drawable.tab_alert_new), null, null);
		} else {
			alertBtn.setTextColor(getResources().getColor(R.color.color_black));
			alertBtn.setCompoundDrawablesWithIntrinsicBounds(null, this.getApplicationContext().getResources().getDrawable(R.drawable.tab_alert_selected), null, null);
		}
		alertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (source.equalsIgnoreCase("alert")) {
					finish();
				} else {
					Intent intent = new Intent(HistoryActivity.this, AlertList.class);
					startActivity(intent);
				}
			}
		});

////////Notification tab	

		Button notif = (Button) footer.findViewById(R.id.btn_footer_notification);       
		notif.setTextColor(getResources().getColor(R.color.color_black));
		notif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(HistoryActivity.this, DailyNotificationList.class);
				startActivity(intent);
			}
		});

////////Shared Alert tab	

		Button sharedAlert = (Button) footer.findViewById(R.id.btn_footer_shared_alert);
		// The same pattern as the alerts tab: a "shared_alert" source highlights this tab, and a
		// tap finishes rather than opening another SharedAlertList.
		if (source.equalsIgnoreCase("shared_alert")) {
			sharedAlert.setTextColor(getResources().getColor(R.color.color_selected_tab));
			sharedAlert.setCompoundDrawablesWithIntrinsicBounds(null, this.getApplicationContext().getResources().getDrawable(R.drawable.tab_shared_alert_selected), null, null);
		} else {
			sharedAlert.setTextColor(getResources().getColor(R.color.color_black));
			sharedAlert.setCompoundDrawablesWithIntrinsicBounds(null, this.getApplicationContext().getResources().getDrawable(R.drawable.tab_shared_alert_new), null, null);
		}
		sharedAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (source.equalsIgnoreCase("shared_alert")) {
					finish();
				} else {
					Intent intent = new Intent(HistoryActivity.this, SharedAlertList.class);
					startActivity(intent);
				}
			}
		});
	}

	// Keeps the content above the footer by giving it a bottom margin of the footer's height
	private void adjustTopLayout() {

		final LinearLayout footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout content = (LinearLayout) findViewById(R.id.layout_content);

		// The footer's height is 0 until the first layout pass, so it is read in a global-layout
		// callback.
		ViewTreeObserver vto = footer.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener is removed on its first call, so the margin is applied once; a
					// 120 px footer gives the content a 120 px bottom margin. The cast requires
					// the content's parent to be a FrameLayout.
					footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int h = footer.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
					params.setMargins(0, 0, 0, h);
					content.setLayoutParams(params);

				}
			});
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Reports a screen view on every resume, tagged with the stored "name" preference as the
		// user id.
		String userId = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Tab: History activity", userId);
	}

	/**
	 * Runs the request off the UI thread. doInBackground returns null on success, "REQUEST IS NOT
	 * AUTHORIZED", "Empty", or a string starting "Error :", and onPostExecute branches on that
	 * value.
	 */
	private void getHistoryData(final String streetAddress){
		Log.i("VMA", "getHistoryData called "+ streetAddress);
		dataList.clear();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					String name = Commons.getValueFromPreference(getApplicationContext(), "name");
					String user = URLEncoder.encode(name, "UTF-8");
					String tokenString = Commons.getValueFromPreference(getApplicationContext(), "tokenid");

					// The address and username are URL-encoded; the token and date are appended as
					// they are.
					String url = "https://platform.example:8443/api/v1/crimeanalysis/serviceCallsHistoryData?streetAddress="+URLEncoder.encode(streetAddress, "UTF-8")+"&username="+user+"&token="+tokenString+"&date="+Utility.currentDate();

					String jsonString = Commons.callURL(url);

					System.out.println("The JSONString is"+jsonString);

					// Only an exact match on this response body counts as unauthorized; any other
					// body goes on to JSON parsing.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						return "REQUEST IS NOT AUTHORIZED";
					}

					JSONObject mainObj = new JSONObject(jsonString);
					JSONArray jsonArray = mainObj.getJSONArray("DATA");

					// The header entry is added first so it becomes row 0 of the adapter. An empty
					// DATA array adds nothing and reports "Empty".
					if (jsonArray.length() > 0) {

						LastDayDataDTO header = new LastDayDataDTO("Call Type", "Count");
						dataList.add(header);

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject obj = jsonArray.getJSONObject(i);

							String incidentType = obj.getString("incidentType").trim();
							// getInt reads the count as an int and then turns it into text; for
							// example, 7 becomes "7".
							String incidentCount = ""+obj.getInt("incidentCount");

							LastDayDataDTO newObj = new LastDayDataDTO(incidentType.trim(), incidentCount);

							dataList.add(newObj);
						}
						return null;
					}
					else
					{
						return "Empty";
					}

				} catch (Exception e1) {
					// Any failure, such as a network error, a missing DATA key or bad JSON, ends
					// up here and reaches the generic retry dialog in onPostExecute.
					return "Error :"+e1.getMessage(); 
				}
			}

			@Override
			protected void onPostExecute(final String errorMessage) {

				// Dismissed before branching so that every outcome clears the spinner.
				progress.dismiss();

				System.out.println("The errorMessage is"+errorMessage);

				if(errorMessage == null)
				{
					showData();  
				}
				else if(errorMessage.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED"))
				{

					AlertDialog.Builder builder = new AlertDialog.Builder(HistoryActivity.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Removes the "loginTest" preference, then opens LoginActivity with
							// CLEAR_TOP and closes this screen.
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");

							Intent intent = new Intent(HistoryActivity.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

							finish();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
				else if(errorMessage.equalsIgnoreCase("Empty"))
				{
					// Both "Empty" and the generic error close the activity when OK is tapped,
					// since there is nothing to show.
					showAlert("Alert!", "No Call History for this address", true);
				}
				else
				{
					showAlert("Please try again!", "An error occurred while getting the response", true);
				}
			};

		}.execute((Void) null, null, null);    	

	}

	/**
	 * Adds a row of two centred cells, "Call Type" and "Count", with a cell_shape1 background to
	 * tableData.
	 */
	private void addHeader(){

		TableRow headerRow = new TableRow(this);
		TableRow.LayoutParams layoutForHeaderRow = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		headerRow.setLayoutParams(layoutForHeaderRow);

		TextView label_category = new TextView(this);
		TableRow.LayoutParams layoutForHeaderCell = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		label_category.setLayoutParams(layoutForHeaderCell);
		label_category.setBackgroundResource(R.drawable.cell_shape1);
		label_category.setPadding(12, 12, 12, 12);
		label_category.setGravity(android.view.Gravity.CENTER);
		label_category.setText("Call Type");
		headerRow.addView(label_category);

		TextView label_value = new TextView(this);
		TableRow.LayoutParams layoutForHeaderCell1 = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		label_value.setLayoutParams(layoutForHeaderCell1);
		label_value.setBackgroundResource(R.drawable.cell_shape1);
		label_value.setPadding(12, 12, 12, 12);
		label_value.setGravity(android.view.Gravity.CENTER);
		label_value.setText("Count");
		headerRow.addView(label_value);

		tableData.addView(headerRow);

	}

	/**
	 * Each call creates a new adapter over the shared dataList; fixed size is set because rows do
	 * not change the RecyclerView's own dimensions.
	 */
	private void showData(){
		final ShowHistoryAdapter adapter = new ShowHistoryAdapter(HistoryActivity.this, dataList);

		recycler_view.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recycler_view.setLayoutManager(layoutManager);
		recycler_view.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adds a header row and then inflates one tablerow per dataList entry, with the category
	 * trimmed on the left and the count on the right; with an empty list, it shows a dialog that
	 * does not close the activity.
	 */
	private void showTableLayout(){

		addHeader();

		if(dataList.size() > 0){

			for(int i = 0; i<dataList.size() ; i++) {

				LastDayDataDTO obj = dataList.get(i);

				TableRow row = (TableRow)getLayoutInflater().inflate(R.layout.tablerow, null);

				final LinearLayout leftlayout= (LinearLayout)row.findViewById(R.id.first);
				final LinearLayout rightlayout = (LinearLayout)row.findViewById(R.id.two);

				final TextView c1 = (TextView)row.findViewById(R.id.tableCell1); 
				leftlayout.setBackgroundResource(R.drawable.cell_shape2);
				c1.setText(obj.getCategory().trim());

				final TextView c2 = (TextView)row.findViewById(R.id.tableCell2); 
				c2.setText(obj.getCount());
				rightlayout.setBackgroundResource(R.drawable.cell_shape);

				tableData.addView(row);
			}

		}
		else
			showAlert("No Data!" , "There are no incidents found for the last 24 hours", false);

	}

}
