/*
 * Read-only payment reply: a success flag plus a DataBean of string fields. It has no setters, so
 * only reflection fills it.
 */
package com.gardatra.ui.activity.home.huodong.model;

/**
 * WeChat pay fields for a package payment.
 */
public class WeiXinPayCallBackBean {

  private DataBean data;
  private boolean success;

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    /**
     * These values are kept exactly as received. This class neither checks sign nor converts
     * stamp, so any trimming or reformatting would change what the payment call gets.
     */
    private String appid;
    private String desc;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String retcode;
    private String sign;
    private String stamp;

    public String getAppid() {
      return appid;
    }

    public String getDesc() {
      return desc;
    }

    public String getNoncestr() {
      return noncestr;
    }

    public String getPartnerid() {
      return partnerid;
    }

    public String getPrepayid() {
      return prepayid;
    }

    public String getRetcode() {
      return retcode;
    }

    public String getSign() {
      return sign;
    }

    public String getStamp() {
      return stamp;
    }
  }
}
