/*
 * One delivery address, editable through setters. It is Serializable, so a whole address can be
 * handed on as one object.
 */
package com.gardatra.model;

import java.io.Serializable;

/**
 * A delivery address of the member; isDefault 1 marks the default one.
 */
public class ReceiverAddressBean implements Serializable {

  private String detailAddress;
  private String district;
  /**
   * id and isDefault are ints that default to 0, so an address whose isDefault was never set
   * counts as not default.
   */
  private int id;
  private int isDefault;
  /**
   * memberId can be set but not read back through this class.
   */
  private int memberId;
  private String mp;
  private String name;

  public String getDetailAddress() {
    return detailAddress;
  }

  public void setDetailAddress(String detailAddress) {
    this.detailAddress = detailAddress;
  }

  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(int isDefault) {
    this.isDefault = isDefault;
  }

  public void setMemberId(int memberId) {
    this.memberId = memberId;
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
}
