/*
 * Groups the four lists that fill the mall's first page: categories, flash-sale items, recommended
 * links and slideshow images. Each list has its own nested type. Every list field starts as null,
 * since there are no setters or initialisers.
 */
package com.gardatra.model;

import java.io.Serializable;
import java.util.List;

/**
 * Mall home page: categories, flash-sale products, recommendations and slideshow.
 */
public class NewMarkInfoBean {

  private List<CategoryInfoBeanListBean> categoryInfoBeanList;
  private List<MiaoShaBeanListBean> miaoShaBeanList;
  private List<RecommendBeanListBean> recommendBeanList;
  private List<SlidershowBeanListBean> slidershowBeanList;

  public List<CategoryInfoBeanListBean> getCategoryInfoBeanList() {
    return categoryInfoBeanList;
  }

  public List<MiaoShaBeanListBean> getMiaoShaBeanList() {
    return miaoShaBeanList;
  }

  public List<RecommendBeanListBean> getRecommendBeanList() {
    return recommendBeanList;
  }

  public List<SlidershowBeanListBean> getSlidershowBeanList() {
    return slidershowBeanList;
  }

  /**
   * Only this nested type is Serializable. Because it is static, it serializes without the outer
   * object, so a single category can be handed on by itself.
   */
  public static class CategoryInfoBeanListBean implements Serializable {

    private int id;
    private String imageUrl;
    private String name;

    public int getId() {
      return id;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * A flash-sale product has the same fields as any mall product.
   */
  public static class MiaoShaBeanListBean extends MallProductInfoBean {
  }

  public static class RecommendBeanListBean {

    private String productCategory;
    /**
     * productId is text here, unlike the int productId of MarkDetailBean. Code that needs the
     * number must parse it, and Integer.parseInt throws on a non-numeric value.
     */
    private String productId;
    private String productTitle;
    private String url;

    public String getProductCategory() {
      return productCategory;
    }

    public String getProductId() {
      return productId;
    }

    public String getProductTitle() {
      return productTitle;
    }

    public String getUrl() {
      return url;
    }
  }

  public static class SlidershowBeanListBean {

    private String id;
    private String imgUrl;

    public String getId() {
      return id;
    }

    public String getImgUrl() {
      return imgUrl;
    }
  }
}
