/*
 * Loads the overtime budget on a background task and draws, for each category of the first DATA
 * block, its budget and actual year-to-date amounts as paired horizontal bars. onCreate wires the
 * footer tabs, budget header, drawer and home button, copies the credential, place and token
 * extras into static fields, and starts the request only when a Wi-Fi or mobile network is
 * connected. The background task records its outcome in errorvalue and dataArray. showChart reads
 * these on the UI thread to show a login dialog, a no-data notice or the chart, and dismisses the
 * progress dialog on every path. budgetIntent and homeIntent build the intents used to leave for
 * sibling screens or home.
 */
package com.melletor.datavis1.Budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The overtime budget as bars: this year's BUDGET and ACTUALYTD per CATEGORY of the first DATA
 * block, as BudgetPersonnel and BudgetExpense draw theirs. The header tabs open the other bar
 * screens, the pie button BudgetPieOvertime.
 */
public class BudgetOvertime extends Activity implements OnItemClickListener,OnClickListener{

	/**
	 * Looked up only in showChart's data branch, so it stays null while no chart has been drawn.
	 */
	public HorizontalBarChart mChart1;
	/**
	 * The response's outer DATA array; only element 0 is drawn, and its own DATA rows are the
	 * categories.
	 */
	public JSONArray dataArray;
	/**
	 * Set by the background task: true for the unauthorized body and for any exception, and both
	 * lead to the same login dialog.
	 */
	public boolean errorvalue;
	/**
	 * Static, so every instance shares them and each onCreate overwrites them; budgetIntent and
	 * homeIntent pass them on.
	 */
	public static String url_UserName,url_PassWord,url_Pair,tokenId,town;
	TextView headchart2;
	ImageButton homebtn,navibtn;
	private ProgressDialog progress;
	private DrawerLayout drawerLayout;
	private ListView listView;
	/**
	 * Drawer labels; onItemClick compares by text, so "Logout" has to stay spelled exactly this
	 * way.
	 */
	private String[] planets = new String[] {"Home", "Logout"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_overtime);
		// Keeps the display on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		adjustTopLayout();
		initializeTabClickEvents();
		initializeHeaderClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		// The listener reads drawerLayout, which is assigned further down; it is only used on a
		// click, after onCreate has finished.
		navibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves only with a network; offline it shows the alert and stays.
				if(haveNetworkConnection()){
					startActivity(homeIntent());
					finish();
				}else{
					callalert();
				}
			}
		});
		headchart2 = (TextView) findViewById(R.id.category);
		// Created for every launch but set up and shown only when online; dismissing it unshown
		// does nothing.
		progress = new ProgressDialog(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		listView.setAdapter(new MyNewAdapter());
		listView.setOnItemClickListener(this);

		Intent intentnew = getIntent();
		url_UserName = intentnew.getStringExtra("username");
		url_PassWord = intentnew.getStringExtra("password");
		url_Pair = intentnew.getStringExtra("mainurl");
		tokenId = intentnew.getStringExtra("token");
		town = intentnew.getStringExtra("cities");

		// Offline, no request is made, and the chart stays empty with no retry.
		if(haveNetworkConnection()){
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			registerInBackground();
		}else{
			callalert();
		}
	}

	public void onClick(View v)
	{
		if(haveNetworkConnection()){
			// Only the piechart id acts; any other view routed here does nothing beyond the
			// network check.
			if(v.getId() == R.id.piechart){
				// The pie screen gets its fixed days value from this call, and the progress dialog
				// is dismissed before finishing.
				startActivity(budgetIntent(BudgetPieOvertime.class, "27"));
				progress.dismiss();
				finish();
			}
		}else{
			callalert();
		}
	}

	/**
	 * Builds the intent with the five stored extras and the given days value.
	 */
	private Intent budgetIntent(Class<?> screen, String days)
	{
		Intent intent = new Intent(this, screen);
		intent.putExtra("username",url_UserName);
		intent.putExtra("password",url_PassWord);
		intent.putExtra("mainurl",url_Pair);
		intent.putExtra("token",tokenId);
		intent.putExtra("days",days);
		intent.putExtra("cities",town);
		return intent;
	}

	/**
	 * CLEAR_TOP returns to an existing home screen; the place and days are not passed.
	 */
	private Intent homeIntent()
	{
		Intent intent = new Intent(this,HomeActivity.class);
		intent.putExtra("username",url_UserName);
		intent.putExtra("password",url_PassWord);
		intent.putExtra("mainurl",url_Pair);
		intent.putExtra("token",tokenId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * Drawer adapter over planets, one freshly inflated rgtnotify row each.
	 */
	public class MyNewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return planets.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call, ignoring convertView, which suits a two-item
			// list.
			convertView = inflater.inflate(R.layout.rgtnotify, null);
			TextView text1 =(TextView)convertView.findViewById(R.id.notifytext);
			text1.setText(planets[position]);
			return convertView;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(haveNetworkConnection()){
			// Logout clears loginTest and opens the login screen; any other item opens home. Both
			// paths close the drawer and finish.
			if(planets[position].equals("Logout")){
				//Clear the saved login flag
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent login = new Intent(BudgetOvertime.this,LoginActivity.class);
				login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(login);
			}
			else
			{
				startActivity(homeIntent());
			}
			drawerLayout.closeDrawer(Gravity.LEFT);
			finish();
		}else{
			callalert();
		}
	}

	@Override
	public void onBackPressed() {
		if(haveNetworkConnection()){
			// Back first closes an open drawer; a second back goes home.
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				startActivity(homeIntent());
				finish();
			}
		}else{
			callalert();
		}
	}

	/**
	 * True when any Wi-Fi or mobile entry reports connected; other network types are not counted.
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
	 * OK only dismisses; nothing is retried afterwards.
	 */
	public void callalert(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}});
		alertDialog.show();
	}

	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... arg0)
			{
				// onPostExecute does not read this text; showChart works from errorvalue and
				// dataArray alone.
				String msg = "";
				try {
					String jsonString = Commons.callURL("https://platform.example:8443/datavisapi/v1/budget/budget?username="
							+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
							+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+"&type=overtime");

					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{
						errorvalue=true;
					}
					else
					{
						// Only the outer array is parsed here; the inner block is read by
						// showChart on the UI thread.
						dataArray = new JSONObject(jsonString).getJSONArray("DATA");
						errorvalue=false;
					}
				} catch(Exception ex){
					// Network and parse failures set errorvalue too, so they also show the login
					// dialog.
					msg="Error :"+ex.getMessage();
					errorvalue=true;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg)
			{
				showChart();
			}
		}.execute(null, null, null);
	}

	public void showChart(){
		try
		{
			// CANCEL only closes the dialog and leaves the screen empty.
			if(errorvalue)
			{
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1)
					{
						//Clear the saved login flag
						Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
						Intent login = new Intent(BudgetOvertime.this,LoginActivity.class);
						login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(login);
						finish();
					}
				});
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			}
			else if(dataArray.length()==0 || dataArray.getJSONObject(0).getJSONArray("DATA").length()==0)
			{
				// An empty outer array and an empty first block both count as no data; the length
				// check comes first, so getJSONObject(0) is never called on an empty array.
				headchart2.setText("No Data found");
			}
			else
			{
				JSONObject inDataObj = dataArray.getJSONObject(0);
				headchart2.setText(inDataObj.getString("TITLE"));
				JSONArray inDataArray = inDataObj.getJSONArray("DATA");

				mChart1 = (HorizontalBarChart) findViewById(R.id.chart2);
				mChart1.setDescription("");
				mChart1.setPinchZoom(false);
				mChart1.setDrawBarShadow(false);
				mChart1.setDrawGridBackground(false);

				ArrayList<String> labels = new ArrayList<String>();
				ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
				ArrayList<BarEntry> entriesb = new ArrayList<BarEntry>();
				ArrayList<Integer> budget = new ArrayList<Integer>();
				ArrayList<Integer> actualytd = new ArrayList<Integer>();
				// Row h becomes x index h in both series; the ints are also kept in budget and
				// actualytd for the axis maximum below.
				for (int h = 0; h < inDataArray.length(); h++){
					JSONObject localObject = inDataArray.getJSONObject(h);
					labels.add(localObject.getString("CATEGORY"));
					budget.add(localObject.getInt("BUDGET"));
					actualytd.add(localObject.getInt("ACTUALYTD"));
					entries.add(new BarEntry(budget.get(h), h));
					entriesb.add(new BarEntry(actualytd.get(h), h));
				}

				BarDataSet d1 = new BarDataSet(entries, "BUDGET");
				d1.setColor(Color.rgb(51, 255, 51));
				BarDataSet d1b = new BarDataSet(entriesb, "ACTUAL YTD");
				d1b.setColor(Color.rgb(255, 51, 51));

				ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
				// Actual is added before budget, so it comes first in each category's pair; actual
				// is drawn red and budget green.
				sets.add(d1b);
				sets.add(d1);

				BarData data = new BarData(labels, sets);
				data.setGroupSpace(80f);
				mChart1.setData(data);
				mChart1.invalidate();
				mChart1.getXAxis().setPosition(XAxisPosition.BOTTOM);

				// Round the larger maximum up to a multiple of 6 so the 6 labels stay whole
				// numbers, then add the headroom of Utility.addFactor.
				int maxNumber = Math.max(Collections.max(budget), Collections.max(actualytd));
				// Example: a maximum of 20 gives (20+5)/6*6 = 24, then Utility.addFactor(24) is
				// added; 25 gives 30, and any maximum of 5 or less keeps 6 without the extra. Both
				// lists are non-empty because an empty block was handled above.
				int updatedMax = 6;
				if(maxNumber > 5)
				{
					updatedMax = (maxNumber + 5) / 6 * 6;
					updatedMax = updatedMax + Utility.addFactor(updatedMax);
				}

				YAxis axis = mChart1.getAxisRight();
				YAxis y1 = mChart1.getAxisLeft();
				// Both axes get the same range, zero to updatedMax, and six forced labels, so
				// their labels line up.
				axis.setAxisMaxValue(updatedMax);
				y1.setAxisMaxValue(updatedMax);
				axis.setValueFormatter(new MyValueFormatter());
				axis.setDrawGridLines(false);
				axis.setAxisMinValue(0f);
				y1.setAxisMinValue(0f);
				axis.setDrawAxisLine(false);
				axis.setDrawLimitLinesBehindData(true);
				axis.setLabelCount(6,true);
				y1.setLabelCount(6, true);
				y1.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
				y1.setValueFormatter(new MyValueFormatter());
				y1.setDrawTopYLabelEntry(true);
				y1.setDrawGridLines(false);
				y1.setDrawAxisLine(false);
				y1.setDrawLimitLinesBehindData(true);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		progress.dismiss();
	}

	public class MyValueFormatter implements ValueFormatter
	{
		/**
		 * Truncates to int, then groups thousands, e.g. 1234567.8 becomes "1,234,567".
		 */
		private DecimalFormat mFormat = new DecimalFormat("###,###,###");

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format((int) value);
		}
	}

	// Footer tab buttons
	private void initializeTabClickEvents()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button button = (Button) ll.findViewById(R.id.btn_footer_home);
		// The home tab is marked as the selected one, with its colour and icon; the other tabs are
		// set to black.
		button.setTextColor(getResources().getColor(R.color.color_selected_tab));
		button.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		button = (Button) ll.findViewById(R.id.btn_footer_alert);
		button.setTextColor(getResources().getColor(R.color.color_black));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The alert, notification and shared-alert tabs open on top without finishing, so
				// back returns to this screen.
				startActivity(new Intent(getApplicationContext(), AlertList.class));
			}
		});

		button = (Button) ll.findViewById(R.id.btn_footer_notification);
		button.setTextColor(getResources().getColor(R.color.color_black));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), DailyNotificationList.class));
			}
		});

		button = (Button) ll.findViewById(R.id.btn_footer_shared_alert);
		button.setTextColor(getResources().getColor(R.color.color_black));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SharedAlertList.class));
			}
		});
	}

	private void adjustTopLayout()
	{
		// Waits for the first layout, when the footer's height is known, then sets it as the
		// content's bottom margin so the footer does not cover the chart; removing the listener
		// makes this run once.
		final LinearLayout ll1 = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout ll = (LinearLayout) findViewById(R.id.layout_content);
		ll1.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout()
			{
				ll1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
				params.setMargins(0, 0, 0, ll1.getHeight());
				ll.setLayoutParams(params);
			}
		});
	}

	/**
	 * Header buttons switch between budget views, passing the credentials, city and the days
	 * value its siblings pass to each. The overtime button does nothing because this is that
	 * view.
	 */
	private void initializeHeaderClickEvents()
	{
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout_tab_budget_header);
		// Each button sends its own fixed days value; the overtime button gets no listener.
		header(ll, R.id.btn_metrics, BudgetMetrics.class, "13");
		header(ll, R.id.btn_personal, BudgetPersonnel.class, "20");
		header(ll, R.id.btn_expense, BudgetExpense.class, "13");
	}

	private void header(LinearLayout ll, int id, final Class<?> screen, final String days)
	{
		// Unlike the home and pie buttons, these switch screens without a network check.
		ll.findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				startActivity(budgetIntent(screen, days));
				finish();
			}
		});
	}

	//Track the screen view for analytics
	@Override
	protected void onResume() {
		// Logged on every resume with the stored user name, so returning from a footer tab counts
		// as another view.
		super.onResume();
		final String username = Commons.getValueFromPreference(getApplicationContext(),"name");
		MyApplication.getInstance().trackScreenView("Budget: Overtime",username);
	}
}
