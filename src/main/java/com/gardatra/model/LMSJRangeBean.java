/*
 * A filter option with an id, a name and a selected flag that starts false.
 */
package com.gardatra.model;

public class LMSJRangeBean {

    private String id;
    private String name;
    private boolean selected;

    public LMSJRangeBean() {
    }

    /**
     * Builds an option from a name alone; id stays null and selected stays false.
     */
    public LMSJRangeBean(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
