/*
 * Shows one category's incidents as markers on a Google map for a chosen period and lets the user
 * narrow them by category and shift. onCreate copies the period, category, filter and checked
 * choices from the launching intent into static fields. A worker thread then waits and calls
 * registerInBackground, whose AsyncTask requests the incident list, fills parallel per-incident
 * lists and the filter rows, and downloads marker icons; its onPostExecute calls initilizeMap,
 * which draws markers and fits the camera or, when errorvalue is set, offers a new login. Changing
 * the period, applying or clearing a filter, or picking a drawer or chart entry starts a new
 * activity with this state in extras and finishes this one.
 */
package com.melletor.datavis1.Analysis;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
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
 * Chart-strip buttons reach onClick, which switches on the view id; drawer rows reach onItemClick,
 * which switches on the row's text in planets.
 */
public class IdSubMapdrilldownSC7Days extends Activity implements OnClickListener,OnItemClickListener {

	/**
	 * Buttons of the chart strip; each is registered with this activity as its click listener, so
	 * adding one means adding a case to onClick.
	 */
	Button idtablebtn,idhistory,idmapbtn,barbtn,upbtn,mapbtn,tablebtn,btn;
	String user = null;
	String pass=null;
	public String appURL=null;
	public static int url_number;
	public static int number;

	TextView headingText;
	/**
	 * Raw text of the last response, written and parsed inside the same background task.
	 */
	public static String jsonString;
	/**
	 * Login values copied from the launching intent and forwarded unchanged in the extras of the
	 * screens started from here; being static, they hold whatever the most recent instance read.
	 */
	public static String url_MainUrl;
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_Pair;
	public static String tokenId;
	/**
	 * Forwarded as the cities extra only; the request built in registerInBackground does not
	 * include it.
	 */
	public static String town;
	/**
	 * date_Value is today as yyyy-MM-dd and is sent as the date parameter; current_Year and
	 * current_Year_startday build the first of January for the year-to-date count.
	 */
	public static String date_Value,current_Year_startday,current_Year;
	/**
	 * Both are parsed from yyyy-MM-dd strings, so each sits at local midnight and their gap is
	 * whole days except across a daylight-saving change.
	 */
	public static Date present_date, year_Start_Date;
	/**
	 * no_of_days is the period sent with the request, one less than the menu label ("6" for 7
	 * Days) or "ytd"; no_of_dayss is the inclusive count of days from January 1 to today, sent in
	 * place of "ytd".
	 */
	public static String no_of_days,no_of_dayss;
	public JSONObject actualytddata;
	/**
	 * category is the only one of these sent to the server; subCategory and crimeCategory are
	 * logged and forwarded to other screens.
	 */
	public static String category,subCategory,crimeCategory;
	/**
	 * Read and defaulted to empty; this screen only logs mapsdrilldownclicked and passes its own
	 * literal flag on to other screens.
	 */
	public static String mapsclicked,mapsdrilldownclicked;
	public static String highlightedname;
	/**
	 * Set by the background task: true for the not-authorized reply or any failure while fetching
	 * or parsing, false after every row is parsed; initilizeMap reads it to choose between the
	 * error dialog and drawing.
	 */
	public static boolean errorvalue;

	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Filter dialog rows copied from categoryarray, so a row position in the dialog is also an
	 * index into categoryarray; it stays null until a response has been parsed, which filterMethod
	 * checks.
	 */
	private String[] planets1;
	public JSONArray dataArray, catArray;
	public JSONArray inDataArray = null;
	ImageButton navibtn,homebtn;
	private String idsFilter=null;
	public JSONObject obj,inDataObj=null;
	ListView lv;
	/**
	 * Query suffix appended as is to the request URL, for example "&shift=2&filter=Theft"; it is
	 * built by the filter dialog, so it must already be URL-encoded and begin with &.
	 */
	public static String filter;
	/**
	 * Buffer used while the APPLY handler builds filter; it is reset to empty after each apply and
	 * by Clear All.
	 */
	public static String filtername="";

	// entries of the navigation drawer
	private String[] planets = new String[] {"Home","Period:","7 Days","14 Days","21 Days","28 Days","90 Days","YTD","Tab:","Part1","Part2","Quality Of Life","Service Calls","DDACTS","Logout",};


	/**
	 * Map taken from the layout's MapFragment in onCreate; when none is available only a toast is
	 * shown.
	 */
	private GoogleMap googleMap;
	/**
	 * Spinner shown in onCreate and dismissed at the end of initilizeMap or when leaving the
	 * screen; callalert and the APPLY handler show it again.
	 */
	private ProgressDialog progress;
	TextView popmenu;
	Intent i1,i2;
	ImageButton filterbtn;

	ArrayList<String> xlist=null;

	ArrayAdapter<CharSequence> adapter;

	/**
	 * CharSequence copy of categoryarray, refreshed after each successful parse.
	 */
	protected CharSequence[] receivers;
	/**
	 * Filter choices the user has checked, carried between instances in the selectedlist extra;
	 * entries are row texts such as a category name or "Shift1".
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

	/**
	 * Raw JSON text of each DATA element, one per incident; the lists below are appended in the
	 * same order, so index k names the same incident in every list.
	 */
	ArrayList<String> dataArrayList=new ArrayList<String>();
	ArrayList<Double> latitudeArray=new ArrayList<Double>();
	ArrayList<Double> longitudeArray=new ArrayList<Double>();
	ArrayList<Integer> incidentCount=new ArrayList<Integer>();
	ArrayList<String> incidentId=new ArrayList<String>();
	ArrayList<String> incidentDate=new ArrayList<String>();
	ArrayList<String> addressArray=new ArrayList<String>();
	ArrayList<String> categoryArray=new ArrayList<String>();
	ArrayList<String> decriptionArray=new ArrayList<String>();
	/**
	 * Icon URL of each incident with spaces escaped, or an empty string when none was given.
	 */
	ArrayList<String> iconArray=new ArrayList<String>();
	/**
	 * Decoded icon of each incident, null where no URL was given or the download or decoding
	 * failed; initilizeMap uses the default marker for null.
	 */
	ArrayList<Bitmap> iconbitmapArray=new ArrayList<Bitmap>();

