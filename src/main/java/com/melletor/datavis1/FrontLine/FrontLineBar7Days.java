/*
 * Fetches front-line citation counts for a period and draws them as a horizontal stacked bar
 * chart, with one bar per employee and one stack segment per citation type. onCreate reads the
 * period, town and type from the launching intent, works out today's date and the year-to-date day
 * count, then starts a thread that calls registerInBackground. That method's AsyncTask fetches and
 * parses the JSON into fields, and its onPostExecute calls showChart on the UI thread, which draws
 * the chart or shows an error dialog. The side drawer, filled by MyNewAdapter from planets, and
 * onItemClick relaunch this same screen with a different days or type extra, or go to home or
 * login. The bar, pie and table buttons switch views and pass the same extras along.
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
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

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

/**
 * Acts as the listener for three sources: drawer list item clicks, the bar/pie/table button
 * clicks, and taps on chart segments.
 */
public  class FrontLineBar7Days extends Activity implements OnItemClickListener,OnClickListener,
		OnChartValueSelectedListener {

	Button barbtn,piebtn,tablebtn;
	ListView lv;
	 /**
	  * Stack labels for the data set, copied from lineName at the end of showChart.
	  */
	 String fullName[];
	/**
	 * Four-digit current year, used to build the "yyyy-01-01" year start string.
	 */
	public static String current_Year;
	/**
	 * Today's date as "yyyy-MM-dd", sent as the date parameter of the request.
	 */
	public static String date_Value;

	public static Date year_Start_Date,present_date;
	public static String notifyMsg;
	public static String current_Year_startday;
	/**
	 * Period code from the "days" extra: "6", "13", "20", "27", "89" or "ytd", one less than the
	 * day count shown in the drawer.
	 */
	public static String no_of_days;
	/**
	 * Days elapsed this year including today, sent in place of no_of_days only when no_of_days is
	 * "ytd".
	 */
	public static String no_of_dayss;
	public static String tokenId;
	public static String jsonString;
	public static String url_UserName,url_PassWord,url_Pair;
	public static String frotlineHeading;
	/**
	 * Written by the background fetch and read by showChart to choose between the error dialog and
	 * the chart.
	 */
	public static boolean errorvalue;
	/**
	 * The DATA array from the response, with one object per employee row.
	 */
	JSONArray frontlinearray;
	JSONObject frontline;
	public static JSONObject objectaa,actualytddata,obj,inDataObj;
	/**
	 * The CITATIONS array of citation type names; a row key is charted only if it appears here,
	 * and its length sets how many colors are taken.
	 */
	JSONArray citationsarray;
	public JSONArray dataArray;
	public JSONArray inDataArray;
	public static int number,url_number;
	TextView txt;
	 public static String town;
	 public static String type;
	/**
	 * Collects every matched citation key over all rows and is never cleared between rows, so with
	 * two rows of two matches each it holds four names.
	 */
	ArrayList<String> lineName=new ArrayList<String>();
	/**
	 * One key list per row, indexed by bar x index, so a tapped segment can be named by its stack
	 * index.
	 */
	ArrayList<ArrayList<String>> rowNames=new ArrayList<ArrayList<String>>();
	Intent i1,i2;
	public HorizontalBarChart mChart;
	String user = null;
	String pass = null;
	ImageButton navibtn, homebtn;
	private DrawerLayout drawerLayout;
	public String appURL = null;
	/**
	 * Drawer entries; "Period:" and "Tab:" are drawn as bold headers, and clicking them matches no
	 * branch in onItemClick, so nothing happens.
	 */
	private  String[] planets = new String[] {"Home","Period:", "7 Days", "14 Days", "21 Days", "28 Days", "90 Days","YTD", "Tab:", "All", "Patrol", "Traffic", "Logout"};
	/**
	 * A single spinner shared by the load in onCreate, the no-internet dialog and showChart, which
	 * dismisses it.
	 */
	private ProgressDialog progress;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front_line_bar7_days);

		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();

		// Registers the layout listener before the first layout pass, so the footer height is
		// known when it fires.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);

		navibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent intent = new Intent(FrontLineBar7Days.this,
							HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);
					finish();
					} else {
					callalert();
				}

			}
		});

		// Created before any fetch or click, because callalert, showChart and every navigation
		// branch use it.
		progress = new ProgressDialog(this);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		listView = (ListView)findViewById(R.id.drawerList);
		MyNewAdapter listAdapter = new MyNewAdapter();
		listView.setAdapter(listAdapter);
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close){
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

		barbtn = (Button) findViewById(R.id.barchart);
		piebtn = (Button) findViewById(R.id.piechart);
		tablebtn = (Button) findViewById(R.id.tablechart);

		barbtn.setOnClickListener(this);
		piebtn.setOnClickListener(this);
		tablebtn.setOnClickListener(this);

		try {
			//Username,password,mainurl and token passing from throughout the app
			Intent i = getIntent();

			// Missing extras stay null; no_of_days is compared with equals in several places, so
			// the "days" extra must be present.
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");
			type = i.getStringExtra("type");
			notifyMsg = i.getStringExtra("notification_msg");
		//Calculate the number of days since the start of the year
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			current_Year = sdf1.format(cal.getTime());
			// Worked example: on 10 February, the year start is the first of January,
			// printDifference returns 40, and adding 1 gives "41" so that today is counted.
			current_Year_startday = current_Year+"-01-01";
			date_Value = sdf.format(cal.getTime());
			// Formatting and then parsing back drops the time of day, so both dates fall at local
			// midnight and their difference is a whole number of days.
			present_date = sdf.parse(date_Value);
			year_Start_Date = sdf.parse(current_Year_startday);
			no_of_dayss = printDifference(year_Start_Date, present_date);
			int numberofdays = Integer.parseInt(no_of_dayss)+1;
			no_of_dayss = ""+numberofdays;
			// Without a connection no fetch starts and only the alert appears, so the chart area
			// stays empty.
			if (haveNetworkConnection()) {
				// Progressdialog loading data
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				// Creating a new thread that starts the json download task
				Thread t = new Thread() {

					public void run() {
						try {

							// registerInBackground only starts the AsyncTask; the download itself
							// runs in that task's doInBackground.
							registerInBackground();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};

				t.start();
			} else {
				callalert();
			}

		} catch (Exception e) {

			// Any exception in reading extras or computing dates is only printed; the screen stays
			// as set up, with no fetch.
			e.printStackTrace();
		}
	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

		// Only stacked entries carry a value array, so a plain single-value entry opens no dialog.
		BarEntry be = (BarEntry) e;
		if (be.getVals() != null) {

			AlertDialog alertDialog = new AlertDialog.Builder (FrontLineBar7Days.this).create();
			// The stack index chooses both the name and the value. The names come from the tapped
			// row's own citation keys, in the order they were added for that row.
			alertDialog.setTitle (rowNames.get(be.getXIndex()).get(h.getStackIndex())+":"+be.getVals()[h.getStackIndex()]);
			// The button has no action of its own; pressing it just closes the dialog.
			alertDialog.setButton ("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			alertDialog.show();
		}
	}
	@Override
	public void onNothingSelected() {

	}
	/**
	 * Every button needs a connection, and without one only the alert shows; the bar button is the
	 * current view, so it does nothing.
	 */
	public void onClick(View v) {

		if (haveNetworkConnection()) {

			switch (v.getId())
			{
				case R.id.barchart :
					break;
				case R.id.piechart :
						// The pie view gets the same credentials, period, town and type, so it
						// shows the same selection; this screen finishes so it leaves the back
						// stack.
						i2 = new Intent(this,FrontLinePie7Days.class);
						i2.putExtra("username", url_UserName);
						i2.putExtra("password", url_PassWord);
						i2.putExtra("mainurl", url_Pair);
						i2.putExtra("token", tokenId);
						i2.putExtra("days", no_of_days);
						i2.putExtra("cities", town);
						i2.putExtra("type", type);

						startActivity(i2);
						progress.dismiss();
						finish();
					break;
				case R.id.tablechart :
						// The table view gets the same extras as the pie view; notification_msg is
						// not passed to either one.
						i1 = new Intent(this, FrontLineTable7Days.class);
						i1.putExtra("username", url_UserName);
						i1.putExtra("password", url_PassWord);
						i1.putExtra("mainurl", url_Pair);
						i1.putExtra("token", tokenId);
						i1.putExtra("days", no_of_days);
						i1.putExtra("cities", town);
						i1.putExtra("type", type);

						startActivity(i1);
						progress.dismiss();
						finish();
					break;
				default :
					break;
			}
		} else {
			callalert();
		}
	}
	/**
	 * Returns the whole number of days between two dates as a decimal string, which onCreate
	 * parses back with Integer.parseInt.
	 */
	public static String printDifference(Date startDate, Date endDate) {
		// milliseconds
		long different = endDate.getTime() - startDate.getTime();
		// Count in local wall-clock time so a daylight-saving change between the dates does not
		// shorten or lengthen the span.
		TimeZone tz = TimeZone.getDefault();
		// Worked example: if clocks move forward one hour between the dates, the raw span is 89
		// days 23 hours; the offset difference adds 3,600,000 ms, giving exactly 90 days.
		different += tz.getOffset(endDate.getTime()) - tz.getOffset(startDate.getTime());
		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;
		// Integer division drops any part day, so a span of 1.9 days counts as 1.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;
		return ""+elapsedDays;
	}
	/**
	 * An open drawer is closed first; otherwise the user goes home with the credentials, and
	 * CLEAR_TOP removes the activities above HomeActivity.
	 */
	public void onBackPressed() {
		if (haveNetworkConnection()) {

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				Intent i = new Intent(this, HomeActivity.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);

				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i);
				finish();
			}

		} else {
			callalert();
		}
	}

	/**
	 * Builds one list by joining five ColorTemplate palettes and holo blue, then returns the first
	 * count entries; color i goes to stack index i, so count must not exceed the joined list's
	 * length or get throws.
	 */
	private int[] getColors(int count) {

    // have as many colors as stack-values per entry
    int colors[] = new int[count];  
    ArrayList<Integer> colorList = new ArrayList<Integer>();
    
    for (int i : ColorTemplate.JOYFUL_COLORS) {
      colorList.add(i);
    }

    for (int i : ColorTemplate.LIBERTY_COLORS) {
      colorList.add(i);
    }

    for (int i : ColorTemplate.VORDIPLOM_COLORS) {
      colorList.add(i);
    }

    for (int i : ColorTemplate.COLORFUL_COLORS) {
      colorList.add(i);
    }

    for (int i : ColorTemplate.PASTEL_COLORS) {
      colorList.add(i);
    }

    colorList.add(ColorTemplate.getHoloBlue());

    for (int i = 0; i < colors.length; i++){
      colors[i] = colorList.get(i);
    }
    
    return colors;
  }
	/**
	 * Turns chart and axis values into whole numbers: 12.6 becomes "13" and 3.0 becomes "3".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("##0");
		}

		@Override
		public String getFormattedValue(float value) {
			return "" + mFormat.format(value);
		}
	}
	/**
	 * Builds the drawer rows from planets, inflating a new row on every call and never reusing the
	 * passed view.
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
		 * Each position has its own view type, so the list never offers one row's view for another
		 * position.
		 */
		@Override
		public int getViewTypeCount() {
			return planets.length;
		}
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View rowview=inflater.inflate(R.layout.rgtnotify, null);
			TextView notifytext=(TextView) rowview.findViewById(R.id.notifytext);
			String val = planets[position];
			if (val.equals("Period:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
			if (val.equals("Employee:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
			if (val.equals("Tab:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
			// Highlights the entry for the current period: no_of_days "13" colors the "14 Days"
			// row, and "ytd" colors "YTD".
			if (no_of_days.equals("6") && val.equals("7 Days")) {
				notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
				notifytext.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("13") && val.equals("14 Days")) {
				notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
				notifytext.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("20") && val.equals("21 Days")) {
				notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
				notifytext.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("27") && val.equals("28 Days")) {
				notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
				notifytext.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("ytd") && val.equals("YTD")) {
				notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
				notifytext.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			notifytext.setText(planets[position]);

			return rowview;
		}
	}
	/**
	 * Toggles the drawer on the home item and returns false, so the menu event is not marked as
	 * consumed.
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

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (haveNetworkConnection()) {
			if (planets[position].equals("Logout")) {
				// Clearing "loginTest" before opening the login screen signs the user out in the
				// stored preferences.
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
				final Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("Home")) {
				i1 = new Intent(this, HomeActivity.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i1);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("7 Days")) {
				if (no_of_days.equals("6")) {
					Toast.makeText(getApplicationContext(),"You are in 7 days", Toast.LENGTH_SHORT).show();
				} else {
					i1 = new Intent(this, FrontLineBar7Days.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", "6");
					i1.putExtra("cities", town);
					i1.putExtra("type", type);
					startActivity(i1);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("14 Days")) {
				if (no_of_days.equals("13")) {
					Toast.makeText(getApplicationContext(),"You are in 14 days", Toast.LENGTH_SHORT).show();
				} else {
					i1 = new Intent(this, FrontLineBar7Days.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", "13");
					i1.putExtra("cities", town);
					i1.putExtra("type", type);
					startActivity(i1);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("21 Days")) {
				if (no_of_days.equals("20")) {
					Toast.makeText(getApplicationContext(),"You are in 21 days", Toast.LENGTH_SHORT).show();
				} else {
					i1 = new Intent(this, FrontLineBar7Days.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", "20");
					i1.putExtra("cities", town);
					i1.putExtra("type", type);
					startActivity(i1);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("28 Days")) {
				if (no_of_days.equals("27")) {
					Toast.makeText(getApplicationContext(),"You are in 28 days", Toast.LENGTH_SHORT).show();
				} else {
					i1 = new Intent(this, FrontLineBar7Days.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", "27");
					i1.putExtra("cities", town);
					i1.putExtra("type", type);
					startActivity(i1);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("90 Days")) {
				if (no_of_days.equals("89")) {
					Toast.makeText(getApplicationContext(),"You are in 90 days", Toast.LENGTH_SHORT).show();
				} else {
					i1 = new Intent(this, FrontLineBar7Days.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", "89");
					i1.putExtra("cities", town);
					i1.putExtra("type", type);
					startActivity(i1);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("YTD")) {
				// Unlike the fixed periods, YTD always relaunches, even when "ytd" is already the
				// current period.
				i1 = new Intent(this, FrontLineBar7Days.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", "ytd");
				i1.putExtra("cities", town);
				i1.putExtra("type", type);
				startActivity(i1);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("All")) {
				// The three tab entries keep the current period and change only type, to "all",
				// "patrol" or "traffic".
				i1 = new Intent(this, FrontLineBar7Days.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("type", "all");
				startActivity(i1);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Patrol")) {
				i1 = new Intent(this, FrontLineBar7Days.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("type", "patrol");
				startActivity(i1);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Traffic")) {
				i1 = new Intent(this, FrontLineBar7Days.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("type", "traffic");
				startActivity(i1);
				progress.dismiss();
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
	 * Scans every network the manager reports and returns true only if a WIFI or MOBILE one is
	 * connected; any other type counts as offline.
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
	 * Shows a "No Internet" dialog; pressing OK shows the shared spinner for ten seconds on a
	 * plain thread and then hides it, but fetches nothing again.
	 */
	public void callalert() {

		final AlertDialog alertDialog = new AlertDialog.Builder(
				FrontLineBar7Days.this).create();

		alertDialog.setTitle("No Internet");

		alertDialog.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {


				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				progress.setIndeterminate(true);

				progress.show();

				Thread t = new Thread() {

					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}
						;
						progress.dismiss();
					}

				};
				t.start();

			}
		});

		alertDialog.show();

	}
	/**
	 * The worker builds the request from the stored "name" preference (URL-encoded) and the
	 * "tokenid" preference, not from the intent extras, and adds date, days and type; the parsed
	 * parts go into fields that showChart reads.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				String msg = "";
				try {



					// For "ytd" the days parameter is the computed count, for example "41", not
					// the literal code.
					if (no_of_days.equals("ytd")) {
						jsonString = Commons.callURL("https://reports.example:8443/datavisapi/v1/frontline/frontLine?"
								+ "username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
								+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
								+ "&date=" + date_Value + "&days=" + no_of_dayss + "&type=" + type);
					} else {
						jsonString = Commons.callURL("https://reports.example:8443/datavisapi/v1/frontline/frontLine?"
								+ "username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
								+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
								+ "&date=" + date_Value + "&days=" + no_of_days + "&type=" + type);
					}


					// The server answers an unauthorised request with this exact body. Any other
					// text is parsed as JSON, and a parse failure is caught below and sets
					// errorvalue.
					if (jsonString
							.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue = true;
					} else {

						// If the FRONTLINE object or its TITLE, DATA or CITATIONS member is
						// missing, a JSONException is thrown and the catch block sets errorvalue.
						obj = new JSONObject(jsonString);
						System.out.println("the jsonString" + obj);
						frontline = obj.getJSONObject("FRONTLINE");
						frotlineHeading = frontline.getString("TITLE");
						frontlinearray = frontline.getJSONArray("DATA");
						citationsarray = frontline.getJSONArray("CITATIONS");
						System.out.println("the citations array is"+ citationsarray.length());
						errorvalue = false;
				}

				} catch (Exception e) {
					msg = "Error :" + e.getMessage();
					errorvalue = true;
				}
				// The returned message is passed to onPostExecute, which does not read it.
				return msg;
			}
			@Override
			protected void onPostExecute(String msg) {
				// This runs on the UI thread even when the fetch threw. In that case errorvalue
				// is set and showChart shows the error dialog.
				showChart();
			}
		}.execute(null, null, null);

	}
	/**
	 * Runs on the UI thread after the fetch; the spinner is dismissed on every path, including the
	 * error dialog path and the catch block.
	 */
	public void showChart() {

		try {
			if(errorvalue){
				progress.dismiss();;

				// The dialog can't be cancelled by touching outside it; OK signs out to the login
				// screen, and CANCEL only closes it and leaves this screen showing.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(FrontLineBar7Days.this);
				alertbox.setCancelable(false);
				alertbox.setTitle("ERROR");
				alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");

				alertbox.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							// do something when the button is clicked
							public void onClick(DialogInterface arg0, int arg1) {
								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent loginIntent = new Intent(FrontLineBar7Days.this, LoginActivity.class);
								loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(loginIntent);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();
							}
						});


				alertbox.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {

							// do something when the button is clicked
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();

							}
						});

				alertbox.create().show();

			}else{
				txt = (TextView) findViewById(R.id.textpart1);

				// This local variable hides the static field of the same name, so the field is
				// never written here.
				int number = frontlinearray.length();
				// An empty DATA array shows "NO DATA FOUND" and no chart is set up.
				if (number == 0) {
					txt.setText("NO DATA FOUND");
				} else {
					txt.setText(frotlineHeading);

					ArrayList<String> xValues = new ArrayList<String>();
					for (int i = 0; i < number; i++) {

						// Each row is turned into text here and parsed back into its own
						// JSONObject in the loop below.
						xValues.add(frontlinearray.get(i).toString());

					}

					mChart = (HorizontalBarChart) findViewById(R.id.chart1);
					mChart.setOnChartValueSelectedListener(this);

					mChart.setDescription("");
					mChart.setMaxVisibleValueCount(60);
					mChart.setPinchZoom(false);
					mChart.setDrawGridBackground(false);
					mChart.setDrawBarShadow(false);
					mChart.setDrawValueAboveBar(false);

					ValueFormatter custom = new MyValueFormatter();
					// Only the right axis is shown and gets whole-number labels, since the left
					// axis is turned off.
					mChart.getAxisRight().setValueFormatter(custom);
					mChart.getAxisLeft().setEnabled(false);

					mChart.setDragEnabled(true);
					mChart.setHighlightEnabled(true);
					mChart.setHighlightPerDragEnabled(false);
					mChart.setScaleXEnabled(true);
					mChart.setScaleYEnabled(true);
					mChart.setDragDecelerationEnabled(true);

					XAxis xl = mChart.getXAxis();
					xl.setPosition(XAxisPosition.BOTTOM);

					ArrayList<String> xl1 = new ArrayList<String>();
					ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();

					for (int i = 0; i < xValues.size(); i++) {


						// Stack order follows the order in which keys() returns the row's keys,
						// not the order of CITATIONS.
						objectaa = new JSONObject(xValues.get(i));
						Iterator<String> elemName = objectaa.keys();
						List<String> elementName = new ArrayList<String>();
						while (elemName.hasNext()) {
							elementName.add(elemName.next());
						}
						String[] element = elementName.toArray(new String[elementName.size()]);
						String elementValue;

						ArrayList<Object> emp_values = new ArrayList<Object>();
						ArrayList<String> elemLabel = new ArrayList<String>();
						ArrayList<String> rowName = new ArrayList<String>();

						for (String elementLabel : element) {


							// The EMPLOYEE key gives the bar label; any other key counts only if
							// it appears in CITATIONS. Example: {"EMPLOYEE":"A","X":3,"Y":2} with
							// CITATIONS [X,Y] gives label "A", stack [3,2] and rowName [X,Y], and
							// a key absent from CITATIONS is dropped.
							if (!elementLabel.equals("EMPLOYEE")) {

								for (int j = 0; j < citationsarray.length(); j++) {

									// Every matching position is added, so a name listed twice in
									// CITATIONS puts its value into the stack twice.
									if (citationsarray.get(j).equals(elementLabel)) {

										elementValue = objectaa.getInt(elementLabel) + "";
										System.out.println("element Name:" + elementLabel + "       element Value:" + elementValue);
										emp_values.add(Integer.valueOf(elementValue));
										lineName.add(elementLabel);
										rowName.add(elementLabel);
									}
								}
							} else {

								elementValue = objectaa.getString(elementLabel);
								System.out.println("element Name1:" + elementLabel + "         element Value1:" + elementValue);
								elemLabel.add(elementValue);
								// xl1 gets one label for each row that has an EMPLOYEE key, and
								// BarData later uses these labels in row order.
								xl1.add(elementValue);
							}

							System.out.println("pig");
						}
						// The float array keeps the order of rowName, so stack index k and
						// rowName.get(k) refer to the same citation.
						float[] fullempval = new float[emp_values.size()];
						for (int Trac = 0; Trac < emp_values.size(); Trac++) {
							fullempval[Trac] = (Integer) emp_values.get(Trac);
						}

						System.out.println("The element labels are:" + lineName);
						System.out.println("The emp value is:" + emp_values);
						System.out.println("The emp value lineName:" + lineName);
						System.out.println("The emp value fullempval :" + fullempval.length + " " + i);
						rowNames.add(rowName);
						// The x index is the row position i, which links this entry to
						// rowNames.get(i) in onValueSelected.
						yValues.add(new BarEntry(fullempval, i));
					}

					// Copies lineName into an array for setStackLabels, so the legend has one
					// label per matched key over all rows, not one per citation type.
					fullName = new String[lineName.size()];
					for (int i = 0; i < lineName.size(); i++) {
						fullName[i] = lineName.get(i);
					}
	      

					System.out.println("The Name is y " + yValues.size() + " " + fullName.length + " " + citationsarray.length() + " " + fullName);

					BarDataSet set1 = new BarDataSet(yValues, "");
					// The height is in pixels: a single bar gets 600, and otherwise each row gets
					// 100, so eight rows give 800.
					if(yValues.size()==1){
						mChart.getLayoutParams().height = 600;;
					}else{
					int height=number*100;
					mChart.getLayoutParams().height = height;
					}
					set1.setColors(getColors(citationsarray.length()));
					set1.setStackLabels(fullName);
					// Transparent value text hides the numbers inside the bars, so a value is
					// shown only through the tap dialog.
					set1.setValueTextColor(Color.TRANSPARENT);

					ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
					dataSets.add(set1);


					System.out.println("The Name is x " + xl1.size() + " " + dataSets.size());
					BarData data = new BarData(xl1, dataSets);

					data.setValueFormatter(new MyValueFormatter());

					// Setting the data and then calling invalidate makes the chart redraw with the
					// new entries.
					mChart.setData(data);
					mChart.invalidate();

					// The legend sits below the chart on the left and wraps long rows of stack
					// labels.
					Legend l = mChart.getLegend();

					l.setPosition(LegendPosition.BELOW_CHART_LEFT);
					l.setFormSize(8f);
					l.setFormToTextSpace(4f);
					l.setWordWrapEnabled(true);
					l.setXEntrySpace(6f);

				}
				}
		
		}
		catch (Exception e) {
			// A JSON or chart error here is only printed; the spinner is still dismissed just
			// below.
			e.printStackTrace();
		}
		progress.dismiss();
		
		// notifyMsg comes from the launching intent; when it is present, a long crouton shows it,
		// and tapping the crouton hides it and opens the full text in a dialog.
		if (notifyMsg != null) {
			LayoutInflater inflaterCroa = getLayoutInflater();
			View layout = inflaterCroa.inflate(R.layout.custom_crouton_layout, null);

			TextView croutonTv1 = (TextView) layout.findViewById(R.id.textView1);
			croutonTv1.setText("Datavis");

			TextView croutonTv2 = (TextView) layout.findViewById(R.id.textView2);
			croutonTv2.setText(notifyMsg);

			final Crouton crouton = Crouton.make(FrontLineBar7Days.this, layout).setConfiguration(new Configuration.Builder().setDuration(Configuration.DURATION_LONG).build());
			crouton.show();

			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Crouton.hide(crouton);

					AlertDialog alertDialog = new AlertDialog.Builder(FrontLineBar7Days.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle(getString(R.string.app_name));
					alertDialog.setMessage(notifyMsg);
					alertDialog.setIcon(R.drawable.ic_launcher);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The message becomes empty, not null, after the user acknowledges it.
							notifyMsg = "";
						}
					});
					alertDialog.show();
				}
			});
		}
	}  

	/************************** 
	 * Footer Tab Section started *
	 * ***********************************/
	private void initializeTabClickEvents() {
		// The home tab is drawn as the selected one; it finishes this screen with CLEAR_TOP, while
		// the other tabs open their screens on top without finishing and without a network check.
		final LinearLayout ll = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final Button btn_home = (Button) ll.findViewById(R.id.btn_footer_home);
		btn_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btn_home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		btn_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		final Button btn_alert = (Button) ll.findViewById(R.id.btn_footer_alert);
		btn_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_alert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(intent);
			}
		});
		
		final Button btn_daily_notify = (Button) ll.findViewById(R.id.btn_footer_notification);
		btn_daily_notify.setTextColor(getResources().getColor(R.color.color_black));
		btn_daily_notify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(intent);
			}
		});
		
		final Button btn_shared_alert = (Button) ll.findViewById(R.id.btn_footer_shared_alert);
		btn_shared_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_shared_alert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(intent);
			}
		});

  }

  /****************************
 * Footer Tab Section ended *
 * ***********************************/

/**
 * Adjust layout to avoid footer tab overlap
 */
	private void adjustTopLayout() {
		// After the first layout the footer height is known, and it becomes the bottom margin of
		// the content so the footer does not cover it.
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself in its first callback, so the margin is set
					// once; the cast assumes the content's parent is a FrameLayout.
					linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = linearLayout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					contentLayout.setLayoutParams(params);
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		// This runs each time the screen returns to the foreground, so every return is recorded as
		// a separate view.
		super.onResume();
		// Track this screen view for the signed-in user.
		String userName = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("FrontLine: Bar", userName);
	}
}
