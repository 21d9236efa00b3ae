/*
 * Weekly evaluation counts for one handbook and baby, kept as Strings, with the current week as an
 * int.
 */
package com.caldedex.controller.bean;

/**
 * 获取一周评论的数量
 */
public class HomeGuideCount extends BaseBean {
    public Data data;

    public static class Data {
        public String handbook_id;
        public String baby_id;
        public String greates;//一周表扬的数量
        public String replys;//一周评论的数量
        public String goods;
        public String remarks;//一周提醒的数量
        public String normals;//一周一般的评价数
        public String createtime;
        public int currentweek;
        /**
         * This is a String, so test it against "0" rather than 0.
         */
        public String week_status;//0是未到周数
    }
}
