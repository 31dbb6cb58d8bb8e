/*
 * Shows the current user's personnel budget as two pie charts and links to the sibling budget
 * screens. onCreate copies credentials and options from the launching Intent into static fields
 * and works out today's and the year's start dates. If a network is up, it shows a blocking
 * spinner and starts an AsyncTask whose doInBackground fetches the personnel budget JSON into
 * dataArray or sets errorvalue. onPostExecute then calls showChart on the UI thread, which either
 * shows a login-expired dialog or fills each chart from the response entry whose TITLE matches.
 * The drawer, footer tabs, home button and bar-chart button all move to other screens, passing the
 * same static credentials along.
 */
package com.melletor.datavis1.Budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so the drawer list (onItemClick) and the bar/pie buttons
 * (onClick) dispatch to this activity itself.
 */
public class BudgetPiePersonnel extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	ListView lv;

	ArrayList<String> list;

	public static int url_number = 0;
	public static Date present_date;

	/**
	 * Both Date fields come from formatting and re-parsing with a day-only pattern, so each holds
	 * midnight local time: present_date is today, not the current instant, and year_Start_Date is
	 * January 1 of the same year.
	 */
	public static Date year_Start_Date;
	public static String current_Year_startday;
	public static String current_Year;

	/**
	 * The top-level "DATA" array, set by doInBackground and read by showChart; it stays unset when
	 * the response is the unauthorized body or fails to parse.
	 */
	public JSONArray dataArray;

	private ListView listView;

	private DrawerLayout drawerLayout;

	private ActionBarDrawerToggle drawerListener;

	/**
	 * Raw response body from the budget request; static, so it is shared by every instance of this
	 * screen.
	 */
	public static String jsonString;
	public String appURL = null;

	/**
	 * Static flag written by the background task and read in showChart; true selects the error
	 * dialog instead of drawing charts.
	 */
	public static boolean errorvalue;

	public JSONObject obj;

	public static String no_of_days;
	public static String no_of_dayss;
	Intent intent1;
	Intent intent2;

	// For Navigation/Common

	public static String town;
	public static int number = 0;

	// For Common UI

	public static String url_UserName;
	public static String url_PassWord;
	public static String url_MainUrl;
	public static String url_Pair;
	public static String tokenId;

	/**
	 * Bound to R.id.chart1 and R.id.chart2, and only looked up once showChart finds an entry with
	 * the matching TITLE.
	 */
	private PieChart mChart;
	private PieChart mChart1;

	ImageButton navibtn;
	ImageButton homebtn;

	/**
	 * One spinner shared by the initial load, the drawer navigation and the no-internet dialog;
	 * showChart dismisses it once drawing is done.
	 */
	private ProgressDialog progress;

	public static String date_Value;
	Button barbtn;
	Button piebtn;
	String user = null;
	String pass = null;
	public JSONObject actualytddata;

	/**
	 * Drawer labels; onItemClick and MyNewAdapter both match these by exact text, so renaming an
	 * entry changes which branch runs. "Tab:" is a header and has no branch, so tapping it does
	 * nothing.
	 */
	private String[] planets = { "Home", "Tab:",
			"Metrics", "Expense", "Personnel", "Overtime", "Logout" };
	TextView headchart1;
	TextView headchart2;

	/**
	 * Reports one view type per position (getItemViewType returns the position itself), so the
	 * list never hands a row recycled from another position to getView.
	 */
	public class MyNewAdapter extends BaseAdapter {

		public int getCount() {
			return planets.length;
		}

		/**
		 * Returns the position boxed as an Integer, not the label.
		 */
		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		public int getViewTypeCount() {

			return planets.length;
		}

		public int getItemViewType(int i) {

			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {

			// A fresh row is inflated on every call and the passed-in view is ignored, which works
			// because the list has only seven entries.
			LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = layoutinflater.inflate(R.layout.rgtnotify, null);

			TextView textView = (TextView) view1.findViewById(R.id.notifytext);
			// The header is found by its text, not its index, so it keeps the bold style if it
			// moves.
			if (planets[i].equals("Tab:")) {
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);

			}
			textView.setText(planets[i]);

			return view1;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_pie_personnel);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getActionBar().hide();

		// Must run after setContentView because it looks up the footer and content layouts; the
		// margin itself is applied later, after the first layout pass.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);

		// The action bar is hidden, so this image button stands in for the home icon and toggles
		// the left drawer.
		navibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		// Requires a network; CLEAR_TOP brings back an existing HomeActivity in the task and drops
		// the screens above it, and finish removes this one.
		homebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent i = new Intent(BudgetPiePersonnel.this,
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

		progress = new ProgressDialog(this);

		// Relaxes the thread policy on API levels above 9 so StrictMode doesn't flag disk or
		// network work done on the calling thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);// "android.support.v4.widget.DrawerLayout"
		listView = (ListView) findViewById(R.id.drawerList);// the drawer's item list

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			@Override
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

				return view;
			}
		};

		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// The toggle opens or closes the left drawer when the home item is selected, and returns
		// false in every case.
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					if (item != null
							&& item.getItemId() == android.R.id.home) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						} else {
							drawerLayout.openDrawer(Gravity.LEFT);
						}
					}
					return false;
				}

			};

		headchart1 = (TextView) findViewById(R.id.actualytd);
		headchart2 = (TextView) findViewById(R.id.category);

		barbtn = (Button) findViewById(R.id.barchart);
		piebtn = (Button) findViewById(R.id.piechart);
		barbtn.setOnClickListener(this);
		piebtn.setOnClickListener(this);

		// Any failure in this block, including a date parse error, is rethrown unchecked, so the
		// activity fails to create.
		try {
			// Getting intent objects
			Intent i = getIntent();

			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town = i.getStringExtra("cities");

			/******* getting present date **************/

			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			// current_Year is the four-digit year, and appending "-01-01" gives the same year's
			// first day in the "yyyy-MM-dd" pattern used to parse it.
			SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
			current_Year = sdf_year.format(c.getTime());
			current_Year_startday = current_Year + "-01-01";
			date_Value = sdf.format(c.getTime());
			BudgetPiePersonnel.present_date = sdf.parse(date_Value);
			BudgetPiePersonnel.year_Start_Date = sdf.parse(current_Year_startday);

			// Offline, no load starts and only the no-internet dialog appears. Online, the spinner
			// is non-cancelable, so it stays until showChart dismisses it.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				// The thread only queues the AsyncTask; the HTTP work runs in doInBackground and
				// the charts are drawn from onPostExecute.
				Thread mythread = new Thread() {
					@Override
					public void run() {

						try {

							registerInBackground();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
				mythread.start();
			} else {
				callalert();
			}
		} catch (Exception e) {
			throw new RuntimeException("Exception while calling URL:" + appURL, e);
		}
	}

	/********* Drawer Item Click Listeners **************/

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggles the left drawer when the home item is selected, and returns false either way.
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
	 * Only the bar-chart id has a case, so a tap on the pie button (this screen) does nothing. The
	 * bar button opens BudgetPersonnel with the same credentials, town and a "days" value of "27",
	 * then closes this screen.
	 */
	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			switch (v.getId()) {
			case R.id.barchart:

				Intent intent1 = new Intent(BudgetPiePersonnel.this,
						BudgetPersonnel.class);
				intent1.putExtra("username", url_UserName);
				intent1.putExtra("password", url_PassWord);
				intent1.putExtra("mainurl", url_Pair);
				intent1.putExtra("token", tokenId);
				intent1.putExtra("days", "27");
				intent1.putExtra("cities", town);

				startActivity(intent1);
				progress.dismiss();
				BudgetPiePersonnel.this.finish();

				break;
			}
		} else {
			callalert();
		}
	}

	/**
	 * Dispatches on the label at the tapped position. Logout and Home leave for those screens,
	 * Personnel only shows a toast because it is this screen, and Metrics, Overtime and Expense
	 * open their pie screens. Every branch is skipped with an alert while offline.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (haveNetworkConnection()) {
			if (planets[position].equals("Logout")) {

				// Removes the "loginTest" preference before opening the login screen; the OK
				// button of the error dialog in showChart does the same.
				Commons.removeValueFromPreference(getApplicationContext(),
						"loginTest");

				Intent i = new Intent(BudgetPiePersonnel.this,
						LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("Home")) {

				Intent i = new Intent(BudgetPiePersonnel.this,
						HomeActivity.class);

				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);

				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// To close the Navigation Drawer
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("Personnel")) {
				Toast.makeText(getApplicationContext(),
						"Your are in Personnel", Toast.LENGTH_SHORT).show();

			} else if (planets[position].equals("Metrics")) {
				// The spinner is shown on the UI thread before the worker thread starts the next
				// screen.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				Thread regThread = new Thread() {

					public void run() {
						Intent i = new Intent(BudgetPiePersonnel.this,
								BudgetPieMetrics.class);

						i.putExtra("username", url_UserName);
						i.putExtra("password", url_PassWord);
						i.putExtra("mainurl", url_Pair);
						i.putExtra("token", tokenId);
						// The "days" extra differs by destination: "13" for Metrics, "20" for
						// Overtime, and "27" for Expense and the bar chart.
						i.putExtra("days", "13");
						i.putExtra("cities", town);
						startActivity(i);
						progress.dismiss();
						BudgetPiePersonnel.this.finish();

					}
				};
				regThread.start();

				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Overtime")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				Thread regThread = new Thread() {

					public void run() {
						Intent i = new Intent(BudgetPiePersonnel.this,
								BudgetPieOvertime.class);

						i.putExtra("username", url_UserName);
						i.putExtra("password", url_PassWord);
						i.putExtra("mainurl", url_Pair);
						i.putExtra("token", tokenId);
						i.putExtra("days", "20");
						i.putExtra("cities", town);
						startActivity(i);
						progress.dismiss();
						BudgetPiePersonnel.this.finish();

					}
				};
				regThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			} else if (planets[position].equals("Expense")) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				Thread regThread = new Thread() {

					public void run() {
						Intent i = new Intent(BudgetPiePersonnel.this,
								BudgetPieExpense.class);

						i.putExtra("username", url_UserName);
						i.putExtra("password", url_PassWord);
						i.putExtra("mainurl", url_Pair);
						i.putExtra("token", tokenId);
						i.putExtra("days", "27");
						i.putExtra("cities", town);
						startActivity(i);
						progress.dismiss();
						BudgetPiePersonnel.this.finish();

					}
				};
				regThread.start();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else {
			callalert();
		}

	}

	// OnBackPressed

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise it returns to HomeActivity with the
		// credentials rather than popping the task, and while offline it only shows the alert.
		if (haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				Intent i = new Intent(BudgetPiePersonnel.this,
						HomeActivity.class);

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
	 * Scans every network the system reports and returns true if any whose type name is "WIFI" or
	 * "MOBILE" (case-insensitive) is connected. For example, a device with only an ethernet link
	 * returns false.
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
	 * The OK button shows the spinner and a worker thread dismisses it after sleeping 10000 ms
	 * (ten seconds); nothing is reloaded.
	 */
	public void callalert() {
		AlertDialog alertDialog = new AlertDialog.Builder(BudgetPiePersonnel.this)
				.create();
		alertDialog.setTitle("No Internet");
		alertDialog
				.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread regThread = new Thread() {

					public void run() {

						try {

							sleep(10000);

						} catch (Exception e) {

						}
						progress.dismiss();

					}
				};
				regThread.start();

			}
		});

		alertDialog.show();
	}

	/**
	 * The request carries the user name (URL-encoded as UTF-8) and the token read from the "name"
	 * and "tokenid" preferences, not from the Intent fields, plus type=personnel.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					jsonString = Commons
							.callURL("https://reports.example:8443/datavisapi/v1/budget/budget?username="
									+ URLEncoder.encode(
									Commons.getValueFromPreference(
											getApplicationContext(), "name"),
									"UTF-8")
									+ "&token="
									+ Commons.getValueFromPreference(
									getApplicationContext(), "tokenid")
									+ "&type=personnel");

					// Only this exact body counts as unauthorized. Any other body must parse as a
					// JSON object with a "DATA" array, or the catch below sets errorvalue instead.
					// list is created fresh here, so each load starts from an empty list.
					String errorStr = "{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}";

					if (jsonString.equals(errorStr)) {
						System.out.println("The json is here");
						errorvalue = true;
					} else {
						obj = new JSONObject(jsonString);
						dataArray = obj.getJSONArray("DATA");
						list = new ArrayList<>();
						errorvalue = false;
					}
				} catch (Exception e) {
					// A network or parse failure is caught here and sets errorvalue, so showChart
					// shows the error dialog instead of drawing charts.
					msg = "Error :" + e.getMessage();
					errorvalue = true;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {

				// onPostExecute runs on the UI thread, which showChart needs because it touches
				// views.
				showChart();
			}
		}.execute(null, null, null);

	}

	/**
	 * Scratch fields that showChart overwrites for each response entry in turn.
	 */
	public JSONArray inDataArray;

	public JSONObject inDataObj;

	/********showing chart back-end code************/

	public void showChart() {
		try {
		// The dialog can't be dismissed by touch. OK clears "loginTest" and goes to the login
		// screen, while CANCEL only closes the dialog and leaves this screen with no charts.
		if (errorvalue) {
			progress.dismiss();
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(BudgetPiePersonnel.this);
			alertDialog.setCancelable(false);
			alertDialog.setTitle("ERROR");
			alertDialog.setMessage(
					"Your login is expired or Unable to connect to server. Please Login again.");

			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Commons.removeValueFromPreference(
									getApplicationContext(), "loginTest");
							Intent i = new Intent(BudgetPiePersonnel.this,
									LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							finish();

						}
					});

			alertDialog.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();

						}
					});
			AlertDialog alert11 = alertDialog.create();
			alert11.show();
		} else {
			// An empty top-level array shows "No Data found" in the first heading and leaves both
			// charts empty.
			int dao_size=dataArray.length();
			if(dao_size==0){
				headchart1.setText("No Data found");
			}else{
				// Each element is stored as its JSON text and parsed again in the next loop.
				for (int a = 0; a < dataArray.length(); a++) {

					list.add(dataArray.get(a).toString());
				}

				for (int a = 0; a < list.size(); a++) {

					String entryJson = (String) list.get(a).toString();

					inDataObj = new JSONObject(entryJson);

					// TITLE picks the chart by exact, case-sensitive match, and entries with any
					// other title are skipped. If two entries share a title, the later one redraws
					// the same chart.
					String title=inDataObj.getString("TITLE");


					// The heading is replaced with fixed text here, whereas the second chart shows
					// the TITLE itself.
					if(title.equals("BUDGET PERSONNEL vs ACTUAL YTD"))
					{
						headchart1.setText("Budget Personnel By Category:Current Year");

						mChart = (PieChart) findViewById(R.id.chart1);
						// Slices show raw amounts through MyValueFormatter instead of percentages,
						// and slice labels are off so categories appear only in the legend. The
						// hole covers 58 percent of the radius, with a translucent white ring out
						// to 61.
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
						mChart.setDrawSliceText(false);

						ArrayList<Entry> yVals1 = new ArrayList<Entry>();
						ArrayList<String> xVals = new ArrayList<String>();


						inDataArray=inDataObj.getJSONArray("DATA");
						if(inDataArray.length()>0)
						{
							mChart.setCenterText("Current Budget");

							ArrayList<String> list = new ArrayList<>();

							for (int b = 0; b < inDataArray.length(); b++) {
								list.add(inDataArray.get(b).toString());
							}
							ArrayList<String> xaxis = new ArrayList<>();
							ArrayList<Integer> yaxis = new ArrayList<>();
							for (int c = 0; c < list.size(); c++) {
								JSONObject readJsonObject = new JSONObject(list.get(c).toString());
								// getInt coerces a fractional number by truncation, so 1234.9
								// becomes 1234. A missing key or a non-number throws, and the
								// outer catch stops drawing at that point.
								yaxis.add(readJsonObject.getInt("ACTUALYTD"));
								xaxis.add(readJsonObject.getString("CATEGORY"));
							}
							int dasize = yaxis.size();
							for (int d = 0; d < dasize; d++) {
								// The x-index d pairs each slice with xVals.get(d), so both lists
								// must be filled in the same order.
								yVals1.add(new Entry(yaxis.get(d), d));
								xVals.add(xaxis.get(d).toString());
							}

							PieDataSet dataSet = new PieDataSet(yVals1, "");
							dataSet.setSliceSpace(3f);
							dataSet.setSelectionShift(5f);

							// add a lot of colors

							ArrayList<Integer> colors = new ArrayList<Integer>();

							// Five template palettes plus holo blue are concatenated, and the data
							// set picks a colour by slice index modulo the list size, so colours
							// repeat only when there are more slices than colours.
							for (int c : ColorTemplate.VORDIPLOM_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.JOYFUL_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.COLORFUL_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.LIBERTY_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.PASTEL_COLORS)
								colors.add(c);

							colors.add(ColorTemplate.getHoloBlue());

							dataSet.setColors(colors);

							PieData data = new PieData(xVals, dataSet);
							data.setValueTextColor(Color.BLACK);
							dataSet.setValueFormatter(new MyValueFormatter());



							mChart.setData(data);

							// undo all highlights

							mChart.highlightValues(null);
							// highlightValues(null) clears any selected slice before the redraw,
							// and the slices then grow in over 1500 ms.
							mChart.invalidate();

							mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

							Legend l = mChart.getLegend();
							// The legend sits left of the chart, so category names appear beside
							// the ring.
							l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
							l.setXEntrySpace(7f);
							l.setYEntrySpace(0f);
							l.setYOffset(0f);
						}
						else{
							headchart1.setText("No Data Found");
						}
					}
					// Second block: same setup as the first chart, but the slices come from
					// TOTALBUDGET rather than ACTUALYTD, and the heading shows the TITLE itself.
					if (title.equals("BUDGET PERSONNEL By CATEGORY : Previous Years Budget"))

					{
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

						ArrayList<Entry> yVals1 = new ArrayList<Entry>();
						ArrayList<String> xVals = new ArrayList<String>();


						inDataArray=inDataObj.getJSONArray("DATA");
						if(inDataArray.length()>0)
						{
							// The center text is split over two lines by the newline.
							mChart1.setCenterText("BUDGET\nPAST 2 YEARS");


							ArrayList<String> list = new ArrayList<>();

							for (int b = 0; b < inDataArray.length(); b++) {
								list.add(inDataArray.get(b).toString());
							}
							ArrayList<String> xaxis = new ArrayList<>();
							ArrayList<Integer> yaxis = new ArrayList<>();
							for (int c = 0; c < list.size(); c++) {
								JSONObject readJsonObject = new JSONObject(list.get(c).toString());
								// Same truncation and failure rules as ACTUALYTD above.
								yaxis.add(readJsonObject.getInt("TOTALBUDGET"));
								xaxis.add(readJsonObject.getString("CATEGORY"));
							}
							int dasize = yaxis.size();
							for (int d = 0; d < dasize; d++) {
								yVals1.add(new Entry(yaxis.get(d), d));
								xVals.add(xaxis.get(d).toString());
							}

							PieDataSet dataSet = new PieDataSet(yVals1, "");
							dataSet.setSliceSpace(3f);
							dataSet.setSelectionShift(5f);

							// add a lot of colors

							ArrayList<Integer> colors = new ArrayList<Integer>();

							for (int c : ColorTemplate.VORDIPLOM_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.JOYFUL_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.COLORFUL_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.LIBERTY_COLORS)
								colors.add(c);

							for (int c : ColorTemplate.PASTEL_COLORS)
								colors.add(c);

							colors.add(ColorTemplate.getHoloBlue());



							dataSet.setValueFormatter(new MyValueFormatter());
							dataSet.setColors(colors);

							PieData data = new PieData(xVals, dataSet);
							data.setValueTextColor(Color.BLACK);

							mChart1.setData(data);
							// undo all highlights

							mChart1.highlightValues(null);
							mChart1.invalidate();

							mChart1.animateY(1500, Easing.EasingOption.EaseInOutQuad);

							Legend l = mChart1.getLegend();
							l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
							l.setXEntrySpace(7f);
							l.setYEntrySpace(0f);
							l.setYOffset(0f);
						}
						else{
							headchart2.setText("No Data Found");
						}
					}


				}
			}
		}
		}catch (Exception e){
			// A JSON error here leaves any chart already drawn in place and only prints the trace.
			e.printStackTrace();
		}
		// Placed outside the try so the spinner is dismissed on the error branch, on success and
		// after an exception.
		progress.dismiss();
	}


	/**
	 * Formats slice values as whole amounts with thousands grouping and a "$ " prefix.
	 * DecimalFormat rounds half-even, so 1234567.6f becomes "$ 1,234,568" in a locale that uses
	 * comma grouping, and 2500f becomes "$ 2,500".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {
			return "$ " + mFormat.format(value);
		}
	}

/***********button initialization *************/

