/*
 * Nests the licence data three levels deep: this result, then allDriver, then driverInfo. Any of
 * these levels can be null when the reply omits it, so check each one before reading the next.
 */
package com.gardatra.model;

/**
 * Driving licence lookup reply: resCode and resDesc as in WFCXResult, plus the licence record.
 */
public class JZCXResult extends WFCXResult {

    private AllDriverBean allDriver;

    public AllDriverBean getAllDriver() {
        return allDriver;
    }

    public static class AllDriverBean {

        /**
         * encode sits beside driverInfo at the same level, outside the licence record itself.
         */
        private String encode;
        private DriverInfoBean driverInfo;

        public String getEncode() {
            return encode;
        }

        public DriverInfoBean getDriverInfo() {
            return driverInfo;
        }

        /**
         * All seven fields are Strings with getters only.
         */
        public static class DriverInfoBean {

            private String dabh; // archive number
            private String cclzrq; // first issue date
            /**
             * zjcx uses the same name as the field in JKBDLoginResult.LearnerBean.
             */
            private String zjcx;
            private String zt; // status
            private String yxqz; // valid until
            /**
             * The points total and every date here are text, so parse them before comparing or
             * adding.
             */
            private String ljjf; // points
            private String syrq; // review date

            public String getDabh() {
                return dabh;
            }

            public String getCclzrq() {
                return cclzrq;
            }

            public String getZjcx() {
                return zjcx;
            }

            public String getZt() {
                return zt;
            }

            public String getYxqz() {
                return yxqz;
            }

            public String getLjjf() {
                return ljjf;
            }

            public String getSyrq() {
                return syrq;
            }
        }
    }
}
