/*
 * Shows twelve monthly incident counts for each of nine fire-call categories as horizontal bar
 * charts, and lets the user change the reporting window. onCreate reads the window from the
 * launching intent and calls getFATimeLineData. That method sends the window through a Retrofit
 * service, and its callback stores the returned category rows and calls showChart to fill one
 * chart per recognised category. startDate, endDate, period and customclicked form the shared
 * filter state. The period popup, the range picker and the response rewrite them, and the bar,
 * table and drawer paths forward them.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TimelineData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TimelineDataList;
import com.melletor.datavis1.FireAnalysis.RestServices.APIClient;
import com.melletor.datavis1.FireAnalysis.RestServices.FireAnalysisService;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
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
 * The activity is its own listener for three things: drawer row taps go to onItemClick, the bar
 * and table buttons go to onClick, and a finished range pick goes to onDateSet.
 */
public class FireAnalysisTimeLineActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * The nav button toggles the side drawer. The home button returns to HomeActivity, but only
     * when a connection is present.
     */
    ImageButton imgBtnHome, imgBtnNav;
    ListView listViewDrawer;
    DrawerLayout layoutDrawer;

    /**
     * There is one chart per category. showChart finds chartN by id and writes that category's
     * title into textpartN with the same N, so the numbering pairs each chart with its caption.
     */
    HorizontalBarChart mChart1,mChart2,mChart3,mChart4,mChart5,mChart6,mChart7,mChart8,mChart9;
    /**
     * Holds the category rows from the latest successful response. onResponse writes it and
     * immediately calls showChart, the only reader, so it stays null until a fetch succeeds.
     */
    List<TimelineDataList> list;
    /**
     * One spinner dialog is shared by every fetch. Each handler that starts a request shows it
     * first, and both Retrofit callbacks dismiss it, so a request that never reaches a callback
     * leaves it up.
     */
    ProgressDialog progress;
    TextView periodTxt, startTxt, endTxt, customrangeTxt, textpart1, textpart2, textpart3, textpart4, textpart5, textpart6, textpart7, textpart8, textpart9;
    /**
     * Labels for the drawer rows. MyNewAdapter draws one row per entry in this order, and
     * onItemClick looks up the label at the tapped position and compares it exactly. A row's
     * behaviour follows its text, not its index.
     */
    String[] sideBarItems = { "Home", "Summary", "False Call", "Fire/Explosion", "Good Intent Call", "Hazardous Condition",
            "Overpressure Rupture", "Rescue Call", "Service Call", "Severe Weather/Natural Disaster", "Special Type/Complaint", "Logout"};
    /**
     * True when the window is a custom start and end range from the picker, false when it came
     * from the period popup. It travels as the "periodtext" extra, and when it arrives true,
     * onCreate makes the label read "Make a Selection".
     */
    boolean customclicked = false;
    Button barBtn,timelineBtn,tableBtn;
    /**
     * The popup path stores a preset code in period and clears both dates. The picker path stores
     * both dates as yyyy-MM-dd and clears period. startDateDisplay and endDateDisplay hold the
     * dates echoed back by the server, which the labels show instead.
     */
    String startDate,endDate,period,startDateDisplay,endDateDisplay;
    /**
     * Sent as the username, password and token extras whenever this screen returns to HomeActivity
     * from the home button or the Home drawer row.
     */
    String l_username, l_password, l_tokenID;
    String makeaselectiontext;
    /**
     * Public and static, so they outlive this instance and can be read from other classes. Each
     * call to getFATimeLineData refreshes username (URL-encoded) and token from stored
     * preferences.
     */
    public static String username,token,highlightedname;

    /**
     * onCreate binds the views and wires the listeners. When a connection exists it also copies
     * the filter from the intent, shows the spinner and starts the first fetch. Listener setup
     * after the network branch runs either way, so the popup, picker and drawer still work
     * offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);
        Log.i("Alex","Class name "+ this.getClass().getSimpleName());
        // Keeps the display awake while this screen is in the foreground, for example while the
        // chart animations play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /** Hide the action bar of this activity */
        getActionBar().hide();

        // The footer is found inside the layout inflated by setContentView above, so this call
        // must stay after it.
        initializeTabClickEvents();

        textpart1 = (TextView) findViewById(R.id.textpart1);
        textpart2 = (TextView) findViewById(R.id.textpart2);
        textpart3 = (TextView) findViewById(R.id.textpart3);
        textpart4 = (TextView) findViewById(R.id.textpart4);
        textpart5 = (TextView) findViewById(R.id.textpart5);
        textpart6 = (TextView) findViewById(R.id.textpart6);
        textpart7 = (TextView) findViewById(R.id.textpart7);
        textpart8 = (TextView) findViewById(R.id.textpart8);
        textpart9 = (TextView) findViewById(R.id.textpart9);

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
        barBtn.setOnClickListener(this);
        timelineBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);

        // Created on both branches, so the popup, picker and date handlers can show it later even
        // when no first fetch ran.
        progress = new ProgressDialog(this);

        // With no WIFI or MOBILE connection, no extras are read and no fetch starts, so startDate,
        // endDate and period stay null. Only a non-exiting alert appears.
        if (haveNetworkConnection()) {
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
            // The launching intent must carry extras, since getExtras returns null without them
            // and the reads below would throw. A missing string key gives null, and a missing
            // "periodtext" reads as false.
            Bundle bundle = getIntent().getExtras();
            String startDateValue = bundle.getString("startDate");
            String endDateValue = bundle.getString("endDate");
            String getPeriod = bundle.getString("period");
            customclicked = bundle.getBoolean("periodtext");
            period = getPeriod;
            startDate = startDateValue;
            endDate = endDateValue;
            Log.i("Alex","period"+period);
            Log.i("Alex","customclicked"+customclicked);
            // For a custom range, period becomes the label text. getFATimeLineData treats that
            // text like an empty period, sends no period value, and relies on the dates alone.
            if(customclicked) {
                periodTxt.setText("Make a Selection");
                period="Make a Selection";
            }
            else {
                periodTxt.setText(period);
            }
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            // URLEncoder with the "UTF-8" charset name is the only source of this exception.
            // Because UTF-8 is always supported, the catch only prints the trace.
            try {
                getFATimeLineData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // exit is false, so pressing OK just closes the dialog. The screen stays open with
            // empty charts.
            showAlert("Network Error!", "Please check your network connection", false);
        }


        // Tapping the period row opens the preset popup anchored under the period label. See
        // showPeriods.
        LinearLayout layoutRange = (LinearLayout) findViewById(R.id.layout_range);
        layoutRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });

        // Tapping this row starts the custom-range flow through showDatePicker and then onDateSet.
        LinearLayout layoutCities = (LinearLayout) findViewById(R.id.layout_cities);
        layoutCities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the picker opens. onDateSet shows it again and
                // starts the fetch that dismisses it; cancelling the picker dismisses it.
                progress.show();
                showDatePicker();
            }
        });

        /** Setting the adapter to the listView */
        listViewDrawer = (ListView) findViewById(R.id.drawerList);
        // The activity handles drawer taps itself, and onItemClick dispatches on the label at the
        // tapped position.
        listViewDrawer.setOnItemClickListener(this);
        // 2. set adapter
        listViewDrawer.setAdapter(new MyNewAdapter());

        imgBtnNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the left drawer is open closes it, and any other tap opens it.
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
                if(haveNetworkConnection()) {
                    // CLEAR_TOP reuses an existing HomeActivity and drops the activities above it.
                    // finish() also removes this one, so Back does not come back here.
                    Intent intent = new Intent(FireAnalysisTimeLineActivity.this, HomeActivity.class);
                    intent.putExtra("username",l_username);
                    intent.putExtra("password",l_password);
                    intent.putExtra("token",l_tokenID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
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
     * Builds the preset list, shows it as a popup, and on a pick rewrites the filter and
     * refetches. The labels added here must match the cases in getPeriod, or a pick falls to its
     * fallback.
     */
    private void showPeriods() {
        // Create your array
        final ArrayList array = new ArrayList<String>();
        // Insertion order is display order. The click handler reads the label back with
        // array.get(position), so the two always agree.
        array.add("1-Day");
        array.add("2-Days");
        array.add("7-Days");
        array.add("14-Days");
        array.add("21-Days");
        array.add("28-Days");
        array.add("Last 90 Days");
        array.add("Month-to-date");
        array.add("Year-to-date");

        //Initialize listpopupwindow width anchor view periodTxt.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.list_row_drop_down, array));
        // Anchoring to periodTxt places the list directly below the label it will update.
        listPopupWindow.setAnchorView(periodTxt);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Modal, so the popup takes focus and a touch outside closes it without firing an item
        // click.
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The text of the picked row is read back out of the same list the adapter
                // displays.
                final String selectedperiod = (String) array.get(position);
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                periodTxt.setText(selectedperiod);
                // Clearing both dates makes the preset the only window. Empty strings, not null,
                // are stored, because getFATimeLineData URL-encodes these fields.
                startDate = "";
                endDate = "";
                // Translates the label into the code stored in period. For example, "Last 90 Days"
                // becomes "90-Days", which getFATimeLineData later cuts to "90".
                period = getPeriod(selectedperiod);
                customrangeTxt.setText("");
                customclicked = false;
                // Shown here because the fetch's callbacks, not this handler, dismiss the spinner.
                progress.show();
                try {
                    getFATimeLineData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        listPopupWindow.show();
    }

    /**
     * Maps a popup label to its period code without regard to case. Most labels map to themselves,
     * and only "Last 90 Days" becomes "90-Days". Every label in showPeriods hits a branch, so the
     * "7" fallback is not reached from there. Given "7", getFATimeLineData matches none of its
     * cases and sends no period.
     */
    private String getPeriod(String selectedperiod) {
        String period;
        if(selectedperiod.equalsIgnoreCase("1-Day")) {
            period = "1-Day";
        } else if(selectedperiod.equalsIgnoreCase("2-Days")) {
            period = "2-Days";
        } else if(selectedperiod.equalsIgnoreCase("7-Days")) {
            period = "7-Days";
        } else if(selectedperiod.equalsIgnoreCase("14-Days")) {
            period = "14-Days";
        } else if(selectedperiod.equalsIgnoreCase("21-Days")) {
            period = "21-Days";
        } else if(selectedperiod.equalsIgnoreCase("28-Days")) {
            period = "28-Days";
        } else if(selectedperiod.equalsIgnoreCase("Last 90 Days")) {
            period = "90-Days";
        } else if(selectedperiod.equalsIgnoreCase("Month-to-date")) {
            period = "Month-to-date";
        } else if (selectedperiod.equalsIgnoreCase("Year-to-date")) {
            period = "Year-to-date";
        } else {
            period = "7";
        }
        return period;
    }

    private void showDatePicker() {
        // now is the picker's initial selection. Through setMaxDate below, it is also the latest
        // day that can be picked.
        Calendar now = Calendar.getInstance();
        // The activity is passed as the OnDateSetListener, so a confirmed range arrives in
        // onDateSet.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                FireAnalysisTimeLineActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // Cancelling by Back or an outside tap never calls onDateSet. Without this dismissal, the
        // spinner shown by the range-row click would stay on screen.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.dismiss();
            }
        });
        // Shown through the platform FragmentManager under the tag "Datepickerdialog".
        dpd.show(getFragmentManager(),"Datepickerdialog");
        // Applied to the same dialog instance after show(), it caps selectable days at the current
        // day.
        dpd.setMaxDate(now);
    }

    /**
     * onDateSet turns the picked range into yyyy-MM-dd strings, puts the filter into custom mode,
     * shows the spinner and refetches. It sets the start and end fields together and clears
     * period, so this fetch uses dates only.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        String stringDayofMonth;
        String stringMonthofYear;
        String stringEndDayofMonth;
        String stringEndMonthofYear;

        // Days are 1-based, and single digits get a leading zero: dayStart 7 gives "07", and 15
        // stays "15".
        if(dayStart<10)
            stringDayofMonth=("0"+dayStart);
        else
            stringDayofMonth=(""+dayStart);

        // The picker gives months 0-based, so the test is below 9 and the stored number is
        // month+1. monthStart 0 gives "01", 8 gives "09", and 9 gives "10".
        if(monthStart<9)
            stringMonthofYear=("0"+(monthStart+1));
        else
            stringMonthofYear=(""+(monthStart+1));

        if(dayEnd<10)
            stringEndDayofMonth=("0"+dayEnd);
        else
            stringEndDayofMonth=(""+dayEnd);

        // End month, with the same 0-based rule: monthEnd 11 gives "12".
        if(monthEnd<9)
            stringEndMonthofYear=("0"+(monthEnd+1));
        else
            stringEndMonthofYear=(""+(monthEnd+1));

        // Example: year Y, monthStart 2, dayStart 7 gives "Y-03-07". The end date uses the same
        // padding and the same layout.
        startDate = (yearStart+"-"+stringMonthofYear+"-"+stringDayofMonth);
        endDate = (yearEnd+"-"+stringEndMonthofYear+"-"+stringEndDayofMonth);
        // An empty period marks custom mode. getFATimeLineData then sends no period value and
        // stores null in this field.
        period = "";
        startTxt.setText(startDate);
        endTxt.setText(endDate);
        customrangeTxt.setText("");
        // The label is reset to "Make a Selection" because no preset applies to a custom range.
        periodTxt.setText("Make a Selection");
        customclicked = true;
        progress.show();
        try {
            getFATimeLineData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bar or table screen with the current filter. This activity stays on the back
     * stack, unlike every drawer path. The timeline button is registered but has no case, so
     * tapping it on this screen does nothing. Offline, both buttons show the network alert
     * instead.
     */
    @Override
    public void onClick(View v) {
        if (haveNetworkConnection()) {
            Intent intent;
            switch (v.getId()) {
                case R.id.barchart:
                    intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("period", period);
                    // customclicked goes out as "periodtext", so the next screen can tell a custom
                    // range from a preset. period may be "" or null here after a custom fetch.
                    intent.putExtra("periodtext", customclicked);
                    startActivity(intent);
                    break;
                case R.id.tabledata:
                    intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisTableActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("period", period);
                    intent.putExtra("periodtext", customclicked);
                    startActivity(intent);
                    break;
            }
        } else {
            showAlert("Network Error!", "Please check your network connection", false);
        }
    }

    /*
    As listView is declared in implement statement, this method is called when we clicked on one of the list view item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline, a drawer tap does nothing, not even an alert. Every matched row starts its
        // target, closes the drawer if open, and finishes this activity, so Back skips this
        // screen.
        if (haveNetworkConnection()) {
            // Logout removes the stored login flag and opens LoginActivity with CLEAR_TOP, which
            // drops activities above an existing login screen.
            if (sideBarItems[position].equals("Logout")) {
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Home")) {
                // Mirrors the home button, passing the same three credential extras and the same
                // CLEAR_TOP flag.
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, HomeActivity.class);
                intent.putExtra("username",l_username);
                intent.putExtra("password",l_password);
                intent.putExtra("token",l_tokenID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Summary")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory",sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("False Call")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Fire/Explosion")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Good Intent Call")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Hazardous Condition")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Overpressure Rupture")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Rescue Call")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Service Call")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Severe Weather/Natural Disaster")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Special Type/Complaint")) {
                Intent intent = new Intent(FireAnalysisTimeLineActivity.this, FireAnalysisBarDrillDownActivity.class);
                intent.putExtra("startDate",startDate);
                intent.putExtra("endDate",endDate);
                intent.putExtra("period",period);
                intent.putExtra("periodtext",customclicked);
                intent.putExtra("maincategory", sideBarItems[position]);
                Log.i("Alex", "sidebarvalue"+sideBarItems[position]);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
        }
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true when a network of type
     * WIFI or MOBILE is connected. Other types never count. getAllNetworkInfo needs the
     * network-state permission.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    haveConnectedWifi = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    haveConnectedMobile = true;
        }
        // Either transport is enough, and when both are connected the result is still simply true.
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Shows a dialog that only OK can close. When exit is true, OK also closes the drawer and
     * finishes this screen. Every call in this class passes false, so OK here only dismisses the
     * dialog.
     */
    private void showAlert(String title, String msg, final boolean exit) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (exit) {
                    if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                        layoutDrawer.closeDrawer(Gravity.LEFT);
                    }
                    finish();
                }
            }
        });
        //Prepare a dialog
        AlertDialog alertDialog = alert.create();
        //Now we are displaying.
        alertDialog.show();
    }

    /**
     * Marks Home as the selected footer tab with the selected colour and its icon, sets the other
     * tabs to black, and wires all four. Home clears back to HomeActivity and finishes this screen
     * without credential extras. The other three open their list screens on top and keep this
     * screen underneath.
     */
    private void initializeTabClickEvents() {
        LinearLayout layoutTabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
        // 1. Home button click.
        Button btnHome = (Button) layoutTabFooter.findViewById(R.id.btn_footer_home);
        // getColor and getDrawable without a theme argument, matching the support-library era of
        // the rest of this class.
        btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // 2. Alert button click.
        Button btnAlert = (Button) layoutTabFooter.findViewById(R.id.btn_footer_alert);
        btnAlert.setTextColor(getResources().getColor(R.color.color_black));
        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without flags or extras, so Back from the alert list returns to this
                // chart screen.
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }
        });

        // 3. Notification button click.
        Button btnNotification = (Button) layoutTabFooter.findViewById(R.id.btn_footer_notification);
        btnNotification.setTextColor(getResources().getColor(R.color.color_black));
        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }
        });

        // 4. Shared Alert button click.
        Button btnSharedAlert = (Button) layoutTabFooter.findViewById(R.id.btn_footer_shared_alert);
        btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));
        btnSharedAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Drawer adapter over sideBarItems. getItemViewType returns the position and getViewTypeCount
     * the array length, so each row has its own view type. getView inflates a fresh row on every
     * call and never reuses convertView. getItem returns the position rather than the label.
     */
    public class MyNewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sideBarItems.length;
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
            return sideBarItems.length;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Inflates the row layout and writes the label for this position into its notifytext view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater myinflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent means the row root's layout parameters are not applied, and the list
            // wraps it in its own defaults.
            View myView = myinflater.inflate(R.layout.rgtnotify, null);
            TextView txt = (TextView) myView.findViewById(R.id.notifytext);
            txt.setText(sideBarItems[position]);
            return myView;

        }
    }

    /**
     * Builds the request from the stored name and token plus the current filter, then enqueues it.
     * On Android, Retrofit runs the call off the main thread and delivers callbacks on it. Callers
     * must show progress first, because both callbacks dismiss it.
     */
    public void  getFATimeLineData() throws UnsupportedEncodingException {
        FireAnalysisService fireAnalysisService = APIClient.getUrlClient("https://portal.example:8443/reportapi/v1/").create(FireAnalysisService.class);
        // The user name is URL-encoded before sending, while the token is passed exactly as
        // stored. Both land in the public static fields.
        username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        // Both dates are encoded every time. After a preset pick they are "", which encodes to "".
        String start = URLEncoder.encode(startDate, "UTF-8");
        String end = URLEncoder.encode(endDate, "UTF-8");
        String findperiod=null;
        // An empty period or the placeholder label means custom mode: no period value is sent, and
        // period itself becomes null. That null is what the buttons and drawer then forward.
        if(period.equals("")||period.equals("Make a Selection")) {
            findperiod = null;
            period = null;
        }
        else {
            // One-digit presets keep their first character, so "7-Days" becomes "7" and "1-Day"
            // becomes "1".
            if(period.equals("1-Day")||period.equals("2-Days")||period.equals("7-Days")) {
                findperiod = period.substring(0, 1);
            }
            else if(period.equals("14-Days")||period.equals("21-Days")||period.equals("28-Days")||period.equals("90-Days")) {
                // Two-digit presets keep their first two characters, so "14-Days" becomes "14" and
                // "90-Days" becomes "90".
                findperiod = period.substring(0, 2);
            }
            else if(period.equals("Month-to-date")) {
                findperiod ="mtd";
            }
            else if(period.equals("Year-to-date")) {
                findperiod ="ytd";
            }
            else {
                // Any other value, including getPeriod's "7" fallback, sends no period value.
                findperiod = null;
            }
        }
        Call<TimelineData> call = fireAnalysisService.getTimelineData(username,token, findperiod, start, end);
        call.enqueue(new Callback <TimelineData> () {
            @Override
            public void onResponse(Call<TimelineData> call, Response<TimelineData> response) {
                // A missing body or a non-success status dismisses the progress dialog and returns
                // without touching the other views.
                if (response.body() == null || response.body().equals("") || response.body().equals("null") || !response.isSuccessful()) {
                    progress.dismiss();
                    return;
                }
                else if (response.isSuccessful()) {
                    Log.i("Alex Success","Success");
                    // The server's dates replace the labels, so a preset shows its resolved start
                    // and end even though startDate and endDate stay empty.
                    startDateDisplay = response.body().getStartDate();
                    endDateDisplay = response.body().getEndDate();
                    startTxt.setText(startDateDisplay);
                    endTxt.setText(endDateDisplay);
                    // Replaces the previous rows, and showChart redraws from this list only.
                    list =response.body().getSummaryTimeLineData();
                    // Dismissed before showChart runs, so an exception while drawing does not
                    // leave the dialog on screen.
                    progress.dismiss();
                    showChart();
                }
            }
            @Override
            public void onFailure(Call<TimelineData> call, Throwable t) {
                // On a network failure a log line is written, the spinner is dismissed and an
                // alert is shown.
                Log.i("Alex Failure","failure"+t.getMessage());
                progress.dismiss();
                showAlert("Network Error!", "Please check your network connection", false);
            }
        });
    }

    // Builds one horizontal bar chart per category; values are added in reverse to match the Dec..Jan labels.
    public void showChart() {
        // Each row's category is compared exactly, with case, against nine fixed names. A row
        // matching none is skipped, and a chart whose category is absent keeps whatever it last
        // showed. Several rows with the same name redraw the same chart, and the last one wins.
        for(int i=0;i< list.size();i++) {
            String mainCategory = list.get(i).getCategory();
            // Matches only "False call" with a lower-case c, which fills chart1 and textpart1.
            if (mainCategory.equals("False call")) {
                String yvalues = list.get(i).getValues();
                mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
                mChart1.setDrawBarShadow(false);
                // Counts are drawn inside the bars. setMaxVisibleValueCount(60) draws value text
                // only while fewer than 60 entries are visible, which a twelve-value series meets.
                mChart1.setDrawValueAboveBar(false);
                mChart1.setDescription("");
                mChart1.setMaxVisibleValueCount(60);
                mChart1.setPinchZoom(false);
                mChart1.setDrawGridBackground(false);
                XAxis xAxisTop = mChart1.getXAxis();
                // In a horizontal chart the X axis holds the month labels and runs along the side.
                // The 0.3f widths keep its grid lines thin.
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart1.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart1.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                // Right-axis numbers use the same whole-number formatter as the bar values, so
                // both read alike.
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart1.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                // Label index 0 is Dec and index 11 is Jan, and a bar's x index picks its label
                // from this list.
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","values"+yvalues);
                // Example: "[3, 0, 12]" loses its brackets and commas to become "3 0 12", then
                // splits on single spaces into {3, 0, 12}. Tokens must be plain integers one space
                // apart. An empty string, a double space or a decimal yields a token that parseInt
                // rejects with a NumberFormatException that is not caught here.
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                Log.i("Alex","values result"+yvalues);
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                Log.i("Alex","values result after int array"+result);
                Log.i("Alex","values arr"+result.toString());
                int j=0;
                // The last parsed value gets index 0 (Dec) and the first gets the highest index.
                // With twelve values, result[11] lands on Dec and result[0] on Jan. With fewer
                // values, the Jan end has no bars: three values fill only Dec, Nov and Oct.
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                // The set label is empty because the legend is disabled below.
                BarDataSet set1 = new BarDataSet(yVals,"");
                // Bar colours cycle through the template by entry index, so neighbouring months
                // differ in colour.
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart1.setData(data);
                // Bars grow over 3000 ms. Every matched chart starts its own animation in the same
                // pass.
                mChart1.animateY(3000);
                XAxis xLabels = mChart1.getXAxis();
                // Moves the month labels 15 away from the axis so they clear the bars.
                xLabels.setXOffset(15f);
                Legend l = mChart1.getLegend();
                l.setEnabled(false);
            }
            // Same build as the block above, drawn into chart2 with its title in textpart2. The
            // category must read exactly "Fire/Explosion".
            if (mainCategory.equals("Fire/Explosion")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart2 = (HorizontalBarChart) findViewById(R.id.chart2);
                mChart2.setDrawBarShadow(false);
                mChart2.setDrawValueAboveBar(false);
                mChart2.setDescription("");
                mChart2.setMaxVisibleValueCount(60);
                mChart2.setPinchZoom(false);
                mChart2.setDrawGridBackground(false);
                XAxis xAxisTop = mChart2.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart2.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart2.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart2.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                // Parsing and the reversal follow the same rules as for chart1, so the same token
                // format and the same Dec-first ordering apply.
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart2.setData(data);
                mChart2.animateY(3000);
                XAxis xLabels = mChart2.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart2.getLegend();
                l.setEnabled(false);
            }
            // "Good Intent Call" fills chart3 and textpart3 with identical settings and parsing.
            if (mainCategory.equals("Good Intent Call")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart3 = (HorizontalBarChart) findViewById(R.id.chart3);
                mChart3.setDrawBarShadow(false);
                mChart3.setDrawValueAboveBar(false);
                mChart3.setDescription("");
                mChart3.setMaxVisibleValueCount(60);
                mChart3.setPinchZoom(false);
                mChart3.setDrawGridBackground(false);
                XAxis xAxisTop = mChart3.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart3.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart3.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart3.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart3.setData(data);
                mChart3.animateY(3000);
                XAxis xLabels = mChart3.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart3.getLegend();
                l.setEnabled(false);
            }
            // "Hazardous Condition" fills chart4 and textpart4. Only the chart field and the
            // caption differ from the first block.
            if (mainCategory.equals("Hazardous Condition")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart4 = (HorizontalBarChart) findViewById(R.id.chart4);
                mChart4.setDrawBarShadow(false);
                mChart4.setDrawValueAboveBar(false);
                mChart4.setDescription("");
                mChart4.setMaxVisibleValueCount(60);
                mChart4.setPinchZoom(false);
                mChart4.setDrawGridBackground(false);
                XAxis xAxisTop = mChart4.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart4.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart4.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart4.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart4.setData(data);
                mChart4.animateY(3000);
                XAxis xLabels = mChart4.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart4.getLegend();
                l.setEnabled(false);
            }
            // "Overpressure Rupture" fills chart5 and textpart5, with the same reversed month
            // order.
            if (mainCategory.equals("Overpressure Rupture")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart5 = (HorizontalBarChart) findViewById(R.id.chart5);
                mChart5.setDrawBarShadow(false);
                mChart5.setDrawValueAboveBar(false);
                mChart5.setDescription("");
                mChart5.setMaxVisibleValueCount(60);
                mChart5.setPinchZoom(false);
                mChart5.setDrawGridBackground(false);
                XAxis xAxisTop = mChart5.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart5.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart5.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart5.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart5.setData(data);
                mChart5.animateY(3000);
                XAxis xLabels = mChart5.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart5.getLegend();
                l.setEnabled(false);
            }
            // "Rescue Call" fills chart6 and textpart6 in the same way.
            if (mainCategory.equals("Rescue Call")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart6 = (HorizontalBarChart) findViewById(R.id.chart6);
                mChart6.setDrawBarShadow(false);
                mChart6.setDrawValueAboveBar(false);
                mChart6.setDescription("");
                mChart6.setMaxVisibleValueCount(60);
                mChart6.setPinchZoom(false);
                mChart6.setDrawGridBackground(false);
                XAxis xAxisTop = mChart6.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart6.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart6.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart6.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart6.setData(data);
                mChart6.animateY(3000);
                XAxis xLabels = mChart6.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart6.getLegend();
                l.setEnabled(false);
            }
            // "Service Call" fills chart7 and textpart7 in the same way.
            if (mainCategory.equals("Service Call")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart7 = (HorizontalBarChart) findViewById(R.id.chart7);
                mChart7.setDrawBarShadow(false);
                mChart7.setDrawValueAboveBar(false);
                mChart7.setDescription("");
                mChart7.setMaxVisibleValueCount(60);
                mChart7.setPinchZoom(false);
                mChart7.setDrawGridBackground(false);
                XAxis xAxisTop = mChart7.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart7.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart7.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart7.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart7.setData(data);
                mChart7.animateY(3000);
                XAxis xLabels = mChart7.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart7.getLegend();
                l.setEnabled(false);
            }
            // Matches only this exact spelling with a lower-case "weather". It fills chart8 and
            // textpart8.
            if (mainCategory.equals("Severe weather/Natural Disaster")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart8 = (HorizontalBarChart) findViewById(R.id.chart8);
                mChart8.setDrawBarShadow(false);
                mChart8.setDrawValueAboveBar(false);
                mChart8.setDescription("");
                mChart8.setMaxVisibleValueCount(60);
                mChart8.setPinchZoom(false);
                mChart8.setDrawGridBackground(false);
                XAxis xAxisTop = mChart8.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart8.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart8.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart8.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart8.setData(data);
                mChart8.animateY(3000);
                XAxis xLabels = mChart8.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart8.getLegend();
                l.setEnabled(false);
            }
            // Matches only "Special type/Complaint" with a lower-case "type". It fills chart9 and
            // textpart9 and is the last case checked for each row.
            if (mainCategory.equals("Special type/Complaint")) {
                String yvalues = list.get(i).getValues();
                Log.i("Alex", "Fire" + yvalues);
                mChart9 = (HorizontalBarChart) findViewById(R.id.chart9);
                mChart9.setDrawBarShadow(false);
                mChart9.setDrawValueAboveBar(false);
                mChart9.setDescription("");
                mChart9.setMaxVisibleValueCount(60);
                mChart9.setPinchZoom(false);
                mChart9.setDrawGridBackground(false);
                XAxis xAxisTop = mChart9.getXAxis();
                xAxisTop.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxisTop.setDrawAxisLine(true);
                xAxisTop.setDrawGridLines(true);
                xAxisTop.setGridLineWidth(0.3f);
                YAxis yLeft = mChart9.getAxisLeft();
                yLeft.setDrawAxisLine(true);
                yLeft.setDrawGridLines(true);
                yLeft.setGridLineWidth(0.3f);
                YAxis yRight = mChart9.getAxisRight();
                yRight.setDrawAxisLine(true);
                yRight.setDrawGridLines(false);
                yRight.setValueFormatter(new MyValueFormatter1());
                textpart9.setText(mainCategory);
                ArrayList<String> xVals = new ArrayList<String>();
                String s[] = {"Dec", "Nov", "Oct", "Sep", "Aug", "Jul", "Jun", "May", "Apr", "Mar", "Feb", "Jan"};
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
                for (int k = 0; k < s.length; k++) {
                    xVals.add(s[k]);
                }
                Log.i("Alex","xvals"+xVals);
                Log.i("Alex","values"+yvalues);
                yvalues=yvalues.replace("[","");
                yvalues=yvalues.replace("]","");
                yvalues=yvalues.replace(",","");
                String[] integerValues = yvalues.split(" ");
                int result[] = new int[integerValues.length];
                for (int j = 0; j < integerValues.length; j++) {
                    result[j] = Integer.parseInt(integerValues[j]);
                }
                int j=0;
                for(int k = result.length-1; k >= 0; k--) {
                    int xval = result[k];
                    yVals.add( new BarEntry(xval, j));
                    j++;
                }
                Log.i("Alex", "yvalues" + yVals);
                BarDataSet set1 = new BarDataSet(yVals,"");
                set1.setColors(ColorTemplate.COLORFUL_COLORS);
                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(set1);
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(10f);
                data.setValueFormatter(new MyValueFormatter1());
                mChart9.setData(data);
                mChart9.animateY(3000);
                XAxis xLabels = mChart9.getXAxis();
                xLabels.setXOffset(15f);
                Legend l = mChart9.getLegend();
                l.setEnabled(false);
            }
        }
    }

    /**
     * Formats chart numbers as whole numbers with digit grouping. The int cast truncates toward
     * zero, so 12.9 gives "12" and 1234567 gives "1,234,567", with the separator taken from the
     * default locale. The # digits are optional and the final 0 forces one digit, so 0 gives "0".
     */
    public class MyValueFormatter1 implements ValueFormatter {
        private DecimalFormat mFormat;
        public MyValueFormatter1() {
            // Each new formatter builds its own DecimalFormat, so separate instances share no
            // formatting state.
            mFormat = new DecimalFormat("###,###,##0");
        }
        @Override
        public String getFormattedValue(float value) {
            return ""+mFormat.format((int)value);
        }
    }


}
