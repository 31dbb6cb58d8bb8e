/*
 * Shows a pie chart of citation totals for one period and one tab type, and lets the user switch
 * period, tab or chart style. onCreate reads the login values, the period ("days") and the type
 * from the intent, and works out the year-to-date day count. If a network is up, it starts a
 * thread that calls registerInBackground, whose AsyncTask fetches and parses the JSON and then
 * calls showChart on the UI thread. Static fields carry the request values and the parsed response
 * from that fetch to the chart code. Drawer items and chart buttons finish this screen and start
 * this class or a sibling chart class with the same extras, changing only "days" or "type".
 */
package com.melletor.datavis1.FrontLine;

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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrontLinePie7Days extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Spinner shared by the initial load, the no-internet alert and the navigation paths.
	 * showChart dismisses it once the chart or the error dialog is ready.
	 */
	private ProgressDialog progress;
	/**
	 * frontlinearray holds the DATA rows and citationsarray the CITATIONS names. Both are filled
	 * in doInBackground and read by showChart.
	 */
	JSONArray frontlinearray, citationsarray;
	public JSONArray dataArray,inDataArray;
	public static JSONObject obj, actualytddata,inDataObj;
	/**
	 * no_of_days is either the "ytd" marker or a number one less than the period length, such as
	 * "6" for 7 days. no_of_dayss is the inclusive day count since January 1, which is sent in its
	 * place when no_of_days is "ytd".
	 */
	public static String jsonString,date_Value,no_of_days,no_of_dayss,current_Year,current_Year_startday;
	public static Date present_date,year_Start_Date;
	ListView lv;
	public PieChart mChart;
	ImageButton navibtn, homebtn;
	public static String type;
	public static String frotlineHeading, town, url_UserName, url_PassWord, url_Pair,
			tokenId;
	TextView txt;
	public static int number, url_number;
	/**
	 * Receives each DATA row as JSON text. doInBackground recreates it on every successful parse,
	 * before showChart appends to it.
	 */
	ArrayList<String> list;
	Button barbtn, piebtn, tablebtn;
	/**
	 * Set to true when the server answers with the not-authorized body, so showChart shows the
	 * re-login dialog instead of building the chart.
	 */
	public static boolean errorvalue;
    private DrawerLayout drawerLayout;
    private ListView listView;
    private ActionBarDrawerToggle drawerListener;
    String user = null;
	String pass = null;
	public String appURL = null;
	JSONObject frontline;
	/**
	 * Drawer entries. onItemClick and MyNewAdapter both pick their behaviour by matching this
	 * text, so renaming an entry means changing the matching string literals in both places.
	 */
	private String[] planets = { "Home", "Period:", "7 Days", "14 Days",
			"21 Days", "28 Days", "90 Days", "YTD", "Tab:", "All", "Patrol",
			"Traffic", "Logout" };
	Intent intent1, intent2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front_line_pie7_days);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Registers a one-shot layout listener, because the footer's height is only known after
		// the first layout pass.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		// Toggles the left drawer, opening it if closed and closing it if open.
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
				// When online, returns to the home screen with the login extras. CLEAR_TOP plus
				// finish keeps a single home instance on the back stack. When offline, it shows
				// the alert and stays here.
				if (haveNetworkConnection()) {
					Intent myIntent = new Intent(FrontLinePie7Days.this,
							HomeActivity.class);
					myIntent.putExtra("username", url_UserName);
					myIntent.putExtra("password", url_PassWord);
					myIntent.putExtra("mainurl", url_Pair);
					myIntent.putExtra("token", tokenId);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
					finish();
				} else {
					callalert();
				}
			}
		});
		// Created before any click or load path can show or dismiss it.
		progress = new ProgressDialog(this);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				// Grey, bold and not clickable at positions 1 and 7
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
					textView.setBackgroundColor(Color.rgb(00, 191, 255));
					textView.setTextColor(Color.WHITE);
				}
				return view;
			}
		};
		// MyNewAdapter supplies the drawer rows, including the highlight on the current period.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// This toggle's override toggles the drawer for the home item and returns false, the same
		// as the activity's own onOptionsItemSelected.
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

		// The three chart-type buttons all go through onClick below.
		barbtn = (Button) findViewById(R.id.barchart);
		piebtn = (Button) findViewById(R.id.piechart);
		tablebtn = (Button) findViewById(R.id.tablechart);
		barbtn.setOnClickListener(this);
		piebtn.setOnClickListener(this);
		tablebtn.setOnClickListener(this);
		
		try {
			// no_of_days is compared with equals in several methods, so this screen expects the
			// "days" extra to be present.
			Intent in = getIntent();
			url_UserName = in.getStringExtra("username");
			url_PassWord = in.getStringExtra("password");
			url_Pair = in.getStringExtra("mainurl");
			tokenId = in.getStringExtra("token");
			no_of_days = in.getStringExtra("days");
			town = in.getStringExtra("cities");
			type = in.getStringExtra("type");
			Calendar cal = Calendar.getInstance();
	    	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	    	SimpleDateFormat sdfyear = new SimpleDateFormat("yyyy");
	    	current_Year = sdfyear.format(cal.getTime());
	    	// The first day of the current year, in the same yyyy-MM-dd form as date_Value.
	    	current_Year_startday = current_Year+"-01-01";
	 	    date_Value = sdf1.format(cal.getTime());
	    	// Formatting and then parsing today's date drops the time of day. Both dates are then
	    	// midnights, so their difference is a whole number of days.
	    	present_date = sdf1.parse(date_Value);
	    	year_Start_Date = sdf1.parse(current_Year_startday);
	    	no_of_dayss=printDifference(year_Start_Date,present_date);
	    	// The +1 makes the count inclusive of today. On the tenth day of the year,
	    	// printDifference returns 9 and no_of_dayss becomes "10".
	    	int totaldays = Integer.parseInt(no_of_dayss);
	    	totaldays = totaldays+1;
	    	no_of_dayss=""+ totaldays;
	    	 
	    	
			
			// The spinner is not cancelable, so the user waits until showChart or onPostExecute
			// dismisses it. Without a network, nothing is fetched and only the alert appears.
			if (haveNetworkConnection()) {				
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				Thread loginThread = new Thread() {
					public void run() {
						try {
							registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				loginThread.start();
			} else {
				callalert();
			}
		} catch (Exception e) {
			// A failure here, such as a parse error, is only printed, so no load starts and the
			// screen stays empty.
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			switch (v.getId()) {
			case R.id.barchart:
				Intent in = new Intent(this, FrontLineBar7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", no_of_days);
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				// Dismisses the spinner in case a load is still showing it when this activity
				// finishes.
				progress.dismiss();
				finish();
				break;

			case R.id.piechart:

				break;

			case R.id.tablechart:
				Intent intent = new Intent(this, FrontLineTable7Days.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", no_of_days);
				intent.putExtra("cities", town);
				intent.putExtra("type", type);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			}
		}
		else {
			callalert();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (haveNetworkConnection()) {			
		if (planets[position].equals("Logout")) {
			// Clears the stored login flag before opening the login screen, so the next launch
			// asks for credentials again.
			Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
			Intent myIntent = new Intent(this, LoginActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("Home")) {
			Intent myIntent = new Intent(this, HomeActivity.class);
			myIntent.putExtra("username", url_UserName);
			myIntent.putExtra("password", url_PassWord);
			myIntent.putExtra("mainurl", url_Pair);
			myIntent.putExtra("token", tokenId);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		}
		
		else if (planets[position].equals("7 Days")) {
			// The stored value is one less than the label, here 6 for "7 Days". The same rule
			// gives 13, 20, 27 and 89 below. If the period is already selected, only a toast
			// appears and nothing is reloaded.
			if (no_of_days.equals("6")) {
				Context context = getApplicationContext();
				CharSequence text = "You are in 7 days";
				int duration = Toast.LENGTH_SHORT;
				
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "6");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("14 Days")) {
			if (no_of_days.equals("13")) {
				Context context = getApplicationContext();
				CharSequence text = "You are in 14 days";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "13");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("21 Days")) {
			if (no_of_days.equals("20")) {
				Context context = getApplicationContext();
				CharSequence text = "You are in 21 days";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "20");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("28 Days")) {
			if (no_of_days.equals("27")) {
				Context context = getApplicationContext();
				CharSequence text = "You are in 28 days";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "27");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("90 Days")) {
			if (no_of_days.equals("89")) {
				Context context = getApplicationContext();
				CharSequence text = "You are in 90 days";
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} else {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "89");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}else if (planets[position].equals("YTD")) {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", "ytd");
				in.putExtra("cities", town);
				in.putExtra("type", type);
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
		}
			else if (planets[position].equals("All")) {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", no_of_days);
				in.putExtra("cities", town);
				in.putExtra("type", "all");
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		    else if (planets[position].equals("Patrol")) {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", no_of_days);
				in.putExtra("cities", town);
				in.putExtra("type", "patrol");
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		    else if (planets[position].equals("Traffic")) {
				Intent in = new Intent(this, FrontLinePie7Days.class);
				in.putExtra("username", url_UserName);
				in.putExtra("password", url_PassWord);
				in.putExtra("mainurl", url_Pair);
				in.putExtra("token", tokenId);
				in.putExtra("days", no_of_days);
				in.putExtra("cities", town);
				in.putExtra("type", "traffic");
				startActivity(in);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}
		else {
			callalert();
		}
		}
	
	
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
	 * Adds each date's time-zone offset to its epoch milliseconds before subtracting, then divides
	 * by the milliseconds in a day, truncating toward zero. Two midnights nine days apart with a
	 * daylight-saving start between them differ by nine days minus one hour in raw time, which
	 * would truncate to 8. The end date's offset is one hour larger, which restores exactly nine
	 * days, so the result is "9".
	 */
	public static String printDifference(Date startDate, Date endDate) {
		// milliseconds
		TimeZone tz = TimeZone.getDefault();
		long different = (endDate.getTime() + tz.getOffset(endDate.getTime()))
				- (startDate.getTime() + tz.getOffset(startDate.getTime()));

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		String b = ""+elapsedDays;

		return b;
	}

	@Override
	public void onBackPressed() {
		if (haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				Intent myIntent = new Intent(this, HomeActivity.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password", url_PassWord);
				myIntent.putExtra("mainurl", url_Pair);
				myIntent.putExtra("token", tokenId);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				finish();
			}
		} else {
			callalert();
		}
	}

	private int[] getColors(int size) {
		// Joins several library palettes and the holo blue colour into one list and returns its
		// first size entries. The request must not exceed the total collected, or colors.get
		// throws. That would reach showChart's catch, and the chart would be left without data.
		ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i : ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(i);
        }

        for (int i : ColorTemplate.JOYFUL_COLORS) {
            colors.add(i);
        }

        for (int i : ColorTemplate.COLORFUL_COLORS) {
            colors.add(i);
        }

        for (int i : ColorTemplate.LIBERTY_COLORS) {
            colors.add(i);
        }

        for (int i : ColorTemplate.PASTEL_COLORS) {
            colors.add(i);
        }

        colors.add(ColorTemplate.getHoloBlue());
        
        int[] intArray = new int[size];
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] = colors.get(i);
        }        
        
	   return intArray;
	}

	public boolean haveNetworkConnection() {
		// Returns true when any network whose type name is WIFI or MOBILE is connected. Networks
		// of any other type are ignored.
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
		// Pressing OK only shows the spinner for ten seconds, after which a background thread
		// dismisses it. No request is sent from here.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						progress.setMessage("Please Wait Loading...");
						progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progress.setIndeterminate(true);
						progress.show();
						Thread loginThread = new Thread() {
							public void run() {
								try {
									sleep(10000);
								} catch (Exception e) {
								}
								progress.dismiss();
							}
						};
						loginThread.start();
					}
				});
		alertDialog.show();
	}

	private void registerInBackground() {
		// doInBackground returns an empty string on success or "Error :" plus the exception
		// message. onPostExecute uses that to choose between a toast and showChart. The user name
		// and token come from stored preferences, not from the intent extras.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {					
					// For YTD, the inclusive day count computed in onCreate replaces the "ytd"
					// marker in the days parameter.
					if(no_of_days.equals("ytd"))
					{
						jsonString = Commons.callURL("https://charts.example:8443/datavisapi/v1/frontline/frontLine?username="+ URLEncoder.encode(Commons.getValueFromPreference(FrontLinePie7Days.this.getApplicationContext(), "name"),"UTF-8") +"&token="+Commons.getValueFromPreference(FrontLinePie7Days.this.getApplicationContext(), "tokenid")+"&date="+date_Value+"&days="+no_of_dayss+"&type="+type);
						}
					else{
						jsonString = Commons.callURL("https://charts.example:8443/datavisapi/v1/frontline/frontLine?username="+ URLEncoder.encode(Commons.getValueFromPreference(FrontLinePie7Days.this.getApplicationContext(), "name"),"UTF-8") +"&token="+Commons.getValueFromPreference(FrontLinePie7Days.this.getApplicationContext(), "tokenid")+"&date="+date_Value+"&days="+no_of_days+"&type="+type);
					}
					// Only this exact body counts as unauthorized. Any other body is parsed as
					// JSON, and a parse failure or a missing key becomes the returned error
					// message.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{ 
						System.out.println("The json is here");
						errorvalue = true;
						
						}
					else{
						// The response must hold a FRONTLINE object with TITLE, a DATA array of
						// row objects and a CITATIONS array of names.
						obj = new JSONObject(jsonString);
						Log.i("VMA", "the jsonString" + obj);
						frontline = obj.getJSONObject("FRONTLINE");
						frotlineHeading = frontline.getString("TITLE");
						frontlinearray = frontline.getJSONArray("DATA");
						citationsarray = frontline.getJSONArray("CITATIONS");
						list = new ArrayList<String>();
						errorvalue = false;
					}
					}catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			// onPostExecute runs on the UI thread, so showChart can touch views here. If
			// doInBackground failed, its error message is shown instead.
			protected void onPostExecute(String msg) {
				if (msg.length() > 0) {
					progress.dismiss();
					Toast.makeText(FrontLinePie7Days.this, msg, Toast.LENGTH_LONG).show();
					return;
				}
				showChart();

			}
		}.execute(null, null, null);
	}

	public void showChart() {
		// When errorvalue is set, shows a non-cancelable dialog whose OK logs out and whose CANCEL
		// leaves an empty chart. Otherwise it totals the DATA rows per citation and draws the pie.
		// Any exception is printed, and the spinner is dismissed in every case.
		try {
		if(errorvalue)
		{ progress.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FrontLinePie7Days.this);
			
			// set title
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("ERROR");
 
			// set dialog message
			alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.")
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, log out and
						// go back to the login screen
						Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
						Intent myIntent = new Intent(FrontLinePie7Days.this, LoginActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myIntent);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();
					}
				  })
				.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});
 
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
 
				// show it
				alertDialog.show();

		}	
		else{
		txt = (TextView) findViewById(R.id.textpart1);
		int count = frontlinearray.length();
		// With no rows, the heading reads NO DATA FOUND, but the chart is still built. Each
		// citation then gets a zero-valued slice and the center text is empty.
		if (count == 0) {
			txt.setText("NO DATA FOUND");
		}else{
		txt.setText(frotlineHeading);
		for (int i = 0; i < count; i++) {
			// Each row is kept as text and reparsed into a JSONObject in the loop below.
			list.add(frontlinearray.get(i).toString());
			
		}
		}
		
		mChart = (PieChart) findViewById(R.id.chart1);
        mChart.setUsePercentValues(false);
        mChart.setDescription("");
        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);

        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(false);

        if (count == 0) {
			mChart.setCenterText("");
		}else{
        mChart.setCenterText("Citations");
		}
		mChart.setDrawSliceText(false);
      
        // Parallel lists get one name/value pair for each non-EMPLOYEE key of each row, so a
        // citation name repeats once per row that has it.
        ArrayList<String> id_names = new ArrayList<String>();
        ArrayList<Integer> id_values = new ArrayList<Integer>();
        for(int j=0; j< list.size(); j++) {
	        	JSONObject obj = new JSONObject(list.get(j));
	        Iterator<String> iter = obj.keys();
	        List<String> keyArray = new ArrayList<String>();
	        while(iter.hasNext()){
	            keyArray.add(iter.next());
	        }
	
	        String[] keys= keyArray.toArray(new String[keyArray.size()]);   
	
	        // get the length of the array.
	        int length = keys.length;
	
	        ArrayList<Integer> values = new ArrayList<Integer>();
	        ArrayList<Integer> valuestotal = new ArrayList<Integer>();
	        ArrayList<String> names = new ArrayList<String>();
	
	        for(String key:keys){
	            // Every key except EMPLOYEE must hold an integer, or getInt throws and the catch
	            // below ends the chart build.
	            if(!key.equals("EMPLOYEE")){
	                values.add(obj.getInt(key));
	                names.add(key);
	            }
	        }
	        id_names.addAll(names);
	        id_values.addAll(values);
	
	        float[] y_data = new float[values.size()]; //The length of y_data = length of values.
	
	        for(int i=0;i<values.size();i++)
	            y_data[i] = values.get(i);
        }
     
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals1 = new ArrayList<String>();
        ArrayList<Integer> valuestotal1 = new ArrayList<Integer>();
        ArrayList<String> names1 = new ArrayList<String>();
        
        // Sums, for each citation name, every collected value with a matching name. Row keys
        // absent from CITATIONS are ignored. Rows {"EMPLOYEE":…,"Speeding":2,"Parking":1} and
        // {"EMPLOYEE":…,"Speeding":3} with CITATIONS ["Speeding","Parking"] give an entry of 5 at
        // index 0 and 1 at index 1.
        for(int i=0; i< citationsarray.length(); i++)
        {
        	int tempval = 0;
        	for(int j=0;j< id_names.size();j++){
                if(citationsarray.get(i).equals( id_names.get(j)))
                {
                	tempval = tempval + id_values.get(j);
                }
        	}
            names1.add(citationsarray.getString(i));
            valuestotal1.add(tempval);
            // The entry's x index is the citation's position, which pairs it with the label at the
            // same index in xVals1.
            yVals1.add(new Entry(tempval, i));
            xVals1.add(citationsarray.getString(i));
          
        }
        	
	
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setColor(Color.TRANSPARENT);
		// setColors replaces the single transparent colour set above, giving one palette colour
		// per citation.
		dataSet.setColors(getColors(citationsarray.length()));
		
		PieData data = new PieData(xVals1, dataSet);
		// Slice values are integer sums, so the formatter shows them without decimals.
		data.setValueFormatter(new MyValueFormatter());
		data.setValueTextColor(Color.BLACK);
		data.setValueTextSize(12f);
		
		mChart.setData(data);

		// Passing null clears any highlighted slice left from earlier data.
		mChart.highlightValues(null);

		mChart.invalidate();
		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		}
	}catch(Exception ex)
		  {
		      ex.printStackTrace();
		  }
		// Reached after either branch, and also after a caught exception, so the spinner never
		// stays up once showChart runs.
		progress.dismiss();
	}

	/**
	 * The pattern keeps thousands grouping and no fraction digits, so 1234 becomes "1,234" and 7
	 * becomes "7".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,##0"); 
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format(value);
		}
	}
	
	/**
	 * Each position reports its own view type, one per drawer entry, so the list never hands one
	 * entry's recycled row to another position. getView also inflates a fresh row on every call.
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
			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate.inflate(R.layout.rgtnotify, null);

			TextView tv = (TextView) v.findViewById(R.id.notifytext);
			String s = planets[position];

			// Header entries are drawn bold and larger to set them apart from the selectable
			// items.
			if (s.equals("Period:")) {
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);
			}
			if (s.equals("Employee:")) {
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);
			}
			if (s.equals("Tab:")) {
				tv.setTypeface(null, Typeface.BOLD);
				tv.setTextSize(18);
			}
			// Highlights the entry matching the current period in the same blue used for the
			// selected state.
			if (no_of_days.equals("6")) {
				if (s.equals("7 Days")) {
					tv.setBackgroundColor(Color.rgb(00, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(00, 191, 255));
				}
			}
			if (no_of_days.equals("13")) {
				if (s.equals("14 Days")) {
					tv.setBackgroundColor(Color.rgb(00, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(00, 191, 255));
				}
			}
			if (no_of_days.equals("20")) {
				if (s.equals("21 Days")) {
					tv.setBackgroundColor(Color.rgb(00, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(00, 191, 255));
				}
			}
			if (no_of_days.equals("27")) {
				if (s.equals("28 Days")) {
					tv.setBackgroundColor(Color.rgb(00, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(00, 191, 255));
				}
			}
			
			if (no_of_days.equals("ytd")) {
				if (s.equals("YTD")) {
					tv.setBackgroundColor(Color.rgb(00, 191, 255));
					tv.setTextColor(Color.WHITE);
					v.setBackgroundColor(Color.rgb(00, 191, 255));
				}
			}

			tv.setText(planets[position]);
			return v;
		}
	}
	/**
	 * Wires the four footer tabs and marks Home as the selected tab. Home clears the stack above
	 * the home screen and finishes this one. The other three open their lists on top of this
	 * screen without finishing it.
	 */
	private void initializeTabClickEvents()
	{
		/////// for footer buttons in tab ///////
		LinearLayout footerlayout=(LinearLayout)this.findViewById(R.id.layout_tab_footer);
		Button footerHome=(Button)footerlayout.findViewById(R.id.btn_footer_home);
		footerHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		footerHome.setCompoundDrawablesWithIntrinsicBounds(null,this.getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		footerHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		Button footerAlert=(Button)footerlayout.findViewById(R.id.btn_footer_alert);
		footerAlert.setTextColor(getResources().getColor(R.color.color_black));
		footerAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),AlertList.class);
				startActivity(intent);
			}
		});

		Button footerNotification=(Button)footerlayout.findViewById(R.id.btn_footer_notification);
		footerNotification.setTextColor(getResources().getColor(R.color.color_black));
		footerNotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),DailyNotificationList.class);
				startActivity(intent);
			}
		});
		Button footerSharedAlert=(Button)footerlayout.findViewById(R.id.btn_footer_shared_alert);
		footerSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		footerSharedAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getApplicationContext(),SharedAlertList.class);
				startActivity(intent);
			}
		});
	}
	private void adjustTopLayout()
	{
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = linearLayout.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = linearLayout.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this); // only needed once

					int linearLayoutHeight = linearLayout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
					params.setMargins(0, 0, 0, linearLayoutHeight);	//left, top, right, bottom
					layout.setLayoutParams(params);

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// screen tracking
		String user_login_name = Commons.getValueFromPreference(getApplicationContext(), "name");

		MyApplication myApplication = MyApplication.getInstance();
		myApplication.trackScreenView("FrontLine: Pie", user_login_name);
	}
}
