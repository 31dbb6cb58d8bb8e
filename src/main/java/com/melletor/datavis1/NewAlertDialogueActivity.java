/*
 * Shows the notes for one shared alert in a dialog-styled screen, using the customer name and call
 * number it is launched with. onCreate binds the views and starts getAlertNotes, which fetches the
 * alert and its notes on a background thread. The result is handed back as an error string, or
 * null on success, and onPostExecute turns it into either a filled header and list or an error
 * dialog. The notes list and O_alert are written in the background and read only after
 * onPostExecute runs, so the map and history buttons always see the finished alert.
 */
package com.melletor.datavis1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melletor.datavis1.adapters.ShowNotesAdapter;
import com.melletor.datavis1.model.Alert;
import com.melletor.datavis1.model.ShowNotes;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAlertDialogueActivity extends  Activity {

	final Context context = this;
	ListView lv_listview;
	String g_customerName, g_callNum;
	/**
	 * Cleared and refilled on the background thread for each fetch, and read only in onPostExecute
	 * once the fetch is done.
	 */
	private ArrayList<ShowNotes> notesList = new ArrayList<ShowNotes>();
	private ProgressDialog progress;
	private boolean apiError;
	private String notifyMsg;
	TextView txtcallnum, txtcalldate, txtreason;
	ImageView img_map, img_history;
	ImageView img_close;
	/**
	 * Built from the response's ALERTDATA object and passed as a Serializable extra to the map and
	 * history screens.
	 */
	Alert O_alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_notes_dialog);
		Log.i("VMA", "Class name " + getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getActionBar().hide();
		// Read the alert identifiers passed in the launching intent
		g_customerName=getIntent().getStringExtra("g_customerName");
		g_callNum=getIntent().getStringExtra("g_callNum");
		txtcallnum = (TextView) findViewById(R.id.txtcallnum);
		txtcalldate = (TextView) findViewById(R.id.txtcalldate);
		txtreason = (TextView) findViewById(R.id.txtreason);
		img_map = (ImageView) findViewById(R.id.img_map);
		img_history = (ImageView) findViewById(R.id.img_history);
		img_close = (ImageView) findViewById(R.id.img_close);
		lv_listview = (ListView) findViewById(R.id.listview);
		// Must exist before getAlertNotes runs, because that method configures and shows it at
		// once.
		progress = new ProgressDialog(this);
		getAlertNotes(g_customerName,g_callNum);


	}


	/**
	 * Shows a blocking spinner, then calls the notes endpoint in an AsyncTask; doInBackground
	 * returns null on success or a message, and onPostExecute picks the screen's next step from
	 * that value.
	 */
	private void getAlertNotes(final String customerName, final String callNum ) {
		Log.i("VMA", "getAlertNotes called "+customerName+" "+callNum);
		progress.setMessage("Please Wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);
		progress.show();
		
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				notesList.clear();
				try {
					// Both values are URL-encoded, so a name such as "A B" is sent as "A+B"; a
					// null extra makes encode throw, and the catch turns that into an "Error :"
					// message.
					String jsonStr = Commons.callURL("https://alerts.example:8443/api/v1/sharedalerts/getAlertNotes?customerName="
								+ URLEncoder.encode(customerName, "UTF-8")+"&callNum="+URLEncoder.encode(callNum, "UTF-8"));
					System.out.println("The JSONString is" + jsonStr);
					JSONObject json = new JSONObject(jsonStr);
					// Any STATUS other than SUCCESS (case ignored) sends back the server's
					// MESSAGE; a missing STATUS key throws and lands in the catch.
					if ((json.getString("STATUS")).equalsIgnoreCase("SUCCESS")) {
						apiError = false;
						JSONObject jsondata = json.getJSONObject("ALERTDATA");
 						
						String alert_id = jsondata.getString("alert_id");
						
						// Only reason_text, zip, call_num and call_time are optional; each other
						// field read with getString throws if absent, which fails the whole fetch.
						String reason_text="-";
						if(jsondata.has("reason_text")) {
							reason_text=jsondata.getString("reason_text");
						}
						
						String customer_name = jsondata.getString("customer_name");
						String call_date = jsondata.getString("call_date");
						String state = jsondata.getString("state");
						String city = jsondata.getString("city");
						
						String zip ="";
						if(jsondata.has("zip")) {
							zip=jsondata.getString("zip");
						}
												
						String street_address = jsondata.getString("street_address");						
												
						String call_num ="";
						if(jsondata.has("call_num")) {
							call_num=jsondata.getString("call_num");
						}
						
						String call_time="";
						if(jsondata.has("call_time")) {
							call_time=jsondata.getString("call_time");
						}
						String latitude = jsondata.getString("latitude");
						String longitude = jsondata.getString("longitude");						
										
						O_alert = new Alert(customer_name, alert_id, reason_text, call_date,
								street_address, state, city, call_num, call_time, latitude,
								longitude,zip);
						
						// DATA must be present even when empty; an empty array leaves notesList
						// empty, which sends the user straight to the map.
						JSONArray data = json.getJSONArray("DATA");
						if (data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject duration = data.getJSONObject(i);
								String alert_note = duration.getString("alert_note");
								String note_date = duration.getString("note_date");
								String note_time = duration.getString("note_time");	
								String line_num = duration.getString("line_num");
								
								// Every note also carries the alert's call number, date and
								// reason, so the header can be filled from the first note.
								ShowNotes showNotes = new ShowNotes(alert_note, note_date,
										note_time, line_num,call_date,call_num,reason_text);
								notesList.add(showNotes);
							}
						}
						// A null result is how onPostExecute tells success from failure.
						return null;
						
					} else {
						apiError = true;
						return json.getString("MESSAGE");
					}
				} catch (Exception e) {
					 // This prefix means an exception text can never equal the unauthorized
					 // message, so it always gets the generic retry dialog.
					 return "Error :" + e.getMessage();
				}
			}
		
			protected void onPostExecute(String error_message) {
				System.out.println("The errorMessage is"+error_message);
				// a screen that was left (or turned, and made again) has no window for its dialogs any more
				if (isDestroyed()) {
					return;
				}
				progress.dismiss();
				if (error_message == null) {
					System.out.println("The notesList size  is"+notesList.size());
					// The close, map and history buttons get listeners only on this path, so they
					// do nothing while the list is empty or after an error.
					if(notesList.size()>0) {
						txtcallnum
								.setText(notesList.get(0).getCall_num());
						txtcalldate
								.setText(notesList.get(0).getCall_date());
						txtreason.setText(notesList
								.get(0).getReason_text());
						ShowNotesAdapter showNotesAdapter = new ShowNotesAdapter(
								NewAlertDialogueActivity.this, notesList);
						lv_listview.setAdapter(showNotesAdapter);
						
						img_close.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAlertDialogueActivity.this,AlertList.class);
								startActivity(intent);
							}
						});
						
						img_map.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NewAlertDialogueActivity.this,
										ShowAlertMap.class);
								Bundle extras = new Bundle();
								extras.putSerializable("selected_alert",O_alert);
								extras.putString("source", "alert");
								intent.putExtras(extras);								
							 	startActivity(intent);
							}
						});
						
						img_history.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent(NewAlertDialogueActivity.this,
										HistoryActivity.class);
								
								Bundle extras = new Bundle();
								extras.putSerializable("selected_alert",O_alert);
								extras.putString("source", "alert");
								intent.putExtras(extras);
								
								startActivity(intent);
							}
						});
					}else {
						// With no notes the alert is shown on the map at once; this screen stays
						// open underneath.
						Intent mIntent2 = new Intent(NewAlertDialogueActivity.this, ShowAlertMap.class);
						Bundle tempBundle = new Bundle();
						tempBundle.putSerializable("selected_alert",((Alert) O_alert ));
						tempBundle.putString("source","alert");
						mIntent2.putExtras(tempBundle);
						startActivity(mIntent2);
					}
				} else {
					
					// Only this exact server text (case ignored) clears the saved login; any other
					// failure shows the generic dialog.
					if (error_message.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
						AlertDialog.Builder adb = new AlertDialog.Builder(NewAlertDialogueActivity.this);
						adb.setCancelable(false);
						adb.setTitle("ERROR");
						adb.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dropping the stored "loginTest" value and opening LoginActivity with
							// CLEAR_TOP ends the session before this screen finishes.
							Commons.removeValueFromPreference(
								getApplicationContext(), "loginTest");
							Intent intent = new Intent(
									NewAlertDialogueActivity.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						});
	
						AlertDialog alert = adb.create();
						alert.show();
	
				} else {
						showAlert("Please try again!",
						"An error occurred while getting the response", true);
				}
				}
			}
		}.execute((Void) null, null, null);
	}
	
	/**
	 * Shows a non-cancelable dialog with one OK button; when shouldFinish is true, pressing OK
	 * also closes this screen.
	 */
	private void showAlert(String title, String message, final boolean shouldFinish) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setCancelable(false);
		adb.setTitle(title);
		adb.setMessage(message);
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (shouldFinish) {
					finish();
				}
			}
		});

		AlertDialog alert = adb.create();
		alert.show();
	}


	/**
	 * Back always opens AlertList and closes this screen; any exception during that is only
	 * printed.
	 */
	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent(this, AlertList.class);
			startActivity(intent);
			finish();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
