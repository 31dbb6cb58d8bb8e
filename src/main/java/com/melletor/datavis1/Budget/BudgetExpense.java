/*
 * Shows an expense budget as a horizontal bar chart of budget against actual year-to-date per
 * category. onCreate copies login and filter values from the launching intent into static fields
 * and works out date fields. If a network is up, it shows a blocking progress dialog and starts a
 * request, which stores the parsed JSON and an error flag in fields. When the request finishes,
 * showChart either offers a return to login or plots the first record's items. A drawer, a header
 * tab row, a footer tab row and the back key move to other screens, forwarding the stored values
 * where the target needs them.
 */
package com.melletor.datavis1.Budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the drawer list's item listener through onItemClick and as a view click listener
 * through onClick, which handles the bar and pie chart buttons.
 */
public class BudgetExpense extends Activity implements AdapterView.OnItemClickListener, OnClickListener
{
	
		TextView headchart2;
		private ProgressDialog progress;
		ImageButton navibtn,homebtn;
		/**
		 * Raw body of the last budget response; it is static, so every instance of this screen
		 * shares it.
		 */
		public static String jsonString;
		public static int url_number;
		/**
		 * Filled from the launching intent's extras in onCreate and passed on to the next screen;
		 * a missing extra leaves null here.
		 */
		public static String url_Pair, url_UserName, url_PassWord, url_MainUrl, town, no_of_days;
		/**
		 * Four-digit year of the current date, set in onCreate with the "yyyy" pattern.
		 */
		public static String current_Year;
		/**
		 * The current year followed by "-01-01", parsed into year_Start_Date.
		 */
		public static String current_Year_startday;
		/**
		 * Today's date formatted as yyyy-MM-dd, parsed back into present_date, so that date has no
		 * time of day.
		 */
		public static String date_Value;
		private DrawerLayout drawerLayout;
		private ActionBarDrawerToggle drawerListener;
		String user = null;
		String pass = null;
		public String appURL = null;
		public static int number;
		Intent intent1, intent2;
		private ListView listView;
		public JSONObject obj;
		/**
		 * Accumulator for abbreviations in getLabels; it is reset to a single space after each
		 * use, so every abbreviation starts with a space.
		 */
		public static String categoryValue = " ";
		public JSONArray dataArray;
		public static String no_of_dayss;
		public static Date present_date;
		public static Date year_Start_Date;
		public JSONArray inDataArray;
		public JSONObject inDataObj;
		ListView lv;
		public JSONObject actualytddata;
		public static String tokenId;
		/**
		 * Set by the background request, where true means unauthorized, unparsable or failed;
		 * showChart reads it to choose between the error dialog and the chart.
		 */
		public static boolean errorvalue;
		/**
		 * Drawer entries; MyNewAdapter shows them and onItemClick matches the tapped position's
		 * text against fixed names.
		 */
		private String[] planets = {"Home", "Logout"};
		/**
		 * Created fresh by each request that parses, then filled by showChart with the string form
		 * of each top-level DATA element.
		 */
		ArrayList<String> list;
		/**
		 * Formats axis labels by truncating the float toward zero and grouping thousands, e.g.
		 * 1234567.8f becomes 1234567 and prints as "1,234,567".
		 */
		public class MyValueFormatter implements ValueFormatter {

			private DecimalFormat mFormat;

			public MyValueFormatter() {
				mFormat = new DecimalFormat("###,###,###");
			}

