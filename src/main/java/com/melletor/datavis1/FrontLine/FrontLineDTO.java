/*
 * Holds one table, where citation is the array of column names and each row map is keyed by those
 * names. The getters return the stored array and list themselves.
 */
package com.melletor.datavis1.FrontLine;

import java.util.ArrayList;
import java.util.HashMap;

public class FrontLineDTO {
    private final String[] citation;
    private final ArrayList<HashMap<String,String>> rows;
    public FrontLineDTO(String[] citation,ArrayList<HashMap<String,String>> rows){
           this.citation=citation;
           this.rows=rows;
    }

    public String[] getCitation() {
        return citation;
    }

    public ArrayList<HashMap<String,String>> getRows() {
        return rows;
    }
}
