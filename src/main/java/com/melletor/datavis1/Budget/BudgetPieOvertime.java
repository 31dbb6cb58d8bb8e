/*
 * Shows two pie charts of overtime budget figures fetched from a web service: current-year actual
 * YTD by category, and total budget of previous years by category. onCreate reads the login values
 * and the day and city extras from the launching intent and computes the date fields. If a network
 * is present it shows a blocking spinner and starts a thread that runs an AsyncTask.
 * doInBackground stores the response in the shared fields obj, dataArray and list plus the
 * errorvalue flag, and onPostExecute then calls showChart, which reads them. The drawer menu,
 * footer tabs, home, bar-chart and back actions move to other screens and carry the same login
 * extras along.
 */
package com.melletor.datavis1.Budget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One screen of the budget section, acting as its own listener for drawer-row taps and for the
 * bar/pie toggle buttons.
 */
public class BudgetPieOvertime extends Activity implements OnItemClickListener, View.OnClickListener {

	/**
	 * obj holds the whole parsed service response. It is written on the background thread and read
	 * later by showChart on the UI thread.
	 */
	public JSONObject obj,actualytddata;
	/**
	 * Top-level "DATA" array of the response, where each element is one chart section with its own
	 * "TITLE" and "DATA".
	 */
	public JSONArray dataArray;
	/**
	 * String form of each dataArray element. It is recreated empty on every successful fetch and
	 * filled by showChart, so a second showChart call without a new fetch would append duplicates.
	 */
	ArrayList<String> list;
	/**
	 * The chart section currently being handled inside showChart's loop.
	 */
	public JSONObject inDataObj;
	/**
	 * The section's own "DATA" rows, each an object with "CATEGORY" and an amount field.
	 */
	public JSONArray inDataArray;
	/**
	 * Set to true only when the service replies with its exact not-authorized body. showChart then
	 * shows the re-login dialog instead of charts. Because the field is static, its value persists
	 * across instances until the next fetch.
	 */
	public static boolean errorvalue;
	/**
	 * Static, so these values outlive the activity and are shared with any other instance.
	 * current_Year_startday is the current year followed by "-01-01".
	 */
	public static String jsonString,current_Year_startday,current_Year;
	public static String date_Value;
	Intent intent1;
	Button barbtn;
	TextView headchart1,headchart2;
	Intent intent2;
	/**
	 * Today's date and January 1 of the current year. Both are parsed back from yyyy-MM-dd
	 * strings, so their time part is midnight.
	 */
	public static Date present_date,year_Start_Date;
	private ListView listView;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Drawer labels. onItemClick dispatches on the label text, so renaming an entry changes which
	 * branch runs. "Tab:" at index 1 is drawn bold as a heading and has no branch, so tapping it
	 * does nothing.
	 */
	private String[]planets={"Home","Tab:","Metrics","Expense","Personnel","Overtime","Logout"};
	String user=null,pass=null;
	private PieChart mChart,mChart1;
	ImageButton homebtn,navibtn;
	ListView lv;
	Button piebtn;
	private ProgressDialog progress;
	/**
	 * Values copied from the launching intent and forwarded unchanged to every screen this one
	 * starts. url_Pair travels under the "mainurl" key.
	 */
	public static String url_UserName, url_PassWord, url_MainUrl,  url_Pair,town;
	public static int url_number,number;
	/**
	 * no_of_days comes from the "days" extra. Screens started from here receive fixed day strings
	 * instead of this value.
	 */
	public static String tokenId = null,no_of_days=null,no_of_dayss=null;
	public String appURL = null;
	
