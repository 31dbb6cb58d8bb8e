/*
 * Shows a horizontal bar chart of incident counts per subcategory for one main incident category,
 * fetched from a REST service, and lets the user change the time window or drill further into one
 * bar. onCreate reads the dates, period, category and custom-range flag from the intent extras,
 * then calls getFADrillDownBarData. That method's asynchronous callback fills the shared lists
 * xValues, yValues and incidenttypecodelist in matching order, and only then does showCharts draw
 * them. Picking a preset period (showPeriods) or a custom range (onDateSet) resets the date state
 * and repeats the fetch. Tapping a bar (onValueSelected) sends the same state, plus that bar's
 * label and incident type code, to a map screen, while the drawer, footer tabs and map/table
 * buttons move to other screens carrying startDate, endDate, period, maincategory and
 * customclicked.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarDrilldownSummaryData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarDrilldownSummaryDataList;
import com.melletor.datavis1.FireAnalysis.RestServices.APIClient;
import com.melletor.datavis1.FireAnalysis.RestServices.FireAnalysisService;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.Utility;
import com.melletor.datavis1.homepage.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own listener for drawer item clicks, the map and table buttons, the date range
 * picker and chart bar selection, so all of those callbacks read and write the same fields below.
 */
public class FireAnalysisBarDrillDownActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener, DatePickerDialog.OnDateSetListener,OnChartValueSelectedListener
{
    /**
     * Only read when building HomeActivity intents; this class never assigns these three fields,
     * so they keep their default null.
     */
    String l_username;
    String l_password;
    String l_tokenID;
    /**
     * Dates as the service reports them in its response; showCharts writes them into the start and
     * end text views, replacing the dates that were requested.
     */
    String startDateDisplay;
    String endDateDisplay;
    /**
     * Requested range in yyyy-MM-dd form after a custom range is chosen in onDateSet, or empty
     * strings after a preset period is picked; URL-encoded into every request and forwarded to the
     * other screens.
     */
    String startDate;
    String endDate;
    String makeaselectiontext;
    /**
     * Holds a display label such as "7-Days" or "Month-to-date", an empty string after a custom
     * range, or "Make a Selection"; getFADrillDownBarData turns it into the short period code sent
     * to the service.
     */
    String period;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it; onCreate
     * overwrites maincategory from the intent, and onValueSelected sets subcategory when a bar is
     * tapped.
     */
    public static String maincategory;
    public static String subcategory;


    /**
     * One spinner dialog reused for every fetch: shown before each request and dismissed in both
     * the response and failure callbacks.
     */
    ProgressDialog progress;

    ListView listViewDrawer;
    DrawerLayout layoutDrawer;
    ImageButton imgBtnNav;
    ImageButton imgBtnHome;
    Button barBtn;
    Button mapBtn;
    Button tableBtn;
    TextView startTxt;
    TextView endTxt;
    TextView periodTxt;
    TextView customrangeTxt;
    TextView categorytxt;

    /**
     * Drawer entries, matched by exact text in onItemClick, so renaming one here means changing
     * the matching branch there too. Every entry between "Summary" and "Logout" relaunches this
     * activity with that text as the main category.
     */
    String[] sideBarItems = {"Home", "Summary", "False Call", "Fire/Explosion", "Good Intent Call","Hazardous Condition","Overpressure Rupture","Rescue Call","Service Call","Severe Weather/Natural Disaster","Special Type/Complaint",  "Logout"};

    /**
     * True when the current range came from the date picker rather than a preset; forwarded as the
     * "periodtext" extra so the next screen can restore the same mode.
     */
    boolean customclicked;

    /**
     * Parallel chart data: xValues.get(i) is the label of the bar whose BarEntry in yValues has x
     * index i. Both lists are cleared at the start of every fetch.
     */
    ArrayList<String> xValues = new ArrayList<String>();
    ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
    /**
     * Largest count in the current response, used by showCharts to set the value-axis ceiling;
     * reset to 0 before each fetch.
     */
    int max = 0;

