/*
 * Shows crime-mark charts for one selected town over a chosen period, as a line per town series
 * with a bar series underneath. onCreate reads the session values, period code and town from the
 * launching intent into static fields, works out the day count for year-to-date, shows a spinner
 * and starts the fetch. registerInBackground downloads the crime marks and the town list into
 * shared fields and sets errorvalue, then showChart either shows a re-login dialog or draws the
 * "Part1 Crimes" and "Part2 Crimes" charts. The drawer rows in planets switch period, town or tab
 * by starting an activity with the same session extras and finishing this one.
 */
package com.melletor.datavis1.CrimeMark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.util.Log;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own drawer click listener; taps in the drawer list arrive in onItemClick
 * below.
 */
public class CrimeMarkComCities extends Activity implements OnItemClickListener {
	private CombinedChart mChart1;
	private CombinedChart mChart2;
	private CombinedChart mChart3;
	private final int itemcount=12;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView textpart0;
	/**
	 * obj and dataObj hold the parsed crime-mark response, inDataObj the chart entry being drawn,
	 * inDataObj1 its DATA object (read by getLabels) and inDataObj2 the series being read; they
	 * are fields so the chart builders can share them without parameters.
	 */
	public JSONObject obj,dataObj,inDataObj,inDat123,inDat1232,inDataObj123,inDataObj1,inDataObj2;
	/**
	 * jsonArray is filled by doInBackground and read by showChart; labelsArray12 holds the current
	 * chart's LABELS, which getLabels re-reads from inDataObj1.
	 */
	public JSONArray jsonArray,labelsArray,labelsArray12,listing12array,valuarray;
	/**
	 * list collects each chart entry as a JSON string; it is created fresh in doInBackground
	 * before showChart appends to it.
	 */
	ArrayList<String> list;
	/**
	 * list1 holds the series of the chart being built, indexed by generateLineData, so it must be
	 * refilled before each call.
	 */
	ArrayList<String> list1;
	String here1;
	private ProgressDialog progress;
	JSONObject townObj;
	String jsonString1;
	Intent i1,i2;
	ImageButton navibtn;
	ImageButton homebtn;
	ListView lv;
	/**
	 * Number of chart entries in list, used as the loop bound in showChart.
	 */
	public int county1=0;
	/**
	 * Gains "All Towns" plus the chart labels each time the Part1 chart is built.
	 */
	ArrayList<String> labelList= new ArrayList<String>();
	String user=null,pass=null;
	public String appURL=null;
	public static String tokenId;
	/**
	 * Static, so these session values outlive this instance and are read again by every activity
	 * restarted from here.
	 */
	public static String url_UserName,url_PassWord,url_Pair,url_MainUrl,jsonString;
	ArrayList<String> towns;
	/**
	 * no_of_days holds the period code ("6", "13", "20", "27", "89" or "ytd"); town is the
	 * selected town and also labels drawer row 8; no_of_dayss is the year-to-date day count.
	 */
	public static String town,no_of_days,no_of_dayss,date_Value,current_Year_startday,current_Year;
	public static int url_number,number;
	public static Date present_date,year_Start_Date;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	/**
	 * Rows are matched by text in onItemClick and MyNewAdapter, so renaming an entry means
	 * updating both. Index 8 is overwritten with the current town in onCreate, which is how
	 * tapping that row opens the town picker.
	 */
	private String[] planets = new String[] { "Home","Period:","7 Days","14 Days","21 Days","28 Days","90 Days", "YTD","Towns:","All Towns","Tab:","Overview", "Comparision","Logout"};
	/**
	 * Set by the background fetch and read by showChart to choose between the error dialog and the
	 * charts; cleared only after both responses parse.
	 */
	public static boolean errorvalue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crime_mark_com_cities);


        Log.i("VMA", "Class name " + this.getClass().getSimpleName());

        // Keeps the screen on while this activity is visible.
        this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The action bar is hidden; the custom navigation and home buttons below stand in for it.
		getActionBar().hide();


        // Fixes the content's bottom margin once the footer has been measured.
        adjustTopLayout();
        initializeTabClickEvents();

        // Navigation and home buttons
        navibtn=(ImageButton)findViewById(R.id.naviga);
		homebtn=(ImageButton)findViewById(R.id.home);

		// Toggles the left drawer open or closed on each tap.
		navibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going home needs a network; the session extras are passed on and CLEAR_TOP drops
				// any activities above an existing HomeActivity.
				if (haveNetworkConnection()) {
					Intent homeIntent = new Intent(CrimeMarkComCities.this, HomeActivity.class);
					homeIntent.putExtra("username", url_UserName);
					homeIntent.putExtra("password", url_PassWord);
					homeIntent.putExtra("mainurl", url_Pair);
					homeIntent.putExtra("token", tokenId);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeIntent);
					finish();
				} else {
					callalert();
				}
			}
		});

		progress = new ProgressDialog(this);
		// permitAll removes the thread policy's checks, so network calls made on the main thread
		// are not rejected with NetworkOnMainThreadException on these SDK levels.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		try {
			Intent intent = getIntent();
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
            town = intent.getStringExtra("cities");
            // Must run before the drawer adapter is built below, or row 8 would still read
            // "Towns:".
            planets[8]=town;

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dfyear = new SimpleDateFormat("yyyy");
            current_Year=dfyear.format(c.getTime());
            // Formatting then parsing both dates drops the time of day, so both are midnight and
            // their difference is whole days.
            current_Year_startday=current_Year+"-01-01";

            date_Value = df.format(c.getTime());
            present_date=df.parse(date_Value);
            year_Start_Date=df.parse(current_Year_startday);
            no_of_dayss=printDifference(year_Start_Date,present_date);
            // The difference from the first day of the year is one less than the day number, so 1
            // is added: on day 40 the difference is 39 and the request asks for 40 days, including
            // today.
            no_of_dayss=""+(Integer.parseInt(no_of_dayss)+1);
            // With a network, a non-cancelable spinner is shown and the fetch runs on a new
            // thread; showChart dismisses the spinner. Without one, only the alert appears and no
            // fetch is made.
            if(haveNetworkConnection()){
            progress.setMessage("Please Wait Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();

            new Thread() {
                public void run() {
                    try {
                        registerInBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }.start();
            }else{
                callalert();
            }
        } catch (Exception e) {
            // Any failure reading extras or parsing dates is rethrown unchecked, so onCreate
            // aborts rather than showing an empty screen.
            throw new RuntimeException("Exception while calling URL:"+ appURL,e);
        }
        

    	// To show charts for every parts in each chart
		text1=(TextView)findViewById(R.id.textpart1);
		text2=(TextView)findViewById(R.id.textpart2);
		text3=(TextView)findViewById(R.id.textpart3);                    
        //To show the side navigation bar
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				if (position == 1) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 9) {

					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 7) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 2) {
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);
				}
				return view;
			}
		};
		// MyNewAdapter draws the drawer rows and highlights the current period.
		listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener((OnItemClickListener) this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);

        // The toggle is used by onPostCreate and onConfigurationChanged, so it must exist before
        // those run. Its onOptionsItemSelected opens or closes the drawer for the home item and
        // returns false.
        drawerListener = new ActionBarDrawerToggle(this, drawerLayout,   //nav menu toggle icon
                                       R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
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
        };
	}
    
	/*Method to add the values to the line chart*/
	private LineData generateLineData(int numberValue) {

		// Builds one line set per series in list1 (numberValue is list1.size()). Only series whose
		// TITLE is a substring of town get points: town "North Haven" plots a series titled
		// "Haven". Others, and the "My " series drawn as bars, yield empty sets that still take a
		// color slot. Points are (VALUES[j], j); a non-Integer value throws ClassCastException,
		// which is printed, leaving that set partly filled.
		LineData lineData = null;

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		String chartTitle =null;
		for (int i = 0; i < numberValue ; i++) {
			ArrayList<Entry> entries = new ArrayList<Entry>();
			try {
			here1=list1.get(i);
			
			inDataObj2 = new JSONObject(here1);
			 chartTitle=inDataObj2.getString("TITLE");
			 if(chartTitle.equals("My ")==false)
	            {
					JSONArray jsonArray = inDataObj2.getJSONArray("VALUES");
	                int length = jsonArray.length();
	                System.out.println("The twon name is"+town+":"+chartTitle);
	                if(town.contains(chartTitle))
	                {
			for(int j = 0; j < length; j++){
		
				entries.add(new Entry((Integer)jsonArray.get(j), j));
				}
	                
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			LineDataSet d = new LineDataSet(entries, chartTitle);
			d.setLineWidth(2.5f);
			d.setCircleSize(4.5f);
			// Colors cycle by series index, so series 0 and 5 share a color.
			int color = ColorTemplate.COLORFUL_COLORS[i % 5];
			d.setColor(color);
			d.setCircleColor(ColorTemplate.COLORFUL_COLORS[i % 5]);
			d.setHighLightColor(Color.rgb(244, 117, 117));
			d.setDrawValues(false);
			sets.add(d);

		}

		// getLabels reads inDataObj1, so the caller must set it to this chart's DATA object first.
		lineData = new LineData(getLabels(), sets);
		return lineData;
	}
	
	/*Method to add the lables to the  line chart */
	private ArrayList<String> getLabels() {
		// Returns the current chart's x-axis labels from inDataObj1; if LABELS is missing, the
		// exception is printed and the labels collected so far (possibly none) are returned.
		ArrayList<String> chartLabels = new ArrayList<String>();
		try {
			labelsArray12=inDataObj1.getJSONArray("LABELS");
		
		for(int i = 0; i < labelsArray12.length(); i++){
			
			chartLabels.add(labelsArray12.get(i).toString());
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return chartLabels;
	}
	
	/*Method to add the values for bar chart*/
	private BarData generateBarData(JSONObject item) {

		// Turns the item's VALUES into one bar set on the left axis, with bar i at x index i,
		// matching the line points.
		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
		try {
			listing12array = item.getJSONArray("VALUES");
			
			int length = listing12array.length();

			for (int index = 0; index < length; index++) {
				entries.add(new BarEntry((Integer)listing12array.get(index), index));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		BarDataSet bs = new BarDataSet(entries, "My Town");
		bs.setColor(Color.rgb(107, 178, 255));
		bs.setValueTextSize(10f);
		// Transparent value text hides the number printed above each bar.
		bs.setValueTextColor(Color.TRANSPARENT);
		

		d.addDataSet(bs);

		bs.setAxisDependency(AxisDependency.LEFT);

		return d;
	}
    
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		}
		// Returning false lets the default menu handling continue after the drawer toggle.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes so the toggle's drawer icon stays in step.
		drawerListener.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle with the drawer state after the instance state is restored.
		drawerListener.syncState();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// All drawer actions need a network; offline, only the alert is shown. Actions are chosen
		// by row text, not position.
		if (haveNetworkConnection()) {
			if (planets[position].equals("Logout")) {
				Commons.removeValueFromPreference(getApplicationContext(),
						"loginTest");
				Intent Intent1 = new Intent(this, LoginActivity.class);
				Intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(Intent1);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();
			}
			else if (planets[position].equals("Home")) {
					
					Intent Intent06 = new Intent(this, HomeActivity.class);
					Intent06.putExtra("username", url_UserName);
					Intent06.putExtra("password", url_PassWord);
					Intent06.putExtra("mainurl", url_Pair);
					Intent06.putExtra("token", tokenId);
					Intent06.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(Intent06);
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();
				
			}
			else if (planets[position].equals("7 Days")) {
				// The period code is the period minus one day ("7 Days" sends "6"). If it is
				// already selected, only a toast shows; otherwise this screen restarts with the
				// new code and the same town.
				if(no_of_days.equals("6")){
					Toast toast=Toast.makeText(this, "You are in 7 Days chart", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Intent i=new Intent(CrimeMarkComCities.this, CrimeMarkComCities.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "6");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					
				}
			}
			else if (planets[position].equals("14 Days")) {
				if(no_of_days.equals("13")){
					Toast toast=Toast.makeText(this, "You are in 14 Days chart", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Intent i=new Intent(CrimeMarkComCities.this, CrimeMarkComCities.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "13");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}	
				}
			}
			else if (planets[position].equals("21 Days")) {
				if(no_of_days.equals("20")){
					Toast toast=Toast.makeText(this, "You are in 21 Days chart", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Intent i=new Intent(CrimeMarkComCities.this, CrimeMarkComCities.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "20");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					
				}
			}
			else if (planets[position].equals("28 Days")) {
				if(no_of_days.equals("27")){
					Toast toast=Toast.makeText(this, "You are in 28 Days chart", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Intent i=new Intent(CrimeMarkComCities.this, CrimeMarkComCities.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "27");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}	
					
				}
			}
			else if (planets[position].equals("90 Days")) {
				if(no_of_days.equals("89")){
					Toast toast=Toast.makeText(this, "You are in 90 Days chart", Toast.LENGTH_SHORT);
					toast.show();
				}else{
					Intent i=new Intent(CrimeMarkComCities.this, CrimeMarkComCities.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "89");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					
				}
			}
			else if (planets[position].equals("Overview")) {
				// Overview and Comparision get the session and period but no town extra.
				Intent i1 = new Intent(CrimeMarkComCities.this,CrimeMarkOverview.class);
				i1.putExtra("username", url_UserName);
				i1.putExtra("password", url_PassWord);
				i1.putExtra("mainurl", url_Pair);
				i1.putExtra("token", tokenId);
				i1.putExtra("days", no_of_days);	
				startActivity(i1);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
			else if (planets[position].equals("Comparision")) {
				
					Intent i1 = new Intent(CrimeMarkComCities.this,CrimeMarkComparision.class);
					i1.putExtra("username", url_UserName);
					i1.putExtra("password", url_PassWord);
					i1.putExtra("mainurl", url_Pair);
					i1.putExtra("token", tokenId);
					i1.putExtra("days", no_of_days);
						startActivity(i1);
						finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				
			}
			else if(planets[position].equals(town)){
				// towns is filled only after a successful fetch, so the picker cannot open
				// earlier.
				if (towns == null) {
					return;
				}
				final CharSequence[] options = towns.toArray(new CharSequence[towns.size()]);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Select Town");
				builder.setItems(options, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// town is static and changes before either branch starts its activity, so
						// the new town is already in place if the choice is cancelled by
						// finishing.
						town=towns.get(item);
						// "All Towns" goes to the comparison screen; any other town reloads this
						// screen for it with the same period.
						if(town.equals("All Towns")){
							Intent i000=new Intent(CrimeMarkComCities.this, CrimeMarkComparision.class);
							i000.putExtra("username", url_UserName);
							i000.putExtra("password", url_PassWord);
							i000.putExtra("mainurl", url_Pair);
							i000.putExtra("token", tokenId);
							i000.putExtra("days", no_of_days);
							startActivity(i000);
							finish();
							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
						}else{
						Intent i001 = new Intent(CrimeMarkComCities.this,CrimeMarkComCities.class);
						i001.putExtra("username", url_UserName);
						i001.putExtra("password", url_PassWord);
						i001.putExtra("mainurl", url_Pair);
						i001.putExtra("token", tokenId);
						i001.putExtra("days", no_of_days);
						i001.putExtra("cities", town);
						startActivity(i001);
						progress.dismiss();
						finish();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
							}
						}
						
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if (planets[position].equals("YTD")) {
							
							// Unlike the day periods, YTD has no already-selected check, so a tap
							// always reloads; doInBackground then sends the computed day count.
							Intent i5 = new Intent(CrimeMarkComCities.this,CrimeMarkComCities.class);
							i5.putExtra("username", url_UserName);
							i5.putExtra("password", url_PassWord);
							i5.putExtra("mainurl", url_Pair);
							i5.putExtra("token", tokenId);
							i5.putExtra("days","ytd");
							i5.putExtra("cities", town);
								startActivity(i5);
								finish();
							if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
								drawerLayout.closeDrawer(Gravity.LEFT);
							}
						
					}
		} else {
			callalert();
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; otherwise it returns to HomeActivity with the session
		// extras. Offline, the alert shows and the screen stays.
		if(haveNetworkConnection()){
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)){
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
		Intent ii=new Intent(this, HomeActivity.class);
		ii.putExtra("username", url_UserName);
		ii.putExtra("password", url_PassWord);
		ii.putExtra("mainurl", url_Pair);
		ii.putExtra("token", tokenId);
		ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(ii);
		finish();
	
		}
		}else{
			callalert();
		}
	}
	/**
	 * Drawer rows come from planets. getItem returns the position, not the row text, and each
	 * getView inflates a new view without using convertView.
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
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View customView = inflater.inflate(R.layout.rgtnotify, null);
			TextView daytv = (TextView) customView.findViewById(R.id.notifytext);
			String data=planets[position];
			// "Period:", "Towns:" and "Tab:" are drawn bold and larger as section headers.
			if (data.equals("Period:"))
			{
				daytv.setTypeface(null, Typeface.BOLD);
				daytv.setTextSize(18);
			}
			if (data.equals("Towns:"))
			{
				daytv.setTypeface(null, Typeface.BOLD);
				daytv.setTextSize(18);
			}
			if (data.equals("Tab:"))
			{
				daytv.setTypeface(null, Typeface.BOLD);
				daytv.setTextSize(18);
			}
			// Highlights the row for the current period code. Expects no_of_days to be set from
			// the intent extra, since it is read on every row.
			if (no_of_days.equals("6")) {
				if(data.equals("7 Days")){
				daytv.setBackgroundColor(Color.rgb(0, 191, 255));
				daytv.setTextColor(Color.WHITE);
				customView.setBackgroundColor(Color.rgb(0, 191, 255));
				}
			}  
			if (no_of_days.equals("13")) {
				if(data.equals("14 Days")){
					daytv.setBackgroundColor(Color.rgb(0, 191, 255));
					daytv.setTextColor(Color.WHITE);
					customView.setBackgroundColor(Color.rgb(0, 191, 255));
					}
				}
			if (no_of_days.equals("20")) {
				if(data.equals("21 Days")){
					daytv.setBackgroundColor(Color.rgb(0, 191, 255));
					daytv.setTextColor(Color.WHITE);
					customView.setBackgroundColor(Color.rgb(0, 191, 255));
					}
				}
			if (no_of_days.equals("27")) {
				if(data.equals("28 Days")){
					daytv.setBackgroundColor(Color.rgb(0, 191, 255));
					daytv.setTextColor(Color.WHITE);
					customView.setBackgroundColor(Color.rgb(0, 191, 255));
					}
				}
			if (no_of_days.equals("89")) {
				if(data.equals("90 Days")){
					daytv.setBackgroundColor(Color.rgb(0, 191, 255));
					daytv.setTextColor(Color.WHITE);
					customView.setBackgroundColor(Color.rgb(0, 191, 255));
					}
				}
			if (no_of_days.equals("ytd")) {
				if(data.equals("YTD")){
					daytv.setBackgroundColor(Color.rgb(0, 191, 255));
					daytv.setTextColor(Color.WHITE);
					customView.setBackgroundColor(Color.rgb(0, 191, 255));
					}
				}

			daytv.setText(planets[position]);
			return customView;

		}

	}
	/**
	 * Scans every network by type name and returns true if any WIFI or MOBILE network is
	 * connected; other types count as offline.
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
	
	// To find the difference of two dates in whole days
		public static String printDifference(Date startDate, Date endDate) {
			// milliseconds
			long different = endDate.getTime() - startDate.getTime();

			 // Milliseconds per day, 24 × 60 × 60 × 1000.
			 long daysInMilli = 86400000L;

			 // Rounding rather than truncating absorbs a daylight-saving hour: a 23-hour day gives
			 // 0.958, which rounds to 1.
			 long elapsedDays = Math.round((double) different / daysInMilli);
			 different = different % daysInMilli;

			// Returned as text; onCreate parses it back to add one.
			String in_Dat=""+elapsedDays;
			

			return in_Dat;
		}
	

	/**
	 * Pressing OK does not retry the fetch; it shows the shared progress dialog for about ten
	 * seconds, then a worker thread dismisses it.
	 */
	public void callalert() {
		AlertDialog alertDialog = new AlertDialog.Builder(
				CrimeMarkComCities.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog
				.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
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
	public void setTitle(String title) {
		// Sends the title to the action bar instead of the window title.
		getActionBar().setTitle(title);
	}

	/**
	 * Fetches the crime marks and the town list, then draws the charts in onPostExecute. Errors
	 * are caught and set errorvalue, so showChart shows the error dialog.
	 */
	private void registerInBackground() {
		// The result string is not used; showChart relies on errorvalue set here.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {

					// YTD requests the computed day count; other periods send their code as is.
					if(no_of_days.equals("ytd")){
						
			        // The username is URL-encoded; token and date are appended unencoded. The town
			        // parameter is sent empty, so every town's series comes back and
			        // generateLineData filters by town on the device.
			        String url="https://api.server.example:8443/datavisapi/v1/crimemark/crimeMarks?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+"&date="+date_Value+"&days="+no_of_dayss+"&town=&type=comparison";
			        jsonString =Commons.callURL(url);
			        	}else{
			        		String url="https://api.server.example:8443/datavisapi/v1/crimemark/crimeMarks?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+"&date="+date_Value+"&days="+no_of_days+"&town=&type=comparison"; 
					        jsonString =Commons.callURL(url);
			        	}
			        // Only this exact unauthorized body sets the error without parsing. A null
			        // response throws NullPointerException here, which the catch turns into the
			        // same error.
			        if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}"))
			        {
			        	System.out.println("The json is here");
			        	errorvalue=true;
			        	
			        }else{
				obj=new JSONObject(jsonString);
				// Expected shape: a CRIMEMARKS object whose DATA array holds one entry per chart.
				dataObj=obj.getJSONObject("CRIMEMARKS");
				jsonArray=dataObj.getJSONArray("DATA");
				String sp=jsonArray.toString();			
				list = new ArrayList<String>();
				// Second request for the town picker; "All Towns" is added first so it heads the
				// list.
				jsonString1=Commons.callURL("https://api.server.example:8443/datavisapi/v1/crimemark/towns?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+"&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")+"");
				townObj=new JSONObject(jsonString1);
				System.out.println("The json obj is:"+obj);
				towns=new ArrayList<String>();
				JSONArray townArray=townObj.getJSONArray("TOWNS");
				towns.add("All Towns");
				int townlen=townArray.length();

				for(int k = 0; k < townlen; k++){
					towns.add(townArray.get(k).toString());
				}
				// The flag is cleared only after both responses parse. If an exception occurs
				// first, the catch below sets it.
				errorvalue=false;
			        }
				} catch (Exception ex) {
					msg = "Error :" + ex.getMessage();
					errorvalue=true;
				}
				// Any parse or network failure above has already set errorvalue, so showChart will
				// show the re-login dialog.
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// Runs after doInBackground, whatever its outcome.
				showChart();
			}
		}.execute(null, null, null);
	}
	/**
	 * After the fetch, either shows a non-cancelable dialog that clears the stored login and opens
	 * LoginActivity, or draws the charts. Exceptions while drawing are printed and the spinner is
	 * still dismissed.
	 */
	public void showChart() {

		try{
			if(errorvalue){
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(CrimeMarkComCities.this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
					Intent Intent1 = new Intent(CrimeMarkComCities.this, LoginActivity.class);
					Intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(Intent1);
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
					finish();
						}
					});
				AlertDialog alert=builder.create();
				alert.show();
			}else{
		// Copies each chart entry's JSON text into list.
		int length = jsonArray.length();

		for(int j = 0; j < length; j++){
				list.add(jsonArray.get(j).toString());
		}
		county1 =list.size();
		for (int i=0;i<county1;i++){

			String teststring=list.get(i);
			inDataObj = new JSONObject(teststring);
			
				String inname=inDataObj.getString("TITLE");
				// Charts are chosen by exact title; entries with other titles are skipped.
				if(inname.equals("Part1 Crimes"))
				{
					text1.setText(inname);
					mChart1 = (CombinedChart) findViewById(R.id.chart1);
					mChart1.setDescription("");
					mChart1.setBackgroundColor(Color.WHITE);
					mChart1.setDrawGridBackground(false);
					mChart1.setDrawBarShadow(false);

					// Bars come first in the draw order, so the town lines are drawn over them.
					mChart1.setDrawOrder(new DrawOrder[] { DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER });

					YAxis rightAxis = mChart1.getAxisRight();
					rightAxis.setDrawGridLines(false);
					// Transparent labels hide the right axis values while the axis stays in place.
					rightAxis.setTextColor(Color.TRANSPARENT);
					YAxis leftAxis = mChart1.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					XAxis xAxis = mChart1.getXAxis();
					xAxis.setPosition(XAxisPosition.BOTTOM);
					
					// Set before getLabels runs on the next lines, because getLabels reads it.
					inDataObj1 = inDataObj.getJSONObject("DATA");
					labelsArray12=inDataObj1.getJSONArray("LABELS");
					
					CombinedData data = new CombinedData(getLabels());
					labelsArray=inDataObj1.getJSONArray("DATA");
					
					String dst=labelsArray.toString();			
					list1 = new ArrayList<String>();
					labelList.add("All Towns");
					for(int k = 0; k < labelsArray12.length(); k++){
						labelList.add(labelsArray12.get(k).toString());
							}

					
					int length1 = labelsArray.length();

					for(int j = 0; j < length1; j++){
						list1.add(labelsArray.get(j).toString());
					}
			// Lines are built first from the town series, then the loop below adds the "My "
			// series as bars; setData with bar data replaces earlier bar data, so if several
			// series were titled "My ", the last one is shown.
			data.setData(generateLineData(list1.size()));		
		
			for(int k = 0; k < list1.size();k++){
				
				here1=list1.get(k);
				inDataObj2 = new JSONObject(here1);
				 String chartTitle=inDataObj2.getString("TITLE");
				if (chartTitle.equals("My "))
				{
				 data.setData(generateBarData(inDataObj2));
				
				}
			}
					
					// Assigning the data and invalidating redraws the chart; the legend is off
					// because most line sets are empty.
					mChart1.setData(data);
					mChart1.invalidate();
					mChart1.getLegend().setEnabled(false);
					
				}
				if(inname.equals("Part2 Crimes"))
				{
					text2.setText(inname);
					mChart2 = (CombinedChart) findViewById(R.id.chart2);
					mChart2.setDescription("");
					mChart2.setBackgroundColor(Color.WHITE);
					mChart2.setDrawGridBackground(false);
					mChart2.setDrawBarShadow(false);

					mChart2.setDrawOrder(new DrawOrder[] { DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER });

					YAxis rightAxis = mChart2.getAxisRight();
					rightAxis.setDrawGridLines(false);
					rightAxis.setTextColor(Color.TRANSPARENT);
					YAxis leftAxis = mChart2.getAxisLeft();
					leftAxis.setDrawGridLines(false);
					XAxis xAxis = mChart2.getXAxis();
					xAxis.setPosition(XAxisPosition.BOTTOM);
					
					inDataObj1 = inDataObj.getJSONObject("DATA");
					labelsArray12=inDataObj1.getJSONArray("LABELS");
					
					labelsArray=inDataObj1.getJSONArray("DATA");
					
					// Same steps as the Part1 chart except that labelList is left unchanged.
					CombinedData data = new CombinedData(getLabels());
					
					String dst=labelsArray.toString();			
					list1 = new ArrayList<String>();

					int length1 = labelsArray.length();

					for(int j = 0; j < length1; j++){
						list1.add(labelsArray.get(j).toString());
					}		
			data.setData(generateLineData(list1.size()));		
		
			for(int k = 0; k < list1.size();k++){
				
				here1=list1.get(k);
				inDataObj2 = new JSONObject(here1);
				 String chartTitle=inDataObj2.getString("TITLE");
				if (chartTitle.equals("My "))
				{
				 data.setData(generateBarData(inDataObj2));
				
				}
					}				
					mChart2.setData(data);
					mChart2.invalidate();
					mChart2.getLegend().setEnabled(false);
				}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		// Runs after either branch, so the spinner closes even when drawing failed.
		progress.dismiss();
	}

	/**
	 * Returns the LABELS of inDataObj123 that are substrings of town, plus any equal to "My ",
	 * keeping their original order.
	 */
	private ArrayList<String> getLabels1() {
		ArrayList<String> chartLabels1 = new ArrayList<String>();
		try {
			JSONArray   labelsArray1 = inDataObj123.getJSONArray("LABELS");
		
		for(int i = 0; i < labelsArray1.length(); i++){
			if(town.contains(labelsArray1.get(i).toString()))
			{
				chartLabels1.add(labelsArray1.get(i).toString());
			}
			if (labelsArray1.get(i).toString().equals("My "))
			{
				chartLabels1.add(labelsArray1.get(i).toString());
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return chartLabels1;
	}
	/**
	 * Pairs LABELS and VALUES by index, keeping bars for labels contained in town and for "My ". A
	 * label matching both gets two bars at the same index. If VALUES is longer than LABELS, get(i)
	 * throws before the set is added and an empty BarData is returned.
	 */
	private BarData generateBarData1(JSONObject item) {

		BarData d = new BarData();

		ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
		
		try {
			JSONArray   labelsArray2 = inDataObj123.getJSONArray("LABELS");
			
			valuarray = inDat123.getJSONArray("VALUES");
			
			for(int i=0;i<valuarray.length();i++){
				
				if (town.contains(labelsArray2.get(i).toString()))
				{
					entries.add(new BarEntry(valuarray.getInt(i), i));
				}
				if (labelsArray2.get(i).toString().equals("My "))
				{
					entries.add(new BarEntry(valuarray.getInt(i), i));
				}
			}
			BarDataSet set1 = new BarDataSet(entries, "Bar DataSet");
			set1.setColors(ColorTemplate.COLORFUL_COLORS);
			
			set1.setValueTextSize(10f);

			set1.setBarSpacePercent(30f);

			d.addDataSet(set1);
			
			set1.setAxisDependency(AxisDependency.LEFT);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return d;
	}
	
	/**
	 * Wires the footer tabs. Home is shown as selected and returns home with CLEAR_TOP, passing no
	 * session extras, and closes this screen. The other three open their lists on top and leave
	 * this screen in place.
	 */
	private void initializeTabClickEvents() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_tab_footer);

        // Home Tab click event
        Button tabHome = (Button) layout.findViewById(R.id.btn_footer_home);

        tabHome.setTextColor(this.getResources().getColor(R.color.color_selected_tab));
        tabHome.setCompoundDrawablesWithIntrinsicBounds(null,
                this.getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null,
                null);
        tabHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                CrimeMarkComCities.this.finish();
            }
        });

        // Alert Tab click event
        Button tabAlert = (Button) layout.findViewById(R.id.btn_footer_alert);

        tabAlert.setTextColor(this.getResources().getColor(R.color.color_black));

        tabAlert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent alertIntent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(alertIntent);
            }
        });

        // Notification Tab click event
        Button tabNotification = (Button) layout.findViewById(R.id.btn_footer_notification);

        tabNotification.setTextColor(this.getResources().getColor(R.color.color_black));
        tabNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notifyListIntent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(notifyListIntent);
            }
        });

        // Shared Alert Tab click event
        Button tabSharedAlert = (Button) layout.findViewById(R.id.btn_footer_shared_alert);

        tabSharedAlert.setTextColor(this.getResources().getColor(R.color.color_black));

        tabSharedAlert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharedAlertListIntent = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(sharedAlertListIntent);
            }
        });
    }

    /**
     * The footer's height is known only after layout, so a one-shot global layout listener waits
     * for it and then sets the content's bottom margin to that height.
     */
    private void adjustTopLayout() {
        final LinearLayout layoutFooterTab = (LinearLayout) findViewById(R.id.layout_tab_footer);
        final LinearLayout layoutMiddleContent = (LinearLayout) findViewById(R.id.layout_content);

        ViewTreeObserver vto = layoutFooterTab.getViewTreeObserver();

        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Removed first so the margin update runs only once; setting layout params
                    // would otherwise trigger another layout pass and another call.
                    layoutFooterTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int footerTabLayoutHeight = layoutFooterTab.getHeight();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutMiddleContent.getLayoutParams();

                    // Update bottom margin set it equal to footer tab layout height value. so that middle content will be immediate before the first footer tab.
                    params.setMargins(0, 0, 0, footerTabLayoutHeight);

                    layoutMiddleContent.setLayoutParams(params);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Logs a screen view with the stored user name on every resume, including returns from
        // other screens.
        super.onResume();

        // get the user name
        String user_name = Commons.getValueFromPreference(getApplicationContext(), "name");

        // screen to track
        MyApplication.getInstance().trackScreenView("CrimeMark: Comparison(Town)", user_name);
    }
}
