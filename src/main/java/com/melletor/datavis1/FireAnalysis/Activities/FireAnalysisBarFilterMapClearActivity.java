/*
 * Shows the incidents of the chosen time window as markers on a Google map, and fetches them again
 * when the user picks a preset period or a custom date range. onCreate reads the dates, period,
 * categories and selected incident type codes from the launching Intent and calls
 * getFABarDrilldownMapData. That method sends an asynchronous request whose callback fills the
 * per-category subcategory lists, the subcategory-to-code maps and the key and value lists, stores
 * the map rows in list, and calls initializeMap, which leads to onMapReady. The fields startDate,
 * endDate, period and customclicked are shared state: the period popup, the range picker and
 * onCreate write them, and the request and every navigation Intent read them. The one progress
 * dialog is shown before each request and closed by the response, failure or map code.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.FireAnalysis.Filter.FMainActivity;
import com.melletor.datavis1.FireAnalysis.ModelClasses.BarDrilldownCategoriesDataList;
import com.melletor.datavis1.FireAnalysis.ModelClasses.BarDrilldownMapData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.BarDrilldownMapDataList;
import com.melletor.datavis1.FireAnalysis.ModelClasses.BarDrilldownSubCategoriesDataList;
import com.melletor.datavis1.FireAnalysis.RestServices.APIClient;
import com.melletor.datavis1.FireAnalysis.RestServices.FireAnalysisService;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.homepage.HomeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for four callbacks: drawer row clicks go to onItemClick, the
 * bar, map and table buttons go to onClick, range picker results go to onDateSet, and map
 * readiness goes to onMapReady.
 */
public class FireAnalysisBarFilterMapClearActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,DatePickerDialog.OnDateSetListener, OnMapReadyCallback {
    Button barBtn, mapsBtn,tableBtn;
    ImageButton filterbtn;
    TextView startTxt,endTxt,periodTxt,customrangeTxt,categorytxt;
    /**
     * One non-cancelable spinner is created in onCreate and reused for every request. It blocks
     * the screen from each show() until a response, failure or map path dismisses it.
     */
    ProgressDialog progress;
    /**
     * Set from every successful response. onMapReady uses them as the camera target when the
     * response has no rows or no row has parsable coordinates.
     */
    Double DEFAULTLONGITUDE,DEFAULTLATITUDE;
    ImageButton imgBtnNav, imgBtnHome;
    DrawerLayout layoutDrawer;
    ListView listViewDrawer;

    /**
     * startDate and endDate are yyyy-MM-dd text when set by the picker and empty after a preset is
     * chosen. period holds a label such as "7-Days", is empty after a custom range, or is "Make a
     * Selection". startDateDisplay and endDateDisplay hold the dates the server returns.
     */
    String startDate,endDate,period,category,incidenttypecode,selectedincidenttypecode,startDateDisplay,endDateDisplay,makeaselectiontext;
    /**
     * Static, so every instance of this activity shares them and they keep the last value read
     * from an Intent.
     */
    public static String maincategory, subcategory;
    /**
     * Forwarded as extras by the header home button and by the Home drawer row.
     */
    String l_username, l_password, l_tokenID;
    /**
     * Static, and overwritten at the start of each request from stored preferences; username is
     * URL-encoded before it is stored here.
     */
    public static String username, token;
    /**
     * True when the current range came from the range picker, or when the launching Intent flagged
     * a custom range. It travels as the "periodtext" extra so the next screen can show the same
     * kind of range.
     */
    boolean customclicked = false;
    /**
     * Replaced in onCreate by the list from the launching Intent, then joined into
     * selectedincidenttypecode with ", ", so a list of "A" and "B" becomes "A, B".
     */
    ArrayList<String> selectedincidenttypecodelist = new ArrayList<String>();
    ArrayList<String> checkednameslist = new ArrayList<String>();

    /**
     * Map rows from the latest successful response. It is assigned before initializeMap runs, so
     * onMapReady always finds it set after a response.
     */
    List<BarDrilldownMapDataList> list;
    /**
     * The order of this array is the order of the drawer rows. onItemClick compares the text at
     * the clicked position, so renaming an entry means changing the matching branch there too.
     */
    String[] sideBarItems = {
            "Home", "Summary", "False Call",
            "Fire/Explosion", "Good Intent Call", "Hazardous Condition",
            "Overpressure Rupture", "Rescue Call", "Service Call",
            "Severe Weather/Natural Disaster",
            "Special Type/Complaint", "Logout"
    };

    /**
     * Category names in the order the response lists them; rebuilt on every successful response
     * and sent to the filter screen.
     */
    ArrayList<String> filtermaincategories = new ArrayList<String>();
    /**
     * Each category has four containers: the subcategory names in response order with duplicates
     * kept, a LinkedHashMap from subcategory to incident type code, and key and value lists copied
     * from that map. Because the map keeps insertion order, the key and value lists line up index
     * by index. This group is filled from response category index 0.
     */
    ArrayList<String> falsecallsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> falsecallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> falsecallkeys = new ArrayList<String>();
    ArrayList<String> falsecallvalues = new ArrayList<String>();

    /**
     * Filled from response category index 1, in the same layout as the group above.
     */
    ArrayList<String> fireExplosionsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> fireExplosionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> fireExplosionkeys = new ArrayList<String>();
    ArrayList<String> fireExplosionvalues = new ArrayList<String>();

    /**
     * Filled from response category index 2.
     */
    ArrayList<String> goodIntentCallsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> goodIntentCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> goodIntentCallkeys = new ArrayList<String>();
    ArrayList<String> goodIntentCallvalues = new ArrayList<String>();