    /**
     * Kept in the same order as xValues, so the index of a tapped bar also finds its incident type
     * code.
     */
    ArrayList<String> incidenttypecodelist = new ArrayList<>();

    /**
     * Override method is to initialize the views and variables
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_drilldown_bar);



        // Default before the intent is read; it is overwritten from the "periodtext" extra only
        // when a network is present.
        customclicked = false;
        Log.i("DevTag", "Class name " + this.getClass().getSimpleName());

        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();

        // Footer tabs are wired first; that method only touches views inside the footer layout.
        initializeTabClickEvents();
        imgBtnNav = (ImageButton)findViewById(R.id.naviga);
        imgBtnHome = (ImageButton)findViewById(R.id.home);

        layoutDrawer = (DrawerLayout)findViewById(R.id.drawerLayout);

        barBtn=(Button)findViewById(R.id.barchart);
        mapBtn=(Button)findViewById(R.id.mapsdata);
        tableBtn=(Button)findViewById(R.id.tabledata);

        startTxt=(TextView)findViewById(R.id.startdatetext);
        endTxt=(TextView)findViewById(R.id.enddatetext);
        periodTxt=(TextView)findViewById(R.id.daterangetext);
        customrangeTxt=(TextView)findViewById(R.id.customrangetext);
        categorytxt=(TextView)findViewById(R.id.categorytext);

        barBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);

        // Created even without a network, so the later handlers can call show() and dismiss() on
        // it.
        progress = new ProgressDialog(this);

        // Without a connection the extras are never read and no request is made; only the network
        // alert appears.
        if(haveNetworkConnection()==true)
        {
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until one of the fetch callbacks dismisses it.
            progress.setCancelable(false);
            progress.show();

            // The launching screen must supply these extras, because getExtras() returns null when
            // the intent has none and this line would then fail.
            Bundle extras = getIntent().getExtras();
            String startDateExtra=extras.getString("startDate");
            String endDateExtra=extras.getString("endDate");
            String periodExtra = extras.getString("period");
            String filtermaincategories = extras.getString("maincategory");
            // Stored in the static field so onValueSelected and the navigation handlers see the
            // same category.
            maincategory=filtermaincategories;

            period =periodExtra;
            startDate=startDateExtra;
            endDate=endDateExtra;
            // The "periodtext" extra is a boolean flag, not text: true means the caller was
            // showing a custom date range.
            customclicked = extras.getBoolean("periodtext");
            Log.i("DevTag", "period" + period);
            Log.i("DevTag", "customclicked" + customclicked);
            // In custom-range mode the label shows the placeholder and period takes the same text,
            // which getFADrillDownBarData treats as having no preset period.
            if(customclicked==true)
            {
                periodTxt.setText("Make a Selection");
                period = "Make a Selection";
            }
            else
            {
                periodTxt.setText(period);
            }
            Log.i("DevTag", "filtermaincategories oncreate" + maincategory);
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            categorytxt.setText(maincategory);
            try {
                // Starts the asynchronous fetch; the chart appears later, from the response
                // callback.
                getFADrillDownBarData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else
        {
            showAlert("Network Error!", "Please check your network connection", false);
        }

        // Tapping the range area opens the preset period list anchored under the period label.
        LinearLayout layout = (LinearLayout)findViewById(R.id.layout_range);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });

        // This area opens the custom date range picker.
        LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout_cities);
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown by onDateSet once a range is chosen, so closing the
                // picker without choosing a date leaves the screen usable.
                showDatePicker();
            }
        });


        // Drawer rows come from MyNewAdapter, and taps on them go to onItemClick in this activity.
        listViewDrawer = (ListView) findViewById(R.id.drawerList);
        listViewDrawer.setOnItemClickListener(this);
        listViewDrawer.setAdapter(new MyNewAdapter());



        imgBtnNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the drawer, depending on its current
                // state.
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    layoutDrawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        imgBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the credential fields and, with CLEAR_TOP, removes any activities above
                // an existing HomeActivity in the task before this one finishes.
                if (haveNetworkConnection()==true) {
                    Intent pushIntent = new Intent(FireAnalysisBarDrillDownActivity.this, HomeActivity.class);
                    pushIntent.putExtra("username", l_username);
                    pushIntent.putExtra("password", l_password);
                    pushIntent.putExtra("token", l_tokenID);
                    pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(pushIntent);
                    finish();
                }
                else
                {
                    showAlert("Network Error!", "Please check your network connection", false);
                }
            }
        });
    }

    /**
     * This method is to show the list of periods on click
     */
    private void showPeriods()
    {
        // Display labels for the popup; getPeriod maps each one to the value stored in period, and
        // only "Last 90 Days" changes.
        final ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("1-Day");
        arrayList.add("2-Days");
        arrayList.add("7-Days");
        arrayList.add("14-Days");
        arrayList.add("21-Days");
        arrayList.add("28-Days");
        arrayList.add("Last 90 Days");
        arrayList.add("Month-to-date");
        arrayList.add("Year-to-date");

        // Modal, so a tap outside the popup dismisses it without choosing a period.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(FireAnalysisBarDrillDownActivity.this);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(FireAnalysisBarDrillDownActivity.this, R.layout.list_row_drop_down, arrayList));
        listPopupWindow.setAnchorView(periodTxt);
        listPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // A preset clears the custom range: startDate and endDate become empty strings and
                // customclicked false, so the request relies on the period code alone.
                String item = arrayList.get(position);
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                periodTxt.setText(item);
                startDate = "";
                endDate = "";
                period = getPeriod(item);
                customrangeTxt.setText("");
                customclicked = false;
                // Shown again because each fetch dismisses it in its callback.
                progress.show();
                try {
                    getFADrillDownBarData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        listPopupWindow.show();
    }

    /**
     *
     * @param selecteditem Contains the value which is selected by the user.
     * @return The corresponding service parameter value
     */
    private String getPeriod(String selecteditem) {

        // Returns the label unchanged except "Last 90 Days", which becomes "90-Days" so
        // getFADrillDownBarData can take its first two characters, "90". Matching ignores case,
        // and any other text returns "7", which matches none of the branches in
        // getFADrillDownBarData, so no period code is sent for it.
        if(selecteditem.equalsIgnoreCase("1-Day"))
            return "1-Day";
        else if(selecteditem.equalsIgnoreCase("2-Days"))
            return "2-Days";
        else if(selecteditem.equalsIgnoreCase("7-Days"))
            return "7-Days";
        else if(selecteditem.equalsIgnoreCase("14-Days"))
            return "14-Days";
        else if(selecteditem.equalsIgnoreCase("21-Days"))
            return "21-Days";
        else if(selecteditem.equalsIgnoreCase("28-Days"))
            return "28-Days";
        else if(selecteditem.equalsIgnoreCase("Last 90 Days"))
            return "90-Days";
        else if(selecteditem.equalsIgnoreCase("Month-to-date"))
            return "Month-to-date";
        else if(selecteditem.equalsIgnoreCase("Year-to-date"))
            return "Year-to-date";
        else
            return "7";
    }

    /**
     * This method is to show the date picker dialog
     */
    private void showDatePicker() {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(FireAnalysisBarDrillDownActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.show(getFragmentManager(), "Datepickerdialog");
        // Caps the selectable range at today, so neither end of the range can lie in the future.
        dpd.setMaxDate(now);
    }

    /**
     * Override method of DatePickerDialog.OnDateSetListener This method is called when the ok button is selected
     * @param datePickerDialog Instance object
     * @param year start year
     * @param month start month
     * @param day start day
     * @param yearEnd end year
     * @param monthOfYearEnd end month
     * @param dayOfMonthEnd is end day
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Builds both ends of the range as yyyy-MM-dd strings; the picker's month arguments are
        // zero-based, which is why one is added to each.
        String startMonthValue = "";
        String startDateValue = "";
        String endDateValue = "";
        String endMonthValue = "";

        // Pads single-digit days, e.g. day 5 becomes "05" and day 15 stays "15".
        String dayofmonthValue = day+"";
        if(day<10)
        {
            dayofmonthValue ="0"+dayofmonthValue;

        }
        // Evaluated left to right, so month + 1 is added before the string is appended: month 0
        // gives "1", padded to "01", while month 11 gives "12" with no padding.
        String monthsplit=month+1+"";
        if(month + 1 <10)
        {
            startMonthValue ="0"+monthsplit;
        }
        else
        {
            startMonthValue =monthsplit;
        }
        // Same padding for the end of the range, e.g. end day 9 and zero-based end month 2 give
        // "09" and "03".
        String dayofmonthEndValue = dayOfMonthEnd+"";
        if(dayOfMonthEnd<10)
        {
            dayofmonthEndValue ="0"+dayofmonthEndValue;
        }
        String monthendsplit=monthOfYearEnd+1+"";
        if(monthOfYearEnd + 1 <10)
        {
            endMonthValue ="0"+monthendsplit;
        }
        else
        {
            endMonthValue =monthendsplit;
        }
        // Example: year Y, month 2 and day 9 give "Y-03-09".
        startDateValue = year+"-"+startMonthValue+"-"+dayofmonthValue;
        endDateValue = yearEnd+"-"+endMonthValue+"-"+dayofmonthEndValue;
        startDate = startDateValue;
        endDate = endDateValue;

        // An empty period leads getFADrillDownBarData to send no period code, so the explicit
        // dates define the range.
        period = "";
        startTxt.setText(startDate);
        endTxt.setText(endDate);
        customrangeTxt.setText("");
        // The label shows the placeholder while customclicked records that the picked dates, not a
        // preset, define the range.
        periodTxt.setText("Make a Selection");
        customclicked =true;
        progress.show();
        try {
            getFADrillDownBarData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Override method which will be called on click listener
     */
    @Override
    public void onClick(View v)
    {
        // Acts only when a network is available. The bar-chart case does nothing, and the map and
        // table screens receive the same range, period, category and custom-range flag so they
        // show matching data.
        if(haveNetworkConnection()==true) {
            switch (v.getId()) {
                case R.id.barchart:
                    break;
                case R.id.mapsdata:
                    Intent pushIntent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarMainMapActivity.class);
                    pushIntent.putExtra("startDate", startDate);
                    pushIntent.putExtra("endDate", endDate);
                    pushIntent.putExtra("period",  period);
                    pushIntent.putExtra("maincategory",maincategory);
                    pushIntent.putExtra("periodtext",customclicked);
                    // This activity is not finished here, so Back from the map or table returns to
                    // it.
                    startActivity(pushIntent);
                    break;
                case R.id.tabledata:
                    Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownTableActivity.class);
                    pushintent.putExtra("startDate", startDate);
                    pushintent.putExtra("endDate", endDate);
                    pushintent.putExtra("period", period);
                    pushintent.putExtra("maincategory", maincategory);
                    pushintent.putExtra("periodtext", customclicked);
                    startActivity(pushintent);
                    break;
            }
        }
        else
        {
            showAlert("Network Error!", "Please check your network connection", false);
        }
    }

