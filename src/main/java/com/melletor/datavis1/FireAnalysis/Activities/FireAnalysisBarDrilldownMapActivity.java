/*
 * Shows the fire incidents of one drill-down subcategory on a map and fetches them again when the
 * time window changes. onCreate takes the dates, period, main category and incident type code from
 * the launching intent. getFABarDrilldownMapData sends these with the stored user name and token
 * through Retrofit. Its callback fills the per-category lists for the filter screen, keeps the map
 * rows and calls initializeMap, which leads to onMapReady drawing the markers. The period popup
 * and the range picker rewrite the shared startDate, endDate, period and customclicked fields
 * before each request. Drawer items, footer tabs and view buttons start other screens that carry
 * this selection.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.melletor.datavis1.FireAnalysis.Filter.FMainsubmapActivity;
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
 * Implements the drawer item listener, the click listener for the three view buttons, the range
 * picker's date callback and the map-ready callback itself, so all four arrive on this activity
 * instance.
 */
public class FireAnalysisBarDrilldownMapActivity extends Activity implements
        AdapterView.OnItemClickListener,View.OnClickListener,DatePickerDialog.OnDateSetListener, OnMapReadyCallback {

    TextView periodTxt, customrangeTxt, startTxt, endTxt, categorytxt;
    /**
     * One spinner shared by onCreate, the period popup, the date picker and onMapReady. It is made
     * non-cancelable in onCreate, so it stays up until a request callback, onMapReady or the
     * picker's cancel listener dismisses it.
     */
    ProgressDialog progress;
    ImageButton imgBtnNav,imgBtnHome,filterbtn;
    Button barBtn,mapsBtn,tableBtn;
    String l_tokenID,l_username,l_password;
    /**
     * These are static, so the values last written by any instance of this activity stay readable
     * from other classes. maincategory and subcategory come from the intent; username and token
     * are read again from preferences before each request.
     */
    public static String maincategory,subcategory, username, token;
    DrawerLayout layoutDrawer;
    ListView listViewDrawer;
    /**
     * Map rows of the latest successful response. onMapReady reads it, so it must be set before
     * initializeMap runs.
     */
    List<BarDrilldownMapDataList> list;
    /**
     * Fallback map position taken from each successful response. It is used when there are no
     * rows, or when no row has coordinates that parse as numbers.
     */
    Double DEFAULTLONGITUDE,DEFAULTLATITUDE;
    /**
     * Drawer entries in display order. onItemClick looks up the tapped text by position, so its
     * branches compare against these exact strings.
     */
    String[] sideBarItems = {"Home", "Summary",
            "False Call", "Fire/Explosion", "Good Intent Call",
            "Hazardous Condition", "Overpressure Rupture", "Rescue Call",
            "Service Call", "Severe Weather/Natural Disaster",
            "Special Type/Complaint","Logout"};

    /**
     * period holds a quick-choice value such as "7-Days", the empty string after a range pick, or
     * "Make a Selection". getFABarDrilldownMapData turns it into the period code that is sent.
     */
    String startDate, endDate,period,category,startDateDisplay,endDateDisplay,makeaselectiontext,incidenttypecode;
    /**
     * Category names of the latest response in server order, handed to the filter screen.
     */
    ArrayList<String> filtermaincategories = new ArrayList<>();
    /**
     * Each of the nine categories has the same group of four: the subcategory names in response
     * order, a map from subcategory name to incident type code, and that map's keys and values as
     * parallel lists so they can travel in an intent. All of them are cleared and refilled on each
     * request.
     */
    ArrayList<String> falsecallsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> falsecallITCmap = new LinkedHashMap<>();
    ArrayList<String> falsecallkeys = new ArrayList<>();
    ArrayList<String> falsecallvalues = new ArrayList<>();
    ArrayList<String> fireExplosionsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> fireExplosionITCmap = new LinkedHashMap<>();
    ArrayList<String> fireExplosionkeys = new ArrayList<>();
    ArrayList<String> fireExplosionvalues = new ArrayList<>();
    ArrayList<String> goodIntentCallsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> goodIntentCallITCmap = new LinkedHashMap<>();
    ArrayList<String> goodIntentCallkeys = new ArrayList<>();
    ArrayList<String> goodIntentCallvalues = new ArrayList<>();
    ArrayList<String> hazardousConditionsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> hazardousConditionITCmap = new LinkedHashMap<>();
    ArrayList<String> hazardousConditionkeys = new ArrayList<>();
    ArrayList<String> hazardousConditionvalues = new ArrayList<>();
    ArrayList<String> overpressureRupturesubcategories = new ArrayList<>();
    LinkedHashMap<String,String> overpressureRuptureITCmap = new LinkedHashMap<>();
    ArrayList<String> overpressureRupturekeys = new ArrayList<>();
    ArrayList<String> overpressureRupturevalues = new ArrayList<>();
    ArrayList<String> rescueCallsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> rescueCallITCmap = new LinkedHashMap<>();
    ArrayList<String> rescueCallkeys = new ArrayList<>();
    ArrayList<String> rescueCallvalues = new ArrayList<>();
    ArrayList<String> serviceCallsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> serviceCallITCmap = new LinkedHashMap<>();
    ArrayList<String> serviceCallkeys = new ArrayList<>();
    ArrayList<String> serviceCallvalues = new ArrayList<>();
    ArrayList<String> severeweathersubcategories = new ArrayList<>();
    LinkedHashMap<String,String> severeweatherITCmap = new LinkedHashMap<>();
    ArrayList<String> severeweatherkeys = new ArrayList<>();
    ArrayList<String> severeweathervalues = new ArrayList<>();
    ArrayList<String> specialtypeComplaintsubcategories = new ArrayList<>();
    LinkedHashMap<String,String> specialtypeComplaintITCmap = new LinkedHashMap<>();
    ArrayList<String> specialtypeComplaintkeys = new ArrayList<>();
    ArrayList<String> specialtypeComplaintvalues = new ArrayList<>();
    /**
     * These start with the one subcategory and incident type code received in onCreate and go to
     * the filter screen unchanged, as its current selection.
     */
    ArrayList<String> checkednameslist = new ArrayList<>();
    ArrayList<String> selectedIncidentTypeCodes = new ArrayList<>();
    /**
     * True when the current window came from the date range picker instead of a quick-choice
     * period. It is sent onward as the "periodtext" extra and read back from that extra in
     * onCreate.
     */
    boolean customclicked=false;

    /**
     * Builds the screen. If a network is up, it shows the spinner, restores the selection from the
     * intent extras and starts the first request. Without a network only an alert is shown and the
     * map stays empty. The listeners are attached in both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_bar_drilldown_map);
        Log.i("Analyst", "Class name " + getClass().getSimpleName());
        // Keeps the display on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();
        // Must come after setContentView, because it looks up the footer buttons in the inflated
        // layout.
        initializeTabClickEvents();

        imgBtnNav = (ImageButton)findViewById(R.id.naviga);
        imgBtnHome =(ImageButton)findViewById(R.id.home);
        filterbtn=(ImageButton)findViewById(R.id.filter);
        layoutDrawer =(DrawerLayout)findViewById(R.id.drawerLayout);
        barBtn=(Button)findViewById(R.id.barchart);
        mapsBtn=(Button)findViewById(R.id.mapsdata);
        tableBtn=(Button)findViewById(R.id.tabledata);
        startTxt=(TextView)findViewById(R.id.startdatetext);
        endTxt=(TextView)findViewById(R.id.enddatetext);
        periodTxt=(TextView)findViewById(R.id.daterangetext);
        customrangeTxt=(TextView)findViewById(R.id.customrangetext);
        categorytxt=(TextView)findViewById(R.id.categorytext);

        barBtn.setOnClickListener(this);
        mapsBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);

        // Created once and reused for every request and for drawing the map.
        progress = new ProgressDialog(this);

        if (haveNetworkConnection()) {
            // The spinner is shown before the request because the response callback is what
            // dismisses it.
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
            // Extras written by the screen that opened this one. "periodtext" carries that
            // screen's customclicked flag.
            Bundle b = getIntent().getExtras();
            String startIntentDate = b.getString("startDate");
            String endIntentDate = b.getString("endDate");
            String periodIntentTxt = b.getString("period");
            String subcategoryIntentTxt = b.getString("subcategory");
            maincategory = b.getString("maincategory");
            incidenttypecode = b.getString("incidenttypecode");
            Log.i("Analyst", "itc rec" + incidenttypecode);
            period=periodIntentTxt;
            startDate=startIntentDate;
            endDate=endIntentDate;
            subcategory=subcategoryIntentTxt;
            // The received subcategory and code seed the filter selection, one entry each.
            checkednameslist.add(subcategory);
            selectedIncidentTypeCodes.add(incidenttypecode);
            Log.i("Analyst", "subcategory maps" + subcategory);
            Log.i("Analyst", "maincategory maps" + maincategory);
            customclicked= b.getBoolean("periodtext");
            Log.i("Analyst", "period" + period);
            Log.i("Analyst","customclicked"+customclicked);
            // A range chosen in the picker on the previous screen is shown as "Make a Selection".
            // getFABarDrilldownMapData treats that text as no period, so the start and end dates
            // alone set the window.
            if(customclicked==true){
                periodTxt.setText("Make a Selection");
                period="Make a Selection";
            }

            else {
                periodTxt.setText(period);
            }
            // These show the dates from the intent until the response replaces them with the
            // server's display dates.
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            categorytxt.setText("SubCategory - Map");

            // The call is asynchronous: the method returns once the request is queued, and the
            // spinner stays up until the callback runs.
            try {
                getFABarDrilldownMapData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else
            showAlert("Network Error!", "Please check your network connection",false);
        // Tapping the period area opens the quick-choice popup.
        LinearLayout rangeLayout=(LinearLayout)findViewById(R.id.layout_range);
        rangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });

        LinearLayout citiesLayout = (LinearLayout)findViewById(R.id.layout_cities);
        citiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the picker opens. It is dismissed when the request
                // finishes, or when the picker is cancelled.
                progress.show();
                showDatePicker();
            }
        });
        // The drawer list uses MyNewAdapter over sideBarItems, and taps go to this activity's
        // onItemClick.
        listViewDrawer = (ListView) findViewById(R.id.drawerList);
        listViewDrawer.setOnItemClickListener(this);
        listViewDrawer.setAdapter(new MyNewAdapter());
        // Toggles the drawer on the left edge.
        imgBtnNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                } else {
                    layoutDrawer.openDrawer(Gravity.LEFT);
                }

            }
        });
        // Goes to the home screen, clears the activities above it and closes this one. With no
        // network it shows an alert instead.
        imgBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (haveNetworkConnection()) {
                    Intent intent = new Intent(FireAnalysisBarDrilldownMapActivity.this,HomeActivity.class);
                    intent.putExtra("username",l_username);
                    intent.putExtra("password",l_password);
                    intent.putExtra("token", l_tokenID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    FireAnalysisBarDrilldownMapActivity.this.finish();
                } else
                    showAlert("Network Error!", "Please check your network connection",false);
            }
        });
        // Opens the filter screen with the current selection and all the lists built from the last
        // response. If that response has not arrived yet, the lists are empty, because
        // getFABarDrilldownMapData clears them at the start of each request. This activity stays
        // on the back stack.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterintent=new Intent(FireAnalysisBarDrilldownMapActivity.this,FMainsubmapActivity.class);
                filterintent.putExtra("startdate", startDate);
                filterintent.putExtra("endDate", endDate);
                filterintent.putExtra("period",period);
                filterintent.putExtra("maincategory",maincategory);
                filterintent.putExtra("subcategory",subcategory);
                Log.i("Analyst","customclicked-drilldownmap"+customclicked);
                filterintent.putExtra("periodtext",customclicked);
                filterintent.putStringArrayListExtra("checkednames",checkednameslist);
                filterintent.putStringArrayListExtra("selectedincidenttypecode",selectedIncidentTypeCodes);
                filterintent.putStringArrayListExtra("maincategorieslist", filtermaincategories);
                filterintent.putStringArrayListExtra("falsecallsubcategories", falsecallsubcategories);
                filterintent.putExtra("falsecallkeys",falsecallkeys);
                filterintent.putExtra("falsecallvalues",falsecallvalues);
                filterintent.putStringArrayListExtra("fireExplosionsubcategories", fireExplosionsubcategories);
                filterintent.putExtra("fireExplosionkeys",fireExplosionkeys);
                filterintent.putExtra("fireExplosionvalues",fireExplosionvalues);
                filterintent.putStringArrayListExtra("goodIntentCallsubcategories", goodIntentCallsubcategories);
                filterintent.putExtra("goodIntentCallkeys",goodIntentCallkeys);
                filterintent.putExtra("goodIntentCallvalues",goodIntentCallvalues);
                filterintent.putStringArrayListExtra("hazardousConditionsubcategories", hazardousConditionsubcategories);
                filterintent.putExtra("hazardousConditionkeys",hazardousConditionkeys);
                filterintent.putExtra("hazardousConditionvalues",hazardousConditionvalues);
                filterintent.putStringArrayListExtra("overpressureRupturesubcategories", overpressureRupturesubcategories);
                filterintent.putExtra("overpressureRupturekeys",overpressureRupturekeys);
                filterintent.putExtra("overpressureRupturevalues",overpressureRupturevalues);
                filterintent.putStringArrayListExtra("rescueCallsubcategories", rescueCallsubcategories);
                filterintent.putExtra("rescueCallkeys",rescueCallkeys);
                filterintent.putExtra("rescueCallvalues",rescueCallvalues);
                filterintent.putStringArrayListExtra("serviceCallsubcategories", serviceCallsubcategories);
                filterintent.putExtra("serviceCallkeys",serviceCallkeys);
                filterintent.putExtra("serviceCallvalues",serviceCallvalues);
                filterintent.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                filterintent.putExtra("severeweatherkeys",severeweatherkeys);
                filterintent.putExtra("severeweathervalues",severeweathervalues);
                filterintent.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                filterintent.putExtra("severeweatherkeys",severeweatherkeys);
                filterintent.putExtra("severeweathervalues",severeweathervalues);
                filterintent.putStringArrayListExtra("specialtypeComplaintsubcategories", specialtypeComplaintsubcategories);
                filterintent.putExtra("specialtypeComplaintkeys",specialtypeComplaintkeys);
                filterintent.putExtra("specialtypeComplaintvalues",specialtypeComplaintvalues);
                startActivity(filterintent);
            }
        });
    }

    /**
     * Offers nine fixed periods in a modal popup under the period text. Picking one clears
     * startDate and endDate, stores the mapped period, resets customclicked and reloads, so the
     * server decides the window from the period alone.
     */
    private void showPeriods(){

        final List<String> quickChoiceItems = new ArrayList<>();
        quickChoiceItems.add("1-Day");
        quickChoiceItems.add("2-Days");
        quickChoiceItems.add("7-Days");
        quickChoiceItems.add("14-Days");
        quickChoiceItems.add("21-Days");
        quickChoiceItems.add("28-Days");
        quickChoiceItems.add("Last 90 Days");
        quickChoiceItems.add("Month-to-date");
        quickChoiceItems.add("Year-to-date");

        final ListPopupWindow listPopupWindow = new ListPopupWindow(FireAnalysisBarDrilldownMapActivity.this);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(FireAnalysisBarDrilldownMapActivity.this, R.layout.list_row_drop_down, quickChoiceItems));
        listPopupWindow.setAnchorView(periodTxt);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes quickChoiceItems, the same list the adapter displays, so the
                // label matches the tapped row.
                String selDate = quickChoiceItems.get(position);
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                periodTxt.setText(selDate);
                // The dates are cleared so that an earlier custom range is not sent along with the
                // period.
                startDate="";
                endDate="";
                period=getPeriod(selDate);
                customrangeTxt.setText("");
                customclicked=false;
                // Shown again because the response callback dismisses it.
                progress.show();
                try {
                    getFABarDrilldownMapData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        });
        listPopupWindow.show();
    }
    /**
     * Turns a popup label into the period value that getFABarDrilldownMapData understands,
     * ignoring case. Each label maps to itself except "Last 90 Days", which becomes "90-Days" so
     * that its first two characters give "90".
     */
    private String getPeriod(String data){
        if(data.equalsIgnoreCase("1-Day")){
            return "1-Day";
        }
        else if(data.equalsIgnoreCase("2-Days")){
            return "2-Days";
        }
        else if(data.equalsIgnoreCase("7-Days")){
            return "7-Days";
        }
        else if(data.equalsIgnoreCase("14-Days")){
            return "14-Days";
        }
        else if(data.equalsIgnoreCase("21-Days")){
            return "21-Days";
        }
        else if(data.equalsIgnoreCase("28-Days")){
            return "28-Days";
        }else if(data.equalsIgnoreCase("Last 90 Days")){
            return "90-Days";
        }
        else if(data.equalsIgnoreCase("Month-to-date")){
            return "Month-to-date";
        }
        else if(data.equalsIgnoreCase("Year-to-date")){
            return "Year-to-date";
        }
        // Text outside the nine labels yields "7". None of the period branches in
        // getFABarDrilldownMapData match "7", so no period value is sent for it.
        return "7";
    }

    /**
     * Opens the range picker with today preselected. The result comes back through onDateSet.
     * Cancelling only dismisses the spinner that the caller showed before opening the picker.
     */
    private void showDatePicker(){

        //Return the current date
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                FireAnalysisBarDrilldownMapActivity.this,
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH),// Initial month selection
                now.get(Calendar.DAY_OF_MONTH)// Inital day selection
        );
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.dismiss();
            }
        });
        //Show the date picker dialog
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        // Caps both ends of the range at the moment the picker was opened.
        datePickerDialog.setMaxDate(now);

    }

    /**
     * Receives the start and end of the range with zero-based months. Each end is formatted as
     * year-month-day with a two-digit month and day, and the data is reloaded with these dates and
     * an empty period.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day,int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        String dayString, monthString, dayStringEnd, monthStringEnd;

        dayString = day + "";
        if (day < 10) {
            dayString = "0" + dayString;
        }
        // Months arrive zero-based, so one is added before padding. Month index 2 with day 5 gives
        // "03" and "05", making the start read year-03-05. Month index 11 becomes "12" and needs
        // no leading zero.
        monthString = (month + 1) + "";
        if (month + 1 < 10) {
            monthString = "0" + monthString;
        }

        dayStringEnd = dayOfMonthEnd + "";
        if (dayOfMonthEnd < 10) {
            dayStringEnd = "0" + dayStringEnd;
        }
        monthStringEnd = (monthOfYearEnd + 1) + "";
        if (monthOfYearEnd + 1 < 10) {
            monthStringEnd = "0" + monthStringEnd;
        }

        String strDate = year + "-" + monthString + "-" + dayString;
        String strDateEnd = yearEnd + "-" + monthStringEnd + "-" + dayStringEnd;

            startDate=strDate;
            endDate = strDateEnd;
            // The empty period makes getFABarDrilldownMapData send no period, so only the two
            // dates bound the request.
            period="";
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            customrangeTxt.setText("");
            // With customclicked true, later screens and a return to this one show "Make a
            // Selection" instead of a period.
            periodTxt.setText("Make a Selection");
            customclicked = true;
            // The spinner is already up from the click that opened the picker. Showing it again
            // keeps it up until the response arrives.
            progress.show();
            try {
                getFABarDrilldownMapData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    /**
     * Handles the three view buttons. Each one starts another screen with the current dates,
     * period, main category and customclicked, and leaves this activity on the back stack. With no
     * network an alert is shown instead.
     */
    @Override
    public void onClick(View v) {

        if (haveNetworkConnection()) {
            switch (v.getId()) {
                // Bar view of the same main category and window.
                case R.id.barchart:
                    Log.i("Analyst", "maincategory maps" + maincategory);
                    Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                    barintent.putExtra("startDate", startDate);
                    barintent.putExtra("endDate", endDate);
                    barintent.putExtra("period", period);
                    barintent.putExtra("maincategory", maincategory);
                    barintent.putExtra("periodtext",customclicked);
                    startActivity(barintent);
                    break;


                // This button does not reload the current screen; it opens
                // FireAnalysisBarMainMapActivity with the main category only.
                case R.id.mapsdata:
                    Log.i("Analyst", "maincategory maps" + maincategory);
                    Intent mapintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarMainMapActivity.class);
                    mapintent.putExtra("startDate", startDate);
                    mapintent.putExtra("endDate", endDate);
                    mapintent.putExtra("period", period);
                    mapintent.putExtra("maincategory", maincategory);
                    mapintent.putExtra("periodtext",customclicked);
                    startActivity(mapintent);
                    break;
                // Table view of the same main category and window.
                case R.id. tabledata:
                    Intent tableintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownTableActivity.class);
                    tableintent.putExtra("startDate", startDate);
                    tableintent.putExtra("endDate", endDate);
                    tableintent.putExtra("period", period);
                    tableintent.putExtra("maincategory", maincategory);
                    tableintent.putExtra("periodtext",customclicked);
                    startActivity(tableintent);
                    break;

            }
        }else
        showAlert("Network Error!","Please check your network connection",false);
    }
    /**
     * Dispatches drawer taps by the text at position i in sideBarItems. Logout returns to the
     * login screen and Home returns home. Summary opens FireAnalysisBarActivity, and each category
     * opens FireAnalysisBarDrillDownActivity with that category as maincategory and the current
     * window. Every branch closes the drawer and finishes this activity. With no network the tap
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (haveNetworkConnection()) {
            if (sideBarItems[i].equals("Logout")) {
                // Removes the stored "loginTest" value before opening the login screen with the
                // activities above it cleared.
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                Intent intent = new Intent(FireAnalysisBarDrilldownMapActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                // finish comes after startActivity, so this screen leaves the back stack once the
                // next one is opening.
                finish();
            }
            else if (sideBarItems[i].equals("Home")) {
                Intent intent = new Intent(FireAnalysisBarDrilldownMapActivity.this,HomeActivity.class);
                intent.putExtra("username",l_username);
                intent.putExtra("password",l_password);
                intent.putExtra("token", l_tokenID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
                }
            else if (sideBarItems[i].equals("Summary")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("False Call")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Fire/Explosion")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Good Intent Call")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Hazardous Condition")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Overpressure Rupture")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Rescue Call")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Service Call")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Severe Weather/Natural Disaster")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[i].equals("Special Type/Complaint")) {
                Intent barintent = new Intent(FireAnalysisBarDrilldownMapActivity.this, FireAnalysisBarDrillDownActivity.class);
                barintent.putExtra("startDate", startDate);
                barintent.putExtra("endDate", endDate);
                barintent.putExtra("period", period);
                barintent.putExtra("periodtext",customclicked);
                barintent.putExtra("maincategory",sideBarItems[i]);
                Log.i("Analyst","sidebarvalue"+sideBarItems[i]);
                startActivity(barintent);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
        }
    }

    /**
     * Returns true when any network reported by ConnectivityManager with the type name WIFI or
     * MOBILE is connected; other network types are not counted. The view buttons, the drawer, the
     * home button and onCreate check this before acting.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        // getAllNetworkInfo lists every network type the device knows, connected or not, so each
        // entry is tested with isConnected.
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
     * Shows a modal alert with one OK button; the alert cannot be dismissed any other way. When
     * isFinish is true, OK closes the drawer and finishes the activity. Every call in this class
     * passes false, so OK only closes the dialog.
     */
    private void showAlert(String title, String message, final boolean isFinish) {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
        alertBox.setCancelable(false);
        alertBox.setTitle(title);
        alertBox.setMessage(message);
        alertBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (isFinish) {
                    if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                        layoutDrawer.closeDrawer(Gravity.LEFT);
                    }
                    finish();
                }
            }
        });
        alertBox.create().show();
    }

    /**
     * Draws one drawer row per entry from the rgtnotify layout. Both the item and the id are the
     * position itself.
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
            // Each position is its own view type, so the list keeps a separate pool of recycled
            // views per row. getView inflates a fresh row on every call regardless.
            return sideBarItems.length;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tabview = inflater.inflate(R.layout.rgtnotify, null);

            TextView textView = (TextView) tabview.findViewById(R.id.notifytext);
            textView.setText(sideBarItems[position]);
            return tabview;
        }
    }
    /**
     * Wires the footer. The Home tab is drawn selected, with the highlight color and the home
     * icon, and the other three tabs in black. Home clears the activities above the home screen
     * and finishes this one. Alerts, daily notifications and shared alerts are pushed on top, so
     * this screen stays available to return to.
     */
    private void initializeTabClickEvents() {
        LinearLayout footerLayout=(LinearLayout)findViewById(R.id.layout_tab_footer);
        Button homeTab =(Button) footerLayout.findViewById(R.id.btn_footer_home);
        homeTab.setTextColor(getResources().getColor(R.color.color_selected_tab));
        Drawable drawableWH= getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new);
        homeTab.setCompoundDrawablesWithIntrinsicBounds(null, drawableWH, null, null);
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), HomeActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
            }
        });
        Button alertTab =(Button)footerLayout.findViewById(R.id.btn_footer_alert);
        alertTab.setTextColor(getResources().getColor(R.color.color_black));
        alertTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent2);
            }
        });
        Button dailyTab =(Button) footerLayout.findViewById(R.id.btn_footer_notification);
        dailyTab.setTextColor(getResources().getColor(R.color.color_black));
        dailyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent2);
            }
        });
        Button sharedAlertTab =(Button)footerLayout.findViewById(R.id.btn_footer_shared_alert);
        sharedAlertTab.setTextColor(getResources().getColor(R.color.color_black));
        sharedAlertTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intent2);
            }
        });

    }


    /**
     * Clears the lists from the previous response, then queues one Retrofit call with the user
     * name, token, period code, start and end dates, category and incident type code. The declared
     * exception comes from URLEncoder with UTF-8.
     */
    public void getFABarDrilldownMapData() throws UnsupportedEncodingException {

        // The subcategory lists, ITC maps, key lists and value lists are all cleared here before
        // each request.
        falsecallsubcategories.clear();
        fireExplosionsubcategories.clear();
        goodIntentCallsubcategories.clear();
        hazardousConditionsubcategories.clear();
        overpressureRupturesubcategories.clear();
        rescueCallsubcategories.clear();
        serviceCallsubcategories.clear();
        severeweathersubcategories.clear();
        specialtypeComplaintsubcategories.clear();
        falsecallITCmap.clear(); falsecallkeys.clear(); falsecallvalues.clear();
        fireExplosionITCmap.clear(); fireExplosionkeys.clear(); fireExplosionvalues.clear();
        goodIntentCallITCmap.clear(); goodIntentCallkeys.clear(); goodIntentCallvalues.clear();
        hazardousConditionITCmap.clear(); hazardousConditionkeys.clear(); hazardousConditionvalues.clear();
        overpressureRuptureITCmap.clear(); overpressureRupturekeys.clear(); overpressureRupturevalues.clear();
        rescueCallITCmap.clear(); rescueCallkeys.clear(); rescueCallvalues.clear();
        serviceCallITCmap.clear(); serviceCallkeys.clear(); serviceCallvalues.clear();
        severeweatherITCmap.clear(); severeweatherkeys.clear(); severeweathervalues.clear();
        specialtypeComplaintITCmap.clear(); specialtypeComplaintkeys.clear(); specialtypeComplaintvalues.clear();

        // A new service is created for each request from APIClient's client for this base address.
        // The service interface defines the request path and parameters.
        FireAnalysisService gps = APIClient.getUrlClient("https://api.example:8443/v1/").create(FireAnalysisService.class);

        // The user name is URL-encoded before sending, while the token is passed as stored.
        username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        String timePeriod = null;
        // After a quick-choice pick the dates are empty and encode to empty strings.
        String startDateFilter=URLEncoder.encode(startDate,"UTF-8");
        String endDateFilter=URLEncoder.encode(endDate,"UTF-8");

        // Setting period to null leaves timePeriod null, so the server gets no period and the
        // dates decide the window.
        if(period.equals("")||period.equals("Make a Selection")){
            period=null;

        }else if(period.equals("1-Day")||period.equals("2-Days")||period.equals("7-Days")){
            // The 1-, 2- and 7-day labels have a one-digit count, so the first character is the
            // number sent: "7-Days" gives "7". The two-digit labels below give "14", "21", "28" or
            // "90", and the to-date choices give "mtd" and "ytd".
            timePeriod= period.substring(0,1);
        }else if(period.equals("14-Days")||period.equals("21-Days")||period.equals("28-Days")||period.equals("90-Days")){
            timePeriod= period.substring(0,2);
        }else if(period.equals("Month-to-date")){
            timePeriod="mtd";
        }else if(period.equals("Year-to-date")){
            timePeriod="ytd";
        }
        Log.i("Analyst","filtermaincategories"+subcategory+", incident"+incidenttypecode);
        // enqueue runs the call off the main thread. Retrofit delivers the callback on the main
        // thread on Android, so the callback can update views directly.
        gps.getdrilldownbarmapdata(username,token,timePeriod,startDateFilter,endDateFilter,category,incidenttypecode).enqueue(new Callback<BarDrilldownMapData>() {
            @Override
            public void onResponse(Call<BarDrilldownMapData> request, Response<BarDrilldownMapData> userName) {
                // Dismissed first so that the spinner goes away on every response, including error
                // responses that skip the parsing below.
                progress.dismiss();

                // Parsing and the map update happen only when the body is non-null and the
                // response reports success. Otherwise the views keep what they showed before,
                // while the lists cleared at the start of the request stay empty.
                if (userName.body() != null) {
                    if (!userName.body().equals("")) {

                        if (!userName.body().equals("null")) {
                            if (userName.isSuccessful()) {

                                Log.i("Analyst Success", "Success");
                                startDateDisplay= userName.body().getStartDate();
                                endDateDisplay=userName.body().getEndDate();
                                DEFAULTLONGITUDE=userName.body().getDEFAULTLONGITUDE();
                                DEFAULTLATITUDE=userName.body().getDEFAULTLATITUDE();
                                // allsubcategories[k] holds the subcategories of allcategories[k],
                                // so both keep server order.
                                List<List<BarDrilldownSubCategoriesDataList>> allsubcategories = new ArrayList<>();
                                List<BarDrilldownCategoriesDataList>  allcategories= userName.body().getCategoriesData();

                                filtermaincategories.clear();
                                for(int k=0;k<allcategories.size();k++){
                                    filtermaincategories.add(allcategories.get(k).getCategory());
                                    allsubcategories.add(allcategories.get(k).getSubCategoriesData());
                                }
                                // Each of the nine fixed blocks below reads one category by
                                // position: 0 fills the false-call lists, 1 the fire/explosion
                                // lists, and so on up to 8 for special type/complaint. The
                                // response must therefore list at least nine categories in that
                                // order. A shorter list throws IndexOutOfBoundsException inside
                                // the callback.
                                for (int i = 0; i < 1; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        // A repeated subcategory name overwrites its code in the
                                        // map but keeps its first position there, while the
                                        // subcategory list keeps both copies. With names A, B, A
                                        // the list has three entries and the keys list has two.
                                        falsecallITCmap.put(array,incidentTypeCode);
                                        falsecallsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+falsecallITCmap);
                                    }
                                    Log.i("Analyst","sub"+falsecallsubcategories);
                                }
                                // Copies the map into parallel key and value lists in insertion
                                // order, so keys[n] pairs with values[n].
                                for (Map.Entry<String,String> entry : falsecallITCmap.entrySet()){
                                    falsecallkeys.add(entry.getKey());
                                    falsecallvalues.add(entry.getValue());
                                }
                                for (int i = 1; i < 2; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        fireExplosionITCmap.put(array,incidentTypeCode);
                                        fireExplosionsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+fireExplosionITCmap);
                                    }
                                    Log.i("Analyst","sub"+fireExplosionsubcategories);
                                }
                                for (Map.Entry<String,String> entry : fireExplosionITCmap.entrySet()){
                                    fireExplosionkeys.add(entry.getKey());
                                    fireExplosionvalues.add(entry.getValue());
                                }
                                for (int i = 2; i < 3; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        goodIntentCallITCmap.put(array,incidentTypeCode);
                                        goodIntentCallsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+goodIntentCallITCmap);
                                    }
                                    Log.i("Analyst","sub"+goodIntentCallsubcategories);
                                }
                                for (Map.Entry<String,String> entry : goodIntentCallITCmap.entrySet()){
                                    goodIntentCallkeys.add(entry.getKey());
                                    goodIntentCallvalues.add(entry.getValue());
                                }
                                for (int i = 3; i < 4; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        hazardousConditionITCmap.put(array,incidentTypeCode);
                                        hazardousConditionsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+hazardousConditionITCmap);
                                    }
                                    Log.i("Analyst","sub"+hazardousConditionsubcategories);
                                }
                                for (Map.Entry<String,String> entry : hazardousConditionITCmap.entrySet()){
                                    hazardousConditionkeys.add(entry.getKey());
                                    hazardousConditionvalues.add(entry.getValue());
                                }
                                for (int i = 4; i < 5; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        overpressureRuptureITCmap.put(array,incidentTypeCode);
                                        overpressureRupturesubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+overpressureRuptureITCmap);
                                    }
                                    Log.i("Analyst","sub"+overpressureRupturesubcategories);
                                }
                                for (Map.Entry<String,String> entry : overpressureRuptureITCmap.entrySet()){
                                    overpressureRupturekeys.add(entry.getKey());
                                    overpressureRupturevalues.add(entry.getValue());
                                }
                                for (int i = 5; i < 6; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        rescueCallITCmap.put(array,incidentTypeCode);
                                        rescueCallsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+rescueCallITCmap);
                                    }
                                    Log.i("Analyst","sub"+rescueCallsubcategories);
                                }
                                for (Map.Entry<String,String> entry : rescueCallITCmap.entrySet()){
                                    rescueCallkeys.add(entry.getKey());
                                    rescueCallvalues.add(entry.getValue());
                                }
                                for (int i = 6; i < 7; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        serviceCallITCmap.put(array,incidentTypeCode);
                                        serviceCallsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+serviceCallITCmap);
                                    }
                                    Log.i("Analyst","sub"+serviceCallsubcategories);
                                }
                                for (Map.Entry<String,String> entry : serviceCallITCmap.entrySet()){
                                    serviceCallkeys.add(entry.getKey());
                                    serviceCallvalues.add(entry.getValue());
                                }
                                for (int i = 7; i < 8; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        severeweatherITCmap.put(array,incidentTypeCode);
                                        severeweathersubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+severeweatherITCmap);
                                    }
                                    Log.i("Analyst","sub"+severeweathersubcategories);
                                }
                                for (Map.Entry<String,String> entry : severeweatherITCmap.entrySet()){
                                    severeweatherkeys.add(entry.getKey());
                                    severeweathervalues.add(entry.getValue());
                                }
                                for (int i = 8; i < 9; i++) {
                                    int j = allsubcategories.get(i).size();
                                    for (int k = 0; k < j; k++) {
                                        String array = allsubcategories.get(i).get(k).getSubCategory();
                                        Log.i("Analyst","subcategory"+array);
                                        String incidentTypeCode = allsubcategories.get(i).get(k).getIncidentTypeCode();
                                        Log.i("Analyst","incidenttypecode"+incidentTypeCode);

                                        specialtypeComplaintITCmap.put(array,incidentTypeCode);
                                        specialtypeComplaintsubcategories.add(array);
                                        Log.i("Analyst","incidenttypecode"+specialtypeComplaintITCmap);
                                    }
                                    Log.i("Analyst","sub"+specialtypeComplaintsubcategories);
                                }
                                for (Map.Entry<String,String> entry : specialtypeComplaintITCmap.entrySet()){
                                    specialtypeComplaintkeys.add(entry.getKey());
                                    specialtypeComplaintvalues.add(entry.getValue());
                                }
                                // The server's display dates replace whatever the intent or the
                                // picker put in the date views.
                                startTxt.setText(startDateDisplay);
                                endTxt.setText(endDateDisplay);
                                // Stored for onMapReady, which runs only after initializeMap asks
                                // for the map.
                                list = userName.body().getMapData();
                                progress.dismiss();
                                initializeMap();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BarDrilldownMapData> request, Throwable t) {
                // A network failure or a body that cannot be converted lands here. Only the
                // spinner is dismissed, so the previous map stays on screen while the lists
                // cleared at the start of the request stay empty.
                Log.i("Analyst Failure", "failure" + t.getMessage());
                progress.dismiss();
            }
        });

    }

