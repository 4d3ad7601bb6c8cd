/*
 * Pairs a label with an int image value. Both are fixed at construction, since there are no
 * setters.
 */
package com.gardatra.model;

public class ModelHomeEntrance {

    private String name;
    private int image;

    public ModelHomeEntrance(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