    /**
     * Dispatches on the tapped entry's text. Logout removes the stored "loginTest" preference and
     * opens LoginActivity, Home passes the credential fields, Summary opens the summary chart, and
     * every category relaunches this activity with the entry's text as the new main category while
     * keeping the current range. Each branch closes the drawer and finishes this instance, and
     * without a network nothing happens, not even an alert.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(haveNetworkConnection()==true) {
            if (sideBarItems[position].equals("Logout")) {
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");

                Intent intent = new Intent(FireAnalysisBarDrillDownActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();

            } else if (sideBarItems[position].equals("Home")) {
                Intent intent = new Intent(FireAnalysisBarDrillDownActivity.this, HomeActivity.class);
                intent.putExtra("username", l_username);
                intent.putExtra("password", l_password);
                intent.putExtra("token",l_tokenID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Summary")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                // The summary screen receives "Summary", the entry's own text, as its main
                // category.
                pushintent.putExtra("maincategory", sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("False Call")) {
                // Starts a new instance rather than refetching in place; finish() below removes
                // the current one, so Back does not return to the previous category.
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Fire/Explosion")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Good Intent Call")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Hazardous Condition")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Overpressure Rupture")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if(sideBarItems[position].equals("Rescue Call")){
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Service Call")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Severe Weather/Natural Disaster")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Special Type/Complaint")) {
                Intent pushintent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrillDownActivity.class);
                pushintent.putExtra("startDate", startDate);
                pushintent.putExtra("endDate", endDate);
                pushintent.putExtra("period", period);
                pushintent.putExtra("periodtext", customclicked);
                pushintent.putExtra("maincategory", sideBarItems[position]);
                Log.i("DevTag", "sidebarvalue" + sideBarItems[position]);
                startActivity(pushintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
        }
    }

    /**
     * This method is to validate the internet availability
     * @return Boolean value true when internet is available otherwise false
     */
    public boolean haveNetworkConnection()
    {
        // Only Wi-Fi and mobile networks count, so any other connected type makes this return
        // false.
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworkInfo lists each network type the device knows, connected or not, so each
        // one is checked for both its type name and its connection state.
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo)
        {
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
     * Method is used for showing the alert dialog
     * @param alertTitle Pass the header
     * @param alertMessage pass the message
     * @param finishNeeded true if wants to kill the current activity otherwise false
     */
    private void showAlert(String alertTitle, String alertMessage, final boolean finishNeeded)
    {
        // Non-cancelable, so only OK closes it; with finishNeeded true, OK also closes the drawer
        // and finishes the activity. Every call in this class passes false, so the screen stays
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(FireAnalysisBarDrillDownActivity.this);
        builder.setCancelable(false);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (finishNeeded) {
                    if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                        layoutDrawer.closeDrawer(Gravity.LEFT);
                    }
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * This method is to initialize the tabs and its on click event
     */
    private void initializeTabClickEvents()
    {
        // Footer buttons are looked up inside the footer layout rather than on the whole screen.
        LinearLayout layout  = (LinearLayout)findViewById(R.id.layout_tab_footer);



        Button btnHome = (Button)layout.findViewById(R.id.btn_footer_home);
        // Home is drawn in the selected-tab color with its icon above the text; the other tabs use
        // black text.
        btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Unlike the top-bar home button, this tab passes no extras and does not check the
                // network first.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Button btnAlert = (Button)layout.findViewById(R.id.btn_footer_alert);
        btnAlert.setTextColor(getResources().getColor(R.color.color_black));

        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The alert, notification and shared-alert tabs open their screens on top of this
                // one without finishing it.
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }
        });

