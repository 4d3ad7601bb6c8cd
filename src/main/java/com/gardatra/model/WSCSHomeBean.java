package com.gardatra.model;

import java.util.List;

/**
 * Car-buying home page: brands, banner news and series.
 */
public class WSCSHomeBean {

  private List<BrandListBean> brandList;
  private List<NewsListBean> newsList;
  private List<SeriesListBean> seriesList;

  public List<BrandListBean> getBrandList() {
    return brandList;
  }

  public List<NewsListBean> getNewsList() {
    return newsList;
  }

  public List<SeriesListBean> getSeriesList() {
    return seriesList;
  }

  public static class BrandListBean {

    private String brandId;
    private String brandName;
    private String imageUrl;

    public String getBrandId() {
      return brandId;
    }

    public String getBrandName() {
      return brandName;
    }

    public String getImageUrl() {
      return imageUrl;
    }
  }

  /**
   * flag "1" opens the news as a shareable page.
   */
  public static class NewsListBean {

    private String flag;
    private String imageUrl;
    private String isMember;
    private String title;
    private String url;

    public String getFlag() {
      return flag;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getIsMember() {
      return isMember;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }
  }

  /** A series on the home page: the same fields as a brand. */
  public static class SeriesListBean extends BrandListBean {
  }
}