    /**
     * Filled from response category index 3.
     */
    ArrayList<String> hazardousConditionsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> hazardousConditionITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> hazardousConditionkeys = new ArrayList<String>();
    ArrayList<String> hazardousConditionvalues = new ArrayList<String>();

    /**
     * Filled from response category index 4.
     */
    ArrayList<String> overpressureRupturesubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> overpressureRuptureITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> overpressureRupturekeys = new ArrayList<String>();
    ArrayList<String> overpressureRupturevalues = new ArrayList<String>();

    /**
     * Filled from response category index 5.
     */
    ArrayList<String> rescueCallsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> rescueCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> rescueCallkeys = new ArrayList<String>();
    ArrayList<String> rescueCallvalues = new ArrayList<String>();

    /**
     * Filled from response category index 6.
     */
    ArrayList<String> serviceCallsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> serviceCallITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> serviceCallkeys = new ArrayList<String>();
    ArrayList<String> serviceCallvalues = new ArrayList<String>();

    /**
     * Filled from response category index 7.
     */
    ArrayList<String> severeweathersubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> severeweatherITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> severeweatherkeys = new ArrayList<String>();
    ArrayList<String> severeweathervalues = new ArrayList<String>();

    /**
     * Filled from response category index 8.
     */
    ArrayList<String> specialtypeComplaintsubcategories = new ArrayList<String>();
    LinkedHashMap<String, String> specialtypeComplaintITCmap = new LinkedHashMap<String, String>();
    ArrayList<String> specialtypeComplaintkeys = new ArrayList<String>();
    ArrayList<String> specialtypeComplaintvalues = new ArrayList<String>();