	/**
	 * NewApi is suppressed because getActionBar and the ViewTreeObserver listener removal used by
	 * adjustTopLayout need newer API levels.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_pie_overtime);
		// Locks the screen to portrait, keeps the screen on while the charts load, and hides the
		// action bar, since the in-layout buttons and footer replace it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// adjust layout for tab bar at footer
		adjustTopLayout();
		// Wires the footer tabs. It must run after setContentView, because it looks up the footer
		// views by id.
		initializeTabClickEvents();
		navibtn=(ImageButton) findViewById(R.id.naviga);
		homebtn=(ImageButton) findViewById(R.id.home);
		// The custom navigation button toggles the left drawer, because the action bar that would
		// normally host the drawer toggle is hidden.
		navibtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				//call when navi button click 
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
			public void onClick(View arg0) {
				
				// Returning home re-sends the login extras. FLAG_ACTIVITY_CLEAR_TOP lets an
				// existing HomeActivity in the back stack be reused, and finish removes this
				// screen.
				if(haveNetworkConnection()==true) {
					Intent i = new Intent(BudgetPieOvertime.this,HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token",tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
				else {
					callalert();
				}
			}
		});
	
		headchart1=(TextView) findViewById(R.id.actualytd);
		headchart2=(TextView) findViewById(R.id.category);
		
	
		// A single ProgressDialog is shared by the initial load, the drawer navigation and
		// callalert. Creating it here means every later show or dismiss acts on the same dialog.
		progress = new ProgressDialog(this);
		// On SDK levels above 9, permitAll lifts the StrictMode thread rules for this process's UI
		// thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		drawerLayout=(DrawerLayout)findViewById(R.id.drawerLayout);
		listView=(ListView)findViewById(R.id.drawerList);
		ArrayAdapter<String>Adapter=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,planets){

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
	            return view;
			}
		};
		// The drawer rows are drawn by MyNewAdapter, one row per planets entry.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// Toggle whose item handler opens or closes the drawer on the home item. It always returns
		// false, so the event is reported as not consumed.
		drawerListener=new ActionBarDrawerToggle(this,drawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close){
			
			public boolean onOptionsItemSelected(MenuItem item){
				
				if(item!=null && item.getItemId()== android.R.id.home){
					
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
		
        barbtn=(Button)findViewById(R.id.barchart);
		piebtn=(Button)findViewById(R.id.piechart);
		// Both buttons route to this activity's onClick. Only the bar-chart id has a branch there,
		// so tapping the pie button has no effect on this pie screen.
		barbtn.setOnClickListener(this);
		piebtn.setOnClickListener(this);
		
		try 
		{
			// Any of these extras may be null when the intent lacks them, and the null is then
			// forwarded to the next screen.
			Intent p = getIntent();
			url_UserName = p.getStringExtra("username");
			url_PassWord = p.getStringExtra("password");
			url_Pair = p.getStringExtra("mainurl");
			tokenId =p.getStringExtra("token"); 
			no_of_days= p.getStringExtra("days");
			town= p.getStringExtra("cities");
			 
			// Formatting with "yyyy" yields the four-digit year, and appending "-01-01" gives
			// January 1. Both strings are parsed with the yyyy-MM-dd formatter, so each Date lands
			// on midnight in the device time zone.
			Calendar calendar=Calendar.getInstance();
			SimpleDateFormat formatter1=new SimpleDateFormat("yyyy-MM-dd");
			
			SimpleDateFormat year_Date = new SimpleDateFormat("yyyy");
			current_Year=year_Date.format(calendar.getTime());
			current_Year_startday=current_Year + "-" + "01" + "-" + "01";
			
			date_Value=formatter1.format(calendar.getTime());
			
			Date present_date1 =formatter1.parse(date_Value);
			Date year_Start_Date1 =formatter1.parse(current_Year_startday);
			
			present_date=present_date1;
            year_Start_Date=year_Start_Date1;
			
            //check for internet connection
    		if(haveNetworkConnection()==true) {
    			// show dialog until the data is fetched from the service
    			progress.setMessage("Please Wait Loading...");
    			// The spinner is non-cancelable, so the screen stays blocked until onPostExecute
    			// or showChart dismisses it.
    			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    			progress.setCancelable(false);
    			progress.show();
    			
    			//background thread starts here
    			Thread splashThread = new Thread() {
    				public void run() {
    					try {
    						registerInBackground();
    					} catch (Exception ex) {
    						ex.printStackTrace();
    					}
    		        }
    		    };
    		    splashThread.start();
    		    //Here background Thread Ends
    		    
    		}
    		else {
    			callalert();
    		}
			
		}
		catch (Exception e) {
			// Any failure in the block above, such as a date parse error, is rethrown wrapped,
			// which ends onCreate with a crash.
			throw new RuntimeException("Exception while calling URL:"+ appURL, e);
		}

	}
	//activates home button
	public boolean onOptionsItemSelected(MenuItem item){
		if(item!=null && item.getItemId()== android.R.id.home){
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				else{
				drawerLayout.openDrawer(Gravity.LEFT);
				}	
			}
			return false;
	}

	public void onClick(View v) {
		// The network check comes first. Offline taps only show the alert, even for buttons that
		// have no branch.
		if(haveNetworkConnection()==true) {
		if(v.getId()==R.id.barchart)
		{
			// The bar-chart view of the same data receives the login extras, the fixed day string
			// "27" and the city extra. This screen then closes, so back navigation from there will
			// not return here.
			Intent w =new Intent(BudgetPieOvertime.this,BudgetOvertime.class);
			w.putExtra("username",url_UserName);
			w.putExtra("password",url_PassWord);
			w.putExtra("mainurl",url_Pair);
			w.putExtra("token",tokenId);
			w.putExtra("days", "27");
			w.putExtra("cities",town);
			
			startActivity(w);
			progress.dismiss();
			finish();
			
		}
		
	}
		else {
			callalert();
		}
	}

	//side bar menu
	// on click activities
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(haveNetworkConnection()==true) {
			if(planets[position].equals("Logout")){
			
			// Removing the "loginTest" preference before opening the login screen makes the stored
			// login marker absent for the next start.
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			
			Intent i=new Intent(BudgetPieOvertime.this,LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		
		}
			else if(planets[position].equals("Home")){
				
				Intent q =new Intent(BudgetPieOvertime.this,HomeActivity.class);
				q.putExtra("username",url_UserName);
				q.putExtra("password",url_PassWord);
				q.putExtra("mainurl",url_Pair);
				q.putExtra("token",tokenId);
				q.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(q);
				
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
			else if(planets[position].equals("Overtime")){
				
				// Overtime is this screen, so only a toast is shown and nothing is started.
				Toast.makeText(getApplicationContext(), "Your are in Overtime", Toast.LENGTH_SHORT).show();
			}
		
			else if(planets[position].equals("Metrics")){
				
				// Each of the Metrics, Personnel and Expense branches shows the spinner, then a
				// thread starts the target screen and finishes this one. The fixed day strings
				// differ per target: "13", "20" and "27".
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();		
				Thread splashThread = new Thread() {
			        public void run() {
								Intent q =new Intent(BudgetPieOvertime.this,BudgetPieMetrics.class);
								q.putExtra("username",url_UserName);
								q.putExtra("password",url_PassWord);
								q.putExtra("mainurl",url_Pair);
								q.putExtra("token",tokenId);
								q.putExtra("days", "13");
								q.putExtra("cities",town);

								startActivity(q);
								progress.dismiss();
								finish();
				            	}
			              };
			              splashThread.start();
			              
				
					// The drawer is closed right away on the UI thread, while the thread started
					// above is still launching the next screen.
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
					}
			}
			else if(planets[position].equals("Personnel")){
				
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        progress.setIndeterminate(true);
				progress.show();		
				Thread splashThread = new Thread() {
					public void run() {
							  Intent q =new Intent(BudgetPieOvertime.this,BudgetPiePersonnel.class);
							  q.putExtra("username",url_UserName);
							  q.putExtra("password",url_PassWord);
							  q.putExtra("mainurl",url_Pair);
							  q.putExtra("token",tokenId);
							  q.putExtra("days", "20");
							  q.putExtra("cities",town);

							  startActivity(q);
							  progress.dismiss();
							  finish();
			          }
			         };
			         splashThread.start();
			              
				
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Expense")){
		           
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();		
				Thread splashThread = new Thread() {
				public void run() {
						Intent q =new Intent(BudgetPieOvertime.this,BudgetPieExpense.class);
						q.putExtra("username",url_UserName);
						q.putExtra("password",url_PassWord);
						q.putExtra("mainurl",url_Pair);
						q.putExtra("token",tokenId);
						q.putExtra("days", "27");
						q.putExtra("cities",town);
						
						startActivity(q);
						progress.dismiss();
						finish();
			          }
			         };
			         splashThread.start();
			              
			
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else {
			callalert();
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is already closed does back go to
		// HomeActivity with the login extras. When offline, back shows the alert and stays on this
		// screen.
		if(haveNetworkConnection()==true) {
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else{
				Intent q = new Intent(BudgetPieOvertime.this,HomeActivity.class);
				q.putExtra("username", url_UserName);
				q.putExtra("password", url_PassWord);
				q.putExtra("mainurl", url_Pair);
				q.putExtra("token",tokenId);
				q.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(q);
				finish();
			}
		}
		else {
			callalert();
		}
	}
	//check for internet connection
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    String connServices = Context.CONNECTIVITY_SERVICE;
	    ConnectivityManager cManager = (ConnectivityManager) 
	    getSystemService(connServices);
	    NetworkInfo[] netInfo = cManager.getAllNetworkInfo();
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

	//call the alert dialog
  public void callalert(){
		
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			 
			//This is called at Dialog OK button 
			 progress.setMessage("Please Wait Loading...");
	    	 progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	         progress.setIndeterminate(true);
	    	 progress.show();
	    	 //this thread is for showing the progress dialog for 10 seconds
	         final Thread splashThread = new Thread() {
	    	        public void run() {
	    	            try {
	    	                // The 10-second sleep is what keeps the spinner visible. An interrupt
	    	                // just ends the wait early.
	    	                sleep(10000);
	    	            } catch (Exception ex) {
	    	            }
	    	            
	    	            progress.dismiss();
	    	        }
	    	    };
	             splashThread.start();
		
		} });
		
		alertDialog.show();
		 
	}
	/**
	 * Fetches the overtime budget JSON off the UI thread and hands control to showChart. The
	 * request uses the user name (URL-encoded as UTF-8) and the token stored in preferences, not
	 * the token extra from the intent.
	 */
	private void registerInBackground(){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// An empty msg means success. Any exception replaces it with error text, which
				// onPostExecute uses to skip showChart.
				String msg = "";
				try {
					String urlStringn ="https://service.example:8443/api/v1/budget/budget?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+
					"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+
					"&type=overtime";
					
					jsonString=Commons.callURL(urlStringn);
					// Only this exact response body counts as not authorized. A null response
					// makes equals throw, and that failure is caught as an error below.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
							System.out.println("The json is here");
							errorvalue=true;
					}
					else {
							// A body that is not a JSON object, or that lacks a "DATA" array,
							// throws here and is caught, so showChart never runs on it.
							obj = new JSONObject(jsonString);
							dataArray =  obj.getJSONArray("DATA");
							list = new ArrayList<String>();
							errorvalue=false;
					}
				} catch (Exception ex) {
					// The error text is returned. onPostExecute then shows a message instead of
					// running showChart.
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Runs on the UI thread. A non-empty msg dismisses the spinner and shows a toast
				// instead of charts.
				if (msg != null && msg.length() > 0) {
					progress.dismiss();
					Toast.makeText(getApplicationContext(), "Unable to load data. Please try again later.", Toast.LENGTH_LONG).show();
					return;
				}
				//Data for pie is fetched 
				//Now time to show the data into the chart
				showChart();
			}
		}.execute(null, null, null);
	 }
	
	
	/**
	 * Draws up to two pie charts from the fetched sections, or shows the re-login dialog when
	 * errorvalue is set. It relies on registerInBackground having filled dataArray and list first.
	 * Any parse or lookup error is printed, and the spinner is still dismissed at the end.
	 */
	public void showChart()
	{
		try {
			if(errorvalue)
			{
				progress.dismiss();
				// The dialog cannot be dismissed by tapping outside. OK clears the login marker
				// and opens the login screen; CANCEL only closes the dialog and leaves the charts
				// empty.
				AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(BudgetPieOvertime.this);
				alertDialog1.setCancelable(false);
				alertDialog1.setTitle("ERROR");
				alertDialog1.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent i=new Intent(BudgetPieOvertime.this,LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);

								if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();		
							}

						});
				
				alertDialog1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = alertDialog1.create();
				alert11.show();

			}
			else
			{
			    // An empty top-level DATA array shows a message in the first header and draws no
			    // chart.
			    int b = dataArray.length();
			    if(b==0){
			    	headchart1.setText("No Data found");
			    }
			    else{
			    for (int i = 0; i < b; i++) {
				list.add(dataArray.get(i).toString());
			    }
			    
			    // Each section is matched by its exact TITLE. Sections with any other title are
			    // skipped, and a missing chart section leaves that chart and header untouched.
			    for (int i = 0; i < list.size(); i++) {
			    	String ds = list.get(i);
			    	inDataObj = new JSONObject(ds);
			    	final String title=inDataObj.getString("TITLE");
				    
				    
			       // Budget Overtime Actual Yearly Budget Data Set
					//============================================================
					if(title.equals("BUDGET OVERTIME vs ACTUAL YTD")){
					headchart1.setText("Budget Overtime By Category:"+"Current Year");
					
					mChart = (PieChart) findViewById(R.id.chart1);
					
					// Percent mode is off, so slices show the raw amounts, and MyValueFormatter
					// prints them as dollars.
					mChart.setUsePercentValues(false);
					mChart.setDescription(""); 		
					mChart.setDragDecelerationFrictionCoef(0.95f);
					
		    	    mChart.setDrawHoleEnabled(true);
					mChart.setHoleColorTransparent(true);

					mChart.setTransparentCircleColor(Color.WHITE);
					mChart.setTransparentCircleAlpha(110);

					// The hole takes 58 percent of the radius and the translucent ring extends to
					// 61 percent, leaving a 3 percent white band around the center text.
					mChart.setHoleRadius(58f);
					mChart.setTransparentCircleRadius(61f);
		  
					mChart.setDrawCenterText(true);

					mChart.setRotationAngle(0);

					mChart.setRotationEnabled(false);
					mChart.setDrawSliceText(false);

					// Add data & Set data
					
					ArrayList<Entry> yVals = new ArrayList<Entry>();

					ArrayList<String> xVals = new ArrayList<String>();
				    
					// inDataArray is a shared field, so the second chart's branch overwrites it.
					// Each branch reads it immediately after assigning it.
					inDataArray = inDataObj.getJSONArray("DATA");
					
					if (inDataArray.length() <= 0) {
			    		 //Graph no values.
			    		headchart1.setText("No Data Found");
					}
					
					else {	
					mChart.setCenterText("Current Budget");
					//Get the data points
				   
					ArrayList<String> list2 = new ArrayList<String>();
					int c = inDataArray.length();
					for (int j = 0; j < c; j++) {
						list2.add(inDataArray.get(j).toString());
					}
				   
				    ArrayList<String> list3 = new ArrayList<String>();
					ArrayList<Integer>list4=new ArrayList<Integer>();
				    
					for (int k = 0; k < list2.size(); k++) {
					       JSONObject inObj = new JSONObject(list2.get(k));
					       // getInt coerces numbers to int, so an amount such as 1500.75 becomes
					       // 1500. A missing ACTUALYTD or CATEGORY key throws and aborts the
					       // remaining sections.
					       int  actual=inObj.getInt("ACTUALYTD");
					      
					      list4.add(actual);
					      list3.add(inObj.getString("CATEGORY"));
					}
				    
					 int arraysize=list4.size();
				     for (int k=0;k<arraysize;k++) {
				    	  // The Entry x-index k pairs each amount with label k in xVals, so both
				    	  // lists must stay the same length and in the same order.
				    	  yVals.add(new Entry(list4.get(k),k));
				    	  xVals.add(list3.get(k).toString());
				      }
				      PieDataSet dataSet = new PieDataSet(yVals, "");
				      dataSet.setSliceSpace(3f);
				      dataSet.setSelectionShift(5f);
			      
				      // add a lot of colors
				      ArrayList<Integer> colors = new ArrayList<Integer>();

				      // The library palettes are concatenated into one color list. The data set
				      // picks colors by slice index and wraps around when there are more slices
				      // than colors.
				      for (int c1 : ColorTemplate.VORDIPLOM_COLORS)
				    	  colors.add(c1);

				      for (int c1 : ColorTemplate.JOYFUL_COLORS)
				    	  colors.add(c1);

				      for (int c1 : ColorTemplate.COLORFUL_COLORS)
				    	  colors.add(c1);

				      for (int c1 : ColorTemplate.LIBERTY_COLORS)
				    	  colors.add(c1);

				      for (int c1 : ColorTemplate.PASTEL_COLORS)
				    	  colors.add(c1);

			      colors.add(ColorTemplate.getHoloBlue());

				      dataSet.setColors(colors);

				      PieData data = new PieData(xVals, dataSet);
				      data.setValueTextColor(Color.BLACK);

				      dataSet.setValueFormatter(new MyValueFormatter());
				      mChart.setData(data);
				      // undo all highlights
				      mChart.highlightValues(null);
				      mChart.invalidate();
				      mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);    

					
				      Legend l = mChart.getLegend();
				      // The legend sits to the left of the pie with 7 units of horizontal spacing
				      // between entries and no vertical spacing or offset.
				      l.setPosition(LegendPosition.LEFT_OF_CHART);
				      l.setXEntrySpace(7f);
				      l.setYEntrySpace(0);
				      l.setYOffset(0f);
				      
				 	  }
				}
				    //============================================================
					// Budget Overtime Previous Years Budget
					//============================================================
				   if(title.equals("BUDGET OVERTIME By CATEGORY : Previous Years Budget")){
					    
					   // The second header shows the section title exactly as the service sends
					   // it.
					   headchart2.setText(title.toString());
					   
					   mChart1 = (PieChart) findViewById(R.id.chart2);
						mChart1.setUsePercentValues(false);
						mChart1.setDescription(""); 

						mChart1.setDragDecelerationFrictionCoef(0.95f);
						
						mChart1.setDrawHoleEnabled(true);
						mChart1.setHoleColorTransparent(true);

						mChart1.setTransparentCircleColor(Color.WHITE);
						mChart1.setTransparentCircleAlpha(110);

						mChart1.setHoleRadius(58f);
						mChart1.setTransparentCircleRadius(61f);

						mChart1.setDrawSliceText(false);
						mChart1.setDrawCenterText(true);

						mChart1.setRotationAngle(0);

						mChart1.setRotationEnabled(false);

						// Add data & Set data
						
						ArrayList<Entry> yVals2 = new ArrayList<Entry>();

						ArrayList<String> xVals2 = new ArrayList<String>();
					    
						inDataArray = inDataObj.getJSONArray("DATA");
						
						if (inDataArray.length() <= 0) {
				    		 //Graph no values.
				    		headchart2.setText("No Data Found");
						}
						else {	
						// Set the Center Text
						mChart1.setCenterText("BUDGET\nPAST 2 YEARS");
						//Get the data points
					   
						ArrayList<String> list5 = new ArrayList<String>();
						int inc = inDataArray.length();
						for (int j = 0; j < inc; j++) {
							list5.add(inDataArray.get(j).toString());
						}
					   
					    ArrayList<String> list6 = new ArrayList<String>();
					    ArrayList<Integer>list7=new ArrayList<Integer>();
					    
						for (int k = 0; k < list5.size(); k++) {
						       JSONObject inObj = new JSONObject(list5.get(k));
						       // The previous-years chart sizes its slices by TOTALBUDGET rather
						       // than ACTUALYTD, with the same int truncation and key requirements
						       // as above.
						       int  actual=inObj.getInt("TOTALBUDGET");
						     
						      list7.add(actual);
						      list6.add(inObj.getString("CATEGORY"));
						}
					    
						 int arraysize1=list7.size();
					     for (int k=0;k<arraysize1;k++) {
					    	  yVals2.add(new Entry(list7.get(k),k));
					    	  xVals2.add(list6.get(k).toString());
					      }
					      PieDataSet dataSet = new PieDataSet(yVals2, "");
					      dataSet.setSliceSpace(3f);
					      dataSet.setSelectionShift(5f);
				      
					      
					      // add a lot of colors
					      ArrayList<Integer> colors = new ArrayList<Integer>();

					      for (int c1 : ColorTemplate.VORDIPLOM_COLORS)
					    	  colors.add(c1);

					      for (int c1 : ColorTemplate.JOYFUL_COLORS)
					    	  colors.add(c1);

					      for (int c1 : ColorTemplate.COLORFUL_COLORS)
					    	  colors.add(c1);

					      for (int c1 : ColorTemplate.LIBERTY_COLORS)
					    	  colors.add(c1);

					      for (int c1 : ColorTemplate.PASTEL_COLORS)
					    	  colors.add(c1);

				      colors.add(ColorTemplate.getHoloBlue());

					      // The formatter is set before the colors here, which is the reverse of
					      // the first chart; both are read only when the data is drawn.
					      dataSet.setValueFormatter(new MyValueFormatter());
					      dataSet.setColors(colors);

					      PieData data = new PieData(xVals2, dataSet);
					      data.setValueTextColor(Color.BLACK);

					      mChart1.setData(data);
					      // undo all highlights
					      mChart1.highlightValues(null);
					      mChart1.invalidate();
					      mChart1.animateY(1500, Easing.EasingOption.EaseInOutQuad);    

						
					      Legend l = mChart1.getLegend();
					      l.setPosition(LegendPosition.LEFT_OF_CHART);
					      l.setXEntrySpace(7f);
					      l.setYEntrySpace(0);
					      l.setYOffset(0f);
					    }
				   } 
			    }
		    }
		  }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}	
		
		// Runs after both success and caught failures, so the spinner never stays up once
		// showChart has been reached.
		progress.dismiss();
	}
	/**
	 * Formats slice values as whole dollars with thousands separators. For example, 12345.6
	 * becomes "$ 12,346" and 0 becomes "$ 0".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;
		public MyValueFormatter() {
		// The "0" in the last position forces at least one digit. The absence of a decimal part
		// means values are rounded to whole numbers.
		mFormat = new DecimalFormat("###,###,##0"); 
		}

		@Override
		public String getFormattedValue(float value) {
		return "$ " + mFormat.format(value);
		}
	}

	/**
	 * Sets up the footer tabs and marks Home as the selected tab through its color and icon. The
	 * Home tab starts HomeActivity without login extras and finishes this screen. The other three
	 * tabs open their lists on top of this screen, so back returns here.
	 */
	private void initializeTabClickEvents() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		
		// Home tab on footer
		Button tabHome = (Button) linearLayout.findViewById(R.id.btn_footer_home);
		tabHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		tabHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		tabHome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		// Alert tab on footer
		Button tabAlert = (Button) linearLayout.findViewById(R.id.btn_footer_alert);
		tabAlert.setTextColor(getResources().getColor(R.color.color_black));
		tabAlert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(intent);
			}
		});
		
		// Notification tab on footer
		Button tabNotification = (Button) linearLayout.findViewById(R.id.btn_footer_notification);
		tabNotification.setTextColor(getResources().getColor(R.color.color_black));
		tabNotification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(intent);
			}
		});
		
		// Shared alert tab on footer
		Button tabSharedAlert = (Button) linearLayout.findViewById(R.id.btn_footer_shared_alert);
		tabSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		tabSharedAlert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Gives the content a bottom margin equal to the footer height once the footer has been
	 * measured. For example, a 120-pixel footer produces a 120-pixel bottom margin, so the charts
	 * are not hidden behind the tabs.
	 */
	private void adjustTopLayout() {
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		
		ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					// The listener removes itself first, so the margin is applied only on the
					// first layout pass.
					linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					
					int height = linearLayout.getHeight();
					// The cast requires the content layout's parent to be a FrameLayout. Any other
					// parent type would throw ClassCastException.
					FrameLayout.LayoutParams multiParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					multiParams.setMargins(0, 0, 0, height);
					contentLayout.setLayoutParams(multiParams);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logs a screen view under the stored user name each time the screen returns to the
		// foreground, not only when it is first created.
		String userName = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Budget: Overtime(Pie)", userName);
	}
	
	/**
	 * Drawer adapter that gives each planets entry its own row and makes the "Tab:" heading bold
	 * and larger.
	 */
	public class MyNewAdapter extends BaseAdapter{

		public int getCount() {
			
			return planets.length;
		}

		
		public Object getItem(int position) {
			
			// The position itself is returned as the item; onItemClick looks up planets by
			// position instead.
			return position;
		}

		
		public long getItemId(int position) {
			
			return position;
		}

		/**
		 * Each row gets its own view type, so a recycled view is never reused for a different row.
		 * getView ignores the recycled view anyway.
		 */
		public int getViewTypeCount() {
			
			
			return planets.length;
		}

		
		public int getItemViewType(int position) {
			
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			
			LayoutInflater li=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call from the rgtnotify layout, whose text view
			// shows the label.
			View v=li.inflate(R.layout.rgtnotify, null);
			TextView t1=(TextView)v.findViewById(R.id.notifytext);
			if(planets[position].equals("Tab:")){
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}
			t1.setText(planets[position]);
				
			return v;
		}
		
	}
}
