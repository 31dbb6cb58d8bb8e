/*
 * Requests the paid-leave attendance for a period, for one employee when one is given, and draws
 * prior and current leave counts per employee as horizontal bars. The background task stores the
 * raw response in the jsonString field and returns null on success or an error text on an
 * exception. onPostExecute shows that text in the heading, or calls showChart, which reads
 * jsonString. The home button returns to HomeActivity and finishes this screen.
 */
package com.melletor.datavis1.Attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The period's paid leave hours per employee, prior against current, as AttendanceAll7Days shows
 * its sick hours. Opened with AttendanceAll7Days's extras (days, employee).
 */
public class AttendancePaid7Days extends Activity {

	public HorizontalBarChart mChart1;
	/**
	 * jsonString is written by the background task and read by showChart only after onPostExecute
	 * received null, so it is set by then.
	 */
	private String no_of_days, employee, jsonString;
	private TextView headingText;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_paid7_days);
		getActionBar().hide();
		Intent myintent = getIntent();
		no_of_days = myintent.getStringExtra("days");
		employee = myintent.getStringExtra("employee");
		headingText = (TextView) findViewById(R.id.textpart1);
		mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
		((ImageButton) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(AttendancePaid7Days.this, HomeActivity.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent3);
				finish();
			}
		});
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait Loading...");
		progress.setCancelable(false);
		// The dialog cannot be cancelled and is dismissed in onPostExecute on both outcomes.
		progress.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					Calendar c = Calendar.getInstance();
					// as AttendanceAll7Days sends it: YTD is the days since 1 January, today included
					String days = no_of_days.equals("ytd") ? c.get(Calendar.DAY_OF_YEAR) + "" : no_of_days;
					// With "ytd" the day of year is sent, e.g. the 34th day sends days=34; the
					// employee parameter is left out when the extra is null or empty, and
					// otherwise URL-encoded.
					jsonString = Commons.callURL("https://api.example:8443/datavisapi/v1/attendance/attendance?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
							+ "&date=" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "&days=" + days + "&type=paid"
							+ (employee == null || employee.equals("") ? "" : "&employee=" + URLEncoder.encode(employee, "UTF-8")));
					// null tells onPostExecute that jsonString is ready; only exceptions return
					// text.
					return null;
				} catch (Exception ex) {
					return "Error :" + ex.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String msg) {
				progress.dismiss();
				// An "Error :" text is shown in the heading as is, and showChart is never called.
				if (msg != null) {
					headingText.setText(msg);
					return;
				}
				showChart();
			}
		}.execute();
	}

	private void showChart() {
		try {
			// Only this exact body opens the non-cancellable re-login dialog; OK clears loginTest
			// and reopens the login screen with CLEAR_TOP.
			if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						Intent logoutintent = new Intent(AttendancePaid7Days.this, LoginActivity.class);
						logoutintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(logoutintent);
						finish();
					}
				});
				builder.create().show();
				return;
			}
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray dataList = jsonObj.getJSONArray("DATA");
			// An empty DATA array shows the notice and leaves the chart without data.
			if (dataList.length() == 0) {
				headingText.setText("NO DATA FOUND");
				return;
			}
			headingText.setText(jsonObj.getString("TITLE"));
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> prior = new ArrayList<BarEntry>();
			ArrayList<BarEntry> current = new ArrayList<BarEntry>();
			// Row a becomes x index a in both series, so an employee's two bars share the EMPLOYEE
			// label; both counts must be readable as ints.
			for (int a = 0; a < dataList.length(); a++) {
				JSONObject rowObj = dataList.getJSONObject(a);
				xVals.add(rowObj.getString("EMPLOYEE"));
				prior.add(new BarEntry(rowObj.getInt("PRIORLEAVECOUNT"), a));
				current.add(new BarEntry(rowObj.getInt("CURRENTLEAVECOUNT"), a));
			}
			BarDataSet priorSet = new BarDataSet(prior, "Prior");
			priorSet.setColor(Color.rgb(255, 51, 51));
			BarDataSet currentSet = new BarDataSet(current, "Current");
			currentSet.setColor(Color.rgb(51, 255, 51));
			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			// Prior is added first, so it comes first in each employee's pair of bars.
			dataSets.add(priorSet);
			dataSets.add(currentSet);
			mChart1.setDescription("");
			mChart1.setData(new BarData(xVals, dataSets));
			mChart1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
			// Both axes start at zero, so the bars are measured from zero whatever the data's
			// minimum.
			mChart1.getAxisLeft().setAxisMinValue(0);
			mChart1.getAxisRight().setAxisMinValue(0);
			mChart1.invalidate();
		} catch (Exception e) {
			// Parse failures only print the stack trace; the heading keeps the text it had before.
			e.printStackTrace();
		}
	}
}
