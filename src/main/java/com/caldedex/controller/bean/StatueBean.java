/*
 * Wraps the result of teacher verification and the login that follows it. The data field holds the
 * access info, the verification status, the user, and the lists of classes, schools and
 * student-parent links. Unlike most beans here, the fields are private, so callers go through
 * getData() and its getters. Each getter returns the stored value as is, or null for objects that
 * were never set.
 */
package com.caldedex.controller.bean;

import java.util.List;

/**
 * 描述:教师认证成功自动登录的返回bean  还有学生认证信息
 */

public class StatueBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status is an int, so a DataBean whose status was never set reads 0, which means not
     * verified.
     */
    public static class DataBean {
        private AccessBean access;

        //认证状态 0 未认证 1 待认证 2 认证成功 3 认证失败
        private int status;

        private AccountBean.DataBean.UserBean user;

        /**
         * classes, school and student_parent are Lists, and each stays null until set.
         */
        private List<AccountBean.DataBean.ClassesBean> classes;

        private List<AccountBean.DataBean.SchoolBean> school;

        private List<AccountBean.DataBean.StudentParentBean> student_parent;


        public AccessBean getAccess() {
            return access;
        }

        public void setAccess(AccessBean access) {
            this.access = access;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public AccountBean.DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(AccountBean.DataBean.UserBean user) {
            this.user = user;
        }

        public List<AccountBean.DataBean.ClassesBean> getClasses() {
            return classes;
        }

        public void setClasses(List<AccountBean.DataBean.ClassesBean> classes) {
            this.classes = classes;
        }

        public List<AccountBean.DataBean.SchoolBean> getSchool() {
            return school;
        }

        public void setSchool(List<AccountBean.DataBean.SchoolBean> school) {
            this.school = school;
        }

        /**
         * The getter name keeps the field's underscore.
         */
        public List<AccountBean.DataBean.StudentParentBean> getStudent_parent() {
            return student_parent;
        }

        public void setStudent_parent(List<AccountBean.DataBean.StudentParentBean> student_parent) {
            this.student_parent = student_parent;
        }

        /**
         * Access info: a count, an expire value and the owning user id. count and expire are ints,
         * so both read 0 when not set.
         */
        public static class AccessBean {
            private int count;
            private int expire;
            private String user_id;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getExpire() {
                return expire;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
