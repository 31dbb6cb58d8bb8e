/*
 * Shows one alert, received as an Intent extra, as a marker on a Google Map with a custom info
 * window, along with a footer tab bar and a back button. onCreate reads the alert and the source
 * extra, and source picks the heading, the highlighted tab and where back navigation goes. When
 * the alert has a latitude, its stored coordinates are used directly. Otherwise the joined street,
 * city and state are geocoded through the Google Maps geocoding web service on a background
 * thread. Both paths set the shared latLng field and call showMap, which requests the map
 * asynchronously; onMapReady then places the marker at latLng and moves the camera there.
 */
package com.melletor.datavis1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.Alert;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAlertMap extends Activity implements OnMapReadyCallback {

	/**
	 * Alert passed in under the selected_alert extra; onMapReady reads its fields for the marker
	 * title.
	 */
	private Alert alert;

	/**
	 * Marker position, set in onCreate from the alert's coordinates or by the geocoding task. It
	 * is null after a failed lookup, which makes showMap show the error dialog instead of the map.
	 */
	private LatLng latLng;

	/**
	 * Non-cancelable spinner shown from onCreate until showMap or onMapReady dismisses it.
	 */
	private ProgressDialog progress;

	private ImageButton navibtn;

	/**
	 * Value of the source extra, compared ignoring case: "alert" picks the alert heading and tab,
	 * and "shared_alert" highlights the shared tab.
	 */
	private String source;


	/**
	 * Expects the Intent extras selected_alert and source. The spinner is created before the
	 * location step because both branches of showMap dismiss it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_show_map);
		Log.i("VMA", "Class name " + getClass().getSimpleName());
		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// hide title bar of application
		getActionBar().hide();

		// Extract the alert Details which is passed from alert list activity
		Bundle bundle = getIntent().getExtras();
		alert = (Alert) bundle.getSerializable("selected_alert");
		source = bundle.getString("source");
		final TextView txtviewheading=(TextView)findViewById(R.id.text_title);
		// Any source other than alert gets the shared heading.
		if(source.equalsIgnoreCase("alert")){
			txtviewheading.setText("Alerts Map");
		}else{
			txtviewheading.setText("Shared Alerts Map");
		}

		adjustTopLayout();
		initializeTabClickEvents();

		progress = new ProgressDialog(ShowAlertMap.this);
		progress.setMessage("Please Wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);
		progress.show();
		 // Back button: picks the list screen by comparing the heading text set above, then
		 // finishes this screen.
		 navibtn=(ImageButton)findViewById(R.id.naviga);
			navibtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						String alertname=(String) txtviewheading.getText();
						 Log.i("Nishanthi","alertname"+alertname);
						if (alertname.equals("Alerts Map")) {
							Intent jn=new Intent(ShowAlertMap.this,AlertList.class);
							startActivity(jn);
							finish();
						
				  }
						else if(alertname.equals("Shared Alerts Map")) {
								Intent jn=new Intent(ShowAlertMap.this,SharedAlertList.class);
								startActivity(jn);
								finish();
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});

		// Each part is added only when it is non-empty, and it is trimmed first.
		StringBuilder address = new StringBuilder();

		if (!TextUtils.isEmpty(alert.getStreetAddress())) {
			address.append(alert.getStreetAddress().trim());
			address.append(", ");
		}
		if (!TextUtils.isEmpty(alert.getCity())) {
			address.append(alert.getCity().trim());
			address.append(", ");
		}
		if (!TextUtils.isEmpty(alert.getState())) {
			address.append(alert.getState().trim());
		}

		String addressString = address.toString();
		// Removes only a trailing ", ". Example: street " A ", city "B" and an empty state build
		// "A, B, ", which becomes "A, B".
		addressString = addressString.replaceAll(", $", "");

		Log.i("VMA", "ShowAlertmap address" + addressString);

		// Stored coordinates win over geocoding; a latitude that is null, empty or the text "null"
		// counts as missing. The longitude is parsed without its own check, so it must hold a
		// number whenever the latitude does.
		if (alert.getLatitude() != null && !alert.getLatitude().equals("")
				&& !alert.getLatitude().equals("null")
				&& !alert.getLatitude().equals(null)) {
			double lat = Double.parseDouble(alert.getLatitude());
			double lng = Double.parseDouble(alert.getLongitude());
			latLng = new LatLng(lat, lng);
		} else {
			// Geocodes the built address over HTTP on a background thread. Any failure yields
			// null, which leads to the error dialog.
			new AsyncTask<String, Void, LatLng>() {

				@Override
				protected LatLng doInBackground(String... params) {
					return getLocationInfo(params[0]);
				}

				@Override
				protected void onPostExecute(LatLng result) {
					// Runs on the main thread, so latLng and the map fragment are touched on the
					// UI thread.
					latLng = result;
					showMap();
				}
			}.execute(addressString);
			// Returns early so that showMap runs once, from onPostExecute, after the lookup ends.
			return;
		}

		showMap();
	}

	/*
	 * Shows the map at latLng, or the error dialog when no position was found
	 */
	private void showMap() {
		getMapFragment();
		// A null latLng is the only failure signal, whether from a failed request or from a
		// response without results.
		if (latLng != null) {
			progress.dismiss();
			// Gets to GoogleMap from the MapFragment and displays it once it
			// got.
			MapFragment mapFragm = getMapFragment();
			// Null when the layout has no fragment with the map id; the spinner is already gone,
			// and nothing more is shown.
			if (mapFragm != null) {
				// This activity is the callback, so onMapReady runs once the map is ready.
				mapFragm.getMapAsync(this);
			}
		} else {
			progress.dismiss();
			System.out.println("Not able to get the location");
			// Passing false keeps the activity open behind the dialog after OK.
			showAlert("Error!",
					"Not able to get the correct location. Please try again! ",
					false);
		}
	}

	/*
	 * Gets the Map Fragment
	 */
	private MapFragment getMapFragment() {
		MapFragment frag = (MapFragment) getFragmentManager().findFragmentById(
				R.id.map);
		return frag;
	}

	/*
	 * Checks Network connection
	 */

	public boolean haveNetworkConnection() {
		// True when any reported network whose type name is WIFI or MOBILE, ignoring case, is
		// connected. Other network types do not count, and with none connected it returns false.
		ConnectivityManager conMang = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = conMang.getAllNetworkInfo();
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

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
	 * The dialog is non-cancelable, so only OK closes it; finishActivity decides whether OK also
	 * finishes this screen.
	 */
	private void showAlert(String title, String message,
			final boolean finishActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (finishActivity) {
							finish();
						}
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/*
	 * Tab Bar Button events initalize
	 */
	private void initializeTabClickEvents() {

		// Styles and wires the footer's four buttons. Home and daily notification stay black,
		// while the alert and shared-alert tabs swap colour and icon depending on source.
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button homeTab = (Button) footerLayout.findViewById(R.id.btn_footer_home);

		homeTab.setTextColor(getResources().getColor(R.color.color_black));

		homeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(ShowAlertMap.this,HomeActivity.class);
				// CLEAR_TOP clears the activities above an existing HomeActivity in the task
				// instead of stacking another copy.
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				finish();
			}
		});

		Button alertTab = (Button) footerLayout.findViewById(R.id.btn_footer_alert);
		if (source.equalsIgnoreCase("alert")) {
			alertTab.setTextColor(getResources().getColor(R.color.color_selected_tab));
			alertTab.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_alert_new), null, null);
		} else {
			alertTab.setTextColor(getResources().getColor(R.color.color_black));
			alertTab.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_alert_selected), null, null);
		}

		alertTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from the alert side, finishing returns to the screen below.
				// Otherwise a new AlertList starts, and this screen stays on the back stack.
				if (source.equalsIgnoreCase("alert")) {
					finish();
				} else {
					Intent intent = new Intent(ShowAlertMap.this,AlertList.class);
					startActivity(intent);
				}
			}
		});

		Button btnDailyNotification = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
		btnDailyNotification.setTextColor(getResources().getColor(R.color.color_black));
		btnDailyNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowAlertMap.this,DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button btnSharedAlert = (Button) footerLayout.findViewById(R.id.btn_footer_shared_alert);
		if (source.equalsIgnoreCase("shared_alert")) {
			btnSharedAlert.setTextColor(getResources().getColor(R.color.color_selected_tab));
			btnSharedAlert.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_shared_alert_selected), null, null);
		} else {
			btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
			btnSharedAlert.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_shared_alert_new), null, null);
		}
		btnSharedAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (source.equalsIgnoreCase("shared_alert")) {
					// back to the same
					finish();
				} else {
					Intent intent = new Intent(ShowAlertMap.this,SharedAlertList.class);
					startActivity(intent);
				}
			}
		});
	}

	/*
	 *Adjust the content layout's bottom margin to the footer view height
	 */
	private void adjustTopLayout() {

		final LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		// Waits for a layout pass, when the footer has a measured height, and then sets the
		// content's bottom margin to it so the footer does not cover the map.
		ViewTreeObserver vto = footerLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The content has been fully rendered
					footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					// The listener was removed first, so the margin is applied once rather than on
					// every later layout.
					int footerHeight = footerLayout.getHeight();
					// This cast requires the content layout's parent to be a FrameLayout.
					FrameLayout.LayoutParams contentlayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					contentlayoutParams.setMargins(0, 0, 0, footerHeight);
					contentLayout.setLayoutParams(contentlayoutParams);
				}
			});
		}

	}

	/**
	 * Called by the map fragment after getMapAsync, and reads latLng as it was set before the map
	 * was requested.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		System.out.println("The Map is ready now");
		progress.dismiss();
		// Built in state, city, street order, without the empty checks from onCreate. The
		// trailing-separator strip therefore only changes the text when the street part is empty.
		StringBuilder address = new StringBuilder();
		address.append(alert.getState());
		address.append(", ");
		address.append(alert.getCity());
		address.append(", ");
		address.append(alert.getStreetAddress());
		String addressString = address.toString();
		addressString = addressString.replaceAll(", $", "");

		// The whole alert summary goes into the marker title on separate lines, and the info
		// window adapter displays it.
		googleMap.addMarker(new MarkerOptions()
				.position(latLng)
				.title("Customer Name: "
						+ alert.getCustomerName()
						+ "\nIncident Date: "
						+ alert.getCallDate()
						+ "\nIncident Time: "
						+ alert.getCall_time()
						+ "\nCall Number: "
						+ alert.getCall_num()
						+ "\nAlert reason: "
						+ alert.getReasonText()
						+ "\nAddress: "+addressString));

		googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
		// Places the camera at zoom 15 at once. The two animateCamera calls then zoom in one level
		// and go back to 15 over 2000 ms, with each new animation interrupting the one in
		// progress.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		googleMap.animateCamera(CameraUpdateFactory.zoomIn());
		googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

	}

	/**
	 * Synchronous geocode with the platform Geocoder that asks for up to five matches and uses the
	 * first; it blocks the calling thread. A null list returns null, and any exception, including
	 * get(0) on an empty list, is caught and also gives null.
	 */
	public LatLng getLocationFromAddress(Context context, String strAddress) {
		LatLng p1 = null;
		Geocoder coder = new Geocoder(context);
		List<Address> address;
		try {
			// May throw an IOException
			address = coder.getFromLocationName(strAddress, 5);
			if (address == null) {
				return null;
			}
			Log.i("VMA", "getLocationFromAddress " + address);
			Address location = address.get(0);
			location.getLatitude();
			location.getLongitude();
			p1 = new LatLng(location.getLatitude(), location.getLongitude());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return p1;
	}

	/**
	 * Called from onCreate's background task. Network and protocol errors are swallowed and leave
	 * the buffer empty, so parsing is skipped and null is returned. A body that is not JSON is
	 * logged and also gives null.
	 */
	public LatLng getLocationInfo(String address) {

		StringBuilder stringBuilder = new StringBuilder();

		try {

			// URLEncoder turns spaces into "+", so replacing "+" gives "%20"; a literal plus is
			// already "%2B" and is not affected. Example: "A B" becomes "A%20B".
			address = URLEncoder.encode(address, "UTF-8").replace("+", "%20");

			HttpPost httppost = new HttpPost(
					"https://maps.google.com/maps/api/geocode/json?address="
							+ address + "&sensor=false");
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			stringBuilder = new StringBuilder();

			response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Reads the body one byte at a time and appends each byte as a char.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		JSONObject jsonObject = new JSONObject();
		LatLng loc = null;
		try {
			if (stringBuilder.toString() != null
					&& !stringBuilder.toString().equals("")
					&& !stringBuilder.toString().equals("null")
					&& !stringBuilder.toString().equals(null)) {
				jsonObject = new JSONObject(stringBuilder.toString());
				loc = getLatLong(jsonObject);

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return loc;
	}

	/**
	 * Reads results[0].geometry.location.lat and lng. A missing key, an empty results array or a
	 * non-numeric value throws JSONException, which gives null.
	 */
	public LatLng getLatLong(JSONObject jsonObject) {

		Double lng = null;
		Double lat = null;
		LatLng loc = null;
		try {

			lng = ((JSONArray) jsonObject.get("results"))
					.getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			lat = ((JSONArray) jsonObject.get("results"))
					.getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");
			Log.i("VMA", "Lat " + lat + " " + lng);
			loc = new LatLng(lat, lng);
		} catch (JSONException e) {
		}

		return loc;

	}

	/**
	 * Inflates one view in its constructor and reuses it for every marker, refilling its text each
	 * time.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private final View myContentsView;

		MyInfoWindowAdapter() {
			myContentsView = getLayoutInflater().inflate(
					R.layout.infowindow, null);
		}

		@Override
		public View getInfoContents(Marker marker) {

			TextView tvTitle = ((TextView) myContentsView
					.findViewById(R.id.infoview));
			tvTitle.setText(marker.getTitle());
			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame, with getInfoContents supplying what
			// goes inside.
			return null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tracks this screen for analytics with the user id stored under the name preference.
		String userid = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Tab: Alert Map", userid);
	}

	/**
	 * Background geocode with the platform Geocoder that takes the first of up to five matches;
	 * any exception, including an empty list, gives null. On success it requests the map, and
	 * otherwise it shows the same error dialog as showMap.
	 */
	private void getLocation(final String address) {
		new AsyncTask<Void, Void, LatLng>() {

			@Override
			protected LatLng doInBackground(Void... params) {
				LatLng location = null;
				try {
					Geocoder coder = new Geocoder(ShowAlertMap.this);
					List<Address> address1;

					// May throw an IOException
					address1 = coder.getFromLocationName(address, 5);
					if (address1 == null) {
						return null;
					}

					Address location1 = address1.get(0);
					location1.getLatitude();
					location1.getLongitude();

					location = new LatLng(location1.getLatitude(),
							location1.getLongitude());
				} catch (Exception e) {
					System.out.println("Error :" + e.getMessage());
				}
				return location;

			}

			@Override
			protected void onPostExecute(LatLng result) {
				// Dismissed before either branch, so both the map and the error dialog appear
				// without the spinner.
				progress.dismiss();
				if (result != null) {
					// Gets to GoogleMap from the MapFragment and displays it
					// once it got.
					MapFragment mapFragment = getMapFragment();
					if (mapFragment != null) {
						mapFragment.getMapAsync(ShowAlertMap.this);
					}
				} else {
					progress.dismiss();
					System.out.println("Not able to get the location");
					showAlert("Error!",
							"Not able to get the correct location. Please try again! ",
							false);
				}
			}

		}.execute(null, null, null);

	}

}
