/*
 * Shows a horizontal grouped bar chart comparing each employee's prior and current leave counts
 * for a chosen period (7, 14, 21 or 28 days, or year to date) and category, with an optional
 * filter for one employee. onCreate reads the session and filter extras into static fields, works
 * out today's date and the days since January 1, shows a spinner, and starts a thread that
 * launches an AsyncTask. That task fetches the attendance JSON and the employee list, then hands
 * off to showChart, which fills the employee picker arrays, parses the rows and configures the
 * chart axes. The drawer and footer change the view by relaunching this activity, or other
 * screens, with new extras. The static fields are shared by onCreate, the background task, the
 * drawer handlers and the adapter, so the extras must be read before the fetch and before the
 * drawer rows are drawn.
 */
package com.melletor.datavis1.Attendance;

import android.app.ActionBar;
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceAll7Days extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Looked up only in showChart, so it stays null when the fetch fails or returns no rows.
	 */
	public HorizontalBarChart mChart1;
	public static String current_Year_startday;
	public static Date present_date, year_Start_Date;
	/**
	 * date_Value is today as yyyy-MM-dd. no_of_days is the period extra: "6", "13", "20", "27" or
	 * "ytd". no_of_dayss is the inclusive count of days since January 1, used only for year to
	 * date.
	 */
	public static String date_Value, no_of_days, no_of_dayss;
	public static int number, url_number;
	/**
	 * Written by the background task and read by showChart to choose between the error dialog and
	 * the chart.
	 */
	public static boolean errorvalue;
	/**
	 * Raw response bodies: attendance rows in the first, the employee list in the second.
	 */
	public static String jsonString,jsonStringemployees;
	private ProgressDialog progress;
	public JSONObject obj,inDataObj,actualytddata;
	public JSONArray inDataArray,dataArray;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Session values taken from the launching intent and forwarded on every relaunch, so each new
	 * instance gets them again.
	 */
	public static String url_MainUrl, url_UserName, url_PassWord, url_Pair,
			tokenId;
	String user = null, pass = null;
	public String appURL = null;
	/**
	 * categorytype is sent as the type parameter. An empty employee means no employee filter.
	 * notifyMsg is an optional message shown as a crouton once the chart loads.
	 */
	public static String current_Year,categorytype,employee,highlightedname,notifyMsg;
	/**
	 * Drawer entries. onItemClick dispatches on this text, so renaming an entry means changing the
	 * matching equals check. "Employee:", "Period:" and "Tab:" are header rows.
	 */
	private String[] planets = { "Home", "Employee:", "Select Employee", "Period:",
		"7 Days","14 Days", "21 Days", "28 Days", "YTD", "Tab:", "Total Sick Hours","Family Sick Hours","Employee Calendar", "Logout"};
	TextView headingText;
	ListView lv;
	/**
	 * Parallel arrays filled by showChart. Index 0 is always "None" with ID "", which clears the
	 * employee filter.
	 */
	private String employeeName[],employeeId[];
	ImageButton navibtn,homebtn;
	Button mapbtn,barbtn,tablebtn;
	JSONArray employeeDataArray;
	JSONObject employeeObj;
	Intent intent1,intent2;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_all7_days);
		// The screen stays on while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The system action bar is hidden; the naviga and home image buttons in the layout take
		// over its drawer and home roles.
		getActionBar().hide();
		// Must follow setContentView, because it looks up the footer and content layouts by ID.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton)findViewById(R.id.naviga);
		homebtn=(ImageButton) findViewById(R.id.home);
		
		navibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);
				else drawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		homebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going home needs a connection. The session extras are forwarded, and CLEAR_TOP
				// with finish removes the chart screens above the home screen.
				if (haveNetworkConnection()) {
				Intent intent3 = new Intent(AttendanceAll7Days.this,HomeActivity.class);
				intent3.putExtra("username", url_UserName);
				intent3.putExtra("password", url_PassWord);
				intent3.putExtra("mainurl", url_Pair);
				intent3.putExtra("token", tokenId);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent3);
				finish();
				} else {
					callalert();
				}
			}
		});
		// Created before any path can show it. The fetch, showChart, callalert and the relaunch
		// handlers all share this dialog.
		progress = new ProgressDialog(this);
		// Sets a thread policy that permits all operations on the calling thread for SDK levels
		// above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			public View getView(int position, View convertView, ViewGroup parent) {

				// Get the current item from ListView
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(android.R.id.text1);

				if (position == 1) {
					tv.setClickable(false);
					tv.setTextColor(Color.GRAY);
					tv.setTypeface(null, Typeface.BOLD);
					tv.setTextSize(18);
				}
				
				if (position == 3) {
					tv.setClickable(false);
					tv.setTextColor(Color.GRAY);
					tv.setTypeface(null, Typeface.BOLD);
					tv.setTextSize(18);
				}
				if (position == 9) {
					tv.setClickable(false);
					tv.setTextColor(Color.GRAY);
					tv.setTextSize(18);
					tv.setTypeface(null, Typeface.BOLD);
				}
				if (position == 4) {

					tv.setBackgroundColor(Color.rgb(0, 191, 255));
					tv.setTextColor(Color.WHITE);
					tv.setTextSize(14);
				}
					return view;
			}
		};
		// MyNewAdapter reads no_of_days to highlight the current period. That field is assigned
		// further down this method; rows are only created when the list lays out, after onCreate
		// returns.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener); 
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true); 
		getActionBar().setIcon(R.drawable.ic_drawer);
		// Toggles the drawer on the home item and returns false, the same as the activity's own
		// onOptionsItemSelected.
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,R.string.drawer_open, R.string.drawer_close ) {
			    @Override
			    public boolean onOptionsItemSelected(MenuItem item) {
					   if (item != null && item.getItemId()==android.R.id.home) {
						    if(drawerLayout.isDrawerOpen(Gravity.LEFT))
						     drawerLayout.closeDrawer(Gravity.LEFT);
						    else drawerLayout.openDrawer(Gravity.LEFT);
						    }
						   return false;
				 
			    }
			};
			// A missing extra or a date parse failure lands in the catch below, which only prints
			// the trace, so the screen stays without data.
			try {
				Intent myintent = getIntent();
				url_UserName = myintent.getStringExtra("username");
				url_PassWord = myintent.getStringExtra("password");
				url_Pair = myintent.getStringExtra("mainurl");
				tokenId = myintent.getStringExtra("token");
				// The days extra decides both the query and which period row is highlighted. It
				// must be one of the values checked in onItemClick and MyNewAdapter.
				no_of_days = myintent.getStringExtra("days");
				// If employee is null, employee.equals in the background task throws inside its
				// try. That sets errorvalue, and the login-expired dialog appears.
				employee = myintent.getStringExtra("employee");
				categorytype = myintent.getStringExtra("categorytype");
				// Null means no crouton. showChart checks this value after loading.
				notifyMsg = myintent.getStringExtra("notification_msg");
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			
				// Formatting today and parsing it back gives midnight of today, so the day
				// difference below counts whole days.
				current_Year = new SimpleDateFormat("yyyy").format(c.getTime()); 
				current_Year_startday = current_Year+"-01-01";
				date_Value = df.format(c.getTime());
				present_date = df.parse(date_Value);
				
				year_Start_Date = df.parse(current_Year_startday);
					
				// printDifference gives whole days from January 1 to today, and +1 makes the count
				// inclusive. For example, on January 1 the difference is 0 and the result is "1";
				// on February 1 the difference is 31 and the result is "32".
				no_of_dayss = printDifference(year_Start_Date, present_date);
				no_of_dayss = Integer.toString(Integer.parseInt(no_of_dayss)+1);
				
				headingText = (TextView) findViewById(R.id.textpart1);
				// Without a connection the spinner is never shown and no fetch starts; only the
				// no-internet alert appears.
				if (haveNetworkConnection()) {
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setCancelable(false);
					progress.show();
				// load the chart data in background
				
				new Thread() {
					public void run() {
						
						try {
							registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
								
				} else {
					callalert();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Every drawer action needs a connection; otherwise only the no-internet alert appears.
		if (haveNetworkConnection()) {
		// Logging out removes the "loginTest" preference and finishes this activity.
		if (planets[position].equals("Logout")) {
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			Intent logoutintent = new Intent(AttendanceAll7Days.this, LoginActivity.class);
			logoutintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(logoutintent);	
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
			drawerLayout.closeDrawer(Gravity.LEFT);
			finish();
		}
		else if (planets[position].equals("Home")) {
			Intent myIntent = new Intent(AttendanceAll7Days.this,
					HomeActivity.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
			drawerLayout.closeDrawer(Gravity.LEFT);
			finish();
		} 
		else if (planets[position].equals("7 Days")) {
			// Choosing the period already shown gives a toast instead of reloading. Otherwise the
			// activity relaunches with the new days value and keeps the current employee and
			// category. The same pattern applies to the 14, 21 and 28 day entries.
			if(no_of_days.equals("6")){
				 Toast.makeText(AttendanceAll7Days.this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password", url_PassWord);
				myIntent.putExtra("mainurl", url_Pair);
				myIntent.putExtra("token",tokenId);
				myIntent.putExtra("days", "6");
				myIntent.putExtra("employee", employee);
				myIntent.putExtra("categorytype", categorytype);
				startActivity(myIntent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}		
		else if (planets[position].equals("14 Days")) {
			if(no_of_days.equals("13")){
				 Toast.makeText(AttendanceAll7Days.this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password", url_PassWord);
				myIntent.putExtra("mainurl", url_Pair);
				myIntent.putExtra("token",tokenId);
				myIntent.putExtra("days", "13");
				myIntent.putExtra("employee", employee);
				myIntent.putExtra("categorytype", categorytype);
				startActivity(myIntent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("21 Days")) {
			if(no_of_days.equals("20")){
				 Toast.makeText(AttendanceAll7Days.this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
			}
			else {
				Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password", url_PassWord);
				myIntent.putExtra("mainurl", url_Pair);
				myIntent.putExtra("token",tokenId);
				myIntent.putExtra("days", "20");
				myIntent.putExtra("employee", employee);
				myIntent.putExtra("categorytype", categorytype);
				startActivity(myIntent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("28 Days")) {
			if(no_of_days.equals("27")){
				 Toast.makeText(AttendanceAll7Days.this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
			}
			else {	
				Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password", url_PassWord);
				myIntent.putExtra("mainurl", url_Pair);
				myIntent.putExtra("token",tokenId);
				myIntent.putExtra("days", "27");
				myIntent.putExtra("employee", employee);
				myIntent.putExtra("categorytype", categorytype);
				startActivity(myIntent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}
		else if (planets[position].equals("YTD")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", "ytd");
			myIntent.putExtra("employee", employee);
			myIntent.putExtra("categorytype", categorytype);
			startActivity(myIntent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);
		}
		else if (planets[position].equals("Select Employee")) {			
			
			// Lists employeeName from showChart. The tapped index picks the matching employeeId,
			// so "None" relaunches with "" and shows every employee.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(AttendanceAll7Days.this);
			builder1.setTitle("Select Employee");
			builder1.setItems(employeeName, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					employee = employeeId[which];
					Intent i = new Intent(AttendanceAll7Days.this, AttendanceAll7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token",tokenId);
					i.putExtra("days", no_of_days);
					i.putExtra("employee", employee);
					i.putExtra("categorytype", categorytype);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
						drawerLayout.closeDrawer(Gravity.LEFT);
				}
			});
			AlertDialog alert1 = builder1.create();
			alert1.show();
			
		}
		else if (planets[position].equals("Total Sick Hours")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", no_of_days);
			myIntent.putExtra("employee", "");
			myIntent.putExtra("categorytype", "total");
			startActivity(myIntent);
			progress.dismiss();
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);

		}
		else if (planets[position].equals("Family Sick Hours")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", no_of_days);
			myIntent.putExtra("employee", "");
			myIntent.putExtra("categorytype", "family");
			startActivity(myIntent);
			progress.dismiss();
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);

		}
		else if (planets[position].equals("Sick Hours Before/After Off")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceAll7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", no_of_days);
			myIntent.putExtra("employee", "");
			myIntent.putExtra("categorytype", "dayoff");
			startActivity(myIntent);
			progress.dismiss();
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);
		}
		else if (planets[position].equals("Paid Leaves")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendancePaid7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", no_of_days);
			myIntent.putExtra("employee", "");
			myIntent.putExtra("categorytype", "");
			startActivity(myIntent);
			progress.dismiss();
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);
		}
		else if (planets[position].equals("Employee Calendar")) {			
			Intent myIntent = new Intent(AttendanceAll7Days.this,AttendanceCalendar7Days.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token",tokenId);
			myIntent.putExtra("days", no_of_days);
			myIntent.putExtra("employee", employee);
			myIntent.putExtra("categorytype", "");
			startActivity(myIntent);
			progress.dismiss();
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
				drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}
		else {
			callalert();
		}
}
	/**
	 * Adds each date's zone offset to its UTC millis, so the difference is measured in local
	 * wall-clock time. For example, from January 1 to July 1 in a zone that moves one hour forward
	 * in summer, the raw difference is 181 days minus one hour. Adding the offsets restores
	 * exactly 181 days, so the truncating division does not drop a day. The result is returned as
	 * a decimal string that callers parse back.
	 */
	public static String printDifference(Date Date1 , Date Date2)
	{
	TimeZone tz = TimeZone.getDefault();
	long different = (Date2.getTime() + tz.getOffset(Date2.getTime()))
			- (Date1.getTime() + tz.getOffset(Date1.getTime()));
	// The product, 86,400,000, fits in an int before it is widened to long.
	long daysInMilli = 1000 * 60 * 60 * 24;
	long elapsedDays = different / daysInMilli;
	String output = "" +elapsedDays;
	return output;
	}
	/**
	 * Toggles the drawer for the home item and returns false, so the framework's default handling
	 * still runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   if (item != null && item.getItemId()==android.R.id.home) {
	    if(drawerLayout.isDrawerOpen(Gravity.LEFT))
	     drawerLayout.closeDrawer(Gravity.LEFT);
	    else drawerLayout.openDrawer(Gravity.LEFT);
	    }
	    return false;
	}
	@Override
	public void onBackPressed() {
		// With a connection, the first back press closes an open drawer and the next one goes home
		// with the session extras. Without a connection, only the alert appears and the activity
		// stays.
		if (haveNetworkConnection()){
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
				} 
				else {
					Intent myIntent = new Intent(this, HomeActivity.class);
					myIntent.putExtra("username", url_UserName);
					myIntent.putExtra("password", url_PassWord);
					myIntent.putExtra("mainurl", url_Pair);
					myIntent.putExtra("token", tokenId);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
					finish();
				}
		}
		else {
			callalert();
		}
	}
	/**
	 * Checks every network the manager reports. The result is true only if a network of type WIFI
	 * or MOBILE is connected; other types are ignored.
	 */
	public boolean haveNetworkConnection() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  boolean haveConnectedWifi = false;
		  boolean haveConnectedMobile = false;
		  NetworkInfo[] netInfo = manager.getAllNetworkInfo();
		  for (NetworkInfo info : netInfo) {
		      if (info.getTypeName().equalsIgnoreCase("WIFI"))
		          if (info.isConnected())
		              haveConnectedWifi = true;
		      
		      if (info.getTypeName().equalsIgnoreCase("MOBILE"))
		          if (info.isConnected())
		              haveConnectedMobile = true;
		  }
		  return haveConnectedWifi || haveConnectedMobile;
		  }
	
	public void callalert() {
		AlertDialog adb = new AlertDialog.Builder(AttendanceAll7Days.this).create();
		adb.setTitle("No Internet");
		adb.setMessage("Internet is not available. Please try again later.");
		// OK shows the shared spinner for ten seconds and then dismisses it from the sleeping
		// thread. It does not retry the fetch.
		adb.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {
						try {
							sleep(10 * 1000);
						} catch (Exception e) {
							
						}
						progress.dismiss();
					}
				}.start();
			}
		});
		adb.show();
	}
			
	/**
	 * Builds one of four attendance URLs. Year to date sends no_of_dayss, the inclusive days since
	 * January 1, and other periods send no_of_days. The employee parameter is added only when
	 * employee is non-empty. The username and token come from the "name" and "tokenid"
	 * preferences, not from the intent extras.
	 */
	private void registerInBackground() {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String msg = "";
					try {
						if(no_of_days.equals("ytd"))
						{
							if(employee.equals(""))
							{
							jsonString = Commons
								.callURL("https://api.example:8443/datavisapi/v1/attendance/attendance?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(getApplicationContext(), "name"),
												"UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")+ "&date=" + 
										date_Value + "&days=" + no_of_dayss+"&type="+ URLEncoder.encode(categorytype, "UTF-8"));
							}
							else
							{
								jsonString = Commons
										.callURL("https://api.example:8443/datavisapi/v1/attendance/attendance?username="
												+ URLEncoder.encode(
														Commons.getValueFromPreference(getApplicationContext(), "name"),
														"UTF-8")
												+ "&token="
												+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")+ "&date=" + 
												date_Value + "&days=" + no_of_dayss+"&type="+ URLEncoder.encode(categorytype, "UTF-8")+"&employee="+ URLEncoder.encode(employee, "UTF-8"));
							}
						}
						else 
						{
							if(employee.equals(""))
							{
								jsonString = Commons
										.callURL("https://api.example:8443/datavisapi/v1/attendance/attendance?username="
												+ URLEncoder.encode(
														Commons.getValueFromPreference(getApplicationContext(), "name"),
														"UTF-8")
												+ "&token="
												+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")+ "&date=" + 
												date_Value + "&days=" + no_of_days+"&type="+ URLEncoder.encode(categorytype, "UTF-8"));
								}
								else
								{
									jsonString = Commons
											.callURL("https://api.example:8443/datavisapi/v1/attendance/attendance?username="
													+ URLEncoder.encode(
															Commons.getValueFromPreference(getApplicationContext(), "name"),
															"UTF-8")
													+ "&token="
													+ Commons.getValueFromPreference(getApplicationContext(), "tokenid")+ "&date=" + 
													date_Value + "&days=" + no_of_days+"&type="+ URLEncoder.encode(categorytype, "UTF-8")+"&employee="+ URLEncoder.encode(employee, "UTF-8"));
								}
						}
						// Only this exact body counts as unauthorized. Any other text goes on to
						// fetch the employee list, and any failure in that fetch or its parsing
						// reaches the catch and sets errorvalue.
						if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
							System.out.println("The json is here");
							errorvalue = true;
						} else {
							jsonStringemployees = Commons
								.callURL("https://api.example:8443/datavisapi/v1/attendance/employees?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(getApplicationContext(), "name"),
												"UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
							employeeObj = new JSONObject(jsonStringemployees);
							employeeDataArray = employeeObj.getJSONArray("EMPLOYEES");
							errorvalue = false;
						}
						
					} catch (Exception ex) {
						// Failures set errorvalue, so showChart shows the error dialog.
						msg = "Error :" + ex.getMessage();
						errorvalue = true;
					}
					return msg;
				}
				@Override
				protected void onPostExecute(String msg) {
						// showChart reads jsonString, employeeDataArray and errorvalue, which
						// doInBackground has just written.
						showChart();	
				}
			}.execute(null, null, null);
		}
		
		public void showChart() {
			try {	
				// On error, the spinner is dismissed and a dialog offers a fresh login (which
				// clears "loginTest") or cancel, which leaves the screen without a chart.
				if (errorvalue) {
					progress.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceAll7Days.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() { 		
						public void onClick(DialogInterface dialog,int which) {				
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent logoutintent = new Intent(AttendanceAll7Days.this, LoginActivity.class);
							logoutintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(logoutintent);
							if (drawerLayout.isDrawerOpen(Gravity.LEFT))
							drawerLayout.closeDrawer(Gravity.LEFT);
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
			} 
			else {
					// Builds the picker arrays with "None" and "" at index 0, followed by each
					// NAME and ID from the EMPLOYEES array. For example, two employees give arrays
					// of length 3.
					List<String> empList = new ArrayList<String>();
					int empLen = employeeDataArray.length();
					for (int i = 0; i < empLen; i++) {
						empList.add(employeeDataArray.get(i).toString());
					}
					List<String> empNames = new ArrayList<String>();
					List<String> empIds = new ArrayList<String>();
					empNames.add(0, "None");
					empIds.add(0, "");
					JSONObject get_employeeobj;
					String jsonStrs, r_emp, r_Id;
					// The loop runs from 1 to size and reads index e - 1, so each employee lands
					// after the "None" entry.
					for (int e = 1; e <= empList.size(); e++) {
						jsonStrs = empList.get(e - 1);
						get_employeeobj = new JSONObject(jsonStrs);
						r_emp = get_employeeobj.getString("NAME");
						r_Id = get_employeeobj.getString("ID");
						empNames.add(r_emp);
						empIds.add(r_Id);
					}
					employeeName = new String[empNames.size()];
					employeeId = new String[empIds.size()];
					for (int en = 0; en < employeeName.length; en++) {
						employeeName[en] = empNames.get(en);
						employeeId[en] = empIds.get(en);
					}
					// Finds the selected employee ID. The subtitle is cleared only when the match
					// is a real employee rather than "None".
					for (int ed = 0; ed < employeeName.length; ed++) {
						if (employee.equals(employeeId[ed])) {
							ActionBar actionBar = getActionBar();
							if (!employeeName[ed].equals("None")) {
								actionBar.setSubtitle("");
							}
					}
				}
				// Expects TITLE and a DATA array. Each row needs EMPLOYEE, PRIORLEAVECOUNT and
				// CURRENTLEAVECOUNT; a missing key throws, the catch below prints it, and the
				// chart is left unset.
				JSONObject jsonObj = new JSONObject(jsonString);
				String title=jsonObj.getString("TITLE");
				
				
				JSONArray dataList  = jsonObj.getJSONArray("DATA");
				int error=dataList.length();
				
				// An empty DATA array only changes the heading. The chart is never configured,
				// which also keeps Collections.max below from running on empty lists.
				if(error==0){					
				headingText.setText("NO DATA FOUND");
				}
				
				else{
				headingText.setText(title);
				
				List<String> MyArray = new ArrayList<String>();
				
				int len = dataList.length();
				for (int i = 0; i < len; i++) {
					MyArray.add(dataList.get(i).toString());
				}
				List<String> departments = new ArrayList<String>();
				List<Integer> recordsOneDay = new ArrayList<Integer>();
				List<Integer> recordsTwoDay = new ArrayList<Integer>();

				String jsonStr,dept;
				JSONObject rowObj;
				int r_one, r_two;
				for (int k = 0; k < MyArray.size(); k++) {
					jsonStr = MyArray.get(k);
					rowObj = new JSONObject(jsonStr);
					dept = rowObj.getString("EMPLOYEE");
					r_one = rowObj.getInt("PRIORLEAVECOUNT");
					r_two = rowObj.getInt("CURRENTLEAVECOUNT");
					departments.add(dept);
					recordsOneDay.add(r_one);
					recordsTwoDay.add(r_two);
				}
				
				ArrayList<String> xVals = new ArrayList<String>();
				ArrayList<BarEntry> valsOtherDep = new ArrayList<BarEntry>();
				ArrayList<BarEntry> valsPeak = new ArrayList<BarEntry>();
			
				mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
				mChart1.setDescription("");
				mChart1.setPinchZoom(false);
				mChart1.setDrawBarShadow(false);
				mChart1.setDrawGridBackground(false);
				// With more than four rows the chart gets 100 pixels of height per row. For
				// example, 10 rows give a height of 1000; four or fewer keep the layout's height.
				if(len>4){
			
				mChart1.getLayoutParams().height = 100*recordsOneDay.size();
				}
				Legend l1 = mChart1.getLegend();
				l1.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
				l1.setYOffset(0f);
				l1.setYEntrySpace(0f);
				l1.setTextSize(8f);
				// Both entries for a row share x index a, so each employee gets a prior bar and a
				// current bar in one group on the category axis.
				for (int a = 0; a < departments.size(); a++) {
					xVals.add(departments.get(a));
					valsOtherDep.add(new BarEntry(recordsOneDay.get(a), a));
					valsPeak.add(new BarEntry(recordsTwoDay.get(a), a));
				}
				BarDataSet priorSet = new BarDataSet(valsOtherDep, "Prior");
				priorSet.setColor(Color.rgb(255, 51, 51));
				BarDataSet currentSet = new BarDataSet(valsPeak, "Current");
				currentSet.setColor(Color.rgb(51, 255, 51));
				ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
				dataSets.add(priorSet);
				dataSets.add(currentSet);
				BarData data1 = new BarData(xVals, dataSets);
				data1.setGroupSpace(80f);
				data1.setValueFormatter(new MyValueFormatter());
				mChart1.setData(data1);
				mChart1.invalidate();
				mChart1.getAxisRight().setValueFormatter(new MyValueFormatter());
				mChart1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
				
				YAxis rightXaxis = mChart1.getAxisRight();
				YAxis leftXaxis = mChart1.getAxisLeft();
				int currentRecord = Collections.max(recordsTwoDay);
				int priorRecord = Collections.max(recordsOneDay);
			        // For example, counts of 4 and 5 give a maximum of 6. A maximum of 14 becomes
			        // 18 and then 18 plus Utility.addFactor(18). A maximum of 12 stays 12 before
			        // addFactor is added.
			        int max_value = Math.max(currentRecord, priorRecord);
					if(max_value<=5)
					{
						rightXaxis.setAxisMaxValue(6);
						leftXaxis.setAxisMaxValue(6);
					}
					else
					{			
						// round up to a multiple of 6 so the 6 labels fall on whole numbers
						if(max_value%6!=0)
						{
							max_value = (max_value/6+1)*6;
						}					
						rightXaxis.setAxisMaxValue(Utility.addFactor(max_value)+max_value);
						leftXaxis.setAxisMaxValue(max_value+Utility.addFactor(max_value));
					}
				rightXaxis.setValueFormatter(new MyValueFormatter());
				rightXaxis.setDrawGridLines(false);				
				rightXaxis.setAxisMinValue(0);
				leftXaxis.setAxisMinValue(0);
				rightXaxis.setDrawAxisLine(false);
				rightXaxis.setDrawLimitLinesBehindData(true);
				// Six labels are forced on both value axes, and MyValueFormatter truncates each
				// one to a whole number.
				rightXaxis.setLabelCount(6, true);
				leftXaxis.setLabelCount(6, true);
				leftXaxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
				leftXaxis.setValueFormatter(new MyValueFormatter());
				leftXaxis.setDrawTopYLabelEntry(true);
				leftXaxis.setDrawGridLines(false);
				leftXaxis.setDrawAxisLine(true);				
				leftXaxis.setDrawLimitLinesBehindData(true);
			
				
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after both branches and after any caught exception, so the spinner never stays
			// up once showChart returns.
			progress.dismiss();
			// Shows the message from the launching intent as a five-second crouton. Tapping it
			// hides the crouton and opens a dialog with the full text; OK resets notifyMsg to an
			// empty string.
			if(notifyMsg!=null){
			         final LayoutInflater inflater = getLayoutInflater();
			         final View layout = inflater.inflate(R.layout.custom_crouton_layout, null);          
			         ((TextView) layout.findViewById(R.id.textView1)).setText("Datavis");
			         ((TextView) layout.findViewById(R.id.textView2)).setText(notifyMsg);
			         final Crouton crouton = Crouton.make(this, layout).setConfiguration(new Configuration.Builder().setDuration(5000).build());
			  	         crouton.show();
						   layout.setOnClickListener(new View.OnClickListener() {
			  				    @Override
			  				    public void onClick(View v) {
			  				        Crouton.hide(crouton);
			  				        
			  				        AlertDialog adb = new AlertDialog.Builder(AttendanceAll7Days.this).create();
			  				  		adb.setCancelable(false);
			  				  		adb.setTitle(getString(R.string.app_name));
			  				  		adb.setMessage(notifyMsg);
			  				  		adb.setIcon(R.drawable.ic_launcher);
			  				  		adb.setButton("OK", new DialogInterface.OnClickListener() {
			  				  			@Override
			  				  			public void onClick(DialogInterface dialog, int which) {
			  				  				notifyMsg="";
			  				  			}
			  				  		});
			  				  		adb.show();
			  				    }
			  				});			          
			}
		}
	/**
	 * Draws the drawer from planets and highlights the period that matches no_of_days. Header rows
	 * are bold at size 18.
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
		
		/**
		 * One view type per position, and getView inflates a new row every time without reusing
		 * convertView, so a highlighted row's colours never carry over to another position.
		 */
		@Override
		public int getViewTypeCount() {
			return planets.length;
		}
		public int getItemViewType(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.rgtnotify, null);
			
			TextView curnotifyname = (TextView) rowView.findViewById(R.id.notifytext);
			String s1= planets[position];
			 if (s1.equals("Period:")) {
				curnotifyname.setTypeface(null, Typeface.BOLD);
				curnotifyname.setTextSize(18);
			}
			 if (s1.equals("Employee:")) {
				curnotifyname.setTypeface(null, Typeface.BOLD);
				curnotifyname.setTextSize(18);
			}
			if (s1.equals("Tab:")) {
				curnotifyname.setTypeface(null, Typeface.BOLD);
				curnotifyname.setTextSize(18);
			}
			// Only one of these checks can match, because no_of_days holds a single value, so
			// exactly one period row is highlighted. An unknown value highlights none.
			if (no_of_days.equals("6") && s1.equals("7 Days")){
					 curnotifyname.setBackgroundColor(Color.rgb(0, 191, 255));
					 curnotifyname.setTextColor(Color.WHITE);
					 rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("13") && s1.equals("14 Days")){
				curnotifyname.setBackgroundColor(Color.rgb(0, 191, 255));
				curnotifyname.setTextColor(Color.WHITE);
				rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			}		
			if (no_of_days.equals("20") && s1.equals("21 Days")){
				 curnotifyname.setBackgroundColor(Color.rgb(0, 191, 255));
				 curnotifyname.setTextColor(Color.WHITE);
				 rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			 }	
			 if (no_of_days.equals("27") && s1.equals("28 Days")){
				 curnotifyname.setBackgroundColor(Color.rgb(0, 191, 255));
				 curnotifyname.setTextColor(Color.WHITE);
				 rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			 }
			 if (no_of_days.equals("ytd") && s1.equals("YTD")){
				 curnotifyname.setBackgroundColor(Color.rgb(0, 191, 255));
				 curnotifyname.setTextColor(Color.WHITE);
				 rowView.setBackgroundColor(Color.rgb(0, 191, 255));
			 }
			 curnotifyname.setText(planets[position]);
			 return rowView;
		}
	}
	/**
	 * Casts each value to int, which truncates toward zero, and groups thousands with commas. For
	 * example, 1234.7 is shown as "1,234".
	 */
	public class MyValueFormatter implements ValueFormatter
	{
	    private DecimalFormat mFormat;

	    public MyValueFormatter() {
	        mFormat = new DecimalFormat("###,###,###"); 
	    }

	    @Override
	    public String getFormattedValue(float value) {
	        return mFormat.format((int)value); 
	    }
	}
		/**
		 * Wires the four footer buttons. Home is drawn in the selected-tab colour and the rest in
		 * black.
		 */
		private void initializeTabClickEvents() {
			LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
			// for home
			Button btnHome = (Button) footerLayout.findViewById(R.id.btn_footer_home);
			btnHome.setCompoundDrawablesWithIntrinsicBounds(null, 
				    getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			// Unlike the drawer's Home entry, this intent carries no session extras; it clears the
			// stack above the home screen and finishes.
			btnHome.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					
				}
			});
			
			// for alert
			Button btnAlert = (Button) footerLayout.findViewById(R.id.btn_footer_alert);
			btnAlert.setTextColor(getResources().getColor(R.color.color_black));
			// The alert, notification and shared-alert screens open without finishing this one, so
			// back returns to the chart.
			btnAlert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentAlert = new Intent(getApplicationContext(), AlertList.class);
					startActivity(intentAlert);
				}
			});
			
			// for notification
			Button btnNotify = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
			btnNotify.setTextColor(getResources().getColor(R.color.color_black));
			btnNotify.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentDailyNotification = new Intent(getApplicationContext(), DailyNotificationList.class);
					startActivity(intentDailyNotification);
				}
			});
			
			// for shared alert
			Button btnSharedAlert = (Button) footerLayout.findViewById(R.id.btn_footer_shared_alert);
			btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
			btnSharedAlert.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentSharedAlert = new Intent(getApplicationContext(), SharedAlertList.class);
					startActivity(intentSharedAlert);
				}
			});
		}
		
		/**
		 * The footer's height is only known after layout, so the work waits for the first global
		 * layout pass. The listener removes itself so it runs once, then uses the footer height as
		 * the content's bottom margin. The cast requires the content layout's parent to be a
		 * FrameLayout.
		 */
		private void adjustTopLayout(){
			final LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
			final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
			ViewTreeObserver vto = footerLayout.getViewTreeObserver(); 
			if (vto.isAlive()) {
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			        @Override 
			        public void onGlobalLayout() {
			            // Remove the layout listener.
			        	footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			            // Keep the content above the footer by using its height as bottom margin.
			            int footer_height = footerLayout.getHeight();

			            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
			            params.setMargins(0, 0, 0, footer_height);
			            contentLayout.setLayoutParams(params);
			        } 
			    });
			}
		}
		
		/**
		 * Reports a screen view on every resume, using the username from the "name" preference.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			String username = Commons.getValueFromPreference(getApplicationContext(), "name");
			MyApplication.getInstance().trackScreenView("Attendance: All", username);
		}
}
