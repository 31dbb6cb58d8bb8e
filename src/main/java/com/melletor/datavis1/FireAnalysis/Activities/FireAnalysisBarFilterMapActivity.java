/*
 * Shows fire-incident locations for one drilldown subcategory on a Google map, alongside a
 * preset-period list, a date range picker, a side drawer of categories, a footer tab bar and a
 * button that opens the filter screen. onCreate reads the range, period, category and incident
 * type code extras, then getFABarDrilldownMapData sends them through a Retrofit service. Its
 * callback stores the display dates, default coordinates, per-category subcategory and code lists
 * for the filter screen, and the marker rows, then calls initializeMap so onMapReady can draw the
 * markers and move the camera. The period list and the date range picker both write the shared
 * startDate, endDate, period and customclicked fields before calling the same fetch, and the
 * chart, table, map, drawer category and filter intents forward those fields. A single
 * ProgressDialog is shown before each fetch and dismissed by the callbacks, by cancelling the
 * picker or by the map drawing.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import com.google.android.gms.maps.CameraUpdate;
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
import com.melletor.datavis1.FireAnalysis.Filter.FMaincheckedActivity;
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
 * The activity is its own listener for drawer item taps, the bar, map and table buttons, the date
 * range picker result and map readiness, so those events arrive in onItemClick, onClick, onDateSet
 * and onMapReady below.
 */
public class FireAnalysisBarFilterMapActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
        DatePickerDialog.OnDateSetListener, OnMapReadyCallback {

    ImageButton imgBtnNav, imgBtnHome, filterbtn;
    ListView listViewDrawer;
    DrawerLayout layoutDrawer;
    Button barBtn,mapsBtn,tableBtn;
    /**
     * Fallback map centre, copied from each successful response before initializeMap runs;
     * onMapReady centres on it when no marker can be placed, so it must be set before the map is
     * drawn.
     */
    Double DEFAULTLONGITUDE, DEFAULTLATITUDE;
    String category;
    String selectedincidenttypecode;
    /**
     * Incident type codes chosen on the filter screen. They are received as a launch extra and
     * handed back to that screen unchanged, and the field above holds them joined into one string
     * for the request.
     */
    ArrayList<String> selectedincidenttypecodelist = new ArrayList<>();
    /**
     * Names checked on the filter screen, kept only to be passed back to it in the filter intent.
     */
    ArrayList<String> checkednameslist = new ArrayList<>();
    TextView startTxt, endTxt;
    TextView periodTxt, customrangeTxt, categorytxt;
    /**
     * Period key in the form getPeriod produces, such as "7-Days" or "Month-to-date", or "" or
     * Make a Selection while a custom range is in use; getFABarDrilldownMapData turns it into the
     * dateRange query value.
     */
    String period;
    /**
     * These are static, so they hold whatever the most recent instance wrote and other classes can
     * read them; username and token are read again from preferences on every fetch.
     */
    public static String maincategory,subcategory,token,username;
    /**
     * startDate and endDate are the request range, written in year-MM-dd form when the picker sets
     * them and emptied when a preset period is chosen; the Display pair holds the range the server
     * reports back and is shown in the date labels.
     */
    String startDate, endDate, startDateDisplay, endDateDisplay;
    ProgressDialog progress;
    /**
     * These are forwarded as the username, password and token extras whenever HomeActivity is
     * started from the home button or the Home drawer item.
     */
    String l_username, l_password, l_tokenID;
    /**
     * Marker rows from the last successful response; onMapReady reads them.
     */
    List<BarDrilldownMapDataList> list;
    /**
     * Drawer labels. onItemClick dispatches on the exact text, so renaming an entry means changing
     * the matching branch there too. Entries 2 to 10 are in the same order as the nine
     * per-category blocks in the response parser.
     */
    String[] sideBarItems = {"Home", "Summary", "False Call","Fire/Explosion",
            "Good Intent Call", "Hazardous Condition",
            "Overpressure Rupture", "Rescue Call", "Service Call",
            "Severe Weather/Natural Disaster", "Special Type/Complaint","Logout"};
    /**
     * True when the range came from the date range picker rather than the preset list. It is
     * forwarded as the periodtext extra, and when it is read as true at launch the period label
     * becomes Make a Selection.
     */
    boolean customclicked = false;
    //*******FILTER for categories*********************
    ArrayList<String> filtermaincategories = new ArrayList<>();
    /**
     * Each of the nine categories keeps four collections: the subcategory names in response order,
     * a name-to-code map, and that map's keys and values split into parallel lists so they can
     * travel in the filter intent. For example, a row with name N and code C puts N into the
     * subcategories and keys lists and C at the same index in the values list.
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
    String makeaselectiontext;

    /**
     * Binds the views. Then, only when a network is up, it shows the spinner, copies the launch
     * extras into the shared fields and starts the first fetch; without a network it shows an
     * alert, leaving the labels and map empty. The period row, date row, drawer, home and filter
     * listeners are wired in both cases.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_bar_drilldown_map);
        Log.i("Tamsin","Class name "+getClass().getSimpleName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();
        // Must run after setContentView, because it looks up the footer buttons in the inflated
        // layout.
        initializeTabClickEvents();
        // navigation handler;
        imgBtnNav = (ImageButton) findViewById(R.id
                .naviga);
        imgBtnHome = (ImageButton) findViewById(R.id.home);
        filterbtn = (ImageButton) findViewById(R.id.filter);
        layoutDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        barBtn = (Button) findViewById(R.id.barchart);
        mapsBtn = (Button) findViewById(R.id.mapsdata);
        tableBtn = (Button) findViewById(R.id.tabledata);
        startTxt = (TextView) findViewById(R.id.startdatetext);
        endTxt = (TextView) findViewById(R.id.enddatetext);
        periodTxt = (TextView) findViewById(R.id.daterangetext);
        customrangeTxt = (TextView) findViewById(R.id.customrangetext);
        categorytxt=(TextView)findViewById(R.id.categorytext);
        barBtn.setOnClickListener(this);
        mapsBtn.setOnClickListener(this);
        tableBtn.setOnClickListener(this);


        // One dialog instance is reused for every fetch, for the picker and for the map drawing,
        // so each show is paired with a dismiss somewhere else rather than creating a new dialog.
        progress = new ProgressDialog(this);

        if (haveNetworkConnection()) {
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot remove the spinner before a callback does.
            progress.setCancelable(false);
            progress.show();
            // Expects the launching intent to carry extras; a null bundle, or a missing
            // selectedincidenttypecode list, throws here or at the join below.
            Bundle extras=getIntent().getExtras();
            String extrastartdate=extras.getString("startDate");
            String extraenddate=extras.getString("endDate");
            String extraperiod=extras.getString("period");
            maincategory=extras.getString("maincategory");
            subcategory=extras.getString("subcategory");
            //itc
            selectedincidenttypecodelist=extras.getStringArrayList("selectedincidenttypecode");
            checkednameslist=extras.getStringArrayList("checkednames");
            Log.i("Tamsyn", "selectedincidenttypecode"+selectedincidenttypecodelist);
            // Joins the codes for the request; for example, a list holding "111" and "112" becomes
            // "111, 112".
            selectedincidenttypecode = TextUtils.join(", ", selectedincidenttypecodelist);
            Log.i("Tamsyn", "itc rec"+selectedincidenttypecode);

            period=extraperiod;
            startDate=extrastartdate;
            endDate=extraenddate;
            Log.i("Tamsyn","subcategory maps"+subcategory);
            Log.i("Tamsyn","maincategory maps"+maincategory);
            // A true periodtext extra means the caller used a custom range, so both the label and
            // the period value become Make a Selection. getFABarDrilldownMapData treats that like
            // an empty period and sends no dateRange.
            customclicked = extras.getBoolean("periodtext");
            Log.i("Tamsin", "period" + period);
            Log.i("Tamsin", "customclicked" + customclicked);
            if (customclicked == true) {
                periodTxt.setText("Make a Selection");
                period = "Make a Selection";
                Log.i("Tamsin","Filtermap-period-if"+period);
            }
            else {
                periodTxt.setText(period);
            }
            // These show the launch range until a successful response overwrites them with the
            // server's start and end dates.
            startTxt.setText(startDate);
            endTxt.setText(endDate);

            categorytxt.setText("SubCategory - Map");

            // The fetch encodes with UTF-8, which every Java platform supports, so the declared
            // checked exception is only logged here.
            try {
                getFABarDrilldownMapData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else {
            showAlert("Network Error!", "Please check your network connection", false);
        }



        LinearLayout layoutRange = (LinearLayout) findViewById(R.id.layout_range);

        // Tapping the period row opens the preset list, and choosing an entry refetches at once.
        layoutRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });


        LinearLayout layoutCities = (LinearLayout) findViewById(R.id.layout_cities);

        layoutCities.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner shows while the picker opens. It is dismissed by the fetch that runs
                // after a range is chosen, or when the picker is cancelled.
                progress.show();
                showDatePicker();

            }
        });


        listViewDrawer = (ListView) findViewById(R.id.drawerList);

        // Drawer taps go to this activity's onItemClick, which dispatches on the label text.
        listViewDrawer.setOnItemClickListener(this);
        // set adapter to listView
        listViewDrawer.setAdapter(new MyNewAdapter());

        imgBtnNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nav button toggles the left drawer open or closed.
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

                // Home is only reachable with a network. CLEAR_TOP removes any activities above an
                // existing HomeActivity in the task, and finish closes this screen as well.
                if (haveNetworkConnection()) {
                    Intent i = new Intent(FireAnalysisBarFilterMapActivity.this,
                            HomeActivity.class);

                    i.putExtra("username", l_username);
                    i.putExtra("password", l_password);
                    i.putExtra("token", l_tokenID);

                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {

                    showAlert("Network Error!", "Please check your network connection", false);

                }
            }
        });

        //***filterbtn******************
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the filter screen the current range, period, categories and selections,
                // plus every category's subcategory, key and value lists from the last fetch.
                // Before any fetch succeeds, and after a failed one, those lists are empty.
                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FMaincheckedActivity.class);

                i.putExtra("startdate",startDate);
                i.putExtra("endDate",endDate);
                i.putExtra("period",period);
                i.putExtra("maincategory",maincategory);
                i.putExtra("subcategory",subcategory);
                i.putExtra("periodtext",customclicked);
                //filter keys
                i.putStringArrayListExtra("checkednames",checkednameslist);
                i.putStringArrayListExtra("selectedincidenttypecode",selectedincidenttypecodelist);
                //filter values
                i.putStringArrayListExtra("maincategorieslist", filtermaincategories);
                i.putStringArrayListExtra("falsecallsubcategories", falsecallsubcategories);
                i.putExtra("falsecallkeys",falsecallkeys);
                i.putExtra("falsecallvalues",falsecallvalues);
                i.putStringArrayListExtra("fireExplosionsubcategories", fireExplosionsubcategories);
                i.putExtra("fireExplosionkeys",fireExplosionkeys);
                i.putExtra("fireExplosionvalues",fireExplosionvalues);

                i.putStringArrayListExtra("goodIntentCallsubcategories", goodIntentCallsubcategories);
                i.putExtra("goodIntentCallkeys",goodIntentCallkeys);
                i.putExtra("goodIntentCallvalues",goodIntentCallvalues);
                i.putStringArrayListExtra("hazardousConditionsubcategories", hazardousConditionsubcategories);
                i.putExtra("hazardousConditionkeys",hazardousConditionkeys);
                i.putExtra("hazardousConditionvalues",hazardousConditionvalues);

                i.putStringArrayListExtra("overpressureRupturesubcategories", overpressureRupturesubcategories);
                i.putExtra("overpressureRupturekeys",overpressureRupturekeys);
                i.putExtra("overpressureRupturevalues",overpressureRupturevalues);

                i.putStringArrayListExtra("rescueCallsubcategories", rescueCallsubcategories);
                i.putExtra("rescueCallkeys",rescueCallkeys);
                i.putExtra("rescueCallvalues",rescueCallvalues);

                i.putStringArrayListExtra("serviceCallsubcategories", serviceCallsubcategories);
                i.putExtra("serviceCallkeys",serviceCallkeys);
                i.putExtra("serviceCallvalues",serviceCallvalues);

                i.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                i.putExtra("severeweatherkeys",severeweatherkeys);
                i.putExtra("severeweathervalues",severeweathervalues);

                i.putStringArrayListExtra("severeweathersubcategories", severeweathersubcategories);
                i.putExtra("severeweatherkeys",severeweatherkeys);
                i.putExtra("severeweathervalues",severeweathervalues);

                i.putStringArrayListExtra("specialtypeComplaintsubcategories", specialtypeComplaintsubcategories);
                i.putExtra("specialtypeComplaintkeys",specialtypeComplaintkeys);
                i.putExtra("specialtypeComplaintvalues",specialtypeComplaintvalues);
                startActivity(i);
            }
        });

    }

    /**
     * Shows the preset periods in a modal popup anchored under the period label. These labels must
     * match the ones getPeriod recognises, since any other text falls through to its last branch.
     */
    private void showPeriods() {
        final ArrayList<String> periods = new ArrayList<>();
        periods.add("1-Day");
        periods.add("2-Days");
        periods.add("7-Days");
        periods.add("14-Days");
        periods.add("21-Days");
        periods.add("28-Days");
        periods.add("Last 90 Days");
        periods.add("Month-to-date");
        periods.add("Year-to-date");
        final ListPopupWindow listPopupWindow = new ListPopupWindow(
                FireAnalysisBarFilterMapActivity.this);

        ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.list_row_drop_down, periods);

        listPopupWindow.setAdapter(adapter);

        listPopupWindow.setAnchorView(periodTxt);

        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);

        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes the same list that backs the adapter, so the label is the
                // one the user tapped.
                String item = periods.get(i);

                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }

                periodTxt.setText(item);
                // Emptying the custom dates and the custom range text, and resetting customclicked
                // below, leaves the preset period as the only range sent and forwarded.
                startDate = "";
                endDate = "";
                // Turns the label into the key the fetch expects; for example, Last 90 Days
                // becomes 90-Days, which the fetch then shortens to 90.
                period = getPeriod(item);
                customrangeTxt.setText("");
                // Shown here and dismissed by the response or failure callback of the fetch below.
                progress.show();
                customclicked = false;

                try {
                    FireAnalysisBarFilterMapActivity.this.getFABarDrilldownMapData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        listPopupWindow.show();
    }

    /**
     * Maps a preset label to a period key, ignoring case. Every label from showPeriods returns
     * itself except Last 90 Days, which returns 90-Days. Any other text returns "7", which matches
     * none of the keys tested in getFABarDrilldownMapData, so dateRange stays null for it.
     */
    private String getPeriod(String period) {
        if(period.equalsIgnoreCase("1-Day"))
        {
            return "1-Day";
        }
        else if(period.equalsIgnoreCase("2-Days"))
        {
            return "2-Days";
        }
        else if(period.equalsIgnoreCase("7-Days"))
        {
            return "7-Days";
        }
        else if(period.equalsIgnoreCase("14-Days"))
        {
            return "14-Days";
        }
        else if(period.equalsIgnoreCase("21-Days"))
        {
            return "21-Days";
        }
        else if(period.equalsIgnoreCase("28-Days"))
        {
            return "28-Days";
        }
        else if(period.equalsIgnoreCase("Last 90 Days"))
        {
            return "90-Days";
        }
        else if(period.equalsIgnoreCase("Month-to-date"))
        {
            return "Month-to-date";
        }
        else if(period.equalsIgnoreCase("Year-to-date"))
        {
            return "Year-to-date";
        }
        else
        {
            return "7";
        }
    }

    /**
     * Opens the range picker preset to today and sends the chosen range to onDateSet on this
     * activity. Cancelling dismisses the spinner that the date row tap showed. Days after today
     * cannot be picked, because the max date is the same calendar instance that holds today.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progress.dismiss();
            }
        });
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        datePickerDialog.setMaxDate(calendar);

    }

    /**
     * Receives the start year, zero-based month and day in i, i2 and i3, and the end year, month
     * and day in i4, i5 and i6. It builds year-MM-dd strings and refetches with no preset period;
     * for example, a start month index of 2 and a start day of 5 give "-03-05" after the year.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3, int i4, int i5, int i6) {
        String start_day, start_month, end_day, end_month;

        // Pads single-digit values with a leading zero so both dates are fixed width: day 7
        // becomes 07, while day 12 stays 12.
        if (i3 < 10) {
            start_day = "0" + String.valueOf(i3);
        } else {
            start_day = String.valueOf(i3);
        }

        // months arrive zero-based
        if (i2 + 1 < 10) {
            start_month = "0" + String.valueOf(i2 + 1);
        } else {
            start_month = String.valueOf(i2 + 1);
        }

        if (i6 < 10) {
            end_day = "0" + String.valueOf(i6);
        } else {
            end_day = String.valueOf(i6);
        }

        if (i5 + 1 < 10) {
            end_month = "0" + String.valueOf(i5 + 1);
        } else {
            end_month = String.valueOf(i5 + 1);
        }

        String start_date = i + "-" + start_month + "-" + start_day;
        String end_date = i4 + "-" + end_month + "-" + end_day;
        startDate = start_date;
        endDate = end_date;
        // An empty period makes the fetch send a null dateRange, so only the explicit start and
        // end dates bound the request.
        period = "";
        startTxt.setText(startDate);
        endTxt.setText(endDate);
        customrangeTxt.setText("");
        // While a custom range is active the period label reads Make a Selection, the same text
        // onCreate shows when it is launched with a custom range.
        periodTxt.setText("Make a Selection");

        // Marks the range as custom, so the chart, table, map, drawer and filter intents forward
        // periodtext as true.
        customclicked = true;
        // The spinner is already up from the date row tap; it stays up until the fetch callback
        // dismisses it.
        progress.show();
        try {
            getFABarDrilldownMapData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bar chart, the table or the main map for the same main category and range, keeping
     * this activity on the back stack; with no network it shows an alert instead. Only the dates,
     * period, custom flag and main category are forwarded, so the subcategory and the selected
     * codes are not carried over.
     */
    @Override
    public void onClick(View view) {

        if (haveNetworkConnection()) {

       switch (view.getId()){
                case R.id.barchart:
                    Log.i("Tamsyn","maincategory maps"+maincategory);
                    Intent imap = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                    imap.putExtra("startDate", startDate);
                    imap.putExtra("endDate", endDate);
                    imap.putExtra("period", period);
                    imap.putExtra("maincategory",maincategory);
                    imap.putExtra("periodtext", customclicked);

                    startActivity(imap);
                    break;

                case R.id.tabledata:
                    Intent i3 = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownTableActivity.class);

                    i3.putExtra("startDate", startDate);
                    i3.putExtra("endDate", endDate);
                    i3.putExtra("period", period);
                    i3.putExtra("maincategory",maincategory);
                    i3.putExtra("periodtext", customclicked);

                    startActivity(i3);
                    break;
                // The maps button leads to the main-category map screen, not back to this
                // subcategory map.
                case R.id.mapsdata:
                    Log.i("Tamsyn","maincategory maps"+maincategory);
                    Intent i2 = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarMainMapActivity.class);

                    i2.putExtra("startDate", startDate);
                    i2.putExtra("endDate", endDate);
                    i2.putExtra("period", period);
                    i2.putExtra("maincategory",maincategory);
                    i2.putExtra("periodtext", customclicked);

                    startActivity(i2);
                    break;

            }
            } else {

                showAlert("Network Error!", "Please check your network connection", false);

        }
    }

    // onClickListener for all list item in side bar
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Dispatches on the drawer label at the tapped position. Logout, Home, Summary and every
        // category entry start their screen and then finish this one, and the category entries
        // send their own label as the maincategory extra along with the current range. With no
        // network the tap does nothing.
        if (haveNetworkConnection()) {

            if (sideBarItems[position].equals("Logout")) {

                // The stored loginTest value is removed before LoginActivity is brought up with
                // CLEAR_TOP.
                Commons.removeValueFromPreference(getApplicationContext(),
                        "loginTest");

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, LoginActivity.class);


                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }

                finish();
            }

            else if (sideBarItems[position].equals("Home")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this,
                        HomeActivity.class);

                i.putExtra("username", l_username);
                i.putExtra("password", l_password);
                i.putExtra("token", l_tokenID);

                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();

            }
            else if (sideBarItems[position].equals("Summary")) {

                // Summary opens FireAnalysisBarActivity rather than the drilldown chart, with the
                // label Summary as the maincategory extra.
                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);

                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("False Call")) {

                // This branch and the eight below differ only in the label they match. Each sends
                // that label as maincategory to FireAnalysisBarDrillDownActivity, so choosing a
                // category from the drawer leads to the drilldown chart rather than to this map.
                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Fire/Explosion")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }

            else if (sideBarItems[position].equals("Good Intent Call")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }

            else if (sideBarItems[position].equals("Hazardous Condition")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }

            else if (sideBarItems[position].equals("Overpressure Rupture")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Rescue Call")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Service Call")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Severe Weather/Natural Disaster")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
            else if (sideBarItems[position].equals("Special Type/Complaint")) {

                Intent i = new Intent(FireAnalysisBarFilterMapActivity.this, FireAnalysisBarDrillDownActivity.class);

                i.putExtra("startDate", startDate);
                i.putExtra("endDate", endDate);
                i.putExtra("period", period);
                i.putExtra("periodtext",customclicked);
                i.putExtra("maincategory",sideBarItems[position]);
                Log.i("Tamsin", "sidebarvalue" + sideBarItems[position]);
                startActivity(i);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }
        }
    }

    /**
     * Returns true when any network the ConnectivityManager reports with the type name WIFI or
     * MOBILE is connected; every other type name is ignored.
     */
    public boolean haveNetworkConnection() {
        // Get all connectivity information from Connectivity Manager
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

        boolean haveConnectedWifi = false;
        boolean HaveConnectedMobile = false;

        // The two flags are kept separately but only their OR is returned, so one connected
        // network of either type is enough.
        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    HaveConnectedMobile = true;
                }

            }
        }
        return haveConnectedWifi || HaveConnectedMobile;
    }


    /**
     * Shows a non-cancelable dialog with one OK button; when finish is true, OK also closes the
     * drawer and this activity. Every call in this class passes false, so OK only dismisses the
     * dialog.
     */
    private void showAlert(String title, String message, final boolean finish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                FireAnalysisBarFilterMapActivity.this);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // This will close the activity
                if (finish) {
                    if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                        layoutDrawer.closeDrawer(Gravity.LEFT);
                    }

                    finish();
                }

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Styles the footer with Home as the selected tab and wires its four buttons. Home clears the
     * task back to HomeActivity and finishes this screen, while Alert, Notification and Shared
     * Alert open their lists on top, so Back returns here.
     */
    private void initializeTabClickEvents() {

        LinearLayout layout_tab_footer = (LinearLayout) findViewById(
                R.id.layout_tab_footer);

        Button btnHome = (Button) layout_tab_footer.findViewById(
                R.id.btn_footer_home);
        btnHome.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(null,
                getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        Button btnAlert = (Button) layout_tab_footer.findViewById(
                R.id.btn_footer_alert);
        btnAlert.setTextColor(getResources().getColor(R.color.color_black));

        btnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        AlertList.class);
                startActivity(intent);
            }
        });

        Button btnNotification = (Button) layout_tab_footer.findViewById(
                R.id.btn_footer_notification);
        btnNotification.setTextColor(getResources().getColor(
                R.color.color_black));

        btnNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        DailyNotificationList.class);
                startActivity(intent);
            }
        });

        Button btnSharedAlert = (Button) layout_tab_footer.findViewById(
                R.id.btn_footer_shared_alert);
        btnSharedAlert.setTextColor(getResources().getColor(R.color.color_black));

        btnSharedAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        SharedAlertList.class);
                startActivity(intent);
            }
        });
    }

    // ******************Retrofit Call*******************

    public void getFABarDrilldownMapData() throws UnsupportedEncodingException {
        //filter
        falsecallsubcategories.clear();
        // Empties the subcategory, main category, key and value lists before the request, so after
        // a failed call they stay empty and after a successful one they hold only what the parser
        // below adds.
        fireExplosionsubcategories.clear();
        goodIntentCallsubcategories.clear();
        hazardousConditionsubcategories.clear();
        overpressureRupturesubcategories.clear();
        rescueCallsubcategories.clear();
        serviceCallsubcategories.clear();
        severeweathersubcategories.clear();
        specialtypeComplaintsubcategories.clear();
        filtermaincategories.clear();
        falsecallkeys.clear();
        falsecallvalues.clear();
        fireExplosionkeys.clear();
        fireExplosionvalues.clear();
        goodIntentCallkeys.clear();
        goodIntentCallvalues.clear();
        hazardousConditionkeys.clear();
        hazardousConditionvalues.clear();
        overpressureRupturekeys.clear();
        overpressureRupturevalues.clear();
        rescueCallkeys.clear();
        rescueCallvalues.clear();
        serviceCallkeys.clear();
        serviceCallvalues.clear();
        severeweatherkeys.clear();
        severeweathervalues.clear();
        specialtypeComplaintkeys.clear();
        specialtypeComplaintvalues.clear();

        // A new Retrofit service for the chart API base address is built on each fetch.
        FireAnalysisService service = APIClient.getUrlClient("https://platform.chartsvc.example:8443/chartapi/v1/")
                .create(FireAnalysisService.class);
        // The stored name is URL-encoded for the request, while the stored token is passed as
        // read.
        username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        // Both dates are URL-encoded. After a preset period is chosen they are empty, and only
        // dateRange carries the range.
        String sDate = URLEncoder.encode(startDate, "UTF-8");
        String eDate = URLEncoder.encode(endDate, "UTF-8");
        String dateRange = null;

        Log.i("Tamsin","Filtermap-period"+period);

        // Converts the period key into the dateRange query value. An empty or Make a Selection
        // period sends null and also nulls the period field; the to-date keys send mtd or ytd; any
        // other key leaves dateRange null.
        if (period.equals("") || period.equals("Make a Selection")) {
            period = null;
            dateRange = null;
        } else if (period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days")) {
            // Single-digit keys send their first character, so 1-Day gives 1 and 7-Days gives 7.
            dateRange = period.substring(0, 1);
        } else if (period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days") || period.equals("90-Days")) {
            // Two-digit keys send their first two characters, so 14-Days gives 14 and 90-Days
            // gives 90.
            dateRange = period.substring(0, 2);
        } else if (period.equals("Month-to-date")) {
            dateRange = "mtd";
        } else if (period.equals("Year-to-date")) {
            dateRange = "ytd";
        }

        Log.i("Tamsin", "filtermaincategories"+subcategory+", incident"+selectedincidenttypecode);

        // Besides the encoded user, token and dates, the request carries category, dateRange and
        // the joined incident type codes. enqueue runs it in the background and Retrofit delivers
        // the callbacks on the main thread.
        Call<BarDrilldownMapData> call = service.getdrilldownbarmapdata(username, token, dateRange, sDate, eDate, category, selectedincidenttypecode);

        call.enqueue(new Callback<BarDrilldownMapData>() {
            @Override
            public void onResponse(Call<BarDrilldownMapData> call, Response<BarDrilldownMapData> response) {
                // The spinner is dismissed on any response, including unsuccessful ones, before
                // the body is checked.
                progress.dismiss();
                // Nothing is updated unless the body is present and the response succeeded.
                if (response.body() != null) {
                    if (!response.body().equals("") && !response.body().equals("null")) {
                        if (response.isSuccessful()) {
                            Log.i("Tamsin Success", "Success");
                            // The server's start and end dates are stored here but reach the
                            // labels only after every category block below has run.
                            startDateDisplay = response.body().getStartDate();
                            endDateDisplay = response.body().getEndDate();
                            // Stored before initializeMap, because onMapReady falls back to these
                            // coordinates.
                            DEFAULTLONGITUDE=response.body().getDEFAULTLONGITUDE();
                            DEFAULTLATITUDE=response.body().getDEFAULTLATITUDE();


                            // Collects each main category's subcategory rows in response order, so
                            // index k here belongs to the k-th main category.
                            List<List<BarDrilldownSubCategoriesDataList>> subcategorylist = new ArrayList<List<BarDrilldownSubCategoriesDataList>>();
                            List<BarDrilldownCategoriesDataList> categorylist = response.body().getCategoriesData();
                            // Walks every main category once, so filtermaincategories ends up in
                            // the same order as subcategorylist.
                            for (int i = 0; i < categorylist.size(); i++) {

                                filtermaincategories.add(categorylist.get(i).getCategory());
                                subcategorylist.add(categorylist.get(i).getSubCategoriesData());
                            }
                            //***************to get all FILTER categories******************
                            //FALSE CALL
                            for (int k = 0; k<1; k++) {
                                // Index 0 is read as False Call. This block and the eight after it
                                // expect at least nine categories in the fixed order False Call,
                                // Fire/Explosion, Good Intent Call, Hazardous Condition,
                                // Overpressure Rupture, Rescue Call, Service Call, Severe Weather
                                // and Special Type; a shorter list throws
                                // IndexOutOfBoundsException before the map is drawn.
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    // put keeps one entry per subcategory name, so a repeated name
                                    // overwrites its code while the subcategories list gains a
                                    // second copy.
                                    falsecallITCmap.put(subcate,itc);
                                    falsecallsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+falsecallITCmap);
                                }
                                Log.i("Tamsin","sub"+falsecallsubcategories);

                            }
                            // Rebuilds the parallel key and value lists from the map in insertion
                            // order, so keys.get(n) and values.get(n) are a name and its code.
                            for (Map.Entry m : falsecallITCmap.entrySet()) {
                                falsecallkeys.add((String) m.getKey());
                                falsecallvalues.add((String) m.getValue());
                            }
                            //FIRE EXPLOSION
                            for (int k = 1; k<2; k++) {
                                // Same steps for index 1, Fire/Explosion; each later block changes
                                // only the index and the target collections.
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    fireExplosionITCmap.put(subcate,itc);
                                    fireExplosionsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+fireExplosionITCmap);
                                }
                                Log.i("Tamsin","sub"+fireExplosionsubcategories);

                            }
                            for (Map.Entry m : fireExplosionITCmap.entrySet()) {
                                fireExplosionkeys.add((String) m.getKey());
                                fireExplosionvalues.add((String) m.getValue());
                            }
                            //GOOD INTENT CALL
                            for (int k = 2; k<3; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    goodIntentCallITCmap.put(subcate,itc);
                                    goodIntentCallsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+goodIntentCallITCmap);
                                }
                                Log.i("Tamsin","sub"+goodIntentCallsubcategories);

                            }
                            for (Map.Entry m : goodIntentCallITCmap.entrySet()) {
                                goodIntentCallkeys.add((String) m.getKey());
                                goodIntentCallvalues.add((String) m.getValue());
                            }
                            //HAZARDOUS CONDITION
                            for (int k = 3; k<4; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    hazardousConditionITCmap.put(subcate,itc);
                                    hazardousConditionsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+hazardousConditionITCmap);
                                }
                                Log.i("Tamsin","sub"+hazardousConditionsubcategories);

                            }
                            for (Map.Entry m : hazardousConditionITCmap.entrySet()) {
                                hazardousConditionkeys.add((String) m.getKey());
                                hazardousConditionvalues.add((String) m.getValue());
                            }
                            //OVERPRESSURE RUPTURE
                            for (int k = 4; k<5; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    overpressureRuptureITCmap.put(subcate,itc);
                                    overpressureRupturesubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+overpressureRuptureITCmap);
                                }
                                Log.i("Tamsin","sub"+overpressureRupturesubcategories);

                            }
                            for (Map.Entry m : overpressureRuptureITCmap.entrySet()) {
                                overpressureRupturekeys.add((String) m.getKey());
                                overpressureRupturevalues.add((String) m.getValue());
                            }
                            //RESCUE CALL
                            for (int k = 5; k<6; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    rescueCallITCmap.put(subcate,itc);
                                    rescueCallsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+rescueCallITCmap);
                                }
                                Log.i("Tamsin","sub"+rescueCallsubcategories);

                            }
                            for (Map.Entry m : rescueCallITCmap.entrySet()) {
                                rescueCallkeys.add((String) m.getKey());
                                rescueCallvalues.add((String) m.getValue());
                            }
                            //SERVICE CALL
                            for (int k = 6; k<7; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    serviceCallITCmap.put(subcate,itc);
                                    serviceCallsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+serviceCallITCmap);
                                }
                                Log.i("Tamsin","sub"+serviceCallsubcategories);

                            }
                            for (Map.Entry m : serviceCallITCmap.entrySet()) {
                                serviceCallkeys.add((String) m.getKey());
                                serviceCallvalues.add((String) m.getValue());
                            }
                            //SEVERE WEATHER
                            for (int k = 7; k<8; k++) {
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    severeweatherITCmap.put(subcate,itc);
                                    severeweathersubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+severeweatherITCmap);
                                }
                                Log.i("Tamsin","sub"+severeweathersubcategories);

                            }
                            for (Map.Entry m : severeweatherITCmap.entrySet()) {
                                severeweatherkeys.add((String) m.getKey());
                                severeweathervalues.add((String) m.getValue());
                            }
                            //SPECIAL TYPE
                            for (int k = 8; k<9; k++) {
                                // Index 8 is the last block, filling the Special Type/Complaint
                                // collections. A tenth or later category in the response reaches
                                // only filtermaincategories.
                                int size = subcategorylist.get(k).size();
                                for (int p = 0; p < size; p++) {

                                    String subcate= subcategorylist.get(k).get(p).getSubCategory();
                                    Log.i("Tamsin","subcategory"+subcate);
                                    String itc = subcategorylist.get(k).get(p).getIncidentTypeCode();
                                    Log.i("Tamsin","incidenttypecode"+itc);
                                    specialtypeComplaintITCmap.put(subcate,itc);
                                    specialtypeComplaintsubcategories.add(subcate);
                                    Log.i("Tamsin","incidenttypecode"+specialtypeComplaintITCmap);
                                }
                                Log.i("Tamsin","sub"+specialtypeComplaintsubcategories);

                            }
                            for (Map.Entry m : specialtypeComplaintITCmap.entrySet()) {
                                specialtypeComplaintkeys.add((String) m.getKey());
                                specialtypeComplaintvalues.add((String) m.getValue());
                            }
                            // The labels switch to the server's range only once all nine blocks
                            // have run.
                            startTxt.setText(startDateDisplay);
                            endTxt.setText(endDateDisplay);
                            // The marker rows are stored before initializeMap, so onMapReady draws
                            // this response's data.
                            list = response.body().getMapData();

                            progress.dismiss();
                            initializeMap();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BarDrilldownMapData> call, Throwable t) {
                // A network or conversion failure only logs and clears the spinner. The labels,
                // the marker list and the map keep their previous content, and the filter lists
                // stay as they were emptied at the start of the fetch.
                Log.i("Tamsin Failure", "failure" + t.getMessage());
                progress.dismiss();
            }
        });

    }

    /**
     * Requests the GoogleMap asynchronously; getMapAsync calls onMapReady on this activity, which
     * redraws from list. Without the fragment, the spinner is dismissed and nothing is drawn.
     */
    private void initializeMap() {
        MapFragment mapFragment = getMapFragment();

        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        } else {
            progress.dismiss();
        }
    }

    /**
     * Looks up the map fragment declared in the layout by its id. The cast assumes that fragment
     * is a MapFragment, and a layout without one yields null.
     */
    private MapFragment getMapFragment() {
        FragmentManager fragmentManager = getFragmentManager();

        Fragment fragment = fragmentManager.findFragmentById(R.id.map);

        return (MapFragment) fragment;
    }

    /**
     * Clears the previous markers. Then it either drops one marker at the default coordinates when
     * the response had no rows, or adds one marker per row and fits the camera to them. Each title
     * packs the description, date, category, incident ID and address on separate lines for the
     * custom info window.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        progress.dismiss();
        map.clear();

        List<Marker> markerList = new ArrayList<Marker>();
        // An empty row list still gets a marker at the server's default position, zoomed to level
        // 15.
        if (list.size() == 0) {
            LatLng defaultLatLng = new LatLng(DEFAULTLATITUDE,DEFAULTLONGITUDE);
            Marker marker = map.addMarker(new MarkerOptions().position(defaultLatLng));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 15));
        } else {
            // The spinner stays up while markers are added and is dismissed once the camera move
            // is issued.
            progress.show();
            for (int i = 0; i < this.list.size(); i++) {
                try {
                    BarDrilldownMapDataList dataListMarker = list.get(i);
                    // Coordinates arrive as strings. A row whose value is null or does not parse
                    // is caught and skipped, so markerList can hold fewer markers than list has
                    // rows.
                    double lat = Double.parseDouble(dataListMarker.getLatitude());
                    double lng = Double.parseDouble(dataListMarker.getLongitude());
                    LatLng latLng = new LatLng(lat, lng);

                    Marker marker = map.addMarker(new MarkerOptions().position(latLng).title("Description: " + dataListMarker.getDescription() + "\nDate: " + dataListMarker.getIncidentDate() + "\nCategory: " + dataListMarker.getCategory() + "\nIncident ID: " + dataListMarker.getIncidentId() + "\nAddress: " + dataListMarker.getAddress()));
                    // The same adapter type is set again for each marker; the map holds a single
                    // info window adapter, so the last one set serves every marker.
                    map.setInfoWindowAdapter(new FireAnalysisBarFilterMapActivity.MyInfoWindowAdapter());
                    markerList.add(marker);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Camera choice: with no parsed marker it falls back to the default position at zoom
            // 15, with one marker it zooms to 15 on that marker, and with two or more it fits
            // bounds in a 300 by 300 pixel area with 100 pixels of padding.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Marker marker : markerList) {
                builder.include(marker.getPosition());
            }

            if (markerList.isEmpty()) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DEFAULTLATITUDE, DEFAULTLONGITUDE), 15));
            } else if (markerList.size() == 1) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 15));
            } else {
                LatLngBounds bounds = builder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 300, 300, 100);
                map.animateCamera(cu);

            }
            progress.dismiss();
        }
    }

    /**
     * Supplies info window content for the markers. getInfoWindow returns null, so the map keeps
     * its default frame and calls getInfoContents for the inside.
     */
    class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
        private final View myContentsView;
        MyInfoWindowAdapter(){
            // Inflated once per adapter and reused for every marker, so each call overwrites the
            // text of the same view.
            myContentsView = getLayoutInflater().inflate(R.layout.infowindow, null);
        }
        @Override
        public View getInfoContents(Marker marker) {


            TextView tvTitle = ((TextView)myContentsView.findViewById(R.id.infoview));
            // Sets the content to a fixed 800-pixel width and wrap-content height before the
            // multi-line title is placed in it.
            myContentsView.setLayoutParams(new RelativeLayout.LayoutParams((int) 800, RelativeLayout.LayoutParams.WRAP_CONTENT));

            tvTitle.setText(marker.getTitle());
            return myContentsView;
        }
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Feeds the drawer list straight from sideBarItems. getItem and getItemId both return the
     * position, which is all onItemClick needs because it indexes the array itself.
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
            // Declares one view type per label, but getView ignores convertView and inflates a
            // fresh row on every call, so row recycling plays no part.
            return sideBarItems.length;
        }


        @Override
        public int getItemViewType(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's layout parameters come from the list when it
            // is added.
            View view = i.inflate(R.layout.rgtnotify, null);

            TextView txtV = (TextView) view.findViewById(R.id.notifytext);
            txtV.setText(sideBarItems[position]);


            return view;
        }
    }

}