// map

    private void initializeMap() {

        // Asks the map fragment for its GoogleMap, and onMapReady then draws the stored rows.
        // Without a fragment in the layout, the spinner is just dismissed and nothing is drawn.
        MapFragment mapFrag = getMapFragment();
        if(mapFrag != null)
            mapFrag.getMapAsync(this);
        else
            progress.dismiss();
    }
    /**
     * Looks up the map fragment declared in this activity's layout. It returns null if no fragment
     * has that id.
     */
    private MapFragment getMapFragment() {

        return (MapFragment) getFragmentManager().findFragmentById(R.id.map);
    }

    /**
     * Redraws the map from list. It first clears the markers of any earlier response. It then
     * either marks the default position when list is empty, or adds one marker per row with
     * numeric coordinates and fits the camera to them.
     */
    @Override
    public void onMapReady(GoogleMap mMap) {
        progress.dismiss();
        mMap.clear();

        List<Marker> markerList = new ArrayList();
        if(list.size()==0){
            // An empty result still centers the map, at the server's default position with zoom
            // 15.
            LatLng location = new LatLng(DEFAULTLATITUDE,DEFAULTLONGITUDE);
            mMap.addMarker(new MarkerOptions().position(location));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        }else {
            progress.show();
            for (int i = 0; i < list.size(); i++) {

                BarDrilldownMapDataList wp = list.get(i);
                // The coordinates arrive as strings and are parsed here. A row whose value is not
                // numeric gets no marker.
                double lattitude, longitude;
                try {
                    lattitude = Double.parseDouble(wp.getLatitude());
                    longitude = Double.parseDouble(wp.getLongitude());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                LatLng location = new LatLng(lattitude, longitude);
                // The title packs five labelled fields on separate lines, which
                // MyInfoWindowAdapter shows in a multi-line text view.
                Marker mapMarker = mMap.addMarker(new MarkerOptions().position(location).title("Description: "+wp.getDescription()+"\nDate: "+wp.getIncidentDate()+"\nCategory: "+wp.getCategory()+"\nIncident ID: "+wp.getIncidentId()+"\nAddress: "+wp.getAddress()));
                // Set on each pass. The map keeps a single adapter, so the one set last handles
                // every marker.
                mMap.setInfoWindowAdapter(new MyInfoWindowAdapter());
                markerList.add(mapMarker);

            }
            //Make the markers fit exactly the map
            LatLngBounds.Builder builder = LatLngBounds.builder();
            // Only markers actually added are included, so rows skipped for bad coordinates do not
            // widen the bounds.
            for (Marker m : markerList) {
                builder.include(m.getPosition());
            }
            // A bounds built from a single point has no extent, so a fixed zoom of 15 is used for
            // that case instead, and for the default position when no row had coordinates.
            if (markerList.isEmpty()) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DEFAULTLATITUDE,DEFAULTLONGITUDE), 15));
            } else if (markerList.size()==1) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 15));
            } else {
                // Fits all markers inside a 300 by 300 px box with 100 px padding. This overload
                // takes the box size explicitly, so it does not need the map view to be laid out
                // yet.
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 300, 300, 100));
            }
            progress.dismiss();
        }

    }

    /**
     * Supplies the body of each marker's info window. getInfoWindow returns null, so the map keeps
     * its default frame and places the view from getInfoContents inside it.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once and reused for every marker, so each call overwrites the text from the
         * previous one.
         */
        private final View myContentsView;

        MyInfoWindowAdapter(){
            myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
        }

        @Override
        public View getInfoContents(Marker marker) {

            TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
            // Fixes the content width at 800 px and lets the height grow with the lines of the
            // title.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(800, RelativeLayout.LayoutParams.WRAP_CONTENT);
            myContentsView.setLayoutParams(layoutParams);
            // The multi-line title built in onMapReady becomes the window's text.
            tvTitle.setText(marker.getTitle());

            return myContentsView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

    }
}
