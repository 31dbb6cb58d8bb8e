/*
 * Gson model of the map drill-down response returned by
 * FireAnalysisService.getdrilldownbarmapdata. It holds the date range as strings, a list of map
 * entries, a list of categories that each carry their subcategories, and a default longitude and
 * latitude. Each field is bound through its SerializedName key, so renaming a Java field leaves
 * the JSON mapping unchanged.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BarDrilldownMapData {

    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("mapData")
    @Expose
    private List<BarDrilldownMapDataList> mapData = null;
    @SerializedName("categoriesData")
    @Expose
    private List<BarDrilldownCategoriesDataList> categoriesData = null;

    @SerializedName("DEFAULTLONGITUDE")
    @Expose
    private Double DEFAULTLONGITUDE;

    @SerializedName("DEFAULTLATITUDE")
    @Expose
    private Double DEFAULTLATITUDE;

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

    public List<BarDrilldownMapDataList> getMapData() {
        return mapData;
    }

    public void setMapData(List<BarDrilldownMapDataList> mapData) {
        this.mapData = mapData;
    }

    public List<BarDrilldownCategoriesDataList> getCategoriesData() {
        return categoriesData;
    }

    public void setCategoriesData(List<BarDrilldownCategoriesDataList> categoriesData) {
        this.categoriesData = categoriesData;
    }

    public Double getDEFAULTLONGITUDE() {
        return DEFAULTLONGITUDE;
    }

    public void setDEFAULTLONGITUDE(Double DEFAULTLONGITUDE) {
        this.DEFAULTLONGITUDE = DEFAULTLONGITUDE;
    }

    public Double getDEFAULTLATITUDE() {
        return DEFAULTLATITUDE;
    }

    public void setDEFAULTLATITUDE(Double DEFAULTLATITUDE) {
        this.DEFAULTLATITUDE = DEFAULTLATITUDE;
    }
}
