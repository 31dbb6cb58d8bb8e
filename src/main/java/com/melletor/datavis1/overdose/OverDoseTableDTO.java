/*
 * Record of one overdose incident whose fields are all final: city, street address, description,
 * time and date as strings, coordinates as doubles, an incident ID, an icon URL and an optional
 * marker Bitmap. The two constructors differ only in whether the bitmap is supplied.
 */
package com.melletor.datavis1.overdose;

import android.graphics.Bitmap;

public class OverDoseTableDTO {

    private final String city;
    private final String streetAddress;
    private final String description;
    private final String time;
    private final String date;
    private final double latitude;
    private final double longitude;
    private final String incidentID;
    private final String iconURL;
    /**
     * Null whenever the nine-argument constructor is used, so callers of getMarkerBitmap must
     * check for null.
     */
    private final Bitmap markerBitmap;

    /**
     * Leaves markerBitmap null; the field is final, so an object built here can never gain a
     * bitmap later.
     */
    public OverDoseTableDTO(String city, String streetAddress, String description, String time, String date, double latitude, double longitude, String incidentID, String iconURL) {
        this.city = city;
        this.streetAddress = streetAddress;
        this.description = description;
        this.time = time;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.incidentID = incidentID;
        this.iconURL = iconURL;
        this.markerBitmap = null;
    }

    /**
     * Same as the nine-argument form but keeps the given Bitmap reference, which may itself be
     * null.
     */
    public OverDoseTableDTO(String city, String streetAddress, String description, String time, String date, double latitude, double longitude, String incidentID, String iconURL, Bitmap markerBitmap) {
        this.city = city;
        this.streetAddress = streetAddress;
        this.description = description;
        this.time = time;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.incidentID = incidentID;
        this.iconURL = iconURL;
        this.markerBitmap = markerBitmap;
    }

    public String getCity() {
        return city;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    /**
     * Supplies the column -1 cell in OverDoseTableAdapter, while getTime feeds body column 0.
     */
    public String getDate() {
        return date;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getIncidentID() {
        return incidentID;
    }

    public String getIconURL() {
        return iconURL;
    }

    public Bitmap getMarkerBitmap() {
        return markerBitmap;
    }
}
