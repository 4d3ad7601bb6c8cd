/*
 * Holds one customer comment on a shop as read-only text: who wrote it, their picture, the rating,
 * the time, the comment and the reply. Every field, the rating included, is a String with a getter
 * and no setter.
 */
package com.gardatra.model;

public class EnterpriseCommentRes {

    private String memberName;
    private String imageUrl;
    private String star;
    private String time;
    private String content;
    private String econtent; // the shop's reply

    public String getMemberName() {
        return memberName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStar() {
        return star;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getEcontent() {
        return econtent;
    }
}
