/*
 * Wraps the brand list under topList; each TopListBean carries an id, name, initial and picture.
 * With no setters, the list stays null until something writes the field directly.
 */
package com.gardatra.model;

import java.util.List;

public class AllBrandInfo {

    private List<TopListBean> topList;

    public List<TopListBean> getTopList() {
        return topList;
    }

    public static class TopListBean {

        private int id;
        private String name;
        private String initial;
        private String pic;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getInitial() {
            return initial;
        }

        public String getPic() {
            return pic;
        }
    }
}
