/*
 * Shows crime counts as up to eleven speedometer gauges for a chosen period of days ("1", "30" or
 * "60"). onCreate reads the login details and period from the launching Intent and binds every
 * view into static fields. It then starts a worker thread that runs an AsyncTask. The task fetches
 * a JSON document, parses its "data" array, sets the static errorvalue flag, and hands off to
 * showChart. showChart fills the gauges whose names appear in the response and hides the rest, or
 * sends the user back to login when errorvalue is set. A left drawer and a footer tab bar switch
 * the period, go home or log out, and each of these first checks the network.
 */
package com.melletor.datavis1.Gauge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.cardiomood.android.controls.gauge.SpeedometerGauge.LabelConverter;
import com.github.mikephil.charting.charts.CombinedChart;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the gauge screen. Its views, credentials and flags are static, so each new
 * Gauge started for another period overwrites the values of the previous instance.
 */
public class Gauge extends Activity implements OnItemClickListener {

	/**
	 * Raw response body from the gauge request, written by the background task before showChart
	 * reads it.
	 */
	public static String jsonString;
	/**
	 * Name labels for the gauges: textpart1 to textpart11 pair with gaugepart1 to gaugepart11, and
	 * texthead1 to texthead3 take the three group headings found in the response.
	 */
	public static TextView textpart1, textpart2, textpart3, textpart4,
	textpart5, textpart6, textpart7, textpart8, textpart9, textpart10,
	textpart11, textpart111, textpart222, textpart333, textpart444,
	texthead1,texthead2,texthead3;
	/**
	 * Speedometer views; showChart fills gaugepart1 to gaugepart11, and onCreate looks up and
	 * hides gaugepart12.
	 */
	public static SpeedometerGauge gaugepart1, gaugepart2, gaugepart3,
	gaugepart4, gaugepart5, gaugepart6, gaugepart7, gaugepart8,
	gaugepart9, gaugepart10, gaugepart11, gaugepart12, gaugepart111, gaugepart222,
	gaugepart333, gaugepart444;
	/**
	 * Numeric value labels: textpart01 to textpart011 show the raw value of the matching gauge as
	 * text.
	 */
	public static TextView textpart01,textpart02,textpart03,textpart04,
	textpart05,textpart06,textpart07,textpart08,textpart09,textpart010,textpart011;
	public static int counter, number;
	ImageButton navibtn, homebtn;
	public static int  url_number;
	public JSONArray inDataArray;
	public JSONObject inDataObj;
	public static int countimplement;

	private DrawerLayout drawerLayout; // Layout of the drawer created.
	private ActionBarDrawerToggle drawerListener;// Drawer toggle for the
	// listener.
	private ListView listView; // ListView for drawer.
	ListView lv;

	/**
	 * Static flag that the code in this file never reads or writes after its initial false.
	 */
	public static boolean flag = false;

	/**
	 * Selects which extra gauges onCreate looks up and hides; onCreate sets it to 2 before those
	 * checks run.
	 */
	public static int gaugenumber;

	Intent intent1, intent2;

	/**
	 * Drawer entries. onItemClick matches on these exact strings and MyNewAdapter highlights by
	 * them, so renaming one means changing both places.
	 */
	private String[] planets = new String[] { "Home", "Period:", "Yesterday",
		"30 Days", "60 Days", "Logout" };
	/**
	 * Credentials, server pair, token, period ("days") and city copied from the launching Intent;
	 * every navigation Intent in this file passes them on under the same extra keys.
	 */
	public static String url_UserName,
	url_PassWord, url_Pair, url_MainUrl, tokenId, no_of_days,town;

	String user = null, pass = null;
	public String appURL = null;

	/**
	 * Spinner shown while the request runs; showChart dismisses it on both the error path and the
	 * data path.
	 */
	private ProgressDialog progress;

	public static int position;

	/**
	 * Holds each "data" entry as a JSON string; created only when the response parses, and filled
	 * inside showChart.
	 */
	ArrayList<String> dataArrayList;

	public CombinedChart mChart;

	/**
	 * "data" array from the last parsed response; null until a request succeeds.
	 */
	public JSONArray dataArray;
	public JSONObject actualytddata, obj;

	/**
	 * Today's date and 1 January of the current year, each parsed back from a "yyyy-MM-dd" string
	 * so that both fall at midnight.
	 */
	public static Date present_date, year_Start_Date;
	public static String notifyMsg;
	public static String date_Value, current_Year, current_Year_startday,
	no_of_dayss;
	/**
	 * Shared between the background task and showChart: true when the server refused the token,
	 * the response failed to parse, or a null was hit during the fetch.
	 */
	public static boolean errorvalue;

