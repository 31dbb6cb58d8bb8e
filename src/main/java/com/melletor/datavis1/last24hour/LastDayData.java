/*
 * Shows a table of incident counts per category for the last 24 or 48 hours and lets the user
 * drill into one category. getLastDayData fetches the counts on a background task into dataList,
 * and on success showTableLayout appends a header and one clickable row per entry to the table.
 * Tapping a row either opens LastDayItemMap with every category (the Total row) or calls
 * getCategoryDetailsItem, which fetches that category's incidents into lastDayItemList and opens a
 * full-screen popup listing them through categoryDetailsItemAdapter. modeString holds the window
 * of the last successful table load, and the details request and map intents reuse it. A side
 * drawer, a footer tab bar and the back button lead to the home or login screens.
 */
package com.melletor.datavis1.last24hour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;
import com.melletor.datavis1.model.LastDayDataDTO;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the drawer list can route its taps to onItemClick.
 */
public class LastDayData extends Activity implements OnItemClickListener{

	private ImageButton imgBtnNav,imgBtnHome;
	private DrawerLayout layoutDrawer;
	private ListView listViewDrawer;
	/**
	 * The order sets the drawer positions, and onItemClick looks up the tapped text by position,
	 * so renaming an entry here means changing the literals compared there too.
	 */
	private String[] sideBarItems = new String[] { "Home","Logout" };
	private ProgressDialog progress;
	private TableLayout tableData;
	/**
	 * Filled by the background task in getLastDayData and read by showTableLayout; each table row
	 * keeps its index into this list as a tag, so the list has to stay unchanged between building
	 * the table and a row tap.
	 */
	private ArrayList<LastDayDataDTO> dataList=new ArrayList<LastDayDataDTO>();
	/**
	 * Incidents of the category last opened; filled by getCategoryDetailsItem and read by
	 * categoryDetailsItemAdapter when the popup list draws.
	 */
	private ArrayList<LastDayItemDTO> lastDayItemList = new ArrayList<LastDayItemDTO>();
	/**
	 * Taken from the launching intent and only forwarded to HomeActivity; the network requests
	 * read the name and token from preferences instead.
	 */
	private String l_username,l_password,l_tokenID;
	private Button btn24Hr,btn48Hr;
	/**
	 * Either "24" or "48"; it changes only after a table load succeeds, so a failed 48-hour
	 * request leaves the earlier window in effect for the details request and the map screen.
	 */
	private String modeString = "24";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_last_day_data);
		
		//Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//Initialize appToolbar
		getActionBar().hide();
		// The action bar is hidden just above; navigation goes through the custom nav and home
		// buttons looked up below.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		
		// Both helpers look up views by id, so they must run after setContentView.
		adjustTopLayout();
		initializeTabClickEvents();
		
		imgBtnNav = (ImageButton) findViewById(R.id.naviga);
		imgBtnHome = (ImageButton) findViewById(R.id.home);
		layoutDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
		
		btn24Hr = (Button)findViewById(R.id.btn_24);
		// Gray marks the selected window; 24 hours starts selected to match the first request made
		// in the try block below.
		btn24Hr.setBackgroundColor(Color.GRAY);
		//Initialize getData screen on click
		btn24Hr.setOnClickListener(new View.OnClickListener() {
	   		public void onClick(View v) {
	   			progress.show();
	   			// showTableLayout only appends rows, so the old rows are removed first or the new
	   			// table would be added under them.
	   			tableData.removeAllViews();
	   			getLastDayData(24);
	   		}
	   	});
		
		btn48Hr = (Button)findViewById(R.id.btn_48);
		//Initialize getData screen on click
		btn48Hr.setOnClickListener(new View.OnClickListener() {
	   		public void onClick(View v) {
	   			progress.show();
	   			tableData.removeAllViews();
	   			getLastDayData(48);
	   		}
	   	});
		
		dataList = new ArrayList<LastDayDataDTO>();
		listViewDrawer = (ListView) findViewById(R.id.drawerList);
		listViewDrawer.setOnItemClickListener(this);
		listViewDrawer.setAdapter(new MyNewAdapter());
		
		tableData = (TableLayout) findViewById(R.id.table_data);
		// Shared by both fetch tasks: each caller shows it before starting a request and
		// onPostExecute dismisses it.
		progress= new ProgressDialog(LastDayData.this);
		
		//Initialize Nav Button click event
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
		
		//Initialize Home Button click event
		imgBtnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, the user stays on this screen with an alert instead of navigating.
				if(haveNetworkConnection())
				{
	    			Intent i = new Intent(LastDayData.this, HomeActivity.class);
	    			i.putExtra("username", l_username);
	    			i.putExtra("password",l_password);
	    			i.putExtra("token",l_tokenID);
	    			// CLEAR_TOP removes activities above an existing HomeActivity in the task, and
	    			// finish drops this screen as well.
	    			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(i);
	    			finish();
				}
				else
	    		{
	    			showAlert("Network Error!","Please check your network connection",false);
	    		}
			}
		});
		try {
			// getStringExtra returns null for any extra the launcher did not supply, and those
			// nulls are then forwarded as they are.
			Intent i = getIntent();
			l_username = i.getStringExtra("username");
		    l_password = i.getStringExtra("password");
		    l_tokenID =  i.getStringExtra("token");
			if(haveNetworkConnection())
			{
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the spinner stays until onPostExecute dismisses it.
				progress.setCancelable(false);
				progress.show();
				getLastDayData(24);
			}else
			{
				showAlert("Network Error!","Please check your network connection",false);
			}
		} catch (Exception e) {
		}
	}
	
	//getData Data AsyncTask
	private void getLastDayData(final int mode)
	{
		// Cleared on the UI thread before the task starts, so doInBackground appends to an empty
		// list and rows from an earlier window never mix in.
		dataList.clear();
		AsyncTask<Void,Void,String> mTask = new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... params) {
				
				String errMsg= null;
				try {
					// The user name is URL-encoded but the token is inserted as stored.
					String name=URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"),"UTF-8");
					String tokenID=(Commons.getValueFromPreference(getApplicationContext(),"tokenid"));
					String MapURL="https://api.example:8443/datavisapi/v1/notifications/getNotificationTableData?username="+name+"&token="+tokenID;
					// Only 48 adds the filter parameter; any other mode value, 24 included,
					// requests the default window.
					if (mode==48) {
						MapURL= "https://api.example:8443/datavisapi/v1/notifications/getNotificationTableData?username="+name+"&filter="+URLEncoder.encode("48 Hours", "UTF-8")+"&token="+tokenID;
					}
					String JSONString = Commons.callURL(MapURL);
					System.out.println("The JSONString is"+JSONString);
					JSONObject jObj = new JSONObject(JSONString);
					// When STATUS is anything other than SUCCESS, the server's MESSAGE becomes the
					// error, which onPostExecute compares with the not-authorized text.
					if(jObj.getString("STATUS").equalsIgnoreCase("SUCCESS"))
					{
						JSONArray notificationArray = jObj.getJSONArray("DATA");
						for(int i=0;i<notificationArray.length();i++)
						{
							JSONObject notificationObj = notificationArray.getJSONObject(i);
							String category = notificationObj.getString("CATEGORY");
							// COUNT is read as an int and turned into text, so 7 becomes "7"; the
							// row click later tests this string against "0".
							String count = ""+notificationObj.getInt("COUNT");
							LastDayDataDTO delDTO = new LastDayDataDTO(category,count);
							dataList.add(delDTO);	
						}
					}else
					{
						errMsg = jObj.getString("MESSAGE");
					}
				} catch (Exception e) {
					// Any failure, including a network error or a missing JSON key, becomes a
					// non-null message starting with "Error :", which never matches the
					// not-authorized text and so reaches the generic error branch.
					errMsg = "Error :"+e.getMessage();
				}
				// Null means success; the UI thread chooses what to show from this value alone.
				return errMsg;
			}

			@Override
			protected void onPostExecute(String result) {
				// Dismissed before branching so the spinner goes away in every outcome.
				progress.dismiss();
				if(result == null)
				{
					// Button colors and modeString change only here, after a successful load, so
					// the highlight follows the data shown.
					if (mode==48) {
						modeString = "48";
						btn48Hr.setBackgroundColor(Color.GRAY);
						btn24Hr.setBackgroundColor(Color.WHITE);
					}else {
						modeString = "24";
						btn48Hr.setBackgroundColor(Color.WHITE);
						btn24Hr.setBackgroundColor(Color.GRAY);
					}
					showTableLayout();
				}else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED"))
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(LastDayData.this);
					adb.setCancelable(false);
					adb.setTitle("ERROR");
					adb.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					adb.setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(LastDayData.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        startActivity(i);
	                        if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
								layoutDrawer.closeDrawer(Gravity.LEFT);
							} 
	                        finish();
						}
					});
					AlertDialog alert = adb.create();
					alert.show();
				}else
				{
					// The true flag closes this screen once OK is tapped, unlike the details
					// request, which keeps it open.
					showAlert("Please try again!",
							"An error occurred while getting the response", true);
				}
			}
		};
		mTask.execute((Void) null, (Void) null, (Void) null);
	}

	/**
	 * Appends a header and one row per dataList entry to tableData; callers clear the table
	 * beforehand.
	 */
	private void showTableLayout() {
		
		addHeader();
		// A successful but empty response shows the no-data alert naming the current window, such
		// as "last 48 hours", below the header row already added.
		if(dataList.size() > 0)
		{
			for(int i=0;i<dataList.size();i++)
			{
			
				LastDayDataDTO delData = dataList.get(i);
			
				TableRow row = new TableRow(this);
				// The tag holds this row's index so the shared click handler can find its entry in
				// dataList.
				row.setTag(new Integer(i));
				row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Integer pos = (Integer)v.getTag();
						LastDayDataDTO dto = dataList.get(pos);
						// A zero-count row only shows a toast; no request is made and no screen
						// opens.
						if(!dto.getCount().equalsIgnoreCase("0"))
						{
							Intent i = new Intent(LastDayData.this,LastDayItemMap.class);
							// The Total row opens the map with every category joined by commas,
							// Total included: entries Fire, Flood and Total give
							// "Fire,Flood,Total".
							if(dto.getCategory().equalsIgnoreCase("Total"))
							{
								StringBuilder str = new StringBuilder("");
								for(int j=0;j<dataList.size();j++)
								{
									LastDayDataDTO delDTO = dataList.get(j);
									str.append(delDTO.getCategory());
									if(j < (dataList.size()-1))
									{
										str.append(",");
									}
								}
								i.putExtra("category", str.toString());
								i.putExtra("mode", modeString);
								startActivity(i);
							}else
							{
								// Other categories fetch their incidents first; the popup opens
								// only if that request succeeds.
								getCategoryDetailsItem(dto);
							}
						}else
						{
							Toast.makeText(getApplicationContext(),"Incident count is 0. Nothing to show!", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				TextView category = new TextView(this);
				category.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				category.setBackgroundResource(R.drawable.cell_shape2);
				category.setPadding(12, 12, 12, 12);
				// The Total row is drawn bold and larger in both of its cells.
				if(delData.getCategory().equalsIgnoreCase("Total"))
				{
					category.setTypeface(Typeface.DEFAULT_BOLD);
					category.setTextSize(16);
				}
				category.setGravity(Gravity.CENTER);
			  	category.setText(delData.getCategory());
			  	row.addView(category);
			  	
				TextView count = new TextView(this);
				count.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				count.setBackgroundResource(R.drawable.cell_shape);
				count.setPadding(12, 12, 12, 12);
				if(delData.getCategory().equalsIgnoreCase("Total"))
				{
					count.setTypeface(Typeface.DEFAULT_BOLD);
					count.setTextSize(16);
				}
				count.setGravity(Gravity.CENTER);
				count.setText(delData.getCount());
				row.addView(count);
			  	this.tableData.addView(row); 
			  	
			}
			
		}else
		{
			showAlert("No Data!","There are no incidents found for the last "+modeString+" hours",false);
		}
	}
	
	/**
	 * Fetches the incidents of one category for the window in modeString, then opens the details
	 * popup; the spinner is shown here because row taps do not show it.
	 */
	private void getCategoryDetailsItem(final LastDayDataDTO lastDayDataDTO)
	{
		progress.show();
		AsyncTask<Void,Void,String> mTask = new AsyncTask<Void, Void, String>(){

			@Override
			protected String doInBackground(Void... params) {
				
				String errMsg= null;
				// Cleared inside the task, so the list the popup adapter reads holds only this
				// category's items.
				lastDayItemList.clear();
				try {
					String name=URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"),"UTF-8");
					String tokenID=(Commons.getValueFromPreference(getApplicationContext(),"tokenid"));
					// The category text is URL-encoded since names may contain spaces or other
					// reserved characters.
					String category = URLEncoder.encode(lastDayDataDTO.getCategory(), "UTF-8");
					String MapURL= "https://api.example:8443/datavisapi/v1/notifications/getNotificationTableMap?username="+name+"&token="+tokenID+"&categories="+category;
					// Uses modeString rather than a parameter, so the details follow the window of
					// the last successful table load.
					if(modeString.equalsIgnoreCase("48"))
					{
						MapURL= "https://api.example:8443/datavisapi/v1/notifications/getNotificationTableMap?username="+name+"&token="+tokenID+"&filter="+URLEncoder.encode("48 Hours", "UTF-8")+"&categories="+category;
					}
					String JSONString = Commons.callURL(MapURL);
					System.out.println("The JSONString is"+JSONString);
					JSONObject jObj = new JSONObject(JSONString);
					if(jObj.getString("STATUS").equalsIgnoreCase("SUCCESS"))
					{
						JSONArray notificationArray = jObj.getJSONArray("DATA");
						for(int i=0;i<notificationArray.length();i++)
						{
							JSONObject notificationObj = notificationArray.getJSONObject(i);
							String itemCategory = notificationObj.getString("CATEGORY");
							String incidentDate = notificationObj.getString("INCIDENTDATE");
							String incidentID = "";
							// INCIDENTID is optional and defaults to an empty string; every other
							// key is required, and a missing one throws and turns the whole
							// request into an error.
							if(notificationObj.has("INCIDENTID"))
							{
								incidentID = notificationObj.getString("INCIDENTID");
							}
							String incidentCount = notificationObj.getString("INCIDENTCOUNT");
							String latitude = notificationObj.getString("LATITUDE");
							String longitude = notificationObj.getString("LONGITUDE");
							String address = notificationObj.getString("ADDRESS");
							String icon = notificationObj.getString("ICON");
							String description = notificationObj.getString("DESCRIPTION");
							LastDayItemDTO itemDTO = new LastDayItemDTO(itemCategory,latitude,longitude,address,incidentID,incidentCount,icon,incidentDate,description);
							lastDayItemList.add(itemDTO);	
						}
					}else
					{
						errMsg = jObj.getString("MESSAGE");
					}
				} catch (Exception e) {
					errMsg = "Error :"+e.getMessage();
				}
				return errMsg;
			}

			@Override
			protected void onPostExecute(String result) {
				progress.dismiss();
				if(result == null)
				{
					// The popup reads lastDayItemList through its adapter, so it opens only after
					// the task has filled the list.
					showCategoryDetailsPopupView(LastDayData.this,lastDayDataDTO);
				}else if(result.equalsIgnoreCase("REQUEST IS NOT AUTHORIZED"))
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(LastDayData.this);
					adb.setCancelable(false);
					adb.setTitle("ERROR");
					adb.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					adb.setPositiveButton("OK",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
							Intent i = new Intent(LastDayData.this, LoginActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        startActivity(i);
	                        finish();
						}
					});
					AlertDialog alert = adb.create();
					alert.show();
				}else
				{
					// False keeps the table screen open so the user can tap another row.
					showAlert("Please try again!","An error occurred while getting the response", false);
				}
			}
		};
		mTask.execute((Void) null, (Void) null, (Void) null);
	}
	
	/**
	 * Header row laid out like the data rows but with its own cell background.
	 */
	private void addHeader()
	{
		TableRow row = new TableRow(this);
		row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView category = new TextView(this);
		category.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		category.setBackgroundResource(R.drawable.cell_shape1);
		category.setPadding(12, 12, 12, 12);
		category.setGravity(Gravity.CENTER);
	  	category.setText("CATEGORY");
	  	row.addView(category);
	  	
		TextView count = new TextView(this);
		count.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		count.setBackgroundResource(R.drawable.cell_shape1);
		count.setPadding(12, 12, 12, 12);
		count.setGravity(Gravity.CENTER);
		count.setText("COUNT");
		row.addView(count);
	  	this.tableData.addView(row); 
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long mID) {
		// Offline, drawer taps are ignored and no message is shown.
		if(haveNetworkConnection())
		{
			// Matches on the item text, so the sideBarItems strings must equal these literals.
			if(sideBarItems[position].equals("Logout"))
			{
				// Removing loginTest and clearing the stack above LoginActivity logs the user out.
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
				Intent i = new Intent(LastDayData.this, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
					layoutDrawer.closeDrawer(Gravity.LEFT);
				} 
                finish();
			}else if(sideBarItems[position].equals("Home"))
			{
				Intent i = new Intent(LastDayData.this, HomeActivity.class);
    			i.putExtra("username", l_username);
    			i.putExtra("password",l_password);
    			i.putExtra("token",l_tokenID);
    			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(i);
    			if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
					layoutDrawer.closeDrawer(Gravity.LEFT);
				} 
    			finish();
			}
		}
	}
	
	/**
	 * True when any network whose type name is WIFI or MOBILE reports connected; networks with
	 * other type names are not counted.
	 */
	public boolean haveNetworkConnection() 
	{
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
	  * Shows a non-cancelable dialog with a single OK button; with finish true, OK also closes the
	  * drawer and ends this activity, otherwise it only dismisses the dialog.
	  */
	 private void showAlert(String title,String message, final boolean finish)
		{
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setCancelable(false);
			adb.setTitle(title);
			adb.setMessage(message);
			adb.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					if(finish)
                	{
						if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
							layoutDrawer.closeDrawer(Gravity.LEFT);
						} 
						finish();
                	}
				}
			});
			AlertDialog alert = adb.create();
			alert.show();
		}
	 
	/**
	 * Drawer list adapter over sideBarItems.
	 */
	public class MyNewAdapter extends BaseAdapter {
	
		/**
		 * Returning the item count here and the position as the view type gives each entry its own
		 * type, so a row view is never recycled for a different entry.
		 */
		public int getViewTypeCount() {
	
			return sideBarItems.length;
		}
	
		public Object getItem(int position) {
	
			return position;
		}
	
		public long getItemId(int position) {
	
			return position;
		}
	
		public int getItemViewType(int position) {
	
			return position;
		}
	
		public int getCount() {
	
			return sideBarItems.length;
		}
	
		public View getView(int pos, View convertView, ViewGroup parent) {
	
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			// convertView is not reused, so each call inflates a fresh row.
			View rowView = inflater.inflate(R.layout.rgtnotify, null);
	
			TextView tv = (TextView) rowView.findViewById(R.id.notifytext);
		    tv.setText(sideBarItems[pos]);
		    
		    return rowView;
	
		}

	}
	 
	/**
	 * Wires the footer tab bar: Home is drawn as the selected tab and restarts HomeActivity, while
	 * the other tabs open their lists on top of this screen.
	 */
	private void initializeTabClickEvents() {

		LinearLayout bottonLayoutView = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button btnHome = (Button) bottonLayoutView.findViewById(R.id.btn_footer_home);
		btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext()
				.getResources().getDrawable(R.drawable.tab_home_new), null,
				null);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unlike the nav home button, this intent carries no username, password or token
				// extras.
				Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		Button btnAlerts = (Button) bottonLayoutView.findViewById(R.id.btn_footer_alert);
		btnAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),AlertList.class);
				startActivity(intent);
			}
		});

		Button btnNotifications = (Button) bottonLayoutView.findViewById(R.id.btn_footer_notification);
		btnNotifications.setTextColor(getResources().getColor(R.color.color_black));
		btnNotifications.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button btnSharedAlerts = (Button) bottonLayoutView.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnSharedAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),SharedAlertList.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Gives the content a bottom margin equal to the footer's height so the footer does not cover
	 * the table; the height is known only after layout, so it is read in a one-time global layout
	 * listener.
	 */
	private void adjustTopLayout() {
		final LinearLayout bottonLayoutView = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = bottonLayoutView.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = bottonLayoutView.getViewTreeObserver();
					// Removed first so the margin is applied once; setting new layout params
					// causes another layout pass, which would otherwise call this listener again.
					obs.removeOnGlobalLayoutListener(this);
					int margin = bottonLayoutView.getHeight();
					// The cast requires layout_content to sit directly inside a FrameLayout.
					FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) layoutContent.getLayoutParams();
					contentLayoutParams.setMargins(0, 0, 0, margin);
					layoutContent.setLayoutParams(contentLayoutParams);
				}
			});
		}
	}	 

	@Override
	public void onBackPressed() {
		// Offline, back shows an alert and stays on this screen.
		if(haveNetworkConnection())
		{
			// Back first closes an open drawer; only the next press leaves for HomeActivity.
			if(layoutDrawer.isDrawerOpen(Gravity.LEFT))
			{
				layoutDrawer.closeDrawer(Gravity.LEFT);
			}else
			{
					Intent i = new Intent(LastDayData.this, HomeActivity.class);
	    			i.putExtra("username", l_username);
	    			i.putExtra("password",l_password);
	    			i.putExtra("token",l_tokenID);
	    			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(i);
	    			finish();
			}
		}
		else
		{
			showAlert("Network Error!","Please check your network connection",false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Track screen view
		String name = Commons.getValueFromPreference(getApplicationContext(),"name");
		// Reports this screen with the stored user name each time the activity returns to the
		// foreground.
		MyApplication.getInstance().trackScreenView("Last 24 Hour Screen",name);
	}
  
	/**
	 * Popup list adapter that reads lastDayItemList when drawing, so it shows whatever the latest
	 * details request loaded.
	 */
	public class categoryDetailsItemAdapter extends BaseAdapter {
		@Override
		public int getCount()
		{
			return lastDayItemList.size();
		}
		@Override
		public Object getItem(int position) {
			return lastDayItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			View rowView = inflater.inflate(R.layout.list_row_last_24_cat, null);
			
			final LastDayItemDTO dto=lastDayItemList.get(pos);
		
			TextView txtID  = (TextView)rowView.findViewById(R.id.txt_popup_id);
			// An item without INCIDENTID shows the label followed by nothing.
			txtID.setText("Incident ID: "+dto.getIncidentID());
			
			TextView txtAddress  = (TextView)rowView.findViewById(R.id.txt_popup_address);
			txtAddress.setText("Address: "+dto.getAddress());
			
			TextView txtDesc = (TextView)rowView.findViewById(R.id.txt_popup_desc);
			txtDesc.setText(dto.getDescription());
			
			return rowView;
		}
	}
	/**
	 * Builds and opens a full-screen popup with the category, its count and its incident list,
	 * plus a map button and controls that close it.
	 */
	private void showCategoryDetailsPopupView(Activity activity, final LastDayDataDTO lastDayDataDTO)
	{
		LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popupLinearLayout_category);
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// With a non-null root, inflate attaches the layout to that root and returns the root;
		// when the activity has no such view, the inflated layout itself is returned.
		final View popupView = layoutInflater.inflate(R.layout.popup_layout_last_24, viewGroup);
	
		TextView txtCategory = (TextView)popupView.findViewById(R.id.txt_category);
		txtCategory.setText(lastDayDataDTO.getCategory());
		
		TextView txtCount = (TextView)popupView.findViewById(R.id.txt_count);
		txtCount.setText(lastDayDataDTO.getCount());
		
		ListView listView = (ListView) popupView.findViewById(R.id.list_category_items);
		listView.setAdapter(new categoryDetailsItemAdapter());
	    
	    Rect displayRectangle = new Rect();
	    Window window = getWindow();
	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	
	    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int w = display.getWidth();
		@SuppressWarnings("deprecation")
		int h = display.getHeight();
		
		//Create a PopupWindow
		final PopupWindow popup = new PopupWindow(activity);
	    popup.setContentView(popupView);
		// The popup takes the full width and height of the default display.
		popup.setWidth(w);
		popup.setHeight(h);
	    popup.setFocusable(true);
	    popup.setAnimationStyle(R.style.PopupWindowAnimation);
	    
	    // Posting to main_layout's queue runs the show call after the current layout pass, once
	    // the view is attached; each posted runnable also wires one of the popup's controls.
	    findViewById(R.id.main_layout).post(new Runnable() {
	        public void run() {
	        	popup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER,0,0);
	        	// Tapping the popup header dismisses it.
	        	LinearLayout header = (LinearLayout)popupView.findViewById(R.id.pop_header);
	        	header.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popup.dismiss();
					}
				});
	        	
	        }
	    });
	   
	    // Dismiss the popup when its layout is tapped
	    try 
	    {
    	    findViewById(R.id.main_layout).post(new Runnable() {
    	        public void run() {
    	        	popup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER, 0, 0);
    	        	// Tapping the popup's root layout dismisses it as well.
    	        	LinearLayout mainGroup = (LinearLayout)popupView.findViewById(R.id.popupLinearLayout_category);
    	        	mainGroup.setOnClickListener(new View.OnClickListener() {
    					
    					@Override
    					public void onClick(View arg0) {
    						popup.dismiss();
    					}
    				});
    	        }
    	    });
	    } catch (Exception e) {
		}
	    
	    findViewById(R.id.main_layout).post(new Runnable() {
	        public void run() {
	        	popup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER,0,0);
	        	// The map button passes this single category and the current window to
	        	// LastDayItemMap without dismissing the popup.
	        	Button btnDisplayPopup = (Button)popupView.findViewById(R.id.btn_category_map);
	        	btnDisplayPopup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(LastDayData.this,LastDayItemMap.class);
						i.putExtra("category", lastDayDataDTO.getCategory());
						i.putExtra("mode", modeString);
						startActivity(i);
					}
				});
	        }
	    });
	    
	    findViewById(R.id.main_layout).post(new Runnable() {
	        public void run() {
	        	popup.showAtLocation((View) findViewById(R.id.main_layout), Gravity.CENTER,0,0);
	        	// The close button dismisses the popup.
	        	Button btnClose = (Button)popupView.findViewById(R.id.btn_close);
	        	btnClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popup.dismiss();
					}
				});
	        }
	    });
	    
	}

}
