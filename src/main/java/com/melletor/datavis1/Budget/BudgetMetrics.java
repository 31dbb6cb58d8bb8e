/*
 * Shows a budget-versus-actual horizontal bar chart for the signed-in user and routes navigation
 * to the sibling budget screens, home, login and the alert lists. onCreate wires the header,
 * footer, drawer and home buttons and copies the login extras into static fields. When Wi-Fi or
 * mobile data is connected, it shows a spinner and starts a thread that calls
 * registerInBackground. That AsyncTask fetches JSON into jsonString, obj and dataArray and sets
 * the static errorvalue flag, and onPostExecute then calls showChart, which either shows the
 * expired-login dialog or builds the chart from the first entry of DATA. The drawer, home-button,
 * back and chart-type handlers check connectivity first and fall back to callalert; most paths
 * forward the static login values as extras and finish this activity.
 */
package com.melletor.datavis1.Budget;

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

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onItemClick for the drawer list, which onCreate registers with
 * setOnItemClickListener(this), and onClick, which switches on the barchart and piechart view ids.
 */
public class BudgetMetrics  extends Activity implements AdapterView.OnItemClickListener, OnClickListener{
	/**
	 * Raw response of the last fetch; being static, it is shared by every instance of this
	 * activity and outlives it.
	 */
	public static String jsonString;
    public JSONObject obj; 
    public JSONArray inDataArray; 
    /**
     * First element of dataArray as parsed in showChart; its own DATA array holds one row per bar
     * category.
     */
    public JSONObject inDataObj;
    /**
     * Top-level DATA array of the response, set by doInBackground and read by showChart, which
     * charts only its first element.
     */
    public JSONArray dataArray; 
    public JSONObject actualytddata; 
    /**
     * Login values copied from the launching intent in onCreate and forwarded as extras to
     * HomeActivity and the sibling budget screens; the fetch itself reads the name and token from
     * preferences instead.
     */
    public static String url_UserName;
    public static String url_PassWord;
    public static String url_Pair;
    public static String tokenId;
    public static String no_of_days;
    public static String town;
    /**
     * Text from the notification_msg extra; when it is not null, showChart ends by showing it in a
     * crouton.
     */
    public static String notifyMsg;
    public static Date present_date,year_Start_Date;
    public static String current_Year_startday; 
    /**
     * Set to true by doInBackground only when the response equals the not-authorized JSON exactly,
     * and back to false after a successful parse; showChart branches on it.
     */
    public static boolean errorvalue= false;
    public static String date_Value;
    public static String current_Year;
    public static  int url_number;
    TextView headchart2;
    private ListView listView;
    private ActionBarDrawerToggle drawerListener;
    /**
     * Drawer entries; onItemClick matches these exact strings, and MyNewAdapter sizes both the
     * list and its view types from this array.
     */
    private String[] planets = new String[] { "Home", "Logout" };
    private DrawerLayout drawerLayout;
    /**
     * One spinner dialog shared by the initial load, the no-internet OK button and the chart-type
     * switch; onPostExecute and showChart dismiss it.
     */
    private ProgressDialog progress;
    public HorizontalBarChart mChart1;
    public static String categoryValue = " ";
    public static int number;
    String user = null;
    String pass = null;
    public String appURL=null;	
    /**
     * Rows of dataArray as strings; doInBackground creates it fresh on each successful parse and
     * showChart appends to it.
     */
    ArrayList<String> list;
    ListView lv;
    Intent intent2,intent1;
	ImageButton homebtn,navibtn;
	public static String no_of_dayss;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_budget_barmetrics);

	        // Keeps the display on while this activity's window is shown.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        getActionBar().hide();
	        
	        // This only registers a layout listener; the margin is applied after the first layout
	        // pass, when the footer height is known.
	        adjustTopLayout();
	        initializeTabClickEvents();
	        initializeHeaderClickEvents();
	        navibtn=(ImageButton) findViewById(R.id.naviga);
	        homebtn=(ImageButton) findViewById(R.id.home);
	        // Toggles the left drawer; drawerLayout is assigned further down in onCreate, and the
	        // listener only runs after onCreate has returned.
	        navibtn.setOnClickListener(new OnClickListener() {
				
		        @Override public void onClick(View arg0) {
			       if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				         drawerLayout.closeDrawer(Gravity.LEFT);
				      }	
			       else {
			    	     drawerLayout.openDrawer(Gravity.LEFT);
				      }
		        }
	        });
	        
	        homebtn.setOnClickListener(new OnClickListener() {
	        	
	        	@Override
	        	public void onClick(View v) {
	        		// Going home needs a connection. The four login values are forwarded so
	        		// HomeActivity gets the same username, password, URL and token, CLEAR_TOP
	        		// drops any screens above an existing HomeActivity, and finish removes this
	        		// one.
	        		if(haveNetworkConnection()){
	        			 Intent intent = new Intent(BudgetMetrics.this, HomeActivity.class);
				         intent.putExtra("username", url_UserName);
					     intent.putExtra("password", url_PassWord);
					     intent.putExtra("mainurl", url_Pair);
					     intent.putExtra("token", tokenId);
					     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				         startActivity(intent);
				         finish();
	        		}
	        		else{
	        			callalert();
	        		}
           }
	       });   
	         headchart2=(TextView) findViewById(R.id.category);
	
			 // Created before the load starts because callalert, onPostExecute and showChart all
			 // use it.
			 progress=new ProgressDialog(this);
			 if (Build.VERSION.SDK_INT > 9) {
		            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		                    .permitAll().build();
		            StrictMode.setThreadPolicy(policy);
			}
			 drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
			
			        
			        listView  = (ListView) findViewById(R.id.drawerList);
			     ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,planets) {
	
			            @Override
			            public View getView(int position, View convertView, ViewGroup parent) {
			                View view =super.getView(position, convertView, parent);
	
			                TextView textView=(TextView) view.findViewById(android.R.id.text1);
			                
	
			                if(position==1)
			                { 
			                	
			                	textView.setClickable(false);
			                	textView.setTextColor(Color.GRAY);
			                    textView.setTypeface(null,Typeface.BOLD);
			                    textView.setTextSize(18);
	                      }	
			                return view;
			            }
	
			        };
			        // The drawer rows come from MyNewAdapter, which shows the planets entries.
			        listView.setAdapter(new MyNewAdapter());
	
	
			        drawerLayout.setDrawerListener(drawerListener);
			        
			        // Drawer taps go to onItemClick.
			        listView.setOnItemClickListener(this);
			        
			        getActionBar().setHomeButtonEnabled(true);
			        getActionBar().setIcon(R.drawable.ic_drawer);
	
			        drawerListener = new ActionBarDrawerToggle(this, drawerLayout,R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

			            public boolean onOptionsItemSelected(MenuItem item) {
			                if (item != null && item.getItemId() == android.R.id.home) {
						        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								    drawerLayout.closeDrawer(Gravity.LEFT);
						        } else {
							        drawerLayout.openDrawer(Gravity.LEFT);
						        }
					    }
			                return false;
			            }
		        };
	
        // Everything below runs inside one try; any failure, such as a date parse error, is
        // rethrown from onCreate as a RuntimeException.
        try{
			Intent intent = getIntent();
	        // An absent extra makes getStringExtra return null, and that null is stored and later
	        // forwarded as is.
	        url_UserName =intent.getStringExtra("username");
	        url_PassWord =intent.getStringExtra("password");
		 url_Pair =intent.getStringExtra("mainurl");
		 tokenId=intent.getStringExtra("token");
		 no_of_days=intent.getStringExtra("days");
		 town=intent.getStringExtra("cities");
		 notifyMsg=intent.getStringExtra("notification_msg");
       // Builds year strings from today's date, e.g. for year Y current_Year is "Y" and
       // current_Year_startday is "Y-01-01". Formatting date_Value and parsing it back drops the
       // time of day, so present_date is local midnight today, comparable with year_Start_Date.
       Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       SimpleDateFormat dt = new SimpleDateFormat("yyyy");
        current_Year = dt.format(c.getTime());
       current_Year_startday=current_Year+"-01-01";
     date_Value = sdf.format(c.getTime());
      present_date=sdf.parse(date_Value);
        year_Start_Date=sdf.parse(current_Year_startday);
      
        // The load starts only with a connection; the spinner is non-cancelable and stays up until
        // onPostExecute or showChart dismisses it.
        if (haveNetworkConnection()){
        	progress.setMessage("Please Wait Loading...");
	        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progress.setCancelable(false);
	        progress.show();
	        Thread thread= new Thread()
	        {
	            @Override
	            public void run() {
	                try {
						  registerInBackground();
		             }
		             catch (Exception e) {
				            e.printStackTrace();
		             }
	            }
	       };
	       thread.start();
        }
       else{
    	    // Offline, nothing is fetched and only the no-internet dialog appears.
    	    callalert();
       }
}
catch(Exception e){
	throw new RuntimeException("Exception while calling URL:"+appURL, e);
}
}
	 
	 /**
	  * Opens or closes the left drawer for the action-bar home item; it returns false for every
	  * item, so the framework's default handling still runs.
	  */
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	        if (item != null && item.getItemId() == android.R.id.home) {
			      if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				      drawerLayout.closeDrawer(Gravity.LEFT);
			          } else {
				              drawerLayout.openDrawer(Gravity.LEFT);
			        }
		    }
	        return false;
	}
	 /**
	  * Handles drawer taps by matching the tapped entry's text in planets; with no connection,
	  * every tap only shows the no-internet dialog.
	  */
	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  if (haveNetworkConnection()) {
			  // Logout removes the loginTest preference, starts LoginActivity with CLEAR_TOP so
			  // screens above it are dropped, closes the drawer and finishes.
			  if (planets[position].equals("Logout")) {
				   Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				   Intent loginIntent = new Intent(this,LoginActivity.class);
				   loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(loginIntent);
				   if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					   drawerLayout.closeDrawer(Gravity.LEFT);
				    }
				   finish();
			  } else if (planets[position].equals("Home")) {
				   // Home forwards the four login values, the same as the home button.
				   Intent intent = new Intent(this, HomeActivity.class);
				   intent.putExtra("username",url_UserName);
				   intent.putExtra("password",url_PassWord);
				   intent.putExtra("mainurl", url_Pair);
				   intent.putExtra("token",tokenId);
				   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(intent);
				   if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					    drawerLayout.closeDrawer(Gravity.LEFT);
				    }
				   finish();
			   }else if (planets[position].equals("Expense")) {
				    progress.setMessage("Please Wait Loading...");
				    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        progress.setIndeterminate(true);
			        progress.show();
			        Thread thread= new Thread()
			        {
			            @Override
			            public void run() {
			                Intent intent = new Intent(BudgetMetrics.this, BudgetExpense.class);
						    intent.putExtra("username", url_UserName);
						    intent.putExtra("password", url_PassWord);
						    intent.putExtra("mainurl", url_Pair);
						    intent.putExtra("token", tokenId);
						    intent.putExtra("days", "13");
						    intent.putExtra("cities",town);
						    startActivity(intent);
			                progress.dismiss();
			                finish(); }
			         };
			         thread.start();
	    		    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	    			    drawerLayout.closeDrawer(Gravity.LEFT);
		            }
	    	      }else if (planets[position].equals("Metrics")) {
	    	    	  Toast.makeText(getApplicationContext(),"Your are in Metrics",Toast.LENGTH_SHORT).show();
			  	  } else if (planets[position].equals("Personnel")) {
						 progress.setMessage("Please Wait Loading...");
						 progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						 progress.setIndeterminate(true);
						 progress.show();
						 Thread thread= new Thread()
						 {
								@Override
				        public void run() {
										Intent intent = new Intent(BudgetMetrics.this,BudgetPersonnel.class);
										intent.putExtra("username", url_UserName);
									    intent.putExtra("password", url_PassWord);
									    intent.putExtra("mainurl", url_Pair);
									    intent.putExtra("token", tokenId); 
									    intent.putExtra("days", "20");
									    intent.putExtra("cities",town);
									    startActivity(intent);
								   		progress.dismiss();
								   		finish();
						     }
						 };
						 thread.start();
			        		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				    			drawerLayout.closeDrawer(Gravity.LEFT);
				            }
			        } else if (planets[position].equals("Overtime")) {
				    		progress.setMessage("Please Wait Loading...");
							 progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							 progress.setIndeterminate(true);
							 progress.show();
							 Thread thread= new Thread()
							 {
								@Override
					        public void run() {
									Intent intent = new Intent(BudgetMetrics.this,BudgetOvertime.class);
									intent.putExtra("username", url_UserName);
								    intent.putExtra("password", url_PassWord);
								    intent.putExtra("mainurl", url_Pair);
								    intent.putExtra("token", tokenId); 
								    intent.putExtra("days", "27");
								    intent.putExtra("cities",town);
								    startActivity(intent);
									 progress.dismiss();
									 finish();
							   }
							 };
							 thread.start();
				    		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				     			   drawerLayout.closeDrawer(Gravity.LEFT);
				     		 }
				     }
			  }else {
    	    		callalert();
    	}
	 }
	/**
	 * Back first closes an open drawer; otherwise it goes to HomeActivity with the login extras
	 * instead of just finishing. Without a connection, back only shows the no-internet dialog and
	 * the activity stays.
	 */
	@Override
	public void onBackPressed() {
		if (haveNetworkConnection()) {
			  if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				  drawerLayout.closeDrawer(Gravity.LEFT);
			  } else {
				   Intent intent = new Intent(this, HomeActivity.class);
				   intent.putExtra("username",url_UserName);
				   intent.putExtra("password",url_PassWord);
				   intent.putExtra("mainurl", url_Pair);
				   intent.putExtra("token",tokenId);
				   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(intent);
			       finish();
			  }
		} else {
			   callalert();
		}
	}
	
	
	
	private ArrayList<String> getLabels() 
    {
    	ArrayList<String> xAxis_labels = new ArrayList<String>();
    	try{
 	   inDataArray= inDataObj.getJSONArray("DATA");
     	ArrayList<String> list = new ArrayList<String>(); 
        int len= inDataArray.length();
        for (int i=0;i<len;i++)
        {  list.add(inDataArray.get(i).toString());  }
        ArrayList<String> DateList = new ArrayList();
        for(int i=0; i<list.size(); i++)
        {  String cur = list.get(i);  
        JSONObject json_data = new JSONObject(cur);  
        String category = json_data.getString("CATEGORY");
        StringTokenizer tokens = new StringTokenizer(category);
        int count=tokens.countTokens();
        if(count>2)
        {
        // keeps only the first character of each word
        Pattern pat = Pattern.compile("(?<=[\\S])[\\S]*\\s*"); 
        String[] strSplit2 = pat.split(category);            
        for (String a : strSplit2) 
        {   System.out.println(a);
        categoryValue = categoryValue + a;}
        DateList.add(categoryValue);            
        categoryValue = " ";            
        }
        else
        {
        if(category.length() >= 5)
        category = category.substring(0,5);
        DateList.add(category);
        }
        }   
     int cnt= DateList.size();
        for (int i=0; i<cnt;i++)
        {  xAxis_labels.add(DateList.get(i).toString());  

        } 
    	}
    	catch(Exception e)
		{
			e.printStackTrace();
		}
    	return xAxis_labels;
    }	
 /**
  * Switches the chart type. The bar-chart case does nothing, while the pie-chart case opens
  * BudgetPieMetrics with the login extras, days "27" and the cities value, then finishes this
  * activity.
  */
 @Override
    public void onClick(View e) {
	 if(haveNetworkConnection()){
        switch(e.getId())
        {
        case R.id.barchart:
        	
        	break;
        	
        case R.id.piechart:
        	Intent i2 = new Intent(BudgetMetrics.this,BudgetPieMetrics.class);
    		i2.putExtra("username",url_UserName);
    		i2.putExtra("password",url_PassWord);
    		i2.putExtra("mainurl", url_Pair);
    		i2.putExtra("token", tokenId); 
    		i2.putExtra("days", "27");
    		i2.putExtra("cities",town);
    		startActivity(i2);
    		progress.dismiss();
    		finish();
        	break;
     
        }
	}
   else{
	   callalert();
   } 
    }
    
    /**
     * Returns true when any network reported by getAllNetworkInfo has the type name WIFI or MOBILE
     * (case ignored) and is connected. Connected networks of other types, such as ETHERNET, do not
     * count, and an empty array gives false.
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
     * Shows the no-internet dialog. Its OK button retries nothing: it shows the shared spinner,
     * and a thread dismisses it after a 10000 ms sleep, even when the sleep is interrupted.
     */
    public void callalert(){
    	AlertDialog alertbox = new AlertDialog.Builder(this).create();
	    alertbox.setTitle("No Internet");
	    alertbox.setMessage("Internet is not available. Please try again later.");
	    
	    alertbox.setButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        progress.setIndeterminate(true);
		        progress.show();
		        Thread thread= new Thread()
		        {
		            @Override
		            public void run() {
		                try
		                {
		                    sleep(10000);
		                 }
		                catch(Exception e){         
		                }
		                progress.dismiss();
		            }
		       };
		       thread.start();
			}
      }); 
	     alertbox.show();
    }
    /**
     * Fetches the metric data off the UI thread. The username is URL-encoded and the token is
     * appended as it is stored. An exception fills msg, and onPostExecute then shows it instead of
     * drawing the chart.
     */
    private void registerInBackground() { 
    	@SuppressWarnings("rawtypes")
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
	    @Override
	    protected String doInBackground(Void... params) {
	    // An empty msg signals success to onPostExecute; any non-empty string means the chart is
	    // skipped.
	    String msg = "";
	    try {
	    	String budgetURL="https://platform.budget-host.example:8443/datavisapi/v1/budget/budget?username="+
				URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"),"UTF-8")+
				"&token="+Commons.getValueFromPreference(getApplicationContext(),"tokenid")+"&type=metric";
	    	 jsonString =  Commons.callURL(budgetURL);    		
	    		
	    		
	    		// Only an exact match with this error body counts as not authorized. Any other
	    		// body is parsed as JSON, and a body that is not JSON or lacks DATA throws and
	    		// becomes the error message.
	    		if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
	    			System.out.println("The json is here");
	    		errorvalue=true;	
	    		}
	    		else{
	    		System.out.println("The json is:" +jsonString);
	    		 // The fields set here are read later by showChart, which runs on the main thread
	    		 // after onPostExecute.
	    		 obj = new JSONObject(jsonString);
	    		 System.out.println("this is a object"+obj);
	            dataArray= obj.getJSONArray("DATA");
	            // A fresh list each time, so rows from an earlier load are not appended again when
	            // showChart runs.
	            list= new ArrayList<String>();
	            errorvalue=false;
	    		}
	           
	      }
	      catch (Exception e) {
		        // getMessage may be null, which gives the text "Error :null"; the string is still
		        // non-empty, so the error path is taken.
		        msg = "Error :" + e.getMessage();
		        
   }
	    return msg;
   }
	    
	    @Override
	    protected void onPostExecute(String msg) {
	    	// An error message ends the load with a long toast, and both the chart and the
	    	// notification crouton are skipped.
	    	if (msg.length() > 0) {
	    		progress.dismiss();
	    		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	    		return;
	    	}
	    	showChart();
	    }
	    
	  };
	  task.execute(null, null, null);
   }
  
    /**
     * Renders the result of the last fetch: with errorvalue set it asks the user to log in again,
     * otherwise it charts the first entry of dataArray. Any exception while parsing or charting is
     * printed and ignored; after either branch the spinner is dismissed and the pending
     * notification, if any, is shown.
     */
    public void showChart()
    {try
    {
    	if(errorvalue==true){
    		progress.dismiss();
    		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
    		// Non-cancelable, so the user must choose OK, which removes loginTest and goes to the
    		// login screen, or CANCEL, which stays here with no chart.
    		alertbox.setCancelable(false);
    		alertbox.setTitle("ERROR");
    		alertbox.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
    		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
   			    public void onClick(DialogInterface arg0, int arg1) {
				     Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
			         Intent loginIntent = new Intent(BudgetMetrics.this,LoginActivity.class);
			         loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			         startActivity(loginIntent);
			         if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				         drawerLayout.closeDrawer(Gravity.LEFT);
			     }
			         finish();
			        }
		     });
	    	alertbox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

	    	        public void onClick(DialogInterface arg0, int arg1) {
	    	       
	    	        	arg0.cancel();
	    	       
	     	        }
	    	   });
   
	
        AlertDialog alert = alertbox.create();
        alert.show();
    		
    	}
    
    	else{
    	// With an empty top-level DATA array, only the header text changes and no chart data is
    	// set.
    	int len= dataArray.length();
        if(len==0){
        	headchart2.setText("No Data found");
          			
               }
        else{
        	 for (int i=0;i<len;i++){ 
        		 list.add(dataArray.get(i).toString());
        	 }
       	
     if(list.size() > 0){
            String cur = new String();
            // The i<1 bound limits this to the first top-level entry. Its TITLE becomes the header
            // and its DATA rows become the bars; any later entries are ignored.
            for(int i=0; i<list.size() && i<1; i++){
     cur = list.get(i);
     inDataObj= new JSONObject(cur);  
     String category = inDataObj.getString("TITLE");
     headchart2.setText(category.toString());
    
     mChart1 = (HorizontalBarChart) findViewById(R.id.chart2);
     mChart1.setDescription("");  
     mChart1.setPinchZoom(false);
     mChart1.setDrawBarShadow(false);
     mChart1.setDrawGridBackground(false);
     inDataArray= inDataObj.getJSONArray("DATA");
     if(inDataArray.length() >0){
     // This local list shadows the field and holds only the inner rows.
     ArrayList<String> list = new ArrayList<String>(); 
     int len2= inDataArray.length();
     for (int k=0;k<len2;k++)
     {  list.add(inDataArray.get(k).toString());  }
     ArrayList<String> xVals = new ArrayList<String>();
     ArrayList<BarEntry> xBar1 = new ArrayList<>();
     ArrayList<BarEntry> xBar2 = new ArrayList<>();
     
	 ArrayList budVal = new ArrayList();
  	 ArrayList budget=new ArrayList();
  	 ArrayList actual=new ArrayList();
  	
	    // Each row needs CATEGORY, BUDGET and ACTUALYTD. A missing key or a value that cannot be
	    // read as a number throws, which jumps to the catch before setData. The three lists grow
	    // together, one element per row, so index a below is valid in all of them.
	    for(int j=0; j<list.size(); j++)
        {  
	    	String cur1 = list.get(j);  
             JSONObject json_data = new JSONObject(cur1);  
             String category_1= json_data.getString("CATEGORY");
             int budget_1= json_data.getInt("BUDGET");
        	 int actual_1= json_data.getInt("ACTUALYTD");
        	 budget.add(budget_1);
        	 actual.add(actual_1);
        	 budVal.add(category_1); 
	    }
	    	// Row a becomes x index a: its category is the label, and its budget and actual values
	    	// are bar entries at that index. For example, row 0 with BUDGET 500 and ACTUALYTD 320
	    	// gives entries 500 and 320 at x index 0.
	    	for (int a = 0; a < budVal.size(); a++) {
               
                xVals.add((String) budVal.get(a));
                
                if(!budget.isEmpty()){
                	xBar1.add(new BarEntry(((Integer) budget.get(a)), a));
                }
                if(!actual.isEmpty()){
                	xBar2.add(new BarEntry(((Integer) actual.get(a)), a));
                }
           
	    }
		 // set2 carries the green BUDGET bars and set1 carries the red ACTUAL YTD bars.
		 BarDataSet set1 = null;
		 BarDataSet set2 = null;
           
		
		 if(!budget.isEmpty()){
               set2 = new BarDataSet(xBar1, "BUDGET");
      	       set2.setColor(Color.rgb(51, 255, 51));
		 }
		 if(!actual.isEmpty()){
               set1 = new BarDataSet(xBar2, "ACTUAL YTD");
      	       set1.setColor(Color.rgb(255, 51, 51));
		 }
	     ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		 
	     // Adding actual before budget fixes the order of the two bars within each category group.
	     if(!actual.isEmpty()){
		        dataSets.add(set1);
		            
		 }
		 if(!budget.isEmpty()){
		        dataSets.add(set2);
		            
		 }
	       
	     BarData data = new BarData(xVals, dataSets);
	     data.setGroupSpace(80f);
	     mChart1.setData(data);
    	 mChart1.invalidate();
    	 XAxis xl = mChart1.getXAxis();
         xl.setPosition(XAxisPosition.BOTTOM);
        
	     // Both lists are non-empty here because inDataArray had at least one row, so
	     // Collections.max cannot throw; lr is the largest value across both series.
	     int lrg1= (Integer) Collections.max(budget);
	     int lrg2= (Integer) Collections.max(actual);
	     int lr= Math.max(lrg1, lrg2);
	     
	     YAxis rightAxis = mChart1.getAxisRight();
	     YAxis leftAxis = mChart1.getAxisLeft();
	     
		 // Values up to 5 get a fixed axis maximum of 6. Larger values are rounded up, e.g. lr 20
		 // becomes 24 while lr 18 stays 18, and Utility.addFactor(lr) is then added on top.
		 if(lr<=5){
			 rightAxis.setAxisMaxValue(6);
		     leftAxis.setAxisMaxValue(6);
		
		      
		 } 
		 else{
             // round up to the next multiple of 6
             if(lr % 6 != 0)
                 lr = (lr/6 + 1) * 6;
             
             rightAxis.setAxisMaxValue(lr +Utility.addFactor(lr));
             leftAxis.setAxisMaxValue(lr +Utility.addFactor(lr));
           
		 }
	     rightAxis.setValueFormatter(new MyValueFormatter());
	     rightAxis.setDrawGridLines(false);
	     rightAxis.setAxisMinValue(0f);
	     leftAxis.setAxisMinValue(0f);
	     rightAxis.setDrawAxisLine(false);
	     rightAxis.setDrawLimitLinesBehindData(true);
	     // Both axes are forced to exactly 6 labels spread from 0 to the maximum set above,
	     // printed through MyValueFormatter as whole numbers.
	     rightAxis.setLabelCount(6,true);
	     leftAxis.setLabelCount(6, true);
	     leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
	     leftAxis.setValueFormatter(new MyValueFormatter());
	     leftAxis.setDrawTopYLabelEntry(true);
	     leftAxis.setDrawGridLines(false);
	     leftAxis.setDrawAxisLine(false);
	     leftAxis.setDrawLimitLinesBehindData(true);
	     
         
            }  
     else{
    	 // This overwrites the TITLE set above, so an entry with no rows shows only the no-data
    	 // text.
    	 headchart2.setText("No Data found");
     }
            
            } 
        }
   }  
   	} 
}catch(Exception e)
	{
		e.printStackTrace();
	}
    	// Runs after the error dialog, the chart and any caught exception alike, so the spinner is
    	// closed on each of those paths.
    	progress.dismiss();
    	
    	// Once the load is done, the notification from the launching intent is shown as a 5000 ms
    	// crouton with a custom layout; tapping it hides the crouton and opens a non-cancelable
    	// dialog with the full text.
    	if(notifyMsg !=null){
			LayoutInflater inflater = getLayoutInflater();
			final View customToastroot = inflater.inflate(R.layout.custom_crouton_layout, null);
			TextView textViewTitle = (TextView)customToastroot.findViewById(R.id.textView1);
			textViewTitle.setText("Datavis");
			TextView textViewDesc = (TextView)customToastroot.findViewById(R.id.textView2);
			textViewDesc.setText(notifyMsg);
		
			final Crouton crouton = Crouton.make(this, customToastroot).setConfiguration(new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
			.setDuration(5000).build());
			crouton.show();
			customToastroot.setOnClickListener(new OnClickListener()
			{
			        public void onClick(View v)
			        {
			        	Crouton.hide(crouton);
			        	final AlertDialog dialog = new AlertDialog.Builder(BudgetMetrics.this).create();
						 dialog.setCancelable(false);
			             dialog.setTitle(getString(R.string.app_name));
							dialog.setMessage(notifyMsg);	
							dialog.setIcon(R.drawable.ic_launcher);
							dialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The message is cleared only through this OK button; if the
									// crouton times out untouched, notifyMsg keeps its text.
									notifyMsg="";
								}
							});                                                                                    
							dialog.show();
			        }
			});
    	}
}
     /**
      * Formats axis values as whole numbers using the default locale's grouping separator. The
      * float is cast to int, which drops the fraction toward zero, e.g. 2500.75 gives 2500 and
      * prints as "2,500" in an English locale.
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

  
      /**
       * Drawer adapter over planets. Each position is its own view type, and getView inflates a
       * new rgtnotify row every time without using convertView, so rows are never recycled;
       * getItem returns the position rather than the string.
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
				            LayoutInflater inflater = (LayoutInflater) BudgetMetrics.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				            View rowView = inflater.inflate(R.layout.rgtnotify, null);
				            TextView notify1 = (TextView) rowView.findViewById(R.id.notifytext);
				            if (planets[position].equals("Tab:")){
				                notify1.setTypeface(null,Typeface.BOLD);
                                notify1.setTextSize(18);
				            }
				            notify1.setText(planets[position]);
				            return rowView;
				        }
				    }
      
      /**
       * Sets up the footer tab bar with Home shown as the selected tab. Home clears the stack
       * above HomeActivity and finishes this screen without passing the login extras. The alert,
       * daily notification and shared alert tabs open their lists on top and keep this activity.
       */
      private void initializeTabClickEvents()
      {
    		// for footer:
    		LinearLayout layout_footer=(LinearLayout)findViewById(R.id.layout_tab_footer);
    		
    		Button btn_footer=(Button)layout_footer.findViewById(R.id.btn_footer_home);
    		btn_footer.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
    		btn_footer.setTextColor(getResources().getColor(R.color.color_selected_tab));
    		btn_footer.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {
    				Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
    				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(homeIntent);					
    				finish();
    			}
    		});
    		
    		btn_footer=(Button)layout_footer.findViewById(R.id.btn_footer_alert);
    		btn_footer.setTextColor(getResources().getColor(R.color.color_black));
    		btn_footer.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {									
    				Intent alertIntent = new Intent(getApplicationContext(), AlertList.class);									
    				startActivity(alertIntent);
    			}
    		});
    		
    		btn_footer=(Button)layout_footer.findViewById(R.id.btn_footer_notification);
    		btn_footer.setTextColor(getResources().getColor(R.color.color_black));
    		btn_footer.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {									
    				Intent alertIntent = new Intent(getApplicationContext(), DailyNotificationList.class);									
    				startActivity(alertIntent);
    			}
    		});
    		
    		btn_footer=(Button)layout_footer.findViewById(R.id.btn_footer_shared_alert);
    		btn_footer.setTextColor(getResources().getColor(R.color.color_black));
    		btn_footer.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0) {									
    				Intent alertIntent = new Intent(getApplicationContext(), SharedAlertList.class);									
    				startActivity(alertIntent);					
    			}
    		});
      }
    	
    	/**
    	 * Pushes the content up by the footer's height so the tab bar does not cover it. The
    	 * height is only known after layout, so a global-layout listener reads it, removes itself
    	 * first so it runs once, and sets it as the bottom margin. The content view's layout
    	 * params must be FrameLayout.LayoutParams, or the cast throws.
    	 */
    	private void adjustTopLayout()
    	{
    		final LinearLayout layout_footer=(LinearLayout)findViewById(R.id.layout_tab_footer);
			final LinearLayout layout_parent=(LinearLayout)findViewById(R.id.layout_content);
			// for adjust of content view:
			ViewTreeObserver vto = layout_footer.getViewTreeObserver(); 
			if (vto.isAlive()) {
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
				    public void onGlobalLayout() {
						layout_footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int height=layout_footer.getHeight();
				    	
						FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)layout_parent.getLayoutParams();
						params.setMargins(0,0,0,height);
						layout_parent.setLayoutParams(params);
				    }
				});
			}
    	}
    	
    	/**
    	 * Wires the budget section header. Metrics does nothing, while Personnel, Expense and
    	 * Overtime each start their activity with the login extras, the cities value and a fixed
    	 * days value ("20", "13" and "27"), then finish this one. Unlike the drawer and home
    	 * button, these do not check the connection first.
    	 */
    	private void initializeHeaderClickEvents()
    	{
    		LinearLayout layout_header = (LinearLayout)findViewById(R.id.layout_tab_budget_header);
			
    		Button btn_header = (Button)layout_header.findViewById(R.id.btn_metrics);			
			btn_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			btn_header = (Button)layout_header.findViewById(R.id.btn_personal);			
			btn_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(BudgetMetrics.this,BudgetPersonnel.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId); 
					i.putExtra("days", "20");
					i.putExtra("cities",town);
					startActivity(i);
					finish();
				}
			});
			
			btn_header = (Button)layout_header.findViewById(R.id.btn_expense);			
			btn_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BudgetMetrics.this, BudgetExpense.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "13");
					intent.putExtra("cities",town);
					startActivity(intent);
					finish();
				}
			});
			
			btn_header = (Button)layout_header.findViewById(R.id.btn_overtime);			
			btn_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BudgetMetrics.this, BudgetOvertime.class);
					intent.putExtra("username", url_UserName);
					intent.putExtra("password", url_PassWord);
					intent.putExtra("mainurl", url_Pair);
					intent.putExtra("token", tokenId);
					intent.putExtra("days", "27");
					intent.putExtra("cities",town);
					startActivity(intent);
					finish();
				}
	});
    	}
    	/**
    	 * Runs on each return to the foreground as well as after onCreate, so the screen view is
    	 * reported every time with the stored user name.
    	 */
    	@Override
		protected void onResume() {
			super.onResume();

			String userName = Commons.getValueFromPreference(getApplicationContext(), "name");

			MyApplication.getInstance().trackScreenView("Budget: Metrics", userName);
		}	
}
