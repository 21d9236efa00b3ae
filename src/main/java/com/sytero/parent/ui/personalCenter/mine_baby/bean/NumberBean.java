package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;

/**
 * A parent or teacher of a baby. Parents carry relation, teachers position. parent is not sent by
 * the server: the presenter sets it for rows of the parent list.
 */
public class NumberBean implements Serializable {
    private String user_id;
    private String name;
    private String phone;
    private String head_img;
    private String relation;
    private String position;
    private int is_used;
    private int is_phone_private;
    private boolean parent;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getRelation() {
        return relation;
    }

    public String getPosition() {
        return position;
    }

    public int getIs_used() {
        return is_used;
    }

    public int getIs_phone_private() {
        return is_phone_private;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
