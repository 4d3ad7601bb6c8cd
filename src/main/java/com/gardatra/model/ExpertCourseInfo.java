/*
 * Read-only pair of strings, a step and its section, with no setters.
 */
package com.gardatra.model;

public class ExpertCourseInfo {

    private String step;
    private String section;

    public String getStep() {
        return step;
    }

    public String getSection() {
        return section;
    }
}
