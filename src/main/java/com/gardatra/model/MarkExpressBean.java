/*
 * Tracking data for a shipped mall order: the carrier, tracking number and address, the images of
 * the shipped products, and a list of time-stamped tracking events.
 */
package com.gardatra.model;

import java.util.List;

public class MarkExpressBean {

    private String statusDetail;
    private String expressName;
    private String expressNo;
    private String deliverAddress;
    /**
     * Each entry carries only an image URL, which is enough for thumbnails of the shipped
     * products.
     */
    private List<PListBean> pList;
    /**
     * Each event pairs a time string with its text. The list keeps the order the data gives, since
     * nothing here sorts it.
     */
    private List<ExpressDetailBean> expressDetail;

    public String getStatusDetail() {
        return statusDetail;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public List<PListBean> getPList() {
        return pList;
    }

    public List<ExpressDetailBean> getExpressDetail() {
        return expressDetail;
    }

    public static class PListBean {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class ExpressDetailBean {

        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
