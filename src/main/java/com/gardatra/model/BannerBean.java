package com.gardatra.model;

/**
 * Only the ad entries are used; they are kept as a JSON list under "AD_INFO".
 */
public class BannerBean {


    public static class MsgListBean {

        private String id;

        public String getId() {
            return id;
        }
    }
}
