/*
 * Sent messages, each with a type, text, image, video, content, author and dataversion.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class SendArticleBean extends BaseBean {
    public String dataversion;

    public ArrayList<Data> data;

    public static class Data {
        public String msg_id;
        /**
         * msg_type is a String here, not an int as in GradeNotifyBean.
         */
        public String msg_type; //1 文字 2图片 3图文

        public String msg_text;
        public String msg_img;
        public String msg_video;

        public String msg_content;

        public String createtime;
        public String user_id;
        public String user_name;
        public String dataversion;
        /**
         * This field is named user_header_img, not user_head_img.
         */
        public String user_header_img;
    }
}
