/*
 * Gson fills one incident of the drilldown map response, reading each field from the JSON key of
 * the same name. Only getters are offered, so values come solely from deserialization, and every
 * field is kept as text.
 */
package com.melletor.datavis1.FireAnalysis.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One incident on the drilldown map.
 */
public class BarDrilldownMapDataList {

    @SerializedName("incidentId")
    @Expose
    private String incidentId;

    @SerializedName("incidentDate")
    @Expose
    private String incidentDate;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("address")
    @Expose
    private String address;

    /**
     * Coordinates arrive as strings, and a map caller has to parse them into numbers. If the
     * response has no such key, Gson leaves the field null.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getIncidentId() {
        return incidentId;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
