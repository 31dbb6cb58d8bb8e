/*
 * Fetches fleet mileage data from a web service using the stored user name and token, and draws it
 * as up to two horizontal bar charts. onCreate copies the login values from the launching intent
 * into static fields and works out today's date and the year start. If a network is connected, it
 * shows a spinner and starts registerInBackground. That task fills jsonString, obj and errorvalue,
 * then calls showChart, which shows a re-login dialog, a no-data message or the charts, followed
 * by an optional notification banner. A left drawer and a footer tab bar move to other screens,
 * and most drawer and back actions first check haveNetworkConnection and fall back to callalert.
 */
package com.melletor.datavis1.Fleet;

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
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener itself so taps in the drawer list reach onItemClick, which
 * chooses its action by comparing the label text in planets.
 */
public class Fleet extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Login values are kept in static fields, so they belong to the class rather than one
	 * instance; onBackPressed and the Home drawer entry pass url_UserName, url_PassWord, url_Pair
	 * and tokenId back to HomeActivity as extras.
	 */
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_MainUrl;
	public static String url_Pair;
	/**
	 * year_Start_Date and present_date are parsed from yyyy-MM-dd strings in onCreate, so each
	 * holds midnight of its day in the device's default time zone.
	 */
	public static Date year_Start_Date;
	public static Date present_date;
	public static String tokenId;
	public static String no_of_days;
	public static String no_of_dayss;
	public static String town;
	public static String current_Year_startday;
	public static String current_Year;
	public static String date_Value;
	public static String notifyMsg;
	/**
	 * Raw response body of the fleet request, compared as an exact string against the unauthorized
	 * body before any JSON parsing.
	 */
	public static String jsonString;
	public static int number;
	/**
	 * Written by the background task: true for the unauthorized body or any exception, false only
	 * after the body parses as a JSON object; showChart checks it before anything else.
	 */
	public static boolean errorvalue;

	TextView textpart1;
	TextView textpart2;
	ListView listView2;
	String user = null;
	String pass = null;
	public String appURL = null;
	ImageButton navibtn;
	ImageButton homebtn;
	public static int url_number;
	private ActionBarDrawerToggle drawerListener;
	HorizontalBarChart mChart1;
	HorizontalBarChart mChart2;
	/**
	 * Parsed response, assigned on the AsyncTask worker thread and read by showChart on the UI
	 * thread once onPostExecute runs.
	 */
	JSONObject obj;
	Intent intent1, intent2;
	private DrawerLayout drawerLayout;
	private ListView listView;

	private ProgressDialog progress;

	/**
	 * Drawer labels; onItemClick matches these exact strings, so renaming one changes which action
	 * runs. "Custom Date:" has no branch in onItemClick, and MyNewAdapter draws it as a bold
	 * header.
	 */
	private String[] planets = { "Home", "Custom Date:", "Date", "Logout" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fleet);

		/**
		 * Here I have set setKeepScreeenflag on android application.
		 * 
		 */
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// With the action bar hidden, navibtn and homebtn in the layout take over drawer toggling
		// and going home.
		getActionBar().hide();

		// adjustTopLayout only registers a listener; the margin itself is applied after the first
		// layout pass, when the footer has a height.
		adjustTopLayout();
		initializeTabClickEvents();

		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);

		// drawerLayout is assigned later in onCreate, but this listener only runs on a user tap
		// after onCreate returns, so the field is set by then.
		navibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Navigates only when a Wi-Fi or mobile network is connected;
				// FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing HomeActivity and
				// finish removes this screen. Unlike onBackPressed, this path attaches no login
				// extras.
				if (haveNetworkConnection() == true) {
					Intent intent2 = new Intent(Fleet.this, HomeActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				} else {
					callalert();
				}
			}
		});

		progress = new ProgressDialog(this);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		/**
		 * Here username, password, mainurl, token, number of days and the
		 * notification message are taken from the incoming intent.
		 */
		try {
			// A missing extra reads as null; a null notifyMsg means showChart shows no banner at
			// all.
			Intent intent2 = this.getIntent();
			url_UserName = intent2.getStringExtra("username");
			url_PassWord = intent2.getStringExtra("password");
			url_Pair = intent2.getStringExtra("mainurl");
			tokenId = intent2.getStringExtra("token");
			no_of_days = intent2.getStringExtra("days");
			notifyMsg = intent2.getStringExtra("notification_msg");

			// current_Year is the four-digit year of the device clock, current_Year_startday is
			// that year followed by -01-01, and date_Value is today in the same yyyy-MM-dd form.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			current_Year = sdf.format(cal.getTime());
			current_Year_startday = current_Year + "-01-01";
			date_Value = dateFormat.format(cal.getTime());

			textpart1 = (TextView) findViewById(R.id.textpart1);
			textpart2 = (TextView) findViewById(R.id.textpart2);

			// Parsing the formatted strings back drops the time of day. Any exception in this try
			// lands in the outer catch, which skips the request but still lets the drawer setup
			// below run.
			present_date = dateFormat.parse(date_Value);
			year_Start_Date = dateFormat.parse(current_Year_startday);

			if (haveNetworkConnection() == true) {

				// The spinner cannot be cancelled, so it stays until showChart dismisses it after
				// the request finishes.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();

				// The thread only calls registerInBackground, which hands the network work to an
				// AsyncTask whose onPostExecute draws the charts.
				new Thread() {
					public void run() {
						try {
							registerInBackground();

						} catch (Exception e) {
							e.printStackTrace();
						}

					};

				}.start();
			} else {
				// Offline, no request is made, so the charts stay empty and only the alert
				// appears.
				callalert();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);

		// Styled adapter for the drawer entries; the list itself uses MyNewAdapter
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				if (position == 1) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}

				return view;
			}
		};
		// MyNewAdapter supplies the drawer rows, one inflated view per label in planets.
		listView.setAdapter(new MyNewAdapter());

		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				if (item == null) {
					return false;
				}

				// Toggles the left drawer for the home item and returns false in every case.
				switch (item.getItemId()) {
				case android.R.id.home: {
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}
					break;
				}
				return false;
			}
		};

	}

	/**
	 * Back first closes an open drawer; otherwise it returns to HomeActivity with the stored login
	 * extras. Offline it shows callalert instead, so back does not leave this screen while no
	 * network is connected.
	 */
	public void onBackPressed() {
		if (haveNetworkConnection() == true) {

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);

			} else {

				Intent intent2 = new Intent(Fleet.this, HomeActivity.class);
				intent2.putExtra("username", url_UserName);
				intent2.putExtra("password", url_PassWord);
				intent2.putExtra("mainurl", url_Pair);
				intent2.putExtra("token", tokenId);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
			}
		} else {
			callalert();
		}
	}

	/**
	 * Opens or closes the drawer for the action bar home item; it returns false for every item, so
	 * the event is reported as not consumed.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item == null) {
			return false;
		}

		switch (item.getItemId()) {
		case android.R.id.home: {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (haveNetworkConnection() == true) {
			if (planets[position].equals("Logout")) {

				// Only the loginTest key is removed here; the name and tokenid preferences that
				// registerInBackground reads stay stored.
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");

				Intent toLogin = new Intent(Fleet.this, LoginActivity.class);
				toLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toLogin);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();

			} else if (planets[position].equals("Home")) {
				Intent toHome = new Intent(Fleet.this, HomeActivity.class);
				toHome.putExtra("username", url_UserName);
				toHome.putExtra("password", url_PassWord);
				toHome.putExtra("mainurl", url_Pair);
				toHome.putExtra("token", tokenId);
				toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(toHome);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			} else if (planets[position].equals("Date")) {
				int msg = Toast.LENGTH_SHORT;

				Toast.makeText(Fleet.this, "This custom date is under Construction", msg).show();
			}
		} else {
			callalert();
		}

	}

	/**
	 * * This method is to check Internet connection is available or not in the
	 * mobile.
	 * 
	 */

	public boolean haveNetworkConnection() {
		// Scans every network the system reports and returns true if any whose type name is WIFI
		// or MOBILE, case ignored, is connected; other network types never count.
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

	/*
	 * Here I am calling an alert, if Internet is not available
	 */

	public void callalert() {
		// The OK button shows the shared spinner and a background thread dismisses it after 10000
		// ms; the request is not started again.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				new Thread() {
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {

						}
						progress.dismiss();
					};
				}.start();
			}
		});

		alertDialog.show();
	}

	/**
	 * Builds the request from the stored name and tokenid preferences, not from the intent extras.
	 * doInBackground fills jsonString, obj and errorvalue and returns an empty string or the error
	 * text; onPostExecute ignores that text and always calls showChart.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					String query;

					// The name is URL-encoded as UTF-8 so spaces or ampersands in it cannot split
					// the query string.
					query = "https://platform.vendor.example:8443/api/v1/fleet/fleets?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),
									"UTF-8") + "&token="
							+ Commons.getValueFromPreference(getApplicationContext(), "tokenid");

					// If this call yields null, the equals check below throws, and the catch turns
					// that into errorvalue = true.
					jsonString = Commons.callURL(query);

					// Only this exact response body counts as an expired login. Any other text is
					// parsed as JSON. A parse or network failure is caught and sets errorvalue,
					// so showChart shows the error dialog.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");

						errorvalue = true;

					} else {

						// JSONObject rejects a body that is not a JSON object, such as an array or
						// an HTML page, and the catch then flags an error.
						obj = new JSONObject(jsonString);
						errorvalue = false;
					}

				} catch (Exception e) {
					// msg carries the exception text only as far as onPostExecute, which does not
					// read it.
					msg = "Error :" + e.getMessage();
					errorvalue = true;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {

				showChart();
			}

		}.execute(null, null, null);
	}

	/*
	 * This method is to show the bar charts
	 */

	public void showChart() {
		// Runs on the UI thread after the request. errorvalue leads to a non-cancelable dialog
		// offering a return to login; an empty DATA array writes NO DATA FOUND into textpart1;
		// otherwise each DATA element whose TITLE matches one of two exact strings fills chart1 or
		// chart2. Errors are caught and printed, and the spinner is dismissed and the banner step
		// runs in every case.
		try {
			// errorvalue and obj are set by the background request. When the request fails,
			// errorvalue is set and obj keeps whatever it held before.
			if (errorvalue) {
				progress.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Fleet.this);
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setTitle("ERROR");
				alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				// OK does the same as the drawer Logout entry: it clears loginTest, opens
				// LoginActivity above a cleared stack and finishes this screen.
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, close
						// current activity
						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						Intent toLogin = new Intent(Fleet.this, LoginActivity.class);
						toLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(toLogin);
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish();

					}
				});

				// CANCEL only closes the dialog and leaves this screen open with empty charts.
				alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			} else if (obj == null || obj.equals(null)) {
				textpart1.setText("NO DATA FOUND");
			} else {
				// getJSONArray throws if DATA is missing or is not an array, and the outer catch
				// then leaves both charts empty.
				JSONArray jsonArray = obj.getJSONArray("DATA");
				int lenArray = jsonArray.length();
				if (lenArray == 0) {

					textpart1.setText("NO DATA FOUND");
				} else {
					ArrayList<String> TitleList = new ArrayList<String>();

					// Each element is turned back into text and parsed again as a JSONObject
					// below; an element that is not an object fails that parse and stops the whole
					// loop through the catch.
					for (int jIndex = 0; jIndex < lenArray; jIndex++) {
						TitleList.add(jsonArray.get(jIndex).toString());

					}

					for (int i = 0; i < TitleList.size(); i++) {
						JSONObject lit = new JSONObject(TitleList.get(i));
						String value1 = lit.getString("TITLE");
						// Matching uses the exact TITLE text, case and punctuation included. An
						// element with any other title is skipped, and if two elements share a
						// title, the later one draws over the same chart.
						if (value1.equals("Total Mileage")) {
							textpart1.setText(value1);
							JSONArray jsonArray1 = lit.getJSONArray("DATA");
							int lenArray1 = jsonArray1.length();

							ArrayList<String> madeFromList = new ArrayList<String>();

							for (int jIndex = 0; jIndex < lenArray1; jIndex++) {
								madeFromList.add(jsonArray1.get(jIndex).toString());

							}
							ArrayList<String> tableNameList = new ArrayList<String>();
							ArrayList<Integer> madeNameBaseList = new ArrayList<Integer>();

							for (int k = 0; k < madeFromList.size(); k++) {
								JSONObject lit1 = new JSONObject(madeFromList.get(k));
								String tablenames = lit1.getString("UNIT");
								tableNameList.add(tablenames);
								// MILEAGE must be a plain integer string: Integer.parseInt rejects
								// decimals or grouped digits such as "85,000", and the exception
								// stops all further drawing.
								int milValue = Integer.parseInt(lit1.getString("MILEAGE"));
								madeNameBaseList.add(milValue);

							}

							mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
							mChart1.setDrawBarShadow(false);
							mChart1.setDrawValueAboveBar(true);
							mChart1.setDescription("");

							// if more than 60 entries are displayed in
							// the chart, no values will be
							// drawn
							mChart1.setMaxVisibleValueCount(60);
							// Height grows with the bar count at 100 pixels per unit, so 7 units
							// make the chart 700 px tall and no units make it 0 px.
							mChart1.getLayoutParams().height = madeNameBaseList.size() * 100;

							// scaling can now only be done on x- and
							// y-axis separately

							mChart1.setPinchZoom(false);

							mChart1.setDrawGridBackground(false);

							XAxis xLabels = mChart1.getXAxis();
							xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
							xLabels.setDrawAxisLine(true);
							xLabels.setDrawGridLines(true);
							xLabels.setGridLineWidth(.3f);

							YAxis yLabels = mChart1.getAxisLeft();

							// Transparent label text hides the left axis numbers while keeping its
							// axis line and grid lines.
							yLabels.setTextColor(Color.TRANSPARENT);
							yLabels.setDrawAxisLine(true);
							yLabels.setDrawGridLines(true);
							yLabels.setGridLineWidth(.3f);

							YAxis yLabels2 = mChart1.getAxisRight();
							yLabels2.setDrawAxisLine(true);
							yLabels2.setDrawGridLines(false);

							textpart1.setText(value1);
							ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

							ArrayList<String> xVals = new ArrayList<String>();

							for (int kIndex = 0; kIndex < madeNameBaseList.size(); kIndex++) {
								// The x index kIndex ties each bar to the unit name at the same
								// index in xVals, so both lists must stay in the same order and
								// length.
								yVals1.add(new BarEntry(madeNameBaseList.get(kIndex), kIndex));
								xVals.add(tableNameList.get(kIndex));
							}

							BarDataSet set1 = new BarDataSet(yVals1, "Unit");
							set1.setColor(Color.RED);
							set1.setBarSpacePercent(10f);

							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							dataSets.add(set1);

							// With MyValueFormatter attached, a bar value of 123456 is labelled
							// 123,456.
							BarData data = new BarData(xVals, dataSets);
							data.setValueTextSize(10f);
							data.setValueFormatter(new MyValueFormatter());
							mChart1.setData(data);

							// Bars grow along the value axis over 3000 ms.
							mChart1.animateY(3000);

							Legend l = mChart1.getLegend();
							l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
							l.setFormSize(8f);
							l.setXEntrySpace(4f);
						}

						// Same steps as the block above, drawing into chart2 and textpart2 in
						// pink; the two blocks are separate copies, so a change to one does not
						// reach the other.
						if (value1.equals("MILEAGE greater than 80,000")) {
							textpart2.setText(value1);
							JSONArray jsonArray1 = lit.getJSONArray("DATA");

							int lenArray1 = jsonArray1.length();

							ArrayList<String> madeFromList = new ArrayList<String>();

							for (int jIndex2 = 0; jIndex2 < lenArray1; jIndex2++) {
								madeFromList.add(jsonArray1.get(jIndex2).toString());

							}
							ArrayList<String> tableNameList2 = new ArrayList<String>();
							ArrayList<Integer> madeNameBaseList2 = new ArrayList<Integer>();

							for (int k2 = 0; k2 < madeFromList.size(); k2++) {
								JSONObject lit2 = new JSONObject(madeFromList.get(k2));
								String tablenames2 = lit2.getString("UNIT");
								tableNameList2.add(tablenames2);
								int milValue2 = Integer.parseInt(lit2.getString("MILEAGE"));
								madeNameBaseList2.add(milValue2);

							}

							mChart2 = (HorizontalBarChart) findViewById(R.id.chart2);
							mChart2.setDrawBarShadow(false);
							mChart2.setDrawValueAboveBar(true);

							mChart2.setDescription("");

							// if more than 60 entries are displayed in
							// the chart, no values will be
							// drawn
							mChart2.setMaxVisibleValueCount(60);

							// Sized the same way as chart1: 100 pixels per unit in this list.
							mChart2.getLayoutParams().height = madeNameBaseList2.size() * 100;

							// scaling can now only be done on x- and
							// y-axis separately

							mChart2.setPinchZoom(false);

							mChart2.setDrawGridBackground(false);

							XAxis xLabels2 = mChart2.getXAxis();
							xLabels2.setPosition(XAxis.XAxisPosition.BOTTOM);

							xLabels2.setDrawAxisLine(true);
							xLabels2.setDrawGridLines(true);
							xLabels2.setGridLineWidth(.3f);

							YAxis yLabels2 = mChart2.getAxisLeft();
							yLabels2.setTextColor(Color.TRANSPARENT);

							yLabels2.setDrawAxisLine(true);
							yLabels2.setDrawGridLines(true);
							yLabels2.setGridLineWidth(.3f);

							YAxis yLabels3 = mChart2.getAxisRight();
							yLabels3.setDrawAxisLine(true);
							yLabels3.setDrawGridLines(false);

							textpart2.setText(value1);
							ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

							ArrayList<String> xVals1 = new ArrayList<String>();

							for (int kIndex2 = 0; kIndex2 < madeNameBaseList2.size(); kIndex2++) {
								yVals2.add(new BarEntry(madeNameBaseList2.get(kIndex2), kIndex2));
								xVals1.add(tableNameList2.get(kIndex2));
							}

							BarDataSet set2 = new BarDataSet(yVals2, "Unit");
							// RGB 255, 192, 203 gives the pink bars that tell this chart apart
							// from the red one.
							set2.setColor(Color.rgb(255, 192, 203));
							set2.setBarSpacePercent(10f);

							ArrayList<BarDataSet> dataSets2 = new ArrayList<BarDataSet>();
							dataSets2.add(set2);

							BarData data2 = new BarData(xVals1, dataSets2);
							data2.setValueTextSize(10f);
							data2.setValueFormatter(new MyValueFormatter());
							mChart2.setData(data2);

							mChart2.animateY(3000);

							Legend l2 = mChart2.getLegend();
							l2.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
							l2.setFormSize(8f);
							l2.setXEntrySpace(4f);
						}

					}
				}
			}
		} catch (

		Exception e1)

		{
			e1.printStackTrace();
		}
		// Placed after the try so the spinner closes whether drawing succeeded or threw.
		progress.dismiss();

		// The banner appears for any non-null notifyMsg, including an empty one.
		if (notifyMsg != null) {
			LayoutInflater inflater = getLayoutInflater();
			View croutonView = inflater.inflate(R.layout.custom_crouton_layout, null);

			((TextView) croutonView.findViewById(R.id.textView1)).setText("Datavis");
			((TextView) croutonView.findViewById(R.id.textView2)).setText(notifyMsg);

			// The banner stays for 5000 ms; tapping it hides it and repeats the message in a
			// dialog that cannot be cancelled.
			final Crouton crouton = Crouton.make(this, croutonView)
					.setConfiguration(new Configuration.Builder().setDuration(5000).build());
			crouton.show();

			croutonView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View croutonClicked) {

					Crouton.hide(crouton);

					AlertDialog alertDialog = new AlertDialog.Builder(Fleet.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle(getString(R.string.app_name));
					alertDialog.setMessage(notifyMsg);
					alertDialog.setIcon(R.drawable.ic_launcher);

					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Set to an empty string rather than null, which still passes the
							// non-null check above.
							notifyMsg = "";
						}
					});

					alertDialog.show();
				}
			});
		}
	}

	/**
	 * Marks the home tab as selected with its color and drawable, sets the other tabs' text
	 * colors, and wires each tab to its screen. Only Home clears the stack and finishes this
	 * activity; Alert, Notification and Shared Alert open on top, so back returns here. None of
	 * the tabs checks connectivity.
	 */
	private void initializeTabClickEvents() {
		LinearLayout tabl = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button btn_tab_home = (Button) tabl.findViewById(R.id.btn_footer_home);
		Button btn_tab_alert = (Button) tabl.findViewById(R.id.btn_footer_alert);
		Button btn_tab_notification = (Button) tabl.findViewById(R.id.btn_footer_notification);
		Button btn_tab_shared_alert = (Button) tabl.findViewById(R.id.btn_footer_shared_alert);

		btn_tab_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btn_tab_home.setCompoundDrawablesWithIntrinsicBounds(null,
				getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

		btn_tab_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Fleet.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		btn_tab_alert.setTextColor(getResources().getColor(R.color.color_black));

		btn_tab_alert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Fleet.this, AlertList.class);
				startActivity(i);
			}
		});

		btn_tab_notification.setTextColor(getResources().getColor(R.color.color_white));

		btn_tab_notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Fleet.this, DailyNotificationList.class);
				startActivity(i);
			}
		});

		btn_tab_shared_alert.setTextColor(getResources().getColor(R.color.color_black));

		btn_tab_shared_alert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Fleet.this, SharedAlertList.class);
				startActivity(i);
			}
		});

	}

	/**
	 * Gives the content layout a bottom margin equal to the footer's height so the content ends
	 * above the tab bar. The height is known only after layout, so it is read in a global layout
	 * listener that removes itself on its first call and does not run again on later passes.
	 */
	private void adjustTopLayout() {
		final LinearLayout tabl = (LinearLayout) findViewById(R.id.layout_tab_footer);

		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		ViewTreeObserver vto = tabl.getViewTreeObserver();

		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					tabl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = tabl.getHeight();

					// The cast requires the content layout's parent to be a FrameLayout; any other
					// parent makes it throw ClassCastException.
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
					params.setMargins(0, 0, 0, height);
					contentLayout.setLayoutParams(params);
				}

			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		String userCookie = Commons.getValueFromPreference(getApplicationContext(), "name");

		MyApplication.getInstance().trackScreenView("Fleet Screen", userCookie);
	}

	/**
	 * The pattern groups thousands and shows no decimals: 85000 becomes 85,000 and 0.4 becomes 0,
	 * rounded in DecimalFormat's default half-even mode, so 2.5 shows as 2.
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
	 * Each row gets its own view type, since getViewTypeCount equals the label count and
	 * getItemViewType returns the position, so a row's view is never reused for another position;
	 * getView still inflates a new rgtnotify row on every call.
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

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.rgtnotify, null);
			TextView text = (TextView) convertView.findViewById(R.id.notifytext);
			// "Custom Date:" is drawn bold at 18 as a section header; every other label keeps the
			// row layout's default style.
			if (planets[position].equals("Custom Date:")) {

				text.setTypeface(null, Typeface.BOLD);
				text.setTextSize(18);
			}

			text.setText(planets[position]);

			return convertView;
		}

	}

}
