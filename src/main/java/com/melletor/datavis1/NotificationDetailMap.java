/*
 * Shows one day's incidents for one category on a Google map, fetched from a server with the
 * stored user name and token. onCreate reads the date and category from the launching intent,
 * checks connectivity and starts getNotificationData. Its background task fills
 * notificationDetailList, decoding each distinct marker icon once through the bitmapList cache.
 * onPostExecute then asks the map fragment for its map, and onMapReady turns the list into markers
 * and moves the camera. A rejected token instead sends the user back to login, and the footer tabs
 * move between the app's list screens.
 */
package com.melletor.datavis1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so showOnMap can pass the activity itself to getMapAsync;
 * onMapReady reads only what the background task has already stored in notificationDetailList.
 */
public class NotificationDetailMap extends Activity implements OnMapReadyCallback {
	
	/**
	 * Shown only when a network is present, and dismissed in onPostExecute whatever the result.
	 */
	private ProgressDialog progress;
	/**
	 * Inserted unencoded into the query string; stays null when the intent carries no extras.
	 */
	private String date;
	/**
	 * Starts as "Part1" but is overwritten whenever extras exist, so a missing "category" key
	 * makes it null, and encoding it then throws inside the task's try, which reports the generic
	 * error.
	 */
	private String category;
	/**
	 * Cleared and filled on the background thread, then read on the UI thread in onMapReady, which
	 * runs only after onPostExecute has requested the map.
	 */
	private ArrayList<NotificationDetailDTO> notificationDetailList = new ArrayList<NotificationDetailDTO>();
	/**
	 * Keys are the icon URLs after spaces become %20, or "" for no icon; a failed decode is stored
	 * as null, so the same URL is not fetched again within one response.
	 */
	HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_map_details);
		
		// Logs the simple class name under the "VMA" tag.
		String className=this.getClass().getSimpleName();
		Log.i("VMA", "Class name " + className);
		
		// خواندن اطلاعات فراخوان
		category = "Part1";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			date  = extras.getString("date");
			category = extras.getString("category");
		}
		
		// صفحه همواره روشن
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		

		// عدم نمایش نوار عنوان
		getActionBar().hide();
		
		// تنظیم منوی بالایی نقشه
		adjustTopLayout();
		
		// تنظیم کلیک مربوط به نوار پایین صفحه
		initializeTabClickEvents();
		
		// کلیک روی دکمه بازگشت
		ImageButton back = (ImageButton) findViewById(R.id.naviga);
		// The back button only closes this screen, returning to whatever started it.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// دریافت اطلاعات نقشه
		progress = new ProgressDialog(this);
		// Without Wi-Fi or mobile data no request is made; the alert is built with finishActivity
		// false, so OK leaves an empty map on screen.
		if( haveNetworkConnection() ) {
			
			// نمایش پیغام - لطفاً منتظر بمانید
			progress.setMessage("Please Wait...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner stays until onPostExecute dismisses it.
			progress.setCancelable(false);
			progress.show();

			// خواندن مختصات از سرور
			getNotificationData();
		}
		else {
			
			// نمایش پیغام خطا
			showAlert("Network Error!", "Please check your network connection", false);
		}
	}
	
	/**
	 * The task returns null on success, the text "REQUEST IS NOT AUTHORIZED" for that exact server
	 * reply, and "Error :" plus the exception message for any other failure, including a missing
	 * JSON key.
	 */
	private void getNotificationData() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String errorMsg = null;
				// Emptied first so a repeated fetch does not pile markers onto the old ones.
				notificationDetailList.clear();
				
				try {
					// ارسال درخواست
					String addr = "https://platform.example:8443/api/v1/crimeanalysis/maps?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") 
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") 
							+ "&date=" + date 
							+ "&days=1" 
							+ "&category=" + URLEncoder.encode(category, "UTF-8");
					String response = Commons.callURL(addr);
					
					// Matched as an exact string, so the same error with different spacing falls
					// through to JSON parsing and fails there as a generic error.
					if(response.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
						return "REQUEST IS NOT AUTHORIZED"; // READ THE JSON ERROR--> {"ERROR":"REQUEST IS NOT AUTHORIZED"}
					
					// پردازش پاسخ دریافتی
					System.out.println("The json response string is" + response);
					JSONObject reader = new JSONObject(response);
					// getJSONArray throws when DATA is absent, which lands in the catch below.
					JSONArray json = reader.getJSONArray("DATA");
					if(json.length()>0)
					{
						
						// The icon cache is reset only when the response has incidents; an empty
						// response leaves it as it was.
						bitmapList.clear();
						for(int i=0; i<json.length();i++)
						{
							JSONObject json_data = json.getJSONObject(i);
							
							// This local shadows the category field, so the field keeps the
							// requested value.
							String category= json_data.getString("CATEGORY");
							String incidentID= json_data.getString("INCIDENTID");
							String incidentDate= json_data.getString("INCIDENTDATE");
							String incidentCount= json_data.getString("INCIDENTCOUNT")+"";
							String latitude= json_data.getString("LATITUDE");
							String longitude= json_data.getString("LONGITUDE");
							String address= json_data.getString("ADDRESS");
							String description= json_data.getString("DESCRIPTION");
							String icon= json_data.getString("ICON");
							
							// Android's JSONObject.getString returns a JSON null as the text
							// "null", so that case is treated like an empty icon.
							if(icon==null || icon.equals("") || icon.equals("null") || icon.equals(null)) {
								icon="";
							}
							else {
								// Spaces are escaped so new URL(...) can open the address; the
								// escaped form is also the cache key.
								icon = icon.replace(" ","%20");
							}
							
							
							NotificationDetailDTO notificationDetailDTO = null;
							
							// A cache hit reuses the stored bitmap; a stored null gives a DTO
							// without one, so the map shows the default marker.
							if(bitmapList.containsKey(icon)) {
								Bitmap bmp = bitmapList.get(icon);
								if(bmp == null || bmp.equals("") || bmp.equals("null") || bmp.equals(null))
									notificationDetailDTO = new NotificationDetailDTO(category, latitude, longitude, address, 
											incidentID, incidentCount, icon, incidentDate, description);
								else
									notificationDetailDTO = new NotificationDetailDTO(category, latitude, longitude, address, 
											incidentID, incidentCount, icon, incidentDate, description, bmp);
							}
							else {
								Bitmap bmp = null;
								if(icon==null || icon.equals("") || icon.equals("null") || icon.equals(null)) {
									bmp = null;
								}
								else {
									try {
									    // Downloads and decodes on the background thread; any
									    // exception leaves bmp null and the incident still gets a
									    // plain marker.
									    bmp = BitmapFactory.decodeStream(new URL(icon).openConnection().getInputStream());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if(bmp == null || bmp.equals("") || bmp.equals("null") || bmp.equals(null))
									notificationDetailDTO = new NotificationDetailDTO(category, latitude, longitude, address, 
											incidentID, incidentCount, icon, incidentDate, description);
								else
									notificationDetailDTO = new NotificationDetailDTO(category, latitude, longitude, address, 
											incidentID, incidentCount, icon, incidentDate, description, bmp);
								// Cached even when null, so a URL that failed once is not fetched
								// again within this response.
								bitmapList.put(icon, bmp);
							}
							
							// One DTO per incident, in server order.
							notificationDetailList.add(notificationDetailDTO);
							
						}
					}
					else
					{
						// With no incidents the server's default position is used; a single
						// "Empty_Set" entry makes onMapReady drop a plain, untitled marker there
						// and zoom in.
						String def_lat= reader.getString("DEFAULTLATITUDE");
						String def_lon= reader.getString("DEFAULTLONGITUDE");
						
						NotificationDetailDTO notificationDetailDTO = new NotificationDetailDTO("Empty_Set", def_lat, def_lon, null, null, null, null, null, null);
						notificationDetailList.add(notificationDetailDTO); 
					}
				} 
				catch (Exception ex) {
					errorMsg = "Error :" + ex.getMessage();
				}
				
				return errorMsg;
			}
			
			// Runs on the UI thread, so it can touch the dialogs and the map fragment.
			protected void onPostExecute(String error) {
				progress.dismiss();
				// Success hands over to the map; the markers appear only once getMapAsync calls
				// back.
				if(error == null) {
					// ارائه اطلاعات بر روی نقشه
					showOnMap();
				}
				else if (error.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
					// An expired login gets its own non-cancelable dialog whose OK button drops
					// the "loginTest" preference, opens LoginActivity with CLEAR_TOP and closes
					// this screen.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NotificationDetailMap.this);
						
					// set title
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setTitle("ERROR");
						
					// set dialog message
					alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						
					alertDialogBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent intent = new Intent(NotificationDetailMap.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
					  });
						
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
				}
				else {
					// نمایش پیغام خطا
					showAlert("Please try again!", "An error occurred while getting the response", true);
				}
			}
			
		}.execute(null, null, null);
	}
	
	/**
	 * If the layout has no fragment with id map, nothing is drawn and no error is shown.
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
	 * A list of exactly one entry, whether one incident or the empty-set default, is zoomed to
	 * directly; any other size gets one marker per parseable entry and a camera fitted around
	 * them.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		List<Marker> markers = new ArrayList<Marker>();
		
		LatLng value = null;
		// if there is only one point show it on map
		if(notificationDetailList.size()==1)
		{
			// value is set only on this path and is read again below for the single-point zoom.
			NotificationDetailDTO current = notificationDetailList.get(0);
			
			// An empty or non-numeric coordinate leaves the map without a marker.
			Double latitude, longitude;
			try {
				latitude = Double.parseDouble(current.getLatitude());
				longitude = Double.parseDouble(current.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			
			value = new LatLng(latitude, longitude);
			// equalsIgnoreCase lets "Empty_set" match the "Empty_Set" stored by the fetch.
			if(current.getCategory().equalsIgnoreCase("Empty_set"))
			{
				// The default point has no title, so tapping it opens no info window.
				markers.add(map.addMarker(new MarkerOptions()
				.position(value)));
			}
			else
			{
				Bitmap bmp = current.getBitmap();
				Marker marker = null;
				
				if(bmp==null || bmp.equals("") || bmp.equals("null") || bmp.equals(null))
				{
					marker = map.addMarker(new MarkerOptions()
			        .position(new LatLng(latitude, longitude))
			        .title("INCIDENT COUNT: "+current.getIncidentCount()+"\nINCIDENT ID: "+current.getIncidentID()+"\nINCIDENT DATE: "+current.getIncidentDate()+"\nADDRESS: "+current.getAddress()+"\nCATEGORY: "+current.getCategory()+"\nDESCRIPTION: "+current.getDescription())
			        );
				}
				else
				{
					marker = map.addMarker(new MarkerOptions()
			        .position(new LatLng(latitude, longitude))
			        .title("INCIDENT COUNT: "+current.getIncidentCount()+"\nINCIDENT ID: "+current.getIncidentID()+"\nINCIDENT DATE: "+current.getIncidentDate()+"\nADDRESS: "+current.getAddress()+"\nCATEGORY: "+current.getCategory()+"\nDESCRIPTION: "+current.getDescription())
			        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
			        );
				}
				
				// Setting the adapter on each pass just replaces the previous one; the last one
				// serves every marker.
				map.setInfoWindowAdapter(new MyInfoWindowAdapter());
				markers.add(marker);
			}
		}
		else // adding markers for all the locations
		{
			// With zero entries the loop adds nothing and the empty check below returns before any
			// camera move.
			for(int i=0; i<notificationDetailList.size();i++)
			{
				NotificationDetailDTO current = notificationDetailList.get(i);
				
				// An incident with an empty or non-numeric coordinate is skipped.
				Double latitude, longitude;
				try {
					// A bad value in either coordinate skips the whole incident, so markers can be
					// fewer than list entries.
					latitude = Double.parseDouble(current.getLatitude());
					longitude = Double.parseDouble(current.getLongitude());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					continue;
				}
				
				Bitmap bmp = current.getBitmap();
				Marker marker = null;
				
				if(bmp==null || bmp.equals("") || bmp.equals("null") || bmp.equals(null))
				{
					marker = map.addMarker(new MarkerOptions()
			        .position(new LatLng(latitude, longitude))
			        .title("INCIDENT COUNT: "+current.getIncidentCount()+"\nINCIDENT ID: "+current.getIncidentID()+"\nINCIDENT DATE: "+current.getIncidentDate()+"\nADDRESS: "+current.getAddress()+"\nCATEGORY: "+current.getCategory()+"\nDESCRIPTION: "+current.getDescription())
			        );
				}
				else
				{
					marker = map.addMarker(new MarkerOptions()
			        .position(new LatLng(latitude, longitude))
			        .title("INCIDENT COUNT: "+current.getIncidentCount()+"\nINCIDENT ID: "+current.getIncidentID()+"\nINCIDENT DATE: "+current.getIncidentDate()+"\nADDRESS: "+current.getAddress()+"\nCATEGORY: "+current.getCategory()+"\nDESCRIPTION: "+current.getDescription())
			        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
			        );
				}
				
				map.setInfoWindowAdapter(new MyInfoWindowAdapter());
				markers.add(marker);
			}
		}
		
		//Create LatLngBounds from the markers
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker m : markers) {
		    builder.include(m.getPosition());
		}
		// build() throws if no point was included, so the camera stays where it is when every
		// incident was skipped.
		if (markers.isEmpty()) {
			// Reached when every incident had an unparseable coordinate.
			return;
		}
		LatLngBounds bounds = builder.build();
		
		// One entry zooms to level 15 on that point; otherwise the bounds are fitted into a 300 by
		// 300 pixel area with 100 pixels of padding, which leaves a 100 by 100 pixel box for the
		// markers themselves.
		if(notificationDetailList.size()==1)
		{
			// Zoom on the single point
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(value, 15));
		}
		else
		{
			//Move the camera to the wanted position
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100));
		}
	}
	
	/**
	 * Shows the multi-line marker title, joined with newlines, in the layout's infoview TextView.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

	    private final View myContentsView;

	    MyInfoWindowAdapter(){
	        // Inflated once per adapter and reused for every marker, so each call overwrites the
	        // text of the same view.
	        myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
	    }

	    @Override
	    public View getInfoContents(Marker marker) {

	        TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
	        tvTitle.setText(marker.getTitle());
	        
	        return myContentsView;
	    }

	    @Override
	    public View getInfoWindow(Marker marker) {
	        // Returning null keeps the map's default window frame and asks getInfoContents for
	        // what goes inside it.
	        return null;
	    }
	}
	
	/**
	 * Returns true as soon as any network whose type name is WIFI or MOBILE reports connected;
	 * other types, such as Ethernet, are ignored.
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
	 * The dialog cannot be dismissed by back or outside taps; OK closes the activity only when
	 * finishActivity is true, otherwise it just closes the dialog.
	 */
	private void showAlert(String ttl, String msgTxt, final boolean finishActivity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NotificationDetailMap.this);
		
		// set title
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle(ttl);
		 
		// set dialog message
		alertDialogBuilder.setMessage(msgTxt);
			
		alertDialogBuilder.setPositiveButton("OK",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				if (finishActivity) {
					finish();
				}
			}
		  });
			
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
	}
	
	/**
	 * Home clears the stack above HomeActivity and finishes; Alert and Shared Alert open on top
	 * and leave this screen on the back stack; the highlighted Notification tab simply closes this
	 * screen.
	 */
	private void initializeTabClickEvents() {
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		
		// کلیک روی تب خانه - انتقال به صفحه خانه
		Button btnHome = (Button) footerLayout.findViewById(R.id.btn_footer_home);
		btnHome.setTextColor(getResources().getColor(R.color.color_black));
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotificationDetailMap.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// کلیک روی تب هشدارهای شخصی - انتقال به صفحه مربوطه
		Button btnAlert = (Button) footerLayout.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotificationDetailMap.this, AlertList.class);
				startActivity(intent);
			}
		});
		
		// کلیک روی تب هشدارهای انتشار یافته - بستن صفحه
		Button btnNotification = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
		// Colored and given the new-notification icon to mark the current tab.
		btnNotification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btnNotification.setCompoundDrawablesWithIntrinsicBounds(null,
				getApplicationContext().getResources().getDrawable(R.drawable.tab_notification_new), null, null);
		btnNotification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// کلیک روی تب هشدارهای دریافتی - انتقال به صفحه مربوطه
		Button btnSharedAlert = (Button) footerLayout.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnSharedAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotificationDetailMap.this, SharedAlertList.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * After the first layout pass the content gets a bottom margin equal to the footer's measured
	 * height, so the map is not hidden behind the footer.
	 */
	private void adjustTopLayout() {		
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentListLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = linearLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = linearLayout.getViewTreeObserver();
					// Removed on the first call so the margin is computed once, after the footer
					// has a real height; before layout getHeight would be 0.
					obs.removeOnGlobalLayoutListener(this);

					int linearLayoutHeight = linearLayout.getHeight();
					// The cast holds only while the content layout's parent is a FrameLayout.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentListLayout.getLayoutParams();
					params.setMargins(0, 0, 0, linearLayoutHeight);
					contentListLayout.setLayoutParams(params);
				}
			});
		}
	}
	
	@Override 
	protected void onResume()
	{ 
		super.onResume(); 
	
		// A screen view is reported with the stored user name on each resume, not only on first
		// creation.
		String memberId = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Tab: Notification Map", memberId);
	} 
}
