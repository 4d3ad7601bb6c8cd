/*
 * A Serializable record of id, name and image, so the whole object can be written out or passed as
 * one value.
 */
package com.gardatra.model;

import java.io.Serializable;

public class LMSJGridViewBean implements Serializable {

    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
