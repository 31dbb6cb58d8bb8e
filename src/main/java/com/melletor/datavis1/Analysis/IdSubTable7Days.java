/*
 * Shows a fixed-header table of integer values per category and department for one subcategory
 * over a chosen period, and links to the sibling chart, map and table screens. onCreate copies the
 * launching intent's extras into mostly static fields and works out the year-to-date day count. It
 * then starts registerInBackground, whose result goes to initilizeMap and from there to mapsTable,
 * which builds the table. The drawer list, the chart buttons, the footer tabs and the Back key
 * each start another activity with a copy of the same extras, and most of them finish this one.
 * Two filter dialogs keep their choices in selectedReceivers and idsSelectedReceivers, and
 * relaunch a screen with those choices encoded as "&filter=" and "&shift=" query fragments.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity handles taps on the drawer list through onItemClick and taps on the five chart
 * buttons through onClick. The static fields below are written again in every onCreate, so the
 * most recently created instance decides the values that every instance reads.
 */
public class IdSubTable7Days extends Activity implements AdapterView.OnItemClickListener ,
        View.OnClickListener{
    /**
     * Static, so these values live on after the activity finishes. onCreate reloads them from the
     * intent on each launch, and it turns a missing "filter" extra into "".
     */
    public static String tokenId, town, filter;
    public static String category, crimeCategory;
    public static String subCategory;
    /**
     * Holds the "DATA" array of the table response. It is written on the background thread in
     * registerInBackground and read on the UI thread in initilizeMap, after onPostExecute.
     */
    JSONArray dataArray;
    /**
     * Holds the "CATEGORIES" array of the same response, copied into categoryArray and receivers.
     */
    JSONArray catArray;
    /**
     * date_Value is today's date as "yyyy-MM-dd" and is sent as the date parameter of both
     * requests. current_Year_startday is January 1st of the same year.
     */
    public static String date_Value, current_Year, current_Year_startday;
    public static Date present_date, year_Start_Date;
    /**
     * no_of_days is the period sent to the server: "6", "13", "20", "27", "89" or "ytd", always
     * one less than the label in the drawer. no_of_dayss is the day count used in its place when
     * the period is "ytd".
     */
    public static String no_of_days,no_of_dayss;
    /**
     * The raw table response, kept so that initilizeMap can hand the same text to drawTable after
     * the background work ends.
     */
    public String jsonString = null;


    ArrayAdapter<CharSequence> adapter;
    public TextView txtTitle;
    public static String url_UserName, url_PassWord;
    public static String url_Pair, mapTableUrl;
    /**
     * Set to true when the table request is refused as unauthorized or when loading throws
     * anything. initilizeMap then shows the login-expired dialog instead of the table.
     */
    public static boolean errorvalue;
    TextView headingText;
    ImageButton navibtn, homebtn, filterbtn;
    Button upbtn;
    Button barbtn, mapbtn, tablebtn, idtablebtn, idmapbtn;
    /**
     * One spinner shared by the initial load, the ids-map filter load and the category filter
     * apply. Each of these paths shows it and later dismisses it.
     */
    private ProgressDialog progress;
    /**
     * Category names for the category filter dialog, in server order. The field stays null until
     * registerInBackground parses a response, and filterMethod refuses to open while it is null.
     */
    protected CharSequence[] receivers;
    /**
     * Categories ticked in the category filter dialog. It is sent on as the "selectedlist" extra
     * and restored from that extra in onCreate, so choices survive a relaunch.
     */
    protected ArrayList<CharSequence> selectedReceivers = new ArrayList<CharSequence>();
    private DrawerLayout drawerLayout;
    public static String mapsclicked;
    /**
     * String copy of CATEGORIES. filterMethod only turns a selection into a "&filter=" fragment if
     * the selection appears in this list.
     */
    ArrayList<String> categoryArray=new ArrayList<String>();
    private ActionBarDrawerToggle drawerListener;
    private ListView listView;
    /**
     * A single space acts as the marker for "no ids filter chosen". The Apply handler in
     * showFilterFirst tests for it before it opens the map.
     */
    private String idsFilter = " ";
    /**
     * Static buffer that the category Apply handler fills with "&filter=..." fragments. That
     * handler and Clear All reset it to "", so fragments do not carry over to the next apply.
     */
    public static String filtername = "";
    /**
     * Entries ticked in the ids-map filter dialog. This is an instance field and is never read
     * from an extra, so it starts empty on each launch of this screen.
     */
    private ArrayList<CharSequence> idsSelectedReceivers = new ArrayList<CharSequence>();
    /**
     * Drawer labels in display order. onItemClick and MyNewAdapter compare the label text, not the
     * position, so a renamed entry must be renamed in those comparisons as well. "Period:" and
     * "Tab:" have no branch in onItemClick, so tapping them does nothing.
     */
    private String[] planets = new String[] { "Home", "Period:","7 Days","14 Days","21 Days",
            "28 Days","90 Days", "YTD", "Tab:","Part1","Part2","Quality Of Life" ,"Service Calls",
            "DDACTS","Logout"};
    /**
     * Array copy of idsFilterArray, filled in IDSMapIsPressed. MyIDSAdapter and the Apply handler
     * index it by list position, so it must match the list the dialog shows.
     */
    private String[] idsFilterValues;
    /**
     * Option labels for the ids-map filter, made of category entries, then the section headers and
     * the three shift entries. IDSMapIsPressed clears it before each rebuild.
     */
    private ArrayList<String> idsFilterArray = new ArrayList<String>();

    /**
     * Order matters here. The layout and footer are wired first, then the extras are read into the
     * static fields, and only then is the background load started, because registerInBackground
     * and MyNewAdapter both read no_of_days and the other values read here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idsubtable);
        Log.i("VMA", "Class name " + this.getClass().getSimpleName());

        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        // Registers a one-time layout listener that pushes the content area above the footer bar
        // once the footer has been measured.
        adjustTopLayout();
        initializeTabClickEvents();

        navibtn = (ImageButton) findViewById(R.id.naviga);
        homebtn = (ImageButton) findViewById(R.id.home);
        headingText = (TextView) findViewById(R.id.txt_heading);

        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setVisibility(View.GONE);
        filterbtn = (ImageButton) findViewById(R.id.filter);



        // drawerLayout is only assigned further down in onCreate. This listener reads it at tap
        // time, after onCreate has returned.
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

        // Works only when a network is connected. It returns to HomeActivity with the credentials
        // and token, and FLAG_ACTIVITY_CLEAR_TOP removes the activities above it.
        homebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (haveNetworkConnection()) {
                    Intent newIntent = new Intent(IdSubTable7Days.this, HomeActivity.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    finish();
                } else {
                    callalert();
                }
            }

        });

        upbtn = (Button) findViewById(R.id.signup);

        // Created outside the try block so that every later path can show or dismiss it, even if
        // setup fails.
        progress = new ProgressDialog(this);
        // Any exception in this block is caught and ignored. Every step after the one that throws
        // is skipped, including the listeners, the drawer and the load.
        try {
            barbtn = (Button) findViewById(R.id.barchart);
            mapbtn = (Button) findViewById(R.id.mapchart);
            tablebtn = (Button) findViewById(R.id.tablechart);
            idtablebtn = (Button) findViewById(R.id.idtablechart);
            idmapbtn = (Button) findViewById(R.id.idmapchart);
            barbtn.setOnClickListener(this);
            mapbtn.setOnClickListener(this);
            tablebtn.setOnClickListener(this);
            idtablebtn.setOnClickListener(this);
            idmapbtn.setOnClickListener(this);


            // Each extra with a default below turns null into "", so the URL encoding and
            // comparisons that come later see a string.
            Intent intent = getIntent();
            url_UserName = intent.getStringExtra("username");
            url_PassWord = intent.getStringExtra("password");
            url_Pair = intent.getStringExtra("mainurl");
            tokenId = intent.getStringExtra("token");
            // Unlike the extras below it, "days" gets no default. registerInBackground,
            // MyNewAdapter and onItemClick all call no_of_days.equals, so every launch must supply
            // it.
            no_of_days = intent.getStringExtra("days");
            town = intent.getStringExtra("cities");
            category = intent.getStringExtra("category");
            if (category == null) {
                category = "";
            }

            mapsclicked = intent.getStringExtra("mapsclicked");
            if (mapsclicked == null) {
                mapsclicked = "";
            }

            subCategory = intent.getStringExtra("subcategory");
            if (subCategory == null) {
                subCategory = "";
            }

            filter = intent.getStringExtra("filter");
            if (filter == null) {
                filter = "";
            }

            crimeCategory = intent.getStringExtra("crimecategory");
            if (crimeCategory == null) {
                crimeCategory = "";
            }


            // Restores the category selection passed by a relaunch. When the extra is absent, an
            // empty list is used instead.
            this.selectedReceivers = (ArrayList<CharSequence>) getIntent().getSerializableExtra("selectedlist");
            if (this.selectedReceivers == null) {
                this.selectedReceivers = new ArrayList<CharSequence>();
            }

            // number of days from January 1st up to and including today, used for the YTD period
            Calendar c = Calendar.getInstance();
            // Formatting today's date and parsing it back drops the time of day. Both dates then
            // fall at midnight, which printDifference relies on.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            current_Year = yearFormat.format(c.getTime());
            current_Year_startday = current_Year + "-01" + "-01";
            date_Value = df.format(c.getTime());
            present_date = df.parse(date_Value);
            year_Start_Date = df.parse(current_Year_startday);
            // Worked example for 10 March in a non-leap year: January 1st to March 10th is 31 + 28
            // + 9 = 68 days, and the +1 below gives 69.
            no_of_dayss = printDifference(year_Start_Date, present_date);
            int temp = Integer.parseInt(no_of_dayss) + 1;
            no_of_dayss = temp+"";


            // Goes back to the category-level bar chart. It carries only the period, town and
            // category, so the subcategory and both filters are dropped.
            upbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (haveNetworkConnection()) {
                        Intent newIntent = new Intent(IdSubTable7Days.this, AnalysisBar7Days.class);
                        newIntent.putExtra("username", url_UserName);
                        newIntent.putExtra("password", url_PassWord);
                        newIntent.putExtra("mainurl", url_Pair);
                        newIntent.putExtra("token", tokenId);
                        newIntent.putExtra("days", no_of_days);
                        newIntent.putExtra("cities", town);
                        newIntent.putExtra("category", category);
                        startActivity(newIntent);
                        progress.dismiss();
                        finish();
                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    } else {
                        callalert();
                    }
                }
            });

            // Without a network the table is never requested. The user sees the no-internet alert,
            // and the screen stays empty until it is reopened.
            if (haveNetworkConnection()) {

                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.show();
                // A plain thread calls registerInBackground. The network work itself runs in the
                // AsyncTask that method creates.
                Thread nt = new Thread() {


                    public void run() {

                        registerInBackground();

                    }
                };

                nt.start();

            } else {
                callalert();
            }
            // drawerLayout and the list are found only after the load has started. The load's
            // callback reaches initilizeMap, which reads drawerLayout only when the error dialog's
            // OK is pressed.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

            listView = (ListView) findViewById(R.id.drawerList);

            // MyNewAdapter reads no_of_days to highlight the current period, so this must stay
            // after no_of_days is read from the intent.
            listView.setAdapter(new MyNewAdapter());
            drawerLayout.setDrawerListener(drawerListener);

            listView.setOnItemClickListener(this);

            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setIcon(R.drawable.ic_drawer);


            drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
                    R.drawable.ic_drawer,
                    R.string.drawer_open,
                    R.string.drawer_close)
            {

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
            // Opens the category dialog. The dialog only opens once registerInBackground has
            // filled receivers.
            filterbtn.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    filterMethod();

                }
            });

        } catch (Exception e) {

        }
    }


    /**
     * Returns true if any network reported with the type name "WIFI" or "MOBILE" is connected.
     * Networks of any other type do not count.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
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
     * Shows a "No Internet" alert. Pressing OK shows the spinner, and a worker thread dismisses it
     * after sleeping 10,000 ms. Nothing is retried.
     */
    public void callalert() {
        AlertDialog alertDialog = new AlertDialog.Builder(IdSubTable7Days.this).create();
        alertDialog.setTitle("No Internet");
        alertDialog.setMessage("Internet is not available. Please try again later.");

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
                Thread n = new Thread() {


                    public void run() {
                        try {
                            sleep(10000);
                        } catch (Exception e) {

                        }
                        progress.dismiss();

                    }
                };

                n.start();
            }
        });

        alertDialog.show();
    }

    /**
     * Handles the drawer and matches on the tapped label. Every branch needs a network. A period
     * entry relaunches this screen with the new "days" value and the current subcategory, filter
     * and selection; if the screen already shows that period, only a toast appears. Tab entries
     * open AnalysisTable7Days for the 7-day period and drop the subcategory and filters.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (haveNetworkConnection()) {

            if (planets[position].equals("Logout")) {

                // Removing "loginTest" from the preferences logs the user out before the login
                // screen opens.
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                Intent newIntent = new Intent(IdSubTable7Days.this, LoginActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (planets[position].equals("Home")) {
                Intent newIntent = new Intent(IdSubTable7Days.this, HomeActivity.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (planets[position].equals("7 Days")) {
                // "6" is the code for the 7-day label. Each period code is the label's day count
                // minus one, for example "13" for 14 days and "89" for 90 days.
                if (no_of_days.equals("6")) {
                    Toast.makeText(IdSubTable7Days.this, "You are in 7 Days chart", Toast.LENGTH_SHORT).show();
                } else {
                    // Relaunches this same activity instead of changing state in place. onCreate
                    // and the background load then run again with the new period.
                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.putExtra("days", "6");
                    newIntent.putExtra("cities", town);
                    newIntent.putExtra("category", category);
                    newIntent.putExtra("subcategory", subCategory);
                    newIntent.putExtra("filter", filter);
                    newIntent.putExtra("selectedlist", selectedReceivers);

                    startActivity(newIntent);
                    progress.dismiss();
                    finish();
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }
            } else if (planets[position].equals("14 Days")) {
                if (no_of_days.equals("13")) {
                    Toast.makeText(IdSubTable7Days.this, "You are in 14 Days chart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.putExtra("days", "13");
                    newIntent.putExtra("cities", town);
                    newIntent.putExtra("category", category);
                    newIntent.putExtra("subcategory", subCategory);
                    newIntent.putExtra("filter", filter);
                    newIntent.putExtra("selectedlist", selectedReceivers);

                    startActivity(newIntent);
                    progress.dismiss();
                    finish();
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }
            } else if (planets[position].equals("21 Days")) {
                if (no_of_days.equals("20")) {
                    Toast.makeText(IdSubTable7Days.this, "You are in 21 Days chart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.putExtra("days", "20");
                    newIntent.putExtra("cities", town);
                    newIntent.putExtra("category", category);
                    newIntent.putExtra("subcategory", subCategory);
                    newIntent.putExtra("filter", filter);
                    newIntent.putExtra("selectedlist", selectedReceivers);

                    startActivity(newIntent);
                    progress.dismiss();
                    finish();
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }
            } else if (planets[position].equals("28 Days")) {
                if (no_of_days.equals("27")) {
                    Toast.makeText(IdSubTable7Days.this, "You are in 28 Days chart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.putExtra("days", "27");
                    newIntent.putExtra("cities", town);
                    newIntent.putExtra("category", category);
                    newIntent.putExtra("subcategory", subCategory);
                    newIntent.putExtra("filter", filter);
                    newIntent.putExtra("selectedlist", selectedReceivers);

                    startActivity(newIntent);
                    progress.dismiss();
                    finish();
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }
            } else if (planets[position].equals("90 Days")) {
                if (no_of_days.equals("89")) {
                    Toast.makeText(IdSubTable7Days.this, "You are in 90 Days chart", Toast.LENGTH_SHORT).show();
                } else {
                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    newIntent.putExtra("username", url_UserName);
                    newIntent.putExtra("password", url_PassWord);
                    newIntent.putExtra("mainurl", url_Pair);
                    newIntent.putExtra("token", tokenId);
                    newIntent.putExtra("days", "89");
                    newIntent.putExtra("cities", town);
                    newIntent.putExtra("category", category);
                    newIntent.putExtra("subcategory", subCategory);
                    newIntent.putExtra("filter", filter);
                    newIntent.putExtra("selectedlist", selectedReceivers);

                    startActivity(newIntent);
                    progress.dismiss();
                    finish();
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                }
            } else if (planets[position].equals("YTD")) {
                // Unlike the other periods, YTD has no "already here" check, so tapping it while
                // on YTD reloads the screen.
                Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "ytd");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", category);
                newIntent.putExtra("subcategory", subCategory);
                newIntent.putExtra("filter", filter);
                newIntent.putExtra("selectedlist", selectedReceivers);

                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            } else if (planets[position].equals("Part1")) {
                // The tab entries always open the 7-day table ("6") for the chosen category code.
                // The subcategory, filter and selection of this screen are not passed on.
                Intent newIntent = new Intent(IdSubTable7Days.this, AnalysisTable7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "6");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", "Part1");
                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            } else if (planets[position].equals("Part2")) {
                Intent newIntent = new Intent(IdSubTable7Days.this, AnalysisTable7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "6");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", "Part2");
                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            } else if (planets[position].equals("Quality Of Life")) {
                Intent newIntent = new Intent(IdSubTable7Days.this, AnalysisTable7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "6");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", "QOL");
                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            } else if (planets[position].equals("Service Calls")) {
                Intent newIntent = new Intent(IdSubTable7Days.this, AnalysisTable7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "6");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", "SC");
                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            } else if (planets[position].equals("DDACTS")) {
                // Opens the map with an empty category and filter, but it passes on the current
                // category selection as "selectedlist".
                Intent newIntent = new Intent(IdSubTable7Days.this, IdDdcatsMap7Days.class);
                newIntent.putExtra("username", url_UserName);
                newIntent.putExtra("password", url_PassWord);
                newIntent.putExtra("mainurl", url_Pair);
                newIntent.putExtra("token", tokenId);
                newIntent.putExtra("days", "6");
                newIntent.putExtra("cities", town);
                newIntent.putExtra("category", "");
                newIntent.putExtra("filter", "");
                newIntent.putExtra("selectedlist", selectedReceivers);

                startActivity(newIntent);
                finish();
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            }

        } else {
            callalert();

        }
    }

    /**
     * Handles the five chart buttons, and only while a network is connected. The bar and table
     * buttons pass the period, town, category and subcategory. The map button also sends an empty
     * filter and the "mapsclicked" marker.
     */
    @Override
    public void onClick(View v) {
        if (haveNetworkConnection()) {
            switch (v.getId()) {
                // The subcategory bar chart receives no filter and no selection, so its view is
                // unfiltered.
                case R.id.barchart:

                    Intent intent7 = new Intent(IdSubTable7Days.this, AnalysisSubBar7Days.class);
                    intent7.putExtra("username", url_UserName);
                    intent7.putExtra("password", url_PassWord);
                    intent7.putExtra("mainurl", url_Pair);
                    intent7.putExtra("token", tokenId);
                    intent7.putExtra("days", no_of_days);
                    intent7.putExtra("cities", town);
                    intent7.putExtra("category", category);
                    intent7.putExtra("subcategory", subCategory);
                    startActivity(intent7);
                    finish();


                    break;

                // The map receives an empty filter, so any category filter chosen here is not
                // applied there, although the selection list still goes along.
                case R.id.mapchart:

                    Intent intent8 = new Intent(IdSubTable7Days.this, AnalysisSubMap7days.class);
                    intent8.putExtra("username", url_UserName);
                    intent8.putExtra("password", url_PassWord);
                    intent8.putExtra("mainurl", url_Pair);
                    intent8.putExtra("token", tokenId);
                    intent8.putExtra("days", no_of_days);
                    intent8.putExtra("cities", town);
                    intent8.putExtra("category", category);
                    intent8.putExtra("subcategory", subCategory);
                    intent8.putExtra("crimecategory", crimeCategory);
                    intent8.putExtra("filter", "");
                    intent8.putExtra("mapsclicked", "mapsclicked");
                    intent8.putExtra("selectedlist", selectedReceivers);

                    startActivity(intent8);
                    finish();


                    break;
                // This is the only button branch that dismisses the spinner before it finishes the
                // activity.
                case R.id.tablechart:

                    Intent intent9 = new Intent(IdSubTable7Days.this, AnalysisSubTable7Days.class);
                    intent9.putExtra("username", url_UserName);
                    intent9.putExtra("password", url_PassWord);
                    intent9.putExtra("mainurl", url_Pair);
                    intent9.putExtra("token", tokenId);
                    intent9.putExtra("days", no_of_days);
                    intent9.putExtra("cities", town);
                    intent9.putExtra("category", category);
                    intent9.putExtra("subcategory", subCategory);

                    startActivity(intent9);
                    progress.dismiss();
                    finish();


                    break;

                // This is the current screen, so the tap does nothing.
                case R.id.idtablechart:

                    break;

                // The ids map needs the user to choose a filter first, so the options are loaded
                // before the map opens.
                case R.id.idmapchart:
                    IDSMapIsPressed();

                    break;

            }
        }else{
            callalert();
        }

    }


    /**
     * Fetches the category list for the ids-map filter, builds the option labels, and opens the
     * filter dialog once the list is ready. Example: CATEGORIES ["A", "", "B"] gives ["Select
     * Category:", "A", "B", "Select Shift:", "Shift1", "Shift2", "Shift3"].
     */
    private void IDSMapIsPressed() {
        progress.show();
        // Clearing first stops a second press from appending a second copy of every option.
        idsFilterArray.clear();

        // doInBackground returns null on success and an error text on failure. onPostExecute uses
        // that result to choose between the dialog and a toast.
        AsyncTask<Void, Void, String> execute = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String error = null;


                try {

                    String url = null;
                    // For YTD the day count from onCreate is sent instead of the literal "ytd".
                    if (no_of_days.equals("ytd")) {
                        url = "https://platform.crimestats.example:8443/api/v1/" + "crimeanalysis/subidscategories?" + "username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
                                + "&date=" + date_Value + "&days=" + no_of_dayss + "&category=" + URLEncoder.encode(category, "UTF-8") + "&subcategory=" + URLEncoder.encode(subCategory, "UTF-8");
                    } else {
                        url = "https://platform.crimestats.example:8443/api/v1/" + "crimeanalysis/subidscategories?" + "username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
                                + "&date=" + date_Value + "&days=" + no_of_days + "&category=" + URLEncoder.encode(category, "UTF-8") + "&subcategory=" + URLEncoder.encode(subCategory, "UTF-8");
                    }

                    // If the response is not a JSON object, the JSONObject constructor throws and
                    // the outer catch turns this into the error result.
                    String response = Commons.callURL(url);
                    JSONObject jsonObj = new JSONObject(response);
                    System.out.println("The jsonObj is" + jsonObj);
                    try {
                        // A missing or malformed CATEGORIES array is caught here. The option list
                        // then holds only the shift section, and the dialog still opens.
                        JSONArray categories = jsonObj.getJSONArray("CATEGORIES");
                        int categorysize = categories.length();
                        // The category header is added only when there is at least one category.
                        // An empty array adds nothing before the shift section.
                        if (categorysize > 0) {
                            idsFilterArray.add("Select Category:");
                            for (int i = 0; i < categorysize; i++) {
                                // Blank names are skipped, so positions in the list no longer
                                // match indexes in CATEGORIES.
                                if (!categories.get(i).toString().equals("")) {
                                    idsFilterArray.add(categories.get(i).toString());
                                }

                            }
                        }
                    } catch (Exception e) {
                        //no data in that period
                    }

                    // The shift header and the three shift entries are always added, whether or
                    // not categories loaded.
                    idsFilterArray.add("Select Shift:");
                    idsFilterArray.add("Shift1");
                    idsFilterArray.add("Shift2");
                    idsFilterArray.add("Shift3");

                    // The positional copy that MyIDSAdapter and the Apply handler read.
                    idsFilterValues = new String[idsFilterArray.size()];
                    for (int i = 0; i < idsFilterArray.size(); i++) {
                        idsFilterValues[i] = idsFilterArray.get(i).toString();

                    }
                } catch (Exception e) {
                    // Any failure, including URL encoding or the network call, returns a non-null
                    // message. The dialog then does not open.
                    error = "Error :"
                            + e.getMessage();
                    return error;
                }
                return error;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Runs on the UI thread, so it can dismiss the spinner and show either the dialog
                // or a toast.
                progress.dismiss();
                if (msg == null) {
                    showFilterFirst();
                } else {
                    Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!", Toast.LENGTH_SHORT).show();
                }
            }

        };
        execute.execute(null, null, null);

    }

    /**
     * Builds the ids-map filter dialog as a multi-choice list backed by MyIDSAdapter. It ticks the
     * earlier choices again, and its Apply button turns the ticks into query fragments and opens
     * IdSubMap7Days.
     */
    private void showFilterFirst() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(IdSubTable7Days.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.custom, null);
            dialog.setView(dialoglayout);
            dialog.setTitle("Filter");
            final ListView lv = (ListView) dialoglayout.findViewById(R.id.listView1);
            lv.setAdapter(new MyIDSAdapter());
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Position 0 is always a header row, either "Select Category:" or "Select Shift:", and
            // it is left unticked.
            lv.setItemChecked(0, false);


            if (lv.isItemChecked(0)) {
                lv.setItemChecked(0, false);
            } else {
                lv.setItemChecked(0, false);
            }
            // Ticks again every option whose label matches an earlier choice. A label that appears
            // at more than one position is ticked at each of them.
            if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {
                for (int i = 0; i < idsSelectedReceivers.size(); i++) {
                    for (int j = 0; j < idsFilterArray.size(); j++) {
                        if (idsSelectedReceivers.get(i).equals(idsFilterArray.get(j))) {
                            lv.setItemChecked(j, true);
                        }
                    }
                }
            }

            // Apply first merges the list's ticked state into idsSelectedReceivers, skipping the
            // header labels. It then builds idsFilter only from choices that are still among the
            // current options.
            dialog.setPositiveButton("APPLY", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (haveNetworkConnection()) {
                        // The sparse array holds the positions whose state was set, and valueAt
                        // tells whether each one is ticked now. An unticked entry is therefore
                        // removed from the earlier choices as well.
                        SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
                        int i = 0;
                        for (i = 0; i < checkedItemPositions.size(); i++) {
                            int position = checkedItemPositions.keyAt(i);
                            String item = idsFilterValues[position];
                            if (!item.equalsIgnoreCase("Select Shift:") && !item.equalsIgnoreCase("Select Category:") ) {
                                if (checkedItemPositions.valueAt(i)) {
                                    // The contains check keeps each label in the choice list only
                                    // once.
                                    if (!idsSelectedReceivers.contains(idsFilterValues[position]))
                                        idsSelectedReceivers.add(idsFilterValues[position]);
                                } else {
                                    idsSelectedReceivers.remove(idsFilterValues[position]);
                                }
                            }
                        }
                        // Example: choices ["Shift2", "A B"] give "&shift=2&filter=A+B", because
                        // URLEncoder turns a space into "+". Choices that are no longer options
                        // add nothing.
                        if (idsSelectedReceivers != null && !idsSelectedReceivers.isEmpty()) {
                            idsFilter = "";
                            try {
                                // The break after the first matching option stops a label that
                                // appears twice from adding its fragment twice.
                                for (int j = 0; j < idsSelectedReceivers.size(); j++) {
                                    for (int k = 0; k < idsFilterArray.size(); k++) {
                                        if (idsSelectedReceivers.get(j).toString().equals(idsFilterArray.get(k))) {
                                            if (idsSelectedReceivers.get(j).toString().equals("Shift1")) {
                                                idsFilter = idsFilter + "&shift=1";
                                            }else if (idsSelectedReceivers.get(j).toString().equals("Shift2")) {
                                                idsFilter = idsFilter + "&shift=2";
                                            }else if (idsSelectedReceivers.get(j).toString().equals("Shift3")) {
                                                idsFilter = idsFilter + "&shift=3";
                                            }else if (idsSelectedReceivers.get(j).toString().equals("Shift1") || idsSelectedReceivers.get(j).toString().equals("Shift2") || idsSelectedReceivers.get(j).toString().equals("Shift3")) {

                                            } else {
                                                idsFilter = idsFilter + "&filter=" + URLEncoder.encode(idsSelectedReceivers.get(j).toString(), "UTF-8");
                                            }
                                            break;
                                        }
                                    }
                                }
                                // When no choice matched a current option, the single-space marker
                                // comes back, so the next check asks the user to select.
                                if (idsFilter == null || idsFilter.isEmpty()) {
                                    idsFilter = " ";
                                }
                            } catch (Exception e1) {
                                dialog.dismiss();
                            }
                        }

                        // The marker means nothing usable was chosen. The user gets a toast and
                        // stays in this screen.
                        if (idsFilter == " ") {
                            Toast.makeText(IdSubTable7Days.this, "Please Select a category and Apply", Toast.LENGTH_LONG).show();
                        } else {
                            // Opens the ids map with the built fragments as "filter" and the
                            // choice list as "selectedlist", so the map can tick them again.
                            Intent intent = new Intent(IdSubTable7Days.this, IdSubMap7Days.class);
                            intent.putExtra("username", url_UserName);
                            intent.putExtra("password", url_PassWord);
                            intent.putExtra("mainurl", url_Pair);
                            intent.putExtra("token", tokenId);
                            intent.putExtra("days", no_of_days);
                            intent.putExtra("cities", town);
                            intent.putExtra("category", category);
                            intent.putExtra("subcategory", subCategory);
                            Log.i("DevUser","idsFilter"+idsFilter);
                            intent.putExtra("filter", idsFilter);
                            Log.i("DevUser","idsSelectedReceivers"+idsSelectedReceivers.toString());
                            intent.putExtra("selectedlist", idsSelectedReceivers);
                            intent.putExtra("mapsclicked", "mapsclicked");
                            startActivity(intent);
                            progress.dismiss();
                            finish();
                        }

                    } else {
                        callalert();
                    }
                }
            });

            // Forgets every ids choice and relaunches this screen without filter extras. The table
            // is then loaded again with no filter.
            dialog.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    idsSelectedReceivers.clear();
                    idsFilter = " ";
                    dialog.dismiss();

                    Intent intent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                    intent.putExtra("username", url_UserName);
                    intent.putExtra("password", url_PassWord);
                    intent.putExtra("mainurl", url_Pair);
                    intent.putExtra("token", tokenId);
                    intent.putExtra("days", no_of_days);
                    intent.putExtra("cities", town);
                    intent.putExtra("category", category);
                    intent.putExtra("subcategory", subCategory);

                    startActivity(intent);
                    progress.dismiss();
                    finish();

                }
            });
            // Only Apply copies ticks into idsSelectedReceivers, so Cancel leaves the earlier
            // choices as they were.
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            final AlertDialog alert = dialog.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back returns to the category-level bar chart rather than the previous activity in the stack,
     * and it only does so while online. Offline, the alert appears and the screen stays.
     */
    @Override
    public void onBackPressed() {
        if(haveNetworkConnection()) {
            Intent intent = new Intent(IdSubTable7Days.this, AnalysisBar7Days.class);

            intent.putExtra("username", url_UserName);
            intent.putExtra("password", url_PassWord);
            intent.putExtra("mainurl", url_Pair);
            intent.putExtra("token", tokenId);
            intent.putExtra("days", no_of_days);
            intent.putExtra("cities", town);
            intent.putExtra("category", category);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else{
            callalert();
        }
    }


    /**
     * Toggles the drawer from the action bar's home item. It returns false, so the event is not
     * marked as consumed.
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
     * Adapter for the drawer list. Its items and ids are just positions, and each row's text comes
     * from planets.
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
         * Giving every position its own view type stops rows from being recycled across positions.
         * getView builds a fresh row each time in any case.
         */
        @Override
        public int getViewTypeCount() {
            return planets.length;
        }

        @Override
        public int getItemViewType(int pos) {
            return pos;
        }

        /**
         * Section headers are shown bold at 18sp. The row for the current period, read from
         * no_of_days, gets a blue background and white text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.rgtnotify, null);
            TextView textView = (TextView) row.findViewById(R.id.notifytext);
            String planetspos=planets[position];
            if (planetspos.equals("Period:")) {
                textView.setTypeface(null,Typeface.BOLD);
                textView.setTextSize(18);
            }
            if (planetspos.equals("Towns:")) {
                textView.setTypeface(null,Typeface.BOLD);
                textView.setTextSize(18);
            }
            if (planetspos.equals("Tab:")) {
                textView.setTypeface(null,Typeface.BOLD);
                textView.setTextSize(18);
            }
            // The period codes here must match those sent by onItemClick, for example "6" for the
            // "7 Days" row.
            if(no_of_days.equals("6")){
                if (planetspos.equals("7 Days")) {
                    textView.setBackgroundColor(Color.rgb(0, 191, 255));
                    textView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.rgb(0, 191, 255));
                }
            }
            if(no_of_days.equals("13")){
                if (planetspos.equals("14 Days")) {
                    textView.setBackgroundColor(Color.rgb(0, 191, 255));
                    textView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.rgb(0, 191, 255));
                }
            }
            if(no_of_days.equals("20")){
                if (planetspos.equals("21 Days")) {
                    textView.setBackgroundColor(Color.rgb(0, 191, 255));
                    textView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.rgb(0, 191, 255));
                }
            }
            if(no_of_days.equals("27")){
                if (planetspos.equals("28 Days")) {
                    textView.setBackgroundColor(Color.rgb(0, 191, 255));
                    textView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.rgb(0, 191, 255));
                }
            }
            if(no_of_days.equals("ytd")){
                if (planetspos.equals("YTD")) {
                    textView.setBackgroundColor(Color.rgb(0, 191, 255));
                    textView.setTextColor(Color.WHITE);
                    row.setBackgroundColor(Color.rgb(0, 191, 255));
                }
            }
            textView.setText(planets[position]);
            return row;
        }
    }

    /**
     * Adapter for the ids-map filter dialog, backed by idsFilterValues. IDSMapIsPressed must have
     * built that array before the dialog is shown.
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

        /**
         * As in MyNewAdapter, one view type per position means no row is reused for another
         * position.
         */
        @Override
        public int getViewTypeCount() {
            return idsFilterValues.length;
        }

        @Override
        public int getItemViewType(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.listviewvalue, null);
            CheckedTextView textView = (CheckedTextView) row.findViewById(R.id.notifytext);
            String idsFilterpos=idsFilterValues[position];
            // Header rows get a dark background, white bold text and a disabled row view. Apply
            // also ignores these labels, so ticking one never changes the filter.
            if (idsFilterpos.equalsIgnoreCase("Select Shift:")) {
                row.setEnabled(false);
                row.setClickable(false);
                row.setOnClickListener(null);
                row.setBackgroundColor(Color.parseColor("#121212"));
                row.setSelected(false);
                if (row.isSelected()) {
                    row.setSelected(false);
                }

                textView.setClickable(false);
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(null,Typeface.BOLD);
                textView.setTextSize(18);
            }
            if(idsFilterpos.equalsIgnoreCase("Select Category:")) {
                row.setEnabled(false);
                row.setClickable(false);
                row.setOnClickListener(null);
                row.setBackgroundColor(Color.parseColor("#121212"));
                row.setSelected(false);
                if (row.isSelected()) {
                    row.setSelected(false);
                }

                textView.setClickable(false);
                textView.setTextColor(Color.WHITE);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(18);
            }
            // The CheckedTextView shows the label. The list's multi-choice mode supplies its
            // ticked state.
            textView.setText(idsFilterValues[position]);
            return row;
        }
    }

    /**
     * Returns the whole number of days between the two dates as a decimal string. The result is
     * rounded to the nearest day, so a daylight-saving hour does not change it. Both callers pass
     * dates parsed from "yyyy-MM-dd", so each one is at midnight.
     */
    public static String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        // Milliseconds per day, built up from seconds: 1000 × 60 × 60 × 24 = 86,400,000.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // Rounded division, for example 2,678,400,000 ms / 86,400,000 gives 31.
        long elapsedDays = Math.round((double) different / daysInMilli);
        different = different % daysInMilli;
        return elapsedDays+"";

    }



    /**
     * Loads the table for the current period, category and subcategory. It records success or
     * failure in errorvalue, keeps the response and its arrays in fields, and hands control to
     * initilizeMap on the UI thread. Only onCreate calls it, so it runs once per instance and
     * categoryArray is not appended to twice.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {


                try {

                    // YTD sends the day count from onCreate. Every other period sends its code
                    // from no_of_days as it is.
                    if (no_of_days.equals("ytd")) {
                        mapTableUrl = "https://platform.crimestats.example:8443/api/v1/"+ "crimeanalysis/subMapsIDSTable?" +
                                "username="+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")+ "&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")
                                +"&date=" + date_Value+"&days="+no_of_dayss+
                                "&category="+URLEncoder.encode(category,"UTF-8")+"&subcategory="+URLEncoder.encode(subCategory,"UTF-8");
                        jsonString = Commons.callURL(mapTableUrl);
                    } else {
                        mapTableUrl = "https://platform.crimestats.example:8443/api/v1/"+ "crimeanalysis/subMapsIDSTable?" +
                                "username="+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8")+ "&token="+Commons.getValueFromPreference(getApplicationContext(), "tokenid")
                                +"&date=" + date_Value+"&days="+ no_of_days+
                                "&category="+URLEncoder.encode(category,"UTF-8")+"&subcategory="+URLEncoder.encode(subCategory,"UTF-8");
                        jsonString = Commons.callURL(mapTableUrl);
                    }


                    // Only this exact text counts as the unauthorized reply. Any other body goes
                    // on to JSON parsing, and a body that fails to parse is also treated as an
                    // error by the catch below.
                    if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
                        System.out.println("The json is here");
                        errorvalue = true;

                    } else {
                        // getJSONArray throws when DATA or CATEGORIES is missing. That also sets
                        // errorvalue to true through the catch.
                        JSONObject jsonObj = new JSONObject(jsonString);
                        dataArray = jsonObj.getJSONArray("DATA");
                        catArray = jsonObj.getJSONArray("CATEGORIES");
                        int catsize = catArray.length();
                        // Category names are appended in server order. The same order later pairs
                        // the dialog's tick indexes with receivers.
                        for (int i = 0; i < catsize; i++){
                            categoryArray.add(catArray.get(i).toString());
                        }

                        //convert<String> to a <CharSequence> array
                        receivers = categoryArray.toArray(new CharSequence[categoryArray.size()]);
                        // Cleared only after both arrays have parsed, so a partial parse still
                        // reports an error.
                        errorvalue = false;
                    }

                } catch (Exception e) {
                    // Every failure is handled the same way as an unauthorized reply: the user is
                    // offered the login screen.
                    e.printStackTrace();
                    errorvalue = true;
                }


                // The return value is not used. onPostExecute reads the fields set above instead.
                return "";
            }

            // Runs on the UI thread once doInBackground has returned, so initilizeMap can touch
            // views.
            @Override
            protected void onPostExecute(String result) {
                initilizeMap();
            }

        }.execute(null, null, null);

    }
    /**
     * Shows either the login-expired dialog, a "NO DATA FOUND" heading for an empty DATA array, or
     * the table. The spinner is dismissed in every case.
     */
    private void initilizeMap() {

        try {
            // errorvalue is static. Within this flow it was just set by registerInBackground,
            // which runs before this method.
            if (errorvalue) {
                progress.dismiss();

                AlertDialog.Builder popup = new AlertDialog.Builder(IdSubTable7Days.this);
                popup.setCancelable(false);
                popup.setTitle("ERROR");
                popup.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
                // OK clears the "loginTest" preference and opens the login screen. This screen is
                // then finished.
                popup.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                        Intent newIntent = new Intent(IdSubTable7Days.this, com.melletor.datavis1.LoginActivity.class);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newIntent);
                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                        finish();
                    }
                });
                // CANCEL closes only the dialog. The activity stays open with no table.
                popup.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                popup.create().show();

            } else {

                // An empty DATA array gives the heading text. Any other array goes to drawTable
                // with the full response.
                if (dataArray != null && dataArray.length() == 0) {
                    headingText.setText("NO DATA FOUND");
                } else {
                    headingText.setVisibility(View.GONE);
                    drawTable(jsonString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also runs after an exception in the branches above, so the spinner never stays on
        // screen.
        progress.dismiss();
    }

    protected void onChangeSelectedReceivers() {
        StringBuilder builder = new StringBuilder();
        for (CharSequence user : selectedReceivers) {
            builder.append(user + ",");
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Opens the category filter dialog from the categories of the current response. Apply
     * relaunches this screen with the matching "&filter=" fragments in "filter" and the ticks in
     * "selectedlist".
     */
    public void filterMethod() {


        // receivers is null until the table load has parsed its categories. A tap before that, or
        // after a failed load, only shows a toast.
        if (receivers == null) {
            Toast.makeText(getApplicationContext(), "Could not load the filter. Please try again!", Toast.LENGTH_SHORT).show();
            return;
        }
        // One flag per entry in receivers, in the same order, as setMultiChoiceItems requires.
        boolean[] selections = new boolean[receivers.length];

        // Mark the categories that are already selected
        int length = receivers.length;
        for (int i = 0; i < length; i++) {
            CharSequence receiver = receivers[i];
            if (selectedReceivers.contains(receiver)) {
                selections[i] = true;
            } else {
                selections[i] = false;
            }
        }

        // Each tap changes selectedReceivers at once. Ticks made before pressing Cancel are
        // therefore kept in the list, although no relaunch happens.
        DialogInterface.OnMultiChoiceClickListener coordinatesDialogListener =
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            selectedReceivers.add(receivers[which]);
                        } else {
                            selectedReceivers.remove(receivers[which]);
                        }
                    }
                };

        // Create a dialog to set the receivers
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(receivers, selections, coordinatesDialogListener);
        builder.setTitle("Select the Categories");

        // Example: with "A" and "B C" ticked and both listed in categoryArray, filtername becomes
        // "&filter=A&filter=B+C". That text is copied into filter and passed to the relaunched
        // screen.
        builder.setPositiveButton("Apply", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (haveNetworkConnection()) {

                            // With nothing ticked, the filter is cleared entirely.
                            if (selectedReceivers != null && !selectedReceivers.isEmpty()) {
                                try {
                                    // Only ticks that name a category of the current response
                                    // produce a fragment.
                                    for (int i = 0; i < selectedReceivers.size(); i++) {
                                        for (int j = 0; j < categoryArray.size(); j++) {
                                            if (selectedReceivers.get(i).toString().equals(categoryArray.get(j))) {
                                                filtername = filtername + "&filter=" + URLEncoder.encode(selectedReceivers.get(i).toString(), "UTF-8");
                                            }
                                        }
                                    }
                                    // When no tick matched a current category, the filter passed
                                    // in at launch is kept by moving it into filtername.
                                    if (filtername == null || filtername.isEmpty()) {
                                        filtername = filter;
                                        filter = "";
                                    }
                                } catch (NullPointerException e) {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    dialog.dismiss();
                                    e.printStackTrace();
                                }
                            }else{
                                // An empty selection means no filter is sent to the relaunched
                                // screen.
                                filtername = "";
                            }

                            // filter now holds the text that the worker thread puts into the
                            // intent.
                            filter = filtername + "";
                            progress.setMessage("Please Wait Loading...");
                            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progress.setIndeterminate(true);
                            progress.show();
                            // The relaunch runs on a worker thread while the spinner shows. Like
                            // the other paths, it passes the period, town, category and
                            // subcategory unchanged.
                            Thread nt = new Thread() {


                                public void run() {
                                    Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                                    newIntent.putExtra("username", url_UserName);
                                    newIntent.putExtra("password", url_PassWord);
                                    newIntent.putExtra("mainurl", url_Pair);
                                    newIntent.putExtra("token", tokenId);
                                    newIntent.putExtra("days", no_of_days);
                                    newIntent.putExtra("cities", town);
                                    newIntent.putExtra("category", category);
                                    newIntent.putExtra("subcategory", subCategory);
                                    newIntent.putExtra("filter", filter);
                                    newIntent.putExtra("selectedlist", selectedReceivers);
                                    startActivity(newIntent);
                                    progress.dismiss();
                                    finish();

                                }
                            };

                            nt.start();

                            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                drawerLayout.closeDrawer(Gravity.LEFT);
                            }

                            // The worker thread reads filter, which has already been assigned, so
                            // clearing filtername here does not change what the relaunched screen
                            // receives.
                            filtername = "";
                        } else {
                            callalert();
                        }
                    }
                });

        // Forgets every category tick and the filter, then relaunches this screen without filter
        // or selection extras.
        builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedReceivers.clear();
                        filtername = "";
                        filter = "";
                        dialog.dismiss();

                        Intent newIntent = new Intent(IdSubTable7Days.this, IdSubTable7Days.class);
                        newIntent.putExtra("username", url_UserName);
                        newIntent.putExtra("password", url_PassWord);
                        newIntent.putExtra("mainurl", url_Pair);
                        newIntent.putExtra("token", tokenId);
                        newIntent.putExtra("days", no_of_days);
                        newIntent.putExtra("cities", town);
                        newIntent.putExtra("category", category);
                        newIntent.putExtra("subcategory", subCategory);

                        startActivity(newIntent);
                        progress.dismiss();
                        finish();

                    }
                });
        // Unlike Clear All, Cancel does not undo the ticks that the multi-choice listener has
        // already added to selectedReceivers.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert = builder.create();

        alert.show();


    }
    /**
     * Hands the full response, kept in jsonString, to the table builder.
     */
    private void drawTable(String json) {
        mapsTable(json);
    }

    /**
     * Builds the header row and one row object per DATA entry, then adds a new TableFixHeaders
     * view to layout_content. Example: DEPARTMENTS ["D1", "D2"] and DATA [{"CATEGORY": "A", "D1":
     * 3, "D2": 0}] give the header [CATEGORY, D1, D2] and one row "A" with the values "A", "3" and
     * "0".
     */
    private void mapsTable(String tableJson) {
        try {

            // TableFixHeaders rows
            ArrayList<IDSTableObj> data = new ArrayList<IDSTableObj>();

            // TableFixHeaders header
            ArrayList<String> headerDataStrings = new ArrayList<String>();

            // Any parse failure from here on is caught at the end. The table is then not added at
            // all, and the page stays blank.
            org.json.JSONObject jsonObject = new org.json.JSONObject(tableJson);

            // The first header column is always "CATEGORY". The DEPARTMENTS entries follow in
            // server order.
            JSONArray headerArray = jsonObject.getJSONArray("DEPARTMENTS");

            headerDataStrings.add("CATEGORY");
            for (int i = 0; i < headerArray.length(); i++) {
                headerDataStrings.add(headerArray.optString(i));
            }


            // Each entry in DATA is one table row and must carry a CATEGORY string.
            JSONArray itemArray = jsonObject.getJSONArray("DATA");

            for (int i = 0; i < itemArray.length(); i++) {

                JSONObject eachItem = itemArray.getJSONObject(i);
                // The row's name is passed to IDSTableObj separately from the value map.
                String cartName = eachItem.getString("CATEGORY");

                HashMap<String, String> quters = new HashMap<String, String>();
                // Keys are visited in whatever order keys() returns. The values are stored by
                // name, so that order does not matter here.
                Iterator keys = eachItem.keys();
                while (keys.hasNext()) {
                    String heading = (String) keys.next();
                    if (heading != null && heading.equalsIgnoreCase("CATEGORY")) {
                        quters.put("CATEGORY", eachItem.getString("CATEGORY"));
                    } else {
                        // Every key other than CATEGORY must hold an integer value. getInt throws
                        // otherwise, and the whole table is skipped.
                        quters.put(heading, String.valueOf(eachItem.getInt(heading)));
                    }
                }

                // A row's map can hold keys that are not in the header, and it can lack some
                // header keys, depending on what the server sent.
                data.add(new IDSTableObj(cartName, quters));
            }
            // The header list and the row list are passed together to IDSTableDTO.
            IDSTableDTO dataClass = new IDSTableDTO(headerDataStrings, data);

            // A new table view is created and added on every call. This method runs once per
            // instance, through initilizeMap.
            TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
            tableFixHeaders
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            LinearLayout mylayout = (LinearLayout) findViewById(R.id.layout_content);
            mylayout.addView(tableFixHeaders);
            // The adapter is given this activity as its context, along with the header and rows
            // built above.
            tableFixHeaders.setAdapter(new IDSTableAdapter(this, dataClass));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Sets up the footer tab buttons. The "map_source" preference chooses whether Home or
     * Notifications is shown as the selected tab.
     */
    private void initializeTabClickEvents() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

        Button btn_home = (Button) linearLayout.findViewById(R.id.btn_footer_home);
        Button btn_notification = (Button) linearLayout.findViewById(R.id.btn_footer_notification);

        // Only "home_page", compared without regard to case, highlights the Home tab. Any other
        // value, or none, highlights Notifications.
        String mapSource = Commons.getValueFromPreference(getApplicationContext(), "map_source");
        if (mapSource != null && mapSource.equalsIgnoreCase("home_page")) {
            btn_home.setTextColor(getResources().getColor(R.color.color_selected_tab));
            btn_home.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
            btn_notification.setTextColor(getResources().getColor(R.color.color_black));
        } else {
            btn_home.setTextColor(getResources().getColor(R.color.color_black));
            btn_notification.setTextColor(getResources().getColor(R.color.color_selected_tab));
        }

        // Home clears the activities above HomeActivity and finishes this screen. It does not pass
        // credentials, unlike the header's home button.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Alerts, Notifications and Shared Alerts each open on top of this screen without
        // finishing it, so Back returns here.
        Button btn_alert = (Button) linearLayout.findViewById(R.id.btn_footer_alert);
        btn_alert.setTextColor(getResources().getColor(R.color.color_black));
        btn_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }
        });


        btn_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }
        });

        final Button btn_shared_alert = (Button) linearLayout.findViewById(R.id.btn_footer_shared_alert);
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
     * Once the footer bar has its first layout, sets the content area's bottom margin to the
     * footer's height, so the table is not drawn beneath the footer.
     */
    private void adjustTopLayout() {
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

        // The observer may already be dead, and then no listener is added and the margin stays as
        // the layout set it.
        ViewTreeObserver vto = linearLayout.getViewTreeObserver();

        //wait for Activity to be drawn
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // Removing the listener on its first call makes the adjustment happen once. A
                    // later change in the footer's height is not followed.
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = linearLayout.getHeight();
                    // This cast requires layout_content to sit directly inside a FrameLayout.
                    FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

                    // Example: a footer measured at 150 px gives the content area a 150 px bottom
                    // margin.
                    contentLayoutParams.setMargins(0, 0, 0, height);
                    contentLayout.setLayoutParams(contentLayoutParams);
                }
            });

        }


    }


    /**
     * Each time the screen comes to the front, it reports its fixed screen name with the stored
     * user name to the application's tracker.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String screenName = "";
        String userName = "";
        screenName = "CrimeAnalysis: IDS-Sub(Table)";
        userName = Commons.getValueFromPreference(getApplicationContext(), "name");

        MyApplication.getInstance().trackScreenView(screenName, userName);
    }
}