	/**
	 * Rows of the filter dialog: an optional "Select Category:" header and the server's
	 * categories, then "Select Shift:" and three shift rows; distinct from categoryArray, which
	 * holds each incident's own category.
	 */
	ArrayList<String> categoryarray =new ArrayList<String>();


	/**
	 * Builds the screen, copies the intent extras into static fields, computes the year-to-date
	 * day count and starts the delayed background load; the drawer is set up last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_submap_sc_days);

		Log.i("VMA", "Class name "+getClass().getSimpleName());

		// Keeps the display awake while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The platform action bar is hidden; the custom navigation, home and filter buttons take
		// its place, and adjustTopLayout waits for the footer to be measured.
		getActionBar().hide();
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn=(ImageButton)findViewById(R.id.naviga);
		homebtn=(ImageButton)findViewById(R.id.home);
		filterbtn=(ImageButton)findViewById(R.id.filter);

		// Toggles the left drawer from the custom navigation button.
		navibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Home is opened only when Wi-Fi or mobile data is connected; otherwise callalert
				// shows the offline dialog.
				boolean status=haveNetworkConnection();
				if(status){
					Intent i1 = new Intent(IdSubMapdrilldownSC7Days.this,HomeActivity.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					// If HomeActivity is already in the task, the activities above it are removed
					// instead of stacking another copy.
					i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i1);
					finish();
				}
				else{	
					callalert();
				}
			}
		});


		progress=new ProgressDialog(this);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		upbtn=(Button)findViewById(R.id.signup);


		// View lookup, extra parsing, date work and the load start share one try; an exception is
		// only printed, so the network check and drawer setup below still run.
		try{

			barbtn=(Button)findViewById(R.id.barchart);
			mapbtn=(Button)findViewById(R.id.mapchart);
			tablebtn=(Button)findViewById(R.id.tablechart);
			idtablebtn=(Button)findViewById(R.id.idtablechart);
			idmapbtn=(Button)findViewById(R.id.idmapchart);
			idhistory=(Button)findViewById(R.id.idhistory);

			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			idhistory.setOnClickListener(this);



			Intent i=getIntent();
			url_UserName= i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair= i.getStringExtra("mainurl");
			tokenId=i.getStringExtra("token");
			no_of_days=i.getStringExtra("days");
			town=i.getStringExtra("cities");
			subCategory=i.getStringExtra("subcategory");
			// Absent extras become empty strings so later equals calls, URL encoding and
			// concatenation never receive null.
			if(subCategory==null){
				subCategory="";
			}
			crimeCategory=i.getStringExtra("crimecategory");
			if(crimeCategory==null){
				crimeCategory="";	
			}
			category=i.getStringExtra("category");
			if(category==null){
				category="";	
			}
			
			mapsclicked = i.getStringExtra("mapsclicked");
			if (mapsclicked == null) {
				mapsclicked = "";

			}
			mapsdrilldownclicked = i.getStringExtra("mapsdrilldownclicked");
			if (mapsdrilldownclicked == null) {
				mapsdrilldownclicked = "";

			}
			filter=i.getStringExtra("filter");
			if(filter==null){
				filter="";	
			}

			// The list arrives as a Serializable extra; when absent a fresh empty list is used, so
			// the filter code can call contains and add on it directly.
			selectedReceivers = (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
			if(selectedReceivers==null){
				selectedReceivers=new ArrayList<CharSequence>();

			}


			Log.i("DemoUser","Selected Receivers Oncreat"+selectedReceivers);

			// Worked example: on 1 March of a non-leap year the gap from January 1 is 59 days, and
			// adding one to include today gives "60" in no_of_dayss.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy");
			current_Year=sdf1.format(cal.getTime());
			current_Year_startday=current_Year+"-01-01";
			date_Value = sdf.format(cal.getTime());
			present_date=sdf.parse(date_Value);
			year_Start_Date=sdf.parse(current_Year_startday);
			no_of_dayss=printDifference(year_Start_Date,present_date);
			int value=Integer.parseInt(no_of_dayss);
			no_of_dayss=""+(value+1);

			headingText=(TextView)findViewById(R.id.category);


			barbtn=(Button)findViewById(R.id.barchart);
			barbtn.setOnClickListener(this);

			// Fetched only once per instance, since googleMap starts null.
			if(googleMap==null){
				googleMap=((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
				if(googleMap==null){
					Toast.makeText(getApplicationContext(), "Sorry! unable to create maps",Toast.LENGTH_SHORT).show();

				}

			}

			// Not cancelable by the user; it stays up until initilizeMap dismisses it or the
			// screen is left.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
			progress.setCancelable(false);
			progress.show();


			// The request is started from this plain thread after the wait; registerInBackground
			// runs it in an AsyncTask whose onPostExecute draws the map.
			Thread thread = new Thread()
			{
				@Override
				public void run() {
					try {

						// Thread will sleep for 5 seconds
						sleep(5*1000);

					} catch (Exception e) {
						e.printStackTrace();
					}

					registerInBackground();  
				}   
			};
			thread.start(); 




			// The dialog opens only after the background task has filled categoryarray; before
			// that a tap just prints the empty list.
			filterbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if(categoryarray!=null && !categoryarray.isEmpty())
					{
						filterMethod();
					}
					else{

						System.out.println("The full category list is"+categoryarray);
					}
				}
			});

		}

		catch(Exception ex){
			ex.printStackTrace();
		}

		// This check runs after the load has already been started; the dialog only informs, and
		// its OK button does nothing.
		boolean status=haveNetworkConnection();
		if(!status){

			android.app.AlertDialog alertDialog = new AlertDialog.Builder(IdSubMapdrilldownSC7Days.this).create();
			alertDialog.setTitle("No Internet");
			alertDialog.setMessage("Internet is not available. Please try again later.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			alertDialog.show();

		}

		// The drawer views are looked up here, so the drawer handlers above only work once
		// onCreate has reached this point.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, planets) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {


				View view =super.getView(position, convertView, parent);
				TextView textView=(TextView) view.findViewById(android.R.id.text1);
				
				if(position==1){
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null,Typeface.BOLD);
					textView.setTextSize(18);
				}
				if(position==7){
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTextSize(18);
					textView.setTypeface(null,Typeface.BOLD);
				}
				
				if(position==2)
					
				{
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);
					textView.setTextSize(14);
				}
				return view;



			}
		};





		// MyNewAdapter draws the drawer rows from planets; onItemClick then dispatches on the text
		// of the tapped row.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);


		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);


		// Toggle whose onOptionsItemSelected opens or closes the drawer for the home icon and
		// always returns false.
		drawerListener = new ActionBarDrawerToggle(this,drawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close)
		{

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				if ( item != null && item.getItemId() == android.R.id.home) {
					if(drawerLayout.isDrawerOpen(Gravity.LEFT))
					{
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					else{
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				} 
				return false;

			}


		};


	}
	/**
	 * Returns true when any network reported with type name WIFI or MOBILE is connected; other
	 * types are ignored, and an empty array gives false.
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
	 * The home icon toggles the drawer; returning false for every item, home included, leaves the
	 * item to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if ( item != null && item.getItemId() == android.R.id.home) {
			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else{
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		} 
		return false;
	}	


	/**
	 * Returns the whole days between two dates as a string, rounding the millisecond gap so a span
	 * across a daylight-saving change still counts correctly; a 23-hour gap of 82,800,000 ms gives
	 * 0.958, rounded to 1. The result is negative when endDate is earlier.
	 */
	@SuppressLint("NewApi")
	public static String printDifference(Date startDate, Date endDate) {


		long different = endDate.getTime() - startDate.getTime();

		long daysInMilli = 1000 * 60 * 60 * 24;

		long elapsedDays = Math.round((double) different / daysInMilli);
		different = different % daysInMilli;

		return String.valueOf(elapsedDays);

	}

