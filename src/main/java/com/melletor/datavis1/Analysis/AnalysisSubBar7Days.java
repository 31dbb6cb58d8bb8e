/*
 * Fetches one subcategory's crime counts for a period on a background task and draws them as a
 * horizontal bar chart with two series, current and prior, one pair of bars per row of the
 * response. onCreate reads the period, place, category and subcategory from the launching intent
 * and starts the request. onPostExecute then hands the raw response to showChart on the UI thread.
 * showChart fills xlistcategory while it builds the bars, and onValueSelected reads it back by the
 * tapped bar's x index. Each move to another screen builds its intent through next, which copies
 * the incoming extras, and then finishes this activity.
 */
package com.melletor.datavis1.Analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AnalysisBar7Days one level down: the current and prior counts of a subcategory's crimes, from
 * crimeanalysis/crimeAnalysis2 with the subcategory added. A bar opens the map of its crime category; the tabs open
 * the subcategory's map, tables and IDS screens.
 */
public class AnalysisSubBar7Days extends Activity implements OnClickListener, OnChartValueSelectedListener {

	/**
	 * Copied from the launching intent and handed on unchanged by next; no_of_days is sent to the
	 * server as is unless it equals "ytd".
	 */
	public String url_UserName, url_PassWord, url_Pair, tokenId, no_of_days, town, category, subCategory;
	public TextView headingText;
	public HorizontalBarChart mChart1;
	/**
	 * Drill-down key of each bar, index-aligned with the chart's x values; showChart appends to it
	 * and onValueSelected reads it by the highlight's x index.
	 */
	ArrayList<String> xlistcategory = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis_sub_bar7_days);
		getActionBar().hide();
		Intent i = getIntent();
		url_UserName = i.getStringExtra("username");
		url_PassWord = i.getStringExtra("password");
		url_Pair = i.getStringExtra("mainurl");
		tokenId = i.getStringExtra("token");
		no_of_days = i.getStringExtra("days");
		town = i.getStringExtra("cities");
		category = i.getStringExtra("category");
		subCategory = i.getStringExtra("subcategory");
		headingText = (TextView) findViewById(R.id.category);
		mChart1 = (HorizontalBarChart) findViewById(R.id.chart1);
		findViewById(R.id.signup).setOnClickListener(this);
		findViewById(R.id.mapchart).setOnClickListener(this);
		findViewById(R.id.tablechart).setOnClickListener(this);
		findViewById(R.id.idtablechart).setOnClickListener(this);
		findViewById(R.id.idmapchart).setOnClickListener(this);

		// The request runs off the UI thread; any exception while building or sending it yields
		// null, which makes the first equals in showChart throw so that its catch shows the retry
		// message.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					Calendar c = Calendar.getInstance();
					// Today's local date in yyyy-MM-dd form; with "ytd" the day of year is sent
					// instead of the stored days, e.g. the 34th day of the year sends days=34.
					String date_Value = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
					// "ytd" counts the days since 1 January, today included, as AnalysisBar7Days does.
					String days = no_of_days.equals("ytd") ? "" + c.get(Calendar.DAY_OF_YEAR) : no_of_days;
					// User name and token come from the stored preferences, not from the intent
					// extras kept in the fields; the name, category and subcategory are
					// URL-encoded as UTF-8.
					return Commons.callURL("https://api.crimeboard.example:8443/crimeboardapi/v1/crimeanalysis/crimeAnalysis2?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
							+ "&date=" + date_Value + "&days=" + days
							+ "&category=" + URLEncoder.encode(category, "UTF-8")
							+ "&subcategory=" + URLEncoder.encode(subCategory, "UTF-8"));
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				showChart(result);
			}
		}.execute();
	}

	private void showChart(String result) {
		try {
			// Only this exact body opens the re-login dialog; any other body is parsed as JSON.
			// The dialog cannot be cancelled, and OK clears loginTest and reopens the login screen
			// with CLEAR_TOP.
			if (result.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
				new AlertDialog.Builder(this).setCancelable(false).setTitle("ERROR")
						.setMessage("Your login is expired or Unable to connect to server. Please Login again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Commons.removeValueFromPreference(AnalysisSubBar7Days.this, "loginTest");
								Intent intent = new Intent(AnalysisSubBar7Days.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).create().show();
				return;
			}
			JSONObject jsonObj = new JSONObject(result);
			JSONArray labelArray = jsonObj.getJSONArray("DATA");
			// An empty DATA array shows the notice and leaves the chart without data.
			if (labelArray.length() == 0) {
				headingText.setText("NO DATA FOUND");
				return;
			}
			headingText.setText(jsonObj.getString("TITLE"));
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
			ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
			// Row j becomes the entry at x index j in both series, so a row's two bars share one
			// CATEGORY label; CURRENTCOUNT and PRIORCOUNT must be readable as ints or the whole
			// call falls to the catch.
			for (int j = 0; j < labelArray.length(); j++) {
				JSONObject dataObj = labelArray.getJSONObject(j);
				xVals.add(dataObj.getString("CATEGORY"));
				xlistcategory.add(dataObj.getString("CATEGORY2"));
				yVals1.add(new BarEntry(dataObj.getInt("CURRENTCOUNT"), j));
				yVals2.add(new BarEntry(dataObj.getInt("PRIORCOUNT"), j));
			}
			BarDataSet set1 = new BarDataSet(yVals1, "Current");
			set1.setColor(Color.rgb(0, 128, 255));
			BarDataSet set2 = new BarDataSet(yVals2, "Prior");
			set2.setColor(Color.rgb(255, 51, 51));
			ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
			dataSets.add(set1);
			dataSets.add(set2);
			mChart1.setDescription("");
			// The listener is attached only after the loop has filled xlistcategory, so a tap
			// always finds an index to look up.
			mChart1.setOnChartValueSelectedListener(this);
			mChart1.setData(new BarData(xVals, dataSets));
			mChart1.invalidate();
		} catch (Exception e) {
			headingText.setText("Not able to get the data from server. Please try again");
		}
	}

	@Override
	public void onBackPressed() {
		// Back acts as the up button and returns to the category's bars.
		onClick(findViewById(R.id.signup));
	}

	/** A bar opens the map of its crime category (subMapsDrillDown). */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// The x index is the row index j used above, so either series' bar in a row gives the same
		// CATEGORY2; the map opens with it as crimecategory and an empty filter.
		Intent i = next(AnalysisSubMap7days.class);
		i.putExtra("crimecategory", xlistcategory.get(h.getXIndex()));
		i.putExtra("filter", "");
		startActivity(i);
		finish();
	}

	@Override
	public void onNothingSelected() {
	}

	/** Up (and back) return to the category's bars; the tabs open the subcategory's map, tables and IDS screens. */
	@Override
	public void onClick(View v) {
		Intent i;
		// Up keeps the category but removes the subcategory extra that next added.
		if (v.getId() == R.id.signup) {
			i = next(AnalysisBar7Days.class);
			i.removeExtra("subcategory");
		} else {
			// Any id other than mapchart, tablechart or idtablechart falls to IdSubMap7Days, which
			// is the idmapchart tab; every tab sends an empty filter and the mapsclicked marker.
			i = next(v.getId() == R.id.mapchart ? AnalysisSubMap7days.class
					: v.getId() == R.id.tablechart ? AnalysisSubTable7Days.class
					: v.getId() == R.id.idtablechart ? IdSubTable7Days.class : IdSubMap7Days.class);
			i.putExtra("filter", "");
			i.putExtra("mapsclicked", "mapsclicked");
		}
		startActivity(i);
		finish();
	}

	/**
	 * Carries all eight incoming extras, including subcategory; callers add or remove extras
	 * afterwards.
	 */
	private Intent next(Class<?> screen) {
		Intent i = new Intent(this, screen);
		i.putExtra("username", url_UserName);
		i.putExtra("password", url_PassWord);
		i.putExtra("mainurl", url_Pair);
		i.putExtra("token", tokenId);
		i.putExtra("days", no_of_days);
		i.putExtra("cities", town);
		i.putExtra("category", category);
		i.putExtra("subcategory", subCategory);
		return i;
	}
}
