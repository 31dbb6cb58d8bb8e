/*
 * Groups the overdose incidents for a map with a default latitude and longitude held as doubles.
 */
package com.melletor.datavis1.overdose;

import java.util.ArrayList;

public class OverDoseMapDTO {

    private final double defaultLatitude;
    private final double defaultLongitude;
    private final ArrayList<OverDoseTableDTO> overDoseList;

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getOverDoseList.
     */
    public OverDoseMapDTO(double defaultLatitude, double defaultLongitude, ArrayList<OverDoseTableDTO> overDoseList) {
        this.defaultLatitude = defaultLatitude;
        this.defaultLongitude = defaultLongitude;
        this.overDoseList = overDoseList;
    }

    public double getDefaultLatitude() {
        return defaultLatitude;
    }

    public double getDefaultLongitude() {
        return defaultLongitude;
    }

    public ArrayList<OverDoseTableDTO> getOverDoseList() {
        return overDoseList;
    }
}
