package com.gardatra.model;

import java.io.Serializable;
import java.util.List;

/**
 * A vehicle office with the services it offers. isGps "1" means it has a location.
 */
public class VehicleBusiness {

  private String address;
  private String id;
  private String isGps;
  private String lat;
  private List<VehicleListBean> list;
  private String lng;
  private String name;

  public String getAddress() {
    return address;
  }

  public String getId() {
    return id;
  }

  public String getIsGps() {
    return isGps;
  }

  public String getLat() {
    return lat;
  }

  public List<VehicleListBean> getList() {
    return list;
  }

  public String getLng() {
    return lng;
  }

  public String getName() {
    return name;
  }

  /**
   * A service; isPay "1" means it is paid through the app, isOther "0" lists it on the first page.
   */
  public static class VehicleListBean implements Serializable {

    private int id;
    private String isOther;
    private String isPay;
    private int money;
    private String name;
    private int serviceMoney;
    private String url;

    public VehicleListBean() {}

    public VehicleListBean(String name) {
      this.name = name;
    }

    public int getId() {
      return id;
    }

    public String getIsOther() {
      return isOther;
    }

    public String getIsPay() {
      return isPay;
    }

    public int getMoney() {
      return money;
    }

    public String getName() {
      return name;
    }

    public int getServiceMoney() {
      return serviceMoney;
    }

    public String getUrl() {
      return url;
    }
  }
}
