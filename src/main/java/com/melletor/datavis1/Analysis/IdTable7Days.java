/*
 * Shows a scrollable table of per-category counts, fetched from a report service for a chosen
 * period and category, and routes the user to sibling chart screens. onCreate reads the session,
 * period, category and filter from the launching intent, works out today's date and the
 * year-to-date day count, then runs registerInBackground, whose result goes to initilizeMap and,
 * on success, to drawTable. Changing the period, category filter or shift filter never refreshes
 * in place: each choice restarts this same activity with new intent extras and finishes the
 * current one. The drawer menu, footer tabs and chart buttons launch other screens with the same
 * extras, and many shared values live in static fields.
 */
package com.melletor.datavis1.Analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own handler for drawer item taps (onItemClick) and for the chart-switch buttons
 * (onClick), so both handlers dispatch on the tapped label or view id rather than on separate
 * listener objects.
 */
public class IdTable7Days extends Activity implements OnItemClickListener, OnClickListener {
	private DrawerLayout drawerLayout;
	ImageButton navibtn,homebtn,filterbtn;
	TextView txtTitle,headingText;
	/**
	 * Set by the background fetch from the DATA and CATEGORIES arrays of the response; dataArray
	 * stays null when the request was rejected or failed before parsing.
	 */
	JSONArray dataArray,catArray;
	/**
	 * no_of_days holds the period code from the intent: one less than the shown day count ("6" for
	 * 7 Days, "89" for 90 Days) or "ytd". no_of_dayss holds the days from 1 January through today,
	 * counted inclusively, and replaces no_of_days in requests only when the code is "ytd".
	 */
	public String no_of_days = null,no_of_dayss = null;
	Button barbtn,mapbtn,tablebtn,idtablebtn,idmapbtn,idhistory;
	/**
	 * Category names offered by the filter dialog; null until a response has been parsed, which
	 * keeps filterMethod from opening.
	 */
	protected CharSequence[] receivers;
	/**
	 * Static, so these values are shared by every instance of this activity and outlive the
	 * restart that each period or filter change performs; onCreate overwrites the town, category
	 * and session values from the new intent.
	 */
	public static String town = null, category;
	public static String url_Pair = null, url_UserName = null, url_PassWord = null,mapTableUrl = null,tokenId;
	/**
	 * Set true by the background fetch when the service returns its not-authorized body, and false
	 * after a successful parse; initilizeMap checks it before any other outcome.
	 */
	public static boolean errorvalue = false;
	LinearLayout tabHistory;
	private ListView listView;
	private ProgressDialog progress;
	/**
	 * Filled in onCreate: date_Value is today as yyyy-MM-dd and is sent as the request date;
	 * present_date and year_Start_Date are that day and 1 January of the same year, both parsed
	 * from day-only strings so they sit at midnight and differ by whole days.
	 */
	public static String date_Value = null;
	public static Date present_date = null;
	public static Date year_Start_Date = null;
	public static String current_Year_startday;
	public static String current_Year;
	/**
	 * Raw response body, kept so initilizeMap can hand the same text to drawTable after the
	 * background task ends.
	 */
	public String jsonString = "";


	
	/**
	 * Drawer menu adapter over planets. It inflates a new row on every call instead of reusing
	 * convertView, and reports one view type per position, so no row is ever recycled into
	 * another. Section labels are drawn bold at 18sp, and the row whose label matches the current
	 * period code gets white text on a blue row.
	 */
	public class MyNewAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return planets.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			return planets.length;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=inflater.inflate(R.layout.rgtnotify,null);

			TextView notify = (TextView) v.findViewById(R.id.notifytext);
			String plan = planets[position];

			if(plan.equals("Period:"))
			{
				notify.setTypeface(null, Typeface.BOLD);
				notify.setTextSize(18);
			}
			if(plan.equals("Towns:"))
			{
				notify.setTypeface(null, Typeface.BOLD);
				notify.setTextSize(18);
			}
			if(plan.equals("Tab:"))
			{
				notify.setTypeface(null, Typeface.BOLD);
				notify.setTextSize(18);
			}
			// Period codes map to labels by adding one: "6" highlights "7 Days", "13" highlights
			// "14 Days", "20" highlights "21 Days", "27" highlights "28 Days", and "ytd"
			// highlights "YTD".
			if(no_of_days.equals("6") && plan.equals("7 Days"))
			{
				notify.setBackgroundColor(Color.rgb(0, 191, 255));
				notify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("13") && plan.equals("14 Days"))
			{
				notify.setBackgroundColor(Color.rgb(0, 191, 255));
				notify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("20") && plan.equals("21 Days"))
			{
				notify.setBackgroundColor(Color.rgb(0, 191, 255));
				notify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("27") && plan.equals("28 Days"))
			{
				notify.setBackgroundColor(Color.rgb(0, 191, 255));
				notify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if(no_of_days.equals("ytd") && plan.equals("YTD"))
			{
				notify.setBackgroundColor(Color.rgb(0, 191, 255));
				notify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			notify.setText(planets[position]);
			return v;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}


	}

