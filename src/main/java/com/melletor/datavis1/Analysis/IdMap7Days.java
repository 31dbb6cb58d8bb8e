/*
 * Shows a map of incident records fetched from a remote crime-analysis service for a chosen
 * period, category and filter. The user can switch period, tab, chart type or filter, and each
 * switch relaunches this activity or opens another screen. onCreate reads the period, category,
 * filter and chosen filter rows from the launching Intent and shows a spinner, then after a delay
 * starts registerInBackground. That task calls the service, parses the reply into parallel
 * per-incident lists and the filter-row list, and hands off to initilizeMap on the UI thread to
 * draw markers. Every navigation path starts a fresh Intent carrying the credentials and current
 * settings and then finishes this instance, so settings survive only through those extras and the
 * static fields.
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
 * Serves as the click listener for the chart and tab buttons and as the item listener for the
 * drawer list, so one onClick handles the buttons by view id and one onItemClick handles the
 * drawer by row label.
 */
public class IdMap7Days extends Activity implements OnClickListener, OnItemClickListener{

	Button btn,barbtn,mapbtn,tablebtn;
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	
	
	
	/**
	 * Adapter for the filter dialog's list, backed by planets1. registerInBackground copies
	 * planets1 from categoryarray, so a row position here is also an index into categoryarray.
	 */
	public class MyNewAdapter1 extends BaseAdapter{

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
		/**
		 * Each position is its own view type, paired with getViewTypeCount returning the row
		 * count, so the list never hands a row built for one position to another.
		 */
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
			
			// convertView is ignored, so each call inflates a fresh row and the heading styling
			// below cannot carry over onto a normal row.
			LayoutInflater inflate=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			   View row;
			row  =    inflate.inflate(R.layout.listviewvalue,null);
			
			CheckedTextView txtTitle = (CheckedTextView) row.findViewById(R.id.notifytext);
			
			String planet = planets1[position];
			
			// Heading rows are made inert and drawn dark, white and bold so they read as section
			// titles; APPLY in filterMethod also skips these two labels when reading checked
			// positions.
			if(planet.equals("Select Shift:"))
			{
				row.setEnabled(false);
				row.setClickable(false);
				row.setOnClickListener(null);
				row.setBackgroundColor(Color.parseColor("#121212"));
				row.setSelected(false); 
				if (row.isSelected()) { 
					row.setSelected(false); 
					}
				
				
				txtTitle.setClickable(false);
				txtTitle.setTextColor(Color.WHITE);
				txtTitle.setTypeface(null,Typeface.BOLD);
				txtTitle.setTextSize(18);}
			
			// The category heading gets the same treatment; registerInBackground adds it only when
			// the reply lists at least one category.
			if(planet.equals("Select Category:"))
			{
				
				row.setEnabled(false);
				row.setClickable(false);
				row.setOnClickListener(null);
				row.setBackgroundColor(Color.parseColor("#121212"));				
				row.setSelected(false); 
				if (row.isSelected()) { 								
					row.setSelected(false); 
					}
			
				txtTitle.setClickable(false);
				txtTitle.setTextColor(Color.WHITE);
				txtTitle.setTypeface(null,Typeface.BOLD);
				txtTitle.setTextSize(18);}
			
