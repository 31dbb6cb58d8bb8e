/*
 * Shows one screen of employee attendance charts, built from range, mode and leave-type settings
 * passed in by the launching screen. Each load clears the shared list fields and the chart area on
 * the UI thread, then fetches JSON in an AsyncTask that refills those lists; onPostExecute then
 * draws from them. A "Time_Off" leave type loads a stacked bar per employee with one segment per
 * leave type. Any other leave type loads grouped current-versus-prior bars, and tapping one opens
 * a per-employee drill-down. The period popup, the custom date picker, the days/hours buttons and
 * the drawer's Employee Analysis entries change the shared fields and reload. Navigating away
 * forwards the same range fields as extras.
 */
package com.melletor.datavis1.attendance2_0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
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
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Attendance.AttendanceCalendar7Days;
import com.melletor.datavis1.Attendance.AttendanceEmpSickTimeYTD;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.adapters.ExpandableListAdapter;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the range picker's OnDateSetListener so onDateSet can reload with a custom range. Also
 * serves as the grouped chart's value listener; the stacked chart registers its own listener
 * instead.
 */
public class AttendanceEmpAnalysis extends Activity implements DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {

	private DrawerLayout drawerLayout;
	private ImageButton navImgBtn, homeImgBtn;
	/**
	 * Read from the launching Intent and only forwarded to HomeActivity. The data requests read
	 * the user name and token from preferences instead.
	 */
	public String tokenId = null, url_UserName = null, url_PassWord = null;
	private ProgressDialog progress;
	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	/**
	 * Header order fixes the groupPosition values used in onChildClick: 1 is Department Analysis
	 * and 2 is Employee Analysis.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;

	private Button btnDay;
	private Button btnHours;
	/**
	 * Sent as the request's filter parameter ("hours" or "days"). onCreate overwrites it with the
	 * at_mode extra.
	 */
	private String mode = "hours";
	/**
	 * Chooses the endpoint. "Time_Off" uses the stacked time-off request; "Sick Time", "Vacation"
	 * and others use the individual request with this value as leavetype.
	 */
	private String leaveType = "Time_Off";
	/**
	 * In yyyy-MM-dd form when set by onDateSet. Choosing a preset period resets both dates to "",
	 * and a custom range resets period to "".
	 */
	private String startDate;
	private String endDate;
	/**
	 * Set from the response's STARTDATE and ENDDATE, then written into the header by the chart
	 * methods.
	 */
	private String startDateDisplay;
	private String endDateDisplay;
	private String employee;
	private String title = "";

	private TextView startTxt, endTxt, periodTxt;
	/**
	 * Day count as text, "mtd", "ytd", or "" for a custom range; sent as the ndays parameter.
	 */
	private String period;

	/**
	 * Stacked-chart data. empNames[i] labels bar i, values[i] holds that bar's segments, and
	 * segment j of every row belongs to leaveTypes[j].
	 */
	ArrayList<String> leaveTypes = new ArrayList<String>();
	ArrayList<String> empNames = new ArrayList<String>();
	ArrayList<ArrayList<Float>> values = new ArrayList<ArrayList<Float>>();

