/*
 * Gson model that pairs one category name with its list of subcategory entries, as carried in the
 * categoriesData array of BarDrilldownMapData.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarDrilldownCategoriesDataList {

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("subCategoriesData")
    @Expose
    private List<BarDrilldownSubCategoriesDataList> subCategoriesData = null;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<BarDrilldownSubCategoriesDataList> getSubCategoriesData() {
        return subCategoriesData;
    }

    public void setSubCategoriesData(List<BarDrilldownSubCategoriesDataList> subCategoriesData) {
        this.subCategoriesData = subCategoriesData;
    }
}
