/*
 * One line of a points history: type, amount, source and date, all as strings.
 */
package com.gardatra.model;

public class IntegralDetail {

    private String type;
    private String score;
    private String source;
    private String date;

    public String getType() {
        return type;
    }

    /**
     * type is the only writable field, so an entry can be relabelled after it is read.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }
}
