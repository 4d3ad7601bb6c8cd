/*
 * Login reply: code and desc give the outcome, followed by the member's id, mp, real name and
 * photo. Each is a plain getter that returns null when the reply leaves its field out.
 */
package com.gardatra.model;

public class LoginBean {

    private String code;
    private String desc;
    private String memberId;
    private String memberMp;
    private String realName;
    private String photo;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberMp() {
        return memberMp;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhoto() {
        return photo;
    }
}
