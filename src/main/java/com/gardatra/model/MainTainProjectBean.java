/*
 * A maintenance project: id, name, icon, description, conditions text and a link, all read-only
 * strings.
 */
package com.gardatra.model;

public class MainTainProjectBean {

    private String id;
    private String name;
    private String icon;
    private String description;
    private String conditions;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getConditions() {
        return conditions;
    }

    public String getUrl() {
        return url;
    }
}
