package com.gardatra.model;

/**
 * Server answer to a payment request: WeChat pay fields, or in desc the Alipay order string or a web URL.
 * code "1" means success.
 */
public class PayResponse {

  private String appid;
  private String code;
  private String desc;
  private String noncestr;
  private String partnerid;
  private String prepayid;
  private String sign;
  private String stamp;

  public String getAppid() {
    return appid;
  }

  public String getCode() {
    return code;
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

  public String getSign() {
    return sign;
  }

  public String getStamp() {
    return stamp;
  }
}