    /**
     * Wires up the views, reads the launching Intent, starts the first request, and attaches every
     * click handler. The handlers are attached even when there is no network, so the screen stays
     * navigable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_bar_drilldown_map);

        Log.i("Marguerite", "Class name " + getClass().getSimpleName());

        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The action bar is hidden because the layout supplies its own header with the navigation,
        // home and filter buttons looked up below.
        getActionBar().hide();


        // Must run after setContentView, because it looks up the footer views in the inflated
        // layout.
        initializeTabClickEvents();


        imgBtnNav = (ImageButton) findViewById(R.id.naviga);
        imgBtnHome = (ImageButton) findViewById(R.id.home);
        filterbtn = (ImageButton) findViewById(R.id.filter);
        layoutDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);

        barBtn = (Button)findViewById(R.id.barchart);
        mapsBtn = (Button)findViewById(R.id.mapsdata);
        tableBtn = (Button)findViewById(R.id.tabledata);

        startTxt = (TextView) findViewById(R.id.startdatetext);
        endTxt = (TextView) findViewById(R.id.enddatetext);
        periodTxt = (TextView) findViewById(R.id.daterangetext);
        customrangeTxt = (TextView) findViewById(R.id.customrangetext);
        categorytxt = (TextView) findViewById(R.id.categorytext);

        //handling clicks on tabs
        barBtn.setOnClickListener(this);
        // The three view buttons share onClick, which tells them apart by view id.
        mapsBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);

        progress = new ProgressDialog(this);

        // Without a connection no extras are read and no request is sent. The fields keep their
        // defaults and only the error alert is shown.
        if (haveNetworkConnection()) {

            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
            // The launching Intent is expected to carry these extras. "selectedincidenttypecode"
            // must be a string list, because it is joined right below.
            Bundle extras = getIntent().getExtras();
            String start = extras.getString("startDate");
            String end = extras.getString("endDate");
            String p = extras.getString("period");
            maincategory = extras.getString("maincategory");
            subcategory = extras.getString("subcategory");
            selectedincidenttypecodelist = extras.getStringArrayList("selectedincidenttypecode");
            Log.i("Margarete","selectedincidenttypecode"+selectedincidenttypecodelist);
            selectedincidenttypecode = (TextUtils.join(", ", selectedincidenttypecodelist));
            Log.i("Margarete","itc rec"+selectedincidenttypecode);
            period = p;
            startDate = start;
            endDate = end;
            Log.i("Margarete","subcategory maps"+subcategory);
            Log.i("Margarete", "maincategory maps" + maincategory);
            // "periodtext" marks a custom range picked on the previous screen; an Intent without
            // it gives false.
            customclicked = extras.getBoolean("periodtext");
            Log.i("Marguerite","period"+period);
            Log.i("Marguerite","customclicked"+customclicked);
            // For a custom range the label becomes "Make a Selection". getFABarDrilldownMapData
            // reads that as no period, so only the two dates select the data.
            if (customclicked)
            {
                periodTxt.setText("Make a Selection");
                period = "Make a Selection";
            }
            else
            {
                periodTxt.setText(period);
            }
            // These show the dates as received. They are replaced by the server's dates once the
            // response arrives.
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            categorytxt.setText("SubCategory - Map");

            //REST CALL

            try {
                // Returns right after queuing the request. The dialog shown above stays up until
                // the callback dismisses it.
                getFABarDrilldownMapData();

            }
            catch (UnsupportedEncodingException e) {
                // URLEncoder throws this only for an unknown charset, and "UTF-8" is one every
                // Java platform must support.
                e.printStackTrace();
            }

        }

        else
        {
            showAlert("Network Error!","Please check your network connection", false);
        }
        // Tapping the period row opens the preset period list anchored under the period text.
        LinearLayout layoutPeriod = (LinearLayout) findViewById(R.id.layout_range);
        layoutPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });

        LinearLayout layoutCustomRange = (LinearLayout) findViewById(R.id.layout_cities);
        layoutCustomRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the picker opens and closes when the map finishes
                // loading after a range is chosen, or when the picker is cancelled.
                progress.show();
                showDatePicker();
            }
        });


        // The drawer rows come from sideBarItems through MyNewAdapter, and clicks go to
        // onItemClick with the row position.
        listViewDrawer = (ListView) findViewById(R.id.drawerList);

        listViewDrawer.setOnItemClickListener(FireAnalysisBarFilterMapClearActivity.this);
        listViewDrawer.setAdapter(new MyNewAdapter());

        imgBtnNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The same button opens a closed drawer and closes an open one.
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    //close it
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    //open it
                    layoutDrawer.openDrawer(Gravity.LEFT);
                }
            }
        });

        //to move to homeactivity page
        imgBtnHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The network is checked before leaving, so the user stays here and sees the alert
                // when offline.
                if (haveNetworkConnection()) {

                    Intent openNewActivity1 = new Intent(
                            FireAnalysisBarFilterMapClearActivity.this,
                            HomeActivity.class);

                    openNewActivity1.putExtra("username", l_username);
                    openNewActivity1.putExtra("password", l_password);
                    openNewActivity1.putExtra("token", l_tokenID);

                    // CLEAR_TOP brings an existing HomeActivity in this task to the front and
                    // removes the activities above it. finish() also removes this screen when no
                    // such activity existed.
                    openNewActivity1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(openNewActivity1);
                    finish();
                }
                else
                {
                    showAlert("Network Error!","Please check your network connection", false);
                }
            }
        });

        // Opens the filter screen with the current range and every category list. No network check
        // is made here, and this activity stays on the back stack.
        filterbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent openNewActivity2 = new Intent(
                        FireAnalysisBarFilterMapClearActivity.this,
                        FMainActivity.class);

                // The start date goes under the key "startdate" with a lower-case d, while the
                // other screens use "startDate". The receiving screen must read this exact key.
                openNewActivity2.putExtra("startdate", startDate);
                openNewActivity2.putExtra("endDate",endDate);
                openNewActivity2.putExtra("period",period);
                openNewActivity2.putExtra("maincategory",maincategory);
                openNewActivity2.putExtra("subcategory",subcategory);
                openNewActivity2.putExtra("periodtext",customclicked);

                // Subcategory lists go in as string-array-list extras and the key and value lists
                // as plain extras. Each key and value pair shares an index, so the receiver can
                // rebuild the subcategory-to-code map.
                openNewActivity2.putStringArrayListExtra("maincategorieslist", filtermaincategories);
                openNewActivity2.putStringArrayListExtra("falsecallsubcategories", falsecallsubcategories);
                openNewActivity2.putExtra("falsecallkeys", falsecallkeys);
                openNewActivity2.putExtra("falsecallvalues", falsecallvalues);

                openNewActivity2.putStringArrayListExtra("fireExplosionsubcategories", fireExplosionsubcategories);
                openNewActivity2.putExtra("fireExplosionkeys",fireExplosionkeys);
                openNewActivity2.putExtra("fireExplosionvalues",fireExplosionvalues);

                openNewActivity2.putStringArrayListExtra("goodIntentCallsubcategories", goodIntentCallsubcategories);
                openNewActivity2.putExtra("goodIntentCallkeys",goodIntentCallkeys);
                openNewActivity2.putExtra("goodIntentCallvalues",goodIntentCallvalues);

                openNewActivity2.putStringArrayListExtra("hazardousConditionsubcategories", hazardousConditionsubcategories);
                openNewActivity2.putExtra("hazardousConditionkeys",hazardousConditionkeys);
                openNewActivity2.putExtra("hazardousConditionvalues",hazardousConditionvalues);

                openNewActivity2.putStringArrayListExtra("overpressureRupturesubcategories", overpressureRupturesubcategories);
                openNewActivity2.putExtra("overpressureRupturekeys",overpressureRupturekeys);
                openNewActivity2.putExtra("overpressureRupturevalues", overpressureRupturevalues);

                openNewActivity2.putStringArrayListExtra("rescueCallsubcategories", rescueCallsubcategories);
                openNewActivity2.putExtra("rescueCallkeys", rescueCallkeys);
                openNewActivity2.putExtra("rescueCallvalues", rescueCallvalues);

                openNewActivity2.putStringArrayListExtra("serviceCallsubcategories", serviceCallsubcategories);
                openNewActivity2.putExtra("serviceCallkeys",serviceCallkeys);
                openNewActivity2.putExtra("serviceCallvalues",serviceCallvalues);

                openNewActivity2.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                openNewActivity2.putExtra("severeweatherkeys",severeweatherkeys);
                openNewActivity2.putExtra("severeweathervalues",severeweathervalues);

                openNewActivity2.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                openNewActivity2.putExtra("severeweatherkeys",severeweatherkeys);
                openNewActivity2.putExtra("severeweathervalues",severeweathervalues);

                openNewActivity2.putStringArrayListExtra("specialtypeComplaintsubcategories", specialtypeComplaintsubcategories);
                openNewActivity2.putExtra("specialtypeComplaintkeys", specialtypeComplaintkeys);
                openNewActivity2.putExtra("specialtypeComplaintvalues",specialtypeComplaintvalues);

                startActivity(openNewActivity2);
            }
        });

    }

    /**
     * Builds the fixed preset labels, shows them in a modal popup, and on a pick resets the range
     * to that preset and fetches the map again.
     */
    private void showPeriods() {

        final ArrayList<String> periodList = new ArrayList<String>();

        periodList.add("1-Day");
        periodList.add("2-Days");
        periodList.add("7-Days");
        periodList.add("14-Days");
        periodList.add("21-Days");
        periodList.add("28-Days");
        periodList.add("Last 90 Days");
        periodList.add("Month-to-date");
        periodList.add("Year-to-date");

        // The popup and its adapter are created again each time the period row is tapped.
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        //create the adapter by passing your ArrayList data
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_row_drop_down, periodList);
        //attach the adapter to the list popup window


