/*
 * Read-only series record that groups one brand summary with four lists of row types. The brand
 * and every list stay null when absent from the data, because no defaults are set. ModelListBean
 * keeps a numeric price, while AutoBrandBean keeps its price bounds as strings.
 */
package com.gardatra.model;

import java.io.Serializable;
import java.util.List;

/**
 * A car series: its brand, models, pictures, reviews and test drives.
 */
public class WSCSCarModelDetailBean {

  private AutoBrandBean autoBrand;
  private List<ModelListBean> modelList;
  private List<PicListBean> picList;
  private List<PingceListBean> pingceList;
  private List<TicheListBean> ticheList;

  public AutoBrandBean getAutoBrand() {
    return autoBrand;
  }

  public List<ModelListBean> getModelList() {
    return modelList;
  }

  public List<PicListBean> getPicList() {
    return picList;
  }

  public List<PingceListBean> getPingceList() {
    return pingceList;
  }

  public List<TicheListBean> getTicheList() {
    return ticheList;
  }

  /**
   * The brand's price bounds are text, unlike the double price of each model row, so compare them
   * only after parsing.
   */
  public static class AutoBrandBean {

    private String highPrice;
    private String lowPrice;
    private String name;
    private String pic;

    public String getHighPrice() {
      return highPrice;
    }

    public String getLowPrice() {
      return lowPrice;
    }

    public String getName() {
      return name;
    }

    public String getPic() {
      return pic;
    }
  }

  /**
   * price is in units of 10,000 yuan; 0 means no quote.
   */
  public static class ModelListBean implements Serializable {

    private String brandName;
    private String id;
    private String name;
    /**
     * This is a primitive double, so a missing price reads 0.0, the same as the no-quote value.
     * String.valueOf(0.0) gives "0.0".
     */
    private double price;
    private String year;

    public String getBrandName() {
      return brandName;
    }

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public double getPrice() {
      return price;
    }

    public String getYear() {
      return year;
    }
  }

  /**
   * Serializable, like ModelListBean and PingceListBean. AutoBrandBean and the outer class are not
   * Serializable.
   */
  public static class PicListBean implements Serializable {

    private String picCategory;
    private String picUrl;

    public String getPicCategory() {
      return picCategory;
    }

    public String getPicUrl() {
      return picUrl;
    }
  }

  /**
   * Article row with a title, source, image and link. TicheListBean and WSCSStrategyBean extend
   * it, so code written for this type also accepts both of them.
   */
  public static class PingceListBean implements Serializable {

    private String imageUrl;
    private String source;
    private String title;
    private String url;

    public String getImageUrl() {
      return imageUrl;
    }

    public String getSource() {
      return source;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }
  }

  /** A test-drive article: the same fields as a review article. */
  public static class TicheListBean extends PingceListBean {
  }
}