	/**
	 * Back first closes an open drawer; otherwise it returns to the bar chart for the same period,
	 * town and category, without the subcategory or filter.
	 */
	@Override
	public void onBackPressed() {

		if(drawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		else{

			Intent i = new Intent(this,AnalysisBar7Days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days",no_of_days);
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	/**
	 * Rows are matched by text, so header rows such as "Period:" and "Tab:" match no branch and a
	 * tap on them does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		if(planets[position].equals("Logout"))
		{
			// only the login flag is cleared; the other stored user details are kept
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");

			Intent i =new Intent(IdSubMapdrilldownSC7Days.this,LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

			finish();

		}

		else if(planets[position].equals("Home")){

			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,HomeActivity.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

			finish();
		}	


		else if(planets[position].equals("7 Days")){


			// The days extra is the label minus one, so 7 Days is "6"; picking the period already
			// shown only raises a toast.
			if(no_of_days.equals("6")){


				Toast.makeText(IdSubMapdrilldownSC7Days.this, "You are in 7 Days chart",Toast.LENGTH_SHORT).show();
			}

			else{

				// Relaunches this activity with the new period, keeping subcategory, filter and
				// the checked choices so the same selection is requested again.
				Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","6");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				i.putExtra("subcategory",subCategory);
				i.putExtra("filter",filter);
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				progress.dismiss();

				finish();

				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}	


		}	

		else if(planets[position].equals("14 Days")){

			// "13" stands for 14 Days and is the same value MyNewAdapter checks to highlight that
			// row.
			if(no_of_days.equals("13")){

				Toast.makeText(IdSubMapdrilldownSC7Days.this, "You are in 14 Days chart",Toast.LENGTH_SHORT).show();
			}

			else
			{	Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","13");
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.putExtra("subcategory",subCategory);
			i.putExtra("filter",filter);
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);
			progress.dismiss();

			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			}
		}
		else if(planets[position].equals("21 Days")){
			// "20" stands for 21 Days; any other current period relaunches with it.
			if(no_of_days.equals("20")){

				Toast.makeText(IdSubMapdrilldownSC7Days.this, "You are in 21 Days chart",Toast.LENGTH_SHORT).show();
			}
			else{
				Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","20");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				i.putExtra("subcategory",subCategory);
				i.putExtra("filter",filter);
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				progress.dismiss();

				finish();

				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}



		else if(planets[position].equals("28 Days")){

			// "27" stands for 28 Days; any other current period relaunches with it.
			if(no_of_days.equals("27")){

				Toast.makeText(IdSubMapdrilldownSC7Days.this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
			}
			else{
				Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","27");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				i.putExtra("subcategory",subCategory);
				i.putExtra("filter",filter);
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				progress.dismiss();
				finish();

				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else if(planets[position].equals("90 Days")){

			// "89" stands for 90 Days; any other current period relaunches with it.
			if(no_of_days.equals("89")){

				Toast.makeText(IdSubMapdrilldownSC7Days.this, "You are in 90 Days chart", Toast.LENGTH_SHORT).show();
			}
			else{
				Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","89");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				i.putExtra("subcategory",subCategory);
				i.putExtra("filter",filter);
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);
				progress.dismiss();

				finish();

				if(drawerLayout.isDrawerOpen(Gravity.LEFT))
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}	
		}
		else if(planets[position].equals("YTD")){
			// YTD always relaunches, even when it is current; the new instance sends no_of_dayss
			// instead of "ytd" to the server.
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdSubMapdrilldownSC7Days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","ytd");
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.putExtra("subcategory",subCategory);
			i.putExtra("filter",filter);
			i.putExtra("selectedlist", selectedReceivers);

			startActivity(i);

			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}			}

		else if(planets[position].equals("Part1")){
			// Tab entries leave for the category map with a 7-day period and an empty filter, yet
			// still pass the checked choices along.
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,AnalysisMap7days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","6");
			i.putExtra("cities", town);
			i.putExtra("category","Part1");
			i.putExtra("filter","");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);

			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}			}

		else if(planets[position].equals("Part2")){
			// Same as Part1 but with the category code "Part2".
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,AnalysisMap7days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","6");
			i.putExtra("cities", town);
			i.putExtra("category", "Part2");
			i.putExtra("filter","");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);

			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}			}

		else if(planets[position].equals("Quality Of Life")){

			// The label "Quality Of Life" is sent as the category code "QOL".
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,AnalysisMap7days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","6");
			i.putExtra("cities", town);
			i.putExtra("category", "QOL");
			i.putExtra("filter","");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);

			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}			}


		else if(planets[position].equals("Service Calls")){
			// The label "Service Calls" is sent as the category code "SC".
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,AnalysisMap7days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","6");
			i.putExtra("cities", town);
			i.putExtra("category","SC");
			i.putExtra("filter","");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);

			finish();


			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);

			}

		}
		else if(planets[position].equals("DDACTS")){

			// DDACTS opens its own map screen with an empty category and filter for 7 days.
			Intent i = new Intent(IdSubMapdrilldownSC7Days.this,IdDdcatsMap7Days.class); 
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days","6");
			i.putExtra("cities", town);
			i.putExtra("category","");
			i.putExtra("filter","");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);
			finish();

			if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			}

		}





	}





	/**
	 * Each chart button forwards the period, town and category to its screen and finishes this
	 * one.
	 */
	@Override
	public void onClick(View source) {

		switch (source.getId()) {
		case R.id.barchart:
			Intent i1 = new Intent(this,AnalysisBar7Days.class);
			i1.putExtra("username", url_UserName);
			i1.putExtra("password", url_PassWord);
			i1.putExtra("mainurl", url_Pair);
			i1.putExtra("token", tokenId);
			i1.putExtra("days",no_of_days);
			i1.putExtra("cities", town);
			i1.putExtra("category", category);
			i1.putExtra("subcategory", subCategory);

			startActivity(i1);
			finish();
			break;

		// The category map gets an empty filter and the literal "mapsclicked" flag, while
		// crimecategory and the checked choices are kept.
		case R.id.mapchart:

			Log.i("DemoUser", "mapsdrilldownclicked-IDsubmaps"+mapsdrilldownclicked);


				Intent i2 = new Intent(this,AnalysisMap7days.class);
				i2.putExtra("username", url_UserName);
				i2.putExtra("password", url_PassWord);
				i2.putExtra("mainurl", url_Pair);
				i2.putExtra("token", tokenId);
				i2.putExtra("days",no_of_days);
				i2.putExtra("cities", town);
				i2.putExtra("category", category);
				i2.putExtra("subcategory", subCategory);
				i2.putExtra("crimecategory", crimeCategory);

				i2.putExtra("filter","");
				i2.putExtra("mapsclicked", "mapsclicked");
				i2.putExtra("selectedlist", selectedReceivers);

				startActivity(i2);
				finish();
			
			break;

		case R.id.tablechart:
			Intent i3 = new Intent(this,AnalysisTable7Days.class);
			i3.putExtra("username", url_UserName);
			i3.putExtra("password", url_PassWord);
			i3.putExtra("mainurl", url_Pair);
			i3.putExtra("token", tokenId);
			i3.putExtra("days",no_of_days);
			i3.putExtra("cities", town);
			i3.putExtra("category", category);
			i3.putExtra("subcategory", subCategory);

			startActivity(i3);
			progress.dismiss();
			finish();
			break;


		// The table screen gets the user name and token from stored preferences rather than from
		// the static fields, and keeps the current filter.
		case R.id.idtablechart: 

			Intent i5 = new Intent(this,IdSubTableSC7Days.class);
			i5.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
			i5.putExtra("password", url_PassWord);
			i5.putExtra("mainurl", url_Pair);
			i5.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			i5.putExtra("days",no_of_days);
			i5.putExtra("cities", town);
			i5.putExtra("category", category);
			i5.putExtra("subcategory", subCategory);
			i5.putExtra("crimecategory", crimeCategory);
			i5.putExtra("filter", filter);
			i5.putExtra("mapsclicked", "mapsclicked");
			i5.putExtra("selectedlist", selectedReceivers);
			startActivity(i5);
			progress.dismiss();


			finish();
			break;	

		// The history screen also reads user name and token from preferences and receives an empty
		// filter.
		case R.id.idhistory: 

			Intent i6 = new Intent(this,ScHistory.class); 
			i6.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
			i6.putExtra("password", url_PassWord);
			i6.putExtra("mainurl", url_Pair);
			i6.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			i6.putExtra("days",no_of_days);
			i6.putExtra("cities", town);
			i6.putExtra("category", category);
			i6.putExtra("filter", "");		
			i6.putExtra("selectedlist", selectedReceivers);

			startActivity(i6);
			progress.dismiss();

			finish();
			break;	


		// This button stands for the current map screen, so a tap takes no action.
		case R.id.idmapchart:


			break;
		}

	}



	protected void onRestart(){  
		super.onRestart();
	}

	/**
	 * Offline dialog; OK shows the spinner for ten seconds from a worker thread and then dismisses
	 * it, without retrying any request.
	 */
	public void callalert()
	{


		android.app.AlertDialog alertDialog = new AlertDialog.Builder(
				IdSubMapdrilldownSC7Days.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {



				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				progress.setIndeterminate(true);
				progress.show();

				Thread thread = new Thread()
				{
					@Override
					public void run() {
						try {

							// Thread will sleep for 10 seconds
							sleep(10*1000);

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
	 * Called from onPostExecute on the main thread; with errorvalue set it offers a new login,
	 * otherwise it adds one marker per incident and fits the camera, and in every case ends by
	 * dismissing the spinner.
	 */
	private void initilizeMap() {

		try{

			if (errorvalue){

				progress.dismiss();

				//instantiate the dialogue box
				AlertDialog.Builder builder = new AlertDialog.Builder(IdSubMapdrilldownSC7Days.this);

				//set the properties for the dailogue box
				builder.setCancelable(false);
				// This dialog appears both for the not-authorized reply and for any fetch or parse
				// failure, since both set errorvalue.
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");

				//set the positive button 
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id)

					{
						// only the login flag is cleared; the other stored user details are kept
						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						Intent i =new Intent(IdSubMapdrilldownSC7Days.this,LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

						if(drawerLayout.isDrawerOpen(Gravity.LEFT))
						{
							drawerLayout.closeDrawer(Gravity.LEFT);
						}

						finish();

					} 
				});


				//set the negative button
				builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id) 
					{

						// Cancel keeps the user on this screen with no markers drawn.
						dialog.cancel();

					}
				});

				AlertDialog alert = builder.create();
				alert.show();

			}
			else
			{
				List<Marker> markers = new ArrayList<Marker>();

				try{
					// This branch runs only when errorvalue is false, which doInBackground sets
					// after every row was appended, so every parallel list has
					// dataArrayList.size() entries.
					for(int k=0;k<dataArrayList.size();k++){

						Bitmap bt=iconbitmapArray.get(k);

						Marker melbourne=null;
						// Incidents with a decoded icon use it as the marker image; the others get
						// the default marker.
						if(bt != null && !bt.equals("") && !bt.equals("null") && !bt.equals(null)){
							// The title packs all details into one newline-separated string, which
							// MyInfoWindowAdapter shows in its own text view.
							melbourne = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(k),longitudeArray.get(k)))
							.title("INCIDENT COUNT:"+String.valueOf(incidentCount.get(k)+"\nINCIDENT ID:"+incidentId.get(k))+"\nINCIDENT DATE:"+incidentDate.get(k)+"\nADDRESS:"+addressArray.get(k)+"\nCATEGORY:"+categoryArray.get(k)+"\nDESCRIPTION:"+decriptionArray.get(k))
							.icon(BitmapDescriptorFactory.fromBitmap(bt)));
						}
						else{
							melbourne = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latitudeArray.get(k),longitudeArray.get(k)))
							.title("INCIDENT COUNT:"+String.valueOf(incidentCount.get(k)+"\nINCIDENTID:"+incidentId.get(k))+"\nINCIDENT DATE:"+incidentDate.get(k)+"\nADDRESS:"+addressArray.get(k)+"\nCATEGORY:"+categoryArray.get(k)+"\nDESCRIPTION:"+decriptionArray.get(k)));
						}


						// Set once per marker; each call replaces the adapter set by the previous
						// one, so the map keeps a single adapter.
						googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
						markers.add(melbourne);

					}
				}

				catch(Exception ex){
					ex.printStackTrace();
				}




				// The box grows to enclose every marker added above.
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : markers) {
					builder.include(marker.getPosition());
				}

				// With no incidents this throws IllegalStateException; the outer catch absorbs it,
				// the camera stays where it was and the spinner is still dismissed below.
				LatLngBounds bounds = builder.build();

				// A single incident gives a zero-size box, so the camera centres on it at zoom 15
				// instead.
				if(dataArrayList.size()==1){

					CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitudeArray.get(0),longitudeArray.get(0)), 15);
					googleMap.animateCamera(cu);
				}
				else{
					// Fits the box into an assumed 300 by 300 pixel area with 100 pixels of
					// padding around the markers.
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100);
					googleMap.animateCamera(cu);
				}
			}
		}

		catch (Exception e) {

			e.printStackTrace();
		}

		progress.dismiss();

	}



	/**
	 * Runs the request, parsing and icon downloads in doInBackground and hands over to
	 * initilizeMap in onPostExecute; results pass through the activity's lists and errorvalue, not
	 * through the returned string, which stays empty.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... args) {

				Log.i("DemoUser", "subCategory"+subCategory);
				String msg = "";
				try {
					// For YTD the server receives the inclusive day count from no_of_dayss rather
					// than the literal "ytd".
					if(no_of_days.equals("ytd")){
						String urlString="";


						// The user name and category are URL-encoded, the token is inserted as
						// stored, and filter is appended without encoding because it already holds
						// encoded pairs.
						urlString="https://analytics.example:8443/api/v1/crimeanalysis/mapsIDS?" +
								"username="+URLEncoder.encode(Commons.getValueFromPreference(IdSubMapdrilldownSC7Days.this.getApplicationContext(), "name"),"UTF-8")+
								"&token="+Commons.getValueFromPreference(IdSubMapdrilldownSC7Days.this.getApplicationContext(), "tokenid")+
								"&date="+date_Value+"&days="+no_of_dayss+"&category="+URLEncoder.encode(category,"UTF-8")+filter+"";



						jsonString = Commons.callURL(urlString);

					}



					else{


						String urlString="";
						urlString="https://analytics.example:8443/api/v1/crimeanalysis/mapsIDS?" +
								"username="+URLEncoder.encode(Commons.getValueFromPreference(IdSubMapdrilldownSC7Days.this.getApplicationContext(), "name"),"UTF-8")+
								"&token="+Commons.getValueFromPreference(IdSubMapdrilldownSC7Days.this.getApplicationContext(), "tokenid")+
								"&date="+date_Value+"&days="+no_of_days+"&category="+URLEncoder.encode(category,"UTF-8")+filter+"";
						jsonString = Commons.callURL(urlString);

						// the token is masked before the URL is logged
						System.out.println("run value is:"+urlString.replaceAll("token=[^&]*", "token=***"));

					}


					// An expired or rejected login is detected only by this exact response text.
					// Any other reply is parsed as data, and a parse failure sets errorvalue in
					// the catch below.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{
						System.out.println("The json is here");

						errorvalue=true;

					}
					else{
						System.out.println("The json string is"+jsonString);
						// A reply that is not a JSON object or has no DATA array throws here,
						// which sets errorvalue in the catch below.
						JSONObject obj = new JSONObject(jsonString);
						JSONArray dataArray = obj.getJSONArray("DATA");
						int y=dataArray.length();
						// CATEGORIES is optional: any error reading it is swallowed and only the
						// shift rows follow; empty category names are skipped, and the header is
						// added only when the array has entries.
						try{
							catArray = obj.getJSONArray("CATEGORIES");
							Log.i("DemoUser", "catArray-idsubmap"+catArray);

							int length = catArray.length();
							if((length)>0)
							{
								categoryarray.add("Select Category:");
								for(int i=0;i<length;i++)
								{

									if((!(catArray.get(i).toString().equals(""))))
									{
										categoryarray.add(catArray.get(i).toString());

									}

								}
							}

						}catch(Exception e){}


						// Shift rows are always appended, so categoryarray is never empty after a
						// successful parse and the filter dialog can open.
						categoryarray.add("Select Shift:");
						categoryarray.add("Shift1");
						categoryarray.add("Shift2");
						categoryarray.add("Shift3");


						// Each DATA element is kept as text and parsed again in the loop below.
						for(int i=0;i<y;i++)
						{
							dataArrayList.add(dataArray.get(i).toString());

						}

						Log.i("DemoUser", "dataArrayList"+dataArrayList); 


						// Both copies are rebuilt from categoryarray so dialog row positions match
						// its indexes.
						receivers = categoryarray.toArray(new CharSequence[categoryarray.size()]);

						planets1=new String[categoryarray.size()];


						for (int i = 0; i < categoryarray.size(); i++) {

							planets1[i] = categoryarray.get(i).toString(); 
						}

						Log.i("DemoUser", "categoryarray-register"+categoryarray); 

						// The icon cache is local to this call, so it only avoids repeat downloads
						// within one load.
						Bitmap bitmap=null;
						HashMap<String, Bitmap> hashMap=new HashMap<String, Bitmap>();
						iconbitmapArray.clear();
						hashMap.clear();

						for(int i=0;i<dataArrayList.size();i++){
							JSONObject dataobj=new JSONObject(dataArrayList.get(i));

							// Coordinates arrive as strings; a missing or non-numeric value
							// throws, stops the loop and sets errorvalue.
							Double latitude = Double.parseDouble(dataobj.getString("LATITUDE"));
							Double longitude = Double.parseDouble(dataobj.getString("LONGITUDE")); 
							int incount = dataobj.getInt("INCIDENTCOUNT");
							String inid=dataobj.getString("INCIDENTID");
							String indate=dataobj.getString("INCIDENTDATE");
							String inaddress=dataobj.getString("ADDRESS");
							String incategory=dataobj.getString("CATEGORY");
							String indescription=dataobj.getString("DESCRIPTION");
							String iconstring=dataobj.getString("ICON");
							bitmap=null;


							if (iconstring != null && !iconstring.equals("") && !iconstring.equals("null") && !iconstring.equals(null)) {
								// Only spaces are escaped, so "a b.png" becomes "a%20b.png"; other
								// characters are used as received.
								iconstring=iconstring.replace(" ","%20");
							}
							else {
								// Every incident without an icon shares the empty key, so the
								// first one caches null and the rest reuse it without a download.
								iconstring="";
							}

							// All lists are appended for every row before the icon step, keeping
							// their indexes aligned with dataArrayList.
							latitudeArray.add(latitude);
							longitudeArray.add(longitude);
							incidentCount.add(incount);	
							incidentId.add(inid);
							incidentDate.add(indate);
							addressArray.add(inaddress);
							categoryArray.add(incategory);
							decriptionArray.add(indescription);
							iconArray.add(iconstring);

							// icons are downloaded once per URL and reused from the cache
							if(hashMap.containsKey(iconstring)){

								bitmap=hashMap.get(iconstring);
								if(bitmap != null && !bitmap.equals("") && !bitmap.equals("null") && !bitmap.equals(null)){
									iconbitmapArray.add(bitmap);
								}
								else{
									iconbitmapArray.add(null);
								}
							}


							else {


								bitmap=null;
								if(iconstring != null && !iconstring.equals("") && !iconstring.equals("null") && !iconstring.equals(null)){
									try
									{

										// Blocking download on the background thread; an exception
										// leaves bitmap null, and decodeStream also returns null
										// for data it cannot decode.
										URL urlConnection = new URL(iconstring);
										InputStream input = urlConnection.openConnection().getInputStream();

										bitmap = BitmapFactory.decodeStream(input);

									}

									catch(Exception ex){
										ex.printStackTrace();
									}
								}
								else{
									bitmap=null;
								}


								if(bitmap != null && !bitmap.equals("") && !bitmap.equals("null") && !bitmap.equals(null)){

									iconbitmapArray.add(bitmap);

								}
								else{
									iconbitmapArray.add(null);
								}

								// Null results are cached too, so a URL that failed is not tried
								// again in this load.
								hashMap.put(iconstring, bitmap);
							}
						}

						errorvalue=false;

					}


				} catch (IOException ex) {
					ex.printStackTrace();
					errorvalue=true;
				} 
				catch (Exception e) {
					e.printStackTrace();
					errorvalue=true;}

				return msg;
			}



			// Runs on the main thread, where map and dialog calls are allowed.
			@Override
			protected void onPostExecute(String msg) {
				initilizeMap();
			}
		}.execute(null, null, null);
	}


	/**
	 * Drawer rows from planets; getItemViewType returns the position and getViewTypeCount the row
	 * count, so no view is shared between rows, and getView inflates a fresh row on every call.
	 */
	public class MyNewAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return planets.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int pos, View child, ViewGroup parent) {
			LayoutInflater layoutInflater;
			child=null;

			if (child == null) {
				layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				child = layoutInflater.inflate(R.layout.rgtnotify, null);
				TextView txt_itemName = (TextView) child.findViewById(R.id.notifytext);



				String res11=planets[pos];




				// Section headers are shown bold and larger than the selectable rows.
				if(res11.equals("Period:")){ 

					txt_itemName.setTypeface(null, Typeface.BOLD); 
					txt_itemName.setTextSize(18);
				}	

				if(res11.equals("Towns:")){

					txt_itemName.setTypeface(null, Typeface.BOLD); 
					txt_itemName.setTextSize(18);
				}

				if(res11.equals("Tab:")){

					txt_itemName.setTypeface(null, Typeface.BOLD); 
					txt_itemName.setTextSize(18);
				}

				// The 7, 14, 21 and 28 Days rows and YTD are highlighted when no_of_days holds
				// their value.
				if (no_of_days.equals("6") && res11.equals("7 Days")) {
					txt_itemName.setBackgroundColor(Color.rgb(0, 191, 255));
					txt_itemName.setTextColor(Color.WHITE);
					child.setBackgroundColor(Color.rgb(0, 191, 255));

				}

				if (no_of_days.equals("13") && res11.equals("14 Days")) {
					txt_itemName.setBackgroundColor(Color.rgb(0, 191, 255));
					txt_itemName.setTextColor(Color.WHITE);
					child.setBackgroundColor(Color.rgb(0, 191, 255));
				}

				if (no_of_days.equals("20") && res11.equals("21 Days")) {
					txt_itemName.setBackgroundColor(Color.rgb(0, 191, 255));
					txt_itemName.setTextColor(Color.WHITE);
					child.setBackgroundColor(Color.rgb(0, 191, 255));
				}
				if (no_of_days.equals("27") && res11.equals("28 Days")) {
					txt_itemName.setBackgroundColor(Color.rgb(0, 191, 255));
					txt_itemName.setTextColor(Color.WHITE);
					child.setBackgroundColor(Color.rgb(0, 191, 255));
				}

				if (no_of_days.equals("ytd") && res11.equals("YTD")) {
					txt_itemName.setBackgroundColor(Color.rgb(0, 191, 255));
					txt_itemName.setTextColor(Color.WHITE);
					child.setBackgroundColor(Color.rgb(0, 191, 255));
				}


				txt_itemName.setText(planets[pos]);
			}





			return child;
		}

		@Override
		public int getViewTypeCount() {
			return planets.length;
		}

	}

	/**
	 * getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents,
	 * which puts the marker's multi-line title into one inflated view reused for every marker.
	 */
	class MyInfoWindowAdapter implements InfoWindowAdapter{

		private final View myContentsView;

		MyInfoWindowAdapter(){

			myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
		}

		@Override
		public View getInfoContents(Marker marker) {

			final TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));

			tvTitle.setText(marker.getTitle());

			return myContentsView;
		}

		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}

	}

	/**
	 * Holds a message string given at construction and returns it unchanged from getXValue.
	 */
	public class JavaScriptInterface { 

		String msgtext;
		JavaScriptInterface(String message){
			this.msgtext=message;}
		public String getXValue() {
			return msgtext ;
		}
	};





	/**
	 * Gives the content area a bottom margin equal to the footer's height so the footer does not
	 * cover it; the height is only known after layout, hence the listener.
	 */
	private void adjustTopLayout(){

		final LinearLayout tabfooLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout)findViewById(R.id.layout_content);

		ViewTreeObserver vto = tabfooLayout.getViewTreeObserver();
		if(vto.isAlive()){
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = tabfooLayout.getViewTreeObserver();
					// Removed at once so the margin is applied on the first layout pass only.
					obs.removeOnGlobalLayoutListener(this);
					int height = tabfooLayout.getHeight();

					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams(); 
					lp.setMargins(0,0,0,height);
					contentLayout.setLayoutParams(lp);

				}
			});
		}

	}

	/**
	 * Highlights the footer tab chosen by the map_source preference and wires the footer buttons.
	 */
	private void initializeTabClickEvents(){
		LinearLayout footerlayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		Button home = (Button)footerlayout.findViewById(R.id.btn_footer_home);

		String valMapSource = Commons.getValueFromPreference(getApplicationContext(), "map_source");

		// "home_page" highlights the Home tab; any other value, or none, highlights the
		// notification tab.
		if(valMapSource != null && valMapSource.equalsIgnoreCase("home_page")){

			home.setTextColor(getResources().getColor(R.color.color_selected_tab));
			home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

			Button not = (Button)footerlayout.findViewById(R.id.btn_footer_notification);
			not.setTextColor(getResources().getColor(R.color.color_black));
		} else {
			home.setTextColor(getResources().getColor(R.color.color_black));

			Button not = (Button)footerlayout.findViewById(R.id.btn_footer_notification);
			not.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}

		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens HomeActivity without the login extras, clearing activities above it, and
				// finishes this screen.
				Intent i1 = new Intent(getApplicationContext(), HomeActivity.class);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i1);
				finish();
			}
		});

		Button btnAlerts = (Button)footerlayout.findViewById(R.id.btn_footer_alert);
		btnAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnAlerts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alert, notification and shared alert screens open on top, leaving this screen in
				// place.
				Intent i = new Intent(getApplicationContext(), AlertList.class);
				startActivity(i);
			}
		});



		Button btnNot = (Button)footerlayout.findViewById(R.id.btn_footer_notification);
		btnNot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(i);
			}
		});

		Button btnSAlerts = (Button)footerlayout.findViewById(R.id.btn_footer_shared_alert);
		btnSAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnSAlerts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Records a screen view for analytics under the stored user name each time the screen comes to
	 * the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		String accessName=Commons.getValueFromPreference(IdSubMapdrilldownSC7Days.this.getApplicationContext(), "name");

		MyApplication.getInstance().trackScreenView("CrimeAnalysis: IDS-Sub(Map)",accessName);

	}
	
	/**
	 * Rows of the filter dialog from planets1; as in MyNewAdapter each row has its own view type
	 * and getView inflates a new row on every call.
	 */
	public class MyNewAdapter1 extends BaseAdapter {


		@Override
		public int getCount() {
			return planets1.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public int getItemViewType(int arg0) {
			return arg0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater;
			View v = convertView;  

			layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			v = layoutInflater.inflate(R.layout.listviewvalue, null);


			CheckedTextView txt_itemName = (CheckedTextView) v.findViewById(R.id.notifytext);

			String res11=planets1[pos];
			// Header rows are disabled, given a dark background and bold white text so they read
			// as section titles.
			if(res11.equals("Select Shift:"))
			{

				v.setEnabled(false); 
				v.setClickable(false);
				v.setOnClickListener(null);

				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){


					v.setSelected(false);

				}
				txt_itemName.setClickable(false);
				txt_itemName.setTextColor(Color.WHITE);
				txt_itemName.setTypeface(null,Typeface.BOLD);
				txt_itemName.setTextSize(18);
			}

			if(res11.equals("Select Category:"))
			{
				v.setEnabled(false); 
				v.setClickable(false);
				v.setOnClickListener(null);

				v.setBackgroundColor(Color.parseColor("#121212"));
				v.setSelected(false);
				if(v.isSelected()){


					v.setSelected(false);

				}
				txt_itemName.setClickable(false);
				txt_itemName.setTextColor(Color.WHITE);
				txt_itemName.setTypeface(null,Typeface.BOLD);
				txt_itemName.setTextSize(18);
			}
			
			txt_itemName.setText(planets1[pos]);


			return v;
		}

		@Override
		public int getViewTypeCount() {
			return planets1.length;
		}

	}
 
	
	/**
	 * Opens the multi-choice filter dialog; APPLY turns the checked rows into the filter suffix
	 * and reloads, Clear All reloads with no filter, and Cancel only closes it.
	 */
	public void filterMethod(){


		if(planets1!=null&&planets1.length>0)
		{
		

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = getLayoutInflater();
			View convertView = (View) inflater.inflate(R.layout.custom, null);
			builder.setView(convertView);
			builder.setTitle("Filter");
			final ListView lv = (ListView) convertView.findViewById(R.id.listView1);

				  
			
			lv.setAdapter(new MyNewAdapter1());
			// Multiple choice lets categories and shifts be checked together.
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			
			
			
			// Row 0 is left unchecked in both branches; it is the first header row.
			if(lv.isItemChecked(0)){
				
				lv.setItemChecked(0, false);
			}
			else{
				
				lv.setItemChecked(0, false);
			}
			Log.i("DemoUser", "selectedReceivers"+selectedReceivers);

			// Pre-checks every row whose text equals a saved choice, so the dialog opens with the
			// current selection.
			if(selectedReceivers!=null && !selectedReceivers.isEmpty())
			{
				Log.i("DemoUser", "categoryarray"+categoryarray);

				for(int i=0;i<selectedReceivers.size();i++)
				{
					for(int j=0;j<categoryarray.size();j++)
					{
						if(selectedReceivers.get(i).equals(categoryarray.get(j)))
						{

							lv.setItemChecked(j, true);
						}
					}
				}
			}


			builder.setPositiveButton("APPLY",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Without a connection nothing is applied and the offline dialog is
							// shown.
							boolean status = haveNetworkConnection();
							if(status)
							{ 
								SparseBooleanArray checked = lv.getCheckedItemPositions();
								ArrayList<String> selectedItems = new ArrayList<String>();
								// Header rows are ignored. A checked row is appended to
								// selectedReceivers unless it is already there, and an unchecked
								// row removes the matching entry.
								for (int i = 0; i < checked.size(); i++) {

									// keyAt gives a row position and valueAt its state; rows that
									// were checked and then unchecked appear with false.
									int position = checked.keyAt(i);

									String result=planets1[position]; 
									if(result.equalsIgnoreCase("Select Shift:") || result.equalsIgnoreCase("Select Category:"))
									{

									}

									else if (checked.valueAt(i)) {

										if(!selectedReceivers.contains(planets1[position]))
											selectedReceivers.add(planets1[position]);

									} else {
										selectedReceivers.remove(planets1[position]);
									}
								}

								if(selectedReceivers!=null && !selectedReceivers.isEmpty())
								{

									try{

										// Builds the suffix from the saved choices in order; the
										// break after the first matching row makes each choice
										// contribute once, so "Shift2" and "Theft" give
										// "&shift=2&filter=Theft".
										for(int i=0;i<selectedReceivers.size();i++)
										{
											for(int j=0;j<categoryarray.size();j++)
											{
												if(selectedReceivers.get(i).toString().equals(categoryarray.get(j)))
												{

													if(selectedReceivers.get(i).toString().equals("Shift1")){

														filtername = filtername+"&shift=1";
														break;
													} 

													else if(selectedReceivers.get(i).toString().equals("Shift2")){

														filtername = filtername+"&shift=2";
														break;

													} 

													else if(selectedReceivers.get(i).toString().equals("Shift3")){

														filtername = filtername+"&shift=3";
														break;
													}
													else if(selectedReceivers.get(i).toString().equals("Shift1") || selectedReceivers.get(i).toString().equals("Shift2") || selectedReceivers.get(i).toString().equals("Shift3")){

													}

													else{

														// URLEncoder uses form encoding, so a space becomes
														// "+": "Car Theft" is sent as "&filter=Car+Theft".
														filtername = filtername+"&filter="+URLEncoder.encode(selectedReceivers.get(i).toString(),"UTF-8");

														break;


													}

												}

											}
										}


										// When no saved choice matched a row, the previous filter
										// is kept rather than cleared.
										if(filtername == null || filtername.isEmpty()){
											filtername = filter;
											filter = "";
										}
									}
									catch (NullPointerException e)
									{

										dialog.dismiss();
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										dialog.dismiss();
										e.printStackTrace();
									}}
								else{

									filtername ="";
								}



								System.out.println("The shift name is"+filtername);

								// The new suffix is stored in the static filter and passed to the
								// next instance in the filter extra.
								filter=""+filtername;


								progress.setMessage("Please Wait Loading...");
								progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
								progress.setIndeterminate(true);
								progress.show();

								// The relaunch runs from a new thread and finishes this screen;
								// the drawer is closed and the buffer reset on the dialog's thread
								// meanwhile.
								Thread thread = new Thread()
								{
									@Override
									public void run() {

										Intent i=new Intent(IdSubMapdrilldownSC7Days.this, IdSubMapdrilldownSC7Days.class);
										i.putExtra("username", url_UserName);
										i.putExtra("password", url_PassWord);
										i.putExtra("mainurl", url_Pair);
										i.putExtra("token", tokenId);
										i.putExtra("days", no_of_days);
										i.putExtra("cities", town);
										i.putExtra("category", category);
										i.putExtra("subcategory",subCategory);
										i.putExtra("filter", filter);
										i.putExtra("selectedlist", selectedReceivers);
										startActivity(i);   
										progress.dismiss();

										finish();

									}   
								};
								thread.start();


								if(drawerLayout.isDrawerOpen(Gravity.LEFT))
								{
									drawerLayout.closeDrawer(Gravity.LEFT);
								} 

								filtername = "";

							}
							else 
							{ 

								callalert(); 

							}
						}
					}); 

			// Clears every choice and the filter, then reloads the same period and category
			// unfiltered.
			builder.setNeutralButton("Clear All",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					
					selectedReceivers.clear();
					
					filtername="";
					filter = "";
					
					dialog.dismiss();
				
					
					Intent i=new Intent(IdSubMapdrilldownSC7Days.this, IdSubMapdrilldownSC7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", no_of_days);
					i.putExtra("cities", town);
					i.putExtra("category", category);
					i.putExtra("subcategory",subCategory);
					i.putExtra("filter", filter);
					i.putExtra("selectedlist", selectedReceivers);
					startActivity(i);   
					progress.dismiss();

					finish();
					
				}
			});

			// Closes the dialog; rows checked without APPLY are not saved.
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							
						}
					});
			AlertDialog alert = builder.create();

			alert.show();

		}
	}


}
