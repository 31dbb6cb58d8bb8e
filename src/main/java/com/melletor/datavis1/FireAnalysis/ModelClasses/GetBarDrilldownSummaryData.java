/*
 * Gson fills this from the drilldown bar response: the start and end dates as text, and the
 * per-sub-category rows under the key mainCategoryData.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Drilldown bar response: the date range and one count per sub-category of the main category.
 */
public class GetBarDrilldownSummaryData {

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    /**
     * Null if the response has no such key, because Gson does not substitute an empty list.
     */
    @SerializedName("mainCategoryData")
    @Expose
    private List<GetBarDrilldownSummaryDataList> mainCategoryData;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<GetBarDrilldownSummaryDataList> getMainCategoryData() {
        return mainCategoryData;
    }
}
