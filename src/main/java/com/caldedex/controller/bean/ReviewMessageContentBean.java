/*
 * The content of a review message: a url, text and image url. It also holds an extra block for
 * chat, whose detail gives the user, class, school, baby and class list.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewMessageContentBean implements Serializable {
    public String url;
    public String content;
    public String imageUrl;
    /* ================ 聊天用参数  ==================*/
    public ExtraBean extra;

    /**
     * Within this file, ExtraBean means this nested class, and all three levels are Serializable.
     */
    public static class ExtraBean implements Serializable {
        public String content;
        public Detail detail;

        public static class Detail implements Serializable {
            public String user_id;
            public String class_id;
            public String class_name;

            public String school_id;
            public String school_name;

            public String baby_name;
            public String baby_user_id;

            public ArrayList<AduitInfoBean.ClassBean> class_list;
        }
    }
}
