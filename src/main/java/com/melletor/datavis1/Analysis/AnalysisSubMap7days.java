/*
 * Shows incident markers on a Google map for one category and sub-category over a chosen period,
 * and sends the user on to sibling bar, table and drill-down screens. onCreate reads the intent
 * extras and the date window, waits five seconds, then runs one of two AsyncTasks. Each task
 * fetches JSON, fills the parallel per-incident lists and rebuilds the filter rows, and its
 * onPostExecute calls initializeMap to place markers and move the camera. Period, filter and
 * navigation choices mostly relaunch an activity with the same extras plus changed values. Static
 * fields such as the token, filter and error flag are shared by all instances.
 */
package com.melletor.datavis1.Analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the chart-switch buttons through onClick and as the item
 * listener for the navigation drawer through onItemClick. Both handlers check connectivity first
 * and show callalert when offline.
 */
public class AnalysisSubMap7days extends Activity  implements OnClickListener,OnItemClickListener{
	public JSONObject obj;
	/**
	 * Set true by either fetch task when the response is exactly the not-authorized JSON, and set
	 * false after a successful parse. initializeMap reads it to choose the login-expired dialog.
	 * Because it is static, it keeps its value across instances until the next fetch changes it,
	 * and a fetch that throws leaves it untouched.
	 */
	public static boolean errorvalue;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Copied from the launching intent in onCreate and forwarded as the token and cities extras on
	 * navigation. Being static, the most recently created instance sets them for every instance.
	 */
	public  static String tokenId,town;
	String user = null;
	public String category = null;
	/**
	 * Period as received in the days extra: either a day count one less than the period length
	 * ("6" for 7 days, "13" for 14 days) or the text "ytd". It is compared with equals throughout,
	 * so it must be non-null before any click, adapter draw or fetch.
	 */
	public String no_of_days = null;
	/**
	 * Days elapsed since 1 January, counting today, computed in onCreate. It is sent as the days
	 * parameter in place of no_of_days when the period is ytd.
	 */
	public String no_of_dayss = null;
	public String appURL = null;
	/**
	 * Login name, password and server address taken from the intent and handed unchanged to the
	 * screens opened from the drawer and chart buttons.
	 */
	public  static String url_MainUrl,url_UserName,url_PassWord,url_Pair;
	public static int url_number;
	private ProgressDialog progress;
	TextView headingText;
	Button barbtn;
	private GoogleMap googleMap;
	public static int number;
	/**
	 * Raw body of the last map response, written by the fetch tasks on their background thread and
	 * compared against the not-authorized text before parsing.
	 */
	public static String jsonString;
	public static Date present_date;
	TextView barvalue,mapvalue,tablevalue;
	ImageButton navibtn, homebtn,filterbtn;
	Button upbtn,mapbtn,tablebtn,idtablebtn,idmapbtn;
    /**
     * Rows of the shift/category filter dialog. onCreate seeds it with the shift heading and three
     * shifts, and each fetch task rebuilds it from REQUEST_CRIMECATEGORY and REQUEST_FILTER.
     * planets1 is copied from it, so an index into one names the same row in the other.
     */
    ArrayList<String> categoryarray = new ArrayList<String>();
	public JSONArray dataArray,inDataArray;
	public HorizontalBarChart mChart1;
	public JSONArray catArray;
	Intent intent1,intent2;
	/**
	 * filter holds query parameters appended verbatim to the fetch URL, for example
	 * "&filter=Theft&shift=2". filtername is the scratch string filterMethod builds that value in.
	 * mapsclicked and mapsdrilldownclicked hold marker extras that choose which fetch onCreate
	 * runs.
	 */
	public static String subCategory,filtername="",filter,crimeCategory,current_Year,current_Year_startday,date_Value,mapsclicked,mapsdrilldownclicked;
	public JSONObject actualytddata;
	public static Date year_Start_Date; 
	/**
	 * Drawer labels. onItemClick looks up planets[position] and branches on the text, so each
	 * label must match its branch string exactly. "Period:" and "Tab:" match no branch and act
	 * only as headings.
	 */
	private String[] planets = new String[] { "Home", "Period:","7 Days","14 Days","21 Days","28 Days","90 Days","YTD", "Tab:", "Part1","Part2","Quality Of Life","Service Calls","DDACTS","Logout" };
	/**
	 * Filter rows the user has ticked. They are carried between relaunches in the selectedlist
	 * extra so that the dialog can check them again.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	public JSONObject inDataObj;
	/**
	 * Rows MyNewAdapter1 renders in the filter dialog. onCreate reads them from the planets1
	 * extra, and each successful fetch replaces them with a copy of categoryarray. filterMethod
	 * shows nothing while this is null or empty.
	 */
	private String[] planets1;
	ArrayList<String> dataArrayList    = new ArrayList<String>();

	/**
	 * Per-marker parallel lists. Index i of latitudeArray, longitudeArray, incidentCount,
	 * incidentId, incidentDate, addressArray, categoryArray and decriptionArray describes one
	 * marker. The fetch tasks append to all eight together, so their sizes stay equal.
	 */
	ArrayList<Double> latitudeArray    = new ArrayList<Double>();
	ArrayList<Double> longitudeArray    = new ArrayList<Double>();
	ArrayList<Integer> incidentCount    = new ArrayList<Integer>();
	
