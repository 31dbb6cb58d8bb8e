/*
 * Shows crime-analysis incidents for a chosen period, category and filter as markers on a map.
 * onCreate reads the period code, category, filter query fragment and previously chosen filter
 * labels from the launching intent. After a five-second pause, registerInBackground fetches the
 * incident JSON and fills a set of parallel per-incident lists plus the filter options, and
 * initializeMap turns those lists into markers and moves the camera. Drawer items, filter dialogs
 * and chart tabs do not redraw in place: they start a fresh instance of this screen or a sibling
 * screen with updated extras and finish this one. Credentials, period values and the error flag
 * live in static fields, so every instance shares them.
 */
package com.melletor.datavis1.Analysis;

import android.app.ActionBar;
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
 * Acts as its own click listener for the chart tab buttons and its own item listener for the
 * drawer list, so onClick switches on the view id and onItemClick switches on the tapped row's
 * label.
 */
public class AnalysisMap7days extends Activity implements OnClickListener,
OnItemClickListener {
	/**
	 * Taken from the layout's map fragment in onCreate and stays null if the fragment cannot
	 * supply one; markers are added to it only in initializeMap.
	 */
	private GoogleMap googleMap;

	Button mapbtn, tablebtn, barbtn, idmapbtn, idtablebtn, idhistory;
	ImageButton navibtn, homebtn, filterbtn;
	LinearLayout tabHistory;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerListener;
	private ListView listView;
	public HorizontalBarChart mChart1;
	/**
	 * Labels shown in the main filter dialog, copied from filterArray after a parsed response; it
	 * stays null until then, and filterMethod shows nothing while it is null.
	 */
	private String[] planets1;
	private ProgressDialog progress;

	/**
	 * Filter dialog entries in display order: an optional "Select Category:" header followed by
	 * the server's categories, then "Select Shift:" and Shift1 to Shift3. Dialog positions are
	 * matched against this list, so its order must stay identical to planets1.
	 */
	ArrayList<String> filterArray = new ArrayList<String>();
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_Pair;
	public static String url_MainUrl;
	public static String tokenId;
	/**
	 * Scratch buffer for the query fragment built by the filter dialog; it is reset to empty after
	 * each apply.
	 */
	public String filtername = "";
	/**
	 * Query fragment appended as-is to the maps request, for example "&shift=1&filter=Theft";
	 * empty when no filter applies, and passed on to the next instance through the "filter" extra.
	 */
	public String filter = "";
	/**
	 * Period code from the intent: "6", "13", "20", "27" or "89", or "ytd". It is compared by
	 * string in the drawer highlight and in each period item, and is sent as the days parameter
	 * except when it is ytd.
	 */
	public static String no_of_days;
	public int number = 0;
	public static String town;
	String user = null;
	public String jsonString = null;
	public String appURL = null;
	/**
	 * Day count sent instead of the "ytd" code, set in onCreate to the current day of the year.
	 */
	public static String  no_of_dayss;
	/**
	 * Set to true when the server answers with its not-authorized text and to false after a parsed
	 * response. Because it is static, initializeMap sees the last value written by any instance.
	 */
	public static boolean errorvalue;
	/**
	 * Category code sent with every request and passed on to sibling screens; "SC" also makes the
	 * history tab visible. A missing extra is turned into an empty string so that URL encoding can
	 * run on it.
	 */
	public String category = "";


	/**
	 * Labels for the IDS filter dialog, rebuilt from ids_filter on each IDSMapIsPressed fetch.
	 */
	private String[] ids_planetstwo;
	/**
	 * IDS filter labels the user has checked; header labels are never added, and each label is
	 * added at most once.
	 */
	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
	/**
	 * IDS query fragment. The single-space literal marks "nothing selected", and showFilterFirst
	 * tests for it by identity, so any reset must reuse that same literal.
	 */
	private String idsFilter = " ";
	
	/**
	 * Drawer rows by position. The header rows "Period:" and "Tab:" match no branch in
	 * onItemClick, so tapping them does nothing. The other rows are matched by their exact text,
	 * so renaming an entry also needs the matching string in onItemClick changed.
	 */
	private String[] planets = { "Home","Period:","7 Days","14 Days",
			"21 Days", "28 Days", "90 Days", "YTD", "Tab:",
			"Part1", "Part2", "Quality Of Life","Service Calls","DDACTS", "Logout" };
	/**
	 * Filter labels chosen in the main filter dialog; they travel to the next instance through the
	 * "selectedlist" extra so that dialog can check them again.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

	public JSONObject obj;

	/**
	 * Raw JSON text of each incident, or the single entry "Empty_Set" when the server returns
	 * none. Its size drives marker creation, and index i in the lists below describes the same
	 * incident.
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
	private ArrayList<String> ids_filter = new ArrayList<String>();
	/**
	 * Decoded icon for each real incident, null where no icon URL was given or the download
	 * failed. It gets no entry for the Empty_Set placeholder.
	 */
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();

	/**
	 * Today's date as "yyyy-MM-dd", sent as the request's date parameter.
	 */
	public static String date_Value;
	public static String current_Year;
	public static String current_Year_startday;
	public static Date present_date;
	public static Date year_Start_Date;
	public JSONArray dataArray;
	public JSONObject inDataObj;
	public JSONArray inDataArray;
	public JSONObject actualytddata;
	Intent firstIntent, secondIntent;

	public static int url_number;

	/**
	 * Reads the extras, wires the views and schedules the delayed data load. View wiring and
	 * intent parsing sit in one try block, so a failure there is only logged and the rest of that
	 * block is skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_map7_days);
		Log.i("VMA", "Class name " + getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The action bar is configured but hidden; the navibtn button opens the drawer instead.
		getActionBar().hide();
		ActionBar bar = getActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setIcon(R.drawable.ic_drawer);
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn=(ImageButton)findViewById(R.id.home);
		filterbtn=(ImageButton)findViewById(R.id.filter);
		tabHistory = (LinearLayout)findViewById(R.id.tabHistory);
		navibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the left drawer from the custom navigation button.
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning home needs a network connection; without one the no-internet alert is
				// shown and this screen stays.
				boolean nwConnection = haveNetworkConnection();
				if (nwConnection) {
					Intent intent = new Intent(AnalysisMap7days.this,
							HomeActivity.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					// CLEAR_TOP finishes any activities above an existing HomeActivity instead of
					// stacking a new one, and finish() removes this screen as well.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}else{
					callalert();
				}
			}
		});
		progress = new ProgressDialog(this);
		// On API 10 and later, replaces the thread policy with one that permits every operation,
		// so StrictMode reports no disk or network use on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				AnalysisMap7days.this,
				android.R.layout.simple_list_item_1, planets) {

			public View getView(int position, View convertView,
					ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				
				if (position == 1) {
					textView.setClickable(false);
					/* Set the text color of this item to gray */
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
			
				if (position == 7) {
					textView.setClickable(false);
					/* Set the text color of this item to gray */
					textView.setTextColor(Color.GRAY);
					textView.setTextSize(18);
					textView.setTypeface(null, Typeface.BOLD);
				}
				if (position == 2) {
					/* Highlight this item with a blue background */
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(14);

				}
				return view;
			}
		};
		// The drawer uses MyNewAdapter, which styles rows by their label text and highlights the
		// current period.
		MyNewAdapter adap = new MyNewAdapter();
		listView.setAdapter(adap);
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		// Toggle handler that opens or closes the drawer when the home item is chosen; it returns
		// false, so the event is not reported as consumed.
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

			// Every value the request needs comes from the launching intent. Credentials are kept
			// in static fields so the period and tab handlers can pass them on.
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
			town = intent.getStringExtra("cities");

			category = intent.getStringExtra("category");
			Log.d("category", "class name " + getClass().getSimpleName());
			Log.d("category", String.valueOf(category));
			// A null category becomes empty because it is URL-encoded into every request; the
			// history tab is visible only for the "SC" category.
			if(category == null){
				category = "";
				tabHistory.setVisibility(View.INVISIBLE);
			}else if(category != null && category.equals("SC")){
				tabHistory.setVisibility(View.VISIBLE);
			}else{
				tabHistory.setVisibility(View.INVISIBLE);
			}
			
			filter = intent.getStringExtra("filter");
			if(filter == null){
				filter = "";
			}
			// Holds the previous instance's checked filter labels; an absent extra becomes an
			// empty list so the later contains and add calls have a list to work on.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");
			if(selectedReceivers == null){
				selectedReceivers = new ArrayList<CharSequence>();
			}
			// Derives today's date string and the year-start date from the device clock in the
			// default time zone.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			SimpleDateFormat sdfc = new SimpleDateFormat("yyyy");
			current_Year = sdfc.format(calendar.getTime());
			current_Year_startday = current_Year + "-01-01";

			date_Value = sdf.format(calendar.getTime());
			// Both dates are parsed back from "yyyy-MM-dd" text, so they fall at local midnight.
			// Across a daylight-saving change that difference is not a whole number of days, so the
			// day count is taken from the calendar's day of the year.
			present_date = sdf.parse(date_Value);
			year_Start_Date = sdf.parse(current_Year_startday);

			// Example: on 3 February, DAY_OF_YEAR is 34, so this step yields "33" and the steps
			// below add one back, giving "34" as the ytd day count.
			no_of_dayss = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR) - 1);
			no_of_dayss = no_of_dayss.toString();

			int eachdays = Integer.parseInt(no_of_dayss);
			eachdays = eachdays + 1;
			no_of_dayss = eachdays + "";

			barbtn = (Button) findViewById(R.id.barchart);
			barbtn.setOnClickListener(this);
			// getMap may return null, and in that case only a toast reports it.
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager().findFragmentById(
						R.id.map)).getMap();
				// check if map is created successfully or not
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
							"Sorry! unable to create maps", Toast.LENGTH_SHORT)
							.show();
				}
			}
			// The spinner cannot be cancelled by the user; it stays up until initializeMap
			// dismisses it after the load.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			// Waits five seconds on a plain thread before starting the fetch, so the spinner
			// covers that pause as well.
			new Thread() {
				public void run() {
					try {
						sleep(5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					registerInBackground();
				}
			}.start();

			filterbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The filter dialog needs the options from a finished fetch; before that,
					// filterArray is empty and a tap only logs.
					if (filterArray != null && !filterArray.isEmpty()) {
						filterMethod();
					} else {
						System.out.println("The full category list is"+filterArray);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A second connectivity check shows an alert but does not stop the load already scheduled
		// above.
		boolean nwConnection = haveNetworkConnection();
		if (nwConnection) {
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(AnalysisMap7days.this).create();
			alertDialog.setTitle("No Internet");
			alertDialog.setMessage("Internet is not available. Please try again later.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				} 
			});
			alertDialog.show();
		}
	}

	// ************internet connectivity
	// method****************************************

	public boolean haveNetworkConnection() {
		// Treats the device as online when any network whose type name is WIFI or MOBILE reports
		// connected. Other network types are not counted, and an empty info array gives false.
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
	 * Taps on the home item toggle the drawer; returning false lets the framework continue its own
	 * handling.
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
	 * Whole days from startDate to endDate, counting a day as 86,400,000 ms and truncating toward
	 * zero. For example, 3 days 20 hours gives "3", and an endDate 3 days 20 hours before
	 * startDate gives "-3".
	 */
	public static String printDifference(Date startDate, Date endDate) {

		// milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		String eachday = elapsedDays + "";
		return eachday;
	}

	/**
	 * Back first closes an open drawer. Otherwise, if the map_source preference says the map was
	 * opened from the home page, it returns to HomeActivity with the credentials; in every other
	 * case it simply finishes to the previous screen.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			String map_source=Commons.getValueFromPreference(AnalysisMap7days.this,"map_source");
			if(map_source!=null && map_source.equalsIgnoreCase("home_page")){
				Intent intent = new Intent(AnalysisMap7days.this,
						HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else{
				finish();	
			}
		}
	}

	/**
	 * Drawer adapter over planets. Each position has its own view type and rows are inflated fresh
	 * on every call, so styling applied to one row cannot carry over into another row.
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
			// every row has its own view type
			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {
			// Can let adapter know which type of view to inflate based on
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.rgtnotify, null);
			TextView textView = (TextView) rowView.findViewById(R.id.notifytext);

			String planet = planets[position];

			if (planet.equals("Period:")) {
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);

			}
			if (planet.equals("Towns:")) {
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			if (planet.equals("Tab:")){
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);	
			}
			// Highlights the row for the active period: codes "6", "13", "20", "27" and "ytd" pair
			// with 7, 14, 21 and 28 Days and YTD. no_of_days must be non-null here, since equals
			// is called on it.
			if (no_of_days.equals("6") && planet.equals("7 Days")) {
				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("13") && planet.equals("14 Days")) {
				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("20") && planet.equals("21 Days")) {
				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("27") && planet.equals("28 Days")) {
				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("ytd") && planet.equals("YTD")) {
				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			textView.setText(planets[position]);
			return rowView;
		}

	}

	/**
	 * Dispatches on the tapped row's label, not its position. Period rows restart this screen with
	 * a new days code and keep the category, filter and selections. Tab rows keep the period and
	 * swap the category code. Each restart builds its intent on a worker thread after the spinner
	 * is shown, and then this instance finishes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		if (planets[position].equals("Logout")) {
			// Logging out removes the stored loginTest flag before opening the login screen.
			Commons.removeValueFromPreference(this,"loginTest");
			Intent intent = new Intent(AnalysisMap7days.this,LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("Home")) {
			Intent intent = new Intent(AnalysisMap7days.this, HomeActivity.class);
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
			// Choosing the current period again only shows a toast, so no reload happens.
			if (no_of_days.equals("6")) {
				Toast.makeText(AnalysisMap7days.this,
						"You are in 7 Days chart", Toast.LENGTH_SHORT).show();
			}else{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				
				// Builds the replacement intent off the UI thread; the new instance repeats the
				// full load with the "6" period code.
				new Thread() {
					public void run() {
						
						Intent intent = new Intent(AnalysisMap7days.this, AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "6");
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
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
		} else if (planets[position].equals("14 Days")) {
			if (no_of_days.equals("13")) {
				Toast.makeText(AnalysisMap7days.this,
						"You are in 14 Days chart", Toast.LENGTH_SHORT).show();
			}else{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				new Thread() {
					public void run() {

						Intent intent = new Intent(AnalysisMap7days.this, AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "13");
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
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
		} else if (planets[position].equals("21 Days")) {

			if (no_of_days.equals("20")) {
				Toast.makeText(AnalysisMap7days.this,
						"You are in 21 Days chart", Toast.LENGTH_SHORT).show();
			}else{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				new Thread() {
					public void run() {

						Intent intent = new Intent(AnalysisMap7days.this, AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "20");
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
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
		} else if (planets[position].equals("28 Days")) {

			if (no_of_days.equals("27")) {
				Toast.makeText(AnalysisMap7days.this,
						"You are in 28 Days chart", Toast.LENGTH_SHORT).show();
			}else{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				new Thread() {
					public void run() {

						Intent intent = new Intent(AnalysisMap7days.this, AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "27");
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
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
		}else if (planets[position].equals("90 Days")) {
			
			if (no_of_days.equals("89")) {
				Toast.makeText(AnalysisMap7days.this,
						"You are in 90 Days chart", Toast.LENGTH_SHORT).show();
			}else{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				new Thread() {
					public void run() {

						Intent intent = new Intent(AnalysisMap7days.this,
								AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", "89");
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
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
		} else if (planets[position].equals("YTD")) {
      // YTD has no check for the current period, so choosing it again reloads. The "ytd" code
      // makes the next load send the day of the year instead.
      progress.setMessage("Please Wait Loading...");
      progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progress.setIndeterminate(true);
      progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisMap7days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "ytd");
					intent.putExtra("cities",town);
					intent.putExtra("category", category);
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					finish();
				}
			}.start();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if(planets[position].equals("Part1")){
      // Tab items keep the current period and filter and relaunch with category Part1; Part2,
      // "QOL" and "SC" below follow the same pattern.
      progress.setMessage("Please Wait Loading...");
      progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progress.setIndeterminate(true);
      progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisMap7days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days",no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", "Part1");
					intent.putExtra("filter", filter);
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
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisMap7days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days",no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", "Part2");
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					finish();
				}
			}.start();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if(planets[position].equals("Quality Of Life")) {
      progress.setMessage("Please Wait Loading...");
      progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progress.setIndeterminate(true);
      progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this, AnalysisMap7days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", "QOL");
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					finish();
				}
			}.start();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if(planets[position].equals("Service Calls")){
      progress.setMessage("Please Wait Loading...");
      progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progress.setIndeterminate(true);
      progress.show();

      new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisMap7days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days",no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", "SC");
					intent.putExtra("filter", filter);
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					finish();
				}
			}.start();

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if(planets[position].equals("DDACTS")){
			// DDACTS opens a different screen and passes empty strings for both the category and
			// the filter.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							IdDdcatsMap7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days",no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category","");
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
	}

	/**
	 * Handles the chart tab buttons, all of which use this activity as their listener. The bar and
	 * table screens receive no filter or selection extras, so the filter does not carry over to
	 * them.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.barchart:
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisBar7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", category);
					startActivity(intent);
					finish();
				}
			}.start();
			break;
		// The map tab is the current screen, so nothing happens.
		case R.id.mapchart:

			break;
		case R.id.tablechart:

			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

			new Thread() {
				public void run() {
					Intent intent = new Intent(AnalysisMap7days.this,
							AnalysisTable7Days.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", category);
					startActivity(intent);
					progress.dismiss();
					finish();
				}
			}.start();

			break;
			
		case R.id.idmapchart:
			IDSMapIsPressed();
			break;
			
		case R.id.idtablechart:

			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();

			new Thread() {
				public void run() {
					// The IDS table and history screens take the user name and token from stored
					// preferences rather than from the static fields.
					Intent intent = new Intent(AnalysisMap7days.this, IdTable7Days.class);
					intent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
					intent.putExtra("days", no_of_days);
					intent.putExtra("cities",town);
					intent.putExtra("category", category);
					intent.putExtra("filter", "");
					intent.putExtra("selectedlist", selectedReceivers);
					startActivity(intent);
					progress.dismiss();
					finish();
				}
			}.start();

			break;
		case R.id.idhistory:

			// History opens directly on the UI thread, without a worker thread or spinner.
			intent = new Intent(AnalysisMap7days.this, ScHistory.class);
			intent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities",town);
			intent.putExtra("category", category);
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			progress.dismiss();
			finish();

			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Shows the no-internet alert. Pressing OK puts up the spinner for ten seconds and then
	 * dismisses it from a background thread; nothing is retried.
	 */
	public void callalert() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog
		.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread background = new Thread() {
					public void run() {
						try {
							// Thread will sleep for 10 seconds
							sleep(10 * 1000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				background.start();
			}
		});
		alertDialog.show();
	}

	/**
	 * Called from onPostExecute with the fetch result, where null means success. The expired-login
	 * check comes first, then any error text, and only then are markers drawn from the lists that
	 * registerInBackground filled.
	 */
	private void initializeMap(String result) {
		String error = result;
		progress.dismiss();
		try {
			// errorvalue is checked before result, so an unauthorized response shows the re-login
			// dialog even though result is null.
			if (errorvalue) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AnalysisMap7days.this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK logs the user out the same way the drawer's Logout item does.
						Commons.removeValueFromPreference(AnalysisMap7days.this,
								"loginTest");
						Intent intent = new Intent(AnalysisMap7days.this,
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();
					}
				});
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();

			} else if (error != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AnalysisMap7days.this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("An error occurred while getting the response from server. Please try again");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			} else {

				List<Marker> markers = new ArrayList<Marker>();
				LatLng ll = null;

				// A single entry is either one incident or the Empty_Set placeholder; its
				// coordinates also become the camera target.
				if (dataArrayList.size() == 1) {

					ll = new LatLng(latitudeArray.get(0), longitudeArray.get(0));

					// equalsIgnoreCase lets the "Empty_Set" value stored by registerInBackground
					// match this "Empty_set" literal; in that case a plain marker is placed at the
					// server's default location.
					if (!dataArrayList.get(0).equalsIgnoreCase("Empty_set")) {
						for (int i = 0; i < dataArrayList.size(); i++) {
							
							Bitmap mbitmap = iconbitmapArray.get(i);
							
							Marker m1 = null;
							
							// Incidents whose icon could not be loaded get the map's default
							// marker; the others use their downloaded bitmap.
							if(mbitmap == null || mbitmap.equals("") || mbitmap.equals("null") || mbitmap.equals(null)){
								m1= googleMap.addMarker(new MarkerOptions().position(new LatLng(latitudeArray.get(i), 
										longitudeArray.get(i))).title("INCIDENT COUNT: "+(incidentCount.get(i))+"\nINCIDENT ID: "+
												incidentId.get(i)+"\nINCIDENT DATE: "+
												incidentDate.get(i)+"\nADDRESS: "+
												addressArray.get(i)+"\nCATEGORY: "+
												categoryArray.get(i)+"\nDESCRIPTION: "+
												decriptionArray.get(i)));
							}else{
								m1 = googleMap.addMarker(new MarkerOptions().position(new LatLng(latitudeArray.get(i), 
										longitudeArray.get(i))).title("INCIDENT COUNT: "+(incidentCount.get(i))+"\nINCIDENT ID: "+
												incidentId.get(i)+"\nINCIDENT DATE: "+
												incidentDate.get(i)+"\nADDRESS: "+
												addressArray.get(i)+"\nCATEGORY: "+
												categoryArray.get(i)+"\nDESCRIPTION: "+
												decriptionArray.get(i)).icon(BitmapDescriptorFactory.fromBitmap(mbitmap)));	
							}
							// Sets the map-wide info window adapter again for each marker;
							// whichever adapter is set last serves every marker's window.
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							markers.add(m1);
						}

					} else {
						markers.add(googleMap.addMarker(new MarkerOptions().position(ll)));
						
					}
				} else {
					// Several entries produce one marker per incident. Each title joins the
					// incident fields with newlines so MyInfoWindowAdapter can show them on
					// separate lines.
					for (int i = 0; i < dataArrayList.size(); i++) {
						
						Bitmap mbitmap = iconbitmapArray.get(i);
						
						Marker m2 = null;
						if(mbitmap == null || mbitmap.equals("") || mbitmap.equals("null") || mbitmap.equals(null)){
							m2= googleMap.addMarker(new MarkerOptions().position(new LatLng(latitudeArray.get(i), 
									longitudeArray.get(i))).title("INCIDENT COUNT: "+(incidentCount.get(i))+"\nINCIDENT ID: "+
											incidentId.get(i)+"\nINCIDENT DATE: "+
											incidentDate.get(i)+"\nADDRESS: "+
											addressArray.get(i)+"\nCATEGORY: "+
											categoryArray.get(i)+"\nDESCRIPTION: "+
											decriptionArray.get(i)));
						}else{
							m2= googleMap.addMarker(new MarkerOptions().position(new LatLng(latitudeArray.get(i), 
									longitudeArray.get(i))).title("INCIDENT COUNT: "+(incidentCount.get(i))+"\nINCIDENT ID: "+
											incidentId.get(i)+"\nINCIDENT DATE: "+
											incidentDate.get(i)+"\nADDRESS: "+
											addressArray.get(i)+"\nCATEGORY: "+
											categoryArray.get(i)+"\nDESCRIPTION: "+
											decriptionArray.get(i)).icon(BitmapDescriptorFactory.fromBitmap(mbitmap)));	
						}
						googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
						markers.add(m2);
					}
				}
				// The bounds cover every marker added; with no markers, build() throws and the
				// catch below absorbs it.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker m : markers) {
					builder.include(m.getPosition());
				}
				LatLngBounds bounds = builder.build();
				// A single point is zoomed to level 15 because the bounds of one point have no
				// extent. Several points are fitted into a 300 by 300 pixel area with 100 pixels
				// of padding.
				if (dataArrayList.size() == 1) {
					CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(ll, 15);
					googleMap.animateCamera(cu);
				} else {
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
							bounds, 300, 300, 100);
					googleMap.animateCamera(cu);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progress.dismiss();

	}

	/**
	 * Fetches the incidents for the current period, category and filter in an AsyncTask, fills
	 * filterArray, planets1 and the parallel incident lists, and then hands off to initializeMap.
	 * doInBackground returns null on success, or "Error: " followed by the exception message. Most
	 * of the lists are only appended to, so this runs once per instance, from onCreate.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String util = null;
				try {
					// For ytd the days parameter is the day-of-year count; otherwise it is the
					// period code itself. The filter fragment is appended unencoded because its
					// values were already URL-encoded when filterMethod built it.
					if(no_of_days.equals("ytd")){
						jsonString = Commons.callURL("https://platform.analysis-host.example:8443/api/v1/crimeanalysis/maps?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") +"&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") +
								"&date=" + date_Value + "&days=" + no_of_dayss+"&category="+ URLEncoder.encode(category, "UTF-8") + filter);
					}else{
						jsonString = Commons.callURL("https://platform.analysis-host.example:8443/api/v1/crimeanalysis/maps?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") +"&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") +
								"&date=" + date_Value + "&days=" + no_of_days+"&category="+ URLEncoder.encode(category, "UTF-8") + filter);
					}
					
					// Only this exact text counts as unauthorized; any other body goes on to JSON
					// parsing.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					} else {
						System.out.println("The json response string is"+jsonString);
						JSONObject jsonResponse = new JSONObject(jsonString);
						// A missing or malformed CATEGORIES array is ignored, which leaves only
						// the shift entries as filter options.
						try {
							JSONArray catarray = jsonResponse.getJSONArray("CATEGORIES");
							int catsize = catarray.length();
							if (catarray != null && catsize > 0) {
								filterArray.add("Select Category:");
								for (int m = 0; m < catsize; m++) {
									String category = catarray.get(m).toString();
									filterArray.add(category);
								}
							}
						} catch (Exception e) {
						}
						
						// Shift options are added regardless of the category result; filterMethod
						// turns Shift1 to Shift3 into shift=1 to shift=3.
						filterArray.add("Select Shift:");
						filterArray.add("Shift1");
						filterArray.add("Shift2");
						filterArray.add("Shift3");
						
						// planets1 is a snapshot of filterArray, so dialog rows and filterArray
						// positions line up.
						planets1 = new String[filterArray.size()];
						for (int i = 0; i < filterArray.size(); i++) {
							planets1[i] = filterArray.get(i).toString();
						}
						
						// DATA must be present: a missing key throws, and the outer catch turns
						// that into an error result.
						JSONArray dataArray = jsonResponse.getJSONArray("DATA");
						if (dataArray.length()>0) {
							int data_Array_Len = dataArray.length();
							// Each element is stored as text and parsed again below. Every
							// incident object must hold LATITUDE, LONGITUDE, INCIDENTCOUNT,
							// INCIDENTID, INCIDENTDATE, ADDRESS, CATEGORY, DESCRIPTION and ICON,
							// or the load ends with an error result.
							for (int i = 0; i < data_Array_Len; i++) {
								dataArrayList.add(dataArray.get(i).toString());
							}

							HashMap<String, Bitmap> img_maps = new HashMap<String, Bitmap>();
							
							iconbitmapArray.clear();
							img_maps.clear();

							for (int i = 0; i < dataArrayList.size(); i++) {
								JSONObject Objdata = new JSONObject(dataArrayList.get(i));

								// Coordinates arrive as strings and go through Double.parseDouble,
								// so a non-numeric value also ends the load with an error result.
								Double latitiude = Double.parseDouble(Objdata.getString("LATITUDE"));
								Double longitude = Double.parseDouble(Objdata.getString("LONGITUDE"));
								int incidentcount = Objdata.getInt("INCIDENTCOUNT");
								String incidentid = Objdata.getString("INCIDENTID");
								String incidentdate = Objdata.getString("INCIDENTDATE");
								String address = Objdata.getString("ADDRESS");
								String category = Objdata.getString("CATEGORY");
								String description = Objdata.getString("DESCRIPTION");
								String icon = Objdata.getString("ICON");
								String ic_icon = "";
								
								// Spaces in the icon URL are escaped so the URL can be opened. An
								// empty or "null" icon leaves ic_icon empty, and the download is
								// then skipped.
								if (icon != null && !icon.equals("") && !icon.equals("null") && !icon.equals(null)) {
									ic_icon = icon.replace(" ", "%20");
								}
								String userdata = ic_icon;

								latitudeArray.add(latitiude);
								longitudeArray.add(longitude);
								incidentCount.add(incidentcount);
								incidentId.add(incidentid);
								incidentDate.add(incidentdate);
								addressArray.add(address);
								categoryArray.add(category);
								decriptionArray.add(description);
								iconArray.add(ic_icon);
								
								// icons are downloaded once per URL and reused
								Bitmap mBitmap = null;
								// img_maps also stores empty URLs and failed downloads as null, so
								// each distinct URL is tried at most once per load.
								if (img_maps.containsKey(userdata)) {
									mBitmap = img_maps.get(userdata);
									if (mBitmap != null && !mBitmap.equals("") && !mBitmap.equals("null") && !mBitmap.equals(null)) {
										iconbitmapArray.add(mBitmap);
									}else{
										iconbitmapArray.add(null);
									}
								} else {
									if (userdata != null && !userdata.equals("") && !userdata.equals("null") && !userdata.equals(null)) {

										try {
											// Runs on the AsyncTask's worker thread. A failed
											// download leaves mBitmap null, and the failure is
											// only logged.
											URL url1 = new URL(userdata);
											URLConnection conn1 = url1.openConnection();
											InputStream input1 = conn1.getInputStream();
											mBitmap = (Bitmap) BitmapFactory.decodeStream(input1);

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									if (mBitmap != null && !mBitmap.equals("") && !mBitmap.equals("null") && !mBitmap.equals(null)) {
										iconbitmapArray.add(mBitmap);
									} else {
										iconbitmapArray.add(mBitmap);
									}
									img_maps.put(userdata,mBitmap);
								}
							}
						} else {

							// Placeholder entry for an empty result. initializeMap recognizes it
							// and marks the server's default location; no icon entry is added for
							// it.
							dataArrayList.add("Empty_Set");

							// no incidents: center on the server's default location
							Double latitiude  = Double.parseDouble(jsonResponse.getString("DEFAULTLATITUDE"));
							Double longitude  = Double.parseDouble(jsonResponse.getString("DEFAULTLONGITUDE"));

							latitudeArray.add(latitiude);
							longitudeArray.add(longitude);

							// Placeholder values keep these lists the same length as
							// dataArrayList. The category is the activity's requested category
							// field, because the loop's local variable of that name is out of
							// scope here.
							incidentCount.add(0);
							incidentId.add("-");
							incidentDate.add("-");
							addressArray.add("-");
							categoryArray.add(category);
							decriptionArray.add("-");
						}

						// Reached only after a parsed response, so errorvalue is false whenever
						// this path fills the data lists.
						errorvalue = false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// The message becomes result, and initializeMap then shows the generic
					// server-error dialog.
					util = "Error: " + ex.getLocalizedMessage();
				}
				return util;
			}

			@Override
			protected void onPostExecute(String result) {
				initializeMap(result);
			}
		}.execute(null, null, null);

	}

	// Filter option

	public void filterMethod() {
		// Opens the main filter dialog only once planets1 exists; any exception while building the
		// dialog is swallowed and no dialog appears.
		try {
			if (planets1 != null && planets1.length > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AnalysisMap7days.this);

				View view = getLayoutInflater().inflate(R.layout.custom, null);
				builder.setView(view);
				builder.setTitle("Filter");

				final ListView lv = (ListView) view.findViewById(R.id.listView1);
				final MyNewAdapter1 lAdapter1 = new MyNewAdapter1();

				lv.setAdapter(lAdapter1);
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				// Position 0 is a header row ("Select Category:" or "Select Shift:"), so it is
				// left unchecked in both branches.
				if (lv.isItemChecked(0)) {
					lv.setItemChecked(0, false);
				} else {
					lv.setItemChecked(0, false);
				}

				// Checks previous selections again by finding each label's position in
				// filterArray, which lines up with the planets1 rows. Labels not offered this time
				// have no row to check but stay in selectedReceivers.
				if (selectedReceivers != null && !selectedReceivers.isEmpty()) {

					for (int l = 0; l < selectedReceivers.size(); l++) {
						for (int p = 0; p < filterArray.size(); p++) {
							if (selectedReceivers.get(l).equals(filterArray.get(p))) {
								lv.setItemChecked(p, true);
							}
						}
					}
				}

				builder.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean nwConnection = haveNetworkConnection();
						if (nwConnection) {
							// getCheckedItemPositions lists the positions whose state was set,
							// true for checked and false for unchecked, so unchecking a previously
							// checked label removes it from selectedReceivers.
							SparseBooleanArray checked = lv.getCheckedItemPositions();
							for (int i = 0; i < checked.size(); i++) {
								// Item position in adapter
								int position = checked.keyAt(i);
								String filter_name = planets1[position];
								if (filter_name.equalsIgnoreCase("Select Shift:")
										|| filter_name.equalsIgnoreCase("Select Category:")) {
								} else {
									if (checked.valueAt(i)) {
										if (!selectedReceivers.contains(planets1[position]))
											selectedReceivers.add(planets1[position]);
									} else
										selectedReceivers.remove(planets1[position]);

								}
							}
							// Builds the query fragment. Shift1 to Shift3 become "&shift=1" to
							// "&shift=3", and any other label becomes "&filter=" plus its
							// URL-encoded text; break stops at the first match in filterArray. For
							// example, selections [Theft, Shift2] give "&filter=Theft&shift=2".
							if (selectedReceivers != null && !selectedReceivers.isEmpty()) {
								try {
									for (int n = 0; n < selectedReceivers.size(); n++) {
										for (int m = 0; m < filterArray.size(); m++) {
											if (selectedReceivers.get(n).toString().equals(filterArray.get(m))) {
												if (selectedReceivers.get(n).toString().equals("Shift1")) {
													filtername = filtername + "&shift=1";
													break;
												} else if (selectedReceivers.get(n).toString().equals("Shift2")) {
													filtername = filtername + "&shift=2";
													break;
												} else if (selectedReceivers.get(n).toString().equals("Shift3")) {
													filtername = filtername + "&shift=3";
													break;
												} else if (selectedReceivers.get(n).toString().equals("Shift1")
														|| selectedReceivers.get(n).toString().equals("Shift2")
														|| selectedReceivers.get(n).toString().equals("Shift3")) {
												} else {
													filtername = filtername + "&filter="+ URLEncoder.encode(selectedReceivers.get(n).toString(), "UTF-8");
													break;
												}
											}
										}
									}
									// If no selection matched an offered label, the previous
									// filter is kept: filtername takes its value here and is
									// copied back into filter below.
									if (filtername == null || filtername.isEmpty()) {
										filtername = filter;
										filter = "";
									}

								} catch (final NullPointerException e) {
									dialog.dismiss();
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									dialog.dismiss();
									e.printStackTrace();
								}
							} else {
								// No selections left means no filter at all.
								filtername = "";
							}

							System.out.println("The shift name is" + filtername);
							filter = "" + filtername;
							progress.setMessage("Please Wait...");
							progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progress.setIndeterminate(true);
							progress.show();

							// The new instance loads with the new filter and selection list, and
							// this one finishes.
							new Thread() {
								public void run() {
									
									Intent intent = new Intent(AnalysisMap7days.this,AnalysisMap7days.class);
									intent.putExtra("username", url_UserName);
									intent.putExtra("password", url_PassWord);
									intent.putExtra("mainurl", url_Pair);
									intent.putExtra("token", tokenId);
									intent.putExtra("days", no_of_days);
									intent.putExtra("cities",town);
									intent.putExtra("category", category);
									intent.putExtra("filter", filter);
									intent.putExtra("selectedlist", selectedReceivers);
									startActivity(intent);
									progress.dismiss();
									finish();
								}
							}.start();

							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							// Cleared so the next apply in this instance starts from an empty
							// fragment.
							filtername = "";
						} else {
							callalert();
						}

					}
				});
				// Clear All relaunches at once with no filter and an empty selection list.
				builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedReceivers.clear();
						filtername = "";
						filter = "";
						dialog.dismiss();
						
						Intent intent = new Intent(AnalysisMap7days.this,AnalysisMap7days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities",town);
						intent.putExtra("category", category);
						intent.putExtra("filter", filter);
						intent.putExtra("selectedlist", selectedReceivers);
						startActivity(intent);
						progress.dismiss();
						finish();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Row adapter for the main filter dialog over planets1. Header rows are drawn dark, bold and
	 * disabled, and the APPLY handler ignores them by label whatever their checked state.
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
			// every row has its own view type
			return planets1.length;
		}

		@Override
		public int getItemViewType(int position) {
			// Can let adapter know which type of view to inflate based on
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.listviewvalue, null);
			CheckedTextView textView = (CheckedTextView) rowView.findViewById(R.id.notifytext);

			String planet = planets1[position];
			if (planet.equals("Select Shift:")) {
				rowView.setEnabled(false);
				rowView.setClickable(false);
				rowView.setOnClickListener(null);
				rowView.setBackgroundColor(Color.parseColor("#121212"));
				rowView.setSelected(false);
				if (rowView.isSelected()) {
					rowView.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}

			if (planet.equals("Select Category:")) {
				rowView.setEnabled(false);
				rowView.setClickable(false);
				rowView.setOnClickListener(null);
				rowView.setBackgroundColor(Color.parseColor("#121212"));
				rowView.setSelected(false);
				if (rowView.isSelected()) {
					rowView.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			textView.setText(planets1[position]);
			return rowView;
		}

	}
	/**
	 * Styles and wires the footer tabs. The map_source preference decides which tab looks
	 * selected: Home when the map was reached from the home page, Notification otherwise. Home
	 * clears the stack back to HomeActivity and finishes this screen; the other tabs open their
	 * lists on top of it.
	 */
	private void initializeTabClickEvents() {
		LinearLayout layoutFooter = (LinearLayout) this.findViewById(R.id.layout_tab_footer);
		Button btnFooterHome = (Button) layoutFooter.findViewById(R.id.btn_footer_home);

		String map_source=Commons.getValueFromPreference(getApplicationContext(),"map_source");
		if(map_source!=null && map_source.equalsIgnoreCase("home_page")){
			btnFooterHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			btnFooterHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			Button btnFooterAlert = (Button) layoutFooter.findViewById(R.id.btn_footer_notification);
			btnFooterAlert.setTextColor(getResources().getColor(R.color.color_black));
		}else{
			btnFooterHome.setTextColor(getResources().getColor(R.color.color_black));
			Button btnFooterAlert = (Button) layoutFooter.findViewById(R.id.btn_footer_notification);
			btnFooterAlert.setTextColor(getResources().getColor(R.color.color_selected_tab));	
		}
		btnFooterHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HomeActivity is started here without credential extras, unlike the drawer's Home
				// item.
				Intent i = new Intent(getApplicationContext(), HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		Button btnFooterAlert1 = (Button) layoutFooter.findViewById(R.id.btn_footer_alert);
		btnFooterAlert1.setTextColor(getResources().getColor(R.color.color_black));
		btnFooterAlert1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AlertList.class);
				startActivity(i);
			}
		});

		// The notification, alert and shared-alert tabs start their lists without finishing this
		// screen, so Back returns here.
		Button btnFooterNotification = (Button) layoutFooter.findViewById(R.id.btn_footer_notification);
		btnFooterNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(i);
			}
		});
		Button btnShareAlert = (Button) layoutFooter.findViewById(R.id.btn_footer_shared_alert);
		btnShareAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnShareAlert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(i);
			}
		});
	}
	/**
	 * Waits for the first layout pass to learn the footer's height, then gives the content a
	 * bottom margin of that height so the footer does not cover it. The listener removes itself on
	 * its first call, so the margin is set once; the content's parent must be a FrameLayout for
	 * the cast to hold.
	 */
	private void adjustTopLayout() {
		final LinearLayout layoutFooter = (LinearLayout) this.findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutContent = (LinearLayout) this.findViewById(R.id.layout_content);
		ViewTreeObserver vto = layoutFooter.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					layoutFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int footerHeight = layoutFooter.getHeight();
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutContent.getLayoutParams();
					lp.setMargins(0, 0, 0, footerHeight);
					layoutContent.setLayoutParams(lp);
				}
			});
		}

	}

	/**
	 * Reports a screen view named "CrimeAnalysis: Map" with the stored user name each time the
	 * screen resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String loginUserName = Commons.getValueFromPreference(getApplicationContext(), "name");

		// for google analytics
		// to track screen views
		// need to call with tracker name and Login user name
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: Map",loginUserName);
	}
	// IDS MAP 
	private void IDSMapIsPressed(){
		// Fetches the IDS category list for the current period and category, then shows the IDS
		// filter dialog. ids_filter is cleared first so repeated presses do not stack entries.
		progress.show();
		ids_filter.clear();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String util = null;
				try {
					// ytd sends the day-of-year count, as the maps request does; apart from that,
					// both branches build the same list.
					if (no_of_days.equals("ytd")) {

						String url = "https://platform.analysis-host.example:8443/api/v1/crimeanalysis/idscategories?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_dayss+"&category="+ URLEncoder.encode(category, "UTF-8");
						String json_String = Commons.callURL(url);
						JSONObject obj = new JSONObject(json_String);
						System.out.println("The jsonObj is" + obj);
						try {
							JSONArray catarray = obj.getJSONArray("CATEGORIES");
							int catsize = catarray.length();
							if (catsize > 0) {
								ids_filter.add("Select Category:");
								for (int m = 0; m < catsize; m++) {
									// Empty category names are skipped here, unlike in the main
									// filter list.
									if (!catarray.get(m).toString().equals("")) {
										ids_filter.add(catarray.get(m).toString());
									}
								}
							}
						} catch (Exception e) {
						}

						ids_filter.add("Select Shift:");
						ids_filter.add("Shift1");
						ids_filter.add("Shift2");
						ids_filter.add("Shift3");
						// ids_planetstwo is a snapshot of ids_filter, which keeps dialog rows and
						// ids_filter positions aligned for the loop in showFilterFirst that checks
						// earlier selections again.
						ids_planetstwo = new String[ids_filter.size()];
						for (int i = 0; i < ids_filter.size(); i++) {
							ids_planetstwo[i] = ids_filter.get(i).toString();
						}
					} else {
						String url = "https://platform.analysis-host.example:8443/api/v1/crimeanalysis/idscategories?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_days+"&category="+ URLEncoder.encode(category, "UTF-8");
						String json_String = Commons.callURL(url);

						JSONObject obj = new JSONObject(json_String);
						System.out.println("The jsonObj is" + obj);
						try {
							JSONArray catarray = obj.getJSONArray("CATEGORIES");
							int catsize = catarray.length();
							if (catsize > 0) {
								ids_filter.add("Select Category:");
								for (int m = 0; m < catsize; m++) {
									if (!catarray.get(m).toString().equals("")) {
										ids_filter.add(catarray.get(m).toString());
									}
								}
							}
						} catch (Exception e) {

						}

						ids_filter.add("Select Shift:");
						ids_filter.add("Shift1");
						ids_filter.add("Shift2");
						ids_filter.add("Shift3");
						ids_planetstwo = new String[ids_filter.size()];
						for (int i = 0; i < ids_filter.size(); i++) {
							ids_planetstwo[i] = ids_filter.get(i).toString();
						}
					}
				} catch (Exception ex) {
					// A failed fetch or parse yields a non-null result, and onPostExecute then
					// shows a toast instead of the dialog.
					util = "Error :" + ex.getMessage();
				}
				return util;
			}

			@Override
			protected void onPostExecute(String result) {
				progress.dismiss();
				if (result == null) {
					showFilterFirst();
				} else {
					Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(null, null, null);

	}

	/**
	 * Uses the same row styling as MyNewAdapter1 but over ids_planetstwo, and matches header
	 * labels ignoring case.
	 */
	public class MyIDSAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ids_planetstwo.length;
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
			// every row has its own view type
			return ids_planetstwo.length;
		}

		@Override
		public int getItemViewType(int position) {
			// Can let adapter know which type of view to inflate based on
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView1 = ((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.listviewvalue, null);
			CheckedTextView textView = (CheckedTextView) rowView1.findViewById(R.id.notifytext);

			String planet = ids_planetstwo[position];
			if (planet.equalsIgnoreCase("Select Shift:")) {
				rowView1.setEnabled(false);
				rowView1.setClickable(false);
				rowView1.setOnClickListener(null);
				rowView1.setBackgroundColor(Color.parseColor("#121212"));
				rowView1.setSelected(false);
				if (rowView1.isSelected()) {
					rowView1.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}

			if (planet.equalsIgnoreCase("Select Category:")) {
				rowView1.setEnabled(false);
				rowView1.setClickable(false);
				rowView1.setOnClickListener(null);
				rowView1.setBackgroundColor(Color.parseColor("#121212"));
				rowView1.setSelected(false);
				if (rowView1.isSelected()) {
					rowView1.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			textView.setText(ids_planetstwo[position]);
			return rowView1;
		}

	}
	/**
	 * Shows the IDS filter dialog built from ids_planetstwo. APPLY merges the checks into
	 * idsSelectedReceivers, builds idsFilter with the same shift and filter rules as the main
	 * dialog, and opens IdMap7Days with it. When nothing usable is selected, it only asks for a
	 * selection.
	 */
	private void showFilterFirst() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					AnalysisMap7days.this);
			View view = getLayoutInflater().inflate(R.layout.custom, null);
			builder.setView(view);
			builder.setTitle("Filter");

			final ListView lv = (ListView) view.findViewById(R.id.listView1);
			final MyIDSAdapter lAdapter = new MyIDSAdapter();

			lv.setAdapter(lAdapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lv.setItemChecked(0, false);
			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}

			// Previous IDS selections are checked again at the positions of matching labels in
			// ids_filter.
			if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {

				for (int l = 0; l < idsSelectedReceivers.size(); l++) {
					for (int p = 0; p < ids_filter.size(); p++) {
						if (idsSelectedReceivers.get(l).equals(
								ids_filter.get(p))) {
							lv.setItemChecked(p, true);
						}
					}
				}
			}

			builder.setPositiveButton("APPLY",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean nwConnection = haveNetworkConnection();
					if (nwConnection) {
						SparseBooleanArray checked = lv
								.getCheckedItemPositions();
						for (int i = 0; i < checked.size(); i++) {
							// Item position in adapter
							int position = checked.keyAt(i);
							// Header rows are skipped by label; other checked labels are added
							// once, and unchecked ones are removed.
							String filter_name = ids_planetstwo[position];
							if (filter_name
									.equalsIgnoreCase("Select Shift:")
									|| filter_name
									.equalsIgnoreCase("Select Category:")) {
							} else {
								if (checked.valueAt(i)) {
									if (!idsSelectedReceivers.contains(ids_planetstwo[position]))
										idsSelectedReceivers
										.add(ids_planetstwo[position]);
								} else
									idsSelectedReceivers
									.remove(ids_planetstwo[position]);

							}
						}
						if (idsSelectedReceivers != null
								&& !idsSelectedReceivers.isEmpty()) {
							// Rebuilt from scratch on each apply; if no selection matches an
							// offered label, it falls back to the single-space marker.
							idsFilter = "";
							try {
								for (int n = 0; n < idsSelectedReceivers
										.size(); n++) {
									for (int m = 0; m < ids_filter
											.size(); m++) {
										if (idsSelectedReceivers
												.get(n)
												.toString()
												.equals(ids_filter
														.get(m))) {

											if (idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift1")) {
												idsFilter = idsFilter
														+ "&shift=1";
												break;
											} else if (idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift2")) {
												idsFilter = idsFilter
														+ "&shift=2";
												break;
											}

											else if (idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift3")) {
												idsFilter = idsFilter
														+ "&shift=3";
												break;
											}

											else if (idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift1")
													|| idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift2")
													|| idsSelectedReceivers
													.get(n)
													.toString()
													.equals("Shift3")) {

											} else {
												idsFilter = idsFilter
														+ "&filter="+ URLEncoder.encode(idsSelectedReceivers
																.get(n)
																.toString(), "UTF-8");
												break;
											}
										}
									}
								}
								if (idsFilter == null
										|| idsFilter
										.isEmpty()) {
									idsFilter = " ";
								}

							} catch (final Exception e) {
								dialog.dismiss();
							}
						}
						// Identity test against the interned " " literal, which every no-selection
						// assignment uses. With an empty selection list, idsFilter keeps its
						// earlier value, which is " " on a fresh instance.
						if (idsFilter == " ") {
							Toast.makeText(AnalysisMap7days.this,
									"Please Select a category and Apply", Toast.LENGTH_LONG).show();
						}
						else {
							// Unlike the main filter, the IDS filter opens a separate screen and
							// passes idsSelectedReceivers as the selection list.
							Intent intent = new Intent(AnalysisMap7days.this,
									IdMap7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities",town);
							intent.putExtra("category", category);
							intent.putExtra("filter", idsFilter);
							intent.putExtra("selectedlist", idsSelectedReceivers);
							startActivity(intent);
							finish();
						}
					} else {
						callalert();
					}

				}
			});
			builder.setNeutralButton("Clear All",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Clears the selections and opens a fresh dialog before dismissing this one,
					// so the user stays in the filter.
					idsSelectedReceivers.clear();
					idsFilter = " ";
					showFilterFirst();
					dialog.dismiss();

				}
			});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// shows the marker title in a multi-line info window
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		/**
		 * One inflated view is reused for every marker; getInfoContents only replaces its text.
		 */
		private final View myContentsView;
		MyInfoWindowAdapter(){
			myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
		}
		// To setup title snipet in the view of map

		public View getInfoContents(Marker marker) {
			TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
			tvTitle.setText(marker.getTitle());
			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			// Returning null keeps the default window frame, and the map then asks getInfoContents
			// for the inner view.
			return null;
		}
	}
}
