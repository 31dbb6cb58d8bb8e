/*
 * Shows one department attendance chart. The Intent supplies the period, dates, unit, chart kind
 * and header texts; the request itself takes the user name and token from preferences, while the
 * Intent's username, password and token are only passed on by periodIntent. getDeptData clears the
 * view and the three shared lists, fills the lists from JSON in doInBackground, and onPostExecute
 * either draws through showChart or shows an error dialog. The drawer, the period popup, the range
 * picker and the Day/Hours buttons each change fetchType, period, the dates or mode, then call
 * getDeptData again.
 */
package com.melletor.datavis1.attendance2_0;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Attendance.AttendanceCalendar7Days;
import com.melletor.datavis1.Attendance.AttendanceEmpSickTimeYTD;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.adapters.ExpandableListAdapter;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The department's attendance (the 2.0 drawer's Department Analysis): its time off by leave type
 * (Dept_Time_Off), or its time off, sick time or vacation month by month (timeOff,
 * sickTimeFilter, vacationTimeFilter), drawn as stacked bars as AttendanceEmpAnalysis draws its
 * time off, with the same drawer, period header and Day/Hours buttons.
 */
public class AttendanceDeptAnalysis extends Activity implements DatePickerDialog.OnDateSetListener {

	/**
	 * FETCH_TYPES and FETCH_TITLES are parallel arrays, and their order is the order of the
	 * drawer's Department Analysis children. onChildClick and showChart index them by position, so
	 * both must stay in step.
	 */
	private static final String[] FETCH_TYPES = {"Dept_Time_Off", "timeOff", "sickTimeFilter", "vacationTimeFilter"};
	private static final String[] FETCH_TITLES = {"Time Off Department", "Time Off By Month", "Sick Time By Month", "Vacation By Month"};
	/**
	 * PERIODS has one more entry than NDAYS. The last entry, Custom Range, has no ndays value;
	 * choosing it opens the date picker instead.
	 */
	private static final String[] PERIODS = {"1-Day", "2-Days", "7-Days", "14-Days", "21-Days", "28-Days", "Last 90 Days", "Month-to-date", "Year-to-date", "Custom Range"};
	private static final String[] NDAYS = {"1", "2", "7", "14", "21", "28", "90", "mtd", "ytd"};

	private DrawerLayout drawerLayout;
	private String url_UserName, url_PassWord, tokenId;
	private String startDate, endDate, period, mode, fetchType, startDateDisplay, endDateDisplay;
	private TextView startTxt, endTxt, periodTxt;
	private Button btnDay, btnHours;
	private ProgressDialog progress;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;
	/**
	 * Filled by the background task and read by showChart. labels and values grow together, one
	 * float stack per label, while leaveTypes names the segments of every stack.
	 */
	private ArrayList<String> leaveTypes = new ArrayList<String>();
	private ArrayList<String> labels = new ArrayList<String>();
	private ArrayList<float[]> values = new ArrayList<float[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_2_emp_analysis);
		getActionBar().hide();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		startTxt = (TextView) findViewById(R.id.txt_start_date);
		endTxt = (TextView) findViewById(R.id.txt_end_date);
		periodTxt = (TextView) findViewById(R.id.txt_date_range);
		btnDay = (Button) findViewById(R.id.btn_day);
		btnHours = (Button) findViewById(R.id.btn_hour);
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setCancelable(false);

		Intent intent = getIntent();
		url_UserName = intent.getStringExtra("username");
		url_PassWord = intent.getStringExtra("password");
		tokenId = intent.getStringExtra("token");
		// A missing extra becomes "" so that URLEncoder.encode in getDeptData is never handed
		// null.
		startDate = valueOf(intent.getStringExtra("at_startdate"));
		endDate = valueOf(intent.getStringExtra("at_enddate"));
		period = valueOf(intent.getStringExtra("at_period"));
		// When the opening screen sets neither extra, the chart opens in hours and on the first
		// department chart.
		mode = intent.getStringExtra("at_mode") == null ? "hours" : intent.getStringExtra("at_mode");
		fetchType = intent.getStringExtra("at_fetch_type") == null ? "Dept_Time_Off" : intent.getStringExtra("at_fetch_type");
		startTxt.setText(intent.getStringExtra("at_start_title"));
		endTxt.setText(intent.getStringExtra("at_end_title"));
		periodTxt.setText(intent.getStringExtra("at_period_title"));

