/*
 * Shows the signed-in user's OD notifications as markers on a Google map inside a tabbed screen.
 * On create it checks for a WiFi or mobile connection, shows a blocking spinner and starts a
 * background request built from the stored name and token preferences. The parsed incidents fill
 * odNotificationList, which the UI thread reads once the map is ready. The request returns a
 * String that decides what happens next: null leads to showOnMap and then onMapReady, an
 * unauthorised message sends the user back to login, and any other text shows an alert that closes
 * the screen. A footer of tabs links to the other screens.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.ODNotificationDTO;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that showOnMap can pass this activity to getMapAsync and
 * receive the map in onMapReady.
 */
public class ODNotificationsMap extends Activity implements
		OnMapReadyCallback {

	/**
	 * Created in onCreate but shown only when a network is found; it cannot be cancelled by the
	 * user, and onPostExecute dismisses it.
	 */
	private ProgressDialog progress;
	/**
	 * Filled on the background thread by doInBackground and read on the UI thread by onMapReady.
	 * It is cleared at the start of each fetch, and after a successful fetch it holds at least one
	 * entry, because an empty DATA array adds a placeholder.
	 */
	private ArrayList<ODNotificationDTO> odNotificationList = new ArrayList<ODNotificationDTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_odnotification_map);
		Log.i("VMA", "Class name " + getClass().getSimpleName());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ActionBar ab = getActionBar();
		ab.hide();

		// Keeping the content clear of the footer
		adjustTopLayout();

		initializeTabClickEvents();

		// ----------------------------------------------------------------------------------//
		// Back button closes this screen.
		// ----------------------------------------------------------------------------------//

		ImageButton navigation = (ImageButton) findViewById(R.id.naviga);
		navigation.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// ----------------------------------------------------------------------------------//
		// Showing the progress dialog and loading the OD notifications.
		// ----------------------------------------------------------------------------------//

		progress = new ProgressDialog(this);
		// Without a WiFi or mobile connection no request is made and no markers are added; the
		// alert passes false, so the screen stays open.
		if (haveNetworkConnection()) {
			progress.setMessage("Please Wait...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			getODNotificationData();
		} else {
			showAlert("Network Error!",
					"Please check your network connection", false);
		}

	}

	/**
	 * Runs the fetch off the UI thread and encodes its outcome as a String. The result is null for
	 * success, the server's MESSAGE when STATUS is not SUCCESS, or "Error :" plus the exception
	 * message when the call or the parsing throws.
	 */
	private void getODNotificationData() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String result = null;
				odNotificationList.clear();
				try {
					String postParamString;
					String userName = Commons.getValueFromPreference(
							getApplicationContext(), "name");
					// Only the user name is URL-encoded; the token is appended as stored, and both
					// go into the query string of the URL passed to Commons.callURL.
					postParamString = "username="
							+ URLEncoder.encode(userName, "UTF-8") + "&token="
							+ Commons.getValueFromPreference(
									getApplicationContext(), "tokenid");
					String responseString = Commons
							.callURL("https://platform.example:8443/api/v1/notifications/getODNotifications?"
									+ postParamString);
					System.out.println("The JSONString is" + responseString);
					JSONObject jsonObj = new JSONObject(responseString);
					String status = jsonObj.getString("STATUS");
					// STATUS is compared ignoring case, so "success" also counts. Any other value
					// returns MESSAGE, and a missing STATUS or MESSAGE key throws and ends in the
					// catch.
					if (status.equalsIgnoreCase("SUCCESS")) {
						JSONArray jsonArray = jsonObj.getJSONArray("DATA");
						// With no incidents the response must carry DEFAULTLATITUDE and
						// DEFAULTLONGITUDE, and these become one placeholder entry whose text
						// fields are "-". Example: DATA = [] gives a list of size 1, which
						// onMapReady treats as the single-marker case.
						if (jsonArray.length() == 0) {
							String defaultLatitude = jsonObj
									.getString("DEFAULTLATITUDE");
							String defaultLongitude = jsonObj
									.getString("DEFAULTLONGITUDE");

							ODNotificationDTO odNotificationDTO = new ODNotificationDTO(
									"-", "-", "-", "-", defaultLatitude,
									defaultLongitude, "-");
							odNotificationList.add(odNotificationDTO);
						} else {
							// Every key read here is required. A missing one throws JSONException
							// and the catch turns it into an error result, so the map is not shown
							// even though earlier items were already added.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								String incidentId = jsonObject
										.getString("INCIDENTID");
								String incidentDate = jsonObject
										.getString("INCIDENTDATE");
								String incidentTime = jsonObject
										.getString("INCIDENTTIME");
								String address = jsonObject.getString("ADDRESS");
								String latitude = jsonObject
										.getString("LATITUDE");
								String longitude = jsonObject
										.getString("LONGITUDE");
								String description = jsonObject
										.getString("DESCRIPTION");
								ODNotificationDTO odNotificationDTO = new ODNotificationDTO(
										incidentId, incidentDate, incidentTime,
										address, latitude, longitude,
										description);
								odNotificationList.add(odNotificationDTO);
							}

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
				// Runs on the UI thread after doInBackground returns, so the spinner is gone
				// before any map or dialog appears.
				progress.dismiss();
				if (result == null) {
					showOnMap();
				} else {
					// Exception results start with "Error :" and so never match this text. Only a
					// server MESSAGE equal to it, ignoring case, leads to the re-login dialog.
					if (result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ODNotificationsMap.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Removing loginTest, starting LoginActivity with
										// FLAG_ACTIVITY_CLEAR_TOP and then finishing sends the
										// user back to sign in.
										Commons.removeValueFromPreference(
												getApplicationContext(),
												"loginTest");
										Intent i = new Intent(
												ODNotificationsMap.this,
												LoginActivity.class);
										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										finish();
									}
								});
						builder.create().show();
					} else {
						// Passing true makes the OK button also finish this screen.
						showAlert("Please try again!", "An error occurred while getting the response",
								true);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * getMapAsync delivers the map later through onMapReady on this activity; if no fragment with
	 * id map is found, nothing is drawn.
	 */
	private void showOnMap() {
		MapFragment mapFragment = getMapFragment();
		if (mapFragment != null) {
			mapFragment.getMapAsync(this);
		}
	}

	private MapFragment getMapFragment() {
		return (MapFragment) getFragmentManager().findFragmentById(R.id.map);
	}

	/**
	 * Called only after a successful fetch, so odNotificationList is not empty here. Latitude and
	 * longitude are held as strings and parsed here; a value that is not a number throws
	 * NumberFormatException.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Adding markers to the map.
		List<Marker> markers = new ArrayList<Marker>();
		LatLng latLng = null;
		// A single entry, whether it is the empty-data placeholder or one real incident, gets a
		// marker with no title.
		if(odNotificationList.size()==1){
			ODNotificationDTO oDNotificationDTO = odNotificationList.get(0);
				double latitude = Double.parseDouble(oDNotificationDTO
						.getLatitude());
				double longitude = Double.parseDouble(oDNotificationDTO
						.getLongitude());

				latLng = new LatLng(latitude, longitude);
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(latLng));

				markers.add(marker);
		}else{
			// Setting custom window adapter to display info on marker click.
			for (int i = 0; i<odNotificationList.size(); i++) {
				ODNotificationDTO oDNotificationDTO = odNotificationList.get(i);
				double latitude = Double.parseDouble(oDNotificationDTO
						.getLatitude());
				double longitude = Double.parseDouble(oDNotificationDTO
						.getLongitude());

				latLng = new LatLng(latitude, longitude);
				// The title puts date, time, address and description on separate lines, and
				// MyInfoWindowAdapter later copies this title into its TextView.
				Marker marker = googleMap.addMarker(new MarkerOptions()
						.position(latLng)
						.title("Incident Date: "
								+ oDNotificationDTO.getIncidentDate() + "\n"
								+ "Incident Time: "
								+ oDNotificationDTO.getIncidentTime() + "\n"
								+ "Address: " + oDNotificationDTO.getAddress()
								+ "\n" + "Description: "
								+ oDNotificationDTO.getDescription()));

				googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

				markers.add(marker);
			}
		}

		// Building bounds around all markers and animating the camera.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Bounds are built from every marker position. On this path at least one marker exists, so
		// build() has a point to work from.
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		LatLngBounds bounds = builder.build();
		// One entry zooms to level 15 centred on its point; latLng still holds that point from the
		// branch above.
		if(odNotificationList.size()==1){
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
		}else{
			// Setting bounding box size and padding, moving the camera.
			int width = 300;
			int height = 300;
			int padding = 100;
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					width, height, padding));
		}
	}

	/**
	 * Supplies only the body of the info window: getInfoWindow returns null, so the map keeps its
	 * default frame and asks getInfoContents for the contents.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * Inflated once per adapter and reused for every marker; each call to getInfoContents
		 * overwrites its text with the tapped marker's title.
		 */
		private final View myContentsView;

		MyInfoWindowAdapter() {
			myContentsView = getLayoutInflater().inflate(R.layout.infowindow,
					null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			TextView tvInfo = ((TextView) myContentsView
					.findViewById(R.id.infoview));
			tvInfo.setText(marker.getTitle());

			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}
	}

	/**
	 * Returns true when any network reported as WIFI or MOBILE is connected, matching type names
	 * ignoring case. Example: WIFI present but disconnected and MOBILE connected gives false ||
	 * true = true. Other network types are ignored.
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
	 * Shows an alert that cannot be cancelled and has one OK button. With finish false, OK only
	 * dismisses the dialog; with true, it also closes this activity.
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
				Intent i = new Intent(ODNotificationsMap.this,
						HomeActivity.class);
				// Home clears the activities above HomeActivity and closes this one, while the
				// alert and shared alert tabs open on top and keep this screen in the back stack.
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
				Intent i = new Intent(ODNotificationsMap.this,
						AlertList.class);
				startActivity(i);
			}
		});

		Button btnNotification = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_notification);
		// The notification tab is drawn as the selected one, with its own colour and icon; the
		// other three tabs use black text.
		btnNotification.setTextColor(getResources().getColor(
				R.color.color_selected_tab));
		btnNotification.setCompoundDrawablesWithIntrinsicBounds(null,
				getApplicationContext().getResources().getDrawable(
						R.drawable.tab_notification_new), null, null);
		btnNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected tab only finishes this screen and returns to the previous
				// activity.
				finish();
			}
		});

		Button btnSharedAlert = (Button) linearLayoutFooter
				.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnSharedAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ODNotificationsMap.this,
						SharedAlertList.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Sets the content's bottom margin to the footer height
	 */
	private void adjustTopLayout() {
		// The footer's height is 0 until layout has run, so the margin is set inside a global
		// layout listener.
		final LinearLayout linearLayoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = linearLayoutFooter.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					ViewTreeObserver obs = linearLayoutFooter
							.getViewTreeObserver();
					// Removing the listener first means the margin is set once, on the first
					// layout pass, and not on every later one.
					obs.removeOnGlobalLayoutListener(this);
					int headerHeight = linearLayoutFooter.getHeight();

					// The cast requires layout_content's parent to be a FrameLayout. Its bottom
					// margin is set to the footer's measured height, so a 56 px footer gives a 56
					// px margin.
					FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					linearLayoutParams.setMargins(0, 0, 0, headerHeight);
					contentLayout.setLayoutParams(linearLayoutParams);
				}
			});
		}
	}
	
	/**
	 * Runs on every return to the screen, so each visit is reported to analytics with the stored
	 * name preference as the user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String useremail = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Tab: ODNotification Map", useremail);
	}
}
