/*
 * Models the response after sending a class notice: message id, type, text, image, video, receipt
 * flag, sender and target.
 */
package com.caldedex.controller.bean;

public class AddGradeNotifySuccessBean extends BaseBean {

    public AddGradeNotifyBean data;

    public static class AddGradeNotifyBean {

        public String msg_id;
        /**
         * Spelled with two underscores; a name-based JSON mapping fills it only from a key spelled
         * the same way.
         */
        public String class__name;
        public String user_id;
        public int msg_type;
        public String msg_text;
        public String msg_img;
        public String msg_video;
        /**
         * boolean here, whereas ExtraBean.msg_is_receipt is an int.
         */
        public boolean msg_is_receipt;
        public String msg_comment;
        public String createtime;
        public String user_name;
        public String user_head_img;
        public String msg_content;
        public String user_target;
        public String msg_send_type;

    }
}
