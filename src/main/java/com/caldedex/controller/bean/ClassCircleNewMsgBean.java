/*
 * Models new-notice data for the class circle: a list of notices plus a separate count.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassCircleNewMsgBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable{

        public ArrayList<NewMsgBean> notice_list;
        /**
         * Held apart from notice_list, so it need not equal the list's size.
         */
        public int notice_num;
    }

    public static class NewMsgBean implements Serializable{

        public String avatar;
        public String user_name;
        public int user_type;
        /**
         * extend is paired with extend_type.
         */
        public String extend;
        public int extend_type;
        public String dynamic_id;
        public String content;
        public String createtime;
        /**
         * Ties the notice to a post and class, so the related post can be located.
         */
        public String class_dynamic_id;
        public String class_id;

    }
}
