package com.sytero.parent.ui.followbaby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A baby of a class that a parent can follow. Field names are the JSON keys. letter is not sent by
 * the server: ChoiceBabyActivity copies it from the group the baby is listed under.
 */
public class BabyInfoBean implements Serializable {

    private String user_id;
    private String name;
    private String head_img;
    private String sex_text;
    private String letter;
    private BabyClassBean baby_class;
    private List<ParentsBean> parents;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getSex_text() {
        return sex_text;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public BabyClassBean getBaby_class() {
        return baby_class;
    }

    public List<ParentsBean> getParents() {
        return parents;
    }

    /**
     * School and class the baby is in.
     */
    public static class BabyClassBean implements Serializable {
        private String school_name;
        private String class_name;

        public String getSchool_name() {
            return school_name;
        }

        public String getClass_name() {
            return class_name;
        }
    }

    /**
     * A parent already following the baby. is_phone_private 0 means the phone is shown masked.
     */
    public static class ParentsBean implements Serializable {
        private String user_id;
        private String relation;
        private String phone;
        private int is_phone_private;

        public String getUser_id() {
            return user_id;
        }

        public String getRelation() {
            return relation;
        }

        public String getPhone() {
            return phone;
        }

        public int getIs_phone_private() {
            return is_phone_private;
        }
    }
}
