package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the summary tables: the category, its count in the range and its year-to-date count.
 */
public class TableDataList {

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Both counts come as text, unlike the bar lists' ints. Parse them before doing arithmetic.
     */
    @SerializedName("count")
    @Expose
    private String count;

    @SerializedName("ytdCount")
    @Expose
    private String ytdCount;

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }

    public String getYtdCount() {
        return ytdCount;
    }
}
