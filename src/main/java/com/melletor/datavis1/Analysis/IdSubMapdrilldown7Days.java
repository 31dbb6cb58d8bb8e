/*
 * Loads incident records for one period and category from a remote service and plots them as
 * markers on a Google map. onCreate reads its settings from the launching intent into static
 * fields, then starts a delayed background load. That load fills parallel lists, the filter
 * entries and the error flag, and its completion hands off to initilizeMap on the main thread. The
 * drawer, the chart buttons and the filter dialog all work by starting a fresh copy of this
 * screen, or a sibling screen, with the updated extras and finishing this one. The filter dialog
 * can open only after a load has filled its entries.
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
import java.net.URLConnection;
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
 * Activity that is its own click listener for the chart-type buttons and its own item-click
 * listener for the drawer list, so onClick and onItemClick receive those events.
 */
public class IdSubMapdrilldown7Days extends Activity implements
		OnClickListener,OnItemClickListener{ 


	public static int number =0;
	/**
	 * Set by the background load to the filter entries (category and shift labels) as a
	 * CharSequence array, in the same order as categoryarray.
	 */
	protected CharSequence[] receivers;
	String user = null;
	String pass = null;
	/**
	 * The four credential and connection values are copied from the launching intent in onCreate
	 * and passed on with every screen this activity starts.
	 */
	public static String url_UserName=null;
	public static String url_PassWord=null;
	public static String url_Pair=null;
	public static String tokenId=null;
	/**
	 * Defaults to an empty string when the extra is absent, and is forwarded to the other screens.
	 * The data request only logs it.
	 */
	public static String subCategory;
	public static String crimeCategory;
	/**
	 * URL-encoded into the category parameter of the data request and forwarded to every relaunch.
	 */
	public static String category;
	/**
	 * Labels the user has checked in the filter dialog. They are restored from the "selectedlist"
	 * extra, so the checks survive the relaunch that applying a filter performs.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
	private ProgressDialog progress;
	public JSONArray dataArray;
	public JSONArray inDataArray;
	/**
	 * Raw JSON text of each element of the response's DATA array, in server order. Its size is the
	 * count of markers initilizeMap tries to place.
	 */
	ArrayList<String> dataArrayList = new ArrayList<String>();
	/**
	 * Parallel lists: index j of each list holds one field of the j-th DATA element. The parse
	 * loop adds to all of them together, so the lists stay aligned with dataArrayList.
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
	 * Holds the decoded icon for each entry, or null when the entry had no usable icon url or its
	 * download failed. A null here makes the marker use the default pin.
	 */
	ArrayList<Bitmap> iconbitmapArray = new ArrayList<Bitmap>();
	/**
	 * Scratch buffer for the query fragment built on APPLY in the filter dialog. It is reset to
	 * empty after each apply.
	 */
	public static String filtername="";
	/**
	 * Query-string fragment such as "&filter=X&shift=2", appended verbatim to the end of the data
	 * request URL. Null from the intent becomes "", so the word "null" never reaches the URL.
	 */
	public static String filter;
	private String idsFilter=null;
	/**
	 * Read from the intent and only written to the log here.
	 */
	public static String mapsdrilldownclicked; 
    public String appURL = null;
  public static String mapsclicked;
	public static String current_Year;
	public static String current_Year_startday;
	/**
	 * Today's date as yyyy-MM-dd, sent as the date parameter of the request.
	 */
	public static String date_Value;
	/**
	 * Period selector from the "days" extra: "6", "13", "20", "27" or "89" for the fixed periods,
	 * or "ytd". Fixed values go straight into the days parameter; "ytd" is replaced by
	 * no_of_dayss.
	 */
	public static String no_of_days;
	public static String town;
	public static String jsonString;
	public static String highlightedname;
	/**
	 * Set by the background load when the server answers with the not-authorized body or when
	 * parsing fails. initilizeMap reads it to choose between the re-login dialog and drawing
	 * markers.
	 */
	public static boolean errorvalue=false;
	/**
	 * Days from January 1 through today, counting both ends. It is the days parameter in "ytd"
	 * mode.
	 */
	public static String no_of_dayss;
	public static Date year_Start_Date;
	public static Date present_date;
	public static int url_number=0;
	ArrayAdapter<CharSequence> adapter;
	Button idmapbtn;
	Button idtablebtn;
	Button btn,upbtn,barbtn,mapbtn,tablebtn;
	TextView headingText,popmenu;
	ListView lv;
	public JSONArray catArray;
	// action bar varaibles:
	private GoogleMap googleMap;
	ImageButton navibtn;
	ImageButton homebtn;
	ImageButton filterbtn;
	// drawer Layout Variables:
	private ListView listView;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Drawer labels. onItemClick dispatches on these exact strings and MyNewAdapter styles rows by
	 * them, so renaming an entry means changing both places.
	 */
	private String[] planets = new String[] { "Home", "Period:", "7 Days",
			"14 Days", "21 Days", "28 Days", "90 Days", "YTD", "Tab:", "Part1",
			"Part2", "Quality Of Life", "Service Calls", "DDACTS", "Logout" };
	/**
	 * Filter dialog labels, copied from categoryarray in the same order so dialog positions map
	 * straight to labels. It stays null until a load has parsed a response, which keeps
	 * filterMethod from opening.
	 */
	private String[] planets1 ;
	ArrayList<String> xlist = null;

	Intent intent1,intent2;
	public JSONObject obj,inDataObj,actualytddata;
	/**
	 * Filter entries: a "Select Category:" header followed by the server's non-empty categories
	 * (only when any exist), then a "Select Shift:" header and Shift1 to Shift3.
	 */
	ArrayList<String> categoryarray = new ArrayList<String>();
	/**
	 * Sets up the screen in a fixed order. It reads the extras into the static fields, computes
	 * the year-to-date day count and obtains the map. It then shows a non-cancelable spinner and
	 * starts the load on a thread that first sleeps 5 seconds, and wires the drawer last.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idsubmap);
		Log.i("VMA", "Class name "+getClass().getSimpleName());//display the screen ON
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		filterbtn = (ImageButton) findViewById(R.id.filter);
		// Toggles the left drawer: closes it when open, opens it otherwise.
		navibtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		// Goes home only when a network is connected, carrying the credentials. CLEAR_TOP plus
		// finish() keeps this screen off the back stack; offline it shows the no-internet dialog
		// instead.
		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent i1 = new Intent(IdSubMapdrilldown7Days.this,HomeActivity.class);
					i1.putExtra("username", IdSubMapdrilldown7Days.url_UserName);
					i1.putExtra("password", IdSubMapdrilldown7Days.url_PassWord);
					i1.putExtra("mainurl", IdSubMapdrilldown7Days.url_Pair);
					i1.putExtra("token", IdSubMapdrilldown7Days.tokenId);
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
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		upbtn=(Button) findViewById(R.id.signup);
		try{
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
			// Any exception in this block is only printed. The remaining setup after the catch
			// (network check, drawer) still runs.
			Intent i = getIntent();
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId=i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");
			subCategory=i.getStringExtra("subcategory");
			// Missing string extras become empty strings, so the later equals calls and string
			// concatenation never see null.
			if (subCategory==null)
			{
				subCategory="";
			}
			crimeCategory=i.getStringExtra("crimecategory");
			if (crimeCategory==null) {
				crimeCategory="";
			}
			category=i.getStringExtra("category");
			if (category==null)
			{
				category="";
			}
			mapsclicked=i.getStringExtra("mapsclicked");
			if (mapsclicked==null)
			{
				mapsclicked="";
			}
			mapsdrilldownclicked=i.getStringExtra("mapsdrilldownclicked");
			if (mapsdrilldownclicked==null)
			{
				mapsdrilldownclicked="";
			}
			filter=i.getStringExtra("filter");
			if (filter==null)
			{
				filter="";
			}
		// Unchecked cast of the serializable extra. A missing extra gives an empty list, so the
		// filter dialog can add to it.
		selectedReceivers=(ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
			if (selectedReceivers==null) {
				selectedReceivers=new ArrayList<CharSequence>();
			}
			Log.i("Analyst", "Selected Receivers Oncreat"  +selectedReceivers);
			
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			current_Year=sdf.format(calendar.getTime());
			current_Year_startday=current_Year+"-01-01";
			date_Value = s.format(calendar.getTime());
			present_date=s.parse(date_Value);
			year_Start_Date=s.parse(current_Year_startday);
			// printDifference gives the whole days from January 1 to today, and the increment
			// makes the count include today. For example, on March 1 of a non-leap year 59 becomes
			// 60.
			no_of_dayss=printDifference(year_Start_Date,present_date);
			int daysvalue=Integer.parseInt(no_of_dayss);
			daysvalue++;
			no_of_dayss=daysvalue+"";
			headingText = (TextView) findViewById(R.id.category);
			barbtn = (Button) findViewById(R.id.barchart);
			barbtn.setOnClickListener(this);
			// getMap() can return null when the map cannot be created. In that case only a toast
			// is shown here.
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager().findFragmentById(
						R.id.map)).getMap();
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
							"Sorry! unable to create maps", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// Returns to the bar analysis for the current period and category, and finishes this
			// screen. Offline it shows the no-internet dialog instead.
			upbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if (haveNetworkConnection()) {
						Intent in = new Intent(IdSubMapdrilldown7Days.this, AnalysisBar7Days.class);
						in.putExtra("username", url_UserName);
						in.putExtra("password", url_PassWord);
						in.putExtra("mainurl", url_Pair);
						in.putExtra("token", tokenId);
						in.putExtra("days", no_of_days);
						in.putExtra("cities", town);
						in.putExtra("category", category);
						startActivity(in);
						progress.dismiss();
						finish();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
					}
					else{
						callalert();
					}
				}
			});
			// Non-cancelable spinner shown while the data loads. initilizeMap dismisses it at its
			// end, whatever the result.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();

			// The load begins 5 seconds after onCreate. registerInBackground then runs an
			// AsyncTask whose onPostExecute calls initilizeMap.
			Thread trd = new Thread() {
				public void run() {
					try {
						sleep(5000);   
					} catch (Exception e) {       
						e.printStackTrace();       }
					registerInBackground();                    }                }; 
					trd.start();

					// The filter dialog opens only once a load has filled categoryarray. Before
					// that, a click only prints the empty list.
					filterbtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(categoryarray!=null && !categoryarray.isEmpty()){ 
								filterMethod();
							}
							else{
								System.out.println("The full category list is"+categoryarray);
							}
						}
					});          

		}
		catch(Exception e){
			e.printStackTrace();                    
		}
		// Offline, this only shows an informational dialog. The delayed load started above still
		// runs.
		if (haveNetworkConnection()) {
		}
		else
		{
			AlertDialog alertDialog = new AlertDialog.Builder(IdSubMapdrilldown7Days.this).create(); 
			alertDialog.setTitle("No Internet");
			alertDialog.setMessage("Internet is not available. Please try again later.");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			});alertDialog.show();}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter<String> stringAdapter = new ArrayAdapter<String>(this,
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
			};
		};
		// MyNewAdapter builds the drawer rows and highlights the current period.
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

	}
	/**
	 * Scans every network the system reports. Returns true when any network whose type name is
	 * WIFI or MOBILE (case-insensitive) is connected; other types never count.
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
					haveConnectedMobile = true;}
		return haveConnectedWifi || haveConnectedMobile; }

	/**
	 * Toggles the drawer for the action-bar home item. It returns false for every item.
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
	 * Returns the whole days between two dates as a decimal string, truncating any partial day.
	 * Adding the difference in local zone offsets turns the UTC span into a local-calendar span,
	 * so a daylight-saving change does not drop a day. For example, Jan 1 to Apr 1 across a
	 * one-hour spring-forward is 90 days minus 1 hour of UTC time; adding 1 hour gives exactly 90.
	 */
	public static String printDifference(Date startDate, Date endDate){
		long different = endDate.getTime() - startDate.getTime();
		different += TimeZone.getDefault().getOffset(endDate.getTime()) - TimeZone.getDefault().getOffset(startDate.getTime());

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;
		return elapsedDays + "";}

	/**
	 * Info window that keeps the map's default frame, because getInfoWindow returns null, and
	 * fills it with the marker title in a custom layout. The title holds several newline-separated
	 * lines. One inflated view is reused for every marker.
	 */
	class MyInfoWindowAdapter implements InfoWindowAdapter{

		private final View myContentsView;

		MyInfoWindowAdapter(){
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
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		else { 
			Intent newIntent = new Intent(IdSubMapdrilldown7Days.this, AnalysisBar7Days.class);
			newIntent.putExtra("username", url_UserName);
			newIntent.putExtra("password", url_PassWord);
			newIntent.putExtra("mainurl", url_Pair);
			newIntent.putExtra("token", tokenId);
			newIntent.putExtra("days", no_of_days);
			newIntent.putExtra("cities", town);
			newIntent.putExtra("category", category);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			finish();
		}
		return;
	}

	/**
	 * Dispatches on the drawer label at the clicked position. Each period entry relaunches this
	 * screen with a days value one below the label (7 Days gives "6"), keeping category,
	 * subcategory, filter and the selected filters. Each tab entry instead opens a top-level map
	 * screen at 7 days with an empty filter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Logout removes the stored "loginTest" preference and opens the login screen.
		if (planets[position].equals("Logout")) {
			Commons.removeValueFromPreference(getApplicationContext(),
					"loginTest");
			Intent callLogin = new Intent(IdSubMapdrilldown7Days.this, LoginActivity.class);
			callLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(callLogin);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("Home")) {
			Intent homeActivity = new Intent(IdSubMapdrilldown7Days.this, HomeActivity.class);
			homeActivity.putExtra("username", url_UserName);
			homeActivity.putExtra("password", url_PassWord);
			homeActivity.putExtra("mainurl", url_Pair);
			homeActivity.putExtra("token", tokenId);
			homeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeActivity);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();

		} else if (planets[position].equals("7 Days")) {
			// Choosing the period already in effect only shows a toast, with no reload.
			if (no_of_days.equals("6")) {
				Toast.makeText(IdSubMapdrilldown7Days.this, "You are in 7 Days chart",Toast.LENGTH_SHORT).show();
			} else {
				Intent sevenday = new Intent(IdSubMapdrilldown7Days.this, IdSubMapdrilldown7Days.class);
				sevenday.putExtra("username", url_UserName);
				sevenday.putExtra("password", url_PassWord);
				sevenday.putExtra("mainurl", url_Pair);
				sevenday.putExtra("token", tokenId);
				sevenday.putExtra("days", "6");
				sevenday.putExtra("cities", town);
				sevenday.putExtra("category", category);
				sevenday.putExtra("subcategory", subCategory);
				sevenday.putExtra("filter", filter);
				sevenday.putExtra("selectedlist", selectedReceivers);
				startActivity(sevenday);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);}}} else if (planets[position].equals("14 Days")) {
						if (no_of_days.equals("13")) {
							Toast.makeText(IdSubMapdrilldown7Days.this, "You are in 14 Days chart",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent sevenday = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
							sevenday.putExtra("username", url_UserName);
							sevenday.putExtra("password", url_PassWord);
							sevenday.putExtra("mainurl", url_Pair);
							sevenday.putExtra("token", tokenId);
							sevenday.putExtra("days", "13");
							sevenday.putExtra("cities", town);
							sevenday.putExtra("category", category);
							sevenday.putExtra("subcategory", subCategory);
							sevenday.putExtra("filter", filter);
							sevenday.putExtra("selectedlist", selectedReceivers);
							startActivity(sevenday);
							progress.dismiss();
							finish();
							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}}} else if (planets[position].equals("21 Days")) {
								if (no_of_days.equals("20")) {
									Toast.makeText(IdSubMapdrilldown7Days.this, "You are in 21 Days chart",
											Toast.LENGTH_SHORT).show();
								} else {
									Intent sevenday = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
									sevenday.putExtra("username", url_UserName);
									sevenday.putExtra("password", url_PassWord);
									sevenday.putExtra("mainurl", url_Pair);
									sevenday.putExtra("token", tokenId);
									sevenday.putExtra("days", "20");
									sevenday.putExtra("cities", town);
									sevenday.putExtra("category", category);
									sevenday.putExtra("subcategory", subCategory);
									sevenday.putExtra("filter", filter);
									sevenday.putExtra("selectedlist", selectedReceivers);
									startActivity(sevenday);
									progress.dismiss();
									finish();
									if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
										drawerLayout.closeDrawer(Gravity.LEFT);
									}}} else if (planets[position].equals("28 Days")) {
										if (no_of_days.equals("27")) {
											Toast.makeText(IdSubMapdrilldown7Days.this, "You are in 28 Days chart",
													Toast.LENGTH_SHORT).show();
										} else {
											Intent sevenday = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
											sevenday.putExtra("username", url_UserName);
											sevenday.putExtra("password", url_PassWord);
											sevenday.putExtra("mainurl", url_Pair);
											sevenday.putExtra("token", tokenId);
											sevenday.putExtra("days", "27");
											sevenday.putExtra("cities", town);
											sevenday.putExtra("category", category);
											sevenday.putExtra("subcategory", subCategory);
											sevenday.putExtra("filter", filter);
											sevenday.putExtra("selectedlist", selectedReceivers);
											startActivity(sevenday);
											progress.dismiss();
											finish();
											if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
												drawerLayout.closeDrawer(Gravity.LEFT);
											}}} else if (planets[position].equals("90 Days")) {
												if (no_of_days.equals("89")) {
													Toast.makeText(IdSubMapdrilldown7Days.this, "You are in 90 Days chart",
															Toast.LENGTH_SHORT).show();
												} else {
													Intent sevenday = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
													sevenday.putExtra("username", url_UserName);
													sevenday.putExtra("password", url_PassWord);
													sevenday.putExtra("mainurl", url_Pair);
													sevenday.putExtra("token", tokenId);
													sevenday.putExtra("days", "89");
													sevenday.putExtra("cities", town);
													sevenday.putExtra("category", category);
													sevenday.putExtra("subcategory", subCategory);
													sevenday.putExtra("filter", filter);
													sevenday.putExtra("selectedlist", selectedReceivers);
													startActivity(sevenday);
													progress.dismiss();
													finish();
													if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
														drawerLayout.closeDrawer(Gravity.LEFT);
													}}} else if (planets[position].equals("YTD")) {
														Intent sevenday = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
														sevenday.putExtra("username", url_UserName);
														sevenday.putExtra("password", url_PassWord);
														sevenday.putExtra("mainurl", url_Pair);
														sevenday.putExtra("token", tokenId);
														sevenday.putExtra("days", "ytd");
														sevenday.putExtra("cities", town);
														sevenday.putExtra("category", category);
														sevenday.putExtra("subcategory", subCategory);
														sevenday.putExtra("filter", filter);
														sevenday.putExtra("selectedlist", selectedReceivers);
														startActivity(sevenday);
														finish();
														if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
															drawerLayout.closeDrawer(Gravity.LEFT);
														} }
		else if (planets[position].equals("Part1")) {
			Intent callPart = new Intent(IdSubMapdrilldown7Days.this, AnalysisMap7days.class);
			callPart.putExtra("username", url_UserName);
			callPart.putExtra("password", url_PassWord);
			callPart.putExtra("mainurl", url_Pair);
			callPart.putExtra("token", tokenId);
			callPart.putExtra("days", "6");
			callPart.putExtra("cities", town);
			callPart.putExtra("category", "Part1");
			callPart.putExtra("filter","");
			callPart.putExtra("selectedlist", selectedReceivers);
			startActivity(callPart);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Part2")) {
			Intent callPart = new Intent(IdSubMapdrilldown7Days.this,AnalysisMap7days.class);
			callPart.putExtra("username", url_UserName);
			callPart.putExtra("password", url_PassWord);
			callPart.putExtra("mainurl", url_Pair);
			callPart.putExtra("token", tokenId);
			callPart.putExtra("days", "6");
			callPart.putExtra("cities", town);
			callPart.putExtra("category", "Part2");
			callPart.putExtra("filter","");
			callPart.putExtra("selectedlist", selectedReceivers);
			startActivity(callPart);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Quality Of Life")) {
			Intent callPart = new Intent(IdSubMapdrilldown7Days.this, AnalysisMap7days.class);
			callPart.putExtra("username", url_UserName);
			callPart.putExtra("password", url_PassWord);
			callPart.putExtra("mainurl", url_Pair);
			callPart.putExtra("token", tokenId);
			callPart.putExtra("days", "6");
			callPart.putExtra("cities", town);
			callPart.putExtra("category", "QOL");
			callPart.putExtra("filter","");
			callPart.putExtra("selectedlist", selectedReceivers);
			startActivity(callPart);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Service Calls")) {
			Intent callPart = new Intent(IdSubMapdrilldown7Days.this,AnalysisMap7days.class);
			callPart.putExtra("username", url_UserName);
			callPart.putExtra("password", url_PassWord);
			callPart.putExtra("mainurl", url_Pair);
			callPart.putExtra("token", tokenId);
			callPart.putExtra("days", "6");
			callPart.putExtra("cities", town);
			callPart.putExtra("category", "SC");
			callPart.putExtra("filter","");
			callPart.putExtra("selectedlist", selectedReceivers);
			startActivity(callPart);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("DDACTS")) {
			Intent callPart = new Intent(IdSubMapdrilldown7Days.this,IdDdcatsMap7Days.class);
			callPart.putExtra("username", url_UserName);
			callPart.putExtra("password", url_PassWord);
			callPart.putExtra("mainurl", url_Pair);
			callPart.putExtra("token", tokenId);
			callPart.putExtra("days", "6");
			callPart.putExtra("cities", town);
			callPart.putExtra("category", "");
			callPart.putExtra("filter","");
			callPart.putExtra("selectedlist", selectedReceivers);
			startActivity(callPart);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
	}

	/**
	 * Drawer adapter over planets. Items and ids are simply the positions.
	 */
	public class MyNewAdapter extends BaseAdapter {

		public int getCount() {
			return planets.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// every row has its own view type so rows are never recycled
		public int getItemViewType(int position) {
			return position;
		} 

		public int getViewTypeCount() {
			return planets.length;
		}

		/**
		 * Header rows "Period:" and "Tab:" are bold at 18sp. The row whose label matches the
		 * current no_of_days value is painted blue with white text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is ignored and a fresh row is inflated on every call.
			v = inflater.inflate(R.layout.rgtnotify, null);
			TextView rgtnotify = (TextView) v.findViewById(R.id.notifytext);
			String temp = planets[position];
			if (temp.equals("Period:")) {
				rgtnotify.setTypeface(null, Typeface.BOLD);
				rgtnotify.setTextSize(18);
			}  if (temp.equals("Towns:")) {
				rgtnotify.setTypeface(null, Typeface.BOLD);
				rgtnotify.setTextSize(18);
			} if (temp.equals("Tab:")) {
				rgtnotify.setTypeface(null, Typeface.BOLD);
				rgtnotify.setTextSize(18);
			}  if (no_of_days.equals("6")&& temp.equals("7 Days")) {
				rgtnotify.setBackgroundColor(Color.rgb(0, 191, 255));
				rgtnotify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}  if (no_of_days.equals("13")&& temp.equals("14 Days")) {
				rgtnotify.setBackgroundColor(Color.rgb(0, 191, 255));
				rgtnotify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255)); }
			if (no_of_days.equals("20")&& temp.equals("21 Days")) {
				rgtnotify.setBackgroundColor(Color.rgb(0, 191, 255));
				rgtnotify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			} if (no_of_days.equals("27")&& temp.equals("28 Days")) {
				rgtnotify.setBackgroundColor(Color.rgb(0, 191, 255));
				rgtnotify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			} if (no_of_days.equals("ytd")&& temp.equals("YTD")) {
				rgtnotify.setBackgroundColor(Color.rgb(0, 191, 255));
				rgtnotify.setTextColor(Color.WHITE);
				v.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			rgtnotify.setText(planets[position]);
			return v;
		}
	}
	/**
	 * Chart-type buttons. Each starts the matching screen with the current period and category and
	 * finishes this one. idmapchart is the view already shown, so it does nothing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.barchart:
			Intent barintent = new Intent(IdSubMapdrilldown7Days.this,AnalysisSubBar7Days.class);
			barintent.putExtra("username", url_UserName);
			barintent.putExtra("password", url_PassWord);
			barintent.putExtra("mainurl", url_Pair);
			barintent.putExtra("token", tokenId);
			barintent.putExtra("days", no_of_days);
			barintent.putExtra("cities", town);
			barintent.putExtra("category", category);
			barintent.putExtra("subcategory", subCategory);
			startActivity(barintent);
			finish();
			break;
		case R.id.mapchart:
			// The map button goes up to the sub-level map with an empty filter and marks the
			// launch with "mapsclicked".
			Log.i("Analyst", "mapsdrilldownclicked-IDsubmaps"+mapsdrilldownclicked);
			Intent mapintent1 = new Intent(IdSubMapdrilldown7Days.this,AnalysisSubMap7days.class);
			mapintent1.putExtra("username", url_UserName);
			mapintent1.putExtra("password", url_PassWord);
			mapintent1.putExtra("mainurl", url_Pair);
			mapintent1.putExtra("token", tokenId);
			mapintent1.putExtra("days", no_of_days);
			mapintent1.putExtra("cities", town);
			mapintent1.putExtra("category", category);
			mapintent1.putExtra("subcategory", subCategory);
			mapintent1.putExtra("crimecategory", crimeCategory);
			mapintent1.putExtra("filter","");
			mapintent1.putExtra("mapsclicked", "mapsclicked");
			mapintent1.putExtra("selectedlist", selectedReceivers);
			startActivity(mapintent1); 
			finish();
			break;
		case R.id.tablechart:
			Intent tablintent = new Intent(IdSubMapdrilldown7Days.this,AnalysisSubTable7Days.class);
			tablintent.putExtra("username", url_UserName);
			tablintent.putExtra("password", url_PassWord);
			tablintent.putExtra("mainurl", url_Pair);
			tablintent.putExtra("token", tokenId);
			tablintent.putExtra("days", no_of_days);
			tablintent.putExtra("cities", town);
			tablintent.putExtra("category", category);
			tablintent.putExtra("subcategory", subCategory);
			startActivity(tablintent);
			progress.dismiss();
			finish();
			break;
		case R.id.idtablechart:
			// The ID table takes its username and token from the stored preferences rather than
			// from the static fields. It keeps the current filter and selected entries.
			Intent idtablintent = new Intent(IdSubMapdrilldown7Days.this,IdSubTableSC7Days.class);
			idtablintent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
			idtablintent.putExtra("password", url_PassWord);
			idtablintent.putExtra("mainurl", url_Pair);
			idtablintent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			idtablintent.putExtra("days", no_of_days);
			idtablintent.putExtra("cities", town);
			idtablintent.putExtra("category", category);
			idtablintent.putExtra("subcategory", subCategory);
			idtablintent.putExtra("crimecategory", crimeCategory);
			idtablintent.putExtra("filter", filter);
			idtablintent.putExtra("mapsclicked", "mapsclicked");
			idtablintent.putExtra("selectedlist", selectedReceivers);
			startActivity(idtablintent);
			progress.dismiss();
			finish();
			break;
		case R.id.idmapchart:
			break;
		}
	}


	@Override
	protected void onRestart() {
		super.onRestart();

	}

	/**
	 * Shows the no-internet dialog. OK shows the spinner and dismisses it after 10 seconds from a
	 * background thread; nothing is retried.
	 */
	public void callalert() {
		AlertDialog alertDialog = new AlertDialog.Builder(IdSubMapdrilldown7Days.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread trd = new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				trd.start();
			}
		});
		alertDialog.show();
	}

	/**
	 * Runs on the main thread after the load. When errorvalue is set, it shows a non-cancelable
	 * dialog whose OK clears the stored login and opens the login screen. Otherwise it adds one
	 * marker per entry and moves the camera to show them.
	 */
	private void initilizeMap()
	{
		try{
			if (errorvalue) {
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						IdSubMapdrilldown7Days.this);
				builder.setCancelable(false);

				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Commons.removeValueFromPreference(
										getApplicationContext(), "loginTest");
								Intent callLogin = new Intent(
										IdSubMapdrilldown7Days.this,
										LoginActivity.class);
								callLogin
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(callLogin);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout
									.closeDrawer(Gravity.LEFT);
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
				builder.create().show();
			}
			else
			{
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				List<Marker> markers = new ArrayList<Marker>();
				try{
					for (int j=0;j<dataArrayList.size();j++)
					{
						Bitmap bitmap1;
						bitmap1=iconbitmapArray.get(j);
						// A non-null bitmap becomes the marker icon. Entries without one fall back
						// to the default pin.
						if(bitmap1!= null && !bitmap1.equals("") && !bitmap1.equals("null") && !bitmap1.equals(null))
						{
							// The title joins count, id, date, address, category and description
							// with newlines, so MyInfoWindowAdapter shows them as separate lines.
							Marker now = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng((latitudeArray.get(j)),(longitudeArray.get(j))))
							.title("INCIDENT COUNT:"+(String.valueOf(incidentCount.get(j)))+"\nINCIDENT ID:"+
									(String)incidentId.get(j)+"\nINCIDENT DATE:"+(String)incidentDate.get(j)+
									"\nADDRESS:"+(String)addressArray.get(j)+"\nCATEGORY:"+(String)categoryArray.get(j)+
									"\nDESCRIPTION:"+ (String)decriptionArray.get(j)).icon(BitmapDescriptorFactory.fromBitmap(bitmap1)));
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							markers.add(now);
						}
						else
						{
							Marker now = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng((latitudeArray.get(j)),(longitudeArray.get(j))))
							.title("INCIDENT COUNT:"+(String.valueOf(incidentCount.get(j)))+"\nINCIDENTID:"
									+(String)incidentId.get(j)+"\nINCIDENT DATE:"+(String)incidentDate.get(j)+
									"\nADDRESS:"+(String)addressArray.get(j)+"\nCATEGORY:"+(String)categoryArray.get(j)+
									"\nDESCRIPTION:"+ (String)decriptionArray.get(j)));
							googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
							markers.add(now);
						}
					}
				}			
				catch(Exception  e){
					// An exception here stops adding further markers, but the camera still moves
					// to fit the markers already added.
					e.printStackTrace();
				}
				// The bounds span every placed marker. With no markers, build() throws
				// IllegalStateException and the outer catch absorbs it, so the camera stays put
				// and only the spinner is dismissed.
				for (Marker m : markers) {
					builder.include(m.getPosition()); 
				}  LatLngBounds bounds = builder.build();
				//Change the padding as per needed
				if (dataArrayList.size()==1) {
					// A single entry gets a fixed zoom of 15 centred on its point, because bounds
					// around one point have no extent.
					CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng((latitudeArray.get(0)),(longitudeArray.get(0))), 15.0f);
					googleMap.animateCamera(cu);
				}else{
					// The width and height variant (300 by 300 with 100 px padding) does not
					// depend on the map view having been laid out yet.
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100);
					googleMap.animateCamera(cu);
				}  }  }catch (Exception e) {
					e.printStackTrace();
				}
		// Dismissed on every path, including the error dialog path.
		progress.dismiss();
	}

	/**
	 * On an AsyncTask worker, requests the incident list and fills categoryarray, receivers,
	 * planets1 and the parallel lists, downloading each distinct icon url once. onPostExecute then
	 * hands control to initilizeMap on the main thread.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				
				Log.i("Analyst", "subCategory"+subCategory);
				try {
					// In "ytd" mode the year-to-date count replaces the literal "ytd" in the days
					// parameter; on March 1 of a non-leap year it sends days=60.
					if (no_of_days.equals("ytd")) {
						
					jsonString = Commons.callURL("https://platform.analytics.example:8443/dataapi/v1/crimeanalysis/mapsIDS?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"),"UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")+"&date="+IdSubMapdrilldown7Days.date_Value+"&days="+no_of_dayss+"&category="+URLEncoder.encode(category,"UTF-8")+filter);
					} else {
						
						// The username and category are URL-encoded, while filter is appended as
						// is, because filterMethod already encoded its values.
						String url="https://platform.analytics.example:8443/dataapi/v1/crimeanalysis/mapsIDS?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"),"UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")+"&date="+IdSubMapdrilldown7Days.date_Value+"&days="+no_of_days+"&category="+URLEncoder.encode(category,"UTF-8")+filter;
						jsonString = Commons.callURL(url);
						// only the endpoint is logged so the token stays out of the log
						System.out.println("run value is:"+url.substring(0, url.indexOf('?')));
					}
					
				// The not-authorized reply is matched as an exact string. Any other body is parsed
				// as JSON, and a parse failure ends in the catch that sets errorvalue.
				if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
					System.out.println("The json is here");
					errorvalue=true;
				}
				else{
			
					System.out.println("The json string is"+jsonString);
					JSONObject obj = new JSONObject(jsonString);
					JSONArray dataArray = obj.getJSONArray("DATA");
					int alength = dataArray.length();
					// CATEGORIES is optional. If it is missing, the exception is swallowed and
					// only the shift entries follow.
					try{
					catArray=obj.getJSONArray("CATEGORIES");
					Log.i("Analyst", "catArray-idsubmap"+catArray);
					int catlen= catArray.length();
					if(catlen>0){
						categoryarray.add("Select Category:");
					for (int k = 0; k < catlen; k++) {
						// Empty category strings are skipped, so the dialog never shows a blank
						// row.
						if(!catArray.get(k).toString().equals("")){
							categoryarray.add(catArray.get(k).toString());
						}
					}}
					}
					catch(Exception e){
					}
					// The shift header and its three entries are appended on every successful
					// response, even when no categories came back.
					categoryarray.add("Select Shift:");
					categoryarray.add("Shift1");
					categoryarray.add("Shift2");
					categoryarray.add("Shift3");
					for (int i = 0; i < alength; i++) {
						dataArrayList.add(dataArray.get(i).toString());
						
					}
					Log.i("Analyst", "dataArrayList"+dataArrayList);
					receivers = new CharSequence[categoryarray.size()];
					receivers = categoryarray.toArray(receivers);
					// Copied in the same order as categoryarray, so dialog positions and
					// categoryarray indexes refer to the same label.
					planets1 = new String[categoryarray.size()];
					for(int s=0;s<categoryarray.size();s++){
						planets1[s]=categoryarray.get(s).toString();
					}
					Log.i("Analyst", "categoryarray-register"+categoryarray);
					// The icon cache is local to this load, so each relaunch downloads its icons
					// again.
					HashMap<String,Bitmap> hashmap=new HashMap<String,Bitmap>();
					iconbitmapArray.clear();
					hashmap.clear();
					for (int i = 0; i < dataArrayList.size(); i++) {
						// Each DATA element must have LATITUDE, LONGITUDE, INCIDENTCOUNT,
						// INCIDENTID, INCIDENTDATE, ADDRESS, CATEGORY, DESCRIPTION and ICON. A
						// missing key throws, which ends the loop and sets errorvalue.
						obj = new JSONObject(dataArrayList.get(i));
						Double lat1 = Double.parseDouble(obj.getString("LATITUDE"));
						Double lon2 = Double.parseDouble(obj.getString("LONGITUDE"));
						int incident_count=obj.getInt("INCIDENTCOUNT");
						String incidentid=obj.getString("INCIDENTID");
						String incidentdate=obj.getString("INCIDENTDATE");
						String address=obj.getString("ADDRESS");
						String category=obj.getString("CATEGORY");
						String description=obj.getString("DESCRIPTION");
						String imageurl=obj.getString("ICON");
						String newurl="";
						// org.json reads a JSON null as the string "null", so such a value is
						// treated like an empty url. Spaces are escaped as %20 before the url is
						// opened.
						if(imageurl!=null && !imageurl.equals("") && !imageurl.equals("null") && !imageurl.equals(null)){
							newurl=imageurl.replace(" ", "%20");
						}
						latitudeArray.add(lat1);
						longitudeArray.add(lon2);
						incidentCount.add(incident_count);
						incidentId.add(incidentid);
						incidentDate.add(incidentdate);
						addressArray.add(address);
						categoryArray.add(category);
						decriptionArray.add(description);
						iconArray.add(newurl);
						// icons are cached per url so each one is downloaded only once
						if(hashmap.containsKey(newurl))
						{
							Bitmap images=hashmap.get(newurl);
							if(images!=null && !images.equals("") && !images.equals("null") && !images.equals(null)){
								iconbitmapArray.add(images);
							}
							else
							{
								iconbitmapArray.add(null);
							}
						}
						else{
							// Any failure to open or decode the icon leaves bitmap null, so that
							// entry gets the default pin.
							Bitmap bitmap=null;
							if(newurl!=null && !newurl.equals("") && !newurl.equals("null") && !newurl.equals(null)){
								try {
									URL urlConnection = new URL(newurl);
									URLConnection connection = urlConnection.openConnection();
									InputStream input;
									input = connection.getInputStream();
									bitmap = BitmapFactory.decodeStream(input);
								} catch (Exception e) {
									e.printStackTrace();
									bitmap=null;
								}
							}
							if(bitmap!=null && !bitmap.equals("") && !bitmap.equals("null") && !bitmap.equals(null)){
								iconbitmapArray.add(bitmap);
							}
							else
							{
								iconbitmapArray.add(null);
							}
							// A null result is cached too, so a failing url is tried only once per
							// load.
							hashmap.put(newurl,bitmap);
						}
					}
					// Cleared only after a successful parse. A failed request sets it in the
					// catch below.
					errorvalue=false;
				}
				} catch (IOException e) {
					// Network and parse failures are both reported to initilizeMap through
					// errorvalue.
					e.printStackTrace();
					errorvalue=true;
				} catch (Exception e) {
					e.printStackTrace();
					errorvalue=true;
				}
				return "";
			}
			@Override
			protected void onPostExecute(String msg) {
				initilizeMap();
			}
		}.execute(null, null, null);
	}

	/**
	 * Builds a multi-choice dialog over planets1 and pre-checks the labels already in
	 * selectedReceivers. APPLY turns the checked labels into a query fragment and relaunches this
	 * screen with it. Nothing happens until a load has filled planets1.
	 */
	public void filterMethod(){
		if(planets1!= null && planets1.length>0){
			AlertDialog.Builder builder = new AlertDialog.Builder(IdSubMapdrilldown7Days.this);
			View dia = getLayoutInflater().inflate(R.layout.custom,null);
			builder.setView(dia);
			builder.setTitle("Filter");
			final ListView lv = (ListView) dia.findViewById(R.id.listView1);
			lv.setAdapter(new MyNewAdapter1());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			
			if (lv.isItemChecked(0)) { lv.setItemChecked(0, false); }else{
				lv.setItemChecked(0, false);
				}
			Log.i("Analyst", "selectedReceivers"+selectedReceivers);
			// Pre-checking matches labels by equality. A selected label missing from the current
			// categoryarray stays in selectedReceivers but shows no check.
			if(selectedReceivers!=null && !selectedReceivers.isEmpty()){
				Log.i("Analyst", "categoryarray"+categoryarray);
				for(int i=0;i<selectedReceivers.size();i++){
					for(int j=0;j<categoryarray.size();j++){
						if(selectedReceivers.get(i).equals(categoryarray.get(j))){
							lv.setItemChecked(j, true);     				}
					}
				}
			}
			builder.setPositiveButton("APPLY",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (haveNetworkConnection()) {
					// The returned positions include rows later unchecked, with a false value. So
					// this loop both adds newly checked labels and removes unchecked ones.
					SparseBooleanArray checked = lv.getCheckedItemPositions();
					ArrayList<String> selectedItems = new ArrayList<String>();
					for (int i = 0; i < checked.size(); i++) {
						int position = checked.keyAt(i);
						String mystring=planets1[position-0];
						// The two header rows are never added to or removed from the selection.
						if(!mystring.equalsIgnoreCase("Select Shift:") && !mystring.equalsIgnoreCase("Select Category:")){
						if (checked.valueAt(i)) {
							// An entry already present is not added a second time.
							if (!selectedReceivers.contains(planets1[position-0]))
								selectedReceivers.add(planets1[position-0]);
						} else {
							selectedReceivers.remove(planets1[position-0]);
						}
						}
					}
					if(selectedReceivers!=null && !selectedReceivers.isEmpty()){
						try{
						// Each selected label found in categoryarray adds one part: Shift1 to
						// Shift3 add "&shift=N", and any other label adds "&filter=" plus its
						// URL-encoded text. For example, [Burglary, Shift2] gives
						// "&filter=Burglary&shift=2"; a label not in categoryarray adds nothing.
						for (int count=0;count<selectedReceivers.size();count++){
							for (int outerloop=0;outerloop<categoryarray.size();outerloop++){
								if(selectedReceivers.get(count).toString().equals(categoryarray.get(outerloop))){
									
									if(selectedReceivers.get(count).toString().equals("Shift1")){
										filtername=filtername+"&shift=1";
										break;
									}
									else if(selectedReceivers.get(count).toString().equals("Shift2")){
										filtername=filtername+"&shift=2";
										break;
									}
									else if(selectedReceivers.get(count).toString().equals("Shift3")){
										filtername=filtername+"&shift=3";
										break;
									}
									else if(selectedReceivers.get(count).toString().equals("Shift1") || selectedReceivers.get(count).toString().equals("Shift2") || selectedReceivers.get(count).toString().equals("Shift3"))
									{
									}
									else{
										filtername=filtername+"&filter="+URLEncoder.encode(selectedReceivers.get(count).toString(),"UTF-8");
										break;
									}
								}
							}
						}
						// When nothing was appended, the previous filter is moved into filtername,
						// so the relaunch keeps the old filter.
						if(filtername==null || filtername.isEmpty()){
							filtername=filter;
							filter="";
						}
						}
						catch(NullPointerException e){
							dialog.dismiss();
							 e.printStackTrace();
							
						} catch (UnsupportedEncodingException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}
					else{
						// An empty selection clears the filter entirely.
						filtername="";
					}
					System.out.println("The shift name is"+filtername); 
					String temp="";
					temp=filtername;
					filter=temp+"";
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					// The relaunch runs on a separate thread, and the new screen reads filter and
					// selectedReceivers from the intent.
					Thread trd = new Thread() {
						public void run() {

							Intent filterintent = new Intent(IdSubMapdrilldown7Days.this,
									IdSubMapdrilldown7Days.class);
							filterintent.putExtra("username", url_UserName);
							filterintent.putExtra("password", url_PassWord);
							filterintent.putExtra("mainurl", url_Pair);
							filterintent.putExtra("token", tokenId);
							filterintent.putExtra("days", no_of_days);
							filterintent.putExtra("cities", town);
							filterintent.putExtra("category", category);
							filterintent.putExtra("subcategory",subCategory);
							filterintent.putExtra("filter",filter);
							filterintent.putExtra("selectedlist", selectedReceivers);
							startActivity(filterintent);
							progress.dismiss();
							finish();
						}};
						trd.start();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						// Cleared so the next apply starts from an empty fragment.
						filtername = "";
					}else{
						callalert();
					}
				}
			});
			// Clear All empties the selection and filter, then relaunches this screen with
			// neither.
			builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectedReceivers.clear();
					filtername="";
					filter="";
					dialog.dismiss();
					Intent filterintent = new Intent(IdSubMapdrilldown7Days.this,IdSubMapdrilldown7Days.class);
					filterintent.putExtra("username", url_UserName);
					filterintent.putExtra("password", url_PassWord);
					filterintent.putExtra("mainurl", url_Pair);
					filterintent.putExtra("token", tokenId);
					filterintent.putExtra("days", no_of_days);
					filterintent.putExtra("cities", town);
					filterintent.putExtra("category", category);
					filterintent.putExtra("subcategory",subCategory);
					filterintent.putExtra("filter",filter);
					filterintent.putExtra("selectedlist", selectedReceivers);
					startActivity(filterintent);
					progress.dismiss();
					finish();
				}
			});builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}});
			builder.create().show();
		}}

	/**
	 * Rows for the filter dialog over planets1. The two header rows are disabled and drawn bold
	 * and white on a dark background.
	 */
	public class MyNewAdapter1 extends BaseAdapter {
		public int getCount() {
			return planets1.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// every row has its own view type so rows are never recycled
		public int getItemViewType(int position) {
			return position;
		}
		public int getViewTypeCount() {
			return planets1.length;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, so the styling applied to header rows cannot
			// carry over to other rows.
			v = inflater.inflate(R.layout.listviewvalue, null);
			CheckedTextView rgtnotify = (CheckedTextView) v.findViewById(R.id.notifytext);
			String temp1 = planets1[position];
			if (temp1.equals("Select Shift:")) {
				  v.setEnabled(false);            
				  v.setClickable(false);
				  v.setOnClickListener(null);
				  v.setBackgroundColor(Color.parseColor("#121212"));
				  v.setSelected(false);
				  if(v.isSelected()){
						v.setSelected(false);
					}
				rgtnotify.setClickable(false);
				rgtnotify.setTextColor(Color.WHITE);
				rgtnotify.setTypeface(null, Typeface.BOLD);
				rgtnotify.setTextSize(18);
			}
			if (temp1.equals("Select Category:")) {
				  v.setEnabled(false);            
				  v.setClickable(false);
				  v.setOnClickListener(null);
				  v.setBackgroundColor(Color.parseColor("#121212"));
				  v.setSelected(false);
				  if(v.isSelected()){
						v.setSelected(false);
					}
				rgtnotify.setClickable(false);
				rgtnotify.setTextColor(Color.WHITE);
				rgtnotify.setTypeface(null, Typeface.BOLD);
				rgtnotify.setTextSize(18);
			}
			rgtnotify.setText(planets1[position]);
			return v;
		}
	}
	/**
	 * Styles and wires the footer tabs. Home is highlighted when the "map_source" preference is
	 * "home_page"; otherwise Notification is. Home finishes this screen, while Alert, Notification
	 * and Shared Alert open on top of it.
	 */
	private void initializeTabClickEvents() {
		// Bind for Tab Button Events.
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button btnTabFooterHome = (Button) tabLayout
				.findViewById(R.id.btn_footer_home);
		Button btnTabFooterNotification = (Button) tabLayout
				.findViewById(R.id.btn_footer_notification);
		String strMapSource = Commons.getValueFromPreference(
				getApplicationContext(), "map_source");
		if (strMapSource != null
				&& strMapSource.equalsIgnoreCase("home_page")) {
			btnTabFooterHome.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
			btnTabFooterHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getApplicationContext().getResources().getDrawable(
							R.drawable.tab_home_new), null, null);
			btnTabFooterNotification.setTextColor(getResources().getColor(
					R.color.color_black));
		} else {
			btnTabFooterHome.setTextColor(getResources().getColor(
					R.color.color_black));
			btnTabFooterNotification.setTextColor(getResources().getColor(
					R.color.color_selected_tab));
		}
		btnTabFooterHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentHome = new Intent(getApplicationContext(),
						HomeActivity.class);
				intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				finish();
			}
		});
		Button btnTabFooterAlert = (Button) tabLayout
				.findViewById(R.id.btn_footer_alert);
		btnTabFooterAlert.setTextColor(getResources().getColor(
				R.color.color_black));
		btnTabFooterAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAnalytics = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(intentAnalytics);
			}
		});
		btnTabFooterNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentNotification = new Intent(getApplicationContext(),
						DailyNotificationList.class);
				startActivity(intentNotification);
			}
		});
		Button btnTabFooterSharedAlert = (Button) tabLayout
				.findViewById(R.id.btn_footer_shared_alert);
		btnTabFooterSharedAlert.setTextColor(getResources().getColor(
				R.color.color_black));
		btnTabFooterSharedAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentSharedAlert = new Intent(getApplicationContext(),
						SharedAlertList.class);
				startActivity(intentSharedAlert);
			}
		});
	}

	/**
	 * After the footer is first laid out, sets the content's bottom margin to the footer's height
	 * so the footer does not cover the content. The listener removes itself, so this runs once.
	 * The cast requires the content's parent to be a FrameLayout.
	 */
	private void adjustTopLayout() {
		final LinearLayout tabLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout linearLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = tabLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = tabLayout.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this);
					int height = tabLayout.getHeight();
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayoutContent
							.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, height);
					linearLayoutContent.setLayoutParams(layoutParams);
				}
			});
		}
	}
	/**
	 * Holds one string given at construction and returns it from getXValue.
	 */
	public class JavaScriptInterface{

		String msgtext;
		JavaScriptInterface(String text ){this.msgtext=text;}
		@SuppressWarnings("unused")
		public String getXValue() {
			return this.msgtext;
		}
	}
	/**
	 * Reports a screen view under the stored user name each time the screen resumes, including
	 * after returning from screens opened on top of it.
	 */
	@Override
	protected void onResume () {
		super.onResume();
		String userNameForGoogleAnalytics = Commons.getValueFromPreference(
				getApplicationContext(), "name");
		
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: IDS-Sub(Map)",userNameForGoogleAnalytics);

	}
}
