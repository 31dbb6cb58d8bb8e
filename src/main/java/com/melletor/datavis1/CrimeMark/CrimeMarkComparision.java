/*
 * Shows two combined bar-and-line crime-mark charts for a chosen period, with a side drawer for
 * changing the period, town or tab, and a footer of tab buttons. onCreate reads the login details
 * and a period code from the launching intent, counts the days since January 1st, shows a spinner
 * and starts registerInBackground. That task downloads the crime marks and the town list into
 * fields, then calls showChart on the UI thread, which either builds the charts from those fields
 * or shows a login error. The chart helpers read fields (inDataObj1, list1) that showChart sets
 * just before calling them, so that order must hold. Every navigation choice starts this or
 * another activity with the same intent extras and usually finishes this one.
 */
package com.melletor.datavis1.CrimeMark;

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
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so taps in the drawer list, registered in onCreate, arrive at
 * onItemClick.
 */
public class CrimeMarkComparision extends Activity implements OnItemClickListener {
    
    /**
     * mChart1 and mChart2 are looked up only inside showChart, when a series block titled "Part1
     * Crimes" or "Part2 Crimes" is found in the response.
     */
    private CombinedChart mChart1,mChart2,mChart3;
    private final int itemcount=12;
    public int county1=0;
    /**
     * Parsing stages shared between the background task, showChart and the chart helpers: obj is
     * the whole crime-mark response, dataObj its CRIMEMARKS object, inDataObj the current chart
     * block, inDataObj1 that block's DATA object (read by getLabels), and inDataObj2 the series
     * being examined.
     */
    public JSONObject obj,dataObj,inDataObj,inDat123,inDataObj1,inDataObj123,inDat1232,inDataObj2;
    /**
     * jsonArray holds CRIMEMARKS.DATA and is set on the background thread before showChart reads
     * it; labelsArray12 holds the current chart's LABELS and labelsArray its list of series
     * objects.
     */
    public JSONArray jsonArray,labelsArray12,labelsArray,listing12array,valuarray;
    /**
     * here1 is scratch space, overwritten with each series' JSON text by both generateLineData and
     * showChart.
     */
    String user= null, pass = null,here1;
    /**
     * Static, so the login values and token read from the intent stay shared by every instance and
     * are passed on unchanged in each navigation intent.
     */
    public static String jsonString,url_UserName,url_PassWord,url_MainUrl,tokenId;
    /**
     * Both are parsed from "yyyy-MM-dd" text in onCreate, so each sits at local midnight and their
     * difference is a whole number of days.
     */
    public static Date present_date,year_Start_Date;
    /**
     * no_of_days is the raw period code from the intent ("6", "13", "20", "27", "89" or "ytd"),
     * while no_of_dayss is the count of days from January 1st through today, used only for the
     * year-to-date request.
     */
    public static String current_Year,current_Year_startday,no_of_days,no_of_dayss,town;
    /**
     * Shown in onCreate before the fetch starts; showChart dismisses it on both the error and the
     * success path.
     */
    private ProgressDialog progress;
    ListView lv;
    /**
     * Gets "All Towns" and then the Part1 chart's labels appended; nothing clears it, so each
     * showChart run adds to it.
     */
    ArrayList<String> labelList = new ArrayList<String>();
    /**
     * Collects each element of jsonArray as JSON text; showChart then walks this list to find the
     * chart blocks.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Holds the series objects of the chart being built, as JSON text; generateLineData reads it
     * by index, so it must be filled before that call.
     */
    ArrayList<String> list1;
    public static int number,url_number;
    public static String url_Pair;
    private DrawerLayout drawerLayout;
    private ListView listView;
    private ActionBarDrawerToggle drawerListener;
    String jsonString1;
    public String appURL = null;
    /**
     * Drawer menu labels. onItemClick and MyNewAdapter both match rows by this exact text, so
     * renaming an entry changes which branch it takes or which row is highlighted.
     */
    private String[] planets;
    /**
     * The list order here is the drawer row order, because the adapter and the click handler both
     * index this array by row position.
     */
    public CrimeMarkComparision() {
        planets = new String[] { "Home", "Period:", "7 Days", "14 Days",
                "21 Days", "28 Days", "90 Days", "YTD", "Towns:", "All Towns",
                "Tab:", "Overview", "Comparision", "Logout" };
    }
    
