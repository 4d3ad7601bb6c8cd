/*
 * A voucher code and its status, both strings with no setters.
 */
package com.gardatra.model;

public class LMSJVoucherBean {

    private String code;
    private String status;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }
}