	/**
	 * Grouped-chart data as parallel lists. Position i is one employee, and onValueSelected uses
	 * the chart's x index to read the name and id back.
	 */
	ArrayList<String> empListLeave = new ArrayList<String>();
	ArrayList<String> empIdLeave = new ArrayList<String>();
	ArrayList<Integer> currentVal = new ArrayList<>();
	ArrayList<Integer> priorVal = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_2_emp_analysis);

		Log.i("VMA", "Class name " + getClass().getSimpleName());
		// Keeps the display awake while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The system action bar is hidden, so the drawer and home buttons in the layout replace
		// it.
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		// Registers a one-shot layout listener, because the footer height is only known after the
		// first layout pass.
		adjustTopLayout();
		initializeTabClickEvents();

		navImgBtn = (ImageButton) findViewById(R.id.naviga);
		homeImgBtn = (ImageButton) findViewById(R.id.home);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		LinearLayout innerTabLayout = (LinearLayout)findViewById(R.id.layout_tab_header);
		startTxt = (TextView)innerTabLayout.findViewById(R.id.txt_start_date);
		endTxt = (TextView)innerTabLayout.findViewById(R.id.txt_end_date);
		periodTxt = (TextView)innerTabLayout.findViewById(R.id.txt_date_range);
		btnDay = (Button)innerTabLayout.findViewById(R.id.btn_day);
		btnHours = (Button)innerTabLayout.findViewById(R.id.btn_hour);
		LinearLayout periodLayout = (LinearLayout)innerTabLayout.findViewById(R.id.layout_range);
		// Tapping the range area opens the preset-period popup anchored to periodTxt.
		periodLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPeriods();
			}
		});

		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Non-cancelable so the spinner stays up until onPostExecute of the running fetch
		// dismisses it.
		progress.setCancelable(false);

		navImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homeImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving for home needs a connection; otherwise only the no-internet alert is
				// shown.
				if (haveNetworkConnection()) {
					Intent intent = new Intent(AttendanceEmpAnalysis.this, HomeActivity.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", "");
					intent.putExtra("token", tokenId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					callNetworkAlert();
				}
			}
		});

		// Everything from here is inside one try. An exception stops the remaining listener and
		// data setup and is only printed.
		try {
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			tokenId = intent.getStringExtra("token");
			employee = intent.getStringExtra("employee");
			startDate = intent.getStringExtra("at_startdate");
			endDate = intent.getStringExtra("at_enddate");
			period = intent.getStringExtra("at_period");
			mode = intent.getStringExtra("at_mode");
			Log.i("Jorvan", "at_period" + period);
			// Replaces the "Time_Off" default, so the launching screen decides which request and
			// chart run first.
			leaveType = intent.getStringExtra("at_leave_type");
			String st = intent.getStringExtra("at_start_title");
			String et = intent.getStringExtra("at_end_title");
			String pt = intent.getStringExtra("at_period_title");
			// Titles from the previous screen fill the header until a fetch returns its own
			// display dates.
			if (st != null) startTxt.setText(st);
			if (et != null) endTxt.setText(et);
			if (pt != null) periodTxt.setText(pt);
			// Highlights the active mode button. A null or non-"hours" mode highlights the days
			// button.
			if (mode != null && mode.equalsIgnoreCase("hours")) {
				btnHours.setBackgroundColor(getResources().getColor(R.color.color_theme));
				btnDay.setBackgroundColor(Color.WHITE);
			} else {
				btnHours.setBackgroundColor(Color.WHITE);
				btnDay.setBackgroundColor(getResources().getColor(R.color.color_theme));
			}
			expListView = (ExpandableListView) findViewById(R.id.lvExp);
			// Only Home, Employee Calendar and Logout navigate here. Returning false lets the list
			// expand or collapse groups that have children.
			expListView.setOnGroupClickListener(new OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					String listHeader = listDataHeader.get(groupPosition);
					if (listHeader.equalsIgnoreCase("Home")) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						Intent intent = new Intent(AttendanceEmpAnalysis.this, HomeActivity.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", "");
						intent.putExtra("token", tokenId);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					} else if (listHeader.equalsIgnoreCase("Employee Calendar")) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						Intent intent = new Intent(AttendanceEmpAnalysis.this, AttendanceCalendar7Days.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("token", tokenId);
						intent.putExtra("at_startdate", startDate);
						intent.putExtra("at_enddate", endDate);
						intent.putExtra("at_period", period);
						intent.putExtra("at_mode", mode);
						intent.putExtra("at_start_title", startTxt.getText().toString());
						intent.putExtra("at_end_title", endTxt.getText().toString());
						intent.putExtra("at_period_title", periodTxt.getText().toString());
						startActivity(intent);
						progress.dismiss();
						finish();
					} else if (listHeader.equalsIgnoreCase("Logout")) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						// Removing the loginTest preference before opening the login screen ends
						// the stored login.
						Commons.removeValueFromPreference(AttendanceEmpAnalysis.this, "loginTest");
						Intent intent = new Intent(AttendanceEmpAnalysis.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					return false;
				}
			});

			expListView.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					// Child rows are only visible inside the open drawer, so in practice this
					// closes it before acting.
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
					switch (groupPosition) {
						case 1:
							// Keeps Dept_Time_Off for any child position outside 0 to 3.
							String fetchType = "Dept_Time_Off";
							switch (childPosition) {
								case 0:
									fetchType = "Dept_Time_Off";
									break;
								case 1:
									fetchType = "timeOff";
									break;
								case 2:
									fetchType = "sickTimeFilter";
									break;
								case 3:
									fetchType = "vacationTimeFilter";
									break;
							}
							Intent intentChild = new Intent(AttendanceEmpAnalysis.this, AttendanceDeptAnalysis.class);
							// Credentials come from preferences here, unlike the home navigation,
							// which forwards the Intent extras.
							intentChild.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
							intentChild.putExtra("password", Commons.getValueFromPreference(getApplicationContext(), "password"));
							intentChild.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
							intentChild.putExtra("at_startdate", startDate);
							intentChild.putExtra("at_enddate", endDate);
							intentChild.putExtra("at_period", period);
							intentChild.putExtra("at_mode", mode);
							intentChild.putExtra("at_start_title", startTxt.getText().toString());
							intentChild.putExtra("at_end_title", endTxt.getText().toString());
							intentChild.putExtra("at_period_title", periodTxt.getText().toString());
							intentChild.putExtra("at_fetch_type", fetchType);
							startActivity(intentChild);
							finish();
							break;
						case 2:
							// Children 0 to 2 reload in place; for example, child 1 sets "Sick
							// Time" and calls getSickVacationEmp, which sends leavetype=Sick Time.
							// Child 3 only sets the type, and the check below leaves for the YTD
							// screen.
							switch (childPosition) {
								case 0:
									leaveType = "Time_Off";
									getTimeOffEmp();
									break;
								case 1:
									leaveType = "Sick Time";
									getSickVacationEmp();
									break;
								case 2:
									leaveType = "Vacation";
									getSickVacationEmp();
									break;
								case 3:
									leaveType = "Sick Time YTD";
									break;
							}
							// The YTD entry is the only Employee Analysis child that leaves this
							// activity.
							if(leaveType.equals("Sick Time YTD")){
								Intent intent = new Intent(AttendanceEmpAnalysis.this, AttendanceEmpSickTimeYTD.class);
								intent.putExtra("at_startdate", startDate);
								intent.putExtra("at_enddate", endDate);
								intent.putExtra("at_period", period);
								intent.putExtra("at_mode", mode);
								intent.putExtra("at_start_title", startTxt.getText().toString());
								intent.putExtra("at_end_title", endTxt.getText().toString());
								intent.putExtra("at_period_title", periodTxt.getText().toString());
								intent.putExtra("at_leave_type", leaveType);
								startActivity(intent);
								finish();
							}
							break;
					}
					return false;
				}
			});

			// Must run before the adapter is built, because it creates the header list and child
			// map that the adapter receives.
			prepareMenuData();

			listAdapter = new ExpandableListAdapter(AttendanceEmpAnalysis.this, listDataHeader, listDataChild);

			expListView.setAdapter(listAdapter);

			// The first load uses the same endpoint choice as every later reload: Time_Off goes to
			// the stacked request, everything else to the individual request.
			if(haveNetworkConnection()) {
				if(leaveType.equalsIgnoreCase("Time_Off")) {
					getTimeOffEmp();
				}else{
					getSickVacationEmp();
				}
			}else{
				callNetworkAlert();
			}

			// The mode changes right away, but the button colours only follow it after a
			// successful fetch in onPostExecute.
			btnDay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mode = "days";
					if(haveNetworkConnection()) {
						if(leaveType.equalsIgnoreCase("Time_Off")) {
							getTimeOffEmp();
						}else{
							getSickVacationEmp();
						}
					}else{
						callNetworkAlert();
					}
				}
			});

			btnHours.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mode = "hours";
					if(haveNetworkConnection()) {
						if(leaveType.equalsIgnoreCase("Time_Off")) {
							getTimeOffEmp();
						}else{
							getSickVacationEmp();
						}
					}else{
						callNetworkAlert();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds five drawer headers with their child lists. Only Department Analysis and Employee
	 * Analysis have children, and their child order must match the positions handled in
	 * onChildClick.
	 */
	private void prepareMenuData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		listDataHeader.add("Home");
		listDataHeader.add("Department Analysis");
		listDataHeader.add("Employee Analysis");
		listDataHeader.add("Employee Calendar");
		listDataHeader.add("Logout");

		List<String> home = new ArrayList<>();
		List<String> deptList = new ArrayList<>();
		List<String> empList = new ArrayList<>();
		List<String> empCalender = new ArrayList<>();
		List<String> logout = new ArrayList<>();

		deptList.add("Time Off Department");
		deptList.add("Time Off By Month");
		deptList.add("Sick Time By Month");
		deptList.add("Vacation By Month");
		empList.add("Time Off");
		empList.add("Sick Time");
		empList.add("Vacation");
       empList.add("Sick Time YTD");

		listDataChild.put(listDataHeader.get(0), home); // Header, Child data
		listDataChild.put(listDataHeader.get(1), deptList);
		listDataChild.put(listDataHeader.get(2), empList);
		listDataChild.put(listDataHeader.get(3), empCalender);
		listDataChild.put(listDataHeader.get(4), logout);
	}

	/**
	 * Loads the grouped current/prior data. The chart area and all four lists are cleared on the
	 * UI thread before the task starts. The background step returns null on success, the server's
	 * ERROR text when the request is unauthorized, or "Error :" plus the exception message for any
	 * other failure.
	 */
	private void getSickVacationEmp() {

		LinearLayout barContentLayout = (LinearLayout) findViewById(R.id.bar_content);
		barContentLayout.removeAllViews();

		currentVal.clear();
		priorVal.clear();
		empListLeave.clear();
		empIdLeave.clear();

		progress.show();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					// The user name is URL-encoded before being added to the query; the token is
					// added unencoded.
					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
					String tokenid = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String startDate = URLEncoder.encode(AttendanceEmpAnalysis.this.startDate, "UTF-8");
					String endDate = URLEncoder.encode(AttendanceEmpAnalysis.this.endDate, "UTF-8");
					// Encoded like the dates; it is the empty string after a custom range was
					// picked.
					String period = URLEncoder.encode(AttendanceEmpAnalysis.this.period, "UTF-8");
					Log.i("Jorvan","periodParam" + period);
					// Sends mode as filter, the leave type, ndays and both dates in one query, so
					// either a preset period or a custom range can be sent.
					String jsonString = Commons.callURL("https://api.reports.example:8443/datavisapi/v1/attendance2.0/individualattendancedata?username=" +
							username + "&token=" + tokenid + "&filter=" + URLEncoder.encode(mode, "UTF-8") +
							"&leavetype=" + URLEncoder.encode(leaveType, "UTF-8") +
							"&ndays=" + period +
							"&startdate=" + startDate + "&enddate=" + endDate);
					System.out.println("The JSONString is" + jsonString);
					// Only this exact body counts as unauthorized. Any other body is parsed as
					// data, and a parse failure falls into the generic error path.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						JSONObject jsonObject = new JSONObject(jsonString);
						String errorMsg = jsonObject.getString("ERROR");
						return errorMsg;
					}
					JSONObject jsonResponse = new JSONObject(jsonString);
					// Written from the background thread and read after onPostExecute calls
					// showLeaveTypeCharts.
					startDateDisplay = jsonResponse.getString("STARTDATE");
					endDateDisplay = jsonResponse.getString("ENDDATE");
					title = jsonResponse.getString("TITLE");
					JSONArray jsonArray = jsonResponse.getJSONArray("DATA");

					int length = jsonArray.length();
					// Each DATA item must have integer current and prior fields. A missing or
					// non-integer value throws and fails the whole load.
					for (int i = 0; i < length; i++) {

						JSONObject JsonObject = jsonArray.getJSONObject(i);
						currentVal.add(JsonObject.getInt("current"));
						priorVal.add(JsonObject.getInt("prior"));
					}

					// LABELS item i holds the empName and empId for DATA item i, which keeps the
					// three lists index-aligned.
					JSONArray labels = jsonResponse.getJSONArray("LABELS");
					length = jsonArray.length();
					for(int i=0;i<length;i++){
						JSONObject jsonObject = labels.getJSONObject(i);
						empListLeave.add(jsonObject.getString("empName"));
						empIdLeave.add(jsonObject.getString("empId"));
					}
					System.out.println("the size is: "+empListLeave.size());
				} catch (Exception e) {
					return "Error :" + e.getMessage();
				}
				// Null signals success to onPostExecute.
				return null;
			}

			@Override
			protected void onPostExecute(String response) {
				// Dismissed before branching, so the spinner closes on success and on both error
				// paths.
				progress.dismiss();
				if (response == null) {
					if(mode != null && mode.equalsIgnoreCase("hours")) {
						btnHours.setBackgroundColor(getResources().getColor(R.color.color_theme));
						btnDay.setBackgroundColor(Color.WHITE);
					}else {
						btnHours.setBackgroundColor(Color.WHITE);
						btnDay.setBackgroundColor(getResources().getColor(R.color.color_theme));
					}
					showLeaveTypeCharts();
				} else {
					// Matches the ERROR value returned above. The dialog's only button clears the
					// login flag and opens the login screen.
					if(response.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AttendanceEmpAnalysis.this);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setTitle("ERROR");
						alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent i = new Intent(AttendanceEmpAnalysis.this, LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();
							}
						});
						alertDialogBuilder.create().show();
					}else{
						// Other failures leave the user on this screen with the chart area already
						// cleared.
						showAlert("Please try again!", "An error occurred while getting the response", false);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Draws the grouped chart: a green Current bar and a red Prior bar for each employee, with
	 * employee names on the category axis. The title label and then the chart are added to
	 * bar_content.
	 */
	private void showLeaveTypeCharts() {
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		Log.i("Jorvan","startTxt" + startTxt);
		Log.i("Jorvan","endTxt" + endTxt);
		// Shows a message instead of a chart when either list is empty. This also keeps
		// Collections.max below from running on an empty list, which would throw.
		if(currentVal.size() == 0 || priorVal.size() == 0){
			TextView textView = new TextView(AttendanceEmpAnalysis.this);
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setPadding(12, 12, 12, 12);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setText("No Data found for current preference!");
			LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
			layout.addView(textView);
			return;
		}

		TextView textView = new TextView(AttendanceEmpAnalysis.this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setPadding(12, 12, 12, 12);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		textView.setText("Employee Analysis" + "\n" + leaveType);
		LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
		layout.addView(textView);
		layout = (LinearLayout) findViewById(R.id.bar_content);
		HorizontalBarChart barChart = new HorizontalBarChart(AttendanceEmpAnalysis.this);
		barChart.clear();
		// Height grows with the number of employees: 150 px each, or 40 px each above 30. For
		// example, 10 employees give 1500 px and 40 employees give 1600 px.
		int factor = 150;
		if (empListLeave.size() > 30) {
			factor = 40;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, empListLeave.size() * factor);
		barChart.setLayoutParams(layoutParams);
		barChart.setDescription("");
		barChart.setDragEnabled(true);
		barChart.setHighlightEnabled(true);
		barChart.setHighlightPerDragEnabled(false);

		barChart.setScaleXEnabled(true);
		barChart.setScaleYEnabled(true);

		barChart.setDragDecelerationEnabled(true);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);
		barChart.setDrawGridBackground(false);
		barChart.setOnChartValueSelectedListener(this);

		ArrayList<BarEntry> currents = new ArrayList<BarEntry>();
		ArrayList<BarEntry> priors = new ArrayList<BarEntry>();

		// Both entries for employee i share x index i. That index comes back through the highlight
		// in onValueSelected.
		for (int i = 0; i < empListLeave.size(); i++) {
			BarEntry barEntry = new BarEntry(currentVal.get(i),i);
			currents.add(barEntry);
			BarEntry barEntry1 = new BarEntry(priorVal.get(i), i);
			priors.add(barEntry1);
		}

		BarDataSet barDataSet = new BarDataSet(currents, "Current");
		barDataSet.setColor(Color.rgb(51, 255, 51));
		BarDataSet barDataSet1 = new BarDataSet(priors, "Prior");
		barDataSet1.setColor(Color.rgb(255, 51, 51));

		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(barDataSet);
		dataSets.add(barDataSet1);

		// Employee names become the x labels. The data sets are listed Current first, then Prior.
		BarData data = new BarData(empListLeave, dataSets);
		data.setGroupSpace(80f);
		data.setValueFormatter(new MyValueFormatter());

		barChart.setData(data);

		barChart.invalidate();
		XAxis xAxis = barChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		YAxis rightAxis = barChart.getAxisRight();
		YAxis leftAxis = barChart.getAxisLeft();
		// A maximum of 5 or less gives a fixed top of 6. Larger maxima are rounded up to a
		// multiple of 6 and then get Utility.addFactor added; for example, 13 becomes (13/6+1)*6 =
		// 18, while 12 is left unchanged. Both axes get the same top.
		int maxVal = Math.max(Collections.max(currentVal), Collections.max(priorVal));
		Log.i("VMA", "factor " + factor);
		Log.i("VMA", "max " + maxVal);
		if (maxVal <= 5) {
			rightAxis.setAxisMaxValue(6f);
			leftAxis.setAxisMaxValue(6f);
		} else {
			if (maxVal % 6 != 0) {
				maxVal = (int) (maxVal / 6 + 1) * 6;
			}
			rightAxis.setAxisMaxValue(maxVal + Utility.addFactor(maxVal));
			leftAxis.setAxisMaxValue(maxVal + Utility.addFactor(maxVal));
		}
		rightAxis.setValueFormatter(new MyValueFormatter());
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f);
		leftAxis.setAxisMinValue(0f);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLimitLinesBehindData(true);
		// Forces exactly six labels spread from 0 to the computed top. MyValueFormatter shows them
		// as whole numbers.
		rightAxis.setLabelCount(6, true);
		leftAxis.setLabelCount(6, true);

		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setValueFormatter(new MyValueFormatter());
		leftAxis.setDrawTopYLabelEntry(true);
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawLimitLinesBehindData(true);

		layout.addView(barChart);
	}

	/**
	 * The highlight's x index is the employee position, used to read that employee's id and name.
	 * The drill-down starts without finish(), so Back returns here.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		int index = h.getXIndex();
		Intent intent = new Intent(AttendanceEmpAnalysis.this, AttendanceEmpDrillDown.class);
		String empId = empIdLeave.get(index);
		String empName = empListLeave.get(index);
		intent.putExtra("at_startdate", startDate);
		intent.putExtra("at_enddate", endDate);
		intent.putExtra("at_period", period);
		intent.putExtra("at_mode", mode);
		intent.putExtra("at_start_title", startTxt.getText().toString());
		intent.putExtra("at_end_title", endTxt.getText().toString());
		intent.putExtra("at_period_title", periodTxt.getText().toString());
		intent.putExtra("at_leave_type_selected", leaveType);
		intent.putExtra("at_emp_name_selected", empName);
		intent.putExtra("at_emp_id_selected", empId);
		startActivity(intent);
	}

	@Override
	public void onNothingSelected() {
		Log.i("Activity", "Nothing selected.");
	}

	/**
	 * Loads stacked time-off data. It clears the chart area and the three stacked lists, then
	 * queries the stacked endpoint without a leavetype parameter. The response's DATA object must
	 * contain LEAVETYPES, LABELS and VALUES arrays.
	 */
	private void getTimeOffEmp() {
		progress.show();

		LinearLayout barContentLayout = (LinearLayout) findViewById(R.id.bar_content);
		barContentLayout.removeAllViews();

		leaveTypes.clear();
		empNames.clear();
		values.clear();
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
					String tokenid = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String startDate = URLEncoder.encode(AttendanceEmpAnalysis.this.startDate, "UTF-8");
					String endDate = URLEncoder.encode(AttendanceEmpAnalysis.this.endDate, "UTF-8");
					String period = URLEncoder.encode(AttendanceEmpAnalysis.this.period, "UTF-8");
					String jsonString = Commons.callURL("https://api.reports.example:8443/datavisapi/v1/attendance2.0/stackbarempattendancedata?username=" +
							username + "&token=" + tokenid + "&filter=" + URLEncoder.encode(mode, "UTF-8") +
							"&ndays=" + period +
							"&startdate=" + startDate + "&enddate=" + endDate);
					System.out.println("The JSONString is" + jsonString);
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						JSONObject jsonObject = new JSONObject(jsonString);
						String errorMsg = jsonObject.getString("ERROR");
						return errorMsg;
					}
					JSONObject jsonResponse = new JSONObject(jsonString);
					startDateDisplay = jsonResponse.getString("STARTDATE");
					endDateDisplay = jsonResponse.getString("ENDDATE");
					title = jsonResponse.getString("TITLE");
					JSONObject dataResponse = jsonResponse.getJSONObject("DATA");
					// Leave types are kept in server order. That order sets the segment order in
					// each VALUES row and the colour each segment gets.
					JSONArray leave_types_array = dataResponse.getJSONArray("LEAVETYPES");
					if (leave_types_array != null) {
						int len = leave_types_array.length();
						for (int i = 0; i < len; i++) {
							leaveTypes.add(leave_types_array.get(i).toString());
						}
					}
					JSONArray labels_array = dataResponse.getJSONArray("LABELS");
					if (labels_array != null) {
						int len = labels_array.length();
						for (int i = 0; i < len; i++) {
							String label = labels_array.get(i).toString();
							try {
								// Keeps only the first two words of a label, on two lines, so
								// "ALPHA BETA GAMMA" becomes "ALPHA\nBETA". A one-word label
								// throws on name[1] and is kept as it was.
								String[] name = label.split("\\s+");
								String publicName = name[0] + "\n" + name[1];
								empNames.add(publicName);
							} catch (Exception e) {
								empNames.add(label);
							}
						}
					}
					JSONArray values_array = dataResponse.getJSONArray("VALUES");
					if (values_array != null) {
						int len = values_array.length();
						for (int i = 0; i < len; i++) {
							// Each row must be an array of numbers, read with their fractions (half
							// hours); a non-numeric entry makes getDouble throw and fails the whole load.
							JSONArray value_array = values_array.getJSONArray(i);
							ArrayList<Float> value = new ArrayList<Float>();
							int len1 = value_array.length();
							for (int j = 0; j < len1; j++) {
								value.add((float) value_array.getDouble(j));
							}
							// Row i becomes bar i and lines up with empNames[i].
							values.add(value);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a missing array key, makes the load fail and
					// triggers the generic alert.
					return "Error :" + e.getMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String response) {
				progress.dismiss();
				if (response == null) {
					if(mode != null && mode.equalsIgnoreCase("hours")) {
						btnHours.setBackgroundColor(getResources().getColor(R.color.color_theme));
						btnDay.setBackgroundColor(Color.WHITE);
					}else {
						btnHours.setBackgroundColor(Color.WHITE);
						btnDay.setBackgroundColor(getResources().getColor(R.color.color_theme));
					}
					// Drawn only after the lists are complete, because the background step fills
					// them.
					showTimeOffChart();
				} else {
					if(response.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AttendanceEmpAnalysis.this);
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setTitle("ERROR");
						alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
								Intent i = new Intent(AttendanceEmpAnalysis.this, LoginActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();
							}
						});
						alertDialogBuilder.create().show();
					}else{
						showAlert("Please try again!", "An error occurred while getting the response", false);
					}
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * With isFinish true, OK closes the drawer and ends the activity. With false, the dialog just
	 * closes; both callers here pass false.
	 */
	private void showAlert(String title, String message, final boolean isFinish) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				AttendanceEmpAnalysis.this);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				if (isFinish) {
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();
				}
			}
		});
		alertDialogBuilder.create().show();
	}

	/**
	 * Draws one stacked bar per VALUES row, coloured and labelled per leave type. The legend goes
	 * under the chart.
	 */
	private void showTimeOffChart() {
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		// Shows a message instead of a chart when there are no rows or no labels.
		if(values.size() == 0 || empNames.size() == 0){
			TextView textView = new TextView(AttendanceEmpAnalysis.this);
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setPadding(12, 12, 12, 12);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setText("No Data found for current preference!");
			LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
			layout.addView(textView);
			return;
		}
		TextView textView = new TextView(AttendanceEmpAnalysis.this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setPadding(12, 12, 12, 12);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		// Shows the internal "Time_Off" key as "Time Off" in the title.
		if(leaveType.equalsIgnoreCase("Time_Off")) {
			textView.setText("Employee Analysis" + "\n" + "Time Off");
		}else{
			textView.setText("Employee Analysis" + "\n" + leaveType);
		}
		LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
		layout.addView(textView);

		HorizontalBarChart barChart = new HorizontalBarChart(AttendanceEmpAnalysis.this);

		// This chart's own listener means a tap shows a value dialog instead of the drill-down in
		// onValueSelected.
		barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				BarEntry stackedBarEntry = (BarEntry) e;
				// Only stacked entries carry a values array. Entries without one show nothing.
				if (stackedBarEntry.getVals() != null) {
					AlertDialog alertDialog = new AlertDialog.Builder(AttendanceEmpAnalysis.this).create();
					// The stack index picks both the segment value and its leave-type name. The
					// regex removes a trailing ".0", so 8.0 shows as "8" while 7.5 stays "7.5".
					String str = stackedBarEntry.getVals()[h.getStackIndex()] + "";
					alertDialog.setTitle(leaveTypes.get(h.getStackIndex()) + " : " + str.replaceAll("\\.0*$", ""));
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					alertDialog.show();
				}
			}

			@Override
			public void onNothingSelected() {
			}
		});

		// Uses the same height rule as the grouped chart: 150 px per bar, or 40 px above 30 bars.
		int factor = 150;
		if (empNames.size() > 30)
			factor = 40;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, empNames.size() * factor);
		barChart.setLayoutParams(layoutParams);
		barChart.setDescription("");
		barChart.setDragEnabled(true);
		barChart.setHighlightEnabled(true);
		barChart.setHighlightPerDragEnabled(false);

		barChart.setScaleXEnabled(true);
		barChart.setScaleYEnabled(true);

		barChart.setDragDecelerationEnabled(true);
		barChart.setPinchZoom(false);
		barChart.setDrawBarShadow(false);
		barChart.setDrawGridBackground(false);

		YAxis rightAxis = barChart.getAxisRight();
		YAxis leftAxis = barChart.getAxisLeft();
		leftAxis.setValueFormatter(new MyValueFormatter());
		rightAxis.setValueFormatter(new MyValueFormatter());

		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setValueFormatter(new MyValueFormatter());
		leftAxis.setDrawTopYLabelEntry(true);

		XAxis xl = barChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setEnabled(true);

		ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

		// Copies each row into a float array for a stacked BarEntry at x index i.
		for (int i = 0; i < values.size(); i++) {
			ArrayList<Float> value = values.get(i);
			float[] vals = new float[value.size()];
			for (int j = 0; j < value.size(); j++) {
				vals[j] = value.get(j);
			}

			BarEntry stackedBarEntry = new BarEntry(vals, i);
			barEntries.add(stackedBarEntry);
		}

		// Gives the legend one label per segment, in the same order as the colours.
		String[] stackLabelsArray = new String[leaveTypes.size()];
		for (int i = 0; i < leaveTypes.size(); i++) {
			stackLabelsArray[i] = leaveTypes.get(i);
		}

		BarDataSet barDataSet = new BarDataSet(barEntries, "");
		// One colour per leave type, taken from getColors.
		barDataSet.setColors(getColors(leaveTypes.size()));
		barDataSet.setStackLabels(stackLabelsArray);
		// Transparent value text hides the numbers on each segment; tapping a segment shows its
		// value instead.
		barDataSet.setValueTextColor(Color.TRANSPARENT);

		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(barDataSet);

		BarData data = new BarData(empNames, dataSets);
		data.setValueFormatter(new MyValueFormatter());

		barChart.setData(data);

		barChart.invalidate();

		// modifying the legend
		Legend l = barChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		// Small legend forms with word wrap let many leave types fit below the chart.
		l.setFormSize(8f);
		l.setFormToTextSpace(4f);
		l.setWordWrapEnabled(true);
		l.setXEntrySpace(6f);

		layout.addView(barChart);
	}

	/**
	 * Pools the library palettes in a fixed order, adds holo blue, and returns the first count
	 * colours. A count larger than the pool makes colors.get throw IndexOutOfBoundsException.
	 */
	private int[] getColors(int count) {

		ArrayList<Integer> colors = new ArrayList<Integer>();

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());

		int[] colorsFinal = new int[count];

		for (int i = 0; i < count; i++)
			colorsFinal[i] = colors.get(i);

		return colorsFinal;
	}

	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		// Compares network type names and counts only connected WIFI or MOBILE networks. Any other
		// connected type returns false.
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
	 * Shows a no-internet dialog. Pressing OK shows the spinner and starts a thread that sleeps 10
	 * seconds and then dismisses it. Nothing is fetched again.
	 */
	public void callNetworkAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(AttendanceEmpAnalysis.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread welcomeThread = new Thread() {
					@Override
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				welcomeThread.start();
			}
		});
		alertDialog.show();
	}

	/**
	 * Used for bar values and axis labels. It truncates to an int and adds grouping separators, so
	 * 1234.7 becomes "1,234".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,###"); // use no decimals
		}

		@Override
		public String getFormattedValue(float value) {
			return mFormat.format((int) value);
		}
	}

	/**
	 * Lists the preset periods in a popup under periodTxt. A preset sets period through getPeriod,
	 * clears both dates and reloads. "Custom Range" opens the date picker, and the reload happens
	 * in onDateSet.
	 */
	private void showPeriods(){
		final ArrayList<String> periodList = new ArrayList<String>();
		periodList.add("1-Day");
		periodList.add("2-Days");
		periodList.add("7-Days");
		periodList.add("14-Days");
		periodList.add("21-Days");
		periodList.add("28-Days");
		periodList.add("Last 90 Days");
		periodList.add("Month-to-date");
		periodList.add("Year-to-date");
		periodList.add("Custom Range");

		final ListPopupWindow listPopupWindow = new ListPopupWindow(AttendanceEmpAnalysis.this);
		ArrayAdapter arrayAdapter = new ArrayAdapter(AttendanceEmpAnalysis.this, R.layout.list_row_drop_down, periodList);
		listPopupWindow.setAdapter(arrayAdapter);
		listPopupWindow.setAnchorView(periodTxt);
		listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setModal(true);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selectedDate = periodList.get(position);
				if (listPopupWindow.isShowing()) {
					listPopupWindow.dismiss();
				}
				if(selectedDate.equalsIgnoreCase("Custom Range") || selectedDate.contains("Custom")){
					showPicker();
				}else{
					periodTxt.setText(selectedDate);
					period = getPeriod(selectedDate);
					// The dates are cleared so that a preset period is sent by itself.
					startDate = "";
					endDate = "";
					progress.show();
					if(leaveType.equalsIgnoreCase("Time_Off")) {
						getTimeOffEmp();
					}else{
						getSickVacationEmp();
					}
				}
			}
		});
		listPopupWindow.show();
	}

	/**
	 * Maps a popup label to the ndays value; for example, "Last 90 Days" gives "90". Any label not
	 * listed falls back to "7".
	 */
	private String getPeriod(String selectedDate){
		if(selectedDate.equalsIgnoreCase("1-Day"))
			return "1";
		else if(selectedDate.equalsIgnoreCase("2-Days"))
			return "2";
		else if(selectedDate.equalsIgnoreCase("7-Days"))
			return "7";
		else if(selectedDate.equalsIgnoreCase("14-Days"))
			return "14";
		else if(selectedDate.equalsIgnoreCase("21-Days"))
			return "21";
		else if(selectedDate.equalsIgnoreCase("28-Days"))
			return "28";
		else if(selectedDate.equalsIgnoreCase("Last 90 Days"))
			return "90";
		else if(selectedDate.equalsIgnoreCase("Month-to-date"))
			return "mtd";
		else if(selectedDate.equalsIgnoreCase("Year-to-date"))
			return "ytd";
		else
			return "7";
	}

	/**
	 * Builds yyyy-MM-dd strings from the picker. Months arrive zero-based, so month index 2
	 * becomes "03", and a day of 5 is padded to "05".
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int startYear, int startMonthOfYear, int startDayOfMonth,
						  int endYear, int endMonthOfYear, int endDayOfMonth) {
		String startDay = "" + startDayOfMonth;
		if (startDayOfMonth < 10) {
			startDay = "0" + startDay;
		}
		String startMonth = "" + (startMonthOfYear + 1);
		if (startMonthOfYear + 1 < 10) {
			startMonth = "0" + startMonth;
		}
		String endDay = "" + endDayOfMonth;
		if (endDayOfMonth < 10) {
			endDay = "0" + endDay;
		}
		String endMonth = "" + (endMonthOfYear + 1);
		if (endMonthOfYear + 1 < 10) {
			endMonth = "0" + endMonth;
		}
		String start = startYear + "-" + startMonth + "-" + startDay;
		String end = endYear + "-" + endMonth + "-" + endDay;

		startDate = start;
		endDate = end;
		// Clearing period makes the custom dates the only range sent in the next request.
		period = "";
		periodTxt.setText("Custom Range");
		progress.show();
		if(leaveType.equalsIgnoreCase("Time_Off")) {
			getTimeOffEmp();
		}else{
			getSickVacationEmp();
		}
	}

	/**
	 * Opens the range picker on today's date, with this activity receiving the result.
	 */
	private void showPicker(){
		Calendar now = Calendar.getInstance();
		final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				AttendanceEmpAnalysis.this,
				now.get(Calendar.YEAR), // Initial year selection
				now.get(Calendar.MONTH), // Initial month selection
				now.get(Calendar.DAY_OF_MONTH) // Inital day selection
		);
		datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
	}

	/**
	 * After the first layout pass, uses the footer's measured height as the content's bottom
	 * margin so the footer does not cover the chart. The content's layout params must be
	 * FrameLayout.LayoutParams for the cast to work.
	 */
	private void adjustTopLayout(){
		final LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout footerParentLayout = (LinearLayout) findViewById(R.id.layout_content);
		final ViewTreeObserver viewTreeObserver = footerLayout.getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removes itself first so the margin is set only once, not on every later
					// layout.
					footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int h = footerLayout.getHeight();
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) footerParentLayout.getLayoutParams();
					lp.setMargins(0, 0, 0, h);
					footerParentLayout.setLayoutParams(lp);
				}
			});
		}
	}

	private void initializeTabClickEvents(){

		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

		Button footerBtnHome = (Button) footerLayout.findViewById(R.id.btn_footer_home);
		Button footerNotification = (Button) footerLayout.findViewById(R.id.btn_footer_notification);
		// The map_source preference decides which footer tab is highlighted: Home for "home_page",
		// Notification otherwise.
		String source = Commons.getValueFromPreference(getApplicationContext(), "map_source");
		if(source != null && source.equalsIgnoreCase("home_page")){
			footerBtnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			footerBtnHome.setCompoundDrawablesWithIntrinsicBounds(null,
					getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			footerNotification.setTextColor(getResources().getColor(R.color.color_black));
		} else {
			footerBtnHome.setTextColor(getResources().getColor(R.color.color_black));
			footerNotification.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		footerBtnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the header home button, this sends no credential extras and does not
				// check the network.
				Intent intent = new Intent(AttendanceEmpAnalysis.this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		Button footerAlert = (Button) footerLayout.findViewById(R.id.btn_footer_alert);
		footerAlert.setTextColor(getResources().getColor(R.color.color_black));
		footerAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Alert, notification and shared-alert screens open on top without finish(), so
				// Back returns here.
				Intent i = new Intent(AttendanceEmpAnalysis.this, AlertList.class);
				startActivity(i);
			}
		});

		footerNotification.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AttendanceEmpAnalysis.this, DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button footerSharedAlert = (Button) footerLayout.findViewById(R.id.btn_footer_shared_alert);
		footerSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		footerSharedAlert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AttendanceEmpAnalysis.this, SharedAlertList.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// With a connection, Back first closes an open drawer and otherwise goes home. Without
		// one, it only shows the no-internet alert and stays on this screen.
		if(haveNetworkConnection()) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				Intent intent = new Intent(AttendanceEmpAnalysis.this, HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("token", tokenId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}else{
			callNetworkAlert();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String userName = Commons.getValueFromPreference(getApplicationContext(), "name");
		// Records a screen view on every resume, tagged with the user name from preferences.
		MyApplication.getInstance().trackScreenView("AttendanceEmpAnalysis ", userName);
	}
}
