/*
 * One week of handbook entries. The data field gives the week number and a list of entries. Each
 * entry is a praise or a reminder from a teacher, with an optional image, reply, evaluation and
 * monthly review. Entries still being sent also carry local images and an upload state.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 获取一周评论
 */
public class HomeGuideInfoListBean extends BaseBean {
    public Data data;

    public static class Data {
        public int week;
        public ArrayList<HomeGuideInfoBean> info;

        public static class HomeGuideInfoBean {
            public String detail_id;

            public String baby_id;
            public String teacher_id;
            public String teacher_name;
            public String class_id;

            public String content;
            public String type;//0表扬 1 提醒

            public String img;  //图片id
            public String reply; //评论

            public String createtime;
            public String year;
            public String term;
            public String week;

            public String evaluate;
            public String review;   //月评

            public ArrayList<String> localImage;//本地图片路径集合；
            /**
             * Starts false, and uploadState starts at 0, meaning sending.
             */
            public boolean isShowLocalImage = false;
            public int uploadState = 0;         //上传状态 0发送中,1发送成功,2发送失败
        }
    }

}
