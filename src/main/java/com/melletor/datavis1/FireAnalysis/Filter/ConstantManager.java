package com.melletor.datavis1.FireAnalysis.Filter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The filter screens' current groups and rows, as their adapters last published them.
 */
public class ConstantManager {

    /**
     * Null until an adapter first publishes, so readers must check before use.
     */
    public static ArrayList<HashMap<String, String>> parentItems;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;
}
