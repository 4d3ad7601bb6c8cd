/*
 * Setter-only request for posting a comment, holding topic, learner, subject, city and text. Every
 * field is a String set by its own setter, and any setter that is not called leaves its field
 * null.
 */
package com.gardatra.model;

public class JKBDCommitCommentBean {

    private String topicId;
    private String learnerId;
    private String subject;
    private String cityId;
    private String content;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setLearnerId(String learnerId) {
        this.learnerId = learnerId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