private void initializeTabClickEvents() {

	// The home tab gets the selected colour and icon. Tapping it clears back to HomeActivity with
	// no extras attached and closes this screen, while the other three tabs open their lists on
	// top, so back returns here.
	LinearLayout layout_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
	Button btn_footer_home= (Button) layout_footer.findViewById(R.id.btn_footer_home);
	btn_footer_home.setTextColor(getResources().getColor(R.color.color_selected_tab));

	Drawable myDrawableHome = getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new);
	btn_footer_home.setCompoundDrawablesWithIntrinsicBounds(null, myDrawableHome, null, null);
	btn_footer_home.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), HomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	});

	Button btn_footer_alert= (Button) layout_footer.findViewById(R.id.btn_footer_alert);
	btn_footer_alert.setTextColor(getResources().getColor(R.color.color_black));

	btn_footer_alert.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), AlertList.class);
			startActivity(i);
		}
	});

	Button btn_footer_notification= (Button) layout_footer.findViewById(R.id.btn_footer_notification);
	btn_footer_notification.setTextColor(getResources().getColor(R.color.color_black));
	btn_footer_notification.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), DailyNotificationList.class);
			startActivity(i);
		}
	});

	Button btn_footer_shared_alert= (Button) layout_footer.findViewById(R.id.btn_footer_shared_alert);
	btn_footer_shared_alert.setTextColor(getResources().getColor(R.color.color_black));
	btn_footer_shared_alert.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
			startActivity(i);
		}
	});



}

	/**********Adjust tab layout position ************/

	private void adjustTopLayout() {
		// The content's layout params are cast to FrameLayout.LayoutParams, so the content layout
		// must sit directly inside a FrameLayout.
		final LinearLayout layout_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layout_content = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = layout_footer.getViewTreeObserver();
		if (vto.isAlive()) {
			// The footer has no height until it is laid out, so the bottom margin is set on the
			// first global layout. The listener removes itself so this runs once, and the margin
			// equals the footer height so the content isn't hidden under the tabs.
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					layout_footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int footer_hight = layout_footer.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout_content.getLayoutParams();
					params.setMargins(0, 0, 0, footer_hight);
					layout_content.setLayoutParams(params);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including returns from the alert lists, so each return is reported
		// as another screen view under the stored user name.
		String myusername = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Budget: Personnel(Pie)",myusername);
	}
}
