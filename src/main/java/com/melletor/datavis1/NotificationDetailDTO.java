/*
 * Holds one notification's incident details as immutable strings, plus an optional bitmap. Two
 * constructors set the same nine text fields; they differ only in whether a bitmap is given. Plain
 * getters expose each value unchanged, with no parsing or checks.
 */
package com.melletor.datavis1;

import android.graphics.Bitmap;

public class NotificationDetailDTO {
    private final String category;
    private final String latitude;
    private final String longitude;
    private final String address;
    private final String incidentID;
    private final String incidentCount;
    private final String icon;
    private final String incidentDate;
    private final String description;
    /**
     * Left null by the nine-argument constructor, so callers of getBitmap must handle a missing
     * image.
     */
    private final  Bitmap bitmap;

    /**
     * Stores every argument as given, nulls included; coordinates and counts stay strings and are
     * never parsed here.
     */
    public NotificationDetailDTO(String category, String latitude, String longitude, String address, String incidentID,
                                 String incidentCount, String icon, String incidentDate, String description) {
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.incidentID = incidentID;
        this.incidentCount = incidentCount;
        this.icon = icon;
        this.incidentDate = incidentDate;
        this.description = description;
        this.bitmap=null;
    }

    /**
     * Same as the other constructor, but keeps the given bitmap, which may itself be null.
     */
    public NotificationDetailDTO(String category, String latitude, String longitude, String address, String incidentID,
                                 String incidentCount, String icon, String incidentDate, String description,Bitmap bitmap) {
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.incidentID = incidentID;
        this.incidentCount = incidentCount;
        this.icon = icon;
        this.incidentDate = incidentDate;
        this.description = description;
        this.bitmap=bitmap;
    }

    /**
     * Returns null for objects built without a bitmap.
     */
    public Bitmap getBitmap()
    {
        return  bitmap;
    }

    public String getCategory() {
        return category;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getIncidentID() {
        return incidentID;
    }

    public String getIncidentCount() {
        return incidentCount;
    }

    public String getIcon() {
        return icon;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getDescription() {
        return description;
    }
}
