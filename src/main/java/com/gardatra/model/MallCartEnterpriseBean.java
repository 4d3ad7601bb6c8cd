/*
 * One shop's group in the cart: its eid and name, a checked value held as an int rather than a
 * boolean, and its product lines.
 */
package com.gardatra.model;

import java.util.List;

public class MallCartEnterpriseBean {

    private int eid;
    private String eName;
    private int checked;
    private List<MallCartProductBean> cartProductBeanList;

    public int getEid() {
        return eid;
    }

    /**
     * The getter is named geteName to match the field eName.
     */
    public String geteName() {
        return eName;
    }

    public int getChecked() {
        return checked;
    }

    public List<MallCartProductBean> getCartProductBeanList() {
        return cartProductBeanList;
    }
}
