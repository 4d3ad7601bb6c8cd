/*
 * Holds the whole home-page payload: a slide carousel, one top ad, a news list and three ad lists.
 * Each getter returns its field as held, so a part the payload omits comes back null and must be
 * checked before iterating. The three ad list types add nothing to AdBean; they exist so that each
 * list keeps its own element type.
 */
package com.gardatra.model;

import java.util.List;

public class HomeInfoBean {

    private List<SlideImageListBean> slideImageList;
    /**
     * A single object, not a list; its images are packed into one string.
     */
    private TopAdBean topAd;
    private List<NewsListBean> newsList;
    private List<MiddleAdListBean> middleAdList;
    private List<CheapAdListBean> cheapAdList;
    private List<BottomAdListBean> bottomAdList;

    public List<SlideImageListBean> getSlideImageList() {
        return slideImageList;
    }

    public TopAdBean getTopAd() {
        return topAd;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public List<MiddleAdListBean> getMiddleAdList() {
        return middleAdList;
    }

    public List<CheapAdListBean> getCheapAdList() {
        return cheapAdList;
    }

    public List<BottomAdListBean> getBottomAdList() {
        return bottomAdList;
    }

    /**
     * One carousel slide: the picture path, the link and the title.
     */
    public static class SlideImageListBean {

        private String picPath;
        private String url;
        private String title;

        public String getPicPath() {
            return picPath;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TopAdBean {

        private String imageUrl; // several image paths joined by ","

        /**
         * Splitting this value on "," gives the separate paths, so "a.png,b.png" yields two
         * entries.
         */
        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * A news headline and its web address.
     */
    public static class NewsListBean {

        private String title;
        private String webUrl;

        public String getTitle() {
            return title;
        }

        public String getWebUrl() {
            return webUrl;
        }
    }

    /** The home page's ads: each the same record as a city ad. */
    public static class MiddleAdListBean extends AdBean {
    }

    public static class CheapAdListBean extends AdBean {
    }

    public static class BottomAdListBean extends AdBean {
    }
}
