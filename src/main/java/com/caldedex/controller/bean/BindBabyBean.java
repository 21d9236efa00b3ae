/*
 * Models the response after binding a child, carrying the bound user's profile fields.
 */
package com.caldedex.controller.bean;

public class BindBabyBean extends BaseBean {

    public Data data;

    public static class Data {

        public String user_id;
        public String phone;
        public String name;
        public String nickname;
        public String head_img;
        public int level;
        public int point;
        public String birthday;
        /**
         * sex is a String here, whereas UserBean.sex is an int.
         */
        public String sex;
        public String chanel;
        public String tags;
        public int user_type;

    }
}
