/*
 * Reply with a result code, its description and an SMS code, all as text.
 */
package com.gardatra.model;

public class CodeBean {

    private String code;
    private String desc;
    private String smsCode;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
