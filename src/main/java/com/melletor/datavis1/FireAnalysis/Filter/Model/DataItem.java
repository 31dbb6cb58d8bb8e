/*
 * Holds one main filter category: its id, display name, a checked flag kept as the text "YES" or
 * "NO", and its list of sub-category rows. Plain getters and setters expose each field, and
 * nothing here checks the flag's value or keeps the rows' own flags in step with it.
 */
package com.melletor.datavis1.FireAnalysis.Filter.Model;

import java.util.ArrayList;

/**
 * A main category of the filter screens with its sub-categories and its checked state ("YES" or
 * "NO").
 */
public class DataItem {

    private String categoryId;
    private String categoryName;
    private String isChecked;
    /**
     * The list is stored by reference, so the caller of setSubCategory and any caller of
     * getSubCategory share and can change the same list.
     */
    private ArrayList<SubCategoryItem> subCategory;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public ArrayList<SubCategoryItem> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<SubCategoryItem> subCategory) {
        this.subCategory = subCategory;
    }
}
