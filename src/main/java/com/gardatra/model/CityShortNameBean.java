/*
 * Pairs a short name with a selection flag that starts false and changes only through setSelected.
 */
package com.gardatra.model;

public class CityShortNameBean {

    private String short_Name;
    private boolean isSelected=false;

    public CityShortNameBean(String short_Name) {
        this.short_Name = short_Name;
    }

    public String getShort_Name() {
        return short_Name;
    }

    public void setShort_Name(String short_Name) {
        this.short_Name = short_Name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
