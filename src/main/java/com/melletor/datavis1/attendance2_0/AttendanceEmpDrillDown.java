/*
 * Fetches one employee's leave records for a leave type and period from the attendance web service
 * on a background task, and draws them as a horizontal bar chart with one bar per returned row.
 * onCreate reads the filters from the intent extras, shows a progress dialog the user cannot
 * cancel, and starts the task. doInBackground fills the shared dates and values lists and the two
 * display dates. onPostExecute then runs on the UI thread and either calls showChart or shows an
 * alert. An unauthorized reply clears the stored "loginTest" value and returns to LoginActivity,
 * while onDestroy sets progress to null so that a late onPostExecute does nothing.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One employee's leave of the type tapped on AttendanceEmpAnalysis (or AttendanceEmpSickTimeYTD)
 * in the period, date by date.
 */
public class AttendanceEmpDrillDown extends Activity {

	/**
	 * These are read once from the launching intent. startDate, endDate and period become "" when
	 * absent and mode defaults to "hours", but leaveType, empName and empId are kept exactly as
	 * given.
	 */
	private String startDate, endDate, period, mode, leaveType, empName, empId;
	private String startDateDisplay, endDateDisplay;
	/**
	 * dates and values are parallel lists: dates.get(i) labels the bar for values.get(i). The
	 * background task fills them, and only showChart reads them, after the task has finished.
	 */
	private ArrayList<String> dates = new ArrayList<String>();
	private ArrayList<Integer> values = new ArrayList<Integer>();
	/**
	 * This is null once onDestroy has run, which is how onPostExecute knows the activity is gone.
	 */
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_2_emp_drill_down);
		getActionBar().hide();
		Intent intent = getIntent();
		startDate = valueOf(intent.getStringExtra("at_startdate"));
		endDate = valueOf(intent.getStringExtra("at_enddate"));
		period = valueOf(intent.getStringExtra("at_period"));
		mode = intent.getStringExtra("at_mode") == null ? "hours" : intent.getStringExtra("at_mode");
		leaveType = intent.getStringExtra("at_leave_type_selected");
		empName = intent.getStringExtra("at_emp_name_selected");
		empId = intent.getStringExtra("at_emp_id_selected");
		((TextView) findViewById(R.id.txt_title)).setText(empName + "\n" + leaveType + " (" + mode + ")");
		((ImageButton) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent home = new Intent(AttendanceEmpDrillDown.this, HomeActivity.class);
				// With CLEAR_TOP, an existing HomeActivity in the back stack is brought forward
				// and the screens above it are dropped.
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
			}
		});
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
		// dismisses it.
		progress.setCancelable(false);
		progress.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String jsonString = Commons.callURL("https://api.reports.example:8443/datavisapi/v1/attendance2.0/individualattendancedata?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
							+ "&filter=" + URLEncoder.encode(mode, "UTF-8") + "&leavetype=" + URLEncoder.encode(leaveType, "UTF-8")
							+ "&ndays=" + URLEncoder.encode(period, "UTF-8") + "&startdate=" + URLEncoder.encode(startDate, "UTF-8")
							+ "&enddate=" + URLEncoder.encode(endDate, "UTF-8") + "&employee=" + URLEncoder.encode(empId, "UTF-8"));
					// The whole body is compared as an exact string. Any other reply that lacks
					// STARTDATE or DATA makes the getString or getJSONArray calls below throw, and
					// ends in the generic error dialog.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						// The task returns the bare message, which onPostExecute matches
						// case-insensitively.
						return new JSONObject(jsonString).getString("ERROR");
					}
					JSONObject jsonResponse = new JSONObject(jsonString);
					startDateDisplay = jsonResponse.getString("STARTDATE");
					endDateDisplay = jsonResponse.getString("ENDDATE");
					JSONArray data = jsonResponse.getJSONArray("DATA");
					for (int i = 0; i < data.length(); i++) {
						JSONObject row = data.getJSONObject(i);
						// The bar label joins the date and the leave type with a space, so a row
						// with date D and leavetype "Sick Time" is labelled "D Sick Time".
						dates.add(row.getString("date") + " " + row.getString("leavetype"));
						// If "current" is missing or is not an int, the whole load fails at that
						// row.
						values.add(row.getInt("current"));
					}
				} catch (Exception e) {
					// Any failure, whether in the network call, encoding or JSON, returns a
					// non-null text starting "Error :", which sends onPostExecute to the "Please
					// try again!" dialog.
					return "Error :" + e.getMessage();
				}
				// A null result means success and leads to showChart.
				return null;
			}

			@Override
			protected void onPostExecute(String response) {
				if (progress == null) {
					return;
				}
				progress.dismiss();
				if (response == null) {
					showChart();
				} else if (response.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceEmpDrillDown.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(AttendanceEmpDrillDown.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					});
					builder.create().show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceEmpDrillDown.this);
					builder.setTitle("Please try again!");
					builder.setMessage("An error occurred while getting the response");
					builder.setPositiveButton("OK", null);
					builder.create().show();
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		// If a dialog is still showing when its activity is destroyed, Android reports its window
		// as leaked.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		progress = null;
		super.onDestroy();
	}

	private static String valueOf(String extra) {
		return extra == null ? "" : extra;
	}

	private void showChart() {
		((TextView) findViewById(R.id.txt_start_date)).setText(startDateDisplay);
		((TextView) findViewById(R.id.txt_end_date)).setText(endDateDisplay);
		LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
		// An empty DATA array shows a centred message instead of a chart.
		if (values.size() == 0) {
			TextView textView = new TextView(this);
			textView.setPadding(12, 12, 12, 12);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setText("No Data found for current preference!");
			layout.addView(textView);
			return;
		}
		HorizontalBarChart barChart = new HorizontalBarChart(this);
		// The height is 150 px per bar, with room for at least three bars: 2 rows give 450 px and
		// 10 rows give 1500 px.
		barChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(values.size(), 3) * 150));
		barChart.setDescription("");
		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < values.size(); i++) {
			// The x-index i ties each value to the label at dates.get(i).
			entries.add(new BarEntry(values.get(i), i));
		}
		BarDataSet dataSet = new BarDataSet(entries, leaveType);
		dataSet.setColor(Color.rgb(51, 255, 51));
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);
		// BarData takes the label list and the data sets together, so dates must hold one label
		// for every entry.
		barChart.setData(new BarData(dates, dataSets));
		barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		// Both axes start at zero, so bar lengths are measured from zero and not from the smallest
		// value.
		barChart.getAxisLeft().setAxisMinValue(0f);
		barChart.getAxisRight().setAxisMinValue(0f);
		barChart.invalidate();
		layout.addView(barChart);
	}
}
