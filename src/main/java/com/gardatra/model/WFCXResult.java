/*
 * Models a nested response. The top level holds a result code, a description, two ids and one
 * WzallBean, which in turn holds a single WzSumBean summary and a list of WzDataListBean records.
 * Every class is a plain mutable bean, and each toString recurses into its children, so printing
 * the top object prints the whole tree. Nothing checks resCode before the nested parts are read,
 * so callers must do that and null-check each level themselves.
 */
package com.gardatra.model;

import java.util.List;

public class WFCXResult {

  /**
   * The result code is kept as text and no value is interpreted here, so any success test is a
   * string comparison done by the caller.
   */
  private String resCode;
  private String uid;
  private String encode;
  /**
   * This is null until set, so a chain like getWzall().getWzSum().getFine() throws
   * NullPointerException if any level is missing.
   */
  private WzallBean wzall;
  private String resDesc;

  public String getResDesc() {
    return resDesc;
  }

  public void setResDesc(String resDesc) {
    this.resDesc = resDesc;
  }

  public String getResCode() {
    return resCode;
  }

  public void setResCode(String resCode) {
    this.resCode = resCode;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getEncode() {
    return encode;
  }

  public void setEncode(String encode) {
    this.encode = encode;
  }

  public WzallBean getWzall() {
    return wzall;
  }

  public void setWzall(WzallBean wzall) {
    this.wzall = wzall;
  }

  /**
   * wzall is printed through WzallBean.toString, so one call renders the summary and every list
   * record.
   */
  @Override
  public String toString() {
    return "WFCXResult{" +
        "resCode='" + resCode + '\'' +
        ", uid='" + uid + '\'' +
        ", encode='" + encode + '\'' +
        ", wzall=" + wzall +
        ", resDesc='" + resDesc + '\'' +
        '}';
  }

  /**
   * Groups the summary with its detail list. Either may be null on its own, since no constructor
   * or setter ties them together.
   */
  public static class WzallBean {

    private WzSumBean wzSum;

    /**
     * setWzDataList keeps the list by reference. An empty list prints as [] and a null list prints
     * as null.
     */
    private List<WzDataListBean> wzDataList;

    public WzSumBean getWzSum() {
      return wzSum;
    }

    public void setWzSum(WzSumBean wzSum) {
      this.wzSum = wzSum;
    }

    public List<WzDataListBean> getWzDataList() {
      return wzDataList;
    }

    public void setWzDataList(List<WzDataListBean> wzDataList) {
      this.wzDataList = wzDataList;
    }

    @Override
    public String toString() {
      return "WzallBean{" +
          "wzSum=" + wzSum +
          ", wzDataList=" + wzDataList +
          '}';
    }

    /**
     * Every field is a String, including counts and amounts, so sums or comparisons need parsing
     * first; a value such as "12.5" stays text until then.
     */
    public static class WzSumBean {
      private String code;
      private String carNum;
      /**
       * score, fine and times are separate strings, and no total is derived from the list records
       * here.
       */
      private String score;
      private String fine;
      private String times;
      /**
       * Underscore field names carry into the accessors, so getCar_type exposes the bean property
       * car_type rather than a camel-case name.
       */
      private String car_type;
      private String car_frame_num;
      private String car_city_id;
      private String color;
      private String brand;
      private String update_date;
      private String between_days;
      private String check_date;
      private String check_desc;
      /**
       * status and code are free text, and this class attaches no meaning to their values.
       */
      private String status;

      public String getCode() {
        return code;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public String getCarNum() {
        return carNum;
      }

      public void setCarNum(String carNum) {
        this.carNum = carNum;
      }

      public String getScore() {
        return score;
      }

      public void setScore(String score) {
        this.score = score;
      }

      public String getFine() {
        return fine;
      }

      public void setFine(String fine) {
        this.fine = fine;
      }

      public String getTimes() {
        return times;
      }

      public void setTimes(String times) {
        this.times = times;
      }

      public String getCar_type() {
        return car_type;
      }

      public void setCar_type(String car_type) {
        this.car_type = car_type;
      }

      public String getCar_frame_num() {
        return car_frame_num;
      }

      public void setCar_frame_num(String car_frame_num) {
        this.car_frame_num = car_frame_num;
      }

      public String getCar_city_id() {
        return car_city_id;
      }

      public void setCar_city_id(String car_city_id) {
        this.car_city_id = car_city_id;
      }

      public String getColor() {
        return color;
      }

      public void setColor(String color) {
        this.color = color;
      }

      public String getBrand() {
        return brand;
      }

      public void setBrand(String brand) {
        this.brand = brand;
      }

      public String getUpdate_date() {
        return update_date;
      }

      public void setUpdate_date(String update_date) {
        this.update_date = update_date;
      }

      public String getBetween_days() {
        return between_days;
      }

      public void setBetween_days(String between_days) {
        this.between_days = between_days;
      }

      public String getCheck_date() {
        return check_date;
      }

      public void setCheck_date(String check_date) {
        this.check_date = check_date;
      }

      public String getCheck_desc() {
        return check_desc;
      }

      public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
      }

      public String getStatus() {
        return status;
      }

      public void setStatus(String status) {
        this.status = status;
      }

      @Override
      public String toString() {
        return "WzSumBean{" +
            "code='" + code + '\'' +
            ", carNum='" + carNum + '\'' +
            ", score='" + score + '\'' +
            ", fine='" + fine + '\'' +
            ", times='" + times + '\'' +
            ", car_type='" + car_type + '\'' +
            ", car_frame_num='" + car_frame_num + '\'' +
            ", car_city_id='" + car_city_id + '\'' +
            ", color='" + color + '\'' +
            ", brand='" + brand + '\'' +
            ", update_date='" + update_date + '\'' +
            ", between_days='" + between_days + '\'' +
            ", check_date='" + check_date + '\'' +
            ", check_desc='" + check_desc + '\'' +
            ", status='" + status + '\'' +
            '}';
      }
    }

    /**
     * Each instance is one list entry. Every field is a String except cityId, so, as in the
     * summary, every numeric-looking value needs parsing by the reader.
     */
    public static class WzDataListBean {
      private String carNum;
      private String date;
      private String wfsj;
      private String place;
      /**
       * The accessors keep this exact spelling, so the bean property is descriptin.
       */
      private String descriptin;
      private String score;
      private String fine;
      /**
       * This is a primitive int, so an unset value reads as 0 and cannot be told apart from a real
       * 0. toString prints it without quotes.
       */
      private int cityId;
      private String code;
      private String flag;

      public String getCarNum() {
        return carNum;
      }

      public void setCarNum(String carNum) {
        this.carNum = carNum;
      }

      public String getDate() {
        return date;
      }

      public void setDate(String date) {
        this.date = date;
      }

      public String getWfsj() {
        return wfsj;
      }

      public void setWfsj(String wfsj) {
        this.wfsj = wfsj;
      }

      public String getPlace() {
        return place;
      }

      public void setPlace(String place) {
        this.place = place;
      }

      public String getDescriptin() {
        return descriptin;
      }

      public void setDescriptin(String descriptin) {
        this.descriptin = descriptin;
      }

      public String getScore() {
        return score;
      }

      public void setScore(String score) {
        this.score = score;
      }

      public String getFine() {
        return fine;
      }

      public void setFine(String fine) {
        this.fine = fine;
      }

      public int getCityId() {
        return cityId;
      }

      public void setCityId(int cityId) {
        this.cityId = cityId;
      }

      public String getCode() {
        return code;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public String getFlag() {
        return flag;
      }

      public void setFlag(String flag) {
        this.flag = flag;
      }

      @Override
      public String toString() {
        // All String fields are quoted, so a null one shows as 'null', while cityId shows as a
        // bare number such as 0.
        return "WzDataListBean{" +
            "carNum='" + carNum + '\'' +
            ", date='" + date + '\'' +
            ", wfsj='" + wfsj + '\'' +
            ", place='" + place + '\'' +
            ", descriptin='" + descriptin + '\'' +
            ", score='" + score + '\'' +
            ", fine='" + fine + '\'' +
            ", cityId=" + cityId +
            ", code='" + code + '\'' +
            ", flag='" + flag + '\'' +
            '}';
      }
    }
  }

}
