/*
 * One message in the member's inbox, with a link to open, its read state, and a nested type that
 * carries its own name and image.
 */
package com.gardatra.model;

public class MessageBean {

    private int id;
    private String title;
    private String url;
    private String createTime;
    /**
     * isRead is text, not a boolean, so a check on it compares strings. No setter here changes it.
     */
    private String isRead;
    private String readType;
    private MsgTypeBean msgType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getReadType() {
        return readType;
    }

    public MsgTypeBean getMsgType() {
        return msgType;
    }

    public static class MsgTypeBean {

        private String name;
        private String imgUrl;

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
