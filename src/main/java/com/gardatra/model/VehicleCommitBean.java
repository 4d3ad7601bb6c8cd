/*
 * Collects one service order before it is sent. The service, office and mem_mp fields can only be
 * set, while name, mp, time and amounts can also be read back.
 */
package com.gardatra.model;

/**
 * A vehicle service order, sent as JSON.
 */
public class VehicleCommitBean {

  private int categoryId;
  private int departmentId;
  /**
   * mem_mp and mp are separate fields, and mem_mp has only a setter.
   */
  private String mem_mp;
  /**
   * money and serviceMoney are ints, so amounts are whole units. Both stay 0 until set.
   */
  private int money;
  private String mp;
  private String name;
  private String ordertime;
  private int serviceMoney;

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public void setDepartmentId(int departmentId) {
    this.departmentId = departmentId;
  }

  public void setMem_mp(String mem_mp) {
    this.mem_mp = mem_mp;
  }

  public int getMoney() {
    return money;
  }

  public void setMoney(int money) {
    this.money = money;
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

  public String getOrdertime() {
    return ordertime;
  }

  public void setOrdertime(String ordertime) {
    this.ordertime = ordertime;
  }

  public int getServiceMoney() {
    return serviceMoney;
  }

  public void setServiceMoney(int serviceMoney) {
    this.serviceMoney = serviceMoney;
  }
}
