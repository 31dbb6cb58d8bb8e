/*
 * Shows overdose incidents in a scrolling table with fixed headers, filtered by a preset period or
 * a custom date range and by a set of cities. The filter fields (startDate, endDate, period, city,
 * the last applied city selection) and the label texts arrive as intent extras from the bar and
 * map views and are handed back when switching to them. Every filter change updates those fields,
 * shows the shared progress dialog and calls getODTableData. That method fetches JSON on a
 * background thread, fills dataList, then on the UI thread dismisses the dialog and rebuilds the
 * table, or shows a login-expired or retry dialog. The city filter first fetches the city list and
 * then opens a multi-choice dialog.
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
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverDoseAnalysisTable extends Activity implements OnItemClickListener, OnClickListener, DatePickerDialog.OnDateSetListener
{
	/**
	 * One dialog is shared by every request: callers show it before getODTableData or showCities,
	 * and each onPostExecute dismisses it.
	 */
	private ProgressDialog progress;
	private String l_username;
	private String l_password;
	private String l_tokenID;
	private ImageButton imgBtnNav;
	private ImageButton imgBtnHome;
	private ListView listViewDrawer;
	/**
	 * Drawer entries, indexed by list position in MyNewAdapter; onItemClick matches them by text,
	 * so the order can change without breaking navigation.
	 */
	private String[] sideBarItems = {"Home", "Logout"};
	private DrawerLayout layoutDrawer;
	
	private Button barBtn, mapBtn, tableBtn;
	
	/**
	 * startDate and endDate hold yyyy-MM-dd strings for a custom range and are empty for a preset.
	 * period holds a server code such as "7" or "mtd" and is empty for a custom range. city is a
	 * comma-joined list or "All".
	 */
	private String startDate, endDate, period, city;
	
	private TextView startTxt, endTxt, periodTxt, cityTxt;
	/**
	 * Filled from the response's startDate and endDate keys and copied into the start and end
	 * labels by showTableLayout.
	 */
	private String startDateDisplay, endDateDisplay;
	/**
	 * Refilled by showCities on every open; its positions are the row positions of MyCitiesAdapter
	 * and of the ListView's checked-item array.
	 */
	ArrayList<String> cityList=new ArrayList<String>();
	/**
	 * Written on the background thread and read on the UI thread only after onPostExecute; cleared
	 * at the start of each fetch.
	 */
	ArrayList<OverDoseTableDTO> dataList=new ArrayList<OverDoseTableDTO>();
	
	/**
	 * Working selection built by the APPLY handler; showCities clears it before each fetch.
	 */
	private ArrayList<String> idsSelectedReceivers = new ArrayList<String>();
	/**
	 * Last applied selection; it pre-checks rows in the city dialog and is passed to the bar and
	 * map views.
	 */
	private ArrayList<String> idsSelectedReceiversPrevious = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overdose_table);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Navigation uses the screen's own buttons and drawer, so the action bar stays hidden.
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// Both helpers look up views, so they must run after setContentView.
		adjustTopLayout();
		initializeTabClickEvents();
		
		imgBtnNav= (ImageButton)findViewById(R.id.naviga);
		imgBtnHome= (ImageButton)findViewById(R.id.home);
		layoutDrawer=(DrawerLayout)findViewById(R.id.drawerLayout);
		
		barBtn= (Button)findViewById(R.id.barchart);
		mapBtn= (Button)findViewById(R.id.mapchart);
		tableBtn= (Button)findViewById(R.id.tablechart);
		
		barBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);
		tableBtn.setOnClickListener(this);
		
		startTxt= (TextView)findViewById(R.id.txt_start_date);
		endTxt= (TextView)findViewById(R.id.txt_end_date);
		periodTxt= (TextView)findViewById(R.id.txt_date_range);
		cityTxt= (TextView)findViewById(R.id.txt_cities);
		
		LinearLayout layRange=(LinearLayout)findViewById(R.id.layout_range);
		layRange.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				showPeriods();
			}
		});
		
		LinearLayout layCities=(LinearLayout)findViewById(R.id.layout_cities);
		layCities.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// progress is assigned further down in onCreate, but this click can only arrive
				// after onCreate returns.
				progress.show();
				showCities();
			}
		});
		
		
		listViewDrawer=(ListView)findViewById(R.id.drawerList);
		listViewDrawer.setOnItemClickListener(this);
		listViewDrawer.setAdapter(new MyNewAdapter());	
		
		// Must exist before getODTableData runs below, because onPostExecute dismisses it.
		progress=new ProgressDialog(this);
		
		imgBtnNav.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
				{
					layoutDrawer.closeDrawer(Gravity.LEFT);
				}
				else
				{
					layoutDrawer.openDrawer(Gravity.LEFT);
				}		
			}
		});
		imgBtnHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(haveNetworkConnection())
				{
					Intent intent=new Intent(OverDoseAnalysisTable.this,HomeActivity.class);
					intent.putExtra("username", l_username);
					intent.putExtra("password", l_password);
					intent.putExtra("token", l_tokenID);
					// CLEAR_TOP reuses a HomeActivity already in the back stack and finishes the
					// activities above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				else
				{
					showAlert("Network Error!", "Please check your network connection",false);
				}
			}
		});
		
		try
		{
			Intent intent=getIntent();
			// Credentials come from preferences, not from the incoming intent.
			l_username=Commons.getValueFromPreference(getApplicationContext(), "name");
			l_password=Commons.getValueFromPreference(getApplicationContext(), "password");
			l_tokenID=Commons.getValueFromPreference(getApplicationContext(), "tokenid");
			
			// Any extra that is absent stays null. A null here makes URLEncoder.encode throw
			// inside getODTableData, and the background catch turns that into the generic retry
			// alert.
			startDate=intent.getStringExtra("od_startdate");
			endDate=intent.getStringExtra("od_enddate");
			period=intent.getStringExtra("od_period");
			city=intent.getStringExtra("od_city");
			// Falls back to an empty list so the later clear and addAll calls in the city dialog
			// have a list to work on.
			idsSelectedReceiversPrevious = (ArrayList<String>) getIntent().getSerializableExtra("od_selectedlist");
			if(idsSelectedReceiversPrevious==null)
				idsSelectedReceiversPrevious = new ArrayList<String>();	
			
			String startTxtString=intent.getStringExtra("od_start_title");
			String endTxtString=intent.getStringExtra("od_end_title");
			String periodTxtString=intent.getStringExtra("od_period_title");
			String cityTxtString=intent.getStringExtra("od_city_title");
			
			// Labels are only overwritten when the caller passed them; otherwise the layout's
			// defaults remain.
			if(startTxtString!=null)
				startTxt.setText(startTxtString);
			if(endTxtString!=null)
				endTxt.setText(endTxtString);
			if(periodTxtString!=null)
				periodTxt.setText(periodTxtString);
			if(cityTxtString!=null)
				cityTxt.setText(cityTxtString);
						
			// Without a network no fetch starts, and the progress dialog is never shown.
			if(haveNetworkConnection())
			{
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();
				getODTableData();
			}
			else
			{
				showAlert("Network Error!", "Please check your network connection",false);
			}		
		}
		 catch(Exception e)
		 {
			 //not doing anything.
		 }
		
	}
	/**
	 * Clears the table and dataList on the UI thread before the request starts, so stale rows
	 * never sit beside new ones. Results travel back through the fields rather than through the
	 * AsyncTask result. The result string is null on success, the server's error text for an
	 * authorization failure, or an "Error :" message.
	 */
	private void getODTableData()
	{
		final LinearLayout layoutTable=(LinearLayout)findViewById(R.id.layout_table);
		layoutTable.removeAllViews();
		dataList.clear();
		
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				try
				{
					// The user name is read fresh from preferences and URL-encoded; the token is
					// appended as stored.
					String name=URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8");
					String tokenID=Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String sDate=URLEncoder.encode(startDate,"UTF-8");
					String eDate=URLEncoder.encode(endDate,"UTF-8");
					String perd = URLEncoder.encode(period,"UTF-8");
					String cities = URLEncoder.encode(city,"UTF-8");
					// For a preset period the date parameters are empty; for a custom range period
					// is empty, so the server gets exactly one kind of filter.
					String url="https://platform.example:8443/datavisapi/v1/regionalod/getdata?username="+name+"&token="+tokenID+"&period="+perd+"&startDate="+sDate+"&endDate="+eDate+"&cities="+cities;
					String jsonStr = Commons.callURL(url);
					System.out.println("The JSONString is"+jsonStr);
					// Only this exact body counts as an authorization failure, and it returns
					// "REQUEST IS NOT AUTHORIZED". Any other body is parsed as data.
					if(jsonStr.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{
						JSONObject jObj=new JSONObject(jsonStr);
						return jObj.getString("ERROR");
					}
					else
					{
						JSONObject jObj=new JSONObject(jsonStr);
						// A body without this key throws JSONException and ends as an "Error :"
						// result.
						JSONArray jsonArr=jObj.getJSONArray("regionalOverdoses");
						// Written off the UI thread; showTableLayout reads them only after
						// onPostExecute.
						startDateDisplay=jObj.getString("startDate");
						endDateDisplay=jObj.getString("endDate");
						if(jsonArr.length()>0)
						{
							for(int i=0; i<jsonArr.length(); i++)
							{
								// Each element must carry all nine keys. One missing key aborts
								// the loop; rows added earlier stay in dataList, but the result is
								// non-null, so the table is not drawn.
								JSONObject iobar = jsonArr.getJSONObject(i);  
								String cityName=iobar.getString("City");
								String address=iobar.getString("StreetAddress");
								String description=iobar.getString("Description");
								String incNum=iobar.getString("IncidentID");
								String odType=iobar.getString("IconURL");
								String timeIncOccured=iobar.getString("Time");
								String dateIncOccured=iobar.getString("Date");
								double lat=iobar.getDouble("Latitude");
								double longi=iobar.getDouble("Longitude");
								OverDoseTableDTO data=new OverDoseTableDTO(cityName, address, description, timeIncOccured, dateIncOccured, lat, longi, incNum, odType);
								dataList.add(data);
							}
						}
						System.out.println("The total city are: "+dataList.size());
						return null;
					}
				}
				catch(Exception e)
				{
					// The prefix keeps every failure non-null and distinct from the authorization
					// text checked in onPostExecute.
					return "Error :"+e.getMessage();
				}
			}
			@Override
			protected void onPostExecute(String result)
			{
				progress.dismiss();
				// null means the background parse finished; only then is the table built.
				if(result==null)
				{
					showTableLayout();
					System.out.println("The total city are: "+dataList.size());
				}
				else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED"))
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(OverDoseAnalysisTable.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Dropping the "loginTest" preference before opening the login screen
							// marks the session as ended.
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent intent=new Intent(OverDoseAnalysisTable.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
							{
								layoutDrawer.closeDrawer(Gravity.LEFT);
							}
							finish();
							
						}
					});
					builder.create().show();
				}
				else
				{
					// closeActivity is false, so the user stays on this screen and can change the
					// filters.
					showAlert("Please try again!", "An error occurred while getting the response",false);
				}
			}
		}.execute((Void)null, (Void)null, (Void)null);
	}
	/**
	 * Sets the start and end labels from the response, for presets and custom ranges alike. It
	 * then adds either a new fixed-header table bound to dataList or a no-data message. It relies
	 * on getODTableData having emptied layout_table first.
	 */
	private void showTableLayout()
	{
		startTxt.setText(startDateDisplay);
		endTxt.setText(endDateDisplay);
		
		if(dataList.size()>=1)
		{
			TableFixHeaders tbLayout = new TableFixHeaders(OverDoseAnalysisTable.this);
			LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tbLayout.setLayoutParams(paramsLayout);
			
			LinearLayout layoutTable=(LinearLayout)findViewById(R.id.layout_table);
			layoutTable.addView(tbLayout);
			// The adapter receives the same dataList object that later fetches clear and refill.
			tbLayout.setAdapter(new OverDoseTableAdapter(OverDoseAnalysisTable.this, dataList));
		}
		else
		{
			TextView tv=new TextView(OverDoseAnalysisTable.this);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setPadding(12, 12, 12, 12);
			tv.setTextSize(16);
			tv.setGravity(Gravity.CENTER);
			tv.setText("No Data found for current preference!");
			
			LinearLayout layoutTable=(LinearLayout)findViewById(R.id.layout_table);
			layoutTable.addView(tv);
		}
	}
	
	/**
	 * Offers preset periods in a popup anchored to the period label. A preset triggers a fetch at
	 * once, while "Custom Range" defers to the date picker. The labels must match the strings in
	 * getPeriod, or the period falls back to "7".
	 */
	private void showPeriods()
	{
		final ArrayList<String> periodList = new ArrayList<String>();
		periodList.add("1-Day");
		periodList.add("2-Day");
		periodList.add("7-Days");
		periodList.add("14-Days");
		periodList.add("21-Days");
		periodList.add("28-Days");
		periodList.add("Last 90 Days");
		periodList.add("Month-to-date");
		periodList.add("Year-to-date");
		periodList.add("Custom Range");
		
		//Set up ListPopupWindow
		final ListPopupWindow listPopupWindow = new ListPopupWindow(OverDoseAnalysisTable.this);
		listPopupWindow.setAdapter(new ArrayAdapter<String>(OverDoseAnalysisTable.this, R.layout.list_row_drop_down, periodList));
		listPopupWindow.setAnchorView(periodTxt);
		listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		listPopupWindow.setModal(true);
		
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	String strText=periodList.get(position);
		    	if(listPopupWindow.isShowing())
		    	{
		    		listPopupWindow.dismiss();
		    	}
		    	// The fetch then waits for onDateSet. If the picker is dismissed, the label and
		    	// filters stay as they were.
		    	if(strText.equalsIgnoreCase("Custom Range") || strText.contains("Custom"))
		    	{
		    		showPicker();
		    	}
		    	else
		    	{
		    		periodTxt.setText(strText);
		    		// A preset clears the custom dates so the server uses period; for example
		    		// "14-Days" gives period "14" with empty start and end.
		    		startDate="";
		    		endDate="";
		    		period=getPeriod(strText);
		    		progress.show();
		    		getODTableData();
		    	}
		    }
			});
		listPopupWindow.show();
	}
	
	
	private void showPicker()
	{
		Calendar calNow = Calendar.getInstance();
		// Opens on today's date; Calendar months are zero-based, matching what the picker expects.
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				OverDoseAnalysisTable.this,
				calNow.get(Calendar.YEAR),
				calNow.get(Calendar.MONTH),
				calNow.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
		// Capping at today keeps a range from ending in the future.
		datePickerDialog.setMaxDate(calNow);
	}
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth)
	{
		
		// Builds zero-padded yyyy-MM-dd strings. For example startMonthOfYear 2 and
		// startDayOfMonth 5 become "03" and "05", giving a start of the form year-03-05.
		String sDay="";
		String sMonth="";
		String eDay="";
		String eMonth="";
		if(startDayOfMonth<10)
			sDay="0"+startDayOfMonth;
		else
			sDay=""+startDayOfMonth;
		// The picker reports months from 0, so 1 is added before padding.
		startMonthOfYear=startMonthOfYear+1;
		
		if(startMonthOfYear<10)
			sMonth="0"+startMonthOfYear;
		else
			sMonth=""+startMonthOfYear;
		
		if(endDayOfMonth<10)
			eDay="0"+endDayOfMonth;
		else
			eDay=""+endDayOfMonth;
		endMonthOfYear=endMonthOfYear+1;
		if(endMonthOfYear<10)
			eMonth="0"+endMonthOfYear;
		else
			eMonth=""+endMonthOfYear;
		
		String dateTimeIncOccureredStart = ""+startYear+"-"+sMonth+"-"+sDay;
		String dateTimeIncOccureredEnd = ""+endYear+"-"+eMonth+"-"+eDay;
		
		startDate=dateTimeIncOccureredStart;
		endDate=dateTimeIncOccureredEnd;
		// An empty period tells the server to use the explicit dates.
		period="";
		
		progress.show();
		// Only the period label changes here; the start and end labels are set from the response
		// in showTableLayout.
		periodTxt.setText("Custom Range");
		getODTableData();
	}
	