	/**
	 * Drawer labels in display order. onItemClick dispatches on the label text at the tapped
	 * position, so renaming an entry here also requires changing the matching string in
	 * onItemClick and in MyNewAdapter.
	 */
	private String[] planets = new String[]{"Home", "Period:",  "7 Days", "14 Days", "21 Days", "28 Days", "90 Days", "YTD",  "Tab:", "Part1", "Part2", "Quality Of Life", "Service Calls", "DDACTS", "Logout"};

	/**
	 * Every category name from the CATEGORIES array in response order; the Apply button in
	 * filterMethod only turns a ticked name into a filter piece when it appears here.
	 */
	ArrayList<String> categoryArray = new ArrayList<String>();
	/**
	 * Static scratch buffer for the filter query built by the Apply button; it is reset to empty
	 * after each apply and on Clear All.
	 */
	public static String filtername = "";
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Categories ticked in the filter dialog. It travels between restarts as the "selectedlist"
	 * extra so the dialog reopens with the same ticks.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idtable);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Both helpers look up views from the idtable layout, so they must run after
		// setContentView.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		headingText = (TextView) findViewById(R.id.txt_heading);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		tabHistory = (LinearLayout) findViewById(R.id.tabHistory);

		txtTitle.setVisibility(View.GONE);
		filterbtn = (ImageButton) findViewById(R.id.filter);

		navibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}

			}
		});

		// With a connection, returns to HomeActivity carrying the session extras and clears the
		// activities above it; offline, it only shows the no-internet dialog.
		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent homeIntent = new Intent(IdTable7Days.this, HomeActivity.class);
					homeIntent.putExtra("username", url_UserName);
					homeIntent.putExtra("password", url_PassWord);
					homeIntent.putExtra("mainurl", url_Pair);
					homeIntent.putExtra("token", tokenId);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeIntent);
					finish();
				}else{
					callalert();
				}
			}
		});
		// One progress dialog is shared by the initial load, the drawer navigation and both filter
		// flows; initilizeMap dismisses it when the first load finishes.
		progress = new ProgressDialog(this);
		try {
			barbtn = (Button) findViewById(R.id.barchart);
			mapbtn = (Button) findViewById(R.id.mapchart);
			tablebtn = (Button) findViewById(R.id.tablechart);
			idtablebtn = (Button) findViewById(R.id.idtablechart);
			idmapbtn = (Button) findViewById(R.id.idmapchart);
			idhistory = (Button) findViewById(R.id.idhistory);

			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			idhistory.setOnClickListener(this);

			// Reads the session and view settings that every launch of this screen passes,
			// including the restarts started from this class.
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
			town = intent.getStringExtra("cities");
			category = intent.getStringExtra("category");
			Log.d("category","class name "+this.getClass().getSimpleName());
			Log.d("category",String.valueOf(category));
			// A missing category becomes an empty string so the later URL encoding has a value to
			// work on; the history tab is shown only for the "SC" category.
			if (category == null) {
				category = "";
				tabHistory.setVisibility(View.INVISIBLE);
			}else if(category.equals("SC")){
				tabHistory.setVisibility(View.VISIBLE);
			}else{
				tabHistory.setVisibility(View.INVISIBLE);
			}
			// filter is a ready-made query suffix of "&filter=" pieces built by filterMethod, or
			// empty when no category filter is applied.
			filter = intent.getStringExtra("filter");

			if (filter == null) {
				filter = "";
			}
			// A missing list is replaced with an empty one so the filter dialog starts with
			// nothing ticked and the contains() checks in filterMethod have a list to search.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");
			if (selectedReceivers == null) {
				selectedReceivers = new ArrayList<CharSequence>();
			}
			// Computes the year-to-date day count used by "ytd" requests. For example, on 10 March
			// in a non-leap year printDifference gives 68 days from 1 January, and adding one
			// makes no_of_dayss "69", so today itself is counted.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
			current_Year = formatter.format(calendar.getTime());
			current_Year_startday=current_Year+"-01-01";
			date_Value = df.format(calendar.getTime());
			present_date=  df.parse(date_Value); 
			year_Start_Date=df.parse(current_Year_startday);
			no_of_dayss=printDifference(year_Start_Date, present_date);
			int i = Integer.parseInt((no_of_dayss))+1;
			no_of_dayss=""+i;
			// The spinner cannot be cancelled by the user and stays up until initilizeMap
			// dismisses it after the fetch.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						registerInBackground();
					}
				};
				splashThread.start();

			} else {
				callalert();
			}
			// The drawer adapter reads no_of_days to highlight the current period, so it is
			// attached only after the intent has been read.
			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
			listView = (ListView) findViewById(R.id.drawerList);
			listView.setAdapter(new MyNewAdapter());
			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.ic_drawer);
			// This toggle's onOptionsItemSelected override mirrors the activity's own: a
			// home-button press toggles the drawer and the method returns false.
			drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
			{
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					if (item != null && item.getItemId() == android.R.id.home) {
						if(drawerLayout.isDrawerOpen(Gravity.LEFT))
						{
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						else {
							drawerLayout.openDrawer(Gravity.LEFT);
						}
					}
					return false;
				}
			};
			// The filter button does nothing until categories have loaded; see filterMethod.
			filterbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filterMethod();
				}
			});
		} catch (Exception e) {

		}
	}
	private ActionBarDrawerToggle drawerListener;

	/**
	 * Returns true when any network entry whose type name is WIFI or MOBILE, compared
	 * case-insensitively, is connected; entries of other types are ignored. Every navigation
	 * handler in this class checks this first and falls back to callalert when it returns false.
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
	 * Shows a no-internet alert. Pressing OK does not retry anything: it shows the shared spinner,
	 * and a background thread sleeps ten seconds and then dismisses it.
	 */
	public void callalert() {
		AlertDialog checkalert = new AlertDialog.Builder(this).create();
		checkalert.setTitle("No Internet");
		checkalert
		.setMessage("Internet is not available. Please try again later.");
		checkalert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch(Exception e) {
						}
						progress.dismiss();
					}
				};
				splashThread.start();
			}
		});
		checkalert.show();
	}

	/**
	 * Handles drawer taps by comparing the label at the tapped position. Period entries restart
	 * this activity with a new days code while keeping category, filter and ticked list; choosing
	 * the period already shown only shows a toast. Part1, Part2, Quality Of Life and Service Calls
	 * open AnalysisBar7Days with a fixed category code and the current period. DDACTS opens
	 * IdDdcatsMap7Days. Offline, every branch is skipped in favour of callalert.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (haveNetworkConnection()) {
			// Logout removes the stored loginTest value before going to LoginActivity and clears
			// the activities above it.
			if(planets[position].equals("Logout")) {
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
				Intent intent = new Intent(IdTable7Days.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} 
			else if(planets[position].equals("Home")) {
				Intent homeIntent = new Intent(IdTable7Days.this, HomeActivity.class);
				homeIntent.putExtra("username", url_UserName);
				homeIntent.putExtra("password", url_PassWord);
				homeIntent.putExtra("mainurl", url_Pair);
				homeIntent.putExtra("token", tokenId);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
			else if(planets[position].equals("7 Days")) {
				if (no_of_days.equals("6")) {
					Toast toast = Toast.makeText(this, "You are in 7 Days chart",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					// The next screen is started from a worker thread that also finishes this one,
					// so the spinner shown above covers the hand-off while the drawer is closed on
					// the UI thread.
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", "6");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();
						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if(planets[position].equals("14 Days")) {
				if (no_of_days.equals("13")) {
					Toast toast = Toast.makeText(this, "You are in 14 Days chart",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", "13");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if(planets[position].equals("21 Days")) {
				if (no_of_days.equals("20")) {
					Toast toast = Toast.makeText(this, "You are in 21 Days chart",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", "20");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if(planets[position].equals("28 Days")) {
				if (no_of_days.equals("27")) {
					Toast toast = Toast.makeText(this, "You are in 28 Days chart",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", "27");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if(planets[position].equals("90 Days")) {
				if (no_of_days.equals("89")) {
					Toast toast = Toast.makeText(this, "You are in 90 Days chart",
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", "89");
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if(planets[position].equals("YTD")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "ytd");
						intent.putExtra("cities", town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
						intent.putExtra("selectedlist",selectedReceivers);
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Part1")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(IdTable7Days.this, AnalysisBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "Part1");
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Part2")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(IdTable7Days.this, AnalysisBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "Part2");
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Quality Of Life")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Log.i("DebugUser", "no_of_days"+no_of_days);
						Log.i("DebugUser", "no_of_dayss"+no_of_dayss);
						Intent intent = new Intent(IdTable7Days.this, AnalysisBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);

						intent.putExtra("cities", town);
						intent.putExtra("category", "QOL");
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Service Calls")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(IdTable7Days.this, AnalysisBar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "SC");
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("DDACTS")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread splashThread = new Thread() {
					@Override
					public void run() {
						Intent intent = new Intent(IdTable7Days.this, IdDdcatsMap7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", "");
						intent.putExtra("filter", "");
						intent.putExtra("selectedlist",selectedReceivers);
						startActivity(intent);
						finish();

					}
				};
				splashThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}else{
			callalert();
		}
	}


	/**
	 * Routes the chart-switch buttons. Each branch except idmapchart starts another chart screen
	 * for the same period and category and finishes this one; idmapchart stays here and first
	 * loads the ID filter choices.
	 */
	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			switch (v.getId()) {

			case R.id.barchart:
				Intent intent = new Intent(IdTable7Days.this, AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			// The history screen takes the username and token stored in preferences rather than
			// the intent values held in the static fields.
			case R.id.idhistory:
				Intent idhistory_intent = new Intent(IdTable7Days.this, ScHistory.class);
				idhistory_intent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
				idhistory_intent.putExtra("password", url_PassWord);
				idhistory_intent.putExtra("mainurl", url_Pair);
				idhistory_intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
				idhistory_intent.putExtra("days", no_of_days);
				idhistory_intent.putExtra("cities", town);
				idhistory_intent.putExtra("category", category);
				idhistory_intent.putExtra("filter", "");
				idhistory_intent.putExtra("selectedlist",selectedReceivers);
				startActivity(idhistory_intent);
				progress.dismiss();
				finish();
				break;
			// Loads shift and category choices in the background and then opens the dialog from
			// showFilterFirst; nothing is launched until the user applies a selection there.
			case R.id.idmapchart:
				IDSMapIsPressed();
				break;
			case R.id.mapchart:
				Intent intent_7 = new Intent(IdTable7Days.this, AnalysisMap7days.class);
				intent_7.putExtra("username", url_UserName);
				intent_7.putExtra("password", url_PassWord);
				intent_7.putExtra("mainurl", url_Pair);
				intent_7.putExtra("token", tokenId);
				intent_7.putExtra("days", no_of_days);
				intent_7.putExtra("cities", town);
				intent_7.putExtra("category", category);
				intent_7.putExtra("filter", "");
				intent_7.putExtra("selectedlist",selectedReceivers);
				startActivity(intent_7);
				progress.dismiss();
				finish();
				break;
			case R.id.tablechart:
				Intent intent_7D = new Intent(IdTable7Days.this, AnalysisTable7Days.class);
				intent_7D.putExtra("username", url_UserName);
				intent_7D.putExtra("password", url_PassWord);
				intent_7D.putExtra("mainurl", url_Pair);
				intent_7D.putExtra("token", tokenId);
				intent_7D.putExtra("days", no_of_days);
				intent_7D.putExtra("cities", town);
				intent_7D.putExtra("category", category);
				startActivity(intent_7D);
				progress.dismiss();
				finish();
				break;
			default:
				break;
			}
		}else{
			callalert();
		}
	}


	/**
	 * Back first closes an open drawer. Otherwise, when the stored map_source is "home_page", it
	 * returns to HomeActivity with the session extras; in any other case it just finishes.
	 * Offline, back only shows the no-internet alert and the screen stays.
	 */
	@Override
	public void onBackPressed() {
		if(haveNetworkConnection()){	
			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else
			{
				String mapSource = Commons.getValueFromPreference(this, "map_source");
				if(mapSource != null && mapSource.equalsIgnoreCase("home_page")) {
					Intent homeIntent = new Intent(IdTable7Days.this, HomeActivity.class);
					homeIntent.putExtra("username", url_UserName);
					homeIntent.putExtra("password", url_PassWord);
					homeIntent.putExtra("mainurl", url_Pair);
					homeIntent.putExtra("token", tokenId);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeIntent);
					finish();
				} else {
					finish();
				}


			}
		}else{
			callalert();
		}    
	}

	/**
	 * Toggles the drawer for the action-bar home item. Returning false leaves the event unconsumed
	 * for any other handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item!=null && item.getItemId()==android.R.id.home)
		{
			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}

		}
		return false;



	}
	/**
	 * Returns the whole number of days between two dates as a decimal string; an endDate before
	 * startDate gives a negative count.
	 */
	public static String printDifference(Date startDate, Date endDate) {
		//milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Whole-day count of the millisecond difference, rounded to the nearest day. For example,
		// from 1 Jan 00:00 to 10 Jan 00:00 the result is 9. Across a daylight-saving change, a span
		// of 9 days minus one hour still gives 9.
		long elapsedDays = Math.round((double) different / daysInMilli);
		different = different % daysInMilli;

		return elapsedDays + "";
	}

	/**
	 * Fetches the table data on an AsyncTask and hands the outcome to initilizeMap on the UI
	 * thread. The request takes the username and token from preferences in every branch; username
	 * and category are URL-encoded, while filter is appended as-is because its values were encoded
	 * when it was built. Without a filter the URL ends in a bare "&". For "ytd" the days parameter
	 * is the year-to-date count, otherwise the period code.
	 */
	private void registerInBackground() {		
		new AsyncTask<Void, Void, String>() {    
			@Override
			protected String doInBackground(Void... params) {
				String error = null;
				try {

					if(no_of_days.equals("ytd"))
					{
						if(filter != null && !filter.isEmpty()) {
							mapTableUrl = "https://reports.example:8443/datavisapi/v1/crimeanalysis/"
									+ "mapsIDSTable?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
									+ "&date=" + date_Value
									+ "&days=" + no_of_dayss
									+ "&category="
									+ URLEncoder.encode(category,"UTF-8")
									+ filter+ "";
							jsonString = Commons.callURL(mapTableUrl);	
							System.out.println("The days are:"+no_of_dayss);
						} else {
							mapTableUrl = "https://reports.example:8443/datavisapi/v1/crimeanalysis/"
									+ "mapsIDSTable?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
									+ "&date=" + date_Value
									+ "&days=" + no_of_dayss
									+ "&category="
									+ URLEncoder.encode(category,"UTF-8")
									+ "&";
							jsonString = Commons.callURL(mapTableUrl);	
							System.out.println("The days are:"+no_of_dayss);
						}     
					}

					else{
						if (filter != null && !filter.isEmpty()) {

							mapTableUrl = "https://reports.example:8443/datavisapi/v1/crimeanalysis/"
									+ "mapsIDSTable?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
									+ "&date=" + date_Value
									+ "&days=" + no_of_days
									+ "&category="
									+ URLEncoder.encode(category,"UTF-8")
									+ filter+ "";
							jsonString = Commons.callURL(mapTableUrl);	
						} else {
							mapTableUrl = "https://reports.example:8443/datavisapi/v1/crimeanalysis/"
									+ "mapsIDSTable?username="
									+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
									+ "&date=" + date_Value
									+ "&days=" + no_of_days
									+ "&category="
									+ URLEncoder.encode(category,"UTF-8")
									+ "&";
							jsonString = Commons.callURL(mapTableUrl);	
						}     
					}	

					// The not-authorized reply is matched as an exact string; any other body must
					// be JSON with DATA and CATEGORIES arrays, otherwise parsing throws and the
					// task returns an error message instead.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
						errorvalue = true;
					}else{
						JSONObject jsonObj = new JSONObject(jsonString);		
						dataArray = jsonObj.getJSONArray("DATA");
						catArray = jsonObj.getJSONArray("CATEGORIES");
						int length = dataArray.length();
						int catSize = catArray.length();

						// Categories are appended to categoryArray in response order and copied
						// into receivers, which is what lets the filter button open.
						for(int i = 0; i < catSize; i++) {
							categoryArray.add(catArray.get(i).toString());
						}
						receivers = categoryArray.toArray(new CharSequence[categoryArray.size()]);
						errorvalue = false;
					}

				} catch (Exception e) {               
					e.printStackTrace();
					error = "Error: " + e.getLocalizedMessage();     
				} 
				return error;
			}	        
			@Override
			protected void onPostExecute(String error) {
				initilizeMap(error);
			}
		}.execute(null, null, null);
	}
	/**
	 * Parses the saved response again to build the table model. The header row is "CATEGORY"
	 * followed by each DEPARTMENTS entry. Each DATA object becomes one row in DATA order: CATEGORY
	 * is kept as text and every other key is read as an int and stored as its string, so
	 * {"CATEGORY":"X","A":3} gives CATEGORY to X and A to "3". A non-numeric value or missing key
	 * aborts the whole table and only prints the stack trace.
	 */
	private void drawTable(String jsonString){

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray headerArr = jsonObj.getJSONArray("DEPARTMENTS");
			ArrayList<String> headers = new ArrayList<String>();
			headers.add("CATEGORY");
			for (int i = 0; i < headerArr.length(); i++) {
				headers.add(headerArr.optString(i));
			}
			JSONArray dataArr = jsonObj.getJSONArray("DATA");
			ArrayList<IDSTableObj> tableModelList = new ArrayList<IDSTableObj>();
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject categoryJsonObj = dataArr.getJSONObject(i);
				String category = categoryJsonObj.getString("CATEGORY");
				HashMap<String, String> valueMap = new HashMap<String, String>();
				Iterator<String> categoryIt = categoryJsonObj.keys();
				while (categoryIt.hasNext()) {
					String key = categoryIt.next();
					if (null != key && key.equalsIgnoreCase("CATEGORY")) {
						valueMap.put("CATEGORY",
								categoryJsonObj.getString("CATEGORY"));
					} else {
						valueMap.put(key,
								String.valueOf(categoryJsonObj.getInt(key)));
					}
				} 	    	  
				IDSTableObj idsTableObj = new IDSTableObj(category, valueMap);
				tableModelList.add(idsTableObj);  
				
			} 
			IDSTableDTO idsTableDTO = new IDSTableDTO(headers, tableModelList); 
			// A new fixed-header table view is added to layout_content, filling its parent, each
			// time drawTable runs; initilizeMap calls it once per load.
			TableFixHeaders tableFixHeaders = new TableFixHeaders(this);	  	       
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);	    
			tableFixHeaders.setLayoutParams(params);
			LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
			contentLayout.addView(tableFixHeaders);
			IDSTableAdapter tableAdapter = new IDSTableAdapter(this, idsTableDTO);			
			tableFixHeaders.setAdapter(tableAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread after the fetch. The spinner is dismissed first, then exactly one
	 * outcome is picked in order: a rejected login offers a return to the login screen, any other
	 * error shows a toast, an empty DATA array replaces the heading with "NO DATA FOUND", and
	 * anything else hides the heading and draws the table.
	 */
	private void initilizeMap(String error){       

		progress.dismiss();
		try {
			if(errorvalue) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or "+"Unable to connect to server. Please Login again.");
				// OK clears the stored loginTest value and goes to LoginActivity, clearing the
				// activities above it; CANCEL only closes the dialog and leaves the screen without
				// a table.
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						Intent intent = new Intent(IdTable7Days.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();
					}
				});
				builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else if (error != null) {
				Toast.makeText(getApplicationContext(),"Not able to get the data from server. Please try again", Toast.LENGTH_SHORT).show();
			}
			else if (dataArray != null && dataArray.length()==0){
				headingText.setText("NO DATA FOUND");
			}	else{
				headingText.setVisibility(View.GONE);
				drawTable(jsonString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Refreshes the list bound to adapter, which must have been assigned before this is called.
	 */
	protected void onChangeSelectedReceivers() {
		StringBuilder stringBuilder = new StringBuilder();
		for(CharSequence receiver : selectedReceivers)  
			stringBuilder.append(receiver + ",");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Public and non-static: each restart gets its value only from the "filter" extra read in
	 * onCreate.
	 */
	public String filter = "";

	/**
	 * Opens a multi-choice dialog of the loaded categories with the current selections pre-ticked.
	 * Ticking and unticking edit selectedReceivers at once, so Cancel closes the dialog without
	 * undoing those edits in this instance. Apply rebuilds the filter and restarts this activity;
	 * Clear All empties the selection and restarts with no filter.
	 */
	public void filterMethod() {

		// receivers is filled only after registerInBackground parses a successful response. Until
		// that happens, the filter does not open.
		if (receivers == null) {
			return;
		}
		// Ticks are found by equality against selectedReceivers, so a previously ticked name that
		// is no longer among the loaded categories is simply not shown.
		boolean filteredsElements[] = new boolean[receivers.length];
		int i = 0;
		for (CharSequence receiver : receivers) {
			filteredsElements[i] = selectedReceivers.contains(receiver);
			i++;
		}



		OnMultiChoiceClickListener filterListener = new OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {

				if (isChecked) {
					selectedReceivers.add(receivers[which]);

				} else {
					selectedReceivers.remove(receivers[which]);
				}
			}
		};

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMultiChoiceItems(receivers, filteredsElements,
				filterListener);
		dialogBuilder.setTitle("Select the Categories");

		dialogBuilder.setPositiveButton("Apply",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(haveNetworkConnection()){

					// With nothing ticked, filtername becomes empty, so filter is set to empty
					// below and the reload is unfiltered.
					if (selectedReceivers == null || selectedReceivers.isEmpty()) {
						filtername = "";
					} else {
						try
						{
							// Each ticked name that also appears in categoryArray adds one
							// URL-encoded "&filter=" piece; for example ticking "A B" and "C"
							// gives "&filter=A+B&filter=C". A name listed twice in categoryArray
							// adds its piece twice.
							for (int i = 0; i < selectedReceivers.size(); i++) {
								for (int j = 0; j<categoryArray.size(); j++) {
									if( selectedReceivers.get(i).toString().equals(categoryArray.get(j))){
										filtername = filtername + "&filter="+ URLEncoder.encode(selectedReceivers.get(i).toString(),"UTF-8");

									}
								}
							}
							// If no ticked name matched a loaded category, the previous filter is
							// carried into filtername, so the assignment below restores it and the
							// reload uses the same filter as before.
							if(filtername == null || filtername.isEmpty()) {
								filtername = filter;
								filter = "";
							}
						}catch (NullPointerException e)
						{
							dialog.dismiss();
							e.printStackTrace();
						}
						catch (UnsupportedEncodingException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
					// filter now holds the new suffix and is read by the worker thread below when
					// it builds the restart intent; filtername is reset afterwards because the
					// intent uses filter, not filtername.
					filter = "" + filtername;
					progress.setMessage("Please Wait...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread splashThread = new Thread() {
						@Override
						public void run() {
							Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", filter);
							intent.putExtra("selectedlist",selectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					};
					splashThread.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					filtername = "";
				}else{
					callalert();
				}
			}
		});
		// Clears the selection and restarts this activity unfiltered at once, with no connectivity
		// check or spinner; the username and token come from preferences.
		dialogBuilder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				selectedReceivers.clear();
				filtername = "";
				filter = "";
				dialog.dismiss();
				Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
				intent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("filter", "");
				intent.putExtra("selectedlist",selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();


			}
		});
		dialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();

			}
		});

		dialogBuilder.create().show();
	}
	/**
	 * Wires the four footer tabs. Home is shown as selected when map_source is "home_page", and
	 * the notification tab otherwise. Home starts HomeActivity without session extras and finishes
	 * this screen; the alert, notification and shared-alert tabs open their lists on top and leave
	 * this screen in the back stack.
	 */
	private void initializeTabClickEvents() {

		LinearLayout tabFooterLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btnHome = (Button) tabFooterLayout.findViewById(R.id.btn_footer_home);

		Button btnNotification = (Button) tabFooterLayout.findViewById(R.id.btn_footer_notification);

		String mapSource = Commons.getValueFromPreference(getApplicationContext(), "map_source");
		if(mapSource != null && mapSource.equalsIgnoreCase("home_page")) {
			btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

			btnNotification.setTextColor(getResources().getColor(R.color.color_black));
		} else {
			btnHome.setTextColor(getResources().getColor(R.color.color_black));
			btnNotification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();



			}
		});
		Button btnAlert = (Button) tabFooterLayout.findViewById(R.id.btn_footer_alert);

		btnAlert.setTextColor(getResources().getColor(R.color.color_black));

		btnAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent notificationListIntent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(notificationListIntent);

			}
		});

		btnNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent notificationListIntent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(notificationListIntent);

			}
		}); 
		Button btnShrAlert = (Button) tabFooterLayout.findViewById(R.id.btn_footer_shared_alert);
		btnShrAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnShrAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent sharedAlertListIntent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(sharedAlertListIntent);

			}
		});

	}

	/**
	 * Gives the content area a bottom margin equal to the footer's height once the footer has been
	 * laid out, so the table is not drawn under the footer; a 120px footer yields a 120px bottom
	 * margin. Later layout passes leave the margin alone. The cast requires layout_content to be a
	 * child of a FrameLayout.
	 */
	private void adjustTopLayout() {

		final LinearLayout tabLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout mainLayout = (LinearLayout)findViewById(R.id.layout_content);

		ViewTreeObserver vto = tabLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); //Call once when it is rendered
					int height = tabLayout.getHeight();

					FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
					layoutParam.setMargins(0, 0, 0, height);
					mainLayout.setLayoutParams(layoutParam);


				}
			});
		}
	}    
	/**
	 * Reports a screen view on every resume, tagged with the username stored in preferences.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		String accidentNo = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: IDS-Table", accidentNo);
	}

	/**
	 * Array copy of idsFilterArray made by the background task; MyIDSAdapter and the APPLY handler
	 * both index it by list position, so its order must match the rows shown.
	 */
	private String[] idsFilterValues;

	/**
	 * Loads the ID filter choices in the background, using the same username, token, date, days
	 * and category rules as the table request but no filter, and opens showFilterFirst when it
	 * succeeds. idsFilterArray is cleared first so repeated presses do not stack old entries.
	 */
	private void IDSMapIsPressed()
	{
		progress.show();
		idsFilterArray.clear();


		new AsyncTask<Void, Void, String>() 
		{ 
			@Override 
			protected String doInBackground(Void... params) 
			{
				String error = null;
				try
				{
					String jsonStr="";
					if(no_of_days.equals("ytd")){
						jsonStr = Commons
								.callURL("https://reports.example:8443/datavisapi/v1/crimeanalysis/idscategories?" + 
										"username="
										+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
										+ "&date=" + date_Value
										+ "&days=" + no_of_dayss
										+ "&category="
										+ URLEncoder.encode(category,"UTF-8"));
					}
					else
					{	jsonStr = Commons
							.callURL("https://reports.example:8443/datavisapi/v1/crimeanalysis/idscategories?" + 
									"username="
									+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
									+ "&date=" + date_Value
									+ "&days=" + no_of_days
									+ "&category="
									+ URLEncoder.encode(category,"UTF-8"));
					}
					JSONObject jsonObj = new JSONObject(jsonStr);

					System.out.println("The jsonObj is"+jsonObj);
					// A reply without CATEGORIES is tolerated: the category section is skipped and
					// only shifts are offered. Empty names are dropped, and the "Select Category:"
					// heading is added only for a non-empty array. For CATEGORIES ["A","","B"] the
					// list becomes Select Category:, A, B, Select Shift:, Shift1, Shift2, Shift3.
					try {
						JSONArray catArray = jsonObj.getJSONArray("CATEGORIES");
						int length = catArray.length();
						if(length > 0){
							idsFilterArray.add("Select Category:");
							for(int i=0; i< length; i++) {

								if(!catArray.get(i).toString().equals("")){
									idsFilterArray.add(catArray.get(i).toString());
								}

							}
						}

					} catch (Exception e) {

					}	
					// The shift section is appended in every successful run, so the list is never
					// empty when the dialog opens.
					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");


					idsFilterValues = new String[idsFilterArray.size()];

					for(int i = 0; i < idsFilterArray.size(); i++) {
						idsFilterValues[i] = idsFilterArray.get(i).toString();

					}


				}
				catch (Exception e) 
				{
					// Any outer failure, including unparsable JSON, returns an error;
					// onPostExecute then shows a toast instead of the dialog.
					error = "Error :"+e.getMessage();
				}
				return error;            
			}

			@Override
			protected void onPostExecute(String error)
			{   
				progress.dismiss();
				if (error == null)
				{

					showFilterFirst();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!", Toast.LENGTH_SHORT).show();
				}
			}

		}.execute( null,  null, null); 
	}

	/**
	 * idsSelectedReceivers holds the ticked ID filter entries for this instance. idsFilter uses a
	 * single space as its no-selection marker, which the APPLY handler tests to decide whether to
	 * launch the map.
	 */
	private ArrayList<String> idsFilterArray = new ArrayList<String>();
	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
	private String idsFilter = " ";
	/**
	 * Builds the ID filter dialog: closes the drawer, fills a multi-choice list from
	 * idsFilterValues and re-ticks entries already in idsSelectedReceivers by matching text to
	 * positions. APPLY turns the checked rows into a query suffix and opens IdMap7Days; Clear All
	 * restarts this activity without a filter; Cancel only closes the dialog.
	 */
	private void showFilterFirst() {

		if(drawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			drawerLayout.closeDrawer(Gravity.LEFT);
		}		

		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			View convertView = (View) inflater.inflate(R.layout.custom, null);
			builder.setView(convertView);

			builder.setTitle("Filter");

			final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
			lv.setAdapter(new MyIDSAdapter());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Row 0 is always a section heading, either for categories or for shifts, and is left
			// unchecked whatever its prior state.
			lv.setItemChecked(0, false);
			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}
			if (idsSelectedReceivers == null || idsSelectedReceivers.isEmpty()){

			} else {
				for(int i=0;i<idsSelectedReceivers.size();i++){
					for(int j=0;j<idsFilterArray.size(); j++){
						if(idsSelectedReceivers.get(i).equals(idsFilterArray.get(j))){
							lv.setItemChecked(j, true);
						}
					}
				}
			}

			builder.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(haveNetworkConnection()){
						// getCheckedItemPositions also reports rows that were toggled off, with a
						// false value, which is why each entry is either added or removed. Heading
						// rows are skipped by their text.
						SparseBooleanArray checked = lv.getCheckedItemPositions();
						for (int i = 0; i < checked.size(); i++) {
							// Item position in adapter
							int position = checked.keyAt(i);
							String filterValue = idsFilterValues[position];
							if(!(filterValue.equalsIgnoreCase("Select Shift:")) && !(filterValue.equalsIgnoreCase("Select Category:"))){
								if (checked.valueAt(i)){

									if (!idsSelectedReceivers.contains(idsFilterValues[position]))
										idsSelectedReceivers.add(idsFilterValues[position]);}
								else
									idsSelectedReceivers.remove(idsFilterValues[position]);
							}
						}

						if (idsSelectedReceivers == null || idsSelectedReceivers.isEmpty()){

						} else {
							// Each ticked shift adds "&shift=N" and each other ticked entry adds
							// "&filter=" with its URL-encoded text; the inner loop stops at the
							// first matching row. For example ticking A and then Shift2 gives
							// "&filter=A&shift=2", in selection order.
							idsFilter = "";
							try
							{
								for (int i = 0; i < idsSelectedReceivers.size(); i++) {
									for (int j = 0; j < idsFilterArray.size(); j++) {
										if( idsSelectedReceivers.get(i).toString().equals(idsFilterArray.get(j))){
											if(idsSelectedReceivers.get(i).toString().equals("Shift1")){
												idsFilter = idsFilter + "&shift=1";
												break;
											}else if(idsSelectedReceivers.get(i).toString().equals("Shift2") ){
												idsFilter = idsFilter +  "&shift=2";
												break;
											} else if(idsSelectedReceivers.get(i).toString().equals("Shift3")){
												idsFilter = idsFilter +  "&shift=3";
												break;
											} else if((idsSelectedReceivers.get(i).toString().equals("Shift1")|| idsSelectedReceivers.get(i).toString().equals("Shift2") || idsSelectedReceivers.get(i).toString().equals("Shift3"))){

											}else {
												idsFilter = idsFilter + "&filter="+ URLEncoder.encode(idsSelectedReceivers.get(i).toString(),"UTF-8");
												break;
											}
										}
									}
								}        
								if(idsFilter == null || idsFilter.isEmpty()) {
									idsFilter = " ";


								}
							}catch (Exception e)
							{
								dialog.dismiss();
							}

						}

						// The test compares references: it matches while idsFilter still holds the
						// " " literal assigned in this class, which Java interns to one object. In
						// that case no map is opened and a toast asks for a selection.
						if(idsFilter == " ")
						{
							Toast.makeText(IdTable7Days.this, "Please Select a category and Apply", Toast.LENGTH_LONG).show();
						} else{

							// The map screen gets the ID filter and ID selection instead of the
							// category filter and list.
							Intent idsMapIntent = new Intent(IdTable7Days.this, IdMap7Days.class);
							idsMapIntent.putExtra("username", url_UserName);
							idsMapIntent.putExtra("password", url_PassWord);
							idsMapIntent.putExtra("mainurl", url_Pair);
							idsMapIntent.putExtra("token", tokenId);
							idsMapIntent.putExtra("days", no_of_days);
							idsMapIntent.putExtra("cities", town);
							idsMapIntent.putExtra("category", category);
							idsMapIntent.putExtra("filter", idsFilter);
							idsMapIntent.putExtra("selectedlist",idsSelectedReceivers);
							startActivity(idsMapIntent);
							finish();
						}
					}else{
						callalert();
					}
				}});
			// Restarts this screen with no category filter but passes the category selection list,
			// not the ID list, so the category dialog's ticks survive the restart.
			builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					idsSelectedReceivers.clear();
					idsFilter = " ";
					dialog.dismiss();
					Intent intent = new Intent(IdTable7Days.this, IdTable7Days.class);
					intent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("filter", "");
					intent.putExtra("selectedlist",selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();


				}
			});
			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					dialog.dismiss();

				}
			});


			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Rows for the ID filter dialog, one per idsFilterValues entry, which must be filled before
	 * the adapter is attached. Like the drawer adapter, it inflates a new row each time and uses
	 * one view type per position.
	 */
	public class MyIDSAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return idsFilterValues.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			return idsFilterValues.length;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v=inflater.inflate(R.layout.listviewvalue,null);

			CheckedTextView notify = (CheckedTextView) v.findViewById(R.id.notifytext);

			String notifyText = idsFilterValues[position];
			// Heading rows are drawn bold white on a dark background and made non-clickable; the
			// APPLY handler still filters them out by text.
			if(notifyText.equalsIgnoreCase("Select Shift:")){
				v.setEnabled(false);
				v.setClickable(false);

				v.setOnClickListener(null);
				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){
					v.setSelected(false);
				}
				notify.setClickable(false);
				notify.setTextColor(Color.WHITE);
				notify.setTypeface(null, Typeface.BOLD);
				notify.setTextSize(18);
			}
			if(notifyText.equalsIgnoreCase("Select Category:")){
				v.setEnabled(false);
				v.setClickable(false);

				v.setOnClickListener(null);
				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){
					v.setSelected(false);
				}
				notify.setClickable(false);
				notify.setTextColor(Color.WHITE);
				notify.setTypeface(null, Typeface.BOLD);
				notify.setTextSize(18);
			}

			notify.setText(idsFilterValues[position]);
			return v;
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}



	}
}
