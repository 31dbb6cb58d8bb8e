/*
 * Downloads per-category counts for a chosen period and draws them as a horizontal bar chart of
 * current against prior totals. onCreate reads the login and period extras, works out today's date
 * and the day count since the start of the year, then runs registerInBackground, whose result
 * reaches showChart on the UI thread to fill parallel lists and configure the chart. Drawer rows,
 * tab buttons and bar taps start this activity again or a sibling screen with the same extras,
 * then finish this one. The IDS map tab first fetches filter categories, shows a multi-choice
 * dialog and turns the picks into a query suffix.
 */
package com.melletor.datavis1.Analysis;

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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance listens to three sources at once: drawer row taps (onItemClick), bar selection in
 * the chart (onValueSelected) and the tab buttons (onClick).
 */
public class AnalysisBar7Days extends Activity implements
		OnItemClickListener, OnChartValueSelectedListener, OnClickListener {
	/**
	 * Static, so every launch of this screen overwrites them for all instances. date_Value holds
	 * today as yyyy-MM-dd and current_Year_startday the first day of that year in the same format;
	 * both feed the request URLs and the day count.
	 */
	public static String date_Value, url_UserName, url_PassWord, tokenId,
			town, notifyMsg, url_Pair, current_Year, current_Year_startday;

	/**
	 * Drawer labels. onItemClick compares against these exact strings and MyNewAdapter styles some
	 * of them by text, so renaming an entry means changing those checks too. "Period:" and "Tab:"
	 * match no branch in onItemClick, so tapping them does nothing.
	 */
	private String[] planets = {

	"Home", // 0
			"Period:", // 1
			"7 Days", // 2
			"14 Days", // 3
			"21 Days", // 4
			"28 Days", // 5
			"90 Days", // 6
			"YTD", // 7
			"Tab:", // 8
			"Part1", // 9
			"Part2", // 10
			"Quality Of Life", // 11
			"Service Calls", // 12
			"DDACTS", // 13
			"Logout" // 14
	};

	Button barbtn, mapbtn, tablebtn, idtablebtn;
	Button idmapbtn, idhistory;
	/**
	 * Shown only when the category extra is "SC"; it holds the history button.
	 */
	LinearLayout tabHistory;

	public ImageButton navibtn, homebtn;

	Intent i1, i2;

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerListener;

	private ProgressDialog progress;
	/**
	 * no_of_days is the "days" extra. The values this class sends are one less than the drawer
	 * label ("6" for 7 Days, "13", "20", "27", "89") or "ytd". no_of_dayss is the inclusive count
	 * of days since the first of the year, sent to the server in place of "ytd".
	 */
	public String headTitle = null, no_of_days = null, no_of_dayss = null;
	/**
	 * Written on the background thread when the server answers with its not-authorized body, and
	 * read by showChart to choose the login-expired dialog over the chart.
	 */
	public boolean errorvalue = false;

	/**
	 * count holds the number of DATA rows from the last successful load.
	 */
	public static int count, url_number;
	public String appURL = null;
	public String category = "";
	private ListView listView;
	public TextView headingText;
	/**
	 * The DATA array of the server reply; stays null until a load parses successfully.
	 */
	public JSONArray labelArray;
	public JSONObject inDataObj;
	public JSONArray inDataArray;
	public JSONArray dataArray;
	public JSONObject actualytddata;
	public HorizontalBarChart mChart1;

	/**
	 * xlist, ylist1, ylist2 and xlistcategory are parallel: index i of each describes the i-th
	 * DATA row. This lets onValueSelected turn a bar's x index back into its counts and CATEGORY2
	 * value.
	 */
	ArrayList<String> xlist = new ArrayList<String>();
	ArrayList<String> xlistcategory = new ArrayList<String>();
	ArrayList<Integer> ylist1 = new ArrayList<Integer>();
	ArrayList<Integer> ylist2 = new ArrayList<Integer>();
	/**
	 * Sent as the "selectedlist" extra to the map, table, history and DDACTS screens.
	 */
	protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();

	ArrayList<String> dataArrayList = new ArrayList<String>();
	/**
	 * Built from the parallel lists in showChart; each BarEntry uses its row index as x index, so
	 * both data sets line up per category.
	 */
	ArrayList<String> xVals = new ArrayList<String>();
	ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
	ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
	/**
	 * CATEGORY2 value of the last tapped bar, passed on as the "subcategory" extra.
	 */
	public static String highlightedname;

	/**
	 * Array copy of idsFilterArray. MyIDSAdapter and the APPLY handler both index it by list
	 * position, so it must be rebuilt whenever idsFilterArray changes.
	 */
	private String[] idsFilterValues;
	private ArrayList<String> idsFilterArray = new ArrayList<String>();

	/**
	 * Chosen filter labels. They persist across openings of the filter dialog for the life of this
	 * instance and are only changed by APPLY or Clear All.
	 */
	private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();

	/**
	 * A single space means no filter has been built; the APPLY handler tests for this value before
	 * opening the map.
	 */
	private String idsFilter = " ";
	public static int number;
	public static Date present_date, year_Start_Date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_bar7_days);
		Log.i("VMA", "Class name " + getClass().getSimpleName());
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The system action bar is hidden; navibtn below opens and closes the drawer instead.
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		// Both helpers work on the footer tab layout: one sizes the content above it, the other
		// wires its buttons and marks the active tab.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);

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
		// Returns to the home screen with the login extras. FLAG_ACTIVITY_CLEAR_TOP closes any
		// activities above an existing HomeActivity in the task, and finish removes this screen as
		// well.
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent i = new Intent(AnalysisBar7Days.this,
							HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);

					i.putExtra("token", tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					callalert();
				}

			}

		});

		headingText = (TextView) findViewById(R.id.category);
		progress = new ProgressDialog(this);
		// Lifts the StrictMode thread policy so work done on the main thread, such as network
		// access, is not rejected by the platform.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try {
			barbtn = (Button) findViewById(R.id.barchart);
			mapbtn = (Button) findViewById(R.id.mapchart);
			tablebtn = (Button) findViewById(R.id.tablechart);
			idtablebtn = (Button) findViewById(R.id.idtablechart);
			idmapbtn = (Button) findViewById(R.id.idmapchart);
			idhistory = (Button) findViewById(R.id.idhistory);
			tabHistory = (LinearLayout) findViewById(R.id.tabHistory);

			barbtn.setOnClickListener(this);
			mapbtn.setOnClickListener(this);
			tablebtn.setOnClickListener(this);
			idtablebtn.setOnClickListener(this);
			idmapbtn.setOnClickListener(this);
			idhistory.setOnClickListener(this);

			// All values come from the launching intent. Every relaunch in this class copies them
			// forward so the next instance can rebuild the same request.
			Intent i = getIntent();
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");

			category = i.getStringExtra("category");
			Log.d("category", "class name " + getClass().getSimpleName());
			Log.d("category", String.valueOf(category));
			// A missing category becomes "" so the later equals calls and URLEncoder.encode, which
			// fails on null, still work. Only "SC" shows the history tab.
			if (category == null) {
				category = "";
				tabHistory.setVisibility(View.INVISIBLE);
			} else {
				if (category.equals("SC")) {
					tabHistory.setVisibility(View.VISIBLE);
				} else {
					tabHistory.setVisibility(View.INVISIBLE);
				}
			}

			// Optional text shown as a crouton after the chart loads.
			notifyMsg = i.getStringExtra("notification_msg");

			// Formatting today and parsing it back removes the time of day, so present_date and
			// year_Start_Date are both local midnights and their difference is a whole number of
			// days.
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");

			current_Year = sdf_year.format(c.getTime());
			current_Year_startday = current_Year + "-01-01";

			date_Value = sdf.format(c.getTime());

			present_date = sdf.parse(date_Value);
			year_Start_Date = sdf.parse(current_Year_startday);

			// Adds one so both ends are counted. Example: 40 whole days after the first of the
			// year, printDifference returns "40" and no_of_dayss becomes "41".
			no_of_dayss = printDifference(year_Start_Date, present_date);
			no_of_dayss = "" + (Integer.parseInt(no_of_dayss) + 1);

			// The spinner is not cancelable and stays up until showChart dismisses it. Without a
			// connection the load is never started and only the alert appears.
			if (haveNetworkConnection()) {

				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				// A plain thread calls registerInBackground, which starts the AsyncTask that does
				// the request.
				Thread load = new Thread() {

					@Override
					public void run() {
						try {
							registerInBackground();

						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				};
				load.start();
			} else {
				callalert();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		// Styles row 1 as a grey bold header, row 7 the same way, and gives row 2 a blue
		// background with white text.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView text = (TextView) view
						.findViewById(android.R.id.text1);

				if (position == 1) {

					text.setClickable(false);
					text.setTextColor(Color.GRAY);
					text.setTypeface(null, Typeface.BOLD);
					text.setTextSize(18);
				}

				if (position == 7) {

					text.setClickable(false);
					text.setTextColor(Color.GRAY);
					text.setTextSize(18);
					text.setTypeface(null, Typeface.BOLD);
				}

				if (position == 2) {
					text.setBackgroundColor(Color.rgb(0, 191, 255));
					text.setTextColor(Color.WHITE);
				}

				return view;
			}
		};

		// The drawer uses MyNewAdapter, which highlights the row for the current period.
		MyNewAdapter adp = new MyNewAdapter();
		listView.setAdapter(adp);
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);

		// Tapping the home item opens the drawer if it is closed and closes it if it is open.
		// Returning false leaves the event to other handlers.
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
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (haveNetworkConnection()) {
			// Removing the "loginTest" preference before opening the login screen logs the user
			// out.
			if (planets[position].equals("Logout")) {
				Commons.removeValueFromPreference(AnalysisBar7Days.this,
						"loginTest");
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("Home")) {

				Intent i = new Intent(this, HomeActivity.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				finish();
			} else if (planets[position].equals("7 Days")) {
				// Tapping the period already shown only shows a toast, so the data is not
				// downloaded again. The same check appears for 14, 21, 28 and 90 days.
				if (no_of_days.equals("6")) {

					Toast t = Toast.makeText(this, "You are in 7 Days chart",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Intent i = new Intent(this, AnalysisBar7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "6");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					startActivity(i);
					// Dismisses the spinner in case the load is still running, before this
					// instance finishes.
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("14 Days")) {
				if (no_of_days.equals("13")) {

					Toast t = Toast.makeText(this, "You are in 14 Days chart",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Intent i = new Intent(this, AnalysisBar7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "13");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			} else if (planets[position].equals("21 Days")) {
				if (no_of_days.equals("20")) {

					Toast t = Toast.makeText(this, "You are in 21 Days chart",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Intent i = new Intent(this, AnalysisBar7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "20");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			} else if (planets[position].equals("28 Days")) {
				if (no_of_days.equals("27")) {

					Toast t = Toast.makeText(this, "You are in 28 Days chart",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Intent i = new Intent(this, AnalysisBar7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "27");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			} else if (planets[position].equals("90 Days")) {
				if (no_of_days.equals("89")) {

					Toast t = Toast.makeText(this, "You are in 90 Days chart",
							Toast.LENGTH_SHORT);
					t.show();
				} else {
					Intent i = new Intent(this, AnalysisBar7Days.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "89");
					i.putExtra("cities", town);
					i.putExtra("category", category);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			} else if (planets[position].equals("YTD")) {

				// YTD has no "already here" check, so it always relaunches the screen and reloads.
				Intent i = new Intent(this, AnalysisBar7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", "ytd");
				i.putExtra("cities", town);
				i.putExtra("category", category);
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Part1")) {

				Intent i = new Intent(this, AnalysisBar7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", no_of_days);
				i.putExtra("cities", town);
				i.putExtra("category", "Part1");
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Part2")) {
				Intent i = new Intent(this, AnalysisBar7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", no_of_days);
				i.putExtra("cities", town);
				i.putExtra("category", "Part2");
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			} else if (planets[position].equals("Quality Of Life")) {
				Intent i = new Intent(this, AnalysisBar7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", no_of_days);
				i.putExtra("cities", town);
				i.putExtra("category", "QOL");
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			} else if (planets[position].equals("Service Calls")) {
				Intent i = new Intent(this, AnalysisBar7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", no_of_days);
				i.putExtra("cities", town);
				i.putExtra("category", "SC");
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			} else if (planets[position].equals("DDACTS")) {
				// DDACTS opens its own map screen with an empty category and filter but keeps the
				// period and town.
				Intent i = new Intent(this, IdDdcatsMap7Days.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days", no_of_days);
				i.putExtra("cities", town);
				i.putExtra("category", "");
				i.putExtra("filter", "");
				i.putExtra("selectedlist", selectedReceivers);
				startActivity(i);

				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			}
		} else {
			callalert();
		}
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		Log.i("Activity", "Selected: " + e.toString() + ", dataSet: "
				+ dataSetIndex);
		Log.i("The Higlighted thing is", h.toString());

		BarEntry bar = (BarEntry) e;
		// Example: tapping the third category gives x index 2, so val1 is ylist1.get(2), val2 is
		// ylist2.get(2), and the subcategory sent is xlistcategory.get(2). Both bars of a group
		// share one index, so either bar leads to the same screen.
		int index = h.getXIndex();

		int val1 = ylist1.get(index);
		int val2 = ylist2.get(index);

		System.out.println("The hilighted index is " + index + ":" + val1 + ":"
				+ val2);

		highlightedname = xlistcategory.get(index);
		System.out.println("The String which it clicked is" + highlightedname);
		// category is never null here because onCreate replaces a missing extra with "".
		if (category.equals("SC")) {
			Intent i = new Intent(AnalysisBar7Days.this,
					AnalysisSubMapSC7days.class);
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days", no_of_days);
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.putExtra("subcategory", highlightedname);
			i.putExtra("filter", "");
			i.putExtra("selectedlist", selectedReceivers);
			startActivity(i);
			progress.dismiss();
			finish();
		} else {
			Intent i = new Intent(AnalysisBar7Days.this,
					AnalysisSubBar7Days.class);
			i.putExtra("username", url_UserName);
			i.putExtra("password", url_PassWord);
			i.putExtra("mainurl", url_Pair);
			i.putExtra("token", tokenId);
			i.putExtra("days", no_of_days);
			i.putExtra("cities", town);
			i.putExtra("category", category);
			i.putExtra("subcategory", highlightedname);
			startActivity(i);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}

	}

	@Override
	public void onNothingSelected() {
		Log.i("Activity", "Nothing selected.");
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
	 * Returns the number of whole days from startDate to endDate as a string; callers parse it
	 * with Integer.parseInt.
	 */
	public static String printDifference(Date startDate, Date endDate) {

	    // Adding each instant's zone offset, daylight saving included, turns both times into local
	    // wall-clock milliseconds. Without it, a span that crosses a spring-forward change would
	    // be one hour short of whole days and would divide down to one day fewer.
	    TimeZone tz = TimeZone.getDefault();
	    long different = (endDate.getTime() + tz.getOffset(endDate.getTime()))
	            - (startDate.getTime() + tz.getOffset(startDate.getTime()));

	    // 86,400,000 milliseconds per day. The long division truncates, so a 40.9-day difference
	    // counts as 40.
	    long daysInMilli = 1000 * 60 * 60 * 24;

	    long elapsedDays = different / daysInMilli;
	    different = different % daysInMilli;

	   return (elapsedDays + "");
	}

	/**
	 * Back closes an open drawer first. Otherwise it returns to the home screen if the user came
	 * from there, or just finishes. Without a connection only the alert is shown.
	 */
	public void onBackPressed() {
		if (haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {

				// A "map_source" preference of "home_page" marks that this flow started from the
				// home screen; initializeTabClickEvents reads the same value.
				String source = Commons
						.getValueFromPreference(this, "map_source");
				if (source != null && source.equalsIgnoreCase("home_page")) {

					Intent i = new Intent(this, HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else {
					finish();
				}
			}
		} else {
			callalert();
		}
	}

	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			switch (v.getId()) {
			case R.id.barchart:
				break;
			case R.id.mapchart: {

				Intent i2 = new Intent(AnalysisBar7Days.this, AnalysisMap7days.class);
				i2.putExtra("username",
						Commons.getValueFromPreference(getApplicationContext(),
								"name"));
				i2.putExtra("password", url_PassWord);
				i2.putExtra("mainurl", url_Pair);
				i2.putExtra("token",
						Commons.getValueFromPreference(getApplicationContext(),
								"tokenid"));
				i2.putExtra("days", no_of_days);
				i2.putExtra("cities", town);
				i2.putExtra("category", category);
				i2.putExtra("filter", "");
				i2.putExtra("selectedlist", selectedReceivers);
				startActivity(i2);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.tablechart: {
				Intent i1 = new Intent(AnalysisBar7Days.this,
						AnalysisTable7Days.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("category", category);
				startActivity(i1);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.idtablechart: {
				Intent i1 = new Intent(AnalysisBar7Days.this,
						IdTable7Days.class);
				i1.putExtra("username",
						Commons.getValueFromPreference(getApplicationContext(),
								"name"));
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token",
						Commons.getValueFromPreference(getApplicationContext(),
								"tokenid"));
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("category", category);
				i1.putExtra("filter", "");
				i1.putExtra("selectedlist", selectedReceivers);
				startActivity(i1);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.idmapchart:

				// The IDS map does not open directly: the filter categories are loaded first and
				// the user picks filters in a dialog.
				IDSMapIsPressed();

				break;
			case R.id.idhistory: {

				Intent i1 = new Intent(this, ScHistory.class);
				i1.putExtra("username",
						Commons.getValueFromPreference(getApplicationContext(),
								"name"));
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token",
						Commons.getValueFromPreference(getApplicationContext(),
								"tokenid"));
				i1.putExtra("days", no_of_days);
				i1.putExtra("cities", town);
				i1.putExtra("category", category);
				i1.putExtra("filter", "");
				i1.putExtra("selectedlist", selectedReceivers);
				startActivity(i1);
				progress.dismiss();
				finish();
				break;
			}

			}
		} else {
			callalert();
		}
	}

	/**
	 * Goes through every network the system reports and returns true if any WIFI or MOBILE network
	 * is connected. Networks of other types never count.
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
	 * Shows a "No Internet" alert. Its OK button shows an indeterminate spinner, and a background
	 * thread dismisses it after ten seconds.
	 */
	public void callalert() {
		AlertDialog alertbox = new AlertDialog.Builder(this).create();
		alertbox.setTitle("No Internet");
		alertbox.setMessage("Internet is not available. Please try again later.");
		alertbox.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread load = new Thread() {

					@Override
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				load.start();

			}
		});
		alertbox.show();

	}

	/**
	 * Requests the analysis for the current period and category. doInBackground returns null on
	 * success, and onPostExecute hands that to showChart, so headTitle, labelArray and errorvalue
	 * are set before showChart reads them.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = null;
				String msg2 = null;

				try {
					// For "ytd" the request sends the computed day count no_of_dayss; for fixed
					// periods it sends the "days" value itself, for example "6".
					if (no_of_days.equals("ytd")) {
						msg = Commons
								.callURL("https://api.crimeboard.example:8443/crimeboardapi/v1/crimeanalysis/crimeAnalysis2"
										+ "?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"), "UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(
												getApplicationContext(),
												"tokenid") + "&date="
										+ date_Value + "&days="
										+ no_of_dayss + "&category="
										+ URLEncoder.encode(category, "UTF-8"));

					} else {
						msg = Commons
								.callURL("https://api.crimeboard.example:8443/crimeboardapi/v1/crimeanalysis/crimeAnalysis2"
										+ "?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"), "UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(
												getApplicationContext(),
												"tokenid") + "&date="
										+ date_Value + "&days=" + no_of_days
										+ "&category="
										+ URLEncoder.encode(category, "UTF-8"));
					}
					// Only this exact body counts as an authorization failure. Any other body is
					// parsed as JSON, and a body without TITLE or DATA throws into the catch
					// below.
					msg2 = msg;
					if (msg2
							.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						errorvalue = true;
					}

					else {
						JSONObject jsonObj = new JSONObject(msg2);

						headTitle = jsonObj.getString("TITLE");
						labelArray = jsonObj.getJSONArray("DATA");
						errorvalue = false;
					}
					// Clearing msg2 makes null the success signal for showChart.
					msg2 = null;
				} catch (Exception e) {
					// Any failure, whether network, encoding or JSON, becomes an "Error :" string.
					// showChart then draws nothing, and errorvalue keeps its previous value.
					msg2 = "Error :" + e.getMessage();
				}

				return msg2;
			}

			@Override
			protected void onPostExecute(String msg) {
				showChart(msg);
			}
		}.execute(null, null, null);

	}

	/**
	 * Runs on the UI thread with null for success or an error string. It dismisses the spinner,
	 * shows the login-expired dialog if the server refused the token, and otherwise fills the
	 * lists and configures the chart. Exceptions are only printed, so a malformed row leaves the
	 * chart partly set up. The notification crouton is shown after all of this, whatever the
	 * outcome.
	 */
	public void showChart(String msg) {
		try {
			progress.dismiss();
			if (errorvalue == true) {
				AlertDialog.Builder alertelog = new AlertDialog.Builder(
						AnalysisBar7Days.this);
				alertelog.setCancelable(false);
				alertelog.setTitle("ERROR");
				alertelog
						.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				alertelog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// OK logs the user out by removing "loginTest" and opens the login
								// screen. CANCEL only closes the dialog and leaves the chart
								// empty.
								Commons.removeValueFromPreference(
										AnalysisBar7Days.this, "loginTest");
								Intent intent = new Intent(
										AnalysisBar7Days.this,
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {

									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();

							}
						});
				alertelog.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alertelog.create().show();
			} else {
				// A non-null msg carries error text and leaves the chart unset.
				if (msg == null) {

					count = labelArray.length();
					// An empty DATA array only changes the heading. This also keeps the
					// Collections.max calls below from running on empty lists, where they would
					// throw.
					if (labelArray.length() == 0) {
						headingText.setText("NO DATA FOUND");

					} else {

						if (headTitle.equals("QOL")) {
							headingText.setText("Quality Of Life");
						} else if (headTitle.equals("SC")) {
							headingText.setText("Service Calls");
						} else {
							headingText.setText(headTitle);
						}

						// Each element is turned into a string and parsed again as its own object.
						// The lists start empty because every period or category change starts a
						// new instance, so appending gives exactly one entry per row.
						for (int j = 0; j < count; j++) {
							dataArrayList.add(labelArray.get(j).toString());
						}

						for (int i = 0; i < dataArrayList.size(); i++) {
							JSONObject dataObj = new JSONObject(dataArrayList
									.get(i));

							// Each row must contain CATEGORY (bar label), CURRENTCOUNT, PRIORCOUNT
							// and CATEGORY2 (drill-down key). A missing key throws and skips the
							// rest of the chart setup.
							String xval = dataObj.getString("CATEGORY");
							xlist.add(xval);

							int y1 = dataObj.getInt("CURRENTCOUNT");
							ylist1.add(y1);

							int y2 = dataObj.getInt("PRIORCOUNT");
							ylist2.add(y2);

							String xval2 = dataObj.getString("CATEGORY2");
							xlistcategory.add(xval2);

						}
						mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
						mChart1.setOnChartValueSelectedListener(this);

						// no description text
						mChart1.setDescription("");


						// enable touch gestures
						mChart1.setDragEnabled(true);

						// Highlighting must stay enabled for taps to reach onValueSelected.
						// Turning off highlight-per-drag keeps panning from selecting bars and
						// starting a drill-down.
						mChart1.setHighlightEnabled(true);

						mChart1.setHighlightPerDragEnabled(false);

						mChart1.setScaleXEnabled(true);
						mChart1.setScaleYEnabled(true);

						mChart1.setDragDecelerationEnabled(true);

						mChart1.setPinchZoom(false);

						mChart1.setDrawBarShadow(false);

						mChart1.setDrawGridBackground(false);

						int disValue = count;
						Log.i("VMA", "Legend display " + disValue);
						// With more than four categories the chart grows to 100 pixels per
						// category so bars stay readable, for example 7 categories give a height
						// of 700. With four or fewer it keeps its layout height.
						if (disValue > 4) {
							int pixels = ylist1.size() * 100;
							mChart1.getLayoutParams().height = pixels;
						}

						Legend l = mChart1.getLegend();
						l.setEnabled(true);
						l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
						l.setYOffset(0f);
						l.setYEntrySpace(0f);
						l.setTextSize(8f);

						// Bar entry j holds the count and x index j, so both data sets put their
						// bars in the same group for each category.
						for (int j = 0; j < labelArray.length(); j++) {
							xVals.add(xlist.get(j));

							yVals1.add(new BarEntry(ylist1.get(j), j));

							yVals2.add(new BarEntry(ylist2.get(j), j));

						}

						// Current comes first and is blue, Prior second and red. The legend below
						// the chart shows these two labels.
						BarDataSet set1 = new BarDataSet(yVals1, "Current");
						set1.setColor(Color.rgb(0, 128, 255));

						BarDataSet set2 = new BarDataSet(yVals2, "Prior");
						set2.setColor(Color.rgb(255, 51, 51));

						ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
						dataSets.add(set1);
						dataSets.add(set2);

						BarData data = new BarData(xVals, dataSets);
						// Sets the spacing between category groups of the two bars.
						data.setGroupSpace(80f);

						data.setValueFormatter(new MyValueFormatter());
						mChart1.setData(data);
						mChart1.invalidate();

						mChart1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
						YAxis rightAxis = mChart1.getAxisRight();
						YAxis leftAxis = mChart1.getAxisLeft();

						// The larger count across both data sets sets the axis range.
						int maxvalue = Math.max(Collections.max(ylist1),
								Collections.max(ylist2));
						// Small maxima use a fixed top of 6. Larger ones are rounded up to the
						// next multiple of six: 17 gives 17/6 = 2, then 3, then 18, while 12 stays
						// 12. The rounded value plus Utility.addFactor becomes the top of both
						// axes.
						if (maxvalue <= 5) {

							rightAxis.setAxisMaxValue(6f);
							leftAxis.setAxisMaxValue(6f);
						} else {
							// round the maximum up to a multiple of 6
							if (maxvalue % 6 != 0) {
								maxvalue = maxvalue / 6;
								maxvalue = maxvalue + 1;
								maxvalue = maxvalue * 6;
							}
							rightAxis.setAxisMaxValue(maxvalue
									+ Utility.addFactor(maxvalue));
							leftAxis.setAxisMaxValue(maxvalue
									+ Utility.addFactor(maxvalue));
						}

						rightAxis.setValueFormatter(new MyValueFormatter());
						rightAxis.setDrawGridLines(false);
						// Both value axes start at zero, use six evenly spaced labels and format
						// them as grouped whole numbers, so the left and right scales match.
						rightAxis.setAxisMinValue(0f);
						leftAxis.setAxisMinValue(0f);
						rightAxis.setDrawAxisLine(false);
						rightAxis.setDrawLimitLinesBehindData(true);
						rightAxis.setLabelCount(6, true);
						leftAxis.setLabelCount(6, true);
						leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
						leftAxis.setValueFormatter(new MyValueFormatter());
						leftAxis.setDrawTopYLabelEntry(true);
						leftAxis.setDrawGridLines(false);
						leftAxis.setDrawAxisLine(false);
						leftAxis.setDrawLimitLinesBehindData(true);

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the screen was opened from a notification, its text is shown for five seconds.
		// Tapping it hides it and shows the full message in a dialog whose OK sets notifyMsg to
		// empty text.
		if (notifyMsg != null) {

			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater
					.inflate(R.layout.custom_crouton_layout, null);
			TextView title = (TextView) customView.findViewById(R.id.textView1);
			title.setText("Crimeboard");
			TextView subtitle = (TextView) customView
					.findViewById(R.id.textView2);
			subtitle.setText(notifyMsg);
			// Check notification when clicked on crouton
			final Crouton crouton = Crouton.make(this, customView)
					.setConfiguration(
							new Configuration.Builder().setDuration(5000)
									.build());
			crouton.show();
			customView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Crouton.hide(crouton);
					AlertDialog alertbox = new AlertDialog.Builder(
							AnalysisBar7Days.this).create();
					alertbox.setCancelable(false);
					alertbox.setTitle(getString(R.string.app_name));
					alertbox.setMessage(notifyMsg);
					alertbox.setIcon(R.drawable.ic_launcher);
					alertbox.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									notifyMsg = "";
								}
							});
					alertbox.show();

				}
			});
		}

	}

	/**
	 * After the first layout pass, the footer's measured height becomes the bottom margin of the
	 * content area so the chart is not drawn under the footer. The listener removes itself so this
	 * runs only once. contentLayout's parent must be a FrameLayout for the cast to hold.
	 */
	private void adjustTopLayout() {
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver observer = linearLayout.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					linearLayout.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
					int height = linearLayout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout
							.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					contentLayout.setLayoutParams(params);
				}
			});

		}

	}

	/**
	 * Wires the footer tabs. Home is marked as the selected tab when the flow started from the
	 * home page, otherwise Notification is. Home replaces this screen, while the Alert,
	 * Notification and Shared Alert tabs open on top of it.
	 */
	private void initializeTabClickEvents(){

		LinearLayout footerLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);

		Button homeBtn = (Button)footerLayout.findViewById(R.id.btn_footer_home);
		final Button notificationBtn = (Button)footerLayout.findViewById(R.id.btn_footer_notification);
		String source = Commons.getValueFromPreference(getApplicationContext(), "map_source");
		if(source!=null && source.equalsIgnoreCase("home_page")){
			homeBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
			homeBtn.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			notificationBtn.setTextColor(getResources().getColor(R.color.color_black));
		}
		else{
			homeBtn.setTextColor(getResources().getColor(R.color.color_black));
			notificationBtn.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}

		homeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This home tab sends no login extras, unlike the header home button.
				Intent i = new Intent(AnalysisBar7Days.this,
						HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		Button alertBtn = (Button)footerLayout.findViewById(R.id.btn_footer_alert);
		alertBtn.setTextColor(getResources().getColor(R.color.color_black));
		alertBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AnalysisBar7Days.this, AlertList.class);
				startActivity(i);
			}
		});

		notificationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AnalysisBar7Days.this, DailyNotificationList.class);
				startActivity(i);
			}
		});

		Button shared_alertBtn = (Button)footerLayout.findViewById(R.id.btn_footer_shared_alert);
		shared_alertBtn.setTextColor(getResources().getColor(R.color.color_black));
		shared_alertBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(AnalysisBar7Days.this, SharedAlertList.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Reports a screen view named for the bar chart, with the stored user name, each time the
	 * screen comes to the front.
	 */
	protected void onResume() {
		super.onResume();
		String userName =
		Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: Bar", userName);
	}

	/**
	 * Loads the category list for the IDS filter in the background, then shows the filter dialog.
	 * The list is cleared first so repeated presses do not stack entries. If the load fails, a
	 * toast is shown and no dialog opens.
	 */
	private void IDSMapIsPressed() {
		progress.show();
		idsFilterArray.clear();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg2 = null;

				try {
					if (no_of_days.equals("ytd")) {
						msg2 = Commons
								.callURL("https://api.crimeboard.example:8443/crimeboardapi/v1/crimeanalysis/idscategories"
										+ "?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"), "UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(
												getApplicationContext(),
												"tokenid") + "&date="
										+ date_Value + "&days="
										+ no_of_dayss + "&category="
										+ URLEncoder.encode(category, "UTF-8"));
					} else {
						msg2 = Commons
								.callURL("https://api.crimeboard.example:8443/crimeboardapi/v1/crimeanalysis/idscategories"
										+ "?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"), "UTF-8")
										+ "&token="
										+ Commons.getValueFromPreference(
												getApplicationContext(),
												"tokenid") + "&date="
										+ date_Value + "&days=" + no_of_days
										+ "&category="
										+ URLEncoder.encode(category, "UTF-8"));
					}
					JSONObject jsonObj;

					jsonObj = new JSONObject(msg2);
					System.out.println("The jsonObj is" + jsonObj);
					try {
						// A missing or malformed CATEGORIES array is ignored, so the shift entries
						// are still offered.
						JSONArray jArray = jsonObj.getJSONArray("CATEGORIES");
						int size = jArray.length();
						// The category header is added only when categories exist, and blank names
						// are dropped. Example: ["Burglary", "", "Theft"] gives "Select
						// Category:", "Burglary", "Theft", then the four shift rows, seven entries
						// in all.
						if (size > 0) {
							idsFilterArray.add("Select Category:");
							for (int i = 0; i < size; i++) {
								String str = jArray.get(i).toString();
								if (!str.equals("")) {
									idsFilterArray.add(jArray.get(i).toString());

								}
							}

						}
					} catch (Exception e) {
					}

					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");

					// The array mirrors the list position by position, so dialog positions index
					// both the same way.
					idsFilterValues = new String[idsFilterArray.size()];
					for (int i = 0; i < idsFilterArray.size(); i++) {

						idsFilterValues[i] = idsFilterArray.get(i).toString();

					}
					msg2 = null;
				} catch (Exception e) {
					msg2 = "Error :" + e.getMessage();
				}
				return msg2;
			}

			@Override
			protected void onPostExecute(String msg) {
				progress.dismiss();

				// null means the list was built, so the dialog can read idsFilterValues.
				if (msg == null) {
					showFilterFirst();

				} else {
					Toast.makeText(getApplicationContext(),
							"Could not load the filter. Please try again!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Shows the multi-choice filter dialog built from idsFilterValues. It re-checks earlier
	 * choices, and on APPLY turns them into a query suffix for the IDS map. idsFilterValues must
	 * already be filled, which IDSMapIsPressed does before calling this.
	 */
	private void showFilterFirst() {
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = getLayoutInflater();
			// Inflate and set the layout for the dialog
			// Pass null as the parent view because its going in the dialog
			// layout
			View dialogRootView = inflater.inflate(R.layout.custom, null);
			builder.setView(dialogRootView);

			builder.setTitle("Filter");

			final ListView lv = (ListView) dialogRootView
					.findViewById(R.id.listView1);

			MyIDSAdapter adp = new MyIDSAdapter();
			lv.setAdapter(adp);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// Row 0 is left unchecked; when the list has categories, it is the category header.
			lv.setItemChecked(0, false);

			if (lv.isItemChecked(0)) {
				lv.setItemChecked(0, false);
			} else {
				lv.setItemChecked(0, false);
			}

			// Earlier selections are matched to rows by text, so choices survive reopening the
			// dialog while this instance lives. Labels no longer in the list are simply not shown.
			if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {

				for (int i = 0; i < idsSelectedReceivers.size(); i++) {

					for (int j = 0; j < idsFilterArray.size(); j++) {

						if (idsSelectedReceivers.get(i)
								.equals(idsFilterArray.get(j))) {
							lv.setItemChecked(j, true);

						}
					}
				}
			}
			builder.setPositiveButton("APPLY",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							boolean checkvalue = haveNetworkConnection();
							if (checkvalue) {

								// getCheckedItemPositions also lists rows that were unchecked,
								// with a false value. That lets APPLY remove deselected labels as
								// well as add new ones, while header rows are skipped.
								SparseBooleanArray checked = lv
										.getCheckedItemPositions();
								for (int i = 0; i < checked.size(); i++) {
									// Item position in adapter
									int position = checked.keyAt(i);
									String catval = idsFilterValues[position];
									if (catval
											.equalsIgnoreCase("Select Shift:")
											|| catval
													.equalsIgnoreCase("Select Category:")) {

									} else {

										if (checked.valueAt(i)) {
											// The contains check keeps a label from being added
											// twice when APPLY runs again with the same row
											// checked.
											if (!idsSelectedReceivers.contains(idsFilterValues[position]))
												idsSelectedReceivers
														.add(idsFilterValues[position]);
										} else {
											idsSelectedReceivers
													.remove(idsFilterValues[position]);
										}
									}

								}

								if (idsSelectedReceivers != null
										&& !idsSelectedReceivers.isEmpty()) {

									// Each selected label that is still in the current list adds
									// one parameter: a shift becomes "&shift=N", anything else
									// becomes "&filter=" plus the URL-encoded label. Example:
									// "Burglary" and "Shift2" give "&filter=Burglary&shift=2".
									idsFilter = "";

									try {

										for (int i = 0; i < idsSelectedReceivers
												.size(); i++) {

											for (int j = 0; j < idsFilterArray
													.size(); j++) {

												if (idsSelectedReceivers
														.get(i)
														.toString()
														.equals(idsFilterArray
																.get(j))) {

													if (idsSelectedReceivers
															.get(i)
															.toString()
															.equals("Shift1")) {
														idsFilter = idsFilter
																+ "&shift=1";

														break;
													} else if (idsSelectedReceivers
															.get(i)
															.toString()
															.equals("Shift2")) {
														idsFilter = idsFilter
																+ "&shift=2";

														break;
													} else if (idsSelectedReceivers
															.get(i)
															.toString()
															.equals("Shift3")) {
														idsFilter = idsFilter
																+ "&shift=3";

														break;
													} else if (!idsSelectedReceivers
															.get(i).toString()
															.equals("Shift1")
															&& !idsSelectedReceivers
																	.get(i)
																	.toString()
																	.equals("Shift2")
															&& !idsSelectedReceivers
																	.get(i)
																	.toString()
																	.equals("Shift3")) {

														idsFilter = idsFilter
																+ "&filter="
																+ URLEncoder
																		.encode(idsSelectedReceivers
																				.get(i)
																				.toString(),
																				"UTF-8");

														break;
													}

												}
											}

										}

										// An empty result falls back to the single-space marker.
										// When nothing is selected this block is skipped, and
										// idsFilter keeps its earlier value, initially a single
										// space.
										if (idsFilter == null
												|| idsFilter.isEmpty()) {
											idsFilter = " ";
										}
									} catch (Exception e) {
										dialog.dismiss();
									}

								}

								// The single-space marker means nothing was chosen, so the user
								// gets a toast. Otherwise the IDS map opens with the filter suffix
								// and the selected labels, and this screen finishes.
								if (idsFilter == " ") {
									Toast t = Toast.makeText(
											AnalysisBar7Days.this,
											"Please Select a category and Apply",
											Toast.LENGTH_LONG);
									t.show();
								} else {

									Intent intent = new Intent(
											AnalysisBar7Days.this,
											IdMap7Days.class);
									intent.putExtra("username", url_UserName);
									intent.putExtra("password", url_PassWord);
									intent.putExtra("mainurl", url_Pair);
									intent.putExtra("token", tokenId);
									intent.putExtra("days", no_of_days);
									intent.putExtra("cities", town);
									intent.putExtra("category", category);
									intent.putExtra("filter", idsFilter);
									intent.putExtra("selectedlist",
											idsSelectedReceivers);
									startActivity(intent);
									finish();

								}
							} else {
								callalert();
							}

						}
					});

			// Clears the selections and restarts this screen with the same period and category,
			// passing an empty selection list and the single-space filter.
			builder.setNeutralButton("Clear All",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							idsSelectedReceivers.clear();
							idsFilter = " ";

							dialog.dismiss();
							Intent intent = new Intent(AnalysisBar7Days.this,
									AnalysisBar7Days.class);
							intent.putExtra("username", url_UserName);
							intent.putExtra("password", url_PassWord);
							intent.putExtra("mainurl", url_Pair);
							intent.putExtra("token", tokenId);
							intent.putExtra("days", no_of_days);
							intent.putExtra("cities", town);
							intent.putExtra("category", category);
							intent.putExtra("filter", idsFilter);
							intent.putExtra("selectedlist", idsSelectedReceivers);
							startActivity(intent);
							progress.dismiss();
							finish();

						}
					});

			// Cancel only closes the dialog. The selections are unchanged because only APPLY and
			// Clear All write to them.
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.dismiss();
						}
					});

			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drawer adapter over planets. Each position is its own view type and every call inflates a
	 * new row, so a row never reuses a view styled for another label.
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
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return planets.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.rgtnotify, null);
			TextView t1 = (TextView) row.findViewById(R.id.notifytext);
			final String val = planets[position];
			System.out.println("String val" + val);

			// Section labels are drawn bold and larger.
			if (val.equals("Period:")) {
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}
			if (val.equals("Towns:")) {
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}
			if (val.equals("Tab:")) {
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}

			// The row for the current period gets a blue background and white text. This is done
			// for "6", "13", "20", "27" and "ytd".
			if (no_of_days.equals("6")) {
				if (val.equals("7 Days")) {
					t1.setBackgroundColor(Color.rgb(0, 191, 255));
					t1.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));

				}
			}
			if (no_of_days.equals("13")) {
				if (val.equals("14 Days")) {
					t1.setBackgroundColor(Color.rgb(0, 191, 255));
					t1.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if (no_of_days.equals("20")) {
				if (val.equals("21 Days")) {
					t1.setBackgroundColor(Color.rgb(0, 191, 255));
					t1.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			if (no_of_days.equals("27")) {
				if (val.equals("28 Days")) {
					t1.setBackgroundColor(Color.rgb(0, 191, 255));
					t1.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}

			if (no_of_days.equals("ytd")) {
				if (val.equals("YTD")) {
					t1.setBackgroundColor(Color.rgb(0, 191, 255));
					t1.setTextColor(Color.WHITE);
					row.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}
			t1.setText(planets[position]);

			return row;

		}

	}

	/**
	 * Filter dialog adapter over idsFilterValues. The array must be built before the adapter is
	 * attached, or getCount fails.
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
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return idsFilterValues.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.listviewvalue, null);
			CheckedTextView t1 = (CheckedTextView) row
					.findViewById(R.id.notifytext);
			final String val = idsFilterValues[position];

			// Header rows are disabled, have a dark background and bold white text, and set no
			// click listener, so they stand out as section titles.
			if (val.equalsIgnoreCase("Select Shift:")) {

				row.setEnabled(false);
				row.setClickable(false);
				row.setOnClickListener(null);
				row.setBackgroundColor(Color.parseColor("#121212"));
				row.setSelected(false);
				if (row.isSelected()) {
					row.setSelected(false);
				}
				t1.setClickable(false);
				t1.setTextColor(Color.WHITE);
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}

			if (val.equalsIgnoreCase("Select Category:")) {

				row.setEnabled(false);
				row.setClickable(false);
				row.setOnClickListener(null);
				row.setBackgroundColor(Color.parseColor("#121212"));

				row.setSelected(false);
				if (row.isSelected()) {
					row.setSelected(false);
				}
				t1.setClickable(false);
				t1.setTextColor(Color.WHITE);
				t1.setTypeface(null, Typeface.BOLD);
				t1.setTextSize(18);
			}
			t1.setText(idsFilterValues[position]);

			return row;

		}

	}

	/**
	 * Turns chart and axis values into whole numbers with thousands separators. The float is cut
	 * to an int first, so 1234.7 shows as "1,234".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,###");
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format((int) value);
		}
	}

}
