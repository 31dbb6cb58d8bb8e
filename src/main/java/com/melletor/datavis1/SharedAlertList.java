/*
 * Lists the alerts shared with the signed-in user in a RecyclerView inside a tabbed screen. On
 * create it checks for a WiFi or mobile connection, shows a blocking spinner and fetches alerts in
 * the background using the stored name, token and device preferences; the parsed Alert objects
 * fill sharedAlertList. The fetch returns null on success, which leads to showSharedAlertList.
 * Otherwise it returns an error text that either sends the user back to login or shows an alert
 * that closes the screen. Tapping a row opens that alert in ShowAlertMap, and an empty list shows
 * a tappable Crouton that runs the fetch again.
 */
package com.melletor.datavis1;

import android.app.ActionBar;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melletor.datavis1.adapters.SharedAlertListAdpater;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.Alert;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedAlertList extends Activity {

	/**
	 * Cleared and refilled by each fetch on the background thread, then read on the UI thread when
	 * the list is built and when a row is tapped.
	 */
	private ArrayList<Alert> sharedAlertList = new ArrayList<Alert>();
	private ProgressDialog progress;
	private LinearLayout layoutWarning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared_alert_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActionBar ab = getActionBar();
		ab.hide();

		// Keeping the content clear of the footer
		adjustTopLayout();

		initializeTabClickEvents();

		progress = new ProgressDialog(this);

		try {
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				getSharedAlertData();
			} else {
				// With no connection nothing is fetched and the list stays empty; the alert passes
				// false, so the screen stays open.
				showAlert("Network Error!",
						"Please check your network connection", false);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Returns null when the list was filled. Otherwise the String is the server MESSAGE for a
	 * STATUS other than SUCCESS, or "Error :" followed by an exception message.
	 */
	private void getSharedAlertData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				sharedAlertList.clear();
				try {
					String postParamString;

					// Only the user name is URL-encoded. The token, device token and device id are
					// appended as stored, followed by the fixed home_dept and device_type values.
					String userName = URLEncoder.encode(
							Commons.getValueFromPreference(
									getApplicationContext(), "name"), "UTF-8");
					String token = Commons.getValueFromPreference(
							getApplicationContext(), "tokenid");          // Token string

					String deviceToken = Commons.getValueFromPreference(
							getApplicationContext(), "devicetoken");

					String deviceUDID = Commons.getValueFromPreference(
							getApplicationContext(), "deviceUDID");     // Unique device id

					postParamString = "username="
							+ userName
							+ "&token="
							+ token
							+ "&device_token=" + deviceToken
							+ "&device_id=" + deviceUDID
							+ "&home_dept=false" + "&device_type=Android";    // home_dept = "false"
					String responseString = Commons
							.callURL("https://platform.example:8443/api/v1/sharedalerts/getAlerts?"
									+ postParamString);
					System.out.println("The JSONString is" + responseString);
					JSONObject jsonObj = new JSONObject(responseString);
					String status = jsonObj.getString("STATUS");

					if (status.equalsIgnoreCase("SUCCESS")) {

						JSONArray jsonArray = jsonObj.getJSONArray("DATA");

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// alert_id, customer_name, call_date, state, city, street_address,
							// latitude and longitude are required, and a missing one throws and
							// ends the fetch with an error. reason_text defaults to "-", while
							// zip, call_num and call_time default to an empty string.
							String alertId = jsonObject.getString("alert_id");
							String reason = "-";
							if (jsonObject.has("reason_text"))      // Check whether shared alert has the reason text.
								reason = jsonObject.getString("reason_text");

							String customerID = jsonObject
									.getString("customer_name");
							String callDate = jsonObject
									.getString("call_date");
							String state = jsonObject.getString("state");
							String city = jsonObject.getString("city");

							String zip = "";
							if (jsonObject.has("zip"))
								zip = jsonObject.getString("zip");
							String address = jsonObject
									.getString("street_address");
							String callNum = "";
							if (jsonObject.has("call_num"))
								callNum = jsonObject.getString("call_num");
							String latitude = jsonObject.getString("latitude");
							String longitude = jsonObject
									.getString("longitude");
							String callTime = "";
							if (jsonObject.has("call_time"))
								callTime = jsonObject.getString("call_time");

							// The arguments follow the Alert constructor's order, which is not the
							// order in which the fields are read above.
							Alert alert = new Alert(customerID, alertId,
									reason, callDate, address, state, city,
									callNum, callTime, latitude, longitude, zip);
							sharedAlertList.add(alert);
						}
					} else {
						result = jsonObj.getString("MESSAGE");
						return result;
					}
				} catch (Exception e) {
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
				// The spinner dismissed here is also shown again by the Crouton retry in
				// showSharedAlertList.
				progress.dismiss();
				if (result == null) {
					showSharedAlertList();
				} else {
					// Results from the catch begin with "Error :" and cannot match. Only this
					// server MESSAGE, ignoring case, clears loginTest and returns to
					// LoginActivity.
					if (result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SharedAlertList.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Commons.removeValueFromPreference(
												getApplicationContext(),
												"loginTest");
										Intent i = new Intent(
												SharedAlertList.this,
												LoginActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}
								});
						builder.create().show();
					} else {
						// true makes the OK button also finish this screen.
						showAlert("Please try again!", "An error occurred while getting the response",
								true);
					}
				}
			}
		}.execute(null, null, null);
	}

	private void showSharedAlertList() {
		// An empty list gets no adapter on the RecyclerView and shows the Crouton instead.
		if (sharedAlertList.size() > 0) {        // if Shared alert list size is greater than 0, set adpater
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
			RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.list_recycler_shared_alert);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mRecyclerView.setHasFixedSize(true);
			// The adapter is given sharedAlertList and onItemClickListener; a click comes back as
			// a position that onItemClickListener looks up in sharedAlertList.
			SharedAlertListAdpater mAdapter = new SharedAlertListAdpater(this,
					sharedAlertList);
			mAdapter.setOnItemClickListener(onItemClickListener);
			mRecyclerView.setLayoutManager(mLayoutManager);
			mRecyclerView.setAdapter(mAdapter);
		} else {
			View view = getLayoutInflater().inflate(
					R.layout.custom_crouton_layout, null);
			((TextView) view.findViewById(R.id.textView1))
					.setText("No Shared Alerts!");
			((TextView) view.findViewById(R.id.textView2))
					.setText("Please click here to try again!");
			// The Crouton stays for 3000 ms, that is 3 seconds, unless it is tapped first.
			final Crouton crouton = Crouton
					.make(this, view)
					.setConfiguration(
							new Configuration.Builder().setDuration(3000)
									.build());
			crouton.show();
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retrying hides the Crouton, shows the same progress dialog again and runs a
					// new fetch, which clears sharedAlertList before parsing.
					Crouton.hide(crouton);
					progress.show();
					getSharedAlertData();
				}
			});
		}

	}

	/**
	 * Created with the activity and passed to each new adapter. It sends the tapped Alert to
	 * ShowAlertMap as a Serializable extra under selected_alert, with source set to shared_alert.
	 */
	SharedAlertListAdpater.OnItemClickListener onItemClickListener = new SharedAlertListAdpater.OnItemClickListener() {
		@Override
		public void onItemClick(View v, int position) {
			System.out.println("Item is clicked");
			Alert alert = sharedAlertList.get(position);
			Intent i = new Intent(SharedAlertList.this, ShowAlertMap.class);           // intent to show the alert on map.
			Bundle bundle = new Bundle();
			bundle.putSerializable("selected_alert", alert);
			bundle.putString("source", "shared_alert");
			i.putExtras(bundle);
			startActivity(i);
		}
	};

	/**
	 * Returns true if any network reported as WIFI or MOBILE, matched ignoring case, is connected;
	 * other types are ignored.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					haveConnectedMobile = true;
				}
			}

		}

		return haveConnectedWifi || haveConnectedMobile;
	}

	/**
	 * OK dismisses the dialog and, only when finish is true, also closes this activity.
	 */
	private void showAlert(String title, String message, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (finish) {
					finish();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Sets the tab click actions and colours
	 */
	private void initializeTabClickEvents() {

		final LinearLayout linearLayoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button btnHome = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_home);
		btnHome.setTextColor(getResources().getColor(R.color.color_black));
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SharedAlertList.this,
						HomeActivity.class);
				// Home clears the stack above HomeActivity and finishes this screen, while the
				// alert and notification tabs open on top of it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		Button btnAlert = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(SharedAlertList.this,
						AlertList.class);
				startActivity(i);
			}
		});

		Button btnNotification = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_notification);
		btnNotification.setTextColor(getResources().getColor(
				R.color.color_black));
		btnNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SharedAlertList.this,
						DailyNotificationList.class);
				startActivity(i);
			}
		});

		Button btnSharedAlert = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_shared_alert);
		// The shared alert tab is shown as selected. Its click handler is empty, so tapping the
		// current tab does nothing.
		btnSharedAlert.setTextColor(getResources().getColor(
				R.color.color_selected_tab));
		btnSharedAlert.setCompoundDrawablesWithIntrinsicBounds(null,
				getApplicationContext().getResources().getDrawable(
						R.drawable.tab_shared_alert_new), null, null);
		btnSharedAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Sets the content's bottom margin to the footer height
	 */
	private void adjustTopLayout() {
		// Waits for the first layout pass because the footer's height is 0 before it; the listener
		// removes itself, so the bottom margin is set only once.
		final LinearLayout linearLayoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = linearLayoutFooter.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					ViewTreeObserver obs = linearLayoutFooter
							.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this);
					int headerHeight = linearLayoutFooter.getHeight();

					// The cast requires layout_content's parent to be a FrameLayout, and its
					// bottom margin becomes the footer's measured height.
					FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					linearLayoutParams.setMargins(0, 0, 0, headerHeight);
					contentLayout.setLayoutParams(linearLayoutParams);
				}
			});
		}
	}
	/**
	 * Each time the screen resumes, a view of "Tab: Shared Alert" is sent to analytics with the
	 * stored name preference.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String useremail = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Tab: Shared Alert", useremail);
	}
}
