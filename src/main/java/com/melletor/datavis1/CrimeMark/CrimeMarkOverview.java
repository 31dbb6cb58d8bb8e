/*
 * Shows a crime statistics overview as up to four horizontal bar charts, with a side drawer for
 * picking the period, town or view. onCreate copies the session values from the launching Intent
 * into static fields and works out today's date and how many days have passed since the first of
 * the year. If a network is up, it starts a thread that calls registerInBackground. That method's
 * AsyncTask fetches the chart JSON and the town list, and sets errorvalue, jsonArray and list
 * before onPostExecute calls showChart, so showChart relies on that order. Every drawer, button
 * and back action first checks haveNetworkConnection, then starts another activity (often this
 * one, with a new "days" extra) and passes on the same four session extras.
 */
package com.melletor.datavis1.CrimeMark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the overview screen; it also handles drawer item clicks and back-stack changes
 * for itself.
 */
public class CrimeMarkOverview extends Activity implements
		AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {
	String user = null;
	String pass = null;
	private ProgressDialog progress;
	private AlphaAnimation buttonClick = new AlphaAnimation(2F, 0.7F);
	public String appURL = null;
	private DrawerLayout drawerLayout;
	private ListView listView;
	private ActionBarDrawerToggle drawerListener;
	RelativeLayout leftRL;
	JSONObject obj;
	JSONObject dataObj;
	JSONArray jsonArray;
	ArrayList<String> list;
	ListView lv;
	TextView textpart1;
	TextView textpart2;
	TextView textpart3;
	TextView textpart4;
	Intent i1, i2;
	HorizontalBarChart mChart1;
	HorizontalBarChart mChart2;
	HorizontalBarChart mChart3;
	HorizontalBarChart mChart4;
	public static int url_number;
	/**
	 * Username, password, main URL and token from the launching Intent. They are static, so every
	 * instance shares the latest values, and each outgoing Intent built here passes them on.
	 */
	public static String url_UserName;
	public static String url_PassWord;
	public static String url_Pair;
	public static String tokenId;
	/**
	 * Period code from the "days" extra: "6", "13", "20", "27", "89" or "ytd". Each number is one
	 * less than the day count on its drawer label. The adapter and the click handler call equals
	 * on it with no null check, so the launching Intent has to supply it.
	 */
	public static String no_of_days;
	ImageButton navibtn, homebtn;
	/**
	 * Inclusive count of days from the first of the year to today, as a string. It replaces
	 * no_of_days in the request only when the period is "ytd".
	 */
	public static String no_of_dayss;
	public static String town;
	public static String current_Year;
	public static String current_Year_startday;
	/**
	 * date_Value is today as yyyy-MM-dd and is sent as the request's date parameter. jsonString
	 * holds the raw chart response.
	 */
	public static String date_Value, jsonString;
	public static Date present_date;
	public static Date year_Start_Date;
	/**
	 * Town names for the town picker dialog. It stays null until a load succeeds, and its first
	 * entry is always "All Towns".
	 */
	ArrayList<String> towns;
	String jsonString1;
	JSONObject townObj;
	/**
	 * Set by the background fetch and read by showChart. true sends showChart down the
	 * login-expired path.
	 */
	public static boolean errorvalue;
	/**
	 * Optional message from the "notification_msg" extra. When it is non-null, showChart shows it
	 * in a banner after loading.
	 */
	public static String notifyMsg;
	public static String url_MainUrl;
	public static int number;
	
	/**
	 * Goes through every entry from getAllNetworkInfo and returns true if any entry whose type
	 * name is WIFI or MOBILE (case-insensitive) is connected. Other network types never count, so
	 * a device connected only through one of them is treated as offline.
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
	 * Builds the screen, reads the launch extras, starts the data load and wires up the drawer.
	 * The two networked steps (loading here, navigation elsewhere) show callalert instead when
	 * offline.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crime_mark_overview);
		Log.i("VMA", "Class name " + getClass().getSimpleName());
		// Keeps the display on while this activity is in front, so the charts stay visible without
		// touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActionBar().hide();
		// adjustTopLayout and initializeTabClickEvents look up views, so they must run after
		// setContentView.
		adjustTopLayout();
		initializeTabClickEvents(); 
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);
		navibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the left drawer: it closes the drawer if open and opens it otherwise.
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else
					drawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		homebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
				Intent intent = new Intent(CrimeMarkOverview.this,
						HomeActivity.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				// CLEAR_TOP removes any activities above an existing HomeActivity, and finish
				// drops this screen as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();}
				else
					callalert();
			}

		});
		
		// The dialog is created before the try block, because onItemClick and callalert later use
		// the same instance.
		progress = new ProgressDialog(this);

		// Relaxes the main-thread policy so that StrictMode does not flag disk and network calls
		// made on the UI thread. It applies only on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		progress.setMessage("Please Wait Loading...");
		progress.show();
		// Not cancelable, so the spinner stays until showChart or a navigation path dismisses it.
		progress.setCancelable(false);
		try {
			i1 = getIntent();
			url_UserName = i1.getStringExtra("username");
			url_PassWord = i1.getStringExtra("password");
			url_Pair = i1.getStringExtra("mainurl");
			tokenId = i1.getStringExtra("token");
			no_of_days = i1.getStringExtra("days");
			notifyMsg = i1.getStringExtra("notification_msg");
			// Formatting today with yyyy-MM-dd and parsing it back gives local midnight, so both
			// dates below fall on day boundaries and their difference is a whole number of days.
			SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat year = new SimpleDateFormat("yyyy");
			Calendar sysdate = Calendar.getInstance();
			current_Year = year.format(sysdate.getTime());
			// Builds the first day of the current year as text, for example "<year>-01-01", in the
			// same pattern that form parses.
			current_Year_startday = current_Year + "-01-01";
			date_Value = form.format(sysdate.getTime());
			textpart1 = (TextView) findViewById(R.id.textpart1);
			textpart2 = (TextView) findViewById(R.id.textpart2);
			textpart3 = (TextView) findViewById(R.id.textpart3);
			textpart4 = (TextView) findViewById(R.id.textpart4);
			present_date = form.parse(date_Value);
			year_Start_Date = form.parse(current_Year_startday);
			// printDifference returns the number of full days between the two midnights. Adding 1
			// makes the count inclusive: on the 41st day of the year the difference is 40, and
			// no_of_dayss becomes "41".
			no_of_dayss = printDifference(year_Start_Date, present_date);
			no_of_dayss = "" + (Integer.parseInt(no_of_dayss) + 1);

			// The spinner settings are applied again before the load starts. Offline, callalert is
			// shown and no fetch begins.
			if (haveNetworkConnection()) {
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
			// The thread only calls registerInBackground, which creates and executes the
			// AsyncTask. The actual fetch runs in that task's doInBackground.
			Thread networkThread = new Thread() {
				public void run() {
					try {
						registerInBackground();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			networkThread.start();} 
			
			else
				callalert();
		} catch (Exception e) {
			throw new RuntimeException("Exception while calling URL:" + appURL,
					e);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		listView = (ListView) findViewById(R.id.drawerList);
		
		ArrayAdapter<String> drawer = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, planets) {
			public View getView(int position, View convertView, ViewGroup parent) {

				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				if (position == 1) {
					textView.setClickable(false);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 9) {
					textView.setClickable(false);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 7) {
					textView.setClickable(false);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(18);
				}
				if (position == 2) {

					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);

				}
				return view;
			}
		};
		
		
		// MyNewAdapter draws the drawer rows from planets and highlights the row that matches the
		// current period.
		listView.setAdapter(new MyNewAdapter());

		drawerLayout.setDrawerListener(drawerListener);

		// Taps on drawer rows go to onItemClick, which decides what to do from the row's label
		// text.
		listView.setOnItemClickListener(this);

		getActionBar().setHomeButtonEnabled(true);

		getActionBar().setIcon(R.drawable.ic_drawer);
		// Its onOptionsItemSelected toggles the drawer for the home item and returns false, the
		// same as the activity's own handler.
		drawerListener = new ActionBarDrawerToggle(this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public boolean onOptionsItemSelected(MenuItem newItem) {

				if (newItem != null) {
					if (newItem.getItemId() == android.R.id.home) {
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						} else {
							drawerLayout.openDrawer(Gravity.LEFT);
						}
					}

				}
				return false;

			}
		};

	}
	
	
	/**
	 * Drawer adapter with one row per planets entry. getViewTypeCount returns planets.length and
	 * getItemViewType returns the position, so each position is its own view type. getView
	 * inflates a new row every time and never reuses convertView.
	 */
	public class MyNewAdapter extends BaseAdapter {

		public int getCount() {
			return planets.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public int getViewTypeCount() {

			return planets.length;
		}

		public int getItemViewType(int position) {

			return position;
		}

		/**
		 * Inflates a rgtnotify row for the label at position. The three header labels get bold
		 * 18-point text. The period row matching no_of_days gets a blue background with white
		 * text, for example "13" highlights "14 Days" and "ytd" highlights "YTD".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.rgtnotify, null);
			TextView text = (TextView) row.findViewById(R.id.notifytext);

			String selStr = planets[position];
			if (selStr.equals("Period:")) {
				text.setTypeface(null, Typeface.BOLD);
				text.setTextSize(18);
			}
			if (selStr.equals("Towns:")) {
				text.setTypeface(null, Typeface.BOLD);
				text.setTextSize(18);
			}
			if (selStr.equals("Tab:")) {
				text.setTypeface(null, Typeface.BOLD);
				text.setTextSize(18);
			}
			// no_of_days is compared to the string one less than the label's number, matching the
			// values onItemClick sends in the "days" extra.
			if (no_of_days.equals("6") && selStr.equals("7 Days")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("13") && selStr.equals("14 Days")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("20") && selStr.equals("21 Days")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("27") && selStr.equals("28 Days")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("89") && selStr.equals("90 Days")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			if (no_of_days.equals("ytd") && selStr.equals("YTD")) {
				text.setBackgroundColor(Color.rgb(0, 191, 255));
				text.setTextColor(Color.WHITE);
				row.setBackgroundColor(Color.rgb(0, 191, 255));
			}
			text.setText(planets[position]);

			return row;
		}

	}

	public void onOpenLeftDrawer(View v) {
		drawerLayout.openDrawer(leftRL);
	}

	/**
	 * Drawer labels in display order. "Period:", "Towns:" and "Tab:" are headers. onItemClick
	 * matches on the exact text, so renaming a label also means changing its equals check there
	 * and in MyNewAdapter.
	 */
	private String[] planets = new String[] { "Home", "Period:", "7 Days",
			"14 Days", "21 Days", "28 Days", "90 Days", "YTD", "Towns:",
			"All Towns", "Tab:", "Comparision", "Overview", "Logout" };

	/**
	 * Toggles the drawer when the home item is selected. Returning false lets other handlers
	 * process the item as well.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item != null) {
			if (item.getItemId() == android.R.id.home) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}

		}
		return false;

	}

	/**
	 * Picks an action from the tapped label's text. A tap while offline only shows callalert.
	 * Period entries restart this activity with a new "days" value unless that period is already
	 * showing, in which case a toast appears instead.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (haveNetworkConnection()) {
		// Logout removes the "loginTest" preference, then opens LoginActivity with the back stack
		// above it cleared.
		if (planets[position].equals("Logout")) {
			Commons.removeValueFromPreference(getApplicationContext(),
					"loginTest");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("Home")) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			finish();
		} else if (planets[position].equals("7 Days")) {
			// "6" is the code for the 7-day period, so tapping the current period only shows a
			// toast.
			if (no_of_days.equals("6")) {
				Toast.makeText(this, "You are in 7 Days chart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CrimeMarkOverview.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "6");
				startActivity(intent);
				// The spinner is dismissed before finish so its window does not outlive the
				// activity.
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}

		else if (planets[position].equals("14 Days")) {
			if (no_of_days.equals("13")) {
				Toast.makeText(this, "You are in 14 Days chart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CrimeMarkOverview.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "13");
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}

		else if (planets[position].equals("21 Days")) {
			if (no_of_days.equals("20")) {
				Toast.makeText(this, "You are in 21 Days chart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CrimeMarkOverview.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "20");
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		}

		else if (planets[position].equals("28 Days")) {
			if (no_of_days.equals("27")) {
				Toast.makeText(this, "You are in 28 Days chart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CrimeMarkOverview.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "27");
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("90 Days")) {
			if (no_of_days.equals("89")) {
				Toast.makeText(this, "You are in 90 Days chart",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, CrimeMarkOverview.class);
				intent.putExtra("username", url_UserName);
				intent.putExtra("password", url_PassWord);
				intent.putExtra("mainurl", url_Pair);
				intent.putExtra("token", tokenId);
				intent.putExtra("days", "89");
				startActivity(intent);
				progress.dismiss();
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
			}
		} else if (planets[position].equals("All Towns")) {
			// towns is set only after a successful load. Tapping this entry before the load
			// finishes, or after it fails, does nothing.
			if (towns == null)
				return;
			// Converts the town names to an array for the dialog. Index 0 is "All Towns", added by
			// the background fetch.
			CharSequence cs[] = towns.toArray(new CharSequence[towns.size()]);
			AlertDialog.Builder alb = new AlertDialog.Builder(this);
			alb.setTitle("Select Town");
			alb.setItems(cs, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped index into towns. It is stored in the static town field
					// before the intent is built.
					town = towns.get(which);
					// "All Towns" restarts this overview with the current period. Any other town
					// opens CrimeMarkCities with the name in the "cities" extra.
					if (town.equals("All Towns")) {

						Intent intent = new Intent(CrimeMarkOverview.this,
								CrimeMarkOverview.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						startActivity(intent);
						finish();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}
					} else {
						Intent intent = new Intent(CrimeMarkOverview.this,
								CrimeMarkCities.class);
						intent.putExtra("username", url_UserName);
						intent.putExtra("password", url_PassWord);
						intent.putExtra("mainurl", url_Pair);
						intent.putExtra("token", tokenId);
						intent.putExtra("days", no_of_days);
						intent.putExtra("cities", town);
						startActivity(intent);
						progress.dismiss();
						finish();
						if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							drawerLayout.closeDrawer(Gravity.LEFT);
						}

					}
				}
			});
			AlertDialog d1 = alb.create();
			d1.show();

		} else if (planets[position].equals("Comparision")) {
			// Opens the comparison view and keeps the current period.
			Intent intent = new Intent(this, CrimeMarkComparision.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("Overview")) {
			// Restarting with the same period reloads the overview from the server.
			Intent intent = new Intent(this, CrimeMarkOverview.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", no_of_days);
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		} else if (planets[position].equals("YTD")) {
			// Unlike the numbered periods, YTD has no already-showing check, so it always restarts
			// and reloads.
			Intent intent = new Intent(this, CrimeMarkOverview.class);
			intent.putExtra("username", url_UserName);
			intent.putExtra("password", url_PassWord);
			intent.putExtra("mainurl", url_Pair);
			intent.putExtra("token", tokenId);
			intent.putExtra("days", "ytd");
			startActivity(intent);
			finish();
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}}
		else
			callalert();
	}

	/**
	 * Back first closes an open drawer. Otherwise it returns to HomeActivity with the session
	 * extras and ends this screen. Offline, it only shows callalert and the activity stays.
	 */
	public void onBackPressed() {

		if (haveNetworkConnection()){
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			Intent intent1 = new Intent(CrimeMarkOverview.this,
					HomeActivity.class);

			intent1.putExtra("username", url_UserName);
			intent1.putExtra("password", url_PassWord);
			intent1.putExtra("mainurl", url_Pair);
			intent1.putExtra("token", tokenId);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
		}
		}
		else
			callalert();
	}
	
	
	/**
	 * Shows the no-internet dialog. Pressing OK shows the spinner, and a background thread
	 * dismisses it after about ten seconds. Nothing in this method retries the load.
	 */
	public void callalert()
	{
		AlertDialog alertDialog = new AlertDialog.Builder(CrimeMarkOverview.this).create();
		alertDialog.setTitle("No Internet");
		alertDialog.setMessage("Internet is not available. Please try again later.");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			progress.setMessage("Please Wait Loading...");
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setIndeterminate(true);
			progress.show();
			Thread T=new Thread(){
				public void run(){
					try {
						sleep(10000);
						} catch (Exception e) {
						}
					progress.dismiss();	
				}
			};
			T.start();
			} });
		alertDialog.show();
	}
	/**
	 * Returns the whole days from startDate to endDate as a decimal string. The difference in
	 * time-zone offset is added so that a daylight-saving change between the dates does not cut
	 * off a day. For example, two midnights 40 days apart across a spring-forward change are 959
	 * hours apart; the correction adds 1 hour, and 960 / 24 gives 40 instead of 39.
	 */
	public static String printDifference(Date startDate, Date endDate) {

		long different = endDate.getTime() - startDate.getTime();
		different += TimeZone.getDefault().getOffset(endDate.getTime())
				- TimeZone.getDefault().getOffset(startDate.getTime());

		long secondsInMilli = 1000;
		long minutesInMilli = secondsInMilli * 60;
		long hoursInMilli = minutesInMilli * 60;
		long daysInMilli = hoursInMilli * 24;

		// Integer division drops any part of a day, so an end date before the start gives a
		// negative or zero count.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		return elapsedDays + "";
	}

	/**
	 * Sets the action bar title. onCreate hides the action bar, so the title is not visible on
	 * this screen.
	 */
	public void setTitle(String title) {
		getActionBar().setTitle(title);
	}

	/**
	 * Runs the fetch in an AsyncTask. doInBackground requests the overview charts and then the
	 * town list. onPostExecute calls showChart, which needs errorvalue, jsonArray and list to have
	 * been set here.
	 */
	private void registerInBackground() {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The returned string carries an error message on failure, but onPostExecute
				// ignores it and relies on errorvalue.
				String result = "";
				try {
					Log.i("VMA", "No of Days " + no_of_days + " "
							+ no_of_dayss);
					// For YTD the days parameter is the inclusive day count since the first of the
					// year, so the server gets a number instead of "ytd". The username and token
					// come from stored preferences, not from the Intent extras.
					if (no_of_days.equals("ytd")) {
						jsonString = Commons
								.callURL("https://platform.example:8443/datavisapi/v1/crimemark/crimeMarks?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"),
												"UTF-8")
										+ "&token="
										+ Commons
												.getValueFromPreference(
														getApplicationContext(),
														"tokenid")
										+ "&date="
										+ date_Value
										+ "&days="
										+ no_of_dayss
										+ "&town=&type=overview");

					} else {
						jsonString = Commons
								.callURL("https://platform.example:8443/datavisapi/v1/crimemark/crimeMarks?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"),
												"UTF-8")
										+ "&token="
										+ Commons
												.getValueFromPreference(
														getApplicationContext(),
														"tokenid")
										+ "&date=" + date_Value
										+ "&days=" + no_of_days
										+ "&town=&type=overview");

					}
					// Only this exact response text counts as an authorization failure. Any other
					// text goes on to JSON parsing, and a parse failure is caught below and sets
					// errorvalue.
					if (jsonString
							.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {  
						System.out.println("The json is here");
						errorvalue = true;
					} else {
						// Parsing happens only for responses other than the unauthorized one. If
						// it fails, the catch below sets errorvalue and the town request is
						// skipped.
						obj = new JSONObject(jsonString);
						System.out.println("The json obj is:" + obj);
						jsonString1 = Commons
								.callURL("https://platform.example:8443/datavisapi/v1/crimemark/towns?username="
										+ URLEncoder.encode(
												Commons.getValueFromPreference(
														getApplicationContext(),
														"name"),
												"UTF-8")
										+ "&token="
										+ Commons
												.getValueFromPreference(
														getApplicationContext(),
														"tokenid")
										+ "&date=2015-07-21&days=120&category=Part1");
						// A town response without a "TOWNS" array throws here, and errorvalue is
						// set even though the chart JSON parsed.
						townObj = new JSONObject(jsonString1);

						// The list is rebuilt on each load with "All Towns" first, so index 0 in
						// the picker always means the whole area.
						towns = new ArrayList<String>();

						JSONArray NoteArray = townObj
								.getJSONArray("TOWNS");

						towns.add("All Towns");

						int len = NoteArray.length();
						if (len > 0) {
							for (int i = 0; i < len; i++) {

								towns.add(NoteArray.get(i).toString());
							}
						}

						// Keeps the CRIMEMARKS.DATA array of widgets. list starts empty and
						// showChart fills it, so showChart must run only after this step.
						dataObj = obj.getJSONObject("CRIMEMARKS");

						jsonArray = dataObj.getJSONArray("DATA");
						list = new ArrayList<String>();// list which is
														// stored with the
														// JSONArray
														// objects
						errorvalue = false;
					}
				} catch (Exception e) {
					result = "Error :" + e.getMessage();
					errorvalue = true;
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the thread that delivers the task's result and draws the charts from the
				// fields set in doInBackground.
				showChart();
			}

		};

		asyncTask.execute(null, null, null);
	}

	/**
	 * Draws the results of the last fetch. On error, it shows a dialog that cannot be dismissed
	 * and whose OK clears "loginTest" and opens LoginActivity. Otherwise each widget's TITLE
	 * chooses its chart: Population goes to chart1, Sworn Officers to chart2, Budget to chart3 and
	 * Annual Police Budget per Person to chart4, and any other title is ignored. Every widget must
	 * hold DATA.LABELS and DATA.DATA.VALUES of equal length.
	 */
	public void showChart() {
		try {
			if (errorvalue) {
				progress.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CrimeMarkOverview.this);
				builder.setCancelable(false);
				builder.setTitle("ERROR");
				builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Commons.removeValueFromPreference(
										getApplicationContext(),
										"loginTest");
								Intent intent = new Intent(
										CrimeMarkOverview.this,
										LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
									drawerLayout.closeDrawer(Gravity.LEFT);
								}
								finish();
							}
						});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			} else {
				// Copies every widget into list as JSON text. Each one is parsed back into a
				// JSONObject in the loop below.
				int len = jsonArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {

						list.add(jsonArray.get(i).toString());
					}
				}

				// An empty DATA array shows "NO DATA FOUND" in the first title slot and draws no
				// charts.
				if (len == 0) {
					textpart1.setText("NO DATA FOUND");
				} else {
					for (int i = 0; i < list.size(); i++) {

						String jsonObject = list.get(i);
						JSONObject obj = new JSONObject(jsonObject);
						String widgetName = obj.getString("TITLE");

						if (widgetName.equals("Population")) {

							textpart1.setText(widgetName);

							mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);

							mChart1.setDrawBarShadow(false);
							mChart1.setDrawValueAboveBar(false);
							mChart1.setDescription("");
							// The chart draws value labels on bars only while fewer than 60
							// entries are visible.
							mChart1.setMaxVisibleValueCount(60);
							mChart1.setPinchZoom(false);
							mChart1.setDrawGridBackground(false);

							XAxis xl = mChart1.getXAxis();
							xl.setPosition(XAxis.XAxisPosition.BOTTOM);
							xl.setDrawAxisLine(true);
							xl.setGridLineWidth(0.3f);

							YAxis yl = mChart1.getAxisLeft();
							yl.setDrawAxisLine(true);
							yl.setDrawGridLines(true);
							yl.setGridLineWidth(0.3f);
							YAxis yr = mChart1.getAxisRight();
							yr.setDrawAxisLine(true);
							yr.setDrawGridLines(false);

							ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
							ArrayList<String> xValues = new ArrayList<String>();
							JSONObject dataObj = obj
									.getJSONObject("DATA");
							JSONObject newDataObj = dataObj
									.getJSONObject("DATA");

							JSONArray labelsArray = dataObj
									.getJSONArray("LABELS");
							JSONArray valuesArray = newDataObj
									.getJSONArray("VALUES");
							ArrayList<String> listValue = new ArrayList<String>();
							ArrayList<String> listLabel = new ArrayList<String>();

							// The value count drives the loop, so LABELS needs at least as many
							// entries as VALUES or get(j) throws.
							int len1 = valuesArray.length();
							if (len1 > 0) {
								for (int j = 0; j < len1; j++) {
									listValue.add(valuesArray.get(j)
											.toString());
									listLabel.add(labelsArray.get(j)
											.toString());
								}

								for (int m = 0; m < listValue.size(); m++) {

									String value = listValue.get(m);
									// Population and Sworn Officers values must be integer text. A
									// value such as "12.5" throws NumberFormatException, which
									// stops drawing for this widget and for every later one. The
									// bar's x index m matches the label at xValues position m.
									yVals.add(new BarEntry(Integer
											.parseInt(value), m));
									xValues.add(listLabel.get(m));
								}

								BarDataSet set1 = new BarDataSet(yVals,
										"Values are in Millions");
								set1.setColors(ColorTemplate.COLORFUL_COLORS);

								ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
								dataSets.add(set1);

								BarData data = new BarData(xValues, dataSets);

								data.setValueTextSize(10f);

								mChart1.setData(data);
								// Bars grow along the value axis over 3000 ms.
								mChart1.animateY(3000);
								mChart1.isDrawValueAboveBarEnabled();

								Legend l = mChart1.getLegend();
								l.setEnabled(false);

							}
						}

						if (widgetName.equals("Sworn Officers")) {
							mChart2 = (HorizontalBarChart) findViewById(R.id.chart2);

							mChart2.setDrawBarShadow(false);
							mChart2.setDrawValueAboveBar(false);
							mChart2.setDescription("");
							mChart2.setMaxVisibleValueCount(60);
							mChart2.setPinchZoom(false);
							mChart2.setDrawGridBackground(false);

							XAxis xl = mChart2.getXAxis();
							xl.setPosition(XAxis.XAxisPosition.BOTTOM);
							xl.setDrawAxisLine(true);
							xl.setDrawGridLines(true);
							xl.setGridLineWidth(0.3f);

							YAxis yl = mChart2.getAxisLeft();
							yl.setDrawAxisLine(true);
							yl.setDrawGridLines(true);
							yl.setGridLineWidth(0.3f);

							YAxis yr = mChart2.getAxisRight();
							yr.setDrawAxisLine(true);
							yr.setDrawGridLines(false);
							textpart2.setText(widgetName);

							ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
							ArrayList<String> xValues = new ArrayList<String>();
							JSONObject dataObj = obj
									.getJSONObject("DATA");
							JSONObject newDataObj = dataObj
									.getJSONObject("DATA");
							JSONArray labelsArray = dataObj
									.getJSONArray("LABELS");
							JSONArray valuesArray = newDataObj
									.getJSONArray("VALUES");
							ArrayList<String> listValue = new ArrayList<String>();
							ArrayList<String> listLabel = new ArrayList<String>();
							int len1 = valuesArray.length();
							if (len1 > 0) {
								for (int j = 0; j < len1; j++) {
									listValue.add(valuesArray.get(j)
											.toString());
									listLabel.add(labelsArray.get(j)
											.toString());
								}
								for (int m = 0; m < listValue.size(); m++) {

									String value = listValue.get(m);
									yVals.add(new BarEntry(Integer
											.parseInt(value), m));
									xValues.add(listLabel.get(m));
								}

								BarDataSet set1 = new BarDataSet(yVals, "");
								set1.setColors(ColorTemplate.COLORFUL_COLORS);

								ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
								dataSets.add(set1);

								BarData data = new BarData(xValues, dataSets);
								data.setValueTextSize(10f);
								// MyValueFormatter1 shows bar values as grouped whole numbers, for
								// example 1234567.8 becomes "1,234,567".
								data.setValueFormatter(new MyValueFormatter1());

								mChart2.setData(data);
								mChart2.animateY(3000);

								Legend l = mChart2.getLegend();
								l.setEnabled(false);

							}
						}
						if (widgetName
								.equals("Annual Police Budget per Person")) {
							mChart4 = (HorizontalBarChart) findViewById(R.id.chart4);

							mChart4.setDrawBarShadow(false);
							mChart4.setDrawValueAboveBar(false);
							mChart4.setDescription("");
							mChart4.setMaxVisibleValueCount(60);
							mChart4.setPinchZoom(false);
							mChart4.setDrawGridBackground(false);

							XAxis xl = mChart4.getXAxis();
							xl.setPosition(XAxis.XAxisPosition.BOTTOM);
							xl.setDrawAxisLine(true);
							xl.setDrawGridLines(true);
							xl.setGridLineWidth(0.3f);

							YAxis yl = mChart4.getAxisLeft();
							yl.setDrawAxisLine(true);
							yl.setDrawGridLines(true);
							yl.setGridLineWidth(0.3f);
							YAxis yr = mChart4.getAxisRight();
							yr.setDrawAxisLine(true);
							yr.setDrawGridLines(false);
							textpart4.setText(widgetName);

							ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
							ArrayList<String> xValues = new ArrayList<String>();
							JSONObject dataObj = obj
									.getJSONObject("DATA");
							JSONObject newDataObj = dataObj
									.getJSONObject("DATA");
							JSONArray labelsArray = dataObj
									.getJSONArray("LABELS");
							JSONArray valuesArray = newDataObj
									.getJSONArray("VALUES");
							ArrayList<String> listValue = new ArrayList<String>();
							ArrayList<String> listLabel = new ArrayList<String>();
							int len1 = valuesArray.length();
							if (len1 > 0) {

								for (int j = 0; j < len1; j++) {
									listValue.add(valuesArray.get(j)
											.toString());
									listLabel.add(labelsArray.get(j)
											.toString());
								}

								for (int m = 0; m < listValue.size(); m++) {

									String value = listValue.get(m);
									// Float.valueOf accepts decimal values, so this chart and
									// Budget can show fractional budgets.
									yVals.add(new BarEntry(Float
											.valueOf(value), m));
									xValues.add(listLabel.get(m));
								}

								BarDataSet set1 = new BarDataSet(yVals, "");
								set1.setColors(ColorTemplate.COLORFUL_COLORS);

								ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
								dataSets.add(set1);

								BarData data = new BarData(xValues, dataSets);
								data.setValueTextSize(10f);
								data.setValueFormatter(new MyValueFormatter1());
								Log.i("Asha", "Annual data" + data);
								mChart4.setData(data);
								mChart4.animateY(3000);

								Legend l = mChart4.getLegend();
								l.setEnabled(false);

							}
						}
						if (widgetName.equals("Budget")) {
							mChart3 = (HorizontalBarChart) findViewById(R.id.chart3);

							mChart3.setDrawBarShadow(false);
							mChart3.setDrawValueAboveBar(false);
							mChart3.setDescription("");
							mChart3.setMaxVisibleValueCount(60);
							mChart3.setPinchZoom(false);
							mChart3.setDrawGridBackground(false);

							XAxis xl = mChart3.getXAxis();
							xl.setPosition(XAxis.XAxisPosition.BOTTOM);
							xl.setDrawAxisLine(true);
							xl.setDrawGridLines(true);
							xl.setGridLineWidth(0.3f);

							YAxis yl = mChart3.getAxisLeft();
							yl.setDrawAxisLine(true);
							yl.setDrawGridLines(true);
							yl.setGridLineWidth(0.3f);
							// Both value axes of the Budget chart label their ticks through
							// ThousandFormat.
							yl.setValueFormatter(new ThousandFormat());

							YAxis yr = mChart3.getAxisRight();
							yr.setDrawAxisLine(true);
							yr.setDrawGridLines(false);
							yr.setValueFormatter(new ThousandFormat());
							textpart3.setText(widgetName);

							ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
							ArrayList<String> xValues = new ArrayList<String>();
							JSONObject dataObj = obj
									.getJSONObject("DATA");
							JSONObject newDataObj = dataObj
									.getJSONObject("DATA");
							JSONArray labelsArray = dataObj
									.getJSONArray("LABELS");

							Log.i("Asha", "Budget labelsArray"
									+ labelsArray);
							Log.i("Asha", "Budget newDataObj"
									+ newDataObj);
							JSONArray valuesArray = newDataObj
									.getJSONArray("VALUES");
							ArrayList<String> listValue = new ArrayList<String>();
							ArrayList<String> listLabel = new ArrayList<String>();
							int len1 = valuesArray.length();
							if (len1 > 0) {

								for (int j = 0; j < len1; j++) {
									listValue.add(valuesArray.get(j)
											.toString());
									listLabel.add(labelsArray.get(j)
											.toString());
								}

								for (int m = 0; m < listValue.size(); m++) {

									String value = listValue.get(m);
									yVals.add(new BarEntry(Float
											.valueOf(value), m));
									xValues.add(listLabel.get(m));
								}

								BarDataSet set1 = new BarDataSet(yVals,
										"Values are in Millions ");
								set1.setColors(ColorTemplate.COLORFUL_COLORS);

								ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
								dataSets.add(set1);

								BarData data = new BarData(xValues, dataSets);
								data.setValueTextSize(10f);
								Log.i("Asha", "Budget" + data);
								mChart3.setData(data);
								mChart3.animateY(3000);
								mChart3.isDrawValueAboveBarEnabled();

								Legend l = mChart3.getLegend();
								l.setEnabled(false);

							}
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		// The spinner is dismissed on both paths and also after an exception in the drawing code.
		progress.dismiss();
		// A non-null notification message is shown as a Crouton banner for 5000 ms. Tapping the
		// banner hides it and opens a dialog with the full text.
		if (notifyMsg != null) {
			final View toast = getLayoutInflater().inflate(
					R.layout.custom_crouton_layout, null);
			TextView t1=(TextView)toast.findViewById(R.id.textView1);
			t1.setText("Datavis");
			TextView t2=(TextView)toast.findViewById(R.id.textView2);
			t2.setText(notifyMsg);
			final  Crouton crouton;
		    crouton = Crouton.make(this, toast).setConfiguration(
					new Configuration.Builder().setDuration(5000).build());

			crouton.show();
			toast.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Crouton.hide(crouton);
					final AlertDialog alertDialog = new AlertDialog.Builder(
							CrimeMarkOverview.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle(getString(R.string.app_name));
					alertDialog.setMessage(notifyMsg);
					alertDialog.setIcon(R.drawable.ic_launcher);
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// OK clears the message text, which sets it to the empty
									// string rather than null.
									notifyMsg = "";
								}
							});
					alertDialog.show();
				}

			});
		}
	}

	/**
	 * Sets up the four footer tabs. Home is colored as the selected tab and opens HomeActivity
	 * with the stack above it cleared, without the session extras. The other three tabs open their
	 * lists on top of this screen.
	 */
	private void initializeTabClickEvents() {   
		LinearLayout l2 = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button b1 = (Button) l2.findViewById(R.id.btn_footer_home);
		b1.setTextColor(getResources().getColor(R.color.color_selected_tab));
		
		Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.tab_home_new);
		b1.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
		
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

			}
		});
		Button b2 = (Button) l2.findViewById(R.id.btn_footer_alert);
		b2.setTextColor(getResources().getColor(R.color.color_black));
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						AlertList.class);
				startActivity(intent);
			}
		});
		Button b3 = (Button) l2.findViewById(R.id.btn_footer_notification);
		b3.setTextColor(getResources().getColor(R.color.color_black));
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						DailyNotificationList.class);
				startActivity(intent);
			}
		});
		Button b4 = (Button) l2.findViewById(R.id.btn_footer_shared_alert);
		b4.setTextColor(getResources().getColor(R.color.color_black));
		b4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						SharedAlertList.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Waits for the first layout pass, when the footer's height is known. It then gives the
	 * content layout a bottom margin equal to that height, so the footer does not cover the
	 * content. The listener removes itself, so this runs only once. The content layout's parent
	 * must be a FrameLayout for the cast to succeed.
	 */
	private void adjustTopLayout() {
		final LinearLayout layout = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = layout.getViewTreeObserver();  
		if (vto.isAlive()) { 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					int height = layout.getHeight();
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
					params.setMargins(0, 0, 0, height); 
					contentLayout.setLayoutParams(params);
				} 
			});
		} 
	} 
	@Override
	public void onBackStackChanged() {

	}

	/**
	 * Each time the screen returns to the foreground, a screen view is recorded under the stored
	 * "name" preference.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String profId = "";
		profId = Commons
				.getValueFromPreference(getApplicationContext(),
						"name");
		MyApplication.getInstance().trackScreenView(
				"CrimeMark: " + "Overview", profId);
	}

	/**
	 * Bar value formatter that truncates to an integer with the (int) cast and groups thousands
	 * with commas, for example 2500.9 becomes "2,500".
	 */
	public class MyValueFormatter1 implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyValueFormatter1() {
			mFormat = new DecimalFormat("###,###,##0");
		}

		@Override
		public String getFormattedValue(float value) {

			return mFormat.format((int) value) + "";

		}
	}

	/**
	 * Value formatter that, above 99999, scales the value to millions with up to two decimals, so
	 * 2500000 becomes "2.5M". Smaller values are returned as the float's own text with "M"
	 * appended.
	 */
	public class MyValueFormatter implements ValueFormatter {
		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,##0.##");
		}

		@Override
		public String getFormattedValue(float value) {
			if (value > 99999) {
				return mFormat.format(1e-06 * (value)) + "M";
			} else
				return value + "M";

		}
	}

	/**
	 * Axis formatter used by the Budget chart. Above 99999 it scales to millions and rounds to a
	 * whole number, so 3600000 becomes "4M". Smaller values are returned as the float's own text
	 * with "M" appended.
	 */
	public class ThousandFormat implements ValueFormatter {

		public ThousandFormat() {
			mFormat = new DecimalFormat("###,###,##0");
		}

		private DecimalFormat mFormat;

		@Override
		public String getFormattedValue(float value) {
			if (value > 99999) {
				return mFormat.format(1e-06 * (value)) + "M";
			} else
				return value + "M";

		}
	}
	
}
