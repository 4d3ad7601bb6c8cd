/*
 * One maintenance order in a list: number, status, shop name and link, item count, amount and the
 * parts bought. For each part only its image is kept.
 */
package com.gardatra.model;

import java.util.List;

public class MainTainOrderBean {

    private int id; // read back with getIntExtra("id")
    private String orderId;
    private String status;
    private String factoryName;
    private String factoryUrl;
    /**
     * num and money are strings, so parse them before doing arithmetic.
     */
    private String num;
    private String money;
    private List<PartBean> partList;

    /**
     * id is a primitive int, so a reply without it reads 0.
     */
    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactoryUrl() {
        return factoryUrl;
    }

    public String getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public List<PartBean> getPartList() {
        return partList;
    }

    /**
     * Holds only the image URL, unlike the fuller PartBean in MainTainOrderDetailBean.
     */
    public static class PartBean {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
