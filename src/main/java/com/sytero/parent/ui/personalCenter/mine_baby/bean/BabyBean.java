/*
 * A plain serializable holder of a baby's name, sex, birthday, head image URL and relation name.
 * It is read and written only through getters and setters, with no checks.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;

/**
 * Basic info of the baby shown on MineBabyActivity, filled by MineBabyPresenter from the baby list.
 */
public class BabyBean implements Serializable {
    private String name;
    /**
     * An int that stays 0 until set. No code here gives meaning to its values.
     */
    private int sex;
    /**
     * Kept as a string. No date format is enforced or parsed here.
     */
    private String birthday;
    private String headUrl;
    private String parentRelationName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getParentRelationName() {
        return parentRelationName;
    }

    public void setParentRelationName(String parentRelationName) {
        this.parentRelationName = parentRelationName;
    }
}
