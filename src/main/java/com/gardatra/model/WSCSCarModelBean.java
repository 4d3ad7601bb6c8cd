package com.gardatra.model;

import java.io.Serializable;

/**
 * A car model put in the comparison list, kept as JSON in preferences. price is the
 * String.valueOf of the price, "0.0" when there is no quote.
 */
public class WSCSCarModelBean implements Serializable {

  private String modelId;
  private String modelName;
  private String price;
  private boolean selected;

  public WSCSCarModelBean() {}

  public WSCSCarModelBean(String modelId, String modelName, String price) {
    this.modelId = modelId;
    this.modelName = modelName;
    this.price = price;
  }

  public String getModelId() {
    return modelId;
  }

  public String getModelName() {
    return modelName;
  }

  public String getPrice() {
    return price;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
