/*
 * Holds the open city list under openList; each entry has a text id and a name, both read-only.
 */
package com.gardatra.model;

import java.util.List;

public class CityBean {

    private List<OpenListBean> openList;

    public List<OpenListBean> getOpenList() {
        return openList;
    }

    public static class OpenListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
