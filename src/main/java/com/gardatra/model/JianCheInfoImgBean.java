/*
 * One image as read-only strings: its type, a description and its URL.
 */
package com.gardatra.model;

public class JianCheInfoImgBean {

    private String picType;
    private String des;
    private String url;

    public String getPicType() {
        return picType;
    }

    public String getDes() {
        return des;
    }

    public String getUrl() {
        return url;
    }
}
