package com.melletor.datavis1.Analysis;

import java.util.ArrayList;

/**
 * A data transfer object for storing the data used in the table view of Crime Analysis page
 *
 * the rows ArrayList is an arraylist of CrimeAnalysisObjs
 */
public class CrimeAnalysisTableDTO {
    private final String[] citation;
    private final ArrayList<CrimeAnalysisObj> rows;

    /**
     * The citation array holds the header labels, with index 0 over the category column; rows are
     * stored as passed, not copied.
     */
    public CrimeAnalysisTableDTO(String[] citation, ArrayList<CrimeAnalysisObj> rows) {
        this.citation = citation;
        this.rows = rows;
    }

    public String[] getCitation() {
        return citation;
    }

    public ArrayList<CrimeAnalysisObj> getRows() {
        return rows;
    }
}
