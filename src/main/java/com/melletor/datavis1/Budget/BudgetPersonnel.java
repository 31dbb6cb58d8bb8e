/*
 * Fetches the personnel budget figures from the server and draws them as a horizontal bar chart
 * that compares BUDGET and ACTUAL YTD for each category. It also wires the drawer, header, footer
 * and back key to the home, login, alert and sibling budget screens. onCreate copies the login
 * extras from the launching Intent into static fields, and if a network is up it shows a spinner
 * and starts a thread that calls registerInBackground. That task stores the reply in dataArray and
 * sets the static errorvalue flag, then showChart runs on the main thread and either shows a
 * re-login dialog or builds the chart, dismissing the spinner in both cases. Most navigation
 * handlers check haveNetworkConnection first, forward the stored credential fields as extras, and
 * fall back to callalert when offline.
 */
package com.melletor.datavis1.Budget;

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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen activity that acts both as the drawer list's item listener and as a click listener for
 * the bar/pie chart switch IDs handled in onClick.
 */
public class BudgetPersonnel extends Activity implements OnItemClickListener,OnClickListener{

	public HorizontalBarChart mChart1;
	public JSONArray dataArray;
	public JSONArray inDataArray;
	/**
	 * inDataObj holds the first element of the server's DATA array once showChart has parsed it,
	 * and getLabels reads its nested DATA from there.
	 */
	public JSONObject inDataObj,actualytddata;		
	public static int url_number;
	/**
	 * Set by the background fetch and read by showChart to choose between the error dialog and the
	 * chart; being static, it keeps its last value across instances.
	 */
	public static boolean errorvalue;
	public JSONObject obj;
	/**
	 * Static so the anonymous listeners and later screens of this activity see the same values;
	 * onCreate fills them from the Intent extras (null when an extra is absent) and from today's
	 * date.
	 */
	public static String url_UserName,url_PassWord,url_MainUrl,url_Pair,tokenId,no_of_days,jsonString,date_Value,current_Year,current_Year_startday,town,no_of_dayss; 
	public static Date present_date,year_Start_Date;
	public static int number = 0;
	TextView headchart2;
	ListView lv;
	ImageButton homebtn,navibtn;
	ArrayList<String> list;
	Intent intent1,intent2;
	private ProgressDialog progress;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerListener;
	private ListView listView;
	String user = null; String pass = null; public String appURL=null;
	/**
	 * Drawer entries; onItemClick dispatches on these exact strings, so renaming an entry changes
	 * which branch runs.
	 */
	private String[] planets = new String[] {"Home", "Logout"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_personnel);
		// Keeps the display awake while this chart screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();
		// Only registers a one-shot layout listener here; the margin is applied after the first
		// layout pass.
		adjustTopLayout();
		initializeTabClickEvents();
		initializeHeaderClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		navibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the left drawer: closes it if open, otherwise opens it.
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if(haveNetworkConnection()){
					Intent intent=new Intent(BudgetPersonnel.this,HomeActivity.class);

					intent.putExtra("username",url_UserName);
					intent.putExtra("password",url_PassWord);
					intent.putExtra("mainurl",url_Pair);
					intent.putExtra("token",tokenId);
					// CLEAR_TOP brings an existing HomeActivity on the back stack to the front and
					// closes the activities above it; finish also ends this one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
					startActivity(intent);
					finish();

				}else{
					callalert();
				}

			}
		});
		headchart2 = (TextView) findViewById(R.id.category);
		progress = new ProgressDialog(this); 
		// Relaxes the thread policy so disk or network work done on the main thread does not raise
		// StrictMode violations.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try
		{ 
			Intent intentnew = getIntent();
			// Extras missing from the Intent become null here and are forwarded as null to the
			// next screens.
			url_UserName = intentnew.getStringExtra("username");
			url_PassWord = intentnew.getStringExtra("password");
			url_Pair = intentnew.getStringExtra("mainurl");
			tokenId = intentnew.getStringExtra("token");
			no_of_days = intentnew.getStringExtra("days");
			town = intentnew.getStringExtra("cities");

			// Formats today's year, joins "-01-01" to it, and parses both strings back into Date
			// objects at midnight of today and of January 1.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
			current_Year = sdf1.format(cal.getTime());
			current_Year_startday = current_Year+"-01-01";
			date_Value = sdf.format(cal.getTime());
			present_date = sdf.parse(date_Value);
			year_Start_Date = sdf.parse(current_Year_startday); 

			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
			// The spinner, the fetch and the drawer adapter and listeners are set up only when a
			// connection exists; offline, only the alert is shown.
			if(haveNetworkConnection()){

			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Not cancelable, so the spinner stays until showChart or the error path dismisses it.
			progress.setCancelable(false);
			progress.show();

			// The thread only launches registerInBackground; any exception it throws is printed
			// and the spinner is left for the fetch path to dismiss.
			Thread thread = new Thread()
			{
				@Override
				public void run() {
					try {
						registerInBackground();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}      
			};
			thread.start();

			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
			listView = (ListView) findViewById(R.id.drawerList);

			// Styles position 1 ("Logout") grey, bold (style 1) and 18sp, and marks it not
			// clickable, leaving the other rows at their defaults.
			ArrayAdapter adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, planets){

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view =super.getView(position, convertView, parent);

					TextView textView=(TextView) view.findViewById(android.R.id.text1);

					/*YOUR CHOICE OF COLOR*/
					if(position==1){
						textView.setClickable(false);
						textView.setTextColor(Color.GRAY); 
						textView.setTypeface(null,1);
						textView.setTextSize(18);
					}

					return view;
				}
			};

			// The drawer list is driven by MyNewAdapter, which inflates the custom row layout for
			// each entry.
			MyNewAdapter adp = new MyNewAdapter();
			listView.setAdapter(adp);

			drawerLayout.setDrawerListener(drawerListener);
			listView.setOnItemClickListener(this);

			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(R.drawable.ic_drawer);

			// The toggle's own onOptionsItemSelected opens or closes the drawer for the home item
			// and always returns false.
			drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
					R.drawable.ic_drawer,  //nav menu toggle icon
					R.string.drawer_open, // nav drawer open - description for accessibility
					R.string.drawer_close // nav drawer close - description for accessibility
					) {
				public boolean onOptionsItemSelected(MenuItem item) {
					if(item != null){
						if(item.getItemId() == android.R.id.home){
							if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							} else {
								drawerLayout.openDrawer(Gravity.LEFT);
							}
						}
					}

					return false;
				}
			};

			}else{
				callalert();
			}
		}catch (Exception e) {
			// Any setup failure, including a date parse error, is rethrown wrapped in a
			// RuntimeException, which ends the activity.
			throw new RuntimeException("Exception while calling URL:"+ appURL, e);
		}}

		/**
		 * The bar chart ID does nothing because this is already the bar view; the pie chart ID
		 * replaces this screen with BudgetPiePersonnel, passing the credentials, days "27" and the
		 * city extra.
		 */
		public void onClick(View v)
		{
			if(haveNetworkConnection()){
			switch (v.getId()){
			case R.id.barchart:
				break;
			case R.id.piechart:
				Intent intent2 = new Intent(this,BudgetPiePersonnel.class);
				intent2.putExtra("username",url_UserName);
				intent2.putExtra("password",url_PassWord);
				intent2.putExtra("mainurl",url_Pair);
				intent2.putExtra("token",tokenId);
				intent2.putExtra("days","27");
				intent2.putExtra("cities",town);
				startActivity(intent2);
				progress.dismiss();
				finish();			
				break;
			}
		}else{
			callalert();
		}}

		//SLIDING DRAWER

		public boolean onOptionsItemSelected(MenuItem item) {
			if(item != null){
				if(item.getItemId() == android.R.id.home){
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}
			}

			return false;
		}

		/**
		 * Drawer adapter with one row per planets entry; items and IDs are just the row positions.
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

			/**
			 * Each position is its own view type and the count equals the array length, so the
			 * returned type stays within 0..count-1 as BaseAdapter requires.
			 */
			@Override
			public int getItemViewType(int position) {

				return position;
			} 

			@Override
			public int getViewTypeCount() {

					return planets.length;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call and convertView is ignored, so rows are
				// never recycled.
				convertView = inflater.inflate(R.layout.rgtnotify, null);

				TextView text1 =(TextView)convertView.findViewById(R.id.notifytext);

				// Any entry labelled "Tab:" is drawn as a header in bold at 18sp.
				if(planets[position].equals("Tab:"))
				{
					text1.setTypeface(null, 1);
					text1.setTextSize(18);

				}

				text1.setText(planets[position]);
				return convertView;
			}//getview

		}//adaptor class

		/**
		 * Runs only with a connection; offline it shows callalert and leaves the drawer as it is.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			if(haveNetworkConnection()){
				if(planets[position].equals("Logout")){

					//Clear the saved login flag
					Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
					//Load login screen
					Intent login = new Intent(BudgetPersonnel.this,LoginActivity.class);
					// CLEAR_TOP drops activities above LoginActivity if it is already on the
					// stack.
					login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(login);
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();
				}
				else if(planets[position].equals("Home"))
				{
					Intent intentWWBS=new Intent(BudgetPersonnel.this,HomeActivity.class);

					intentWWBS.putExtra("username",url_UserName);
					intentWWBS.putExtra("password",url_PassWord);
					intentWWBS.putExtra("mainurl",url_Pair);
					intentWWBS.putExtra("token",tokenId);


					intentWWBS.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentWWBS);
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();

				}
				else if(planets[position].equals("Personnel"))
				{
					Toast.makeText(getApplicationContext(), "Your are in Personnel", Toast.LENGTH_SHORT).show();
				}
				else if(planets[position].equals("Metrics"))
				{
					// Shows the spinner, then a worker thread starts BudgetMetrics, dismisses the
					// spinner and finishes this screen while the drawer is closed here.
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread logoutThread = new Thread()
					{
						@Override
						public void run() {
							Intent intent1 = new Intent(BudgetPersonnel.this,BudgetMetrics.class);
							intent1.putExtra("username",url_UserName);
							intent1.putExtra("password",url_PassWord);
							intent1.putExtra("mainurl",url_Pair);
							intent1.putExtra("token",tokenId);
							// Each target screen gets its own fixed "days" extra together with the
							// stored credentials and city.
							intent1.putExtra("days","13");
							intent1.putExtra("cities",town);
							startActivity(intent1);	
							progress.dismiss();
							finish();
						}   
					};

					logoutThread.start();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
				else if(planets[position].equals("Expense"))
				{
					// Same pattern as the Metrics branch, but opens BudgetExpense with days "20".
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread logoutThread = new Thread()
					{
						@Override
						public void run() {
							Intent intent2 = new Intent(BudgetPersonnel.this,BudgetExpense.class);
							intent2.putExtra("username",url_UserName);
							intent2.putExtra("password",url_PassWord);
							intent2.putExtra("mainurl",url_Pair);
							intent2.putExtra("token",tokenId);
							intent2.putExtra("days","20");
							intent2.putExtra("cities",town);
							startActivity(intent2);
							progress.dismiss();
							finish();
						}   
					};

					logoutThread.start();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}
				else if(planets[position].equals("Overtime"))
				{
					// Same pattern again, opening BudgetOvertime with days "27".
					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread logoutThread = new Thread()
					{
						@Override
						public void run() {
							Intent intent2 = new Intent(BudgetPersonnel.this,BudgetOvertime.class);
							intent2.putExtra("username",url_UserName);
							intent2.putExtra("password",url_PassWord);
							intent2.putExtra("mainurl",url_Pair);
							intent2.putExtra("token",tokenId);
							intent2.putExtra("days","27");
							intent2.putExtra("cities",town);
							startActivity(intent2);
							progress.dismiss();
							finish();
						}   
					};

					logoutThread.start();
					if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			}else{
				callalert();
			}
		}
		//SLIDING DRAWER END
		//BACK
		@Override
		public void onBackPressed() {
			// Back first closes an open drawer; otherwise it goes to HomeActivity with the
			// credentials instead of the previous screen. Offline it only shows the alert and
			// stays.
			if(haveNetworkConnection()){
			// Go to the home screen instead of the previous one
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
			Intent intent = new Intent(BudgetPersonnel.this,HomeActivity.class);
			intent.putExtra("username",url_UserName);
			intent.putExtra("password",url_PassWord);
			intent.putExtra("mainurl",url_Pair);
			intent.putExtra("token",tokenId);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			}
		}
			else{
				callalert();
		}
	}
		//BACK END

		// api for label
		private ArrayList<String> getLabels()
		{
			// Each DATA element is turned into a string and parsed again as an object, and its
			// CATEGORY is read in order. xLabels is filled only after every element parses, so any
			// failure, including a null inDataObj, returns an empty list.
			ArrayList<String> xLabels = new ArrayList<String>();
			try {
				inDataArray = inDataObj.getJSONArray("DATA");
				ArrayList<Object> values1 = new ArrayList<Object>();	
				int size1 = inDataArray.length();		
				for (int k = 0; k < size1; k++)
					values1.add(inDataArray.get(k).toString());
				ArrayList<String> labels = new ArrayList<String>();
				for (int i = 0; i < values1.size(); i++){					
					JSONObject localObject = new JSONObject((String) values1.get(i));
					labels.add(localObject.getString("CATEGORY"));					
				}
				int	y = labels.size();
				for (int h = 0; h < y; h++) {
					xLabels.add((String) (labels.get(h)).toString());
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xLabels;
		}

		//CONNECTION
		public boolean haveNetworkConnection() {

			// Returns true when any network reported as WIFI or MOBILE is connected; other network
			// types are not counted.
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
		//CONNECTION END
		//CONNECTION ALERT START
		public void callalert(){

			// Offline dialog; pressing OK shows the spinner, and a worker thread dismisses it
			// after a pause.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("No Internet");
			alertDialog.setMessage("Internet is not available. Please try again later.");			
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					progress.setMessage("Please Wait Loading...");
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.setIndeterminate(true);
					progress.show();
					Thread logoutThread = new Thread()
					{
						@Override
						public void run() {
							try {
								// 10000 ms, that is 10 seconds; an interrupted sleep is ignored
								// and the dismiss still runs.
								sleep(10000);
							} catch (Exception e) {
							}
							progress.dismiss();
						}

					};logoutThread.start();}});alertDialog.show();}
		//CONNECTION ALERT END

		//REGISTERINBACKGROUND START

		private void registerInBackground()
		{
			// Fetch task: doInBackground does the network call and parsing, and onPostExecute
			// hands off to showChart on the main thread.
			new AsyncTask<Void, Void, String>()
			{
				private String msg = "";

				@Override
				protected String doInBackground(Void... arg0)
				{
					String uri=null;
					try {
						// The user name comes from the stored preference and is URL-encoded as
						// UTF-8; the token preference is appended as stored, and type=personnel
						// selects this budget section.
						uri = "budget/budget?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")
								+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+"&type=personnel";

						jsonString = Commons.callURL("https://platform.example:8443/datavisapi/v1/" + uri);

						// An exact match on the unauthorized reply marks an error. Any other body
						// is parsed, and a body that is not JSON or has no DATA array throws and
						// also sets errorvalue.
						if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
						{
							System.out.println("The json is here");
							errorvalue=true;								
						}
						else
						{
							obj = new JSONObject(jsonString);
							dataArray = obj.getJSONArray("DATA");
							// A fresh list is allocated for each successful fetch; showChart
							// appends the DATA elements to it.
							list = new ArrayList<String>();
							errorvalue=false;								
						}

					} catch(Exception ex){
						msg="Error :"+ex.getMessage();
						errorvalue=true;

					}

					// msg is empty on success or holds the exception text; onPostExecute calls
					// showChart whatever it contains.
					return msg;
				}

				@Override
				protected void onPostExecute(String msg)
				{
					showChart();

				}
			}.execute(null, null, null);

		}
		//REGISTERINBACKGROUND END

		//CHART START

		public void showChart(){
			try
			{
				// Error path: the spinner is dismissed first, then a non-cancelable dialog offers
				// OK, which clears the login flag and opens LoginActivity, or CANCEL, which just
				// closes the dialog.
				if(errorvalue)
				{
					progress.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false);
					builder.setTitle("ERROR");
					builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1)
						{
							//Clear the saved login flag
							Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
							//Load login screen
							Intent login = new Intent(BudgetPersonnel.this,LoginActivity.class);
							login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(login);
							if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
							finish();
						}
					});
					builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
	    
				}
				else
				{
					// An empty DATA array shows "No Data found" and draws no chart.
					int size = dataArray.length();
					if(size==0){
						headchart2.setText("No Data found");
					}
					else
					{
						// Each DATA element is stored as its JSON string and reparsed below.
						for (int i = 0; i < size; i++)
						{
							list.add(dataArray.get(i).toString());									
						}
						for (int l = 0; l < list.size(); l++)
						{	
							// Only the first element (l == 0) is used; its TITLE becomes the
							// heading and its own DATA array holds the chart rows.
							if(l<1){

								String ss = (String) (list.get(l));

								inDataObj = new JSONObject(ss);

								String ca = inDataObj.getString("TITLE");
								
								headchart2.setText(ca.toString());

								mChart1 = (HorizontalBarChart) findViewById(R.id.chart2);			
								mChart1.setDescription("");
								mChart1.setPinchZoom(false);
								mChart1.setDrawBarShadow(false);
								mChart1.setDrawGridBackground(false);						

								// An empty nested DATA array leaves the chart unset and shows "No
								// Data found" instead.
								inDataArray = inDataObj.getJSONArray("DATA");						
								if(inDataArray.length()>0)
								{
									ArrayList<Object> values = new ArrayList<Object>();		
									int size1 = inDataArray.length();
									for (int m = 0; m < size1; m++) 
										values.add(inDataArray.get(m).toString()); 	

									ArrayList<String> labels = new ArrayList<String>();
									ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
									ArrayList<BarEntry> entriesb = new ArrayList<BarEntry>();

										ArrayList<Integer> budget = new ArrayList<Integer>();
										ArrayList<Integer> actualytd = new ArrayList<Integer>();
										ArrayList<String> category = new ArrayList<String>();											

										// Every row must have CATEGORY, BUDGET and ACTUALYTD; a
										// missing key or non-integer value throws, is caught at
										// the end, and leaves the chart partly configured.
										for (int i = 0; i < values.size(); i++){					
											JSONObject localObject = new JSONObject((String) values.get(i));
											category.add(localObject.getString("CATEGORY"));
											budget.add(localObject.getInt("BUDGET"));
											actualytd.add(localObject.getInt("ACTUALYTD"));

										}
										// The bar x index h matches the label index h, and the
										// three lists share one length because they are filled
										// together; for example, two rows give x positions 0 and
										// 1.
										for (int h = 0; h < category.size(); h++) {
											labels.add((String) (category.get(h)).toString());
											if(!budget.isEmpty())
											{entries.add(new BarEntry((int)((budget.get(h))), h));}
											if(!actualytd.isEmpty())
											{entriesb.add(new BarEntry((int)((actualytd.get(h))), h));}
										}

										BarDataSet d1 = null;
										if(!budget.isEmpty())
										{
											d1 = new BarDataSet(entries, "BUDGET");
											d1.setColor(Color.rgb(51, 255, 51));
										}						
										BarDataSet d1b = null;
										if(!actualytd.isEmpty())
										{
											d1b = new BarDataSet(entriesb, "ACTUAL YTD");
											d1b.setColor(Color.rgb(255, 51, 51));
										}							

										// ACTUAL YTD is added before BUDGET, so it comes first in
										// each category group and in the legend.
										ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
										if(!actualytd.isEmpty())
										{sets.add(d1b);}
										if(!budget.isEmpty())
										{sets.add(d1);}		
										
										BarData data = new BarData(labels, sets);
										data.setGroupSpace(80f);
										mChart1.setData(data);
										mChart1.invalidate();

										XAxis xAxis = mChart1.getXAxis();		
										xAxis.setPosition(XAxisPosition.BOTTOM);

										int maxNumber;
										// Collections.max cannot see an empty list here, because
										// at least one row was parsed; the larger of the two
										// maxima sets the axis top.
										int maxBudget = (int)Collections.max(budget);
										int maxActuals = (int)Collections.max(actualytd);
										if(maxBudget > maxActuals)
										{
											maxNumber = maxBudget;					
										}
										else
										{
											maxNumber = maxActuals;					
										}

										YAxis axis = mChart1.getAxisRight();
										YAxis y1 = mChart1.getAxisLeft();

										// Small values up to 5 get a fixed axis top of 6.
										if(maxNumber <= 5)
										{
											axis.setAxisMaxValue(6);
											y1.setAxisMaxValue(6);
										}
										else
										{
											// Round up to a multiple of 6 so the 6 labels stay whole numbers
											int updatedMax = maxNumber;
											int grpMax = 0;
											// Larger maxima are rounded up to the next multiple of
											// 6, e.g. 50 gives 50/6 = 8, plus 1 = 9, times 6 = 54,
											// while 48 stays 48; then Utility.addFactor's result
											// is added on top.
											if(maxNumber % 6 != 0)
											{
												grpMax = (updatedMax/6);
												grpMax = grpMax + 1;
												updatedMax = grpMax * 6;
											}						
											int value = Utility.addFactor(updatedMax);
											updatedMax = updatedMax + value;
											axis.setAxisMaxValue(updatedMax);
											y1.setAxisMaxValue(updatedMax);

										}

										// Both axes start at 0 with exactly 6 labels, no grid or
										// axis lines, and whole-number labels with grouping
										// separators.
										axis.setValueFormatter(new MyValueFormatter());

										axis.setDrawGridLines(false);
										axis.setAxisMinValue(0f);
										y1.setAxisMinValue(0f);
										axis.setDrawAxisLine(false);
										axis.setDrawLimitLinesBehindData(true);
										axis.setLabelCount(6,true);//2, true
										y1.setLabelCount(6, true);
										y1.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
										y1.setValueFormatter(new MyValueFormatter());
										y1.setDrawTopYLabelEntry(true);
										y1.setDrawGridLines(false);
										y1.setDrawAxisLine(false);
										y1.setDrawLimitLinesBehindData(true);	
									}
								else
								{
									headchart2.setText("No Data found");
								}

								}
							}
						}

				}
				}

				catch (Exception e){
					e.printStackTrace();
				}

				// Runs after either path and after a caught exception, so the spinner always
				// closes once showChart is called.
				progress.dismiss();

			}//end of function

			/**
			 * Axis label formatter that drops the fraction and adds thousands grouping, e.g.
			 * 1234567.8 becomes "1,234,567".
			 */
			public class MyValueFormatter implements ValueFormatter
			{
				private DecimalFormat mFormat;

				public MyValueFormatter() {

					mFormat = new DecimalFormat("###,###,###"); 

				}
				@Override

				public String getFormattedValue(float value) {

					// The int cast truncates toward zero, so -2.7 becomes -2 before formatting.
					int val = (int) value;
					return mFormat.format(val);
				}			
			}

			// Footer tab buttons
			private void initializeTabClickEvents()
			{
				// The footer Home tab is highlighted and reopens HomeActivity without credential
				// extras, finishing this screen; the Alert, Notification and Shared Alert tabs are
				// black and open on top without finishing it.
				LinearLayout ll = (LinearLayout) findViewById(R.id.layout_tab_footer);
				Button button = (Button) ll.findViewById(R.id.btn_footer_home);
				button.setTextColor(getResources().getColor(R.color.color_selected_tab));
				button.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				});

				button = (Button) ll.findViewById(R.id.btn_footer_alert);
				button.setTextColor(getResources().getColor(R.color.color_black));
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), AlertList.class);
						startActivity(intent);
					}
				});

				button = (Button) ll.findViewById(R.id.btn_footer_notification);
				button.setTextColor(getResources().getColor(R.color.color_black));
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
						startActivity(intent);
					}
				});

				button = (Button) ll.findViewById(R.id.btn_footer_shared_alert);
				button.setTextColor(getResources().getColor(R.color.color_black));
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
						startActivity(intent);
					}
				});
			}
			private void adjustTopLayout()
			{
				// After the first layout pass, the content's bottom margin is set to the footer's
				// height so the footer does not cover the content. The listener removes itself, so
				// this runs only once.
				final LinearLayout ll1 = (LinearLayout) findViewById(R.id.layout_tab_footer);
				final LinearLayout ll = (LinearLayout) findViewById(R.id.layout_content);

				ViewTreeObserver vto = ll1.getViewTreeObserver();

				if(vto.isAlive())
				{
					vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout()
						{
							ll1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							int height = ll1.getHeight();

							// The cast assumes the content layout sits in a FrameLayout; any other
							// parent would make this cast throw.
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll.getLayoutParams();
							params.setMargins(0, 0, 0, height);
							ll.setLayoutParams(params);
						}
					});
				}
			}
			private void initializeHeaderClickEvents()
			{
				// Header tabs: Metrics, Expense and Overtime replace this screen, passing the
				// credentials, a days value and the city, while the Personnel tab does nothing
				// because this is that screen.
				LinearLayout ll = (LinearLayout) findViewById(R.id.layout_tab_budget_header);
				Button button = (Button) ll.findViewById(R.id.btn_metrics);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(BudgetPersonnel.this,BudgetMetrics.class);
						intent.putExtra("username",url_UserName);
						intent.putExtra("password",url_PassWord);
						intent.putExtra("mainurl",url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days","13");
						intent.putExtra("cities",town);
						startActivity(intent);
						finish();
					}
				});

				button = (Button) ll.findViewById(R.id.btn_personal);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {


					}
				});
				button = (Button) ll.findViewById(R.id.btn_expense);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{

						Intent intent = new Intent(BudgetPersonnel.this,BudgetExpense.class);
						intent.putExtra("username",url_UserName);
						intent.putExtra("password",url_PassWord);
						intent.putExtra("mainurl",url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days","13");
						intent.putExtra("cities",town);
						startActivity(intent);
						finish();
					}
				});
				button = (Button) ll.findViewById(R.id.btn_overtime);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v)
					{

						Intent intent = new Intent(BudgetPersonnel.this,BudgetOvertime.class);
						intent.putExtra("username",url_UserName);
						intent.putExtra("password",url_PassWord);
						intent.putExtra("mainurl",url_Pair);
						intent.putExtra("token",tokenId);
						intent.putExtra("days","27");
						intent.putExtra("cities",town);
						startActivity(intent);
						finish();
					}
				});
			}

			
			//Track the screen view for analytics
			@Override
		    protected void onResume() {
		        // Each time the screen returns to the front, it reports a "Budget: Personnel" view
		        // tagged with the stored user name.
		        super.onResume();
		        final String username = Commons.getValueFromPreference(getApplicationContext(),"name");
		        MyApplication.getInstance().trackScreenView("Budget: Personnel",username);
		      };
}
