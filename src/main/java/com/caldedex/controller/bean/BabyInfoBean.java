/*
 * Holds the answer of getBabyInfo and getParentList: one baby record and the list of parents
 * linked to it, both nested under data. Its values are only read through getters, so the object is
 * filled by whatever parses the answer.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 宝宝信息及宝宝的家长列表 (getBabyInfo / getParentList).
 */
public class BabyInfoBean extends BaseBean implements Serializable {

    /**
     * Public and read directly, unlike the private data of CheckInfoBean; it stays null when no
     * data is filled in.
     */
    public Data data;

    public static class Data implements Serializable {
        private BabyUserBean baby_user;
        /**
         * May be null or empty, so check it before iterating or reading its first parent.
         */
        private List<StudentParentBean> student_parent;

        public BabyUserBean getBaby_user() {
            return baby_user;
        }

        public List<StudentParentBean> getStudent_parent() {
            return student_parent;
        }

        public static class BabyUserBean implements Serializable {
            private String user_id;
            private String name;
            private int sex;//0女 1男
            private String birthday;

            public String getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }
        }

        /**
         * One entry per parent; head_img and phone are plain strings, with no URL or number format
         * enforced here.
         */
        public static class StudentParentBean implements Serializable {
            private String user_id;
            private String name;
            private String head_img;
            private String phone;
            private int relationship;//与宝宝的关系

            public String getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getPhone() {
                return phone;
            }

            public int getRelationship() {
                return relationship;
            }
        }
    }
}
