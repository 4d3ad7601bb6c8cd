/*
 * Reply with a status code and an error total, with the total kept as text.
 */
package com.gardatra.model;

public class JKBDErrCountBean {

    private String code;
    private String errorTotal;

    public String getCode() {
        return code;
    }

    public String getErrorTotal() {
        return errorTotal;
    }
}
