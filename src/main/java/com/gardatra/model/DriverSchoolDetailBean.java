/*
 * Detail page data for one school, split into five parts: the enterprise record, its grades,
 * coaches, news and comments. Each part is a nested class with getters only, and every list starts
 * as null, so a part that is not filled in reads as null rather than an empty list. Types differ
 * between parts: the enterprise star is a float while a comment star is text, and the grade id and
 * eid are numbers while the other ids are text.
 */
package com.gardatra.model;

import java.util.List;

public class DriverSchoolDetailBean {

    private EnterpriseInfoBean enterpriseInfo;
    private List<GradeListBean> gradeList;
    private List<CoachListBean> coachList;
    private List<NewsListBean> newsList;
    private List<CommentListBean> commentList;

    public EnterpriseInfoBean getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public List<CoachListBean> getCoachList() {
        return coachList;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class EnterpriseInfoBean {

        private String id;
        private String name;
        private String imageUrl; // several urls joined by "#"
        /**
         * A float, so a star value that is absent reads as 0.
         */
        private float star;
        private String address;
        private String mp;
        /**
         * Coordinates are kept as text and must be parsed before use as numbers.
         */
        private String lat;
        private String lng;
        private String busStops; // stops joined by "@"

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public float getStar() {
            return star;
        }

        public String getAddress() {
            return address;
        }

        public String getMp() {
            return mp;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getBusStops() {
            return busStops;
        }
    }

    public static class GradeListBean {

        /**
         * Both ids are int here, so a missing value reads as 0 rather than null.
         */
        private int id;
        private int eid; // read back with getIntExtra("EId")
        private String name;
        /**
         * price is text but discount is a whole number, so arithmetic on the two needs price
         * parsed first.
         */
        private String price;
        private int discount;
        private String drivingType;
        private String shuttle;
        private String content;

        public int getId() {
            return id;
        }

        public int getEid() {
            return eid;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getDiscount() {
            return discount;
        }

        public String getDrivingType() {
            return drivingType;
        }

        public String getShuttle() {
            return shuttle;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A coach row has the same fields as the coach record it is copied into.
     */
    public static class CoachListBean extends DriverSchoolPLBean {
    }

    /**
     * News row with id, title and creation time, all text.
     */
    public static class NewsListBean {

        private String id;
        private String title;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    /**
     * Comment row with author name, star, content and creation time, all text.
     */
    public static class CommentListBean {

        private String name;
        private String star;
        private String content;
        private String createTime;

        public String getName() {
            return name;
        }

        public String getStar() {
            return star;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
