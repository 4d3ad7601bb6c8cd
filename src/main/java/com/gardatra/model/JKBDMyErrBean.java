/*
 * Wraps a list of entries that each hold only a topicId. getList returns null when the list is
 * absent.
 */
package com.gardatra.model;

import java.util.List;

public class JKBDMyErrBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String topicId;

        public String getTopicId() {
            return topicId;
        }
    }
}