			@Override
			public String getFormattedValue(float value) {
				return mFormat.format((int)value);
			}
		}
		public HorizontalBarChart mChart1;
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget_expense);
		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Registers the footer-height listener before the first layout pass, so the content margin
		// gets fixed once the footer is measured.
		adjustTopLayout();
		initializeTabClickEvents();
		initializeHeaderClickEvents();
		navibtn = (ImageButton)findViewById(R.id.naviga);
		homebtn = (ImageButton)findViewById(R.id.home);
		drawerLayout=(DrawerLayout) findViewById(R.id.drawerLayout);
		navibtn.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		});

		homebtn.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			if(haveNetworkConnection()){
				Intent	intents2=new Intent(BudgetExpense.this,HomeActivity.class);
				intents2.putExtra("username", url_UserName);  
				intents2.putExtra("password", url_PassWord);
				intents2.putExtra("mainurl", url_Pair);
				intents2.putExtra("token", tokenId);
				intents2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intents2);
				finish();

			}else{
				callalert();
			}
		}
		});
		
		headchart2=(TextView)findViewById(R.id.category);
		progress=new ProgressDialog(this);
		// For API levels above 9 the thread policy is relaxed so that network calls on the main
		// thread are not rejected.
		int SDK_INT = android.os.Build.VERSION.SDK_INT;
		if (SDK_INT > 9) 
		{   
			android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();  
			android.os.StrictMode.setThreadPolicy(policy);  
		}

		try{
			// Extras that are absent come back as null, and those nulls are forwarded unchanged by
			// every navigation path.
			Intent i = getIntent();
			url_UserName  = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId=i.getStringExtra("token");
			no_of_days=i.getStringExtra("days");
			town=i.getStringExtra("cities");

			
			// Formatting and then parsing with the same pattern drops the time, so present_date
			// and year_Start_Date both fall at local midnight.
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat df = new SimpleDateFormat("yyyy");
			Date yearDate = calendar.getTime(); 
			current_Year =df.format(yearDate);
			current_Year_startday=current_Year+"-01-01";
			date_Value=dateFormat1.format(calendar.getTime());
			present_date=dateFormat1.parse(date_Value);
			year_Start_Date=dateFormat1.parse(current_Year_startday);

			// Without a network only the "No Internet" dialog appears and no request is made; the
			// drawer list is then left without an adapter.
			if(haveNetworkConnection()){
				
				     progress.setMessage("Please Wait Loading...");
				     progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				     progress.setCancelable(false);
				     progress.show();
					  // The request is kicked off from a plain thread; registerInBackground then
					  // runs it as an AsyncTask whose onPostExecute draws the chart.
					  new Thread() {
				        	  public void run() {
				        	  try{
				         			registerInBackground();
				         			}catch(Exception e){
				         					e.printStackTrace();
				             }
				             }
				         }.start();	
					  
				// The drawer list is wired up only when a network is available; drawerLayout itself
				// is assigned above in every case.
				drawerLayout=(DrawerLayout) findViewById(R.id.drawerLayout);
				listView = (ListView) findViewById(R.id.drawerList);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planets) {
					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView textView = (TextView) view.findViewById(android.R.id.text1);

						if(position==1){
							textView.setClickable(false);
							textView.setTextColor(Color.GRAY);
							textView.setTypeface(null, Typeface.BOLD);
							textView.setTextSize(18);
						}
						return view;
					}
				};

				// MyNewAdapter, not the ArrayAdapter built just above, is what the drawer list
				// displays.
				listView.setAdapter(new MyNewAdapter());
				drawerLayout.setDrawerListener(drawerListener);	
				listView.setOnItemClickListener(this);
				getActionBar().setHomeButtonEnabled(true);
				getActionBar().setIcon(R.drawable.ic_drawer);
				// The toggle opens or closes the left drawer when the home item is chosen, and
				// returns false either way.
				drawerListener= new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_drawer,R.string.drawer_open,R.string.drawer_close){
					@Override
					public boolean onOptionsItemSelected(MenuItem item) {

						if(item==null)
							return false;
						switch(item.getItemId()){  
							case android.R.id.home:  
								if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
									drawerLayout.closeDrawer(Gravity.LEFT);
								}else{
									drawerLayout.openDrawer(Gravity.LEFT);
								}
						}
						return false;
					}
				};
			}else{
				callalert();
			}

		}catch(Exception e) {
			// A failure anywhere above, including a date parse, is rethrown unchecked and ends
			// onCreate.
			throw new RuntimeException("Exception while calling URL:"+appURL, e)	; 	
		}
	}

	@Override
	public void onClick(View btn) {
		// The bar chart button does nothing because this screen already shows the bar chart; the
		// pie chart button opens the pie version with days "27" and closes this screen.
		if(haveNetworkConnection()){
			switch(btn.getId())
			{
			case R.id.barchart:
				break;


			case R.id.piechart:
				Intent i=new Intent(this,BudgetPieExpense.class);
				i.putExtra("username",url_UserName);
				i.putExtra("password",url_PassWord);
				i.putExtra("mainurl",url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","27");
				i.putExtra("cities", town);
				startActivity(i);
				progress.dismiss();
				finish();
				break;


			}
		}else{
			callalert();
		}


	}

	/**
	 * Toggles the left drawer on the home item and always returns false, so the menu event is not
	 * reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item==null)
			return false;
		switch(item.getItemId()){  
			case android.R.id.home:  
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}else{
					drawerLayout.openDrawer(Gravity.LEFT);
				}
		}
		return false;
	}

	/**
	 * Position indexes planets, so an entry is acted on only if its text equals one of the names
	 * tested below.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		if (haveNetworkConnection()) {
			if(planets[position].equals("Logout"))
			{

				// Removing "loginTest" from preferences before opening LoginActivity with
				// CLEAR_TOP makes the app treat the user as logged out.
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent	intent1=new Intent(BudgetExpense.this,LoginActivity.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				
				finish();
			}
			else if(planets[position].equals("Home"))
			{
				Intent	intent1=new Intent(BudgetExpense.this,HomeActivity.class);
				intent1.putExtra("username", url_UserName);  
				intent1.putExtra("password", url_PassWord);
				intent1.putExtra("mainurl", url_Pair);
				intent1.putExtra("token", tokenId);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
			else if(planets[position].equals("Expense"))
			{
				Toast.makeText(getApplicationContext(), "Your are in Expense", Toast.LENGTH_SHORT).show();
			}
			else if(planets[position].equals("Metrics"))
			{
				// For Metrics, Personnel and Overtime the progress dialog is shown and the next
				// screen is started from a new thread, which then dismisses the dialog and
				// finishes this activity.
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {
						Intent i=new Intent(BudgetExpense.this,BudgetMetrics.class);
						i.putExtra("username",url_UserName);
						i.putExtra("password",url_PassWord);
						i.putExtra("mainurl",url_Pair);
						i.putExtra("token", tokenId);
						i.putExtra("days","13");
						i.putExtra("cities", town);
						startActivity(i);
						progress.dismiss();
						finish();

					}
				}.start();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if(planets[position].equals("Personnel"))
			{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {
						Intent i=new Intent(BudgetExpense.this,BudgetPersonnel.class);
						i.putExtra("username",url_UserName);
						i.putExtra("password",url_PassWord);
						i.putExtra("mainurl",url_Pair);
						i.putExtra("token", tokenId);
						i.putExtra("days","20");
						i.putExtra("cities",town);
						startActivity(i);
						progress.dismiss();
						finish();

					}
				}.start();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			}
			else if(planets[position].equals("Overtime"))
			{
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {
						Intent	intent2=new Intent(BudgetExpense.this,BudgetOvertime.class);
						intent2.putExtra("username", url_UserName);  
						intent2.putExtra("password", url_PassWord);
						intent2.putExtra("mainurl", url_Pair);
						intent2.putExtra("token", tokenId);
						intent2.putExtra("days","27");
						intent2.putExtra("cities",town);
						startActivity(intent2);
						progress.dismiss();
						finish();

					}
				}.start();
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			}
		} else {
			callalert();
		}

	}
	/**
	 * Back closes an open drawer first; only when the drawer is closed does it return Home,
	 * forwarding the credentials and token.
	 */
	@Override
	public void onBackPressed() {
		if(haveNetworkConnection()){
			if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				Intent	intents1=new Intent(BudgetExpense.this,HomeActivity.class);
				intents1.putExtra("username", url_UserName);  
				intents1.putExtra("password", url_PassWord);
				intents1.putExtra("mainurl", url_Pair);
				intents1.putExtra("token", tokenId);
				intents1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intents1);
				finish();
			}
		}else{
			callalert();
		}
	}
	
	/**
	 * Builds short category labels from inDataObj, which must already be set by showChart. Names
	 * of more than two words become initials, names of five or more characters keep their first
	 * five, and shorter names stay whole. Any exception is printed, and the labels built so far
	 * are returned.
	 */
	private ArrayList<String> getLabels() {
		ArrayList<String> labels = new ArrayList<String>();

		try {
			inDataArray = inDataObj.getJSONArray("DATA");
			ArrayList<String> items = new ArrayList<String>();
			int arrayLen = inDataArray.length();
			for(int i=0; i<arrayLen; i++){
				items.add(inDataArray.get(i).toString());
			}

			ArrayList<String> categorys = new ArrayList<String>();
			for (int i=0; i< items.size();i++) {
				JSONObject item = new JSONObject(items.get(i));
				String category = item.getString("CATEGORY");
				StringTokenizer token=new StringTokenizer(category);
				int count = token.countTokens();
				// Worked example: "Office Supply Costs" has 3 tokens, and the regex matches the
				// rest of each word after its first letter plus trailing spaces. The split yields
				// "O", "S" and "C", so the label becomes " OSC" with the leading space from
				// categoryValue.
				if(count > 2)
				{
               // keeps only the first letter of each word, building an abbreviation
               final String REGEX = "(?<=[\\S])[\\S]*\\s*";
               String[] str = category.split(REGEX);
               for(int p1 = 0; p1 < str.length; p1++)
               {
            	   System.out.println(str[p1]);
            	   categoryValue = categoryValue+str[p1];
               }
               categorys.add(categoryValue);
               categoryValue = " ";
				}
				else if(category.length()>=5)
				{
					categorys.add(category.substring(0, 5));
				}
				else{
					categorys.add(category);
				}
			}
			for (int i = 0, len=categorys.size(); i < len; i++) {
				labels.add(categorys.get(i).toString());
			}   
		} catch (Exception e) {
			e.printStackTrace();
		}
		return labels;
	}

	/**
	 * Returns true when any network reported by the ConnectivityManager has type name WIFI or
	 * MOBILE and is connected. Other network types do not count.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE); 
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
	 * Shows the "No Internet" alert. Pressing OK shows the progress spinner, and a background
	 * thread dismisses it after sleeping 10000 ms; it does not retry the request.
	 */
	public void callalert(){

		AlertDialog alertDialog = new AlertDialog.Builder(
				BudgetExpense.this).create();

		alertDialog.setTitle("No Internet");

		alertDialog.setMessage("Internet is not available. Please try again later.");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();
				new Thread() {
					public void run() {
						try{
							sleep(10000);
						}catch(Exception e){
							
						}
						progress.dismiss();
					}
				}.start();

			}});

		alertDialog.show();

	}




	/**
	 * Sends the expense request as an AsyncTask. The user name and token come from the "name" and
	 * "tokenid" preferences, not from the intent extras, and only the name is URL-encoded. Results
	 * are stored in jsonString, obj, dataArray, list and errorvalue for showChart.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>()
		{  
			@Override   
			protected String doInBackground(Void... params)   
			{    
				String msg = "";    
				try
				{     
					jsonString = Commons.callURL("https://platform.budget-dashboard.example:8443/api/v1/budget/budget?"+"username="+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")+"&type=expense");
					// This exact unauthorized reply counts as an error. Any other body is
					// parsed as JSON, and a failure sets errorvalue so the error dialog is shown.
					if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
						System.out.println("The json is here");
						errorvalue=true;
					}else{
						obj = new JSONObject(jsonString);
						System.out.println("this is a object"+obj);
						dataArray = obj.getJSONArray("DATA");
						list = new ArrayList<String>();	 
						errorvalue=false;
					}
				} 
				catch (Exception ex) 
				{     
					// Any network or JSON failure, including a missing DATA array, marks the
					// result as an error for showChart.
					msg = "Error :" + ex.getMessage();   
					errorvalue=true;
				}   
				return msg;  
			}  
			@Override   
			protected void onPostExecute(String msg) 
			{
				// onPostExecute runs on the main thread, so showChart can touch views here.
				showChart();

			} 
		}.execute(null, null, null);
	} 

	/**
	 * Builds the chart from fields set by the request, or shows the login-expired dialog when
	 * errorvalue is set. Exceptions while charting are printed and leave the chart partly
	 * configured.
	 */
	public void showChart()
	{
		try{
			if (errorvalue) {
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(BudgetExpense.this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				// OK logs out the same way as the drawer's Logout: it clears "loginTest", opens
				// LoginActivity and finishes this screen.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
								Intent	intent1=new Intent(BudgetExpense.this,LoginActivity.class);
								intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent1);
								if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();

							}
						});

				// CANCEL only closes the dialog, leaving this screen without a chart.
				builder.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}

						});

				AlertDialog alertDialog1 = builder.create();
				alertDialog1.show();
			} else{

				// Runs on the main thread from onPostExecute. A request that threw before DATA
				// was read sets errorvalue, so this branch is reached only after DATA was read.
				final int length = dataArray.length();
				// An empty top-level DATA array shows "No Data found" in the title view instead of
				// a chart.
				if (length==0) {
					headchart2.setText("No Data found");

				}else{
					for(int i=0; i<length; i++){
						list.add(dataArray.get(i).toString());
					}

					// The loop breaks once i reaches 1, so only the first top-level record is
					// charted.
					for(int i =0; i < list.size();i++ ){
						if(i>=1)
							break;
						else{
							String jsonString = list.get(i);   
							inDataObj = new JSONObject(jsonString);
							String scorecardTitle= inDataObj.getString("TITLE");
							headchart2.setText(scorecardTitle.toString());

							mChart1 = (HorizontalBarChart) findViewById(R.id.chart2);
							mChart1.setDescription("");
							mChart1.setPinchZoom(false);
							mChart1.setDrawBarShadow(false);
							mChart1.setDrawGridBackground(false);

							inDataArray = inDataObj.getJSONArray("DATA");

							// A first record whose own DATA array is empty also shows "No Data
							// found" and leaves the chart unset.
							if(inDataArray.length()<=0){

								headchart2.setText("No Data found");

							} else{

								ArrayList<String> items = new ArrayList<String>();
								int arrayLen = inDataArray.length();
								for(int i1=0; i1<arrayLen; i1++){
									items.add(inDataArray.get(i1).toString());
								}

							ArrayList<String> categorys = new ArrayList<String>();
							ArrayList<BarEntry> mBudget = new ArrayList<BarEntry>();
							ArrayList<BarEntry> mActual = new ArrayList<BarEntry>();
							ArrayList<String> categories = new ArrayList<String>();
							ArrayList<Integer> budgetArray = new ArrayList<Integer>();
							ArrayList<Integer> actualArray = new ArrayList<Integer>();


							// Each item needs CATEGORY, BUDGET and ACTUALYTD; a missing or
							// non-numeric value throws and skips the rest of the chart setup.
							for(int k=0; k<items.size();k++) {
								JSONObject item = new JSONObject(items.get(k));
								categories.add(item.getString("CATEGORY"));
								budgetArray.add(item.getInt("BUDGET"));
								actualArray.add(item.getInt("ACTUALYTD"));
							}


							// Both bar entries for a category share x index j, so the pair lines
							// up with that category's label in categorys.
							for (int j = 0, len1 = categories.size(); j < len1; j++) {
								categorys.add(categories.get(j));
								if(!budgetArray.isEmpty()) {
									mBudget.add(new BarEntry(budgetArray.get(j), j));
								}
                                if(!actualArray.isEmpty()) {
                                    mActual.add(new BarEntry(actualArray.get(j), j));
                                }
							}
							BarDataSet set2 = null, set3 = null;
							if(!budgetArray.isEmpty()) {
								set2 = new BarDataSet(mBudget, "BUDGET");
								set2.setColor(Color.rgb(51, 255, 51));
							}
							if(!actualArray.isEmpty()){
								set3 = new  BarDataSet(mActual, "ACTUAL YTD");
								set3.setColor(Color.rgb(255, 51, 51));
							}
							// Actual is added before budget, which fixes the order of the two bars
							// within each group and in the legend.
							ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
							if(!actualArray.isEmpty()){
								dataSets.add(set3);
							}
							if(!budgetArray.isEmpty()) {
								dataSets.add(set2); // for budget
							}
							// The x labels are the full category names from the response;
							// getLabels is not used here.
							BarData data = new BarData(categorys, dataSets);
							data.setGroupSpace(80f);
							mChart1.setData(data);
							mChart1.invalidate();
							XAxis xAxis = mChart1.getXAxis();
							xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
							// Both lists hold one value per item, and the item list is not empty
							// at this point, so max finds a value in each.
							int maxBudget =Collections.max(budgetArray);
							int maxActual = Collections.max(actualArray);
							int maximumvalue = Math.max(maxBudget, maxActual);
							YAxis rightAxis = mChart1.getAxisRight();
							YAxis left = mChart1.getAxisLeft();
							// Worked example: a maximum of 5 caps the axes at 6, so six labels
							// step by about 1.
							if (maximumvalue <=5) {
								rightAxis.setAxisMaxValue(6);
								left.setAxisMaxValue(6);
							}else{
								// round the maximum up to a multiple of 6 so the 6 labels stay even
								if (maximumvalue % 6 != 0)
								{
									int a =(maximumvalue/6)+1;
									maximumvalue=a*6;
								}
								rightAxis.setAxisMaxValue(maximumvalue+ Utility.addFactor(maximumvalue));
							    left.setAxisMaxValue(maximumvalue+ Utility.addFactor(maximumvalue));
							}

							rightAxis.setValueFormatter(new MyValueFormatter());
							rightAxis.setDrawGridLines(false);
							rightAxis.setAxisMinValue(0);
							left.setAxisMinValue(0);
							rightAxis.setDrawAxisLine(false);
							rightAxis.setDrawLimitLinesBehindData(true);
							// Forcing exactly 6 labels on both axes matches the rounding to
							// multiples of 6 above.
							rightAxis.setLabelCount(6, true);
							left.setLabelCount(6, true);
							left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
							left.setValueFormatter(new MyValueFormatter());
							left.setDrawTopYLabelEntry(true);
							left.setDrawGridLines(false);
							left.setDrawAxisLine(false);
							left.setDrawLimitLinesBehindData(true);
						}	
					}}
				}
			}
		}catch(Exception e){

			e.printStackTrace();
		}
		// Dismisses the progress dialog after either branch and after a caught exception.
		progress.dismiss();

	}
	/**
	 * Drawer adapter with one row per planets entry and one view type per position. Each row is
	 * inflated anew from rgtnotify without reusing convertView, and an entry equal to "Tab:" is
	 * shown bold at size 18.
	 */
	public class MyNewAdapter extends BaseAdapter{	
		@Override
		public int getViewTypeCount() {

			return planets.length;

		}


		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the entry text.
			return position;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row=inflater.inflate(R.layout.rgtnotify, null);
			TextView name=(TextView)row.findViewById(R.id.notifytext);
			if(planets[position].equals("Tab:")){
				name.setTypeface(null, Typeface.BOLD);
				name.setTextSize(18);
			}
			name.setText(planets[position]);
			return row;

		}



		@Override
		public int getItemViewType(int position) {
			return position;

		}
		@Override
		public int getCount() {
			return planets.length;
		}

	}

	/**
	 * Wires the header tabs without checking connectivity. Metrics, Personnel and Overtime each
	 * get the stored credentials, token and cities plus their own days value ("13", "20", "27"),
	 * and this screen finishes. The expense tab does nothing because it is the current screen.
	 */
	private void initializeHeaderClickEvents() {
		LinearLayout layout_tab = (LinearLayout)findViewById(R.id.layout_tab_budget_header);

		Button btn_metrics = (Button)layout_tab.findViewById(R.id.btn_metrics);
		btn_metrics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(BudgetExpense.this,BudgetMetrics.class);
				i.putExtra("username",url_UserName);
				i.putExtra("password",url_PassWord);
				i.putExtra("mainurl",url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","13");
				i.putExtra("cities", town);
				startActivity(i);
				finish();
			}
		});
		Button btn_personnel = (Button)layout_tab.findViewById(R.id.btn_personal);
		btn_personnel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(BudgetExpense.this,BudgetPersonnel.class);
				i.putExtra("username",url_UserName);
				i.putExtra("password",url_PassWord);
				i.putExtra("mainurl",url_Pair);
				i.putExtra("token", tokenId);
				i.putExtra("days","20");
				i.putExtra("cities",town);
				startActivity(i);
				finish();
			}
		});
		Button btn_expense = (Button)layout_tab.findViewById(R.id.btn_expense);
		btn_expense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		Button btn_overtime = (Button)layout_tab.findViewById(R.id.btn_overtime);
		btn_overtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	intent2=new Intent(BudgetExpense.this,BudgetOvertime.class);
				intent2.putExtra("username", url_UserName);
				intent2.putExtra("password", url_PassWord);
				intent2.putExtra("mainurl", url_Pair);
				intent2.putExtra("token", tokenId);
				intent2.putExtra("days","27");
				intent2.putExtra("cities",town);
				startActivity(intent2);
				finish();
			}
		});
	}

	/**
	 * Wires the footer tabs and marks Home as selected. Home opens HomeActivity with CLEAR_TOP but
	 * without the credential extras that the other Home paths pass, and finishes this screen.
	 * Alert, notification and shared-alert screens open on top without finishing it.
	 */
	private void initializeTabClickEvents()
	{
		final LinearLayout layout_tab = (LinearLayout)findViewById(R.id.layout_tab_footer);

		Button btn_home = (Button)layout_tab.findViewById(R.id.btn_footer_home);
		btn_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
		btn_home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		Button btn_alert = (Button)layout_tab.findViewById(R.id.btn_footer_alert);
		btn_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), AlertList.class);
				startActivity(intent);
			}
		});
		Button btn_notification = (Button)layout_tab.findViewById(R.id.btn_footer_notification);
		btn_notification.setTextColor(getResources().getColor(R.color.color_black));
		btn_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
				startActivity(intent);
			}
		});
		Button btn_shared_alert = (Button)layout_tab.findViewById(R.id.btn_footer_shared_alert);
		btn_shared_alert.setTextColor(getResources().getColor(R.color.color_black));
		btn_shared_alert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * After the first layout pass, sets the content's bottom margin to the footer's measured
	 * height so the footer does not cover the chart. The listener removes itself, so this runs
	 * once. layout_content must have FrameLayout.LayoutParams or the cast fails.
	 */
	private void adjustTopLayout()
	{
		final LinearLayout layout_tab = (LinearLayout)findViewById(R.id.layout_tab_footer);
		final LinearLayout layout_content = (LinearLayout)findViewById(R.id.layout_content);

		ViewTreeObserver vto = layout_tab.getViewTreeObserver();
		if (vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = layout_tab.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this);
					int h = layout_tab.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout_content.getLayoutParams();
					params.setMargins(0, 0, 0, h);
					layout_content.setLayoutParams(params);
				}
			});
		}
	}

	/**
	 * Each time the screen resumes, reports a "Budget: Expense" screen view to the application's
	 * tracker, using the stored user name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String name = Commons.getValueFromPreference(this.getApplicationContext(), "name");
		Application data = MyApplication.getInstance();
		((MyApplication)data).trackScreenView("Budget: Expense", name);
	}

	}