	ArrayList<String> incidentId           = new ArrayList<String>();
	ArrayList<String> incidentDate         = new ArrayList<String>();
	ArrayList<String> addressArray         = new ArrayList<String>();
	ArrayList<String> categoryArray     = new ArrayList<String>();
	ArrayList<String> decriptionArray        = new ArrayList<String>();
	/**
	 * Icon URL and decoded bitmap for each real incident row. They are not filled for the
	 * empty-set placeholder, and iconbitmapArray holds null wherever no icon could be loaded.
	 */
	ArrayList<String> iconArray       = new ArrayList<String>();
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();
	/**
	 * Set when an empty response has no parsable default position. initializeMap then shows the
	 * no-data toast instead of placing markers.
	 */
	private boolean errorData;
	/**
	 * Rows of the category/shift dialog opened from the ID map button, built in IDSMapIsPressed.
	 * idsFilterValues is the array copy that MyIDSAdapter renders and the apply handler indexes by
	 * checked position.
	 */
	private String[] idsFilterValues;
	private ArrayList<String> idsFilterArray = new ArrayList<String>();

	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
	/**
	 * Query fragment for the drill-down screen. The single-space value means nothing usable was
	 * selected, and the apply handler tests for it before launching.
	 */
	private String idsFilter = " ";
	/**
	 * Wires the buttons, reads the intent extras into fields, computes the date window and starts
	 * the delayed fetch. Missing string extras default to empty so that later equals calls and URL
	 * encoding never see null. The map, drawer and progress dialog must exist before the fetch
	 * task's onPostExecute reaches initializeMap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_submap7_days);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton)findViewById(R.id.naviga);
		homebtn = (ImageButton)findViewById(R.id.home);
		filterbtn = (ImageButton)findViewById(R.id.filter);
		// Toggles the left drawer: it closes the drawer when it is open and opens it otherwise.
		navibtn.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View view) {

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new View.OnClickListener() {



			@Override
			public void onClick(View view) {
				// Navigates only when a network is up. CLEAR_TOP removes the activities above an
				// existing HomeActivity in the task, and finish drops this screen.
				if (haveNetworkConnection()) {
					Intent dashboard = new Intent(AnalysisSubMap7days.this, HomeActivity.class);
					dashboard.putExtra("username", url_UserName);
					dashboard.putExtra("password", url_PassWord);
					dashboard.putExtra("mainurl", url_Pair);
					dashboard.putExtra("token",tokenId);

					dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(dashboard);
					finish();
				}else{
					callalert();
				}
			}
		});

		upbtn = (Button)findViewById(R.id.signup);

		// Goes up to the bar-chart level for the same period and sub-category. Category "SC" opens
		// AnalysisBar7Days and any other category opens AnalysisSubBar7Days.
		upbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (haveNetworkConnection()) {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {
							if (category.equals("SC")) {
								Intent intent = new Intent(AnalysisSubMap7days.this, AnalysisBar7Days.class);
								intent.putExtra("username", url_UserName);
								intent.putExtra("password", url_PassWord);
								intent.putExtra("mainurl", url_Pair);
								intent.putExtra("token",tokenId);
								intent.putExtra("days", no_of_days);
								intent.putExtra("cities", town);
								intent.putExtra("category", category);
								intent.putExtra("subcategory", subCategory);
								startActivity(intent);
								progress.dismiss();
								finish();
							} else {
								Intent intent = new Intent(AnalysisSubMap7days.this, AnalysisSubBar7Days.class);
								intent.putExtra("username", url_UserName);
								intent.putExtra("password", url_PassWord);
								intent.putExtra("mainurl", url_Pair);
								intent.putExtra("token",tokenId);
								intent.putExtra("days",no_of_days);
								intent.putExtra("cities", town);
								intent.putExtra("category", category);
								intent.putExtra("subcategory", subCategory);
								startActivity(intent);
								progress.dismiss();
								finish();
							}
						}

					}.start();

					// Closes the drawer while the new screen starts, so it is not left open if the
					// user comes back.
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}else{
					callalert();
				}
			}
		});
		// Created here, after the listeners above. Those listeners touch it only when clicked,
		// which cannot happen before onCreate returns.
		progress = new ProgressDialog(this);
		// Permits network and disk access on the main thread. initializeMap runs from
		// onPostExecute on the main thread and opens icon URLs there when several rows are shown.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) { 
			@Override 
			public View getView(int position, View convertView, ViewGroup parent) { 
				View v = super.getView(position, convertView, parent); 
				TextView tv = (TextView) v.findViewById(android.R.id.text1); 
				if(position == 1) { 
					tv.setClickable(false); 
					tv.setTextColor(Color.GRAY); 
					tv.setTypeface(null, Typeface.BOLD);
					tv.setTextSize(18);

				}
				if(position == 7) { 
					tv.setClickable(false); 
					tv.setTextColor(Color.GRAY); 
					tv.setTextSize(18);
					tv.setTypeface(null, Typeface.BOLD);

				} 
				if(position == 2) { 
					tv.setBackgroundColor(Color.rgb(0, 191, 255)); 
					tv.setTextColor(Color.WHITE); 
					tv.setTextSize(14);

				} 
				return v; 
			}};


			// MyNewAdapter draws the planets labels and highlights the current period, and this
			// activity handles the row clicks in onItemClick.
			listView.setAdapter(new MyNewAdapter());
			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.ic_drawer);


			// Toggles the drawer when the home icon item arrives. It returns false so the event is
			// not reported as consumed.
			drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					if (item != null && item.getItemId() == android.R.id.home) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);


						} else {
							drawerLayout.openDrawer(Gravity.LEFT);

						}
					}
					return false;
				}
			};

			// Any exception while reading extras, parsing dates or finding the map fragment is
			// only logged, and the rest of the setup in this block is skipped.
			try{
				barbtn = (Button)findViewById(R.id.barchart);
				mapbtn = (Button)findViewById(R.id.mapchart);
				tablebtn = (Button)findViewById(R.id.tablechart);
				idtablebtn = (Button)findViewById(R.id.idtablechart);
				idmapbtn = (Button)findViewById(R.id.idmapchart);
				barvalue = (TextView)findViewById(R.id.bartext);
				tablevalue = (TextView)findViewById(R.id.tabletext);
				mapvalue = (TextView)findViewById(R.id.maptext);
				//Listeners
				barbtn.setOnClickListener((OnClickListener) this);
				mapbtn.setOnClickListener((OnClickListener) this);
				tablebtn.setOnClickListener((OnClickListener) this);
				idtablebtn.setOnClickListener((OnClickListener) this);
				idmapbtn.setOnClickListener((OnClickListener) this);

				// Reads every value the fetch URLs and the onward intents need. Extras a caller
				// did not supply come back null and are defaulted below where later code calls
				// equals on them.
				Intent intent = getIntent();
				url_UserName = intent.getStringExtra("username");
				url_PassWord = intent.getStringExtra("password");
				url_Pair = intent.getStringExtra("mainurl");
				tokenId = intent.getStringExtra("token");
				no_of_days = intent.getStringExtra("days");
				town = intent.getStringExtra("cities");
				planets1 = intent.getStringArrayExtra("planets1");
				category = intent.getStringExtra("category");
				if(category==null){
					category = "";
				}
				subCategory = intent.getStringExtra("subcategory");
				if(subCategory==null){
					subCategory = "";
				}
				crimeCategory = intent.getStringExtra("crimecategory");
				if(crimeCategory==null){
					crimeCategory = "";
				}

				mapsclicked = intent.getStringExtra("mapsclicked");
				if(mapsclicked==null){
					mapsclicked = "";
				}
				mapsdrilldownclicked = intent.getStringExtra("mapsdrilldownclicked");
				if(mapsdrilldownclicked==null){
					mapsdrilldownclicked = "";
				}
				Log.i("Devon","mapsdrilldownclicked-Analysissubmaps"+mapsdrilldownclicked);

				filter = intent.getStringExtra("filter");
				if(filter==null){
					filter = "";
				}

				// Restores the ticked filter rows from the previous instance, or starts with an
				// empty list so contains, add and remove work in filterMethod.
				selectedReceivers = (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
				if(selectedReceivers == null){
					selectedReceivers = new ArrayList<CharSequence>();
				}
				// The time-of-day part is dropped below by formatting to yyyy-MM-dd and parsing
				// back. This leaves both dates at local midnight, so the day difference is whole.
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");


				//YTD
				current_Year = sdfyear.format(cal.getTime());
				// For example, on 10 February the start day is that year's "-01-01", and
				// date_Value is that year's "-02-10" and is sent as the date parameter.
				current_Year_startday = current_Year+"-01-01";
				date_Value=sdf.format(cal.getTime());
				present_date = sdf.parse(date_Value);
				year_Start_Date = sdf.parse(current_Year_startday);

				// printDifference gives the days between 1 January and today, and one is added to
				// count today itself. On 10 February the difference is 40, so no_of_dayss is "41";
				// on 1 January the difference is 0, so it is "1".
				no_of_dayss = printDifference(year_Start_Date,present_date);
				no_of_dayss = ""+(Integer.parseInt(no_of_dayss)+1);


				headingText = (TextView)findViewById(R.id.category);
				barbtn = (Button)findViewById(R.id.barchart);
				barbtn.setOnClickListener(this);
				// getMap can return null when the map cannot be created, and then only a toast is
				// shown.
				if (googleMap == null) {
					googleMap = ((MapFragment) getFragmentManager()
							.findFragmentById(R.id.map)).getMap();
					if (googleMap == null) {
						Toast.makeText(getApplicationContext(),
								"Sorry! unable to create maps", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Default filter rows so the filter button's non-empty check passes before a fetch
				// finishes. filterMethod still needs planets1, which comes from the extra or a
				// completed fetch.
				categoryarray.add("Select Shift:");
				categoryarray.add("Shift1");
				categoryarray.add("Shift2");
				categoryarray.add("Shift3");

				// Non-cancelable spinner that stays up through the five-second wait and the fetch.
				// initializeMap dismisses it.
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				new Thread() {
					@Override
					public void run() {
						try {
							// The fetch starts only after a fixed five-second pause on this
							// thread.
							sleep(5000);
						}
						catch (Exception e) {
							e.printStackTrace();
						}


						// The "mapsclicked" extra selects mapschartregisterInBackground, whose
						// request omits the crimecategory parameter, and any other value runs
						// registerInBackground. A "mapsdrilldownclicked" extra then starts one
						// more registerInBackground, and both tasks append to the same marker
						// lists.
						if(mapsclicked.equals("mapsclicked")){
							Log.i("Devon mapsclicked",mapsclicked);
							mapschartregisterInBackground();
						}
						else{
							registerInBackground();
						}
						if(mapsdrilldownclicked.equals("mapsdrilldownclicked")){
							Log.i("Devon mapsdrilldownclicked",mapsdrilldownclicked);
							registerInBackground();
						}
					}
				}.start();
				
				// Opens the shift/category filter dialog while categoryarray has rows; otherwise
				// it only prints the list.
				filterbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (categoryarray!=null && !categoryarray.isEmpty()) {
							filterMethod();
						}else {
							System.out.println("The full category list is"+categoryarray);
						}
					}
				});
			}catch(Exception e ){
				e.printStackTrace();
			}

	}


	/**
	 * Handles the action-bar home item by toggling the drawer. It returns false for every item, so
	 * the selection is not marked as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		return false;
	}
	/**
	 * Returns the whole days from startDate to endDate as a decimal string, truncated toward zero.
	 * Example: from 2000-01-01 00:00 to 2000-01-10 00:00 the difference is 777,600,000 ms, and
	 * dividing by 86,400,000 gives "9". The time zone's offsets are added, so a daylight-saving
	 * change inside the range does not lower the count by one.
	 */
	public static String printDifference(Date startDate, Date endDate) {

		//milliseconds
		long different = endDate.getTime() - startDate.getTime()
				+ TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Integer division truncates, so 23 hours give 0 days.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		return elapsedDays+"";

	}

