/*
 * Holds five values (displacement, mileage, price and two flag strings), with getters, setters and
 * a toString that prints all five.
 */
package com.gardatra.model;

public class WYMCStepSecondInfoBean {

  private String displacement;
  /**
   * Primitive doubles default to 0.0, so an unset mileage or price cannot be told apart from a
   * real zero.
   */
  private double mileage;
  private double price;
  private String isTransfer;
  private String isMaintain;

  public String getDisplacement() {
    return displacement;
  }

  public void setDisplacement(String displacement) {
    this.displacement = displacement;
  }

  public double getMileage() {
    return mileage;
  }

  public void setMileage(double mileage) {
    this.mileage = mileage;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public String getIsTransfer() {
    return isTransfer;
  }

  public void setIsTransfer(String isTransfer) {
    this.isTransfer = isTransfer;
  }

  public String getIsMaintain() {
    return isMaintain;
  }

  public void setIsMaintain(String isMaintain) {
    this.isMaintain = isMaintain;
  }

  @Override
  public String toString() {
    // Numbers print bare, for example 12000.0 for a mileage set to 12000. Strings are quoted, and
    // a null one shows as 'null'.
    return "WYMCStepSecondInfoBean{" +
        "displacement='" + displacement + '\'' +
        ", mileage=" + mileage +
        ", price=" + price +
        ", isTransfer='" + isTransfer + '\'' +
        ", isMaintain='" + isMaintain + '\'' +
        '}';
  }
}
