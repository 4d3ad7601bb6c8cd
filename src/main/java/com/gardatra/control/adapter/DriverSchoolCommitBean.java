package com.gardatra.control.adapter;

/**
 * Sign-up or coach booking form, posted as JSON in "formData". gradeId and coachId carry the
 * same id, so one bean serves both submissions.
 */
public class DriverSchoolCommitBean {

    private String eid;
    private String gradeId;
    private String coachId;
    private String memberMp;
    private String mp;
    private String name;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public void setMemberMp(String memberMp) {
        this.memberMp = memberMp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setName(String name) {
        this.name = name;
    }
}
