/*
 * Shows a horizontal bar chart of incident counts per category, for either a preset period or a
 * custom date range, fetched through a Retrofit service. onCreate reads the start date, end date,
 * period and custom-range flag from the launching intent and calls getFABarData. The period popup
 * and the date-range picker rewrite the shared fields startDate, endDate, period and
 * customclicked, then call getFABarData again. Its callback fills xValues and yValues and calls
 * showCharts, which adds either a chart or a no-data message. The same fields are forwarded as
 * extras to the table, timeline and drill-down screens, and tapping a bar opens the drill-down for
 * that bar's category.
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
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarSummaryData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.GetBarSummaryDataList;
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

/**
 * Acts as its own listener for the drawer list, the chart-type buttons, the range picker result
 * and bar taps, so all of these handlers share the fields below.
 */
public class FireAnalysisBarActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        DatePickerDialog.OnDateSetListener, OnChartValueSelectedListener {
    /**
     * Drawer labels. MyNewAdapter renders them by position, and onItemClick dispatches by
     * comparing the tapped label with literal strings, so a label edited here must also be edited
     * there or its row stops doing anything.
     */
    String[] sideBarItems = new String[]{"Home", "Summary", "False Call",
            "Fire/Explosion", "Good Intent Call", "Hazardous Condition",
            "Overpressure Rupture", "Rescue Call", "Service Call",
            "Severe Weather/Natural Disaster", "Special Type/Complaint",
            "Logout",};
    /**
     * period holds a preset key such as "7-Days", "Make a Selection" for a custom range passed in
     * by the caller, "" for a range picked on this screen, or null after getFABarData has consumed
     * either of the last two. startDateDisplay and endDateDisplay hold the dates returned by the
     * server.
     */
    String makeaselectiontext, l_username, l_password, l_tokenID,
            startDate, endDate, period, maincategory, startDateDisplay,
            endDateDisplay;
    TextView categorytxt;
    int dataindex;
    Entry entry;
    Highlight highlight;
    /**
     * Category labels, in reverse response order; the label at index i belongs to the yValues
     * entry whose x index is i, and onValueSelected relies on that pairing to find the tapped
     * category.
     */
    ArrayList<String> xValues = new ArrayList();
    /**
     * Bar entries built from the response counts; cleared together with xValues at the start of
     * every request.
     */
    ArrayList<BarEntry> yValues = new ArrayList<>();
    Button barBtn, timelineBtn, tableBtn;
    TextView startTxt, endTxt;
    TextView periodTxt, customrangeTxt;
    /**
     * Static, so the values written by the latest getFABarData call are visible from every
     * instance of this class.
     */
    public static String username, token;

    /**
     * Category label of the most recently tapped bar, assigned in onValueSelected just before the
     * drill-down screen opens.
     */
    public static String highlightedname;

    ImageButton imgBtnNav, imgBtnHome;
    DrawerLayout layoutDrawer;

    ListView listViewDrawer;
    ProgressDialog progress;

    /**
     * Largest count in the current response; reset to 0 per request, then rounded up in showCharts
     * to become the top of both value axes.
     */
    int max = 0;

