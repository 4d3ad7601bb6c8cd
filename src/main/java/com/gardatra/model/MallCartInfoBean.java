/*
 * Holds a cart summary: per-enterprise entries, a total price, a total count and a checked value.
 * All fields are object or wrapper types, so each reads null until set.
 */
package com.gardatra.model;

import java.math.BigDecimal;
import java.util.List;

public class MallCartInfoBean {
    
    private List<MallCartEnterpriseBean> cartEnterpriseBeanList;
    /**
     * BigDecimal keeps the total exact in decimal. This bean never recomputes the total or the
     * count from the entries, so keeping them consistent is up to whoever sets them.
     */
    private BigDecimal cartTotalPrice;
    private Integer cartTotalNum;
    private Integer checked;


    public List<MallCartEnterpriseBean> getCartEnterpriseBeanList() {
        return cartEnterpriseBeanList;
    }

    public void setCartEnterpriseBeanList(
            List<MallCartEnterpriseBean> cartEnterpriseBeanList) {
        this.cartEnterpriseBeanList = cartEnterpriseBeanList;
    }

    public BigDecimal getCartTotalPrice() {
        return cartTotalPrice;
    }

    public void setCartTotalPrice(BigDecimal cartTotalPrice) {
        this.cartTotalPrice = cartTotalPrice;
    }

    public Integer getCartTotalNum() {
        return cartTotalNum;
    }

    public void setCartTotalNum(Integer cartTotalNum) {
        this.cartTotalNum = cartTotalNum;
    }

    public Integer getChecked() {
        return checked;
    }

    public void setChecked(Integer checked) {
        this.checked = checked;
    }
}
