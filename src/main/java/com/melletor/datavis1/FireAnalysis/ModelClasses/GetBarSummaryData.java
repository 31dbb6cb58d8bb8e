/*
 * Gson fills this from the summary bar response: the start and end dates as text, and one row per
 * main category under summaryBarData.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Summary bar response: the date range and one count per main category.
 */
public class GetBarSummaryData {

    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    /**
     * Null, not empty, when the key is absent from the response.
     */
    @SerializedName("summaryBarData")
    @Expose
    private List<GetBarSummaryDataList> summaryBarData;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<GetBarSummaryDataList> getSummaryBarData() {
        return summaryBarData;
    }
}
