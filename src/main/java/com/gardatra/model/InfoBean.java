package com.gardatra.model;

/**
 * One row of a car brand or series list. tag is the group title the row is listed under (the
 * initial letter, or the series group name); pinyin decides the sort and index letter.
 */
public class InfoBean implements Comparable<InfoBean> {

    private String iconUrl;
    private String name;
    private String tag;
    private String pinyin;
    private String topId;
    private String price_range;

    public InfoBean(String iconUrl, String name, String tag, String pinyin, String topId) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.tag = tag;
        this.pinyin = pinyin;
        this.topId = topId;
    }

    public InfoBean(String iconUrl, String name, String topId, String pinyin, String tag, String price_range) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.topId = topId;
        this.pinyin = pinyin;
        this.tag = tag;
        this.price_range = price_range;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getTopId() {
        return topId;
    }

    public String getPrice_range() {
        return price_range;
    }

    @Override
    public int compareTo(InfoBean another) {
        return pinyin.compareTo(another.pinyin);
    }
}
