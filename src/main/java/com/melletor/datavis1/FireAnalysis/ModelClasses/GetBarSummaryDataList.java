package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One main category of the summary bar chart with its count.
 */
public class GetBarSummaryDataList {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * A missing count reads as 0, the same as a real zero.
     */
    @SerializedName("count")
    @Expose
    private int count;

    public String getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }
}
