/*
 * Carries the fields of a driving-school or practice-partner registration as one mutable bean, and
 * category tells the two kinds apart. Every field has a plain getter and setter, and no field is
 * checked, defaulted or derived from another.
 */
package com.gardatra.model;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape. Adding
 * or removing a field therefore makes earlier serialized forms unreadable.
 */
public class DriverSchoolPLRegBean implements java.io.Serializable {
        /**
         * category is a String even though its values are numbers, so it must be compared with "1"
         * or "2" as strings.
         */
        private String category;//驾校类别:1驾校 2陪练
        private String categoryName;//驾校类别名称",
        /**
         * cityId and price are int, so they read 0 rather than null when never set, and price
         * holds only whole units.
         */
        private int cityId;//城市id,
        private String clImage;//"持驾证图片地址",
        /**
         * hours is a String, like teachAge, so any numeric use requires the caller to parse it.
         */
        private String hours;//练车小时,
        private String imageUrl;//图片地址,
        private String jsz;//"驾照编号",
        private String memberMp;//"用户手机号,
        private String mp;//"联系方式,
        private String name;//"名称",
        private String plcl;//"车辆陪练类型（多个用英文逗号分隔）",
        private String plcx;//"车型",
        private String plz;//"陪练证",
        /**
         * A fee of 0 cannot be told apart from a fee that was never set.
         */
        private int price;//报名费用,
        private String sfz;//身份证号,
        private String sfzImage;//身份证图片地址,
        private String teachAge;//教龄
        private String type;//"Android 2/IOS 3",
        private String xsz;//"行驶证号",
        private String content;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getClImage() {
        return clImage;
    }

    public void setClImage(String clImage) {
        this.clImage = clImage;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJsz() {
        return jsz;
    }

    public void setJsz(String jsz) {
        this.jsz = jsz;
    }

    public String getMemberMp() {
        return memberMp;
    }

    public void setMemberMp(String memberMp) {
        this.memberMp = memberMp;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlcl() {
        return plcl;
    }

    public void setPlcl(String plcl) {
        this.plcl = plcl;
    }

    public String getPlcx() {
        return plcx;
    }

    public void setPlcx(String plcx) {
        this.plcx = plcx;
    }

    public String getPlz() {
        return plz;
    }

    public void setPlz(String plz) {
        this.plz = plz;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSfz() {
        return sfz;
    }

    public void setSfz(String sfz) {
        this.sfz = sfz;
    }

    public String getSfzImage() {
        return sfzImage;
    }

    public void setSfzImage(String sfzImage) {
        this.sfzImage = sfzImage;
    }

    public String getTeachAge() {
        return teachAge;
    }

    public void setTeachAge(String teachAge) {
        this.teachAge = teachAge;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXsz() {
        return xsz;
    }

    public void setXsz(String xsz) {
        this.xsz = xsz;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
