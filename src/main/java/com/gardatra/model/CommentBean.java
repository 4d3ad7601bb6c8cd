package com.gardatra.model;

/**
 * Maintenance order comment: the coach comment fields plus the uploaded image urls.
 */
public class CommentBean extends PLCommentBean {

    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
