/*
 * Models the response after posting to a class circle: the new post's ids, text, images, time and
 * author.
 */
package com.caldedex.controller.bean;

public class AddGradeCircleSuccessBean extends BaseBean {

    public AddGradeCircleBean data;

    public static class AddGradeCircleBean {

        public String circle_id;
        public String class_id;
        public String content_text;
        public String content_img;
        public String createtime;
        /**
         * Reuses the account profile type for the author.
         */
        public AccountBean.DataBean.UserBean user;

    }
}
