/*
 * Wraps a single topicId string and has no setter.
 */
package com.gardatra.model;

public class JKBDHotAndColdQuestionBean {

    private String topicId;

    public String getTopicId() {
        return topicId;
    }
}
