/*
 * Adds id, eid, star, score, status, isDelete and createTime to the fields inherited from
 * DriverSchoolPLRegBean. Each has a getter and a setter, so a record can be built in code as well
 * as filled from data.
 */
package com.gardatra.model;

import java.io.Serializable;

/**
 * A coach (陪练) record: the registration fields plus the server-side ones. Passed whole as the
 * "Bean" extra.
 */
public class DriverSchoolPLBean extends DriverSchoolPLRegBean implements Serializable {

    private String id;
    private String eid;
    /**
     * star and score are text, so they must be parsed before comparing or sorting as numbers.
     */
    private String star;
    private String score;
    private String status;
    /**
     * isDelete is text, not a boolean, so checks compare its string value.
     */
    private String isDelete;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
