/*
 * A list of help messages for display, each tied to a teacher, a school, a baby and a class.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 信息list
 */
public class MessageHelpListBean {
    public ArrayList<MessageHelpBean> message_help;

    public static class MessageHelpBean {

        public String teacher_name;
        public String head_img;
        public String school_name;
        public String messageTitle;
        public String messageContent;
        /**
         * A long, unlike the String createtime fields in the other beans.
         */
        public long createTime;
        public int currentweek;
        /**
         * Starts true, so a new entry shows its red point.
         */
        public boolean isShowRedPoint = true;


        public String baby_id;
        public String baby_name;
        public String baby_head_img;
        public int week;

        public String class_id;
        public String class_name;


    }
}
