/*
 * Login reply: code and desc, plus a nested learner record. getLearner returns null unless the
 * reply carries a learner object, so check it before reading its fields.
 */
package com.gardatra.model;

public class JKBDLoginResult {

    private String code;
    private String desc;
    private LearnerBean learner;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public LearnerBean getLearner() {
        return learner;
    }

    /**
     * Learner profile: the name and mp, plus three short coded text fields whose meaning is given
     * beside them.
     */
    public static class LearnerBean {

        private String name;
        private String mp;
        private String jxmc; // school name
        private String zjcx; // licence class
        private String ywlx; // business type

        public String getName() {
            return name;
        }

        public String getMp() {
            return mp;
        }

        public String getJxmc() {
            return jxmc;
        }

        public String getZjcx() {
            return zjcx;
        }

        public String getYwlx() {
            return ywlx;
        }
    }
}
