package com.melletor.datavis1.Analysis;

import java.util.HashMap;

/**
 * The custom class representing one row of the table dataset used in the IDS table display
 */
public class IDSTableObj {
    private final String category;
    /**
     * Maps each department name, matching a citation label, to its count as a display string.
     */
    private final HashMap<String, String> departments;

    public IDSTableObj(String category, HashMap<String, String> departments) {
        this.category = category;
        this.departments = departments;
    }

    public String getCategory() {
        return category;
    }

    public HashMap<String, String> getDepartments() {
        return departments;
    }
}