        Button btnNotification = (Button)layout.findViewById(R.id.btn_footer_notification);
        btnNotification.setTextColor(getResources().getColor(R.color.color_black));


        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }
        });

        Button btnSharedAlert = (Button)layout.findViewById(R.id.btn_footer_shared_alert);
        btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));


        btnSharedAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Formats bar and axis values as whole numbers with thousands separators
     */
    public class MyValueFormatter implements ValueFormatter
    {
        /**
         * Pattern with grouping separators and no fraction digits; getFormattedValue truncates
         * toward zero first, so 1234.9 shows as "1,234" in an English locale.
         */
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
     * This method is to display the bar graph
     */
    private void showCharts()
    {
        // Replaces the requested dates with those the service returned.
        startTxt.setText(startDateDisplay);
        endTxt.setText(endDateDisplay);
        // The chart is built only when the response produced at least one bar; otherwise a no-data
        // message takes its place. Both branches add to bar_content, which getFADrillDownBarData
        // empties before each request, so results from repeated fetches never stack.
        if(xValues.size()!=0 && yValues.size()!=0){

        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.bar_content);

        HorizontalBarChart chart = new HorizontalBarChart(this);
            Log.i("VMA", "x and y vlaues size " + xValues.size() + " " + yValues.size() + " " + max);

            // Height per bar in pixels: 150 for up to 30 bars and 40 beyond that, e.g. 10 bars
            // give 1500 px and 31 bars give 1240 px.
            int multiply=0;
            if(yValues.size()>30)
            {
               multiply = 40;
            }
            else
            {
                multiply = 150;
            }
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,yValues.size()* multiply);
        chart.setLayoutParams(params);
        chart.setDescription("");

        chart.setDragEnabled(true);
        chart.setHighlightEnabled(true);
        // Tapping a bar selects it, but dragging across bars does not, so scrolling the chart does
        // not trigger the navigation in onValueSelected.
        chart.setHighlightPerDragEnabled(false);

        chart.setScaleXEnabled(true);

        chart.setScaleYEnabled(true);

        chart.setDragDecelerationEnabled(true);

        // With pinch zoom off, the two axes scale separately.
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);

        chart.setDrawGridBackground(false);
            // Bar taps are delivered to onValueSelected in this activity.
            chart.setOnChartValueSelectedListener(this);
            // Above 100 bars the height drops again to 10 px per bar, e.g. 120 bars give 1200 px
            // instead of 4800.
            int averagelimit = yValues.size();
            if (averagelimit > 100) {
                int finalpx = averagelimit * 10;
                chart.getLayoutParams().height = finalpx;
            }


        // A single data set in one color, with an empty legend label.
        BarDataSet set1 = new BarDataSet(yValues, "");
        set1.setColor(Color.rgb(66, 223, 244));

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);


        // xValues supplies the category labels, matched to each BarEntry's x index.
        BarData data = new BarData(xValues, dataSets);
        data.setGroupSpace(10f);
        data.setValueFormatter(new MyValueFormatter());

        chart.setData(data);
        chart.invalidate();

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // leftAxis holds the chart's right axis and rightAxis its left; both get the same ceiling
        // and label count, so their labels line up.
        YAxis leftAxis = chart.getAxisRight();
        YAxis rightAxis = chart.getAxisLeft();
        // Counts of 5 or less use a fixed ceiling of 6, so small counts still get a scale with six
        // labels.
        if(max <=5)
        {
            leftAxis.setAxisMaxValue(6);
            rightAxis.setAxisMaxValue(6);
        }
        else
        {
            // round the maximum up to a multiple of 6 so the 6 labels fall on whole numbers
            if(max%6!=0)
            {
                // Example: max 20 gives 20/6 = 3 by integer division, so max becomes 4 * 6 = 24; a
                // max of 18 stays 18.
                max=((max/6)+1)*6;
            }
            // The ceiling is the rounded max plus Utility.addFactor(max), and the same value goes
            // to both axes.
            leftAxis.setAxisMaxValue(max + Utility.addFactor(max));
            rightAxis.setAxisMaxValue(max + Utility.addFactor(max));
        }
        leftAxis.setValueFormatter(new MyValueFormatter());
        leftAxis.setDrawGridLines(false);
        // Both axes start at zero, so bar lengths stay proportional to the counts.
        leftAxis.setAxisMinValue(0f);
        rightAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        // Passing true forces exactly six labels spread evenly from the minimum to the ceiling.
        leftAxis.setLabelCount(6, true); // force 6 labels

        rightAxis.setLabelCount(6, true);

        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new MyValueFormatter());
        // Keeps the label at the ceiling so the top of the scale is always shown.
        rightAxis.setDrawTopYLabelEntry(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLimitLinesBehindData(true);
        linearLayout.addView(chart);
    }
    else
    {
        // Shown when the service returned no categories, so the chart area is not left blank after
        // a successful empty response.
        TextView data =new TextView(this);
        data.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        data.setPadding(12,12,12,12);
        data.setTextSize(16);
        data.setGravity(Gravity.CENTER);
        data.setText("No Data found for current preference!");

        LinearLayout linearLayout =(LinearLayout)findViewById(R.id.bar_content);
        linearLayout.addView(data);
    }
}

    /**
     * Opens the drill-down map for the tapped bar. The bar's x index reads its label and incident
     * type code from the parallel lists, which works because the BarEntry x indices were assigned
     * 0 to n-1 in the same order those lists were filled.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        Log.i("Activity", "Selected: " + e.toString() + ", dataSet: " + dataSetIndex);
        Log.i("The Higlighted thing is",h.toString());


        BarEntry barentry = (BarEntry)e;
        int index = h.getXIndex();
        // The value string is only used in the log output below.
        String getValue = String.valueOf(yValues.get(index));
        String getXAxisString = xValues.get(index);
        // Kept in the static subcategory as well as sent as an extra.
        subcategory=getXAxisString;
        String incidenttypecode = incidenttypecodelist.get(index);
        System.out.println("The String which it clicked is"+getXAxisString+","+getValue);
        System.out.println("The incidenttypecode which it clicked is"+incidenttypecode);
        Log.i("DevTag","maincategory drilldown"+maincategory);
        Log.i("DevTag","subcategory drilldown"+subcategory);

        Intent pushIntent = new Intent(FireAnalysisBarDrillDownActivity.this, FireAnalysisBarDrilldownMapActivity.class);
        pushIntent.putExtra("startDate", startDate);
        pushIntent.putExtra("endDate", endDate);
        pushIntent.putExtra("period", period);
        pushIntent.putExtra("maincategory",maincategory);
        pushIntent.putExtra("subcategory", subcategory);
        pushIntent.putExtra("incidenttypecode", incidenttypecode);
        pushIntent.putExtra("periodtext",customclicked);
        // "checkedname" is always true when coming from this screen.
        pushIntent.putExtra("checkedname",true);
        startActivity(pushIntent);
        // This screen is finished, so Back from the map does not return here.
        finish();


    }

    /**
     * Clearing a bar selection needs no action.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * getFADrillDownBarData() method to get the data from the rest service
     * @throws UnsupportedEncodingException
     */
    public void getFADrillDownBarData() throws UnsupportedEncodingException {
        ((LinearLayout)findViewById(R.id.bar_content)).removeAllViews();
        // Clears the previous results first. The lists are refilled only in the success callback,
        // so a failed or empty response leaves them empty.
        xValues.clear();
        yValues.clear();
        incidenttypecodelist.clear();
        max=0;

        // A new client and service proxy are built on every fetch.
        Retrofit mRetrofit = APIClient.getUrlClient("https://service.example:8443/api/v1/");
        FireAnalysisService mProfileUpdate = mRetrofit.create(FireAnalysisService.class);
        Log.i("DevTag", "filtermaincategories in service" + maincategory);

        // User name and dates are URL-encoded, while the token and category are passed as they
        // are; URLEncoder.encode throws on null, so startDate and endDate must not be null here.
        String l_userNameUri = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"),"UTF-8");
        String l_tokenID = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        String l_startDate= URLEncoder.encode(startDate,"UTF-8");
        String l_endDate = URLEncoder.encode(endDate,"UTF-8");
        // Stays null unless period names a preset, in which case the service receives its short
        // code.
        String l_period =null;
        if(period.equals("") || period.equals("Make a Selection")) {
            period = null;
        }
        else if(period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days") )
        {
            l_period =period.substring(0,1);
        }
        else if(period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days")|| period.equals("90-Days") )
        {
            l_period =period.substring(0,2);
        }
        else if(period.equals("Month-to-date")) {
            l_period = "mtd";
        }
        else if(period.equals("Year-to-date")) {
            l_period = "ytd";
        }

        // Sends user, token, period code, encoded dates and main category; the result arrives on
        // the callback below.
        Call<GetBarDrilldownSummaryData> mDataCall = mProfileUpdate.getSummaryDrillDownData(l_userNameUri,l_tokenID,l_period,l_startDate,l_endDate,maincategory);
        mDataCall.enqueue(new Callback<GetBarDrilldownSummaryData>() {
            @Override
            public void onResponse(Call<GetBarDrilldownSummaryData> mGetSummaryData, Response<GetBarDrilldownSummaryData> MyResponse)
            {
                // Both the text checks and isSuccessful() must pass before the chart is built. The
                // progress dialog is dismissed on every response so the screen is never blocked.
                progress.dismiss();
                if (MyResponse.body() != null && !MyResponse.body().equals("") && !MyResponse.body().equals("null")) {

                    if(MyResponse.isSuccessful())
                    {
                        Log.i("DevTag Success","Success");
                        // Keeps the service's own dates for showCharts to display.
                        startDateDisplay=MyResponse.body().getStartDate();
                        endDateDisplay=MyResponse.body().getEndDate();
                        List<GetBarDrilldownSummaryDataList> list = MyResponse.body().getMainCategoryData();
                        List<GetBarDrilldownSummaryDataList> list1 = MyResponse.body().getMainCategoryData();
                        ArrayList<String> objectarraylist = new ArrayList<String>();

                        // Labels are first collected in response order.
                        for (int i = 0; i < list.size(); i++) {
                            objectarraylist.add(list.get(i).getCategory());
                        }

                        // Walks the response backwards, so the last category gets index 0; e.g.
                        // categories A, B, C become xValues C, B, A, with their incident type
                        // codes in the same order.
                        for (int k = objectarraylist.size()-1; k >=0; k--) {
                            xValues.add(objectarraylist.get(k));
                            incidenttypecodelist.add(list.get(k).getIncidentTypeCode());

                        }
                        Log.i("The DevTag","incidenttypecodelist"+incidenttypecodelist);

                        // Counts follow the same reversal: j = size - 1 gets x index 0 and j = 0
                        // gets size - 1, so with A, B, C the count of C has index 0, matching
                        // xValues. list and list1 come from the same getter, so both have the same
                        // size as objectarraylist.
                        for (int j = list1.size()-1; j >=0; j--) {
                            int l_value = list1.get(j).getCount();
                            // Tracks the largest count for the axis ceiling in showCharts.
                            if (l_value > max) {
                                max = l_value;
                            }
                            yValues.add(new BarEntry(l_value, (objectarraylist.size()-j)-1));
                        }
                        progress.dismiss();
                        showCharts();
                    }

                }
            }

            @Override
            public void onFailure(Call<GetBarDrilldownSummaryData> call, Throwable t) {
                Log.i("DevTag Failure","failure"+t.getMessage());
                progress.dismiss();
                showAlert("Error!", "Unable to load data. Please try again.", false);
            }
        });
    }

    /**
     * Supplies the drawer rows, one for each sideBarItems entry.
     */
    public class MyNewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sideBarItems.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; onItemClick reads the entry from sideBarItems directly.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per row, so a row's view is only ever offered back for that same
            // position.
            return sideBarItems.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View mView = convertView;
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A fresh row is inflated on every call, ignoring convertView, and its text is the
            // entry at the same position.
            mView = mInflater.inflate(R.layout.rgtnotify, null);
            ((TextView) mView.findViewById(R.id.notifytext))
                    .setText(sideBarItems[position]);

            return mView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Matches getViewTypeCount: each position is its own view type.
            return position;
        }
    }

}
