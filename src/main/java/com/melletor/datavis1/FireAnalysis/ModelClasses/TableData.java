/*
 * Gson model of the gettabledata response. It holds the date range, the grand totals for the
 * current period and year to date, and the per-category rows that the table adapters display. The
 * totals arrive and are kept as strings, with no numeric parsing here.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TableData {

    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("grandTotalCurrentYTDCount")
    @Expose
    private String grandTotalCurrentYTDCount;

    @SerializedName("grandTotalCurrentCount")
    @Expose
    private String grandTotalCurrentCount;

    @SerializedName("summaryTableData")
    @Expose
    private List<TableDataList> summaryTableData = null;

    public String getGrandTotalCurrentYTDCount() {
        return grandTotalCurrentYTDCount;
    }

    public void setGrandTotalCurrentYTDCount(String grandTotalCurrentYTDCount) {
        this.grandTotalCurrentYTDCount = grandTotalCurrentYTDCount;
    }

    public String getGrandTotalCurrentCount() {
        return grandTotalCurrentCount;
    }

    public void setGrandTotalCurrentCount(String grandTotalCurrentCount) {
        this.grandTotalCurrentCount = grandTotalCurrentCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<TableDataList> getSummaryTableData() {
        return summaryTableData;
    }

    public void setSummaryTableData(List<TableDataList> summaryTableData) {
        this.summaryTableData = summaryTableData;
    }
}
