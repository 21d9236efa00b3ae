/*
 * One like entry, naming the user who starred or liked a body.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 获取每周打星的老师家长名称
 */
public class LikeBean extends BaseBean {
    public Data data;

    /**
     * Serializable, because grade-circle posts are Serializable and hold lists of it.
     */
    public static class Data implements Serializable {
        public String ilike_id;
        public String body_id;

        public int type;//点赞类型 目前0代表打星 1代表赞
        public String user_id;
        public String user_type;

        public String createtime;

        public String name;
        public String head_img;

    }
}
