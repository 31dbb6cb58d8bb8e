package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One main category of the timeline with its twelve monthly counts as text, e.g. "[3, 0, 12, ...]".
 */
public class TimelineDataList {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * A single string, not an array, so it must be parsed into numbers before charting.
     */
    @SerializedName("values")
    @Expose
    private String values;

    public String getCategory() {
        return category;
    }

    public String getValues() {
        return values;
    }
}
