/*
 * Holds one row of the crime analysis table as display-ready strings. Each row has a category
 * label, the current and prior counts with their delta, and the same three values year-to-date.
 * Values are set once in the constructor and never change.
 */
package com.melletor.datavis1.Analysis;

/**
 * A data transfer object used in the table view in crime analysis
 */
public class CrimeAnalysisObj {
    private final String category;
    private final String deltaChange;
    private final String deltaYTDChnage;
    private final String currentCount;
    private final String currentCountYTD;
    private final String priorCount;
    private final String priorCountYTD;

    /**
     * Parameters arrive in display-column order (current, prior, delta, then the three YTD
     * values), which differs from the field order. Callers must pass values positionally in that
     * sequence.
     */
    public CrimeAnalysisObj(String category, String currentCount, String priorCount, String deltaChange,
                            String currentCountYTD, String priorCountYTD, String deltaYTDChnage) {
        this.category = category;
        this.deltaChange = deltaChange;
        this.deltaYTDChnage = deltaYTDChnage;
        this.currentCount = currentCount;
        this.currentCountYTD = currentCountYTD;
        this.priorCount = priorCount;
        this.priorCountYTD = priorCountYTD;
    }

    public String getCategory() {
        return category;
    }

    public String getDeltaChange() {
        return deltaChange;
    }

    public String getDeltaYTDChnage() {
        return deltaYTDChnage;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public String getCurrentCountYTD() {
        return currentCountYTD;
    }

    public String getPriorCount() {
        return priorCount;
    }

    public String getPriorCountYTD() {
        return priorCountYTD;
    }
}
