/*
 * Shows incident locations from a remote service as markers on a Google map, with a navigation
 * drawer for changing the period or category and a dialog for filtering by category and shift.
 * onCreate copies the intent extras into static fields, computes the year-to-date day count and
 * shows a spinner. A plain thread then waits five seconds and calls registerInBackground, whose
 * AsyncTask downloads the JSON, fills the parallel incident lists and the filter choices, and
 * hands over to initilizeMap, which draws the markers or an error dialog. Changing the period,
 * category or filter starts a new instance of this activity with new extras and finishes the
 * current one, so every reload goes through that same path. The static fields are shared by all
 * instances and carry the period, filter and login values across those restarts.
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the chart tab buttons and as the item click listener for the
 * drawer list, so the single onClick and onItemClick here each serve several views.
 */
public class IdDdcatsMap7Days extends Activity implements OnClickListener,
		OnItemClickListener {

	ImageButton navibtn = null;
	ImageButton homebtn = null;
	Button mapbtn = null;
	Button btn = null;

	private DrawerLayout drawerLayout;
	private ListView listView;

	private ActionBarDrawerToggle drawerListener;
	private GoogleMap googleMap;
	/**
	 * Drawer labels, drawn by MyNewAdapter; onItemClick chooses its action by comparing the tapped
	 * label's text, so renaming an entry here also changes which handler it reaches.
	 */
	private String[] planets;
	/**
	 * Rows of the filter dialog, copied from categoryarray at the end of a successful load; until
	 * then it is null, and MyNewAdapter1 reads its length.
	 */
	private String[] planets1;

	// JSON Buffer Data
	public static String jsonString = null;
	/**
	 * Period code from the days extra, one of "6", "13", "20", "27", "89" or "ytd"; the drawer
	 * sends one less than the day count on the label, and for "ytd" the request uses no_of_dayss
	 * instead.
	 */
	public static String no_of_days = null;
	/**
	 * Query suffix added to the request, such as "&filter=..." or "&shift=1"; when it is empty the
	 * load replaces it with "&filter=clear" before sending.
	 */
	public static String filter = null;
	public static String category = null;
	public static String town = null;
	/**
	 * Number of days from 1 January through today, counting both ends, kept as text for the days
	 * parameter of the year-to-date request.
	 */
	public static String no_of_dayss = null;
	/**
	 * Start of the current year as yyyy-MM-dd; it is parsed into year_Start_Date and, with
	 * present_date, feeds printDifference.
	 */
	public static String current_Year_startday = null;
	public static Date present_date = null;
	public static Date year_Start_Date = null;
	public static String tokenId = null;
	ImageButton filterbtn = null;
	Intent intent1 = null;
	Intent intent2 = null;
	public static String highlightedname = null;
	/**
	 * Assembled by the filter dialog's APPLY handler from the ticked entries, then copied into
	 * filter; it is static, so it is reset to empty after each apply or clear.
	 */
	public static String filtername = "";
	TextView headingText = null;
	ListView lv = null;

	public JSONObject inDataObj = null;
	public JSONArray inDataArray = null;
	public JSONArray dataArray = null;
	public JSONObject obj = null;
	/**
	 * Holds the CATEGORIES array of the last response, read while building categoryarray.
	 */
	public JSONArray catArray = null;
	public JSONObject actualytddata = null;
	TextView popmenu = null;

	
	String user=null;
	String pass=null;
	public String appURL=null;
	/**
	 * Set in onCreate from the username, password and mainurl extras and passed on unchanged to
	 * the screens this one starts.
	 */
	public static String url_UserName = null;
	public static String url_PassWord = null;
	public static String url_MainUrl = null;
	public static String url_Pair = null;	
	Button idmapbtn = null;
	Button idtablebtn = null;
	
	// splash
		private ProgressDialog progress;

	// New API URL values
		public static String current_Year=null;
		/**
		 * Today's date as yyyy-MM-dd, sent as the date parameter of the request.
		 */
		public static String date_Value=null;
		public static int url_number = 0;
		public static int number =0;
		/**
		 * Set by the background load and read by initilizeMap: true shows the login-expired dialog
		 * instead of markers. It is static, so a value left by an earlier load stays until the
		 * next load ends.
		 */
		public static boolean errorvalue=false;


		//New Charts
		
		public HorizontalBarChart mChart1;

	//Bar chart Variables
	Button barbtn=null;
	TextView barvalue=null;
	
	//Table chart
	Button tablebtn=null;
	TextView tablevalue=null;
	
	//MapVariables
			TextView mapvalue=null;
		
			
			ArrayList<String> xlist = null;
	

			/**
			 * Array copy of categoryarray, refreshed after each load.
			 */
			protected CharSequence[] receivers;
		  /**
		   * Entries ticked in the filter dialog; they travel between instances as the selectedlist
		   * extra so the ticks survive a reload.
		   */
		  protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

		  /**
		   * These lists run in parallel, one entry per element of the DATA array: index i of each
		   * list belongs to the same incident, and initilizeMap reads all of them at the same
		   * index.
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
		  ArrayList<String> iconArray=new ArrayList<String>();
		  /**
		   * Can hold null where the icon URL was empty or its download failed; those incidents get
		   * the default marker.
		   */
		  ArrayList<Bitmap> iconbitmapArray=new ArrayList<Bitmap>();
		  /**
		   * Filter choices: a "Select Category:" header followed by the non-empty CATEGORIES
		   * values, then a "Select Shift:" header and Shift1 to Shift3. Each load appends to it.
		   */
		  ArrayList<String> categoryarray=new ArrayList<String>();


	/**
	 * Wires the views, reads the extras, works out the year-to-date day count, then shows the
	 * spinner and starts the delayed load. The network check at the end only shows a notice and
	 * does not stop the load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idmaps);
		Log.i("VMA", "Class name " + this.getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Only registers a one-shot layout listener, because the footer has no measured height yet
		// at this point.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		filterbtn = (ImageButton) findViewById(R.id.filter);
					
		navibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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
				// Without a connection the home screen is not opened; callalert shows the
				// no-internet dialog instead.
				if(haveNetworkConnection())
				{
					Intent homeintent = new Intent(IdDdcatsMap7Days.this,
							HomeActivity.class);
					homeintent.putExtra("username", url_UserName);
					homeintent.putExtra("password", url_PassWord);
					homeintent.putExtra("mainurl", url_Pair);
					homeintent.putExtra("token", tokenId);
					// CLEAR_TOP brings an existing HomeActivity forward and closes the screens
					// above it; finish then removes this one as well.
					homeintent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeintent);
					finish();
				}
				else
				{
					callalert();
				}
			}
		});
		
		progress = new ProgressDialog(this);


		// Enabling strict mode
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);


		// Order matters to the drawer adapters, which style by label text; "Period:" and "Tab:"
		// are headings that match no branch in onItemClick, so tapping them does nothing.
		planets = new String[] { "Home", "Period:", "7 Days",
				"14 Days", "21 Days", "28 Days", "90 Days",
				"YTD", "Tab:", "Part1","Part2", "Quality Of Life", "Service Calls",
				"DDACTS","Logout" };
		
		new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,
				planets) {
		
			@Override
			  public View getView(int position, View convertView, ViewGroup parent) {
			      View view = super.getView(position, convertView, parent);
			      TextView textView=(TextView) view.findViewById(android.R.id.text1);
			     
					if(position==1)
					{
						textView.setClickable(false);
						textView.setTextColor(Color.GRAY);
						textView.setTypeface(null, Typeface.BOLD);
						textView.setTextSize(18);
						
					}
					if(position==7)
					{
						textView.setClickable(false);
						textView.setTextColor(Color.GRAY);
						textView.setTextSize(18);
						textView.setTypeface(null, Typeface.BOLD);
					}
					
					if(position==2){
						
						textView.setBackgroundColor(Color.rgb(0, 191, 255));
						textView.setTextColor(Color.WHITE);
						textView.setTextSize(14);
					}
					  return view;
			  }
			};
		   
			// MyNewAdapter draws the rows, making the headings bold and highlighting the entry for
			// the current period.
			this.listView.setAdapter(new MyNewAdapter());

		drawerLayout.setDrawerListener(drawerListener);

		// Drawer taps reach onItemClick, which acts on the label text at the tapped position.
		listView.setOnItemClickListener(this);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				if (item == null)
					return false;
				if (item.getItemId() == android.R.id.home) {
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
			idtablebtn=(Button) findViewById(R.id.idtablechart);
			idmapbtn=(Button) findViewById(R.id.idmapchart);
		
			barvalue = (TextView) findViewById(R.id.bartext);
			tablevalue = (TextView) findViewById(R.id.tabletext);
			mapvalue = (TextView) findViewById(R.id.maptext);
			
			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			
			// Hides the bar, map and table buttons and their captions; only idtablebtn and
			// idmapbtn are left to switch between table and map.
			barbtn.setVisibility(View.INVISIBLE);
			mapbtn.setVisibility(View.INVISIBLE);
			tablebtn.setVisibility(View.INVISIBLE);
			barvalue.setVisibility(View.INVISIBLE);
			tablevalue.setVisibility(View.INVISIBLE);
			mapvalue.setVisibility(View.INVISIBLE);

		
			// The login values, period, towns and category arrive as extras from the screen that
			// started this one or from an earlier instance of it.
			Intent i = getIntent();
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");
			category = i.getStringExtra("category");
			// Category and filter default to empty strings, so the later isEmpty checks and the
			// URL building never see null here.
			if (category == null) {
				category = "";
			}
			filter = i.getStringExtra("filter");
			if (filter == null) {
				filter = "";
			}
			// The list arrives as a Serializable extra; a missing one is replaced by an empty list
			// so the filter dialog can call contains, add and remove on it.
			selectedReceivers = (ArrayList<CharSequence>) getIntent()
					.getSerializableExtra("selectedlist");
			if (selectedReceivers == null) {
				selectedReceivers = new ArrayList<CharSequence>();

			}

			// Worked example for the year-to-date count: on 10 March of a non-leap year,
			// printDifference between 1 January and 10 March gives 31 + 28 + 9 = 68, and adding
			// one gives 69, so the request covers 69 days including today.
			Calendar calendar = Calendar.getInstance();
 			SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf13 = new SimpleDateFormat("yyyy");
			current_Year = sdf13.format(calendar.getTime());
			current_Year_startday = current_Year + "-01-01";
			date_Value = sdf12.format(calendar.getTime());
			// Formatting and parsing again drops the time of day, so both dates sit at local
			// midnight and their difference is a whole number of days.
			present_date =sdf12.parse(date_Value);
			year_Start_Date =sdf12.parse(current_Year_startday );
			no_of_dayss = printDifference(year_Start_Date, present_date);
			int number4 = Integer.parseInt(no_of_dayss);
			number4= number4 + 1;
			  no_of_dayss = "";
			  no_of_dayss= ""+number4;
			
			headingText = (TextView) findViewById(R.id.category);
			barbtn = (Button) findViewById(R.id.barchart);
			
			barbtn.setOnClickListener(this);
			
			// getMap returns null when the map cannot be created; only a toast follows, and the
			// load below still starts.
			if (googleMap == null) {
				googleMap = ((MapFragment) getFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				if (googleMap == null) {
					Toast.makeText(getApplicationContext(),
							"Sorry! unable to create maps", Toast.LENGTH_SHORT)
							.show();
				}
			}

			// The spinner cannot be cancelled by the user; initilizeMap dismisses it once the load
			// ends, and the screen switches dismiss it before finishing.
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			// The worker thread sleeps five seconds, then calls registerInBackground, whose
			// AsyncTask does the download.
			new Thread() {
				@Override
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
					// The filter dialog needs the category list from a finished load; until the
					// list has entries a tap only prints it.
					if(categoryarray !=null && !categoryarray.isEmpty())
					{
					filterMethod();
					}
					else
					{
						System.out.println("The full category list is" + categoryarray);
					}
					
				}
			});

		
		} catch (Exception e) {
			// A failure anywhere in this setup is logged, and the activity carries on with
			// whatever had been set before the exception.
			e.printStackTrace();
		}
		
		// Shows a notice only; the delayed load started above is not cancelled.
		if(!haveNetworkConnection())
		{
			AlertDialog alertDialog = new AlertDialog.Builder(
					IdDdcatsMap7Days.this).create();
			alertDialog.setTitle("No Internet");
			alertDialog.setMessage("Internet is not available. Please try again later.");
			alertDialog.setButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			alertDialog.show();
		}
	}
	
	/**
	 * Walks every network the ConnectivityManager lists and returns true when one whose type name
	 * is WIFI or MOBILE is connected; networks of any other type do not count.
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
	 * Toggles the drawer when the home icon is selected; every path returns false, so the item is
	 * not reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null)
			return false;
		if (item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		return false;
	}

	/**
	 * Returns the whole number of days between the two dates, measured in local time so that a
	 * daylight-saving change does not shorten a day, as a string; the remainder
	 * is discarded, so any part of a day rounds down. The result is negative when endDate comes
	 * before startDate.
	 */
	public static String printDifference(Date startDate, Date endDate){
		  

        //milliseconds

        long different = endDate.getTime() - startDate.getTime();

     

        long secondsInMilli = 1000;

        long minutesInMilli = secondsInMilli * 60;

        long hoursInMilli = minutesInMilli * 60;

        long daysInMilli = hoursInMilli * 24;


        // Worked example: across a one-hour spring-forward change, the span from one local
        // midnight to another is 3,600,000 ms short of a whole number of days; the offset
        // difference adds that hour back, so 68 days less an hour becomes exactly 68 days.
        different += TimeZone.getDefault().getOffset(endDate.getTime())
                - TimeZone.getDefault().getOffset(startDate.getTime());

        // Integer division drops the fraction, so a span of 68.9 days gives 68.
        long elapsedDays = different / daysInMilli;

        different = different % daysInMilli;

     

      
        return elapsedDays+"";
    }

	/**
	 * Back closes an open drawer first; otherwise, when the map_source preference is home_page, it
	 * reopens HomeActivity with the login extras, and in every other case it just finishes.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			
			String source=Commons.getValueFromPreference(IdDdcatsMap7Days.this, "map_source");
			if(source!=null && source.equalsIgnoreCase("home_page"))
			{
				Intent homeintent = new Intent(IdDdcatsMap7Days.this, HomeActivity.class);				
				homeintent.putExtra("username", url_UserName);
				homeintent.putExtra("password", url_PassWord);
				homeintent.putExtra("mainurl", url_Pair);
				homeintent.putExtra("token", tokenId);
				homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeintent);
				finish();
			}
			else
			{
			finish();
			}
		}
	}

	/**
	 * Drawer rows built from planets. Each call inflates a new row, makes the heading labels bold
	 * and paints the row that matches no_of_days.
	 */
	public class MyNewAdapter extends BaseAdapter {


		 public int getCount() {
	            
	            return planets.length;
	                                  
	        }
	        public Object getItem(int position) {
	            
	            return position;
	        }

	        /**
	         * Together with getItemViewType returning the position, this gives every row its own
	         * view type, so the list never hands one row's view to another position.
	         */
	        public int getViewTypeCount() {
	            
	            return planets.length;
	        }

	        

	        public View getView(int position, View convertView, ViewGroup parent) 
	        {
	                          
	        	
	            if (true) 
	            {
	                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                convertView = inflater.inflate(R.layout.rgtnotify, null);
	                
	               TextView textView=(TextView) convertView.findViewById(R.id.notifytext);
	      
	              String value=planets[position];
	              
	            
	        	  if (value.equals("Period:")){
	        		  
	        		    textView.setTypeface(null, Typeface.BOLD);
		        		textView.setTextSize(18);	   
		        			}
	        	  if (value.equals("Towns:")){
	        		  
	      		    textView.setTypeface(null, Typeface.BOLD);
	        		textView.setTextSize(18);
	      		
	      			}
	        	  
	        	  if (value.equals("Tab:")){
	  	        		  
		      		    textView.setTypeface(null, Typeface.BOLD);
			        		textView.setTextSize(18);
		      		
		      			}
	        	
	        	  // Period codes map to labels as follows: "6" to 7 Days, "13" to 14 Days, "20" to
	        	  // 21 Days, "27" to 28 Days and "ytd" to YTD.
	        	  if(no_of_days.equals("6"))
	        	  {
	        		if (value.equals("7 Days")){
	        			textView.setBackgroundColor(Color.rgb(0, 191, 255));
	    	           textView.setTextColor(Color.WHITE);
	    	           convertView.setBackgroundColor(Color.rgb(0, 191, 255));
	        		}
	        	  }
	        	  if(no_of_days.equals("13"))
	        	  {
	        		if (value.equals("14 Days")){
	        			textView.setBackgroundColor(Color.rgb(0, 191, 255));
	    	           textView.setTextColor(Color.WHITE);
	    	           convertView.setBackgroundColor(Color.rgb(0, 191, 255));
	        		}
	        	  }
	        	  if(no_of_days.equals("20"))
	        	  {
	        		if (value.equals("21 Days")){
	        			textView.setBackgroundColor(Color.rgb(0, 191, 255));
	    	           textView.setTextColor(Color.WHITE);
	    	           convertView.setBackgroundColor(Color.rgb(0, 191, 255));
	        		}
	        	  }  
	        	  if(no_of_days.equals("27"))
	        	  {
	        		if (value.equals("28 Days")){
	        			textView.setBackgroundColor(Color.rgb(0, 191, 255));
	    	           textView.setTextColor(Color.WHITE);
	    	           convertView.setBackgroundColor(Color.rgb(0, 191, 255));
	        		}
	        	  }  
	        	  if(no_of_days.equals("ytd"))
	        	  {
	        		if (value.equals("YTD")){
	        			textView.setBackgroundColor(Color.rgb(0, 191, 255));
	    	           textView.setTextColor(Color.WHITE);
	    	           convertView.setBackgroundColor(Color.rgb(0, 191, 255));
	        		}
	        	  }
	 
	         
	                  textView.setText(planets[position]);
	                
	            }
	            return convertView;
	        }

	        public long getItemId(int position)
	        {
	           
	            return position;
	        }

	        public int getItemViewType(int position) {
	           
	            return position;
	        }
	 }
	
	/**
	 * Acts on the tapped label. Period entries restart this activity with a new days code, keeping
	 * category, filter and selections; Part1, Part2, Quality Of Life and Service Calls open
	 * AnalysisMap7days with that category and an empty filter; DDACTS restarts this screen with
	 * category and filter emptied.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (planets[position].equals("Logout")) {
			// Removing loginTest from preferences, clearing the stack to LoginActivity and
			// finishing ends the session on this screen.
			Commons.removeValueFromPreference(getApplicationContext(),
					"loginTest");
			Intent intent = new Intent(IdDdcatsMap7Days.this,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} 
		else if(planets[position].equals("Home"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this,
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
		
 		else if(planets[position].equals("7 Days"))
		{
			// A period that is already shown only raises a toast; reloading would repeat the same
			// request.
			if(no_of_days.equals("6")){
				Toast.makeText(IdDdcatsMap7Days.this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				// The code sent is one less than the label, so 7 Days sends "6", which
				// MyNewAdapter then highlights.
				intent.putExtra("days", "6");
				intent.putExtra("cities", town);
				intent.putExtra("category", category);
				intent.putExtra("filter", filter);
				intent.putExtra("selectedlist", selectedReceivers);
				startActivity(intent);
				// The spinner is dismissed before finish so it is not left showing while the
				// activity closes.
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else if(planets[position].equals("14 Days"))
		{
			if(no_of_days.equals("13")){
				Toast.makeText(IdDdcatsMap7Days.this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{	
				Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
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
		else if(planets[position].equals("21 Days"))
		{
			if(no_of_days.equals("20")){
				Toast.makeText(IdDdcatsMap7Days.this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{	
				Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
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
		}
		else if(planets[position].equals("28 Days"))
		{
			if(no_of_days.equals("27")){
				Toast.makeText(IdDdcatsMap7Days.this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{	
				Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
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
		else if(planets[position].equals("90 Days"))
		{
			if(no_of_days.equals("89")){
				Toast.makeText(IdDdcatsMap7Days.this, "You are in 90 Days chart", Toast.LENGTH_SHORT).show();
			}
			else
			{	
				Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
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
		
		else if(planets[position].equals("YTD"))
		{
			// YTD has no check for the current period, so tapping it while already on YTD still
			// reloads.
			Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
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
		else if(planets[position].equals("Part1"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			// AnalysisMap7days takes the category as a code: Part1 and Part2 as written, QOL and
			// SC for the last two entries.
			intent.putExtra("category", "Part1");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if(planets[position].equals("Part2"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			intent.putExtra("category", "Part2");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if(planets[position].equals("Quality Of Life"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			intent.putExtra("category", "QOL");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if(planets[position].equals("Service Calls"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this, AnalysisMap7days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			intent.putExtra("category", "SC");
			intent.putExtra("filter", "");
			intent.putExtra("selectedlist", selectedReceivers);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if(planets[position].equals("DDACTS"))
		{
			Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			intent.putExtra("cities", town);
			// DDACTS reloads this screen for the same period with category and filter emptied,
			// while the selections list is still passed on.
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
	 * Handles the tab buttons registered in onCreate; each one opens another view of the data with
	 * the login extras and current period, and this activity finishes.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.barchart:
			// The bar chart gets no filter or selectedlist extras, unlike the map and table
			// screens.
			Intent bar = new Intent(IdDdcatsMap7Days.this, AnalysisBar7Days.class);
			bar.putExtra("username", url_UserName);
			bar.putExtra("password", url_PassWord);
			bar.putExtra("mainurl", url_Pair);
			bar.putExtra("token", tokenId);
			bar.putExtra("days", no_of_days);
			bar.putExtra("cities", town);
			bar.putExtra("category", category);
			startActivity(bar);
			finish();
			break;
		
		case R.id.mapchart:Intent map = new Intent(IdDdcatsMap7Days.this, AnalysisMap7days.class);
		map.putExtra("username", url_UserName);
		map.putExtra("password", url_PassWord);
		map.putExtra("mainurl", url_Pair);
		map.putExtra("token", tokenId);
		map.putExtra("days", no_of_days);
		map.putExtra("cities", town);
		map.putExtra("category", category);
		map.putExtra("filter", "");
		map.putExtra("selectedlist", selectedReceivers);
		startActivity(map);
		finish();
		break;
		case R.id.tablechart:Intent table = new Intent(IdDdcatsMap7Days.this, AnalysisTable7Days.class);
		table.putExtra("username", url_UserName);
		table.putExtra("password", url_PassWord);
		table.putExtra("mainurl", url_Pair);
		table.putExtra("token", tokenId);
		table.putExtra("days", no_of_days);
		table.putExtra("cities", town);
		table.putExtra("category", category);
		
		startActivity(table);
		progress.dismiss();
		finish();
		break;
		case R.id.idtablechart:
    		// Selections are cleared before the table opens, and its user name and token come from
    		// the name and tokenid preferences rather than from the extras.
    		selectedReceivers.clear();
			Intent table1 = new Intent(IdDdcatsMap7Days.this, IdDdcatsTable7Days.class);
			table1.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
			table1.putExtra("password", url_PassWord);
			table1.putExtra("mainurl", url_Pair);
			table1.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
			table1.putExtra("days", no_of_days);
			table1.putExtra("cities", town);
			table1.putExtra("category", category);
			table1.putExtra("filter", "");
			table1.putExtra("selectedlist", selectedReceivers);
			startActivity(table1);
			progress.dismiss();
    		finish();
    		break;

		case R.id.idmapchart:
			// nothing to do since we are already in the same screen.
			break;
		

		default : 
			
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Shows the no-internet dialog. OK shows the spinner for ten seconds from a worker thread and
	 * then hides it; nothing is retried.
	 */
	public void callalert(){
		final AlertDialog alertDialog = new AlertDialog.Builder(
				IdDdcatsMap7Days.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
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
								} catch (Exception e) {
									
								}
								 progress.dismiss();
							}
						}.start();
					}
				});
		alertDialog.show();
	}
	
	

	/**
	 * Runs on the main thread from onPostExecute. It hides the spinner, then offers a return to
	 * login when errorvalue is set, or adds one marker per loaded incident and moves the camera to
	 * show them.
	 */
	private void initilizeMap() {
		progress.dismiss();
		try {
			if(errorvalue==true){
				AlertDialog.Builder alert = new AlertDialog.Builder(IdDdcatsMap7Days.this);
	            alert.setCancelable(false);
	            alert.setTitle("ERROR");
	            alert.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
	            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            	public void onClick(DialogInterface dialog, int which) {

						// OK ends the session like Logout: loginTest is removed and the stack is
						// cleared to LoginActivity.
						Commons.removeValueFromPreference(getApplicationContext(),
								"loginTest");
						Intent intent = new Intent(IdDdcatsMap7Days.this,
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
	                 public void onClick(DialogInterface dialog, int id) {
	                     // Cancel only closes the dialog and leaves the user on an empty map.
	                     dialog.cancel();
	             }
	             });
	             alert.create().show();
			}
			else{
			
			 List<Marker> markerlist = new ArrayList<Marker>();
			 Bitmap bmp3 = null;
			 Marker m = null;
			 
			 
			 try {
			 // The loop runs over dataArrayList but reads every parallel list at index i; an
			 // exception partway is logged, and the markers added before it are kept.
			 for(int i = 0;i<dataArrayList.size();i++){
				 
				  bmp3 = iconbitmapArray.get(i);
				// A loaded bitmap becomes the marker icon; a null bitmap leaves the map's default
				// marker.
				if(bmp3 != null && !bmp3.equals("") && !bmp3.equals("null") && !bmp3.equals(null)){
					m = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latitudeArray.get(i), longitudeArray.get(i)))
	                .title("INCIDENTCOUNT:" + String.valueOf(incidentCount.get(i)) + "\nINCIDENTID:" + incidentId.get(i) + "\nINCIDENTDATE:" + incidentDate.get(i) + "\nADDRESS:" + addressArray.get(i) + "\nCATEGORY:" + categoryArray.get(i) + "\nDESCRIPTION:" + decriptionArray.get(i))
	                .icon(BitmapDescriptorFactory
	                        .fromBitmap(bmp3)));
				}
				else
				{
					m = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latitudeArray.get(i), longitudeArray.get(i)))
	                .title("INCIDENTCOUNT:" + String.valueOf(incidentCount.get(i)) + "\nINCIDENTID:" + incidentId.get(i) + "\nINCIDENTDATE:" + incidentDate.get(i) + "\nADDRESS:" + addressArray.get(i) + "\nCATEGORY:" + categoryArray.get(i) + "\nDESCRIPTION:" + decriptionArray.get(i)));
				}

					 googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
		                
					 markerlist.add(m);
			}
	}catch (Exception e) {
		e.printStackTrace();
	}
			 // With no markers, build throws, the outer catch logs it, and the camera stays where
			 // it was.
			 LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (Marker marker : markerlist) {
				    builder.include(marker.getPosition());
				}
				LatLngBounds bounds = builder.build();
				CameraUpdate cu=null;
				// A single point has no area to fit, so the camera centres on it at zoom 15; two
				// or more are fitted into a 300 by 300 pixel area with 100 px padding.
				if(dataArrayList.size() == 1)
				{
				 cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitudeArray.get(0), longitudeArray.get(0)),15);
				}
				else{
				cu = CameraUpdateFactory.newLatLngBounds(bounds, 300,300, 100);
				}
				googleMap.animateCamera(cu);
				
		
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Downloads and parses the incident data on the AsyncTask's background thread, filling the
	 * parallel lists, categoryarray, receivers and planets1 and setting errorvalue; onPostExecute
	 * then calls initilizeMap on the main thread. The message passed along is an empty string on
	 * every path.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					// For ytd the days parameter is no_of_dayss, otherwise the code itself; on 10
					// March a ytd request sends days=69, while 14 Days sends days=13.
					if(no_of_days.equals("ytd"))
					{

						// A filter that already holds query parameters is appended as it is;
						// otherwise filter becomes "&filter=clear" and keeps that value
						// afterwards. The user name from the name preference is URL-encoded, while
						// the token is appended as stored.
						if (filter != null && !filter.isEmpty()) {
							jsonString = Commons
									.callURL("https://platform.analytics-host.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
											+ URLEncoder.encode(
													Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_dayss
											+ filter);

						} else {
							filter = "&filter=clear";
							jsonString = Commons
									.callURL("https://platform.analytics-host.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_dayss + filter);

						}
						
					}
					else
					{
						
						if (filter != null && !filter.isEmpty()) {
							jsonString = Commons
									.callURL("https://platform.analytics-host.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days
											+ filter);

						} else {
							filter = "&filter=clear";
							jsonString = Commons
									.callURL("https://platform.analytics-host.example:8443/datavisapi/v1/crimeanalysis/ddactsIDS?username="
											+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
											+ "&token="
											+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")
											+ "&date="
											+ date_Value
											+ "&days="
											+ no_of_days + filter);

						}
					}
					System.out.println("the json value is:"+jsonString);
					// The only error the code recognises is this exact response text; any other
					// failure reaches the JSON parsing below, throws, and is caught, which sets
					// errorvalue.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
						System.out.println("The json is here");
						errorvalue=true;
					}
					else{
					// The response must be a JSON object with a DATA array; a missing key or
					// invalid text throws, and the catch below sets errorvalue.
					JSONObject jsonObj = new JSONObject(jsonString); 

					System.out.println("The jsonObj is"+jsonObj);
					JSONArray jsonArray = jsonObj.getJSONArray("DATA");
					int a = jsonArray.length();
					
					
				
					// CATEGORIES is optional: if it is missing or fails partway, the exception is
					// ignored and the entries added so far stay. The header is added only when the
					// array has entries, and empty strings are left out.
					try {
						catArray = jsonObj.getJSONArray("CATEGORIES");
						int arrayLength1 = catArray.length();

						if (arrayLength1 > 0) {
							categoryarray.add("Select Category:");
							for (int i = 0; i < arrayLength1; i++) {

								if (catArray.get(i).toString().equals("")) {

								} else {
									categoryarray.add(catArray.get(i)
											.toString());
								}
							}
						}
					} catch (Exception e) {

					}
	
					// The shift header and three shift entries are added whatever CATEGORIES held,
					// so a successful load always offers them.
					categoryarray.add("Select Shift:");
					categoryarray.add("Shift1");
					categoryarray.add("Shift2");
					categoryarray.add("Shift3");
					
					System.out.println("The category list is"+categoryarray);

					receivers = categoryarray
							.toArray(new CharSequence[categoryarray.size()]);
	

					for(int i = 0;i<a;i++){
						// Each DATA element is kept as its JSON text and parsed again in the loop
						// below.
						dataArrayList.add(jsonArray.get(i).toString());  
					}
					
					
					Double latitude;                 
					Double longitude;                
					int incidentCountValue;        
					String incidentIdValue;           
					String incidentDateValue;         
					String addressValue;              
					String categoryValue;            
					String descriptionValue;         
					String iconValue;              
					
					JSONObject nearbypounds=null;
					String icongurlvalue=null;
					
					
					Bitmap bmp2 = null;
					iconbitmapArray.clear();
					// icons are downloaded once per distinct URL
					HashMap<String, Bitmap> iconhashmap = new HashMap<String, Bitmap>();
					iconhashmap.clear();
					// LATITUDE and LONGITUDE arrive as strings and are parsed as doubles; a
					// missing key or bad number throws, leaves the lists partly filled, and sets
					// errorvalue, so the error dialog appears instead of markers.
					for(int i = 0;i<dataArrayList.size();i++){
						nearbypounds = new JSONObject(dataArrayList.get(i));
						
						latitude =Double.parseDouble(nearbypounds.getString("LATITUDE"));                 
						longitude =Double.parseDouble(nearbypounds.getString("LONGITUDE"));                
						incidentCountValue = nearbypounds.getInt("INCIDENTCOUNT");        
						incidentIdValue = nearbypounds.getString("INCIDENTID");           
						incidentDateValue = nearbypounds.getString("INCIDENTDATE");         
						addressValue = nearbypounds.getString("ADDRESS");              
						categoryValue  = nearbypounds.getString("CATEGORY");            
						descriptionValue = nearbypounds.getString("DESCRIPTION");         
						iconValue = nearbypounds.getString("ICON");    
						icongurlvalue="";
						if(iconValue != null && !iconValue.equals("") && !iconValue.equals("null") && !iconValue.equals(null))
						{
							// Spaces in the icon address are replaced with %20 before it is
							// opened; an empty or "null" value leaves an empty address.
							icongurlvalue = iconValue.replace(" ",  "%20");
						}
						
						latitudeArray.add(latitude);
						longitudeArray.add(longitude);
						incidentCount.add(incidentCountValue);
						incidentId.add(incidentIdValue);
						incidentDate.add(incidentDateValue);
						addressArray.add(addressValue);
						categoryArray.add(categoryValue);
						decriptionArray.add(descriptionValue);
						iconArray.add(icongurlvalue);
						
						// Incidents that share an icon address reuse the first result, including a
						// failed download stored as null, so each distinct address is fetched at
						// most once per load; 50 incidents with 3 icon addresses cause 3
						// downloads.
						if(iconhashmap.containsKey(icongurlvalue)){
							bmp2 = iconhashmap.get(icongurlvalue);
							if(bmp2 != null && !bmp2.equals("") && !bmp2.equals("null") && !bmp2.equals(null)){
								iconbitmapArray.add(bmp2);
							}
							else
							{
								iconbitmapArray.add(bmp2);
							}
							
						}
						else{
							
							bmp2 = null;
							
							if(icongurlvalue != null && !icongurlvalue.equals("") && !icongurlvalue.equals("null") && !icongurlvalue.equals(null))
							{
							    try{
								// A failed download is only logged; bmp2 stays null and that
								// incident gets the default marker.
								InputStream is = (InputStream)new URL(icongurlvalue).openConnection().getInputStream();
								bmp2 = BitmapFactory.decodeStream(is);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							
							if(bmp2 != null && !bmp2.equals("") && !bmp2.equals("null") && !bmp2.equals(null)){
								iconbitmapArray.add(bmp2);
							}
							else
							{
								iconbitmapArray.add(bmp2);
							}
							
							iconhashmap.put(icongurlvalue, bmp2);
						}
						
						
						
					}
					// planets1 keeps the order of categoryarray, so a position in the filter
					// dialog indexes both.
					planets1 = new String[categoryarray.size()];
					for (int i = 0; i < categoryarray.size(); i++) {
						planets1[i] = categoryarray.get(i).toString();
					}
					
					errorvalue=false;
					
					}
			
				} catch (IOException e) {
					e.printStackTrace();
					errorvalue=true;
				} catch (Exception e) {
					e.printStackTrace();
					errorvalue=true;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				initilizeMap();

			}
		}.execute(null, null, null);
	}
	
	
	 /**
	  * Builds the filter dialog over planets1 in multiple-choice mode, ticking rows whose text
	  * matches selectedReceivers. APPLY turns the selections into query parameters and restarts
	  * this activity with them; Clear All empties the selections and filter without reloading;
	  * Cancel only closes. An exception while building the dialog is swallowed and no dialog
	  * appears.
	  */
	 public void filterMethod() {
    		try {
				AlertDialog.Builder b = new AlertDialog.Builder(IdDdcatsMap7Days.this);
				LayoutInflater layoutInflater = getLayoutInflater();
				View emailTab = layoutInflater.inflate(R.layout.custom, null);
				b.setView(emailTab);
				b.setTitle("Filter");
				final ListView lv = (ListView) emailTab
						.findViewById(R.id.listView1);
				lv.setAdapter(new MyNewAdapter1());
				lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				if (lv.isItemChecked(0)) {
					lv.setItemChecked(0, false);
				} else {
					lv.setItemChecked(0, false);
				}
				// Matching is by text, so a selection whose entry is missing from this load stays
				// in the list but is not shown ticked.
				if (selectedReceivers != null) {
					if (!selectedReceivers.isEmpty()) {
						for (int i = 0; i < selectedReceivers.size(); i++) {
							for (int j = 0; j < categoryarray.size(); j++) {
								if ((selectedReceivers.get(i)).equals(categoryarray
										.get(j))) {
									lv.setItemChecked(j, true);
								}
							}
						}
					}

				}
				b.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Offline, nothing is applied and callalert shows the no-internet
								// dialog.
								if(haveNetworkConnection())
								{
								SparseBooleanArray checkedItemPositions = lv
										.getCheckedItemPositions();
								ArrayList<String> itemList = new ArrayList<String>();
								// getCheckedItemPositions also holds positions that were
								// unchecked, with the value false, so each one is either added or
								// removed; header rows are skipped. A value that is already
								// selected is not added again.
								for (int i = 0; i < checkedItemPositions.size(); i++) {
									int a = checkedItemPositions.keyAt(i);
									String values = planets1[a];
									if (values
											.equalsIgnoreCase("Select Shift:")
											|| values
													.equalsIgnoreCase("Select Category:")) {

									} else {
										if (checkedItemPositions.valueAt(i)) {
											if (!selectedReceivers.contains(planets1[a]))
											selectedReceivers
													.add(planets1[a]);
										} else {
											selectedReceivers
													.remove(planets1[a]);
										}

									}
								}
								// Each selected entry that is found in categoryarray adds one
								// parameter: Shift1 to Shift3 become &shift=1 to &shift=3, and any
								// other entry becomes &filter= with its URL-encoded text. Example:
								// Shift2 then Theft gives "&shift=2&filter=Theft".
								if (selectedReceivers != null) 
								{
									if (!selectedReceivers.isEmpty()) {
										try {
											for (int i1 = 0; i1 < selectedReceivers
													.size(); i1++) {

												for (int j = 0; j < categoryarray
														.size(); j++) {
													if ((selectedReceivers.get(i1)
															.toString())
															.equals(categoryarray
																	.get(j))) {

														if ((selectedReceivers.get(i1)
																.toString())
																.equals("Shift1")) {
															filtername = filtername
																	+ ("&shift=1");
															// The break ends the search through categoryarray at
															// the first match, so an entry listed there twice
															// still adds only one parameter.
															break;
														} else if ((selectedReceivers
																.get(i1).toString())
																.equals("Shift2")) {
															filtername = filtername
																	+ ("&shift=2");
															break;
														} else if ((selectedReceivers
																.get(i1).toString())
																.equals("Shift3")) {
															filtername = filtername
																	+ ("&shift=3");
															break;
														} else if ((!(selectedReceivers
																.get(i1).toString())
																.equals("Shift1"))
																&& (!(selectedReceivers
																		.get(i1)
																		.toString())
																		.equals("Shift2"))
																&& (!(selectedReceivers
																		.get(i1)
																		.toString())
																		.equals("Shift3"))) {
															filtername = filtername
																	+ ("&filter="
																			+ URLEncoder.encode(
																					selectedReceivers
																							.get(i1)
																							.toString(),"UTF-8"));

															break;
														}
													}

												}

											}

											// When no selection matched, the previous filter
											// carries over: filtername takes its value and it is
											// copied back into filter below.
											if (filtername == null
													|| filtername.isEmpty()) {
												filtername = filter;
												filter = "";

											}
										} catch (NullPointerException e) {
											dialog.dismiss();
											e.printStackTrace();
										}catch (UnsupportedEncodingException e) {
											dialog.dismiss();
											e.printStackTrace();
										}
									} else {
										// With nothing selected the filter becomes empty, which
										// the next load sends as "&filter=clear".
										filtername = "";
									}

								} else {
									filtername = "";
								}
								System.out.println("The shift name is"+filtername);
								filter = "" + filtername;
								
								progress.setMessage("Please Wait Loading...");
							    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							    progress.setIndeterminate(true);							
							    progress.show();
								// A new instance with the same period and category but the new
								// filter and selections replaces this one, which then finishes.
								new Thread() {
									@Override
									public void run() {
										Intent intent = new Intent(IdDdcatsMap7Days.this, IdDdcatsMap7Days.class);
										
										intent.putExtra("username", url_UserName);
										intent.putExtra("password", url_PassWord);
										intent.putExtra("mainurl", url_Pair);
										intent.putExtra("token", tokenId);
										intent.putExtra("days", no_of_days);
										intent.putExtra("cities", town);
										intent.putExtra("category", category);
										intent.putExtra("filter", filter);
										intent.putExtra("selectedlist",
												selectedReceivers);
										startActivity(intent);
										progress.dismiss();
										finish();
									}
								}.start();

								if (drawerLayout
										.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								// filtername is static, so clearing it here stops the next APPLY
								// from adding to this result.
								filtername = "";
								}
								else
								{
									callalert();
								}
							}

						});
				b.setNeutralButton("Clear All",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// No reload happens here; the next APPLY or period change uses the
								// emptied selections and filter.
								selectedReceivers.clear();
								filtername = "";
								filter = "";
								dialog.dismiss();
							}

						});
				b.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}

						});
				b.create().show();

			} catch (Exception e) {
			}
	 }
	 
	 


		/**
		 * Rows of the filter dialog built from planets1; the two header rows get a dark background
		 * with bold white text so they stand apart from the tickable choices.
		 */
		public class MyNewAdapter1 extends BaseAdapter {

			 public int getCount() {
		            
		            return planets1.length;
		                                  
		        }
		        public Object getItem(int position) {
		            
		            return position;
		        }

		        /**
		         * Paired with getItemViewType returning the position, each row has its own view
		         * type, so rows are never recycled across positions.
		         */
		        public int getViewTypeCount() {
		            
		            return planets1.length;
		        }

		        

		        public View getView(int position, View convertView, ViewGroup parent) 
		        {
		                          
		        	
		            if (true) 
		            {
		                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                convertView = inflater.inflate(R.layout.listviewvalue, null);
		                
		               CheckedTextView textView=(CheckedTextView) convertView.findViewById(R.id.notifytext);
		      
		              String value=planets1[position];
		              
		            
		              if (value.equals("Select Shift:")) {
		            	  convertView.setEnabled(false);
		            	  convertView.setClickable(false);
		            	  convertView.setOnClickListener(null);

				        	convertView.setBackgroundColor (Color.parseColor("#121212"));
				        	convertView.setSelected(false);
								if(convertView.isSelected()){
								    	convertView.setSelected(false);
								    }
				        	

			        	textView.setClickable(false);
		            	textView.setTextColor(Color.WHITE);		        		
			        	textView.setTypeface(null, Typeface.BOLD);
			        	textView.setTextSize(18);
		      			}
		    		if (value.equals("Select Category:")){
		    			convertView.setEnabled(false);
		            	convertView.setClickable(false);
		            	convertView.setOnClickListener(null);

				        	convertView.setBackgroundColor (Color.parseColor("#121212"));
				        	convertView.setSelected(false);
								if(convertView.isSelected()){
								    	convertView.setSelected(false);
								    }
				        	

			        	textView.setClickable(false);
	            		textView.setTextColor(Color.WHITE);
				        	textView.setTypeface(null, Typeface.BOLD);
				        	textView.setTextSize(18);
			        		
		    			
		    			}
		              
		                  textView.setText(planets1[position]);
		                               
		                
		            }
		            return convertView;
		        }

		        public long getItemId(int position)
		        {
		           
		            return position;
		        }

		        public int getItemViewType(int position) {
		           
		            return position;
		        }
		 }
	    
			
		 /**
		  * Fills the map's standard info window frame: getInfoWindow returns null so the default
		  * frame is drawn around the view from getInfoContents. One inflated view is reused for
		  * every marker, and only its text changes.
		  */
		 class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

			    private final View myContentsView;

			    MyInfoWindowAdapter(){
			        myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
			    }

			    @Override
			    public View getInfoContents(Marker marker) {
			        
			        TextView tvtitle = ((TextView)myContentsView.findViewById(R.id.infoview));
			        tvtitle.setText(marker.getTitle());
			        return myContentsView;
			    }

			    @Override
			    public View getInfoWindow(Marker marker) {
			           return null;
			    }

			}

		 /**
		  * Holds one string given at construction and returns it from getXValue.
		  */
		 public class JavaScriptInterface {
		    	String msgtext;
		    	 

		    	       JavaScriptInterface(String msgtext){
		    	           this.msgtext = msgtext;
		    	           
		    	             
		    	       }

		    	
		    	
				
		    	       public String getXValue() {

		    	           return msgtext;
		    	           
		    	       }
		    	   
		    	}
		 
			/**
			 * Each time the screen comes to the front, reports a screen view under the stored user
			 * name to MyApplication's tracker.
			 */
			@Override
			protected void onResume() {
				super.onResume();
				String USERNAME= Commons.getValueFromPreference(getApplicationContext(), "name");
				MyApplication.getInstance().trackScreenView("CrimeAnalysis: DDACTS-Map",USERNAME);
			}
			
			//=====================================================================================
			//Bottom Tab Event Handling methods:
			//=====================================================================================
			
			//tab click
			private void initializeTabClickEvents() {
				// The map_source preference decides which footer tab appears selected: home when
				// it is home_page, notifications otherwise.
				LinearLayout layoutTabFooter = (LinearLayout) IdDdcatsMap7Days.this
						.findViewById(R.id.layout_tab_footer);

				Button homeBtn = (Button) layoutTabFooter
						.findViewById(R.id.btn_footer_home);
				Button notificationBtn = (Button) layoutTabFooter
						.findViewById(R.id.btn_footer_notification);

				String source=Commons.getValueFromPreference(getApplicationContext(), "map_source");
				if(source!=null && source.equalsIgnoreCase("home_page"))
				{
					homeBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));						
					homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources()
							.getDrawable(R.drawable.tab_home_new), null, null);
					notificationBtn.setTextColor(getResources().getColor(R.color.color_black));
				}
				else
				{
					homeBtn.setTextColor(getResources().getColor(R.color.color_black));	
					notificationBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
				}
				
				// The home tab clears the stack to HomeActivity without the login extras and
				// finishes this screen.
				homeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});

				Button alertBtn = (Button) layoutTabFooter
						.findViewById(R.id.btn_footer_alert);
				alertBtn.setTextColor(getResources().getColor(R.color.color_black));	
				// The alert, notification and shared alert tabs open on top without finishing, so
				// Back returns here.
				alertBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), AlertList.class);
						startActivity(intent);
					}
				});

				notificationBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
						startActivity(intent);
					}
				});
				
				Button sharedAlertBtn = (Button) layoutTabFooter
						.findViewById(R.id.btn_footer_shared_alert);
				sharedAlertBtn.setTextColor(getResources().getColor(R.color.color_black));	
				sharedAlertBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
						startActivity(intent);
					}
				});
			}
			
			// keeps the content above the footer tab bar once its height is known
			private void adjustTopLayout()
			{
				final LinearLayout layoutTabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);				
				final LinearLayout layoutContent = (LinearLayout) findViewById(R.id.layout_content);				
				
				ViewTreeObserver viewTreeObserver = layoutTabFooter.getViewTreeObserver();
				if (viewTreeObserver.isAlive()) 
				{
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
					{
				        @Override
				        public void onGlobalLayout() 
				        {
				            // The listener removes itself on its first call, so the margin is set
				            // once, after the first layout has given the footer its real height.
				            layoutTabFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				            int tabHeight=layoutTabFooter.getHeight();				           
				            
				            // The cast expects layout_content to sit inside a FrameLayout; its
				            // bottom margin is set to the footer height, so a 120 px footer gives
				            // a 120 px margin.
				            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) layoutContent.getLayoutParams();
				             params.setMargins(0, 0, 0, tabHeight);
				             layoutContent.setLayoutParams(params);				             
				        }
				    });
				}
							
			}
}