			// The label is set for every row, heading or not, after any styling.
			txtTitle.setText(planets1[position]);
			return row;
		}
		
	}
	
	/**
	 * Drawer menu adapter over planets. It bolds the section labels and highlights the row for the
	 * period currently shown, which it reads from no_of_days.
	 */
	public class MyNewAdapter extends BaseAdapter{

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
			
			LayoutInflater inflate=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			   View row;
			row  =    inflate.inflate(R.layout.rgtnotify, null);
			
						
			TextView txtTitle = (TextView) row.findViewById(R.id.notifytext);
			
			String planet = planets[position];
			
			// Period: and Tab: are styled as headings; onItemClick has no branch for them, so
			// tapping them does nothing.
			if(planet.equals("Period:"))
			{
				txtTitle.setTypeface(null,Typeface.BOLD);
				txtTitle.setTextSize(18);}
			if(planet.equals("Towns:"))
			{
				txtTitle.setTypeface(null,Typeface.BOLD);
				txtTitle.setTextSize(18);}
			if(planet.equals("Tab:"))
			{
				txtTitle.setTypeface(null,Typeface.BOLD);
				txtTitle.setTextSize(18);
			}
			

			
			// no_of_days holds a day offset one less than the label: 6 pairs with 7 Days, 13 with
			// 14 Days, 20 with 21 Days and 27 with 28 Days, and ytd pairs with YTD. The matching
			// row gets the highlight colour on both the row and its text.
			if(no_of_days.equals("6"))
			{
				if(planet.equals("7 Days"))
				{
					txtTitle.setBackgroundColor(Color.rgb(0, 191, 255));
					txtTitle.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if(no_of_days.equals("13"))
			{
				if(planet.equals("14 Days"))
				{
					txtTitle.setBackgroundColor(Color.rgb(0, 191, 255));
					txtTitle.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if(no_of_days.equals("20"))
			{
				if(planet.equals("21 Days"))
				{
					txtTitle.setBackgroundColor(Color.rgb(0, 191, 255));
					txtTitle.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}		
			}
			if(no_of_days.equals("27"))
			{
				if(planet.equals("28 Days"))
				{
					txtTitle.setBackgroundColor(Color.rgb(0, 191, 255));
					txtTitle.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}	
			}
			if(no_of_days.equals("ytd"))
			{
				if(planet.equals("YTD"))
				{
					txtTitle.setBackgroundColor(Color.rgb(0, 191, 255));
					txtTitle.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}	

			}

			txtTitle.setText(planets[position]);
			return row;
		}
		
	}
	/**
	 * Spinner shown while loading. initilizeMap dismisses it, the relaunch paths dismiss it, and
	 * callalert's timer thread dismisses it.
	 */
	private ProgressDialog progress;
	Button idtablebtn,idmapbtn,idhistory;
	LinearLayout tabHistory;

	private GoogleMap googleMap;
	ImageButton navibtn,homebtn,filterbtn;
	TextView headingText;
	public HorizontalBarChart mChart1;
	String user=null;
	String pass=null;
	public String appURL=null;
	Intent  intentOne,intentTwo;
	/**
	 * These fields are static, so every instance of the activity shares them, and each onCreate
	 * overwrites the ones that come from the Intent. Only filtername has an initializer; the rest
	 * start null until assigned. no_of_dayss is the computed day-of-year used for YTD, date_Value
	 * is today's date as yyyy-MM-dd, and filtername is a query fragment built by appending.
	 */
	public static String no_of_days,url_MainUrl,url_UserName,url_PassWord,
	jsonString,current_Year,tokenId,date_Value,category,current_Year_startday,
	no_of_dayss,url_Pair,highlightedname,town,filtername="";
	public  static int url_number;
	public 	static int number;
	/**
	 * Query-string fragment appended unchanged to the request URL, so it must be empty or begin
	 * with &. onCreate replaces it with the Intent value, and registerInBackground sets it to
	 * &filter=clear when it is empty at fetch time.
	 */
	public 	 String filter=" ";
	public static Date present_date,year_Start_Date;
	public JSONArray inDataArray;
	public JSONObject inDataObj;
	public JSONObject obj;
	public JSONArray dataArray,catArray;
	public JSONObject actualytddata;
	ListView lv;
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Set by the background fetch when the server sends its data-error reply; initilizeMap then
	 * shows a toast instead of markers.
	 */
	public boolean errorData;
	/**
	 * Filter dialog rows, copied from categoryarray after a reply parses. It stays null until
	 * then, and filterMethod checks for that before opening the dialog.
	 */
	private String[] planets1;
	
	/**
	 * Drawer labels. onItemClick dispatches on these exact strings and MyNewAdapter matches them
	 * for styling, so renaming an entry means updating both.
	 */
	private String[] planets = new String[]{
			"Home", 
			"Period:", 
			"7 Days",
			"14 Days",
			"21 Days", 
			"28 Days", 
			"90 Days",
			"YTD",
			"Tab:",
			"Part1",
			"Part2",
			"Quality Of Life",
			"Service Calls",
			"DDACTS",
			"Logout"};

	ArrayList<String> xlist=null;
	protected CharSequence[] receivers;
	/**
	 * Filter rows the user has chosen. They travel between relaunches as a serializable extra and
	 * are used to pre-check dialog rows and to build the filter fragment.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	TextView popmenu;

	private ActionBarDrawerToggle drawerListener;
	private ListView listView;
	private DrawerLayout drawerLayout;
	
	/**
	 * Raw JSON text of each record in the reply's DATA array, in reply order; its size drives the
	 * marker loop in initilizeMap.
	 */
	ArrayList<String> dataArrayList = new ArrayList<String>();
	
	/**
	 * These lists are filled in lockstep by the background fetch, one entry per record, so index j
	 * in each list refers to the same incident; initilizeMap reads them all by that shared index.
	 */
	ArrayList<Double> latitudeArray = new ArrayList<Double>();
	ArrayList<Double> longitudeArray = new ArrayList<Double>();
	
	ArrayList<Integer> incidentCount = new ArrayList<Integer>();
	ArrayList<String> incidentId = new ArrayList<String>();
	ArrayList<String> incidentDate = new ArrayList<String>();
	ArrayList<String> addressArray = new ArrayList<String>();
	ArrayList<String> categoryArray = new ArrayList<String>();
	ArrayList<String> decriptionArray = new ArrayList<String>();
	ArrayList<String> iconArray = new ArrayList<String>();	
	/**
	 * Holds a null entry when a record has no usable icon, so it stays the same length as the
	 * other lists.
	 */
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();
	/**
	 * Rows for the filter dialog (headings, category names and shifts). categoryArray is a
	 * different list that holds each incident's own category.
	 */
	ArrayList<String> categoryarray = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idmaps);
		
		Log.i("VMA", "Class name " +this.getClass().getSimpleName());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getActionBar().hide();
		// Registers a layout listener so the content area gets a bottom margin matching the footer
		// once the first layout pass has measured the footer.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn=(ImageButton) findViewById(R.id.naviga);
		homebtn=(ImageButton) findViewById(R.id.home);
		filterbtn=(ImageButton) findViewById(R.id.filter);

		// Toggles the drawer from the custom navigation button, since the action bar is hidden.
		navibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}


			}});
		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Returns to HomeActivity with the credentials and token from the launching
				// Intent, but only when connected; otherwise it shows the no-internet dialog and
				// stays here.
				if(haveNetworkConnection())
				{

					Intent intent = new Intent(IdMap7Days.this, HomeActivity.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token",tokenId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);	
					finish();
				}
				else
				{
					callalert();
				}


			}
		});
		// Created before the try block so that callalert and the relaunch paths can use it even if
		// setup below throws.
		progress = new ProgressDialog(this);
		// permitAll lifts StrictMode's thread checks, so disk or network work on the main thread
		// is not flagged.
		if (Build.VERSION.SDK_INT > 9) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets){
			public View getView(int position, View convertView, ViewGroup parent) {
				// Get the Item from ListView
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				if(position == 1){
					tv.setClickable(false);
					tv.setTextColor(Color.GRAY);
					tv.setTypeface(null,Typeface.BOLD);
					tv.setTextSize(18);
				}
				if(position == 7){
					tv.setClickable(false);
					tv.setTextColor(Color.GRAY);
					tv.setTextSize(18);
					tv.setTypeface(null,Typeface.BOLD);

				}
				if(position == 2){

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					tv.setTextSize(14);
				}
				return view;
			}};
			// The drawer uses MyNewAdapter, which styles rows by label and by the current period
			// rather than by fixed positions.
			listView.setAdapter(new MyNewAdapter());

			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.ic_drawer);

			drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
					R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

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

			try
			{
				barbtn=(Button) findViewById(R.id.barchart);
				mapbtn=(Button) findViewById(R.id.mapchart);
				tablebtn=(Button) findViewById(R.id.tablechart);
				idtablebtn=(Button) findViewById(R.id.idtablechart);
				idmapbtn=(Button) findViewById(R.id.idmapchart);
				idhistory=(Button) findViewById(R.id.idhistory);
				tabHistory=(LinearLayout) findViewById(R.id.tabHistory);

				barbtn.setOnClickListener(this);
				mapbtn.setOnClickListener(this);
				tablebtn.setOnClickListener(this);
				idtablebtn.setOnClickListener(this);
				idmapbtn.setOnClickListener(this);
				idhistory.setOnClickListener(this);

				// Reads all settings from the Intent. Every relaunch path in this class fills
				// these same keys, so a new extra has to be added to each of them.
				Intent i= getIntent();
				url_UserName = i.getStringExtra("username");
				url_PassWord = i.getStringExtra("password");
				url_Pair = i.getStringExtra("mainurl");
				tokenId = i.getStringExtra("token");
				// days is one of 6, 13, 20, 27, 89 or ytd, as written by the relaunch paths in
				// onItemClick.
				no_of_days=i.getStringExtra("days");
				town=i.getStringExtra("cities");
				category=i.getStringExtra("category");
				
				Log.d("category", "class name "+getClass().getSimpleName());
				Log.d("category", "" + category);
				
				// A null category becomes the empty string so later comparisons and URL encoding
				// get a value. The service-history tab is shown only for the SC category.
				if(category==null)
				{
					category="";
					tabHistory.setVisibility(View.INVISIBLE);
				}
				else if(category.equals("SC"))
				{
					tabHistory.setVisibility(View.VISIBLE);
				}
				else
				{
					tabHistory.setVisibility(View.INVISIBLE);
				}

				// A missing filter becomes empty; registerInBackground then sends &filter=clear in
				// its place.
				filter=i.getStringExtra("filter");
				if(filter==null)
				{
					filter="";
				}							
				// The chosen rows come back from the serializable extra. When the extra is absent
				// an empty list is used, so the dialog and the Intent code can call its methods.
				selectedReceivers = (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");	
				if(selectedReceivers==null){
					selectedReceivers = new ArrayList<CharSequence>();
				}	


				// Builds today's date and January 1 of the same year as strings, parses both back
				// to local midnight and counts the whole days between them. Example: on 15 March
				// of a non-leap year the difference is 31+28+14 = 73, and adding one gives
				// no_of_dayss of 74, the number of days so far including today.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
				current_Year = df1.format(c.getTime());
				current_Year_startday=current_Year+"-01-01";
				date_Value= df.format(c.getTime());

				present_date= df.parse(date_Value);
				year_Start_Date= df.parse(current_Year_startday);
				no_of_dayss = printDifference(year_Start_Date, present_date);		
				int value= Integer.parseInt(no_of_dayss)+1;
				no_of_dayss=""+value;

				headingText=(TextView) findViewById(R.id.category);
				barbtn=(Button) findViewById(R.id.barchart);
				barbtn.setOnClickListener(this);
				// getMap can return null, for instance when the map cannot be created; in that
				// case only a toast is shown.
				if (googleMap == null) 
				{
					googleMap = ((MapFragment) getFragmentManager().findFragmentById(
							R.id.map)).getMap();

					if (googleMap == null)
					{
						Toast.makeText(getApplicationContext(),
								"Sorry! unable to create maps", Toast.LENGTH_SHORT)
								.show();
					}
				}

				// The spinner cannot be cancelled; it stays up through the fixed delay and the
				// fetch until initilizeMap dismisses it.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				// Waits 5000 ms on a plain thread before starting the fetch.
				Thread logoTimer = new Thread() {
					public void run() {
						try {
							sleep(5000);
						} catch (Exception e) {
							e.printStackTrace();
						}

						registerInBackground();
					}
				};
				logoTimer.start();

				// The filter dialog opens only after a reply has filled categoryarray; before
				// that, a tap only logs the empty list.
				filterbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if(categoryarray!=null && !categoryarray.isEmpty())
						{
							filterMethod();
						}
						else
						{
							System.out.println("The full category list is"+categoryarray);
						}

					}});

			}
			catch(Exception ee)
			{
				ee.printStackTrace();

			}		
			// Only informs the user; the delayed fetch has already been scheduled whatever the
			// result.
			if (haveNetworkConnection()) {

			} else {

				AlertDialog ad = new AlertDialog.Builder(this).create();
				ad.setTitle("No Internet");
				ad.setMessage("Internet is not available. Please try again later.");
				ad.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				ad.show();
			}



	}

	//TO CHECK INTERNET AVAILABLE OR NOT.	
	public boolean haveNetworkConnection() {
		// Returns true when any network reported as WIFI or MOBILE is connected; networks of any
		// other type are not counted.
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
	 * Returns false even after toggling the drawer, so the item is reported as not consumed.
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
	 * Returns the whole days between two dates as a decimal string. Adding the difference between
	 * the default zone's offsets cancels a daylight-saving shift: if endDate falls in summer time
	 * one hour ahead, the raw gap is an hour short of whole days, and without this step the
	 * integer division would lose a day. The division truncates, so any remaining part of a day is
	 * dropped.
	 */
	public static String printDifference(Date startDate, Date endDate){
		//milliseconds
		long different = endDate.getTime() - startDate.getTime();
		different += TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;


		long elapsedDays = different / daysInMilli;
		return ""+elapsedDays;

	}
	/**
	 * Closes the drawer first. Otherwise, when the map_source preference says the user came from
	 * the home page, it goes back there with the credentials; in every other case it just
	 * finishes.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {

			String mapSourceScreen = Commons.getValueFromPreference(IdMap7Days.this,
					"map_source");
			
			if(mapSourceScreen != null && mapSourceScreen.equalsIgnoreCase("home_page"))
			{	
				Intent intent = new Intent(IdMap7Days.this, HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}		
			else
			{
				finish();
			}
		}

	}

	/**
	 * Dispatches on the tapped label. Period entries relaunch this activity with a new days value
	 * and keep town, category, filter and the chosen filter rows; tapping the period already shown
	 * only shows a toast. Tab entries open other screens with the 7-day offset 6 and an empty
	 * filter. Every branch that navigates finishes this instance.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		if(planets[position].equals("Logout"))
		{
			// Removes the loginTest preference, then opens LoginActivity with CLEAR_TOP.
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			
			 Intent intent=new Intent(IdMap7Days.this,LoginActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		}
		else if(planets[position].equals("Home"))
		{
			Intent intent = new Intent(IdMap7Days.this, HomeActivity.class);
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
		else if(planets[position].equals("7 Days"))
		{
			// 6 means the 7-day view is already on screen, so nothing is relaunched.
			if (no_of_days.equals("6")) {
				Toast.makeText(this,"You are in 7 Days chart" , Toast.LENGTH_SHORT).show();
			} 
			else
			{
				Intent intentOne = new Intent(IdMap7Days.this, IdMap7Days.class);
				intentOne.putExtra("username", url_UserName);
				intentOne.putExtra("password", url_PassWord);
				intentOne.putExtra("mainurl", url_Pair);
				intentOne.putExtra("token",tokenId);
				intentOne.putExtra("days", "6");
				intentOne.putExtra("cities", town);
				intentOne.putExtra("category", category);								
				intentOne.putExtra("filter", filter);
				intentOne.putExtra("selectedlist", selectedReceivers);
				startActivity(intentOne);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else if(planets[position].equals("14 Days"))
		{
			if (no_of_days.equals("13")) {
				Toast.makeText(this,"You are in 14 Days chart" , Toast.LENGTH_SHORT).show();
			} 
			else
			{
				intentTwo = new Intent(IdMap7Days.this, IdMap7Days.class);
				intentTwo.putExtra("username", url_UserName);
				intentTwo.putExtra("password", url_PassWord);
				intentTwo.putExtra("mainurl", url_Pair);
				intentTwo.putExtra("token",tokenId);
				intentTwo.putExtra("days", "13");
				intentTwo.putExtra("cities", town);
				intentTwo.putExtra("category", category);								
				intentTwo.putExtra("filter", filter);
				intentTwo.putExtra("selectedlist", selectedReceivers);
				startActivity(intentTwo);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else if(planets[position].equals("21 Days"))
		{
			if (no_of_days.equals("20")) {
				Toast.makeText(this,"You are in 21 Days chart" , Toast.LENGTH_SHORT).show();
			} 
			else
			{
				intentTwo = new Intent(IdMap7Days.this, IdMap7Days.class);
				intentTwo.putExtra("username", url_UserName);
				intentTwo.putExtra("password", url_PassWord);
				intentTwo.putExtra("mainurl", url_Pair);
				intentTwo.putExtra("token",tokenId);
				intentTwo.putExtra("days", "20");
				intentTwo.putExtra("cities", town);
				intentTwo.putExtra("category", category);								
				intentTwo.putExtra("filter", filter);
				intentTwo.putExtra("selectedlist", selectedReceivers);
				startActivity(intentTwo);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}}
		else if(planets[position].equals("28 Days"))
		{
			if (no_of_days.equals("27")) {
				Toast.makeText(this,"You are in 28 Days chart" , Toast.LENGTH_SHORT).show();
			} 
			else
			{
				Intent intentTwo = new Intent(IdMap7Days.this, IdMap7Days.class);
				intentTwo.putExtra("username", url_UserName);
				intentTwo.putExtra("password", url_PassWord);
				intentTwo.putExtra("mainurl", url_Pair);
				intentTwo.putExtra("token",tokenId);
				intentTwo.putExtra("days", "27");
				intentTwo.putExtra("cities", town);
				intentTwo.putExtra("category", category);								
				intentTwo.putExtra("filter", filter);
				intentTwo.putExtra("selectedlist", selectedReceivers);
				startActivity(intentTwo);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}}
		else if(planets[position].equals("90 Days"))
		{
			if (no_of_days.equals("89")) {
				Toast.makeText(this,"You are in 90 Days chart" , Toast.LENGTH_SHORT).show();
			} 
			else
			{			
				Intent intentTwo = new Intent(IdMap7Days.this, IdMap7Days.class);
				intentTwo.putExtra("username", url_UserName);
				intentTwo.putExtra("password", url_PassWord);
				intentTwo.putExtra("mainurl", url_Pair);
				intentTwo.putExtra("token",tokenId);
				intentTwo.putExtra("days", "89");
				intentTwo.putExtra("cities", town);
				intentTwo.putExtra("category", category);								
				intentTwo.putExtra("filter", filter);
				intentTwo.putExtra("selectedlist", selectedReceivers);
				startActivity(intentTwo);
				progress.dismiss();
				finish();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}}
		else if(planets[position].equals("YTD"))
		{
			 // YTD has no already-shown check, so choosing it while on YTD reloads the screen.
			 Intent intentTwo = new Intent(IdMap7Days.this,IdMap7Days.class);
			 intentTwo.putExtra("username",url_UserName);
			 intentTwo.putExtra("password",url_PassWord);
			 intentTwo.putExtra("mainurl", url_Pair);
			 intentTwo.putExtra("token",tokenId);
			 intentTwo.putExtra("days", "ytd");
				intentTwo.putExtra("cities", town);
				intentTwo.putExtra("category", category);								
				intentTwo.putExtra("filter", filter);
				intentTwo.putExtra("selectedlist", selectedReceivers);
			 startActivity(intentTwo);
			 finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}}

		else if (planets[position].equals("Part1"))
		{
			// Category codes sent for the tabs: Part1, Part2, QOL and SC; DDACTS goes to its own
			// screen with an empty category.
			Intent intentOne = new Intent(IdMap7Days.this, AnalysisMap7days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", "6");
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", "Part1");								
			intentOne.putExtra("filter", "");
			intentOne.putExtra("selectedlist", selectedReceivers);
			startActivity(intentOne);				
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("Part2"))
		{
			Intent intentOne = new Intent(IdMap7Days.this, AnalysisMap7days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", "6");
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", "Part2");								
			intentOne.putExtra("filter", "");
			intentOne.putExtra("selectedlist", selectedReceivers);
			startActivity(intentOne);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}
		else if (planets[position].equals("Quality Of Life"))
		{
			Intent intentOne = new Intent(IdMap7Days.this, AnalysisMap7days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", "6");
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", "QOL");								
			intentOne.putExtra("filter", "");
			intentOne.putExtra("selectedlist", selectedReceivers);
			startActivity(intentOne);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("Service Calls"))
		{
			Intent intentOne = new Intent(IdMap7Days.this, AnalysisMap7days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", "6");
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", "SC");								
			intentOne.putExtra("filter", "");
			intentOne.putExtra("selectedlist", selectedReceivers);
			startActivity(intentOne);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("DDACTS"))
		{
			Intent intentOne = new Intent(IdMap7Days.this, IdDdcatsMap7Days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", "6");
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", "");								
			intentOne.putExtra("filter", "");
			intentOne.putExtra("selectedlist", selectedReceivers);
			startActivity(intentOne);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
	}
	/**
	 * Chart and tab buttons open sibling screens with the current period and category. The bar and
	 * plain-table screens get no filter or chosen rows. The history and ID-table screens take the
	 * user name and token from preferences rather than from the Intent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.barchart:
			Intent intentOne = new Intent(IdMap7Days.this, AnalysisBar7Days.class);
			intentOne.putExtra("username", url_UserName);
			intentOne.putExtra("password", url_PassWord);
			intentOne.putExtra("mainurl", url_Pair);
			intentOne.putExtra("token",tokenId);
			intentOne.putExtra("days", no_of_days);
			intentOne.putExtra("cities", town);
			intentOne.putExtra("category", category);								
			startActivity(intentOne);
			finish();
			break;
			
		case R.id.idhistory:
			Intent intent = new Intent(IdMap7Days.this, ScHistory.class);
			 intent.putExtra("username",Commons.getValueFromPreference(getApplicationContext(), "name") );
			 intent.putExtra("password",url_PassWord);
			 intent.putExtra("mainurl", url_Pair);
			 intent.putExtra("token",Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			 intent.putExtra("days", no_of_days);
			 intent.putExtra("cities", town);
			 intent.putExtra("category", category);								
			 intent.putExtra("filter", "");
			 intent.putExtra("selectedlist", selectedReceivers);			
			 startActivity(intent);
			 progress.dismiss();
			 finish();
			break;
			
		case R.id.idtablechart:
			// Clearing the chosen rows first means the ID table screen starts with no filter rows
			// selected.
			selectedReceivers.clear();
			Intent intent1 = new Intent(IdMap7Days.this, IdTable7Days.class);
			 intent1.putExtra("username",Commons.getValueFromPreference(getApplicationContext(), "name") );
			 intent1.putExtra("password",url_PassWord);
			 intent1.putExtra("mainurl", url_Pair);
			 intent1.putExtra("token",Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			 intent1.putExtra("days", no_of_days);
			 intent1.putExtra("cities", town);
			 intent1.putExtra("category", category);								
			 intent1.putExtra("filter", "");
			 intent1.putExtra("selectedlist", selectedReceivers);			
			 startActivity(intent1);
			 progress.dismiss();
			 finish();
			break;
			
		case R.id.mapchart:
			Intent in= new Intent(IdMap7Days.this,AnalysisMap7days.class);
			in.putExtra("username", url_UserName);
			in.putExtra("password", url_PassWord);
			in.putExtra("mainurl", url_Pair);
			in.putExtra("token",tokenId);
			in.putExtra("days", no_of_days);
			in.putExtra("cities", town);
			in.putExtra("category", category);								
			in.putExtra("filter", "");
			in.putExtra("selectedlist", selectedReceivers);
			startActivity(in);
			finish();
			break;
			
		case R.id.tablechart:
			Intent intent11 = new Intent(IdMap7Days.this, AnalysisTable7Days.class);
			intent11.putExtra("username", url_UserName);
			intent11.putExtra("password", url_PassWord);
			intent11.putExtra("mainurl", url_Pair);
			intent11.putExtra("token",tokenId);
			intent11.putExtra("days", no_of_days);
			intent11.putExtra("cities", town);
			intent11.putExtra("category", category);								
			startActivity(intent11);
			progress.dismiss();
			finish();
			break;
		}

	}

	//IF INTERNET NOT AVAILABLE
	public void callalert()
	{
		// After OK, shows the spinner for 10000 ms from a timer thread and then dismisses it;
		// nothing is retried.
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setTitle("No Internet");
		ad.setMessage("Internet is not available. Please try again later.");
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread logoTimer = new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {

						}
						progress.dismiss();
					}
				};
				logoTimer.start();
			}
		});
		ad.show();
	}
	/**
	 * Static flag shared across instances. The fetch sets it on the unauthorised reply or on any
	 * exception and resets it only after a reply parses; initilizeMap reads it to offer a return
	 * to login.
	 */
	public static boolean errorvalue =false;

	/**
	 * Shows the loaded incidents as markers on the map and moves the camera to them,
	 * or reports a login or data error.
	 * */
	private void initilizeMap() {
		// Dismissed first so the spinner goes away whatever the outcome, including the error
		// dialogs.
		progress.dismiss();
		try {
			if (errorvalue) 
			{				
				// Back and outside taps cannot close this dialog. OK removes the loginTest
				// preference and opens LoginActivity; CANCEL leaves the user on the map with no
				// markers.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						
						Intent intent = new Intent(IdMap7Days.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();
					}
				});
					builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} 
			else if (errorData) 
			{					
				Toast.makeText(getApplicationContext(),"Not able to get the data from server. Please try again",Toast.LENGTH_SHORT).show();				
			} 
			else 
			{

				List<Marker> markerArray = new ArrayList<Marker>();

				try {

					Log.i("VMA", "iconbitmapArray size " +iconbitmapArray.size() + " " +dataArrayList.size());

					// Index j reads the same position from every parallel list. A null icon entry
					// means the record had no usable icon, so the default marker image is used for
					// it.
					for (int j = 0; j < dataArrayList.size(); j++) {

						Marker marker1 = null;

						Bitmap bitmapIcon = iconbitmapArray.get(j);

						Log.i("MapDebug", "bitmapIcon" + bitmapIcon);

						if (bitmapIcon == null || bitmapIcon.equals("")
								|| bitmapIcon.equals("null")
								|| bitmapIcon.equals(null)) {

							marker1 = googleMap
									.addMarker(new MarkerOptions()
									.position(
											new LatLng(latitudeArray.get(j),
													longitudeArray.get(j)))
									.title("INCIDENT COUNT:"
											+ String.valueOf(incidentCount.get(j))
											+ "\nINCIDENT ID:" + incidentId.get(j)
											+ "\nINCIDENT DATE:"
											+ incidentDate.get(j) + "\nADDRESS:"
											+ addressArray.get(j) + "\nCATEGORY:"
											+ categoryArray.get(j)
											+ "\nDESCRIPTION:"
											+ decriptionArray.get(j)));

						}

						else {

							marker1 = googleMap
									.addMarker(new MarkerOptions()
									.position(
											new LatLng(latitudeArray.get(j),
													longitudeArray.get(j)))
									.title("INCIDENT COUNT:"
											+ String.valueOf(incidentCount.get(j))
											+ "\nINCIDENT ID:"

											+ incidentId.get(j)

											+ "\nINCIDENT DATE:"
											+ incidentDate.get(j) + "\nADDRESS:"
											+ addressArray.get(j) + "\nCATEGORY:"
											+ categoryArray.get(j)
											+ "\nDESCRIPTION:"
											+ decriptionArray.get(j))
											.icon(BitmapDescriptorFactory
													.fromBitmap(bitmapIcon)));
						}

						// The adapter is set again on every pass, and the last one set serves all
						// markers; each marker only ever shows its own title.
						googleMap
						.setInfoWindowAdapter(new MyInfoWindowAdapter());

							markerArray.add(marker1);


					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// build throws when no position was included, so a reply with no records ends in
				// the outer catch and the camera stays where it was.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : markerArray) {
					builder.include(marker.getPosition());
				}
				LatLngBounds bounds = builder.build();

				// A single record zooms to level 15 on its point. Several records fit their bounds
				// into a 300 by 300 pixel area with 100 pixels of padding.
				if (dataArrayList.size() == 1) {

					CameraUpdate CU = CameraUpdateFactory
							.newLatLngZoom(new LatLng(latitudeArray
									.get(0),longitudeArray.get(0)), 15);
					googleMap.animateCamera(CU);
					
				} else {
					CameraUpdate CU = CameraUpdateFactory
							.newLatLngBounds(bounds, 300, 300, 100);
					googleMap.animateCamera(CU);
				}
			}

		} 

		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Fetches and parses the map data off the UI thread, then calls initilizeMap from
	 * onPostExecute. Results go into instance and static fields; the returned string is always
	 * empty.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				try {
					// YTD sends the computed day count no_of_dayss, and the other periods send the
					// offset from the Intent. The filter string is appended raw because it already
					// holds &-prefixed, encoded parameters.
					if (no_of_days.equals("ytd")) {
						if(filter!=null && !filter.isEmpty())
						{							
							jsonString = Commons
									.callURL("https://platform.example:8443/api/v1/crimeanalysis/mapsIDS?" + "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date=" + date_Value + "&days="
											+ no_of_dayss 
											+ "&category=" + URLEncoder.encode(category, "UTF-8")
											+ filter);
						}
						else
						{
							// An empty filter is sent as &filter=clear. The field keeps that
							// value, so relaunches from this instance pass it on as their filter
							// extra.
							filter="&filter=clear";
							jsonString = Commons
									.callURL("https://platform.example:8443/api/v1/crimeanalysis/mapsIDS?" + "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date=" + date_Value + "&days="
											+ no_of_dayss 
											+ "&category=" + URLEncoder.encode(category, "UTF-8")
											+ filter);
							
								
							
							// The logged URL prints *** in place of the token.
							System.out.println(
									"The url ishttps://platform.example:8443/api/v1/crimeanalysis/mapsIDS?" + "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token=***"
											+ "&date=" + date_Value + "&days="
											+ no_of_dayss 
											+ "&category=" + URLEncoder.encode(category, "UTF-8")
											+ filter);

						}

					} 

					else
					{
						if(filter!=null && !filter.isEmpty())
						{
							jsonString = Commons
									.callURL("https://platform.example:8443/api/v1/crimeanalysis/mapsIDS?"
											+ "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days 
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ filter);
						}
						else
						{
							filter="&filter=clear";
							jsonString = Commons
									.callURL("https://platform.example:8443/api/v1/crimeanalysis/mapsIDS?"
											+ "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days 
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ filter);
							
							
							System.out.println(
									"The url ishttps://platform.example:8443/api/v1/crimeanalysis/mapsIDS?"
											+ "username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
											+ "&token=***"
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days
											+ "&category="
											+ URLEncoder.encode(category, "UTF-8")
											+ filter);

						}

					}
					// The error replies are matched by exact string. A reply that differs by even
					// one character falls through to JSON parsing, and if that parsing throws, the
					// catch below sets errorvalue.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{
						System.out.println("The json is here");
						errorvalue = true;
					}

					else if(jsonString.equals("{\"ERROR\":\"ERROR WHILE DDacts Map DATA\"}"))
					{

						errorData = true;
					}

					else
					{
						// DATA must be present, or getJSONArray throws and the catch below sets
						// errorvalue.
						JSONObject	jsonObj=new JSONObject(jsonString);	
						System.out.println("The jsonObj is"+jsonObj);
						JSONArray	dataArray = jsonObj.getJSONArray("DATA");
						int dataArrayLength = dataArray.length();						

						try {							
							// CATEGORIES is optional: if it is missing or malformed it is ignored
							// and only the shift rows are added. Empty names are skipped. Example:
							// ["A",""] gives Select Category:, A, Select Shift:, Shift1, Shift2,
							// Shift3.
							catArray = jsonObj.getJSONArray("CATEGORIES");
							Log.i("MapDebug", "catArray-idsmap"+ catArray);
							int catarraylength = catArray.length();
							if(catarraylength > 0)
							{
								categoryarray.add("Select Category:");
								for(int z=0;z<catarraylength;z++)
								{
									if(!catArray.get(z).toString().equals(""))
										categoryarray.add(catArray.get(z).toString());
								}
							}

						}catch (Exception e) {

						}
						
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");
													
						// receivers and planets1 are copies of categoryarray in the same order, so
						// one dialog position indexes all three.
						receivers= categoryarray.toArray(new CharSequence[categoryarray.size()]);	
						planets1 = new String[categoryarray.size()];						
						for(int i=0;i<categoryarray.size();i++)
						{
							planets1[i]= categoryarray.get(i).toString();		
						}
						Log.i("MapDebug", "categoryarray-register-id"+ categoryarray);
						
						for (int i = 0; i < dataArrayLength; i++) {
							dataArrayList.add(dataArray.get(i).toString());
						}
						Log.i("MapDebug", "dataArrayList-idsmap"+ dataArrayList);
							
						
						// Caches the bitmap for each distinct icon URL in this reply, so a
						// repeated icon is downloaded once. A failed download is cached as null
						// and not tried again.
						HashMap<String, Bitmap> hashMap = new HashMap<String, Bitmap>();

		    			iconbitmapArray.clear();
		    			hashMap.clear();

						for (int i = 0; i < dataArrayList.size(); i++)
						{							
							JSONObject obj1 = new JSONObject(dataArrayList.get(i));
							System.out.println("The category object is "+obj1);
							
							// Coordinates arrive as strings and are parsed here; a missing key or
							// a non-numeric value throws and marks the whole fetch as an error.
							Double latitude = Double.parseDouble(obj1
									.getString("LATITUDE"));
							Double longitude = Double.parseDouble(obj1
									.getString("LONGITUDE"));

							int count = obj1.getInt("INCIDENTCOUNT");
							String incid = obj1.getString("INCIDENTID");
							String incidDate = obj1.getString("INCIDENTDATE");
							String address = obj1.getString("ADDRESS");
							String category = obj1.getString("CATEGORY");							
							String description = obj1.getString("DESCRIPTION");
							String icon = obj1.getString("ICON");
							System.out.println("The icon name is"+icon);
							
							String textstring = "";

							// Spaces become %20 so the icon text can be opened as a URL; an empty
							// or "null" icon leaves textstring empty.
							if (icon != null && !icon.equals("")
									&& !icon.equals("null")
									&& !icon.equals(null)) {
								String textvalue = icon;
								textstring = textvalue.replace(" ", "%20");
								Log.i("MapDebug", "textvalue" + textstring);

							}

							// Each list grows by exactly one entry per record here, and the icon
							// step below adds one more to iconbitmapArray, so all the lists stay
							// equal in length.
							latitudeArray.add(latitude);
							longitudeArray.add(longitude);							
							incidentCount.add(count);
							incidentId.add(incid);
							incidentDate.add(incidDate);
							addressArray.add(address);
							categoryArray.add(category);
							decriptionArray.add(description);
							iconArray.add(textstring);
							
				
							// A cached URL reuses its bitmap, or a null entry for one that failed.
							if (hashMap.containsKey(textstring)) {
								Bitmap bitmapIcon = hashMap.get(textstring);
								if (bitmapIcon != null && !bitmapIcon.equals("")		
										&& !bitmapIcon.equals("null")
										&& !bitmapIcon.equals(null)) {
									iconbitmapArray.add(bitmapIcon);
								} else {
									iconbitmapArray.add(null);
								}

							} else {

								Bitmap bitmapIcon = null;

								// The download runs on this background thread. decodeStream
								// returns null for data it cannot decode, and any exception also
								// leaves the bitmap null.
								if (textstring != null && !textstring.equals("") && !textstring.equals("null") && !textstring.equals(null)) {
									try {

										Bitmap bitmap = null;
										try {
											URL bitURL = new URL(textstring);
											bitmap = BitmapFactory.decodeStream(bitURL.openConnection().getInputStream());
										} catch (Exception e) {
											e.printStackTrace();
										}

										bitmapIcon = bitmap;

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (bitmapIcon == null || bitmapIcon.equals("")
										|| bitmapIcon.equals("null") || bitmapIcon.equals(null)) {
									// keep icons aligned with the incident lists
									iconbitmapArray.add(null);
								} else {
									iconbitmapArray.add(bitmapIcon);
								}

								hashMap.put(textstring, bitmapIcon);

							}
																	
						}					
					// Reached only after every record has parsed.
					errorvalue = false;						
					}
				}
				catch (IOException e1) {
					// Any failure here, a network error from callURL included, sets errorvalue, so
					// the user is shown the login dialog.
					e1.printStackTrace();
					errorvalue = true;
				}catch (Exception ee) {
					ee.printStackTrace();
					errorvalue = true;
				}
				return "";		
				}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread, where markers and the camera can be changed.
				initilizeMap();				
				
			}

		}.execute(null, null, null);

	}
	
	/**
	 * Opens a multiple-choice dialog over planets1. APPLY merges the toggled rows into
	 * selectedReceivers, turns them into a query fragment and relaunches this activity with it.
	 * Clear All relaunches with no filter, and Cancel only closes the dialog.
	 */
	public void filterMethod()
	{
		try
		{
			if(planets1!=null && planets1.length>0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = getLayoutInflater();
				final View view = inflater.inflate(R.layout.custom, null);
				builder.setView(view);
				builder.setTitle("Filter");

			 	final ListView lv = (ListView) view.findViewById(R.id.listView1);				 
				lv.setAdapter(new MyNewAdapter1());
				// Multiple-choice mode makes the list keep a checked state for each position,
				// which APPLY reads back.
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				lv.setItemChecked(0, false);		 

				if (lv.isItemChecked(0)) {
					lv.setItemChecked(0, false);
				} else {
					lv.setItemChecked(0, false);

				}

				// for show already selected list //
				if (selectedReceivers != null && !selectedReceivers.isEmpty()) 
				{
					// Pre-checks rows already chosen; a position in categoryarray matches the list
					// position because planets1 was copied from categoryarray.
					for (int i = 0; i < selectedReceivers.size(); i++) 
					{
						for (int iEmp = 0; iEmp < categoryarray.size(); iEmp++) 
						{
							if (selectedReceivers.get(i).equals(categoryarray.get(iEmp))) 
							{
 
								lv.setItemChecked(iEmp, true);
							}
						}
					}
				}


				// Add the buttons
				builder.setPositiveButton("APPLY",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						// User clicked APPLY button
						if(haveNetworkConnection())
						{
							// getCheckedItemPositions holds positions whose state has been set,
							// each with true or false, so checked rows are added here and rows set
							// to false are removed.
							SparseBooleanArray CheckedItemPositions = lv.getCheckedItemPositions();
							ArrayList<Integer> selectedItems = new ArrayList<Integer>();
			                for(int i=0; i<CheckedItemPositions.size(); i++)
			                {
			                  int key = CheckedItemPositions.keyAt(i);
			                  // planets1[key] is the row's label; heading rows are skipped
			                  // whatever their state.
			                  String state = planets1[key];
			                  if(state.equalsIgnoreCase("Select Shift:") || state.equalsIgnoreCase("Select Category:") )
			                  {
			                	  
			                  }
			                  else
			                  {
			                  if (CheckedItemPositions.valueAt(i))
			                  {
			                	  // A row that is already selected is not added again, so
			                	  // selectedReceivers holds no duplicates and each entry adds
			                	  // its parameter to the URL once.
			                	  if (!selectedReceivers.contains(planets1[key]))
			                		  selectedReceivers.add(planets1[key]);
			                  }  
			                  else
			                  {
			                	  selectedReceivers.remove(planets1[key]);
			                  }
			                  }
			                }

			                // Builds the fragment in selection order. Shift1 to Shift3 become
			                // shift=1 to shift=3, and any other row becomes filter= with its
			                // URL-encoded name. Example: the selection [Shift2, A B] gives
			                // &shift=2&filter=A+B. Entries not found in categoryarray add nothing,
			                // and the inner break stops at the first matching row.
			                if(selectedReceivers!=null && !selectedReceivers.isEmpty())
			                {
			                	try
			                	{
	        						for(int i=0;i<selectedReceivers.size();i++)
	        						{
	        							for(int j=0;j<categoryarray.size();j++)
	        							{
	        								if(selectedReceivers.get(i).toString().equals(categoryarray.get(j)))
	        								{
	        									if(selectedReceivers.get(i).toString().equals("Shift1"))
	        									{
	        										filtername +="&shift=1";
	        										break;
	        									}
	        									else if(selectedReceivers.get(i).toString().equals("Shift2"))
	        									{
	        										filtername +="&shift=2";
	        										break;
	        									}
	        									else if(selectedReceivers.get(i).toString().equals("Shift3"))
	        									{
	        										filtername +="&shift=3";
	        										break;
	        									}
				
	        									else if(selectedReceivers.get(i).toString().equals("Shift1") || selectedReceivers.get(i).toString().equals("Shift2") || selectedReceivers.get(i).toString().equals("Shift3"))
	        									{
	        										
	        									}
	        									else
	        									{
	        										filtername +="&"+"filter="+URLEncoder.encode(selectedReceivers.get(i).toString(), "UTF-8");
	        										break;
	        									}
	        								}
	        							}
	        						}
	        						// When nothing was added, the previous filter from the Intent
	        						// is kept.
	        						if(filtername!=null && !filtername.isEmpty())
	        						{}
	        						else
	        						{
	        							filtername=filter;
	        							filter="";
	        						}							
	        						
			                	}
			                	catch(NullPointerException e)
			                	{
			                		dialog.dismiss();
			                		e.printStackTrace();
			                	}
			                	catch(UnsupportedEncodingException ee)
			                	{
			                		dialog.dismiss();
			                		ee.printStackTrace();
			                	}
			                }
			                else
			                {						
			                	filtername="";
			                }
							
			                System.out.println("The shift name is"+filtername);
							// filter now holds the fragment that the relaunch Intent below reads.
							filter=""+filtername;
							progress.setMessage("Please Wait Loading...");
							progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progress.setIndeterminate(true);
							progress.show();
							// The relaunch runs on a new thread and reads filter and
							// selectedReceivers at the moment it runs.
							Thread logoTimer = new Thread() {
								public void run() {
									Intent intent = new Intent(IdMap7Days.this, IdMap7Days.class);
									intent.putExtra("username", url_UserName);
									intent.putExtra("password", url_PassWord);
									intent.putExtra("mainurl", url_Pair);
									intent.putExtra("token", tokenId);
									intent.putExtra("days", no_of_days);
									intent.putExtra("cities", town);
									intent.putExtra("category", category);		
									intent.putExtra("filter", filter);									
									intent.putExtra("selectedlist", selectedReceivers);
									startActivity(intent);
									progress.dismiss();
									finish();
								}
							};
							logoTimer.start();

							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							// filtername is static and built by appending, so it is reset here
							// before the next apply.
							filtername="";
						}
						else
						{
							callalert();
						}
					}
				});
				builder.setNeutralButton("Clear All",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// With the selection and filter cleared, the new instance fetches with
						// &filter=clear.
						selectedReceivers.clear();
						filtername="";
						filter="";
						dialog.dismiss();

						Intent intent = new Intent(IdMap7Days.this, IdMap7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						intent.putExtra("category", category);		
						intent.putExtra("filter", filter);									
						intent.putExtra("selectedlist", selectedReceivers);
						startActivity(intent);
						progress.dismiss();
						finish();
					}
				});

				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
						dialog.dismiss();
					}
				});

				AlertDialog dialog1 = builder.create();
				dialog1.show();
			}	
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}

	}
	//============================================================================================================
	//============================================Tab Events======================================================
	//============================================================================================================

	private void initializeTabClickEvents() {

		// Wires up the footer tabs. The map_source preference decides whether Home or Notification
		// is drawn as the selected tab. Home replaces this screen with HomeActivity without
		// passing credentials; Alert, Notification and Shared open on top of this screen without
		// finishing it.
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final Button btn_footer_Home = (Button) footerLayout.findViewById(R.id.btn_footer_home);
		final Button btn_footer_Notification = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
		
		String mapSourceScreen = Commons.getValueFromPreference(getApplicationContext(),
				"map_source");
		
		if(mapSourceScreen != null && mapSourceScreen.equalsIgnoreCase("home_page"))
		{
			btn_footer_Home.setTextColor(getResources().getColor(R.color.color_selected_tab));
			btn_footer_Home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext()
					.getResources().getDrawable(R.drawable.tab_home_new), null, null);
			
			btn_footer_Notification.setTextColor(getResources().getColor(R.color.color_black));
		}
		else
		{
			btn_footer_Home.setTextColor(getResources().getColor(R.color.color_black));
			btn_footer_Notification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		
		btn_footer_Home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		Button btn_footer_Alert = (Button) footerLayout
				.findViewById(R.id.btn_footer_alert);
		btn_footer_Alert.setTextColor(getResources().getColor(
				R.color.color_black));
		btn_footer_Alert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(intent);
			}
		});

		btn_footer_Notification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						DailyNotificationList.class);
				startActivity(intent);
			}
		});
		
		Button btn_footer_Share = (Button) footerLayout
				.findViewById(R.id.btn_footer_shared_alert);
		btn_footer_Share.setTextColor(getResources().getColor(
				R.color.color_black));
		
		btn_footer_Share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inShared = new Intent(getApplicationContext(), SharedAlertList.class);			
				startActivity(inShared);
			}
		});
	}

	/**
	 * Waits for the first layout pass, when the footer's height is known, then gives the content
	 * layout a bottom margin of that height so the content ends above the footer. The listener
	 * removes itself, so this runs once. The content's layout parameters are cast to
	 * FrameLayout.LayoutParams, so its parent must be a FrameLayout.
	 */
	private void adjustTopLayout() {
		final LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = footerLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					footerLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					int tabFooterHeight = footerLayout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					params.setMargins(0, 0, 0, tabFooterHeight);
					contentLayout.setLayoutParams(params);
				}
			});
		}
	}
	//============================================================================================================
	//=======================================End Tab Events======================================================
	//============================================================================================================
	
	@Override
	protected void onResume() {
		// Each time the screen comes to the front, reports a screen view for this map tagged with
		// the stored user name.
		super.onResume();
		
		String user_name = Commons.getValueFromPreference(getApplicationContext(), "name");
		
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: IDS-Map", user_name);
	}
	
	//CUSTOM INFO WINDOW
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
		/**
		 * All markers share one inflated view. getInfoContents writes the tapped marker's title
		 * into it, and because getInfoWindow returns null the default window frame wraps these
		 * contents, so the multi-line title built in initilizeMap appears in a TextView.
		 */
		private final View myContentsView;
		{ 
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
	 * Holds a fixed text given at construction and returns it from getXValue.
	 */
	public class JavaScriptInterface
	{
		String msgtext="";
		JavaScriptInterface(String text)
		{
			msgtext=text;
		}
		public String getXValue()
		{
			return msgtext;

		}

	}
}
