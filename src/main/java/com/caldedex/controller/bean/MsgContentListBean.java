/*
 * A list of message content items, each describing one article by id, type, grade, summary,
 * keyword, cover and title; it does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class MsgContentListBean {
    public ArrayList<MsgContentBean> data;

    public static class MsgContentBean {
        public String article_id;
        public String article_type;
        public String grade_id;
        public String article_summary;
        public String article_keyword;
        public String article_cover_url; //图片url或视频预览图url
        public String lesson_id;
        public String article_title;
    }
}
