package com.melletor.datavis1.FireAnalysis.Filter.Model;

/**
 * A sub-category row of the filter screens: its main category's id, its name and its checked
 * state ("YES" or "NO").
 */
public class SubCategoryItem {

    /**
     * Ties the row to its DataItem through that item's categoryId.
     */
    private String categoryId;
    private String subId;
    private String subCategoryName;
    /**
     * Checked state as text, "YES" or "NO", as in DataItem.
     */
    private String isChecked;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getIsChecked() {
        return isChecked;
    }

    /**
     * Only the checked state and name change after load.
     */
    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
