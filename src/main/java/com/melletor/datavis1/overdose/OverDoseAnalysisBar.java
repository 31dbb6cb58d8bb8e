/*
 * Fetches labelled counts from a regional overdose endpoint and shows them as a horizontal bar
 * chart, filtered by a preset period or a custom date range and by a set of cities. Filters arrive
 * as Intent extras in onCreate and change through the period popup, the range picker or the city
 * dialog. Each change calls getODBarData, whose background task fills the shared xValues, yValues
 * and max before showCharts rebuilds the chart on the UI thread. Each caller shows the progress
 * dialog before a fetch, and onPostExecute dismisses it. The table and map buttons pass the same
 * filter state on under the "od_" keys that onCreate reads, and an unauthorized reply clears the
 * login flag and returns to the login screen.
 */
package com.melletor.datavis1.overdose;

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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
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
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the drawer list, the three chart-type buttons and the date-range
 * picker's result.
 */
public class OverDoseAnalysisBar extends Activity implements
AdapterView.OnItemClickListener,View.OnClickListener,DatePickerDialog.OnDateSetListener{
	private DrawerLayout layoutDrawer;
	/**
	 * Read from shared preferences in onCreate rather than from the Intent, and forwarded to
	 * HomeActivity as extras.
	 */
	private String l_username;
	private String l_password;
	private String l_tokenID;	
	private ImageButton imgBtnNav;
	private ImageButton imgBtnHome;
	private Button barBtn;
	private Button mapBtn;
	private Button tableBtn;
	/**
	 * Created in onCreate before any fetch starts and reused for every later request.
	 */
	private ProgressDialog progress;
	
	private ListView listViewDrawer;
	/**
	 * Drawer row labels; onItemClick branches on these exact strings, so renaming one here needs
	 * the same change there.
	 */
	private String[] sideBarItems = {"Home","Logout"};
		
	private TextView startTxt;
	private TextView endTxt;
	private TextView periodTxt;
	private TextView cityTxt;
	
	/**
	 * Query parameters for the chart request. With a preset period, startDate and endDate are
	 * empty strings; with a custom range, period is empty.
	 */
	private String startDate;
	private String endDate;
	private String period;
	private String city;
	/**
	 * Dates returned by the server and shown in startTxt and endTxt after a successful fetch.
	 */
	private String startDateDisplay;
	private String endDateDisplay;
	
	
	/**
	 * Filled by a background task and read later on the UI thread; bar entry i pairs with label i.
	 */
	ArrayList<String> xValues = new ArrayList<String>();
	ArrayList<String> cityList = new ArrayList<String>();
	ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
	/**
	 * Largest bar value from the last fetch, used to scale both value axes.
	 */
	int max = 0;
	/**
	 * Working set built while the city dialog's APPLY runs; showCities clears it each time it
	 * starts.
	 */
	private ArrayList<String> idsSelectedReceivers = new ArrayList<String>();
	/**
	 * Last applied city selection. It pre-checks rows when the dialog reopens and is passed on to
	 * the table and map screens.
	 */
	private ArrayList<String> idsSelectedReceiversPrevious = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overdose_bar);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// Must follow setContentView, since it looks up the footer and content layouts.
		adjustTopLayout();
		initializeTabClickEvents();
		imgBtnNav=(ImageButton)findViewById(R.id.naviga);
		imgBtnHome=(ImageButton)findViewById(R.id.home);
		layoutDrawer=(DrawerLayout)findViewById(R.id.drawerLayout);
		
		barBtn=(Button)findViewById(R.id.barchart);
		mapBtn=(Button)findViewById(R.id.mapchart);
		tableBtn=(Button)findViewById(R.id.tablechart);
		
		barBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		tableBtn.setOnClickListener(this);
		
		((LinearLayout)findViewById(R.id.layout_range)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPeriods();
			}
		});
		((LinearLayout)findViewById(R.id.layout_cities)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the spinner before the city fetch; showCities' onPostExecute dismisses it.
				progress.show();
				showCities();
			}
		});
		

		startTxt=(TextView)findViewById(R.id.txt_start_date);
		endTxt=(TextView)findViewById(R.id.txt_end_date);
		periodTxt=(TextView)findViewById(R.id.txt_date_range);
		cityTxt=(TextView)findViewById(R.id.txt_cities);
		listViewDrawer=(ListView)findViewById(R.id.drawerList);
		listViewDrawer.setOnItemClickListener(this);
		listViewDrawer.setAdapter(new MyNewAdapter());
		// Built before the fetch further down, which shows it.
		progress = new ProgressDialog(OverDoseAnalysisBar.this);
		imgBtnNav.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
		            layoutDrawer.closeDrawer(Gravity.LEFT);
		        } else {
		            layoutDrawer.openDrawer(Gravity.LEFT);
		        }
		    }
		});
		imgBtnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving for the home screen needs a network connection; otherwise only an alert
				// appears and the screen stays.
				if (haveNetworkConnection()) {					
					Intent hm=new Intent(OverDoseAnalysisBar.this,HomeActivity.class);
					hm.putExtra("username", l_username);
					hm.putExtra("password", l_password);
					hm.putExtra("token", l_tokenID);					
		    		hm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(hm);
					finish();
				} else {
					showAlert("Network Error!","Please check your network connection",false);
				}
			}
		});
		try {
			Intent getData=getIntent();
			// Credentials come from preferences, while the filter values below come from the
			// Intent extras set by the screen that opened this one.
			l_username=Commons.getValueFromPreference(getApplicationContext(), "name");
			l_password=Commons.getValueFromPreference(getApplicationContext(), "password");
			l_tokenID=Commons.getValueFromPreference(getApplicationContext(), "tokenid");
			startDate=getData.getStringExtra("od_startdate");
			endDate=getData.getStringExtra("od_enddate");
			period=getData.getStringExtra("od_period");
			city=getData.getStringExtra("od_city");
			// Restores the applied city selection. A missing extra gives null, which is replaced
			// by an empty list so later clear and addAll calls work.
			idsSelectedReceiversPrevious = (ArrayList<String>)getIntent().getSerializableExtra("od_selectedlist");
			if (idsSelectedReceiversPrevious==null) {
				idsSelectedReceiversPrevious = new ArrayList<String>();
			}
			String startTitle=getData.getStringExtra("od_start_title");
			String endTitle=getData.getStringExtra("od_end_title");
			String periodTitle=getData.getStringExtra("od_period_title");
			String cityTitle=getData.getStringExtra("od_city_title");
			// A null title leaves the layout's default text in place.
			if (startTitle!=null) {
				startTxt.setText(startTitle);
			}
			if (endTitle!=null) {
				endTxt.setText(endTitle);
			}
			if (periodTitle!=null) {
				periodTxt.setText(periodTitle);
			}
			if (cityTitle!=null) {
				cityTxt.setText(cityTitle);
			}
			// The first chart fetch runs only when a network is connected; otherwise the network
			// alert shows and the chart area stays empty.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				getODBarData();
			} else {
				showAlert("Network Error!","Please check your network connection",false);
			}
		} catch(Exception e) {
			
		}
		
	}
	/**
	 * Fetches the city list in the background and opens the selection dialog once at least one
	 * city arrives. Both lists are cleared first, so an earlier APPLY's working set does not carry
	 * over; the applied selection survives in idsSelectedReceiversPrevious.
	 */
	private void showCities() {
		 cityList.clear();
		 idsSelectedReceivers.clear();
		 new AsyncTask<Void, Void, String>() {
	    		@Override
	    		protected  String doInBackground(Void... params) {
	    		String errorMsg = null;
	    			try {
	    			String JSONString=Commons.callURL("https://api.overdose-host.example:8443/datavisapi/v1/regionalod/getcitieslist?username="+
	    			URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
	    			System.out.println("The JSONString is"+JSONString);
	    				// The unauthorized reply is detected by an exact match on the whole body,
	    				// and parsing it yields the ERROR text that onPostExecute checks. Any
	    				// other body is parsed as an object holding a citiesList array of strings.
	    				if (JSONString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
	    					JSONObject jsonObj = new JSONObject(JSONString);
	    				    errorMsg = jsonObj.getString("ERROR");
	    				} else {
		    				JSONObject jsonObj = new JSONObject(JSONString);
	    					JSONArray cities=jsonObj.getJSONArray("citiesList");
	    					for(int i=0;i<cities.length();i++) {
	    						String value=cities.getString(i);
	    						// The background thread appends to cityList, and onPostExecute
	    						// reads it only after this method has returned.
	    						cityList.add(value);
	    					}
	    				}
	    			}
	    			catch(Exception e) {
	    				// The "Error :" prefix keeps failures from matching the unauthorized text,
	    				// so they fall through to the generic alert.
	    				errorMsg = "Error :"+e.getMessage();
	    			}
	    			return errorMsg;
	    		}
	    		@Override
	    		 protected void onPostExecute(String errorMsg) {
	    			progress.dismiss();
	    			 // An empty list with no error also reaches the generic alert, which finishes
	    			 // the activity because isFinish is true.
	    			 if (errorMsg==null && cityList.size()>0) {
	    				 showCitiPopup();
	    			 } else  if(errorMsg!=null && errorMsg.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {//Handling unauthorized access					
	    					AlertDialog.Builder builder = new AlertDialog.Builder(OverDoseAnalysisBar.this);
	    					builder.setCancelable(false);
	    					builder.setTitle("ERROR");
	    					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
	    					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							// Removing the loginTest flag and then clearing the stack back
	    							// to LoginActivity forces a new sign-in.
	    							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");	    							
	    							Intent myIntent = new Intent(OverDoseAnalysisBar.this,LoginActivity.class);
	    				    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				    		startActivity(myIntent);
	    				    		if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
										layoutDrawer.closeDrawer(Gravity.LEFT);
									 }
	    				    		finish();
	    						};
	    					});
	    					builder.create().show();
	    			 } else {
	    				 showAlert("Please try again!","An error occurred. Not able to get the list of cities",true);
	    			 }
	    			
	    		}
	    	}.execute(null, null, null);
	 }
	/**
	 * Builds a multi-choice list over cityList and pre-checks cities from the last applied
	 * selection. On APPLY it turns the checked rows into the comma-separated city parameter and
	 * refetches the chart.
	 */
	private void showCitiPopup() {
		try {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(OverDoseAnalysisBar.this);
			View view = getLayoutInflater().inflate(R.layout.custom, null);
			alt_bld.setView(view);
			alt_bld.setTitle("Select Cities");
		    final ListView lv =(ListView)view.findViewById(R.id.listView1);
		    lv.setAdapter(new MyCitiesAdapter());
		    // 2 is ListView's multiple-choice mode, so several rows can be checked at once.
		    lv.setChoiceMode(2);
		    // Row 0 ends up unchecked whichever branch below runs.
		    lv.setItemChecked(0, false);
		    if(lv.isItemChecked( 0)){
		    	lv.setItemChecked( 0, false);
		    }else{
		    	lv.setItemChecked( 0, false);
		    }
		    // Checks every row whose name equals a saved city by exact match. For example, saved
		    // [B] with cityList [Select Cities, A, B] checks row 2.
		    if(idsSelectedReceiversPrevious != null && (!idsSelectedReceiversPrevious.isEmpty())){
				for(int i=0;i<idsSelectedReceiversPrevious.size();i++){
					for(int j=0;j<cityList.size();j++) {
					   if(idsSelectedReceiversPrevious.get(i).equals(cityList.get(j)))
					   {
						lv.setItemChecked(j, true); 
					   }
					}
				}				
			}
		    alt_bld.setPositiveButton("APPLY",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					if (haveNetworkConnection()) {
						// The sparse array can also hold false entries for rows that were checked
						// and then unchecked, so the loop both adds and removes.
						SparseBooleanArray checkedList=lv.getCheckedItemPositions();
						for(int i=0;i<checkedList.size();i++) {
							int position=checkedList.keyAt(i);
							// The "Select Cities" header row never enters the selection.
							if (!cityList.get(position).equalsIgnoreCase("Select Cities")) {
								boolean check=checkedList.valueAt(i);
								if (check) {
									idsSelectedReceivers.add(cityList.get(position));
								} else {
									idsSelectedReceivers.remove(cityList.get(position));
								}
							}
						}
						// For the selection [A, B, C] the loop builds city "A,B,C" and the label
						// "A, +2". A single city shows just its name.
						if((idsSelectedReceivers != null) && (idsSelectedReceivers.size() != 0)){
							try {
									StringBuilder cityBuilder = new StringBuilder();
							    		for(int i=0;i<idsSelectedReceivers.size();i++){
							    			cityBuilder.append(idsSelectedReceivers.get(i));
								        if(i < idsSelectedReceivers.size() - 1) {
								        	  cityBuilder.append(",");
								        }
									}
							    		city=cityBuilder.toString();
							    		if (idsSelectedReceivers.size()==1) {
							    			cityTxt.setText(idsSelectedReceivers.get(0));
							    		} else {
							    			cityTxt.setText(idsSelectedReceivers.get(0)+", +"+(idsSelectedReceivers.size()-1));
							    		}
							    		// Copying here makes this selection the one restored on
							    		// the next open and forwarded to the other screens.
							    		idsSelectedReceiversPrevious.clear();
							    		idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
							    		progress.show();
									    getODBarData();
									}catch (Exception e) {	
										dialog.dismiss();
								    }
						}else {
							// No checked city means no filter, so the request is sent with
							// cities=All.
							city="All";
							cityTxt.setText("All");
							idsSelectedReceiversPrevious.clear();
							idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
							progress.show();
							getODBarData();
					    }
					} else {
						showAlert("Network Error!","Please check your network connection",false);
					}
				}
			});
		    alt_bld.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dialog.dismiss();
				}
			});
		    AlertDialog alert11 = alt_bld.create();
	        alert11.show();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Clears the chart view and the shared data before starting the task, so a failed fetch leaves
	 * an empty area rather than stale bars.
	 */
	private void getODBarData() {
		 ((LinearLayout)findViewById(R.id.bar_content)).removeAllViews();
		 xValues.clear();
		 yValues.clear();
		 // Resetting max matters because the loop below only raises it.
		 max = 0;
		 new AsyncTask<Void, Void, String>() {
	    		@Override
	    		protected  String doInBackground(Void... params) {
	    		String errorMsg = null;
	    			try {
	    			String userName=URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
	    			String token=Commons.getValueFromPreference(getApplicationContext(), "tokenid");
	    			// startDate, endDate, period and city must all be non-null here.
	    			// URLEncoder.encode throws on null, and the catch below turns that into the
	    			// generic error alert.
	    			String start=URLEncoder.encode(startDate,"UTF-8");
	    			String endstr=URLEncoder.encode(endDate,"UTF-8");
	    			String JSONString=Commons.callURL("https://api.overdose-host.example:8443/datavisapi/v1/regionalod/getlinechartdata?username="
		      				+userName+"&token="+token+
		      				"&period="+URLEncoder.encode(period,"UTF-8")+
		      				"&startDate="+start+
		      				"&endDate="+endstr+
		      				"&cities="+URLEncoder.encode(city,"UTF-8"));
					
	    			System.out.println("The JSONString is"+JSONString);
	    			if (JSONString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
	    					JSONObject jsonObj = new JSONObject(JSONString);
	    				    errorMsg = jsonObj.getString("ERROR");
	    			} else {
		    				JSONObject jsonObj = new JSONObject(JSONString);
		    				// The shown dates come from the reply, so a preset period still
		    				// displays the actual range the server used.
		    				startDateDisplay=jsonObj.getString("startDate");
		    				endDateDisplay=jsonObj.getString("endDate");
		    				JSONObject lineData=jsonObj.getJSONObject("lineChart");
		    				// LABELS become the x labels and VALUES become the bars; each value is
		    				// read as an int.
		    				JSONArray xLabel=lineData.getJSONArray("LABELS");
		    				for (int i=0;i<xLabel.length();i++) {
		    					String titleXValue=xLabel.getString(i);
		    					xValues.add(titleXValue);
		    				}
		    				JSONArray values=lineData.getJSONArray("VALUES");
		    				// For VALUES [3, 9, 4], max ends at 9 and the entries are (3, 0), (9,
		    				// 1) and (4, 2), with the value first and the index second.
		    				for (int i=0;i<values.length();i++) {
		    					int barValue=values.getInt(i);
		    					if (barValue>max) {
		    						max=barValue;
		    					}
		    					yValues.add(new BarEntry(barValue, i));
		    				}
	    					
	    			}
	    			}
	    			catch(Exception e) {
	    				errorMsg = "Error :"+e.getMessage();
	    			}
	    			return errorMsg;
	    		}
	    		   protected void onPostExecute(String errorMsg) {
	    			   progress.dismiss();
	    			   // An empty reply also counts as success, and showCharts then shows the
	    			   // no-data message.
	    			   if (errorMsg==null ) {
	    				    showCharts();
	    			   } else  if(errorMsg.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED")) {//Handling unauthorized access					
	    					AlertDialog.Builder builder = new AlertDialog.Builder(OverDoseAnalysisBar.this);
	    					builder.setCancelable(false);
	    					builder.setTitle("ERROR");
	    					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
	    					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int which) {
	    							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");	    							
	    							Intent myIntent = new Intent(OverDoseAnalysisBar.this,LoginActivity.class);
	    				    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				    		startActivity(myIntent);
	    				    		if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
										layoutDrawer.closeDrawer(Gravity.LEFT);
									 }
	    				    		finish();
	    						};
	    					});
	    					builder.create().show();
	    			   } else {
	    				    // Unlike a failed city fetch, a chart error leaves the activity open.
	    				    showAlert("Please try again!","An error occurred while getting the response",false);
	    			   }
	    			
	    		}
	    	}.execute(null, null, null);
	 }
	/**
	 * Draws only when there are both labels and values; otherwise a centered message takes the
	 * chart's place inside bar_content.
	 */
	private void showCharts() {
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		if (xValues.size()==0 || yValues.size()==0) {
			TextView noData=new TextView(this);
			noData.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			noData.setPadding(12, 12, 12, 12);
			noData.setTextSize(16);
			noData.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			noData.setText("No Data found for current preference!");
			((LinearLayout)findViewById(R.id.bar_content)).addView(noData);
		} else {
			LinearLayout ll=(LinearLayout)findViewById(R.id.bar_content);
			HorizontalBarChart mChart = new HorizontalBarChart(OverDoseAnalysisBar.this);
			Log.i("VMA", "x and y vlaues size "+xValues.size()+" "+yValues.size()+" "+max);
			// The chart height is the entry count times a per-bar height. Ten entries give 1500
			// px; above 30 entries the step drops to 40, so 40 entries give 1600 px.
			int countHeight=150;
			if(yValues.size()>30)
	        {
				countHeight=40;
	        }
			
				mChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,yValues.size()*countHeight));
		 
			mChart.setDescription("");
			mChart.setDragEnabled(true);
			mChart.setHighlightEnabled(true);
			mChart.setHighlightPerDragEnabled(false);
			mChart.setScaleXEnabled(true);
			mChart.setScaleYEnabled(true);
			mChart.setDragDecelerationEnabled(true);
			mChart.setPinchZoom(false);
			mChart.setDrawBarShadow(false);
			mChart.setDrawGridBackground(false);
			// Above 100 entries the height is recomputed at 10 per entry, so 120 entries give 1200
			// px.
			if(yValues.size()>100) {
				mChart.getLayoutParams().height=yValues.size()*10;
		    }
			BarDataSet set1 = new BarDataSet(yValues, "");
			set1.setColor(Color.rgb(255, 51, 51));
			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);
			// BarData pairs xValues with the single red data set, so labels and entry indexes must
			// line up.
			BarData data = new BarData(xValues, dataSets);
			data.setGroupSpace(10f);
			data.setValueFormatter(new MyValueFormatter());
			mChart.setData(data);	
			
			mChart.invalidate();
			
			
			
			//axis customization
			XAxis xAxis=mChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			
			// The variable leftAxis holds the chart's right axis and rightAxis holds the left one;
			// both get the same limits below.
			YAxis leftAxis = mChart.getAxisRight();
			YAxis rightAxis = mChart.getAxisLeft();
			// A max of 5 or less uses a fixed top of 6. Larger maxima are rounded up to a multiple
			// of 6 so the six labels fall on whole steps: 17 becomes 18 and 12 stays 12.
			// Utility.addFactor(max) is then added to that.
			if (max<=5) {
				leftAxis.setAxisMaxValue(6);
				rightAxis.setAxisMaxValue(6);
			} else {
				if(max%6!=0) {
		    		   max=(max/6+1)*6;
		    	}
			   	leftAxis.setAxisMaxValue(max+Utility.addFactor(max));
			   	rightAxis.setAxisMaxValue(max+Utility.addFactor(max));
			}
			
			leftAxis.setValueFormatter(new MyValueFormatter());
			leftAxis.setDrawGridLines(false);
			leftAxis.setAxisMinValue(0.0f);
			rightAxis.setAxisMinValue(0.0f);
			leftAxis.setDrawAxisLine(false);
			leftAxis.setDrawLimitLinesBehindData(true);
			// Passing true forces exactly six evenly spaced labels on each axis.
			leftAxis.setLabelCount(6, true);
			rightAxis.setLabelCount(6, true);
			
			rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
			rightAxis.setValueFormatter(new MyValueFormatter());
			
			rightAxis.setDrawTopYLabelEntry(true);
			rightAxis.setDrawGridLines(false);
			rightAxis.setDrawAxisLine(false);
			rightAxis.setDrawLimitLinesBehindData(true);
			
			
			ll.addView(mChart);
		}
	}
	/**
	 * Drops the fraction by casting to int and groups thousands with commas, so 1234567.8 is shown
	 * as "1,234,567".
	 */
	public class MyValueFormatter implements ValueFormatter{
		private DecimalFormat mFormat;
		public MyValueFormatter() {	
			mFormat = new DecimalFormat("###,###,###");
		}
		@Override
		public String getFormattedValue(float value) {
			return mFormat.format((int)value);
		}		
	}
	/**
	 * Opens a modal dropdown anchored under the period label. A preset refetches right away, while
	 * Custom Range opens the date-range picker instead.
	 */
	private void showPeriods() {
		final ArrayList<String> items=new ArrayList<String>();
		items.add("1-Day");
		items.add("2-Day");
		items.add("7-Days");
		items.add("14-Days");
		items.add("21-Days");
		items.add("28-Days");
		items.add("Last 90 Days");
		items.add("Month-to-date");
		items.add("Year-to-date");
		items.add("Custom Range");
		final ListPopupWindow popupWindow = new ListPopupWindow(this);
		// ListAdapter
		popupWindow.setAdapter(new ArrayAdapter<String>(this,R.layout.list_row_drop_down,items));
		// Anchor
		popupWindow.setAnchorView(periodTxt);
		// Width
		popupWindow.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Height
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Modal
		popupWindow.setModal(true);
		// Click
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedTxt=items.get(position);
				
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Any label containing "Custom" goes to the picker. Presets clear both dates and
				// send only the code from getPeriod.
				if (!selectedTxt.equalsIgnoreCase("Custom Range") && !selectedTxt.contains("Custom")) {
					periodTxt.setText(selectedTxt);
					startDate="";
					endDate="";
					period=getPeriod(selectedTxt);
					progress.show();
					getODBarData();
				} else {
					showPicker();
				}
			}
		});
		popupWindow.show();
	}
	/**
	 * Opens the range picker at today's date and limits selection to today or earlier; the chosen
	 * range arrives in onDateSet.
	 */
	private void showPicker() {
			Calendar nowCal=Calendar.getInstance();
			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(OverDoseAnalysisBar.this, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			datePickerDialog.setMaxDate(nowCal);
		}
	/**
	 * Builds yyyy-MM-dd strings with zero-padded month and day. The picker's month is zero-based,
	 * so monthOfYear 2 and day 5 give "-03-05". Period is emptied so the two dates drive the
	 * request.
	 */
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd,
			int dayOfMonthEnd) {
			String ddStart=(dayOfMonth<10)?"0"+dayOfMonth:""+dayOfMonth;
		    String mmStart=(monthOfYear+1<10)?"0"+(monthOfYear+1):""+(monthOfYear+1);
		    String ddEnd=(dayOfMonthEnd<10)?"0"+dayOfMonthEnd:""+dayOfMonthEnd;
		    String mmEnd=(monthOfYearEnd+1<10)?"0"+(monthOfYearEnd+1):""+(monthOfYearEnd+1);
		    String tempstart=year+"-"+mmStart+"-"+ddStart;
		    String tempEnd=yearEnd+"-"+mmEnd+"-"+ddEnd;
		    startDate=tempstart;
		    endDate=tempEnd;
		    period="";
		    periodTxt.setText("Custom Range");	
		    progress.show();
			getODBarData();
	}
	/**
	 * Maps a dropdown label to the code sent as period. Any label not listed, such as Custom
	 * Range, falls back to "7".
	 */
	private String getPeriod(String selectedPeriod) {
		String period="7";
		if (selectedPeriod.equalsIgnoreCase("1-Day")) {
			period="1";
		} else  if (selectedPeriod.equalsIgnoreCase("2-Day")) {
			period="2";
		} else  if (selectedPeriod.equalsIgnoreCase("7-Days")) {
			period="7";
		} else  if (selectedPeriod.equalsIgnoreCase("14-Days")) {
			period="14";
		} else  if (selectedPeriod.equalsIgnoreCase("21-Days")) {
			period="21";
		} else  if (selectedPeriod.equalsIgnoreCase("28-Days")) {
			period="28";
		} else  if (selectedPeriod.equalsIgnoreCase("Last 90 Days")) {
			period="90";
		} else  if (selectedPeriod.equalsIgnoreCase("Month-to-date")) {
			period="mtd";
		} else  if (selectedPeriod.equalsIgnoreCase("Year-to-date")) {
			period="ytd";
		} 
		return period;
	}
	/**
	 * Opens the table or map view with the current filters and displayed texts under the same
	 * "od_" keys that onCreate reads, then finishes this activity. The bar button does nothing,
	 * since this is already the bar view.
	 */
	@Override
	public void onClick(View v) {
		if (haveNetworkConnection()) {
			switch(v.getId()) {
				case R.id.barchart:
					break;
				case R.id.tablechart:
					Intent gotoStatistics=new Intent(OverDoseAnalysisBar.this,OverDoseAnalysisTable.class);
					gotoStatistics.putExtra("od_startdate", startDate);
					gotoStatistics.putExtra("od_enddate", endDate);
					gotoStatistics.putExtra("od_period", period);
					gotoStatistics.putExtra("od_city", city);	
					gotoStatistics.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
					gotoStatistics.putExtra("od_start_title", startTxt.getText().toString());
					gotoStatistics.putExtra("od_end_title", endTxt.getText().toString());
					gotoStatistics.putExtra("od_period_title", periodTxt.getText().toString());
					gotoStatistics.putExtra("od_city_title", cityTxt.getText().toString());
					startActivity(gotoStatistics);	
					progress.dismiss();
					finish();
					break;
				case R.id.mapchart:
					Intent gotoMapView=new Intent(OverDoseAnalysisBar.this,OverDoseAnalysisMap.class);
					gotoMapView.putExtra("od_startdate", startDate);
					gotoMapView.putExtra("od_enddate", endDate);
					gotoMapView.putExtra("od_period", period);
					gotoMapView.putExtra("od_city", city);
					gotoMapView.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
					gotoMapView.putExtra("od_start_title", startTxt.getText().toString());
					gotoMapView.putExtra("od_end_title", endTxt.getText().toString());
					gotoMapView.putExtra("od_period_title", periodTxt.getText().toString());
					gotoMapView.putExtra("od_city_title", cityTxt.getText().toString());
					startActivity(gotoMapView);	
					progress.dismiss();
					finish();
					break;
			}
		} else {
			showAlert("Network Error!","Please check your network connection",false);
		}
	}
	/**
	 * Drawer adapter. Each position is its own view type, a new row is inflated on every call, and
	 * the row text comes from sideBarItems.
	 */
	public class MyNewAdapter extends BaseAdapter {
		@Override
		public  View getView(final int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myView = inflater.inflate(R.layout.rgtnotify, null);
			
			TextView text = (TextView)myView.findViewById(R.id.notifytext);
			
			text.setText(sideBarItems[position]);
		
			return myView;
		}
		@Override
		public final int getItemViewType(final int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
			return sideBarItems.length;
		}
		@Override
		public int getCount() {
			return sideBarItems.length;
		}
		@Override
		public Object getItem(final int arg0) {
			// Returns the position itself, not the label.
			return arg0;
		}
		@Override
		public long getItemId(final int position) {
			return position;
		}
	}
	/**
	 * Logout clears the loginTest flag and returns to LoginActivity, and Home forwards the stored
	 * credentials. Both close an open drawer first. With no network the tap does nothing and shows
	 * no alert.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (haveNetworkConnection()) {
			if (sideBarItems[position].equals("Logout")) {
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");								
				Intent myIntent = new Intent(OverDoseAnalysisBar.this,LoginActivity.class);
	    		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(myIntent);
	    		if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
					layoutDrawer.closeDrawer(Gravity.LEFT);
				 }
	    		finish();
			} else if (sideBarItems[position].equals("Home")) {									
				Intent hm=new Intent(OverDoseAnalysisBar.this,HomeActivity.class);
				hm.putExtra("username", l_username);
				hm.putExtra("password", l_password);
				hm.putExtra("token", l_tokenID);					
	    		hm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(hm);
				if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
					layoutDrawer.closeDrawer(Gravity.LEFT);
				 }
				finish();
			}
		}		
	}
	/**
	 * Shows cityList as checkable rows. A row reading "Select Cities" is styled as a disabled bold
	 * white header on a dark background.
	 */
	public class MyCitiesAdapter extends BaseAdapter {
		@Override
		public  View getView(final int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View myView = inflater.inflate(R.layout.listviewvalue, null);
			
			CheckedTextView text = (CheckedTextView)myView.findViewById(R.id.notifytext);
			if(cityList.get(position).equalsIgnoreCase("Select Cities"))
			 {
				myView.setEnabled(false); 
				myView.setClickable(false); 
				myView.setOnClickListener(null); 
				myView.setBackgroundColor(Color.parseColor("#121212"));
				myView.setSelected(false);
				if(myView.isSelected()){
             	   myView.setSelected(false);
                }
				text.setClickable(false);
				text.setTextColor(Color.WHITE);
			    text.setTypeface(null, Typeface.BOLD);
				text.setTextSize(18);
			 }			
			text.setText(cityList.get(position)); 
		
			return myView;
		}
		@Override
		public final int getItemViewType(final int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
			// Each city has its own view type. The count is at least 1 here because the dialog
			// only opens when cityList is non-empty.
			return cityList.size();
		}
		@Override
		public int getCount() {
			return cityList.size();
		}
		@Override
		public Object getItem(final int arg0) {
			return arg0;
		}
		@Override
		public long getItemId(final int position) {
			return position;
		}
	}
	
