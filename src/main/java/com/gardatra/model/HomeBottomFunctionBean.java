/*
 * Entry for a home-page bottom list: an int resource id, a title and a line of text. Values are
 * set once through the constructor, and the class has no setters to change them.
 */
package com.gardatra.model;

public class HomeBottomFunctionBean {

    private int resId;
    private String title;
    private String content;

    public HomeBottomFunctionBean(int resId, String title, String content) {
        this.resId = resId;
        this.title = title;
        this.content = content;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
