package com.gardatra.model;

/**
 * Result string of the Alipay SDK, of the form resultStatus={9000};memo={...};result={...}.
 * resultStatus "9000" means paid and "8000" means still being confirmed.
 */
public class PayResult {

  private String resultStatus;
  private String result;

  public PayResult(String rawResult) {
    for (String item : rawResult.split(";")) {
      if (item.startsWith("resultStatus=")) {
        resultStatus = valueOf(item, "resultStatus=");
      } else if (item.startsWith("result=")) {
        result = valueOf(item, "result=");
      }
    }
  }

  private static String valueOf(String item, String key) {
    String value = item.substring(key.length());
    if (value.startsWith("{") && value.endsWith("}")) {
      value = value.substring(1, value.length() - 1);
    }
    return value;
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResult() {
    return result;
  }
}
