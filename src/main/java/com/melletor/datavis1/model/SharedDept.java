/*
 * Pairs a department name with a list of SharedDeptsAlerts entries.
 */
package com.melletor.datavis1.model;

import java.util.ArrayList;

public class SharedDept {

    private final String deptsName;
    private final ArrayList<SharedDeptsAlerts> sharedDeptsAlerts;

    /**
     * Keeps the given list itself rather than a copy, so changes made by the caller or through
     * getSharedDeptsAlerts are seen here too.
     */
    public SharedDept(String deptsName, ArrayList<SharedDeptsAlerts> sharedDeptsAlerts) {
        this.deptsName = deptsName;
        this.sharedDeptsAlerts = sharedDeptsAlerts;
    }

    public String getDeptsName() {
        return deptsName;
    }

    public ArrayList<SharedDeptsAlerts> getSharedDeptsAlerts() {
        return sharedDeptsAlerts;
    }
}
