package com.melletor.datavis1.Analysis;

import java.util.ArrayList;

/**
 * A data transfer object for storing the data used in the IDS table view
 */
public class IDSTableDTO {
    /**
     * Header labels for the table; index 0 labels the category column, the rest name departments.
     */
    private final ArrayList<String> citation;
    /**
     * One entry per table row, in display order.
     */
    private final ArrayList<IDSTableObj> rows;

    public IDSTableDTO(ArrayList<String> citation, ArrayList<IDSTableObj> rows) {
        this.citation = citation;
        this.rows = rows;
    }

    public ArrayList<String> getCitation() {
        return citation;
    }

    public ArrayList<IDSTableObj> getRows() {
        return rows;
    }
}
