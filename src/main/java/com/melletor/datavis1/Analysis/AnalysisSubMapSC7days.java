/*
 * Shows incident locations for one category and subcategory on a Google map, and sends the user on
 * to related bar, table, history and ID screens. onCreate copies the intent extras into fields.
 * Most of those fields are static and so shared by every instance. It then works out today's date
 * and the year-to-date day count, and after a five second wait fetches JSON from one of two server
 * endpoints on an AsyncTask. The fetch fills parallel per-incident lists, which initializeMap
 * turns into markers and a camera move. Period, tab and filter choices relaunch this or another
 * activity with the same extras, with the filter passed as a ready-made query suffix.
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.view.WindowManager;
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
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisSubMapSC7days extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	Button barbtn, mapbtn, idmapbtn, tablebtn, idtablebtn, upbtn, idhistory;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Labels of the filter dialog rows. After a successful fetch it mirrors categoryarray entry
	 * for entry, so a checked position in the dialog indexes both. Until then it is whatever array
	 * came in the 'planets1' extra, which may be null.
	 */
	private String[] planets1;
	/**
	 * Drawer labels. onItemClick dispatches on the label text and MyNewAdapter styles rows by it,
	 * so renaming an entry quietly disables its branch. 'Period:' and 'Tab:' are headers that
	 * match no branch, so tapping them does nothing.
	 */
	private String[] planets = { "Home", "Period:", "7 Days", "14 Days",
			"21 Days", "28 Days", "90 Days", "YTD", "Tab:", "Part1", "Part2",
			"Quality Of Life", "Service Calls", "DDACTS", "Logout" };
	/**
	 * One spinner dialog reused by the loading steps. onCreate shows it, and initializeMap
	 * dismisses it once a fetch returns.
	 */
	private ProgressDialog progress;
	public static int number;
	public HorizontalBarChart mChart1;
	public JSONObject actualytddata, obj, inDataObj;
	public static Date present_date, year_Start_Date;
	/**
	 * Entries the carried selection is matched against in filterMethod. onCreate seeds the four
	 * shift rows. A successful fetch replaces them with a category header, the server's requested
	 * category and the shift rows.
	 */
	ArrayList<String> categoryarray = new ArrayList<String>();
	String user = null;
	/**
	 * Period code from the 'days' extra: '6', '13', '20', '27' or '89' for the 7 to 90 day views,
	 * or 'ytd'. It is sent as the days parameter, except for 'ytd', where no_of_dayss is sent
	 * instead.
	 */
	public String no_of_days = null;
	/**
	 * Days from 1 January to today counting both ends, as a string. For 3 February it is 33 + 1 =
	 * '34'.
	 */
	public String no_of_dayss = null;
	public String appURL = null;
	public String category = null;
	/**
	 * Labels checked in the filter dialog. They are carried between relaunches in the
	 * 'selectedlist' extra so the dialog can check them again.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	/**
	 * Static, so they outlive this instance. The intent credentials held here are forwarded
	 * unchanged to whichever screen is opened next. filter holds a query suffix such as
	 * '&shift=1&filter=Theft', appended verbatim to the map request.
	 */
	public static String date_Value, current_Year,
			current_Year_startday, url_MainUrl, url_UserName, url_PassWord,
			url_Pair, tokenId, jsonString, filter;
	/**
	 * filtername is the buffer in which the filter Apply handler builds the suffix; it is reset to
	 * empty after each use. town and crimeCategory come from the 'cities' and 'crimecategory'
	 * extras.
	 */
	public static String filtername = "", town, crimeCategory;
	/**
	 * Raw JSON text of each returned incident, or the single 'Empty_Set' placeholder. The
	 * coordinate and detail lists below run parallel to it: index i of each describes the same
	 * marker, so they must be appended together.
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
	/**
	 * Icon URL per real incident (empty when none) and the matching decoded image, which is null
	 * when absent or undecodable. The placeholder row adds nothing to these two lists.
	 */
	ArrayList<String> iconArray = new ArrayList<String>();
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();
	private GoogleMap googleMap;
	/**
	 * Set true by a fetch when the server answers with the exact not-authorized JSON, and false
	 * after a successful parse. Being static, a value left by an earlier instance stays until the
	 * next fetch sets it.
	 */
	public static boolean errorvalue;
	/**
	 * Set when the server returned no incidents and its default coordinates could not be read,
	 * leaving nothing to place on the map.
	 */
	private boolean errorData;
	public static int url_number;
	public JSONArray dataArray, inDataArray, catArray;
	/**
	 * Array copy of idsFilterArray. MyIDSAdapter draws it, and the IDS Apply handler indexes it by
	 * list position.
	 */
	private String idsFilterValues[];
	private ArrayList<String> idsFilterArray = new ArrayList<String>();
	/**
	 * Labels checked in the IDS filter dialog. They are kept for the life of this instance, so
	 * reopening the dialog checks them again.
	 */
	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
	/**
	 * Query suffix handed to the ID drill-down screen; a single space stands for no filter.
	 */
	private String idsFilter = " ";
	public static String subCategory = null;
	/**
	 * The value 'mapsclicked' in this extra makes onCreate use the subMaps fetch. The value
	 * 'mapsdrilldownclicked' in the next one adds a registerInBackground fetch.
	 */
	public static String mapsclicked;
	public static String mapsdrilldownclicked;
	TextView headingText, barvalue, tablevalue, mapvalue;
	ImageButton navibtn, homebtn, filterbtn;
	Intent i1, i2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_submap_sc_days);
		Log.i("VMA", "Class name "+getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Must run after setContentView, because it looks up the footer and content layouts.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		filterbtn = (ImageButton) findViewById(R.id.filter);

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

		// Forwards the intent credentials so the home screen starts with them. CLEAR_TOP plus
		// finish removes this map from the back stack. Without a network it only shows the
		// no-internet alert.
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (haveNetworkConnection()) {
					Intent Intent = new Intent(AnalysisSubMapSC7days.this,
							HomeActivity.class);
					Intent.putExtra("username", url_UserName);
					Intent.putExtra("password", url_PassWord);
					Intent.putExtra("mainurl", url_Pair);
					Intent.putExtra("token", tokenId);
					Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(Intent);
					finish();
				} else {
					callalert();

				}

			}
		});
		progress = new ProgressDialog(this);

		// permitAll lifts the main-thread network ban. initializeMap runs on the UI thread and
		// downloads icons there; without this those downloads would throw, be caught, and the
		// markers would fall back to default pins.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				planets) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				View v = super.getView(position, convertView, parent);

				TextView myTextView = (TextView) v
						.findViewById(android.R.id.text1);

				if (position == 1) {
					myTextView.setClickable(false);
					myTextView.setTextColor(Color.GRAY);
					myTextView.setTypeface(null, Typeface.BOLD);
					myTextView.setTextSize(18);
				}
				if (position == 7) {
					myTextView.setClickable(false);
					myTextView.setTextColor(Color.GRAY);
					myTextView.setTextSize(18);
					myTextView.setTypeface(null, Typeface.BOLD);
				}

				if (position == 2) {

					myTextView.setBackgroundColor(Color.rgb(0, 191, 255));
					myTextView.setTextColor(Color.WHITE);
					myTextView.setTextSize(14);
				}

				return v;
			}
		};

		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		this.getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		// Toggles the drawer from the action bar home item, the same way the navibtn handler does
		// for the custom button.
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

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

		try {
			barbtn = (Button) findViewById(R.id.barchart);
			mapbtn = (Button) findViewById(R.id.mapchart);
			tablebtn = (Button) findViewById(R.id.tablechart);
			idtablebtn = (Button) findViewById(R.id.idtablechart);
			idmapbtn = (Button) findViewById(R.id.idmapchart);
			barvalue = (TextView) findViewById(R.id.bartext);
			tablevalue = (TextView) findViewById(R.id.tabletext);
			idhistory = (Button) findViewById(R.id.idhistory);

			mapvalue = (TextView) findViewById(R.id.maptext);

			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			idhistory.setOnClickListener(this);
			// Reads the navigation state. category, subcategory, crimecategory, the two click
			// markers and filter default to empty, so the later equals calls and URL encoding
			// never receive null for them.
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
			town = intent.getStringExtra("cities");
			planets1 = intent.getStringArrayExtra("planets1");
			category = intent.getStringExtra("category");
			if (category == null) {
				category = "";
			}
			subCategory = intent.getStringExtra("subcategory");
			if (subCategory == null) {
				subCategory = "";
			}
			crimeCategory = intent.getStringExtra("crimecategory");
			if (crimeCategory == null) {
				crimeCategory = "";
			}
			mapsclicked = intent.getStringExtra("mapsclicked");
			if (mapsclicked == null) {
				mapsclicked = "";
			}
			mapsdrilldownclicked = intent.getStringExtra("mapsdrilldownclicked");
			if (mapsdrilldownclicked == null) {
				mapsdrilldownclicked = "";
			}
			
			Log.i("Meera", "mapsdrilldownclicked-Analysissubmaps" +mapsdrilldownclicked);
			filter = intent.getStringExtra("filter");
			if (filter == null) {
				filter = "";
			}
			// A missing list becomes an empty one, so filterMethod can add to it.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");
			if (selectedReceivers == null) {
				selectedReceivers = new ArrayList<CharSequence>();
			}
			// Both dates are formatted and then parsed back through yyyy-MM-dd, which truncates
			// them to local midnight before printDifference counts the whole days between them.
			Calendar c = null;
			SimpleDateFormat sdf = null;
			c = Calendar.getInstance();
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			current_Year = new SimpleDateFormat("yyyy").format(c.getTime());
			current_Year_startday = current_Year + "-01-01";
			date_Value = sdf.format(c.getTime());
			present_date = sdf.parse(date_Value);
			year_Start_Date = sdf.parse(current_Year_startday);
			String difference = printDifference(year_Start_Date, present_date);
			no_of_dayss = difference;
			// Adds one so that today is counted too: 1 January to 1 January gives '1'.
			int d = Integer.parseInt(no_of_dayss) + 1;
			no_of_dayss = "" + d;
			headingText = (TextView) findViewById(R.id.category);
			barbtn = (Button) findViewById(R.id.barchart);
			barbtn.setOnClickListener(this);

			// getMap returns null when the map cannot be created. Only a toast is shown then; the
			// later marker calls throw inside initializeMap's try and are swallowed there.
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),"Sorry! unable to create maps",Toast.LENGTH_SHORT).show();
				}
			}
			// Placeholder filter rows, so the filter button has entries before the fetch replaces
			// them.
			categoryarray.add("Select Shift:");
			categoryarray.add("Shift1");
			categoryarray.add("Shift2");
			categoryarray.add("Shift3");
			
			// The spinner cannot be cancelled. It stays up until initializeMap dismisses it after
			// the fetch.
			progress.setMessage("Please Wait...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();

			// Waits five seconds on a plain thread, then starts the fetch. A mapsclicked marker
			// selects mapschartregisterInBackground, otherwise registerInBackground runs. A
			// drill-down marker adds one more registerInBackground, so on that path it runs twice,
			// and initializeMap runs after each. registerInBackground's loop start lets the second
			// run parse only its own rows.
			new Thread() {
				public void run() {
					try {

						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(mapsclicked.equals("mapsclicked")){
						Log.i("Meera mapsclicked" , mapsclicked);
						mapschartregisterInBackground();
					}
					else{
						registerInBackground();
					}
					
					if(mapsdrilldownclicked.equals("mapsdrilldownclicked")){
						Log.i("Meera mapsdrilldownclicked" , mapsdrilldownclicked);
						registerInBackground();
					}
				}
			}.start();

			// Opens the filter dialog. filterMethod itself shows nothing while planets1 is null or
			// empty.
			filterbtn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (categoryarray != null && !categoryarray.isEmpty()) {
						filterMethod();
					} else {
						System.out.println("The full category list is"
								+ categoryarray);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Toggles the drawer from the action bar home item and returns false in every case, leaving
	 * the item to further handling.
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
	 * Returns the whole number of days between the two dates in local time, rounded down, as a
	 * string. For example, 3 days and 5 hours gives "3".
	 */
	public static String printDifference(Date startDate, Date endDate) {
		// Adding the end offset and subtracting the start offset turns both instants into local
		// wall-clock time, so a daylight-saving change in between does not lose an hour. Example:
		// 1 January to 10 April in a non-leap year, across a one-hour spring-forward, is 99 days
		// minus one hour raw. The offset difference adds the hour back, and 99 is returned instead
		// of 98.
		long different = endDate.getTime() - startDate.getTime()
				+ TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());
		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;
		String Day = "" + elapsedDays;
		return Day;
	}

	// Back closes the drawer, otherwise returns to the bar chart
	public void onBackPressed() {
		// Without a network, back neither closes the drawer nor leaves; it only shows the
		// no-internet alert. The bar chart intent carries the credentials, period, town, category
		// and subcategory, but no crimecategory, filter or selected list.
		if (haveNetworkConnection()) {

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);

			} else {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Log.i("VMA", "Map Value selected " + category
								+ " ");
						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisBar7Days.class);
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

					}
				}.start();
			}
		} else {
			callalert();

		}

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (haveNetworkConnection()) {

			// Logout deletes the stored 'loginTest' preference, opens the login screen with
			// CLEAR_TOP and finishes this screen.
			if (planets[position].equals("Logout")) {

				Commons.removeValueFromPreference(getApplicationContext(),
						"loginTest");

				Intent intent = new Intent(AnalysisSubMapSC7days.this,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}
				finish();

			} else if (planets[position].equals("Home")) {

				Intent Intent = new Intent(AnalysisSubMapSC7days.this,
						HomeActivity.class);
				Intent.putExtra("username", url_UserName);
				Intent.putExtra("password", url_PassWord);
				Intent.putExtra("mainurl", url_Pair);
				Intent.putExtra("token", tokenId);
				Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}
				finish();

			} else if (planets[position].equals("7 Days")) {

				// Each day-period branch compares no_of_days with its code ('6' here) and only
				// shows a toast when that period is already active. Otherwise it relaunches this
				// activity with the new code, the same category path, an emptied filter and the
				// current selectedlist.
				if (no_of_days.equals("6")) {
					Toast.makeText(this, "You are in 7 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						public void run() {

							Intent i1 = new Intent(AnalysisSubMapSC7days.this,
									AnalysisSubMapSC7days.class);
							i1.putExtra("username", url_UserName);
							i1.putExtra("password", url_PassWord);
							i1.putExtra("mainurl", url_Pair);
							i1.putExtra("token", tokenId);

							i1.putExtra("days", "6");
							i1.putExtra("cities", town);
							i1.putExtra("category", category);
							i1.putExtra("subcategory", subCategory);
							i1.putExtra("crimecategory", crimeCategory);
							i1.putExtra("filter","");
							i1.putExtra("selectedlist", selectedReceivers);
							startActivity(i1);
							progress.dismiss();
							finish();

						}
					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);

					}
				}

			} else if (planets[position].equals("14 Days")) {

				if (no_of_days.equals("13")) {
					Toast.makeText(this, "You are in 14 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						public void run() {

							Intent i1 = new Intent(AnalysisSubMapSC7days.this,
									AnalysisSubMapSC7days.class);
							i1.putExtra("username", url_UserName);
							i1.putExtra("password", url_PassWord);
							i1.putExtra("mainurl", url_Pair);
							i1.putExtra("token", tokenId);

							i1.putExtra("days", "13");
							i1.putExtra("cities", town);
							i1.putExtra("category", category);
							i1.putExtra("subcategory", subCategory);
							i1.putExtra("crimecategory", crimeCategory);
							i1.putExtra("filter", "");
							i1.putExtra("selectedlist", selectedReceivers);
							startActivity(i1);
							progress.dismiss();
							finish();

						}
					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);

					}
				}

			} else if (planets[position].equals("21 Days")) {

				if (no_of_days.equals("20")) {
					Toast.makeText(this, "You are in 21 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						public void run() {

							Intent i1 = new Intent(AnalysisSubMapSC7days.this,
									AnalysisSubMapSC7days.class);
							i1.putExtra("username", url_UserName);
							i1.putExtra("password", url_PassWord);
							i1.putExtra("mainurl", url_Pair);
							i1.putExtra("token", tokenId);

							i1.putExtra("days", "20");
							i1.putExtra("cities", town);
							i1.putExtra("category", category);
							i1.putExtra("subcategory", subCategory);
							i1.putExtra("crimecategory", crimeCategory);
							i1.putExtra("filter", "");
							i1.putExtra("selectedlist", selectedReceivers);
							startActivity(i1);
							progress.dismiss();
							finish();

						}
					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);

					}
				}

			} else if (planets[position].equals("28 Days")) {

				if (no_of_days.equals("27")) {
					Toast.makeText(this, "You are in 28 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						public void run() {

							Intent i1 = new Intent(AnalysisSubMapSC7days.this,
									AnalysisSubMapSC7days.class);
							i1.putExtra("username", url_UserName);
							i1.putExtra("password", url_PassWord);
							i1.putExtra("mainurl", url_Pair);
							i1.putExtra("token", tokenId);

							i1.putExtra("days", "27");
							i1.putExtra("cities", town);
							i1.putExtra("category", category);
							i1.putExtra("subcategory", subCategory);
							i1.putExtra("crimecategory", crimeCategory);
							i1.putExtra("filter", "");
							i1.putExtra("selectedlist", selectedReceivers);
							startActivity(i1);
							progress.dismiss();
							finish();

						}
					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);

					}
				}

			} else if (planets[position].equals("90 Days")) {

				if (no_of_days.equals("89")) {
					Toast.makeText(this, "You are in 90 Days chart",
							Toast.LENGTH_SHORT).show();

				} else {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					new Thread() {
						public void run() {

							Intent i1 = new Intent(AnalysisSubMapSC7days.this,
									AnalysisSubMapSC7days.class);
							i1.putExtra("username", url_UserName);
							i1.putExtra("password", url_PassWord);
							i1.putExtra("mainurl", url_Pair);
							i1.putExtra("token", tokenId);

							i1.putExtra("days", "89");
							i1.putExtra("cities", town);
							i1.putExtra("category", category);
							i1.putExtra("subcategory", subCategory);
							i1.putExtra("crimecategory", crimeCategory);
							i1.putExtra("filter", "");
							i1.putExtra("selectedlist", selectedReceivers);
							startActivity(i1);
							progress.dismiss();
							finish();

						}
					}.start();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);

					}
				}

			} else if (planets[position].equals("YTD")) {

				// Unlike the day periods, YTD has no check for the current period; it relaunches
				// with 'ytd' every time.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisSubMapSC7days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", "ytd");
						i1.putExtra("cities", town);
						i1.putExtra("category", category);
						i1.putExtra("subcategory", subCategory);
						i1.putExtra("crimecategory", crimeCategory);
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);
						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}

			} else if (planets[position].equals("Part1")) {

				// The tab entries open AnalysisMap7days at the current period with a fixed
				// category code: 'Part1', 'Part2', 'QOL' for Quality Of Life or 'SC' for Service
				// Calls. Subcategory and crimecategory are not passed on.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisMap7days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", "Part1");
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);
						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}

			} else if (planets[position].equals("Part2")) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisMap7days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", "Part2");
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);
						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}

			} else if (planets[position].equals("Quality Of Life")) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisMap7days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", "QOL");
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);
						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}
			} else if (planets[position].equals("Service Calls")) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisMap7days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", "SC");
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);
						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}

			} else if (planets[position].equals("DDACTS")) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						// DDACTS opens IdDdcatsMap7Days with an empty category and filter.
						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								IdDdcatsMap7Days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);
						i1.putExtra("category", "");
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);

						startActivity(i1);
						finish();

					}
				}.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				}
			}
		} else {
			callalert();

		}

	}

	public void onClick(View item) {
		if (haveNetworkConnection()) {

			// The chart buttons relaunch into a sibling view with the same period and category
			// path. The bar and table buttons pass no filter extra; the ID table passes an empty
			// one along with the selection.
			switch (item.getId()) {
			case R.id.barchart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisBar7Days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", category);
						i1.putExtra("subcategory", subCategory);
						i1.putExtra("crimecategory", crimeCategory);
						startActivity(i1);
						finish();

					}
				}.start();

				break;

			case R.id.tablechart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								AnalysisTable7Days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", category);
						i1.putExtra("subcategory", subCategory);
						i1.putExtra("crimecategory", crimeCategory);
						startActivity(i1);
						progress.dismiss();
						finish();

					}
				}.start();

				break;

			case R.id.idhistory:

				Intent i2 = new Intent(AnalysisSubMapSC7days.this, ScHistory.class);
				// The history screen gets the user name and token from stored preferences rather
				// than from the intent. It is started at once on the UI thread, without the
				// spinner.
				i2.putExtra("username", Commons.getValueFromPreference(
						getApplicationContext(), "name"));
				i2.putExtra("password", url_PassWord);
				i2.putExtra("mainurl", url_Pair);
				i2.putExtra("token", Commons.getValueFromPreference(
						getApplicationContext(), "tokenid"));
				i2.putExtra("days", no_of_days);
				i2.putExtra("cities", town);
				i2.putExtra("category", category);
				i2.putExtra("filter", "");
				i2.putExtra("selectedlist", selectedReceivers);

				startActivity(i2);
				progress.dismiss();
				finish();

				break;

			case R.id.idtablechart:
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {

						Intent i1 = new Intent(AnalysisSubMapSC7days.this,
								IdTable7Days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);

						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);

						i1.putExtra("category", category);
						i1.putExtra("subcategory", subCategory);
						i1.putExtra("crimecategory", crimeCategory);
						i1.putExtra("filter", "");
						i1.putExtra("selectedlist", selectedReceivers);

						startActivity(i1);
						progress.dismiss();
						finish();

					}
				}.start();

				break;

			case R.id.idmapchart:
				// Loads the IDS categories first; the filter dialog opens only after that request
				// succeeds.
				IDSMapIsPressed();
				break;
			}
		} else {
			callalert();

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void IDSMapIsPressed() {
		progress.show();
		// Cleared before each request, so pressing the button again does not append a second copy
		// of the rows.
		idsFilterArray.clear();
		new AsyncTask<Void, Void, String>() {
			String errorMessage = null;
			String jsonString;

			@Override
			protected String doInBackground(Void... arg0) {
				try {

					// For 'ytd' the days parameter is the year-to-date count; otherwise it is the
					// period code. The user name and category are URL-encoded, and the token is
					// sent as stored.
					if (no_of_days.equals("ytd")) {
						jsonString = Commons
								.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/idscategories?username="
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
										+ URLEncoder.encode(category, "UTF-8"));

					} else {
						jsonString = Commons
								.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/idscategories?username="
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
										+ no_of_days
										+ "&category="
										+ URLEncoder.encode(category, "UTF-8"));

					}

					JSONObject jsonObj = new JSONObject(jsonString);
					System.out.println("The jsonObj is" + jsonObj);

					// A missing or malformed CATEGORIES array is ignored, leaving only the shift
					// rows. The 'Select Category:' header is added only when at least one category
					// came back, and blank names are skipped.
					try {
						JSONArray catArray = jsonObj.getJSONArray("CATEGORIES");
						int arraySize = catArray.length();
						if (arraySize > 0) {
							idsFilterArray.add("Select Category:");
							for (int i = 0; i < arraySize; i++) {
								if (!catArray.get(i).toString().equals("")) {
									idsFilterArray
											.add(catArray.get(i).toString());
								}
							}
						}
					} catch (Exception e) {
					}

					// The shift rows are appended whenever the reply parsed as JSON, so the dialog
					// then offers at least four rows. Example: categories ['Theft', ''] give
					// 'Select Category:', 'Theft', 'Select Shift:', 'Shift1', 'Shift2', 'Shift3'.
					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");
					idsFilterValues = new String[idsFilterArray.size()];
					for (int i = 0; i < idsFilterArray.size(); i++) {
						idsFilterValues[i] = idsFilterArray.get(i).toString();
					}

				} catch (Exception e) {
					// Any failure, including a network or JSON parse error, becomes a non-null
					// result. onPostExecute turns that into a toast instead of opening the dialog.
					errorMessage = "Error :" + e.getMessage();
				}
				return errorMessage;

			}

			@Override
			protected void onPostExecute(String result) {
				progress.dismiss();
				if (result == null) {
					showFilterFirst();
				} else {
					Toast.makeText(getApplicationContext(),
							"Could not load the filter. Please try again!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(null, null, null);
	}

	/*
	 * Show the filter values
	 */
	private void showFilterFirst() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		try {
			AlertDialog.Builder adb = new AlertDialog.Builder(AnalysisSubMapSC7days.this);

			LayoutInflater li = getLayoutInflater();
			View view = li.inflate(R.layout.custom, null);
			adb.setView(view);
			adb.setTitle("Filter");
			final ListView lv = (ListView) view.findViewById(R.id.listView1);

			lv.setAdapter(new MyIDSAdapter());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The IDS list starts with nothing checked. The loop below checks each row whose label
			// is in idsSelectedReceivers, matching by exact text, so a label the server no longer
			// returns simply shows no check.
			lv.setItemChecked(0, false);

			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);

			} else {
				lv.setItemChecked(0, false);
			}

			if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {

				for (int y = 0; y < idsSelectedReceivers.size(); y++) {

					for (int x = 0; x < idsFilterArray.size(); x++) {

						if (idsSelectedReceivers.get(y).equals(
								idsFilterArray.get(x))) {

							lv.setItemChecked(x, true);

						}
					}
				}
			}
			adb.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (haveNetworkConnection()) {

						// The checked positions come back paired with their current state. Header
						// rows are skipped, a checked label is added once and an unchecked one
						// removed, so labels chosen earlier and left untouched stay selected.
						SparseBooleanArray checkedItemPositions = lv
								.getCheckedItemPositions();

						int itemCount = checkedItemPositions.size();

						for (int i = 0; i < itemCount; i++) {
							int no = checkedItemPositions.keyAt(i);
							String old = idsFilterValues[no];

							if (old.equalsIgnoreCase("Select Shift:")) {

							} else if (old
									.equalsIgnoreCase("Select Category:")) {

							}

							else {

								if (checkedItemPositions.valueAt(i)) {
									if (!idsSelectedReceivers.contains(idsFilterValues[no]))
										idsSelectedReceivers
												.add(idsFilterValues[no]);

								} else {
									idsSelectedReceivers.remove(idsFilterValues[no]);

								}

							}

						}
						// Getting the values as like shift=1&filter=values
						if (idsSelectedReceivers != null
								&& !idsSelectedReceivers.isEmpty()) {
							// Rebuilt from scratch on every Apply. Each selected label still
							// present in idsFilterArray adds one term: 'Shift1' to 'Shift3' add
							// '&shift=1' to '&shift=3', anything else adds '&filter=' with its
							// URL-encoded text. The break makes each label add at most one term.
							// Example: ['Shift2', 'Car Theft'] gives '&shift=2&filter=Car+Theft'.
							idsFilter = "";
							try {
								for (int i = 0; i < idsSelectedReceivers.size(); i++) {

									for (int j = 0; j < idsFilterArray.size(); j++) {

										if (idsSelectedReceivers.get(i)
												.toString()
												.equals(idsFilterArray.get(j))) {

											if (idsSelectedReceivers.get(i)
													.toString().equals("Shift1")) {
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
															.get(i).toString()
															.equals("Shift2")
													&& !idsSelectedReceivers
															.get(i).toString()
															.equals("Shift3")) {
												String filtervalue = URLEncoder
														.encode(idsSelectedReceivers
																.get(i)
																.toString(),
																"UTF-8");
												idsFilter += "&filter="+filtervalue;

												break;
											}

										}

									}

								}
								// If no selected label matched a row, the suffix reverts to the
								// single-space no-filter value.
								if (idsFilter == null || idsFilter.isEmpty()) {
									idsFilter = " ";
								}
							} catch (Exception e) {
								// An encoding failure only dismisses the dialog. The navigation
								// below still happens, with whatever idsFilter holds at that
								// point.
								dialog.dismiss();

							}
						}

						Log.i("Meera", "Analysissubmap-category" +category);
						// Opens the ID drill-down map with the 'mapsclicked' marker and the IDS
						// selection as its 'selectedlist', replacing this screen.
						Intent Intent = new Intent(AnalysisSubMapSC7days.this,
								IdSubMapdrilldownSC7Days.class);
						Intent.putExtra("username", url_UserName);
						Intent.putExtra("password", url_PassWord);
						Intent.putExtra("mainurl", url_Pair);
						Intent.putExtra("token", tokenId);

						Intent.putExtra("days", no_of_days);
						Intent.putExtra("cities", town);

						Intent.putExtra("category", category);
						Intent.putExtra("subcategory", subCategory);
						Intent.putExtra("crimecategory", crimeCategory);
						Intent.putExtra("filter", idsFilter);
						Intent.putExtra("mapsclicked", "mapsclicked");
						Intent.putExtra("selectedlist", idsSelectedReceivers);
						startActivity(Intent);
						progress.dismiss();
						finish();

					} else {
						callalert();

					}
				}
			});

			adb.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
				// Clear the selection of listviews
				public void onClick(DialogInterface dialog, int which) {
					// Only resets this instance's IDS selection and suffix and closes the dialog;
					// nothing is reloaded.
					idsSelectedReceivers.clear();

					idsFilter = " ";

					dialog.dismiss();
				}
			});

			adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				// Cancel the dialog
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog ad = adb.create();
			ad.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks at every network the device reports and returns true when any WIFI or MOBILE one
		// is connected. Other types, such as Ethernet, do not count.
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
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog
				.setMessage("Internet is not available. Please try again later.");
		// OK shows the spinner for about ten seconds from a background thread and then hides it.
		// It does not retry the action that failed.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						progress.setMessage("Please Wait Loading...");
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.setIndeterminate(true);
						progress.show();
						new Thread() {
							public void run() {

								try {

									sleep(10000);
								} catch (Exception e) {

								}
								progress.dismiss();
							}
						}.start();

					}
				});

		alertDialog.show();

	}

	private void initializeMap() {
		// Called from the fetch tasks' onPostExecute on the UI thread, so it first takes down the
		// loading spinner.
		progress.dismiss();
		try {
			// A not-authorized answer offers a new login. OK deletes 'loginTest' and opens the
			// login screen; Cancel stays on this screen with no markers placed.
			if (AnalysisSubMapSC7days.errorvalue) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage(
						"Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Commons.removeValueFromPreference(
										getApplicationContext(), "loginTest");
								Intent intent = new Intent(
										AnalysisSubMapSC7days.this,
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

				AlertDialog alert11 = builder.create();
				alert11.show();

			} else {
				// errorData is only consulted when the login was accepted; it replaces the map
				// work with a toast.
				if (errorData) {
					Toast.makeText(
							getApplicationContext(),
							"No data found. Map data is available for Current category only.",
							Toast.LENGTH_LONG).show();
				} else {
					LatLngBounds bounds = null;
					// Set map
					List<Marker> markers = new ArrayList<Marker>();
					LatLng loc = null;

					// A single row is either one real incident or the 'Empty_Set' placeholder
					// holding the server's default coordinates. In both cases loc is that point,
					// and the camera later zooms to it at level 15 instead of fitting bounds.
					if (dataArrayList.size() == 1) {
						loc = new LatLng(latitudeArray.get(0),
								longitudeArray.get(0));
						if (!dataArrayList.get(0).equalsIgnoreCase("Empty_set")) {

							for (int i = 0; i < dataArrayList.size(); i++) {
								// The one real incident uses the bitmap cached during the fetch;
								// without one the marker gets the default pin. The title puts
								// count, id, date, address, category and description on separate
								// lines.
								Bitmap icon = iconbitmapArray.get(i);
								Marker marker = null;
								if (icon != null && !icon.equals("")
										&& !icon.equals("null")
										&& !icon.equals(null)) {
									marker = googleMap
											.addMarker(new MarkerOptions()
													.position(
															new LatLng(
																	latitudeArray
																			.get(i),
																	longitudeArray
																			.get(i)))
													.title("INCIDENT COUNT: "
															+ String.valueOf(incidentCount
																	.get(i))
															+ "\nINCIDENT ID: "
															+ incidentId.get(i)
															+ "\nINCIDENT DATE: "
															+ incidentDate
																	.get(i)
															+ "\nADDRESS: "
															+ addressArray
																	.get(i)
															+ "\nCATEGORY: "
															+ categoryArray
																	.get(i)
															+ "\nDESCRIPTION: "
															+ decriptionArray
																	.get(i))
													.icon(BitmapDescriptorFactory
															.fromBitmap(icon)));
								} else {
									marker = googleMap
											.addMarker(new MarkerOptions()
													.position(
															new LatLng(
																	latitudeArray
																			.get(i),
																	longitudeArray
																			.get(i)))
													.title("INCIDENT COUNT: "
															+ String.valueOf(incidentCount
																	.get(i))
															+ "\nINCIDENT ID: "
															+ incidentId.get(i)
															+ "\nINCIDENT DATE: "
															+ incidentDate
																	.get(i)
															+ "\nADDRESS: "
															+ addressArray
																	.get(i)
															+ "\nCATEGORY: "
															+ categoryArray
																	.get(i)
															+ "\nDESCRIPTION: "
															+ decriptionArray
																	.get(i)));
								}
								// MyInfoWindowAdapter shows the whole multi-line title in the
								// infowindow layout. Setting it inside the loop installs an
								// equivalent adapter again for each marker.
								googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
								markers.add(marker);
							}
						} else {
							// The placeholder gets an untitled default pin at the fallback
							// location.
							markers.add(googleMap
									.addMarker(new MarkerOptions().position(loc)));

						}
					} else {
						// With more than one row, each icon is fetched again from iconArray on
						// this thread instead of taken from iconbitmapArray. A failed fetch leaves
						// icon null, and that marker uses the default pin.
						for (int i = 0; i < dataArrayList.size(); i++) {
							Bitmap icon = null;
							try {
								URLConnection conn = new URL(iconArray.get(i))
										.openConnection();
								icon = BitmapFactory.decodeStream(conn
										.getInputStream());
							} catch (Exception e) {

							}
							Marker marker = icon == null ? googleMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(latitudeArray
															.get(i),
															longitudeArray
																	.get(i)))
											.title("INCIDENT COUNT: "
													+ String.valueOf(incidentCount
															.get(i))
													+ "\nINCIDENT ID: "
													+ incidentId.get(i)
													+ "\nINCIDENT DATE: "
													+ incidentDate.get(i)
													+ "\nADDRESS: "
													+ addressArray.get(i)
													+ "\nCATEGORY: "
													+ categoryArray.get(i)
													+ "\nDESCRIPTION: "
													+ decriptionArray.get(i))) : googleMap
									.addMarker(new MarkerOptions()
											.position(
													new LatLng(latitudeArray
															.get(i),
															longitudeArray
																	.get(i)))
											.title("INCIDENT COUNT: "
													+ String.valueOf(incidentCount
															.get(i))
													+ "\nINCIDENT ID: "
													+ incidentId.get(i)
													+ "\nINCIDENT DATE: "
													+ incidentDate.get(i)
													+ "\nADDRESS: "
													+ addressArray.get(i)
													+ "\nCATEGORY: "
													+ categoryArray.get(i)
													+ "\nDESCRIPTION: "
													+ decriptionArray.get(i))
											.icon(BitmapDescriptorFactory
													.fromBitmap(icon)));
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							markers.add(marker);

						}
					}

					// The bounds cover every added marker. With no markers, build throws, and the
					// outer catch leaves the camera where it was.
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (Marker marker : markers) {
						builder.include(marker.getPosition());
					}
					bounds = builder.build();

					Log.i("Meera", "bounds" + bounds);
					Log.i("Meera", "dataArrayList.size"
							+ dataArrayList.size());
					if (dataArrayList.size() == 1) {

						CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(
								loc, 15);
						googleMap.animateCamera(cu);

					} else {
						// Fits all markers into a 300 by 300 pixel area with 100 pixels of
						// padding.
						CameraUpdate cu = CameraUpdateFactory
								.newLatLngBounds(bounds, 300, 300, 100);
						googleMap.animateCamera(cu);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
                                           
    //maps screen
	private void mapschartregisterInBackground() {

		new AsyncTask<Void, Void, String>() {

			protected String doInBackground(Void... arg0) {

				try {
					// Requests subMaps with the category, the subcategory and the raw filter
					// suffix; no crimecategory is sent. For 'ytd' the days value is the
					// year-to-date count.
					if (no_of_days.equals("ytd")) {
						jsonString = Commons
								.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMaps?username="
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
										+ URLEncoder.encode(category, "UTF-8")+ "&subcategory="
												+ URLEncoder.encode(subCategory, "UTF-8")
										+ filter);
					} else {
						jsonString = Commons
								.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMaps?username="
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
										+ no_of_days
										+ "&category="
										+ URLEncoder.encode(category, "UTF-8")
										+ "&subcategory="
												+ URLEncoder.encode(subCategory, "UTF-8")
										+ filter);
					}

					// Only this exact text counts as an expired login. Any other reply that is not
					// the expected JSON throws during parsing and is caught, leaving errorvalue
					// unchanged.
					if (jsonString
							.equals("{\"" + "ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");

						errorvalue = true;
					} else {
						JSONObject dataObject = new JSONObject(jsonString);
						JSONArray dataArray = dataObject.getJSONArray("DATA");
						// REQUEST_CRIMECATEGORY becomes the single category row offered by the
						// filter dialog.
						String Reqcategory = dataObject.getString("REQUEST_CRIMECATEGORY");
						int arraySize = dataArray.length();
						// No incidents: one placeholder row is added at
						// DEFAULTLATITUDE/DEFAULTLONGITUDE, with count 0, '-' details and the
						// requested category, so the map can still centre somewhere. If those
						// values are missing or are not numbers, errorData makes initializeMap
						// show a toast instead.
						if (arraySize == 0) {
							try {
								dataArrayList.add("Empty_Set");
								Double defaultLatitude = Double
										.parseDouble(dataObject
												.getString("DEFAULTLATITUDE"));
								Double defaultLongitude = Double
										.parseDouble(dataObject
												.getString("DEFAULTLONGITUDE"));
								latitudeArray.add(defaultLatitude);
								longitudeArray.add(defaultLongitude);
								incidentCount.add(0);
								incidentId.add("-");
								incidentDate.add("-");
								addressArray.add("-");
								categoryArray.add(category);
								decriptionArray.add("-");
							} catch (Exception e) {
								errorData = true;
							}
						}
						for (int i = 0; i < arraySize; i++) {
							dataArrayList.add(dataArray.get(i).toString());
						}
						// Cache of decoded icons keyed by URL and local to this call, so each
						// distinct icon is downloaded once. Failed downloads are stored as null
						// and not retried. Example: five rows sharing one icon cause one download
						// and five references to the same Bitmap.
						Map<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
						iconbitmapArray.clear();
						bitmapList.clear();
						if (arraySize > 0) {

							// Walks the whole of dataArrayList from index 0. registerInBackground,
							// by contrast, starts at the first row it appended.
							for (int j = 0; j < dataArrayList.size(); j++) {

								JSONObject inDataObj = new JSONObject(
										dataArrayList.get(j));
								Double latitude = Double.parseDouble(inDataObj
										.getString("LATITUDE"));
								Double longitude = Double.parseDouble(inDataObj
										.getString("LONGITUDE"));
								int count = inDataObj.getInt("INCIDENTCOUNT");
								String id = inDataObj.getString("INCIDENTID");
								String date = inDataObj
										.getString("INCIDENTDATE");
								String address = inDataObj
										.getString("ADDRESS");
								String category = inDataObj
										.getString("CATEGORY");
								String description = inDataObj
										.getString("DESCRIPTION");
								// Spaces in the icon URL become %20 so that URL accepts it; 'red
								// pin.png' becomes 'red%20pin.png'. An empty icon, or the literal
								// 'null' that getString returns for JSON null, becomes ''.
								String icon = inDataObj.getString("ICON");
								if (icon != null && !icon.equals("")
										&& !icon.equals("null")
										&& !icon.equals(null)) {
									icon = icon.replace(" ", "%20");
								} else {
									icon = "";
								}
								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(count);
								incidentId.add(id);
								incidentDate.add(date);
								addressArray.add(address);
								categoryArray.add(category);
								decriptionArray.add(description);
								iconArray.add(icon);
								if (bitmapList.containsKey(icon)) {
									Bitmap bitmap = bitmapList.get(icon);
									if (bitmap != null && !bitmap.equals("")
											&& !bitmap.equals("null")
											&& !bitmap.equals(null)) {
										iconbitmapArray.add(bitmap);
									} else {
										iconbitmapArray.add(null);
									}
								} else {
									Bitmap bitmap = null;
									if (icon != null && !icon.equals("")
											&& !icon.equals("null")
											&& !icon.equals(null)) {

										try {
											URL url = new URL(icon);
											URLConnection conn = url
													.openConnection();
											bitmap = BitmapFactory
													.decodeStream(conn
															.getInputStream());
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
									if (bitmap != null && !bitmap.equals("")
											&& !bitmap.equals("null")
											&& !bitmap.equals(null)) {
										iconbitmapArray.add(bitmap);
									} else {
										iconbitmapArray.add(bitmap);
									}
									bitmapList.put(icon, bitmap);
								}
							}
						}
						// Rebuilds the six filter rows: 'Select Category:', the requested
						// category, 'Select Shift:' and Shift1 to Shift3. It copies them into
						// planets1 in the same order, so dialog positions index both.
						categoryarray.clear();
						categoryarray.add("Select Category:");
						categoryarray.add(Reqcategory);
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");

						planets1 = new String[categoryarray.size()];
						Log.i("Meera", "categoryarray-size"+categoryarray.size());

						for (int i = 0; i < categoryarray.size(); i++) {
							planets1[i] = categoryarray.get(i).toString();
							Log.i("Meera","planets1-register"+planets1[i]);
						}

						errorvalue = false;
					}

				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result is unused. onPostExecute draws whatever the lists hold, including
				// after a caught failure.
				return "";

			}

			protected void onPostExecute(String msg) {

				initializeMap();

			}
		}.execute(null, null, null);

	}

	private void registerInBackground() {

		new AsyncTask<Void, Void, String>() {

			protected String doInBackground(Void... arg0) {

				try {
					// The service-call category 'SC' uses subMaps; every other category uses
					// subMapsDrillDown. Of the four requests, only the YTD subMaps one omits
					// crimecategory.
					if (category.equals("SC")) {

						if (no_of_days.equals("ytd")) {
							jsonString = Commons
									.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMaps?username="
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
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8")
											+ filter);
						} else {

							jsonString = Commons
									.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMaps?username="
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
											+ no_of_days
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8")
											+ "&crimecategory="
											+ URLEncoder.encode(crimeCategory, "UTF-8")
											+ filter);
						}

					}
					else
					    {
					    	
					    	if(no_of_days.equals("ytd")){
							jsonString = Commons
									.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMapsDrillDown?username="
											+ URLEncoder
													.encode(Commons
															.getValueFromPreference(
																	getApplicationContext(),
																	"name"),
															"UTF-8")
											+"&token="
											+ Commons
													.getValueFromPreference(
															getApplicationContext(),
															"tokenid")
											+ "&date="
											+ date_Value
											+"&days="
											+ no_of_dayss
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8")
											+ "&crimecategory="
											+ URLEncoder.encode(crimeCategory, "UTF-8")
									+ filter);
						} else {
							jsonString = Commons
									.callURL("https://platform.crimedash.example:8443/dashapi/v1/crimeanalysis/subMapsDrillDown?username="
											+ URLEncoder
													.encode(Commons
															.getValueFromPreference(
																	getApplicationContext(),
																	"name"),
															"UTF-8")
											+"&token="
											+ Commons
													.getValueFromPreference(
															getApplicationContext(),
															"tokenid")
											+ "&date="
											+ date_Value
											+"&days="
											+ no_of_days
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ "&subcategory="
											+ URLEncoder.encode(subCategory, "UTF-8")
											+ "&crimecategory="
											+ URLEncoder.encode(crimeCategory, "UTF-8")
											+ filter);
						   		}
					    }
					// Same expired-login test as the subMaps fetch, again on the exact reply text.
					if (jsonString
							.equals("{\"" + "ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					} else {
						JSONObject dataObject = new JSONObject(jsonString);
						JSONArray dataArray = dataObject.getJSONArray("DATA");
						// REQUEST_SUBCATEGORY becomes the single category row in the filter
						// dialog.
						String Reqcategory = dataObject.getString("REQUEST_SUBCATEGORY");
						int arraySize = dataArray.length();
						if (arraySize == 0) {
							try {
								dataArrayList.add("Empty_Set");
								Double defaultLatitude = Double
										.parseDouble(dataObject
												.getString("DEFAULTLATITUDE"));
								Double defaultLongitude = Double
										.parseDouble(dataObject
												.getString("DEFAULTLONGITUDE"));
								latitudeArray.add(defaultLatitude);
								longitudeArray.add(defaultLongitude);
								incidentCount.add(0);
								incidentId.add("-");
								incidentDate.add("-");
								addressArray.add("-");
								categoryArray.add(category);
								decriptionArray.add("-");
							} catch (Exception e) {
								errorData = true;
							}
						}
						for (int i = 0; i < arraySize; i++) {
							dataArrayList.add(dataArray.get(i).toString());
						}
						// Same per-call icon cache, URL clean-up and null handling as in
						// mapschartregisterInBackground.
						Map<String, Bitmap> bitmapList = new HashMap<String, Bitmap>();
						iconbitmapArray.clear();
						bitmapList.clear();
						if (arraySize > 0) {

							// Starts at size minus arraySize, so only the rows this call appended
							// are parsed. Example: 3 rows from an earlier run plus 4 new ones give
							// indices 3 to 6.
							for (int j = dataArrayList.size() - arraySize; j < dataArrayList.size(); j++) {

								JSONObject inDataObj = new JSONObject(
										dataArrayList.get(j));
								Double latitude = Double.parseDouble(inDataObj
										.getString("LATITUDE"));
								Double longitude = Double.parseDouble(inDataObj
										.getString("LONGITUDE"));
								int count = inDataObj.getInt("INCIDENTCOUNT");
								String id = inDataObj.getString("INCIDENTID");
								String date = inDataObj
										.getString("INCIDENTDATE");
								String address = inDataObj
										.getString("ADDRESS");
								String category = inDataObj
										.getString("CATEGORY");
								String description = inDataObj
										.getString("DESCRIPTION");
								String icon = inDataObj.getString("ICON");
								Log.i("Meera", "icon1" +icon);
								if (icon != null && !icon.equals("")
										&& !icon.equals("null")
										&& !icon.equals(null)) {
									icon = icon.replace(" ", "%20");
									Log.i("Meera","icon"+ icon);

								} else {
									icon = "";
								}
								latitudeArray.add(latitude);
								longitudeArray.add(longitude);
								incidentCount.add(count);
								incidentId.add(id);
								incidentDate.add(date);
								addressArray.add(address);
								categoryArray.add(category);
								decriptionArray.add(description);
								iconArray.add(icon);
								if (bitmapList.containsKey(icon)) {
									Log.i("Meera", "bitmapList-if" +bitmapList);
									Bitmap bitmap = bitmapList.get(icon);
									if (bitmap != null && !bitmap.equals("")
											&& !bitmap.equals("null")
											&& !bitmap.equals(null)) {
										iconbitmapArray.add(bitmap);
										Log.i("Meera", "iconbitmapArray-service" +iconbitmapArray);
									} else {
										iconbitmapArray.add(null);
									}
								} else {
									Log.i("Meera", "bitmapList-else" +bitmapList);
									Bitmap bitmap = null;
									if (icon != null && !icon.equals("")
											&& !icon.equals("null")
											&& !icon.equals(null)) {

										try {
											URL url = new URL(icon);
											Log.i("Meera", "url" +url);

											URLConnection conn = url
													.openConnection();
											bitmap = BitmapFactory
													.decodeStream(conn
															.getInputStream());
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
									if (bitmap != null && !bitmap.equals("")
											&& !bitmap.equals("null")
											&& !bitmap.equals(null)) {
										iconbitmapArray.add(bitmap);
									} else {
										iconbitmapArray.add(bitmap);
									}
									bitmapList.put(icon, bitmap);
								}
							}
						}
						// Same six filter rows, with the requested subcategory as the category
						// entry.
						categoryarray.clear();
						categoryarray.add("Select Category:");
						categoryarray.add(Reqcategory);
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");

						planets1 = new String[categoryarray.size()];
						Log.i("Meera", "categoryarray-size"+categoryarray.size());

						for (int i = 0; i < categoryarray.size(); i++) {
							planets1[i] = categoryarray.get(i).toString();
							Log.i("Meera","planets1-register"+planets1[i]);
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
	 * Drawer rows drawn from planets. Each position is its own view type and getView inflates a
	 * fresh rgtnotify row every time, so no row is reused with another row's styling. Headers are
	 * bold at 18sp, and the entry matching the current period code gets a blue background with
	 * white text.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) AnalysisSubMapSC7days.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.rgtnotify, null);

			TextView textview = (TextView) convertView
					.findViewById(R.id.notifytext);
			String c = planets[position];

			if (c.equals("Period:")) {

				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}

			if (c.equals("Towns:")) {

				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}
			if (c.equals("Tab:")) {

				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}
			if (no_of_days.equals("6")) {
				if (c.equals("7 Days")) {

					textview.setBackgroundColor(Color.rgb(0, 191, 255));
					textview.setTextColor(Color.WHITE);
					convertView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if (no_of_days.equals("13")) {
				if (c.equals("14 Days")) {

					textview.setBackgroundColor(Color.rgb(0, 191, 255));
					textview.setTextColor(Color.WHITE);
					convertView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}

			if (no_of_days.equals("20")) {
				if (c.equals("21 Days")) {

					textview.setBackgroundColor(Color.rgb(0, 191, 255));
					textview.setTextColor(Color.WHITE);
					convertView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}

			if (no_of_days.equals("27")) {
				if (c.equals("28 Days")) {

					textview.setBackgroundColor(Color.rgb(0, 191, 255));
					textview.setTextColor(Color.WHITE);
					convertView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if (no_of_days.equals("ytd")) {
				if (c.equals("YTD")) {

					textview.setBackgroundColor(Color.rgb(0, 191, 255));
					textview.setTextColor(Color.WHITE);
					convertView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}

			textview.setText(planets[position]);

			return convertView;
		}

		@Override
		public int getViewTypeCount() {

			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

	}

	/**
	 * Filter dialog rows drawn from planets1 as checkable rows. 'Select Shift:' and 'Select
	 * Category:' are headers with a dark background and bold white text, and the Apply handler
	 * ignores them even when checked.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) AnalysisSubMapSC7days.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listviewvalue, null);
			CheckedTextView textview = (CheckedTextView) convertView
					.findViewById(R.id.notifytext);
			String c = planets1[position];
			if (c.equals("Select Shift:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				textview.setClickable(false);
				textview.setTextColor(Color.WHITE);
				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}
			if (c.equals("Select Category:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				textview.setClickable(false);
				textview.setTextColor(Color.WHITE);
				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}

			textview.setText(planets1[position]);

			return convertView;
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

	}

	public void filterMethod() {
		try {

			// Shows nothing while planets1 is null or empty, for example before a fetch has filled
			// it when no 'planets1' extra came in.
			if (planets1 != null && planets1.length > 0) {
				AlertDialog.Builder adb = new AlertDialog.Builder(AnalysisSubMapSC7days.this);

				LayoutInflater li = getLayoutInflater();

				View view = li.inflate(R.layout.custom, null);
				adb.setView(view);
				adb.setTitle("Filter");
				final ListView lv = (ListView) view.findViewById(R.id.listView1);

				lv.setAdapter(new MyNewAdapter1());
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

				if (lv.isItemChecked(0)) {
					lv.setItemChecked(0, false);

				} else {
					lv.setItemChecked(0, false);
				}

				Log.i("Meera", "planets1-filtermethod" +planets1);
				// Checks rows for the labels carried in selectedReceivers, using their index in
				// categoryarray. That index matches the dialog rows once a fetch has made planets1
				// a copy of categoryarray. With no carried selection, the row equal to subCategory
				// is checked instead.
				if (selectedReceivers != null && !selectedReceivers.isEmpty()) {

					for (int y = 0; y < selectedReceivers.size(); y++) {

						for (int x = 0; x < categoryarray.size(); x++) {

							if (selectedReceivers.get(y).equals(
									categoryarray.get(x))) {

								lv.setItemChecked(x, true);

							}
						}
					}
				} else {
					for (int y = 0; y < planets1.length; y++) {

						if (subCategory.equals(planets1[y])) {

							lv.setItemChecked(y, true);

						}
					}
				}

				adb.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if (haveNetworkConnection()) {
							SparseBooleanArray checkedItemPositions = lv
									.getCheckedItemPositions();

							int itemCount = checkedItemPositions.size();

							ArrayList<String> myArray = new ArrayList<String>();

							// Updates selectedReceivers from the checked positions: header rows
							// are skipped, a checked row is added once and an unchecked one
							// removed.
							for (int i = 0; i < itemCount; i++) {
								int no = checkedItemPositions.keyAt(i);
								String old = planets1[no];

								if (old.equalsIgnoreCase("Select Shift:")) {

								} else if (old
										.equalsIgnoreCase("Select Category:")) {

								}

								else {

									if (checkedItemPositions.valueAt(i)) {
										if (!selectedReceivers.contains(planets1[no]))
											selectedReceivers.add(planets1[no]);

									} else {
										selectedReceivers.remove(planets1[no]);

									}

								}

							}
							if (selectedReceivers != null
									&& !selectedReceivers.isEmpty()) {
								try {
									// Appends one term to the static filtername for each selected
									// label still present in categoryarray: '&shift=N' for Shift1
									// to Shift3, otherwise '&filter=' plus the URL-encoded label.
									// Example: ['Shift1', 'Burglary'] gives
									// '&shift=1&filter=Burglary'.
									for (int i = 0; i < selectedReceivers.size(); i++) {

										for (int j = 0; j < categoryarray
												.size(); j++) {

											if (selectedReceivers.get(i)
													.toString()
													.equals(categoryarray.get(j))) {

												if (selectedReceivers.get(i)
														.toString()
														.equals("Shift1")) {
													filtername += "&shift=1";
													break;

												} else if (selectedReceivers
														.get(i).toString()
														.equals("Shift2")) {
													filtername += "&shift=2";

													break;

												} else if (selectedReceivers
														.get(i).toString()
														.equals("Shift3")) {
													filtername += "&shift=3";

													break;

												} 
												
												else if (!selectedReceivers.get(i).toString().equals("Shift1")
														&&
														!selectedReceivers.get(i).toString().equals("Shift2")
														&& !(selectedReceivers.get(i).toString().equals("Shift3"))) {
													String filtervalue = URLEncoder.encode(selectedReceivers.get(i).toString(), "UTF-8");
													filtername += "&filter="+filtervalue;
													

													break;
												}
											}

										}

									}
									// If no selected label matched, the current filter is kept by
									// moving it into filtername.
									if (filtername == null
											|| filtername.isEmpty()) {
										filtername = filter;
										filter = "";
									}
								} catch (NullPointerException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									dialog.dismiss();
									e.printStackTrace();
								}

							} else {
								filtername = "";
							}
							System.out.println("The shift name is" + filtername);
							// The new suffix goes into the static filter and is handed to a fresh
							// instance, which appends it to its map request.
							filter = "" + filtername;
							progress.setMessage("Please Wait Loading...");
							progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progress.setIndeterminate(true);
							progress.show();
							new Thread() {
								public void run() {

									Intent i1 = new Intent(
											AnalysisSubMapSC7days.this,
											AnalysisSubMapSC7days.class);
									// In this getting the username from
									// first
									// activity
									// to next activity
									i1.putExtra("username", url_UserName);

									// In this getting the passwrod from
									// first
									// activity
									// to next activity
									i1.putExtra("password", url_PassWord);

									// In this getting the mainurl from
									// first
									// activity
									// to next activity
									i1.putExtra("mainurl", url_Pair);

									// In this getting the tokenid from
									// first
									// activity
									// to next activity
									i1.putExtra("token", tokenId);

									i1.putExtra("days", no_of_days);
									i1.putExtra("cities", town);

									i1.putExtra("category", category);
									i1.putExtra("subcategory", subCategory);
									i1.putExtra("crimecategory", crimeCategory);
									i1.putExtra("filter", filter);
									i1.putExtra("selectedlist",
											selectedReceivers);
									startActivity(i1);
									progress.dismiss();
									finish();

								}
							}.start();
							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);

							}
							// Reset so the next Apply starts from an empty buffer; the relaunch
							// thread reads filter, not filtername.
							filtername = "";
						} else {
							callalert();

						}
					}
				});

				adb.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Clear All drops the selection and the filter, then relaunches this
						// screen unfiltered on the UI thread.
						selectedReceivers.clear();
						filtername = "";
						filter = "";
						dialog.dismiss();
						Intent intent = new Intent(AnalysisSubMapSC7days.this,
								AnalysisSubMapSC7days.class);
						// In this getting the username from first activity to
						// next
						// activity
						intent.putExtra("username", url_UserName);

						// In this getting the passwrod from first activity to
						// next
						// activity
						intent.putExtra("password", url_PassWord);

						// In this getting the mainurl from first activity to
						// next
						// activity
						intent.putExtra("mainurl", url_Pair);

						// In this getting the tokenid from first activity to
						// next
						// activity
						intent.putExtra("token", tokenId);

						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);

						intent.putExtra("category", category);
						intent.putExtra("subcategory", subCategory);
						intent.putExtra("crimecategory", crimeCategory);
						intent.putExtra("filter", filter);
						intent.putExtra("selectedlist", selectedReceivers);
						startActivity(intent);
						progress.dismiss();
						finish();
					}
				});

				adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog ad = adb.create();
				ad.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same row styling as MyNewAdapter1, drawn over idsFilterValues, with header labels matched
	 * ignoring case.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) AnalysisSubMapSC7days.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listviewvalue, null);
			CheckedTextView textview = (CheckedTextView) convertView
					.findViewById(R.id.notifytext);
			String c = idsFilterValues[position];
			if (c.equalsIgnoreCase("Select Shift:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				textview.setClickable(false);
				textview.setTextColor(Color.WHITE);
				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}
			if (c.equalsIgnoreCase("Select Category:")) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setBackgroundColor(Color.parseColor("#121212"));
				convertView.setSelected(false);
				if (convertView.isSelected()) {
					convertView.setSelected(false);
				}
				textview.setClickable(false);
				textview.setTextColor(Color.WHITE);
				textview.setTypeface(null, Typeface.BOLD);
				textview.setTextSize(18);
			}

			textview.setText(idsFilterValues[position]);
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

	}

	/**
	 * Wraps one string, given at construction, and hands it back from getXValue.
	 */
	public class JavaScriptInterface {
		String msgtext;

		JavaScriptInterface(String msg) {
			msgtext = msg;

		}

		public String getXValue() {
			return msgtext;
		}
	}

	/**
	 * Keeps the default info window frame, since getInfoWindow returns null, and supplies the
	 * contents. It inflates one view once and sets its text to the tapped marker's title each
	 * time.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		private final View myContentsView;

		MyInfoWindowAdapter() {
			myContentsView = getLayoutInflater()
					.inflate(R.layout.infowindow, null);
		}

		@Override
		public View getInfoContents(Marker marker) {
			TextView msg = ((TextView) myContentsView.findViewById(R.id.infoview));
			msg.setText(marker.getTitle());
			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

	}

	private void initializeTabClickEvents() {
		LinearLayout tabFooterLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button footerHomeButt = (Button) tabFooterLayout
				.findViewById(R.id.btn_footer_home);
		Button footerAlertButt = (Button) tabFooterLayout
				.findViewById(R.id.btn_footer_notification);
		// The stored 'map_source' value picks the highlighted footer tab. 'home_page', in any
		// letter case, highlights Home with its icon; anything else, including a missing value,
		// highlights the notification tab.
		String mapRefererId = Commons.getValueFromPreference(
				getApplicationContext(), "map_source");
		if (mapRefererId != null
				&& mapRefererId.equalsIgnoreCase("home_page")) {
			footerHomeButt.setTextColor(getResources().getColor(
					R.color.color_selected_tab));

			Drawable img = getApplicationContext().getResources().getDrawable(
					R.drawable.tab_home_new);
			footerHomeButt.setCompoundDrawablesWithIntrinsicBounds(null, img,
					null, null);
			footerAlertButt.setTextColor(getResources().getColor(
					R.color.color_black));
		} else {
			footerHomeButt.setTextColor(getResources().getColor(
					R.color.color_black));
			footerAlertButt.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
		}
		// Home opens the home screen without the credential extras and finishes this one. The
		// three alert buttons open their lists on top and keep this screen.
		footerHomeButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent);
				finish();
			}
		});
		Button footerAlertNewButt = (Button) tabFooterLayout
				.findViewById(R.id.btn_footer_alert);
		footerAlertNewButt.setTextColor(getResources().getColor(
				R.color.color_black));
		footerAlertNewButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(Intent);
			}
		});
		footerAlertButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(getApplicationContext(),
						DailyNotificationList.class);
				startActivity(Intent);
			}
		});

		Button footerSharedAlertButt = (Button) tabFooterLayout
				.findViewById(R.id.btn_footer_shared_alert);
		footerSharedAlertButt.setTextColor(getResources().getColor(
				R.color.color_black));
		footerSharedAlertButt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(getApplicationContext(),
						SharedAlertList.class);
				startActivity(Intent);
			}
		});
	}

	private void adjustTopLayout() {
		final LinearLayout tabFooterLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		final ViewTreeObserver vto = tabFooterLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			// Runs once after the first layout pass, removing itself, and sets the content's
			// bottom margin to the footer's height so the footer does not cover it. The content
			// view's parent must supply FrameLayout parameters, or the cast throws.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					tabFooterLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					int footerHeight = tabFooterLayout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					params.setMargins(0, 0, 0, footerHeight);
					contentLayout.setLayoutParams(params);
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen view with the stored user name on each resume, including returns
		// from the footer's alert lists.
		String userName = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: Sub-Map", userName);
	}
}
