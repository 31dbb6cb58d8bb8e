/*
 * Shows a table of year-to-date sick hours per employee, fetched from a reporting API using the
 * login name and token kept in preferences. The screen also carries drawer and footer navigation
 * that pass the date range, mode and title extras on to other attendance screens. It also holds
 * two chart builders: a grouped current-versus-prior chart and a stacked time-off chart. Each
 * request runs in an AsyncTask that fills field lists in the background; onPostExecute dismisses
 * the shared progress dialog and then reads those lists to draw. A "REQUEST IS NOT AUTHORIZED"
 * response clears the stored login flag and sends the user to the login screen.
 */
package com.melletor.datavis1.Attendance;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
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
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.adapters.ExpandableListAdapter;
import com.melletor.datavis1.adapters.ShowHistoryAdapter;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.attendance2_0.AttendanceDeptAnalysis;
import com.melletor.datavis1.attendance2_0.AttendanceEmpAnalysis;
import com.melletor.datavis1.attendance2_0.AttendanceEmpDrillDown;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.LastDayDataDTO;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the range picker's date callback through onDateSet, and as the tap listener of the
 * current-versus-prior chart through onValueSelected, where a tapped bar opens the drill-down for
 * that employee.
 */
public class AttendanceEmpSickTimeYTD extends Activity implements DatePickerDialog.OnDateSetListener,OnChartValueSelectedListener {
	RecyclerView recycler_view;
	ExpandableListView expListView;
	/**
	 * Credentials taken from the launching intent are only forwarded to the home screen; the API
	 * calls read the name and token from preferences instead.
	 */
	public String tokenId=null;
	public String url_UserName=null;
	public String url_PassWord=null;
	private ImageButton navImgBtn;
	private ImageButton homeImgBtn;
	private ProgressDialog progress;
	/**
	 * These three lists are parallel by index: entry i of each belongs to bar group i of the
	 * current-versus-prior chart, and empIdLeave follows the same order.
	 */
	ArrayList<String> empListLeave= new ArrayList<String>();
	ArrayList<Integer> currentVal= new ArrayList<Integer>();
	ArrayList<Integer> priorVal= new ArrayList<Integer>();
	private String startDate;
	private String endDate;
	private String period;
	/**
	 * These defaults do not survive onCreate, which assigns the matching extras unconditionally;
	 * getStringExtra returns null for an absent extra, so mode and leaveType end up null when the
	 * caller does not send them.
	 */
	private String mode="hours";
	private String leaveType="Time_Off";
	private String title="";
	/**
	 * Filled from the STARTDATE, ENDDATE and TITLE keys of a chart response, overwriting earlier
	 * values on each fetch.
	 */
	private String startDateDisplay;
	private String endDateDisplay;
	private DrawerLayout drawerLayout;
	ExpandableListAdapter listAdapter;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	/**
	 * Rows for the year-to-date table: one header row followed by one row per employee, cleared at
	 * the start of every fetch.
	 */
	private ArrayList<LastDayDataDTO> dataList = new ArrayList<>();



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initializeTabClickEvents and the findViewById calls below,
		// since they all look up views inside it.
		setContentView(R.layout.activity_sicktimeytd);
		Log.i("VMA", "Class name "+ getClass().getSimpleName());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The action bar is hidden; the nav image button toggles the drawer in its place.
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		initializeTabClickEvents();
		navImgBtn=(ImageButton)findViewById(R.id.naviga);
		homeImgBtn=(ImageButton)findViewById(R.id.home);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
		// One progress dialog is shared by every request. It is not cancelable, so it blocks the
		// screen until onPostExecute dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(false);

		navImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homeImgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going home needs connectivity; offline, the network alert is shown and the
				// screen stays. CLEAR_TOP together with finish avoids stacking a second home
				// screen.
				if(haveNetworkConnection()){
					Intent myIntent = new Intent(AttendanceEmpSickTimeYTD.this, HomeActivity.class);
					myIntent.putExtra("username", url_UserName);
					myIntent.putExtra("password", url_PassWord);
					myIntent.putExtra("mainurl", "");
					myIntent.putExtra("token", tokenId);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
					finish();
				}else{
					callNetworkAlert();
				}
			}
		});

		// All extras, listener setup and the first fetch sit in one try block, so a failure here
		// is only printed and the screen stays as far as it got.
		try {
			Intent i = getIntent();
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			tokenId = i.getStringExtra("token");
			employee = i.getStringExtra("employee");
			startDate = i.getStringExtra("at_startdate");
			endDate = i.getStringExtra("at_enddate");
			period = i.getStringExtra("at_period");
			mode = i.getStringExtra("at_mode");
			leaveType = i.getStringExtra("at_leave_type");
			startTitle = i.getStringExtra("at_start_title");
			endTitle = i.getStringExtra("at_end_title");
			periodTitle = i.getStringExtra("at_period_title");

			expListView = (ExpandableListView)findViewById(R.id.lvExp);

			expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					// Headers are matched by their text as built in prepareMenuData, so renaming a
					// header breaks its navigation. Only Home, Employee Calendar and Logout act
					// here; the other two headers have children and fall through.
					String value = listDataHeader.get(groupPosition);
					if(value.equalsIgnoreCase("Home")){
						if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						Intent homeIntent=new Intent(AttendanceEmpSickTimeYTD.this, HomeActivity.class);
						homeIntent.putExtra("username", url_UserName);
						homeIntent.putExtra("password",url_PassWord);
						homeIntent.putExtra("mainurl", "");
						homeIntent.putExtra("token",tokenId);
						homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(homeIntent);
						finish();
					}else if(value.equalsIgnoreCase("Employee Calendar")){
						if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						Intent myIntent=new Intent(AttendanceEmpSickTimeYTD.this, AttendanceCalendar7Days.class);
						myIntent.putExtra("username", url_UserName);
						myIntent.putExtra("password",url_PassWord);
						myIntent.putExtra("token",tokenId );
						myIntent.putExtra("at_startdate", startDate);
						myIntent.putExtra("at_enddate",endDate);
						myIntent.putExtra("at_period",period);
						myIntent.putExtra("at_mode",mode);
						myIntent.putExtra("at_start_title",startTitle);				
						myIntent.putExtra("at_end_title",endTitle);
						myIntent.putExtra("at_period_title",periodTitle);
						startActivity(myIntent);
						progress.dismiss();
						finish();
					}else if(value.equalsIgnoreCase("Logout")){
						if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						// Logout removes the "loginTest" preference before opening the login
						// screen, so the stored login flag is gone.
						Commons.removeValueFromPreference(AttendanceEmpSickTimeYTD.this, "loginTest");
						Intent i=new Intent(AttendanceEmpSickTimeYTD.this, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}

					// Returning false lets ExpandableListView perform its default expand or
					// collapse of the group.
					return false;
				}
			});

			//child
			expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					// Toggles the drawer: it closes if open, otherwise it opens.
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}else{
						drawerLayout.openDrawer(Gravity.LEFT);
					}

					// groupPosition depends on header order: 1 is Department Analysis and 2 is
					// Employee Analysis. Reordering the headers changes which screen opens, and
					// any other group does nothing here.
					switch(groupPosition){
					case 1:
						Log.i("VMA", "Class name switch value 1 "+ groupPosition + " " +  childPosition);
						Intent deptintent=new Intent(AttendanceEmpSickTimeYTD.this, AttendanceDeptAnalysis.class);
						String at_fetch_type="Dept_Time_Off";
						// Child positions follow the order of the department children. For
						// example, position 2 ("Sick Time By Month") sends "sickTimeFilter", and
						// any unmatched position keeps "Dept_Time_Off".
						switch(childPosition){
						case 0:
							at_fetch_type="Dept_Time_Off";
							break;
						case 1:
							at_fetch_type="timeOff";
							break;	
						case 2:
							at_fetch_type="sickTimeFilter";
							break;		
						case 3:
							at_fetch_type="vacationTimeFilter";
							break;
						}
						// The department screen gets its credentials from preferences, not from
						// the fields that were read from the intent.
						deptintent.putExtra("username", Commons.getValueFromPreference(getApplicationContext(), "name"));
						deptintent.putExtra("password",Commons.getValueFromPreference(getApplicationContext(), "password"));
						deptintent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
						deptintent.putExtra("at_startdate", startDate);
						deptintent.putExtra("at_enddate",endDate);
						deptintent.putExtra("at_period",period);
						deptintent.putExtra("at_mode",mode);
						deptintent.putExtra("at_start_title",startTitle);				
						deptintent.putExtra("at_end_title",endTitle);
						deptintent.putExtra("at_period_title",periodTitle);
						deptintent.putExtra("at_fetch_type",at_fetch_type);
						startActivity(deptintent);
						finish();
						break;
					case 2:
						Log.i("VMA", "Class name switch value 2 " + groupPosition + " " +  childPosition);
						Intent intent=new Intent(AttendanceEmpSickTimeYTD.this, AttendanceEmpAnalysis.class);
						// The leaveType field itself is overwritten here, so the choice persists
						// for later titles and the drill-down even when this screen stays open.
						switch(childPosition){
						case 0:
							leaveType = "Time_Off";
							break;
						case 1:
							leaveType = "Sick Time";
							break;	
						case 2:
							leaveType = "Vacation";
							break;		
						case 3:
							leaveType = "Sick Time YTD";
							break;
						}
						// "Sick Time YTD" reloads this screen in place without a new activity. The
						// other three choices open the employee analysis screen with the current
						// range and close this one.
						if(leaveType.equals("Sick Time YTD")) {
							getSickTimeYTDyData();
						}else {
							intent.putExtra("at_startdate", startDate);
							intent.putExtra("at_enddate",endDate);
							intent.putExtra("at_period",period);
							intent.putExtra("at_mode",mode);
							intent.putExtra("at_start_title",startTitle);
							intent.putExtra("at_end_title",endTitle);
							intent.putExtra("at_period_title",periodTitle);
							intent.putExtra("at_leave_type",leaveType);
							startActivity(intent);
							finish();
						}
						break;
					}
					return false;
				}
			});

			// Must run before the adapter is built and before any click is handled, because it
			// creates listDataHeader and listDataChild, which both the adapter and onGroupClick
			// read.
			prepareMenuData();

			listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
			expListView.setAdapter(listAdapter);
			// The first load happens only when connected; otherwise the table stays empty behind
			// the network alert.
			if(haveNetworkConnection()){
				getSickTimeYTDyData();
			}else{
				callNetworkAlert();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the drawer menu as five headers, each mapped to its child list. Home, Employee
	 * Calendar and Logout get empty lists, so they behave as plain links. The child order must
	 * match the position switches in onChildClick.
	 */
	private void prepareMenuData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding group headers
		listDataHeader.add("Home");
		listDataHeader.add("Department Analysis");
		listDataHeader.add("Employee Analysis");
		listDataHeader.add("Employee Calendar");
		listDataHeader.add("Logout");

		List<String> home = new ArrayList<String>();
		List<String> dept = new ArrayList<String>();
		List<String> emp = new ArrayList<String>();
		List<String> empcal = new ArrayList<String>();
		List<String> logout = new ArrayList<String>();

		dept.add("Time Off Department");
		dept.add("Time Off By Month");
		dept.add("Sick Time By Month");
		dept.add("Vacation By Month");

		emp.add("Time Off");
		emp.add("Sick Time");
		emp.add("Vacation");
		emp.add("Sick Time YTD");

		listDataChild.put(listDataHeader.get(0), home);
		listDataChild.put(listDataHeader.get(1), dept);
		listDataChild.put(listDataHeader.get(2), emp);
		listDataChild.put(listDataHeader.get(3), empcal);
		listDataChild.put(listDataHeader.get(4), logout);
	}



	/**
	 * Loads the year-to-date table. The background step returns null on success or a message on
	 * failure, and onPostExecute branches on that string.
	 */
	private void getSickTimeYTDyData(){
		Log.i("VMA", "getSickTimeYTDyData called ");
		// The list is cleared and the progress shown on the UI thread before the task starts, so a
		// reload replaces the rows instead of appending to them.
		dataList.clear();
		progress.show();
		new AsyncTask<Void, Void, String>(){
			protected String doInBackground(Void... param) {
				String errorMessage=null;
				try {
					// Only the username is URL-encoded; the token is appended as stored.
					String url = "https://reports.example:8443/datavisapi/v1/attendance2.0/sickleaveYTDdata?&username="+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")+"&token="+ Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String jsonString = Commons.callURL(url);
					System.out.println("The JSONString is"+jsonString);
					JSONObject jsonObject = new JSONObject(jsonString);	
					// A server-reported ERROR ends the task early with its text, which
					// onPostExecute compares against the unauthorized message.
					if (jsonObject.has("ERROR")) return jsonObject.getString("ERROR");
					JSONArray jsonArray = jsonObject.getJSONArray("DATA");
					String employeeName;
					int ytdCount ;
					LastDayDataDTO lastDayDataDTO ;
					// The header row is added only when DATA has entries. For example, two
					// employees give three rows: the header, then each name with its hours. An
					// empty array returns "Empty" and adds nothing.
					if(jsonArray.length()>0){
						lastDayDataDTO = new LastDayDataDTO("Employee Name", "YTD Hours");
						dataList.add(lastDayDataDTO);

						for(int i=0; i< jsonArray.length(); i++){
							JSONObject object = jsonArray.getJSONObject(i);
							employeeName = object.getString("employeeName").trim();
							// getInt throws if ytdCount is missing or not numeric, and that
							// failure surfaces as an "Error :" message.
							ytdCount = object.getInt("ytdCount");
							lastDayDataDTO = new LastDayDataDTO(employeeName.trim(), ytdCount+"");
							dataList.add(lastDayDataDTO);
						}
					}else{
						errorMessage="Empty";
					}
				} catch (Exception ex) {
					// Every parse or network failure becomes a message starting with "Error :",
					// which falls through to the final branch in onPostExecute.
					errorMessage = "Error :"+ ex.getMessage() ;
				}				
				return errorMessage;
			}

			protected void onPostExecute(String result) {
				progress.dismiss();
				System.out.println("The errorMessage is"+result);
				// Null is the success signal, so only a fully parsed response reaches showData.
				if(result==null){
					showData();
				}else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(AttendanceEmpSickTimeYTD.this);
					alertbox.setCancelable(false);
					alertbox.setTitle("ERROR");
					alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(AttendanceEmpSickTimeYTD.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					});
					alertbox.create().show();
				}else if(result.equalsIgnoreCase("Empty")){
					showAlert("Alert!", "No data available.", false);
				}else{
					showAlert("Alert!", "No data available.", false);
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Builds a fresh adapter over dataList on each call, so a reload shows the rows filled by the
	 * latest fetch. The fixed-size flag tells RecyclerView that item changes do not resize the
	 * view itself.
	 */
	private void showData(){

		ShowHistoryAdapter recyclerViewAdapter = new ShowHistoryAdapter(AttendanceEmpSickTimeYTD.this,dataList);
		recycler_view.setHasFixedSize(true);
		LinearLayoutManager verticalLayoutManager  = new LinearLayoutManager(AttendanceEmpSickTimeYTD.this);


		recycler_view.setLayoutManager(verticalLayoutManager);
		recycler_view.setAdapter(recyclerViewAdapter);
		recyclerViewAdapter.notifyDataSetChanged();
	}
	/**
	 * Loads the current-versus-prior data. The chart container and the three parallel lists are
	 * cleared first, so repeated calls replace the chart instead of stacking a new one under it.
	 */
	private void getSickVacationEmp() {
		((LinearLayout)this.findViewById(R.id.bar_content)).removeAllViews();

		currentVal.clear();
		priorVal.clear();
		empListLeave.clear();

		progress.show();
		new AsyncTask<Void, Void, String>(){

			protected String doInBackground(Void... param) {
				String errorMessage=null;
				try {

					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
					String token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String sd = URLEncoder.encode(startDate, "UTF-8");
					String ed = URLEncoder.encode(endDate, "UTF-8");
					String p= URLEncoder.encode(period, "UTF-8");

					// Query parameters are filter=mode, leavetype, ndays=period, startdate and
					// enddate, all encoded. URLEncoder.encode throws on a null argument, which
					// ends in the generic error alert.
					String url = "https://reports.example:8443/datavisapi/v1/attendance2.0/individualattendancedata"+"?username="+username+"&token="+token+"&filter="+URLEncoder.encode(mode, "UTF-8")+"&leavetype="+URLEncoder.encode(leaveType, "UTF-8")+"&ndays="+p+"&startdate="+sd+"&enddate="+ed;

					String jsonString = Commons.callURL(url);
					System.out.println("The JSONString is"+jsonString);
					// Unauthorized is detected by exact equality with the raw response text. Any
					// other body is parsed, and a missing STARTDATE, ENDDATE, TITLE, DATA or
					// LABELS key throws.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
						JSONObject jo=new JSONObject(jsonString);
						errorMessage= jo.getString("ERROR");
					}else{

						JSONObject jsonObject = new JSONObject(jsonString);

						startDateDisplay=jsonObject.getString("STARTDATE");
						endDateDisplay=jsonObject.getString("ENDDATE");
						title = jsonObject.getString("TITLE");
						JSONArray employees = jsonObject.getJSONArray("DATA");
						int len=employees.length();
						JSONObject o;
						// Each DATA object gives one employee's current and prior values, at the
						// same index as that employee's label.
						for(int i=0; i<len; i++){
							o=employees.getJSONObject(i);
							currentVal.add(o.getInt("current"));
							priorVal.add(o.getInt("prior"));
						}

						JSONArray labels = jsonObject.getJSONArray("LABELS");
						// The label loop is bounded by the DATA length, not the LABELS length, so
						// the lists stay the same size. Fewer labels than data rows throws; extra
						// labels are ignored.
						int sizeNew=employees.length();
						for(int i=0; i<sizeNew; i++){
							o=labels.getJSONObject(i);
							empListLeave.add(o.getString("empName"));
							empIdLeave.add(o.getString("empId"));
						}
						System.out.println("the size is: "+empListLeave.size());
					}

				} catch (Exception ex) {
					errorMessage = "Error :"+ ex.getMessage() ;
				}				
				return errorMessage;
			}

			protected void onPostExecute(String result) {
				progress.dismiss();
				if(result==null){
					if (mode!=null){
						if(mode.equalsIgnoreCase("hours")){
						}else{
						}
					}
					// On success the chart is drawn from the lists filled in doInBackground, which
					// finished before onPostExecute runs.
					showLeaveTypeCharts();
				}else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(AttendanceEmpSickTimeYTD.this);
					alertbox.setCancelable(false);
					alertbox.setTitle("ERROR");
					alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(AttendanceEmpSickTimeYTD.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							finish();
						}
					});
					alertbox.create().show();
				}else{
					showAlert("Please try again!", "An error occurred while getting the response", false);
				}
			}
		}.execute(null, null, null);
	}

	/**
	 * Either adds a "No Data" message, or adds a title followed by a grouped horizontal bar chart
	 * with one current/prior pair per employee.
	 */
	private void showLeaveTypeCharts() {
		// Both value lists are filled together, so either being empty means the response had no
		// rows.
		if(currentVal.size()==0 || priorVal.size()==0){
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16f);

			tv.setGravity(Gravity.CENTER);
			tv.setText("No Data found for current preference!");
			((LinearLayout)this.findViewById(R.id.bar_content)).addView(tv);

		}else{
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16f);

			tv.setGravity(Gravity.CENTER);
			tv.setText("Employee Analysis\n"+leaveType);
			((LinearLayout)this.findViewById(R.id.bar_content)).addView(tv);

			LinearLayout contentLayout=(LinearLayout)findViewById(R.id.bar_content);

			HorizontalBarChart barChart=new HorizontalBarChart(this);
			// Chart height is rows times a per-row pixel height: 20 employees give 150*20 = 3000
			// px, while 31 employees drop to 40 per row, giving 1240 px.
			int defheight=150;
			if(empListLeave.size() > 30){
				defheight=40;
			}else defheight=150;

			LinearLayout.LayoutParams paramsorig=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defheight*empListLeave.size());
			barChart.setLayoutParams(paramsorig);
			barChart.setDescription("");
			barChart.setDragEnabled(true);
			barChart.setHighlightEnabled(true);
			barChart.setHighlightPerDragEnabled(false);

			// scaling can now only be done on x- and y-axis separately
			barChart.setScaleXEnabled(true);
			barChart.setScaleYEnabled(true);

			barChart.setDragDecelerationEnabled(true);
			// if disabled, scaling can be done on x- and y-axis separately
			barChart.setPinchZoom(false);

			barChart.setDrawBarShadow(false);

			barChart.setDrawGridBackground(false);
			barChart.setOnChartValueSelectedListener(this);

			// The current and prior entries share the x index i, so the library draws them as one
			// group on the employee's label row.
			ArrayList<BarEntry> vals1 = new ArrayList<BarEntry>();
			ArrayList<BarEntry> vals2 = new ArrayList<BarEntry>();

			for (int i = 0; i < empListLeave.size(); i++) {
				vals1.add(new BarEntry(currentVal.get(i), i));
				vals2.add(new BarEntry(priorVal.get(i), i));
			}

			BarDataSet set1, set2;
			set1 = new BarDataSet(vals1, "Current");
			set1.setColor(Color.rgb(51, 255, 51));
			set2 = new BarDataSet(vals2, "Prior");
			set2.setColor(Color.rgb(255, 51, 51));

			ArrayList<BarDataSet> datasets = new ArrayList<BarDataSet>();
			datasets.add(set1);
			datasets.add(set2);

			// empListLeave supplies the row labels, so its size must match the entry count built
			// above.
			BarData data = new BarData(empListLeave, datasets);
			data.setGroupSpace(80f);
			data.setValueFormatter(new MyValueFormatter());

			barChart.setData(data);
			barChart.invalidate();
			XAxis xAxis = barChart.getXAxis();

			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			YAxis maxAxisRight = barChart.getAxisRight();
			YAxis maxAxis = barChart.getAxisLeft();



			// The axis top is derived from the larger of the two maxima. A maximum of 3 becomes 6;
			// 14 rounds up to (14/6+1)*6 = 18; 18 stays 18. Utility.addFactor of the rounded value
			// is then added above it.
			List<Integer> list = new ArrayList<Integer>();
			list.add(Collections.max(currentVal));
			list.add(Collections.max(priorVal));


			int maxVal=Collections.max(list);
			if(maxVal <= 5){
				maxVal=6;
				maxAxisRight.setAxisMaxValue(maxVal);
				maxAxis.setAxisMaxValue(maxVal);
			}else{
				if(maxVal % 6 == 0){
				}else{
					maxVal = ((maxVal / 6)+1) * 6 ;
				}

				// Both axes get the same maximum and minimum, so the scales on either side of the
				// bars agree.
				maxAxisRight.setAxisMaxValue(maxVal + Utility.addFactor(maxVal));
				maxAxis.setAxisMaxValue(maxVal + Utility.addFactor(maxVal));

			}


			maxAxisRight.setValueFormatter(new MyValueFormatter());
			maxAxisRight.setDrawGridLines(false);
			maxAxisRight.setAxisMinValue(0);
			maxAxis.setAxisMinValue(0);
			maxAxisRight.setDrawAxisLine(false);
			maxAxisRight.setDrawLimitLinesBehindData(true);
			// Six labels are forced to be evenly spaced between 0 and the axis maximum.
			maxAxisRight.setLabelCount(6, true);

			maxAxis.setLabelCount(6, true);			
			maxAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);			
			maxAxis.setValueFormatter(new MyValueFormatter());
			maxAxis.setDrawTopYLabelEntry(true);
			maxAxis.setDrawGridLines(false);
			maxAxis.setDrawAxisLine(false);
			maxAxis.setDrawLimitLinesBehindData(true);
			contentLayout.addView(barChart);
		}
	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// The highlighted x index is the employee's position, and it indexes the parallel id and
		// name lists. The drill-down is started without finishing this screen, so back returns
		// here.
		int value = h.getXIndex();
		Intent intent=new Intent(this, AttendanceEmpDrillDown.class);
		String empId=empIdLeave.get(value);
		String empName=empListLeave.get(value);

		intent.putExtra("at_startdate", startDate);
		intent.putExtra("at_enddate",endDate);
		intent.putExtra("at_period",period);
		intent.putExtra("at_mode",mode);
		intent.putExtra("at_leave_type_selected",leaveType);
		intent.putExtra("at_emp_name_selected",empName);
		intent.putExtra("at_emp_id_selected",empId);
		startActivity(intent);

	}

	@Override
	public void onNothingSelected() {
		Log.i("Activity", "Nothing selected.");
	}


	/**
	 * Loads stacked time-off data per employee into leaveTypes, empNames and values, then draws it
	 * through showTimeOffChart. It clears the chart area and the lists first, like
	 * getSickVacationEmp.
	 */
	private void getTimeOffEmp() {
		progress.show();
		((LinearLayout)this.findViewById(R.id.bar_content)).removeAllViews();

		leaveTypes.clear();
		empNames.clear();
		values.clear();

		new AsyncTask<Void, Void, String>(){
			protected String doInBackground(Void... param) {
				String errorMessage=null;
				try {

					String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
					String token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String sd = URLEncoder.encode(startDate, "UTF-8");
					String ed = URLEncoder.encode(endDate, "UTF-8");
					String p= URLEncoder.encode(period, "UTF-8");

					String url = "https://reports.example:8443/datavisapi/v1/attendance2.0/stackbarempattendancedata"+"?username="+username+"&token="+token+"&filter="+URLEncoder.encode(mode, "UTF-8")+"&ndays="+p+"&startdate="+sd+"&enddate="+ed;

					String jsonString = Commons.callURL(url);
					System.out.println("The JSONString is"+jsonString);
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
						JSONObject jo=new JSONObject(jsonString);
						errorMessage= jo.getString("ERROR");
					}else{

						JSONObject jsonObject = new JSONObject(jsonString);

						startDateDisplay=jsonObject.getString("STARTDATE");
						endDateDisplay=jsonObject.getString("ENDDATE");
						title = jsonObject.getString("TITLE");
						JSONObject data = jsonObject.getJSONObject("DATA");
						// The order of LEAVETYPES defines the stack order: segment j of every bar,
						// color j and legend label j all belong to leave type j.
						JSONArray leaveTypeArr = data.getJSONArray("LEAVETYPES");
						if(leaveTypeArr!=null){
							int sizeNew=leaveTypeArr.length();
							for(int i=0; i<sizeNew; i++){
								leaveTypes.add(leaveTypeArr.get(i).toString());
							}  
						}

						JSONArray employees = data.getJSONArray("LABELS");
						if(employees!=null){

							int sizeNew=employees.length();
							for(int i=0; i<sizeNew; i++){
								// Labels are split on whitespace and only the first two words are
								// kept, one per line, e.g. "first middle last" becomes
								// "first\nmiddle". A one-word label throws on index 1 and is kept
								// as it stands.
								String empData=employees.get(i).toString();
								try{
									String[] empName = empData.split("\\s+");
									String empNew=empName[0]+"\n"+empName[1];
									empNames.add(empNew);
								}catch(Exception e){
									empNames.add(empData);
								}
								
							}
						}

						// VALUES is a matrix: row i belongs to employee i, and column j to leave
						// type j.
						JSONArray attandenceArr = data.getJSONArray("VALUES");
						if(attandenceArr!=null){
							int sizeNew=attandenceArr.length();
							for(int i=0; i<sizeNew; i++){
								JSONArray list = attandenceArr.getJSONArray(i);

								// This local dataList shadows the field of the same name, so the
								// year-to-date table rows are untouched.
								ArrayList<Integer> dataList = new ArrayList<Integer>();
								int listLen = list.length();
								for(int j=0; j<listLen; j++ ){
									dataList.add(list.getInt(j));
								}

								values.add(dataList);
							}
						}


					}

				} catch (Exception ex) {
					// Any failure is printed and becomes an "Error :" message, which shows the
					// "Please try again" alert.
					ex.printStackTrace();
					errorMessage = "Error :"+ ex.getMessage() ;
				}				
				return errorMessage;
			}

			protected void onPostExecute(String result) {
				progress.dismiss();
				if(result==null){
					if (mode!=null){
						if(mode.equalsIgnoreCase("hours")){
						}else{
						}
					}
					showTimeOffChart();
				}else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")){
					AlertDialog.Builder alertbox = new AlertDialog.Builder(AttendanceEmpSickTimeYTD.this);
					alertbox.setCancelable(false);
					alertbox.setTitle("ERROR");
					alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(AttendanceEmpSickTimeYTD.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							finish();
						}
					});
					alertbox.create().show();
				}else{
					showAlert("Please try again!", "An error occurred while getting the response", false);
				}
			}
		}.execute(null, null, null);
	}


	/**
	 * Shows a modal one-button alert. With finish set, OK closes the drawer and ends the activity;
	 * otherwise the alert only dismisses.
	 */
	private void showAlert(String title, String message, final boolean finish){

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setCancelable(false);
		alertbox.setTitle(title);
		alertbox.setMessage(message);
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if(finish){
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();
				}
			}
		});
		alertbox.create().show();
	}

	/**
	 * Parallel with empListLeave: both are appended in the same loop, so one index gives a
	 * matching name and id.
	 */
	ArrayList<String> empIdLeave= new ArrayList<String>();

	/**
	 * Draws the stacked time-off chart with one bar per employee and one segment per leave type.
	 * Tapping a segment shows a dialog with that leave type's value.
	 */
	private void showTimeOffChart() {

		if(values.size()==0 || empNames.size()==0){
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16f);

			tv.setGravity(Gravity.CENTER);
			tv.setText("No Data found for current preference!");
			((LinearLayout)this.findViewById(R.id.bar_content)).addView(tv);

		}else{
			TextView tv=new TextView(this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16f);

			tv.setGravity(Gravity.CENTER);

			// The API key "Time_Off" is shown as "Time Off"; any other leave type is shown as
			// stored.
			if(leaveType.equalsIgnoreCase("Time_Off")){
				tv.setText("Employee Analysis\nTime Off");
			}else{
				tv.setText("Employee Analysis\n"+leaveType);
			}
			LinearLayout contentLayout=(LinearLayout)findViewById(R.id.bar_content);
			contentLayout.addView(tv);


			HorizontalBarChart barChart=new HorizontalBarChart(this);

			barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
				@Override
				public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
					// Only stacked entries carry getVals. The highlight's stack index picks the
					// segment and also indexes leaveTypes, so each row must have no more values
					// than there are leave types.
					BarEntry entry = (BarEntry) e;
					if(entry.getVals() != null){
						AlertDialog ad = new AlertDialog.Builder(AttendanceEmpSickTimeYTD.this).create();
						String val = entry.getVals()[h.getStackIndex()]+"";
						// The value is printed from a float, and the regex strips a trailing ".0",
						// so 4.0 shows as "Sick Time : 4" when that segment's leave type is "Sick
						// Time".
						ad.setTitle(leaveTypes.get(h.getStackIndex())+" : "+val.replaceAll("\\.0*$", ""));
						ad.setButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						ad.show();
					}
				}

				@Override
				public void onNothingSelected() {
				}
			});

			// Same sizing rule as the grouped chart: 150 px per employee, or 40 px once there are
			// more than 30 employees.
			int defheight=150;

			if(empNames.size() > 30){
				defheight=40;
			}else defheight=150;

			LinearLayout.LayoutParams paramsorig=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, defheight*empNames.size());
			barChart.setLayoutParams(paramsorig);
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


			YAxis maxAxisRight = barChart.getAxisRight();
			YAxis maxAxisLeft = barChart.getAxisLeft();
			maxAxisLeft.setValueFormatter(new MyValueFormatter());
			maxAxisRight.setValueFormatter(new MyValueFormatter());
			maxAxisLeft.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
			maxAxisLeft.setValueFormatter(new MyValueFormatter());
			maxAxisLeft.setDrawTopYLabelEntry(true);


			XAxis xAxis = barChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			xAxis.setEnabled(true);
			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();


			// Each integer row is copied into a float array, because a stacked BarEntry takes its
			// segment values as float[].
			for (int i = 0; i < values.size(); i++) {
				ArrayList<Integer> list = values.get(i);
				float[] list1 = new float[list.size()];
				for(int j=0; j < list.size();j++ ){
					list1[j] = list.get(j);
				}

				BarEntry entry = new BarEntry(list1, i);
				yVals1.add(entry);
			}

			String[] leavesLabs = new String[leaveTypes.size()];

			for (int i = 0; i < leaveTypes.size(); i++) {
				leavesLabs[i] = leaveTypes.get(i);
			}

			BarDataSet set1;
			set1 = new BarDataSet(yVals1,"");
			// One color per leave type is taken from getColors, in stack order.
			set1.setColors(getColors(leaveTypes.size()));
			set1.setStackLabels(leavesLabs);
			// Segment values are drawn in a transparent color so they do not clutter the stacks;
			// the numbers appear through the tap dialog instead.
			set1.setValueTextColor(Color.TRANSPARENT);

			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);

			BarData data = new BarData(empNames, dataSets);	
			data.setValueFormatter(new MyValueFormatter());
			barChart.setData(data);
			barChart.invalidate();

			// The legend sits below the chart on the left and wraps, since the number of leave
			// types depends on the response.
			Legend l = barChart.getLegend();
			l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

			l.setFormSize(8f);
			l.setFormToTextSpace(4f);
			l.setWordWrapEnabled(true);
			l.setXEntrySpace(6f);


			contentLayout.addView(barChart);

		}
	}

	/**
	 * Joins several of the library's color palettes and holo blue into one list, then returns its
	 * first stackSize colors. A stackSize larger than the joined list makes get throw
	 * IndexOutOfBoundsException.
	 */
	private int[] getColors(int stackSize) {

		ArrayList<Integer> colors1=new ArrayList<>();
		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors1.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors1.add(c);

		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors1.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors1.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors1.add(c);

		colors1.add(ColorTemplate.getHoloBlue());

		// have as many colors as stack-values per entry
		int[] colors2 = new int[stackSize];

		for (int i = 0; i < stackSize; i++) {
			colors2[i] = colors1.get(i);
		}

		return colors2;
	}

	/**
	 * State for the stacked chart: leave type names, display names with a line break, and one
	 * value row per employee in the same order as the names.
	 */
	ArrayList<String> leaveTypes= new ArrayList<String>();
	ArrayList<String> empNames= new ArrayList<String>();
	ArrayList<ArrayList<Integer>> values= new ArrayList<ArrayList<Integer>>();

	/**
	 * Reports whether any network whose type name is WIFI or MOBILE is connected; other network
	 * types do not count.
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
	 * Shows a "No Internet" dialog. Its OK button raises the spinner for a fixed ten seconds from
	 * a plain thread, whatever the network state.
	 */
	public void callNetworkAlert(){
		AlertDialog ad = new AlertDialog.Builder(this).create();  
		ad.setTitle("No Internet");  
		ad.setMessage("Internet is not available. Please try again later.");  
		ad.setButton("OK", new DialogInterface.OnClickListener() {  
			@Override  
			public void onClick(DialogInterface dialog, int which) {  
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				// dismiss the progress dialog after 10 seconds
				new Thread()
				{
					public void run()
					{
						try
						{
							// An interrupted sleep is swallowed, so the dismiss below still runs.
							sleep(10000);
						}
						catch(Exception e)
						{

						}
						progress.dismiss();
					}
				}.start();
			}  
		});  
		ad.show();	
	}

	/**
	 * Maps a period label to the ndays value sent to the API, e.g. "Last 90 Days" to "90" and
	 * "Year-to-date" to "ytd". Any unknown label falls back to "7".
	 */
	private String getPeriod(String days1){
		if (days1.equalsIgnoreCase("1-Day")){
			return "1";
		}else if (days1.equalsIgnoreCase("2-Days")){
			return "2";
		} else if(days1.equalsIgnoreCase("7-Days")){
			return "7";
		}else if (days1.equalsIgnoreCase("14-Days")){
			return "14";
		} else if(days1.equalsIgnoreCase("21-Days")){
			return "21";
		}else if (days1.equalsIgnoreCase("28-Days")){
			return "28";
		} else if(days1.equalsIgnoreCase("Last 90 Days")){
			return "90";
		}else if (days1.equalsIgnoreCase("Month-to-date")){
			return "mtd";
		} else if(days1.equalsIgnoreCase("Year-to-date")){
			return "ytd";
		} else{
			return "7";
		}
	}



	/**
	 * Read from the "employee" extra in onCreate.
	 */
	private String employee;
	/**
	 * Builds zero-padded yyyy-MM-dd strings from the picker's zero-based months. monthOfYear 0 and
	 * day 7 give "-01-07" after the year, and month 11 gives "12" without padding.
	 */
	@Override
	public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
		String s="",e="",smonth="",emonth="";
		String day=dayOfMonth+"";
		if (dayOfMonth < 10)
			day="0"+day;

		// monthOfYear is zero-based
		if (monthOfYear + 1 < 10){
			smonth = "0" + (monthOfYear+1);
		}else{
			smonth = (monthOfYear+1)+"";
		}

		String dayEnd=dayOfMonthEnd+"";
		if (dayOfMonthEnd < 10)
			dayEnd="0"+dayEnd;

		if (monthOfYearEnd + 1 < 10){
			emonth = "0" + (monthOfYearEnd+1);
		}else{
			emonth = (monthOfYearEnd+1)+"";
		}


		s=year+"-"+smonth+"-"+day;
		e=yearEnd+"-"+emonth+"-"+dayEnd;

		startDate=s;
		endDate=e;
		// The period is emptied after a custom range is picked, so requests built later send an
		// empty ndays along with the chosen dates.
		period="";

		progress.show();
		if(leaveType.equalsIgnoreCase("Time_Off")){
		}else{
		}
	}


	/**
	 * Waits for the footer's layout pass and then sets the content's bottom margin to the footer
	 * height, so the footer does not cover the content. The cast needs the content's parent to be
	 * a FrameLayout.
	 */
	private void adjustTopLayout(){
		final LinearLayout footerLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout topLayout = (LinearLayout)findViewById(R.id.layout_content);
		ViewTreeObserver vto = footerLayout.getViewTreeObserver();
		if (vto.isAlive()) 
		{
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() 
			{
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() 
				{
					// The listener is removed before it acts, so the margin is applied once and
					// not on every later layout pass.
					footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = footerLayout.getHeight();
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, height);
					topLayout.setLayoutParams(layoutParams);
				}
			});
		}
	}

	/**
	 * Sets up the footer tabs. One tab is highlighted based on a stored preference, and each
	 * button gets its click target.
	 */
	private void initializeTabClickEvents(){
		LinearLayout parentLayout = (LinearLayout)findViewById(R.id.layout_tab_footer);
		Button historyButton = (Button)parentLayout.findViewById(R.id.btn_footer_home);
		Button btnfotrtNoti = (Button)parentLayout.findViewById(R.id.btn_footer_notification);

		String source = Commons.getValueFromPreference(getApplicationContext(), "map_source");

		// A "map_source" of "home_page" highlights the home tab; any other value, or no value,
		// highlights the notification tab.
		if(source != null && source.equalsIgnoreCase("home_page")){
			historyButton.setTextColor(getResources().getColor(R.color.color_selected_tab));
			historyButton.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			btnfotrtNoti.setTextColor(getResources().getColor(R.color.color_black));
		}else{
			historyButton.setTextColor(getResources().getColor(R.color.color_black));
			btnfotrtNoti.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}

		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the header home button, this tab opens home without credential extras and
				// without a connectivity check.
				Intent i = new Intent(AttendanceEmpSickTimeYTD.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		Button alertButton = (Button)parentLayout.findViewById(R.id.btn_footer_alert);
		alertButton.setTextColor(getResources().getColor(R.color.color_black));
		alertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AttendanceEmpSickTimeYTD.this, AlertList.class);
				startActivity(i);
			}
		});

		btnfotrtNoti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AttendanceEmpSickTimeYTD.this, DailyNotificationList.class);
				startActivity(i);
			}
		});


		Button sharedAlertButton = (Button)parentLayout.findViewById(R.id.btn_footer_shared_alert);
		sharedAlertButton.setTextColor(getResources().getColor(R.color.color_black));

		sharedAlertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AttendanceEmpSickTimeYTD.this, SharedAlertList.class);
				startActivity(i);
			}
		});

	}
	/**
	 * Back closes an open drawer first. Otherwise, when online, it returns home with the
	 * credentials; offline, it only shows the network alert.
	 */
	@Override
	public void onBackPressed(){
		if (haveNetworkConnection()){
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				Intent myIntent = new Intent(AttendanceEmpSickTimeYTD.this, HomeActivity.class);
				myIntent.putExtra("username", url_UserName);
				myIntent.putExtra("password",url_PassWord);
				myIntent.putExtra("token",tokenId);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				finish();
			}
		}else{
			callNetworkAlert();
		}
	}


	/**
	 * Formats chart values as whole numbers with grouping separators. The cast truncates, so
	 * 1234.7 shows as "1,234".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat; 

		public MyValueFormatter(){
			mFormat = new DecimalFormat("###,###,###");
		}
		@Override
		public String getFormattedValue(float value) {
			int val=(int)value;
			return mFormat.format(val);
		}
	}

	/**
	 * Title extras read in onCreate and forwarded unchanged to the other attendance screens.
	 */
	private String startTitle="";
	private String endTitle="";
	private String periodTitle="";


	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen resumes, a screen view is recorded together with the stored login
		// name.
		String loginId = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView(
				"AttendanceEmpSickTimeYTD " , loginId);
	}

}
