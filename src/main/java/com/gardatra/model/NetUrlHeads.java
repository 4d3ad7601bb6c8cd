/*
 * Returns two fixed base URL strings from static methods, one per host.
 */
package com.gardatra.model;

public class NetUrlHeads {

  public static String getDataNetUrlHead() {
    return "http://app.carservice.example";
  }

  public static String getPicNetUrlHead() {
    return "http://pic.carservice.example";
  }

}
