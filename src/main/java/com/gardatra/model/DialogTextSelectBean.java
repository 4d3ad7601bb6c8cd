/*
 * Row of a text picker dialog: the shown text, an optional city id and a selection flag.
 */
package com.gardatra.model;

public class DialogTextSelectBean {

    private String content;
    private String cityId;
    private boolean selected;

    /**
     * Leaves cityId null; selected starts false with either constructor.
     */
    public DialogTextSelectBean(String content) {
        this.content = content;
    }

    public DialogTextSelectBean(String content, String cityId) {
        this.content = content;
        this.cityId = cityId;
    }

    public String getContent() {
        return content;
    }

    public String getCityId() {
        return cityId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
