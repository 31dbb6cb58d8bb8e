/*
 * Replaces the drilldown's bar view with a table of the main category's sub-categories.
 * getFADrillDownBarData clears the content area, turns the period label into the short code the
 * service expects and requests the table through Retrofit. The callback writes the server's start
 * and end dates, dismisses the progress dialog and hands the rows to showTable. onClick sends the
 * bar tab back to the bar drilldown with the same extras and passes every other view except the
 * table tab to the parent.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.melletor.datavis1.Commons;
import com.melletor.datavis1.FireAnalysis.Adapters.FireAnalysisSubTableAdapter;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TableData;
import com.melletor.datavis1.FireAnalysis.ModelClasses.TableDataList;
import com.melletor.datavis1.FireAnalysis.RestServices.APIClient;
import com.melletor.datavis1.FireAnalysis.RestServices.FireAnalysisService;
import com.melletor.datavis1.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The table tab of the drilldown and map screens: FireAnalysisTableActivity's table for one main
 * category (its sub-categories), with the drilldown's tabs, drawer and date range. Started with
 * startDate, endDate, period, maincategory and periodtext.
 */
public class FireAnalysisBarDrillDownTableActivity extends FireAnalysisBarDrillDownActivity {

    /**
     * Loads the main category's table for the current period or date range, in place of the
     * drilldown's bars.
     */
    @Override
    public void getFADrillDownBarData() throws UnsupportedEncodingException {
        ((LinearLayout) findViewById(R.id.bar_content)).removeAllViews();
        FireAnalysisService service = APIClient.getUrlClient("https://service.example:8443/api/v1/").create(FireAnalysisService.class);
        // The user name comes from stored preferences and is URL-encoded before it is sent.
        String username = URLEncoder.encode(Commons.getValueFromPreference(getApplicationContext(), "name"), "UTF-8");
        String token = Commons.getValueFromPreference(getApplicationContext(), "tokenid");
        // Stays null for no selection and for any period label not listed below.
        String periodshort = null;
        // No selection also clears period itself, so later extras carry null.
        if (period.equals("") || period.equals("Make a Selection")) {
            period = null;
        } else if (period.equals("1-Day") || period.equals("2-Days") || period.equals("7-Days")) {
            // Single-digit periods keep their first character, so "7-Days" gives "7"; the
            // two-digit ones below keep two, so "90-Days" gives "90".
            periodshort = period.substring(0, 1);
        } else if (period.equals("14-Days") || period.equals("21-Days") || period.equals("28-Days") || period.equals("90-Days")) {
            periodshort = period.substring(0, 2);
        } else if (period.equals("Month-to-date")) {
            periodshort = "mtd";
        } else if (period.equals("Year-to-date")) {
            periodshort = "ytd";
        }
        // Both dates are sent URL-encoded, along with the short period and the main category.
        Call<TableData> call = service.getTableData(username, token, periodshort,
                URLEncoder.encode(startDate, "UTF-8"), URLEncoder.encode(endDate, "UTF-8"), maincategory);
        call.enqueue(new Callback<TableData>() {
            @Override
            public void onResponse(Call<TableData> call, Response<TableData> response) {
                // A body is needed as well as a success code; anything else shows the same message
                // as a failed call.
                if (response.body() != null && response.isSuccessful()) {
                    // The date fields show the range that the server answered with.
                    startTxt.setText(response.body().getStartDate());
                    endTxt.setText(response.body().getEndDate());
                    progress.dismiss();
                    showTable(response.body().getSummaryTableData());
                } else {
                    progress.dismiss();
                    Toast.makeText(FireAnalysisBarDrillDownTableActivity.this, "Unable to load table data.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TableData> call, Throwable t) {
                Log.i("DevTag Failure", "failure" + t.getMessage());
                progress.dismiss();
                Toast.makeText(FireAnalysisBarDrillDownTableActivity.this, "Unable to load table data.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTable(List<TableDataList> list) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.bar_content);
        // One or more rows produce a table; an empty list produces a centred message instead.
        if (list.size() >= 1) {
            TableFixHeaders tableFixHeaders = new TableFixHeaders(this);
            // The table's height fits every row plus the header row: three rows take four
            // table_height units.
            tableFixHeaders.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (list.size() + 1) * getResources().getDimensionPixelSize(R.dimen.table_height)));
            layout.addView(tableFixHeaders);
            tableFixHeaders.setAdapter(new FireAnalysisSubTableAdapter(this, list));
        } else {
            TextView txtMessage = new TextView(this);
            txtMessage.setPadding(12, 12, 12, 12);
            txtMessage.setTextSize(16);
            txtMessage.setGravity(Gravity.CENTER);
            txtMessage.setText("No Data found for current preference!");
            layout.addView(txtMessage);
        }
    }

    /**
     * The bar tab goes back to the main category's bars; the table tab is this screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.barchart) {
            Intent intent = new Intent(this, FireAnalysisBarDrillDownActivity.class);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("period", period);
            intent.putExtra("maincategory", maincategory);
            // customclicked is sent out as periodtext.
            intent.putExtra("periodtext", customclicked);
            startActivity(intent);
        } else if (v.getId() != R.id.tabledata) {
            super.onClick(v);
        }
    }
}
