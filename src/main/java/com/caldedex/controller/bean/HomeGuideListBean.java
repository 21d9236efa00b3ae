/*
 * The handbook list of a class for one week. Each entry is one person's handbook, with profile
 * fields, a week status and weekly counts, all stored as Strings.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class HomeGuideListBean extends BaseBean {
    public String dataversion;

    public Data data;

    public static class Data {
        public String week;
        public String class_id;

        public ArrayList<HomeGuideBean> lists;

        public static class HomeGuideBean {
            public String handbook_id;
            public String baby_id;
            public String user_type; //1老师 2家长
            public String user_id;

            public String name;
            public String head_img;
            public String sex;
            public String birthday;
            public String phone;
            public String createtime;
            public String week_status;

            //学生:一周评论数量
            public String greates;
            /**
             * The counts are Strings such as "3", so parse them before summing.
             */
            public String replys;
            public String goods;
            public String remarks;
            public String normals;
            /**
             * Each entry has its own dataversion, separate from the top-level one.
             */
            public String dataversion;
            public String unremarks;
        }
    }
}
