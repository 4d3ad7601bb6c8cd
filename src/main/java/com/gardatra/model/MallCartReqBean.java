package com.gardatra.model;

/**
 * Cart request sent as JSON. Fields are boxed so that the ones a call never sets stay null and
 * are left out of the JSON.
 */
public class MallCartReqBean {

    private String mp;
    private Integer eid;
    private Integer pid;
    private Integer psid;
    private Integer cartId;
    private Integer quantity;
    private Integer checked;

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPsid(int psid) {
        this.psid = psid;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
