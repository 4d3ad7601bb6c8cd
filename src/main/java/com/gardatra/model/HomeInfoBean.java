package com.gardatra.model;

import java.util.List;

public class HomeInfoBean {

    private List<SlideImageListBean> slideImageList;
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

        public String getImageUrl() {
            return imageUrl;
        }
    }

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

    public static class MiddleAdListBean {

        private String imageUrl;
        private String webUrl;
        private String title;
        private String content;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class CheapAdListBean {

        private String imageUrl;
        private String webUrl;
        private String title;
        private String content;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class BottomAdListBean {

        private String imageUrl;
        private String webUrl;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
