/*
 * A serializable holder of four strings: status, school name, class name and entry time, with
 * plain getters and setters. All fields start null and nothing checks their contents.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;

/**
 * Kindergarten info of the baby shown on MineBabyActivity: status text, school, class and the
 * date the baby entered the school.
 */
public class SchoolBean implements Serializable {
    private String schoolStatus;
    private String schoolName;
    private String schoolClass;
    /**
     * Kept as a string exactly as set, with no date parsing or validation here.
     */
    private String enterSchoolTime;

    public String getSchoolStatus() {
        return schoolStatus;
    }

    public void setSchoolStatus(String schoolStatus) {
        this.schoolStatus = schoolStatus;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolClass() {
        return schoolClass;
    }

    public void setSchoolClass(String schoolClass) {
        this.schoolClass = schoolClass;
    }

    public String getEnterSchoolTime() {
        return enterSchoolTime;
    }

    public void setEnterSchoolTime(String enterSchoolTime) {
        this.enterSchoolTime = enterSchoolTime;
    }
}