	/**
	 * When online, Back first closes an open drawer. A second press opens AnalysisSubBar7Days for
	 * the same period, category and sub-category and finishes this screen.
	 */
	@Override
	public void onBackPressed() {
		if (haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}  else {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Log.i("VMA", "Map Value selected " + category + " ");
						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);

						startActivity(intent);
						progress.dismiss();
						finish();
					}

				}.start();
			}
		}else{
			callalert();
		}
	}
	@Override

	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		if (haveNetworkConnection()) {
			// Logout removes the loginTest preference and returns to LoginActivity with CLEAR_TOP,
			// so the activities above it are dropped.
			if(planets[position].equals("Logout")){
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
				finish();
			}
			else if(planets[position].equals("Home")){
				// Home passes the login values and token so HomeActivity can continue with the
				// same session.
				Intent intent = new Intent(this, HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token",tokenId);

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
				finish();

			}
			else if(planets[position].equals("7 Days")){
				// If the current period is already 7 days, only a toast is shown. Otherwise this
				// activity relaunches with days "6", the filter text cleared and the ticked rows
				// kept in selectedlist. The 14-, 21-, 28- and 90-day entries below follow the same
				// pattern with "13", "20", "27" and "89".
				if(no_of_days.equals("6"))
				{
					Toast.makeText(this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
				}
				else
				{

					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", "6");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", "");
							intent.putExtra("selectedlist", selectedReceivers);

							startActivity(intent);
							progress.dismiss();
							finish();
						}

					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}
			}
			else if(planets[position].equals("14 Days")){
				if(no_of_days.equals("13"))
					Toast.makeText(this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
				else
				{
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {


							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", "13");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", "");
							intent.putExtra("selectedlist", selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}

					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}
			}
			else if(planets[position].equals("21 Days")){
				if(no_of_days.equals("20"))
					Toast.makeText(this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
				else
				{
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {


							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", "20");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", "");
							intent.putExtra("selectedlist", selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}

					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}
			}
			else if(planets[position].equals("28 Days")){
				if(no_of_days.equals("27"))
					Toast.makeText(this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
				else
				{
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {


							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", "27");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", "");
							intent.putExtra("selectedlist", selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}

					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}
			}
			else if(planets[position].equals("90 Days")){
				if(no_of_days.equals("89"))
					Toast.makeText(this, "You are in 90 Days chart", Toast.LENGTH_SHORT).show();
				else
				{
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						@Override
						public void run() {


							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", "89");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", "");
							intent.putExtra("selectedlist", selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}

					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);



					}
				}
			}
			else if(planets[position].equals("YTD")){
				// Unlike the fixed periods, YTD has no already-here check and relaunches even in
				// ytd mode. This thread finishes without dismissing the spinner.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					@Override
					public void run() {

						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						// YTD relaunches with "ytd", so this entry switches to year-to-date.
						intent.putExtra("days", "ytd");
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);
						intent.putExtra("crimecategory", crimeCategory);
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();

					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
			}

			else if(planets[position].equals("Part1")){


				// The top-level category entries open AnalysisMap7days with a fixed category code
				// (Part1, Part2, QOL or SC) and the current period. No sub-category is passed, so
				// the user leaves this sub-category map.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "Part1");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();
					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
			} else if(planets[position].equals("Part2")){


				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "Part2");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();
					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
			}					else if(planets[position].equals("Quality Of Life")){


				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "QOL");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();
					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}
			}
			else if(planets[position].equals("Service Calls")){


				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "SC");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();
					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if(planets[position].equals("DDACTS")){

				// DDACTS opens IdDdcatsMap7Days with an empty category and the current period.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,IdDdcatsMap7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);

						startActivity(intent);
						finish();
					}

				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);



				}
			}

		}else{
			callalert();
		}


	}
	/**
	 * Draws the drawer rows. getItemViewType returns the position and getViewTypeCount the label
	 * count, so each row has its own type, and getView inflates a fresh row on every call instead
	 * of reusing convertView.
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
		public int getViewTypeCount() {
			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater n = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view=n.inflate(R.layout.rgtnotify, null);
			TextView   textView = (TextView)view.findViewById(R.id.notifytext);
			String dir = planets[position];
			// Heading labels are drawn bold and larger. The "Towns:" check matches nothing in
			// planets.
			if(dir.equals("Period:")){
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			if(dir.equals("Towns:")){
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);

			}
			if(dir.equals("Tab:")){
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}

			// Highlights the period row that matches no_of_days. The pairs checked are "6" with 7
			// Days, "13" with 14 Days, "20" with 21 Days, "27" with 28 Days, and "ytd" with YTD.
			if(no_of_days.equals("6")&& dir.equals("7 Days")){
				textView.setBackgroundColor(Color.rgb(0, 191, 255)); 
				textView.setTextColor(Color.WHITE); 
				view.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("13")&& dir.equals("14 Days")){
				textView.setBackgroundColor(Color.rgb(0, 191, 255)); 
				textView.setTextColor(Color.WHITE); 
				view.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("20")&& dir.equals("21 Days")){
				textView.setBackgroundColor(Color.rgb(0, 191, 255)); 
				textView.setTextColor(Color.WHITE); 
				view.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("27")&& dir.equals("28 Days")){
				textView.setBackgroundColor(Color.rgb(0, 191, 255)); 
				textView.setTextColor(Color.WHITE); 
				view.setBackgroundColor(Color.rgb(0, 191, 255));
			}


			if(no_of_days.equals("ytd")&& dir.equals("YTD")){
				textView.setBackgroundColor(Color.rgb(0, 191, 255)); 
				textView.setTextColor(Color.WHITE); 
				view.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			textView.setText(planets[position]);
			return view;
		}
	}
	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			// mapchart is registered as a listener in onCreate but has no case here, so pressing
			// it on this screen falls through the switch with no effect.
			switch(v.getId()){

			// Switches to the sub-category bar chart with the same period, category, sub-category
			// and crime category. The filter is not passed.
			case R.id.barchart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					@Override
					public void run() {

						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);
						intent.putExtra("crimecategory", crimeCategory);
						startActivity(intent);
						finish();
					}

				}.start();
				break;	

			// Fetches the ID category list first; the dialog opens only after that request
			// succeeds.
			case R.id.idmapchart:
				IDSMapIsPressed();
				break;

			// Opens the ID table for the current selection and passes the filter as empty and the
			// ticked rows in selectedlist.
			case R.id.idtablechart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(AnalysisSubMap7days.this,IdTable7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);
						intent.putExtra("crimecategory", crimeCategory);
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist", selectedReceivers);
						startActivity(intent);
						progress.dismiss();
						finish();
					}

				}.start();
				break;

			// Opens the sub-category table with the same period and category values.
			case R.id.tablechart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					@Override
					public void run() {

						Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubTable7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);
						intent.putExtra("crimecategory", crimeCategory);
						startActivity(intent);
						progress.dismiss();
						finish();

					}

				}.start();

				break;

			}
		}else{
			callalert();
		}

	}


	@Override 
	protected void onRestart() { 
		super.onRestart(); 

	}

	/**
	 * Shows the spinner, requests the ID categories for the current period and category on a
	 * background thread, and builds the dialog rows from them. On success onPostExecute opens
	 * showFilterFirst; on failure it shows a toast. The list is cleared first so repeated presses
	 * do not stack rows.
	 */
	private void IDSMapIsPressed() {

		progress.show();
		idsFilterArray.clear();

		new AsyncTask<Void, Void, String>() {
			@SuppressWarnings("deprecation")
			@Override
			protected String doInBackground(Void... params) {
				String error = null;

				try {

					String jsonString;
					// In ytd mode the days parameter is the elapsed-day count no_of_dayss, not the
					// text "ytd".
					if(no_of_days.equals("ytd")){
						jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/idscategories?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value  + "&days=" + no_of_dayss+"&category="+URLEncoder.encode(category, "UTF-8"));
					}else{
						jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/idscategories?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value  + "&days=" + no_of_days+"&category="+URLEncoder.encode(category, "UTF-8"));
					}
					JSONObject jsonObj = new JSONObject(jsonString);
					System.out.println("The jsonObj is"+jsonObj);
					JSONArray catArray = null;
					try {
						catArray = jsonObj.getJSONArray("CATEGORIES");
						int cateLen = catArray.length();

						// The "Select Category:" heading is added only when the response lists at
						// least one category, and empty entries are skipped.
						if (cateLen > 0) {
							idsFilterArray.add("Select Category:");
							for (int z = 0; z < cateLen; z++) {
								String objt = catArray.get(z).toString();
								if (!objt.equals("")) {

									idsFilterArray.add(objt);
								}
							}
						}
					}
					catch (Exception e) {

					}
					// The shift rows are added even when CATEGORIES is missing or unparsable,
					// because that exception is swallowed above; the dialog then offers shifts
					// only. Example rows: "Select Category:", two categories, "Select Shift:",
					// Shift1, Shift2, Shift3.
					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");
					// Copies the rows to an array so the adapter and the apply handler index the
					// same contents.
					idsFilterValues = new String[idsFilterArray.size()];
					for (int k = 0; k < idsFilterArray.size(); k++) {
						idsFilterValues[k] = idsFilterArray.get(k).toString();

					}


				} catch (Exception e) {
					// Only whether error is null matters to onPostExecute; the text itself is not
					// shown.
					error ="Error :" + e.getMessage();
				}
				return error;

			}

			// Runs on the main thread, so it can dismiss the spinner and build the dialog.
			protected void onPostExecute(String error) {
				progress.dismiss();
				if(error==null){
					showFilterFirst();
				}
				else{
					Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!",
							Toast.LENGTH_SHORT).show();
				}


			}

		}.execute(null, null, null);


	}

	/**
	 * Builds the ID filter dialog from idsFilterValues in multiple-choice mode and re-checks the
	 * earlier selection. APPLY turns the selection into idsFilter and opens
	 * IdSubMapdrilldown7Days. Clear All and Cancel only close the dialog.
	 */
	private void showFilterFirst() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);



		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = (View) inflater.inflate(R.layout.custom, null);
			builder.setView(convertView);
			builder.setTitle("Filter");
			final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			lv.setAdapter(new MyIDSAdapter());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Row 0 is always a heading, and it is left unchecked in every branch.
			lv.setItemChecked(0, false);

			if (lv.isItemChecked(0) == true) {
				lv.setItemChecked(0, false);

			} else {
				lv.setItemChecked(0, false);

			}
			// Matches each remembered selection by text against idsFilterArray. The index found is
			// also valid for the list, because idsFilterValues is a copy of idsFilterArray.
			if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {

				for (int i = 0; i < idsSelectedReceivers.size(); i++) {
					for (int j = 0; j < idsFilterArray.size(); j++) {
						if ((idsSelectedReceivers.get(i)).equals(idsFilterArray.get(j))) {
							lv.setItemChecked(j, true);
						}
					}
				}
			}


			builder.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (haveNetworkConnection()) {
						// The sparse array holds every position that was toggled, with a false
						// value for rows that were unchecked again.
						SparseBooleanArray checked = lv.getCheckedItemPositions();
						String getCheckedValue = null;

						for (int z = 0; z < checked.size(); z++) {

							int position = checked.keyAt(z);

							getCheckedValue = idsFilterValues[position];

							// Heading rows are ignored, so they never enter the selection.
							if (!getCheckedValue.equalsIgnoreCase("Select Shift:") && !getCheckedValue.equalsIgnoreCase("Select Category:")) {
								// A checked row is added to the selection. A row that was
								// unchecked again (still present in the sparse array with false)
								// is removed. A row already selected is not added twice.
								if (checked.valueAt(z)) {
									if (!idsSelectedReceivers.contains(idsFilterValues[position]))
										idsSelectedReceivers.add(idsFilterValues[position]);
								} else
									idsSelectedReceivers.remove(idsFilterValues[position]);
							}
						}

						// Builds the fragment in selection order. For example, the selections
						// "Theft" and "Shift3" give "&filter=Theft&shift=3". Each selection adds
						// at most one part because the inner loop breaks at its matching row, and
						// a selection that is no longer in idsFilterArray adds nothing.
						if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {
							idsFilter = "";
							try {
								for (int k = 0; k < idsSelectedReceivers.size(); k++) {
                                                        
									for (int l = 0; l < idsFilterArray.size(); l++) {
										if (idsSelectedReceivers.get(k).toString().equals(idsFilterArray.get(l))) {
											if(idsSelectedReceivers.get(k).toString().equals("Shift1")){
												idsFilter = idsFilter + "&shift=1";
												break;
											}else  if(idsSelectedReceivers.get(k).toString().equals("Shift2")){
												idsFilter = idsFilter + "&shift=2" ;
												break;
											}else  if(idsSelectedReceivers.get(k).toString().equals("Shift3")){
												idsFilter = idsFilter + "&shift=3" ;
												break;
											}
											else  if(idsSelectedReceivers.get(k).toString().equals("Shift1") || idsSelectedReceivers.get(k).toString().equals("Shift2") || idsSelectedReceivers.get(k).toString().equals("Shift3") ){

											}else {
												idsFilter = idsFilter + "&filter=" + URLEncoder.encode(idsSelectedReceivers.get(k).toString(), "UTF-8");
												break;
											}
										}
									}
								}
								// If no selection matched a current row, the single-space
								// placeholder is restored.
								if(idsFilter == null || idsFilter.isEmpty()){
									idsFilter = " ";
								}
							} catch (Exception e) {
							
								dialog.dismiss();

							}

						}

						// This compares by reference against the placeholder literal. A fragment
						// built above is a new string, so only the untouched placeholder matches
						// here.
						if (idsFilter == " ") {
							Toast.makeText(AnalysisSubMap7days.this, "Please Select a category and Apply", Toast.LENGTH_LONG).show();
						}
						else {

							Log.i("Devon","Analysissubmap-category"+category);
							Intent intent;

								// The drill-down screen gets the "mapsclicked" marker, the built
								// fragment as its filter and the ID selection as selectedlist.
								intent = new Intent(AnalysisSubMap7days.this,IdSubMapdrilldown7Days.class);			
							
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities", town);
							intent.putExtra("category", category);										
							intent.putExtra("subcategory", subCategory);
							intent.putExtra("crimecategory", crimeCategory);
							intent.putExtra("filter", idsFilter);
							intent.putExtra("mapsclicked", "mapsclicked");
							intent.putExtra("selectedlist", idsSelectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();
						}
					}else{
						callalert();
					}
				}
			});

			// Clears the ID selection and the fragment and closes the dialog without starting any
			// screen.
			builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					idsSelectedReceivers.clear();
					idsFilter = " ";
					dialog.dismiss();
				}
			});

			
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders idsFilterValues for the ID filter dialog. It uses one view type per row, like
	 * MyNewAdapter, and inflates a new row each time.
	 */
	public class MyIDSAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return idsFilterValues.length;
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
		public int getViewTypeCount() {
			return idsFilterValues.length;
		}
		@Override
		public int getItemViewType(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			CheckedTextView textView;
			LayoutInflater n = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = n.inflate(R.layout.listviewvalue, null);
			textView = (CheckedTextView) view.findViewById(R.id.notifytext);
			String dir = idsFilterValues[position];
			// Heading rows are drawn disabled on a dark background with bold white text. The apply
			// handler also skips them by text.
			if (dir.equalsIgnoreCase("Select Shift:")){
				view.setEnabled(false);
				view.setClickable(false);
				view.setOnClickListener(null);
				view.setBackgroundColor(Color.parseColor("#121212"));
				view.setSelected(false);
				if(view.isSelected()){
					view.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			if (dir.equalsIgnoreCase("Select Category:")){
				view.setEnabled(false);
				view.setClickable(false);
				view.setOnClickListener(null);
				view.setBackgroundColor(Color.parseColor("#121212"));
				view.setSelected(false);
				if(view.isSelected()){
					view.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}

			textView.setText(idsFilterValues[position]);
			return view;
		}
	} 
	/**
	 * Returns true when any network the ConnectivityManager reports with type name WIFI or MOBILE
	 * is connected. Connections of other types do not count.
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
	 * Shows a "No Internet" dialog. Its OK button shows the spinner for ten seconds from a
	 * background thread and then dismisses it, and it retries nothing.
	 */
	public void callalert(){

		AlertDialog alertDialog = new AlertDialog.Builder(AnalysisSubMap7days.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {


					@Override
					public void run() {
						try {
							sleep(10000);
						}
						catch (Exception e) {

						}
						progress.dismiss();
					}

				}.start();
			}
		});
		alertDialog.show();
	}



	/**
	 * Called from each fetch task's onPostExecute. It dismisses the spinner, then shows the login
	 * dialog when errorvalue is set, the no-data toast when errorData is set, and otherwise one
	 * marker per stored row with the camera fitted to them.
	 */
	private void initializeMap() {

		progress.dismiss();
		try {
			// The OK button clears loginTest and returns to LoginActivity. CANCEL only closes the
			// dialog and leaves this screen without markers.
			if (errorvalue) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						Intent intent = new Intent(AnalysisSubMap7days.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);

						}
						finish();

					}
				});

				builder.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();


							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}else if (errorData) {
                                           
                             
				// errorData is set only when an empty response also lacked a usable default
				// latitude or longitude.
				Toast.makeText(getApplicationContext(),
						"No data found. Map data is available for Current category only.",
						Toast.LENGTH_LONG).show();
			}
			else {

				// Collects the markers so their positions can form the camera bounds below.
				List<Marker> mMarkers = new ArrayList<Marker>();


				LatLng latLng = null; 
				// One stored row is either a single incident or the empty-set placeholder.
				// equalsIgnoreCase matches the "Empty_Set" text the fetch tasks add.
				if(dataArrayList.size() == 1){
					latLng = new LatLng( latitudeArray.get(0),longitudeArray.get(0));
					if(!dataArrayList.get(0).equalsIgnoreCase("Empty_set")){
						for (int i = 0; i < dataArrayList.size(); i++) {
							
							// Uses the bitmap decoded during the fetch, and falls back to the
							// default marker icon when it is null.
							Bitmap bmp= iconbitmapArray.get(i);	
							if(bmp == null || bmp.equals("") || bmp.equals("null") || bmp.equals(null)){
								Marker test=googleMap.addMarker(new MarkerOptions()
								.position(new LatLng(	latitudeArray.get(i),longitudeArray.get(i)))					 
								.title("INCIDENT COUNT: "+String.valueOf(incidentCount.get(i)) + "\nINCIDENT ID: "+incidentId.get(i)  + "\nINCIDENT DATE: "+incidentDate.get(i) +  "\nADDRESS: "+addressArray.get(i) + "\nCATEGORY: "+categoryArray.get(i) + "\nDESCRIPTION: "+decriptionArray.get(i)));
								// The map keeps a single info window adapter, so setting it for
								// each marker just replaces it with an equivalent one.
								googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
								mMarkers.add(test);
							}else{
								Marker test=googleMap.addMarker(new MarkerOptions()
								.position(new LatLng(	latitudeArray.get(i),longitudeArray.get(i)))					 
								.title("INCIDENT COUNT: "+String.valueOf(incidentCount.get(i)) + "\nINCIDENT ID: "+incidentId.get(i)  + "\nINCIDENT DATE: "+incidentDate.get(i) +  "\nADDRESS: "+addressArray.get(i) + "\nCATEGORY: "+categoryArray.get(i) + "\nDESCRIPTION: "+decriptionArray.get(i))
								.icon(BitmapDescriptorFactory.fromBitmap(bmp)));
								googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
								mMarkers.add(test);
							}
						}
					}else{
						// The placeholder gets a plain marker with no title at the response's
						// default position, so nothing opens in its info window.
						Marker test=googleMap.addMarker(new MarkerOptions()
						.position(latLng));
						mMarkers.add(test);
					}
				}else{
					// With several rows, each icon is downloaded again from iconArray on this main
					// thread instead of using iconbitmapArray. A failed download leaves immBitmap
					// null and gives the default marker.
					for (int i = 0; i < dataArrayList.size(); i++) {
						
						Bitmap immBitmap = null;
						try {
							URL img_value = new URL(iconArray.get(i));
							immBitmap = BitmapFactory.decodeStream(img_value.openConnection().getInputStream());	
						} catch (Exception e) {
						}
						if(immBitmap == null){
							Marker test=googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(i),longitudeArray.get(i)))					 
							.title("INCIDENT COUNT: "+String.valueOf(incidentCount.get(i)) + "\nINCIDENT ID: "+incidentId.get(i)  + "\nINCIDENT DATE: "+incidentDate.get(i) +  "\nADDRESS: "+addressArray.get(i) + "\nCATEGORY: "+categoryArray.get(i) + "\nDESCRIPTION: "+decriptionArray.get(i)));
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							mMarkers.add(test);
						}else{
							Marker test=googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(i),longitudeArray.get(i)))					 
							.title("INCIDENT COUNT: "+String.valueOf(incidentCount.get(i)) + "\nINCIDENT ID: "+incidentId.get(i)  + "\nINCIDENT DATE: "+incidentDate.get(i) +  "\nADDRESS: "+addressArray.get(i) + "\nCATEGORY: "+categoryArray.get(i) + "\nDESCRIPTION: "+decriptionArray.get(i))
							.icon(BitmapDescriptorFactory.fromBitmap(immBitmap)));
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							mMarkers.add(test);
						}
					}
				}

				// If no marker was added, build() throws and the catch below only logs the
				// exception.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : mMarkers) {
					builder.include(marker.getPosition());
				}
				LatLngBounds bounds = builder.build();
				Log.i("Devon","bounds"+bounds);
				Log.i("Devon","dataArrayList.size"+dataArrayList.size());
				CameraUpdate cu = null;
				// A single row zooms to level 15 on its own position. Several rows fit every
				// marker into a 300 by 300 pixel area with 100 pixels of padding.
				if(dataArrayList.size() == 1){
					cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);
					googleMap.animateCamera(cu);
				}else{
					cu = CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100);
					googleMap.animateCamera(cu);
				}

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the sub-map data without a crimecategory parameter, on a background thread. It
	 * appends the rows to the marker lists and rebuilds the filter rows, then runs initializeMap
	 * on the main thread. It always returns an empty string, so failures show only through
	 * errorvalue, errorData or the list contents.
	 */
	private void mapschartregisterInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				JSONObject objt;
				try {
					// filter is appended without encoding because filterMethod already URL-encodes
					// each value when it builds the fragment.
					if(no_of_days.equals("ytd")){
					jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMaps?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_dayss+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+ filter);
					}else{
					jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMaps?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_days+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+ filter);
					}
					// Only this exact response text counts as the not-authorized case; any other
					// error body goes on to the JSON parse.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					}

					else {
						
						objt = new JSONObject(jsonString);

						// getJSONArray and getString throw when a key is missing. The outer catch
						// then only logs, and initializeMap runs with whatever the lists already
						// hold.
						JSONArray dataArray = objt.getJSONArray("DATA");
						String request_crimecategory = objt.getString("REQUEST_CRIMECATEGORY");
						String request_filter = objt.getString("REQUEST_FILTER");
						int compliancesLen = dataArray.length();

						// An empty DATA array still yields one placeholder row at
						// DEFAULTLATITUDE/DEFAULTLONGITUDE, with count 0 and "-" for the text
						// fields. Without it the map would have no marker to centre on.
						if(compliancesLen == 0){
							try{
								dataArrayList.add("Empty_Set");
								Double latitude         = Double.parseDouble(objt.getString("DEFAULTLATITUDE"));
								Double longitude        = Double.parseDouble(objt.getString("DEFAULTLONGITUDE"));

								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(0);

								incidentId.add("-");
								incidentDate.add("-");
								addressArray.add("-");
								categoryArray.add(category);
								decriptionArray.add("-");
							}catch(Exception e){
								errorData = true;
							}
						}
						
						// Rows are stored as JSON text and parsed again in the loop below.
						for (int i = 0; i < compliancesLen; i++){			

							dataArrayList.add(dataArray.get(i).toString()); 


						}

						String icon;
						// A per-response cache from icon URL to decoded bitmap, so each distinct
						// URL is downloaded once. Failed downloads are stored as null, and
						// containsKey is true for them too, so they are not retried within this
						// response.
						HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
						iconbitmapArray.clear();
						bitmapList.clear();

						if(compliancesLen > 0){
							// Starts at index 0 and parses every stored row, so dataArrayList is
							// expected to hold only this response's rows.
							for(int s=0 ;s<dataArrayList.size() ; s++){

								JSONObject allInfoList = new JSONObject(dataArrayList.get(s));

								Double latitude = Double.parseDouble(allInfoList.getString("LATITUDE"));

								Double longitude = Double.parseDouble(allInfoList.getString("LONGITUDE"));

								int IncidentCountInt = allInfoList.getInt("INCIDENTCOUNT");

								String IncidentId = allInfoList.getString("INCIDENTID");

								String IncidentDate = allInfoList.getString("INCIDENTDATE");

								String address = allInfoList.getString("ADDRESS");

								String category = allInfoList.getString("CATEGORY");

								String incident_Description = allInfoList.getString("DESCRIPTION");

								icon = allInfoList.getString("ICON");
						
								Bitmap immBitmap = null;
								// Missing icons become the empty string, which maps to a null
								// bitmap in the cache. Spaces are replaced with %20 because URL
								// does not encode them.
								if(icon == null || icon.equals("") || icon.equals("null") || icon.equals(null)){
									icon = "";
								}else{
									icon = icon.replace(" ", "%20");
								}

								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(IncidentCountInt);
								incidentId.add(IncidentId);
								incidentDate.add(IncidentDate);
								addressArray.add(address);
								categoryArray.add(category);
								decriptionArray.add(incident_Description);

								iconArray.add(icon);
                                        
								if(bitmapList.containsKey(icon)){
									Bitmap immBitmaps = bitmapList.get(icon);
									if(immBitmaps == null || immBitmaps.equals("") || immBitmaps.equals("null") || immBitmaps.equals(null)){
										iconbitmapArray.add(null);
									}else{
										iconbitmapArray.add(immBitmaps);
									}
								}else{
								
									if(icon == null || icon.equals("") || icon.equals("null") || icon.equals(null)){
										immBitmap = null;
									}else{
										try {

											URL img_value = new URL(icon);

											immBitmap = BitmapFactory.decodeStream(img_value.openConnection().getInputStream());

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if(immBitmap == null || immBitmap.equals("") || immBitmap.equals("null") || immBitmap.equals(null)){
										iconbitmapArray.add(immBitmap);
									}else{
										iconbitmapArray.add(immBitmap);
									}
									bitmapList.put(icon, immBitmap);
								}
							}
						}

                       // Rebuilds the filter rows from what the server says was applied. With
                       // neither value set, there are four shift rows. With only
                       // REQUEST_CRIMECATEGORY set, a category heading and that category come
                       // first, making six rows. With only REQUEST_FILTER set, the filter value
                       // takes that place. When both are set, no branch adds rows, so the list
                       // stays empty.
                       categoryarray.clear();
						if((request_crimecategory==null || request_crimecategory=="" || request_crimecategory.isEmpty()) && (request_filter==null || request_filter=="" || request_filter.isEmpty())){
						Log.i("Devon","categoryarray-else-maps");
						categoryarray.clear();		
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");	
						}
						else if(request_crimecategory!=null && request_crimecategory!="" && !request_crimecategory.isEmpty()){
							if(request_filter==null || request_filter=="" || request_filter.isEmpty()){
							Log.i("Devon","categoryarray-else if-maps");
							categoryarray.clear();
							categoryarray.add("Select Category:");
							categoryarray.add(request_crimecategory);
							categoryarray.add("Select Shift:");
							categoryarray.add("Shift1");
							categoryarray.add("Shift2");
							categoryarray.add("Shift3");	
							}
						}
						else{
							Log.i("Devon","categoryarray-if-maps");
							categoryarray.clear();
							categoryarray.add("Select Category:");
							categoryarray.add(request_filter);
							categoryarray.add("Select Shift:");
							categoryarray.add("Shift1");
							categoryarray.add("Shift2");
							categoryarray.add("Shift3");	
						} 
						// planets1 becomes a copy of categoryarray, so filterMethod can index
						// either list by the same position.
						planets1 = new String[categoryarray.size()];
						Log.i("Devon","categoryarray-size"+categoryarray.size());
						for(int i = 0; i < categoryarray.size();i++){
							planets1[i] = categoryarray.get(i).toString();
							Log.i("Devon","planets1-register"+planets1[i]);
						}
						// Reached only after a full parse, so a later failure in another fetch
						// does not reset it.
						errorvalue = false;
					}
				} catch (IOException e) { 

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return "";
			}

			// Runs on the main thread after doInBackground finishes, whether or not it succeeded.
			protected void onPostExecute(String msg) {
				initializeMap();

			}

		}.execute(null, null, null);
	}

	/**
	 * Same flow as mapschartregisterInBackground, but the category decides the request. "SC" calls
	 * the sub-map request, any other category calls the drill-down request, and crimecategory is
	 * sent in every case except SC with ytd. This task can run after another one has already
	 * appended rows to the same lists.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				JSONObject objt;
				try {					
					if (category.equals("SC")) {
						if(no_of_days.equals("ytd")){
							jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMaps?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_dayss+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+ filter);

						}else{
							jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMaps?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_days+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+"&crimecategory="+URLEncoder.encode(crimeCategory, "UTF-8")+ filter);
						}
					}
					else {
						if(no_of_days.equals("ytd")){
							jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMapsDrillDown?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_dayss+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+"&crimecategory="+URLEncoder.encode(crimeCategory, "UTF-8")+ filter);

						}else{
							jsonString = Commons.callURL("https://platform.crime-dash.example:8443/dashapi/v1/crimeanalysis/subMapsDrillDown?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_days+"&category="+URLEncoder.encode(category, "UTF-8")+"&subcategory="+URLEncoder.encode(subCategory, "UTF-8")+"&crimecategory="+URLEncoder.encode(crimeCategory, "UTF-8")+ filter);
						}
					}

					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					}

					else {
						objt = new JSONObject(jsonString);

						JSONArray dataArray = objt.getJSONArray("DATA");
						String request_crimecategory = objt.getString("REQUEST_CRIMECATEGORY");
						String request_filter = objt.getString("REQUEST_FILTER");
						int compliancesLen = dataArray.length();

						if(compliancesLen == 0){
							try{
								dataArrayList.add("Empty_Set");
								Double latitude         = Double.parseDouble(objt.getString("DEFAULTLATITUDE"));
								Double longitude        = Double.parseDouble(objt.getString("DEFAULTLONGITUDE"));

								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(0);

								incidentId.add("-");
								incidentDate.add("-");
								addressArray.add("-");
								categoryArray.add(category);
								decriptionArray.add("-");
							}catch(Exception e){
								errorData = true;
							}
						}
						for (int i = 0; i < compliancesLen; i++){			

							dataArrayList.add(dataArray.get(i).toString()); 


						}

						String icon;
						HashMap<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
						iconbitmapArray.clear();
						bitmapList.clear();

						if(compliancesLen > 0){
							// Starts at size minus compliancesLen, so only the rows this call
							// appended are parsed. For example, with 1 earlier row and 3 new rows
							// the loop covers indexes 1 to 3.
							for(int s=dataArrayList.size()-compliancesLen ;s<dataArrayList.size() ; s++){

								JSONObject allInfoList = new JSONObject(dataArrayList.get(s));

								Double latitude = Double.parseDouble(allInfoList.getString("LATITUDE"));

								Double longitude = Double.parseDouble(allInfoList.getString("LONGITUDE"));

								int IncidentCountInt = allInfoList.getInt("INCIDENTCOUNT");

								String IncidentId = allInfoList.getString("INCIDENTID");

								String IncidentDate = allInfoList.getString("INCIDENTDATE");

								String address = allInfoList.getString("ADDRESS");

								String category = allInfoList.getString("CATEGORY");

								String incident_Description = allInfoList.getString("DESCRIPTION");

								icon = allInfoList.getString("ICON");
								Log.i("Devon","icon1"+icon);
								Bitmap immBitmap = null;
								if(icon == null || icon.equals("") || icon.equals("null") || icon.equals(null)){
									icon = "";
								}else{
									icon = icon.replace(" ", "%20");
									Log.i("Devon","icon"+icon);
								}

								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(IncidentCountInt);
								incidentId.add(IncidentId);
								incidentDate.add(IncidentDate);
								addressArray.add(address);
								categoryArray.add(category);
								decriptionArray.add(incident_Description);

								iconArray.add(icon);

								if(bitmapList.containsKey(icon)){
									Log.i("Devon","bitmapList-if"+bitmapList);
									Bitmap immBitmaps = bitmapList.get(icon);
									if(immBitmaps == null || immBitmaps.equals("") || immBitmaps.equals("null") || immBitmaps.equals(null)){
										iconbitmapArray.add(null);
									}else{
										iconbitmapArray.add(immBitmaps);
										Log.i("Devon","iconbitmapArray-service"+iconbitmapArray);
									}
								}else{
									Log.i("Devon","bitmapList-else"+bitmapList);
									if(icon == null || icon.equals("") || icon.equals("null") || icon.equals(null)){
										immBitmap = null;
									}else{
										try {
                                                                        
											URL img_value = new URL(icon);
											Log.i("Devon","url"+img_value);
											immBitmap = BitmapFactory.decodeStream(img_value.openConnection().getInputStream());	
										

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if(immBitmap == null || immBitmap.equals("") || immBitmap.equals("null") || immBitmap.equals(null)){
										iconbitmapArray.add(immBitmap);
									}else{
										iconbitmapArray.add(immBitmap);
									}
									bitmapList.put(icon, immBitmap);
								}
							}
						}

                        // The filter rows are rebuilt with the same three cases as in
                        // mapschartregisterInBackground.
                        categoryarray.clear();
						if((request_crimecategory==null || request_crimecategory=="" || request_crimecategory.isEmpty()) && (request_filter==null || request_filter=="" || request_filter.isEmpty())){
						Log.i("Devon","categoryarray-else-maps");
						categoryarray.clear();		
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");	
						}
						else if(request_crimecategory!=null && request_crimecategory!="" && !request_crimecategory.isEmpty()){
							if(request_filter==null || request_filter=="" || request_filter.isEmpty()){
							Log.i("Devon","categoryarray-else if-maps");
							categoryarray.clear();
							categoryarray.add("Select Category:");
							categoryarray.add(request_crimecategory);
							categoryarray.add("Select Shift:");
							categoryarray.add("Shift1");
							categoryarray.add("Shift2");
							categoryarray.add("Shift3");	
							}
						}
						else{
							Log.i("Devon","categoryarray-if-maps");
						categoryarray.clear();
						categoryarray.add("Select Category:");
						categoryarray.add(request_filter);
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");	
						} 
						planets1 = new String[categoryarray.size()];
						Log.i("Devon","categoryarray-size"+categoryarray.size());
						for(int i = 0; i < categoryarray.size();i++){
							planets1[i] = categoryarray.get(i).toString();
							Log.i("Devon","planets1-register"+planets1[i]);
						}
						errorvalue = false;
					}
				} catch (IOException e) { 

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return "";
			}

			protected void onPostExecute(String msg) {
				initializeMap();

			}


		}.execute(null, null, null);
	}


	/**
	 * Draws the marker's multi-line title in the infowindow layout. One inflated view is created
	 * per adapter and reused for every marker.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

		private final View myContentsView;

		MyInfoWindowAdapter(){
			myContentsView = getLayoutInflater().inflate(
					R.layout.infowindow, null);
		}

		@Override
		public View getInfoContents(Marker marker) {

			TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
			tvTitle.setText(marker.getTitle());
			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame, and getInfoContents supplies its
			// body.
			return null;
		}


	}


	/**
	 * Holds a message string given at construction and returns it from getXValue.
	 */
	public class JavaScriptInterface {

		String msgtext;
		JavaScriptInterface(String msgtext) {
			this.msgtext = msgtext;
		}
		public String getXValue(){
			return msgtext;
		}

	}


	/**
	 * Opens the shift/category filter dialog from planets1. APPLY turns the ticked rows into the
	 * filter query fragment and relaunches this activity with it. Clear All relaunches with no
	 * filter, and Cancel only closes the dialog.
	 */
	public void filterMethod() {

		try {

			// Nothing is shown while planets1 is null or empty, for example when the last fetch
			// left categoryarray empty.
			if(planets1 != null){
				if(planets1.length > 0){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.custom, null);
					builder.setView(convertView);
					builder.setTitle("Filter");
					final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
					lv.setAdapter(new MyNewAdapter1());
					lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					if(lv.isItemChecked(0) == true){
						lv.setItemChecked(0, false);
					}else{
						lv.setItemChecked(0, false);
					}
					Log.i("Devon","planets1-filtermethod"+planets1);
					// Remembered selections are checked by their index in categoryarray. With none
					// remembered, the row equal to the crime category passed in is checked
					// instead.
					if(selectedReceivers != null && !selectedReceivers.isEmpty()){

						for(int i = 0; i < selectedReceivers.size();i++){
							for(int j = 0; j < categoryarray.size();j++){
								if((selectedReceivers.get(i)).equals(categoryarray.get(j))){
									lv.setItemChecked(j, true);
								}
							}
						}
					}else{


						for(int k = 0; k < planets1.length;k++){
							if(crimeCategory.equals(planets1[k])){
								lv.setItemChecked(k, true);
							} 	
						}
					}

					builder.setPositiveButton("APPLY",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,int which) {
							if (haveNetworkConnection()) {
								SparseBooleanArray checked = lv.getCheckedItemPositions();
								ArrayList<String> selectedItems = new ArrayList<String>();
								// Ticked rows are added once, rows that were unchecked again are
								// removed, and heading rows are ignored.
								for(int i = 0; i < checked.size(); i++) {
									int position = checked.keyAt(i);
									String getCheckedValue = planets1[position];
									if(!getCheckedValue.equalsIgnoreCase("Select Shift:") && 
											!getCheckedValue.equalsIgnoreCase("Select Category:")){
										if(checked.valueAt(i)) {
											if (!selectedReceivers.contains(planets1[position]))
												selectedReceivers.add(planets1[position]);
										} else
											selectedReceivers.remove(planets1[position]);
									}
								}

								// Builds filtername in selection order. For example, the
								// selections "Theft" and "Shift2" give "&filter=Theft&shift=2".
								// Selections not present in categoryarray add nothing.
								if (selectedReceivers != null && !selectedReceivers.isEmpty()) {
									try{

										for (int i = 0; i < selectedReceivers.size(); i++) {

											for (int j = 0; j < categoryarray.size(); j++) {
												if (selectedReceivers.get(i).toString().equals(categoryarray.get(j))) {
													if(selectedReceivers.get(i).toString().equals("Shift1")){
														filtername += "&shift=1";
													}
													else  if(selectedReceivers.get(i).toString().equals("Shift2")){
														filtername += "&shift=2";
													}
													else  if(selectedReceivers.get(i).toString().equals("Shift3")){
														filtername += "&shift=3";
													}
													else if(selectedReceivers.get(i).toString().equals("Shift1") || selectedReceivers.get(i).toString().equals("Shift2") || selectedReceivers.get(i).toString().equals("Shift3")){

													}else{
														filtername +="&filter="+URLEncoder.encode(selectedReceivers.get(i).toString(),"UTF-8");
													}
													// Stops at the first matching row, so each selection
													// adds at most one part.
													break;
												}
											}

										}

										// When the selection matched no current row, the previous
										// filter is kept. For example, a filter of "&shift=1"
										// moves into filtername here and is copied back into
										// filter below.
										if(filtername == null || filtername.isEmpty()){
											filtername = filter;
											filter= "";
										}
                                             }
									catch(NullPointerException e){
									     dialog.dismiss();
									e.printStackTrace();
									  }
									catch (UnsupportedEncodingException e1) {
										dialog.dismiss();
										e1.printStackTrace();
									}
								} else {
									// An empty selection clears the filter, so the relaunched
									// screen fetches unfiltered data.
									filtername = "";

								}

								System.out.println("The shift name is" + filtername);
								// The new filter is passed in the filter extra, and the next
								// instance appends it to its fetch URL.
								filter = "" + filtername;
								progress.setMessage("Please Wait Loading...");
								progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progress.setIndeterminate(true);
								progress.show();
								new Thread() {
									@Override
									public void run() {

										Intent intent = new Intent(
												AnalysisSubMap7days.this,
												AnalysisSubMap7days.class);
										intent.putExtra("username",
												url_UserName);
										intent.putExtra("password",
												url_PassWord);
										intent.putExtra("mainurl", url_Pair);
										intent.putExtra("token", tokenId);
										intent.putExtra("days", no_of_days);
										intent.putExtra("cities", town);
										intent.putExtra("category", category);
										intent.putExtra("subcategory",
												subCategory);
										intent.putExtra("filter", filter);
										intent.putExtra("selectedlist",
												selectedReceivers);
										startActivity(intent);
										progress.dismiss();
										finish();
									}

								}.start();
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								// filtername is static, so it is reset here; otherwise the next
								// apply would append to the old fragment.
								filtername = "";
							} else {
								callalert();
							}
						}
					});

					// Clears the selection and both filter strings, then relaunches this activity
					// unfiltered with the same period and categories.
					builder.setNeutralButton("Clear All",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							selectedReceivers.clear();
							filtername = "";
							filter = "";
							dialog.dismiss();
							Intent intent = new Intent(AnalysisSubMap7days.this,AnalysisSubMap7days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token",tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("subcategory",subCategory);
							intent.putExtra("crimecategory",crimeCategory);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist", selectedReceivers);

							startActivity(intent);
							progress.dismiss();
							finish();

						}
					});
					builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Renders planets1 for the filter dialog. Its indexes must match those used by the apply
	 * handler and by categoryarray.
	 */
	public class MyNewAdapter1 extends BaseAdapter {

		@Override
		public int getCount() {
			return planets1.length;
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
		public int getViewTypeCount() {
			return planets1.length;

		}

		@Override
		public int getItemViewType(int position) {

			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			CheckedTextView textView;
			LayoutInflater n = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = n.inflate(R.layout.listviewvalue, null);
			textView = (CheckedTextView) view.findViewById(R.id.notifytext);
			String dir = planets1[position];
			// Headings are matched case-sensitively here, while the apply handler ignores case.
			if (dir.equals("Select Shift:")){
				view.setEnabled(false);
				view.setClickable(false);
				view.setOnClickListener(null);
				view.setBackgroundColor(Color.parseColor("#121212"));
				view.setSelected(false);
				if(view.isSelected()){
					view.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			if (dir.equals("Select Category:")){
				view.setEnabled(false);
				view.setClickable(false);
				view.setOnClickListener(null);
				view.setBackgroundColor(Color.parseColor("#121212"));
				view.setSelected(false);
				if(view.isSelected()){
					view.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}

			textView.setText(planets1[position]);
			return view;
		}
	}

	/**
	 * Sets up the footer tabs. The "map_source" preference decides whether Home or Notifications
	 * is shown as selected. Home opens HomeActivity with CLEAR_TOP and finishes this screen, while
	 * Alerts, Notifications and Shared Alerts open on top of it.
	 */
	private void initializeTabClickEvents() {
		LinearLayout layoutTabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button buttonHome = (Button) layoutTabFooter.findViewById(R.id.btn_footer_home);
		Button buttonNotification = (Button) layoutTabFooter.findViewById(R.id.btn_footer_notification);
		String sourceValue = Commons.getValueFromPreference(getApplicationContext(), "map_source");
		if(sourceValue != null && sourceValue.equalsIgnoreCase("home_page")) {
			buttonHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			buttonHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			buttonNotification.setTextColor(getResources().getColor(R.color.color_black));
		} else {
			buttonHome.setTextColor(getResources().getColor(R.color.color_black));
			buttonNotification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		buttonHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the drawer's Home entry, this intent carries no login or token extras.
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		Button buttonAlerts = (Button) layoutTabFooter.findViewById(R.id.btn_footer_alert);
		buttonAlerts.setTextColor(getResources().getColor(R.color.color_black));
		buttonAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AlertList.class);
				startActivity(i);
			}
		});

		buttonNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent notify = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(notify);
			}
		});

		Button buttonSharedAlerts = (Button) layoutTabFooter.findViewById(R.id.btn_footer_shared_alert);
		buttonSharedAlerts.setTextColor(getResources().getColor(R.color.color_black));
		buttonSharedAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Waits for the first layout pass, then sets the content's bottom margin to the footer's
	 * measured height so the footer does not cover the content.
	 */
	private void adjustTopLayout() {

		final LinearLayout layoutTabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutContent   = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver viewTreeObserver  = layoutTabFooter.getViewTreeObserver();

		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself so the margin is set only once. The footer
					// height is known only after layout, which is why this is not done directly in
					// onCreate.
					layoutTabFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					int tabFooterHeight = layoutTabFooter.getHeight();
					// The cast needs layout_content to sit inside a FrameLayout; any other
					// parent's layout params would throw here.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutContent.getLayoutParams();
					layoutParams.setMargins(0, 0,  0, tabFooterHeight);
					layoutContent.setLayoutParams(layoutParams);
				}
			});
		}
	}

	/**
	 * Reports a screen view named for the sub-map screen, together with the stored user name, each
	 * time the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String userEmail = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: Sub-Map",userEmail);

	}
}
