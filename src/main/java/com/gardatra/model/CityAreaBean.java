/*
 * Name and suffix of an area, read through getters only.
 */
package com.gardatra.model;

public class CityAreaBean {

    private String name;
    private String suffix;

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }
}