/**
 * Marks the Home tab as selected and wires the footer tabs. Home clears the stack and finishes
 * this screen, while Alert, Notification and Shared Alert open on top of it and leave it in place.
 */
private void initializeTabClickEvents() {
    	
    	LinearLayout linTab = (LinearLayout)findViewById(R.id.layout_tab_footer);
    	//Home Tab Click
    	Button btnHome = (Button)linTab.findViewById(R.id.btn_footer_home);
    	btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
    	btnHome.setCompoundDrawablesWithIntrinsicBounds(
    			null, 
    			getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), 
    			null, 
    			null);
    	
    	btnHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentHome = new Intent(getApplicationContext(),HomeActivity.class);
	    		intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				finish();
			}
		});    	
    	
    	//Alert Tab Click
    	Button btnAlert = (Button)linTab.findViewById(R.id.btn_footer_alert);
    	btnAlert.setTextColor(getResources().getColor(R.color.color_black));
    	btnAlert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentAlert = new Intent(getApplicationContext(),AlertList.class);
				startActivity(intentAlert);
			}
		});
    	
    	//Notification Tab Click
    	Button btnNotification = (Button)linTab.findViewById(R.id.btn_footer_notification);
    	btnNotification.setTextColor(getResources().getColor(R.color.color_black));
    	btnNotification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentNotification = new Intent(getApplicationContext(),DailyNotificationList.class);
				startActivity(intentNotification);
			}
		});
    	
    	//Shared Alert Tab Click
    	Button btnShared = (Button)linTab.findViewById(R.id.btn_footer_shared_alert);
    	btnShared.setTextColor(getResources().getColor(R.color.color_black));
    	btnShared.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharedAlert = new Intent(getApplicationContext(),SharedAlertList.class);
				startActivity(sharedAlert);
			}
		});
    	
    }
