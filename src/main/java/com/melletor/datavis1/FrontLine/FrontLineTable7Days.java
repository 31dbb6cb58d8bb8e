/*
 * Shows a scrollable table of front-line records for one period and one tab filter, fetched as
 * JSON from a report server. onCreate reads the login and filter values from the launching intent
 * into static fields and works out today's date and the days since January 1. If the device is
 * online, it shows a spinner and runs registerInBackground. That task's onPostExecute calls
 * showChart, which shows an expired-login dialog, a no-data message, or calls drawTable to build
 * the table. Drawer items, the chart buttons and back all relaunch this or a sibling activity with
 * the same extras, changing only "days" or "type", and every such move first checks
 * haveNetworkConnection.
 */
package com.melletor.datavis1.FrontLine;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

import com.github.mikephil.charting.utils.ValueFormatter;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the drawer list (onItemClick) and for the bar, pie and table
 * buttons (onClick). Most state lives in static fields, so whichever instance ran onCreate last
 * decides the values the handlers forward.
 */
public class FrontLineTable7Days extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Parsed response from the most recent fetch. It is written on the background thread in
	 * doInBackground.
	 */
	public static JSONObject obj;
	/**
	 * Copied from the "token" extra and forwarded in every relaunch intent. The fetch itself reads
	 * the token from the "tokenid" preference instead.
	 */
	public static String tokenId;
	public static int number;
	/**
	 * Period code from the "days" extra. The drawer writes "6", "13", "20", "27", "89" or "ytd",
	 * each number being one less than its menu label. The same codes drive the "You are in" check
	 * and the row highlight in MyNewAdapter.
	 */
	public static String no_of_days;
	/**
	 * Days from January 1 to today, counting both ends, as a string. It replaces no_of_days in the
	 * request only when the period is "ytd".
	 */
	public static String no_of_dayss;
	public static String town;
	/**
	 * Tab filter from the "type" extra. The drawer sets "all", "patrol" or "traffic", and the
	 * value is passed to the server unchanged.
	 */
	public static String type;
	public static String current_Year;
	public static String current_Year_startday;
	/**
	 * Today as yyyy-MM-dd. It is sent as the request's date parameter and is also the end point
	 * for no_of_dayss.
	 */
	public static String date_Value;
	public static Date present_date;
	public static Date year_Start_Date;
	public static JSONObject actualytddata;
	public static JSONObject inDataObj;
	public JSONArray inDataArray;
	public JSONArray dataArray;
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_MainUrl;
	public static String url_Pair;
    public static int url_number;
	private ListView listView;
	private TextView txt;
	ImageButton navibtn, homebtn;
	public String appURL = null;
	/**
	 * Raw response body. It is set on the background thread and read again by showChart and
	 * drawTable on the UI thread after the task completes.
	 */
	public static String jsonString;
	private DrawerLayout drawerLayout;
	/**
	 * Drawer labels. onItemClick routes by matching this text, so renaming a label breaks its
	 * branch. "Period:" and "Tab:" have no branch, so tapping them does nothing when online.
	 */
	private String[] planets = new String[] {"Home","Period:","7 Days","14 Days","21 Days","28 Days","90 Days","YTD","Tab:","All","Patrol","Traffic","Logout"};
	Button barbtn,piebtn,tablebtn;
	private ActionBarDrawerToggle drawerListener;
	private ProgressDialog progress;
	/**
	 * True when the server returned its not-authorized body. showChart then shows the re-login
	 * dialog instead of the table.
	 */
	public static boolean errorvalue;
    /**
     * The "FRONTLINE" array of the last successful parse. showChart uses its length to detect an
     * empty result before drawTable parses the body again.
     */
    JSONArray frontlinearray;
    public static int staticcount;
    /**
     * Column header row for the table, rebuilt for each FRONTLINE entry in drawTable, so the last
     * entry's citations are the ones used.
     */
    private String[] citationList;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front_line_table7_days);
        // Reset on every creation of this screen.
        staticcount=0;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		
		// Registers a one-shot layout listener that pads the content above the footer tabs once
		// the footer's height is known.
		adjustTopLayout();
		initializeTabClickEvents();
		
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		txt=(TextView)findViewById(R.id.textpart1);
		navibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(drawerLayout.isDrawerOpen(Gravity.LEFT)){
				drawerLayout.closeDrawer(Gravity.LEFT);
			}else{
				drawerLayout.openDrawer(Gravity.LEFT);
			}
			}
		});
		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
			
				if (haveNetworkConnection())
                 {
	    			Intent in = new Intent(FrontLineTable7Days.this,HomeActivity.class);
	    			in.putExtra("username", url_UserName);
	    			in.putExtra("password", url_PassWord);
	    			in.putExtra("mainurl", url_Pair);
	    			in.putExtra("token", tokenId);
	    			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(in);
	    			finish();
	    		} 
	    		else
	    		{
	    			callalert();
	    		}
				
				
				
			}
		});

		
		// Created before any handler runs because the drawer handlers, callalert and the fetch
		// path all show or dismiss this same dialog.
		progress = new ProgressDialog(this);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter adapter = new ArrayAdapter<String>(FrontLineTable7Days.this, android.R.layout.simple_list_item_1, planets) {
			/**
			 * overrided for custom list
			 */
			
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				
				if (position == 1) {
					textView.setClickable(false);					
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
								
				}
				if (position == 7) {
					textView.setClickable(false);					
					textView.setTextColor(Color.GRAY);
					textView.setTextSize(18);
					textView.setTypeface(null, Typeface.BOLD);
								
				}
				if ((position == 2)) {
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);
				}
				return view;
			}
		};
	// The drawer list is backed by MyNewAdapter, which inflates custom rows and highlights the
	// current period.
	MyNewAdapter	adapter1=new MyNewAdapter();
	listView.setAdapter(adapter1);
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// Toggles the drawer when the action bar's home item is selected, and returns false so the
		// event is not marked as handled.
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public boolean onOptionsItemSelected(MenuItem item) 
			{
				if (item != null && item.getItemId() == android.R.id.home) 
				{
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
					{
						drawerLayout.closeDrawer(Gravity.LEFT);
					} 
					else 
					{
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}
					return false;
			}
		};
      
       barbtn=(Button)findViewById(R.id.barchart);
       piebtn=(Button)findViewById(R.id.piechart);
       tablebtn=(Button)findViewById(R.id.tablechart);
       
       // All three buttons go to onClick below. Only the bar and pie ids have cases there, so the
       // table button does nothing on this screen.
       barbtn.setOnClickListener(this);
       piebtn.setOnClickListener(this);
       tablebtn.setOnClickListener(this);
       
       
       try{
       
		                       // Every extra read here is kept in a static field and copied
		                       // forward into each relaunch intent, so a missing extra stays null
		                       // through later navigation.
		                       Intent getdata = getIntent();
		                       
		                       url_UserName=getdata.getStringExtra("username");
		   					   url_PassWord=getdata.getStringExtra("password");
		   					   url_Pair=getdata.getStringExtra("mainurl");
		   					   tokenId=getdata.getStringExtra("token");
		                       no_of_days=getdata.getStringExtra("days");
		                       town=getdata.getStringExtra("cities");
		                       type=getdata.getStringExtra("type");
		               
		                   
		                  
		                   
		   				
		        			      // Formatting today and parsing it back drops the time of day, so
		        			      // both dates sit at midnight. On March 1 of a non-leap year,
		        			      // printDifference returns "59" and the +1 makes no_of_dayss
		        			      // "60", counting January 1 and today.
		        			      Calendar calendar = Calendar.getInstance();
		        			      SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		        			      SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
		        			      current_Year = yearformat.format(calendar.getTime());
		        			      current_Year_startday=current_Year+"-01-01";
		        			      
		        			      date_Value = formatDate.format(calendar.getTime());
		        			      present_date = formatDate.parse(date_Value);
		        			      year_Start_Date=formatDate.parse(current_Year_startday);
		        			      no_of_dayss=printDifference(year_Start_Date, present_date);
		        			      no_of_dayss=""+(Integer.parseInt(no_of_dayss)+1);
		        			     
		        			          if(haveNetworkConnection())
		                                 {
		                                	         
		        			        	            // The spinner cannot be cancelled. It stays up until
		        			        	            // onPostExecute or showChart dismisses it, or until
		        			        	            // the user leaves through a handler that calls
		        			        	            // progress.dismiss().
		        			        	            progress.setMessage("Please Wait Loading...");
											
		        			        	            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
											
		        			        	            progress.setCancelable(false);
										
		        			        	            progress.show();
			        			        			// The thread's only job is to call
			        			        			// registerInBackground, which starts the AsyncTask
			        			        			// that does the network call.
			        			        			new Thread() {
			        							 	public void run()
			        							      {
			        							 		       try{
			        							                       
			        				                                    registerInBackground();
			        							 		       }catch(Exception e)
			        							 		       {
			        							 		    	   e.printStackTrace();
			        							 		       }
			        							          	}
			        							     }.start();
		                                 } 
		                                 else
	                                     {
		                                	          // Offline at creation: no fetch is started, and the
		                                	          // table area stays empty after the alert is
		                                	          // dismissed.
		                                	          callalert();
	                                     }
       }catch(Exception e)
       {
    	   // A failure anywhere above, including date parsing, is only logged, so the screen stays
    	   // without data or a spinner.
    	   e.printStackTrace();
       }
	}

  @Override
    public void onClick(View view) 
  {
	  if(haveNetworkConnection())
      {
		   // Both cases pass the same seven extras to a chart activity, so the chosen period, city
		   // and tab carry over. progress.dismiss() comes before finish() so the dialog is not
		   // left attached to a closing window.
		   switch (view.getId())
		   {
		     case R.id.barchart:
		        {
		    	 	Intent in=new Intent(FrontLineTable7Days.this,FrontLineBar7Days.class);
		    	 	in.putExtra("username",url_UserName);
		  	   	    in.putExtra("password",url_PassWord);
		  			in.putExtra("mainurl",url_Pair);
		  			in.putExtra("token",tokenId);
		  			in.putExtra("days", no_of_days);
		  			in.putExtra("cities", town);
		  			in.putExtra("type", type);
		  		    startActivity(in);
		  			progress.dismiss();
		  		    finish();
		        }
		     break;
		     
		     case R.id.piechart:
		        {      
		      	    Intent in=new Intent(FrontLineTable7Days.this,FrontLinePie7Days.class);
		      	    in.putExtra("username",url_UserName);
		  	   	    in.putExtra("password",url_PassWord);
		  			in.putExtra("mainurl",url_Pair);
		  			in.putExtra("token",tokenId);
		  			in.putExtra("days", no_of_days);
		  			in.putExtra("cities", town);
		  			in.putExtra("type", type);
		  		    startActivity(in);
		  			progress.dismiss();
		  			finish();
		        }
		      
		      
		      break;
		     
		     
		   }
      }
    else 
     {
			callalert();
	 }
		

     }	
	/**
	 * Routes a drawer tap by the text of planets[position], not by position. Period items relaunch
	 * this activity with a new "days" code, and tab items relaunch it with a new "type".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		
		if(haveNetworkConnection())
		{
			if (planets[position].equals("Logout"))
			{
				// Removing "loginTest" before opening LoginActivity with CLEAR_TOP signs the user
				// out and drops the screens above login.
				Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
				Intent in =new Intent(this,LoginActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
				{
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
		
			else if (planets[position].equals("Home"))
		       {
		    	          
		    	        Intent in=new Intent(FrontLineTable7Days.this,HomeActivity.class);
		  		    	in.putExtra("username",url_UserName);
		  		    	in.putExtra("password",url_PassWord);
		  		    	in.putExtra("mainurl",url_Pair);
		  		    	in.putExtra("token",tokenId);
		  		    	in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	        startActivity(in);
		    	 	
		  			    if(drawerLayout.isDrawerOpen(Gravity.LEFT))
		  			    {
		  				   drawerLayout.closeDrawer(Gravity.LEFT);
		  			    }
		  			    finish();
		            }
		        
		       else if(planets[position].equals("7 Days"))
		       {
		    	   // Each period branch first compares the current code. If the code already
		    	   // matches, only a toast is shown; otherwise this activity is restarted with the
		    	   // new code. For example, picking "14 Days" while no_of_days is "6" relaunches
		    	   // with "13".
		    	   if(no_of_days.equals("6"))
		    	   {
		    		   Toast.makeText(getApplicationContext(), "You are in 7 days",Toast.LENGTH_SHORT).show();
		    	   }
		    	   else
		    	   {
		    	         Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    	         in.putExtra("username",url_UserName);
		      	   	     in.putExtra("password",url_PassWord);
		      			 in.putExtra("mainurl",url_Pair);
		      			 in.putExtra("token",tokenId);
		      			 in.putExtra("days", "6");
		      			 in.putExtra("cities", town);
		     			 in.putExtra("type", type);
		      		     startActivity(in);
		      			 progress.dismiss();
		      		     finish();
		      		     if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		      		     {
		      		    	 drawerLayout.closeDrawer(Gravity.LEFT);
		      		     }
		    	   }
		       }
		       else if(planets[position].equals("14 Days"))
		       {
		    	   if(no_of_days.equals("13"))
		    	   {
		    		   Toast.makeText(getApplicationContext(), "You are in 14 days",Toast.LENGTH_SHORT).show();
		    	   }
		    	   else
		    	   {
			    	 
		    		         Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    		         in.putExtra("username",url_UserName);
			      	   	     in.putExtra("password",url_PassWord);
			      			 in.putExtra("mainurl",url_Pair);
			      			 in.putExtra("token",tokenId);
			      			 in.putExtra("days", "13");
			      			 in.putExtra("cities", town);
			     			 in.putExtra("type", type);
			      		     startActivity(in);
			      			 progress.dismiss();
			      		     finish();
			      		     if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
			      		     {
		      		    	    drawerLayout.closeDrawer(Gravity.LEFT);
			      		     }
			       }
		       }
		       else if(planets[position].equals("21 Days"))
		       {
		    	   if(no_of_days.equals("20"))
		    	   {
		    		   Toast.makeText(getApplicationContext(), "You are in 21 days",Toast.LENGTH_SHORT).show();
		    	   }
		    	   else
		    	   {
		    		   
		    		   
		   	    	    Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		   		        in.putExtra("username",url_UserName);
			      	    in.putExtra("password",url_PassWord);
			     		in.putExtra("mainurl",url_Pair);
			     		in.putExtra("token",tokenId);
			     		in.putExtra("days", "20");
			     		in.putExtra("cities", town);
			     		in.putExtra("type", type);
			      		startActivity(in);
			      		progress.dismiss();
			      		finish();
			      		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
			      		{
			      	        drawerLayout.closeDrawer(Gravity.LEFT);
           		        }

		    		  
		    	   }
		       }
		       else if(planets[position].equals("28 Days"))
		       {
		    	   if(no_of_days.equals("27"))
		    	   {
		    		   Toast.makeText(getApplicationContext(), "You are in 28 days",Toast.LENGTH_SHORT).show();
		    	   }
		    	   else
		    	   {
		    		   
		    		        Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    		        in.putExtra("username",url_UserName);
			      	        in.putExtra("password",url_PassWord);
				     		in.putExtra("mainurl",url_Pair);
				     		in.putExtra("token",tokenId);
				     		in.putExtra("days", "27");
				     		in.putExtra("cities", town);
				     		in.putExtra("type", type);
				      		startActivity(in);	
				      		progress.dismiss();
				      		finish();
				      		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
				      		{
		      		    		drawerLayout.closeDrawer(Gravity.LEFT);
				      		}
		    		   
		    		  
		    	   }
		       }
		      else if(planets[position].equals("90 Days"))
		       {
		    	   if(no_of_days.equals("89"))
		    	   {
		    		   Toast.makeText(getApplicationContext(), "You are in 90 days",Toast.LENGTH_SHORT).show();
		    	   }
		    	   else
		    	   {
		    		  
		    		          Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    		          in.putExtra("username",url_UserName);
		      	   	          in.putExtra("password",url_PassWord);
		      			      in.putExtra("mainurl",url_Pair);
		      			      in.putExtra("token",tokenId);
		      			      in.putExtra("days", "89");
		      			      in.putExtra("cities", town);
		     			      in.putExtra("type", type);
		      		          startActivity(in);
		      			      progress.dismiss();
		      		          finish();
		      		          if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		      		          {
		      		        	  drawerLayout.closeDrawer(Gravity.LEFT);
		      		          }
		    		   
		    	   }
		       }
		       else if(planets[position].equals("YTD"))
		       {
		    	   
		    	        // Unlike the numbered periods, YTD does not check the current code, so
		    	        // choosing it while already on YTD still reloads the screen.
		    	        Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    	        in.putExtra("username",url_UserName);
	      	   	        in.putExtra("password",url_PassWord);
			      	    in.putExtra("mainurl",url_Pair);
			        	in.putExtra("token",tokenId);
			    	    in.putExtra("days", "ytd");
			    	    in.putExtra("cities", town);
	     			    in.putExtra("type", type);
			        	startActivity(in);
			        	progress.dismiss();
		                finish();
		                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		                {
		                	drawerLayout.closeDrawer(Gravity.LEFT);
		                }
		       }
		      else if(planets[position].equals("All"))
		       {

		    	       // The tab branches keep the current period code and replace only "type", so
		    	       // switching tabs does not reset the period.
		    	       Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
    		           in.putExtra("username",url_UserName);
	      	   	       in.putExtra("password",url_PassWord);
		      	       in.putExtra("mainurl",url_Pair);
		        	   in.putExtra("token",tokenId);
		        	   in.putExtra("days", no_of_days);
		        	   in.putExtra("cities", town);
			      	   in.putExtra("type", "all");
		      		   startActivity(in);
		      		   progress.dismiss();
		        	   finish();
		        	   if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		        	   {
		        		   drawerLayout.closeDrawer(Gravity.LEFT);
		        	   }
		       }
		     else if(planets[position].equals("Patrol"))
		      {
		
		    	      Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    	      in.putExtra("username",url_UserName);
	      	   	      in.putExtra("password",url_PassWord);
		      		  in.putExtra("mainurl",url_Pair);
		       		  in.putExtra("token",tokenId);
		       		  in.putExtra("days", no_of_days);
		       		  in.putExtra("cities", town);
			      	  in.putExtra("type", "patrol");
		     		  startActivity(in);
		     		  progress.dismiss();
		       		  finish();
		       		  if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		       		  {
		       			  drawerLayout.closeDrawer(Gravity.LEFT);
		       		  }
		       }
		     else if(planets[position].equals("Traffic"))
		    {
		    	

		    	    Intent in=new Intent(FrontLineTable7Days.this,FrontLineTable7Days.class);
		    	    in.putExtra("username",url_UserName);
	      	   	    in.putExtra("password",url_PassWord);
		      		in.putExtra("mainurl",url_Pair);
		      		in.putExtra("token",tokenId);
		      		in.putExtra("days", no_of_days);
		      		in.putExtra("cities", town);
			      	in.putExtra("type", "traffic");
		     		startActivity(in);
		     		progress.dismiss();
		      		finish();
		      		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
		      		{
		      			drawerLayout.closeDrawer(Gravity.LEFT);
		      		}
		    }
		 }
		     
		else 
		{
	       	 callalert();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Toggles the drawer for the home item and always returns false, the same logic as
		// drawerListener's override.
		if (item != null && item.getItemId() == android.R.id.home) 
		{
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
			{
				drawerLayout.closeDrawer(Gravity.LEFT);
			} 
			else
			{
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		return false;
	}
	 /**
	  * Returns the days between the two dates as a decimal string, rounded to the nearest whole
	  * day. Jan 1 to Mar 1 of a non-leap year gives "59". A negative
	  * difference gives a negative string.
	  */
	 public static String printDifference(Date startDate, Date endDate) {

         //milliseconds
         long different = endDate.getTime() - startDate.getTime();

        

 
         long secondsInMilli = 1000;
         long minutesInMilli = secondsInMilli * 60;
         long hoursInMilli = minutesInMilli * 60;
         long daysInMilli = hoursInMilli * 24;

         // One day is 86,400,000 ms. Rounding keeps a daylight-saving shift of an hour from
         // changing the count.
         long elapsedDays = Math.round((double) different / daysInMilli);
         different = different % daysInMilli;
         
         return elapsedDays+"";
   }
	
	/**
	 * Drawer rows built from planets. getItem returns the position index rather than the label,
	 * which is why onItemClick reads planets directly.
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
		public long getItemId(int id) {
			return id;
		}

		@Override
		public int getViewTypeCount() {
			// One view type per position, paired with getItemViewType returning the position, so a
			// recycled row never crosses positions. With the 13 labels there are 13 types, and
			// getView inflates a new row every time anyway.
			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view;
			view = inflater.inflate(R.layout.rgtnotify, null);
			
			TextView notifytext = (TextView) view.findViewById(R.id.notifytext);
			String planetname = planets[position];
			// Section headers are drawn bold at size 18 so they stand apart from the selectable
			// items.
			if (planetname.equals("Period:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
			if (planetname.equals("Employee:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
			if (planetname.equals("Tab:")) {
				notifytext.setTypeface(null, Typeface.BOLD);
				notifytext.setTextSize(18);
			}
		
			// Paints the row whose label matches the current period code, for example code "13"
			// marks "14 Days". Only the codes "6", "13", "20", "27" and "ytd" have a branch here.
			if(no_of_days.equals("6")){
				if (planetname.equals("7 Days")) {
				
					notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
					notifytext.setTextColor(Color.WHITE);	
					view.setBackgroundColor(Color.rgb(0, 191, 255));
				
				}}
			if(no_of_days.equals("13")){
				if (planetname.equals("14 Days")) {
				
					notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
					notifytext.setTextColor(Color.WHITE);	
					view.setBackgroundColor(Color.rgb(0, 191, 255));
				
				}
			}
			if(no_of_days.equals("20"))
			{
				if (planetname.equals("21 Days")) {
				
					notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
					notifytext.setTextColor(Color.WHITE);	
					view.setBackgroundColor(Color.rgb(0, 191, 255));
					
				
				}
			}
			if(no_of_days.equals("27"))
			{
				if (planetname.equals("28 Days")) {
				
					notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
					notifytext.setTextColor(Color.WHITE);	
					view.setBackgroundColor(Color.rgb(0, 191, 255));
					
				
				}
			}
			if(no_of_days.equals("ytd"))
			{
				if (planetname.equals("YTD")) {
				
					notifytext.setBackgroundColor(Color.rgb(0, 191, 255));
					notifytext.setTextColor(Color.WHITE);	
					view.setBackgroundColor(Color.rgb(0, 191, 255));
				
				}
			}
			notifytext.setText(planets[position]);
			
			return view;
		}

	}
	
	/**
	 * Formats chart values as whole numbers with the pattern "##0", rounding the fraction away, so
	 * 12.6 becomes "13" and 3.0 becomes "3".
	 */
	public class MyValueFormatter implements ValueFormatter {

		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("##0");
		}
		@Override
		public String getFormattedValue(float value) {

			return "" + mFormat.format(value);
		}
	}
	@Override
	public void onBackPressed() {
		// Offline, back does nothing except show the alert. Online, the first press closes an open
		// drawer, and a later press returns to HomeActivity with the login extras and finishes
		// this screen.
		if(haveNetworkConnection())
        {
	            if (drawerLayout.isDrawerOpen(Gravity.LEFT))
	            {
		               drawerLayout.closeDrawer(Gravity.LEFT);
	            } 
	            else
	            {
	
		    	      Intent in=new Intent(FrontLineTable7Days.this,HomeActivity.class);
					  in.putExtra("username",url_UserName);
					  in.putExtra("password",url_PassWord);
					  in.putExtra("mainurl",url_Pair);
					  in.putExtra("token",tokenId);
					  in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				      startActivity(in);
				      finish();
	             }
		} 
		else 
		{
			callalert();
		}
	}
	

		/**
		 * Scans every network the ConnectivityManager reports and returns true if any network
		 * whose type name is WIFI or MOBILE (case-insensitive) is connected. Other network types
		 * do not count, so this returns false even when only such a network is up.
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
		 * Tells the user there is no connection. Pressing OK shows an indeterminate spinner for 10
		 * seconds, then a plain thread dismisses it. The fetch is not retried.
		 */
		public void callalert() 
	    {

			 AlertDialog alertDialog = new AlertDialog.Builder(FrontLineTable7Days.this).create();
			 alertDialog.setTitle("No Internet");
			 alertDialog.setMessage("Internet is not available. Please try again later.");
			 alertDialog.setButton("OK", new DialogInterface.OnClickListener()
			 {
				public void onClick(DialogInterface dialog, int which)
				{
		    			progress.setMessage("Please Wait Loading...");
		    			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    			progress.setIndeterminate(true);
		    			progress.show();		    			
		    			new Thread() {
		    				public void run() {
		    					try {
		    						sleep(10000);
		    					} catch (Exception e) {
		    					}		    					
		    					progress.dismiss();
		    				}
		    			}.start();				
				}
			 });
			 alertDialog.show();
	    }
	  
	           /**
	            * Fetches the table data off the UI thread. The username comes from the "name"
	            * preference and is URL-encoded, and the token from the "tokenid" preference. date,
	            * days and type are appended to the query without encoding.
	            */
	           private void registerInBackground() {
	        	    new AsyncTask<Void, Void, String>() {
	      
	        	        @Override
	        	        protected String doInBackground(Void... params) {
	        	       
	        	            String errorMessage = "";
	        	            
	        	            try {
	        	            	 
        	  	    	              // For YTD, the server receives the day count since January 1
        	  	    	              // (no_of_dayss) instead of the text "ytd". Every other
        	  	    	              // period sends its numeric code as is.
        	  	    	              if(no_of_days.equals("ytd"))
        	  	    	              {
			        	  	    	          jsonString = Commons.callURL("https://reports.portal.example:8443/datavisapi/v1/frontline/frontLineTable?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
					      	                                                                      + "&date=" + date_Value + "&days=" + no_of_dayss + "&type=" + type);
			        		      }
        	  	    	               
        	  	    	              else
        	  	    	           {
        				    	             jsonString = Commons.callURL("https://reports.portal.example:8443/datavisapi/v1/frontline/frontLineTable?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
        				                                                              + "&date=" + date_Value + "&days=" + no_of_days + "&type=" + type);
     					    	    		
     					    	   }
        	  	    	              // Only this exact body counts as an expired login. Any other
        	  	    	              // body is parsed as JSON, and a body without "FRONTLINE"
        	  	    	              // throws into the catch below.
        	  	    	              if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
	        	                       {
		        	   	               System.out.println("The json is here");
						        	         errorvalue=true;
	        	                       }
		    	      	           else 
						    	 {
							        	 obj = new JSONObject(jsonString);
							        	 System.out.println("the jsonString"+obj);
							        	 frontlinearray = obj.getJSONArray("FRONTLINE");
							         	errorvalue=false;
						    	 }
		        	 	     }
	        	           catch (Exception exp) 
	        	           {
	        	                // Any exception, including a parse failure, becomes a non-empty
	        	                // message. onPostExecute then shows the message in the title view
	        	                // instead of calling showChart.
	        	                errorMessage = "Error :" + exp.getMessage();
	        	            }
	        	      
	        	            // An empty string means the request succeeded. frontlinearray or
	        	            // errorvalue then holds the outcome for showChart.
	        	            return errorMessage;
	        	        }
	        	 
	        	        @Override
	        	        protected void onPostExecute(String errorMessage) 
	        	        {
	        	            // A failed request or parse shows its message instead of the table.
	        	            if (errorMessage.length() > 0)
	        	            {
	        	                txt.setText(errorMessage);
	        	                progress.dismiss();
	        	            }
	        	            else
	        	                showChart();
	        	        }
	        	        
	        	    }.execute(null, null, null);
	        	}
	
	           /**
	            * Runs on the UI thread from onPostExecute after a fetch without errors. It picks
	            * the re-login dialog, an empty-result message or drawTable, and always dismisses
	            * the spinner at the end, even after an exception.
	            */
	           public void showChart()
	           {
	                   try 
	                   {
	                       
	                	   if(errorvalue == true)
					       {
					            progress.dismiss();
					            // The dialog cannot be dismissed by tapping outside it. OK signs
					            // out the same way as the drawer's Logout item; CANCEL only closes
					            // the dialog and leaves the screen without a table.
					            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FrontLineTable7Days.this);
							 
							    alertDialog.setCancelable(false);
							 					// Setting Dialog Title
							 			        alertDialog.setTitle("ERROR");
							 		  		    // Setting Dialog Message
							 			        alertDialog.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
							 		        	
							 			       // Setting OK Button
							 			       alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								                    public void onClick(DialogInterface dialog, int which) 
								                    {
								                    	      
								                    	      Commons.removeValueFromPreference(getApplicationContext(),"loginTest");
							                                  Intent in =new Intent(FrontLineTable7Days.this,LoginActivity.class);
							                                  in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														      startActivity(in);
							                                  if (drawerLayout.isDrawerOpen(Gravity.LEFT)) 
							                                  {
							                                       drawerLayout.closeDrawer(Gravity.LEFT);
								                              }
								                              finish();
								                    }
								             });
							 
								 
							    			// Setting Negative Button
							    alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								               public void onClick(DialogInterface dialog, int which) 
								               {
								                      dialog.cancel();
								               }
							    	
								     });            
								 
								// Showing Alert Message
								 alertDialog.show();
				                 
					      }
				          else if(frontlinearray.length()==0)
			              {
				                       // An empty FRONTLINE array means the server had nothing for
				                       // this period and tab.
				                       txt.setText("NO DATA FOUND");
			              }else 
			    				      drawTable(jsonString);    
	                   } 
	                   catch (Exception e) 
	                   {
	                           e.printStackTrace();
	                   }
			    
	        
	             progress.dismiss();
	           }

	      
	
	           /**
	            * Expects FRONTLINE entries shaped as {TITLE, CITATIONS[], DATA[{DATA[rows]}]}.
	            * Rows from every group are joined into one list of maps that feeds
	            * FronLineDataAdapter through FrontLineDTO, while the title and headers come from
	            * the last entry.
	            */
	           private void drawTable(String jsonString){
	        	  
	        	   JSONObject jsonObj;
	        	   ArrayList<HashMap<String, String>> tableData = new ArrayList<HashMap<String, String>>();
	        		try {
	        			jsonObj = new JSONObject(jsonString);
	        		
	        			JSONArray headers =jsonObj.getJSONArray("FRONTLINE");
	        		
	        			for(int i =0;i<headers.length();i++){
	        				String y_axisTitle = headers.getJSONObject(i).getString("TITLE");
	        				// The title view shows the entry's TITLE, and a later entry overwrites
	        				// an earlier one.
	        				txt.setText(y_axisTitle);
	        				
	        				citationList =getStringArray(headers.getJSONObject(i).getJSONArray("CITATIONS"));
	        			   
	        			    JSONArray mainData =headers.getJSONObject(i).getJSONArray("DATA");
	        			    
	        			    for (int j =0;j<mainData.length();j++){
	        			    	
	        			    	JSONArray data =mainData.getJSONObject(j).getJSONArray("DATA");
	        			              // An empty inner DATA array stops the whole build, even if
	        			              // earlier groups had rows: the title is replaced with "NO
	        			              // DATA FOUND" and no table is added.
	        			              if(data.length()==0)
	        			    	      {
	        			                     txt.setText("NO DATA FOUND");
	        			                     return;
	        			              }else {
	        			    	
	        					    for (int k =0;k<data.length();k++){
	        				    	
	        				    	HashMap<String, String> dataMap = new HashMap<String, String>();
	        				    	JSONObject tempObj =data.getJSONObject(k);
	        				    	
	        				    	Iterator<String> keys = tempObj.keys();
	        				    	while(keys.hasNext()){
	        				    		String key =keys.next();
	        				    		// A NAME key is stored under "Employee Name", the first
	        				    		// column of the header row from getStringArray. Every
	        				    		// other key is stored under its own name, so it must match
	        				    		// a citation for its column to line up.
	        				    		if(key!=null && key.equalsIgnoreCase("NAME")){
	        				    			dataMap.put("Employee Name", tempObj.getString("NAME"));
	        				    		}else{
	        				    			// getInt throws on a value that is not a number. The
	        				    			// catch below then shows "No Data Found. Please try
	        				    			// again", and no table is added.
	        				    			dataMap.put(key, String.valueOf(tempObj.getInt(key)));
	        				    			// the last row holds the totals
	        				    			if(k == (data.length()-1)){
	        				    				// The label is set only while handling a non-NAME
	        				    				// key. If the last row also has NAME, whichever of
	        				    				// those keys the iterator yields last decides the
	        				    				// label.
	        				    				dataMap.put("Employee Name", "Total Records Count");
	        				    			}
	        				    			
	        				    		}
	        				    	}
	        				    	tableData.add(dataMap);
	        			
	        		    }
	        				    	
					
	               }
	        				  
	        	    
									   }
	        			}
											  // A new TableFixHeaders is added to layout_table
											  // each time this runs. It fills the container, and
											  // the adapter gets the header row and all rows
											  // together.
											  FrontLineDTO lineDTO = new FrontLineDTO(citationList, tableData);
											    TableFixHeaders tblheader = new TableFixHeaders(this);
											    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
											    tblheader.setLayoutParams(params);
											    LinearLayout container =(LinearLayout) findViewById(R.id.layout_table);
											    container.addView(tblheader);
											    
											    FronLineDataAdapter dataAdapter= new FronLineDataAdapter(this,lineDTO);
											    tblheader.setAdapter(dataAdapter);
	        			}catch(Exception e){
	        				e.printStackTrace();
	        				txt.setText("No Data Found. Please try again");
	        			}
	   
	           }
	           
	           /**
	            * Builds the header row: "Employee Name" first, the citations in order, then
	            * "TOTAL" last. For example, ["A","B"] gives ["Employee Name","A","B","TOTAL"],
	            * length len + 2.
	            */
	           public String[] getStringArray(JSONArray array){
	       		
	       		String [] strArr = null;
	       		int len = array.length();
	       		
	       		if(array!=null){
	       			
	       			strArr =new String[len + 2];
	       			strArr[0] = "Employee Name";
	       			for(int i = 0; i<len; i++)
	       			{
	       				strArr[i + 1] = array.optString(i);
	       			}
	       			strArr[len + 1] = "TOTAL";
	       			
	       		}
	       		return strArr;
	       	}
					@Override
					protected void onResume() 
					{
						// Records a view of this screen under the "name" preference each time the
						// activity comes to the front, including after returning from the footer
						// screens.
						super.onResume();
						
						String nm=Commons.getValueFromPreference(getApplicationContext(),"name");
						MyApplication.getInstance().trackScreenView("FrontLine: Table",nm);
					}
					/**
					 * Sets up the footer tabs. Home is drawn as the selected tab and the others in
					 * black. Home returns to HomeActivity with CLEAR_TOP and finishes this screen
					 * without passing the login extras. The other tabs open their list screens on
					 * top and keep this one. None of them checks the network first.
					 */
					private void initializeTabClickEvents()
					{
						LinearLayout footerLayout=(LinearLayout)findViewById(R.id.layout_tab_footer);
						
						Button tabHome=(Button)footerLayout.findViewById(R.id.btn_footer_home);
						tabHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
						tabHome.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new),
								null,
								null);
						tabHome.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) 
							{
								Intent mainIntent = new Intent(getApplicationContext(), HomeActivity.class);
								mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mainIntent);
								finish();
							}});
						
						Button tabAlert=(Button)footerLayout.findViewById(R.id.btn_footer_alert);
						tabAlert.setTextColor(getResources().getColor(R.color.color_black));
						tabAlert.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getApplicationContext(), AlertList.class);
								startActivity(intent);
							}
						});
						
						Button tabNotification=(Button)footerLayout.findViewById(R.id.btn_footer_notification);
						tabNotification.setTextColor(getResources().getColor(R.color.color_black));
						tabNotification.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
								startActivity(intent);
							}
						});

						Button tabSharedAlert = (Button)footerLayout.findViewById(R.id.btn_footer_shared_alert);
						tabSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
						tabSharedAlert.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
								startActivity(intent);
							}
						});
					}
					
					private void adjustTopLayout()
					{
						// The content must not sit under the footer. The footer's height is only
						// known after layout, so the margin is applied from a layout listener.
						final LinearLayout footerLayout=(LinearLayout)findViewById(R.id.layout_tab_footer);
						
						final LinearLayout contentLL=(LinearLayout)findViewById(R.id.layout_content);
						ViewTreeObserver vto = footerLayout.getViewTreeObserver();
						if(vto.isAlive())
						{
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
							{
								@Override
								public void onGlobalLayout()
								{
									// Removing the listener on its first call makes the margin
									// apply once. Without it, the margin would be set again on
									// every later layout pass.
									footerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									
									// keep the content clear of the footer tabs
									int footerLayoutHeight=footerLayout.getHeight();
									
									// The cast requires layout_content to sit in a FrameLayout. A
									// footer 150 pixels tall gives the content a bottom margin of
									// 150.
									FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLL.getLayoutParams();
									lp.setMargins(0, 0, 0, footerLayoutHeight);
									contentLL.setLayoutParams(lp);
								}
							});
						}
					}
					
}
