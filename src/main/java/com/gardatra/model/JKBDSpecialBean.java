package com.gardatra.model;

public class JKBDSpecialBean {

    private String id; // topic id, compared with JKBDAllTopic topicId

    public String getId() {
        return id;
    }
}
