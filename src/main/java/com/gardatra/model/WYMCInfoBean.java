/*
 * Mutable listing form that can be filled from server data, edited through setters and written
 * back. Most fields have both a getter and a setter. brandId, brandRootId, carColorId, cityId,
 * dateTime and memberMp can only be set, imageList can only be read, and id has neither accessor.
 * color holds one ColorInfo whose selected flag can be changed, and imageList holds UsedImageMap
 * rows with one URL each. Both nested types are Serializable, which Java serialization of this
 * object needs for color and for the entries of imageList.
 */
package com.gardatra.model;

import java.io.Serializable;
import java.util.List;

/**
 * A used car the member sells: read from the server to edit a listing, and sent back as JSON.
 * The list rows are WYMCListBean. price and drivingKilometers are boxed and stay null until set.
 */
public class WYMCInfoBean implements Serializable {

  /**
   * No getter or setter reaches this field, so only reflection, such as JSON mapping, reads or
   * writes it.
   */
  private int id;  // kept so an edited listing goes back with its id
  private String accidentDescription;
  private String address;
  /**
   * brandId, brandRootId and carColorId are primitive ints, so an unset id reads 0, not null,
   * unlike the boxed price.
   */
  private int brandId;
  private String brandName;
  private int brandRootId;
  private int carColorId;
  private String checkDate;
  private int cityId;
  private ColorInfo color;
  private String commercialInsuranceDate;
  private String dateTime;
  private String description;
  /**
   * Unboxing a null value throws NullPointerException, for example in arithmetic or when assigning
   * it to a double, so check for null first.
   */
  private Double drivingKilometers;
  private String firstDate;
  private String fuelOilType;
  private String gears;
  /**
   * There is no setter, so reflection fills this list. getImageList returns the stored reference
   * itself, so changes made through it change this object.
   */
  private List<UsedImageMap> imageList;
  private String imageUrl;
  private String insuranceDate;
  /**
   * The flags isAccident, isFourCare and isTransferPrice are strings, and this class does not
   * restrict their values.
   */
  private String isAccident;
  private String isFourCare;
  private String isTransferPrice;
  /**
   * licenseCity is the numeric id and licenseCityName its text. Setting one does not update the
   * other, so callers keep them in step.
   */
  private int licenseCity;
  private String licenseCityName;
  private String linkman;
  /**
   * memberMp can be set but not read back here, while mp has both accessors.
   */
  private String memberMp;
  private String mp;
  private String outputVolume;
  /**
   * Like drivingKilometers, price is null until setPrice is called. For example, setPrice(12.5)
   * stores 12.5 and setPrice(null) clears it.
   */
  private Double price;
  private String title;

  public String getAccidentDescription() {
    return accidentDescription;
  }

  public void setAccidentDescription(String accidentDescription) {
    this.accidentDescription = accidentDescription;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setBrandId(int brandId) {
    this.brandId = brandId;
  }

  public String getBrandName() {
    return brandName;
  }

  public void setBrandName(String brandName) {
    this.brandName = brandName;
  }

  public void setBrandRootId(int brandRootId) {
    this.brandRootId = brandRootId;
  }

  public void setCarColorId(int carColorId) {
    this.carColorId = carColorId;
  }

  public String getCheckDate() {
    return checkDate;
  }

  public void setCheckDate(String checkDate) {
    this.checkDate = checkDate;
  }

  public void setCityId(int cityId) {
    this.cityId = cityId;
  }

  public ColorInfo getColor() {
    return color;
  }

  /**
   * The passed reference is stored, not copied, so later changes to that ColorInfo, such as
   * setSelected, show through this object.
   */
  public void setColor(ColorInfo color) {
    this.color = color;
  }

  public String getCommercialInsuranceDate() {
    return commercialInsuranceDate;
  }

  public void setCommercialInsuranceDate(String commercialInsuranceDate) {
    this.commercialInsuranceDate = commercialInsuranceDate;
  }

  public void setDateTime(String dateTime) {
    this.dateTime = dateTime;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Double getDrivingKilometers() {
    return drivingKilometers;
  }

  public void setDrivingKilometers(Double drivingKilometers) {
    this.drivingKilometers = drivingKilometers;
  }

  public String getFirstDate() {
    return firstDate;
  }

  public void setFirstDate(String firstDate) {
    this.firstDate = firstDate;
  }

  public String getFuelOilType() {
    return fuelOilType;
  }

  public void setFuelOilType(String fuelOilType) {
    this.fuelOilType = fuelOilType;
  }

  public String getGears() {
    return gears;
  }

  public void setGears(String gears) {
    this.gears = gears;
  }

  public List<UsedImageMap> getImageList() {
    return imageList;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getInsuranceDate() {
    return insuranceDate;
  }

  public void setInsuranceDate(String insuranceDate) {
    this.insuranceDate = insuranceDate;
  }

  public String getIsAccident() {
    return isAccident;
  }

  public void setIsAccident(String isAccident) {
    this.isAccident = isAccident;
  }

  public String getIsFourCare() {
    return isFourCare;
  }

  public void setIsFourCare(String isFourCare) {
    this.isFourCare = isFourCare;
  }

  public String getIsTransferPrice() {
    return isTransferPrice;
  }

  public void setIsTransferPrice(String isTransferPrice) {
    this.isTransferPrice = isTransferPrice;
  }

  public int getLicenseCity() {
    return licenseCity;
  }

  public void setLicenseCity(int licenseCity) {
    this.licenseCity = licenseCity;
  }

  public String getLicenseCityName() {
    return licenseCityName;
  }

  public void setLicenseCityName(String licenseCityName) {
    this.licenseCityName = licenseCityName;
  }

  public String getLinkman() {
    return linkman;
  }

  public void setLinkman(String linkman) {
    this.linkman = linkman;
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

  public String getOutputVolume() {
    return outputVolume;
  }

  public void setOutputVolume(String outputVolume) {
    this.outputVolume = outputVolume;
  }

  public Double getPrice() {
    return price;
  }

  public void setPrice(Double price) {
    this.price = price;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Color option in which only selected has a setter. The id, name and image arrive by reflection,
   * and callers flip the chosen flag.
   */
  public static class ColorInfo implements Serializable {

    private int id;
    private String imageUrl;
    private String name;
    private boolean selected;

    public int getId() {
      return id;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getName() {
      return name;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }

  /**
   * One picture URL. It has no setter or constructor, so imageUrl is set only by reflection.
   */
  public static class UsedImageMap implements Serializable {

    private String imageUrl;

    public String getImageUrl() {
      return imageUrl;
    }
  }
}
