/*
 * Loads and shows a table of counts by category and department for a period taken from the
 * launching intent, where the period is a day count or "ytd". onCreate copies the intent extras
 * into static fields and works out today's date and the number of days since 1 January. It then
 * starts registerInBackground, which requests the mapsIDSTable data, fills dataArray, catArray and
 * receivers, and sets errorvalue. Its onPostExecute calls initilizeMap, which shows an expiry
 * dialog, a "NO DATA FOUND" heading or the table. The drawer, buttons, footer and back key start
 * other activities, or this one with a new period or filter, passing the same extras and finishing
 * this one. Two filter dialogs exist: filterMethod relaunches this screen with "&filter=" pairs,
 * and IDSMapIsPressed with showFilterFirst builds category and shift parameters for the drill-down
 * map.
 */
package com.melletor.datavis1.Analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class IdSubTableSC7Days extends Activity implements
		OnItemClickListener, OnClickListener {

	/**
	 * Static, so these values outlive this instance and are shared with any later one. onCreate
	 * fills them from the intent, and every outgoing intent passes them on unchanged.
	 */
	public static String url_UserName, url_PassWord, url_Pair, tokenId;

	/**
	 * no_of_days holds the "days" extra, such as "6", "13", "20", "27", "89" or "ytd". It is
	 * compared as a string to pick the query's days value and the highlighted drawer row.
	 */
	public static String no_of_days, town, category;
	/**
	 * current_Year, current_Year_startday and date_Value are "yyyy" and "yyyy-MM-dd" strings built
	 * in onCreate. date_Value is sent as the date parameter of both requests.
	 */
	public static String subCategory, crimeCategory,
			mapsclicked,current_Year,current_Year_startday,date_Value;
	/**
	 * Both dates are midnight in the default time zone, parsed from yyyy-MM-dd strings, so
	 * printDifference sees a whole number of days between them.
	 */
	public static Date present_date,year_Start_Date;
	private DrawerLayout drawerLayout;
	/**
	 * Query fragment made of "&filter=" pairs. It is forwarded as the "filter" extra when the
	 * period changes or filterMethod relaunches this screen.
	 */
	public static String filter;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Collects encoded "&filter=" pairs while filterMethod's Apply runs. It is set back to ""
	 * after Apply and by Clear All, so pairs do not pile up across dialogs.
	 */
	public static String filtername = "";
	TextView headingText;
	public TextView txtTitle;
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Days from 1 January through today, counting both ends; used as the days parameter when
	 * no_of_days is "ytd". For example, on 3 February printDifference gives 33 and this becomes
	 * "34".
	 */
	public static String no_of_dayss;
	Button idmapbtn, idtablebtn, mapbtn, tablebtn, barbtn, upbtn;
	/**
	 * Raw response body of the table request, written on the worker thread and read by drawTable
	 * once initilizeMap runs.
	 */
	public String jsonString = null;
	public static String mapTableUrl;
	/**
	 * dataArray is the DATA rows; an empty array gives "NO DATA FOUND". catArray is the CATEGORIES
	 * list that feeds the category filter.
	 */
	JSONArray dataArray, catArray;
	/**
	 * Static flag set by registerInBackground and read by initilizeMap: true on an exception or on
	 * the exact "not authorized" body.
	 */
	public static boolean errorvalue;
	private ProgressDialog progress;
	ImageButton filterbtn, naviga, home;
	private ListView listView;
	/**
	 * Drawer labels. onItemClick chooses a branch by comparing the label text, so renaming an
	 * entry here needs the matching branch renamed too. "Period:" and "Tab:" are headings that
	 * match no branch.
	 */
	private String[] planets = { "Home", "Period:", "7 Days", "14 Days",
			"21 Days", "28 Days", "90 Days", "YTD", "Tab:", "Part1", "Part2",
			"Quality Of Life", "Service Calls", "DDACTS", "Logout" };
	/**
	 * Categories offered by filterMethod. It stays null until the table request parses CATEGORIES,
	 * and filterMethod shows a toast while it is null.
	 */
	protected CharSequence[] receivers;
	/**
	 * Filled from CATEGORIES; filterMethod's Apply only turns a selected name into a parameter if
	 * it appears here.
	 */
	ArrayList<String> categoryArray = new ArrayList<String>();
	/**
	 * Category names picked in filterMethod. They are restored from the "selectedlist" extra and
	 * passed back on each relaunch so the picks survive.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

	/**
	 * Array copy of idsFilterArray built at the end of each categories fetch. MyIDSAdapter draws
	 * it, and Apply maps checked positions back to labels through it.
	 */
	private String[] idsFilterValues;
	/**
	 * Rows of the IDS filter dialog: an optional "Select Category:" heading with categories, then
	 * "Select Shift:" and three shifts. It is cleared at the start of each fetch.
	 */
	private ArrayList<String> idsFilterArray = new ArrayList<String>();
	/**
	 * Labels ticked in the IDS dialog, kept across openings within this instance so they can be
	 * re-checked.
	 */
	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
	/**
	 * Query fragment for the drill-down map; a single space stands for no selection.
	 */
	private String idsFilter = " ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idsubtable);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Must run after setContentView so both footer and content layouts can be found; the
		// margin itself is applied after the first layout pass.
		adjustTopLayout();
		initializeTabClickEvents();
		naviga = (ImageButton) findViewById(R.id.naviga);
		home = (ImageButton) findViewById(R.id.home);
		headingText = (TextView) findViewById(R.id.txt_heading);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setVisibility(View.GONE);
		filterbtn = (ImageButton) findViewById(R.id.filter);

		// drawerLayout is assigned further down in onCreate; a click can only arrive after
		// onCreate returns.
		naviga.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}

			}
		});

		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to the home screen with only the credential extras; FLAG_ACTIVITY_CLEAR_TOP
				// together with finish leaves no copy of this screen behind.
				if (haveNetworkConnection() == true) {
					Intent i = new Intent(IdSubTableSC7Days.this,
							HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					callalert();
				}
			}
		});
		upbtn = (Button) findViewById(R.id.signup);
		progress = new ProgressDialog(this);
		// If anything from here on throws, the rest of this setup is skipped and nothing is shown
		// or logged.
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
			android.content.Intent myIntent = getIntent();
			url_UserName = myIntent.getStringExtra("username");
			url_PassWord = myIntent.getStringExtra("password");
			url_Pair = myIntent.getStringExtra("mainurl");
			tokenId = myIntent.getStringExtra("token");
			no_of_days = myIntent.getStringExtra("days");
			town = myIntent.getStringExtra("cities");
			category = myIntent.getStringExtra("category");
			// Null extras become "" so the later URLEncoder.encode calls and string comparisons
			// get a non-null value.
			if (category == null) {
				category = "";
			}
			mapsclicked = myIntent.getStringExtra("mapsclicked");
			if (mapsclicked == null) {
				mapsclicked = "";
			}
			subCategory = myIntent.getStringExtra("subcategory");
			if (subCategory == null) {
				subCategory = "";
			}
			filter = myIntent.getStringExtra("filter");
			if (filter == null) {
				filter = "";
			}
			crimeCategory = myIntent.getStringExtra("crimecategory");
			if (crimeCategory == null) {
				crimeCategory = "";
			}
			// The list comes back as the serialized ArrayList put under "selectedlist" by the
			// launching screen.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");

			if (selectedReceivers == null) {
				selectedReceivers = new ArrayList<CharSequence>();
			}
		      // date_Value is today as yyyy-MM-dd. Parsing it back, and also "yyyy-01-01", gives
		      // two midnights whose gap is a whole number of days.
		      Calendar c = Calendar.getInstance();
		      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		      current_Year = new SimpleDateFormat("yyyy").format(c.getTime());
		      current_Year_startday = current_Year+"-01-01";
		      date_Value = df.format(c.getTime());
		      present_date = df.parse(date_Value);
		      year_Start_Date = df.parse(current_Year_startday);
		      no_of_dayss = printDifference(year_Start_Date,present_date);
		      // Adds one so that today is counted; on 1 January the difference is 0 and
		      // no_of_dayss becomes "1".
		      no_of_dayss = ""+(Integer.parseInt(no_of_dayss)+1);
			// The sign-up button leads to the bar chart with the period, town and category,
			// without the subcategory or filter.
			upbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (haveNetworkConnection() == true) {
						Intent i = new Intent(IdSubTableSC7Days.this,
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
			// The progress dialog is made non-cancelable and stays up until initilizeMap dismisses
			// it. Offline, only the alert is shown and this instance never requests its table.
			if (haveNetworkConnection() == true) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(0);
				progress.setCancelable(false);
				progress.show();
				Thread thread = new Thread() {
					@Override
					public void run() {
						registerInBackground();
					}
				};
				thread.start();
			} else {
				callalert();
			}
			drawerLayout = ((DrawerLayout) findViewById(R.id.drawerLayout));
			listView = ((ListView) findViewById(R.id.drawerList));

			// Drawer rows come from planets through MyNewAdapter, and taps go to onItemClick.
			listView.setAdapter(new MyNewAdapter());
			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.ic_drawer);
			// Toggle for the action bar home icon; its onOptionsItemSelected opens the drawer if
			// closed and closes it if open, and returns false.
			drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open,
					R.string.drawer_close) {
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
			// Opens the category filter, which can only list categories once the table request has
			// filled receivers.
			filterbtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filterMethod();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Checks every entry from getAllNetworkInfo and reports true if any WIFI or MOBILE entry is
	 * connected. Connections of any other type do not count.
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
	 * Shows a "No Internet" dialog. OK shows the progress dialog for ten seconds: a background
	 * thread sleeps 10000 ms and then dismisses it, and no request is retried.
	 */
	public void callalert() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("No Internet");

		alertDialog
				.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(0);
				progress.setIndeterminate(true);
				progress.show();
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				thread.start();
			}

		});

		alertDialog.show();
	}

	/**
	 * With a connection, dispatches on the tapped label. Offline, every tap only shows callalert.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (haveNetworkConnection() == true) {
			// Logout removes the "loginTest" preference and returns to the login screen, clearing
			// activities above it.
			if (planets[position].equals("Logout")) {

				Commons.removeValueFromPreference(getApplicationContext(),
						"loginTest");

				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}

			else if (planets[position].equals("Home")) {
				Intent intent = new Intent(this, HomeActivity.class);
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
			}

			else if (planets[position].equals("7 Days")) {

				// Each day count is one less than its label, so "7 Days" is "6". If that period is
				// already shown, only a toast appears; otherwise this screen relaunches with the
				// same category, subcategory, filter and selection.
				if (no_of_days.equals("6")) {
					Toast.makeText(IdSubTableSC7Days.this,
							"You are in 7 Days chart", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					Intent i = new Intent(IdSubTableSC7Days.this,
							IdSubTableSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "6");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory", subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("14 Days")) {
				if (no_of_days.equals("13")) {
					Toast.makeText(IdSubTableSC7Days.this,
							"You are in 14 Days chart", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					Intent i = new Intent(IdSubTableSC7Days.this,
							IdSubTableSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "13");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory", subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("21 Days")) {
				if (no_of_days.equals("20")) {
					Toast.makeText(IdSubTableSC7Days.this,
							"You are in 21 Days chart", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					Intent i = new Intent(IdSubTableSC7Days.this,
							IdSubTableSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "20");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory", subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("28 Days")) {
				if (no_of_days.equals("27")) {
					Toast.makeText(IdSubTableSC7Days.this,
							"You are in 28 Days chart", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					Intent i = new Intent(IdSubTableSC7Days.this,
							IdSubTableSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "27");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory", subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("90 Days")) {
				if (no_of_days.equals("89")) {
					Toast.makeText(IdSubTableSC7Days.this,
							"You are in 90 Days chart", Toast.LENGTH_SHORT)
							.show();
				}

				else {
					Intent i = new Intent(IdSubTableSC7Days.this,
							IdSubTableSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "89");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory", subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("YTD")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						IdSubTableSC7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "ytd");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				i.putExtra("subcategory", subCategory);
				i.putExtra("filter", filter);
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Part1")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						AnalysisTable7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "6");
				i.putExtra("cities", town);
				i.putExtra("category", "Part1");
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Part2")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						AnalysisTable7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "6");
				i.putExtra("cities", town);
				i.putExtra("category", "Part2");
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Quality Of Life")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						AnalysisTable7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "6");
				i.putExtra("cities", town);
				i.putExtra("category", "QOL");
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Service Calls")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						AnalysisTable7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "6");
				i.putExtra("cities", town);
				i.putExtra("category", "SC");
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("DDACTS")) {
				Intent i = new Intent(IdSubTableSC7Days.this,
						IdDdcatsMap7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "6");
				i.putExtra("cities", town);
				i.putExtra("category", "");
				i.putExtra("filter", "");
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else {
			callalert();
		}

	}

	/**
	 * Chart buttons: bar, map and table open their screens with the current period and category.
	 * idmapchart stays here and opens the IDS filter. idtablechart has no case and does nothing.
	 */
	@Override
	public void onClick(View arg0) {
		if (haveNetworkConnection() == true) {
			switch (arg0.getId()) {

			case R.id.barchart:
				Intent i = new Intent(IdSubTableSC7Days.this,
						AnalysisBar7Days.class);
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

			// The map screen also gets crimeCategory, an empty filter, the "mapsclicked" marker
			// and the selected list.
			case R.id.mapchart:
				Intent i3 = new Intent(IdSubTableSC7Days.this,
						AnalysisMap7days.class);
				i3.putExtra("username", url_UserName);
				i3.putExtra("password", url_PassWord);
				i3.putExtra("mainurl", url_Pair);
				i3.putExtra("token", tokenId);
				i3.putExtra("days", no_of_days);
				i3.putExtra("cities", town);
				i3.putExtra("category", category);
				i3.putExtra("subcategory", subCategory);
				i3.putExtra("crimecategory", crimeCategory);
				i3.putExtra("filter", "");
				i3.putExtra("mapsclicked", "mapsclicked");
				i3.putExtra("selectedlist", selectedReceivers);
				startActivity(i3);
				finish();
				break;

			case R.id.idmapchart:
				IDSMapIsPressed();
				break;

			case R.id.tablechart:
				Intent i1 = new Intent(IdSubTableSC7Days.this,
						AnalysisTable7Days.class);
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
			default:
				break;
			}
		} else {
			callalert();
		}
	}

	/**
	 * Shows progress and fetches the IDS category list on an AsyncTask. showFilterFirst opens only
	 * when the fetch succeeds; otherwise a toast appears.
	 */
	private void IDSMapIsPressed() {
		progress.show();
		idsFilterArray.clear();

		new AsyncTask<Void, Void, String>() {
			String URLValue;
			String result;

			@Override
			protected String doInBackground(Void... arg0) {

				String ret = null;
				try {

					// For "ytd" the days parameter is no_of_dayss, the count since 1 January; any
					// other period sends the no_of_days string itself.
					if (no_of_days.equals("ytd")) {
						URLValue = "https://reports.example:8443/api"
								+ "/v1/crimeanalysis/idscategories?"
								+ "username="
								+ URLEncoder.encode(Commons
										.getValueFromPreference(
												getApplicationContext(), "name"),
										"UTF-8")
								+ "&token="
								+ Commons.getValueFromPreference(
										getApplicationContext(), "tokenid")
								+ "&date="
								+ date_Value
								+ "&days="
								+ no_of_dayss
								+ "&category="
								+ URLEncoder.encode(
										category,
										"UTF-8");
						result = Commons.callURL(URLValue);
					}

					else {
						URLValue = "https://reports.example:8443/api"
								+ "/v1/crimeanalysis/idscategories?"
								+ "username="
								+ URLEncoder.encode(Commons
										.getValueFromPreference(
												getApplicationContext(), "name"),
										"UTF-8")
								+ "&token="
								+ Commons.getValueFromPreference(
										getApplicationContext(), "tokenid")
								+ "&date="
								+ date_Value
								+ "&days="
								+ no_of_days
								+ "&category="
								+ URLEncoder.encode(
										category,
										"UTF-8");

						result = Commons.callURL(URLValue);
					}

					// A null or non-JSON result throws here. The outer catch turns that into the
					// error string and the toast.
					JSONObject jsonObj = new JSONObject(result);

					System.out.println("The jsonObj is" + jsonObj);

					// A missing CATEGORIES array is caught here without error, so the dialog then
					// lists only the shift rows.
					try {
						JSONArray list = jsonObj.getJSONArray("CATEGORIES");
						int size = list.length();
						// The heading and categories are added only when at least one exists, and
						// blank names are skipped. ["A","","B"] gives "Select Category:", "A",
						// "B", followed by the shift rows.
						if (size > 0) {
							idsFilterArray.add("Select Category:");
							for (int j = 0; j < size; j++) {
								if (!list.get(j).toString().equals("")) {
									idsFilterArray.add(list.get(j).toString());
								}
							}
						}
					} catch (Exception e) {

					}
					// The shift heading and three shifts are always added, after the categories.
					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");

					idsFilterValues = new String[idsFilterArray.size()];
					for (int k = 0; k < idsFilterArray.size(); k++) {
						idsFilterValues[k] = idsFilterArray.get(k).toString();
					}
				} catch (Exception e) {
					ret = "Error :" + e.getMessage();
				}
				// A null result means success; onPostExecute uses it to choose between the dialog
				// and the toast.
				return ret;
			}

			protected void onPostExecute(String ret) {
				progress.dismiss();
				if (ret == null) {
					showFilterFirst();
				} else {
					Toast.makeText(getApplicationContext(),
							"Could not load the filter. Please try again!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Builds a multi-choice dialog over idsFilterValues and re-checks rows whose label is in
	 * idsSelectedReceivers. Apply turns the choices into idsFilter and opens
	 * IdSubMapdrilldownSC7Days.
	 */
	private void showFilterFirst() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		try {
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(
					IdSubTableSC7Days.this);
			LayoutInflater inflater = getLayoutInflater();
			View checkboxLayout = inflater.inflate(R.layout.custom, null);
			helpBuilder.setView(checkboxLayout);
			helpBuilder.setTitle("Filter");
			final ListView lv = (ListView) checkboxLayout
					.findViewById(R.id.listView1);
			lv.setAdapter(new MyIDSAdapter());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lv.setItemChecked(0, false);
			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}
			// Matches by label, not position, so earlier picks are re-checked even if the fetched
			// list changed order.
			if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {
				for (int j = 0; j < idsSelectedReceivers.size(); j++) {
					for (int k = 0; k < idsFilterArray.size(); k++) {
						if (idsSelectedReceivers.get(j).equals(
								idsFilterArray.get(k))) {
							lv.setItemChecked(k, true);
						}
					}
				}
			}
			helpBuilder.setPositiveButton("APPLY",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (haveNetworkConnection() == true) {
								// getCheckedItemPositions holds positions whose state was set,
								// with true or false values. True ones are added once, false ones
								// removed, and heading rows are skipped.
								SparseBooleanArray checked = lv
										.getCheckedItemPositions();
								for (int i = 0; i < checked.size(); i++) {

									int index = checked.keyAt(i);
									// This local category only lives inside the loop body. Later
									// in this method, category again means the static field, which
									// is what the log and intent use.
									String category = idsFilterValues[index];

									if (category
											.equalsIgnoreCase("Select Shift:"))
										continue;
									if (category
											.equalsIgnoreCase("Select Category:"))
										continue;

									// Checked rows are added, once, and unchecked rows removed.
									if (checked.valueAt(i)) {
										if (!idsSelectedReceivers.contains(idsFilterValues[index]))
											idsSelectedReceivers
													.add(idsFilterValues[index]);
									} else
										idsSelectedReceivers
												.remove(idsFilterValues[index]);
								}

								// Each selected label found in idsFilterArray adds one part:
								// "Shift1" to "Shift3" add "&shift=1" to "&shift=3", and any other
								// label adds "&filter=" with its UTF-8 encoded text. For example,
								// ["Theft","Shift2"] gives "&filter=Theft&shift=2". Labels not in
								// the current list add nothing.
								if (idsSelectedReceivers != null
										&& !idsSelectedReceivers.isEmpty()) {
									idsFilter = "";
									try {
										for (int i = 0; i < idsSelectedReceivers
												.size(); i++) {
											for (int j = 0; j < idsFilterArray
													.size(); j++) {

												if (idsSelectedReceivers
														.get(i)
														.toString()
														.equals(idsFilterArray
																.get(j))) {

													if (idsSelectedReceivers
															.get(i)
															.toString()
															.equals("Shift1")) {
														idsFilter += "&shift=1";
														break;
													} else if (idsSelectedReceivers
															.get(i).toString()
															.equals("Shift2")) {
														idsFilter += "&shift=2";
														break;
													} else if (idsSelectedReceivers
															.get(i).toString()
															.equals("Shift3")) {
														idsFilter += "&shift=3";
														break;
													} else if (!idsSelectedReceivers
															.get(i).toString()
															.equals("Shift1")
															&& !idsSelectedReceivers
																	.get(i)
																	.toString()
																	.equals(
																			"Shift2")
															&& !idsSelectedReceivers
																	.get(i)
																	.toString()
																	.equals(
																			"Shift3")) {
														idsFilter += "&filter="
																+ URLEncoder
																		.encode(idsSelectedReceivers
																				.get(i)
																				.toString(),
																				"UTF-8");
														break;
													}
												}
											}
										}
										// An empty result becomes the single space that stands for
										// no selection.
										if (idsFilter == null
												|| idsFilter.isEmpty())
											idsFilter = " ";
									} catch (Exception e) {
										dialog.dismiss();
									}
								}
								Log.i("IdsFilter", "Analysissubmap-category"
										+ category);
								// The drill-down gets the current period and category, the shift
								// and filter query in idsFilter, and the IDS selection as
								// "selectedlist".
								Intent ids = new Intent(IdSubTableSC7Days.this,
										IdSubMapdrilldownSC7Days.class);
								ids.putExtra("username", url_UserName);
								ids.putExtra("password", url_PassWord);
								ids.putExtra("mainurl", url_Pair);
								ids.putExtra("token", tokenId);
								ids.putExtra("days", no_of_days);
								ids.putExtra("cities", town);
								ids.putExtra("category", category);
								ids.putExtra("subcategory", subCategory);
								ids.putExtra("crimecategory", crimeCategory);
								ids.putExtra("filter", idsFilter);
								ids.putExtra("mapsclicked", "mapsclicked");
								ids.putExtra("selectedlist",
										idsSelectedReceivers);
								startActivity(ids);
								progress.dismiss();
								finish();
							} else {
								callalert();
							}
						}
					});
			// Clear All empties the selection and resets idsFilter without launching anything. The
			// next opening shows every row unchecked.
			helpBuilder.setNeutralButton("Clear All",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							idsSelectedReceivers.clear();
							idsFilter = " ";
							dialog.dismiss();
						}
					});
			helpBuilder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			AlertDialog helpDialog = helpBuilder.create();
			helpDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back always goes to the bar chart screen, clearing activities above it, rather than to the
	 * previous screen. Offline, the alert shows and this screen stays.
	 */
	@Override
	public void onBackPressed() {
		if (haveNetworkConnection() == true) {
			Intent i = new Intent(IdSubTableSC7Days.this, AnalysisBar7Days.class);
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days", no_of_days);
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			callalert();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon opens the drawer if closed and closes it if open; returning false lets
		// other handlers also see the item.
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
	 * Returns the whole days between the two dates as a string. Each date's default-zone offset is
	 * added so a daylight-saving change does not leave the gap an hour short, which the division
	 * would round down to one day less. For example, 1 January to 1 April across a one-hour spring
	 * change is 90 days minus one hour raw, and exactly 90 after the offsets.
	 */
	public static String printDifference(Date startDate, Date endDate) {
	    long different = endDate.getTime() - startDate.getTime()
	            + TimeZone.getDefault().getOffset(endDate.getTime())
	            - TimeZone.getDefault().getOffset(startDate.getTime());
	    long secondsInMilli = 1000;
	    long minutesInMilli = secondsInMilli * 60;
	    long hoursInMilli = minutesInMilli * 60;
	    long daysInMilli = hoursInMilli * 24;
	    long elapsedDays = different / daysInMilli;
	    different = different % daysInMilli;
	    return elapsedDays+"";
	}

	/**
	 * Requests the table on an AsyncTask. The username and token come from stored preferences, not
	 * from the intent extras. doInBackground always returns "", and onPostExecute hands over to
	 * initilizeMap on the UI thread.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					if (no_of_days.equals("ytd")) {
						mapTableUrl = "https://reports.example:8443/api"
								+ "/v1/crimeanalysis/mapsIDSTable?"
								+ "username="
								+ URLEncoder.encode(Commons
										.getValueFromPreference(
												getApplicationContext(), "name"),
										"UTF-8")
								+ "&token="
								+ Commons.getValueFromPreference(
										getApplicationContext(), "tokenid")
								+ "&date="
								+ date_Value
								+ "&days="
								+ no_of_dayss
								+ "&category="
								+ URLEncoder.encode(
										category,
										"UTF-8")
								+ "&subcategory="
								+ URLEncoder
										.encode(subCategory,
												"UTF-8");

						jsonString = Commons.callURL(mapTableUrl);
					}

					else {
						mapTableUrl = "https://reports.example:8443/api"
								+ "/v1/crimeanalysis/mapsIDSTable?"
								+ "username="
								+ URLEncoder.encode(Commons
										.getValueFromPreference(
												getApplicationContext(), "name"),
										"UTF-8")
								+ "&token="
								+ Commons.getValueFromPreference(
										getApplicationContext(), "tokenid")
								+ "&date="
								+ date_Value
								+ "&days="
								+ no_of_days
								+ "&category="
								+ URLEncoder.encode(
										category,
										"UTF-8")
								+ "&subcategory="
								+ URLEncoder
										.encode(subCategory,
												"UTF-8");

						jsonString = Commons.callURL(mapTableUrl);
					}

					// Only this exact body counts as refused. A null body throws here and ends in
					// the same error state through the catch.
					if (jsonString
							.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					}

					else {

						final JSONObject jobj = new JSONObject(jsonString);
						// getJSONArray throws if DATA or CATEGORIES is missing, so a response
						// without either is treated as an error.
						dataArray = jobj.getJSONArray("DATA");
						catArray = jobj.getJSONArray("CATEGORIES");
						int length = catArray.length();
						for (int i = 0; i < length; i++) {
							categoryArray.add(catArray.get(i).toString());
						}
						// receivers is a fixed copy taken after the categories are appended;
						// filterMethod offers these entries.
						receivers = categoryArray
								.toArray(new CharSequence[categoryArray.size()]);
						errorvalue = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					errorvalue = true;
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				initilizeMap();
			}
		}.execute(null, null, null);
	}

	/**
	 * Chooses among three outcomes: an error dialog, a "NO DATA FOUND" heading for an empty DATA
	 * array, or the table. The progress dialog is dismissed at the end in each case, even when
	 * something here throws.
	 */
	private void initilizeMap() {
		try {
			// errorvalue is static; the request sets it true if it throws or is refused.
			if (errorvalue) {
				progress.dismiss();

				final AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setCancelable(false);
				alert.setTitle("ERROR");
				alert.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				// OK removes the "loginTest" preference and returns to login. CANCEL leaves this
				// screen showing no table.
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Commons.removeValueFromPreference(
								getApplicationContext(), "loginTest");

						Intent intent = new Intent(IdSubTableSC7Days.this,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();
					}
				});
				alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

				AlertDialog dialog = alert.create();

				dialog.show();
			} else if (dataArray != null && dataArray.length() == 0) {
				headingText.setText("NO DATA FOUND");
			} else {

				headingText.setVisibility(View.GONE);

				drawTable(jsonString);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		progress.dismiss();

	}

	/**
	 * Drawer rows for planets. getItemViewType returns the position and getViewTypeCount returns
	 * planets.length, so each row is its own type; the two must stay consistent.
	 */
	public class MyNewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return planets.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			return position;
		}

		public int getViewTypeCount() {
			return planets.length;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			String text;
			// Both branches inflate a fresh rgtnotify row, so each call builds a new view.
			if (convertView == null) {
				int layoutId = R.layout.rgtnotify;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, null);
			} else {
				int layoutId = R.layout.rgtnotify;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, null);
			}

			TextView rgtText= (TextView) convertView
					.findViewById(R.id.notifytext);

			text = planets[position];

			// Heading labels are drawn bold at size 18 to set them apart from the selectable
			// entries.
			if (text.equals("Period:")) {
				rgtText.setTypeface(null, Typeface.BOLD);
				rgtText.setTextSize(18);
			}

			if (text.equals("Towns:")) {

				rgtText.setTypeface(null, Typeface.BOLD);
				rgtText.setTextSize(18);
			}

			if (text.equals("Tab:")) {
				rgtText.setTypeface(null, Typeface.BOLD);
				rgtText.setTextSize(18);
			}

			// The current period's row gets a blue background, rgb(0,191,255), with white text.
			// The checks match "6", "13", "20", "27" and "ytd" to their labels.
			if (no_of_days.equals("6")&& text.equals("7 Days")) {
				rgtText.setBackgroundColor(Color.rgb(0,
						191, 255));
				rgtText.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.rgb(0, 191,
						255));
			}

			if (no_of_days.equals("13")&& text.equals("14 Days")) {
				rgtText.setBackgroundColor(Color.rgb(0, 191,
						255));
				rgtText.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.rgb(0, 191,
						255));
			}

			if (no_of_days.equals("20")&& text.equals("21 Days")) {
				rgtText.setBackgroundColor(Color.rgb(0, 191,
						255));
				rgtText.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.rgb(0, 191,
						255));
			}

			if (no_of_days.equals("27")&& text.equals("28 Days")) {
				rgtText.setBackgroundColor(Color.rgb(0, 191,
						255));
				rgtText.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.rgb(0, 191,
						255));
			}

			if (no_of_days.equals("ytd")&& text.equals("YTD")) {
				rgtText.setBackgroundColor(Color.rgb(0, 191,
						255));
				rgtText.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.rgb(0, 191,
						255));
			}
			rgtText.setText(planets[position]);

			return convertView;
		}
	}

	protected void onChangeSelectedReceivers() {

		// set the selected receivers string
		StringBuilder strBuf = new StringBuilder();
		for (CharSequence receiver : selectedReceivers)
			strBuf.append(receiver + ",");

		adapter.notifyDataSetChanged();
	}

	/**
	 * Lists receivers as checkboxes, pre-checked when already in selectedReceivers. Ticking or
	 * unticking a box changes selectedReceivers at once, before any button is pressed.
	 */
	public void filterMethod() {

		// receivers is null until the table request has parsed CATEGORIES.
		if (receivers == null) {
			Toast.makeText(IdSubTableSC7Days.this,
					"Could not load the filter. Please try again!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		boolean[] checkedReceivers = new boolean[receivers.length];
		int count = receivers.length;

		// contains compares with equals, so a saved name matches only a category string with
		// identical text.
		for (int i = 0; i < count; i++)
			checkedReceivers[i] = selectedReceivers.contains(receivers[i]);
		DialogInterface.OnMultiChoiceClickListener receiversDialogListener = new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				if (isChecked)
					selectedReceivers.add(receivers[which]);
				else
					selectedReceivers.remove(receivers[which]);
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(
				IdSubTableSC7Days.this);
		builder.setMultiChoiceItems(receivers, checkedReceivers,
				receiversDialogListener);
		builder.setTitle("Select the Categories");
		// With a connection, Apply turns the selection into a filter string and relaunches this
		// screen with it. Offline, the alert shows.
		builder.setPositiveButton("Apply",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (haveNetworkConnection() == true) {

							if (selectedReceivers != null
									&& !selectedReceivers.isEmpty()) {
								try {
									// Each selected name found in categoryArray adds "&filter="
									// plus its UTF-8 form. For example, ["Theft","Motor Vehicle"]
									// gives "&filter=Theft&filter=Motor+Vehicle".
									for (int i = 0; i < selectedReceivers
											.size(); i++) {
										for (int j = 0; j < categoryArray.size(); j++) {
											if (selectedReceivers.get(i)
													.toString()
													.equals(categoryArray
															.get(j))) {

												filtername += "&filter="
														+ URLEncoder
																.encode(selectedReceivers
																		.get(i)
																		.toString(),
																		"UTF-8");

											} else {
												continue;
											}
										}
									}
									// If no selected name matched a category, filtername takes the
									// previous filter instead, so the old parameters are sent
									// again.
									if (filtername == null
											|| filtername.isEmpty()) {
										filtername = filter;
										filter = "";
									}
								}

								catch (NullPointerException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									dialog.dismiss();
									e.printStackTrace();
								}
							}

							else {
								filtername = "";
							}
							// filter now holds the new fragment; it is read by the relaunch intent
							// below.
							filter = "" + filtername;
							progress.setMessage("Please Wait Loading...");
							progress.setProgressStyle(0);
							progress.setIndeterminate(true);
							progress.show();
							// The relaunch and finish run on this new thread while the progress
							// dialog is showing.
							Thread thread = new Thread() {
								@Override
								public void run() {
									Intent i4 = new Intent(
											IdSubTableSC7Days.this,
											IdSubTableSC7Days.class);
									i4.putExtra("username", url_UserName);
									i4.putExtra("password", url_PassWord);
									i4.putExtra("mainurl", url_Pair);
									i4.putExtra("token", tokenId);
									i4.putExtra("days", no_of_days);
									i4.putExtra("cities", town);
									i4.putExtra("category", category);
									i4.putExtra("subcategory", subCategory);
									i4.putExtra("filter", filter);
									i4.putExtra("selectedlist",
											selectedReceivers);
									startActivity(i4);
									progress.dismiss();
									finish();
								}
							};
							thread.start();

							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							// Reset right away so the next Apply starts from an empty string.
							filtername = "";
						} else {
							callalert();
						}
					}
				});
		// Neutral button clears the selected receivers
		builder.setNeutralButton("Clear All",
				new DialogInterface.OnClickListener() {
					// Clears the selection and both filter strings, then calls filterMethod again
					// so the dialog reopens with every box unchecked.
					public void onClick(DialogInterface dialog, int Button) {
						selectedReceivers.clear();
						filtername = "";
						filter = "";
						filterMethod();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int Button) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Parses DEPARTMENTS into the header row, with "CATEGORY" first, and parses each DATA row into
	 * an IDSTableObj. It then adds a new TableFixHeaders to layout_content backed by
	 * IDSTableAdapter. Any parse error is printed and no table is added.
	 */
	private void drawTable(String jsonString) {
		JSONArray departmentJSON, dataJSON;
		IDSTableDTO idsDto = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			departmentJSON = jsonObj.getJSONArray("DEPARTMENTS");
			ArrayList<String> deptList = new ArrayList<String>();
			deptList.add("CATEGORY");
			for (int i = 0; i < departmentJSON.length(); i++) {
				deptList.add(departmentJSON.optString(i));
			}

			dataJSON = jsonObj.getJSONArray("DATA");

			ArrayList<IDSTableObj> idsObjList = new ArrayList<IDSTableObj>();
			for (int i = 0; i < dataJSON.length(); i++) {
				JSONObject singleNode = dataJSON.getJSONObject(i);
				String category = singleNode.getString("CATEGORY");

				// Every key of a row goes into the map as a string. {"CATEGORY":"Theft","North":3}
				// gives CATEGORY→"Theft" and North→"3".
				HashMap<String, String> totalValHashMap = new HashMap<String, String>();
				Iterator<?> keysIter = singleNode.keys();
				while (keysIter.hasNext()) {
					String keyKey = (String) keysIter.next();
					if (keyKey != null
							&& keyKey.equalsIgnoreCase("CATEGORY")) {
						totalValHashMap.put("CATEGORY",
								singleNode.getString("CATEGORY"));

					} else {
						// Every key other than CATEGORY is read with getInt. A value it cannot
						// convert throws and ends the whole table build.
						Integer keyValInteger = singleNode.getInt(keyKey);
						String keyVal = String.valueOf(keyValInteger);

						totalValHashMap.put(keyKey, keyVal);
					}
				}

				IDSTableObj idsObj = new IDSTableObj(category, totalValHashMap);
				idsObjList.add(idsObj);
			}
			idsDto = new IDSTableDTO(deptList, idsObjList);
			TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
			tableFixHeaders.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
			contentLayout.addView(tableFixHeaders);

			tableFixHeaders.setAdapter(new IDSTableAdapter(this, idsDto));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the footer tabs. The "map_source" preference value "home_page" highlights Home and
	 * its tab_home_new icon; any other value highlights Notification. Home clears activities above
	 * it and finishes this screen, while Alert, Notification and Shared Alert open on top with no
	 * extras.
	 */
	private void initializeTabClickEvents() {

		LinearLayout tabLayoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button footerHome = (Button) tabLayoutFooter
				.findViewById(R.id.btn_footer_home);
		Button footNotification = (Button) tabLayoutFooter

		.findViewById(R.id.btn_footer_notification);

		String mapSourceValue = Commons.getValueFromPreference(
				getApplicationContext(), "map_source");

		if (mapSourceValue != null
				&& mapSourceValue.equalsIgnoreCase("home_page")) {
			footerHome.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
			footerHome.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getApplicationContext().getResources().getDrawable(
							R.drawable.tab_home_new), null, null);

			footNotification.setTextColor(getResources().getColor(
					R.color.color_black));
		} else {
			footerHome.setTextColor(getResources().getColor(
					R.color.color_black));
			footNotification.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
		}
		footerHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IdSubTableSC7Days.this
						.getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				IdSubTableSC7Days.this.startActivity(intent);
				finish();
			}
		});

		Button footerAlert = (Button) tabLayoutFooter
				.findViewById(R.id.btn_footer_alert);

		footerAlert.setTextColor(getResources().getColor(R.color.color_black));

		footerAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(IdSubTableSC7Days.this
						.getApplicationContext(), AlertList.class);
				IdSubTableSC7Days.this.startActivity(intent);
			}
		});

		footNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IdSubTableSC7Days.this
						.getApplicationContext(), DailyNotificationList.class);
				IdSubTableSC7Days.this.startActivity(intent);
			}
		});

		Button footerAlertShared = (Button) tabLayoutFooter
				.findViewById(R.id.btn_footer_shared_alert);

		footerAlertShared.setTextColor(getResources().getColor(
				R.color.color_black));

		footerAlertShared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IdSubTableSC7Days.this
						.getApplicationContext(), SharedAlertList.class);
				IdSubTableSC7Days.this.startActivity(intent);
			}
		});

	}

	/**
	 * After the first layout pass, sets the content's bottom margin to the footer's height so the
	 * footer does not cover the table. The listener removes itself so this happens only once. The
	 * cast requires the content layout to sit in a FrameLayout.
	 */
	private void adjustTopLayout() {
		final LinearLayout tabLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = tabLayout.getViewTreeObserver();

		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tabLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);

					// The height is only known after layout; read during onCreate it would be 0.
					int footerTabHeight = tabLayout.getHeight();

					FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();

					contentLayoutParams.setMargins(0, 0, 0, footerTabHeight);
					contentLayout.setLayoutParams(contentLayoutParams);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reads the stored "name" preference and sends it with this screen's name to the tracker
		// on every resume.
		String mapSourceValue = Commons.getValueFromPreference(
				getApplicationContext(), "name");

		MyApplication.getInstance().trackScreenView(
				"CrimeAnalysis: IDS-Sub(Table)",mapSourceValue);

	}

	/**
	 * Rows of the IDS filter dialog, drawn from idsFilterValues, which must be set before this
	 * adapter is used; showFilterFirst only runs after a successful fetch. Each position is its
	 * own view type, and a fresh listviewvalue row is inflated each time.
	 */
	public class MyIDSAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return idsFilterValues.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getItemViewType(int position) {
			return position;
		}

		public int getViewTypeCount() {
			return idsFilterValues.length;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String text;
			if (convertView == null) {
				int layoutId = R.layout.listviewvalue;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, null);
			} else {
				int layoutId = R.layout.listviewvalue;

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutId, null);
			}
			CheckedTextView rgtText = (CheckedTextView) convertView
					.findViewById(R.id.notifytext);

			text = idsFilterValues[position];

			// The two heading rows are disabled and drawn as white bold 18-size text on a dark
			// #121212 background. Apply also skips them by label.
			if (text.equalsIgnoreCase("Select Shift:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				rgtText.setClickable(false);
				rgtText.setTextColor(Color.WHITE);
				rgtText.setTypeface(null, Typeface.BOLD);
				rgtText.setTextSize(18);
			}
			if (text.equalsIgnoreCase("Select Category:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				rgtText.setClickable(false);
				rgtText.setTextColor(Color.WHITE);
				rgtText.setTypeface(null, Typeface.BOLD);
				rgtText.setTextSize(18);
			}
			rgtText.setText(idsFilterValues[position]);

			return convertView;
		}
	}

}
