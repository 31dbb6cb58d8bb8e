/*
 * Loads the service-call counts for a period on a background task and shows them as a fixed-header
 * table with two columns, call type and count. onCreate reads the period, place, category, filter
 * and selected list from the launching intent and starts the request. The filter extra is appended
 * to the query as it stands, so it has to be either empty or a fragment that begins with "&".
 * showTable turns each DATA row into an IDSTableObj and hands the rows to IDSTableAdapter, and
 * onClick leaves for a sibling screen with the same period and category.
 */
package com.melletor.datavis1.Analysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.LoginActivity;
import com.melletor.datavis1.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The service calls of the period by call type (the history tab of the "SC" screens), from
 * crimeanalysis/serviceCallsHistoryData for the period's days and filter.
 */
public class ScHistory extends Activity implements OnClickListener {

	/**
	 * Copied from the launching intent; filter is used only in this screen's request and is reset
	 * to "" for the next screen.
	 */
	public String url_UserName, url_PassWord, url_Pair, tokenId, no_of_days, town, category, filter;
	public TextView headingText, txtTitle;
	/**
	 * Arrives as a serializable extra and is passed on unchanged by onClick; this screen does not
	 * read its contents.
	 */
	ArrayList<CharSequence> selectedReceivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_history);
		getActionBar().hide();
		Intent i = getIntent();
		url_UserName = i.getStringExtra("username");
		url_PassWord = i.getStringExtra("password");
		url_Pair = i.getStringExtra("mainurl");
		tokenId = i.getStringExtra("token");
		no_of_days = i.getStringExtra("days");
		town = i.getStringExtra("cities");
		category = i.getStringExtra("category");
		filter = i.getStringExtra("filter");
		selectedReceivers = (ArrayList<CharSequence>) i.getSerializableExtra("selectedlist");
		headingText = (TextView) findViewById(R.id.txt_heading);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		findViewById(R.id.barchart).setOnClickListener(this);
		findViewById(R.id.mapchart).setOnClickListener(this);
		findViewById(R.id.tablechart).setOnClickListener(this);
		findViewById(R.id.idtablechart).setOnClickListener(this);

		// Runs off the UI thread; any exception yields null, which makes the first equals in
		// showTable throw into its catch.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					Calendar c = Calendar.getInstance();
					String date_Value = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
					// "ytd" counts the days since 1 January, today included, as the siblings do.
					String days = no_of_days.equals("ytd") ? "" + c.get(Calendar.DAY_OF_YEAR) : no_of_days;
					// User name and token come from the stored preferences; only the name is
					// URL-encoded, and the date is today's in yyyy-MM-dd form.
					return Commons.callURL("https://platform.example:8443/api/v1/crimeanalysis/serviceCallsHistoryData?username="
							+ URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8")
							+ "&token=" + Commons.getValueFromPreference(getApplicationContext(), "tokenid")
							+ "&date=" + date_Value + "&days=" + days + filter);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				showTable(result);
			}
		}.execute();
	}

	private void showTable(String result) {
		try {
			// Only this exact body opens the non-cancellable re-login dialog, whose OK clears
			// loginTest and reopens the login screen with CLEAR_TOP.
			if (result.equals("{\"ERROR\":\"REQUEST IS NOT AUTHORIZED\"}")) {
				new AlertDialog.Builder(this).setCancelable(false).setTitle("ERROR")
						.setMessage("Your login is expired or Unable to connect to server. Please Login again.")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Commons.removeValueFromPreference(ScHistory.this, "loginTest");
								Intent intent = new Intent(ScHistory.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}).create().show();
				return;
			}
			JSONArray data = new JSONObject(result).getJSONArray("DATA");
			// An empty DATA array shows the notice in the heading and builds no table.
			if (data.length() == 0) {
				headingText.setText("NO DATA FOUND");
				return;
			}
			// With data the heading is hidden, so it only ever carries the empty and error
			// notices.
			headingText.setVisibility(View.GONE);
			txtTitle.setText("Service Calls History");
			// The second header and the key put into each row's map are the same string, "CALLS".
			ArrayList<String> headers = new ArrayList<String>();
			headers.add("CALL TYPE");
			headers.add("CALLS");
			ArrayList<IDSTableObj> rows = new ArrayList<IDSTableObj>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				HashMap<String, String> count = new HashMap<String, String>();
				// The count is read as an int and stored as text, e.g. 12 becomes "12";
				// incidentType becomes the row's first cell.
				count.put("CALLS", "" + obj.getInt("incidentCount"));
				rows.add(new IDSTableObj(obj.getString("incidentType"), count));
			}
			// The table is created and added to layout_content only after every row has parsed, so
			// a failure never leaves a half-filled table.
			TableFixHeaders table = new TableFixHeaders(this);
			((LinearLayout) findViewById(R.id.layout_content)).addView(table);
			table.setAdapter(new IDSTableAdapter(this, new IDSTableDTO(headers, rows)));
		} catch (Exception e) {
			// Covers a null result, malformed JSON and missing keys alike.
			headingText.setText("Not able to get the data from server. Please try again");
		}
	}

	/** The tabs open the siblings for the same period and category. */
	@Override
	public void onClick(View v) {
		// Any id other than barchart, mapchart or tablechart opens IdTable7Days, which is the
		// idtablechart tab.
		Class<?> next = v.getId() == R.id.barchart ? AnalysisBar7Days.class
				: v.getId() == R.id.mapchart ? AnalysisMap7days.class
				: v.getId() == R.id.tablechart ? AnalysisTable7Days.class : IdTable7Days.class;
		Intent i = new Intent(this, next);
		i.putExtra("username", url_UserName);
		i.putExtra("password", url_PassWord);
		i.putExtra("mainurl", url_Pair);
		i.putExtra("token", tokenId);
		i.putExtra("days", no_of_days);
		i.putExtra("cities", town);
		i.putExtra("category", category);
		// The next screen starts unfiltered, while the selected list travels on.
		i.putExtra("filter", "");
		i.putExtra("selectedlist", selectedReceivers);
		startActivity(i);
		finish();
	}
}
