/*
 * A single count value, kept as text in size.
 */
package com.gardatra.model;

public class CountBean {

    private String size;

    public String getSize() {
        return size;
    }
}