    /**
     * Today in "yyyy-MM-dd" form; sent as the date parameter of the crime-mark request.
     */
    public static String date_Value;
    ImageButton navibtn, homebtn;
    Intent i1;
    Intent i2;
    TextView textpart0,text1,text2,text3;
    /**
     * Static flag set by the background task: true after an unauthorized reply or any exception
     * there, false after a successful parse. showChart chooses between the error dialog and the
     * charts by it.
     */
    public static boolean errorvalue;
    JSONObject townObj;
    /**
     * Stays null until the background task has parsed the town list; the "All Towns" drawer entry
     * does nothing while it is null.
     */
    ArrayList<String>towns;
    /**
     * Sets up the views, reads the intent, works out the day count, starts the data fetch when a
     * network is connected, and then wires up the drawer. The fetch result arrives later through
     * showChart.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crime_mark_comparision);
        Log.i("VMA", "Class name "+this.getClass().getSimpleName());
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The action bar is hidden, so the navibtn and homebtn image buttons stand in for its
        // drawer toggle and home action.
        getActionBar().hide();
        // Only registers a layout listener; the margin is applied after the first layout pass,
        // once the footer height is known.
        adjustTopLayout();
        initializeTabClickEvents();
        navibtn = (ImageButton) findViewById(R.id.naviga);
        homebtn=(ImageButton)findViewById(R.id.home);

        // Toggles the left drawer open or closed on each tap.
        navibtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Returns to HomeActivity with the login extras, clearing activities above it, and
        // finishes this one; without a network it only shows the no-internet dialog.
        homebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(haveNetworkConnection()){
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, HomeActivity.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                startActivity(firstIntent);
	                finish();
                }
                else{
                    callalert();
                }
            }
        });

        // Created before the fetch starts because showChart, run when the fetch ends, dismisses
        // it.
        progress = new ProgressDialog(this);
        // On API levels above 9, replaces this thread's StrictMode policy with one built by
        // permitAll, so no operation on the main thread is flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {

            // The days extra selects the period and decides which drawer row is highlighted and
            // which request is sent.
            Intent intent = getIntent();
            url_UserName = intent.getStringExtra("username");
            url_PassWord = intent.getStringExtra("password");
            url_Pair = intent.getStringExtra("mainurl");
            tokenId = intent.getStringExtra("token");
            no_of_days = intent.getStringExtra("days");
            // Calendar.getInstance() gives the current local time; df is used both to format today
            // and to parse the two dates back.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
            current_Year = df1.format(c.getTime());
            // Builds the text of January 1st of the current year in the same "yyyy-MM-dd" form, so
            // it parses with df.
            current_Year_startday = current_Year + "-01-" + "01";

            date_Value = df.format(c.getTime());
            text1=(TextView)findViewById(R.id.textpart1);
            text2=(TextView)findViewById(R.id.textpart2);
            text3=(TextView)findViewById(R.id.textpart3);

            // Parsing the formatted text back drops the time of day, so present_date is today at
            // local midnight.
            present_date = df.parse(date_Value);
            year_Start_Date = df.parse(current_Year_startday);

            // Days elapsed since January 1st, including today
            no_of_dayss = printDifference(year_Start_Date, present_date);
            // The difference counts whole days after January 1st, so one is added to include
            // today: on the 41st day of the year printDifference returns 40 and this yields 41.
            int noOfDays = Integer.parseInt(no_of_dayss);
            noOfDays = noOfDays + 1;
            no_of_dayss = noOfDays + "";

            // Without a connection the spinner is never shown and no fetch starts, so showChart
            // does not run and the charts stay empty.
            if (haveNetworkConnection()) {

                if (haveNetworkConnection()) {
                    progress.setMessage("Please Wait Loading...");
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setCancelable(false);
                    progress.show();

                    // The thread only calls registerInBackground, which creates and executes an
                    // AsyncTask; the network requests themselves run in that task's
                    // doInBackground.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                registerInBackground();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                } else {
                    callalert();
                }
            }
            else {
                callalert();
            }


        } catch (Exception e) {
            // Any exception in this block, such as a date that fails to parse, is rethrown as a
            // RuntimeException, which stops onCreate.
            throw new RuntimeException("Exception while calling URL:" + appURL, e);
        }


        // The drawer views are looked up here, after the fetch has been started; the handlers that
        // use drawerLayout run only on later user actions.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        listView = (ListView) findViewById(R.id.drawerList);


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, planets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);

                // Change the default color
                if (position == 1) {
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
                if (position == 9) {
                    textView.setClickable(false);
                    textView.setTextColor(Color.GRAY);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextSize(18);
                }
                if (position == 2) {
                    int block = Color.rgb(0, 191, 255);
                    textView.setBackgroundColor(block);
                    textView.setTextColor((Color.WHITE));
                }

                return view;
            }
        };

        // The drawer list uses MyNewAdapter, which styles the header rows and highlights the
        // current period.
        MyNewAdapter arrayAdapter1 = new MyNewAdapter();
        listView.setAdapter(arrayAdapter1);
        drawerLayout.setDrawerListener(drawerListener);
        // Taps on drawer rows go to onItemClick, which looks up the row text in planets.
        listView.setOnItemClickListener(this);

        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setIcon(R.drawable.ic_drawer);

        // A drawer toggle whose own onOptionsItemSelected opens or closes the left drawer for the
        // home item, like the activity's method, and always returns false.
        drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {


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
    
    private ArrayList<String> getLabels1() {
        ArrayList<String> chartLabels = new ArrayList<String>();

        try {
            JSONArray labels = inDataObj123.getJSONArray("LABELS");
            for (int i = 0; i < labels.length(); i++)
                chartLabels.add(labels.get(i).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chartLabels;
    }

    private BarData generateBarData1(JSONObject obj) {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        try {
            valuarray = inDat123.getJSONArray("VALUES");

            for (int i = 0; i < valuarray.length(); i++) {
                entries.add(new BarEntry(valuarray.getInt(i), i));
            }

            BarDataSet set = new BarDataSet(entries, "Bar DataSet");
            set.setColors(ColorTemplate.COLORFUL_COLORS);
            set.setValueTextSize(10f);
            set.setBarSpacePercent(30f);
            d.addDataSet(set);
            set.setAxisDependency(AxisDependency.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return d;
    }


    /**
     * Builds one line series per entry in list1, reading the first loop entries, so loop must not
     * exceed list1.size(). For example, with loop 3 it returns LineData with three sets sharing
     * the x labels from getLabels, which reads inDataObj1 as set by showChart.
     */
    private LineData generateLineData(int loop) {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        String string = null;

        for (int i = 0; i < loop; i++) {

            ArrayList<Entry> entries = new ArrayList<Entry>();
            try {
                // Each entry is re-parsed from its JSON text, and the result is also kept in the
                // shared inDataObj2 field.
                here1 = list1.get(i);
                inDataObj2 = new JSONObject(here1);
                string = inDataObj2.getString("TITLE");
                // A series titled "My " gets no line points; showChart draws its values as bars
                // through generateBarData, so here it only adds an empty line set carrying that
                // title.
                if (string.equals("My ")) {
                } else {
                    JSONArray jsonArray = inDataObj2.getJSONArray("VALUES");
                    int size = jsonArray.length();
                    for (int j = 0; j < size; j++) {
                        // jsonArray.get returns an Object, so the cast needs an Integer; a decimal
                        // value makes it throw, and the catch below keeps the points added before
                        // it.
                        entries.add(new Entry((int) jsonArray.get(j), j));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A data set is added even after a parse failure, so the result always has exactly
            // loop line sets, some of them possibly empty.
            LineDataSet d = new LineDataSet(entries, string);
            d.setLineWidth(2.5f);
            d.setCircleSize(4.5f);
            // COLORFUL_COLORS is indexed modulo 5, so series 0 and 5 share a colour, as do 1 and
            // 6.
            d.setColor(ColorTemplate.COLORFUL_COLORS[i % 5]);
            d.setCircleColor(ColorTemplate.COLORFUL_COLORS[i % 5]);
            d.setHighLightColor(Color.rgb(244, 117, 117));
            d.setDrawValues(true);
            sets.add(d);
        }

        // The x labels come from inDataObj1, which must already point at the chart block being
        // built.
        return new LineData(getLabels(), sets);
    }

    /**
     * Reads LABELS from the shared inDataObj1 field; if it is unset or lacks LABELS, the exception
     * is printed and an empty or partial label list is returned.
     */
    private ArrayList<String> getLabels() {
        ArrayList<String> chartLabels = new ArrayList<String>();
        try {
            // Also overwrites the shared labelsArray12 field with the same array.
            labelsArray12 = inDataObj1.getJSONArray("LABELS");
            for (int i = 0; i < labelsArray12.length(); i++)
                chartLabels.add(labelsArray12.get(i).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chartLabels;

    }

    /**
     * Turns the VALUES array of the given series object into bar entries indexed 0, 1, 2 and so
     * on, so the bars line up with the x labels by position.
     */
    private BarData generateBarData(JSONObject obj) {
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        try {

            listing12array = obj.getJSONArray("VALUES");


            int lola = listing12array.length();
            for (int i = 0; i < lola; i++) {

                // The same Integer cast as in generateLineData applies; a failure stops the loop,
                // but the set below is still built from the entries so far.
                entries.add(new BarEntry((int) listing12array.get(i), i));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built outside the try, so a missing VALUES array still yields a BarData holding one
        // empty set.
        BarDataSet set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(107, 178, 255));
        set.setValueTextSize(10f);
        d.addDataSet(set);
        // Ties the bars to the left axis, the only one whose labels are visible, since showChart
        // makes the right axis text transparent.
        set.setAxisDependency(AxisDependency.LEFT);
        return d;
    }
    /**
     * Toggles the left drawer when the home item is selected. Returning false lets any other
     * handler still process the item.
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
     * The drawer toggle is told about configuration changes so its indicator matches the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerListener.onConfigurationChanged(newConfig);
    }

    /**
     * syncState is called after the activity has restored its state, so the toggle indicator shows
     * the drawer's current open or closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerListener.syncState();
    }

    /**
     * Acts on the text of the tapped row, not its position, and runs only while a network is
     * connected; otherwise it shows the no-internet dialog. Rows with no matching branch, such as
     * "Period:", "Towns:" and "Tab:", do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    	if(haveNetworkConnection()){
	        // Logging out removes the stored "loginTest" preference and opens LoginActivity,
	        // clearing activities above it.
	        if (planets[position].equals("Logout")) {
    		Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
    		Intent intent = new Intent(CrimeMarkComparision.this,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
	
	
	        } else if (planets[position].equals("Home")) {
	            Intent firstIntent = new Intent(CrimeMarkComparision.this, HomeActivity.class);
	            firstIntent.putExtra("username", url_UserName);
	            firstIntent.putExtra("password", url_PassWord);
	            firstIntent.putExtra("mainurl", url_Pair);
	            firstIntent.putExtra("token", tokenId);
	            firstIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(firstIntent);
	            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                drawerLayout.closeDrawer(Gravity.LEFT);
	            }
	            finish();
	        } else if (planets[position].equals("7 Days")) {
	            // Each period row compares the current code with its own (the day count minus one,
	            // for example "6" for 7 Days). A match only shows a toast; otherwise this activity
	            // is restarted with the new code and the same login extras.
	            if (no_of_days.equals("6")) {
	                Toast.makeText(CrimeMarkComparision.this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
	            } else {
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.putExtra("days", "6");
	                startActivity(firstIntent);
	                // Dismisses the loading spinner, in case it is still showing, before this
	                // activity finishes.
	                progress.dismiss();
	                finish();
	                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                    drawerLayout.closeDrawer(Gravity.LEFT);
	                }
	            }

	        } else if (planets[position].equals("14 Days")) {
	            if (no_of_days.equals("13")) {
	                Toast.makeText(CrimeMarkComparision.this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
	            } else {
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.putExtra("days", "13");
	                startActivity(firstIntent);
	                progress.dismiss();
	                finish();
	                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                    drawerLayout.closeDrawer(Gravity.LEFT);
	                }
	            }

	        } else if (planets[position].equals("21 Days")) {
	            if (no_of_days.equals("20")) {
	                Toast.makeText(CrimeMarkComparision.this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
	            } else {
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.putExtra("days", "20");
	                startActivity(firstIntent);
	                progress.dismiss();
	                finish();
	                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                    drawerLayout.closeDrawer(Gravity.LEFT);
	                }
	            }

	        } else if (planets[position].equals("28 Days")) {
	            if (no_of_days.equals("27")) {
	                Toast.makeText(CrimeMarkComparision.this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
	            } else {
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.putExtra("days", "27");
	                startActivity(firstIntent);
	                progress.dismiss();
	                finish();
	                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                    drawerLayout.closeDrawer(Gravity.LEFT);
	                }
	            }

	        } else if (planets[position].equals("90 Days")) {

	            if (no_of_days.equals("89")) {
	                Toast.makeText(CrimeMarkComparision.this, "You are in 90 Days chart", Toast.LENGTH_SHORT).show();
	            } else {
	                Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                firstIntent.putExtra("username", url_UserName);
	                firstIntent.putExtra("password", url_PassWord);
	                firstIntent.putExtra("mainurl", url_Pair);
	                firstIntent.putExtra("token", tokenId);
	                firstIntent.putExtra("days", "89");
	                startActivity(firstIntent);
	                progress.dismiss();
	                finish();
	                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                    drawerLayout.closeDrawer(Gravity.LEFT);
	                }
	            }

	        } else if (planets[position].equals("Overview")) {
	            // The Overview tab opens CrimeMarkOverview with the current period code, so the
	            // chosen period carries over between tabs.
	            Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkOverview.class);
	            firstIntent.putExtra("username", url_UserName);
	            firstIntent.putExtra("password", url_PassWord);
	            firstIntent.putExtra("mainurl", url_Pair);
	            firstIntent.putExtra("token", tokenId);
	            firstIntent.putExtra("days", no_of_days);
	            startActivity(firstIntent);
	            finish();
	            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                drawerLayout.closeDrawer(Gravity.LEFT);
	            }
	        } else if (planets[position].equals("All Towns")) {
	            // Nothing happens until the background task has loaded the town list.
	            if (towns == null) {
	                return;
	            }
	            // The dialog lists the towns in list order, so the index passed to onClick maps
	            // directly back into towns.
	            CharSequence[] charsTowns = towns.toArray(new CharSequence[towns.size()]);
	            AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            builder.setTitle("Select Town");
	            builder.setItems(charsTowns, new DialogInterface.OnClickListener() {
	                @Override

	                public void onClick(DialogInterface dialog, int which) {
	                    // Stores the choice in the static town field before branching on it.
	                    town = towns.get(which);

	                    // "All Towns", placed first in the list by the background task, reloads
	                    // this same comparison screen for the current period.
	                    if (town.equals("All Towns")) {
	                        Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	                        firstIntent.putExtra("username", url_UserName);
	                        firstIntent.putExtra("password", url_PassWord);
	                        firstIntent.putExtra("mainurl", url_Pair);
	                        firstIntent.putExtra("token", tokenId);
	                        firstIntent.putExtra("days", no_of_days);
	                        startActivity(firstIntent);
	                        finish();
	                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                            drawerLayout.closeDrawer(Gravity.LEFT);
	                        }
	                    } else {
	                        // Any other town opens CrimeMarkComCities, passing the town name as
	                        // the "cities" extra along with the period code.
	                        Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComCities.class);
	                        firstIntent.putExtra("username", url_UserName);
	                        firstIntent.putExtra("password", url_PassWord);
	                        firstIntent.putExtra("mainurl", url_Pair);
	                        firstIntent.putExtra("token", tokenId);
	                        firstIntent.putExtra("days", no_of_days);
	                        firstIntent.putExtra("cities", town);
	                        startActivity(firstIntent);
	                        progress.dismiss();
	                        finish();


	                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                            drawerLayout.closeDrawer(Gravity.LEFT);
	                        }
	                    }
	                }


	            });
	            AlertDialog dialog = builder.create();
	            dialog.show();
	        } else if (planets[position].equals("Comparision")) {

	            // The Comparision tab restarts this screen with the same period, which reloads its
	            // data.
	            Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	            firstIntent.putExtra("username", url_UserName);
	            firstIntent.putExtra("password", url_PassWord);
	            firstIntent.putExtra("mainurl", url_Pair);
	            firstIntent.putExtra("token", tokenId);
	            firstIntent.putExtra("days", no_of_days);
	            startActivity(firstIntent);
	            finish();
	            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                drawerLayout.closeDrawer(Gravity.LEFT);
	            }

	        } else if (planets[position].equals("YTD")) {
	            // YTD always restarts the screen with the "ytd" code, even when that is already
	            // the current period, since no toast check is made here.
	            Intent firstIntent = new Intent(CrimeMarkComparision.this, CrimeMarkComparision.class);
	            firstIntent.putExtra("username", url_UserName);
	            firstIntent.putExtra("password", url_PassWord);
	            firstIntent.putExtra("mainurl", url_Pair);
	            firstIntent.putExtra("token", tokenId);
	            firstIntent.putExtra("days", "ytd");
	            startActivity(firstIntent);
	            finish();
	            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	                drawerLayout.closeDrawer(Gravity.LEFT);
	            }
	        }
		}
		else {
	        callalert();
	    }
    }

    /**
     * Without a network, back only shows the no-internet dialog and the screen stays open.
     * Otherwise it closes an open drawer first; a second press returns to HomeActivity with the
     * login extras.
     */
    public void onBackPressed() {
    	if(haveNetworkConnection()){
	        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
	            drawerLayout.closeDrawer(Gravity.LEFT);
	        } else {
	            Intent firstIntent = new Intent(CrimeMarkComparision.this, HomeActivity.class);
	            firstIntent.putExtra("username", url_UserName);
	            firstIntent.putExtra("password", url_PassWord);
	            firstIntent.putExtra("mainurl", url_Pair);
	            firstIntent.putExtra("token", tokenId);
	            firstIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(firstIntent);
	            finish();
	        }
    	  }
          else {
              callalert();
          }
    }

    /**
     * Returns the number of whole days from startDate to endDate as text. For example, January 1st
     * to March 1st of a non-leap year gives 59.
     */
    public static String printDifference(Date startDate, Date endDate) {

        // milliseconds
        // Both dates are parsed from "yyyy-MM-dd" strings at local midnight; the offsets make a
        // daylight-saving change between them count no hour short.
        long different = endDate.getTime() - startDate.getTime()
                + TimeZone.getDefault().getOffset(endDate.getTime())
                - TimeZone.getDefault().getOffset(startDate.getTime());

        // Milliseconds per second, minute, hour and day, built up by successive multiplication.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Integer division drops any partial day.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        // Returned as text because the caller stores it in a String field and parses it back with
        // Integer.parseInt.
        return elapsedDays + "";
    }

    /**
     * Drawer list adapter over planets. Each row is inflated from R.layout.rgtnotify, the three
     * section headers are drawn bold, and the row for the current period is highlighted.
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
         * Each position is its own view type, so a recycled view styled for one row is never
         * handed to another row.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so any convertView passed in is ignored.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rgtnotify, null);
            TextView txt = (TextView) convertView.findViewById(R.id.notifytext);
            String str = planets[position];

            // "Period:", "Towns:" and "Tab:" are section headers and are drawn bold at size 18.
            if (str.equals("Period:")) {

                txt.setTypeface(null, Typeface.BOLD);
                txt.setTextSize(18);
            }

            if (str.equals("Towns:")) {

                txt.setTypeface(null, Typeface.BOLD);
                txt.setTextSize(18);
            }
            if (str.equals("Tab:")) {
                txt.setTypeface(null, Typeface.BOLD);
                txt.setTextSize(18);

            }

            // The period code picks the highlighted row: "6" marks 7 Days, "13" marks 14 Days, and
            // so on up to "ytd" marking YTD. Both the text view and the row get the blue
            // background, with white text.
            if (no_of_days.equals("6")) {
                if (str.equals("7 Days")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }
            }
            if (no_of_days.equals("13")) {
                if (str.equals("14 Days")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }
            }
            if (no_of_days.equals("20")) {
                if (str.equals("21 Days")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }
            }
            if (no_of_days.equals("27")) {
                if (str.equals("28 Days")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }
            }
            if (no_of_days.equals("89")) {
                if (str.equals("90 Days")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }
            }
            if (no_of_days.equals("ytd")) {
                if (str.equals("YTD")) {
                    int block = Color.rgb(0, 191, 255);
                    txt.setBackgroundColor(block);
                    txt.setTextColor((Color.WHITE));
                    convertView.setBackgroundColor(block);
                }

            }
            // The text is set last, after the styling, for every row including the headers.
            txt.setText(planets[position]);
            return convertView;
        }

    }

        public void setTitle(String title) {
            getActionBar().setTitle(title);
        }
    
    
    // True when a Wi-Fi or mobile network is connected
    public boolean haveNetworkConnection() { 
        // Checks every network reported by the ConnectivityManager and returns true when any one
        // whose type name is "WIFI" or "MOBILE", in any letter case, is connected.
        boolean haveConnectedWifi = false; 
        boolean haveConnectedMobile = false; 
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
        // getAllNetworkInfo lists each network type the device knows about, whether it is
        // connected or not.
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
     * Shows a "No Internet" dialog. Pressing OK shows the loading spinner, and a background thread
     * dismisses it after sleeping 10000 ms, about ten seconds; no data is fetched meanwhile.
     */
    public void callalert(){
    	AlertDialog alertDialog = new AlertDialog.Builder(CrimeMarkComparision.this).create();  
		  alertDialog.setTitle("No Internet");  
		  alertDialog.setMessage("Internet is not available. Please try again later.");  
		  alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  
		      public void onClick(DialogInterface dialog, int which) {
		    	  progress.setMessage("Please Wait Loading...");
				    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				    progress.setIndeterminate(true);
				    progress.show();
				    Thread thread = new Thread() {
				    @Override
				    public void run() {
				    try{
				    	sleep(10000);
				    }
				    catch(Exception e) {}
				    	progress.dismiss();
				    }
				 };
				 thread.start();
		 }  
    }); 
    	alertDialog.show();  
    }
    /**
     * Runs the two downloads on an AsyncTask: crime marks first, then the town list, both sent
     * with the stored name and token. The results are left in fields, and onPostExecute hands over
     * to showChart.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            // Holds an error description when a step fails; it stays empty on success.
            public String msg = "";
			protected String doInBackground(Void... arg0) {
                try {



                    // For year to date the request sends no_of_dayss, the count of days since
                    // January 1st including today, instead of the "ytd" code.
                    if (no_of_days.equals("ytd")) {

                        jsonString = Commons.callURL("https://api.crimestats.example:8443/service/v1/crimemark/crimeMarks?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_dayss + "&town=&type=comparison");


                    } else {

                        // For fixed periods the code itself is sent as the days value, for example
                        // "6" for 7 Days. The empty town parameter requests all towns, and type
                        // selects the comparison data.
                        jsonString = Commons.callURL("https://api.crimestats.example:8443/service/v1/crimemark/crimeMarks?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid") + "&date=" + date_Value + "&days=" + no_of_days + "&town=&type=comparison");
                        
                    }
                    
                   
                    // An unauthorized reply is recognised only by this exact JSON text; any other
                    // reply, even the same error written differently, goes on to parsing.
                    if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
                    	System.out.println("The json is here");
                    	errorvalue=true;
                    }
                    else{
                        // The town list is fetched only after the crime-mark reply has passed the
                        // authorization check.
                        jsonString1=Commons.callURL("https://api.crimestats.example:8443/service/v1/crimemark/towns?username="+URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")+"&token="+ Commons.getValueFromPreference(getApplicationContext(), "tokenid"));
                        townObj=new JSONObject(jsonString1);
                        towns = new ArrayList<String>();
                        JSONArray townTowns=townObj.getJSONArray("TOWNS");
                        // "All Towns" is always the first entry, ahead of the server's TOWNS
                        // array, so the town dialog's first choice reloads this screen.
                        towns.add("All Towns");
                        
                        int townlen=townTowns.length();
						for ( int k=0;k<townlen;k++)
						{
							towns.add(townTowns.get(k).toString());
						}
                        
                        // Town parsing comes before the crime-mark parsing, so a failure in the
                        // towns response skips both and leaves jsonArray unset; the exception is
                        // caught below and sets errorvalue, so showChart shows the error dialog.
                        obj = new JSONObject(jsonString);
                        // The crime marks sit under the CRIMEMARKS key; a reply without it throws
                        // and sets errorvalue.
                        dataObj = obj.getJSONObject("CRIMEMARKS");
                        System.out.println("The json obj is:"+obj);


                        // Each element of DATA is one chart block with a TITLE and its own DATA
                        // object; showChart walks this array.
                        jsonArray = dataObj.getJSONArray("DATA");
                        String arrayString = jsonArray.toString();
                        // Reset explicitly because the flag is static and may still be true from
                        // an earlier instance.
                        errorvalue=false;
                    }
                } catch (Exception ex) {

                    // The error text is passed to onPostExecute but not used there; errorvalue
                    // makes showChart show the error dialog.
                    msg = "Error :" + ex.getMessage();
                    errorvalue = true;
                }
                return msg;
            }

            // Runs on the UI thread after doInBackground returns, so showChart can touch views;
            // msg is not read here.
            protected void onPostExecute(String msg) {

                showChart();
            }
        }.execute(null, null, null);
    }
    
     /**
      * Turns the fetched data into charts, or shows an error dialog that leads back to login. The
      * spinner is dismissed at the end in both cases.
      */
     public void showChart()
    {

        try {
        	
            // Covers an unauthorized reply, a network failure and a parse failure alike; the
            // dialog cannot be cancelled, so OK is the only way out.
            if (errorvalue) {

                progress.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("ERROR");
                builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored "loginTest" preference before opening LoginActivity,
                        // as the drawer's Logout entry does.
                        Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                        Intent intent = new Intent(CrimeMarkComparision.this,
                                LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                        finish();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();

            } else {
                // Copies each chart block into list as JSON text; list is an instance field, so a
                // new activity starts with it empty.
                int JSONINTOLOOP = jsonArray.length();
                for (int i = 0; i < JSONINTOLOOP; i++) {
                    list.add(jsonArray.get(i).toString());


                }
                // Only blocks titled exactly "Part1 Crimes" or "Part2 Crimes" are drawn; any other
                // title is skipped.
                county1 = list.size();
                for (int i = 0; i < county1; i++) {
                    String jsonString = list.get(i);
                    inDataObj = new JSONObject(jsonString);
                    String string = inDataObj.getString("TITLE");

                    if (string.equals("Part1 Crimes")) {
                    	text1.setText(string);
                        mChart1 = (CombinedChart) findViewById(R.id.chart1);

                        mChart1.setDescription("");
                        mChart1.setBackgroundColor(Color.WHITE);

                        mChart1.setDrawGridBackground(false);
                        mChart1.setDrawBarShadow(false);

                        // Bars are drawn before lines, so the line series appear on top of the
                        // bars.
                        mChart1.setDrawOrder(new CombinedChart.DrawOrder[]{
                                DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER
                        });

                        YAxis rightAxis = mChart1.getAxisRight();
                        rightAxis.setDrawGridLines(false);
                        // Transparent text hides the right axis labels while the axis itself stays
                        // enabled.
                        rightAxis.setTextColor(Color.TRANSPARENT);

                        YAxis leftAxis = mChart1.getAxisLeft();
                        leftAxis.setDrawGridLines(false);

                        mChart1.getXAxis().setPosition(XAxisPosition.BOTTOM);

                        // inDataObj1 must be set before getLabels or generateLineData run, because
                        // both read it instead of taking a parameter.
                        inDataObj1 = inDataObj.getJSONObject("DATA");
                        labelsArray12 = inDataObj1.getJSONArray("LABELS");
                        // The chart's x labels come from this block's LABELS array, through
                        // getLabels.
                        CombinedData data = new CombinedData(getLabels());
                        labelsArray = inDataObj1.getJSONArray("DATA");
                        String jsonValues = labelsArray.toString();
                        list1 = new ArrayList<String>();
                        // Only the Part1 block adds to labelList, and each run appends to it
                        // rather than replacing it.
                        labelList.add("All Towns");
                        for (int a = 0; a < labelsArray12.length(); a++)
                            labelList.add(labelsArray12.get(a).toString());
                        int lolb = labelsArray.length();
                        for (int b = 0; b < lolb; b++) {
                            list1.add(labelsArray.get(b).toString());
                        }
                        // generateLineData reads list1, so it must be filled by the loop above
                        // first; it adds one line set per series.
                        data.setData(generateLineData(list1.size()));
                        // Every series titled "My " is also drawn as bars; setData replaces the
                        // chart's bar data, so with more than one such series the last one's bars
                        // remain.
                        for (int c = 0; c < list1.size(); c++) {
                            here1 = list1.get(c);
                            inDataObj2 = new JSONObject(here1);
                            String str1 = inDataObj2.getString("TITLE");
                            if (str1.equals("My "))
                                data.setData(generateBarData(inDataObj2));
                        }

                        // invalidate makes the chart redraw with the new data.
                        mChart1.setData(data);
                        mChart1.invalidate();


                    }
                    // Built the same way as the Part1 chart, except that labelList is not extended
                    // here.
                    if (string.equals("Part2 Crimes")) {
                    	text2.setText(string);
                        mChart2 = (CombinedChart) findViewById(R.id.chart2);
                        mChart2.setDescription("");
                        mChart2.setBackgroundColor(Color.WHITE);

                        mChart2.setDrawGridBackground(false);
                        mChart2.setDrawBarShadow(false);

                        mChart2.setDrawOrder(new CombinedChart.DrawOrder[]{
                                DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER
                        });

                        YAxis rightAxis = mChart2.getAxisRight();
                        rightAxis.setDrawGridLines(false);
                        rightAxis.setTextColor(Color.TRANSPARENT);

                        YAxis leftAxis = mChart2.getAxisLeft();
                        leftAxis.setDrawGridLines(false);

                        mChart2.getXAxis().setPosition(XAxisPosition.BOTTOM);

                        inDataObj1 = inDataObj.getJSONObject("DATA");
                        labelsArray12 = inDataObj1.getJSONArray("LABELS");


                        labelsArray = inDataObj1.getJSONArray("DATA");
                        CombinedData data = new CombinedData(getLabels());
                        String jsonValues = labelsArray.toString();
                        list1 = new ArrayList<String>();

                        int lolb = labelsArray.length();
                        for (int b = 0; b < lolb; b++) {
                            list1.add(labelsArray.get(b).toString());
                        }

                        data.setData(generateLineData(list1.size()));


                        for (int c = 0; c < list1.size(); c++) {
                            here1 = list1.get(c);
                            inDataObj2 = new JSONObject(here1);
                            String str1 = inDataObj2.getString("TITLE");
                            if (str1.equals("My ")) {
                                data.setData(generateBarData(inDataObj2));
                            }
                        }

                        mChart2.setData(data);
                        mChart2.invalidate();


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismisses the spinner even after an exception, so the screen never stays blocked by it.
        progress.dismiss();

        }


    /**
     * Wires up the four footer tabs. Home is marked as the selected tab and returns to
     * HomeActivity, while the other three open their lists on top of this screen.
     */
    private void initializeTabClickEvents() {
        LinearLayout layoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
        final Button btn1 = (Button) layoutFooter.findViewById(R.id.btn_footer_home);
        // Gives the Home tab the selected colour and its icon; the other tabs get black text.
        btn1.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btn1.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This Home tab starts HomeActivity without the login extras that the home button
                // and the drawer's Home entry pass, then finishes this screen.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        });

        // Alert, notification and shared-alert tabs start their activity without finishing this
        // one, so back returns here.
        Button btn2 = (Button) layoutFooter.findViewById(R.id.btn_footer_alert);
        btn2.setTextColor(getResources().getColor(R.color.color_black));
        btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }

        });

        Button btn3 = (Button) layoutFooter.findViewById(R.id.btn_footer_notification);
        btn3.setTextColor(getResources().getColor(R.color.color_black));
        btn3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }

        });
        Button btn4 = (Button) layoutFooter.findViewById(R.id.btn_footer_shared_alert);
        btn4.setTextColor(getResources().getColor(R.color.color_black));
        btn4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Sets the content area's bottom margin to the footer's measured height, so the content is not
     * hidden behind the footer.
     */
    private void adjustTopLayout() {

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

        ViewTreeObserver vto = linearLayout.getViewTreeObserver();

        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the margin is set once,
                    // after the footer has a real height.
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = linearLayout.getHeight();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    // With a footer 120 px tall, the content gets a 120 px bottom margin; its
                    // layout params must be FrameLayout params for this cast to work.
                    params.setMargins(0, 0, 0, height);
                    contentLayout.setLayoutParams(params);
                }

            });
        }

    }

    /**
     * Each time the screen comes to the front, a "CrimeMark: Comparison" screen view is reported
     * through MyApplication with the stored user name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String userName = Commons.getValueFromPreference(getApplicationContext(), "name");
        MyApplication.getInstance().trackScreenView("CrimeMark: Comparison",userName);
    }

}