    /**
     * True while a custom date range is in effect; forwarded to the other screens under the
     * "periodtext" key, which onCreate reads back.
     */
    boolean customclicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_main);

        Log.i("DevLog", "Class name " + this.getClass().getSimpleName());


        // Keeps the display awake for as long as this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getActionBar().hide();
        // Wires the footer tabs; it looks up its own views, so it does not depend on the fields
        // assigned below.
        initializeTabClickEvents();
        imgBtnNav = (ImageButton) findViewById(R.id.naviga);
        imgBtnHome = (ImageButton) findViewById(R.id.home);
        layoutDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);

        barBtn = (Button) findViewById(R.id.barchart);
        timelineBtn = (Button) findViewById(R.id.timelinechart);
        tableBtn = (Button) findViewById(R.id.tabledata);

        startTxt = (TextView) findViewById(R.id.startdatetext);
        endTxt = (TextView) findViewById(R.id.enddatetext);
        periodTxt = (TextView) findViewById(R.id.daterangetext);
        customrangeTxt = (TextView) findViewById(R.id.customrangetext);
        categorytxt = (TextView) findViewById(R.id.categorytext);

        barBtn.setOnClickListener(this);
        timelineBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);

        /*Read the date range and period passed by the calling screen*/
        progress = new ProgressDialog(this);
        // Without a connection only the alert is shown: no extras are read and no request is made,
        // so the date fields stay null until a period or a range is chosen.
        if (haveNetworkConnection()) {
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Non-cancellable, so the spinner blocks input until the request callback dismisses
            // it.
            progress.setCancelable(false);
            progress.show();
            Log.i("DevLog period", "" + period);

            categorytxt.setText("Summary Data");

            // Expects the launching intent to carry extras; the keys match those that onClick and
            // the drill-down launches put.
            Bundle bundle = getIntent().getExtras();
            String startdatetxt = bundle.getString("startDate");
            String enddatetxt = bundle.getString("endDate");
            String perioddate = bundle.getString("period");
            String sidebarvalue = bundle.getString("subcategory");
            period = perioddate;
            startDate = startdatetxt;
            endDate = enddatetxt;
            maincategory = sidebarvalue;
            // getBoolean yields false when the key is absent, so a caller that omits "periodtext"
            // gets the preset-period behaviour.
            customclicked = bundle.getBoolean("periodtext");


            Log.i("DevLog", "period" + period);
            Log.i("DevLog", "customclicked" + customclicked);
            // For a custom range the placeholder text is stored as the period; getFABarData turns
            // it into a null period, so only the dates drive the request.
            if (customclicked) {
                periodTxt.setText("Make a Selection");
                period = "Make a Selection";

            } else {
                periodTxt.setText(period);
            }


            // These are the caller's dates; showCharts replaces them with the dates echoed by the
            // server once a response is drawn.
            startTxt.setText(startDate);
            endTxt.setText(endDate);

            try {
                // The exception can only come from URLEncoder with "UTF-8", a charset every Java
                // platform must support, so it is just logged.
                getFABarData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        } else {
            showAlert("Network Error!", "Please check your network connection",
                    false);
        }
        // Date Range Popup list
        LinearLayout period_spinner = (LinearLayout) this
                .findViewById(R.id.layout_range);
        // Tapping the range row opens the preset period list anchored under the period text.
        period_spinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });

        LinearLayout linear_start = (LinearLayout) this
                .findViewById(R.id.layout_cities);
        linear_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The progress dialog is shown before the picker opens; it is dismissed by the
                // request that onDateSet starts, or when the picker is cancelled.
                progress.show();
                showDatePicker();

            }
        });

        // The drawer list shares this activity's onItemClick with no other list, so the position
        // it receives always indexes sideBarItems.
        listViewDrawer = (ListView) findViewById(R.id.drawerList);
        listViewDrawer.setOnItemClickListener(this);
        listViewDrawer.setAdapter(new MyNewAdapter());
        // Toggles the left drawer: closes it if it is open, otherwise opens it.
        imgBtnNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    layoutDrawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        // Returns to HomeActivity, clearing any activities above it in the task, and finishes this
        // screen; without a network it stays here and shows an alert.
        imgBtnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (haveNetworkConnection()) {
                    Intent intent = new Intent(FireAnalysisBarActivity.this,
                            HomeActivity.class);
                    intent.putExtra("username", l_username);
                    intent.putExtra("password", l_password);
                    intent.putExtra("token", l_tokenID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showAlert("Network Error!",
                            "Please check your network connection", false);
                }
            }
        });


    }

    /**
     * To Open the list of periods
     */

    private void showPeriods() {
        // Display labels for the presets; getPeriod converts the chosen label into the key that
        // getFABarData understands.
        final ArrayList<String> array = new ArrayList<String>();

        array.add("1-Day");
        array.add("2-Days");
        array.add("7-Days");
        array.add("14-Days");
        array.add("21-Days");
        array.add("28-Days");
        array.add("Last 90 Days");
        array.add("Month-to-date");
        array.add("Year-to-date");

        final ListPopupWindow listPopupWindow = new ListPopupWindow(
                FireAnalysisBarActivity.this);
        ArrayAdapter<String> simpleAdapter = new ArrayAdapter<String>(
                FireAnalysisBarActivity.this, R.layout.list_row_drop_down, array);
        listPopupWindow.setAdapter(simpleAdapter);
        listPopupWindow.setAnchorView(periodTxt);
        listPopupWindow
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Modal, so a touch outside the list dismisses it instead of reaching the screen behind
        // it.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String selectedName = array.get(position);
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                /**Sets the textview**/


                periodTxt.setText(selectedName);
                // A preset replaces any custom range, so the dates are cleared and getFABarData
                // encodes them as empty strings alongside the period code.
                startDate = "";
                endDate = "";
                // For example "Last 90 Days" becomes "90-Days", which getFABarData then sends as
                // "90".
                period = getPeriod(selectedName);
                customrangeTxt.setText("");
                customclicked = false;

                // Shown here because getFABarData relies on its caller to show the dialog and only
                // dismisses it.
                progress.show();

                try {
                    getFABarData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        listPopupWindow.show();

    }

    /**
     * Maps the selected period label to the period key used for the request
     */

    private String getPeriod(String selectedName) {
        // Matches labels ignoring case; every label maps to itself except "Last 90 Days", which
        // becomes "90-Days". These keys are the exact strings getFABarData compares against.
        String period = "7";
        if (selectedName.equalsIgnoreCase("1-Day"))
            period = "1-Day";
        else if (selectedName.equalsIgnoreCase("2-Days"))
            period = "2-Days";
        else if (selectedName.equalsIgnoreCase("7-Days"))
            period = "7-Days";
        else if (selectedName.equalsIgnoreCase("14-Days"))
            period = "14-Days";
        else if (selectedName.equalsIgnoreCase("21-Days"))
            period = "21-Days";
        else if (selectedName.equalsIgnoreCase("28-Days"))
            period = "28-Days";
        else if (selectedName.equalsIgnoreCase("Last 90 Days"))
            period = "90-Days";
        else if (selectedName.equalsIgnoreCase("Month-to-date"))
            period = "Month-to-date";
        else if (selectedName.equalsIgnoreCase("Year-to-date"))
            period = "Year-to-date";
        return period;
    }

    private void showDatePicker() {
        // The range picker opens on today's date, and setMaxDate keeps future days from being
        // chosen.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker starts no request, so the progress dialog that the click listener
        // showed is dismissed here instead.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.dismiss();
            }
        });
        dpd.show(getFragmentManager(), "Datepickerdialog");
        dpd.setMaxDate(now);
    }

    /**
     * Builds zero-padded yyyy-MM-dd strings for both ends of the range. Months arrive 0-based, so
     * monthStart 2 with dayStart 5 produces the "-03-05" part of the start date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart,
                          int dayStart, int yearEnd, int monthEnd, int dayEnd) {

        String dayStart_Check = "" + dayStart;
        if (dayStart < 10) {
            dayStart_Check = "0" + dayStart;
        }
        String monthStart_Check = "" + (monthStart + 1);
        if (monthStart + 1 < 10)
            monthStart_Check = "0" + (monthStart + 1);
        String monthEnd_Check = "" + (monthEnd + 1);
        String dayEnd_Check = "" + dayEnd;
        if (monthEnd + 1 < 10)
            monthEnd_Check = "0" + (monthEnd + 1);
        if (dayEnd < 10) {
            dayEnd_Check = "0" + dayEnd;
        }
        String date = "" + yearStart + "-" + monthStart_Check + "-" + dayStart_Check;
        String date2 = "" + yearEnd + "-" + monthEnd_Check + "-" + dayEnd_Check;
        startDate = date;
        endDate = date2;
        // An empty period makes getFABarData send a null period, so the request is driven by the
        // two dates alone.
        period = "";
        startTxt.setText(startDate);
        endTxt.setText(endDate);
        customrangeTxt.setText("");
        // The period label goes back to the placeholder, to show that no preset is active while a
        // custom range applies.
        periodTxt.setText("Make a Selection");

        // Set so that the other screens receive "periodtext" as true and show the custom range
        // too.
        customclicked = true;
        progress.show();

        try {
            getFABarData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The table and timeline buttons start their screens with the same five extras that onCreate
     * reads; the bar chart button does nothing because this screen already is the bar chart.
     * Without a network only the alert appears.
     */
    @Override
    public void onClick(View v) {
        if (haveNetworkConnection()) {
            switch (v.getId()) {
                case R.id.tabledata:
                    Intent intent = new Intent(FireAnalysisBarActivity.this,
                            FireAnalysisTableActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("period", period);
                    intent.putExtra("subcategory", maincategory);
                    intent.putExtra("periodtext", customclicked);
                    startActivity(intent);
                    break;
                case R.id.timelinechart:
                    Intent intent1 = new Intent(FireAnalysisBarActivity.this,
                            FireAnalysisTimeLineActivity.class);
                    intent1.putExtra("startDate", startDate);
                    intent1.putExtra("endDate", endDate);
                    intent1.putExtra("period", period);
                    intent1.putExtra("subcategory", maincategory);
                    intent1.putExtra("periodtext", customclicked);
                    startActivity(intent1);
                    break;
                case R.id.barchart:

                    break;

            }
        } else {
            showAlert("Network Error!", "Please check your network connection",
                    false);
        }
    }

    /**
     * Dispatches on the tapped label. Logout and Home leave the analysis screens, and each
     * category label opens the drill-down screen with the current range and that label. Every
     * matched branch closes the drawer and finishes this activity. With no network the tap is
     * ignored, without an alert.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (haveNetworkConnection()) {
            if (sideBarItems[position].equals("Logout")) {

                // Removes the "loginTest" preference before returning to LoginActivity, which is
                // brought up with any activities above it cleared.
                Commons.removeValueFromPreference(getApplicationContext(),
                        "loginTest");
                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();

            } else if (sideBarItems[position].equals("Home")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        HomeActivity.class);
                intent.putExtra("username", l_username);
                intent.putExtra("password", l_password);
                intent.putExtra("token", l_tokenID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();

            } else if (sideBarItems[position].equals("Summary")) {

                // Restarts this same screen with the current range and then finishes the running
                // instance.
                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("False Call")) {

                // Each category branch below differs only in the label it matches; the label
                // itself is passed on as "maincategory".
                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Fire/Explosion")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Good Intent Call")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Hazardous Condition")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Overpressure Rupture")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Rescue Call")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Service Call")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position]
                    .equals("Severe Weather/Natural Disaster")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Special Type/Complaint")) {

                Intent intent = new Intent(FireAnalysisBarActivity.this,
                        FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("period", period);
                intent.putExtra("maincategory", sideBarItems[position]);
                intent.putExtra("periodtext", customclicked);
                Log.i("DevLog", "sidebarvalue" + sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }

        }
    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE, in any letter case, reports
     * as connected. Other network types are not counted, so a device connected only through them
     * gets false.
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
     * Supplies the drawer rows. Every position is declared as its own view type, so a recycled row
     * could only ever be reused at the same position, and getView inflates a fresh row on every
     * call anyway.
     */
    public class MyNewAdapter extends BaseAdapter {
        public int getCount() {
            return sideBarItems.length;
        }

        public Object getItem(int position) {

            // Returns the position itself (boxed), not the label string.
            return (position);

        }

        public long getItemId(int position) {

            return position;

        }

        public int getItemViewType(int position) {

            return position;

        }

        public int getViewTypeCount() {

            return sideBarItems.length;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup layout) {
            LayoutInflater inflater = (LayoutInflater) FireAnalysisBarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.rgtnotify, null);

            TextView txt_1 = (TextView) convertView.findViewById(R.id.notifytext);

            txt_1.setText(sideBarItems[position]);

            return convertView;

        }
    }

    /**
     * Non-cancellable dialog with a single OK button. With isFinish true, OK closes the drawer and
     * finishes the activity; every call in this class passes false, so OK only closes the dialog.
     */
    private void showAlert(String title, String message, final boolean isFinish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFinish) {
                            if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                                layoutDrawer.closeDrawer(Gravity.LEFT);
                            }
                            finish();
                        }
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Wires the shared footer. The home tab gets the selected colour and icon while the other
     * three are drawn black. The home tab clears back to HomeActivity and finishes this screen;
     * the other tabs open their lists on top, leaving this screen in place.
     */
    private void initializeTabClickEvents() {

        LinearLayout layout_footer = (LinearLayout) findViewById(R.id.layout_tab_footer);

        Button home_btnTab = (Button) layout_footer
                .findViewById(R.id.btn_footer_home);
        home_btnTab.setTextColor(getResources().getColor(
                R.color.color_selected_tab));
        home_btnTab.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getApplicationContext().getResources().getDrawable(
                        R.drawable.tab_home_new), null, null);
        home_btnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Button alert_btnTab = (Button) layout_footer
                .findViewById(R.id.btn_footer_alert);
        alert_btnTab.setTextColor(getResources().getColor(R.color.color_black));
        alert_btnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        AlertList.class);
                startActivity(intent);
            }
        });

        Button notification_btnTab = (Button) layout_footer
                .findViewById(R.id.btn_footer_notification);
        notification_btnTab.setTextColor(getResources().getColor(
                R.color.color_black));
        notification_btnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        DailyNotificationList.class);
                startActivity(intent);
            }
        });

        Button shared_alert_btnTab = (Button) layout_footer
                .findViewById(R.id.btn_footer_shared_alert);
        shared_alert_btnTab.setTextColor(getResources().getColor(
                R.color.color_black));
        shared_alert_btnTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        SharedAlertList.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the summary chart for the current period or custom date range. Callers show the
     * progress dialog first; it is dismissed in onFailure or once any response arrives. The
     * old chart, the label and value lists and the running maximum are reset first, so repeated
     * calls start from empty instead of adding bars to the previous result.
     */
    public void getFABarData() throws UnsupportedEncodingException {

        // The previous chart or no-data message is removed here, before the request is sent, so
        // the area stays empty while the request is in flight.
        LinearLayout layout_content = (LinearLayout) findViewById(R.id.bar_content);
        layout_content.removeAllViews();
        xValues.clear();
        yValues.clear();
        max = 0;
        FireAnalysisService service = APIClient.getUrlClient("https://platform.example:8443/api/v1/").create(FireAnalysisService.class);
        // The stored name is URL-encoded before it is handed to the service call, while the token
        // from the "tokenid" preference is passed unchanged.
        username = URLEncoder.encode(
                Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");

        // Both dates are URL-encoded as well; an empty string, used when a preset is active,
        // encodes to an empty string.
        String startdate = URLEncoder.encode(startDate, "UTF-8");
        String enddate = URLEncoder.encode(endDate, "UTF-8");
        String graph_period = null;

        // Converts the period key into the query value. "" or "Make a Selection" gives null, and
        // also nulls the field. One-digit keys keep their first character ("7-Days" gives "7"),
        // two-digit keys keep two ("28-Days" gives "28"), and the month and year keys become "mtd"
        // and "ytd". Any other key leaves the value null.
        if (period.equals("") || period.equals("Make a Selection")) {
            period = null;
            graph_period = null;
        } else if (period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days")) {
            graph_period = period.substring(0, 1);
        } else if (period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days") || period.equals("90-Days")) {
            graph_period = period.substring(0, 2);
        } else if (period.equals("Month-to-date")) {
            graph_period = "mtd";
        } else if (period.equals("Year-to-date")) {
            graph_period = "ytd";
        }

        Call<GetBarSummaryData> barSummaryvalues = service.getSummaryData(username, token, graph_period,
                startdate, enddate);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // which is why they can update views and the dialog directly.
        barSummaryvalues.enqueue(new Callback<GetBarSummaryData>() {
            @Override
            public void onResponse(Call<GetBarSummaryData> call, Response<GetBarSummaryData> response) {

                // The lists are filled and the chart drawn only for a non-null, successful body;
                // any other response only dismisses the progress dialog.
                if (response.body() != null) {
                    if (!response.body().equals("") && !response.body().equals("null") && response.isSuccessful()) {

                        Log.i("DevLog Success", "Success");

                        // The server's own dates are kept for showCharts to display in place of
                        // the request's dates.
                        startDateDisplay = response.body().getStartDate();
                        endDateDisplay = response.body().getEndDate();
                        List<GetBarSummaryDataList> summaryDataList = response.body().getSummaryBarData();

                        List<GetBarSummaryDataList> barChartList = response.body().getSummaryBarData();
                        ArrayList<String> namelist = new ArrayList<>();

                        // Labels and counts are both read from the response list in reverse order,
                        // with dataindex counting up from 0, so label i and entry i describe the
                        // same category. For example, [A:3, B:9, C:1] gives labels [C, B, A],
                        // entries (1,0), (9,1), (3,2), and max 9.
                        for (int i = 0; i < summaryDataList.size(); i++) {
                            namelist.add(summaryDataList.get(i).getCategory());
                        }

                        for (int i = namelist.size() - 1; i >= 0; i--) {
                            xValues.add(namelist.get(i));
                        }

                        // This local shadows the field of the same name; each response numbers its
                        // entries from 0.
                        int dataindex = 0;

                        for (int i = barChartList.size() - 1; i >= 0; i--) {
                            int y_axis_value = (barChartList.get(i).getCount());
                            if (y_axis_value > max)
                                max = y_axis_value;
                            yValues.add(new BarEntry(y_axis_value, dataindex));
                            dataindex++;
                        }

                        Log.i("DevLog", "" + yValues);

                        // The dialog is dismissed before the chart is built.
                        progress.dismiss();
                        showCharts();
                    }
                }
                // Runs on every response path, including a null body or an unsuccessful status, so
                // the spinner never outlives the request.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<GetBarSummaryData> call, Throwable t) {
                Log.i("DevLog Failure", "failure" + t.getMessage());
                // A failed call leaves the container empty, since it was cleared before the
                // request was sent.
                progress.dismiss();
            }
        });
    }

    /**
     * Shows the server's dates, then adds either the chart or, when there are no labels or no
     * entries, a centred no-data message to the content area.
     */
    private void showCharts() {

        startTxt.setText(startDateDisplay);
        endTxt.setText(endDateDisplay);

        if (xValues.size() != 0 && yValues.size() != 0) {
            LinearLayout layout_content = (LinearLayout) findViewById(R.id.bar_content);
            HorizontalBarChart mChart = new HorizontalBarChart(this);
            Log.i("VMA", "x and y vlaues size " + xValues.size() + " " + yValues.size() + " " + max);
            // The chart height grows with the number of bars, in pixels: 150 per bar up to 30
            // bars, then 40 per bar. For example, 10 bars give 1500 and 50 bars give 2000.
            int height = 150;
            if (yValues.size() > 30) {
                height = 40;
            }
            mChart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, yValues.size() * height));

            mChart.setDescription("");

            mChart.setDragEnabled(true);
            mChart.setHighlightEnabled(true); // make graph clickable
            // Dragging does not move the highlight, so only a tap selects a bar and triggers
            // onValueSelected.
            mChart.setHighlightPerDragEnabled(false);
            mChart.setScaleXEnabled(true);
            mChart.setScaleYEnabled(true);
            mChart.setDragDecelerationEnabled(true);
            mChart.setPinchZoom(false);
            mChart.setDrawBarShadow(false);
            mChart.setDrawGridBackground(false);

            // A tapped bar is routed to onValueSelected, which opens the drill-down screen for
            // that bar's category.
            mChart.setOnChartValueSelectedListener(this);

            // Bars grow in from zero over 3000 ms.
            mChart.animateY(3000);


            if (yValues.size() > 100) {
                // Beyond 100 bars the per-bar height drops to 10, so 120 bars give a chart 1200
                // tall.
                mChart.getLayoutParams().height = 10 * yValues.size();
            }

            BarDataSet set1;
            set1 = new BarDataSet(yValues, "");
            set1.setColor(Color.rgb(66, 223, 244));

            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);

            // Pairs the labels with the entries by x index, which is why the two lists must stay
            // the same length and in matching order.
            BarData data = new BarData(xValues, dataSets);
            data.setGroupSpace(10f);
            // Bar value labels use the same whole-number, grouped format as the axes.
            data.setValueFormatter(new MyValueFormatter());

            mChart.setData(data);
            mChart.invalidate();

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            YAxis yAxisRgt = mChart.getAxisRight();
            YAxis yAxisLt = mChart.getAxisLeft();

            // Small counts get a fixed axis top of 6, so a maximum of 1 to 5 still spreads over
            // the six forced labels.
            if (max <= 5) {
                yAxisRgt.setAxisMaxValue((float) 6);
                yAxisLt.setAxisMaxValue((float) 6);
            } else {
                // round the maximum up to a multiple of the label count
                if ((max % 6) != 0)
                    max = (max / 6 + 1) * 6;
                yAxisRgt.setAxisMaxValue((float) max + Utility.addFactor(max));
                yAxisLt.setAxisMaxValue((float) max + Utility.addFactor(max));
            }
            yAxisRgt.setValueFormatter(new MyValueFormatter());
            yAxisRgt.setDrawGridLines(false);
            // Both axes start at zero, so bar lengths stay proportional to the counts.
            yAxisRgt.setAxisMinValue((float) 0);
            yAxisLt.setAxisMinValue((float) 0);
            yAxisRgt.setDrawAxisLine(false);
            yAxisRgt.setDrawLimitLinesBehindData(true);


            // Forces exactly six evenly spaced labels from 0 to the axis top on both sides.
            yAxisRgt.setLabelCount(6, true);
            yAxisLt.setLabelCount(6, true);

            yAxisLt.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

            yAxisLt.setValueFormatter(new MyValueFormatter()); //to put , like 1,234
            yAxisLt.setDrawTopYLabelEntry(true);
            yAxisLt.setDrawGridLines(false);
            yAxisLt.setDrawAxisLine(false);
            yAxisLt.setDrawLimitLinesBehindData(true);
            layout_content.addView(mChart);
        } else {
            // Built in code and added to the same container the chart would use, so the next
            // request's removeAllViews clears it too.
            TextView tv_nodata = new TextView(this);
            tv_nodata.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            );
            tv_nodata.setPadding(12, 12, 12, 12);
            tv_nodata.setTextSize(16);
            tv_nodata.setGravity(Gravity.CENTER);
            tv_nodata.setText("No Data found for current preference!");
            ((LinearLayout) findViewById(R.id.bar_content)).addView(tv_nodata);
        }

    }

    @Override
    public void onNothingSelected() {

        Log.i("DevLog", "nothing selected");
    }


    /**
     * Uses the highlight's x index to look up the tapped category in xValues. It then opens the
     * drill-down screen for that category with the current range, period and custom flag, and
     * finishes this screen. The entry string is used only for logging.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.i("Activity", "Selected: " + e.toString()
                + ", dataSet: " + dataSetIndex);

        Log.i("The Higlighted thing is", h.toString());

        BarEntry yAxisValue = (BarEntry) e;

        int xIndex = h.getXIndex();
        String y_value = String.valueOf(yValues.get(xIndex));


        highlightedname = xValues.get(xIndex);
        System.out.println("The String which it clicked is" + highlightedname + "," + y_value);


        Intent intent = new Intent(FireAnalysisBarActivity.this, FireAnalysisBarDrillDownActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("period", period);
        intent.putExtra("maincategory", highlightedname);
        intent.putExtra("periodtext", customclicked);
        startActivity(intent);
        finish();
    }


    /**
     * Formats chart numbers as whole counts: the float is truncated toward zero, then digits are
     * grouped in threes, so 1234.7 is shown as "1,234" in a locale that uses commas.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,###");
        }

        @Override
        public String getFormattedValue(float value) {
            int val = (int) value;
            return mFormat.format(val);
        }

    }
}
