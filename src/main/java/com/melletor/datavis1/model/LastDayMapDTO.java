/*
 * Immutable bundle describing one map entry for the last day: category, coordinates, address,
 * incident ID, incident count, date, description and icon, all as strings.
 */
package com.melletor.datavis1.model;

public class LastDayMapDTO {

    private final String category;
    private final String latitude;
    private final String longitude;
    private final String address;
    private final String incidentID;
    private final String incidentCount;
    private final String incidentDate;
    private final String description;
    private final String icon;

    /**
     * Every value, including the count and coordinates, is stored exactly as passed, so nothing
     * here checks that they are numeric or non-null.
     */
    public LastDayMapDTO(String category, String latitude, String longitude, String address, String incidentID, String incidentCount, String incidentDate, String description, String icon) {
        this.category = category;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.incidentID = incidentID;
        this.incidentCount = incidentCount;
        this.incidentDate = incidentDate;
        this.description = description;
        this.icon = icon;
    }
}
