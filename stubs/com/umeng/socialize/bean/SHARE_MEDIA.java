// Stand-in for Umeng share's SHARE_MEDIA: the share platforms the app names, each with a label for the chooser.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    WEIXIN_FAVORITE("微信收藏"),
    QQ("QQ"),
    QZONE("QQ空间"),
    SMS("短信"),
    EMAIL("邮件"),
    MORE("更多"),
    FLICKR("Flickr"),
    FOURSQUARE("Foursquare"),
    TUMBLR("Tumblr"),
    POCKET("Pocket"),
    PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"),
    GOOGLEPLUS("Google+"),
    YNOTE("有道云笔记"),
    EVERNOTE("印象笔记");

    private final String mLabel;

    SHARE_MEDIA(String label) {
        mLabel = label;
    }

    /** The name shown for this platform on the share board. */
    public String getLabel() {
        return mLabel;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this, mLabel);
    }
}