	/**
	 * Builds the screen, binds views, reads the Intent extras and, when a network is present,
	 * starts the fetch behind a non-cancellable spinner. Any exception in the middle block is
	 * rethrown as a RuntimeException, which stops the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every findViewById below depends on this layout, so it must be set before any lookup.
		setContentView(R.layout.gauge640);

		// Set before the view lookups below, because the branches further down read this value to
		// choose which extra gauges to hide.
		gaugenumber = 2;


		// Keeps the display on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The action bar is hidden; the navigation button and footer take over its role.
		getActionBar().hide();

		// Registers a one-shot layout listener; the margin is applied only after the first layout
		// pass, once the footer has a height.
		adjustTopLayout();
		initializeTabClickEvents();
		navibtn = (ImageButton) findViewById(R.id.naviga);
		homebtn = (ImageButton) findViewById(R.id.home);

		// Toggles the left drawer. drawerLayout is assigned later in onCreate, but this click can
		// only arrive after onCreate has returned.
		navibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);

				} else {

					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		// Returns to HomeActivity with the credentials and clears the activities above it.
		// Offline, the user only gets the no-internet alert and stays here.
		homebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (haveNetworkConnection()) {
					Intent i = new Intent(Gauge.this,
							HomeActivity.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();

				} else {
					callalert();
				}

			}
		});

		// The ProgressDialog is created here and created again inside the try block; the second
		// instance is the one that gets shown and dismissed.
		progress = new ProgressDialog(this);
		// Relaxes the thread policy on API levels above 9 so that disk or network access on this
		// thread is not reported by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try {
			Intent i = getIntent();
			// Missing extras come back as null. The drawer code and the request URL call
			// no_of_days without a null check, so the "days" extra must be present.
			url_UserName = i.getStringExtra("username");
			url_PassWord = i.getStringExtra("password");
			url_Pair = i.getStringExtra("mainurl");
			tokenId = i.getStringExtra("token");
			no_of_days = i.getStringExtra("days");
			town=i.getStringExtra("cities");
			notifyMsg = i.getStringExtra("notification_msg");

			progress = new ProgressDialog(this);

			// Formats the same Calendar instant twice: as "yyyy" to build "<year>-01-01", and as
			// "yyyy-MM-dd" for today.
			final Calendar c = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat = new SimpleDateFormat("yyyy");
			current_Year = dateFormat.format(c.getTime());

			// Appending "-01-01" to the four-digit year gives the first of January, which the
			// following parse turns into year_Start_Date.
			current_Year_startday = current_Year + "-01" + "-01";
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			date_Value = dateFormat.format(c.getTime());

			// finding Todays date
			present_date = dateFormat.parse(date_Value);

			// first day of the current year
			year_Start_Date = dateFormat.parse(current_Year_startday);


			// Binds the eleven gauges that showChart fills, in the same order as the indices 0 to
			// 10 it records.
			gaugepart1=(SpeedometerGauge)findViewById(R.id.gauge1);
			gaugepart2=(SpeedometerGauge)findViewById(R.id.gauge2);
			gaugepart3=(SpeedometerGauge)findViewById(R.id.gauge3);
			gaugepart4=(SpeedometerGauge)findViewById(R.id.gauge4);
			gaugepart5=(SpeedometerGauge)findViewById(R.id.gauge5);
			gaugepart6=(SpeedometerGauge)findViewById(R.id.gauge6);
			gaugepart7=(SpeedometerGauge)findViewById(R.id.gauge7);
			gaugepart8=(SpeedometerGauge)findViewById(R.id.gauge8);
			gaugepart9=(SpeedometerGauge)findViewById(R.id.gauge9);
			gaugepart10=(SpeedometerGauge)findViewById(R.id.gauge10);
			gaugepart11=(SpeedometerGauge)findViewById(R.id.gauge11);
			texthead1 = (TextView) findViewById(R.id.textheading1);
			texthead2 = (TextView) findViewById(R.id.textheading2);
			texthead3 = (TextView) findViewById(R.id.textheading3);

			// Name labels; showChart overwrites a label with "NO DATA FOUND" when its gauge gets
			// no entry.
			textpart1 = (TextView) findViewById(R.id.textgauge1);
			textpart2 = (TextView) findViewById(R.id.textgauge2);
			textpart3 = (TextView) findViewById(R.id.textgauge3);
			textpart4 = (TextView) findViewById(R.id.textgauge4);
			textpart5 = (TextView) findViewById(R.id.textgauge5);
			textpart6 = (TextView) findViewById(R.id.textgauge6);
			textpart7 = (TextView) findViewById(R.id.textgauge7);
			textpart8 = (TextView) findViewById(R.id.textgauge8);
			textpart9 = (TextView) findViewById(R.id.textgauge9);
			textpart10 = (TextView) findViewById(R.id.textgauge10);
			textpart11 = (TextView) findViewById(R.id.textgauge11);

			// Value labels that show the integer value under each gauge.
			textpart01=(TextView)findViewById(R.id.textgauge01);
			textpart02=(TextView)findViewById(R.id.textgauge02);
			textpart03=(TextView)findViewById(R.id.textgauge03);
			textpart04=(TextView)findViewById(R.id.textgauge04);
			textpart05=(TextView)findViewById(R.id.textgauge05);
			textpart06=(TextView)findViewById(R.id.textgauge06);
			textpart07=(TextView)findViewById(R.id.textgauge07);
			textpart08=(TextView)findViewById(R.id.textgauge08);
			textpart09=(TextView)findViewById(R.id.textgauge09);
			textpart010=(TextView)findViewById(R.id.textgauge010);
			textpart011=(TextView)findViewById(R.id.textgauge011);

			if (gaugenumber == 1) {
				gaugepart111=(SpeedometerGauge)findViewById(R.id.gauge111);
				gaugepart222=(SpeedometerGauge)findViewById(R.id.gauge222);
				gaugepart333=(SpeedometerGauge)findViewById(R.id.gauge333);
				gaugepart444=(SpeedometerGauge)findViewById(R.id.gauge444);
				textpart111=(TextView)findViewById(R.id.textgauge111);
				textpart222=(TextView)findViewById(R.id.textgauge222);
				textpart333=(TextView)findViewById(R.id.textgauge333);
				textpart444=(TextView)findViewById(R.id.textgauge444);
				gaugepart111.setVisibility(View.INVISIBLE);
				gaugepart222.setVisibility(View.INVISIBLE);
				gaugepart333.setVisibility(View.INVISIBLE);
				gaugepart444.setVisibility(View.INVISIBLE);
				textpart111.setVisibility(View.INVISIBLE);
				textpart222.setVisibility(View.INVISIBLE);
				textpart333.setVisibility(View.INVISIBLE);
				textpart444.setVisibility(View.INVISIBLE);
			}

			// With gaugenumber set to 2, only gauge12 is looked up, and it is hidden because
			// showChart never fills it.
			if (gaugenumber == 2) {
				gaugepart12=(SpeedometerGauge)findViewById(R.id.gauge12);
				gaugepart12.setVisibility(View.INVISIBLE);
			}

			// The spinner must be showing before the thread starts, because showChart dismisses it
			// when the fetch finishes.
			if (haveNetworkConnection()) {
				progress.setMessage("Please Wait...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setCancelable(false);
				progress.show();

				// The plain thread only creates and executes the AsyncTask; the request itself
				// runs in doInBackground. Exceptions from that setup are printed and otherwise
				// ignored.
				new Thread() {
					public void run() {
						try {

							registerInBackground();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();

			} else {
				// Offline start: the spinner is never shown, no request is made, and the gauges
				// keep their layout defaults.
				callalert();
			}
		} catch (Exception exp) {
			// appURL is never assigned in this file, so the message always reports the field's
			// current value.
			throw new RuntimeException("Exception while calling URL:" + appURL,
					exp);
		}

	  // LEFT SLIDING ///////////////////////////////////

			drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// The drawer list uses MyNewAdapter; the anonymous ArrayAdapter built below is created but
		// never attached.
		listView = (ListView) findViewById(R.id.drawerList);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Gauge.this,
				android.R.layout.simple_list_item_1, planets) {
			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				if (position == 4) {
					textView.setBackgroundColor(Color.rgb(0, 191, 255));
					textView.setTextColor(Color.WHITE);

				}
				if (position == 1) {
					textView.setClickable(false);
					textView.setTextColor(Color.GRAY);
					textView.setTypeface(null, Typeface.BOLD);

					textView.setTextSize(18);
				}
				return view;
			};
		};
		// MyNewAdapter reads no_of_days, which was set from the Intent above.
		listView.setAdapter(new MyNewAdapter());

		drawerLayout.setDrawerListener(drawerListener);

		listView.setOnItemClickListener(this);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.drawable.ic_drawer);
		// This toggle overrides onOptionsItemSelected to open or close the drawer for the home
		// item, and returns false so the event is not marked as handled.
		drawerListener = new ActionBarDrawerToggle(Gauge.this,
				drawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {
			public boolean onOptionsItemSelected(MenuItem item) {

				if (item != null && item.getItemId() == android.R.id.home) {
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}

				return false;
			};
		};

	}

	public void onClick(View v) {

		if (haveNetworkConnection()) {

			// Mapping: gauge1 to gauge4 send "Violent Crime", gauge5 to gauge8 send "Property
			// Crime", gauge9 to gauge11 send "Selected Part2 Crimes", and gauge12 does nothing.
			switch (v.getId()) {
			case R.id.gauge1:


				Intent gaugeone = new Intent(Gauge.this,
						LinearGauge.class);
				gaugeone.putExtra("username", url_UserName);
				gaugeone.putExtra("password", url_PassWord);
				gaugeone.putExtra("mainurl", url_Pair);
				gaugeone.putExtra("token", tokenId);
				gaugeone.putExtra("days", no_of_days);
				gaugeone.putExtra("cities", town);
				// The heading must match a group name in the response exactly; showChart compares
				// names with equals.
				gaugeone.putExtra("headingname", "Violent Crime");

				startActivity(gaugeone);
				// finish runs before the drawer check; the drawer is closed on an activity that is
				// already finishing, which only tidies the view.
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge2:

				Intent gaugeSecond = new Intent(Gauge.this,
						LinearGauge.class);
				gaugeSecond.putExtra("username", url_UserName);
				gaugeSecond.putExtra("password", url_PassWord);
				gaugeSecond.putExtra("mainurl", url_Pair);
				gaugeSecond.putExtra("token", tokenId);
				gaugeSecond.putExtra("days", no_of_days);
				gaugeSecond.putExtra("cities", town);
				gaugeSecond.putExtra("headingname", "Violent Crime");

				startActivity(gaugeSecond);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge3:
				Intent gauge3 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge3.putExtra("username", url_UserName);
				gauge3.putExtra("password", url_PassWord);
				gauge3.putExtra("mainurl", url_Pair);
				gauge3.putExtra("token", tokenId);
				gauge3.putExtra("days", no_of_days);
				gauge3.putExtra("cities", town);
				gauge3.putExtra("headingname", "Violent Crime");
				startActivity(gauge3);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge4:
				Intent gauge4 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge4.putExtra("username", url_UserName);
				gauge4.putExtra("password", url_PassWord);
				gauge4.putExtra("mainurl", url_Pair);
				gauge4.putExtra("token", tokenId);
				gauge4.putExtra("days", no_of_days);
				gauge4.putExtra("cities", town);
				gauge4.putExtra("headingname", "Violent Crime");
				startActivity(gauge4);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				break;

			case R.id.gauge5:
				Intent gauge5 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge5.putExtra("username", url_UserName);
				gauge5.putExtra("password", url_PassWord);
				gauge5.putExtra("mainurl", url_Pair);
				gauge5.putExtra("token", tokenId);
				gauge5.putExtra("days", no_of_days);
				gauge5.putExtra("cities", town);
				gauge5.putExtra("headingname", "Property Crime");
				startActivity(gauge5);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;
			case R.id.gauge6:
				Intent gauge6 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge6.putExtra("username", url_UserName);
				gauge6.putExtra("password", url_PassWord);
				gauge6.putExtra("mainurl", url_Pair);
				gauge6.putExtra("token", tokenId);
				gauge6.putExtra("days", no_of_days);
				gauge6.putExtra("cities", town);
				gauge6.putExtra("headingname", "Property Crime");
				startActivity(gauge6);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge7:
				Intent gauge7 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge7.putExtra("username", url_UserName);
				gauge7.putExtra("password", url_PassWord);
				gauge7.putExtra("mainurl", url_Pair);
				gauge7.putExtra("token", tokenId);
				gauge7.putExtra("days", no_of_days);
				gauge7.putExtra("cities", town);
				gauge7.putExtra("headingname", "Property Crime");
				startActivity(gauge7);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;
			case R.id.gauge8:
				Intent gauge8 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge8.putExtra("username", url_UserName);
				gauge8.putExtra("password", url_PassWord);
				gauge8.putExtra("mainurl", url_Pair);
				gauge8.putExtra("token", tokenId);
				gauge8.putExtra("days", no_of_days);
				gauge8.putExtra("cities", town);
				gauge8.putExtra("headingname", "Property Crime");
				startActivity(gauge8);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge9:
				Intent gauge9 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge9.putExtra("username", url_UserName);
				gauge9.putExtra("password", url_PassWord);
				gauge9.putExtra("mainurl", url_Pair);
				gauge9.putExtra("token", tokenId);
				gauge9.putExtra("days", no_of_days);
				gauge9.putExtra("cities", town);
				gauge9.putExtra("headingname", "Selected Part2 Crimes");
				startActivity(gauge9);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge10:
				Intent gauge10 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge10.putExtra("username", url_UserName);
				gauge10.putExtra("password", url_PassWord);
				gauge10.putExtra("mainurl", url_Pair);
				gauge10.putExtra("token", tokenId);
				gauge10.putExtra("days", no_of_days);
				gauge10.putExtra("cities", town);
				gauge10.putExtra("headingname", "Selected Part2 Crimes");
				startActivity(gauge10);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

				break;

			case R.id.gauge11:
				Intent gauge11 = new Intent(Gauge.this,
						LinearGauge.class);
				gauge11.putExtra("username", url_UserName);
				gauge11.putExtra("password", url_PassWord);
				gauge11.putExtra("mainurl", url_Pair);
				gauge11.putExtra("token", tokenId);
				gauge11.putExtra("days", no_of_days);
				gauge11.putExtra("cities", town);
				gauge11.putExtra("headingname", "Selected Part2 Crimes");
				startActivity(gauge11);
				finish();
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				break;

			// gauge12 is hidden in onCreate and no navigation is attached to it.
			case R.id.gauge12:
				break;
			}

		} else {
			callalert();
		}
	}

	/**
	 * Handles drawer taps by comparing the tapped entry's text. "Period:" is a header and has no
	 * branch, so tapping it does nothing. Offline, every entry only shows the alert.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// LEFT SLIDING ACTIVITY SELECTED
		// BASED UPON POSITION

		if (haveNetworkConnection()) {
			// Logout clears the "loginTest" preference before opening LoginActivity, so the saved
			// login no longer applies.
			if (planets[position].equals("Logout")) {
				Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
				Intent i = new Intent(Gauge.this,
						LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();

			} else if (planets[position].equals("Home")) {
				// Home passes only the four login extras; the period and city are not sent to
				// HomeActivity.
				Intent i = new Intent(Gauge.this,
						HomeActivity.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(i);
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}
				finish();

			} else if (planets[position].equals("30 Days")) {

				// Choosing the period already in use only shows a toast. Otherwise a new Gauge is
				// started with days "30", which refetches from scratch.
				if (no_of_days.equals("30")) {
					Toast.makeText(Gauge.this, "You are in 30 Days",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent i = new Intent(Gauge.this, Gauge.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "30");
					i.putExtra("cities", town);
					startActivity(i);
					// Dismisses the spinner before finishing, in case the fetch is still in
					// progress.
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			} else if (planets[position].equals("Yesterday")) {

				// "Yesterday" maps to days "1", the value MyNewAdapter checks for when it
				// highlights this row.
				if (no_of_days.equals("1")) {
					Toast.makeText(Gauge.this, "You are in yesterday",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent i = new Intent(Gauge.this, Gauge.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "1");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			} else if (planets[position].equals("60 Days")) {

				if (no_of_days.equals("60")) {
					Toast.makeText(Gauge.this, "You are in 60 Days",
							Toast.LENGTH_SHORT).show();

				} else {
					Intent i = new Intent(Gauge.this, Gauge.class);
					i.putExtra("username", url_UserName);
					i.putExtra("password", url_PassWord);
					i.putExtra("mainurl", url_Pair);
					i.putExtra("token", tokenId);
					i.putExtra("days", "60");
					i.putExtra("cities", town);
					startActivity(i);
					progress.dismiss();
					finish();
					if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
						drawerLayout.closeDrawer(Gravity.LEFT);
					}
				}

			}
		} else {
			callalert();
		}

	}

	/**
	 * Back closes an open drawer first. Otherwise it goes to HomeActivity with the credentials,
	 * clearing the activities above it. With no network it only shows the alert, so back does not
	 * leave this screen.
	 */
	@Override
	public void onBackPressed() {

		if (haveNetworkConnection()) {

			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			} else {
				Intent i = new Intent(Gauge.this,
						HomeActivity.class);
				i.putExtra("username", url_UserName);
				i.putExtra("password", url_PassWord);
				i.putExtra("mainurl", url_Pair);
				i.putExtra("token", tokenId);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				finish();
			}
		} else {
			callalert();
		}

	}

	/**
	 * Toggles the drawer for the home item and returns false, so the event still counts as
	 * unhandled. The action bar is hidden in onCreate, so this is reached only if it is shown
	 * again.
	 */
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

	/**
	 * Drawer adapter that inflates a fresh row for every call and styles it from the entry text
	 * and the current no_of_days.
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
		 * Each position reports its own view type, so a row view is never recycled into another
		 * position. That matters because getView sets colours only on matching rows and never
		 * resets them.
		 */
		@Override
		public int getViewTypeCount() {

			return planets.length;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * convertView is ignored; each call inflates R.layout.rgtnotify anew. Requires no_of_days
		 * to be non-null, because every highlight check calls equals on it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.rgtnotify, null);
			TextView textView = (TextView) view.findViewById(R.id.notifytext);


			String  planetss = planets[position];
			// "Period:" is styled as a bold 18sp header; it has no click branch in onItemClick.
			if (planetss.equals("Period:")) {

				textView.setTypeface(null, Typeface.BOLD);

				textView.setTextSize(18);

			}

			if (no_of_days.equals("6") && (planetss.equals("7 Days"))) {

				textView.setBackgroundColor(Color.rgb(0, 191, 255));

				textView.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(0, 191, 255));

			}

			if (no_of_days.equals("13") && (planetss.equals("14 Days"))) {

				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(0, 191, 255));

			}
			// The selected period's row gets a deep-sky-blue background on both the text and the
			// row, with white text. For example, no_of_days "30" highlights "30 Days".
			if (no_of_days.equals("30") && (planetss.equals("30 Days"))) {

				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(0, 191, 255));

			}
			if (no_of_days.equals("60") && (planetss.equals("60 Days"))) {

				textView.setBackgroundColor(Color.rgb(0, 191, 255));

				textView.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(0, 191, 255));

			}
			if (no_of_days.equals("1") && (planetss.equals("Yesterday"))) {

				textView.setBackgroundColor(Color.rgb(0, 191, 255));
				textView.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(0, 191, 255));

			}

			textView.setText(planets[position]);

			return view;
		}

	}

	/**
	 * Returns true when any network entry of type WIFI or MOBILE reports connected. Other types,
	 * such as ethernet, are not counted, so a device on only those reads as offline.
	 */
	public boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getAllNetworkInfo lists every network type the device knows about; the loop checks each
		// entry and never stops early.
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
	 * Shows the "No Internet" dialog. Pressing OK does not retry anything; it shows the spinner
	 * for about ten seconds and then dismisses it.
	 */
	public void callalert() {
		AlertDialog callAlert = new AlertDialog.Builder(Gauge.this).create();
		callAlert.setTitle("No Internet");
		callAlert.setMessage("Internet is not available. Please try again later.");
		// setButton with a title and listener attaches the positive button of an already created
		// AlertDialog.
		callAlert.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				progress.setMessage("Please Wait Loading...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.show();

				// set preogress time
				new Thread() {
					// Sleeps 10000 ms on a new thread, then dismisses the spinner; an interrupted
					// sleep is swallowed, and the dismiss still happens.
					public void run() {
						try {
							sleep(10000);
						} catch (Exception e) {
						}

						progress.dismiss(); // dismiss the progress dialog
					}
				}.start();

			}
		});

		callAlert.show();
	}

	/**
	 * Runs the gauge request on an AsyncTask. doInBackground sets jsonString, obj, dataArray,
	 * dataArrayList and errorvalue, and onPostExecute then calls showChart, which reads those
	 * fields.
	 */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";

				try {
					// The query uses the stored "name" preference (URL-encoded as UTF-8), the
					// stored "tokenid" preference appended as is, and range set to no_of_days. The
					// credentials taken from the Intent are not used in this request.
					jsonString = Commons
							.callURL("https://platform.dashboard.example:8443/api/v1/crimegauge/crimeGauge?username="
									+ URLEncoder.encode(Commons
											.getValueFromPreference(
													getApplicationContext(),
													"name"), "UTF-8")
													+ "&token="
													+ Commons.getValueFromPreference(
															getApplicationContext(),
															"tokenid")
															+ "&range=" + no_of_days);

					// A refused token is detected only by this exact response text. Any other
					// error body goes to the JSON parse below and, if it has no "data" array,
					// lands in the catch that sets errorvalue.
					if(jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")){
						System.out.println("The json is here");
						errorvalue = true;

					}

					else{

						// Expected shape: an object whose "data" array holds groups, each with a
						// "name" and a "gauges" array.
						obj = new JSONObject(jsonString);


						System.out.println("The json array is"+obj);
						dataArray = obj.getJSONArray("data");
						   // A fresh list for each successful fetch, so showChart does not add to
						   // entries from an earlier response.
						   dataArrayList = new ArrayList<String>();
						errorvalue = false;

					}

				} catch (NullPointerException e) {
					// A null from callURL, or a null preference passed to the encoder, ends up
					// here through the equals call or the encoding.
					errorvalue = true;
				} catch (Exception ex) {
					errorvalue = true;
					msg = "Error :" + ex.getMessage();

				}
				// msg is returned but onPostExecute ignores it; the outcome reaches showChart only
				// through errorvalue.
				return msg;
			}


			@Override
			protected void onPostExecute(String msg) {

				// Runs after doInBackground has set errorvalue, which is the ordering showChart
				// depends on.
				showChart();


			}
		}.execute(null, null, null);

	}



	/**
	 * Renders the parsed response. On error it offers only a return to login. Otherwise it fills
	 * each gauge named in the response, records that gauge's index, and hides every gauge without
	 * an entry. It then dismisses the spinner and, if a notification message came in, shows it as
	 * a crouton.
	 */
	public void showChart(){

		   try {

			   // The dialog cannot be cancelled, so the user's only way forward is OK, which logs
			   // out.
			   if(errorvalue){
				   progress.dismiss();

				   // if there is error occurs, show the login screen

				   final Builder alertDialog = new Builder(Gauge.this);
				   alertDialog.setCancelable(false);
				   alertDialog.setTitle("ERROR");
				   alertDialog.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
				   alertDialog.setPositiveButton("OK",
						   new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog,
							   int which) {

						   // Same logout steps as the drawer's Logout entry: clear "loginTest",
						   // open LoginActivity with CLEAR_TOP, and finish.
						   Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
						   Intent i = new Intent(Gauge.this, LoginActivity.class);
						   i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						   startActivity(i);

						   if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
							   drawerLayout.closeDrawer(Gravity.LEFT);
						   }

						   finish();
					   }
				   });

				   Dialog ad = alertDialog.create();
				   ad.show();

			   }




			else{

		    	 // Copies each "data" element into dataArrayList as its JSON text; each string is
		    	 // parsed back into a JSONObject in the next loop.
		    	 int count = dataArray.length();
		    	 System.out.println("The count number is"+count);
		   	  for (int i = 0; i < count; i++)
		   	         {
		   	             dataArrayList.add(dataArray.get(i).toString());
		   	         }


			     // Gauge indices 0 to 10 that received data, filled in response order and sorted
			     // later.
			     ArrayList<Integer> gaugevalue = new ArrayList<Integer>();

		           for(int i=0; i<dataArrayList.size();i++){
		           	   String StringObj = dataArrayList.get(i);

		           	   JSONObject jsonObject1 = new JSONObject(StringObj);
		           	   String namehead = jsonObject1.getString("name");

				   	 // Group names that match set the three headings; an unknown group name sets
				   	 // none, but its gauges are still matched below.
				   	 if( namehead.equals("Violent Crime") ){
				   		 String gaugehead1 = namehead;
						   texthead1.setText(gaugehead1);


				   	 }
				   	 if(namehead.equals("Property Crime")){
				   		String gaugehead2=namehead;
						   texthead2.setText(gaugehead2);

				   	 }
    if(namehead.equals("Selected Part2 Crimes")){
				   		String gaugehead3=namehead;
						   texthead3.setText(gaugehead3);

				   	 }


				   	 // getJSONArray throws if a group has no "gauges" array; the generic catch
				   	 // then prints the error and skips all later groups and the hiding loop.
				   	 JSONArray jsonarray1 = jsonObject1.getJSONArray("gauges");




		   	         ArrayList<String> arraysub = new ArrayList<String>();
		   		  	    int count2 = jsonarray1.length();
		   			      for (int j = 0; j < count2; j++){
		   	                 arraysub.add(jsonarray1.get(j).toString());
		   			      }






		                for(int k=0; k<arraysub.size();k++){
		                	 String gaugeObj = arraysub.get(k);

					         JSONObject jsonObject2 = new JSONObject(gaugeObj);


					         // Each gauge object needs "name", "min", "max" and "value"; getInt
					         // throws for a missing or non-numeric field, which ends the whole
					         // pass in the same way.
					         String gaugename = jsonObject2.getString("name");

					           // The min value is read and discarded; the coloured ranges always
					           // start at 0.
					           jsonObject2.getInt("min");
				               int gaugemaxx = jsonObject2.getInt("max");


				               int gaugevalue1 = jsonObject2.getInt("value");


				    		    // Gauges are matched by exact name, and the same block repeats for
				    		    // each of the eleven names with its own views and index. A name
				    		    // that matches nothing is skipped silently.
				    		    if(gaugename.equals("Aggravated Assault") )
								{

									textpart1.setText(gaugename);

									 // Splits 0..max into thirds with integer division. For max
									 // 10: 10/3 = 3, so green covers 0–3, blue 3–7 and red 7–10.
									 // For max 2 the first third is 0, so green is empty and blue
									 // covers 0–2.
									 gaugepart1.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									 gaugepart1.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									 gaugepart1.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									 // Tick step depends on the value, not on max. For value 12:
									 // 12 < 15 gives a major step of 1, and 12 >= 7 gives 0 minor
									 // ticks. For value 5 the step is 1 with 3 minor ticks, and
									 // from value 15 upward the step is 5.
									 gaugepart1.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									 gaugepart1.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									 // The scale is set to max before the needle is set to the
									 // value.
									 gaugepart1.setMaxSpeed(gaugemaxx);
									 gaugepart1.setSpeed(gaugevalue1);

									 textpart01.setText(gaugevalue1+"");

									// Labels show progress rounded to the nearest whole number,
									// for example 2.6 becomes "3".
									gaugepart1.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

									// Records index 0 (gaugepart1) as filled; the hiding loop
									// below must see this index, or the gauge would be hidden even
									// though it has data.
									gaugevalue.add(0);

								}

				               if(gaugename.equals("Criminal Homicide") )
								{

									textpart2.setText(gaugename);

									gaugepart2.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart2.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart2.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart2.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart2.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart2.setMaxSpeed(gaugemaxx);
									gaugepart2.setSpeed(gaugevalue1);

									textpart02.setText(gaugevalue1+"");

									gaugepart2.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});
									gaugevalue.add(1);
								}

				               if(gaugename.equals("Robbery") )
								{


									textpart3.setText(gaugename);

									gaugepart3.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart3.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart3.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart3.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart3.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart3.setMaxSpeed(gaugemaxx);
									gaugepart3.setSpeed(gaugevalue1);

									textpart03.setText(gaugevalue1+"");

									gaugepart3.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});



							   gaugevalue.add(2);

								}

				               if(gaugename.equals("Rape") )
								{

									textpart4.setText(gaugename);

									gaugepart4.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart4.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart4.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart4.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart4.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart4.setMaxSpeed(gaugemaxx);
									gaugepart4.setSpeed(gaugevalue1);

									textpart04.setText(gaugevalue1+"");

									gaugepart4.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(3);

								}

				               if(gaugename.equals("Arson") )
								{

									textpart5.setText(gaugename);

									gaugepart5.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart5.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart5.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart5.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart5.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart5.setMaxSpeed(gaugemaxx);
									gaugepart5.setSpeed(gaugevalue1);

									textpart05.setText(gaugevalue1+"");

									gaugepart5.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(4);

								}

				               if(gaugename.equals("Burglary") )
								{

									textpart6.setText(gaugename);

									gaugepart6.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart6.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart6.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart6.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart6.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart6.setMaxSpeed(gaugemaxx);
									gaugepart6.setSpeed(gaugevalue1);

									textpart06.setText(gaugevalue1+"");

									gaugepart6.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(5);

								}

				               if(gaugename.equals("Larceny") )
								{

									textpart7.setText(gaugename);

									gaugepart7.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart7.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart7.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart7.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart7.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart7.setMaxSpeed(gaugemaxx);
									gaugepart7.setSpeed(gaugevalue1);

									textpart07.setText(gaugevalue1+"");

									gaugepart7.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(6);

								}

				               if(gaugename.equals("Motor Vehicle Theft") )
								{

									textpart8.setText(gaugename);

									gaugepart8.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart8.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart8.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart8.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart8.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart8.setMaxSpeed(gaugemaxx);
									gaugepart8.setSpeed(gaugevalue1);

									textpart08.setText(gaugevalue1+"");

									gaugepart8.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(7);

								}

				               if(gaugename.equals("Other Assaults Simple") )
								{

									// The label is set from a literal rather than from gaugename,
									// but the text is identical because the equals check above
									// matched it.
									textpart9.setText("Other Assaults Simple");

									gaugepart9.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart9.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart9.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart9.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart9.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart9.setMaxSpeed(gaugemaxx);
									gaugepart9.setSpeed(gaugevalue1);

									textpart09.setText(gaugevalue1+"");

									gaugepart9.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(8);

								}

				               if(gaugename.equals("Vandalism") )
								{

									textpart10.setText(gaugename);

									gaugepart10.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart10.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart10.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart10.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart10.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart10.setMaxSpeed(gaugemaxx);
									gaugepart10.setSpeed(gaugevalue1);

									textpart010.setText(gaugevalue1+"");

									gaugepart10.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   gaugevalue.add(9);

								}

				               if(gaugename.equals("Driving Under the Influence") )
								{

									textpart11.setText("Driving Under the Influence");

									gaugepart11.addColoredRange(0, (gaugemaxx/3), Color.GREEN);
									gaugepart11.addColoredRange(gaugemaxx/3, gaugemaxx-(gaugemaxx/3), Color.BLUE);
									gaugepart11.addColoredRange(gaugemaxx-(gaugemaxx/3), gaugemaxx, Color.RED);

									gaugepart11.setMajorTickStep(gaugevalue1 < 15  ? 1 : 5);
									gaugepart11.setMinorTicks(gaugevalue1 < 7   ? 3 : 0);
									gaugepart11.setMaxSpeed(gaugemaxx);
									gaugepart11.setSpeed(gaugevalue1);

									textpart011.setText(gaugevalue1+"");

									gaugepart11.setLabelConverter(new LabelConverter() {
										@Override
										public String getLabelFor(double progress, double maxProgress) {
											return String.valueOf((int) Math.round(progress));
										}
									});

								   // Index 10 matches gaugepart11, the last gauge the hiding loop
								   // covers.
								   gaugevalue.add(10);

								}

				     }
		         }



		   			 	// index steps through the sorted filled indices while the loop below walks
		   			 	// 0 to 10.
		   			 	int index = 0;
		   			 	int[] array = new int[gaugevalue.size()];
		   			 	for(int a=0; a<array.length; a++){
		   			 		array[a] = gaugevalue.get(a);
		   			 	}
		   			 	// Sorting lets a single forward pass work. For filled [5, 0, 2], sorted to
		   			 	// [0, 2, 5], the loop keeps 0, 2 and 5 and hides 1, 3, 4 and 6 to 10. The
		   			 	// pointer advances by one per match, so each index is expected to appear
		   			 	// once.
		   			 	Arrays.sort(array);

		   			 	for (int m = 0; m < array.length; m++) {
		   			 	}
		   			 	// hide every one of the 11 gauges that got no data
		   			 	for(int ii=0; ii<11; ii++){
		   			 		// Once index reaches the array length, every remaining ii falls
		   			 		// through to the hide branch; with no data at all, all eleven gauges
		   			 		// are hidden.
		   			 		if((index<array.length)&&(ii == array[index])){
		   			 			index++;
		   			 		}else{

		   			 			// A hidden gauge keeps its name label visible, now reading "NO
		   			 			// DATA FOUND"; the value label beneath it is left as it was.
		   			 			if(ii==0){
		   			 				gaugepart1.setVisibility(View.INVISIBLE);

		   	                        textpart1.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==1){
		   			 				gaugepart2.setVisibility(View.INVISIBLE);

		   	                        textpart2.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==2){
		   			 				gaugepart3.setVisibility(View.INVISIBLE);

		   	                        textpart3.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==3){
		   			 				gaugepart4.setVisibility(View.INVISIBLE);

		   	                        textpart4.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==4){
		   			 				gaugepart5.setVisibility(View.INVISIBLE);

		   	                        textpart5.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==5){
		   			 				gaugepart6.setVisibility(View.INVISIBLE);

		   	                        textpart6.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==6){
		   			 				gaugepart7.setVisibility(View.INVISIBLE);

		   	                        textpart7.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==7){
		   			 				gaugepart8.setVisibility(View.INVISIBLE);

		   	                        textpart8.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==8){
		   			 				gaugepart9.setVisibility(View.INVISIBLE);

		   	                        textpart9.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==9){
		   			 				gaugepart10.setVisibility(View.INVISIBLE);

		   	                        textpart10.setText("NO DATA FOUND");

		   			 			}
		   			 			if(ii==10){
		   			 				gaugepart11.setVisibility(View.INVISIBLE);

		   	                        textpart11.setText("NO DATA FOUND");

		   			 			}
		   			 		}
		   			 	}






		     }


		}catch(NullPointerException npe){

 	  	 	 // A null anywhere in rendering, such as a null dataArray, hides all eleven gauges
 	  	 	 // together with their name labels.
 	  	 	 gaugepart1.setVisibility(View.INVISIBLE);
 	        textpart1.setVisibility(View.INVISIBLE);
       gaugepart2.setVisibility(View.INVISIBLE);
 	        textpart2.setVisibility(View.INVISIBLE);
 gaugepart3.setVisibility(View.INVISIBLE);
 	        textpart3.setVisibility(View.INVISIBLE);
 gaugepart4.setVisibility(View.INVISIBLE);
 	        textpart4.setVisibility(View.INVISIBLE);
 gaugepart5.setVisibility(View.INVISIBLE);
 	        textpart5.setVisibility(View.INVISIBLE);
 gaugepart6.setVisibility(View.INVISIBLE);
 	        textpart6.setVisibility(View.INVISIBLE);
 gaugepart7.setVisibility(View.INVISIBLE);
 	        textpart7.setVisibility(View.INVISIBLE);
 gaugepart8.setVisibility(View.INVISIBLE);
 	        textpart8.setVisibility(View.INVISIBLE);
 gaugepart9.setVisibility(View.INVISIBLE);
 	        textpart9.setVisibility(View.INVISIBLE);
 gaugepart10.setVisibility(View.INVISIBLE);
 	        textpart10.setVisibility(View.INVISIBLE);
 gaugepart11.setVisibility(View.INVISIBLE);
 	        textpart11.setVisibility(View.INVISIBLE);


		}

		catch(Exception ee){
			// Any other exception, such as a JSON parse failure, stops rendering where it
			// happened. Gauges already filled stay, and the hiding loop is skipped.
			ee.printStackTrace();
		}



		   	      // Runs after every path through the try, so the spinner always closes once the
		   	      // response has been handled.
		   	      progress.dismiss();
		   	      // notifyMsg comes from the "notification_msg" extra; the banner appears only
		   	      // when the activity was started with it.
		   	      if(notifyMsg!=null)
	       		 {
	       			  View view = getLayoutInflater().inflate(R.layout.custom_crouton_layout, null);


	 		     	 
	 		     	 TextView txtView1 = (TextView) view.findViewById(R.id.textView1);
	 		     	 TextView txtView2 = (TextView) view.findViewById(R.id.textView2);
	 		     	 
	 		     	 
	 		     	 txtView1.setText("Dashboard");
	 		     	 txtView2.setText(notifyMsg);
	 		     	 
	 		     	 // Crouton attaches its banner to this activity's window, using the custom
	 		     	 // layout inflated above.
	 		     	 final Crouton crouton = Crouton.make(Gauge.this, view);	
	 		     	 
	 		     	 // The banner stays up for 5000 ms unless it is tapped first.
	 		     	 Configuration crown_conf = new Configuration.Builder()
	 		     			 .setDuration(5000)
	 		     			 .build();
	 		     	crouton.setConfiguration(crown_conf); 		    
	 		     	crouton.show();
	 		     	 
	 		     	 // Tapping the banner hides it at once and repeats the full message in a
	 		     	 // dialog that can only be closed with OK.
	 		     	 view.setOnClickListener(new OnClickListener() {
     					
     					@Override
     					public void onClick(View v) {
     						Crouton.hide(crouton);
     						
     						AlertDialog alertDialog = new AlertDialog.Builder(
     								Gauge.this).create();
     						alertDialog.setCancelable(false);
     						alertDialog.setTitle(getString(R.string.app_name));
     						alertDialog.setMessage(notifyMsg);
     						alertDialog.setIcon(R.drawable.ic_launcher);
     
     						alertDialog.setButton("OK",
     								new DialogInterface.OnClickListener() {
     									public void onClick(
     											DialogInterface dialog,
     											int which) {
     										// OK replaces the message with an empty string; the
     										// field stays non-null, so the check above still
     										// passes on a later call.
     										notifyMsg = "";
     									}
     								});
     						alertDialog.show();	
     					}
     				});
	       		}

	}

	/**
	 * Sets up the four footer tabs. Home is styled as the selected tab and finishes this screen.
	 * Alert, notification and shared-alert lists open on top and leave this activity on the back
	 * stack.
	 */
	private void initializeTabClickEvents() {

		LinearLayout layoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		Button btnNotification = (Button) layoutFooter
				.findViewById(R.id.btn_footer_home);

		// Only the home tab gets the selected colour and its icon; the other three are set to
		// black text.
		btnNotification.setTextColor(getResources().getColor(
				R.color.color_selected_tab));

		btnNotification
		.setCompoundDrawablesWithIntrinsicBounds(
				null,
				getApplicationContext().getResources().getDrawable(
						R.drawable.tab_home_new), null, null);

		btnNotification.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				// CLEAR_TOP removes the activities above an existing HomeActivity. This Intent
				// carries no credential extras, unlike the header home button.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finish();

			}
		});

		Button btnAlert = (Button) layoutFooter
				.findViewById(R.id.btn_footer_alert);
		btnAlert.setTextColor(getResources().getColor(R.color.color_black));
		// No network check here, and no finish, so back from AlertList returns to this gauge
		// screen.
		btnAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						AlertList.class);

				startActivity(intent);

			}
		});

		Button btnNotify = (Button) layoutFooter
				.findViewById(R.id.btn_footer_notification);
		btnNotify.setTextColor(getResources().getColor(R.color.color_black));
		btnNotify.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						DailyNotificationList.class);

				startActivity(intent);

			}
		});

		Button btnShareAlert = (Button) layoutFooter
				.findViewById(R.id.btn_footer_shared_alert);
		btnShareAlert.setTextColor(getResources().getColor(R.color.color_black));
		btnShareAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						SharedAlertList.class);

				startActivity(intent);

			}
		});

	}

	/**
	 * Adds a bottom margin to the content equal to the footer height, so the footer does not cover
	 * the gauges. The content's layout params must be FrameLayout.LayoutParams, or the cast
	 * throws.
	 */
	private void adjustTopLayout() {
		final LinearLayout layoutFooter = (LinearLayout) findViewById(R.id.layout_tab_footer);
		final LinearLayout layoutContent = (LinearLayout) findViewById(R.id.layout_content);
		ViewTreeObserver vto = layoutFooter.getViewTreeObserver();
		if (vto.isAlive()) {
			// The listener exists only while the tree observer is alive; if it is not, no margin
			// is set.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removed on the first call so the margin is applied once, rather than on
					// every later layout pass.
					layoutFooter.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
					int footerHeight = layoutFooter.getHeight();

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutContent
							.getLayoutParams();
					// Heights are valid only after layout; read earlier, getHeight would return 0
					// and no margin would be added.
					layoutParams.setMargins(0, 0, 0, footerHeight);
					layoutContent.setLayoutParams(layoutParams);
				}
			});
		}
	}

	/**
	 * Logs a "Gauge Screen" view each time the activity comes to the front, tagged with the stored
	 * "name" preference.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		String userName = Commons.getValueFromPreference(
				getApplicationContext(), "name");
		MyApplication.getInstance().trackScreenView("Gauge Screen",userName);
	}
}
