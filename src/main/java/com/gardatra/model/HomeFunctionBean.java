/*
 * An int resource id and a title, read-only, with no setters or constructor arguments.
 */
package com.gardatra.model;

public class HomeFunctionBean {

    private int resId;
    private String title;

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
