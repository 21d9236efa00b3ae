/*
 * A teaching plan. The data field holds plan entries by week and date, each entry lists lessons,
 * and each lesson lists articles of type DayPlanBean.Data.ArticleBean. The count, order and status
 * fields are all Strings, so callers parse them before doing arithmetic.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

/**
 * 获取教学计划
 */
public class GradePlanListBean extends BaseBean {
    /**
     * Set to null explicitly, which is the same as the default, so check it before reading plan.
     */
    public Data data = null;

    public static class Data {
        public ArrayList<PlanBean> plan;

        public static class PlanBean {
            public String week;
            public String date;
            public ArrayList<LessonBean> lesson;

            public static class LessonBean {
                public String name;
                public String lesson_id;
                public String plan_id;
                public String like_count;
                public String read_count;
                public String down_count;

                public String topic_id;
                public String createtime;

                public String plan_status;
                public String order_num;
                public String grade_id;

                public String keyword;
                public String content;
                public String cover_url;
                public String status;

                public String summary;
                public String type;
                /**
                 * focus is a String, so compare it with "1" rather than the int 1.
                 */
                public String focus; //标签  0不是精选 1是精选

                public ArrayList<DayPlanBean.Data.ArticleBean> article;
            }

        }
    }
}