		findViewById(R.id.naviga).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		findViewById(R.id.home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		findViewById(R.id.layout_range).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPeriods();
			}
		});
		// Switching unit triggers a new fetch; the button colours change only after a successful
		// response.
		btnDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = "days";
				getDeptData();
			}
		});
		btnHours.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mode = "hours";
				getDeptData();
			}
		});
		// The first fetch runs last, after mode, fetchType and period have been read and the
		// listeners have been set.
		initializeDrawer();
		initializeTabClickEvents();
		getDeptData();
	}

	private static String valueOf(String extra) {
		return extra == null ? "" : extra;
	}

	/** The 2.0 drawer, as AttendanceEmpAnalysis builds it. */
	private void initializeDrawer() {
		// Groups are matched by their text in onGroupClick and by position in onChildClick:
		// Department Analysis is group 1 and Employee Analysis is group 2. Renaming or reordering
		// these entries changes which branch runs.
		listDataHeader = Arrays.asList("Home", "Department Analysis", "Employee Analysis", "Employee Calendar", "Logout");
		listDataChild = new HashMap<String, List<String>>();
		listDataChild.put("Home", new ArrayList<String>());
		listDataChild.put("Department Analysis", Arrays.asList(FETCH_TITLES));
		listDataChild.put("Employee Analysis", Arrays.asList("Time Off", "Sick Time", "Vacation", "Sick Time YTD"));
		listDataChild.put("Employee Calendar", new ArrayList<String>());
		listDataChild.put("Logout", new ArrayList<String>());
		ExpandableListView expListView = (ExpandableListView) findViewById(R.id.lvExp);
		expListView.setAdapter(new ExpandableListAdapter(this, listDataHeader, listDataChild));
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				String header = listDataHeader.get(groupPosition);
				if (header.equals("Home")) {
					goHome();
				} else if (header.equals("Employee Calendar")) {
					startActivity(periodIntent(AttendanceCalendar7Days.class));
					finish();
				} else if (header.equals("Logout")) {
					Commons.removeValueFromPreference(AttendanceDeptAnalysis.this, "loginTest");
					Intent i = new Intent(AttendanceDeptAnalysis.this, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
				// Returning false lets the list expand groups 1 and 2; the other groups have
				// already left this screen.
				return false;
			}
		});
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				if (groupPosition == 1) {
					// childPosition indexes FETCH_TYPES directly. For example, the third child,
					// Sick Time By Month, sets sickTimeFilter.
					fetchType = FETCH_TYPES[childPosition];
					getDeptData();
				} else if (groupPosition == 2) {
					// This local array shadows the leaveTypes field and maps child position to the
					// at_leave_type extra. Child 3 opens AttendanceEmpSickTimeYTD instead of
					// AttendanceEmpAnalysis.
					String[] leaveTypes = {"Time_Off", "Sick Time", "Vacation", "Sick Time YTD"};
					Intent intent = periodIntent(childPosition == 3 ? AttendanceEmpSickTimeYTD.class : AttendanceEmpAnalysis.class);
					intent.putExtra("at_leave_type", leaveTypes[childPosition]);
					startActivity(intent);
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * Carries the current period, dates, unit and header texts to the next screen, so it can open
	 * on the same range and unit.
	 */
	private Intent periodIntent(Class<?> screen) {
		Intent intent = new Intent(this, screen);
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
		return intent;
	}

	private void goHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * The old chart and lists are cleared before the request, so a failed fetch leaves an empty
	 * area rather than stale bars.
	 */
	private void getDeptData() {
		progress.show();
		((LinearLayout) findViewById(R.id.bar_content)).removeAllViews();
		leaveTypes.clear();
		labels.clear();
		values.clear();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String jsonString = Commons.callURL("https://api.reports.example:8443/datavisapi/v1/attendance2.0/deptattendancedata?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
							+ "&filter=" + URLEncoder.encode(mode, "UTF-8") + "&fetchtype=" + URLEncoder.encode(fetchType, "UTF-8")
							+ "&ndays=" + URLEncoder.encode(period, "UTF-8") + "&startdate=" + URLEncoder.encode(startDate, "UTF-8")
							+ "&enddate=" + URLEncoder.encode(endDate, "UTF-8"));
					// The unauthorized reply is recognised by its exact text before any parsing.
					// Any other unexpected reply goes through the normal parse, and a missing key
					// lands in the catch.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						// Returns the bare message, which onPostExecute matches in order to send
						// the user back to login.
						return new JSONObject(jsonString).getString("ERROR");
					}
					JSONObject jsonResponse = new JSONObject(jsonString);
					startDateDisplay = jsonResponse.getString("STARTDATE");
					endDateDisplay = jsonResponse.getString("ENDDATE");
					JSONObject data = jsonResponse.getJSONObject("DATA");
					JSONArray types = data.getJSONArray("LEAVETYPES");
					for (int i = 0; i < types.length(); i++) {
						leaveTypes.add(types.getString(i));
					}
					JSONArray bars = data.getJSONArray("LABELS");
					JSONArray stacks = data.getJSONArray("VALUES");
					// VALUES[i] is the stack for LABELS[i], e.g. LABELS ["Jan","Feb"] with VALUES
					// [[2,1],[0,3]] gives Jan segments of 2 and 1. If VALUES is shorter than
					// LABELS, getJSONArray throws and the catch reports an error.
					for (int i = 0; i < bars.length(); i++) {
						labels.add(bars.getString(i));
						JSONArray stack = stacks.getJSONArray(i);
						float[] vals = new float[stack.length()];
						for (int j = 0; j < stack.length(); j++) {
							vals[j] = (float) stack.getDouble(j);
						}
						values.add(vals);
					}
				} catch (Exception e) {
					// Any failure, whether network or JSON, becomes a non-null string, which
					// onPostExecute shows as the generic retry dialog.
					return "Error :" + e.getMessage();
				}
				// Null signals success to onPostExecute.
				return null;
			}

			@Override
			protected void onPostExecute(String response) {
				progress.dismiss();
				if (response == null) {
					// Highlights the active unit in the theme colour and the other in white; mode
					// is compared without regard to case.
					btnHours.setBackgroundColor(mode.equalsIgnoreCase("hours") ? getResources().getColor(R.color.color_theme) : Color.WHITE);
					btnDay.setBackgroundColor(mode.equalsIgnoreCase("hours") ? Color.WHITE : getResources().getColor(R.color.color_theme));
					showChart();
				} else if (response.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceDeptAnalysis.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clears the stored login flag, then clears the back stack on the way
							// to the login screen.
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(AttendanceDeptAnalysis.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					});
					builder.create().show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceDeptAnalysis.this);
					builder.setTitle("Please try again!");
					builder.setMessage("An error occurred while getting the response");
					builder.setPositiveButton("OK", null);
					builder.create().show();
				}
			}
		}.execute();
	}

	private void showChart() {
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
		TextView textView = new TextView(this);
		textView.setPadding(12, 12, 12, 12);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		layout.addView(textView);
		// An empty LABELS array still counts as success. The same text view serves as the no-data
		// message and as the chart title.
		if (labels.size() == 0) {
			textView.setText("No Data found for current preference!");
			return;
		}
		// fetchType has to be one of FETCH_TYPES. Otherwise indexOf returns -1 and this indexing
		// throws ArrayIndexOutOfBoundsException.
		textView.setText("Department Analysis\n" + FETCH_TITLES[Arrays.asList(FETCH_TYPES).indexOf(fetchType)]);
		HorizontalBarChart barChart = new HorizontalBarChart(this);
		// Height grows by 150 px per bar with a floor of 300, e.g. 5 labels give 750.
		barChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(labels.size(), 2) * 150));
		barChart.setDescription("");
		barChart.setDrawGridBackground(false);
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < values.size(); i++) {
			// Each float array becomes a stacked entry at x index i, which lines up with
			// labels.get(i).
			entries.add(new BarEntry(values.get(i), i));
		}
		int[] colors = new int[leaveTypes.size()];
		for (int i = 0; i < colors.length; i++) {
			// Colours cycle through JOYFUL_COLORS when there are more leave types than template
			// colours; segment j of every stack uses colors[j].
			colors[i] = ColorTemplate.JOYFUL_COLORS[i % ColorTemplate.JOYFUL_COLORS.length];
		}
		BarDataSet dataSet = new BarDataSet(entries, "");
		dataSet.setColors(colors);
		// The stack labels give each segment position its leave-type name in the legend.
		dataSet.setStackLabels(leaveTypes.toArray(new String[leaveTypes.size()]));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);
		barChart.setData(new BarData(labels, dataSets));
		barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// Both value axes start at 0, so each bar is drawn from zero.
		barChart.getAxisLeft().setAxisMinValue(0f);
		barChart.getAxisRight().setAxisMinValue(0f);
		barChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		barChart.invalidate();
		layout.addView(barChart);
	}

	private void showPeriods() {
		final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.list_row_drop_down, PERIODS));
		listPopupWindow.setAnchorView(periodTxt);
		listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setModal(true);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listPopupWindow.dismiss();
				// Position 9, Custom Range, opens the range picker preset to today. Every other
				// choice clears the explicit dates and sends empty startdate and enddate with the
				// chosen ndays.
				if (position == NDAYS.length) {
					Calendar now = Calendar.getInstance();
					DatePickerDialog.newInstance(AttendanceDeptAnalysis.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
							now.get(Calendar.DAY_OF_MONTH)).show(getFragmentManager(), "Datepickerdialog");
				} else {
					periodTxt.setText(PERIODS[position]);
					period = NDAYS[position];
					startDate = "";
					endDate = "";
					getDeptData();
				}
			}
		});
		listPopupWindow.show();
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
		// monthOfYear is zero-based, hence the +1: year Y, month 0, day 5 gives "Y-01-05".
		startDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		endDate = String.format("%d-%02d-%02d", yearEnd, monthOfYearEnd + 1, dayOfMonthEnd);
		// An empty period marks a custom range, which only startdate and enddate then carry.
		period = "";
		periodTxt.setText("Custom Range");
		getDeptData();
	}

	private void initializeTabClickEvents() {
		final LinearLayout footerLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final Class<?>[] tabs = {HomeActivity.class, AlertList.class, DailyNotificationList.class, SharedAlertList.class};
		int[] buttons = {R.id.btn_footer_home, R.id.btn_footer_alert, R.id.btn_footer_notification, R.id.btn_footer_shared_alert};
		// tabs and buttons are parallel arrays. A footer button starts its screen without
		// finishing this one.
		for (int i = 0; i < tabs.length; i++) {
			final Class<?> tab = tabs[i];
			footerLayout.findViewById(buttons[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AttendanceDeptAnalysis.this, tab));
				}
			});
		}
		footerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs once, after the footer has been measured; removing the listener first stops
				// later layouts from reapplying the margin. A bottom margin equal to the footer's
				// height keeps the content from sitting under it.
				footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.layout_content).getLayoutParams();
				params.setMargins(0, 0, 0, footerLayout.getHeight());
				findViewById(R.id.layout_content).setLayoutParams(params);
			}
		});
	}
}