        listPopupWindow.setAdapter(arrayAdapter);

        // The popup opens below the period text and sizes itself to its rows.
        listPopupWindow.setAnchorView(periodTxt);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

        //make the popup window modal
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A preset replaces any custom range: both dates are cleared so that the request
                // is selected by period alone. For example, "Last 90 Days" becomes "90-Days" in
                // getPeriod and is later sent as "90".
                String selectedPeriod = periodList.get(position);
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                periodTxt.setText(selectedPeriod);
                startDate = "";
                endDate = "";
                period = getPeriod(selectedPeriod);
                // Clearing the custom range text and customclicked makes the next screens show the
                // preset instead of a custom range.
                customrangeTxt.setText("");
                customclicked = false;
                // The dialog is shown before the request and is dismissed in its callback.
                progress.show();
                try {
                    getFABarDrilldownMapData();
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }



            }
        });
        listPopupWindow.show();

    }

    /**
     * Turns a popup label into the form getFABarDrilldownMapData parses. Only "Last 90 Days"
     * changes text, becoming "90-Days"; the other labels come back as they are. A label that
     * matches none gives "7", which matches no branch in getFABarDrilldownMapData, so no period is
     * sent.
     */
    private String getPeriod(String selectedPeriod){
        String period = "7";

        if (selectedPeriod.equalsIgnoreCase("1-Day")){
            period = "1-Day";
        } else if (selectedPeriod.equalsIgnoreCase("2-Days")){
            period = "2-Days";
        } else if (selectedPeriod.equalsIgnoreCase("7-Days")){
            period = "7-Days";
        } else if (selectedPeriod.equalsIgnoreCase("14-Days")){
            period = "14-Days";
        } else if (selectedPeriod.equalsIgnoreCase("21-Days")){
            period = "21-Days";
        } else if (selectedPeriod.equalsIgnoreCase("28-Days")){
            period = "28-Days";
        } else if (selectedPeriod.equalsIgnoreCase("Last 90 Days")){
            period = "90-Days";
        } else if (selectedPeriod.equalsIgnoreCase("Month-to-date")){
            period = "Month-to-date";
        } else if (selectedPeriod.equalsIgnoreCase("Year-to-date")){
            period = "Year-to-date";
        }

        return period;
    }


    /**
     * Opens the range picker on today's date. It is called only from the custom range row, after
     * that handler has already shown the progress dialog.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Cancelling the picker dismisses the dialog that was shown before it opened; otherwise
        // the non-cancelable dialog would stay up with no request pending.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.dismiss();
            }
        });
        dpd.show(getFragmentManager(), "Datepickerdialog");
        // Today is the latest day the picker allows, so no range can end in the future.
        dpd.setMaxDate(now);
    }

    /**
     * Turns the picked range into two zero-padded yyyy-MM-dd strings, makes it the current range,
     * and fetches the map again. Months arrive counted from 0, so month index 0 becomes "01" and a
     * day of 5 becomes "05".
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String date = "", month = "";
        if (dayOfMonth < 10){
            date = "0" + String.valueOf(dayOfMonth);
        } else {
            date = String.valueOf(dayOfMonth);
        }
        if (monthOfYear+1 < 10){
            month = "0" + String.valueOf(monthOfYear+1);
        } else {
            month = String.valueOf(monthOfYear+1);
        }
        // The start date string is built before date and month are reused for the end date, so the
        // order of these steps matters.
        String start = String.valueOf(year) + "-" + month + "-" + date;

        if (dayOfMonthEnd < 10){
            date = "0" + String.valueOf(dayOfMonthEnd);
        } else {
            date = String.valueOf(dayOfMonthEnd);
        }
        if (monthOfYearEnd+1 < 10){
            month = "0" + String.valueOf(monthOfYearEnd+1);
        } else {
            month = String.valueOf(monthOfYearEnd+1);
        }
        String end = String.valueOf(yearEnd) + "-" + month + "-" + date;

        // An empty period makes getFABarDrilldownMapData send no period, so only these two dates
        // select the data.
        startDate = start;
        endDate = end;
        period = "";

        startTxt.setText(startDate);
        endTxt.setText(endDate);
        customrangeTxt.setText("");
        // The preset label goes back to its prompt text, because a custom range is now in effect.
        periodTxt.setText("Make a Selection");
        // Marks the range as custom for the Intents built later.
        customclicked = true;

        // Keeps the dialog up until the request callback dismisses it.
        progress.show();
        //REST CALL

        try {
            getFABarDrilldownMapData();

        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    //on click listeners for buttons in main layout
    @Override
    public void onClick(View v) {

            // Bar and table open their screens with the current range and main category. The map
            // button does nothing because this is the map screen. This activity is not finished,
            // so Back returns here.
            if (haveNetworkConnection()) {

                switch (v.getId()) {
                    case R.id.barchart:
                        Log.i("Margarete", "maincategory maps" + maincategory);
                        Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this, FireAnalysisBarDrillDownActivity.class);
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        // period can be null here after a custom range, because
                        // getFABarDrilldownMapData sets the field to null when it holds "" or
                        // "Make a Selection".
                        intent.putExtra("period", period);
                        intent.putExtra("maincategory", maincategory);
                        intent.putExtra("periodtext", customclicked);
                        startActivity(intent);
                        break;
                    case R.id.mapsdata:

                        break;
                    case R.id.tabledata:
                        Intent intent2 = new Intent(FireAnalysisBarFilterMapClearActivity.this, FireAnalysisBarDrillDownTableActivity.class);
                        intent2.putExtra("startDate", startDate);
                        intent2.putExtra("endDate", endDate);
                        intent2.putExtra("period", period);
                        intent2.putExtra("maincategory", maincategory);
                        intent2.putExtra("periodtext", customclicked);
                        startActivity(intent2);
                        break;
                }
            }
            else
            {
                showAlert("Network Error!","Please check your network connection", false);
            }



    }

    /**
     * Acts on the text at the clicked position in sideBarItems. Logout and Home leave the analysis
     * screens; Summary opens the summary chart; any category label opens the drill-down chart with
     * that label as maincategory. Each branch starts the next screen, closes the drawer if it is
     * open, and finishes this activity. When offline only the alert is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (haveNetworkConnection()) {


            if ( sideBarItems[position].equals("Logout")) {


                // Logout removes the stored "loginTest" preference before going to LoginActivity.
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");

                Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // The drawer is closed before finish() so it is not left open during the
                // transition.
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    //close it
                    layoutDrawer.closeDrawer(Gravity.LEFT);


                }

                finish();
            }

        else if (sideBarItems[position].equals("Home")) {


            // Unlike the footer Home tab, this branch forwards the username, password and token
            // fields.
            Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this, HomeActivity.class);
            intent.putExtra("username", l_username);
            intent.putExtra("password", l_password);
            intent.putExtra("token", l_tokenID);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                //close it
                layoutDrawer.closeDrawer(Gravity.LEFT);


            }

            finish();
        }





        else if (sideBarItems[position].equals("Summary")) {

            // Summary passes the label "Summary" as maincategory to FireAnalysisBarActivity.
            Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this, FireAnalysisBarActivity.class);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("period", period);
            intent.putExtra("periodtext", customclicked);
            intent.putExtra("maincategory", sideBarItems[position]);
            startActivity(intent);

            if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                //close it
                layoutDrawer.closeDrawer(Gravity.LEFT);


            }

            finish();
        }

             else if (sideBarItems[position].equals("False Call")) {

                 // Each category branch from here down differs only in the label it sends as
                 // maincategory.
                 Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this, FireAnalysisBarDrillDownActivity.class);
                 intent.putExtra("startDate", startDate);
                 intent.putExtra("endDate", endDate);
                 intent.putExtra("period", period);
                 intent.putExtra("periodtext", customclicked);
                 intent.putExtra("maincategory",sideBarItems[position]);
                 Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
                 startActivity(intent);
                 if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
                 {
                     //close it
                     layoutDrawer.closeDrawer(Gravity.LEFT);


                 }

                 finish();
             }


        else if(sideBarItems[position].equals("Fire/Explosion")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
            Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

            if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
            {
                    //close it
                    layoutDrawer.closeDrawer(Gravity.LEFT);


                }

                finish();
            }

        else if (sideBarItems[position].equals("Good Intent Call")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }
        else if (sideBarItems[position].equals("Hazardous Condition")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }

        else if (sideBarItems[position].equals("Overpressure Rupture")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }
        else if (sideBarItems[position].equals("Rescue Call")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }


        else if (sideBarItems[position].equals("Service Call")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }


        else if (sideBarItems[position].equals("Severe Weather/Natural Disaster")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }
        else if (sideBarItems[position].equals("Special Type/Complaint")) {

             Intent intent = new Intent(FireAnalysisBarFilterMapClearActivity.this,FireAnalysisBarDrillDownActivity.class);
             intent.putExtra("startDate", startDate);
             intent.putExtra("endDate", endDate);
             intent.putExtra("period", period);
             intent.putExtra("periodtext", customclicked);
             intent.putExtra("maincategory",sideBarItems[position]);
             Log.i("Marguerite", "sidebarvalue"+sideBarItems[position]);
             startActivity(intent);

             if (layoutDrawer.isDrawerOpen(Gravity.LEFT))
             {
                 //close it
                 layoutDrawer.closeDrawer(Gravity.LEFT);


             }

             finish();
         }

            }
    }

    /**
     * Scans every network that ConnectivityManager reports and returns true if any network of type
     * WIFI or MOBILE is connected. Any other network type does not count as a connection here.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }

        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Shows a non-cancelable dialog with one OK button. The finish flag decides whether OK also
     * closes the drawer and this activity. Every call in this activity passes false, so the screen
     * stays open after OK.
     */
    private void showAlert(String title, String msg, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (finish) {
                            if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                                //close it
                                layoutDrawer.closeDrawer(Gravity.LEFT);
                            }

                            finish();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //common method to initialize tab click events on click/touch of tabs in shared footer
    private void initializeTabClickEvents() {
        // The footer buttons are looked up inside the shared footer layout. Home is drawn as the
        // selected tab with its icon, and the other three are drawn in black.
        LinearLayout layoutShared = (LinearLayout) findViewById(R.id.layout_tab_footer);



        Button btnHomeFooter = (Button) layoutShared.findViewById(R.id.btn_footer_home);
        Button btnAlertFooter = (Button) layoutShared.findViewById(R.id.btn_footer_alert);
        Button btnNotificationFooter = (Button) layoutShared.findViewById(R.id.btn_footer_notification);
        Button btnSharedAlertFooter = (Button) layoutShared.findViewById(R.id.btn_footer_shared_alert);

        btnHomeFooter.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnHomeFooter.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        // The Home tab clears the activities above HomeActivity and finishes this one, without
        // forwarding credentials.
        btnHomeFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHome = new Intent(getApplicationContext(), HomeActivity.class);
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                finish();
            }
        });

        btnAlertFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnAlertFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert, notification and shared alert tabs open on top of this screen without
                // finishing it, so Back returns here.
                Intent intentAlert = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intentAlert);
            }
        });

        btnNotificationFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnNotificationFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNotification = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intentNotification);
            }
        });

        btnSharedAlertFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnSharedAlertFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSharedAlert = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intentSharedAlert);
            }
        });
    }

    //REST CALL

    public void getFABarDrilldownMapData() throws UnsupportedEncodingException {

        // Only the per-category subcategory lists are emptied before a new request. The ITC maps,
        // the key and value lists and filtermaincategories are emptied when a response arrives.
        falsecallsubcategories.clear();
        fireExplosionsubcategories.clear();
        goodIntentCallsubcategories.clear();
        hazardousConditionsubcategories.clear();
        overpressureRupturesubcategories.clear();
        rescueCallsubcategories.clear();
        serviceCallsubcategories.clear();
        severeweathersubcategories.clear();
        specialtypeComplaintsubcategories.clear();


        // A service is created from the base URL on every request.
        FireAnalysisService getapitoken = APIClient.getUrlClient("https://dashboard.example:8443/api/v1/").create(FireAnalysisService.class);
        // The user name comes from the "name" preference and is URL-encoded; the token comes from
        // "tokenid" and is sent as stored.
        username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(),"name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");

        String start = startDate;
        String end = endDate;
        // An empty date, as after a preset, stays empty when encoded.
        String enc_startdate = URLEncoder.encode(start, "UTF-8");
        String enc_enddate = URLEncoder.encode(end, "UTF-8");
        // tmp_period is the value sent to the server. "1-Day", "2-Days" and "7-Days" keep one
        // leading character, so "7-Days" becomes "7". The two-digit presets keep two, so "14-Days"
        // becomes "14" and "90-Days" becomes "90". The to-date presets become "mtd" and "ytd". For
        // "" or "Make a Selection", tmp_period stays null and the period field itself is set to
        // null.
        String tmp_period = null;
        if (period.equals("") || period.equals("Make a Selection")){
            period = null;
        } else {
            if (period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days")){
                tmp_period = period.substring(0,1); // remove 'Days'
            } else if (period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days") || period.equals("90-Days")){
                tmp_period = period.substring(0,2); // remove 'Days'
            } else if (period.equals("Month-to-date")){
                tmp_period = "mtd";
            } else if (period.equals("Year-to-date")){
                tmp_period = "ytd";
            }

        }

        Log.i("Marguerite", "filtermaincategories" + subcategory + ", incident" + selectedincidenttypecode);
        // The call carries the user, the token, the period code, the encoded dates, and the
        // category and incidenttypecode fields.
        Call<BarDrilldownMapData> usercall =  getapitoken.getdrilldownbarmapdata(username,token, tmp_period,enc_startdate,enc_enddate,category,incidenttypecode);

        // Asynchronously send the request and notify callback of its response
        // or if an error occurred talking to the server, creating the request,
        // or processing the response.
        usercall.enqueue(new Callback<BarDrilldownMapData>() {
            @Override
            public void onResponse(Call<BarDrilldownMapData> call, Response<BarDrilldownMapData> response) {
                // The map is only built for a successful response with a body. Any other response,
                // and onFailure, close the progress dialog.
                if((response.body() != null) && !response.body().equals("") && !response.body().equals("null") && response.isSuccessful()) {
                    Log.i("Marguerite Success", "Success");

                        // The dates the server returns replace the ones on screen further down,
                        // and the default coordinates are used by onMapReady.
                        startDateDisplay = response.body().getStartDate();
                        endDateDisplay = response.body().getEndDate();
                        DEFAULTLONGITUDE = response.body().getDEFAULTLONGITUDE();
                        DEFAULTLATITUDE = response.body().getDEFAULTLATITUDE();

                        // Holds each category's subcategory list at the same index that category
                        // has in the response.
                        List<List<BarDrilldownSubCategoriesDataList>> Totalsubcategories = new ArrayList<List<BarDrilldownSubCategoriesDataList>>();

                        List<BarDrilldownCategoriesDataList> maincategories = response.body().getCategoriesData();

                        // All maps, key lists and value lists are emptied here, so a second
                        // response does not add to the first one's entries.
                        filtermaincategories.clear();
                        falsecallITCmap.clear(); falsecallkeys.clear(); falsecallvalues.clear();
                        fireExplosionITCmap.clear(); fireExplosionkeys.clear(); fireExplosionvalues.clear();
                        goodIntentCallITCmap.clear(); goodIntentCallkeys.clear(); goodIntentCallvalues.clear();
                        hazardousConditionITCmap.clear(); hazardousConditionkeys.clear(); hazardousConditionvalues.clear();
                        overpressureRuptureITCmap.clear(); overpressureRupturekeys.clear(); overpressureRupturevalues.clear();
                        rescueCallITCmap.clear(); rescueCallkeys.clear(); rescueCallvalues.clear();
                        serviceCallITCmap.clear(); serviceCallkeys.clear(); serviceCallvalues.clear();
                        severeweatherITCmap.clear(); severeweatherkeys.clear(); severeweathervalues.clear();
                        specialtypeComplaintITCmap.clear(); specialtypeComplaintkeys.clear(); specialtypeComplaintvalues.clear();

                        // filtermaincategories is emptied above, so it holds only this
                        // response's categories.
                        for(int a=0; a<maincategories.size(); a++) {
                            filtermaincategories.add(maincategories.get(a).getCategory());

                            Totalsubcategories.add(maincategories.get(a).getSubCategoriesData());
                        }

                        // Each loop runs for exactly one fixed index, so a category's position in
                        // the response decides which field group it fills, not its name. The code
                        // needs at least nine categories, in the order of the field groups: False
                        // Call, Fire/Explosion, Good Intent Call and so on. With fewer, get(y)
                        // throws IndexOutOfBoundsException on the first missing index.
                        for (int y=0; y< 1; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                // A subcategory that repeats overwrites its code in the map but
                                // keeps its first position. For example, "X" with code c1 and then
                                // "X" with code c2 leaves X mapped to c2 and one key and value
                                // pair, while the subcategory list holds "X" twice.
                                falsecallITCmap.put(subcategory, incidenttypecode);
                                falsecallsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + falsecallITCmap);
                            }
                            Log.i("Marguerite", "sub" + falsecallsubcategories);


                        }
                        // The keys and values lists are emptied when the response arrives, so
                        // they hold only this response's entries, like the subcategory lists.
                        for (Map.Entry entry : falsecallITCmap.entrySet()) {
                            falsecallkeys.add((String) entry.getKey());
                            falsecallvalues.add((String) entry.getValue());
                        }

                        // Same steps as index 0, for the Fire/Explosion group.
                        for (int y=1; y< 2; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                fireExplosionITCmap.put(subcategory, incidenttypecode);
                                fireExplosionsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + fireExplosionITCmap);

                            }
                            Log.i("Marguerite", "sub" + fireExplosionsubcategories);


                        }
                        for (Map.Entry entry : fireExplosionITCmap.entrySet()) {
                            fireExplosionkeys.add((String) entry.getKey());
                            fireExplosionvalues.add((String) entry.getValue());
                        }

                        // Index 2 fills the Good Intent Call group.
                        for (int y=2; y< 3; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                goodIntentCallITCmap.put(subcategory, incidenttypecode);
                                goodIntentCallsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + goodIntentCallITCmap);

                            }
                            Log.i("Marguerite", "sub" + goodIntentCallsubcategories);


                        }
                        for (Map.Entry entry : goodIntentCallITCmap.entrySet()) {
                            goodIntentCallkeys.add((String) entry.getKey());
                            goodIntentCallvalues.add((String) entry.getValue());
                        }

                        // Index 3 fills the Hazardous Condition group.
                        for (int y=3; y<4; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                hazardousConditionITCmap.put(subcategory, incidenttypecode);
                                hazardousConditionsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + hazardousConditionITCmap);

                            }
                            Log.i("Marguerite", "sub" + hazardousConditionsubcategories);


                        }
                        for (Map.Entry entry : hazardousConditionITCmap.entrySet()) {
                            hazardousConditionkeys.add((String) entry.getKey());
                            hazardousConditionvalues.add((String) entry.getValue());
                        }
                        // Index 4 fills the Overpressure Rupture group.
                        for (int y=4; y<5; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                overpressureRuptureITCmap.put(subcategory, incidenttypecode);
                                overpressureRupturesubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + overpressureRuptureITCmap);

                            }
                            Log.i("Marguerite", "sub" + overpressureRupturesubcategories);


                        }
                        for (Map.Entry entry : overpressureRuptureITCmap.entrySet()) {
                            overpressureRupturekeys.add((String) entry.getKey());
                            overpressureRupturevalues.add((String) entry.getValue());
                        }

                        // Index 5 fills the Rescue Call group.
                        for (int y=5; y<6; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                rescueCallITCmap.put(subcategory, incidenttypecode);
                                rescueCallsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + rescueCallITCmap);

                            }
                            Log.i("Marguerite", "sub" + rescueCallsubcategories);


                        }
                        for (Map.Entry entry : rescueCallITCmap.entrySet()) {
                            rescueCallkeys.add((String) entry.getKey());
                            rescueCallvalues.add((String) entry.getValue());
                        }

                        // Index 6 fills the Service Call group.
                        for (int y=6; y<7; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                serviceCallITCmap.put(subcategory, incidenttypecode);
                                serviceCallsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + serviceCallITCmap);

                            }
                            Log.i("Marguerite", "sub" + serviceCallsubcategories);


                        }
                        for (Map.Entry entry : serviceCallITCmap.entrySet()) {
                            serviceCallkeys.add((String) entry.getKey());
                            serviceCallvalues.add((String) entry.getValue());
                        }

                        // Index 7 fills the Severe Weather group.
                        for (int y=7; y<8; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                severeweatherITCmap.put(subcategory, incidenttypecode);
                                severeweathersubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + severeweatherITCmap);

                            }
                            Log.i("Marguerite", "sub" + severeweathersubcategories);


                        }
                        for (Map.Entry entry : severeweatherITCmap.entrySet()) {
                            severeweatherkeys.add((String) entry.getKey());
                            severeweathervalues.add((String) entry.getValue());
                        }

                        // Index 8 fills the Special Type/Complaint group.
                        for (int y=8; y<9; y++) {

                            int subsize = Totalsubcategories.get(y).size();
                            for (int b = 0; b < subsize; b++) {
                                String subcategory = Totalsubcategories.get(y).get(b).getSubCategory();
                                Log.i("Marguerite", "subcategory" + subcategory);
                                String incidenttypecode = Totalsubcategories.get(y).get(b).getIncidentTypeCode();
                                Log.i("Marguerite", "incidenttypecode" + incidenttypecode);
                                specialtypeComplaintITCmap.put(subcategory, incidenttypecode);
                                specialtypeComplaintsubcategories.add(subcategory);
                                Log.i("Marguerite", "incidenttypecode" + specialtypeComplaintITCmap);

                            }
                            Log.i("Marguerite", "sub" + specialtypeComplaintsubcategories);


                        }
                        for (Map.Entry entry : specialtypeComplaintITCmap.entrySet()) {
                            specialtypeComplaintkeys.add((String) entry.getKey());
                            specialtypeComplaintvalues.add((String) entry.getValue());
                        }

                    // The server's dates replace the dates shown from the Intent or the picker.
                    startTxt.setText(startDateDisplay);
                    endTxt.setText(endDateDisplay);

                    // list is assigned before initializeMap so that onMapReady reads this
                    // response's rows. The dialog is closed here and onMapReady shows it again
                    // while it places markers.
                    list = response.body().getMapData();
                    progress.dismiss();
                    initializeMap();

                } else {
                    // A response without a body, or with a non-success status, closes the dialog
                    // and shows an alert. The map keeps the markers it already had.
                    progress.dismiss();
                    showAlert("Error!", "Unable to load data", false);
                }
            }

            @Override
            public void onFailure(Call<BarDrilldownMapData> call, Throwable t) {
                // A failed call only logs and closes the dialog. No alert is shown, and the map
                // keeps the previous markers.
                Log.i("Marguerite Failure", "failure" + t.getMessage());
                progress.dismiss();
            }
        });
    }

    /************** MAP *****************/

    private void initializeMap() {
        // Asks the layout's map fragment for its map, which arrives in onMapReady. Without the
        // fragment it only closes the dialog.
        MapFragment mapFragment = getMapFragment();
        if (mapFragment != null)
            mapFragment.getMapAsync(this);
        else
            progress.dismiss();
    }
    private MapFragment getMapFragment() {
        FragmentManager fm = null;

        fm = getFragmentManager();


        // Looks up the framework MapFragment with id map, so it goes through the android.app
        // FragmentManager rather than the support one.
        return (MapFragment) fm.findFragmentById(R.id.map);
    }

    /**
     * Runs after each successful response through getMapAsync. clear() removes the markers of the
     * previous response first, so each response replaces the map contents.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        progress.dismiss();
        googleMap.clear();
        MarkerOptions markerOptions = null;
        LatLng position = null;
        List<Marker> markerList = new ArrayList<Marker>();


        // With no rows, a single marker at the server's default coordinates is placed and zoomed
        // to at level 15.
        if (list.size() == 0)
        {
            LatLng loc = new LatLng(DEFAULTLATITUDE,DEFAULTLONGITUDE);
            MarkerOptions marker = new MarkerOptions().position(loc);
            googleMap.addMarker(marker);

            //Zoom to the marker
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 15));
        }
        else{
            // The dialog stays up while markers are added and is dismissed after the camera moves.
            progress.show();
            for(int i=0; i<list.size(); i++) {
                double latitude = 0.0, longitude = 0.0;
                // Latitude and longitude arrive as text and are parsed for each row separately.
                BarDrilldownMapDataList mapProperties = list.get(i);

                // Getting latitude and longitude of the place; a row whose value is not numeric
                // gets no marker
                try {
                    latitude = Double.parseDouble(mapProperties.getLatitude());
                    longitude = Double.parseDouble(mapProperties.getLongitude());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }

                // Creating a marker
                markerOptions = new MarkerOptions();

                // Setting the position for the marker
                position = new LatLng(latitude, longitude);

                markerOptions.position(position);

                //This should show on marker when we tap the marker on map

                markerOptions.title("Description: " + mapProperties.getDescription() + "\nDate: " + mapProperties.getIncidentDate() + "\nCategory: " + mapProperties.getCategory()+"\nIncident ID: "+mapProperties.getIncidentId()+"\nAddress: "+mapProperties.getAddress());


                // Adding a marker to the Google Map
                Marker addedmarker = googleMap.addMarker(markerOptions);
                // The map keeps one info window adapter for all its markers. This runs once per
                // marker, so the adapter set last is the one in use, and each call inflates a new
                // view.
                googleMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                // Only markers that were placed are collected, so rows skipped for bad coordinates
                // play no part in the camera move.
                markerList.add(addedmarker);
            }

            // The bounds grow to cover every placed marker. With two or more markers, the camera
            // fits them in a 300 by 300 pixel area with 100 pixels of padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker1 : markerList) {
                builder.include(marker1.getPosition());
            }

            //For zooming automatically to the location of the marker
            // A single marker is handled apart from the rest because bounds around one point have
            // no extent. It gets the same zoom of 15 that is used for the default location, which
            // is shown when no row had coordinates.
            if (markerList.isEmpty())
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DEFAULTLATITUDE,DEFAULTLONGITUDE), 15));
            else if (markerList.size() == 1)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 15));
            else
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300, 300, 100));

            // Dismissed after the camera call, which closes the dialog shown before the marker
            // loop.
            progress.dismiss();
        }



    }
    /* custom info window. */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * The adapter inflates one view and reuses it for every marker it shows. getInfoContents
         * gives it a fixed width of 800 pixels and a wrapping height, then fills it with the
         * marker's multi-line title. Because getInfoWindow returns null, the map draws its default
         * frame around these contents.
         */
        private final View myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);

        @Override
        public android.view.View getInfoContents(Marker marker) {

            TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(800, RelativeLayout.LayoutParams.WRAP_CONTENT);
            myContentsView.setLayoutParams(params);
            tvTitle.setText(marker.getTitle());

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }

    /************************ MAP ****************************/


    public class MyNewAdapter extends BaseAdapter {

        /**
         * The drawer has one row per sideBarItems entry. getItem and getItemId both return the
         * position, because onItemClick looks the text up by position.
         */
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

        /**
         * Each position is its own view type and the type count equals the number of entries, so
         * rows are never recycled into another position.
         */
        @Override
        public int getItemViewType(int pos) {

            return pos;
        }

        @Override
        public int getViewTypeCount() {

            return sideBarItems.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call and convertView is not reused; the row text
            // is the entry at that position.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.rgtnotify, null);
            TextView tvNotifyText = (TextView) rowView.findViewById(R.id.notifytext);
            tvNotifyText.setText(sideBarItems[position]);


            return rowView;
        }

    }
}
