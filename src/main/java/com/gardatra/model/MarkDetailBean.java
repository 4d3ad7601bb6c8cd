/*
 * Holds one mall product's detail: its text fields, delivery info and a list of buyable variants,
 * each with its own prices and stock. Apart from each variant's selected flag, nothing here has a
 * setter, so everything else stays as loaded.
 */
package com.gardatra.model;

import java.util.List;

/**
 * Product detail. The ids are ints because MarkCommitActivity reads them with getIntExtra.
 */
public class MarkDetailBean {

    private int productId;
    private String title;
    /**
     * A value such as a#b#c holds three URLs. A value with no separator is a single URL.
     */
    private String imageUrl; // several urls joined by "#"
    private String url;
    private String shareUrl;
    private String expressDes;
    private String expressfeeType;
    private int scoreRat;
    private int eid;
    private int eCityId;
    private String eMp;
    /**
     * The field starts as null, so callers check it before iterating.
     */
    private List<SpecificBeansBean> specificBeans;

    public int getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getExpressDes() {
        return expressDes;
    }

    public String getExpressfeeType() {
        return expressfeeType;
    }

    public int getScoreRat() {
        return scoreRat;
    }

    public int getEid() {
        return eid;
    }

    public int getECityId() {
        return eCityId;
    }

    public String geteMp() {
        return eMp;
    }

    public List<SpecificBeansBean> getSpecificBeans() {
        return specificBeans;
    }

    /**
     * One buyable variant. Its only mutable state is selected, which a picker can turn on for one
     * entry and off for the rest. Nothing here enforces that just one entry is selected.
     */
    public static class SpecificBeansBean {

        private int sid;
        private String spec;
        private String color;
        private double dicprice;
        private double orgprice;
        private int discount;
        /**
         * stocknum is a plain int, so 0 here looks the same as a field that was never filled.
         */
        private int stocknum;
        private boolean selected;

        public int getSid() {
            return sid;
        }

        public String getSpec() {
            return spec;
        }

        public String getColor() {
            return color;
        }

        public double getDicprice() {
            return dicprice;
        }

        public double getOrgprice() {
            return orgprice;
        }

        public int getDiscount() {
            return discount;
        }

        public int getStocknum() {
            return stocknum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
