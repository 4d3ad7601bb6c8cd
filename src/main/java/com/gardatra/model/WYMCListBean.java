/*
 * Describes one listed vehicle as a flat bean of 36 fields, each with a matching getter and setter
 * and no other logic. Numbers use primitive int and double, while text, dates and the is_ fields
 * use String. The class is Serializable, so instances can be written whole through Java
 * serialization.
 */
package com.gardatra.model;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it and makes older serialized instances fail to load with
 * InvalidClassException.
 */
public class WYMCListBean implements java.io.Serializable {

  /**
   * Primitive ids default to 0, so 0 is also what an id reads as when it was never set.
   */
  private int id;
  private int city_id;
  private String address;
  private String type;
  private String title;
  private String short_name;
  private String brand_name;
  private int brand_id;
  private String mp;
  private String linkman;
  /**
   * price is a plain double, so its arithmetic is binary floating point; for example, 0.1 + 0.2
   * gives 0.30000000000000004. An unset price reads 0.0.
   */
  private double price;
  private String url;
  /**
   * first_date, datetime and the expiry dates are Strings with no format enforced, so ordering or
   * comparing them needs parsing by the caller.
   */
  private String first_date;
  private double driving_kilometers;
  private String sale_status;
  /**
   * Fields named is_good, is_transfer_price, is_accident and the like are Strings. Their getters
   * return text, not boolean, and any encoding of true or false is left to the caller.
   */
  private String is_good;
  private int brand_root_id;
  private int eid;
  private String is_transfer_price;
  private String image_url;
  private String description;
  private String datetime;
  private String commercial_insurance_date;//商业保险到期时间

  private String is_accident;
  private String fuel_oil_type;
  private String check_date;                 //年检到期时间
  private int car_color_id;                  //车的颜色
  private String insurance_date;              //交强险到期时间

  private String is_four_care ;                //四驱
  private String output_volume;//排量
  private String gears;
  private String member_mp;
  /**
   * license_city is an int like city_id. Both default to 0, and nothing here relates one to the
   * other.
   */
  private int license_city;//地牌
  private String is_check;//是否经过验车
  private String accident_description;
  /**
   * This reads 0 when unset, and the setter enforces no range.
   */
  private int price_rank_id ;

  /**
   * Accessor names copy the underscored field names, so getIs_check yields the bean property
   * is_check, not check.
   */
  public String getIs_check() {
    return is_check;
  }

  public void setIs_check(String is_check) {
    this.is_check = is_check;
  }

  public int getLicense_city() {
    return license_city;
  }

  public void setLicense_city(int license_city) {
    this.license_city = license_city;
  }

  public String getAccident_description() {
    return accident_description;
  }

  public void setAccident_description(String accident_description) {
    this.accident_description = accident_description;
  }

  public int getCar_color_id() {
    return car_color_id;
  }

  public void setCar_color_id(int car_color_id) {
    this.car_color_id = car_color_id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getEid() {
    return eid;
  }

  public void setEid(int eid) {
    this.eid = eid;
  }

  public String getBrand_name() {
    return brand_name;
  }

  public void setBrand_name(String brand_name) {
    this.brand_name = brand_name;
  }

  public String getCommercial_insurance_date() {
    return commercial_insurance_date;
  }

  public void setCommercial_insurance_date(String commercial_insurance_date) {
    this.commercial_insurance_date = commercial_insurance_date;
  }

  public int getCity_id() {
    return city_id;
  }

  public void setCity_id(int city_id) {
    this.city_id = city_id;
  }

  /**
   * equals and hashCode are not overridden, so two beans with the same id are still different
   * objects to collections and comparisons.
   */
  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The value is stored and returned as a double, with no unit conversion or range check.
   */
  public double getDriving_kilometers() {
    return driving_kilometers;
  }

  public void setDriving_kilometers(double driving_kilometers) {
    this.driving_kilometers = driving_kilometers;
  }

  public String getImage_url() {
    return image_url;
  }

  public void setImage_url(String image_url) {
    this.image_url = image_url;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDatetime() {
    return datetime;
  }

  public void setDatetime(String datetime) {
    this.datetime = datetime;
  }

  public int getBrand_root_id() {
    return brand_root_id;
  }

  public void setBrand_root_id(int brand_root_id) {
    this.brand_root_id = brand_root_id;
  }

  public String getIs_transfer_price() {
    return is_transfer_price;
  }

  public void setIs_transfer_price(String is_transfer_price) {
    this.is_transfer_price = is_transfer_price;
  }

  public String getIs_four_care() {
    return is_four_care;
  }

  public void setIs_four_care(String is_four_care) {
    this.is_four_care = is_four_care;
  }

  public String getMp() {
    return mp;
  }

  public void setMp(String mp) {
    this.mp = mp;
  }

  public String getInsurance_date() {
    return insurance_date;
  }

  public void setInsurance_date(String insurance_date) {
    this.insurance_date = insurance_date;
  }

  public String getOutput_volume() {
    return output_volume;
  }

  public void setOutput_volume(String output_volume) {
    this.output_volume = output_volume;
  }

  public int getBrand_id() {
    return brand_id;
  }

  public void setBrand_id(int brand_id) {
    this.brand_id = brand_id;
  }

  public String getIs_accident() {
    return is_accident;
  }

  public void setIs_accident(String is_accident) {
    this.is_accident = is_accident;
  }

  public String getShort_name() {
    return short_name;
  }

  public void setShort_name(String short_name) {
    this.short_name = short_name;
  }

  public String getGears() {
    return gears;
  }

  public void setGears(String gears) {
    this.gears = gears;
  }

  public String getSale_status() {
    return sale_status;
  }

  public void setSale_status(String sale_status) {
    this.sale_status = sale_status;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public String getFuel_oil_type() {
    return fuel_oil_type;
  }

  public void setFuel_oil_type(String fuel_oil_type) {
    this.fuel_oil_type = fuel_oil_type;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getFirst_date() {
    return first_date;
  }

  public void setFirst_date(String first_date) {
    this.first_date = first_date;
  }

  /**
   * Returns the stored rank id directly; nothing here derives it from price.
   */
  public int getPrice_rank_id() {
    return price_rank_id;
  }

  public void setPrice_rank_id(int price_rank_id) {
    this.price_rank_id = price_rank_id;
  }

  public String getLinkman() {
    return linkman;
  }

  public void setLinkman(String linkman) {
    this.linkman = linkman;
  }

  public String getCheck_date() {
    return check_date;
  }

  public void setCheck_date(String check_date) {
    this.check_date = check_date;
  }

  public String getMember_mp() {
    return member_mp;
  }

  public void setMember_mp(String member_mp) {
    this.member_mp = member_mp;
  }

  public String getIs_good() {
    return is_good;
  }

  public void setIs_good(String is_good) {
    this.is_good = is_good;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
