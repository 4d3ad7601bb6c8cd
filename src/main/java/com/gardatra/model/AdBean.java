/*
 * Ad entry with title, text, image url and web page url, read through getters only; nothing here
 * sets the fields.
 */
package com.gardatra.model;

public class AdBean {

    private String title;
    private String content;
    private String imageUrl;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
