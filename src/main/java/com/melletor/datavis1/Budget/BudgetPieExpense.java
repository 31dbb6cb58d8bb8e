/*
 * Shows two pie charts of budget expense data fetched from a server, and links to the sibling
 * budget screens. onCreate reads the login extras and, when Wi-Fi or mobile data is connected,
 * shows a blocking spinner and starts a thread that runs registerInBackground. That AsyncTask
 * downloads the JSON and leaves its results in shared fields (jsonString, dataArray, list,
 * errorvalue); its onPostExecute then calls showChart on the UI thread, which reads those fields,
 * so showChart depends on the fetch having finished first. The drawer, the bar-chart button, Home,
 * back and logout all start another screen and usually finish this one, forwarding the same
 * extras.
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
 * Serves as the click listener for both the drawer list (onItemClick) and the chart-type buttons
 * (onClick); onCreate wires both.
 */
public class BudgetPieExpense extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private ProgressDialog progress;
	public String appURL = null;
	/**
	 * Drawer entries; onItemClick picks its branch by comparing the text at the tapped index, so
	 * renaming an entry silently disconnects its branch. "Tab:" has no branch, so tapping that
	 * heading row does nothing.
	 */
	private String[] planets = {"Home","Tab:", "Metrics","Expense","Personnel","Overtime","Logout"};
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
    /**
     * Static, so these values outlive a single instance of the activity; onCreate overwrites the
     * login fields from each new intent, and they are forwarded unchanged to the next screen.
     */
    public static String jsonString, tokenId, current_Year_startday,current_Year,no_of_days, no_of_dayss, date_Value,url_UserName, url_PassWord, url_Pair, url_MainUrl, town;
	public static int url_number, number ;
    String user = null ;
	String pass = null;
    /**
     * Set in onCreate to midnight of today and of the first day of the current year, both parsed
     * with the same yyyy-MM-dd pattern.
     */
    public static Date present_date, year_Start_Date;
    /**
     * dataArray holds the top-level "DATA" array of the response; inDataArray is reused for the
     * "DATA" array of whichever section showChart is drawing.
     */
    public JSONArray dataArray,inDataArray;
    public JSONObject obj,inDataObj,actualytddata;
    Intent intent1,intent2;
    /**
     * Recreated empty by each successful fetch, then filled by showChart with every section of
     * dataArray as a JSON string.
     */
    ArrayList<String> list;
    /**
     * True only when the server returned the exact not-authorized body; showChart then shows the
     * login-expired dialog instead of charts.
     */
    public static boolean errorvalue;

	ListView lv;
    TextView headchart1,headchart2;
    Button barbtn,piebtn;
    /**
     * mChart draws the current-year section into chart1, mChart1 the previous-years section into
     * chart2.
     */
    private PieChart mChart;
    private PieChart mChart1;
    ImageButton navibtn,homebtn;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before adjustTopLayout and initializeTabClickEvents, which look
		// up footer and content views by id.
		setContentView(R.layout.activity_budget_pie_expense);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// Only registers a layout listener here; the margin is applied after the first layout
		// pass, once the footer has a measured height.
		adjustTopLayout();
		initializeTabClickEvents();

        navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
        // Toggles the left drawer: closes it if it is open, otherwise opens it.
        navibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });

		homebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaving for home needs a connection; otherwise the no-internet dialog is shown
				// and the user stays here.
				if (haveNetworkConnection() == true) {
					Intent log = new Intent(BudgetPieExpense.this, HomeActivity.class);
					log.putExtra("username", url_UserName);
					log.putExtra("password", url_PassWord);
					log.putExtra("mainurl", url_Pair);
					log.putExtra("token", tokenId);
					// CLEAR_TOP plus finish() returns to an existing HomeActivity instead of
					// stacking a new one above this screen.
					log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(log);
					finish();
				} else {
					callalert();
				}

			}
		});
        headchart1 = (TextView) findViewById(R.id.actualytd);
        headchart2 = (TextView) findViewById(R.id.category);
		// Created before any branch below can show it; registerInBackground, showChart and the
		// navigation threads all dismiss this same dialog.
		progress = new ProgressDialog(this);
		if (Build.VERSION.SDK_INT > 9) {
			// Switches the main thread to a policy that enforces no StrictMode checks, from API
			// level 10 upward.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, planets ){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView myText = (TextView) view.findViewById(android.R.id.text1);
                if (position==1){
                    myText.setClickable(false);
                    myText.setTextColor(Color.GRAY);
                    myText.setTypeface(null, Typeface.BOLD);
                    myText.setTextSize(18.0f);
                }
                return view;
            }
        };
        // Drawer rows come from MyNewAdapter, one row per planets entry.
        listView.setAdapter(new MyNewAdapter());
		drawerLayout.setDrawerListener(drawerListener);
		listView.setOnItemClickListener(this);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setIcon(R.drawable.ic_drawer);

        // Toggles the drawer on the home item and returns false, so the event is not reported as
        // consumed.
        drawerListener = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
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
        };
        barbtn = (Button) findViewById(R.id.barchart);
        piebtn = (Button) findViewById(R.id.piechart);
        // onClick acts only on the bar-chart id, so tapping the pie button, this screen's own
        // chart type, does nothing.
        barbtn.setOnClickListener(this);
        piebtn.setOnClickListener(this);

		// Get extra values from activity which call this activity also show
		// the numbers is there
		try {
			Intent intent = getIntent();
			// getStringExtra yields null for an absent extra; such nulls are stored and forwarded
			// as they are.
			url_UserName = intent.getStringExtra("username");
			url_PassWord = intent.getStringExtra("password");
			url_Pair = intent.getStringExtra("mainurl");
			tokenId = intent.getStringExtra("token");
			no_of_days = intent.getStringExtra("days");
            town = intent.getStringExtra("cities");
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// current_Year is the four-digit year; appending "-01-01" gives a string that the same
			// yyyy-MM-dd formatter can parse into year_Start_Date.
			current_Year = new SimpleDateFormat("yyyy").format(cal.getTime());
            current_Year_startday=current_Year+"-01-01";
			date_Value = sdf.format(cal.getTime());
			// Formatting and reparsing today's date drops the time of day, leaving midnight.
			present_date = sdf.parse(date_Value);
            year_Start_Date= sdf.parse(current_Year_startday);
			if (haveNetworkConnection() == true) {
				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the spinner blocks the screen until registerInBackground or
				// showChart dismisses it.
				progress.setCancelable(false);
				progress.show();

				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The request itself runs in the AsyncTask's doInBackground; this
							// thread only starts it, and any exception from starting it is printed
							// and the spinner stays up.
							BudgetPieExpense.this.registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			} else {
				callalert();
			}

		} catch (Exception e) {
			// Any failure in the block, such as a date parse error, is rethrown unchecked, so
			// activity creation fails.
			throw new RuntimeException("Exception while calling URL:" + appURL, e);
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same drawer toggle as the header button; returning false leaves the menu event
        // unconsumed.
        if (item != null && item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        // Switches to the bar-chart version of the expense screen with days "27", then dismisses
        // the spinner and finishes so back does not return here.
        final int id = view.getId();
        if (id == R.id.barchart) {
            Intent log2 = new Intent(this,BudgetExpense.class) ;
            log2.putExtra("username", url_UserName);
            log2.putExtra("password", url_PassWord);
            log2.putExtra("mainurl", url_Pair);
            log2.putExtra("token", tokenId);
            log2.putExtra("days", "27");
            log2.putExtra("cities",town);
            startActivity(log2);
            progress.dismiss();
            finish();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int selectedIndex, long id) {
		if (planets[selectedIndex].equals("Logout")) {
			// Clearing "loginTest" from preferences logs the user out before LoginActivity is
			// started on top of a cleared stack.
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			Intent intent = new Intent(BudgetPieExpense.this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[selectedIndex].equals("Home")) {
			Intent log = new Intent(BudgetPieExpense.this, HomeActivity.class);
			log.putExtra("username", url_UserName);
			log.putExtra("password", url_PassWord);
			log.putExtra("mainurl", url_Pair);
			log.putExtra("token", tokenId);
			log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(log);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[selectedIndex].equals("Metrics")) {
            // Indeterminate spinner shown on the UI thread; the worker thread below dismisses it
            // after starting the next screen.
            progress.setMessage("Please Wait Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Each destination gets its own "days" string: "13" for Metrics, "20" for
                    // Personnel, "27" for Overtime and the bar chart.
                    Intent intent2 = new Intent(BudgetPieExpense.this, BudgetPieMetrics.class);
                    intent2.putExtra("username", url_UserName);
                    intent2.putExtra("password", url_PassWord);
                    intent2.putExtra("mainurl", url_Pair);
                    intent2.putExtra("token", tokenId);
                    intent2.putExtra("days", "13");
                    intent2.putExtra("cities",town);
                    startActivity(intent2);
                    progress.dismiss();
                    finish();
                }
            };
            thread.start();
            // The drawer is closed right away on the UI thread while the worker thread starts the
            // next activity.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
		} else if (planets[selectedIndex].equals("Personnel")) {
            progress.setMessage("Please Wait Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Intent intent2 = new Intent(BudgetPieExpense.this, BudgetPiePersonnel.class);
                    intent2.putExtra("username", url_UserName);
                    intent2.putExtra("password", url_PassWord);
                    intent2.putExtra("mainurl", url_Pair);
                    intent2.putExtra("token", tokenId);
                    intent2.putExtra("days", "20");
                    intent2.putExtra("cities",town);
                    startActivity(intent2);
                    progress.dismiss();
                    finish();
                }
            };
            thread.start();
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
		}else if (planets[selectedIndex].equals("Expense")) {
            // Already on this screen, so only a toast is shown and nothing is reloaded.
            Toast.makeText(getApplicationContext(), "Your are in Expense",Toast.LENGTH_SHORT).show();
		}else if (planets[selectedIndex].equals("Overtime")) {
            progress.setMessage("Please Wait Loading...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Intent intent2 = new Intent(BudgetPieExpense.this, BudgetPieOvertime.class);
                    intent2.putExtra("username", url_UserName);
                    intent2.putExtra("password", url_PassWord);
                    intent2.putExtra("mainurl", url_Pair);
                    intent2.putExtra("token", tokenId);
                    intent2.putExtra("days", "27");
                    intent2.putExtra("cities",town);
                    startActivity(intent2);
                    progress.dismiss();
                    finish();
                }
            };
            thread.start();
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

	@Override
	public void onBackPressed() {
		// First back press closes an open drawer; a back press with the drawer closed goes to
		// HomeActivity with the login extras and finishes.
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			Intent log = new Intent(this,HomeActivity.class) ;
			log.putExtra("username", url_UserName);
			log.putExtra("password", url_PassWord);
			log.putExtra("mainurl", url_Pair);
			log.putExtra("token", tokenId);
			log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(log);
			finish();
		}
	}

	/**
	 * Scans every network the system reports and returns true if any one of type WIFI or MOBILE is
	 * connected; a device connected only through another type, such as Ethernet, counts as
	 * offline.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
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
     * Offline notice; OK shows the spinner for ten seconds and then hides it, without retrying the
     * request.
     */
    public void callalert() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("No Internet");
        alertDialog.setMessage("Internet is not available. Please try again later.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                progress.setMessage("Please Wait Loading...");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

                Thread timerThread = new Thread() {
                    public void run() {
                        try {
                            // A sleep that is interrupted is ignored, so the spinner is dismissed
                            // early in that case.
                            sleep(10000);
                        } catch (Exception e) {
                        }
                        progress.dismiss();
                    }
                };
                timerThread.start();
            }
        });
        alertDialog.show();
    }

    // Formats chart values as dollar amounts
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return "$ " + mFormat.format(value);
        }
    }

    // Url call
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
		        try {
                    // Username and token come from saved preferences, not from the intent extras;
                    // only the username is URL-encoded.
                    String username=Commons.getValueFromPreference(getApplicationContext(), "name");
                    jsonString = Commons.callURL("https://reports.example:8443/datavisapi/v1/budget/budget"
                            + "?username=" + URLEncoder.encode(username, "UTF-8") + "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
                            + "&type=expense");
                    // Exact string match: any other error body, or the same one with different
                    // spacing, is parsed as data and fails only when "DATA" is missing.
                    if (jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
                        System.out.println("The json is here");
                        errorvalue=true;
                    } else {
                        obj = new JSONObject(jsonString);
                        System.out.println("this is a object" +obj);
                        dataArray = obj.getJSONArray("DATA");
                        // Recreated per fetch so showChart appends only this response's sections.
                        list = new ArrayList<String>();
                        errorvalue=false;
                    }
				} catch (Exception ex) {
                    // Any exception, from the network call, a null username in URLEncoder, or JSON
                    // parsing, turns into a non-empty message that stops showChart below.
                    msg = "Error :" + ex.getMessage();
                }
				return msg;
			}
			@Override
			protected void onPostExecute(String msg) {
				// An empty msg means success; an error dismisses the spinner and toasts the
				// message, and showChart is not called.
				if (msg != null && msg.length() > 0) {
					progress.dismiss();
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					return;
				}
				showChart();

			}
		}.execute(null, null, null);

	}

    /**
     * Draws each response section into the chart chosen by its TITLE; titles that match neither
     * string are skipped. Any exception is printed and stops further drawing, and the spinner is
     * dismissed on every path.
     */
    public void showChart(){
       try{
           if (errorvalue) {
                   progress.dismiss();
                   // Cancel only closes the dialog and leaves the user on an empty screen; OK
                   // clears the login flag and opens LoginActivity.
                   final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                   alertDialogBuilder.setCancelable(false);
                   // 2.setTitle() with a title string
                   alertDialogBuilder.setTitle("ERROR");
                   // 3. set a message text
                   alertDialogBuilder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
                   alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {
                           Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
                           Intent intent = new Intent(BudgetPieExpense.this, LoginActivity.class);
                           intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                           startActivity(intent);
                           if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                               drawerLayout.closeDrawer(Gravity.LEFT);
                           }
                           finish();

                       }

                   });
                   alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {

                           dialog.cancel();
                       }
                   });
                   AlertDialog alertDialog = alertDialogBuilder.create();
                   alertDialog.show();

           } else{
               int arraylength = dataArray.length();
               // An empty top-level array only changes the first heading; both charts are left
               // without data.
               if(arraylength==0){
                   headchart1.setText("No Data found");
               }else{
                   for (int i = 0; i < arraylength; i++) {
                       // Each section is stored as a string and parsed back into a JSONObject in
                       // the next loop.
                       list.add(dataArray.get(i).toString());
                   }
                   for (int i = 0; i < list.size(); i++) {
                       String newString = list.get(i);
                       inDataObj = new JSONObject(newString);
                       String title = inDataObj.getString("TITLE");

                       // The title must match exactly, including case; this section feeds the
                       // current-year chart.
                       if (title.equals("BUDGET EXPENSE vs ACTUAL YTD")) {

                           headchart1.setText("Budget Expense By Category:Current Year");
                           mChart = (PieChart) findViewById(R.id.chart1);
                           mChart.setUsePercentValues(false);
                           mChart.setDescription("");

                           // Friction for drag deceleration; with rotation disabled two lines
                           // later the chart cannot be spun.
                           mChart.setDragDecelerationFrictionCoef(0.95f);

                           mChart.setDrawHoleEnabled(true);
                           mChart.setHoleColorTransparent(true);

                           mChart.setTransparentCircleColor(Color.WHITE);
                           mChart.setTransparentCircleAlpha(110);

                           // The transparent ring is drawn 3 percent wider than the hole, 61
                           // against 58, showing as a thin band around the hole.
                           mChart.setHoleRadius(58f);
                           mChart.setTransparentCircleRadius(61f);

                           mChart.setDrawCenterText(true);

                           mChart.setRotationAngle(0);
                           mChart.setRotationEnabled(false);
                           mChart.setDrawSliceText(false);

                           ArrayList<Entry> entries1 = new ArrayList<>();
                           ArrayList<String> labels1 = new ArrayList<String>();
                           inDataArray = inDataObj.getJSONArray("DATA");
                           // A section without rows changes the heading text and leaves chart1
                           // unchanged.
                           if (inDataArray.length()<=0){
                               headchart1.setText("No Data Foung");
                           }else {

                               ArrayList<String> inlist = new ArrayList<String>();
                               int len = inDataArray.length();
                               for (int k = 0; k < len; k++) {
                                   inlist.add(inDataArray.get(k).toString());
                               }
                               ArrayList<String> cat = new ArrayList<String>();
                               ArrayList<Integer> count = new ArrayList<Integer>();
                               for (int k = 0; k < inlist.size(); k++) {
                                   String newString2 = inlist.get(k);
                                   JSONObject inDataObj2 = new JSONObject(newString2);
                                   // getInt coerces a numeric value by truncation, so 1234.9
                                   // becomes 1234; a missing ACTUALYTD or CATEGORY throws and
                                   // aborts all remaining sections.
                                   int count1 = inDataObj2.getInt("ACTUALYTD");
                                   count.add(count1);
                                   String cat1 = inDataObj2.getString("CATEGORY");
                                   cat.add(cat1);
                               }
                               int inlistlength = count.size();
                               for (int m = 0; m < inlistlength; m++) {
                                   // The entry's x index m equals its position in labels1, which
                                   // is how each slice is paired with its category name in the
                                   // legend.
                                   entries1.add(new Entry(count.get(m), m));
                                   labels1.add(cat.get(m).toString());
                               }
                               PieDataSet dataset = new PieDataSet(entries1, "");
                               dataset.setSliceSpace(3f);
                               dataset.setSelectionShift(5f);

                               // Palettes are concatenated into one list; the dataset picks a
                               // slice's color by index modulo the list size, so colors repeat
                               // only after the whole list is used.
                               ArrayList<Integer> colors = new ArrayList<Integer>();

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

                               dataset.setColors(colors);

                               PieData data = new PieData(labels1, dataset);
                               data.setValueTextColor(Color.BLACK);
                               // Slice values are shown as dollar amounts via MyValueFormatter,
                               // such as "$ 12,345".
                               dataset.setValueFormatter(new MyValueFormatter());

                               mChart.setData(data);

                               mChart.setCenterText("Current Budget");
                               // Clears any slice selection, then redraws with the new data; the Y
                               // animation lasts 1500 ms.
                               mChart.highlightValues(null);
                               mChart.invalidate();

                               mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

                               // With slice text turned off, the legend to the left of the chart
                               // is where category names appear.
                               Legend l = mChart.getLegend();
                               l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
                               l.setXEntrySpace(7f);
                               l.setYEntrySpace(0f);
                               l.setYOffset(0f);

                           }
                       }

                       // The section title is shown as the heading verbatim; this chart plots each
                       // row's TOTALBUDGET.
                       if (title.equals("BUDGET EXPENSE By CATEGORY : Previous Years Budget")) {
                           headchart2.setText(title.toString());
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

                           mChart1.setDrawSliceText(false);
                           mChart1.setDrawCenterText(true);

                           mChart1.setRotationAngle(0);
                           mChart1.setRotationEnabled(false);

                           ArrayList<Entry> entries2 = new ArrayList<>();
                           ArrayList<String> labels2 = new ArrayList<String>();
                           // Overwrites the shared inDataArray with this section's rows.
                           inDataArray = inDataObj.getJSONArray("DATA");
                           if (inDataArray.length()<=0){
                               headchart2.setText("No Data Foung");
                           }else {

                               ArrayList<String> inlist = new ArrayList<String>();
                               int len = inDataArray.length();
                               for (int k = 0; k < len; k++) {
                                   inlist.add(inDataArray.get(k).toString());
                               }
                               ArrayList<String> cat = new ArrayList<String>();
                               ArrayList<Integer> count = new ArrayList<Integer>();
                               for (int k = 0; k < inlist.size(); k++) {
                                   String newString1 = inlist.get(k);
                                   JSONObject inDataObj1 = new JSONObject(newString1);
                                   // Same truncation and missing-key behaviour as ACTUALYTD in the
                                   // first chart.
                                   int count1 = inDataObj1.getInt("TOTALBUDGET");
                                   count.add(count1);
                                   String cat1 = inDataObj1.getString("CATEGORY");
                                   cat.add(cat1);
                               }
                               int inlistlength = count.size();
                               for (int m = 0; m < inlistlength; m++) {
                                   entries2.add(new Entry(count.get(m), m));
                                   labels2.add(cat.get(m).toString());
                               }
                               PieDataSet dataset = new PieDataSet(entries2, "");
                               dataset.setSliceSpace(3f);
                               dataset.setSelectionShift(5f);


                               ArrayList<Integer> colors = new ArrayList<Integer>();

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

                               dataset.setValueFormatter(new MyValueFormatter());
                               dataset.setColors(colors);

                               PieData data1 = new PieData(labels2, dataset);
                               data1.setValueTextColor(Color.BLACK);

                               mChart1.setData(data1);

                               // The newline puts the center text on two lines.
                               mChart1.setCenterText("BUDGET\nPAST 2 YEARS");
                               mChart1.highlightValues(null);
                               mChart1.invalidate();

                               mChart1.animateY(1500, Easing.EasingOption.EaseInOutQuad);

                               Legend l = mChart1.getLegend();
                               l.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
                               l.setXEntrySpace(7f);
                               l.setYEntrySpace(0f);
                               l.setYOffset(0f);
                           }

                       }
                   }
               }
           }

       } catch (Exception ex) {
           ex.printStackTrace();
       }
           // Runs after the try as well as after a caught exception, so the spinner is always
           // dismissed.
           progress.dismiss();
       }
    // Comman Footer part for all pages
    private void initializeTabClickEvents() {
        final LinearLayout llFooter = (LinearLayout)findViewById(R.id.layout_tab_footer);
        Button btnHome = (Button)llFooter.findViewById(R.id.btn_footer_home);
        btnHome.setTextColor(getResources().getColor(R.color.color_white));
        btnHome.setCompoundDrawablesWithIntrinsicBounds(null, getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new), null, null);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other home paths, this one passes no login extras to HomeActivity.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });



        Button btnAlerts = (Button)llFooter.findViewById(R.id.btn_footer_alert);
        btnAlerts.setTextColor(getResources().getColor(R.color.color_selected_tab));
        btnAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AlertList.class);
                // Alerts, notifications and shared alerts open without finish(), so back returns
                // to this screen.
                startActivity(intent);
            }
        });

        Button btnNotify = (Button)llFooter.findViewById(R.id.btn_footer_notification);
        btnNotify.setTextColor(getResources().getColor(R.color.color_black));
        btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DailyNotificationList.class);
                startActivity(intent);
            }
        });

        Button btnSharedAlert = (Button)llFooter.findViewById(R.id.btn_footer_shared_alert);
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
     * Keeps the content above the footer once the footer has been measured.
     */
    private void adjustTopLayout() {
        final LinearLayout llFooter = (LinearLayout)findViewById(R.id.layout_tab_footer);
        final LinearLayout llContent = (LinearLayout)findViewById(R.id.layout_content);
        ViewTreeObserver vto = llFooter.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the adjustment run only once, on the first
                    // layout pass.
                    llFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    //Adjust overlap layout
                    final int footerHeight = llFooter.getHeight();

                    // Keep the content above the footer
                    FrameLayout.LayoutParams _lp = (FrameLayout.LayoutParams)llContent.getLayoutParams();
                    // Bottom margin equals footer height: a 120 px footer gives the content a 120
                    // px bottom margin; the cast requires the content's parent to be a
                    // FrameLayout.
                    _lp.setMargins(0, 0, 0, footerHeight);
                    llContent.setLayoutParams(_lp);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, reporting this screen's name with the user's email saved under
        // "name".
        String userEmail = Commons.getValueFromPreference(getApplicationContext(), "name");
        // Tracking Current Screen
        MyApplication.getInstance().trackScreenView("Budget: Expense(Pie)",userEmail);
    }
    /**
     * Drawer adapter with one row per planets entry; getItem and getItemId both return the
     * position.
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
         * Each position reports its own view type, so a recycled view is never reused for another
         * entry; getView inflates a new row on every call anyway.
         */
        @Override
        public int getViewTypeCount() {
            return planets.length;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) BudgetPieExpense.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View rowView;
            TextView txtTitle;
            rowView = inflater.inflate(R.layout.rgtnotify,null);
            txtTitle = (TextView)rowView.findViewById(R.id.notifytext);

            // The "Tab:" entry is styled as a heading, bold at 18 sp.
            if (planets[position].equals("Tab:")) {
                txtTitle.setTypeface(null, Typeface.BOLD);
                txtTitle.setTextSize(18.0f);
            }

            txtTitle.setText(planets[position]);
            return rowView;
        }
    }
}