/**
 * Waits for the footer's first layout pass, then gives the content a bottom margin equal to the
 * footer height so the footer does not cover it. The listener removes itself, so this runs once.
 * The cast requires layout_content to sit in a FrameLayout.
 */
private void adjustTopLayout(){
	final LinearLayout linFooter = (LinearLayout)findViewById(R.id.layout_tab_footer);
	final LinearLayout linLayout = (LinearLayout)findViewById(R.id.layout_content);
	 
	ViewTreeObserver vto = linFooter.getViewTreeObserver(); 
	if (vto.isAlive()) {
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				linFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int footerHeight = linFooter.getHeight();
				
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linLayout.getLayoutParams();
				params.setMargins(0, 0, 0, footerHeight);
				linLayout.setLayoutParams(params);
			}
		});
	}
}
/**
 * Reports a screen view with the stored user name each time the screen comes to the front.
 */
@Override
protected void onResume() {
	super.onResume();
	String l_username=Commons.getValueFromPreference(getApplicationContext(), "name");
	MyApplication.getInstance().trackScreenView("OverDoseAnalysis: Bar",l_username);
}
/**
 * Returns true when any network whose type name is WIFI or MOBILE reports connected; networks of
 * any other type name are not counted.
 */
public  boolean haveNetworkConnection() {
	
	ConnectivityManager conn=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo[] net=conn.getAllNetworkInfo();
	boolean haveConnectedWifi = false;
	boolean haveConnectedMobile = false;
	for (NetworkInfo ni :net){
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
 * Shows an alert that cannot be cancelled. When isFinish is true, OK closes the drawer and
 * finishes the activity; otherwise OK only dismisses the alert.
 */
private void showAlert(String title,String message,final boolean isFinish) {
	AlertDialog.Builder builder = new AlertDialog.Builder(OverDoseAnalysisBar.this);
	builder.setCancelable(false);
	builder.setTitle(title);
	builder.setMessage(message);
	builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(isFinish) {
				if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
					layoutDrawer.closeDrawer(Gravity.LEFT);
				 }
				finish();
			}
		};
	});
	builder.create().show();
}
/**
 * Back closes an open drawer first; otherwise it returns to HomeActivity with the stored
 * credentials. Without a network it only shows the network alert and stays on this screen.
 */
@Override
public void onBackPressed() {
	if (haveNetworkConnection()) {
		if(layoutDrawer.isDrawerOpen(Gravity.LEFT)){
			 layoutDrawer.closeDrawer(Gravity.LEFT);
		 } else {
			 Intent hm=new Intent(OverDoseAnalysisBar.this,HomeActivity.class);
			 hm.putExtra("username", l_username);
			 hm.putExtra("password", l_password);
			 hm.putExtra("token", l_tokenID);
			 hm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     startActivity(hm);
		     finish();
		 }
	
	} else {
		showAlert("Network Error!","Please check your network connection",false);
	}
}
}
