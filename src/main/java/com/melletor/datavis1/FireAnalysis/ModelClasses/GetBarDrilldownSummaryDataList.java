package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of the drilldown bar chart: its name, count and incident type code.
 */
public class GetBarDrilldownSummaryDataList {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * An int, so a missing count reads as 0. A value that isn't a whole number fails the whole
     * parse.
     */
    @SerializedName("count")
    @Expose
    private int count;

    /**
     * Kept as text, as the server sends it.
     */
    @SerializedName("incidentTypeCode")
    @Expose
    private String incidentTypeCode;

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public String getIncidentTypeCode() {
        return incidentTypeCode;
    }
}
