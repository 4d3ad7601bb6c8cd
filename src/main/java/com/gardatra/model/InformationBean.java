/*
 * A news item as read-only strings: title, source name, creation time, image and link.
 * JKBDListBean extends it unchanged, so any field added here also appears on those items.
 */
package com.gardatra.model;

public class InformationBean {

    private String title;
    private String source_name;
    private String create_time;
    private String image_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }
}
