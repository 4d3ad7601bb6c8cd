/*
 * Holds a shop's detail page: the profile, news links, vouchers, products and customer comments.
 * Each list getter returns its field directly, null when absent. DiscountBean has setters so that
 * news and voucher entries can be copied into one shared row type; a row's url then tells the two
 * kinds apart.
 */
package com.gardatra.model;

import java.util.List;

public class LMSJDetailBean {

    private EnterpriseInfoBean enterpriseInfo;
    private List<NewsBeanListBean> newsBeanList;
    private List<VoucherBeanListBean> voucherBeanList;
    /**
     * Products reuse MallProductInfoBean and comments reuse EnterpriseCommentRes.
     */
    private List<MallProductInfoBean> productList;
    private List<EnterpriseCommentRes> commentBeanList;

    public EnterpriseInfoBean getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public List<NewsBeanListBean> getNewsBeanList() {
        return newsBeanList;
    }

    public List<VoucherBeanListBean> getVoucherBeanList() {
        return voucherBeanList;
    }

    public List<MallProductInfoBean> getProductList() {
        return productList;
    }

    public List<EnterpriseCommentRes> getCommentBeanList() {
        return commentBeanList;
    }

    /** A merchant's profile: the same record as a driving school's. */
    public static class EnterpriseInfoBean extends DriverSchoolDetailBean.EnterpriseInfoBean {
    }

    /**
     * A news link: id, title and URL, with no setters.
     */
    public static class NewsBeanListBean {

        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A voucher on sale: id, title, image and a double price that reads 0.0 if absent.
     */
    public static class VoucherBeanListBean {

        private String id;
        private String title;
        private String imageUrl;
        private double price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public double getPrice() {
            return price;
        }
    }

    /**
     * One row of the shop's news and voucher list, built locally.
     */
    public static class DiscountBean {

        private String id;
        private String title;
        private String url; // null for a voucher row

        public String getId() {
            return id;
        }

        /**
         * Takes either a news id or a voucher id, so id alone does not show which kind the row is.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Copy the news item's url here for news rows; leaving it null marks the row as a voucher.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }
}
