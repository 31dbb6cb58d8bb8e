/*
 * Shows overdose incidents on a Google map for a chosen period and set of cities, and lets the
 * user switch to bar or table views of the same filter. onCreate reads stored credentials and the
 * filter values from Intent extras. getODMapData then fetches JSON on a background thread,
 * downloads each distinct marker icon once into bitmapList, and builds overDoseMapDTO. On success,
 * showMapLayout requests the map asynchronously and onMapReady draws the markers and moves the
 * camera. The fields startDate, endDate, period, city and idsSelectedReceiversPrevious are shared
 * filter state: the period popup, the date-range picker and the city dialog each update them and
 * refetch, and onClick forwards them to the sibling views.
 */
package com.melletor.datavis1.overdose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.util.SparseBooleanArray;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverDoseAnalysisMap extends Activity implements OnItemClickListener, OnClickListener, DatePickerDialog.OnDateSetListener, OnMapReadyCallback {
	/**
	 * Read from shared preferences in onCreate and forwarded as extras whenever HomeActivity is
	 * started.
	 */
	private String l_username, l_password, l_tokenID; 
	private ProgressDialog progress;
	private Button barBtn,mapBtn,tableBtn;	
	private TextView startTxt, endTxt, cityTxt, periodTxt;
	/**
	 * city is either a comma-joined list of names or "All"; period is a getPeriod code, or "" for
	 * a custom range; startDate and endDate are yyyy-MM-dd from onDateSet, or "" when a preset
	 * period is chosen; the two display fields are filled from the server response.
	 */
	private String city, period, startDate, endDate, startDateDisplay, endDateDisplay;
	private DrawerLayout layoutDrawer;
	private ImageButton imgBtnNav, imgBtnHome;
	private ListView listViewDrawer;
	/**
	 * onItemClick compares drawer rows against these exact labels, so renaming one here changes
	 * which branch runs.
	 */
	private String[] sideBarItems={"Home","Logout"};
	/**
	 * Filled by the showCities worker thread and read by MyCitiesAdapter; list positions in the
	 * city dialog index directly into this list.
	 */
	ArrayList<String> cityList = new ArrayList<String>();
	/**
	 * Selection built when APPLY is pressed in the city dialog; showCities clears it before each
	 * new request.
	 */
	private ArrayList<String> idsSelectedReceivers =new ArrayList<String>();
	/**
	 * Last applied city selection, used to pre-check dialog rows and passed to the bar and table
	 * views; onCreate replaces a null extra with an empty list.
	 */
	private ArrayList<String> idsSelectedReceiversPrevious = new ArrayList<String>();
	/**
	 * Built on the worker thread in getODMapData and read by onMapReady; each successful fetch
	 * replaces it.
	 */
	private OverDoseMapDTO overDoseMapDTO;
	List<Target> targets;
	/**
	 * Icon cache keyed by icon URL; a failed download is stored as null so the same URL is not
	 * fetched again within one response.
	 */
	HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_overdose_map);
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Hide the action bar
		
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		
		// Only registers a layout listener; the bottom margin is applied after the first layout
		// pass, once the footer has a measured height.
		adjustTopLayout();
		initializeTabClickEvents();
		
		imgBtnNav = (ImageButton) findViewById(R.id.naviga);
		imgBtnHome = (ImageButton) findViewById(R.id.home);		
		layoutDrawer = (DrawerLayout)findViewById(R.id.drawerLayout);
		
		barBtn=(Button) findViewById(R.id.barchart);		
		mapBtn=(Button) findViewById(R.id.mapchart);		
		tableBtn=(Button) findViewById(R.id.tablechart);
		
		startTxt = (TextView)findViewById(R.id.txt_start_date);		
		endTxt = (TextView)findViewById(R.id.txt_end_date);
		periodTxt = (TextView) findViewById(R.id.txt_date_range);	
		cityTxt = (TextView)findViewById(R.id.txt_cities);
		
		LinearLayout dateRangeLayout = (LinearLayout)findViewById(R.id.layout_range);
		dateRangeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A custom range is not fetched here; showPeriods defers it to the picker and
				// onDateSet.
				showPeriods();
			}
		});
		
		LinearLayout citiesLayout = (LinearLayout)findViewById(R.id.layout_cities);
		citiesLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// progress is only assigned further down in onCreate, but this listener can run
				// only after onCreate returns, so it is set by then; showCities' onPostExecute
				// dismisses it.
				progress.show();
				showCities();
			}
		});
		
		barBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		tableBtn.setOnClickListener(this);
		
		listViewDrawer = (ListView)findViewById(R.id.drawerList);
		// Drawer row taps are handled by onItemClick, which maps the position back to
		// sideBarItems.
		listViewDrawer.setOnItemClickListener(OverDoseAnalysisMap.this);
		// MyNewAdapter reads sideBarItems, so the drawer shows exactly those labels in array
		// order.
		MyNewAdapter adapter = new MyNewAdapter();
		listViewDrawer.setAdapter(adapter);
		progress = new ProgressDialog(this);
				
		imgBtnNav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles the left drawer, so the same button both opens and closes it.
				if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
					layoutDrawer.closeDrawer(Gravity.LEFT);					  
				}else {
					layoutDrawer.openDrawer(Gravity.LEFT);    	
				}
			}
		});
		
		imgBtnHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The stored credentials travel with the Intent; CLEAR_TOP together with finish
				// leaves HomeActivity on top instead of stacking a new copy.
				if(haveNetworkConnection()){
					Intent intent = new Intent(OverDoseAnalysisMap.this,HomeActivity.class);
					intent.putExtra("username", l_username);
					intent.putExtra("password", l_password);
					intent.putExtra("token", l_tokenID);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					showAlert("Network Error!","Please check your network connection",false);
				}				
			}
		});
		
		try{
			Intent intent = getIntent();
			// Credentials come from preferences, while the filter values come from extras set by
			// onClick here or by the sibling views.
			l_username = Commons.getValueFromPreference(getApplicationContext(), "name");
			l_password = Commons.getValueFromPreference(getApplicationContext(), "password");
			l_tokenID = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
			startDate = intent.getStringExtra("od_startdate");
			endDate = intent.getStringExtra("od_enddate");
			period = intent.getStringExtra("od_period");		
			city = intent.getStringExtra("od_city");
			// Selection carried across the map, bar and table views so the city dialog can
			// pre-check it.
			idsSelectedReceiversPrevious = (ArrayList)getIntent().getSerializableExtra("od_selectedlist");
			if(idsSelectedReceiversPrevious == null)
				idsSelectedReceiversPrevious = new ArrayList<String>();
			String s_start = intent.getStringExtra("od_start_title");
			String s_end = intent.getStringExtra("od_end_title");
			String s_period = intent.getStringExtra("od_period_title");		
			String s_city = intent.getStringExtra("od_city_title");
			// Each label is overwritten only when its extra exists, so the layout's default text
			// stays on a first launch.
			if(s_start != null)
				startTxt.setText(s_start);
			if(s_end != null)
				endTxt.setText(s_end);
			if(s_period != null)
				periodTxt.setText(s_period);		
			if(s_city != null)
				cityTxt.setText(s_city);			

			// getODMapData URL-encodes startDate, endDate, period and city, so all four must be
			// non-null; a missing extra makes the request end in the generic error alert.
			if(haveNetworkConnection()){
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);	
				progress.show();
				getODMapData();
			}else{
				showAlert("Network Error!","Please check your network connection",false);
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Runs the request off the UI thread and reports through its return value: null on success,
	 * the server's ERROR text for an unauthorized request, or "Error :" plus the exception message
	 * for any other failure. onPostExecute branches on these three cases.
	 */
	private void getODMapData() {
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... args) {
				String result = null;
				try {
					// The username is URL-encoded, but the token is inserted into the query as
					// stored.
					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),
							"name"), "UTF-8");
					String tokenId = Commons.getValueFromPreference(getApplicationContext(),
							"tokenid");
					String s_username = username;
					String s_tokenId = tokenId;
					String s_startDate = URLEncoder.encode(startDate,"UTF-8");
					String s_endDate = URLEncoder.encode(endDate, "UTF-8");
					String s_period = URLEncoder.encode(period, "UTF-8");
					String s_city = URLEncoder.encode(city, "UTF-8");
					// Built from the current filter fields. A preset period sends empty dates, and
					// a custom range sends an empty period, so the server gets one or the other.
					String baseURL = "https://service.example:8443/datavisapi/v1/regionalod/getdata?username="+s_username+"&token="+s_tokenId+"&period="+s_period+"&startDate="+s_startDate+"&endDate="+s_endDate+"&cities="+s_city;
					String jsonString = Commons.callURL(baseURL);
					System.out.println("The JSONString is"+jsonString);
					
					// An unauthorized reply is recognised only by an exact match on the whole
					// body; any other body is parsed as data, and a parse failure lands in the
					// catch below.
					boolean flag = jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}");
					if(flag){
						JSONObject singleData = new JSONObject(jsonString);
						result = singleData.getString("ERROR");
					}else{
						
						JSONObject json = new JSONObject(jsonString);
						JSONArray jArray = json.getJSONArray("regionalOverdoses");					
						
						// Written on the worker thread and read by showMapLayout after
						// onPostExecute has moved back to the UI thread.
						startDateDisplay = json.getString("startDate");
						endDateDisplay = json.getString("endDate");
						// Kept as strings and parsed at the DTO construction below; they centre
						// the map when the response holds no incidents.
						String longtude = json.getString("DEFAULTLONGITUDE");
						String latitude = json.getString("DEFAULTLATITUDE");
						ArrayList<OverDoseTableDTO> tableList = new ArrayList<OverDoseTableDTO>();
						if(jArray.length()>0){
							// The cache is cleared only when the response has incidents, so each
							// non-empty fetch downloads its icons afresh.
							bitmapList.clear();
							for(int i=0;i<jArray.length();i++){						
								OverDoseTableDTO overDoseTableDTO = null;			
								JSONObject singleData = jArray.getJSONObject(i);
			
								String city = singleData.getString("City");
								String streetAddress = singleData.getString("StreetAddress");
								String description = singleData.getString("Description");
								String incidentID = singleData.getString("IncidentID");
								String imageUrl = singleData.getString("IconURL");
								String time = singleData.getString("Time");
								String date = singleData.getString("Date");
								double latitude1 = singleData.getDouble("Latitude");
								double longitude1 = singleData.getDouble("Longitude");
								
								// A URL seen earlier in this response reuses its bitmap; a cached
								// null yields an incident without an icon, drawn with the default
								// marker.
								if(bitmapList.containsKey(imageUrl)){
									Bitmap map = bitmapList.get(imageUrl);
									if(map == null || map.equals("") || map.equals("null") || map.equals(null)){
										overDoseTableDTO = new OverDoseTableDTO(city, streetAddress, description, time, date, latitude1, longitude1, incidentID, imageUrl);
									}else{
										overDoseTableDTO = new OverDoseTableDTO(city, streetAddress, description, time, date, latitude1, longitude1, incidentID, imageUrl, map);
									}
								}else{
									Bitmap bmp = null;							
									// An empty URL, or the literal text "null", skips the download
									// entirely.
									if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null") || imageUrl.equals(null)) {
										bmp = null;
									}else{														
										try {
											// A blocking download on the worker thread. Any
											// failure leaves bmp null, and the incident is still
											// added without an icon.
											URL urlConnection = new URL(imageUrl);
											InputStream input = urlConnection.openConnection().getInputStream();				
											bmp = BitmapFactory.decodeStream(input);
										} catch (Exception e) {
											e.printStackTrace();
										}					
									}
									if(bmp == null || bmp.equals("") || bmp.equals("null") || bmp.equals(null)){
										overDoseTableDTO = new OverDoseTableDTO(city, streetAddress, description, time, date, latitude1, longitude1, incidentID, imageUrl);
									}else{
										overDoseTableDTO = new OverDoseTableDTO(city, streetAddress, description, time, date, latitude1, longitude1, incidentID, imageUrl, bmp);
									}							
									// Stored even when null. For example, three incidents sharing
									// one icon URL cause one download, leaving bitmapList at size
									// 1 and tableList at size 3.
									bitmapList.put(imageUrl, bmp);
								}
								tableList.add(overDoseTableDTO);
							}
						}
						// parseDouble throws on non-numeric default coordinates; the catch turns
						// that into an error result, and overDoseMapDTO then keeps its previous
						// value.
						overDoseMapDTO = new OverDoseMapDTO(Double.parseDouble(latitude), Double.parseDouble(longtude), tableList);
						System.out.println("The total city are: "+tableList.size()+" "+bitmapList.size());
					}
				}catch(Exception e){
					result = "Error :"+e.getMessage();
					System.out.println("The message is : "+result);
				}
				return result;
			}
			
			// Runs on the UI thread, so it can touch views and dialogs.
			protected void onPostExecute(String result) {
				// On success the progress dialog is dismissed inside showMapLayout rather than
				// here.
				if(result == null){
					showMapLayout();
				}
				else{
					progress.dismiss();
					// An expired session clears the loginTest preference and goes back to
					// LoginActivity with CLEAR_TOP, closing this screen.
					if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder builder = new AlertDialog.Builder(OverDoseAnalysisMap.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
								Intent intent1 = new Intent(OverDoseAnalysisMap.this,LoginActivity.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent1);
								if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
									layoutDrawer.closeDrawer(Gravity.LEFT);							  
								}
								finish();
							}
						});
						builder.create().show();
					}else{
						// Other failures only show an alert and keep the screen open, so the user
						// can retry by changing a filter.
						showAlert("Please try again!", "An error occurred while getting the response",false) ;
					} 
				}
			}			
			
		}.execute((Void) null, null, null);
	}
	
	/**
	 * Sets data into layout
	 */
	private void showMapLayout() {
		// A success result always sets overDoseMapDTO first, so the null check below only matters
		// if this is reached another way.
		progress.dismiss();
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		if(overDoseMapDTO != null){
			showOnMap();
		}
	}
	
	/**
	 * Each label must match a string in getPeriod, except Custom Range; clicks are mapped back by
	 * position into periodsList.
	 */
	private void showPeriods(){
		final ArrayList<String> periodsList = new ArrayList<String>();
		periodsList.add("1-Day");
		periodsList.add("2-Day");
		periodsList.add("7-Days");
		periodsList.add("14-Days");
		periodsList.add("21-Days");
		periodsList.add("28-Days");
		periodsList.add("Last 90 Days");
		periodsList.add("Month-to-date");
		periodsList.add("Year-to-date");
		periodsList.add("Custom Range");

		final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_row_drop_down,periodsList);
		listPopupWindow.setAdapter(adapter);
		// The popup drops down below the period label.
		listPopupWindow.setAnchorView(periodTxt);
		listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setModal(true);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String value = periodsList.get(position);
								
				if(listPopupWindow.isShowing())
					listPopupWindow.dismiss();
				
				// Custom Range opens the date-range picker, and the fetch happens later in
				// onDateSet.
				if (value.equalsIgnoreCase("Custom Range") || value.contains("Custom")) {
					showPicker();
				} else {
					// Change Title of period label
					periodTxt.setText(value);
					// The dates are cleared so the request carries only the period code, and the
					// server works out the range itself.
					startDate="";
					endDate="";
					// For example, "14-Days" becomes "14" and "Month-to-date" becomes "mtd".
					period = getPeriod(value);
					// Call the Data
					progress.show();
					getODMapData();
				}
			}
		});

		listPopupWindow.show();
	}
	
	/**
	 * Opens a range picker preset to today; setMaxDate limits both ends of the range to today or
	 * earlier.
	 */
	private void showPicker() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dpd = DatePickerDialog.newInstance(this,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));		
		dpd.show(getFragmentManager(), "Datepickerdialog");
		dpd.setMaxDate(calendar);
	}
	
	/**
	 * The picker's months are zero-based, hence the +1. Day and month are zero-padded, so
	 * monthOfYear 2 and dayOfMonth 5 become "03" and "05".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd,
			int dayOfMonthEnd) {

		String dayString=""+dayOfMonth;
		if(dayOfMonth < 10)
			dayString="0"+dayString;
		
		String monthString=""+ (monthOfYear+1);
		if(monthOfYear + 1 < 10)
			monthString="0"+monthString;				
		
		String endDayString =""+ dayOfMonthEnd;
		if(dayOfMonthEnd < 10)
			endDayString = "0"+endDayString;
		
		String endMonthString =""+ (monthOfYearEnd+1);
		if(monthOfYearEnd + 1 < 10)
			endMonthString = "0"+endMonthString;		
		
		// These locals shadow the display fields, which are only filled from the server response
		// in getODMapData.
		String startDateDisplay = year+"-"+monthString+"-"+dayString;		
		
		String endDateDisplay = yearEnd+"-"+endMonthString+"-"+endDayString;
		
		startDate = startDateDisplay;
		endDate = endDateDisplay;
		// An empty period tells the request to use the explicit start and end dates.
		period = "";		
		
		periodTxt.setText("Custom Range");
		progress.show();
		getODMapData();
	}
	
	/**
	 * Maps a popup label to the period code sent to the server; any label not listed, including
	 * Custom Range, falls back to "7".
	 */
	private String getPeriod(String value){
		String returnDate = "7";
		if(value.equalsIgnoreCase("1-Day")){
			returnDate = "1";
		}else if(value.equalsIgnoreCase("2-Day")){
			returnDate = "2";									
		}else if(value.equalsIgnoreCase("7-Days")){
			returnDate = "7";									
		}else if(value.equalsIgnoreCase("14-Days")){
			returnDate = "14";									
		}else if(value.equalsIgnoreCase("21-Days")){
			returnDate = "21";									
		}else if(value.equalsIgnoreCase("28-Days")){
			returnDate = "28";									
		}else if(value.equalsIgnoreCase("Last 90 Days")){
			returnDate = "90";									
		}else if(value.equalsIgnoreCase("Month-to-date")){
			returnDate = "mtd";									
		}else if(value.equalsIgnoreCase("Year-to-date")){
			returnDate = "ytd";									
		}
		return returnDate;
	}
	
	/**
	 * Both lists are cleared on the UI thread before the worker refills cityList, so the dialog
	 * never shows names from an earlier request.
	 */
	private void showCities() {
		cityList.clear();
		idsSelectedReceivers.clear();
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... args) {
				String result = null;
				try {
					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8");
					String tokenId = Commons.getValueFromPreference(getApplicationContext(),"tokenid");
					String s_username = username;
					String s_tokenId = tokenId;
					String baseURL = "https://service.example:8443/datavisapi/v1/regionalod/getcitieslist?username="+s_username+"&token="+s_tokenId;
					String jsonString = Commons.callURL(baseURL);
					System.out.println("The JSONString is"+jsonString);
					boolean flag = jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}");
					if(flag){
						JSONObject singleData = new JSONObject(jsonString);
						result = singleData.getString("ERROR");
					}else{
						JSONObject json = new JSONObject(jsonString);
						JSONArray jArray = json.getJSONArray("citiesList");
							// Names are appended in server order, and that order is what dialog
							// positions refer to.
							for(int i=0;i<jArray.length();i++){
								String city = jArray.getString(i);
								cityList.add(city);
							}
					}
				}catch(Exception e){
					result = "Error :"+e.getMessage();
				}
				return result;
			}
			
			protected void onPostExecute(String result) {
				// Dismisses the progress dialog that the cities click handler showed.
				progress.dismiss();
				if(result == null){					
					// An empty city list shows nothing and no message.
					if(cityList.size()>0){
						showCityPopup();
					}
				}else{
					if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder builder = new AlertDialog.Builder(OverDoseAnalysisMap.this);
						builder.setCancelable(false);
						builder.setTitle("ERROR");
						builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
								Intent intent1 = new Intent(OverDoseAnalysisMap.this,LoginActivity.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent1);
								if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
									layoutDrawer.closeDrawer(Gravity.LEFT);							  
								}
								finish();
							}
						});
						builder.create().show();
					}else{
						// Passing true makes the alert's OK button close this activity.
						showAlert("Please try again!", "An error occurred. Not able to get the list of cities",true) ;
					} 
				}
			}
			
		}.execute((Void) null, null, null);
	}
	
	/**
	 * Builds a multi-choice city dialog; APPLY turns the checked rows into the city filter and
	 * refetches, and Cancel leaves the filter unchanged.
	 */
	private void showCityPopup(){
		try {
			android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
			LayoutInflater layoutInflater = getLayoutInflater();
			View popUpView = layoutInflater.inflate(R.layout.custom, null);
			alertDialog.setView(popUpView);
			alertDialog.setTitle("Select Cities");
			final ListView lv = (ListView) popUpView.findViewById(R.id.listView1);
			MyCitiesAdapter adapter = new MyCitiesAdapter();
			lv.setAdapter(adapter);
			// Multiple choice mode makes getCheckedItemPositions available in the APPLY handler.
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Whichever branch runs, position 0 ends up unchecked.
			lv.setItemChecked(0, false);
			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}
			// For editing previous selected receipient list
			if (idsSelectedReceiversPrevious != null
					&& !idsSelectedReceiversPrevious.isEmpty()) {																	
				for (int i = 0; i < idsSelectedReceiversPrevious.size(); i++) {
					for (int j = 0; j < cityList.size(); j++) {
						if (idsSelectedReceiversPrevious.get(i).equals(
									cityList.get(j))) {
							lv.setItemChecked(j, true);
						}
					}
				}
			}
				
			alertDialog.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(haveNetworkConnection()){
						// The array can also hold rows that were checked and then unchecked (value
						// false), which is why the loop has a remove branch.
						SparseBooleanArray checked = lv.getCheckedItemPositions();	
						for (int i = 0; i < checked.size(); i++) {
							// Item position in adapter
							int position = checked.keyAt(i);
							// The "Select Cities" row serves as a header and never becomes part of
							// the filter.
							if(!cityList.get(position).equalsIgnoreCase("Select Cities")){								
								if (checked.valueAt(i))
									idsSelectedReceivers.add(cityList.get(position));
								else
									idsSelectedReceivers.remove(cityList.get(position));
							}
						}			
						// No selection means every city: the label and query value become "All",
						// and the saved selection is emptied.
						if (idsSelectedReceivers == null|| idsSelectedReceivers.size() == 0) {
							city="All";
							//Change Title of city label
							cityTxt.setText(city);
							idsSelectedReceiversPrevious.clear();
							idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
							progress.show();
							getODMapData();
						}else{
							try {																		
								// Joins the names with commas and no spaces; for example, A, B and
								// C give "A,B,C", and the label shows "A, +2".
								StringBuilder sb = new StringBuilder();
								for (int i = 0; i < idsSelectedReceivers.size(); i++)
									{
										sb.append(idsSelectedReceivers.get(i));
										if (i < (idsSelectedReceivers.size() - 1))
											sb.append(",");									
									}
					
								city = sb.toString();
								if(idsSelectedReceivers.size() == 1){
									cityTxt.setText(idsSelectedReceivers.get(0));
								}else{
									cityTxt.setText(idsSelectedReceivers.get(0)+", +"+(idsSelectedReceivers.size()-1));
								} 								
								// Saved so that reopening the dialog, or switching view, keeps
								// this selection.
								idsSelectedReceiversPrevious.clear();
								idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
								progress.show();
								getODMapData();
							}catch(Exception ex){
								dialog.dismiss();
							}
						}
					}else{
						showAlert("Network Error!","Please check your network connection",false);
					}					
				}
			});
	
			alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			alertDialog.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the tapped row by label through sideBarItems; with no network, nothing happens and
	 * no message appears.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long irrad) {
		if(haveNetworkConnection()){
			// Logout clears the loginTest preference and returns to LoginActivity, closing the
			// drawer before finishing.
			if(sideBarItems[position].equals("Logout")){
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent intent1 = new Intent(OverDoseAnalysisMap.this,LoginActivity.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
					layoutDrawer.closeDrawer(Gravity.LEFT);							  
				}
				finish();
			}else if(sideBarItems[position].equals("Home")){
				Intent intent=new Intent(OverDoseAnalysisMap.this,HomeActivity.class);
				intent.putExtra("username", l_username);
				intent.putExtra("password", l_password);
				intent.putExtra("token", l_tokenID);				
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
					layoutDrawer.closeDrawer(Gravity.LEFT);							  
				}
				finish();
			}
		}
	}

	/**
	 * Only the bar and table buttons have cases here, so tapping the map button while already on
	 * the map does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(haveNetworkConnection()){
			switch(v.getId()){
			case R.id.barchart:
					Intent intent1 = new Intent(OverDoseAnalysisMap.this, OverDoseAnalysisBar.class);					
					// The same filter values and label texts that onCreate reads are passed on, so
					// the bar view opens on an identical filter.
					intent1.putExtra("od_startdate", startDate);
					intent1.putExtra("od_enddate", endDate);
					intent1.putExtra("od_period", period);		
					intent1.putExtra("od_city", city);
					intent1.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
					intent1.putExtra("od_start_title", startTxt.getText().toString());
					intent1.putExtra("od_end_title", endTxt.getText().toString());
					intent1.putExtra("od_period_title", periodTxt.getText().toString());		
					intent1.putExtra("od_city_title", cityTxt.getText().toString());
					startActivity(intent1);
					progress.dismiss();
					// Finishing keeps only one of the map, bar and table views on the back stack.
					finish();				
				break;
			case R.id.tablechart:
					Intent intent3 = new Intent(OverDoseAnalysisMap.this, OverDoseAnalysisTable.class);					
					intent3.putExtra("od_startdate", startDate);
					intent3.putExtra("od_enddate", endDate);
					intent3.putExtra("od_period", period);		
					intent3.putExtra("od_city", city);
					intent3.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
					intent3.putExtra("od_start_title", startTxt.getText().toString());
					intent3.putExtra("od_end_title", endTxt.getText().toString());
					intent3.putExtra("od_period_title", periodTxt.getText().toString());		
					intent3.putExtra("od_city_title", cityTxt.getText().toString());
					startActivity(intent3);
					progress.dismiss();		
					finish();		
				break;
			}
		}else{
			showAlert("Network Error!","Please check your network connection",false);
		}
	}
	

	/**
	 * Reports a screen view to analytics on every resume, not just on first creation.
	 */
	@Override
	protected void onResume () {
		super.onResume();
		String username = Commons.getValueFromPreference(getApplicationContext(), "name");
		String screenName = "OverDoseAnalysis: Map";
		MyApplication.getInstance().trackScreenView(screenName,username );
	}
	
	/**
	 * Highlights the Home tab and wires the footer tabs. Home replaces this screen, while Alerts,
	 * Notifications and Shared Alerts open on top of it.
	 */
	private void initializeTabClickEvents() {
		final LinearLayout tabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);

		final Button btnHome = (Button) tabFooter.findViewById(R.id.btn_footer_home);
		btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		Button btnAlert = (Button) tabFooter.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));

		btnAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(intent);
			}
		});

		Button btnNotification = (Button) tabFooter.findViewById(R.id.btn_footer_notification);
		btnNotification.setTextColor(getResources().getColor(R.color.color_black));

		btnNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button btnSharedAlert = (Button) tabFooter.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));

		btnSharedAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Gives the content a bottom margin equal to the footer height so the footer does not cover
	 * it; the cast requires the content view to sit inside a FrameLayout.
	 */
	private void adjustTopLayout() {
		final LinearLayout tabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout homeContent = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver observer = tabFooter.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					// The listener removes itself first, so the margin is applied only once, after
					// the first layout pass.
					tabFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int layoutHeight = tabFooter.getHeight();
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeContent.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, layoutHeight);
					homeContent.setLayoutParams(layoutParams);
				}
			});
		}
	}
	
	/**
	 * Returns true when any network of type WIFI or MOBILE reports connected; other network types
	 * are ignored.
	 */
	public boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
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
	 * Shows a non-cancelable alert. When isFinish is true, OK closes the drawer and finishes this
	 * activity; otherwise OK only dismisses the alert.
	 */
	private void showAlert(String title,String message,final boolean isFinish){
		AlertDialog.Builder alert = new AlertDialog.Builder(OverDoseAnalysisMap.this);    			
		alert.setCancelable(false);    			
		alert.setTitle(title);
		alert.setMessage(message);    			
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {    			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(isFinish){
					if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
						layoutDrawer.closeDrawer(Gravity.LEFT);							  
					}
					finish();
				}
			}
		});    			
		alert.create().show();
	}
	
	/**
	 * An open drawer is closed first; otherwise back goes to HomeActivity. With no network, an
	 * alert appears and the screen stays.
	 */
	@Override
	public void onBackPressed() {
		if(haveNetworkConnection()){
			if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
				layoutDrawer.closeDrawer(Gravity.LEFT);							  
			}else{
				Intent intent=new Intent(OverDoseAnalysisMap.this,HomeActivity.class);
				intent.putExtra("username", l_username);
				intent.putExtra("password", l_password);
				intent.putExtra("token", l_tokenID);				
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}else{
			showAlert("Network Error!","Please check your network connection",false);
		}
	}
	
	
	/**
	 * Shows the progress dialog again for the map setup; onMapReady dismisses it, or it is
	 * dismissed here when the layout has no map fragment.
	 */
	private void showOnMap() {

		progress.show();
		MapFragment mapFragment = getMapFragment();
		if (mapFragment != null) {
			mapFragment.getMapAsync(this);
		} else {
			progress.dismiss();
		}
	}
	
	/**
	 * Returns MapFragment if found in activity. Otherwise, will return null.
	 */
	private MapFragment getMapFragment() {
		FragmentManager fm = getFragmentManager();
		return (MapFragment) fm.findFragmentById(R.id.map);
	}
	
	/**
	 * Clears the markers from any earlier fetch before drawing the current result.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		progress.dismiss();
		googleMap.clear();
		List<Marker> markerList = new ArrayList<Marker>();
		
		ArrayList<OverDoseTableDTO> emergencyList = overDoseMapDTO.getOverDoseList();
		
		// With no incidents, one marker is placed at the server's default coordinates at zoom 15.
		if(emergencyList.size()==0){
			LatLng msg = new LatLng(overDoseMapDTO.getDefaultLatitude(), overDoseMapDTO.getDefaultLongitude());
			googleMap.addMarker(new MarkerOptions().position(msg));
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(msg, 15));
		}else{
			progress.show();
			// After the loop, msg holds the last incident's position, which the single-incident
			// case below uses.
			LatLng msg = null;			
			for(int i=0;i<emergencyList.size();i++){
				OverDoseTableDTO overDoseTableDTO = emergencyList.get(i);			
				double latitude = overDoseTableDTO.getLatitude();
				double longitude = overDoseTableDTO.getLongitude();
				msg = new LatLng(latitude, longitude);				
				Marker incidentMarker = null;
				Bitmap markerBitmap = overDoseTableDTO.getMarkerBitmap();
				// Incidents whose icon download failed get the default marker; the others use
				// their downloaded bitmap.
				if(markerBitmap == null){
					incidentMarker = googleMap.addMarker(new MarkerOptions().position(msg).title("City: "+overDoseTableDTO.getCity()+"\nDate: "+overDoseTableDTO.getDate()+"\nTime: "+overDoseTableDTO.getTime()+"\nIncident ID: "+overDoseTableDTO.getIncidentID()+"\nAddress: "+overDoseTableDTO.getStreetAddress()));
				}else{					
					incidentMarker = googleMap.addMarker(new MarkerOptions().position(msg).title("City: "+overDoseTableDTO.getCity()+"\nDate: "+overDoseTableDTO.getDate()+"\nTime: "+overDoseTableDTO.getTime()+"\nIncident ID: "+overDoseTableDTO.getIncidentID()+"\nAddress: "+overDoseTableDTO.getStreetAddress()).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));				
				}
				// The custom adapter shows the whole multi-line marker title in the info window.
				googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
				markerList.add(incidentMarker);
			}
			
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// The bounds cover every marker, so the camera can fit all incidents on screen.
			for (Marker marker : markerList) {builder.include(marker.getPosition());}
			LatLngBounds bounds = builder.build();	
			
			// A single point gives no area to fit, so one incident is centred at zoom 15; two or
			// more are fitted in a 300 by 300 pixel area with 100 pixels of padding.
			if(emergencyList.size() == 1){
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(msg, 15));
			}else{
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100));
			}
			progress.dismiss();
		}
	}
	
	/**
	 * One view is inflated per adapter and reused for every marker; getInfoWindow returns null, so
	 * the map's default frame wraps getInfoContents.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		private final View myContentsView;

		MyInfoWindowAdapter() {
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
			return null;
		}
	}
	
	/**
	 * Picasso target that sets a marker's icon once the bitmap loads. equals and hashCode delegate
	 * to the marker, so two targets for the same marker compare equal.
	 */
	private static final class PicassoMarker implements Target {
		Marker mMarker;

		PicassoMarker(Marker marker) {
			mMarker = marker;
		}

		@Override
		public int hashCode() {
			return mMarker.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PicassoMarker) {
				Marker marker = ((PicassoMarker) o).mMarker;
				return mMarker.equals(marker);
			} else {
				return false;
			}
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	}
	
	/**
	 * Drawer adapter that reports one view type per row, so rows are never recycled and each
	 * getView inflates a fresh view.
	 */
	public class MyNewAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return sideBarItems.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			return sideBarItems.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			View ll = inflater.inflate(R.layout.rgtnotify, null);
				
			TextView txt =  (TextView) ll.findViewById(R.id.notifytext);

			
			txt.setText(sideBarItems[position]);
			
			return ll;
		}
	}
	
	/**
	 * City list adapter built the same way. Because getViewTypeCount returns the list size,
	 * showCities only opens the dialog when cityList is not empty.
	 */
	public class MyCitiesAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			return cityList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			View ll = inflater.inflate(R.layout.listviewvalue, null);
				
			CheckedTextView txt =  (CheckedTextView)ll.findViewById(R.id.notifytext);

			// A "Select Cities" entry is drawn as a disabled bold header on a dark background, and
			// the APPLY handler also skips it.
			if (cityList.get(position).equalsIgnoreCase("Select Cities")) {
				ll.setEnabled(false);
				ll.setClickable(false);
				ll.setOnClickListener(null);
				ll.setBackgroundColor(Color.parseColor("#121212"));
				ll.setSelected(false);
				if (ll.isSelected()) {
					ll.setSelected(false);
				}
				txt.setClickable(false);
				txt.setTextColor(Color.WHITE);
				txt.setTypeface(null, Typeface.BOLD);
				txt.setTextSize(18);
			}
		// Every row shows its name, including the header row.
		txt.setText(cityList.get(position));
			
			return ll;
		}
	}
}
