/*
 * Shows two pie charts of budget figures by category, fetched as JSON from a budget web service:
 * actual year-to-date amounts for the current year and total budget for previous years. onCreate
 * stores the login extras and today's dates in static fields, checks for a network, shows a
 * spinner and starts a thread that runs registerInBackground. Its background step downloads and
 * parses the response into obj, dataArray and errorvalue. Its UI step then calls showChart, which
 * either asks the user to log in again or fills both charts and dismisses the spinner. The home
 * and bar-chart buttons, Back and the drawer's Home, Expense, Personnel and Overtime entries pass
 * the same login extras on to the next screen.
 */
package com.melletor.datavis1.Budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the pie-chart view of budget metrics. It is its own click listener for the drawer
 * list and for the bar and pie chart buttons, and it keeps the fetched JSON and login values in
 * fields that the methods below share.
 */
public class BudgetPieMetrics extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{


    Button barbtn,piebtn;
    TextView headchart1,headchart2;
    Intent intent1,intent2;
    /**
     * Top-level parsed response, set in the background step once the body is not the
     * not-authorized text.
     */
    public JSONObject obj ;
    /**
     * The DATA item being charted in showChart; it is reassigned for each element of dataArray.
     */
    public JSONObject inDataObj ;
    public JSONObject actualytddata ;
    /**
     * The response's DATA array; each element is an object with a TITLE and its own DATA array of
     * category rows.
     */
    public JSONArray dataArray ;
    /**
     * Category rows of the item being charted, re-read from inDataObj for each chart.
     */
    public JSONArray inDataArray;
    ListView lv;
    /**
     * Holds the string form of each dataArray element. It is created in the background step, so
     * showChart must run after that step has succeeded.
     */
    ArrayList<String> list;
    /**
     * Spinner shown while loading or switching screens; it is created in onCreate before any path
     * that shows it.
     */
    private ProgressDialog progress;

    private ListView listView;
    private PieChart mChart,mChart1;
    ImageButton navibtn;
    ImageButton homebtn;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerListener;

    /**
     * Static, so these values are shared by every instance of this activity and are overwritten on
     * each onCreate.
     */
    public static String date_Value,current_Year_startday,current_Year;
    public static Date present_date,year_Start_Date;
    /**
     * Login extras copied from the launching intent and handed on unchanged to the screens this
     * activity opens.
     */
    public static String url_UserName,url_PassWord,url_Pair,tokenId,no_of_days,no_of_dayss,town;
    public static String jsonString;
    public static String url_MainUrl;
    public static int url_number;
    public static int number;
    /**
     * Set true by the background step when the server answers with the not-authorized body;
     * showChart then asks the user to log in again.
     */
    public static boolean errorvalue;
    String user = null;
    String pass = null;

    /**
     * Drawer entries. onItemClick and MyNewAdapter match on these exact strings, and the entry at
     * index 1 is a heading with no action.
     */
    private String[] planets = new String[] {"Home","Tab:","Metrics","Expense","Personnel","Overtime","Logout"};

