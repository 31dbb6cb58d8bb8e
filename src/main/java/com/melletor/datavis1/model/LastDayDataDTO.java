package com.melletor.datavis1.model;

/**
 * A category and its count, one row of a two-column table.
 */
public class LastDayDataDTO {

    private String category;
    private String count;

    /**
     * count is kept as the text given; nothing here parses it.
     */
    public LastDayDataDTO(String category, String count) {
        this.category = category;
        this.count = count;
    }

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }
}
