/*
 * Shows the signed-in user's daily notifications as a list and routes taps on them to map screens.
 * onCreate checks the stored login value and sends the user to the login screen if it is missing.
 * Otherwise it wires the footer tabs, reads the intent extras, and, when a network is connected,
 * shows a spinner and starts a background request. The request fills notificationList from the
 * server's JSON and returns null on success or an error text. onPostExecute then shows the list,
 * an alert, or forces a new login, and the back key leads home when the screen was opened from a
 * notification.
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
import android.widget.LinearLayout;

import com.melletor.datavis1.adapters.DailyNotificationAdpater;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.helpers.CustomMessageHelper;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.DailyNotificationDTO;
import com.melletor.datavis1.model.ShowNotes;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyNotificationList extends Activity {

	/**
	 * Created only on the logged-in path. Shown only when the network check passes, and always
	 * dismissed in onPostExecute.
	 */
	private ProgressDialog progress;
	/**
	 * Filled by the background task and read by showNotificationList and the item click listener,
	 * so adapter positions index straight into this list.
	 */
	private ArrayList<DailyNotificationDTO> notificationList;
	private boolean apiError;
	private LinearLayout layoutWarning;
	private ArrayList<ShowNotes> notesList;
	/**
	 * notifyMsg decides where onBackPressed leads; all three come from the launching intent's
	 * extras.
	 */
	private String notifyMsg,g_callNum,g_customerName;
	final Context context = this;
	/**
	 * Both lists exist before onCreate runs, so the background task and the click listener never
	 * see null lists.
	 */
	public DailyNotificationList() {
		notificationList = new ArrayList<>();
		notesList = new ArrayList<ShowNotes>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notification_list);
		Log.i("VMA", "Class name "+this.getClass().getSimpleName());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getActionBar().hide();

		Log.i("VMA","Daily Activity"+Commons.getValueFromPreference(DailyNotificationList.this,"loginTest"));
		String loginId = Commons.getValueFromPreference(DailyNotificationList.this,"loginTest");
		// A null value or one that is only whitespace counts as not logged in.
		if (loginId == null || loginId.toString().trim().equals("")) {
			Intent i = new Intent(this, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("Push_Data_Pass", "0");
			startActivity(i);
			// Finishing here stops the back key from returning to this screen without a login.
			finish();
		} else {
			adjustTopLayout();
			initializeTabClickEvents();

			// Created before the try so it exists for onPostExecute to dismiss.
			progress = new ProgressDialog(this);
			try {
				Intent notification_msgIntent = getIntent();
				notifyMsg = notification_msgIntent.getStringExtra("notification_msg");
				g_callNum = notification_msgIntent.getStringExtra("callNum");
				g_customerName = notification_msgIntent.getStringExtra("customerName");
				// With no WIFI or MOBILE connection the request never runs, and the alert's OK
				// does not finish the activity, so the screen stays open with an empty list.
				if (haveNetworkConnection()) {
					progress.setMessage("Please Wait...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setCancelable(false);
					progress.show();
					getDailyNotificationData();
				}else {
					showAlert("Network Error!", "Please check your network connection", false);
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Runs the notifications request off the UI thread and handles the outcome back on it; the
	 * returned string is null on success and an error text otherwise.
	 */
	private void getDailyNotificationData() {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				String errorMessage = null;
				// Cleared before each fetch so that a repeated call replaces items rather than
				// appending duplicates.
				notificationList.clear();
				try {
					String urlString=null;
					// Only the username is URL-encoded; the token and the device values are
					// appended exactly as stored.
					urlString = Commons.url_Auth + "notifications/getDailyNotifications?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token="
							+ Commons.getValueFromPreference(getApplicationContext(),"tokenid") + "&device_token="
							+ Commons.getValueFromPreference(getApplicationContext(),"devicetoken") + "&device_id="
							+ Commons.getValueFromPreference(getApplicationContext(),"deviceUDID") + "&device_type=" + "Android";
					String jsonString = Commons.callURL(urlString);

					System.out.println("The JSONString is" +jsonString);

					JSONObject jsonObj = new JSONObject(jsonString);

					// STATUS is compared ignoring case; any other value makes the server's MESSAGE
					// the error text.
					if (jsonObj.getString("STATUS").equalsIgnoreCase("SUCCESS")) {
						apiError = false;
						JSONArray jsonArray = jsonObj.getJSONArray("DATA");
						// Each DATA element must carry all five keys. getString throws on a
						// missing key, the catch turns that into an "Error :" text, and the fetch
						// is reported as failed even though earlier items were already added.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);


							String NOTIFICATIONID = jsonObject.getString("NOTIFICATIONID");
							String INCIDENTDATE = jsonObject.getString("INCIDENTDATE");
							String NOTIFICATIONTYPE = jsonObject.getString("NOTIFICATIONTYPE");
							String MODULE = jsonObject.getString("MODULE");
							String MESSAGE = jsonObject.getString("MESSAGE");
							// The constructor takes id, message, date, type, module, an order that
							// differs from the order the fields are read.
							DailyNotificationDTO dailyNotificationDTO = new DailyNotificationDTO(NOTIFICATIONID, MESSAGE, INCIDENTDATE, NOTIFICATIONTYPE, MODULE);
							notificationList.add(dailyNotificationDTO);
						}

					} else {
						apiError = true;
						String message = jsonObj.getString("MESSAGE");
						errorMessage = message;
					}
				} catch (Exception e) {
					// Network, encoding and JSON parsing failures all land here, including a reply
					// with no STATUS key.
					errorMessage = "Error :"+e.getMessage();
				}
				return errorMessage;
			}

			@Override
			protected void onPostExecute(String result) {
				// Dismissed first so that any dialog that follows is not shown beneath the
				// spinner.
				progress.dismiss();
				if (result == null) {
					showNotificationList();
				} else {

					// Only this exact server message, ignoring case, forces a new login; every
					// other error gets the generic alert, whose OK closes the screen.
					if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){

						AlertDialog.Builder builder1 = new AlertDialog.Builder(DailyNotificationList.this);
						builder1.setCancelable(false);
						builder1.setTitle("ERROR");

						builder1.setMessage("Your login is expired or Unable to connect to server. Please Login again.");

						builder1.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										// Removing the stored login makes the next onCreate of
										// this screen redirect to login as well.
										Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
										Intent i = new Intent(DailyNotificationList.this, LoginActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}
								});

						AlertDialog alert11 = builder1.create();
						alert11.show();

					}
					else {
						showAlert("Please try again!", "An error occurred while getting the response", true);
					}

				}
			}
		};
		// The null arguments are ignored, since doInBackground reads nothing from its parameters.
		task.execute(null, null, null);
	}

	private void showNotificationList() {
		// With no items the recycler view is never set up and a message is shown instead.
		if(notificationList.size()>0) {
			LinearLayoutManager llm = new LinearLayoutManager(this);
			RecyclerView listview = (RecyclerView) findViewById(R.id.list_recycler_notification);
			listview.setLayoutManager(llm);
			listview.setHasFixedSize(true);
			// The adapter gets the same list instance the click listener indexes by position.
			DailyNotificationAdpater dailyNotificationAdpater = new DailyNotificationAdpater(this, notificationList);
			dailyNotificationAdpater.setOnItemClickListener(onItemClickListener);
			listview.setLayoutManager(llm);
			listview.setAdapter(dailyNotificationAdpater);
		}else {

			CustomMessageHelper mCustomMessageHelper = new CustomMessageHelper(context);
			mCustomMessageHelper.showCustomMessage(
					DailyNotificationList.this,
					"Alert!!",
					"No Crime data available. Set-up Daily Notifications or contact Northwind support.", false);
		}

	}

	/**
	 * Returns true if any network entry typed WIFI or MOBILE is connected. A connection of any
	 * other type alone yields false.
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
	 * The dialog cannot be dismissed except by OK; stop decides whether OK also closes this
	 * activity.
	 */
	private void showAlert(String header, String msg, final boolean stop) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setCancelable(false);
		builder1.setTitle(header);

		builder1.setMessage(msg);

		builder1.setPositiveButton(
				"OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (stop) {
							finish();
						}
					}
				});

		AlertDialog alert11 = builder1.create();
		alert11.show();
	}

	/**
	 * Routes a tapped item by its notification type, matched ignoring case: Arrests does nothing,
	 * Overdoses opens the overdose map, and every other type opens the detail map with a date and
	 * a category.
	 */
	DailyNotificationAdpater.OnItemClickListener onItemClickListener= new DailyNotificationAdpater.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			System.out.println("Item is clicked");
			String category = "Part1";
			DailyNotificationDTO dailyNotificationDTO = notificationList.get(position);
			Log.i("VMA","dailyNotificationDTO.getNotificationType() "+dailyNotificationDTO.getNotificationType());

			if(!dailyNotificationDTO.getNotificationType().equalsIgnoreCase("Arrests"))
			{
				if (dailyNotificationDTO.getNotificationType().equalsIgnoreCase("Overdoses")) {
					Intent i = new Intent(DailyNotificationList.this, ODNotificationsMap.class);
					// Opened without extras, unlike the detail map.
					DailyNotificationList.this.startActivity(i);
				} else {
					String[] keys ={"map_source"};
					String[] values = {"daily_notification"};
					// Stored before launching so the detail map can see that it was opened from
					// daily notifications.
					Commons.saveValueInPreference(DailyNotificationList.this, keys, values);

					Intent i = new Intent(DailyNotificationList.this, NotificationDetailMap.class);


					// Whitespace is stripped before matching, so "Calls for Service" becomes
					// "CallsforService" and maps to "SC". These contains checks are
					// case-sensitive, and a type matching none of them keeps the default "Part1".
					String temp =(String)dailyNotificationDTO.getNotificationType().replaceAll("\\s+","");
					if (temp.contains("Part1"))
						category = "Part1";
					else if (temp.contains("Part2"))
						category = "Part2";
					else if (temp.contains("CallsforService"))
						category = "SC";

					i.putExtra("date", dailyNotificationDTO.getIncidentDate());
					i.putExtra("category", category);
					DailyNotificationList.this.startActivity(i);
				}
			}
		}
	};

	/**
	 * Colours the footer so that Notification is the selected tab, and leaves its own button with
	 * an empty handler. Home clears the back stack above it and finishes this screen, while Alert
	 * and Shared open on top of it.
	 */
	private void initializeTabClickEvents() {
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button home = (Button) footerLayout.findViewById(R.id.btn_footer_home);
		home.setTextColor(getResources().getColor(R.color.color_black));
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DailyNotificationList.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				DailyNotificationList.this.startActivity(i);
				DailyNotificationList.this.finish();

			}
		});

		Button alert = (Button) footerLayout.findViewById(R.id.btn_footer_alert);
		alert.setTextColor(getResources().getColor(R.color.color_black));
		alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DailyNotificationList.this, AlertList.class);
				DailyNotificationList.this.startActivity(i);
			}
		});

		Button notification = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
		notification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		notification.setCompoundDrawablesWithIntrinsicBounds(null,getApplicationContext().getResources().getDrawable(R.drawable.tab_notification_new),null, null);
		notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		Button shared_alert = (Button) footerLayout.findViewById(R.id.btn_footer_shared_alert);
		shared_alert.setTextColor(getResources().getColor(R.color.color_black));
		shared_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(DailyNotificationList.this, SharedAlertList.class);
				DailyNotificationList.this.startActivity(i);
			}
		});


	}

	/**
	 * Gives the content a bottom margin equal to the footer's measured height so the footer does
	 * not cover the list. For example, a 120 px footer gives margins 0, 0, 0, 120.
	 */
	private void adjustTopLayout() {
		final LinearLayout footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout content = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = footer.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed first so the margin is applied only once, on the first layout pass.
					footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = footer.getHeight();
					// The cast requires the content's parent to give it FrameLayout parameters.
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) content.getLayoutParams();
					param.setMargins(0, 0, 0, height);
					content.setLayoutParams(param);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String userName = Commons.getValueFromPreference(getApplicationContext(),"name");
		// Logged on every resume, including a return from the map screens, with the stored user
		// name.
		MyApplication.getInstance().trackScreenView("Tab: Notification",userName);
	}
	@Override
	public void onBackPressed() {

		try {
			// Only the exact phrase, ignoring case, leads to the home screen, which gets the
			// stored username, password and token with the back stack cleared; in every other case
			// the activity just closes.
			if (notifyMsg != null && notifyMsg.equalsIgnoreCase("Coming from notification")) {
				String username = Commons.getValueFromPreference(getApplicationContext(),"name");
				String password = Commons.getValueFromPreference(getApplicationContext(),"password");
				String token = Commons.getValueFromPreference(getApplicationContext(),"tokenid");

				Intent i = new Intent(this, HomeActivity.class);
				i.putExtra("username", username);
				i.putExtra("password", password);
				i.putExtra("token", token);

				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i);

				finish();
			} else {
				finish();
			}
		} catch (Exception e) {
		}
	}
}
