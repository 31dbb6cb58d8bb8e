/*
 * Reuses the sub-category map screen for a whole main category. onCreate lets the parent build the
 * screen, then replaces the filter button's listener with one that sends the dates, period, main
 * category and every category's lists to FilterMainActivity. getFABarDrilldownMapData sets
 * category to the main category before the parent's request runs.
 */
package com.melletor.datavis1.FireAnalysis.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The map tab of the drilldown and map screens: the main category's incidents drawn as
 * FireAnalysisBarDrilldownMapActivity draws a sub-category's. Started with startDate, endDate,
 * period, maincategory and periodtext. Its filter button opens FilterMainActivity with the nine
 * categories' sub-categories and incident type codes.
 */
public class FireAnalysisBarMainMapActivity extends FireAnalysisBarDrilldownMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting a listener again replaces the one the parent set, so only this one runs on a
        // tap.
        filterbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filterintent = new Intent(FireAnalysisBarMainMapActivity.this, FilterMainActivity.class);
                filterintent.putExtra("startdate", startDate);
                filterintent.putExtra("endDate", endDate);
                filterintent.putExtra("period", period);
                filterintent.putExtra("maincategory", maincategory);
                filterintent.putStringArrayListExtra("maincategorieslist", filtermaincategories);
                // names and lists pair up by index; each row of lists holds one category's
                // sub-categories, keys and values, in that order.
                String[] names = {"falsecall", "fireExplosion", "goodIntentCall", "hazardousCondition",
                        "overpressureRupture", "rescueCall", "serviceCall", "severeweather", "specialtypeComplaint"};
                ArrayList[][] lists = {
                        {falsecallsubcategories, falsecallkeys, falsecallvalues},
                        {fireExplosionsubcategories, fireExplosionkeys, fireExplosionvalues},
                        {goodIntentCallsubcategories, goodIntentCallkeys, goodIntentCallvalues},
                        {hazardousConditionsubcategories, hazardousConditionkeys, hazardousConditionvalues},
                        {overpressureRupturesubcategories, overpressureRupturekeys, overpressureRupturevalues},
                        {rescueCallsubcategories, rescueCallkeys, rescueCallvalues},
                        {serviceCallsubcategories, serviceCallkeys, serviceCallvalues},
                        {severeweathersubcategories, severeweatherkeys, severeweathervalues},
                        {specialtypeComplaintsubcategories, specialtypeComplaintkeys, specialtypeComplaintvalues}};
                for (int i = 0; i < names.length; i++) {
                    // Each category yields three extras named after it, such as
                    // "falsecallsubcategories", "falsecallkeys" and "falsecallvalues"; each list
                    // goes in as a Serializable extra.
                    filterintent.putExtra(names[i] + "subcategories", lists[i][0]);
                    filterintent.putExtra(names[i] + "keys", lists[i][1]);
                    filterintent.putExtra(names[i] + "values", lists[i][2]);
                }
                startActivity(filterintent);
            }
        });
    }

    /**
     * Asks for the main category's incidents: getmapdata with mainCategory (its callers pass no
     * incident type code).
     */
    @Override
    public void getFABarDrilldownMapData() throws UnsupportedEncodingException {
        // category is set before the parent runs, so the parent works with the main category in
        // place of a sub-category.
        category = maincategory;
        super.getFABarDrilldownMapData();
    }
}
