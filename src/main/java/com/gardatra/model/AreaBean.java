/*
 * Area record with a numeric id, a name and a suffix, read through getters only.
 */
package com.gardatra.model;

public class AreaBean {

    private int id;
    private String name;
    private String suffix;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }
}
