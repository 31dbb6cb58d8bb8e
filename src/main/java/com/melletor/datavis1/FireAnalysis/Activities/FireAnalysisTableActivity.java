/*
 * Shows a summary table of counts fetched from a remote service for a preset period or a custom
 * date range, and links to the chart, drill-down and app-level screens. onCreate reads the
 * selection from the launching intent. getFATableData then clears the table area and sends a
 * Retrofit request built from the shared startDate, endDate, period and maincategory fields. On
 * success, showTable fills the area with a fixed-header table or a no-data message. The period
 * popup and the range picker each rewrite those fields, show the shared spinner and call
 * getFATableData again, while the navigation handlers forward the same fields as extras so other
 * screens keep the selection.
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
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.FireAnalysis.Adapters.FireAnalysisTableAdapter;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TableData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TableDataList;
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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the drawer list, the chart buttons and the range picker, so
 * onItemClick, onClick and onDateSet all read and write the same selection fields declared below.
 */
public class FireAnalysisTableActivity extends Activity implements AdapterView.OnItemClickListener,
        View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public static String highlightedname;

    ListView listViewDrawer;
    ImageButton imgBtnHome, imgBtnNav;
    DrawerLayout layoutDrawer;
    Button barBtn, timelineBtn, tableBtn;
    TextView startTxt, endTxt, periodTxt,customrangeTxt, categorytxt;
    /**
     * startDate and endDate are yyyy-MM-dd strings from the picker or the launching intent, or
     * empty strings after a preset is picked. period holds a preset name such as "7-Days", an
     * empty string or "Make a Selection", and becomes null once getFATableData has handled either
     * of the last two. The *Display pair keeps the dates the server sent back.
     */
    String startDate, endDate, period, startDateDisplay, endDateDisplay, maincategory, l_username, l_password, l_tokenID, makeaselectiontext;
    ProgressDialog progress;
    /**
     * Static, so every instance shares them; getFATableData overwrites both from preferences
     * before each request, with the name URL-encoded and the token as stored.
     */
    public static String username,token;
    /**
     * Rows from the last successful response; showTable reads it, so it must be set before that
     * call.
     */
    List<TableDataList> list;

    /**
     * Drawer labels in display order. The adapter shows them by index and onItemClick dispatches
     * on the label text, so renaming an entry means changing its matching branch as well.
     */
    String[] sideBarItems = {"Home", "Summary", "False Call", "Fire/Explosion", "Good Intent Call", "Hazardous Condition", "Overpressure Rupture", "Rescue Call",
            "Service Call", "Severe Weather/Natural Disaster","Special Type/Complaint", "Logout"};
    /**
     * True when the current range came from the date picker rather than a preset. It travels to
     * other screens as the "periodtext" extra, and on arrival in onCreate it makes the period
     * label read "Make a Selection".
     */
    boolean customclicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_analysis_table);

        Log.i("Tracer", "Class name " + this.getClass().getSimpleName());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActionBar().hide();
        // Must run after setContentView, because it looks up the footer buttons in the inflated
        // layout.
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
        // One dialog is reused for every request: each trigger shows it and the Retrofit callbacks
        // dismiss it.
        progress = new ProgressDialog(this);
        // Without a network only an alert is shown; no request is made and the selection fields
        // stay unset.
        if (haveNetworkConnection()) {
            progress.setMessage("Please Wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
            Log.i("Tracer period", ""+period);
            categorytxt.setText("Summary Table");
            // Precondition: the launching intent carries extras, since every selection field below
            // is read from this bundle.
            Bundle b = getIntent().getExtras();
            String itemStartDate = b.getString("startDate");
            String itemEndDate = b.getString("endDate");
            String itemPeriod = b.getString("period");
            // The category arrives under the "subcategory" key and is sent to the service
            // unchanged.
            String itemMainCategory = b.getString("subcategory");
            period = itemPeriod;
            startDate = itemStartDate;
            endDate = itemEndDate;
            maincategory = itemMainCategory;
            // A true periodtext means the caller was showing a custom range. Replacing period with
            // "Make a Selection" makes getFATableData send no period code, so the request is
            // bounded only by the passed start and end dates.
            customclicked = b.getBoolean("periodtext");
            Log.i("Tracer", "period" + period);
            Log.i("Tracer", "customclicked" + customclicked);
            if (customclicked) {
                periodTxt.setText("Make a Selection");
                period = "Make a Selection";
            } else {
                // Preset mode shows the passed period name as is, for example "14-Days".
                periodTxt.setText(period);
            }
            startTxt.setText(startDate);
            endTxt.setText(endDate);
            // URLEncoder throws only for an unsupported charset, and UTF-8 is required on every
            // Java platform, so this catch is not expected to run.
            try {
                getFATableData();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            showAlert("Network Error!", "Please check your network connection", false);
        }

        // The period area opens the preset popup, and the date area below opens the range picker.
        LinearLayout layoutName = (LinearLayout) findViewById(R.id.layout_range);
        layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriods();
            }
        });
        LinearLayout layoutDate = (LinearLayout) findViewById(R.id.layout_cities);
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown before the picker opens. It stays up until the picker is
                // cancelled or a range is set and the response arrives.
                progress.show();
                showDatePicker();
            }
        });

        listViewDrawer = (ListView) findViewById(R.id.drawerList);
        listViewDrawer.setOnItemClickListener(this);
        // The drawer rows come from sideBarItems through MyNewAdapter, and taps go to onItemClick
        // because this activity is the listener.
        MyNewAdapter adapter = new MyNewAdapter();
        listViewDrawer.setAdapter(adapter);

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

        imgBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the l_ fields to HomeActivity. CLEAR_TOP reuses an existing
                // HomeActivity in the task and drops the screens above it, and finish removes this
                // one as well.
                if (haveNetworkConnection()) {
                    Intent i1 = new Intent(FireAnalysisTableActivity.this, HomeActivity.class);
                    i1.putExtra("username", l_username);
                    i1.putExtra("password", l_password);
                    i1.putExtra("token", l_tokenID);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i1);
                    finish();
                } else {
                    showAlert("Network Error!", "Please check your network connection", false);
                }

            }
        });

    }
    /**
     * Pops a modal list of presets anchored under the period label. Picking one clears startDate
     * and endDate to empty strings so the request relies on the period alone, turns off
     * customclicked and reloads the table.
     */
    private void showPeriods() {
        final ArrayList<String> array = new ArrayList<>();
        array.add("1-Day");
        array.add("2-Days");
        array.add("7-Days");
        array.add("14-Days");
        array.add("21-Days");
        array.add("28-Days");
        array.add("Last 90 Days");
        array.add("Month-to-date");
        array.add("Year-to-date");
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<String>(this, R.layout.list_row_drop_down, array));
        listPopupWindow.setAnchorView(periodTxt);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The array is final and captured, so position indexes the same labels the popup
                // adapter shows.
                final String strTftTemp = array.get(position);

                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
                periodTxt.setText(strTftTemp);
                // Empty dates encode to empty query values; for example, choosing "14-Days" sends
                // the period code "14" with blank start and end values.
                startDate = "";
                endDate = "";
                period = getPeriod(strTftTemp);
                customrangeTxt.setText("");
                customclicked = false;
                progress.show();
                try {
                    getFATableData();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        listPopupWindow.show();
    }
    /**
     * Maps a popup label to the period name getFATableData understands. Every label maps to itself
     * except "Last 90 Days", which becomes "90-Days". Matching ignores case, and an unknown label
     * returns "7", which matches none of getFATableData's branches, so no period code is sent for
     * it.
     */
    private String getPeriod(String strname) {

        String periodsname = "7";
        if (strname.equalsIgnoreCase("1-Day")) {

            periodsname = "1-Day";
        } else if (strname.equalsIgnoreCase("2-Days")) {
            periodsname = "2-Days";
        } else if (strname.equalsIgnoreCase("7-Days")) {
            periodsname = "7-Days";
        } else if (strname.equalsIgnoreCase("14-Days")) {
            periodsname = "14-Days";
        } else if (strname.equalsIgnoreCase("21-Days")) {
            periodsname = "21-Days";
        } else if (strname.equalsIgnoreCase("28-Days")) {
            periodsname = "28-Days";
        } else if (strname.equalsIgnoreCase("Last 90 Days")) {
            periodsname = "90-Days";
        } else if (strname.equalsIgnoreCase("Month-to-date")) {
            periodsname = "Month-to-date";
        } else if (strname.equalsIgnoreCase("Year-to-date")) {
            periodsname = "Year-to-date";
        }

        return periodsname;
    }
    /**
     * Opens the range picker at today's date with this activity as the OnDateSetListener, so the
     * chosen range arrives in onDateSet.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                FireAnalysisTableActivity.this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // Cancelling does not reach onDateSet, so the spinner that the date area's click already
        // showed has to be dismissed here.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progress.dismiss();
            }
        });
        dpd.show(getFragmentManager(), "Datepickerdialog");
        // Dates after today cannot be picked.
        dpd.setMaxDate(now);
    }

    /**
     * Turns the picked start and end into zero-padded yyyy-MM-dd strings, switches the screen into
     * custom-range mode by emptying period, and reloads the table.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        // Picker months are zero-based as in Calendar, so month index 2 becomes 3 and is padded to
        // "03". A day of 5 is padded to "05", so the built string ends in "-03-05".
        month = month + 1;
        monthOfYearEnd = monthOfYearEnd + 1;
        String dayStart = day + "";
        if (day < 10) {
            dayStart = "0" + dayStart;
        }
        String monthStart = month + "";
        if (month < 10) {
            monthStart = "0" + monthStart;
        }
        String dayEnd = dayOfMonthEnd + "";
        if (dayOfMonthEnd < 10) {
            dayEnd = "0" + dayEnd;
        }
        String monthEnd = monthOfYearEnd + "";
        if (monthOfYearEnd < 10) {
            monthEnd = "0" + monthEnd;
        }
        String date = year + "-" + monthStart + "-" + dayStart;
        String dateEnd = yearEnd + "-" + monthEnd + "-" + dayEnd;
        startDate = date;
        endDate = dateEnd;
        // An empty period makes getFATableData send no period code, so the picked dates alone
        // bound the request.
        period = "";
        startTxt.setText(startDate);
        endTxt.setText(endDate);
        // customrangeTxt is blanked in both the popup and picker paths and is set nowhere else in
        // this class.
        customrangeTxt.setText("");
        periodTxt.setText("Make a Selection");
        customclicked = true;
        progress.show();
        try {
            getFATableData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the bar or timeline chart with the current selection; only the timeline also receives
     * the category. The table button is registered here too but matches no case, so tapping it
     * does nothing on this screen. The charts start on top of this activity, which is not
     * finished, so Back returns here.
     */
    @Override
    public void onClick(View v) {
        if (haveNetworkConnection()) {
            final Intent intent;
            switch (v.getId()) {
                case R.id.barchart:
                    intent = new Intent(FireAnalysisTableActivity.this, FireAnalysisBarActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("period", period);
                    intent.putExtra("periodtext", customclicked);
                    startActivity(intent);
                    break;
                case R.id.timelinechart:
                    intent = new Intent(FireAnalysisTableActivity.this, FireAnalysisTimeLineActivity.class);
                    intent.putExtra("startDate", startDate);
                    intent.putExtra("endDate", endDate);
                    intent.putExtra("period", period);
                    intent.putExtra("subcategory", maincategory);
                    intent.putExtra("periodtext", customclicked);
                    startActivity(intent);
                    break;
            }
        }else {
            showAlert("Network Error!", "Please check your network connection", false);
        }

    }

    /**
     * Dispatches on the tapped label. Each branch starts its target, closes the drawer if it is
     * open and finishes this activity, so the screen is replaced rather than stacked. Without a
     * network nothing happens and no alert is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (haveNetworkConnection()) {
            if (sideBarItems[position].equals("Logout")) {
                // Removing the "loginTest" preference and then clearing back to LoginActivity
                // signs the user out.
                Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                Intent logout = new Intent(FireAnalysisTableActivity.this, LoginActivity.class);
                logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logout);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Home")) {
                Intent i1 = new Intent(this, HomeActivity.class);
                i1.putExtra("username", l_username);
                i1.putExtra("password", l_password);
                i1.putExtra("token", l_tokenID);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            } else if (sideBarItems[position].equals("Summary")) {
                Intent i1 = new Intent(this, FireAnalysisTableActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("False Call")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Fire/Explosion")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Good Intent Call")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Hazardous Condition")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Overpressure Rupture")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Rescue Call")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Service Call")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Severe Weather/Natural Disaster")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }else if (sideBarItems[position].equals("Special Type/Complaint")) {
                Intent i1 = new Intent(this, FireAnalysisBarDrillDownActivity.class);
                i1.putExtra("startDate", startDate);
                i1.putExtra("endDate", endDate);
                i1.putExtra("period", period);
                i1.putExtra("periodtext", customclicked);
                i1.putExtra("maincategory", sideBarItems[position]);
                Log.i("Tracer","sidebarvalue"+sideBarItems[position]);
                startActivity(i1);
                if (layoutDrawer.isDrawerOpen(Gravity.LEFT)) {
                    layoutDrawer.closeDrawer(Gravity.LEFT);
                }
                finish();
            }

        }
    }

    /**
     * Returns true when any network reported by getAllNetworkInfo has the type name WIFI or MOBILE
     * and is connected. Networks of other types, such as Ethernet, are not counted.
     */
    public boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Shows a one-button alert that cannot be cancelled. OK closes the drawer and finishes the
     * activity only when hasToFinish is true; every call in this class passes false, so OK just
     * dismisses the alert.
     */
    private void showAlert(String title, String msg, final boolean hasToFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FireAnalysisTableActivity.this);

        builder.setCancelable(false);

        builder.setTitle(title);

        builder.setMessage(msg);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hasToFinish) {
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
     * Styles the footer with Home as the selected tab and wires all four tabs. Home clears back to
     * HomeActivity and finishes this screen, while AlertList, DailyNotificationList and
     * SharedAlertList start on top and leave it in the stack.
     */
    private void initializeTabClickEvents() {
        LinearLayout tabFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
        // btnTabFooter is reused for each tab in turn, and each listener is attached before the
        // variable moves to the next button.
        Button btnTabFooter = (Button) tabFooter.findViewById(R.id.btn_footer_home);
        btnTabFooter.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnTabFooter.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        btnTabFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        btnTabFooter = (Button) tabFooter.findViewById(R.id.btn_footer_alert);
        btnTabFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnTabFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(), AlertList.class);
                startActivity(intent);
            }
        });
        btnTabFooter = (Button) tabFooter.findViewById(R.id.btn_footer_notification);
        btnTabFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnTabFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }
        });
        btnTabFooter = (Button) tabFooter.findViewById(R.id.btn_footer_shared_alert);
        btnTabFooter.setTextColor(getResources().getColor(R.color.color_black));
        btnTabFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(getApplicationContext(), SharedAlertList.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the table area, then asynchronously requests summary rows for the current selection;
     * the results arrive in the callback below. It expects startDate, endDate and period to be
     * non-null strings, as onCreate, the popup and the picker set them.
     */
    public void getFATableData() throws UnsupportedEncodingException {
        ((LinearLayout)findViewById(R.id.layout_table)).removeAllViews();
        // A new service instance is built from the fixed base address on every call.
        FireAnalysisService service = APIClient.getUrlClient("https://platform.chartservice.example:8443/api/v1/").create(FireAnalysisService.class);
        username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
        token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        String encodedStartDate = URLEncoder.encode(startDate, "UTF-8");
        String encodedEndDate = URLEncoder.encode(endDate, "UTF-8");
        // Shortens the period to the service's code. "7-Days" keeps its first character, "7";
        // "28-Days" and "90-Days" keep two, "28" and "90"; month-to-date and year-to-date become
        // "mtd" and "ytd". Any name not listed leaves the code null.
        String periodshort = null;
        // With no period, both the field and the code become null, so after a custom-range request
        // the period later forwarded in intents is null.
        if(period.equals("") || period.equals("Make a Selection")) {
            period = null;
            periodshort = null;
        }else if(period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days")) {
         periodshort = period.substring(0, 1);
        }else if(period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days")|| period.equals("90-Days")){
            periodshort = period.substring(0, 2);
        }else if(period.equals("Month-to-date")){
            periodshort = "mtd";
        }else if(period.equals("Year-to-date")){
            periodshort = "ytd";
        }
        // The arguments go in the order username, token, period code, start, end, category. The
        // dates are already URL-encoded, and the category is passed as received.
        Call<TableData> call = service.getTableData(username, token, periodshort, encodedStartDate, encodedEndDate, maincategory);
        call.enqueue(new Callback<TableData>() {
            @Override
            public void onResponse(Call<TableData> call, Response<TableData> response) {
                // The table is drawn only for a non-null body on a successful response. Every
                // other outcome leaves the table area empty.
                progress.dismiss();
                if (response.body() != null) {
                    if (!response.body().equals("") && !response.body().equals("null")) {
                        if (response.isSuccessful()) {
                            Log.i("Tracer Success", "Success");
                            // The server's own start and end dates replace the shown ones. For
                            // example, after a preset with empty dates they show the range the
                            // server actually covered.
                            startDateDisplay = response.body().getStartDate();
                            endDateDisplay = response.body().getEndDate();
                            startTxt.setText(startDateDisplay);
                            endTxt.setText(endDateDisplay);
                            list = response.body().getSummaryTableData();
                            progress.dismiss();
                            // showTable adds into the area cleared at the top of getFATableData,
                            // so each successful response adds a single child view.
                            showTable();
                            for (int i = 0; i < list.size(); i++) {
                                Log.i("Tracer List", "List" +  list.get(i).getCount());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TableData> call, Throwable t) {
                // A failed call is logged and the spinner dismissed. The cleared table area is
                // left as it is.
                progress.dismiss();
                Log.i("Tracer Failure", "failure" + t.getMessage());
            }
        });
    }
    /**
     * Renders list into the table area. With at least one row it builds a fixed-header table
     * backed by FireAnalysisTableAdapter; with none it shows a centred no-data message. It relies
     * on the area having been emptied first, which getFATableData does before each request.
     */
    private void showTable() {
        startTxt.setText(startDateDisplay);
        endTxt.setText(endDateDisplay);
        if (list.size() >= 1) {
            TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tableFixHeaders.setLayoutParams(params);
            ((LinearLayout) findViewById(R.id.layout_table)).addView(tableFixHeaders);
            FireAnalysisTableAdapter tableAdapter = new FireAnalysisTableAdapter(this, list);
            tableFixHeaders.setAdapter(tableAdapter);
        } else {
            TextView txtMessage = new TextView(this);

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            txtMessage.setLayoutParams(tvParams);

            txtMessage.setPadding(12, 12, 12, 12);
            txtMessage.setTextSize(16);
            txtMessage.setGravity(Gravity.CENTER);
            txtMessage.setText("No Data found for current preference!");

            ((LinearLayout) findViewById(R.id.layout_table)).addView(txtMessage);
        }
    }

    /**
     * Drawer adapter over sideBarItems. Item and id are both the position, which onItemClick uses
     * to index the labels.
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

        /**
         * Returning the position, with a type count equal to the item count, gives every row its
         * own view type, so the list never offers one row's view for reuse at another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return sideBarItems.length;
        }

        /**
         * Inflates a fresh row on every call and ignores the recycled view. With one view type per
         * row, this stays cheap for this short list.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.rgtnotify, null);

            TextView notifyText = (TextView) vi.findViewById(R.id.notifytext);
            notifyText.setText(sideBarItems[position]);
            return vi;
        }

    }
}
