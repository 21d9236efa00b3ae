/*
 * Holds the review details of a join-class request: the baby, school and class names, and the
 * person who must approve it.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 加入班级申请的审核信息: which baby, school and class, and who has to approve it.
 */
public class CheckInfoBean extends BaseBean implements Serializable {

    /**
     * Private and only reachable through getData(), which returns null when nothing was filled in.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Only display names are kept, with no ids for the baby, school or class.
     */
    public static class DataBean implements Serializable {
        private String baby_name;
        private String school_name;
        private String class_name;
        /**
         * Can be null, so check it before reading the approver's type, name or phone.
         */
        private AuditUserBean audit_user;

        public String getBaby_name() {
            return baby_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public AuditUserBean getAudit_user() {
            return audit_user;
        }

        /**
         * 审核人; user_type 2 is a parent, anything else a teacher.
         */
        public static class AuditUserBean implements Serializable {
            private int user_type;
            private String name;
            private String phone;

            public int getUser_type() {
                return user_type;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
