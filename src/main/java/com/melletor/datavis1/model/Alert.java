/*
 * Immutable record of one alert: a customer name, alert ID, reason text, call date, call number
 * and time, street address, city, state, zip and coordinates, all held as strings set once by the
 * constructor and read back through getters.
 */
package com.melletor.datavis1.model;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks; since every field is a String, default Java
 * serialization can write and restore the whole object.
 */
public class Alert implements Serializable {

    private final String customerName;
    private final String alertID;
    private final String reasonText;
    private final String callDate;
    private final String streetAddress;
    private final String state;
    private final String city;
    private final String call_num;
    private final String call_time;
    /**
     * Latitude and longitude stay as text here, so a caller needing numbers must parse them and
     * deal with null or malformed values itself.
     */
    private final String latitude;
    private final String longitude;
    private final String zip;


    /**
     * Arguments are all Strings taken by position, so swapping two of them, such as latitude and
     * longitude, still compiles.
     */
    public Alert(String customerName, String alertID, String reasonText, String callDate, String streetAddress, String state, String city, String call_num, String call_time, String latitude, String longitude, String zip) {
        this.customerName = customerName;
        this.alertID = alertID;
        this.reasonText = reasonText;
        this.callDate = callDate;
        this.streetAddress = streetAddress;
        this.state = state;
        this.city = city;
        this.call_num = call_num;
        this.call_time = call_time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zip = zip;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCall_time() {
        return call_time;
    }

    public String getCall_num() {
        return call_num;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getAlertID() {
        return alertID;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZip() {
        return zip;
    }
}
