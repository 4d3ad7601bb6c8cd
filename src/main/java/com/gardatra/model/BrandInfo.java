/*
 * Brand record with a numeric id, a name and a picture, read through getters only.
 */
package com.gardatra.model;

public class BrandInfo {

    private int id;
    private String name;
    private String pic;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
