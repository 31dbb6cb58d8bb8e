/*
 * Shows one category of incidents as markers on a Google map, and asks the server for its "48
 * Hours" filter when the intent's mode is "48". onCreate reads category and mode from the intent
 * extras, checks connectivity and calls getLastDayItemData. Its background step fetches the JSON
 * list, downloads each distinct icon once and fills lastDayItemList. On success showOnMap requests
 * the map, and onMapReady turns the list into titled markers and moves the camera to cover them.
 * The progress dialog started in onCreate is dismissed when the map is ready or no map fragment
 * exists, and a footer of tab buttons opens other screens.
 */
package com.melletor.datavis1.last24hour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastDayItemMap extends Activity implements OnMapReadyCallback{

	/**
	 * Both are set from the launching intent's extras and used to build the request: category is
	 * URL-encoded and mode is compared, so a caller must supply both.
	 */
	private String category, mode;
	/**
	 * Shown in onCreate before the request starts; dismissed in onMapReady, or in showOnMap when
	 * the layout has no map fragment.
	 */
	private ProgressDialog progress;
	/**
	 * Filled by the background task and read by onMapReady. The task clears it first, so a second
	 * fetch replaces the list rather than appending to it.
	 */
	private ArrayList<LastDayItemDTO> lastDayItemList = new ArrayList<LastDayItemDTO>();
	/**
	 * Icon cache keyed by icon URL, with the empty string for incidents without one. A failed or
	 * absent download is stored as null, so the same URL is not fetched twice in one response.
	 */
	HashMap<String, Bitmap> bitmapList=new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_last_day_map);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			category = extras.getString("category");
			mode = extras.getString("mode");
		}
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		getActionBar().hide();
		// Only registers a one-shot layout listener; the margin itself is applied after the first
		// layout pass.
		this.adjustTopLayout();
		this.initializeTabClickEvents();
		
		ImageButton btn_back = (ImageButton) this.findViewById(R.id.naviga);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});

		
		//check network is connected
		//true = connected, false = no network
		progress = new ProgressDialog(this);
		// The dialog cannot be cancelled, so the user waits until it is dismissed. With no network
		// nothing is fetched, and the alert leaves the activity open because finish is false.
		if(haveNetworkConnection() == true){
			progress.setMessage("Please Wait...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			getLastDayItemData();
		}else{
			showAlert("Network Error!", "Please check your network connection", false);
		}
		
	}
	
	/**
	 * Runs the request on an AsyncTask. doInBackground returns null on success and an error string
	 * otherwise. onPostExecute runs on the UI thread and uses that value to choose between the
	 * map, a re-login dialog and a retry alert.
	 */
	private void getLastDayItemData() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                // Cleared here so the list holds only this response.
                lastDayItemList.clear();
                String result = null;
                try {
                	// Username and category go into the query string, so they are URL-encoded; the
                	// token is appended as stored.
                	String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
                	String tokenid = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
                	String encodedcat = URLEncoder.encode(category, "UTF-8");
                	String url = "https://platform.app.example:8443/api/v1/notifications/getNotificationTableMap?username="+username+"&token="+tokenid+"&categories="+encodedcat;
                	// Only mode "48" (in any case) adds the filter parameter; any other mode sends
                	// the same request without it.
                	if(mode.equalsIgnoreCase("48")) {
                    	String filter=URLEncoder.encode("48 Hours", "UTF-8");
                    	url = "https://platform.app.example:8443/api/v1/notifications/getNotificationTableMap?username="+username+"&filter="+filter+"&token="+tokenid+"&categories="+encodedcat;
                    }
                	String jsonString = Commons.callURL(url);
                	System.out.println("The JSONString is"+jsonString);
                	// A body that is not JSON or lacks STATUS throws, and the outer catch turns
                	// that into an "Error :" result.
                	JSONObject  jsonrootObject = new JSONObject(jsonString);
                	//Get the instance of JSONObject and parse the Json Array.
                    String status=jsonrootObject.getString("STATUS");
                    // Any STATUS other than SUCCESS returns the server's MESSAGE, which
                    // onPostExecute compares with the not-authorized text.
                    if(status.equalsIgnoreCase("SUCCESS")) {
                    	JSONArray jsonArray = jsonrootObject.getJSONArray("DATA");
                    	// The cache is cleared per response, so each icon is downloaded once
                    	// within a fetch and again on the next fetch.
                    	bitmapList.clear();
                    	for(int i=0; i < jsonArray.length(); i++) {
                    		JSONObject jsonObject = jsonArray.getJSONObject(i);
                    		String category = jsonObject.getString("CATEGORY");
                    		String incidentdate = jsonObject.getString("INCIDENTDATE");
                    		// INCIDENTID is optional and defaults to the empty string. Every other
                    		// field read here is required, and a missing one ends parsing with an
                    		// error result through the outer catch.
                    		String incidentid = "";
                    		if(jsonObject.has("INCIDENTID")) {
                    			incidentid =  jsonObject.getString("INCIDENTID");
                    		}
                    		String incidentcount = jsonObject.getString("INCIDENTCOUNT");
                    		String latitude = jsonObject.getString("LATITUDE");
                    		String longitude = jsonObject.getString("LONGITUDE");
                    		String address = jsonObject.getString("ADDRESS");
                    		String icon = jsonObject.getString("ICON");
							// A blank value or the literal text "null" becomes the empty string,
							// which later skips the download. Otherwise spaces become %20 so the
							// value can be opened as a URL, e.g. "icons/fire truck.png" becomes
							// "icons/fire%20truck.png".
							if(icon != null && !icon.equals("") && !icon.equals("null") && !icon.equals(null)) {
								icon = icon.replace(" ", "%20");
							}else{
								icon = "";
							}
                    		String description = jsonObject.getString("DESCRIPTION");
                    		
							LastDayItemDTO lastDayItemDTO=null;
							
							// Icons are downloaded once per URL and cached in bitmapList
							Bitmap bitmap = null;
							// A cached key reuses the earlier result; a cached null gives an item
							// built without a bitmap.
							if(bitmapList.containsKey(icon)){
								bitmap=bitmapList.get(icon);
								if(bitmap != null && !bitmap.equals("") && !bitmap.equals("null") && !bitmap.equals(null)) {
									lastDayItemDTO = new LastDayItemDTO(category, latitude, longitude, address, incidentid, incidentcount, icon, incidentdate, description, bitmap);
				                }else{
									lastDayItemDTO = new LastDayItemDTO(category, latitude, longitude, address, incidentid, incidentcount, icon, incidentdate, description);
								}
							}else{
								if(icon != null && !icon.equals("") && !icon.equals("null") && !icon.equals(null)) {
				                	InputStream iconStream;
									try {
										// A download or decode failure is caught here, so one bad
										// icon only loses its image and the incident is still
										// added. decodeStream can also return null for data it
										// cannot decode.
										iconStream = new URL(icon).openConnection().getInputStream();
										bitmap = BitmapFactory.decodeStream(iconStream);
									} catch (Exception e) {
										e.printStackTrace();
										bitmap = null;
									}	
				                }else{
				                	bitmap = null;
				                }
								
								if(bitmap != null && !bitmap.equals("") && !bitmap.equals("null") && !bitmap.equals(null)) {
									lastDayItemDTO = new LastDayItemDTO(category, latitude, longitude, address, incidentid, incidentcount, icon, incidentdate, description, bitmap);
				                }else{
									lastDayItemDTO = new LastDayItemDTO(category, latitude, longitude, address, incidentid, incidentcount, icon, incidentdate, description);
								}
								// Stored even when null, so a failing URL is not retried for later
								// items in this response.
								bitmapList.put(icon, bitmap);
							}	
                			lastDayItemList.add(lastDayItemDTO);
                    	}
                    	
                    } else {
                    	result = jsonrootObject.getString("MESSAGE");
                    }
                } catch (Exception e) {
                    // Any exception thrown while fetching or parsing becomes a non-null message,
                    // which onPostExecute treats as the generic retry case.
                    result = "Error :" + e.getMessage();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                
                // Null means the SUCCESS branch ran to the end, so the list is ready to draw.
                if(result == null) {
                	showOnMap();
                } else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
                	AlertDialog.Builder builder = new AlertDialog.Builder(LastDayItemMap.this);
            		builder.setCancelable(false);
            		builder.setTitle("ERROR");
            		builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
            		builder.setPositiveButton("OK",
            				new DialogInterface.OnClickListener() {
            					@Override
            					public void onClick(DialogInterface dialog,
            							int which) {
            						// Removes loginTest and opens LoginActivity with CLEAR_TOP,
            						// which drops any activities above an existing LoginActivity
            						// in the task; finish then closes this screen.
            						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
            						Intent i = new Intent(LastDayItemMap.this, LoginActivity.class);
            						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();	
            					}
            				});
            		AlertDialog alertDialog = builder.create();
            		alertDialog.show();
                }  else {
                	// Passing true makes OK close this activity.
                	showAlert("Please try again!", "An error occurred while getting the response", true);
                }
                
            }
        };

        // doInBackground ignores its arguments, so the three nulls carry nothing.
        asyncTask.execute((Void) null, (Void) null, (Void) null);
	}
	
	/**
	 * getMapAsync calls onMapReady on this activity once the map is available. Without a map
	 * fragment in the layout, the spinner is only dismissed.
	 */
	private void showOnMap() {
		
		MapFragment mapFragment = getMapFragment();
		if (mapFragment != null) {
			mapFragment.getMapAsync(this);	
		} else {
			progress.dismiss();
		}

	}
	
	
	private MapFragment getMapFragment() {
		FragmentManager fm = getFragmentManager();

		return (MapFragment) fm.findFragmentById(R.id.map);
	}
	
	@Override
	public void onMapReady(GoogleMap map) {
		progress.dismiss();
		String incidentID, incidentDate, category, description, incidentCount, address;
		List<Marker> markerList = new ArrayList<Marker>();
		double lat = 0;
		double lon = 0;
		// Ends up holding the last parsed point, which the single-item zoom below uses.
		LatLng locationPoint = null;
		// Builds one marker per incident whose coordinates parse. The title joins six labelled,
		// newline-separated lines (count, ID, date, address, category, description), e.g.
		// "INCIDENT COUNT: 2" on the first line; MyInfoWindowAdapter shows the title as it is.
		for (int i = 0; i < lastDayItemList.size(); i++) {

			LastDayItemDTO lastDayItemDTO = lastDayItemList.get(i);					

			incidentID = "INCIDENT ID: " + lastDayItemDTO.getIncidentID();
			incidentDate = "INCIDENT DATE: " + lastDayItemDTO.getIncidentDate();
			category = "CATEGORY: " + lastDayItemDTO.getCategory();
			description = "DESCRIPTION: " + lastDayItemDTO.getDescription();
			incidentCount = "INCIDENT COUNT: " + lastDayItemDTO.getIncidentCount();
			address = "ADDRESS: " + lastDayItemDTO.getAddress();
					
			// Double.parseDouble throws on an empty or non-numeric coordinate; such an incident is
			// skipped and gets no marker.
			try {
				lat = Double.parseDouble(lastDayItemDTO.getLatitude());
				lon = Double.parseDouble(lastDayItemDTO.getLongitude());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				continue;
			}
			
			locationPoint = new LatLng(lat, lon);
			
			Marker marker = null;
			// Without a downloaded bitmap, the map's default marker is used.
			if(lastDayItemDTO.getBitmap() == null) {
				marker = map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(locationPoint)
						.title(incidentCount + "\n" + incidentID + "\n" + incidentDate + "\n" + address + "\n" + category + "\n" + description));

			} else {
				Bitmap iconBitmap = lastDayItemDTO.getBitmap();
				marker = map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(locationPoint)
						.title(incidentCount + "\n" + incidentID + "\n" + incidentDate + "\n" + address + "\n" + category + "\n" + description).icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
			} 

			// Routes each tapped marker's title through the infowindow layout instead of the
			// default window.
			map.setInfoWindowAdapter(new MyInfoWindowAdapter());	

			markerList.add(marker);
		}	
		
		// If no item had valid coordinates, the camera stays where it is; building LatLngBounds
		// from an empty builder would throw.
		if (markerList.isEmpty()) {
			return;
		}
		
		// Pan to see all markers
		// in view
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker m : markerList) {
			builder.include(m.getPosition());
		}
		final LatLngBounds bounds = builder.build();

		// The check counts items, not markers. A single item that parsed gets a zoom-15 view of
		// its point, because bounds around one point have no area. With several items, the camera
		// fits the bounds into a 300 by 300 pixel area with 100 pixels of padding.
		if (lastDayItemList.size() == 1) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(locationPoint, 15);
			map.animateCamera(update);
		} else {
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300,
					300, 100));
		}
	}
	
	/**
	 * Returns true when any network whose type name is WIFI or MOBILE is connected; other network
	 * types are not counted.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
	 * Shows a non-cancelable dialog whose OK button closes this activity only when finish is true;
	 * false leaves the user on this screen.
	 */
	private void showAlert(String title, String message, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LastDayItemMap.this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if(finish) {
							finish();		
						}						
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
	/**
	 * Marks Home as the selected tab. Home clears the stack back to HomeActivity and closes this
	 * screen, while the other three tabs start their screens on top of this one.
	 */
	private void initializeTabClickEvents(){
		LinearLayout layout_tab = (LinearLayout)findViewById(R.id.layout_tab_footer);
		Button btn_home = (Button)layout_tab.findViewById(R.id.btn_footer_home);
		btn_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btn_home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();    
			}
		});
		
		Button btn_alert = (Button)layout_tab.findViewById(R.id.btn_footer_alert);
		btn_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AlertList.class);
                startActivity(i);
			}
		});
		
		Button btn_notification = (Button)layout_tab.findViewById(R.id.btn_footer_notification);
		btn_notification.setTextColor(getResources().getColor(R.color.color_black));
		btn_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(i);
			}
		});
		
		Button btn_sharedalert = (Button)layout_tab.findViewById(R.id.btn_footer_shared_alert);
		btn_sharedalert.setTextColor(getResources().getColor(R.color.color_black));
		btn_sharedalert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(i);
			}
		});	
			
		
	}	
	
	/**
	 * Keeps the content from running under the footer. After the first layout pass gives the
	 * footer a height, that height becomes the content's bottom margin. The listener removes
	 * itself so this runs once, and the cast requires the content's parent to be a FrameLayout.
	 */
	private void adjustTopLayout(){
		final LinearLayout footerLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout)findViewById(R.id.layout_content);

		ViewTreeObserver vto = footerLayout.getViewTreeObserver(); 
		if(vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @Override
			    public void onGlobalLayout() {
			        footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
			        int footerHeight = footerLayout.getHeight();
			        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
					lp.setMargins(0, 0, 0, footerHeight);
					contentLayout.setLayoutParams(lp);
			    }
			});
		}
	}
	
	/**
	 * Info window whose contents are the marker title shown in the infowindow layout; one inflated
	 * view is reused for every marker.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
	{
		private final View myContentsView;

		MyInfoWindowAdapter()
		{
			myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
		}

		@Override
		public View getInfoContents(Marker marker)
		{
			((TextView) myContentsView.findViewById(R.id.infoview)).setText(marker.getTitle());
			return(myContentsView);
		}

		/**
		 * Returning null keeps the map's default window frame and makes the map call
		 * getInfoContents for the inner view.
		 */
		@Override
		public View getInfoWindow(Marker marker)
		{
			return null;
		}
	}
	
	/**
	 * Reports a screen view with the stored user name each time the activity resumes, including
	 * after returning from another tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		
		String username = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Last 24 Hour Map", username);
	}

}
