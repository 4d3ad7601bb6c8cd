/*
 * One comment on a question: the poster's mp, the text and the creation time, all as strings.
 */
package com.gardatra.model;

public class JKBDCommentBean {

    private String mp;
    private String content;
    private String create_time;

    public String getMp() {
        return mp;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