/**
 * Maps a popup label to the server's period code, ignoring case, for example "Last 90 Days" to
 * "90" and "Year-to-date" to "ytd". Any other text returns "7".
 */
private String getPeriod(String strText)
{
	if(strText.equalsIgnoreCase("1-Day"))
	{
		return "1";
	}
	else if(strText.equalsIgnoreCase("2-Day"))
	{
		return "2";
	}
	else if(strText.equalsIgnoreCase("7-Days"))
	{
		return "7";
	}
	else if(strText.equalsIgnoreCase("14-Days"))
	{
		return "14";
	}
	else if(strText.equalsIgnoreCase("21-Days"))
	{
		return "21";
	}
	else if(strText.equalsIgnoreCase("28-Days"))
	{
		return "28";
	}
	else if(strText.equalsIgnoreCase("Last 90 Days"))
	{
		return "90";
	}
	else if(strText.equalsIgnoreCase("Month-to-date"))
	{
		return "mtd";
	}
	else if(strText.equalsIgnoreCase("Year-to-date"))
	{
		return "ytd";
	}
	else
		return "7";
}
	
	/**
	 * Drawer clicks do nothing at all without a network, not even an alert. Logout removes the
	 * "loginTest" preference; Home carries the stored credentials to HomeActivity. Both close the
	 * drawer and finish this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(haveNetworkConnection())
		{
			if(sideBarItems[position].equals("Logout"))
			{
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
				Intent intent=new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
				{
					layoutDrawer.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
			else if(sideBarItems[position].equals("Home"))
			{
				Intent intent=new Intent(OverDoseAnalysisTable.this,HomeActivity.class);
				intent.putExtra("username", l_username);
				intent.putExtra("password", l_password);
				intent.putExtra("token", l_tokenID);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
				{
					layoutDrawer.closeDrawer(Gravity.LEFT);
				}
				finish();
				
			}
		}
	}
	
	/**
	 * Inflates a new row on every call. Because getViewTypeCount equals the item count and each
	 * position is its own type, the list never recycles one entry's row for another.
	 */
	public class MyNewAdapter extends BaseAdapter
	{
		

		@Override
		public int getCount()
		{
			return sideBarItems.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, boxed, rather than the label.
			return position;
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public int getViewTypeCount()
		{
			return sideBarItems.length;
		}

		@Override
		public int getItemViewType(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View listView, ViewGroup parent)
		{

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View cv = mInflater.inflate(R.layout.rgtnotify, null);
			TextView txtView = (TextView) cv.findViewById(R.id.notifytext);
			
			txtView.setText(sideBarItems[position]);
			
			return cv;
		}
	}
	
	/**
	 * Wires the footer tabs and marks Home as the selected tab. Home finishes this screen and
	 * opens HomeActivity without credential extras; the other three tabs open on top and keep this
	 * screen in the back stack.
	 */
	private void initializeTabClickEvents()
	{
		
		LinearLayout layoutTab=(LinearLayout)findViewById(R.id.layout_tab_footer);
		
		Button btnHome=(Button)layoutTab.findViewById(R.id.btn_footer_home);
		btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btnHome.setCompoundDrawablesWithIntrinsicBounds (null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		btnHome.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		
		Button btnAlert=(Button)layoutTab.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnAlert.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(getApplicationContext(),AlertList.class);
				startActivity(intent);
			}
		});
		
		Button btnNotification=(Button)layoutTab.findViewById(R.id.btn_footer_notification);
		btnNotification.setTextColor(getResources().getColor(R.color.color_black));
		btnNotification.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(getApplicationContext(),DailyNotificationList.class);
				startActivity(intent);
			}
		});
		
		Button btnSharedAlert=(Button)layoutTab.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnSharedAlert.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(getApplicationContext(),SharedAlertList.class);
				startActivity(intent);
			}
		}); 
	}
	/**
	 * Waits for the first layout pass, reads the footer's measured height and sets it as the
	 * content's bottom margin, so the content ends above the footer. The listener removes itself
	 * first, so this runs once. The cast requires layout_content to sit in a FrameLayout.
	 */
	private void adjustTopLayout()
	{
		final LinearLayout layoutTab=(LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutContent=(LinearLayout)findViewById(R.id.layout_content);
		ViewTreeObserver vto = layoutTab.getViewTreeObserver();
		if(vto.isAlive())
		{
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		    {
		        @Override 
		        public void onGlobalLayout()
		        {
		        	layoutTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        	int height = layoutTab.getHeight();
		        	FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)layoutContent.getLayoutParams();
		        	params.setMargins(0, 0, 0, height);
		        	layoutContent.setLayoutParams(params);
		        }
		    });
		}
	}
	/**
	 * Switches to the bar or map view, passing every filter field and label text so that view
	 * opens with the same state, then finishes. A click on the table button matches neither branch
	 * and does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if(haveNetworkConnection())
		{
			int id=v.getId();
			if(id==R.id.barchart)
			{
				Intent intent=new Intent(this, OverDoseAnalysisBar.class);
				intent.putExtra("od_startdate", startDate);
				intent.putExtra("od_enddate", endDate);
				intent.putExtra("od_period", period);
				intent.putExtra("od_city", city);
				// The applied selection is passed, not the working list that showCities clears.
				intent.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
				
				intent.putExtra("od_start_title", startTxt.getText().toString());
				intent.putExtra("od_end_title", endTxt.getText().toString());
				intent.putExtra("od_period_title", periodTxt.getText().toString());
				intent.putExtra("od_city_title", cityTxt.getText().toString());
				startActivity(intent);
				progress.dismiss();
				finish();
			}
			else if(id==R.id.mapchart)
			{
				Intent intent=new Intent(this, OverDoseAnalysisMap.class);
				intent.putExtra("od_startdate", startDate);
				intent.putExtra("od_enddate", endDate);
				intent.putExtra("od_period", period);
				intent.putExtra("od_city", city);
				intent.putExtra("od_selectedlist", idsSelectedReceiversPrevious);
				
				intent.putExtra("od_start_title", startTxt.getText().toString());
				intent.putExtra("od_end_title", endTxt.getText().toString());
				intent.putExtra("od_period_title", periodTxt.getText().toString());
				intent.putExtra("od_city_title", cityTxt.getText().toString());
				startActivity(intent);
				progress.dismiss();
				finish();
			}			
		}
		else
		{
			showAlert("Network Error!", "Please check your network connection",false);
		}
	}
	
	/**
	 * Clears both city lists, then fetches the list of cities for the user. On success with at
	 * least one city it opens the selection dialog. A success with zero cities falls to the final
	 * branch, whose alert closes the screen.
	 */
	private void showCities()
	{
		cityList.clear();
		idsSelectedReceivers.clear();
		
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				try
				{
					String name=URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8");
					String url="https://platform.example:8443/datavisapi/v1/regionalod/getcitieslist?username="+name+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					String jsonStr = Commons.callURL(url);
					System.out.println("The JSONString is"+jsonStr);
					if(jsonStr.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
					{
						JSONObject jObj=new JSONObject(jsonStr);
						return jObj.getString("ERROR");
					}
					else
					{
						JSONObject jObj=new JSONObject(jsonStr);
						JSONArray jsonArr=jObj.getJSONArray("citiesList");
						for(int i=0; i<jsonArr.length(); i++)
						{
							String cityName = jsonArr.getString(i);  
							cityList.add(cityName);
						}
						return null;
					}
				}
				catch(Exception e)
				{
					return "Error :"+e.getMessage();
				}
			}
			@Override
			protected void onPostExecute(String result)
			{
				progress.dismiss();
				// Requiring a non-empty list also keeps MyCitiesAdapter's view-type count at 1 or
				// more.
				if(result==null && cityList.size()>0)
				{
					showCityPopup();					
				}
				else if(result!=null && result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED"))
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(OverDoseAnalysisTable.this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent intent=new Intent(OverDoseAnalysisTable.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
							{
								layoutDrawer.closeDrawer(Gravity.LEFT);
							}
							finish();
							
						}
					});
					builder.create().show();
				}
				else
				{
					// closeActivity is true, so pressing OK finishes this screen.
					showAlert("Please try again!", "An error occurred. Not able to get the list of cities",true);
				}
			}
		}.execute((Void)null, (Void)null, (Void)null);
	}
	/**
	 * Builds a multi-choice dialog over cityList, pre-checks the previously applied cities and, on
	 * APPLY, turns the checked rows into the city filter and fetches again. Cancel just closes the
	 * dialog.
	 */
	private void showCityPopup()
	{
		try
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(OverDoseAnalysisTable.this);
		    final View innerView = getLayoutInflater().inflate(R.layout.custom, null);
		    builder.setView(innerView);
		    builder.setTitle("Select Cities");
		    final ListView lv = (ListView)innerView.findViewById(R.id.listView1); 
		    lv.setAdapter(new MyCitiesAdapter());
		    // Multiple-choice mode is what makes getCheckedItemPositions available in the APPLY
		    // handler.
		    lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		    lv.setItemChecked(0, false);
			if (lv.isItemChecked(0))
				lv.setItemChecked(0, false);
			else
				lv.setItemChecked(0, false);
			
			// Matching is exact string equality, so previously chosen names missing from the new
			// list are silently dropped.
			if (idsSelectedReceiversPrevious != null && !idsSelectedReceiversPrevious.isEmpty())
			{
				for (int i=0; i<idsSelectedReceiversPrevious.size(); i++)
				{
					for (int j=0; j<cityList.size(); j++)
					{
						if (idsSelectedReceiversPrevious.get(i).equals(cityList.get(j)))
						{
							lv.setItemChecked(j, true);
						}
					}
				}
			}
			
		    builder.setPositiveButton("APPLY", new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(haveNetworkConnection())
					{
						// The array holds positions whose state was set, each with true or false,
						// so unchecked rows can appear with a false value.
						SparseBooleanArray checked = lv.getCheckedItemPositions();
						for (int i = 0; i < checked.size(); i++)
						{
						    // Item position in adapter
							int position = checked.keyAt(i);
							// A "Select Cities" entry acts as a header and is never added to the
							// filter.
							if (cityList.get(position).equalsIgnoreCase("Select Cities"))
								continue;
						    // Add the city if it is checked, otherwise remove it
							if (checked.valueAt(i))
								idsSelectedReceivers.add(cityList.get(position));
							else
								idsSelectedReceivers.remove(cityList.get(position));
						}
						if(idsSelectedReceivers!=null && idsSelectedReceivers.size()!=0)
						{
							try
							{
								// Joins the names with commas. For example A, B and C give city
								// "A,B,C" and the label "A, +2".
								StringBuilder listStr = new StringBuilder();
								for(int i=0; i < idsSelectedReceivers.size(); i++)
								{
									 listStr.append(idsSelectedReceivers.get(i));
									 if(i<(idsSelectedReceivers.size()-1))
										 listStr.append(",");
								}
								city=listStr.toString();	
								if(idsSelectedReceivers.size()==1)
									cityTxt.setText(idsSelectedReceivers.get(0));
								else
									cityTxt.setText(idsSelectedReceivers.get(0)+", +"+(idsSelectedReceivers.size()-1));
								// Copied so the next dialog pre-checks these rows and the bar and
								// map views receive them.
								idsSelectedReceiversPrevious.clear();
								idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
								
								progress.show();
								getODTableData();
							}
							catch(Exception e)
							{
								dialog.dismiss();
							}
						}
						else
						{
							// No selection means every city: city becomes "All" and the applied
							// selection is emptied.
							city="All";
							cityTxt.setText(city);
							idsSelectedReceiversPrevious.clear();
							idsSelectedReceiversPrevious.addAll(idsSelectedReceivers);
							progress.show();
							getODTableData();
						}
					}
					else
					{
						showAlert("Network Error!", "Please check your network connection",false);
					}
				}
			});
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
			{			
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
		    builder.create().show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Records a screen view, tagged with the stored user name, on every resume.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		String userName=Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("OverDoseAnalysis: Table",userName);
		
	}
	/**
	 * Returns true when any entry reported as WIFI or MOBILE is connected; other network types are
	 * not counted.
	 */
	public boolean haveNetworkConnection()
	{
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo=cm.getAllNetworkInfo();
		
		boolean isWifiConn=false;
		boolean isMobileConn=false;
		
		for(NetworkInfo nw:networkInfo)
		{
			if(nw.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if(nw.isConnected())
				{
					isWifiConn=true;
				}
			}
			if(nw.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if(nw.isConnected())
				{
					isMobileConn=true;
				}
			}
		}
		return isWifiConn || isMobileConn;
	}
	
	/**
	 * Shows a non-cancelable alert with one OK button. When closeActivity is true, OK closes the
	 * drawer if it is open and finishes the activity; otherwise it only dismisses the dialog.
	 */
	private void showAlert(String title, String msg, final boolean closeActivity)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(OverDoseAnalysisTable.this);
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(closeActivity)
				{
					if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
					{
						layoutDrawer.closeDrawer(Gravity.LEFT);
					}
					finish();
				}
			}
		});
		builder.create().show();
	}
	
	/**
	 * Uses one view type per position, like the drawer adapter, and inflates a new row each time.
	 * A "Select Cities" entry is drawn as a disabled bold white header on a dark background.
	 */
	public class MyCitiesAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return cityList.size();
		}
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		@Override
		public long getItemId(int pos)
		{
			return pos;
		}
		@Override
		public int getViewTypeCount()
		{
			return cityList.size();
		}
		@Override
		public int getItemViewType(int arg0)
		{
			return arg0;
		}
		@Override
		public View getView(int position, View listView, ViewGroup parent)
		{
	
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View cv = mInflater.inflate(R.layout.listviewvalue, null);
			CheckedTextView txtView = (CheckedTextView) cv.findViewById(R.id.notifytext);
			
			if(cityList.get(position).equalsIgnoreCase("Select Cities"))
			{
				cv.setEnabled(false);
				cv.setClickable(false);
				cv.setOnClickListener(null);
				cv.setBackgroundColor(Color.parseColor("#121212"));
				cv.setSelected(false);
				if(cv.isSelected())
					cv.setSelected(false);
				txtView.setClickable(false);
				txtView.setTextColor(Color.WHITE);
				txtView.setTypeface(null, Typeface.BOLD);
				txtView.setTextSize(18);
			}
			txtView.setText(cityList.get(position));
			
			return cv;
		}
	}
	/**
	 * Back closes the drawer if it is open; otherwise it returns to HomeActivity with the stored
	 * credentials. Without a network it shows an alert and stays.
	 */
	@Override
	public void onBackPressed()
	{
		if(haveNetworkConnection())
		{
			if(layoutDrawer.isDrawerOpen(Gravity.LEFT) )
			{
				layoutDrawer.closeDrawer(Gravity.LEFT);
			}
			else
			{
				Intent intent=new Intent(OverDoseAnalysisTable.this,HomeActivity.class);
				intent.putExtra("username", l_username);
				intent.putExtra("password", l_password);
				intent.putExtra("token", l_tokenID);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
		else
		{
			showAlert("Network Error!", "Please check your network connection",false);
		}
		
	}
}
