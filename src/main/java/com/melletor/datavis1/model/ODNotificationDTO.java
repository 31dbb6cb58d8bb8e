/*
 * Immutable description of one incident notification: ID, date, time, address, coordinates and
 * description, each a String set once in the constructor and returned by a matching getter.
 */
package com.melletor.datavis1.model;

public class ODNotificationDTO {

    private final String incidentID;
    private final String incidentDate;
    private final String incidentTime;
    private final String address;
    private final String latitude;
    private final String longitude;
    private final String description;

    /**
     * Date and time arrive as separate strings and are never combined or parsed, so their format
     * is whatever the caller supplies.
     */
    public ODNotificationDTO(String incidentID, String incidentDate, String incidentTime, String address, String latitude, String longitude, String description) {
        this.incidentID = incidentID;
        this.incidentDate = incidentDate;
        this.incidentTime = incidentTime;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
    }

    public String getIncidentID() {
        return incidentID;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getIncidentTime() {
        return incidentTime;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Coordinates are text here, unlike the double coordinates in OverDoseTableDTO, so they must
     * be parsed before any numeric use.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDescription() {
        return description;
    }
}
