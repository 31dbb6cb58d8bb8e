/*
 * Shows a crime-statistics comparison table for a chosen period and category, with a side drawer
 * and footer tabs that relaunch this screen or open sibling chart screens. onCreate reads the
 * period ("days") and category from the launching intent and computes today's date and the
 * day-of-year count. When a network is up, it fetches the report on a background task whose
 * onPostExecute hands the result to showChart, which either draws the table through drawTable or
 * shows an error dialog. The fetched JSON sits in jsonResponse and the not-authorized flag in the
 * static errorvalue; both are written on the background side and read afterwards on the UI thread.
 * The incident-map button first loads filter choices through IDSMapIsPressed, then showFilterFirst
 * lets the user pick categories and shifts and turns them into query parameters for the map
 * screen.
 */
package com.melletor.datavis1.Analysis;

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
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for drawer item clicks (onItemClick) and for the chart-switch buttons
 * (onClick), so both dispatch on the tapped entry text or the clicked view id.
 */
public class AnalysisTable7Days extends Activity implements OnItemClickListener,OnClickListener{

	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Static, so the values read in onCreate stay visible to the anonymous listeners and to any
	 * instance; each new instance overwrites them in its onCreate.
	 */
	public static String url_UserName,url_PassWord,url_MainUrl,url_Pair,tokenId,town,type;
	ImageButton navibtn,homebtn;
	public TextView heading;
    public static int number,url_number; 
    Intent intent1,intent2;
    String user = null;
    private ProgressDialog progress;
    /**
     * Set by the background request when the server answers with the exact not-authorized JSON
     * text; showChart reads it to show the re-login dialog instead of the table.
     */
    public static boolean errorvalue;
    Button barbtn,mapbtn,tablebtn,idhistory,idmapbtn,idtablebtn;
    /**
     * no_of_days holds the period code from the intent: "6", "13", "20", "27" or "89" for the 7,
     * 14, 21, 28 and 90 day views (one less than the period length), or "ytd". no_of_dayss holds
     * the day-of-year count that is sent in place of "ytd".
     */
    public String no_of_days = null, no_of_dayss = null,appURL = null,category=null;
    LinearLayout tabHistory;
    /**
     * Drawer entries in display order. onItemClick matches the tapped entry by its text, so
     * renaming an entry needs the matching branch changed too. "Period:" and "Tab:" are section
     * headers drawn bold; they match no branch, so tapping them does nothing.
     */
    private String [] planets ={"Home","Period:","7 Days","14 Days","21 Days","28 Days","90 Days","YTD","Tab:","Part1","Part2","Quality Of Life","Service Calls","DDACTS","Logout"};
    protected ArrayList<CharSequence> selectedReceivers=new ArrayList<CharSequence>();
    /**
     * Column headers for the table, in the same order as the values passed to each
     * CrimeAnalysisObj: category, current, prior, change, current year-to-date, prior
     * year-to-date, year-to-date change.
     */
    private String[] citationList=new String[]{"CATEGORY","CURRENT","PRIOR","% CHANGE","CYTD","PYTD","% CHANGE YTD"}; 
    public JSONArray dataArray;
    public JSONArray inDataArray;
    /**
     * Raw report text written by the background task and parsed later by drawTable on the UI
     * thread.
     */
    private String jsonResponse = " ";
    /**
     * Today as yyyy-MM-dd and the first day of its year, computed in onCreate; date_Value is sent
     * as the date parameter of both requests.
     */
    public static String date_Value,current_Year,current_Year_startday;
	public static Date present_date,year_Start_Date;
	/**
	 * Array copy of idsFilterArray, built after the filter request. MyIDSAdapter and the Apply
	 * handler index it by list position, so it must keep the same length and order as the list.
	 */
	private String[] idsFilterValues;
	private ArrayList<String> idsFilterArray =new ArrayList<String>();
	/**
	 * Filter entries the user has ticked. They are kept across reopenings of the filter dialog so
	 * earlier choices show as checked; Clear All empties it.
	 */
	private ArrayList<CharSequence> idsSelectedReceivers=new ArrayList<CharSequence>();
	/**
	 * Query fragment built from the ticked filters, such as "&filter=...&shift=2"; a single space
	 * means nothing usable is selected.
	 */
	private String idsFilter=" ";
	public TextView txtTitle;
	private String tableTitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_table7_days);


		Log.i("VMA", "Class name " + getClass().getSimpleName());
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The system action bar is hidden; the layout's own navi button toggles the drawer
		// instead.
		getActionBar().hide();
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

		// Registers a one-shot layout pass that pushes the content above the footer once the
		// footer's height is known.
		adjustTopLayout();

		initializeTabClickEvents();
		navibtn=(ImageButton)findViewById(R.id.naviga);
		homebtn=(ImageButton)findViewById(R.id.home);
		heading = (TextView)findViewById(R.id.txt_heading);
		txtTitle= (TextView)findViewById(R.id.txt_title);
		navibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Navigation happens only with a connection; otherwise the no-internet dialog
				// shows and this screen stays. CLEAR_TOP removes any activities above an existing
				// HomeActivity in the task, and finish() drops this screen as well.
				if(haveNetworkConnection()){
					Intent intent = new Intent(AnalysisTable7Days.this,HomeActivity.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish(); 
				}else{
					callalert();
				}

			}
		});
		progress = new ProgressDialog(this);
		barbtn=(Button)findViewById(R.id.barchart);
		mapbtn=(Button)findViewById(R.id.mapchart);
		tablebtn=(Button)findViewById(R.id.tablechart);
		idtablebtn=(Button)findViewById(R.id.idtablechart);
		idmapbtn=(Button)findViewById(R.id.idmapchart);
		idhistory=(Button)findViewById(R.id.idhistory);
		tabHistory=(LinearLayout)findViewById(R.id.tabHistory);
		barbtn.setOnClickListener(this);
		mapbtn.setOnClickListener(this);
		tablebtn.setOnClickListener(this);
		idtablebtn.setOnClickListener(this);
		idmapbtn.setOnClickListener(this);
		idhistory.setOnClickListener(this);
		//set up the drawer

		drawerLayout   = (DrawerLayout)findViewById(R.id.drawerLayout);
		listView       = (ListView)findViewById(R.id.drawerList);
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);

		//enable ActionBar app icon to behave as action to toggle nav drawer

		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close){

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				if(item !=null && item.getItemId() == android.R.id.home){
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					else{
						drawerLayout.openDrawer(Gravity.LEFT);
					}

				}
				return false;
			}
		};

		try {

			// These extras are the ones written by the navigation code in this class and the
			// sibling chart screens; any extra that is absent reads as null.
			Intent i = getIntent();
			url_UserName=      i.getStringExtra("username");
			url_PassWord=      i.getStringExtra("password");
			url_Pair = 		   i.getStringExtra("mainurl");
			tokenId  = i.getStringExtra("token");
			no_of_days =i.getStringExtra("days");
			town = i.getStringExtra("cities");
			type = i.getStringExtra("type");
			category = i.getStringExtra("category");
			Log.d("category", "class name "+getClass().getSimpleName());
			Log.d("category", "" + category);
			// A missing category becomes empty so the URL encoding in the request does not receive
			// null. The history button row is shown only for the "SC" category, which drawTable
			// labels Service Calls.
			if (category == null){

				category = "";
				tabHistory.setVisibility(ImageButton.INVISIBLE);
			}else if (category.equals("SC")){
				tabHistory.setVisibility(ImageButton.VISIBLE);
			}else {
				tabHistory.setVisibility(ImageButton.INVISIBLE);
			}

			// Computes the year-to-date length. Parsing the formatted strings back gives midnight
			// of today and midnight of the first day of the year, so printDifference counts whole
			// days, and one is added so today is included. On the tenth day of the year the
			// difference is 9 and no_of_dayss becomes "10".
			Calendar c = Calendar.getInstance();    
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");     
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			current_Year = sdf1.format(c.getTime());
			current_Year_startday = current_Year+"-01-01";
			date_Value = df.format(c.getTime());
			present_date = df.parse(date_Value);		
			year_Start_Date = df.parse(current_Year_startday);
			no_of_dayss= printDifference(year_Start_Date,present_date);
			no_of_dayss =(Integer.parseInt(no_of_dayss)+1)+"";
			// The progress dialog cannot be cancelled by the user; showChart dismisses it once the
			// request finishes or fails.
			if(haveNetworkConnection()){
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false); 
				progress.show();
				// registerInBackground only creates and starts an AsyncTask; the network call
				// itself runs in that task's doInBackground.
				Thread mythread = new Thread(){
					public void run(){
						try {
							registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};

				mythread.start();
			}
			else{
				callalert();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the footer bar's Home, Alerts, Notifications and Shared Alerts buttons. The
	 * "map_source" preference decides which tab looks selected: Home, with its selected icon, when
	 * the value is "home_page" in any letter case, and Notifications otherwise.
	 */
	private void initializeTabClickEvents(){

		LinearLayout tabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer); 
		Button btnHome = (Button) tabFooter.findViewById(R.id.btn_footer_home);
		Button btnNoti = (Button) tabFooter.findViewById(R.id.btn_footer_notification);

		String previousScreen = Commons.getValueFromPreference(getApplicationContext(), "map_source");
		if(previousScreen !=null && previousScreen.equalsIgnoreCase("home_page")){
			btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
			btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
			btnNoti.setTextColor(getResources().getColor(R.color.color_black));
		}else{
			btnHome.setTextColor(getResources().getColor(R.color.color_black));
			btnNoti.setTextColor(getResources().getColor(R.color.color_selected_tab));
		}
		
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				// Unlike the drawer Home item, this intent carries no credential extras.
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();				
			}
		});

		Button btnAlerts = (Button) tabFooter.findViewById(R.id.btn_footer_alert);
		btnAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				// The alert screens open on top without finishing this one, so Back returns here.
				Intent intent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(intent);
			}
		});

		
		
		btnNoti.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(intent);
			}
		});

		Button btnSharedAlerts = (Button) tabFooter.findViewById(R.id.btn_footer_shared_alert);
		btnSharedAlerts.setTextColor(getResources().getColor(R.color.color_black));
		btnSharedAlerts.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v){
				Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(intent);
			}
		});


	}

	/**
	 * Every drawer action checks the network first. Period entries relaunch this activity with a
	 * new "days" code and the current category. Tab entries relaunch it with the current period
	 * and a new category code: "Part1", "Part2", "QOL" or "SC". Each relaunch finishes this
	 * instance, so only one table screen stays in the back stack.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


		if(haveNetworkConnection()){
			if(planets[position].equals("Logout")){
				// Removing "loginTest" clears the stored login marker before the login screen
				// opens.
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent intent = new Intent(AnalysisTable7Days.this, LoginActivity.class);
				intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}  
				finish();      //Finish the bottom activity
			} 

			else if(planets[position].equals("Home")) 
			{
				Intent intent = new Intent(AnalysisTable7Days.this,HomeActivity.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}               //Finish the bottom activity

				finish();
			}

			else if (planets[position].equals("7 Days")){

				// The current period code is compared with the code for the tapped entry; tapping
				// the period already shown only shows a toast instead of reloading.
				if(no_of_days.equals("6")){
					Toast.makeText(this,"You are in 7 Days chart",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.putExtra("days","6");
					intent.putExtra("cities",town);
					intent.putExtra("category",category);
					startActivity(intent);
					progress.dismiss();
					finish();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}


			else if (planets[position].equals("14 Days")){

				if(no_of_days.equals("13")){
					Toast.makeText(this,"You are in 14 Days chart",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.putExtra("days","13");
					intent.putExtra("cities",town);
					intent.putExtra("category",category);
					startActivity(intent);
					progress.dismiss();
					finish();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if (planets[position].equals("21 Days")){

				if(no_of_days.equals("20")){
					Toast.makeText(this,"You are in 21 Days chart",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "20");
					intent.putExtra("cities",town);
					intent.putExtra("category",category);
					startActivity(intent);
					progress.dismiss();
					finish();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if (planets[position].equals("28 Days")){

				if(no_of_days.equals("27")){
					Toast.makeText(this,"You are in 28 Days chart",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.putExtra("days","27");
					intent.putExtra("cities",town);
					intent.putExtra("category",category);
					startActivity(intent);
					progress.dismiss();
					finish();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}

			else if (planets[position].equals("90 Days")){

				if(no_of_days.equals("89")){
					Toast.makeText(this,"You are in 90 Days chart",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.putExtra("days","89");
					intent.putExtra("cities",town);
					intent.putExtra("category",category);
					startActivity(intent);
					progress.dismiss();
					finish();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
			}
			else if (planets[position].equals("YTD")){
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days","ytd");
				intent.putExtra("cities",town);
				intent.putExtra("category",category);
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Part1")){
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category","Part1");
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if (planets[position].equals("Part2")){
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category","Part2");
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Quality Of Life")){
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category","QOL");
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("Service Calls")){
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisTable7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category","SC");
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}

			else if (planets[position].equals("DDACTS")){
				// DDACTS opens a separate map screen with an empty category and filter instead of
				// reloading this table.
				Intent intent = new Intent(AnalysisTable7Days.this,IdDdcatsMap7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category","");
				intent.putExtra("filter","");
				intent.putExtra("selectedlist",selectedReceivers);
				startActivity(intent);
				finish();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}else{
			callalert();
		}
	}

	/**
	 * Back first closes an open drawer. Otherwise, when this flow started from the home page (the
	 * "map_source" preference is "home_page"), HomeActivity is brought forward with the
	 * credentials; from anywhere else the screen just finishes. With no network the no-internet
	 * dialog shows and nothing else happens.
	 */
	@Override
	public void onBackPressed() {

		if(haveNetworkConnection()){
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else{ 
				String previousScreen = Commons.getValueFromPreference(this, "map_source");
				if(previousScreen !=null && previousScreen.equalsIgnoreCase("home_page")){
					Intent intent = new Intent(AnalysisTable7Days.this,HomeActivity.class);
					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord );
					intent.putExtra("mainurl", url_Pair);	
					intent.putExtra("token", tokenId);
					intent.addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish(); 
				}else{
					finish();
				}
			}
		}else{
			callalert();
		}
	}
	/**
	 * Handles the chart-switch buttons. The bar and map charts get the same extras as this screen.
	 * The history and incident-table screens take the username and token from the stored
	 * preferences instead of the intent fields.
	 */
	@Override
	public void onClick(View v) {

		if(haveNetworkConnection()){
			switch (v.getId()) {
			case R.id.barchart: {
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisBar7Days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);	
				intent.putExtra("cities",town);
				intent.putExtra("category",category);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.mapchart: {
				Intent intent = new Intent(AnalysisTable7Days.this,AnalysisMap7days.class);
				intent.putExtra("username",url_UserName);
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", tokenId);
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category",category);
				intent.putExtra("filter","");
				intent.putExtra("selectedlist",selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			}
			// Already on the table view, so nothing happens.
			case R.id.tablechart:
				break;
			case R.id.idhistory: {
				Intent intent = new Intent(AnalysisTable7Days.this,ScHistory.class);
				intent.putExtra("username",Commons.getValueFromPreference(getApplicationContext(),"name"));
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(),"tokenid"));
				intent.putExtra("days",no_of_days);
				intent.putExtra("cities",town);
				intent.putExtra("category",category);
				intent.putExtra("filter","");
				intent.putExtra("selectedlist",selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.idtablechart: {
				Intent intent = new Intent(AnalysisTable7Days.this,IdTable7Days.class);
				intent.putExtra("username",Commons.getValueFromPreference(getApplicationContext(),"name"));
				intent.putExtra("password",url_PassWord );
				intent.putExtra("mainurl", url_Pair);	
				intent.putExtra("token", Commons.getValueFromPreference(getApplicationContext(),"tokenid"));
				intent.putExtra("days",no_of_days);	
				intent.putExtra("cities",town);
				intent.putExtra("category",category);
				intent.putExtra("filter","");
				intent.putExtra("selectedlist",selectedReceivers);
				startActivity(intent);
				progress.dismiss();
				finish();
				break;
			}
			case R.id.idmapchart:
				// Fetches the filter categories first; navigation happens only after Apply in the
				// filter dialog.
				IDSMapIsPressed();
				break;
			}
		}else{
			callalert();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item !=null && item.getItemId() == android.R.id.home){
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			else{
				drawerLayout.openDrawer(Gravity.LEFT);
			}

		}
		return false;

	} 
	/**
	 * Returns the whole days between two dates as a string. The raw millisecond gap is adjusted by
	 * the change in default time zone offset between the two dates. Without that, a
	 * daylight-saving shift would leave the gap an hour short and truncate a day: a 9-day span
	 * with clocks moved forward has a raw gap of 9 days minus 1 hour, which divides to 8, and the
	 * one-hour larger later offset restores 9. A reversed order gives a negative count.
	 */
	public static String printDifference(Date startDate, Date endDate)
	{

		//milliseconds
		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		long elapsedDays = (different + TimeZone.getDefault().getOffset(endDate.getTime()) - TimeZone.getDefault().getOffset(startDate.getTime())) / daysInMilli;
		different = different % daysInMilli;

		return  elapsedDays+"";
	}

	//this will check whether wifi or mobile data is connected or not
	public boolean haveNetworkConnection() {
		// Scans every network the connectivity service reports and returns true when any network
		// typed WIFI or MOBILE is connected; other types do not count.
		ConnectivityManager cManager =(ConnectivityManager) getSystemService
				(CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = cManager.getAllNetworkInfo();
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;
		for (NetworkInfo nInfo : networkInfo) {
			if (nInfo.getTypeName().equalsIgnoreCase("WIFI") )
				if (nInfo.isConnected())
					wifiAvailable = true;
			if (nInfo.getTypeName().equalsIgnoreCase("MOBILE") )
				if (nInfo.isConnected())
					mobileAvailable = true;
		}
		return wifiAvailable || mobileAvailable;
	}

	//shown when neither wifi nor mobile data is connected
	public void callalert(){

		// The OK handler shows a spinner for ten seconds from a background thread and then
		// dismisses it; it neither repeats the request nor checks the network again.
		AlertDialog alertDialog = new AlertDialog.Builder(AnalysisTable7Days.this).create();

		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				Thread mythread = new Thread(){
					public void run(){
						try {
							Thread.sleep(10000);
						} catch (Exception e) {
						}
						progress.dismiss();
					}
				};
				mythread.start();
			}
		});
		alertDialog.show();

	}

	/**
	 * Runs the report request off the UI thread. For "ytd" the computed day-of-year count goes in
	 * the days parameter; otherwise the period code itself is sent. Username and category are
	 * URL-encoded and the token is sent as stored. Any exception becomes the returned error
	 * message, so a null return means jsonResponse holds the server's answer.
	 */
	private void registerInBackground(){
		AsyncTask<Void,Void,String> task = new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {

				String errorMsg = null;

				try {

					// Reset before each request so a flag left from an earlier call does not bring
					// up the re-login dialog.
					errorvalue=false;
					if(no_of_days.equals("ytd")){
						jsonResponse = Commons.callURL("https://platform.crimestats.example:8443/statsapi/v1/crimeanalysis/crimeAnalysisYTD?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8")+
								"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")
								+"&date="+date_Value+"&days="+no_of_dayss+""+
								"&category="+URLEncoder.encode(category, "UTF-8"));
						System.out.println("The days are:"+no_of_dayss); 


					}else{
						jsonResponse = Commons.callURL("https://platform.crimestats.example:8443/statsapi/v1/crimeanalysis/crimeAnalysisYTD?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8")+
								"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")
								+"&date="+date_Value+"&days="+no_of_days+""+
								"&category="+URLEncoder.encode(category, "UTF-8"));
					}
					// Only this exact text counts as not authorized; any other answer, even an
					// error in another shape, goes on to drawTable.
					if(jsonResponse.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){

						System.out.println("The json is here");
						errorvalue=true;

					}
				} catch (Exception e) {
					errorMsg = "Error :"+e.getMessage();
				}
				return errorMsg;
			}

			@Override
			protected void onPostExecute(String errorMsg) {
				showChart(errorMsg);
			}
		};

		task.execute(new Void[]{null,null,null});
	}

	/**
	 * Picks the outcome on the UI thread. When errorvalue is set, the re-login dialog shows
	 * whatever errorMsg holds. Otherwise the table is drawn when errorMsg is null, and a generic
	 * server error dialog shows when it is not. The progress dialog is dismissed both before and
	 * after.
	 */
	public void showChart(String errorMsg) {

		progress.dismiss();

		try {

			if(!errorvalue){

				if (errorMsg == null) {
					drawTable(jsonResponse);
				}else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(AnalysisTable7Days.this);
					dialog.setCancelable(false);
					dialog.setTitle("ERROR");
					dialog.setMessage("An error occurred while getting the response from server. " +
							"Please try again");
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = dialog.create();
					alert.show();
				}                                   

			}else{
				AlertDialog.Builder dialog = new AlertDialog.Builder(AnalysisTable7Days.this);
				dialog.setCancelable(false);
				dialog.setTitle("ERROR");
				dialog.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {						
						// OK clears the stored login marker and returns to the login screen,
						// closing the drawer if it is open.
						Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
						Intent intent = new Intent(AnalysisTable7Days.this, LoginActivity.class);
						intent.addFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
						finish(); 
					}
				});
				dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}
				});

				AlertDialog alert = dialog.create();
				alert.show();
			}        
		} catch (Exception e) {
			e.printStackTrace();
		}
		progress.dismiss();
	}

	/**
	 * Adapter for the drawer list over planets. Every position reports its own view type and each
	 * call inflates a fresh row, so rows are never recycled between entries and styling set on one
	 * row cannot carry over to another.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowview = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rgtnotify, null);
			TextView titletxt  = (TextView) rowview.findViewById(R.id.notifytext);
			String str= planets[position];

			// Section headers are drawn bold and larger so they stand apart from selectable
			// entries.
			if (str.equals("Period:")){
				titletxt.setTypeface(null, Typeface.BOLD);
				titletxt.setTextSize(18);

			}
			if (str.equals("Towns:")){
				titletxt.setTypeface(null, Typeface.BOLD);
				titletxt.setTextSize(18);

			}
			if (str.equals("Tab:")){
				titletxt.setTypeface(null, Typeface.BOLD);
				titletxt.setTextSize(18);

			}

			// Highlights the entry whose period code matches no_of_days, for the 7, 14, 21 and 28
			// day views and YTD; the codes are the same ones onItemClick sends.
			if (no_of_days.equals("6") && str.equals("7 Days")){
				titletxt.setBackgroundColor(Color.rgb(0, 191, 255));
				titletxt.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("13") && str.equals("14 Days")){
				titletxt.setBackgroundColor(Color.rgb(0, 191, 255));
				titletxt.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("20") && str.equals("21 Days")){
				titletxt.setBackgroundColor(Color.rgb(0, 191, 255));
				titletxt.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}

			if (no_of_days.equals("27") && str.equals("28 Days")){
				titletxt.setBackgroundColor(Color.rgb(0, 191, 255));
				titletxt.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("ytd") && str.equals("YTD")){
				titletxt.setBackgroundColor(Color.rgb(0, 191, 255));
				titletxt.setTextColor(Color.WHITE);
				rowview.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			titletxt.setText(planets[position]); 
			return rowview;
		}
	}

	/**
	 * Sets the content's bottom margin to the footer's height once layout has measured it, so the
	 * content is not hidden beneath the footer. The listener removes itself on the first pass, so
	 * later layouts keep the first height. The cast requires layout_content's parent to be a
	 * FrameLayout.
	 */
	private void adjustTopLayout() {
		final LinearLayout tabHeader = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout content = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = tabHeader.getViewTreeObserver();
		if(vto.isAlive()){
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

				@Override
				public void onGlobalLayout() {
					tabHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					// keep the content above the footer tab bar
					int tabBarHeight = tabHeader.getHeight();
					int bottomMargin = tabBarHeight;
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
					lp.setMargins(0, 0, 0, bottomMargin);

					content.setLayoutParams( lp );       
				}

			});
		}
	}
	/**
	 * Reports a screen view on every resume, tagged with the stored name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String userEmailId = Commons.getValueFromPreference(getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("CrimeAnalysis: Table", userEmailId);
	}
	/**
	 * Loads the filter choices for the incident map and rebuilds the list from scratch. It adds a
	 * "Select Category:" header and each non-empty entry of CATEGORIES, then a "Select Shift:"
	 * header and Shift1 to Shift3. For CATEGORIES ["X", "", "Y"] the list is Select Category:, X,
	 * Y, Select Shift:, Shift1, Shift2, Shift3. On success the filter dialog opens; on any failure
	 * a toast shows.
	 */
	private void IDSMapIsPressed() {
		progress.show();
		// Cleared here on the UI thread before the background task appends to it.
		idsFilterArray.clear();
		AsyncTask<Void,Void,String> task = new AsyncTask<Void,Void,String>(){

			@Override
			protected String doInBackground(Void... params) {

				String errorMsg = null;

				try {
					String jsonurl =null;
					if(no_of_days.equals("ytd")){
						jsonurl =Commons.callURL("https://platform.crimestats.example:8443/statsapi/v1/crimeanalysis/idscategories?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8")+
								"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")
								+"&date="+date_Value+"&days="+no_of_dayss+""+
								"&category="+URLEncoder.encode(category, "UTF-8"));
					}else{
						jsonurl =Commons.callURL("https://platform.crimestats.example:8443/statsapi/v1/crimeanalysis/idscategories?username="+
								URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8")+
								"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")
								+"&date="+date_Value+"&days="+no_of_days+""+
								"&category="+URLEncoder.encode(category, "UTF-8"));
					}
					JSONObject json = new JSONObject(jsonurl); 
					System.out.println("The jsonObj is"+json);
					JSONArray idscat;

					// A missing or malformed CATEGORIES array is ignored, so the list holds only
					// the shift section and the dialog still opens.
					try{

						idscat= json.getJSONArray("CATEGORIES");
						final int len = idscat.length();

						if(len > 0){
							idsFilterArray.add("Select Category:");
							for(int i= 0;i<len;i++){  
								if(!(idscat.get(i).toString().equals(""))){
									idsFilterArray.add(idscat.get(i).toString());
								}
							}
						}
					}catch(Exception e){ 

					}  
					idsFilterArray.add("Select Shift:");
					idsFilterArray.add("Shift1");
					idsFilterArray.add("Shift2");
					idsFilterArray.add("Shift3");	

					// Copied to an array because the adapter and the Apply handler look up the
					// choices by position.
					idsFilterValues = new String[idsFilterArray.size()];
					for(int i=0;i<idsFilterArray.size();i++) 
					{ 
						idsFilterValues[i] = idsFilterArray.get(i).toString();

					}

				} catch (Exception e) {
					errorMsg = "Error :"+e.getMessage();
				}
				return errorMsg;
			}


			@Override
			protected void onPostExecute(String errorMsg) {
				// Dismissed before branching so the spinner also closes on failure.
				progress.dismiss();
				if(errorMsg == null){
					showFilterFirst();
				}else{
					Toast.makeText(getApplicationContext(),"Could not load the filter. Please try again!",Toast.LENGTH_SHORT).show();
				}
			}
		};

		task.execute(new Void[]{null,null,null});
	}
	/**
	 * Shows the filter dialog as a multiple-choice list over idsFilterValues and pre-checks
	 * entries already in idsSelectedReceivers by matching their text to list positions. Apply
	 * merges the ticks into that selection, builds idsFilter and opens the incident map. Clear All
	 * empties the selection and reopens the dialog, and Cancel just closes it.
	 */
	private void showFilterFirst(){
		if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View layout = getLayoutInflater().inflate(R.layout.custom, null);
			builder.setView(layout);
			builder.setTitle("Filter");
			final ListView lv= (ListView) layout.findViewById(R.id.listView1);
			lv.setAdapter(new MyIDSAdapter()); 
			
			lv.setChoiceMode(lv.CHOICE_MODE_MULTIPLE);
			// Position 0 is a header in either list shape and starts unchecked.
			lv.setItemChecked(0, false);
			if(lv.isItemChecked(0))
			{
				lv.setItemChecked(0, false);
			}else{
				lv.setItemChecked(0, false); 
			}
			// Entries selected earlier that are not in the current list stay selected but show no
			// check.
			if (idsSelectedReceivers!=null && !idsSelectedReceivers.isEmpty()) {

				for (int i = 0; i < idsSelectedReceivers.size(); i++) {

					for (int j = 0; j < idsFilterArray.size(); j++) {

						if (idsSelectedReceivers.get(i).equals(idsFilterArray.get(j))) {

							lv.setItemChecked(j, true);
						}
					}
				}
			}
			builder.setPositiveButton("APPLY",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(haveNetworkConnection()){
						// The sparse array holds every position whose state was set, with false
						// for positions that were unticked, so it drives both adding and removing.
						// Header rows are skipped, and contains keeps duplicates out.
						SparseBooleanArray sparseBooleanArray = lv.getCheckedItemPositions();
						for(int i=0;i<sparseBooleanArray.size();i++){
							int key = sparseBooleanArray.keyAt(i);
							final String x= idsFilterValues[key];
							if(x.equalsIgnoreCase("Select Shift:") || x.equalsIgnoreCase("Select Category:")){
								
							}else{
							if (sparseBooleanArray.valueAt(i)) {
								if (!idsSelectedReceivers.contains(idsFilterValues[key]))
									idsSelectedReceivers.add(idsFilterValues[key]);
							}else{
								idsSelectedReceivers.remove(idsFilterValues[key]);
							}
						}
						}
						// Each selected entry found in the current list adds one parameter: Shift1
						// to Shift3 become "&shift=1" to "&shift=3", and anything else becomes
						// "&filter=" plus the URL-encoded text. The inner break stops at the first
						// match. Selecting X and then Shift2 gives "&filter=X&shift=2"; selected
						// entries missing from the list add nothing.
						if (idsSelectedReceivers!=null && !idsSelectedReceivers.isEmpty()) {

							idsFilter="";

							try{

								for (int i = 0; i < idsSelectedReceivers.size(); i++) {

									for (int j = 0; j < idsFilterArray.size(); j++) {

										if (idsSelectedReceivers.get(i).toString().equals(idsFilterArray.get(j))) {

											if(idsSelectedReceivers.get(i).toString().equals("Shift1"))
											{
												idsFilter= idsFilter+"&shift="+1;
												break;
											}
											else if(idsSelectedReceivers.get(i).toString().equals("Shift2"))
											{
												idsFilter= idsFilter+"&shift="+2;
												break;
											}
											else if(idsSelectedReceivers.get(i).toString().equals("Shift3"))
											{
												idsFilter= idsFilter+"&shift="+3;
												break;
											}
											else if(idsSelectedReceivers.get(i).toString().equals("Shift1") || (idsSelectedReceivers.get(i).toString().equals("Shift2")) || (idsSelectedReceivers.get(i).toString().equals("Shift3"))){

											}else{
												idsFilter= idsFilter+"&filter="+ URLEncoder.encode(idsSelectedReceivers.get(i).toString(), "UTF-8");
												break;
											}
										}

									}

								}

								// If no selected entry matched the list, the blank marker is
								// restored so the check below treats the result as nothing
								// selected.
								if(idsFilter == null || idsFilter.isEmpty() ){ 
									idsFilter=" ";  
								}

							} catch (Exception e) {
								dialog.dismiss();
							}
						}

						// This is a reference comparison. It matches because the field initializer
						// and each blank assignment here use the same " " literal, which Java
						// interns to one instance.
						if(idsFilter == " "){
							Toast.makeText(AnalysisTable7Days.this, "Please Select a category and Apply", Toast.LENGTH_LONG).show();
						}else{

							Intent intent = new Intent(AnalysisTable7Days.this,IdMap7Days.class);
							intent.putExtra("username",url_UserName);
							intent.putExtra("password",url_PassWord );
							intent.putExtra("mainurl", url_Pair);	
							intent.putExtra("token", tokenId);
							intent.putExtra("days",no_of_days);
							intent.putExtra("cities",town);
							intent.putExtra("category",category);
							intent.putExtra("filter",idsFilter);
							intent.putExtra("selectedlist",idsSelectedReceivers);
							startActivity(intent); 
							finish();
						}
					}else{
						callalert();
					}}});

			builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The reopened dialog starts with no ticks because the selection is now empty.
					idsSelectedReceivers.clear();
					idsFilter= " ";
					showFilterFirst();
					dialog.dismiss();

				}
			});
			builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

				@Override 
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			builder.create().show();  
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	/**
	 * Adapter over idsFilterValues for the filter dialog. As in the drawer adapter, each position
	 * has its own view type and rows are inflated fresh. Rows whose text is one of the two headers
	 * are drawn bold and white on a dark background and made not clickable.
	 */
	public class MyIDSAdapter extends BaseAdapter {

		@Override 
		public int getCount() { 
			return idsFilterValues.length;   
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
			return idsFilterValues.length;
		}
		@Override 
		public int getItemViewType(int position) {
			return position;
		}
		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = li.inflate(R.layout.listviewvalue, null);
			CheckedTextView textView  =  (CheckedTextView) row.findViewById(R.id.notifytext);
			// Headers are detected by text, ignoring case, matching the strings IDSMapIsPressed
			// inserts.
			final String y= idsFilterValues[position];
			if(y.equalsIgnoreCase("Select Shift:")){
				row.setEnabled(false); 
				row.setClickable(false); 
				row.setOnClickListener(null); 
				row.setBackgroundColor(Color.parseColor("#121212"));
				row.setSelected(false); 
				if(row.isSelected()){
					row.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			if(y.equalsIgnoreCase("Select Category:")){
				row.setEnabled(false); 
				row.setClickable(false); 
				row.setOnClickListener(null); 
				row.setBackgroundColor(Color.parseColor("#121212"));
				row.setSelected(false); 
				if(row.isSelected()){
					row.setSelected(false);
				}
				textView.setClickable(false);
				textView.setTextColor(Color.WHITE);
				textView.setTypeface(null, Typeface.BOLD);
				textView.setTextSize(18);
			}
			textView.setText(idsFilterValues[position]);

			return row;
		}
	}

 /**
  * Parses the report and adds one fixed-header table per CRIMEANALYSIS entry to layout_content.
  * Each entry's CRIME_DATA holds TITLE, a DATA array of category rows and a GRANDTOTAL object. The
  * rows become CrimeAnalysisObj values in citationList column order, with the grand total appended
  * last. Any parse error replaces the heading with a generic message.
  */
 private void drawTable(String jsonText) {
     try {
         ArrayList<CrimeAnalysisObj> analysisObjs = new ArrayList<>();

         JSONObject jsonObject = new JSONObject(jsonText);
         JSONArray mainArray = jsonObject.getJSONArray("CRIMEANALYSIS");

         for (int i = 0; i < mainArray.length(); i++) {
             // Reset for each entry so each table shows only its own rows.
             analysisObjs = new ArrayList<>();
             JSONObject jObject = mainArray.getJSONObject(i);
             jObject = jObject.getJSONObject("CRIME_DATA");
             JSONArray dataList = jObject.getJSONArray("DATA");

             // An entry with no rows shows the message and returns at once, so later entries are
             // not drawn, while tables already added for earlier entries remain.
             if (dataList.length() == 0) {
                 heading.setText("NO DATA FOUND.");
                 return;
             } else {
                 heading.setVisibility(View.GONE);
             }

             String title = "";
             try {
                 title = jObject.getString("TITLE");
             } catch (Exception e) {
                 title = "";
             }

             // The title codes QOL and SC are shown with their long names; any other title shows
             // as sent, and a missing title shows empty.
             if (title.equals("QOL")) {
                 txtTitle.setText("Quality Of Life");
             } else if (title.equals("SC")) {
                 txtTitle.setText("Service Calls");
             } else {
                 txtTitle.setText(title);
             }

             tableTitle = title;
             for (int j = 0; j < dataList.length(); j++) {
                 JSONObject InJobject = dataList.getJSONObject(j);

                 String category = InJobject.getString("CATEGORY");
                 String cytd = InJobject.getInt("CURRENTYTDCOUNT") + "";
                 String cs = InJobject.getInt("CURRENTCOUNT") + "";
                 String prior = InJobject.getInt("PRIORCOUNT") + "";
                 // The three change columns default to "-%" and are read in order. A missing value
                 // throws: the catch resets the first two, and the third is never assigned, so all
                 // three show "-%" when any of them is absent. For DELTAYTDCHANGE 12,
                 // PRIORYTDCOUNT 40 and DELTACHANGE -5, the cells are "12%", "40" and "-5%".
                 String percentChange = "-%";
                 String cytdChange = "-%";
                 String pytd = "-%";
                 try {

                     cytdChange = InJobject.getInt("DELTAYTDCHANGE") + "%";
                     pytd = InJobject.getInt("PRIORYTDCOUNT") + "";
                     percentChange = InJobject.getInt("DELTACHANGE") + "%";
                 } catch (Exception ex) {
                     cytdChange = "-%";
                     pytd = "-%";
                 }

                 CrimeAnalysisObj obj = new CrimeAnalysisObj(category, cs, prior, percentChange, cytd, pytd, cytdChange);
                 analysisObjs.add(obj);
             }

             // The total's change values are read as strings with no "%" suffix, unlike the rows.
             // cytdChanges holds DELTACHANGE and cpercentChange holds DELTAYTDCHANGE; passed as
             // the fourth and seventh arguments, they fill the same columns as the row values.
             JSONObject grandObj = jObject.getJSONObject("GRANDTOTAL");
             String ctytd = grandObj.getInt("CURRENTYTDCOUNT") + "";
             String ccs = grandObj.getInt("CURRENTCOUNT") + "";
             String cprior = grandObj.getInt("PRIORCOUNT") + "";
             String cpercentChange = grandObj.getString("DELTAYTDCHANGE") + "";
             String cpytd = grandObj.getInt("PRIORYTDCOUNT") + "";
             String cytdChanges = grandObj.getString("DELTACHANGE") + "";

             CrimeAnalysisObj obj1 = new CrimeAnalysisObj("GRAND TOTAL", ccs, cprior, cytdChanges, ctytd, cpytd, cpercentChange);
             analysisObjs.add(obj1);

             CrimeAnalysisTableDTO mDto = new CrimeAnalysisTableDTO(citationList, analysisObjs);

             // A new table view is created and appended for each entry, so several entries stack
             // in the content layout, and a second drawTable call would add more tables instead of
             // replacing them.
             TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
             tableFixHeaders.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

             LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);
             layout.addView(tableFixHeaders);
             tableFixHeaders.setAdapter(new MyCrimeAnaAdapter(this, mDto));

         }

     } catch (Exception e) {
         heading.setText("An exception occurred please try again");
         e.printStackTrace();

     }
 }
}
