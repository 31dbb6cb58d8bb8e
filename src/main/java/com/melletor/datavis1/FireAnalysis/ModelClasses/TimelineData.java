/*
 * Gson model of the gettimelinedata response, holding start and end dates as strings around a list
 * of timeline entries under the summaryTimeLineData key. The order of fields in the class has no
 * effect on the JSON mapping.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineData {

    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("summaryTimeLineData")
    @Expose
    private List<TimelineDataList> summaryTimeLineData = null;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<TimelineDataList> getSummaryTimeLineData() {
        return summaryTimeLineData;
    }

    public void setSummaryTimeLineData(List<TimelineDataList> summaryTimeLineData) {
        this.summaryTimeLineData = summaryTimeLineData;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
