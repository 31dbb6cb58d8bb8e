/*
 * Shows a scrollable table of counts per category and department for a chosen period, with a side
 * drawer for changing the period or analysis tab, a category filter dialog and a row of footer tab
 * buttons. onCreate copies the launch extras into static fields, works out the year-to-date day
 * count and, when a network is up, starts a thread that runs registerInBackground. That task
 * fetches two JSON responses, one for the table and one for the ID categories, fills the category
 * lists and sets errorvalue. onPostExecute then calls initilizeMap, which shows an error dialog, a
 * no-data heading or the table built by drawTable. Changing the period or applying a filter never
 * reloads in place: each relaunches this activity with new extras and finishes the current one.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles drawer row taps (onItemClick) and chart button taps (onClick) itself; the other buttons
 * use anonymous listeners set up in onCreate and initializeTabClickEvents.
 */
public class IdDdcatsTable7Days extends Activity implements
OnItemClickListener, OnClickListener {

	/**
	 * Drawer rows in display order. onItemClick picks its action by comparing planets[position]
	 * with these exact strings, and MyNewAdapter bolds "Period:" and "Tab:" as headings, so
	 * renaming an entry means changing those comparisons too. The heading rows match no branch and
	 * do nothing when tapped.
	 */
	private String[] planets = {"Home", "Period:", "7 Days", "14 Days", "21 Days",
			"28 Days", "90 Days", "YTD", "Tab:", "Part1", "Part2",
			"Quality Of Life", "Service Calls", "DDACTS", "Logout" };

	/**
	 * Built later in onCreate; its onOptionsItemSelected override opens or closes the left drawer
	 * for the home item.
	 */
	private ActionBarDrawerToggle drawerListener;

	private DrawerLayout drawerLayout;
	private ListView listView;
	ArrayAdapter<CharSequence> adapter;

	/**
	 * DATA and CATEGORIES arrays of the table response, set on the background thread; initilizeMap
	 * reads dataArray to choose between the no-data heading and the table.
	 */
	JSONArray dataArray;
	JSONArray catArray;
	/**
	 * CATEGORIES array of the second (ID) response, copied into idcategoryarray.
	 */
	public JSONArray idcatArray;
	private ProgressDialog progress;
	public TableLayout tl;

	/**
	 * Static flag written by the background task and read in initilizeMap. It is true when the
	 * table response is the exact unauthorized body or when fetching or parsing it throws, and
	 * false once the table JSON has been read, even if the ID response then fails to parse.
	 */
	public static boolean errorvalue;
	ImageButton navibtn, homebtn, filterbtn;
	Button barbtn, tablebtn, mapbtn, idmapbtn, idtablebtn;
	TextView barvalue, tablevalue, mapvalue;
	TextView headingText;
	public TextView txtTitle;

	/**
	 * Launch extras copied into static fields in onCreate and forwarded on every relaunch or
	 * navigation. no_of_days holds a period code: "6", "13", "20", "27", "89" or "ytd". filter is
	 * either "" or query text that is appended directly after the days parameter of the table
	 * request.
	 */
	public static String url_UserName, url_Pair, url_PassWord,
			tokenId, no_of_days, town, category,
			filter;
	/**
	 * Static scratch string that the Apply button uses to build the new filter query; it is reset
	 * to "" after each Apply and by Clear All.
	 */
	public static String filtername = "";
	/**
	 * Category names from the table response. The filter dialog offers these, and Apply keeps only
	 * ticked names that are still found here.
	 */
	ArrayList<String> categoryArray = new ArrayList<String>();
	/**
	 * Category names from the ID response; the first entry becomes filterName.
	 */
	ArrayList<String> idcategoryarray = new ArrayList<String>();
	 /**
	  * ID filter passed to IdDdcatsMap7Days: "&filter=clear" when the ID response has no
	  * categories, otherwise "&filter=" plus the first ID category URL-encoded. It stays "" if the
	  * ID response cannot be parsed.
	  */
	 public String filterName = "";
	/**
	 * categoryArray as an array for the dialog. Indexes match the dialog's checked flags, so
	 * receivers[which] is the row tapped.
	 */
	protected CharSequence[] receivers;
	/**
	 * Ticked categories, read from the "selectedlist" extra and handed to the next instance, so
	 * the dialog reopens with the same ticks.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	/**
	 * ID categories as an array, and the ID selection passed to the ID map; the background task
	 * preselects the first ID category here.
	 */
	protected CharSequence[] idreceivers;
	protected ArrayList<CharSequence> idselectedReceivers = new ArrayList<CharSequence>();

	/**
	 * Raw table response; drawTable parses it a second time to read DEPARTMENTS and DATA.
	 */
	public String jsonString = "";
	/**
	 * Raw ID response, parsed only for its CATEGORIES array.
	 */
	public String idjsonString = "";

	/**
	 * Static; holds the last table request URL built by the background task.
	 */
	public static String  mapTableUrl;

	/**
	 * Filled in onCreate. date_Value is today as yyyy-MM-dd and is sent as the date parameter of
	 * every request. no_of_dayss counts the days from the first of the year to today, both ends
	 * included.
	 */
	public static String current_Year;
	public static String current_Year_startday;
	public static Date present_date;
	public static Date year_Start_Date;
	public static String date_Value;
	public static String no_of_dayss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.idtable);
		Log.i("VMA",
				"Class name " + this.getClass().getSimpleName());
		this.getWindow().addFlags(
				(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

		// The action bar is hidden, so the drawer is opened through navibtn rather than the home
		// icon.
		getActionBar().hide();

		// Both calls look up views, so they must run after setContentView. The layout listener in
		// adjustTopLayout fires only on the first layout pass.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		filterbtn = (ImageButton) findViewById(R.id.filter);
		headingText = (TextView) findViewById(R.id.txt_heading);
		txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTitle.setVisibility(View.GONE);

		navibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Goes home with the stored credentials. CLEAR_TOP removes activities above an
				// existing HomeActivity, and finish drops this one. Without a network only the
				// alert shows.
				if (haveNetworkConnection()) {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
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

		// Created before the try, so callalert and the relaunch paths can use it even if later
		// setup throws.
		progress = new ProgressDialog(this);

		// Everything below sits in one try with an empty catch. An exception anywhere skips the
		// rest of setup, including the drawer and filter button wiring, without any message.
		try {

			barbtn = (Button) findViewById(R.id.barchart);
			mapbtn = (Button) findViewById(R.id.mapchart);
			tablebtn = (Button) findViewById(R.id.tablechart);
			idtablebtn = (Button) findViewById(R.id.idtablechart);
			idmapbtn = (Button) findViewById(R.id.idmapchart);

			barvalue = (TextView) findViewById(R.id.bartext);
			tablevalue = (TextView) findViewById(R.id.tabletext);
			mapvalue = (TextView) findViewById(R.id.maptext);

			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);

			// Only the ID map and ID table buttons stay visible. The other chart buttons and their
			// labels are hidden but still wired to onClick.
			barbtn.setVisibility(View.INVISIBLE);
			mapbtn.setVisibility(View.INVISIBLE);
			tablebtn.setVisibility(View.INVISIBLE);

			barvalue.setVisibility(View.INVISIBLE);
			tablevalue.setVisibility(View.INVISIBLE);
			mapvalue.setVisibility(View.INVISIBLE);

			Intent i = getIntent();

			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");
			category = i.getStringExtra("category");
			// A missing category becomes "" so the YTD request's URLEncoder.encode call and later
			// string use never see null.
			if (category == null) {
				category = "";
				txtTitle.setVisibility(View.GONE);
			}
			filter = i.getStringExtra("filter");

			// A missing filter becomes "" so the background task's isEmpty checks treat it as no
			// filter, and concatenation never adds the text "null".
			if (filter == null) {
				filter = "";
			}

			// Unchecked cast of the serializable extra; an absent extra gives null, which is
			// replaced by an empty list.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");
			if (selectedReceivers == null) {
				selectedReceivers = new ArrayList<CharSequence>();
			}
			
			// Today is formatted and parsed back, so present_date and year_Start_Date both fall at
			// local midnight, which printDifference relies on for whole days.
			final Calendar c = Calendar.getInstance();
			DateFormat datePickerFormat = new SimpleDateFormat("yyyy-MM-dd");
			current_Year = new SimpleDateFormat("yyyy").format(c.getTime());
			current_Year_startday = current_Year+"-01-01"; 
			date_Value = datePickerFormat.format(c.getTime());
			present_date = datePickerFormat.parse(date_Value);
			year_Start_Date = datePickerFormat.parse(current_Year_startday);
			// One is added so today counts. On the 32nd day of the year the difference is 31 and
			// no_of_dayss becomes "32"; on the first day it becomes "1".
			no_of_dayss = printDifference(year_Start_Date, present_date);
			Integer index = Integer.parseInt(no_of_dayss);
			index = index + 1;
			no_of_dayss = "" +index;

			// The spinner cannot be cancelled and is dismissed only in initilizeMap, so the user
			// waits until the background task ends. Without a network nothing is fetched and no
			// table appears.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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

			// Drawer wiring runs after the load has started; the list shows MyNewAdapter rows and
			// sends taps to onItemClick.
			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

			listView = (ListView) findViewById(R.id.drawerList);

			listView.setAdapter(new MyNewAdapter());

			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);
			getActionBar().setHomeButtonEnabled(true);

			getActionBar().setIcon(R.drawable.ic_drawer);

			drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open,
					R.string.drawer_close) {

				@Override
				public boolean onOptionsItemSelected(final MenuItem item) {
					if (item != null && item.getItemId() == android.R.id.home) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}

						else {
							drawerLayout.openDrawer(Gravity.LEFT);
						}
					}
					// Returning false lets the event continue to other handlers even after the
					// drawer was toggled.
					return false;
				}
			};

			filterbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The dialog needs receivers, which is filled together with categoryArray when
					// the table response is parsed. Until then a tap only prints the empty list.
					if (idcategoryarray == null || categoryArray.isEmpty()) {
						System.out.println("The full category list is"
								+ categoryArray);
					} else {

						filterMethod();

					}
				}
			});

		} catch (Exception e) {
		}

	}

	// /For Internet Connection Availability Check
	public boolean haveNetworkConnection() {
		// Only networks whose type name is WIFI or MOBILE count. Any other connected type, or a
		// device that reports no networks, gives false.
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

	public void callalert() {
		// The OK button does not retry the load. It shows the spinner, and a background thread
		// hides it again after about ten seconds, even if the sleep is interrupted.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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

				// start thread
				thread.start();
			}
		});

		alertDialog.show();

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Every drawer action needs a network; without one only the no-internet alert shows,
		// whatever row was tapped.
		if (haveNetworkConnection()) {

			if (planets[position].equals("Logout")) {

				// Removes the loginTest preference before opening the login screen with CLEAR_TOP.
				Commons.removeValueFromPreference(getApplicationContext(),
						"loginTest");
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}

			else if (planets[position].equals("Home")) {
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						HomeActivity.class);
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
				// The period rows compare no_of_days with their code, so choosing the current
				// period shows a toast instead of reloading. Otherwise the activity restarts with
				// the new code and the same town, category, filter and ticked categories.
				if (no_of_days.equals("6")) {
					Toast.makeText(
							this,
							"You are in 7 Days chart",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
							IdDdcatsTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					// The code is the label minus one: 7 Days is sent as "6", 14 Days as "13", and
					// so on. MyNewAdapter's highlight checks use the same codes.
					intent.putExtra("days", "6");
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					// The spinner is dismissed before finish so it does not outlive this
					// activity's window.
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("14 Days")) {
				if (no_of_days.equals("13")) {
					Toast.makeText(this,
							"You are in 14 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
							IdDdcatsTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "13");
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			}

			else if (planets[position].equals("21 Days")) {
				if (no_of_days.equals("20")) {
					Toast.makeText(this,
							"You are in 21 Days chart",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
							IdDdcatsTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "20");
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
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
					Toast.makeText(this,
							"You are in 28 Days chart",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
							IdDdcatsTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "27");
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("90 Days")) {
				if (no_of_days.equals("89")) {
					Toast.makeText(this,
							"You are in 90 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent intent = new Intent(IdDdcatsTable7Days.this,
							IdDdcatsTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "89");
					intent.putExtra("cities", town);
					intent.putExtra("category", category);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("YTD")) {
				// Unlike the fixed periods, YTD has no same-period check, so choosing YTD while
				// already on YTD still reloads.
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						IdDdcatsTable7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "ytd");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Part1")) {
				// The analysis tabs open AnalysisBar7Days with a fixed category code and the
				// current period. No filter or ticked list is passed, so the next screen starts
				// unfiltered.
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", "Part1");
				startActivity(intent);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Part2")) {
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", "Part2");
				startActivity(intent);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Quality Of Life")) {
				// Quality Of Life is sent as category "QOL", and Service Calls as "SC".
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", "QOL");
				startActivity(intent);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Service Calls")) {
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						AnalysisBar7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", "SC");
				startActivity(intent);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("DDACTS")) {
				// Opens the ID map with an empty category and, unlike the period rows, without the
				// filter or ticked list.
				Intent intent = new Intent(IdDdcatsTable7Days.this,
						IdDdcatsMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("category", "");
				startActivity(intent);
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
	 * Drawer list adapter over planets. getItem returns the position, not the label.
	 */
	public class MyNewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return planets.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public int getItemViewType(final int pos) {
			// Each position is its own view type, so the list never offers one row's view for
			// reuse at another position.
			return pos;
		}

		@Override
		public int getViewTypeCount() {
			return planets.length;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used.
			LayoutInflater inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			View row = inflater.inflate(R.layout.rgtnotify, null);

			TextView noify = (TextView) row.findViewById(R.id.notifytext);
			String textval = planets[position];
			if (textval.equals("Period:")) {
				noify.setTypeface(null, Typeface.BOLD);
				noify.setTextSize(18);
			}
			if (textval.equals("Towns:")) {
				noify.setTypeface(null, Typeface.BOLD);
				noify.setTextSize(18);
			}
			if (textval.equals("Tab:")) {
				noify.setTypeface(null, Typeface.BOLD);
				noify.setTextSize(18);
			}

			// The row whose label matches the current period code gets a light blue background and
			// white text. For example, no_of_days "13" highlights "14 Days", and "ytd" highlights
			// "YTD".
			if (no_of_days.equals("6") && textval.equals("7 Days")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("13") && textval.equals("14 Days")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("20") && textval.equals("21 Days")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("27") && textval.equals("28 Days")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("89") && textval.equals("90 Days")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("ytd") && textval.equals("YTD")) {
				noify.setBackgroundColor(Color.rgb(0, 191, 255));
				noify.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			noify.setText(planets[position]);
			return row;
		}

	}

	/**
	 * Each chart button opens another screen with the current period, town and category, then
	 * finishes this one. Only the two map buttons pass filter state along.
	 */
	@Override
	public void onClick(final View v) {
		if (haveNetworkConnection()) {
			// R.id.idtablechart is also routed here but matches no case, so a tap on it only runs
			// the network check.
			switch (v.getId()) {

			case R.id.barchart:
				Intent intent1 = new Intent(IdDdcatsTable7Days.this,
						AnalysisBar7Days.class);
				intent1.putExtra("username", url_UserName);
				intent1.putExtra("password", url_PassWord);
				intent1.putExtra("mainurl", url_Pair);
				intent1.putExtra("token", tokenId);
				intent1.putExtra("days", no_of_days);
				intent1.putExtra("cities", town);
				intent1.putExtra("category", category);
				startActivity(intent1);
				progress.dismiss();
				finish();
				break;

			case R.id.tablechart:
				Intent intent2 = new Intent(IdDdcatsTable7Days.this,
						AnalysisTable7Days.class);
				intent2.putExtra("username", url_UserName);
				intent2.putExtra("password", url_PassWord);
				intent2.putExtra("mainurl", url_Pair);
				intent2.putExtra("token", tokenId);
				intent2.putExtra("days", no_of_days);
				intent2.putExtra("cities", town);
				intent2.putExtra("category", category);
				startActivity(intent2);
				progress.dismiss();
				finish();
				break;

			// The area map gets the table filter text and the ticked table categories.
			case R.id.mapchart:
				Intent intent3 = new Intent(IdDdcatsTable7Days.this,
						AnalysisMap7days.class);
				intent3.putExtra("username", url_UserName);
				intent3.putExtra("password", url_PassWord);
				intent3.putExtra("mainurl", url_Pair);
				intent3.putExtra("token", tokenId);
				intent3.putExtra("days", no_of_days);
				intent3.putExtra("cities", town);
				intent3.putExtra("category", category);
				intent3.putExtra("filter", filter);
				intent3.putExtra("selectedlist", selectedReceivers);
				startActivity(intent3);
				progress.dismiss();
				finish();
				break;

			// The ID map gets filterName and idselectedReceivers from the ID response, not the
			// table filter.
			case R.id.idmapchart:
				Intent intent4 = new Intent(IdDdcatsTable7Days.this,
						IdDdcatsMap7Days.class);
				intent4.putExtra("username", url_UserName);
				intent4.putExtra("password", url_PassWord);
				intent4.putExtra("mainurl", url_Pair);
				intent4.putExtra("token", tokenId);
				intent4.putExtra("days", no_of_days);
				intent4.putExtra("cities", town);
				intent4.putExtra("category", category);
				intent4.putExtra("filter",filterName);
				intent4.putExtra("selectedlist", idselectedReceivers);
				startActivity(intent4);
				progress.dismiss();
				finish();
				break;

			}

		} else {
			callalert();
		}

	}

	/**
	 * Back closes the drawer first. Otherwise, if the map_source preference is "home_page", it
	 * opens HomeActivity with the stored credentials; in every other case it just finishes.
	 * Without a network, Back only shows the alert and stays on this screen.
	 */
	@Override
	public void onBackPressed() {
		if (haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				String mapSource = Commons.getValueFromPreference(this,
						"map_source");
				if (mapSource != null && mapSource.equalsIgnoreCase("home_page")) {
					Intent intent = new Intent(this, HomeActivity.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					finish();
				}

			}
		} else {
			callalert();
		}

	}

	/**
	 * Same toggle as the drawer toggle's override. It always returns false, so the menu event is
	 * not marked as handled.
	 */
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

			else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		return false;
	}

	/**
	 * Returns the number of whole days from startDate to endDate as a decimal string. Two local
	 * midnights 48 hours apart give 172800000 / 86400000 = "2". If endDate is earlier, the result
	 * is negative.
	 */
	public static String printDifference(Date startDate, Date endDate) {
		long different = endDate.getTime() - startDate.getTime()
				+ TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());
		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;
		// Integer division drops any part of a day. Both dates are parsed from "yyyy-MM-dd"
		// strings at local midnight, and the offsets above keep a clock change from making the
		// difference an hour short of a whole day.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		return elapsedDays + "";
	}

	/**
	 * Runs both network calls in doInBackground and always returns "". Results travel through
	 * fields (jsonString, idjsonString, dataArray, the category lists, filterName, errorvalue)
	 * rather than through the return value, and onPostExecute hands over to initilizeMap.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(final Void... params) {
				try {
					// YTD requests send the computed count no_of_dayss and ask the mapsIDS
					// endpoint for ID categories with the current category. The other periods send
					// their code no_of_days on the table request and call ddactsIDS, which gets
					// no_of_dayss and no category.
					if (no_of_days.equals("ytd")) {

						// The filter text is appended straight after the days value. With
						// no_of_dayss "32" and filter "&filter=X", the table URL ends in
						// "&days=32&filter=X".
						if (filter != null && !filter.isEmpty()) {

							// The user name from the name preference is URL-encoded. The token
							// comes from the tokenid preference, not the tokenId extra, and is
							// added as is.
							idjsonString = Commons
									.callURL("https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/mapsIDS?username="
											+ URLEncoder
													.encode(Commons
															.getValueFromPreference(
																	getApplicationContext(),
																	"name"),
															"UTF-8")
											+ "&token="
											+ Commons
													.getValueFromPreference(
															getApplicationContext(),
															"tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_dayss
											+ "&category="
											+ URLEncoder
													.encode(category, "UTF-8"));
							mapTableUrl = "https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDSTable?username="
									+ URLEncoder
											.encode(Commons
													.getValueFromPreference(
															getApplicationContext(),
															"name"),
													"UTF-8")
									+ "&token="
									+ Commons
											.getValueFromPreference(
													getApplicationContext(),
													"tokenid")
									+ "&date="
									+ date_Value
									+ "&days="
									+ no_of_dayss 
									+ filter;

							// The ID request runs first and the table request second, one after
							// the other on this background thread.
							jsonString = Commons.callURL(mapTableUrl);
						} else {
							
							idjsonString = Commons
									.callURL("https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/mapsIDS?username="
											+ URLEncoder
													.encode(Commons
															.getValueFromPreference(
																	getApplicationContext(),
																	"name"),
															"UTF-8")
											+ "&token="
											+ Commons
													.getValueFromPreference(
															getApplicationContext(),
															"tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_dayss
											+ "&category="
											+ URLEncoder
													.encode(category, "UTF-8"));
							mapTableUrl = "https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDSTable?username="
									+ URLEncoder
											.encode(Commons
													.getValueFromPreference(
															getApplicationContext(),
															"name"),
													"UTF-8")
									+ "&token="
									+ Commons
											.getValueFromPreference(
													getApplicationContext(),
													"tokenid")
									+ "&date="
									+ date_Value
									+ "&days="
									+ no_of_dayss ;

							jsonString = Commons
									.callURL(mapTableUrl);
						}

					} else {
						
						 if (filter == null || filter.isEmpty()) {
							
						 // The table URL is built first but requested last, after the ID call
						 // below.
						 mapTableUrl="https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDSTable?username="
									+ URLEncoder
									.encode(Commons
													.getValueFromPreference(
															getApplicationContext(),
															"name"),
													"UTF-8") 
									+ "&token="
									+ Commons
											.getValueFromPreference(
													getApplicationContext(),
													"tokenid")
									+ "&date="
									+ date_Value
									+ "&days="
									+ no_of_days;
							
						idjsonString = Commons
											.callURL("https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
													+ URLEncoder
															.encode(Commons
																	.getValueFromPreference(
																			getApplicationContext(),
																			"name"),
																	"UTF-8")
													+ "&token="
													+ Commons
															.getValueFromPreference(
																	getApplicationContext(),
																	"tokenid")
													+ "&date=" + date_Value
													+ "&days=" + no_of_dayss );
						
						
						jsonString = Commons.callURL(mapTableUrl);
							}
							else {
							
							mapTableUrl="https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDSTable?username="
								+ URLEncoder
								.encode(Commons
												.getValueFromPreference(
														getApplicationContext(),
														"name"),
												"UTF-8") 
								+ "&token="
								+ Commons
										.getValueFromPreference(
												getApplicationContext(),
												"tokenid")
								+ "&date="
								+ date_Value
								+ "&days="
								+ no_of_days + filter;
								
								idjsonString = Commons
										.callURL("https://api.crimestats.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
												+ URLEncoder
														.encode(Commons
																.getValueFromPreference(
																		getApplicationContext(),
																		"name"),
																"UTF-8")
												+ "&token="
												+ Commons
														.getValueFromPreference(
																getApplicationContext(),
																"tokenid")
												+ "&date=" + date_Value
												+ "&days=" + no_of_dayss );
								
								jsonString = Commons
												.callURL(mapTableUrl);
											}
					
							
					}

					
					// The check is an exact string match against this one error body. Any other
					// error text is passed on to JSON parsing, and a parse failure there is caught
					// below and sets errorvalue.
					if (jsonString
							.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {

						System.out.println("The json is here");

						errorvalue = true;
					} else {

						System.out.println("The JSON is : " + jsonString);
						JSONObject jsonObj = new JSONObject(jsonString);

						// getJSONArray throws when DATA or CATEGORIES is missing, which sends
						// control to the outer catch.
						dataArray = jsonObj.getJSONArray("DATA");
						catArray = jsonObj.getJSONArray("CATEGORIES");
						int catArrLength = catArray.length();
						for (int i = 0; i < catArrLength; i++) {
							// Each category is stored in its string form. receivers is built from
							// this list, so dialog index i matches categoryArray entry i.
							categoryArray.add(catArray.get(i).toString());

						}

						receivers = categoryArray
								.toArray(new CharSequence[categoryArray.size()]);

						// The ID response is parsed in its own try. A bad or missing ID response
						// only prints a stack trace and leaves filterName as "", while the table
						// still loads.
						try {
							JSONObject jsonObj1 = new JSONObject(idjsonString);
							System.out.println("The jsonObj is" + jsonObj1);

							idcatArray = jsonObj1.getJSONArray("CATEGORIES");
							int catLength = idcatArray.length();
							for (int i = 0; i < catLength; i++) {
								idcategoryarray.add(idcatArray.get(i)
										.toString());

							}
							// With no ID categories, filterName becomes "&filter=clear". Otherwise
							// the first ID category is preselected: a first entry "A B" gives
							// "&filter=A+B" and adds "A B" to idselectedReceivers.
							if (idcategoryarray.isEmpty()) {

								filterName = "&filter=clear";

							} else {

								idreceivers = idcategoryarray
										.toArray(new CharSequence[idcategoryarray
												.size()]);
								boolean[] selections = new boolean[idreceivers.length];
								for (int i = 0, l = idreceivers.length; i < l; i++) {
									selections[i] = idselectedReceivers
											.contains(idreceivers[i]);
								}
								String cat123 = idcategoryarray.get(0);
								filterName = "&filter="
										+ URLEncoder.encode(cat123, "UTF-8");
								idselectedReceivers.add(idreceivers[0]);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						errorvalue = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					errorvalue = true;
				}

				return "";
			}

			@Override
			protected void onPostExecute(final String jsnobj) {
				// Hands over to initilizeMap, which also dismisses the spinner shown in onCreate.
				initilizeMap();
			}

		}.execute(null, null, null);
	}

	/**
	 * Dismisses the loading spinner, then shows one of three results: the error dialog, the
	 * no-data heading or the table.
	 */
	private void initilizeMap() {

		progress.dismiss();
		try {
			if (errorvalue) {

				// The dialog cannot be dismissed by tapping outside. OK clears loginTest and
				// returns to the login screen; CANCEL only closes the dialog and leaves this
				// screen without a table.
				AlertDialog.Builder bulider = new AlertDialog.Builder(this);
				bulider.setCancelable(false);
				bulider.setTitle("ERROR");
				bulider.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				bulider.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								Commons.removeValueFromPreference(
										getApplicationContext(), "loginTest");
								Intent intent = new Intent(
										IdDdcatsTable7Days.this,
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();
							}
						});

				bulider.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								dialog.cancel();
							}
						});

				AlertDialog alert = bulider.create();
				alert.show();


			} else {
				// On the non-error path getJSONArray has already set dataArray, so only an empty
				// DATA array shows the heading. Any other length hides the heading and draws the
				// table from jsonString.
				if (dataArray != null && dataArray.length() == 0) {

					headingText.setText("NO DATA FOUND");

				} else {

					headingText.setVisibility(View.GONE);
					drawTable(jsonString);
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the table model from the table response. The header row is "CATEGORY" followed by
	 * every DEPARTMENTS entry in order, and each DATA object becomes one body row keyed by column
	 * name. Any exception prints a stack trace and leaves the screen without a table.
	 */
	@SuppressWarnings("unchecked")
	private void drawTable(String jsonStr) {

		try {
			JSONObject responseObj = new JSONObject(jsonStr);
			// Reading headers 
			JSONArray headers = responseObj.getJSONArray("DEPARTMENTS");
			JSONArray data = responseObj.getJSONArray("DATA");

			ArrayList<String> headerList = new ArrayList<String>();
			headerList.add("CATEGORY");		// Adding first column as Category
			for (int i = 0; i < headers.length(); i++) {
				headerList.add(headers.optString(i));
			}

			ArrayList<IDSTableObj> bodyList = new ArrayList<IDSTableObj>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject bodyJson = (JSONObject) data.getJSONObject(i);
				String categoryValue = bodyJson.getString("CATEGORY");

				// For a row {"CATEGORY":"X","D1":4} the map holds CATEGORY as "X" and D1 as "4".
				// It is a HashMap, so its own order means nothing; column order comes from
				// headerList.
				HashMap<String, String> countryTotalCount = new HashMap<String, String>();
				Iterator<String> it = bodyJson.keys();
				while (it.hasNext()) {
					String columnName = ((String) it.next());
					if(columnName != null && columnName.equalsIgnoreCase("CATEGORY")){
						// Category is kept as text, every other column is read as a count
						countryTotalCount.put("CATEGORY", bodyJson.getString("CATEGORY"));
					}else{
						// getInt accepts numbers and numeric strings and drops any fraction, so
						// 4.7 is stored as "4". A value that is not numeric throws and loses the
						// whole table.
						countryTotalCount.put(columnName, String.valueOf(bodyJson.getInt(columnName)));
					}
				}
				IDSTableObj bodyObj = new IDSTableObj(categoryValue, countryTotalCount);
				bodyList.add(bodyObj);
			}		
			IDSTableDTO tableDTO = new IDSTableDTO(headerList,bodyList);


			// The table view is created in code and added to layout_content on each call, filling
			// the space that adjustTopLayout left above the footer.
			TableFixHeaders tableFixHeaders = new TableFixHeaders(
					IdDdcatsTable7Days.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			tableFixHeaders.setLayoutParams(layoutParams);
			LinearLayout layoutContent = (LinearLayout) IdDdcatsTable7Days.this
					.findViewById(R.id.layout_content);
			layoutContent.addView(tableFixHeaders);
			IDSTableAdapter adapter = new IDSTableAdapter(this, tableDTO);
			tableFixHeaders.setAdapter(adapter);
		}catch(Exception e){
		e.printStackTrace();	
		}

	}
	
	// Notifies when an item selection changes
	protected void onChangeSelectedReceivers() {
		// Transform selected receivers to a string
		StringBuilder receiverStringBuilder = new StringBuilder();
		// For each selected receiver append it to the string builder
		for (CharSequence r : selectedReceivers) {
			// Each entry is followed by a comma, so "A" and "B" give "A,B,".
			receiverStringBuilder.append(r + ",");
		}

		// Notify the adapter about new dataset
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Opens a multi-choice dialog of the table categories. receivers must be non-null, which the
	 * filter button ensures by waiting for categoryArray. Ticks change selectedReceivers as soon
	 * as they are tapped, so Cancel keeps those changes for the next opening.
	 */
	public void filterMethod() {

		// Initialize selections
		boolean[] selections = new boolean[receivers.length];
		// For each item in the array
		for (int i = 0, l = receivers.length; i < l; i++) {
			// Select if in selectedReceivers array
			selections[i] = selectedReceivers.contains(receivers[i]);
		}

		// Receivers dialog selection
		DialogInterface.OnMultiChoiceClickListener receiversDialogListener = new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				// add or remove from selections according to the changes
				if (isChecked) {
					// receivers[which] maps the tapped row back to its label; remove takes out the
					// first equal entry.
					selectedReceivers.add(receivers[which]);
				} else {
					selectedReceivers.remove(receivers[which]);
				}
			}
		};

		// Dialog for selecting receivers
		android.app.AlertDialog.Builder receiversDialog = new android.app.AlertDialog.Builder(
				this);
		receiversDialog.setMultiChoiceItems(receivers, selections,
				receiversDialogListener);

		receiversDialog.setTitle("Select the Categories");
		receiversDialog.setPositiveButton("Apply",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (haveNetworkConnection()) {
							// With nothing ticked, filtername is "", so filter becomes "" and the
							// relaunch loads unfiltered.
							if (selectedReceivers == null
									|| selectedReceivers.isEmpty()) {
								filtername = "";
							} else {

								try {
									// Only ticked names still present in categoryArray are kept.
									// Ticking "A B" and "C", both in the list, builds
									// "&filter=A+B&filter=C". A name listed twice in categoryArray
									// is appended twice.
									for (int i = 0; i < selectedReceivers
											.size(); i++) {
										for (int j = 0; j < categoryArray.size(); j++) {
											if (selectedReceivers.get(i)
													.toString()
													.equals(categoryArray
															.get(j))) {

												filtername = filtername
														+ "&filter="
														+ URLEncoder
																.encode(selectedReceivers
																		.get(i)
																		.toString(),
																		"UTF-8");
											}
										}

									}

									// If no ticked name matched, the previous filter is reused:
									// filtername takes filter's text and filter is cleared, so the
									// assignment below puts the old text back.
									if (filtername == null
											|| filtername.isEmpty()) {

										filtername = filter;
										filter = "";

									}

								}

								catch (NullPointerException e) {
									// On either failure the dialog closes, but the relaunch below
									// still runs with whatever filtername holds.
									dialog.dismiss();
									e.printStackTrace();
								}

								catch (UnsupportedEncodingException e) {
									dialog.dismiss();
									e.printStackTrace();
								}

							}
							// filter must hold the new text before the thread reads it into the
							// relaunch extras.
							filter = "" + filtername;

							progress.setMessage("Please Wait Loading...");
							progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progress.setIndeterminate(true);
							progress.show();

							// The relaunch runs on a new thread and reads filter, not filtername,
							// so the reset of filtername right after start does not affect it.
							Thread thread = new Thread() {
								@Override
								public void run() {

									Intent i1 = new Intent(IdDdcatsTable7Days.this, IdDdcatsTable7Days.class);
									i1.putExtra("username", url_UserName);
									i1.putExtra("password", url_PassWord);
									i1.putExtra("mainurl", url_Pair);
									i1.putExtra("token", tokenId);
									i1.putExtra("days", no_of_days);
									i1.putExtra("cities", town);
									i1.putExtra("category", category);
									i1.putExtra("filter", filter);
									i1.putExtra("selectedlist", selectedReceivers);
									startActivity(i1);
									progress.dismiss();
									finish();

								}
							};
							thread.start();

							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							filtername = "";
						} else {
							callalert();
						}

					}
				});

		// Clears the ticks and both filter strings, then calls filterMethod again, so a fresh
		// dialog opens with nothing ticked, and dismisses this one. Nothing reloads until Apply.
		receiversDialog.setNeutralButton("Clear All",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedReceivers.clear();
						filtername = "";
						filter = "";
						filterMethod();
						dialog.dismiss();
					}
				});
		receiversDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Show the dialog
		receiversDialog.create().show();
	}
	
	/**
	 * Wires the footer buttons. The map_source preference only decides which tab looks selected:
	 * "home_page" highlights Home with the tab_home_new icon, and any other value highlights the
	 * notification tab.
	 */
	private void initializeTabClickEvents() {
		LinearLayout layoutTabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btnHome = (Button) layoutTabFooter
				.findViewById(R.id.btn_footer_home);
		Button btnEmpty = (Button) layoutTabFooter
				.findViewById(R.id.btn_footer_notification);

		String mapSource = Commons
				.getValueFromPreference(getApplicationContext(),
						"map_source");
		if (mapSource != null
				&& mapSource.equalsIgnoreCase("home_page")) {
			btnHome.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
			btnHome.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getApplicationContext()
							.getResources()
							.getDrawable(
									R.drawable.tab_home_new),
					null, null);
			btnEmpty.setTextColor(getResources().getColor(
					R.color.color_black));
		} else {
			btnHome.setTextColor(getResources().getColor(R.color.color_black));
			btnEmpty.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
		}

		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts HomeActivity without the credential extras that the other home paths
				// pass, then finishes this screen.
				Intent homeIntent = new Intent(
						getApplicationContext(), HomeActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				finish();
			}
		});

		// This button opens AlertList; it does not log out. The notification and shared alert
		// buttons below also open their screens without finishing this one.
		Button btnLogout = (Button) layoutTabFooter
				.findViewById(R.id.btn_footer_alert);
		btnLogout.setTextColor(getResources().getColor(R.color.color_black));
		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent settings = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(settings);
			}
		});

		btnEmpty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent dailyNotification = new Intent(
						getApplicationContext(),
						DailyNotificationList.class);
				startActivity(dailyNotification);
			}
		});

		Button btnSharedAlert = (Button) layoutTabFooter
				.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlert.setTextColor(getResources().getColor(
				R.color.color_black));
		btnSharedAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent sharedAlert = new Intent(
						getApplicationContext(),
						SharedAlertList.class);
				startActivity(sharedAlert);
			}
		});
	}

	/**
	 * After the first layout pass, gives layout_content a bottom margin equal to the footer's
	 * height, so the footer does not cover the table. The listener removes itself on that first
	 * call, so later footer height changes are not applied. The cast requires layout_content's
	 * parent to give it FrameLayout.LayoutParams.
	 */
	private void adjustTopLayout() {
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = linearLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					linearLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					int tabHeight = linearLayout.getHeight();
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, tabHeight);
					contentLayout.setLayoutParams(layoutParams);
				}
			});
		}
	}
	
	/**
	 * Each time the screen comes to the front, reports a screen view under the fixed name
	 * "CrimeAnalysis: DDACTS-Table" together with the name preference.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String businessName = Commons.getValueFromPreference(
				getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView(
				"CrimeAnalysis: DDACTS-Table",businessName);
	}

}
