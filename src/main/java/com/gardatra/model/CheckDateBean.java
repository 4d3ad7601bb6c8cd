/*
 * Holds a result code and the days on offer, each with date text, week text and a selection flag.
 */
package com.gardatra.model;

import java.util.List;

public class CheckDateBean {

    private String code;
    private List<CheckDay> checkDayList;

    public String getCode() {
        return code;
    }

    public List<CheckDay> getCheckDayList() {
        return checkDayList;
    }

    public static class CheckDay {

        private String date;
        private String week;
        private boolean selected; // local state, not sent by the server

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only this day's flag changes; a single-choice list must clear the other days itself.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
