/*
 * Shows incident records for one period, category and subcategory as markers on a map, with a
 * drawer, chart buttons, footer tabs and a filter dialog that all switch screens by starting an
 * activity. onCreate copies the launch extras into static fields, works out the year-to-date day
 * count, shows a spinner and, after a 5 second pause, calls registerInBackground. That task builds
 * the request URL, reads the JSON reply and fills a set of parallel instance lists plus the filter
 * labels. Its onPostExecute calls initilizeMap, which either shows a login-expired dialog when
 * errorvalue is set or adds one marker per record and moves the camera to fit them. Applying or
 * clearing a filter does not refetch in place: it rebuilds the filter query suffix and restarts
 * this activity with it and the selected labels as extras.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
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
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the five chart buttons (onClick) and the item listener for the
 * drawer list (onItemClick).
 */
public class IdSubMap7Days extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Taken once from the layout's MapFragment in onCreate; stays null if the fragment yields no
	 * map, and a toast says so.
	 */
	private GoogleMap googleMap;
	String user = null, pass = null;
	public String appURL = null;
	public JSONObject inDataObj;
	public JSONArray inDataArray;
	public JSONObject obj;
	public static int url_number;
	public JSONArray dataArray;
	public JSONObject actualytddata;
	Button upbtn;
	Button idmapbtn, btn, barbtn, mapbtn, tablebtn, idtablebtn;
	/**
	 * Period token from the "days" extra. The drawer writes "6", "13", "20", "27" or "89", one
	 * less than the labelled day count, or "ytd". It is compared with equals in onItemClick and
	 * MyNewAdapter, so it must not be null.
	 */
	public static String no_of_days;
	/**
	 * date_Value is today as yyyy-MM-dd and is sent as the date parameter. no_of_dayss is the
	 * inclusive count of days from 1 January to today and replaces the days parameter for "ytd".
	 * filter is a query suffix appended unencoded to the request URL.
	 */
	public static String highlightedname, category, town, mapsclicked,
			mapsdrilldownclicked,filter,date_Value,no_of_dayss,current_Year,current_Year_startday;
	/**
	 * Accumulates the query suffix while APPLY runs. Being static, it is reset to "" at the end of
	 * APPLY and by Clear All so the next build starts empty.
	 */
	public static String filtername = "";
	/**
	 * Both are parsed from date-only strings, so they fall at midnight and their difference is a
	 * whole number of days, give or take a daylight-saving hour.
	 */
	public static Date year_Start_Date,present_date;
	public JSONArray catArray;
	/**
	 * Static, so every onCreate overwrites them and any other instance of this class sees the
	 * latest values.
	 */
	public static String url_MainUrl, url_UserName, url_PassWord, url_Pair,
			tokenId, subCategory, crimeCategory, jsonString;
	public static int number;
	private ProgressDialog progress;
	protected CharSequence[] receivers;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Drawer entries. onItemClick and MyNewAdapter both pick behaviour by matching this text, so
	 * renaming an entry means changing those string comparisons too.
	 */
	private String[] planets = { "Home", "Period:", "7 Days", "14 Days", "21 Days", "28 Days", "90 Days", "YTD", "Tab:",
			"Part1", "Part2", "Quality Of Life", "Service Calls", "DDACTS", "Logout" };
	/**
	 * Filter dialog rows, in the same order as categoryarray. It stays null until a fetch parses,
	 * and filterMethod shows nothing while it is null or empty.
	 */
	private String[] planets1;
	/**
	 * Written by the background task and read by initilizeMap once the task has finished. Being
	 * static, its value carries over to the next instance until that instance's fetch sets it
	 * again.
	 */
	public static boolean errorvalue;
	private String idsFilter = null;
	ArrayAdapter<CharSequence> adapter;
	TextView popmenu;
	ArrayList<String> xlist=null;
	/**
	 * Labels chosen in the filter dialog. They travel in the "selectedlist" extra so the restarted
	 * screen can check the same rows again.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.idsubmap);
		Log.i("VMA", "Class name "
				+ IdSubMap7Days.this.getClass().getSimpleName());
		// Keeps the display awake while this screen is in the foreground.
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Sets the content margin once the footer has been measured.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		filterbtn = (ImageButton) findViewById(R.id.filter);
		// drawerLayout is assigned later in this method, but still before any click can be
		// delivered.
		navibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		// Passes the login extras on. CLEAR_TOP makes a HomeActivity already in the task come to
		// the front, with the activities above it closed.
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (haveNetworkConnection()) {

					Intent intent = new Intent(IdSubMap7Days.this,
							HomeActivity.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					callalert();
				}

			}
		});

		progress = new ProgressDialog(this);
		// Relaxes the StrictMode thread policy with permitAll, so StrictMode raises no error for
		// network or disk work on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		upbtn = (Button) findViewById(R.id.signup);
		try {
			barbtn = (Button) findViewById(R.id.barchart);
			mapbtn = (Button) findViewById(R.id.mapchart);
			tablebtn = (Button) findViewById(R.id.tablechart);
			idtablebtn = (Button) findViewById(R.id.idtablechart);
			idmapbtn = (Button) findViewById(R.id.idmapchart);
			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			// Each missing extra among subcategory, crime category, category and the two maps
			// flags is replaced with "", so later equals calls and URLEncoder.encode get a
			// non-null value. no_of_days and town are not replaced.
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
			town = intent.getStringExtra("cities");
			subCategory = intent.getStringExtra("subcategory");
			if (subCategory == null) {
				subCategory = "";
			}
			crimeCategory = intent.getStringExtra("crimecategory");
			if (crimeCategory == null) {
				crimeCategory = "";
			}
			category = intent.getStringExtra("category");
			if (category == null) {
				category = "";
			}
			mapsclicked = intent.getStringExtra("mapsclicked");
			if (mapsclicked == null) {
				mapsclicked = "";
			}
			mapsdrilldownclicked = intent.getStringExtra("mapsdrilldownclicked");
			if (mapsdrilldownclicked == null) {
				mapsdrilldownclicked = "";
			}
			filter = intent.getStringExtra("filter");
			if (filter == null) {
				filter = "";
			}

			// Unchecked cast of the serialized list. When the extra is missing, an empty list is
			// used, so later code can call contains and add on it.
			selectedReceivers =  (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
			if(selectedReceivers==null)
			{
				selectedReceivers =  new ArrayList<CharSequence>();
			}   
			Log.i("DevUser","Selected Receivers Oncreat" +selectedReceivers);

			// Formatting and then parsing today's date drops the time of day. If today is day 41
			// of the year, printDifference returns 40 and the +1 makes no_of_dayss 41, counting
			// both ends.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat date_format  = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat following=new SimpleDateFormat("yyyy"); 
			current_Year=following.format(cal.getTime());
			current_Year_startday=current_Year+"-01-01";
			date_Value=date_format.format(cal.getTime());
			present_date=date_format.parse(date_Value);
			year_Start_Date=date_format.parse(current_Year_startday);
			no_of_dayss=printDifference(year_Start_Date,present_date);
			no_of_dayss = (Integer.parseInt(no_of_dayss)+1)+"";




			// Binds the heading view and binds barbtn again with the same listener as above.
			headingText = (TextView) findViewById(R.id.category);
			barbtn = (Button) findViewById(R.id.barchart);
			barbtn.setOnClickListener(this);
			// Initializing Map
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager()
						.findFragmentById(R.id.map)).getMap();

				// check if map is created successfully or not
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
							"Sorry! unable to create maps", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// Returns to the bar chart screen with the period, town and category, but without
			// subcategory or filter.
			upbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (haveNetworkConnection()) {
						Intent i = new Intent(IdSubMap7Days.this,
								AnalysisBar7Days.class);
						i.putExtra("username", url_UserName);
						i.putExtra("password", url_PassWord);
						i.putExtra("mainurl", url_Pair);
						i.putExtra("token", tokenId);
						i.putExtra("days", no_of_days);
						i.putExtra("cities", town);
						i.putExtra("category", category);
						startActivity(i);
						progress.dismiss();
						finish();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
					} else {
						callalert();
					}

				}
			});
			// Non-cancelable spinner. initilizeMap dismisses it at its end, whether markers were
			// drawn or not.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			// Waits 5000 ms on a plain thread and then starts the fetch.
			Thread run = new Thread() {
				public void run() {
					try {
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					registerInBackground();
				}
			};
			run.start();

			// The dialog opens only once a parsed fetch has filled categoryarray. A successful
			// parse always adds the shift rows, so the list is then non-empty.
			filterbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(categoryarray!=null &&(!categoryarray.isEmpty())){
					filterMethod();
					}
					else
					{
						System.out.println("The full category list is"+categoryarray);
					}

				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	
		// Shows only a notice. The fetch thread has already been started above and runs whether or
		// not a connection exists.
		if(!haveNetworkConnection())
		{
			AlertDialog error = new AlertDialog.Builder(this).create();
			error.setTitle("No Internet");
			error.setMessage("Internet is not available. Please try again later.");

			error.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			error.show();
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);

				if (position == 1) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);

					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 7) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);

					textView.setTextSize(18);
					textView.setTypeface(null, Typeface.BOLD);
				}
				if (position == 2) {
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(14);
				}

				return view;

			}
		};
		// MyNewAdapter draws the drawer rows and highlights the current period.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		// Drawer clicks go to onItemClick, which dispatches on the entry text.
		listView.setOnItemClickListener(IdSubMap7Days.this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// enabling action bar app icon and behaving it as toggle button
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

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

	}

	/**
	 * Returns true when any network reported by the ConnectivityManager is of type WIFI or MOBILE
	 * and is connected. Networks of other types never count.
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
	 * The home button toggles the drawer. Returning false lets the framework keep handling the
	 * item.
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
	 * Works in milliseconds: 40 days minus one daylight-saving hour is 3,452,400,000 ms; adding
	 * half a day and dividing by 86,400,000 gives 40. The count comes back as a decimal string
	 * that the caller parses.
	 */
	public static String printDifference(Date startDate, Date endDate){

		//milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Rounding to the nearest day absorbs a daylight-saving hour, so the result is whole elapsed days.
		long elapsedDays = (different + daysInMilli / 2) / daysInMilli;
		different = different % daysInMilli;

		return elapsedDays+"";
	}

	TextView headingText;
	ImageButton navibtn;
	ImageButton homebtn;
	ImageButton filterbtn;

	ListView lv;
	Intent i1;
	Intent i2;

	/**
	 * A back press first closes an open drawer. Otherwise it goes to the bar chart screen with the
	 * period, town and category, leaving out the subcategory and filter, and finishes this screen.
	 */
	@Override
	public void onBackPressed() {

		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			Intent intent2 = new Intent(IdSubMap7Days.this,
					AnalysisBar7Days.class);
			intent2.putExtra("username", url_UserName);
			intent2.putExtra("password", url_PassWord);
			intent2.putExtra("mainurl", url_Pair);
			intent2.putExtra("token", tokenId);
			intent2.putExtra("days", no_of_days);
			intent2.putExtra("cities", town);
			intent2.putExtra("category", category);
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Connectivity notice. Its OK button shows a spinner that a thread dismisses after 10000 ms;
	 * nothing is retried.
	 */
	public void callalert() {

		AlertDialog error = new AlertDialog.Builder(this).create();
		error.setTitle("No Internet");
		error.setMessage("Internet is not available. Please try again later.");

		error.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread run = new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {

						}
						progress.dismiss();
					}
				};
				run.start();
			}
		});

		error.show();
	}

	@SuppressWarnings("static-access")
	// callback on item clicked
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Removes the "loginTest" preference before opening the login screen, then finishes this
		// screen.
		if (planets[position].equals("Logout")) {
			Commons.removeValueFromPreference(getApplicationContext(),
					"loginTest");
			Intent intent = new Intent(IdSubMap7Days.this,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		}

		else if (planets[position].equals("Home")) {
			Intent intent = new Intent(IdSubMap7Days.this, HomeActivity.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("7 Days")) {
			// Tapping the current period only shows a toast. Any other period restarts this screen
			// with the new token, keeping category, subcategory, filter and selection. The same
			// pattern repeats for 14, 21, 28 and 90 days.
			if (no_of_days.equals("6")) {
				Toast.makeText(IdSubMap7Days.this,
						"You are in 7 Days chart", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(IdSubMap7Days.this,
						IdSubMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "6");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("subcategory", subCategory);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);

				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			}
		} else if (planets[position].equals("14 Days")) {
			if (no_of_days.equals("13")) {
				Toast.makeText(IdSubMap7Days.this,
						"You are in 14 Days chart", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(IdSubMap7Days.this,
						IdSubMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "13");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("subcategory", subCategory);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("21 Days")) {
			if (no_of_days.equals("20")) {
				Toast.makeText(IdSubMap7Days.this,
						"You are in 21 Days chart", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(IdSubMap7Days.this,
						IdSubMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "20");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("subcategory", subCategory);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("28 Days")) {
			if (no_of_days.equals("27")) {
				Toast.makeText(IdSubMap7Days.this,
						"You are in 28 Days chart", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(IdSubMap7Days.this,
						IdSubMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "27");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("subcategory", subCategory);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("90 Days")) {
			if (no_of_days.equals("89")) {
				Toast.makeText(IdSubMap7Days.this,
						"You are in 90 Days chart", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(IdSubMap7Days.this,
						IdSubMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "89");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("subcategory", subCategory);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("YTD")) {
			Intent intent = new Intent(IdSubMap7Days.this, IdSubMap7Days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "ytd");
			intent.putExtra("cities", town);
			intent.putExtra("category", category);
			intent.putExtra("subcategory", subCategory);
			intent.putExtra("filter", filter);
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Part1")) {
			Intent intent = new Intent(IdSubMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "6");
			intent.putExtra("cities", town);
			intent.putExtra("category", "Part1");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Part2")) {
			Intent intent = new Intent(IdSubMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "6");
			intent.putExtra("cities", town);
			intent.putExtra("category", "Part2");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Quality Of Life")) {
			Intent intent = new Intent(IdSubMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "6");
			intent.putExtra("cities", town);
			intent.putExtra("category", "QOL");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Service Calls")) {
			Intent intent = new Intent(IdSubMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "6");
			intent.putExtra("cities", town);
			intent.putExtra("category", "SC");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("DDACTS")) {
			Intent intent = new Intent(IdSubMap7Days.this, IdDdcatsMap7Days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "6");
			intent.putExtra("cities", town);
			intent.putExtra("category", "");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}

	}

	/**
	 * Chart buttons. The bar and table buttons pass no filter or selection. The ID table reads
	 * username and token from preferences instead of the fields. The map button clears the filter
	 * but keeps the selection.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.barchart:

			Intent i = new Intent(IdSubMap7Days.this, AnalysisSubBar7Days.class);
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days", no_of_days);
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.putExtra("subcategory", subCategory);
			startActivity(i);
			finish();
			break;
		case R.id.tablechart:
			Intent i1 = new Intent(IdSubMap7Days.this, AnalysisSubTable7Days.class);
			i1.putExtra("username", url_UserName);
			i1.putExtra("password", url_PassWord);
			i1.putExtra("mainurl", url_Pair);
			i1.putExtra("token", tokenId);
			i1.putExtra("days", no_of_days);
			i1.putExtra("cities", town);
			i1.putExtra("category", category);
			i1.putExtra("subcategory", subCategory);
			startActivity(i1);
			progress.dismiss();
			finish();
			break;
		case R.id.idtablechart:
			Intent i2 = new Intent(IdSubMap7Days.this, IdSubTable7Days.class);
			i2.putExtra("username",
					Commons.getValueFromPreference(getApplicationContext(),
							"name"));
			i2.putExtra("password", url_PassWord);
			i2.putExtra("mainurl", url_Pair);
			i2.putExtra("token", Commons.getValueFromPreference(
					getApplicationContext(), "tokenid"));
			i2.putExtra("days", no_of_days);
			i2.putExtra("cities", town);
			i2.putExtra("category", category);
			i2.putExtra("subcategory", subCategory);
			i2.putExtra("crimecategory", crimeCategory);
			i2.putExtra("filter", filter);
			i2.putExtra("mapsclicked", "mapsclicked");
			i2.putExtra("selectedlist", selectedReceivers);
			startActivity(i2);
			progress.dismiss();
			finish();
			break;
		case R.id.mapchart:

			Log.i("DevUser", "mapsdrilldownclicked-IDsubmaps"+mapsdrilldownclicked);
			Intent in = new Intent(IdSubMap7Days.this, AnalysisSubMap7days.class);
			in.putExtra("username", url_UserName);
			in.putExtra("password", url_PassWord);
			in.putExtra("mainurl", url_Pair);
			in.putExtra("token", tokenId);
			in.putExtra("days", no_of_days);
			in.putExtra("cities", town);
			in.putExtra("category", category);
			in.putExtra("subcategory", subCategory);
			in.putExtra("crimecategory", crimeCategory);
			in.putExtra("filter", "");
			in.putExtra("mapsclicked", "mapsclicked");
			in.putExtra("selectedlist", selectedReceivers);
			startActivity(in);
			finish();
			break;
		}

	}

	/**
	 * Runs after the fetch on the UI thread. It reads the parallel lists by shared index, so they
	 * must all be the same length and in record order.
	 */
	private void initilizeMap() {
		try {
			// OK clears the "loginTest" preference and opens the login screen. CANCEL only closes
			// the dialog and leaves the map empty.
			if (errorvalue == true) {
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Commons.removeValueFromPreference(
										getApplicationContext(), "loginTest");
								Intent intent = new Intent(IdSubMap7Days.this,
										LoginActivity.class);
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
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				// Show it
				builder.create().show();
			}

			else {
				List<Marker> markerList = new ArrayList<Marker>();
				try {

					// Index i addresses every parallel list. A null bitmap in iconbitmapArray
					// means a missing or undecodable icon and gets the default pin.
					for (int i = 0; i < dataArrayList.size(); i++) {
						final Marker marker1;
						final Bitmap bitmap = iconbitmapArray.get(i);
						if(bitmap==null || (bitmap.equals("")) || bitmap.equals("null") || bitmap.equals(null))
						{

							// The title packs all fields into newline-separated text.
							// MyInfoWindowAdapter shows it whole in a TextView.
							marker1 = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(i), longitudeArray.get(i)))
							.title("INCIDENT COUNT:" +String.valueOf(incidentCount.get(i))+"\nINCIDENTID:"+ incidentId.get(i) + 

									"\nINCIDENT DATE:"+ incidentDate.get(i) + 

									"\nADDRESS:"+ addressArray.get(i) +

									"\nCATEGORY:"+ categoryArray.get(i) + 

									"\nDESCRIPTION:"+ decriptionArray.get(i)));
						}
						else
						{

							marker1 = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(i), longitudeArray.get(i)))
							.title("INCIDENT COUNT:" +String.valueOf(incidentCount.get(i))+"\nINCIDENT ID:"+ incidentId.get(i) + 

									"\nINCIDENT DATE:"+ incidentDate.get(i) + 

									"\nADDRESS:"+ addressArray.get(i) +

									"\nCATEGORY:"+ categoryArray.get(i) + 

									"\nDESCRIPTION:"+ decriptionArray.get(i))
									.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
						}
						googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());

						markerList.add(marker1);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no records, build() throws because no point was included. The outer catch
				// handles it, and the spinner is still dismissed below.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : markerList) {
					builder.include(marker.getPosition());
				}
				LatLngBounds bounds = builder.build();

				CameraUpdate cu;

				// A single point makes zero-size bounds, so the camera centres on it at zoom 15.
				// Otherwise it fits the bounds in a 300 by 300 pixel area with 100 pixels of
				// padding.
				if (dataArrayList.size() == 1) {
					cu=CameraUpdateFactory.newLatLngZoom(new LatLng(latitudeArray.get(0), longitudeArray.get(0)), 15);
					googleMap.animateCamera(cu);
				} else {
					cu =  CameraUpdateFactory.newLatLngBounds(bounds,300,300, 100);
					googleMap.animateCamera(cu);
				}


			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs on every path, including the error dialog and caught exceptions.
		progress.dismiss();
	}

	/**
	 * Fetches and parses off the UI thread in doInBackground. onPostExecute then calls
	 * initilizeMap, so the lists are complete before any marker is drawn.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {


				Log.i("DevUser","subCategory"+subCategory);
				try {
					// Category "SC" uses the mapsIDS endpoint without a subcategory; every other
					// category uses subMapsIDS with the URL-encoded subcategory. In both cases the
					// "ytd" token is replaced by the numeric no_of_dayss, and the filter suffix is
					// appended as built.
					if(category.equals("SC") )
					{
						if (no_of_days.equals("ytd")) {
							final String run = "https://reports.example:8443/analyticsapi/v1/crimeanalysis/mapsIDS?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(
											getApplicationContext(), "name"),
											"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(
											getApplicationContext(), "tokenid")+
											"&date="+date_Value
									+"&days=" + no_of_dayss + "&category="
									+ URLEncoder.encode(category, "UTF-8")+filter;
							jsonString = Commons.callURL(run);
						} else {
							final String val2 = "https://reports.example:8443/analyticsapi/v1/crimeanalysis/mapsIDS?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(
											getApplicationContext(), "name"),
											"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(
											getApplicationContext(), "tokenid")+
											"&date="+date_Value
									+ "&days=" + no_of_days + "&category="
									+ URLEncoder.encode(category, "UTF-8")+filter;
							jsonString = Commons.callURL(val2);
						}
					}
					else
					{
						if (no_of_days.equals("ytd")) {
							final String run = "https://reports.example:8443/analyticsapi/v1/crimeanalysis/subMapsIDS?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(
											getApplicationContext(), "name"),
											"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(
											getApplicationContext(), "tokenid")+
											"&date="+date_Value+"&days=" + no_of_dayss 
											+ "&category="
												+ URLEncoder.encode(category, "UTF-8") + "&subcategory="
												+ URLEncoder.encode(subCategory, "UTF-8") + filter;
							jsonString = Commons.callURL(run);
						} else {
							final String val2 = "https://reports.example:8443/analyticsapi/v1/crimeanalysis/subMapsIDS?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(
											getApplicationContext(), "name"),
											"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(
											getApplicationContext(), "tokenid")+
											"&date="+date_Value
									+ "&days=" + no_of_days + "&category="
											+ URLEncoder.encode(category, "UTF-8") + "&subcategory="
													+ URLEncoder.encode(subCategory, "UTF-8") + filter;
							jsonString = Commons.callURL(val2);
						}
					}
					// Only this exact reply text is treated as an authorization failure. Any other
					// text is parsed as JSON, and a parse failure also ends up setting errorvalue
					// through the catches below.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					} else {
						System.out.println("The json string is" + jsonString);
						JSONObject json = new JSONObject(jsonString);

						 // DATA is required: if it is missing, getJSONArray throws and the fetch
						 // is flagged as an error.
						 JSONArray dataArray = json.getJSONArray("DATA");
						 int dataarraycount = dataArray.length();
						// CATEGORIES is optional. A failure here is swallowed, so the shift rows
						// are still added. The header row goes in only when the array is
						// non-empty, and blank names are skipped.
						try {

						catArray = json.getJSONArray("CATEGORIES");
						Log.i("DevUser","catArray-idsubmap"+catArray);
						int catArraycount = catArray.length();
						if (catArraycount > 0) {		
						categoryarray.add("Select Category:");
							for (int i = 0; i < catArraycount; i++) {
							
								if(!catArray.get(i).toString().equals("")){
								categoryarray.add(catArray.get(i).toString());
								
								}
					
						}
						}
						}
						catch(Exception ee)
						 {
							
						} 
						// The shift header and the three shifts are always appended after the
						// categories. The APPLY handler maps these exact labels to shift
						// parameters.
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");

						// Each record is stored as its JSON text and parsed again in the loop
						// below.
						for (int i = 0; i < dataarraycount; i++) {

							dataArrayList.add(dataArray.get(i).toString());

						}
						Log.i("DevUser","dataArrayList"+dataArrayList);
						// planets1 copies categoryarray in the same order, so a row position in
						// the dialog is also an index into categoryarray.
						receivers = categoryarray.toArray(new CharSequence[categoryarray.size()]);
						planets1 = new String[categoryarray.size()];
						for(int j=0;j<categoryarray.size();j++)
						{
							planets1[j]=categoryarray.get(j).toString();

						}
						Log.i("DevUser","categoryarray-register"+categoryarray);

						// icons already fetched, keyed by their URL
						final HashMap<String, Bitmap> imagelist = new HashMap<String, Bitmap>();
						// Both collections start empty for this fetch, so the cache covers only
						// this response.
						iconbitmapArray.clear();
						imagelist.clear();
						for (int i = 0; i < dataArrayList.size(); i++) {

							// Every record must have all of these keys. A missing key or a
							// non-numeric coordinate throws, which sets errorvalue and brings up
							// the login dialog, even though earlier records are already in the
							// lists.
							JSONObject Each_obj = new JSONObject(dataArrayList.get(i));
							Double latitude = Double.parseDouble(Each_obj.getString("LATITUDE"));
							Double longitude = Double.parseDouble(Each_obj.getString("LONGITUDE"));
							int incidentcount = Each_obj.getInt("INCIDENTCOUNT");
							String incidentid = Each_obj.getString("INCIDENTID");
							String incidentdate = Each_obj.getString("INCIDENTDATE");
							String address = Each_obj.getString("ADDRESS");
							String category = Each_obj.getString("CATEGORY");
							String description = Each_obj.getString("DESCRIPTION");
							// A missing icon can arrive as an empty string or as the text "null"
							// and is stored as an empty URL. Otherwise spaces become %20; no other
							// characters are escaped.
							String image = Each_obj.getString("ICON");
							String imageURL=""; 
							if(image==null || (image.equals("")) || image.equals("null") || image.equals(null))
							{
								imageURL="";
							}
							else
							{
								imageURL= image.replace(" ", "%20");
							}



							// Appended in the same order for every record so one index addresses
							// all lists. Both branches below add exactly one entry to
							// iconbitmapArray.
							latitudeArray.add(latitude);
							longitudeArray.add(longitude);
							incidentCount.add(incidentcount);
							incidentId.add(incidentid);
							incidentDate.add(incidentdate);
							addressArray.add(address);
							categoryArray.add(category);
							decriptionArray.add(description);
							iconArray.add(imageURL);
							// Each distinct icon URL is downloaded at most once per fetch. A
							// failed or empty icon is cached as null, so it is not retried for
							// later records.
							if (imagelist.containsKey(imageURL)) {
								Bitmap imagebitmap = imagelist.get(imageURL);
								if(imagebitmap==null || (imagebitmap.equals("")) || imagebitmap.equals("null") || imagebitmap.equals(null))
								{
									iconbitmapArray.add(null);
								}
								else
								{
									iconbitmapArray.add(imagebitmap);
								}
							} else {
								Bitmap imagebitmap=null;
								
								try {
									if(image==null || (image.equals("")) || image.equals("null") || image.equals(null))
									{
										imagebitmap=null;
									}
									else
									{
									// A blocking download on the background thread. decodeStream
									// returns null when the data is not an image, and that null is
									// stored the same way as a failed download.
									URL url = new URL(imageURL);
									URLConnection connection = url.openConnection();
									InputStream input = connection.getInputStream();

									imagebitmap = BitmapFactory.decodeStream(input);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								if(imagebitmap==null || (imagebitmap.equals("")) || imagebitmap.equals("null") || imagebitmap.equals(null))
								{
									iconbitmapArray.add(null);
								}
								else
								{
									iconbitmapArray.add(imagebitmap);
								}
								// Caches null as well as real bitmaps, so the containsKey check
								// above also skips URLs that already failed.
								imagelist.put(imageURL, imagebitmap);
							}


						} 
						// Cleared only after the whole response has parsed. If parsing throws,
						// the catch below sets errorvalue.
						errorvalue = false;
					}
				} catch (IOException io) {
					io.printStackTrace();
					errorvalue = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					errorvalue = true;
				}

				// The return value carries nothing. The results are in the instance lists and in
				// errorvalue.
				return "";
			}

			@Override
			protected void onPostExecute(String msg) {

				initilizeMap();
			}
		}.execute(null, null, null);
	}

	/**
	 * Parallel per-record lists, filled only by doInBackground and read by initilizeMap.
	 * categoryarray holds the filter labels together with their header rows.
	 */
	ArrayList<String> dataArrayList = new ArrayList<String>();
	ArrayList<Double> latitudeArray = new ArrayList<Double>();
	ArrayList<Double> longitudeArray = new ArrayList<Double>();
	ArrayList<Integer> incidentCount = new ArrayList<Integer>();
	ArrayList<String> incidentId = new ArrayList<String>();
	ArrayList<String> incidentDate = new ArrayList<String>();
	ArrayList<String> addressArray = new ArrayList<String>();
	ArrayList<String> categoryArray = new ArrayList<String>();
	ArrayList<String> decriptionArray = new ArrayList<String>();
	ArrayList<String> iconArray = new ArrayList<String>();
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();
	ArrayList<String> categoryarray = new ArrayList<String>();
	/**
	 * Builds the multi-choice filter dialog from planets1, checks the labels already selected, and
	 * wires APPLY, Clear All and Cancel.
	 */
	public void filterMethod() {

		if (planets1 != null && planets1.length > 0) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);


			alert.setTitle("Filter");




			LayoutInflater inflater = this.getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.custom, null);
			alert.setView(dialogView);
			final ListView lv = (ListView) dialogView.findViewById(R.id.listView1);
			lv.setAdapter(new MyNewAdapter1());
			// Multiple choice lets categories and shifts be checked together;
			// getCheckedItemPositions reads them back in APPLY.
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}
			Log.i("DevUser","selectedReceivers"+selectedReceivers);
			// Restores earlier choices by matching each saved label with categoryarray. The
			// positions match the dialog rows because planets1 was copied from categoryarray.
			if(selectedReceivers!=null &&(!selectedReceivers.isEmpty()))
			{    Log.i("DevUser","categoryarray"+categoryarray);
			for(int p =0;p<selectedReceivers.size();p++)
			{
				for(int k =0;k<categoryarray.size();k++)
				{
					if(selectedReceivers.get(p).equals(categoryarray.get(k))){
						lv.setItemChecked(k, true);
					}

				}
			}

			}


	 /** APPLY BUTTON */

			alert.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(DialogInterface dialog, int arg1) {

					if (haveNetworkConnection()) {

						// The array holds positions whose check state was set, including rows
						// later unchecked, which have the value false. That is why the loop below
						// both adds and removes labels.
						SparseBooleanArray checked = lv.getCheckedItemPositions();
						ArrayList<String> selectedItems = new ArrayList<String>();


						for (int i = 0; i < checked.size(); i++) {
							// Item position in adapter
							int position = checked.keyAt(i);


							String Shiftname = planets1[position];
							// Header rows are never added to or removed from the selection.
							if(!Shiftname.equalsIgnoreCase("Select Shift:") && (!Shiftname.equalsIgnoreCase("Select Category:")) )
							{
								if (checked.valueAt(i)){
									// An item already present is not added again, so selections
									// do not repeat across applies.
									if (!selectedReceivers.contains(planets1[position]))
										selectedReceivers.add( planets1[position]);
								}

								else
									selectedReceivers.remove( planets1[position]);
							}



						}


						// Turns each selected label into a query piece using its first match in
						// categoryarray. Shift1 to Shift3 become &shift=1 to &shift=3, and any
						// other label becomes &filter= with its UTF-8 encoded name. For example,
						// ["Burglary", "Shift2"] gives "&filter=Burglary&shift=2". Labels not
						// found in categoryarray add nothing.
						if(selectedReceivers!=null &&(!selectedReceivers.isEmpty()))
						{
							try {
								for(int p =0;p<selectedReceivers.size();p++)
								{
									for(int k =0;k<categoryarray.size();k++)
									{
										if(selectedReceivers.get(p).toString().equals(categoryarray.get(k)))
										{
											if(selectedReceivers.get(p).toString().equals("Shift1"))
											{
												filtername=filtername+"&shift=1";
												break;
											}
											else if(selectedReceivers.get(p).toString().equals("Shift2"))
											{
												filtername=filtername+"&shift=2";
												break;
											}
											else if(selectedReceivers.get(p).toString().equals("Shift3"))
											{
												filtername=filtername+"&shift=3";
												break;
											}
											else if(!selectedReceivers.get(p).toString().equals("Shift1")&&(!selectedReceivers.get(p).toString().equals("Shift2")&&(!selectedReceivers.get(p).toString().equals("Shift3"))))
											{ 
												filtername=filtername+"&filter="+URLEncoder.encode(selectedReceivers.get(p).toString(), "UTF-8");
												break;
											}

										}

									}


								}
								// When no selected label matched, the previous filter is moved
								// into filtername and then written back to filter below, so the
								// old filter stays in force.
								if(filtername==null ||(filtername.isEmpty()))
								{
									filtername=filter;
									filter="";
								}
							}
							catch (NullPointerException e) 
							{
								dialog.dismiss();
								e.printStackTrace();

							} 
							catch (UnsupportedEncodingException e) {
								dialog.dismiss();
								e.printStackTrace();
							}

						}
						else
						{
							// An empty selection drops all filtering.
							filtername="";
						}

						System.out.println("The shift name is"+filtername);
						// The restarted instance receives the new suffix through the "filter"
						// extra and appends it to its request URL.
						filter=""+filtername;


						progress.setMessage("Please Wait Loading...");
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.setIndeterminate(true);
						progress.show();

						// Starts the new instance with the updated filter and selection, then
						// finishes this one.
						Thread run = new Thread() {
							public void run() {
								Intent intent = new Intent(IdSubMap7Days.this,
										IdSubMap7Days.class);
								intent.putExtra("username", url_UserName);
								intent.putExtra("password", url_PassWord);
								intent.putExtra("mainurl", url_Pair);
								intent.putExtra("token", tokenId);
								intent.putExtra("days", no_of_days);
								intent.putExtra("cities", town);
								intent.putExtra("category", category);
								intent.putExtra("subcategory", subCategory);
								intent.putExtra("filter", filter);
								intent.putExtra("selectedlist", selectedReceivers);
								startActivity(intent);
								progress.dismiss();
								finish();
							}
						};
						run.start();

						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}

						// filtername is static, so it is reset here to keep the next APPLY from
						// appending to this result.
						filtername="";

					} else {
						callalert();
					}


				}
			});
			// Clears the selection and both filter strings, then restarts this screen unfiltered
			// for the same period and category.
			alert.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int arg1) {

					selectedReceivers.clear();

					filtername = "";
					filter ="";
					dialog.dismiss();
					Intent intent = new Intent(IdSubMap7Days.this,
							IdSubMap7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("subcategory", subCategory);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();

				}

			});


			// Closes the dialog only. selectedReceivers and filter are left as they were before
			// the dialog opened.
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

				}
			});



			AlertDialog dialog= alert.create();
	     dialog.show();

		}



	}
	/**
	 * Supplies the contents of a marker's info window. One inflated view is reused for every
	 * marker and gets that marker's title text. Returning null from getInfoWindow keeps the
	 * default window frame.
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
			return null;
		}

	}
	/**
	 * Rows for the filter dialog. Each position is its own view type and every call inflates a
	 * fresh row. getViewTypeCount must be at least 1, which holds because filterMethod only runs
	 * with a non-empty planets1.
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
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {

			return planets1.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = mInflater.inflate(
					com.melletor.datavis1.R.layout.listviewvalue, null);
			CheckedTextView tv = (CheckedTextView) v
					.findViewById(R.id.notifytext);


			String totalplanets  = planets1[position] ;
			// Header rows are disabled, unclickable and drawn bold on a dark background so they
			// read as section titles.
			if(totalplanets.equals("Select Shift:"))
			{
				v.setEnabled(false);
				v.setClickable(false);
				v.setOnClickListener(null);
				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){
					v.setSelected(false);
				}
				tv.setClickable(false);
				tv.setTextColor(Color.WHITE);
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);

			}
			if(totalplanets.equals("Select Category:"))
			{
				v.setEnabled(false);
				v.setClickable(false);
				v.setOnClickListener(null);
				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){
					v.setSelected(false);
				}
				tv.setClickable(false);
				tv.setTextColor(Color.WHITE);
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);

			}

			tv.setText(planets1[position]);
			return v;
		}

	}

	/**
	 * Drawer rows. Section headers are drawn bold, and the entry that matches the current
	 * no_of_days token gets the highlight colour.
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
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {

			return planets.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = mInflater.inflate(
					com.melletor.datavis1.R.layout.rgtnotify, null);
			TextView tv = (TextView) v
					.findViewById(R.id.notifytext);

			String totalplanets = planets[position];
			if (totalplanets.equals("Period:")) {

				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);

			}
			if (totalplanets.equals("Towns:")) {

				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);

			}
			if (totalplanets.equals("Tab:")) {

				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);

			}
			// The token is compared with the values onItemClick sends: "6" for 7 days, "13" for
			// 14, "20" for 21, "27" for 28 and "ytd" for YTD.
			if (no_of_days.equals("6")) {
				
				if (totalplanets.equals("7 Days")) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(0, 191, 255));
				}

			}
			if (no_of_days.equals("13")) {
				if (totalplanets.equals("14 Days")) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);

					v.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if (no_of_days.equals("20")) {
				if (totalplanets.equals("21 Days")) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(0, 191, 255));

				}
			}
			if (no_of_days.equals("27")) {
				if (totalplanets.equals("28 Days")) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(0, 191, 255));

				}
			}
			if (no_of_days.equals("ytd")) {
				if (totalplanets.equals("YTD")) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(0, 191, 255));

				}
			}

			tv.setText(planets[position]);
			return v;
		}

	}

	/**
	 * Holds the string given at construction and returns it from getXValue.
	 */
	public class JavaScriptInterface {
		String msgtext;

		JavaScriptInterface(String value) {

			msgtext = value;
		}

		public String getXValue() {

			return msgtext;

		}

	}
	/**
	 * Sets up the footer tabs. The "map_source" preference decides whether the home tab or the
	 * notification tab is shown as selected. Home clears back to HomeActivity without login extras
	 * and finishes this screen. The alert, notification and shared tabs open their lists on top of
	 * this screen.
	 */
	private void initializeTabClickEvents() {
		LinearLayout linearLayoutTab = (LinearLayout) findViewById(R.id.layout_tab_footer);

		/** Home Tab click event **/
		Button homeBtn = (Button) linearLayoutTab
				.findViewById(R.id.btn_footer_home);
		String mapSource = Commons.getValueFromPreference(
				getApplicationContext(), "map_source");
		if (mapSource != null
				&& mapSource.equalsIgnoreCase("home_page")) {
			homeBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
			homeBtn.setCompoundDrawablesWithIntrinsicBounds(
					null, 
					getApplicationContext()
					.getResources().getDrawable(
							R.drawable.tab_home_new), null, null);
			Button alertBtn = (Button) linearLayoutTab
					.findViewById(R.id.btn_footer_notification);
			alertBtn.setTextColor(getResources().getColor(R.color.color_black));
		}
		else
		{
			homeBtn.setTextColor(getResources().getColor(R.color.color_black));
			Button alertBtn = (Button) linearLayoutTab
					.findViewById(R.id.btn_footer_notification);
			alertBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		/* Alert Tab click event */
		Button alertBtn = (Button) linearLayoutTab
				.findViewById(R.id.btn_footer_alert);alertBtn.setTextColor(getResources()
						.getColor(R.color.color_black));
		alertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(intent);
			}
		});

		Button notificationBtn = (Button) linearLayoutTab
				.findViewById(R.id.btn_footer_notification);

		notificationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DailyNotificationList.class);
				startActivity(intent);
			}
		});

		/* Share notify Tab click event */
		Button sharedalertBtn = (Button) linearLayoutTab
				.findViewById(R.id.btn_footer_shared_alert);
		sharedalertBtn.setTextColor(getResources()
				.getColor(R.color.color_black));
		sharedalertBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SharedAlertList.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Waits for the first layout pass to learn the footer's height, then gives the content an
	 * equal bottom margin so the footer does not cover it. The listener removes itself, so this
	 * runs once. The content's layout params must be FrameLayout.LayoutParams for the cast.
	 */
	private void adjustTopLayout() {
		final LinearLayout linearLayoutTab = (LinearLayout) findViewById(R.id.layout_tab_footer);

		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver viewTreeObserver = linearLayoutTab
				.getViewTreeObserver();

		if (viewTreeObserver.isAlive()) {
			viewTreeObserver
			.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					linearLayoutTab.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);

					int height = linearLayoutTab.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					contentLayout.setLayoutParams(params);
				}
			});
		}
	}
	/**
	 * Reports a screen view with the stored user name on every resume, including returns from
	 * screens opened on top of this one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String userEmail = Commons.getValueFromPreference(
				getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView(
				"CrimeAnalysis: IDS-Sub(Map)", userEmail);
	}

}
