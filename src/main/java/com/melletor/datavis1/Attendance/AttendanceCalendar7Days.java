/*
 * Shows one employee's time off for a period as a seven-column calendar grid, with each cell
 * holding a day and its leave lines, and days with leave highlighted. The work runs in two steps.
 * getEmployees loads the employees into parallel name and id arrays, then either finds the
 * starting employee there and calls getCalendar, or asks through selectEmployee, which saves the
 * choice in the calendar preferences and calls getCalendar. getCalendar builds its cells in the
 * background task's own lists and sets them on the grid only on success, so a failed load leaves
 * the previous grid in place. Errors from either request come back as strings and end in
 * showError.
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melletor.datavis1.Commons;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One employee's leave days in the period, as a calendar. Opened by AttendanceAll7Days (days,
 * employee) or by the attendance 2.0 screens (the at_* period); the employee chosen here is kept
 * in the calendar preferences.
 */
public class AttendanceCalendar7Days extends Activity {

	/**
	 * period is the ndays value sent: "ytd", a day count, or the at_period extra; startDate and
	 * endDate stay empty when the screen is opened with a days extra. employee holds an id,
	 * employeeName its shown name.
	 */
	private String period, startDate, endDate, employee, employeeName;
	/**
	 * Parallel arrays, where index e of both describes one employee; they stay null until the
	 * employee list loads, which selectEmployee checks.
	 */
	private String[] employeeNames, employeeIds;
	private TextView employeeTxt, periodTxt;
	private GridView grid;
	private ProgressDialog progress;
	/**
	 * Grid cells in order: seven weekday headers, blank padding, then one cell per day; leaves is
	 * keyed by a cell's position in days.
	 */
	private List<String> days = new ArrayList<String>();
	private HashMap<Integer, String> leaves = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_calendar7_days);
		getActionBar().hide();
		employeeTxt = (TextView) findViewById(R.id.txt_employee);
		periodTxt = (TextView) findViewById(R.id.txt_period);
		grid = (GridView) findViewById(R.id.calendar_grid);
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setCancelable(false);

		Intent i = getIntent();
		String days = i.getStringExtra("days");
		// A days extra selects the first way of opening; without it the at_ extras are used, and
		// missing ones become "".
		if (days != null) {
			// AttendanceAll7Days counts the days before today: "6" is the last 7 days
			period = days.equals("ytd") ? "ytd" : (Integer.parseInt(days) + 1) + "";
			startDate = "";
			endDate = "";
		} else {
			period = valueOf(i.getStringExtra("at_period"));
			startDate = valueOf(i.getStringExtra("at_startdate"));
			endDate = valueOf(i.getStringExtra("at_enddate"));
		}
		employee = i.getStringExtra("employee");
		// A missing or empty extra falls back to the employee last chosen on this screen.
		if (employee == null || employee.equals("")) {
			employee = Commons.getValueFromCalendarPref(this, "employee");
		}

		employeeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens the chooser; it does nothing until the employee list has loaded.
				selectEmployee();
			}
		});
		((ImageButton) findViewById(R.id.home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent home = new Intent(AttendanceCalendar7Days.this, HomeActivity.class);
				home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(home);
				finish();
			}
		});
		// Must come first, since selectEmployee and getCalendar both depend on the arrays it
		// fills.
		getEmployees();
	}

	/**
	 * Turns a missing extra into "", so URLEncoder.encode in getCalendar always gets a string.
	 */
	private static String valueOf(String extra) {
		return extra == null ? "" : extra;
	}

	/**
	 * Start of the query string shared by both requests: the encoded user name and the token from
	 * preferences; callers append further parameters with "&".
	 */
	private String auth() throws Exception {
		return "?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
				+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid");
	}

	private void getEmployees() {
		progress.show();
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					String jsonString = Commons.callURL("https://api.example:8443/datavisapi/v1/attendance/employees" + auth());
					// Returns "REQUEST IS NOT AUTHORIZED", which showError matches to offer a new
					// login.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						return new JSONObject(jsonString).getString("ERROR");
					}
					JSONArray employees = new JSONObject(jsonString).getJSONArray("EMPLOYEES");
					// Filled on the background thread and first read in onPostExecute, which runs
					// after doInBackground returns.
					employeeNames = new String[employees.length()];
					employeeIds = new String[employees.length()];
					for (int e = 0; e < employees.length(); e++) {
						employeeNames[e] = employees.getJSONObject(e).getString("NAME");
						employeeIds[e] = employees.getJSONObject(e).getString("ID");
					}
					// null means success with at least one employee; "Empty" and any "Error :"
					// text both end in showError's no-data alert.
					return employees.length() == 0 ? "Empty" : null;
				} catch (Exception ex) {
					return "Error :" + ex.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				progress.dismiss();
				if (result == null) {
					employeeName = null;
					// Linear search by id; a null employee matches nothing, so employeeName stays
					// null.
					for (int e = 0; e < employeeIds.length; e++) {
						if (employeeIds[e].equals(employee)) {
							employeeName = employeeNames[e];
						}
					}
					// No match, whether from a missing or an unknown saved id, opens the chooser
					// instead of loading a calendar.
					if (employeeName == null) {
						selectEmployee();
					} else {
						getCalendar();
					}
				} else {
					showError(result);
				}
			}
		}.execute();
	}

	private void selectEmployee() {
		if (employeeNames == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Employee");
		builder.setItems(employeeNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the names shown, and the same index in employeeIds gives the id.
				employee = employeeIds[which];
				employeeName = employeeNames[which];
				// Saved so the choice becomes the default the next time no employee extra is
				// given.
				Commons.saveValueInCalendarPref(AttendanceCalendar7Days.this, new String[] {"employee"}, new String[] {employee});
				getCalendar();
			}
		});
		builder.create().show();
	}

	/** The employee's leave of every type in the period, day by day. */
	private void getCalendar() {
		// The name is set before the request, so the header already shows the new employee even if
		// the load fails.
		employeeTxt.setText(employeeName);
		progress.show();
		new AsyncTask<Void, Void, String>() {
			// These shadow the activity's fields; doInBackground fills them and onPostExecute
			// publishes them only on success.
			private List<String> days = new ArrayList<String>();
			private HashMap<Integer, String> leaves = new HashMap<Integer, String>();

			@Override
			protected String doInBackground(Void... params) {
				try {
					// filter=hours and leavetype=Time_Off are fixed; either ndays or the start and
					// end dates may be empty, depending on how the screen was opened.
					String jsonString = Commons.callURL("https://reports.example:8443/datavisapi/v1/attendance2.0/individualattendancedata" + auth()
							+ "&filter=hours&leavetype=Time_Off&ndays=" + URLEncoder.encode(period, "UTF-8")
							+ "&startdate=" + URLEncoder.encode(startDate, "UTF-8") + "&enddate=" + URLEncoder.encode(endDate, "UTF-8")
							+ "&employee=" + URLEncoder.encode(employee, "UTF-8"));
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						return new JSONObject(jsonString).getString("ERROR");
					}
					JSONObject jsonObject = new JSONObject(jsonString);
					SimpleDateFormat shown = new SimpleDateFormat("MM/dd/yyyy");
					SimpleDateFormat sent = new SimpleDateFormat("yyyy-MM-dd");
					Calendar day = Calendar.getInstance();
					// STARTDATE and ENDDATE arrive as MM/dd/yyyy, while DATA rows key their date
					// as yyyy-MM-dd, so sent converts each calendar day back to the rows' form for
					// the lookup.
					day.setTime(shown.parse(jsonObject.getString("STARTDATE")));
					Calendar end = Calendar.getInstance();
					end.setTime(shown.parse(jsonObject.getString("ENDDATE")));
					HashMap<String, String> leaveOf = new HashMap<String, String>();
					JSONArray data = jsonObject.getJSONArray("DATA");
					// Rows on the same date are joined with newlines, e.g. rows "Sick" 4 and
					// "Vacation" 2 on one date give "Sick 4h\nVacation 2h".
					for (int d = 0; d < data.length(); d++) {
						JSONObject row = data.getJSONObject(d);
						String text = row.getString("leavetype") + " " + row.getInt("current") + "h";
						String date = row.getString("date");
						leaveOf.put(date, leaveOf.containsKey(date) ? leaveOf.get(date) + "\n" + text : text);
					}
					days.clear();
					leaves.clear();
					for (String weekDay : new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}) {
						days.add(weekDay);
					}
					// Pads the first week: Calendar.SUNDAY is 1, so a period starting on a
					// Wednesday (DAY_OF_WEEK 4) adds three blanks, keeping each day under its
					// weekday header.
					for (int blank = Calendar.SUNDAY; blank < day.get(Calendar.DAY_OF_WEEK); blank++) {
						days.add("");
					}
					boolean first = true;
					// The end date is included; an end before the start yields only the headers
					// and padding.
					while (!day.after(end)) {
						// The first cell and each 1st of a month show the month name, e.g. "Mar
						// 1"; other days show just the number, e.g. "2".
						String text = first || day.get(Calendar.DAY_OF_MONTH) == 1
								? new SimpleDateFormat("MMM d").format(day.getTime()) : day.get(Calendar.DAY_OF_MONTH) + "";
						String leave = leaveOf.get(sent.format(day.getTime()));
						if (leave != null) {
							// Keyed by days.size() before the add, which is the position this cell
							// takes and the position getView later receives.
							leaves.put(days.size(), leave);
							text = text + "\n" + leave;
						}
						days.add(text);
						day.add(Calendar.DAY_OF_YEAR, 1);
						first = false;
					}
					// Success is signalled by the "PERIOD" prefix followed by the shown range; any
					// other string is treated as an error.
					return "PERIOD" + jsonObject.getString("STARTDATE") + " - " + jsonObject.getString("ENDDATE");
				} catch (Exception ex) {
					return "Error :" + ex.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				progress.dismiss();
				if (result.startsWith("PERIOD")) {
					AttendanceCalendar7Days.this.days = days;
					AttendanceCalendar7Days.this.leaves = leaves;
					// substring(6) strips the six-letter prefix; leaves.size() counts the days
					// with any leave row, not hours, e.g. two such days give "2 days of leave".
					periodTxt.setText(result.substring(6) + ": " + leaves.size() + " days of leave");
					grid.setAdapter(new ArrayAdapter<String>(AttendanceCalendar7Days.this, R.layout.calendar_day, days) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
							// Both colours are set because the adapter reuses row views; without
							// the white branch a reused cell would keep the leave colour.
							view.setBackgroundColor(leaves.containsKey(position) ? Color.rgb(255, 183, 77) : Color.WHITE);
							return view;
						}
					});
				} else {
					showError(result);
				}
			}
		}.execute();
	}

	private void showError(String result) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);
		// The background returns the ERROR text, so this match separates an expired login from
		// other failures; every other string, including "Empty", shows the generic alert and stays
		// on the screen.
		if (result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {
			alertbox.setTitle("ERROR");
			alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
			alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
					Intent i = new Intent(AttendanceCalendar7Days.this, LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			});
		} else {
			alertbox.setTitle("Alert!");
			alertbox.setMessage("No data available.");
			alertbox.setPositiveButton("OK", null);
		}
		alertbox.create().show();
	}
}
