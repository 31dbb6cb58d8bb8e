/*
 * Holds a home-module title plus a clickability setting given either as a string or as a boolean.
 */
package com.melletor.datavis1.homepage;

public class HomeModuleConfig {
    public HomeModuleConfig(String title,String clickable){
        this.title = title;
        this.clickable = clickable;

    }
    public HomeModuleConfig(String title,boolean clickableFlag){
        this.title = title;
        this.clickableFlag = clickableFlag;

    }

    /**
     * Returns only the string setting, which is null after the boolean constructor.
     */
    public String isClickable() {
        return clickable;
    }

    private boolean clickableFlag;
    private String clickable;

    public String getTitle() {
        return title;
    }

    private final String title;

}
