package com.gardatra.model;

public class JKBDChapterBean {

    private String id; // topic id, compared with JKBDAllTopic topicId

    public String getId() {
        return id;
    }
}
