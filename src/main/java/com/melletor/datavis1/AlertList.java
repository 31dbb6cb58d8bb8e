/*
 * Displays the signed-in user's alerts as a scrolling list under the alert tab of a footer bar. If
 * the stored login marker is missing, it sends the user to the login screen instead. onCreate
 * reads the launch extras, shows a blocking spinner and starts getAlertData, whose background task
 * fills alertList from a JSON reply. onPostExecute then calls showAlertList or shows an error
 * dialog. When a customer name and call number came with the launch intent, showAlertList opens
 * the alert detail screen or the shared-alert list at once. One shared ProgressDialog is shown
 * before each screen switch and dismissed in onRestart.
 */
package com.melletor.datavis1;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melletor.datavis1.adapters.AlertListAdapter;
import com.melletor.datavis1.adapters.ShowNotesAdapter;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.Alert;
import com.melletor.datavis1.model.ShowNotes;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertList extends Activity {

    /**
     * Filled by the getAlertData background task, then read on the UI thread by the adapter and
     * the item click listener; it is cleared at the start of each fetch, so a retry replaces the
     * rows instead of appending to them.
     */
    private ArrayList<Alert> alertList = new ArrayList<Alert>();
    /**
     * Notes for a single alert, rebuilt by getAlertNotes; its first entry supplies the call
     * number, date and reason shown in the notes dialog header.
     */
    private ArrayList<ShowNotes> notesList = new ArrayList<ShowNotes>();
    /**
     * notifyMsg, g_callNum and g_customerName come from the launch intent extras; each is null
     * when the intent carries no such extra.
     */
    private String notifyMsg, g_callNum, g_customerName;
    /**
     * Set false when the server reply reports SUCCESS and true for any other status.
     */
    private boolean apiError;
    /**
     * One dialog reused for every wait: created in onCreate once the login check passes, shown
     * before fetches and screen switches, dismissed in onPostExecute and onRestart.
     */
    private ProgressDialog progress;
    /**
     * Alert built from the ALERTDATA object of a notes reply; passed as a Serializable extra to
     * the map and history screens.
     */
    Alert O_alert;
    final Context context = this;
    /**
     * Preference file ASSET_VAL, read once in onCreate for the logged-in customer name.
     */
    SharedPreferences AssetPref;
    String customername;
    /**
     * Values last passed as extras to the next screen; assigned just before each startActivity so
     * the notes task can pass the same pair on.
     */
    String final_g_customerName;
    String final_g_callNum;

	@SuppressLint({ "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_list);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());

		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// these two lines get and hide the ActionBar
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// customername falls back to the text "loginCustomerName" when the key is absent; it is
		// later compared case-insensitively with the customer name from the launch intent.
		AssetPref=context.getSharedPreferences("ASSET_VAL", Context.MODE_PRIVATE);
		customername=AssetPref.getString("customername", "loginCustomerName");
        String loginTestStr= Commons.getValueFromPreference(this,"loginTest");
        Log.i("VMA", "Daily Activity"+Commons.getValueFromPreference(this,"loginTest"));
        // An absent or blank loginTest value means there is no session: the login screen opens
        // with Push_Data_Pass set to "1", CLEAR_TOP drops any activities above an existing login
        // screen, and this activity finishes before any layout or network work.
        if(loginTestStr==null || loginTestStr.toString().trim().equals("")){
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Push_Data_Pass", "1");
            startActivity(intent);
            this.finish();
        }else {

            // Layout and footer setup run only for a logged-in user, so the login redirect path
            // never touches these views.
            adjustTopLayout();
            initializeTabClickEvents();
            progress = new ProgressDialog(this);
            try {
                // from notification
                Intent intent = this.getIntent();
                // Extras written by whoever launched this screen; a plain launch without extras
                // leaves all three null, and showAlertList then skips the automatic screen switch.
                notifyMsg = intent.getStringExtra("notification_msg");
                g_callNum = intent.getStringExtra("callNum");
                g_customerName = intent.getStringExtra("customerName");
                Log.i("AlertTrace", "loginusername" + customername);
                Log.i("AlertTrace", "sharedalertsusrname" + g_customerName);
                Log.i("AlertTrace", "callNum" + g_callNum);

                    // Without a network the spinner is never shown, and the dialog's OK leaves
                    // this screen open because its finish flag is false.
                    if (haveNetworkConnection()) {
                        progress.setMessage("Please Wait...");
                        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progress.setCancelable(false);
                        progress.show();
                        Log.i("MVC", " alertList g_customerName " + g_customerName + " " + g_callNum);
                        getAlertData();
                    } else {
                        this.showAlert("Network Error!", "Please check your network connection", false);
                    }

            } catch (Exception e) {

            }
        }
	}
	
	/**
	 * Fetches the user's alerts on a background thread. A null result means success; a non-null
	 * result holds either the server MESSAGE or "Error :" followed by the exception text.
	 * onPostExecute uses this result to pick the list, the re-login dialog or the retry dialog.
	 */
	private void getAlertData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String result = null;
				// Cleared on the worker thread before parsing, so a failed fetch can leave the
				// list holding only the items parsed before the failure.
				alertList.clear();
				try {

                    // Only the user name is URL-encoded as UTF-8; the token, device token and
                    // device id are appended as read from preferences.
                    String getURL = "https://platform.alerts.example:8443/alertsapi/v1/sharedalerts/getAlerts?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + 
							"&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")+
							"&device_token="+Commons.getValueFromPreference(getApplicationContext(), "devicetoken")+"&device_id="+Commons.getValueFromPreference(getApplicationContext(), "deviceUDID")+"&home_dept=true&device_type=Android";
					String getResult = Commons.callURL(getURL);
					System.out.println("The JSONString is" + getResult);

					JSONObject jobj = new JSONObject(getResult);

					// STATUS is compared ignoring case; a reply without STATUS throws here and is
					// reported through the catch block.
					if (jobj.getString("STATUS").equalsIgnoreCase("SUCCESS")) {
						apiError = false;

						JSONArray jArray = jobj.getJSONArray("DATA");

						for (int i = 0; i < jArray.length(); i++) {

							JSONObject json_data = jArray.getJSONObject(i);

							String alert_id = json_data.getString("alert_id");
							// reason_text, zip and call_num are optional: a missing reason becomes
							// "-" and a missing zip or call number becomes an empty string. Every
							// other key is required, and a missing one throws JSONException, which
							// ends the loop and turns the whole fetch into an error.
							String reason_text="-";
							if(!json_data.has("reason_text")){
								reason_text = "-";
							}
							else{
								reason_text = json_data.getString("reason_text");
							}
							String customer_name = json_data.getString("customer_name");
							String calldate = json_data.getString("call_date");
							String zip = "";
							if(!json_data.has("zip")){
								zip = "";
							}
							else{
								zip = json_data.getString("zip");
							}
							String state = json_data.getString("state");
							String city = json_data.getString("city");
							String street_address = json_data.getString("street_address");
							String call_time = json_data.getString("call_time");
							String call_num = "";
							if(!json_data.has("call_num")){
								call_num = "";
							}
							else{
								call_num = json_data.getString("call_num");
							}
							String lat = json_data.getString("latitude");
							String longtitude = json_data.getString("longitude");

							// Argument order follows the Alert constructor, not the order in which
							// the keys are read from the JSON item.
							Alert all = new Alert(customer_name, alert_id, reason_text, calldate, street_address, state, city, call_num, call_time, lat, longtitude, zip);
							
							alertList.add(all);
						}
					} else {
						apiError = true;
						result = jobj.getString("MESSAGE");
					}
				} catch (Exception e) {
					// Network failures, replies that are not JSON and missing keys all end here.
					// The "Error :" prefix ensures the result is non-null, which leads to the
					// retry dialog that closes the screen.
					result = "Error :" + e.getMessage();
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// a screen that was left has no window for its dialogs any more
				if (isDestroyed()) {
					return;
				}
				// The spinner is dismissed before either branch, so no path leaves it showing.
				progress.dismiss();
				// Success with zero items still goes to showAlertList, which shows the empty-list
				// notice.
				if (result == null) {
					showAlertList();
				} else {
					// Only this MESSAGE text, in any case, forces a new login. OK removes
					// loginTest so that any later onCreate redirects to login, then opens the
					// login screen with CLEAR_TOP and finishes this screen.
					if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder builder = new AlertDialog.Builder(AlertList.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent intent = new Intent(AlertList.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								AlertList.this.finish();
							}
						});
						builder.create().show();
					}
					else{
						// finish is true here, so OK closes the screen instead of leaving an empty
						// list behind.
						showAlert("Please try again!", "An error occurred while getting the response", true);
					}
				}
			}
		}.execute(null, null, null);
	}

	private void showAlertList() {

		// A non-empty list binds the RecyclerView; an empty one shows a tappable notice that
		// retries the fetch.
		if (alertList.size() > 0) {

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_recycler_alert);
			recyclerView.setLayoutManager(linearLayoutManager);

			// Fixed size lets the RecyclerView skip re-measuring itself when adapter contents
			// change.
			recyclerView.setHasFixedSize(true);
			AlertListAdapter alertlistAdapter= new AlertListAdapter(AlertList.this,alertList);
			// Set the on item click listener.
			alertlistAdapter.setOnItemClickListener(onItemClickListener);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(alertlistAdapter);

            Log.i("AlertTrace", " AlertList Actvity g_customerName " + g_customerName + " " + g_callNum);
            Log.i("AlertTrace", " AlertList Actvity customerName " + customername);
            // Both extras must be non-null, non-empty and not the literal text "null", and a
            // network must be present, before the screen is switched without a tap.
            if(g_customerName != null && !g_customerName.equals("") && !g_customerName.equals("null") && !g_customerName.equals(null) &&
                    g_callNum != null && !g_callNum.equals("") && !g_callNum.equals("null") && !g_callNum.equals(null) && haveNetworkConnection()){
                // customerName is login user name
                if(g_customerName.equalsIgnoreCase(customername)) {
                    // The spinner stays up while the next screen starts and is dismissed in
                    // onRestart when the user comes back here.
                    progress.setMessage("Please Wait...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(false);
                    progress.show();

                    android.content.Intent CallAlertView;
                    // Copied into the fields so they match the extras handed to the next screen.
                    final_g_callNum=g_callNum;
                    final_g_customerName=g_customerName;
                    CallAlertView = new android.content.Intent(this, NewAlertDialogueActivity.class);
                    CallAlertView.putExtra("g_callNum", final_g_callNum);
                    CallAlertView.putExtra("g_customerName", final_g_customerName);
                    startActivity(CallAlertView);
                }
                else{
                    progress.setMessage("Please Wait...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(false);
                    progress.show();
                    android.content.Intent CallAlertView;
                    final_g_callNum=g_callNum;
                    final_g_customerName=g_customerName;
                    // The shared-alert list receives the same g_callNum and g_customerName extras
                    // as the detail screen.
                    CallAlertView = new android.content.Intent(this, SharedAlertList.class);
                    CallAlertView.putExtra("g_callNum", final_g_callNum);
                    CallAlertView.putExtra("g_customerName", final_g_customerName);
                    startActivity(CallAlertView);
                }
            }
		} else {

			// The custom notice stays for 3000 ms; tapping it hides it early and reruns the fetch.
			LayoutInflater inflater = this.getLayoutInflater();
			View customView = inflater.inflate(R.layout.custom_crouton_layout, null);
			((TextView) customView.findViewById(R.id.textView1)).setText("No Alerts!");
			((TextView) customView.findViewById(R.id.textView2)).setText("Please click here to try again!");
			Configuration config_nodata = new Configuration.Builder().setDuration(3000).build();
			final Crouton crouton = Crouton.make(this, customView).setConfiguration(config_nodata);
			crouton.show();

			customView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Crouton.hide(crouton);
					// The dialog keeps the message and spinner style set before the first fetch,
					// so show alone is enough here.
					progress.show();
					getAlertData();
				}
			});
		}
	}

    /**
     * position is used as an index into alertList, the same list handed to the adapter. With a
     * network, it opens the detail screen for the tapped alert's customer name and call number.
     */
    AlertListAdapter.OnItemClickListener onItemClickListener = new AlertListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            System.out.println("Item is clicked" + alertList.size());
            Alert alert = alertList.get(position);
            if (haveNetworkConnection()) {
                progress.setMessage("Please Wait...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.show();
                // Stored in the fields as well as the extras, so the values of the last tapped
                // alert stay available after the switch.
                final_g_customerName=alertList.get(position).getCustomerName();
                final_g_callNum=alertList.get(position).getCall_num();
                android.content.Intent CallAlertView;
                CallAlertView = new android.content.Intent(AlertList.this, NewAlertDialogueActivity.class);
                CallAlertView.putExtra("g_callNum", final_g_callNum);
                CallAlertView.putExtra("g_customerName", final_g_customerName);
                startActivity(CallAlertView);

            } else {
                showAlert("Network Error!", "Please check your network connection", false);
            }
        }
    };
	
	/**
	 * Loads one alert plus its notes by customer name and call number. doInBackground parses
	 * ALERTDATA into O_alert and DATA into notesList, and opens the next screen itself.
	 * onPostExecute then shows the notes dialog, the map or an error, using the same
	 * null-means-success result rule as getAlertData.
	 */
	private void getAlertNotes(final String customerName, final String call_num) {
		Log.i("VMA", "getAlertNotes called " + customerName + " " + call_num);

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String result = null;
				// Cleared first, so a reply with an empty DATA array leaves the list empty and the
				// map branch is taken.
				notesList.clear();
				try {
					String getURL = null;

					getURL = "https://platform.alerts.example:8443/alertsapi/v1/sharedalerts/getAlertNotes?" +
							"customerName=" + customerName +
							"&callNum=" + call_num;

					String getResult = Commons.callURL(getURL);
					System.out.println("The JSONString is" + getResult);

					JSONObject jobj = new JSONObject(getResult);

					if (jobj.getString("STATUS").equalsIgnoreCase("SUCCESS")) {
						apiError = false;

						JSONObject json_data_alert = jobj.getJSONObject("ALERTDATA");

						String alert_id = json_data_alert.getString("alert_id");
						String reason_text="-";
						// reason_text, zip, call_num and call_time are optional here, each
						// defaulting to "-" or an empty string; all other alert keys are required.
						if(!json_data_alert.has("reason_text")){
							reason_text = "-";
						}
						else{
							reason_text = json_data_alert.getString("reason_text");
						}
						String customer_name = json_data_alert.getString("customer_name");
						String calldate = json_data_alert.getString("call_date");
						String state = json_data_alert.getString("state");
						String city = json_data_alert.getString("city");
						String zip = "";
						if(!json_data_alert.has("zip")){
							zip = "";
						}
						else{
							zip = json_data_alert.getString("zip");
						}
						String street_address = json_data_alert.getString("street_address");
						String call_num = "";
						if(!json_data_alert.has("call_num")){
							call_num = "";
						}
						else{
							call_num = json_data_alert.getString("call_num");
						}
						String call_time = "";
						if(!json_data_alert.has("call_time")){
							call_time = "";
						}
						else{
							call_time = json_data_alert.getString("call_time");
						}
						String lat = json_data_alert.getString("latitude");
						String longtitude = json_data_alert.getString("longitude");

						// Kept in a field because the map and history click handlers run later on
						// the UI thread and need this alert.
						O_alert = new Alert(customer_name, alert_id, reason_text, calldate, street_address, state, city, call_num, call_time, lat, longtitude, zip);


						JSONArray jArray = jobj.getJSONArray("DATA");

                        if (jArray.length() > 0) {

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject json_data = jArray.getJSONObject(i);

                                String alert_note = json_data.getString("alert_note");
                                String note_date = json_data.getString("note_date");
                                String note_time = json_data.getString("note_time");
                                String line_num = json_data.getString("line_num");
                                // Each note also carries the alert's call date, call number and
                                // reason, so the dialog header can be filled from any note.
                                ShowNotes notes = new ShowNotes(alert_note, note_date, note_time, line_num, calldate, call_num, reason_text);

                                notesList.add(notes);
                            }
                        }
						
						Log.i("AlertTrace", "notelist size" + notesList.size());

                        // Runs inside doInBackground, before onPostExecute: with notes it opens
                        // the detail screen; with none it opens a new AlertList carrying the last
                        // final_g_ pair.
                        if(notesList.size()>0){
                            android.content.Intent CallAlertView;
                            CallAlertView = new android.content.Intent(AlertList.this, NewAlertDialogueActivity.class);
                            CallAlertView.putExtra("g_callNum", final_g_callNum);
                            CallAlertView.putExtra("g_customerName", final_g_customerName);
                            startActivity(CallAlertView);
                        }
                        else{
                            Intent intent = new Intent(AlertList.this, AlertList.class);
                            intent.putExtra("g_callNum", final_g_callNum);
                            intent.putExtra("g_customerName", final_g_customerName);
                            startActivity(intent);
                        }

					} else {
						apiError = true;
						result = jobj.getString("MESSAGE");
					}
				} catch (Exception e) {
					result = "Error :" + e.getMessage();
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Dismissed before the result is checked, so the spinner closes on every outcome.
				progress.dismiss();
				System.out.println("The errorMessage is" + result);
				if (result == null) {
					System.out.println("The notesList size  is" + notesList.size());
					if (notesList.size() > 0) {

						final Dialog show_dialog = new Dialog(context);
						show_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						show_dialog.setContentView(R.layout.show_notes_dialog);
						show_dialog.setCanceledOnTouchOutside(false);
						// The dialog ignores back presses and outside touches; only the close, map
						// or history images dismiss it.
						show_dialog.setCancelable(false);

						show_dialog.show();

						TextView Text_call_number = (TextView) show_dialog.findViewById(R.id.txtcallnum);
						TextView Text_calldate = (TextView) show_dialog.findViewById(R.id.txtcalldate);
						TextView Text_reason = (TextView) show_dialog.findViewById(R.id.txtreason);
						ImageView Img_map = (ImageView) show_dialog.findViewById(R.id.img_map);
						ImageView img_HIS = (ImageView) show_dialog.findViewById(R.id.img_history);
						ImageView img_close = (ImageView) show_dialog.findViewById(R.id.img_close);

						ListView listView = (ListView) show_dialog.findViewById(R.id.listview);

						// The header is filled from the first note; the size check above ensures
						// index 0 exists.
						Text_call_number.setText(notesList.get(0).getCall_num());
						Text_calldate.setText(notesList.get(0).getCall_date());
						Text_reason.setText(notesList.get(0).getReason_text());

						ShowNotesAdapter adapter = new ShowNotesAdapter(AlertList.this, notesList);
						listView.setAdapter(adapter);

						img_close.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								show_dialog.dismiss();
							}
						});

						Img_map.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Dismissed before the next screen starts, so the dialog is not
								// left open behind it.
								show_dialog.dismiss();
								// any alert is clicked to view on Map
								Intent intent = new Intent(AlertList.this, ShowAlertMap.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("selected_alert", O_alert);
								bundle.putString("source", "alert");

								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

						img_HIS.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								show_dialog.dismiss();
								// any alert is clicked to view its history
								Intent intent = new Intent(AlertList.this, HistoryActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("selected_alert", O_alert);
								bundle.putString("source", "alert");

								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
					}
					else {
						// With no notes, the map for O_alert opens directly without a dialog.
						Intent intent = new Intent(AlertList.this, ShowAlertMap.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("selected_alert", O_alert);
						bundle.putString("source", "alert");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
				else {
					// Same re-login handling as the alert fetch: the stored login marker is
					// removed and the stack is cleared to the login screen.
					if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder builder = new AlertDialog.Builder(AlertList.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent intent = new Intent(AlertList.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								AlertList.this.finish();
							}
						});
						builder.create().show();
					}
					else{
						showAlert("Please try again!", "An error occurred while getting the response", true);
					}
				}
			}
		}.execute(null, null, null);

	}
	
	/**
	 * Scans every network reported by getAllNetworkInfo and returns true if any network with type
	 * name WIFI or MOBILE is connected. Other type names are ignored, so a device connected only
	 * through another kind of network gets false.
	 */
	@SuppressLint("DefaultLocale") 
	public boolean haveNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean wifiCon = false, mobileCon = false;

		for (NetworkInfo net : netInfo) {

			if (net.getTypeName().equalsIgnoreCase("WIFI")) {

				if (net.isConnected())
					wifiCon = true;
			}

			if (net.getTypeName().equalsIgnoreCase("MOBILE")) {

				if (net.isConnected())
					mobileCon = true;

			}

		}
		if (wifiCon || mobileCon)
			return true;
		else
			return false;
	}
	
	/**
	 * Shows a non-cancelable dialog with a single OK button. When finish is true, OK also closes
	 * this activity; fetch errors pass true, while network errors pass false and leave the screen
	 * open.
	 */
	private void showAlert(String title, String message, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (finish)
					AlertList.this.finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Marks the alert tab as selected with its colour and icon, and wires the other tabs. Home
	 * clears the stack and finishes this screen; the notification and shared tabs open on top of
	 * it.
	 */
	private void initializeTabClickEvents() {

		LinearLayout tab_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btn_footer_home = (Button) tab_footer.findViewById(R.id.btn_footer_home);
		btn_footer_home.setTextColor(getResources().getColor(R.color.color_black));
		btn_footer_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AlertList.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		Button btn_footer_alert = (Button) tab_footer.findViewById(R.id.btn_footer_alert);
		btn_footer_alert.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btn_footer_alert.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_alert_new), null, null);
		btn_footer_alert.setOnClickListener(new OnClickListener() {

			// Tapping the tab that is already selected does nothing.
			@Override
			public void onClick(View v) {
			}
		});

		Button btn_footer_notification = (Button) tab_footer.findViewById(R.id.btn_footer_notification);
		btn_footer_notification.setTextColor(getResources().getColor(R.color.color_black));
		btn_footer_notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlertList.this, DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button btn_footer_shared_alert = (Button) tab_footer.findViewById(R.id.btn_footer_shared_alert);
		btn_footer_shared_alert.setTextColor(getResources().getColor(R.color.color_black));

		btn_footer_shared_alert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlertList.this, SharedAlertList.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Waits for a layout pass so the footer has a real height, then uses that height as the
	 * content area's bottom margin so the footer does not cover the list. The cast requires the
	 * content area's parent to give it FrameLayout parameters.
	 */
	private void adjustTopLayout() {

		final LinearLayout tab_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layout_content = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = tab_footer.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// Removed first so the margin is set once, instead of on every later layout
					// pass that the margin change itself triggers.
					tab_footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = tab_footer.getHeight();

					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout_content.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					layout_content.setLayoutParams(params);
				}
			});
		}
	}
    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the alert that a tap or a notification opened: its spinner is done
        progress.dismiss();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // track page views
        String user_name = Commons.getValueFromPreference(
                getApplicationContext(), "name");
        // Reports a "Tab: Alert" screen view with the stored user name on every resume, including
        // the first one after onCreate.
        MyApplication.getInstance().trackScreenView("Tab: Alert",user_name);
    }

    @Override
    public void onBackPressed() {
        try {

            // from notifications
            if (notifyMsg != null && notifyMsg.equalsIgnoreCase("Coming from notification")) {

                String name = Commons.getValueFromPreference(getApplicationContext(), "name");
                String password = Commons.getValueFromPreference(getApplicationContext(), "password");
                String token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
                Intent intent = new Intent(AlertList.this, HomeActivity.class);
                intent.putExtra("username", name);
                intent.putExtra("password", password);
                intent.putExtra("token", token);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                // Any other launch simply closes this screen.
                finish();
            }

        } catch (Exception e) {
        }

    }
}
