/*
 * Shows the crime-mark overview charts narrowed to one town, set beside the user's own bars, for a
 * chosen period. onCreate reads the login, period and town from the intent and builds the drawer
 * and footer. It then shows a blocking progress dialog and starts registerInBackground, which
 * fetches the overview data and the town list off the main thread. onPostExecute calls showChart,
 * which dismisses the dialog and either sends the user back to login or fills the four charts.
 * Drawer and town-picker choices all go through open, which starts this or a sibling screen with
 * the same login extras and finishes this one.
 */
package com.melletor.datavis1.CrimeMark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.widget.DrawerLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.melletor.datavis1.AlertList;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.DailyNotificationList;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;
import com.melletor.datavis1.SharedAlertList;
import com.melletor.datavis1.analytics.MyApplication;
import com.melletor.datavis1.homepage.HomeActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One town's crime marks against the user's own ("My "): the overview's charts kept to the town
 * picked in CrimeMarkOverview ("cities"), for the period of "days". It stands to CrimeMarkOverview
 * as CrimeMarkComCities stands to CrimeMarkComparision.
 */
public class CrimeMarkCities extends Activity implements OnItemClickListener {
	/**
	 * Static, so every instance shares them; onCreate overwrites them from the intent extras, and
	 * open passes the four login values on to the next screen.
	 */
	public static String url_UserName, url_PassWord, url_Pair, tokenId, jsonString;
	/**
	 * no_of_days is the intent's days value, either "ytd" or one less than its label (6 for "7
	 * Days"); no_of_dayss is today's day of the year, sent in place of "ytd"; date_Value is today
	 * as yyyy-MM-dd.
	 */
	public static String town, no_of_days, no_of_dayss, date_Value;
	/**
	 * True only when the crime-marks reply is exactly the not-authorized JSON text; showChart then
	 * asks the user to log in again.
	 */
	public static boolean errorvalue;
	/**
	 * The overview's chart objects, set by the background task and read by showChart.
	 */
	JSONArray jsonArray;
	/**
	 * Town picker items, with "All Towns" first; null until the background task loads them, so
	 * tapping the town row does nothing before then.
	 */
	ArrayList<String> towns;
	private ProgressDialog progress;
	private DrawerLayout drawerLayout;
	/** The overview's charts, in the order of their views chart1..chart4 and textpart1..textpart4. */
	private String[] titles = { "Population", "Sworn Officers", "Budget", "Annual Police Budget per Person" };
	private int[] textparts = { R.id.textpart1, R.id.textpart2, R.id.textpart3, R.id.textpart4 };
	private int[] charts = { R.id.chart1, R.id.chart2, R.id.chart3, R.id.chart4 };
	/** Drawer entries; index 8 becomes the town, whose row opens the town picker. */
	private String[] planets = new String[] { "Home", "Period:", "7 Days", "14 Days", "21 Days", "28 Days", "90 Days",
			"YTD", "Towns:", "All Towns", "Tab:", "Overview", "Comparision", "Logout" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crime_mark_overview);
		getActionBar().hide();
		Intent intent = getIntent();
		url_UserName = intent.getStringExtra("username");
		url_PassWord = intent.getStringExtra("password");
		url_Pair = intent.getStringExtra("mainurl");
		tokenId = intent.getStringExtra("token");
		no_of_days = intent.getStringExtra("days");
		town = intent.getStringExtra("cities");
		// Replaces the "All Towns" drawer row with the current town, so row 8 shows which town is
		// on screen.
		planets[8] = town;
		Calendar c = Calendar.getInstance();
		date_Value = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		// YTD sends the days since January 1st, today included
		no_of_dayss = "" + c.get(Calendar.DAY_OF_YEAR);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		findViewById(R.id.naviga).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});
		findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(HomeActivity.class, null, null);
			}
		});
		ListView listView = (ListView) findViewById(R.id.drawerList);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.rgtnotify, R.id.notifytext, planets) {
			public View getView(int position, View convertView, ViewGroup parent) {
				// Passing null instead of convertView inflates a fresh row each time, so the bold
				// style or highlight set on one row is never carried over to another through
				// recycling.
				TextView text = (TextView) super.getView(position, null, parent);
				String selStr = planets[position];
				// Section headings such as "Period:" and "Towns:" end with a colon and are drawn
				// bold and larger.
				if (selStr.endsWith(":")) {
					text.setTypeface(null, Typeface.BOLD);
					text.setTextSize(18);
				}
				// the current period: its "days" is one less than the label, or "ytd"
				if (selStr.equals(period(no_of_days))) {
					text.setBackgroundColor(Color.rgb(0, 191, 255));
					text.setTextColor(Color.WHITE);
				}
				return text;
			}
		});
		listView.setOnItemClickListener(this);
		initializeTabClickEvents();

		// The dialog can't be cancelled, so the screen stays blocked until showChart or open
		// dismisses it.
		progress = new ProgressDialog(this);
		progress.setMessage("Please Wait Loading...");
		progress.setCancelable(false);
		progress.show();
		registerInBackground();
	}

	/**
	 * The footer tabs, Home selected, each opening its screen; the content ends above the footer
	 * once it is measured.
	 */
	private void initializeTabClickEvents() {
		final LinearLayout footer = (LinearLayout) findViewById(R.id.layout_tab_footer);
		int[] tabs = { R.id.btn_footer_home, R.id.btn_footer_alert, R.id.btn_footer_notification, R.id.btn_footer_shared_alert };
		final Class<?>[] screens = { HomeActivity.class, AlertList.class, DailyNotificationList.class, SharedAlertList.class };
		for (int i = 0; i < tabs.length; i++) {
			final Class<?> screen = screens[i];
			Button tab = (Button) footer.findViewById(tabs[i]);
			// Only the first tab, Home, gets the selected colour.
			tab.setTextColor(getResources().getColor(i == 0 ? R.color.color_selected_tab : R.color.color_black));
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(getApplicationContext(), screen);
					// Home clears the activities above it and closes this one; the other tabs open
					// on top of this screen.
					if (screen == HomeActivity.class) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
					}
					startActivity(intent);
				}
			});
		}
		footer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// Removing the listener straight away means the margin is set only once, on the
				// first layout pass after the footer is measured.
				footer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				View content = findViewById(R.id.layout_content);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
				// The bottom margin equals the footer's height, so the charts end above the footer
				// instead of under it.
				params.setMargins(0, 0, 0, footer.getHeight());
				content.setLayoutParams(params);
			}
		});
	}

	/**
	 * Maps a days value to its drawer label: "ytd" gives "YTD", and "13" gives "14 Days"; any
	 * other non-number throws NumberFormatException.
	 */
	private static String period(String days) {
		return days.equals("ytd") ? "YTD" : (Integer.parseInt(days) + 1) + " Days";
	}

	/** Opens a screen with the login; days and cities when given. */
	private void open(Class<?> screen, String days, String cities) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("username", url_UserName);
		intent.putExtra("password", url_PassWord);
		intent.putExtra("mainurl", url_Pair);
		intent.putExtra("token", tokenId);
		// Without days the target is Home, brought to the front by clearing the activities above
		// it; with days the period is passed on.
		if (days == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			intent.putExtra("days", days);
		}
		if (cities != null) {
			intent.putExtra("cities", cities);
		}
		startActivity(intent);
		progress.dismiss();
		finish();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String selStr = planets[position];
		if (selStr.equals("Logout")) {
			Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (selStr.equals("Home")) {
			open(HomeActivity.class, null, null);
		} else if (position >= 2 && position <= 7) {
			if (selStr.equals(period(no_of_days))) {
				Toast.makeText(this, "You are in " + selStr + " chart", Toast.LENGTH_SHORT).show();
			} else {
				// Restarts this screen for the same town with the new period: "YTD" sends "ytd",
				// and "28 Days" sends "27".
				open(CrimeMarkCities.class, selStr.equals("YTD") ? "ytd" : (Integer.parseInt(selStr.split(" ")[0]) - 1) + "",
						town);
			}
		} else if (selStr.equals("Overview")) {
			open(CrimeMarkOverview.class, no_of_days, null);
		} else if (selStr.equals("Comparision")) {
			open(CrimeMarkComparision.class, no_of_days, null);
		} else if (position == 8 && towns != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Town");
			builder.setItems(towns.toArray(new CharSequence[towns.size()]), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// "All Towns" returns to the overview; another town opens this screen for it
					if (which == 0) {
						open(CrimeMarkOverview.class, no_of_days, null);
					} else {
						open(CrimeMarkCities.class, no_of_days, towns.get(which));
					}
				}
			});
			builder.create().show();
		}
	}

	/** Fetches the overview's crime marks and the towns, then draws the charts. */
	private void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// The login part of the query comes from stored preferences, not from the
					// intent, with the name URL-encoded; both requests reuse it.
					String login = "username=" + URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid");
					// Asks for the overview of all towns (the town parameter is empty) for the
					// period ending today; YTD is sent as the day of the year, so on February 1st
					// it is 32. showChart does the narrowing to one town.
					jsonString = Commons.callURL("https://platform.example:8443/datavisapi/v1/crimemark/crimeMarks?" + login
							+ "&date=" + date_Value + "&days=" + (no_of_days.equals("ytd") ? no_of_dayss : no_of_days)
							+ "&town=&type=overview");
					errorvalue = jsonString.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}");
					if (!errorvalue) {
						// The town list is fetched only after a crime-marks reply that is not the
						// unauthorized one, so towns stays null after an unauthorized reply.
						jsonArray = new JSONObject(jsonString).getJSONObject("CRIMEMARKS").getJSONArray("DATA");
						JSONArray townArray = new JSONObject(Commons.callURL(
								"https://platform.example:8443/datavisapi/v1/crimemark/towns?" + login)).getJSONArray("TOWNS");
						towns = new ArrayList<String>();
						towns.add("All Towns");
						for (int k = 0; k < townArray.length(); k++) {
							towns.add(townArray.getString(k));
						}
					}
				} catch (Exception e) {
					// A failure in either request or in parsing ends the task with an error text,
					// which onPostExecute shows as a toast.
					return "Error :" + e.getMessage();
				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				// showChart runs even after a failure; it dismisses the dialog, and its own catch
				// handles errors from data that never arrived.
				showChart();
				// No toast after an unauthorized reply, since showChart already shows the login
				// dialog in that case.
				if (!errorvalue && result.length() > 0) {
					Toast.makeText(CrimeMarkCities.this, result, Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	/** Draws each chart with the bars of "My " and of the town only. */
	public void showChart() {
		progress.dismiss();
		if (errorvalue) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("ERROR");
			builder.setMessage("Your login is expired or Unable to connect to server. Please Login again.");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Commons.removeValueFromPreference(getApplicationContext(), "loginTest");
					Intent intent = new Intent(CrimeMarkCities.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
			builder.create().show();
			return;
		}
		try {
			// An empty reply leaves the charts empty and puts the notice in the first chart's
			// title.
			if (jsonArray.length() == 0) {
				((TextView) findViewById(R.id.textpart1)).setText("NO DATA FOUND");
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				// Finds the chart slot by title; a title that is not in the list is skipped.
				int n = java.util.Arrays.asList(titles).indexOf(obj.getString("TITLE"));
				if (n < 0) {
					continue;
				}
				JSONArray labels = obj.getJSONObject("DATA").getJSONArray("LABELS");
				JSONArray values = obj.getJSONObject("DATA").getJSONObject("DATA").getJSONArray("VALUES");
				ArrayList<String> xValues = new ArrayList<String>();
				ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
				for (int j = 0; j < values.length(); j++) {
					String label = labels.getString(j);
					// Keeps only the user's bar, labelled "My ", and labels contained in the town
					// name. The x index is the count kept so far, so kept bars are numbered 0, 1
					// and so on in order: with labels "My ", "A", "B" and town "A", the bars are
					// "My " at 0 and "A" at 1.
					if (town.contains(label) || label.equals("My ")) {
						yVals.add(new BarEntry(Float.valueOf(values.getString(j)), xValues.size()));
						xValues.add(label);
					}
				}
				((TextView) findViewById(textparts[n])).setText(titles[n]);
				HorizontalBarChart chart = (HorizontalBarChart) findViewById(charts[n]);
				chart.setDescription("");
				BarDataSet set1 = new BarDataSet(yVals, "");
				set1.setColors(ColorTemplate.COLORFUL_COLORS);
				ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
				dataSets.add(set1);
				BarData data = new BarData(xValues, dataSets);
				data.setValueTextSize(10f);
				chart.setData(data);
				chart.getLegend().setEnabled(false);
				chart.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each screen view is logged under a fixed screen name, together with the stored user
		// name.
		MyApplication.getInstance().trackScreenView("CrimeMark: Overview(Town)",
				Commons.getValueFromPreference(getApplicationContext(), "name"));
	}
}