    /**
     * Only used in the message of the exception thrown from onCreate.
     */
    public String appURL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_pie_metrics);
        // Locked to portrait and kept awake while this screen is in front.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        // Both helpers look up the footer included in the layout, so they must run after
        // setContentView.
        adjustTopLayout();
        initializeTabClickEvents();

        navibtn = (ImageButton) findViewById(R.id.naviga);
        homebtn = (ImageButton) findViewById(R.id.home);

        // The header menu button toggles the left drawer directly, because the action bar was
        // hidden just above.
        navibtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                else
                {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

        homebtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Going home needs a connection; without one, only the No Internet alert appears
                // and this screen stays.
                if(haveNetworkConnection()==true)
                {
                    Intent intent = new Intent(BudgetPieMetrics.this, HomeActivity.class);
                    intent.putExtra("username",url_UserName);
                    intent.putExtra("password",url_PassWord);
                    intent.putExtra("mainurl",url_Pair);
                    intent.putExtra("token",tokenId);
                    // CLEAR_TOP removes any activities above an existing HomeActivity in the back
                    // stack, and finishing this one keeps it off the stack as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    BudgetPieMetrics.this.finish();
                }
                else
                {
                    callalert();
                }
            }
        });


        progress = new ProgressDialog(this);     //pop up to display a waiting message to user

        // Relaxes the thread policy on API levels above 9, so that StrictMode thread checks are
        // not enforced for this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        listView = (ListView)findViewById(R.id.drawerList);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        planets)
                {
                    // Override method to get view
                    public View getView(int position, View convertView,
                                        ViewGroup parent)
                    {
                        // Logic to manipulate each item
                        View row = super.getView(position,
                                convertView,
                                parent);
                        TextView textView = (TextView) row.findViewById(android.R.id.text1);

                        // Index 1 is the 'Tab:' heading, so that row is greyed, set bold at 18sp
                        // and made non-clickable.
                        if (position == 1) {
                            // Set disables color
                            textView.setClickable(false);
                            textView.setTextColor(Color.GRAY);
                            textView.setTypeface(null, Typeface.BOLD);
                            textView.setTextSize(18);

                        }

                        return row;
                    }
                };
        // The drawer list is drawn by MyNewAdapter, which inflates its own row layout for each
        // entry.
        listView.setAdapter(new MyNewAdapter());

        drawerLayout.setDrawerListener(drawerListener);
        // Taps on drawer rows go to onItemClick below, which looks the entry up in planets by
        // position.
        listView.setOnItemClickListener(this);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setIcon(R.drawable.ic_drawer);
        // Toggle bound to the drawer with its open and close descriptions. Its menu handler opens
        // or closes the left drawer when the home item is selected.
        drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close)
        {
            public boolean onOptionsItemSelected(MenuItem item)
            {
                if ((item != null) && (item.getItemId() == android.R.id.home))
                {
                    if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                    {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    else
                    {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
                // Returning false leaves the item unconsumed, so the event is not reported as
                // handled.
                return false;
            }
        };


        headchart1 = (TextView)findViewById(R.id.actualytd);
        headchart2 = (TextView)findViewById(R.id.category);

        barbtn = (Button)findViewById(R.id.barchart);
        piebtn = (Button)findViewById(R.id.piechart);

        // Both chart buttons route to this activity's onClick, which acts only on the bar chart
        // button.
        barbtn.setOnClickListener(this);
        piebtn.setOnClickListener(this);

        try
        {
            Intent passed_intent = getIntent();

            // A missing extra comes back as null here and is passed on as null to the next screen.
            url_UserName = passed_intent.getStringExtra("username");
            url_PassWord = passed_intent.getStringExtra("password");
            url_Pair = passed_intent.getStringExtra("mainurl");
            tokenId = passed_intent.getStringExtra("token");
            no_of_days = passed_intent.getStringExtra("days");
            town = passed_intent.getStringExtra("cities");

            Calendar c = Calendar.getInstance();                              // today's date and the first day of the current year in yyyy-MM-dd format
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat year_Format = new SimpleDateFormat("yyyy");
            // For year Y, current_Year is 'Y' and current_Year_startday becomes 'Y-01-01';
            // date_Value is today in the same yyyy-MM-dd form.
            current_Year = year_Format.format(c.getTime());
            current_Year_startday = current_Year + "-01-01";
            date_Value = df.format(c.getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");        // This is to add date format in uniform as YYYY-MM-DD
            // Parsing the formatted strings back gives Date values at midnight, in the default
            // time zone, for today and for 1 January.
            present_date = dateFormat.parse(date_Value);
            year_Start_Date = dateFormat.parse(current_Year_startday);

            if(haveNetworkConnection()==true)
            {
                // The spinner is non-cancelable, so the user waits until onPostExecute or
                // showChart dismisses it.
                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(false);
                progress.show();

                // registerInBackground only starts an AsyncTask; any exception thrown while
                // starting it is printed and otherwise ignored.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            registerInBackground();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            else
            {
                // Without a network nothing is fetched, the charts stay empty and only the No
                // Internet alert is shown.
                callalert();
            }
        }
        catch(Exception e)
        {
            // Any failure above, such as a date parse error, is rethrown unchecked, which stops
            // the activity from being created.
            throw new RuntimeException("Exception while calling URL:"+appURL, e);
        }
    }   // onCreate()

    /**
     * Same toggle as the drawer listener: the action bar home item opens the left drawer when it
     * is closed and closes it when it is open. The method always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if ((item != null) && (item.getItemId() == android.R.id.home))
        {
            if(drawerLayout.isDrawerOpen(Gravity.LEFT))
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
     * Only the bar chart button has an action. It opens BudgetMetrics with the login extras, days
     * '27' and the town, then finishes this screen. The pie button is the current view and does
     * nothing while online.
     */
    @Override
    public void onClick(View v)
    {
        if(haveNetworkConnection()==true)
        {
            if(v.getId() == R.id.barchart)
            {
                Intent intent = new Intent(this,BudgetMetrics.class);
                intent.putExtra("username",url_UserName);
                intent.putExtra("password",url_PassWord);
                intent.putExtra("mainurl",url_Pair);
                intent.putExtra("token", tokenId);
                intent.putExtra("days","27");
                intent.putExtra("cities", town);
                startActivity(intent);
                // The spinner is dismissed before finishing, so no dialog stays attached to the
                // closing activity.
                progress.dismiss();
                BudgetPieMetrics.this.finish();
            }
        }
        else
        {
            callalert();
        }
    }


    /**
     * Handles drawer taps by comparing planets[position] with each entry name. 'Tab:' matches no
     * branch and does nothing, and while offline every tap only shows the No Internet alert.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(haveNetworkConnection()==true)
        {
            if(planets[position].equals("Logout"))
            {
                // The 'loginTest' preference is removed first, so it is already gone when
                // LoginActivity starts.
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The drawer is closed before finishing, so it is not left open if this instance
                // is shown again.
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                BudgetPieMetrics.this.finish();
            }
            else if(planets[position].equals("Home"))
            {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("username",url_UserName);
                intent.putExtra("password",url_PassWord);
                intent.putExtra("mainurl",url_Pair);
                intent.putExtra("token",tokenId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                BudgetPieMetrics.this.finish();
            }
            else if(planets[position].equals("Metrics"))
            {
                // Metrics is the section already on screen, so only a toast is shown.
                Toast.makeText(getApplicationContext(), "Your are in Metrics",Toast.LENGTH_SHORT).show();
            }
            else if(planets[position].equals("Expense"))
            {
                // Expense, Personnel and Overtime share one pattern. Each shows a spinner, then a
                // new thread starts its screen with the login extras, its own days value and the
                // town, dismisses the spinner and finishes this one. Meanwhile the drawer is
                // closed on the calling thread.
                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(BudgetPieMetrics.this,BudgetPieExpense.class);
                        intent.putExtra("username",url_UserName);
                        intent.putExtra("password",url_PassWord);
                        intent.putExtra("mainurl",url_Pair);
                        intent.putExtra("token",tokenId);
                        intent.putExtra("days","13");
                        intent.putExtra("cities", town);
                        startActivity(intent);
                        progress.dismiss();
                        BudgetPieMetrics.this.finish();
                    }
                }.start();
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
            else if(planets[position].equals("Personnel"))
            {
                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(BudgetPieMetrics.this,BudgetPiePersonnel.class);
                        intent.putExtra("username",url_UserName);
                        intent.putExtra("password",url_PassWord);
                        intent.putExtra("mainurl",url_Pair);
                        intent.putExtra("token",tokenId);
                        intent.putExtra("days","20");
                        intent.putExtra("cities", town);
                        startActivity(intent);
                        progress.dismiss();
                        BudgetPieMetrics.this.finish();
                    }
                }.start();
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
            else if(planets[position].equals("Overtime"))
            {
                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(BudgetPieMetrics.this,BudgetPieOvertime.class);
                        intent.putExtra("username",url_UserName);
                        intent.putExtra("password",url_PassWord);
                        intent.putExtra("mainurl",url_Pair);
                        intent.putExtra("token",tokenId);
                        intent.putExtra("days","27");
                        intent.putExtra("cities", town);
                        startActivity(intent);
                        progress.dismiss();
                        BudgetPieMetrics.this.finish();
                    }
                }.start();
                if(drawerLayout.isDrawerOpen(Gravity.LEFT))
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

    /**
     * Back closes an open drawer first; otherwise it returns to HomeActivity with the login extras
     * and finishes this screen. Offline, Back only shows the alert and the screen stays.
     */
    @Override
    public void onBackPressed()
    {
        if(haveNetworkConnection()==true)
        {
            if(drawerLayout.isDrawerOpen(Gravity.LEFT))
            {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
            else
            {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("username",url_UserName);
                intent.putExtra("password",url_PassWord);
                intent.putExtra("mainurl",url_Pair);
                intent.putExtra("token",tokenId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                BudgetPieMetrics.this.finish();
            }
        }
        else
        {
            callalert();
        }
    }

    /**
     * Scans every network that ConnectivityManager reports and returns true if one typed WIFI or
     * MOBILE is connected. Connected networks of any other type, or no networks at all, give
     * false.
     */
    public boolean haveNetworkConnection()
    {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo)
        {
            // Type names are compared ignoring case, so 'wifi' and 'WIFI' both count.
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
     * Shows the No Internet dialog. Pressing OK shows the spinner for about ten seconds and then
     * dismisses it; nothing is reloaded afterwards.
     */
    public void callalert()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(
                BudgetPieMetrics.this).create();

        // Setting Dialog Title
        alertDialog.setTitle("No Internet");

        // Setting Dialog Message
        alertDialog.setMessage("Internet is not available. Please try again later.");

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,
                                int which)
            {
                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

                new Thread()
                {
                    public void run()
                    {

                        try
                        {
                            // Waits 10000 ms. An interrupt ends the wait early and is ignored, and
                            // the spinner is dismissed either way.
                            sleep(10000);
                        }
                        catch(Exception e)
                        {

                        }
                        progress.dismiss();
                    }
                }
                        .start();

            }
        });

        // Showing Alert
        alertDialog.show();
    }

    /**
     * Runs the fetch on an AsyncTask. doInBackground returns an empty string on success or an
     * error text on failure, and onPostExecute uses that result to choose between a toast and
     * showChart.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                // Stays empty on success, so onPostExecute treats any non-empty value as a
                // failure.
                String err = "";
                try
                {

                    // The stored user name is URL-encoded as UTF-8, the stored token is appended
                    // as it is, and the type parameter is fixed to metric.
                    jsonString = Commons.callURL("https://server.example:8443/api/v1/budget/budget?username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(),"tokenid")+"&type=metric");
                    // The not-authorized error body. The comparison is exact, so any other text,
                    // even with different spacing, goes on to JSON parsing.
                    String authval="{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}";

                    if(jsonString.equals(authval))
                    {
                        System.out.println("The json is here");
                        errorvalue = true;
                    }
                    else
                    {
                        // A body that is not JSON, or that lacks a DATA array, throws here and
                        // ends up as the error text.
                        obj = new JSONObject(jsonString);
                        dataArray = obj.getJSONArray("DATA");
                        // A fresh list is made on each fetch, so showChart starts from an empty
                        // list.
                        list = new ArrayList<String>();
                        errorvalue = false;
                    }
                }catch (Exception e) {
                    err = "Error :" + e.getMessage();
                }
                return err;
            }

            @Override
            protected void onPostExecute(String err)
            {
                // On failure the spinner is dismissed and a toast is shown, and showChart is
                // skipped. The not-authorized case leaves err empty, so it still reaches
                // showChart.
                if(err.length() > 0)
                {
                    progress.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to load budget data. Please try again later.", Toast.LENGTH_LONG).show();
                    return;
                }
                showChart();
            }

        }.execute(null, null, null);
    }

    /**
     * Draws the charts from dataArray on the UI thread. If errorvalue is set, it shows a
     * non-cancelable dialog whose OK clears the login flag and opens LoginActivity. Otherwise each
     * DATA item whose TITLE exactly matches one of two titles fills chart1 or chart2, and other
     * titles are ignored. Any exception is printed, and the spinner is dismissed at the end in
     * every case.
     */
    public void showChart()
    {
        int tempInt;

        try
        {
            if(errorvalue)
            {
                progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(BudgetPieMetrics.this);
                // Non-cancelable, so Back and outside taps cannot dismiss it. CANCEL closes it and
                // leaves this screen with empty charts.
                builder.setCancelable(false);
                builder.setTitle("ERROR");
                builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                        Intent intent = new Intent(BudgetPieMetrics.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        if(drawerLayout.isDrawerOpen(Gravity.LEFT))
                        {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }
                        BudgetPieMetrics.this.finish();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else
            {
                // An empty DATA array shows 'No Data found' in the first heading and leaves both
                // charts unset.
                if(dataArray.length() == 0)
                {
                    headchart1.setText("No Data found");
                }
                else
                {
                    // Each element is stored as its JSON text and parsed again below into
                    // inDataObj.
                    for(int i=0; i<dataArray.length(); i++)
                    {
                        list.add(dataArray.get(i).toString());
                    }

                    for(int j1=0; j1<list.size(); j1++)
                    {
                        String myObject = list.get(j1).toString();
                        inDataObj =new JSONObject(myObject);
                        String id = inDataObj.getString("TITLE");
                        // The two title checks are separate ifs. Since the titles differ, one item
                        // fills at most one chart, and a repeated title redraws that chart with
                        // the later item.
                        if(id.equals("BUDGET METRIC vs ACTUAL YTD"))
                        {
                            headchart1.setText("Budget Metrics By Category:Current Year");

                            mChart = (PieChart) findViewById(R.id.chart1);
                            // Raw values are shown rather than percentages, and MyValueFormatter
                            // formats them as dollars.
                            mChart.setUsePercentValues(false);
                            mChart.setDescription("");

                            mChart.setDragDecelerationFrictionCoef(0.95f);

                            mChart.setDrawHoleEnabled(true);
                            mChart.setHoleColorTransparent(true);

                            mChart.setTransparentCircleColor(Color.WHITE);
                            mChart.setTransparentCircleAlpha(110);

                            // The hole and transparent ring sizes are percentages of the chart
                            // radius, which leaves a 3% ring around the centre text.
                            mChart.setHoleRadius(58f);
                            mChart.setTransparentCircleRadius(61f);

                            mChart.setDrawCenterText(true);

                            // A fixed start angle with touch rotation turned off keeps the slices
                            // where they are drawn.
                            mChart.setRotationAngle(0);
                            // disable rotation of the chart by touch
                            mChart.setRotationEnabled(false);

                            mChart.setDrawSliceText(false);       //To show or not to show slice text

                            ArrayList<Entry> yVals1 = new ArrayList<Entry>();

                            ArrayList<String> xVals = new ArrayList<String>();

                            inDataArray =inDataObj.getJSONArray("DATA");

                            // An item with an empty DATA array replaces the heading with 'No Data
                            // Found' and leaves this chart without data.
                            if(inDataArray.length() <= 0)
                            {

                                headchart1.setText("No Data Found");
                            }
                            else
                            {
                                mChart.setCenterText("Current Budget");

                                ArrayList<String> list2;
                                list2 = new ArrayList<String>();

                                tempInt = inDataArray.length();
                                for(int i=0; i<tempInt; i++)
                                {
                                    // Rows are turned into strings and parsed again, as with the
                                    // outer array.
                                    list2.add( inDataArray.get(i).toString());
                                }

                                ArrayList n = new ArrayList();
                                ArrayList m = new ArrayList();

                                for (int p = 0; p < list2.size(); p++) {
                                    String monthobject = list2.get(p).toString();
                                    JSONObject itemData =new JSONObject(monthobject);
                                    // getInt truncates a decimal ACTUALYTD toward zero. A missing
                                    // key throws, which aborts the rest of showChart.
                                    m.add(itemData.getInt("ACTUALYTD"));
                                    n.add(itemData.getString("CATEGORY"));
                                }
                                // Slice j5 takes m[j5] as its value and n[j5] as its label. For
                                // rows {A, 500} and {B, 300}, this gives entries (500, 0) and
                                // (300, 1) with labels A and B.
                                for(int j5=0; j5<m.size(); j5++)
                                {
                                    int ip = (Integer) m.get(j5);
                                    yVals1.add(new Entry(ip,j5));
                                    xVals.add(n.get(j5).toString());
                                }

                                PieDataSet dataSet = new PieDataSet(yVals1, "");

                                dataSet.setSliceSpace(3f);
                                dataSet.setSelectionShift(5f);

                                // add a lot of colors

                                ArrayList<Integer> colors = new ArrayList<Integer>();

                                // Five library palettes plus holo blue are joined into one list,
                                // and the slices take their colours from it in order.
                                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.JOYFUL_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.COLORFUL_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.LIBERTY_COLORS)
                                    colors.add(c);

                                for (int c : ColorTemplate.PASTEL_COLORS)
                                    colors.add(c);

                                colors.add(ColorTemplate.getHoloBlue());

                                dataSet.setColors(colors);

                                // xVals supplies one label per entry index, matching the x index
                                // given to each Entry.
                                PieData data = new PieData(xVals, dataSet);
                                data.setValueTextColor(Color.BLACK);

                                dataSet.setValueFormatter(new MyValueFormatter());
                                mChart.setData(data);

                                // undo all highlights
                                mChart.highlightValues(null);

                                // The chart is redrawn with the new data before a 1.5-second
                                // animation grows the slices along y.
                                mChart.invalidate();

                                mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad); //  added animation to show on y axis

                                Legend l = mChart.getLegend();
                                // The legend sits left of the chart and lists each category with
                                // its colour. With slice text turned off, it is the only place the
                                // category names appear.
                                l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
                                l.setXEntrySpace(7f);
                                l.setYEntrySpace(0f);
                                l.setYOffset(0f);
                            }
                        }
                        // The second chart uses TOTALBUDGET per category instead of ACTUALYTD, and
                        // it shows the item's TITLE as its heading.
                        if(id.equals("BUDGET METRIC By CATEGORY : Previous Years Budget"))
                        {
                            headchart2.setText(id.toString());

                            mChart1 = (PieChart) findViewById(R.id.chart2);
                            mChart1.setUsePercentValues(false);
                            mChart1.setDescription("");

                            mChart1.setDragDecelerationFrictionCoef(0.95f);

                            mChart1.setDrawHoleEnabled(true);
                            mChart1.setHoleColorTransparent(true);

                            mChart1.setTransparentCircleColor(Color.WHITE);
                            mChart1.setTransparentCircleAlpha(110);

                            mChart1.setHoleRadius(58f);
                            mChart1.setTransparentCircleRadius(61f);

                            mChart1.setDrawSliceText(false);        //To show or not to show slice text

                            mChart1.setDrawCenterText(true);

                            mChart1.setRotationAngle(0);
                            // disable rotation of the chart by touch
                            mChart1.setRotationEnabled(false);

                            ArrayList<Entry> valsp = new ArrayList<Entry>();

                            ArrayList<String> xVals1 = new ArrayList<String>();

                            inDataArray =inDataObj.getJSONArray("DATA");

                            // An empty DATA array for this item puts 'No Data Found' in the second
                            // heading and leaves chart2 unset.
                            if(inDataArray.length() <= 0)
                            {
                                headchart2.setText("No Data Found");
                            }
                            else
                            {
                                // The centre text is split over two lines by the newline.
                                mChart1.setCenterText("BUDGET\nPAST 2 YEARS");

                                ArrayList<String> list3;
                                list3 = new ArrayList<String>();

                                tempInt = inDataArray.length();
                                for(int i=0; i<tempInt; i++)
                                {
                                    list3.add( inDataArray.get(i).toString());
                                }

                                ArrayList np = new ArrayList();
                                ArrayList mp = new ArrayList();

                                for (int p = 0; p < list3.size(); p++) {
                                    String monthobject = list3.get(p).toString();
                                    JSONObject itemData =new JSONObject(monthobject);
                                    // The same truncation and missing-key rules apply here as for
                                    // ACTUALYTD above.
                                    mp.add(itemData.getInt("TOTALBUDGET"));
                                    np.add(itemData.getString("CATEGORY"));
                                }
                                // The pairing is the same as for the first chart: slice j5 gets
                                // mp[j5] as its value and np[j5] as its legend label.
                                for(int j5=0; j5<mp.size(); j5++)
                                {
                                    int ip = (Integer) mp.get(j5);
                                    valsp.add(new Entry(ip,j5));
                                    xVals1.add(np.get(j5).toString());
                                }

                                PieDataSet dataSet1 = new PieDataSet(valsp, "");

                                dataSet1.setSliceSpace(3f);
                                dataSet1.setSelectionShift(5f);

                                // add a lot of colors

                                ArrayList<Integer> colors1 = new ArrayList<Integer>();

                                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                                    colors1.add(c);

                                for (int c : ColorTemplate.JOYFUL_COLORS)
                                    colors1.add(c);

                                for (int c : ColorTemplate.COLORFUL_COLORS)
                                    colors1.add(c);

                                for (int c : ColorTemplate.LIBERTY_COLORS)
                                    colors1.add(c);

                                for (int c : ColorTemplate.PASTEL_COLORS)
                                    colors1.add(c);

                                colors1.add(ColorTemplate.getHoloBlue());

                                dataSet1.setValueFormatter(new MyValueFormatter());
                                dataSet1.setColors(colors1);

                                PieData data = new PieData(xVals1, dataSet1);
                                data.setValueTextColor(Color.BLACK);

                                mChart1.setData(data);

                                // undo all highlights
                                mChart1.highlightValues(null);

                                mChart1.invalidate();
                                mChart1.animateY(1500, Easing.EasingOption.EaseInOutQuad); //  added animation to show on y axis

                                Legend l1 = mChart1.getLegend();
                                l1.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
                                l1.setXEntrySpace(7f);
                                l1.setYEntrySpace(0f);
                                l1.setYOffset(0f);
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // An exception partway through leaves any chart already drawn in place and skips the
            // rest.
            e.printStackTrace();
        }
        // Runs after both branches and after an exception, so the spinner never outlives
        // showChart.
        progress.dismiss();
    }


    /**
     * Formats slice values as whole dollars with thousands separators.
     */
    public class MyValueFormatter implements ValueFormatter
    {
        private DecimalFormat mFormat;

        public MyValueFormatter()
        {
            // The pattern groups digits by three and drops decimals. With DecimalFormat's default
            // half-even rounding, 1234567.6 becomes '1,234,568' and 0 becomes '0'.
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value)
        {
            // With the prefix, the value above is shown as '$ 1,234,568'.
            String labelValue = "$ "+mFormat.format(value);
            return labelValue;
        }
    }

    /**
     * Drawer adapter over planets. Each row is inflated fresh from rgtnotify with the entry text,
     * and the 'Tab:' heading row is set bold at 18sp.
     */
    public class MyNewAdapter extends BaseAdapter
    {
        public int getCount() {
            return planets.length;
        }
        public Object getItem(int position) {

            return position;
        }
        public long getItemId(int position) {

            return position;
        }
        /**
         * Each position is its own view type and the type count equals the entry count, so the
         * list never hands one row's view to another row.
         */
        public int getItemViewType(int position) {
            return position;
        }
        public int getViewTypeCount() {

            return planets.length;}

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View vi=convertView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, and the passed convertView is not reused.
            vi = inflater.inflate(R.layout.rgtnotify, null);
            TextView ab = (TextView)vi.findViewById(R.id.notifytext);

            if(planets[position].equals("Tab:"))
            {
                ab.setTypeface(null, Typeface.BOLD);
                ab.setTextSize(18);
            }

            ab.setText(planets[position]);

            return vi;
        }
    }

    /**
     * Wires the footer tabs. Home is shown as selected and opens HomeActivity with CLEAR_TOP and
     * no extras, finishing this screen. Alert, Notification and Shared open their lists on top of
     * this screen without a network check.
     */
    private void initializeTabClickEvents()
    {
        LinearLayout tabFooterLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);

        Button btnTabHome = (Button) tabFooterLayout.findViewById(R.id.btn_footer_home);
        btnTabHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnTabHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        btnTabHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                BudgetPieMetrics.this.finish();
            }
        });
        Button btnTabAlert = (Button) tabFooterLayout.findViewById(R.id.btn_footer_alert);
        btnTabAlert.setTextColor(getResources().getColor(R.color.color_black));
        btnTabAlert.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(), AlertList.class);
                startActivity(i);
            }
        });
        Button btnTabNotification = (Button) tabFooterLayout.findViewById(R.id.btn_footer_notification);
        btnTabNotification.setTextColor(getResources().getColor(R.color.color_black));
        btnTabNotification.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(i);
            }
        });

        Button btnTabShared = (Button) tabFooterLayout.findViewById(R.id.btn_footer_shared_alert);
        btnTabShared.setTextColor(getResources().getColor(R.color.color_black));
        btnTabShared.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(i);
            }
        });
    }

    /**
     * Once the first layout pass has measured the footer, gives the content layout a bottom margin
     * equal to the footer's height, so the content ends where the footer starts.
     */
    private void adjustTopLayout()
    {
        final LinearLayout tabFooterLayout = (LinearLayout) findViewById(R.id.layout_tab_footer);
        final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);

        ViewTreeObserver observer = tabFooterLayout.getViewTreeObserver();

        if (observer.isAlive())
        {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener removes itself first, so it runs only once; the setLayoutParams
                    // call below triggers another layout pass.
                    tabFooterLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int footerHeight = tabFooterLayout.getHeight();

                    // The cast requires the content layout to sit inside a FrameLayout.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, footerHeight);
                    contentLayout.setLayoutParams(layoutParams);
                }
            });
        }
    }
    /**
     * Reports a screen view each time this screen comes to the front, tagged with the stored user
     * name.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        String uname = Commons.getValueFromPreference(getApplicationContext(),"name");
        MyApplication.getInstance().trackScreenView("Budget: Metrics(Pie)", uname);
    }

}
