package com.gardatra.model;

import java.util.List;

/**
 * A car series on sale at a 4S shop; its models are listed as S4ModeBean.
 */
public class OnSaleCarTypeEntity {

  private String imageUrl;
  private List<S4ModeBean> modelList;
  private String name;
  private String price;
  private String size;

  public String getImageUrl() {
    return imageUrl;
  }

  public List<S4ModeBean> getModelList() {
    return modelList;
  }

  public String getName() {
    return name;
  }

  public String getPrice() {
    return price;
  }

  public String getSize() {
    return size;
  }
}
