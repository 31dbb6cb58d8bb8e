package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of a main category with its incident type code.
 */
public class BarDrilldownSubCategoriesDataList {

    /**
     * Filled by Gson from these keys. Absent keys leave the fields null.
     */
    @SerializedName("subCategory")
    @Expose
    private String subCategory;

    /**
     * The type code for this sub-category, kept as text.
     */
    @SerializedName("incidentTypeCode")
    @Expose
    private String incidentTypeCode;

    public String getSubCategory() {
        return subCategory;
    }

    public String getIncidentTypeCode() {
        return incidentTypeCode;
    }
}
