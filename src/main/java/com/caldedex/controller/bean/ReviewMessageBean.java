/*
 * A list of messages awaiting review. Each has a type, text, image, video, content, author, audit
 * type, target members and status. Unlike GradeNotifyBean, msg_type here also allows 4.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ReviewMessageBean extends BaseBean {

    public ArrayList<AuditMessageBean> data;

    public static class AuditMessageBean {
        public String msg_id;
        public int msg_type;    // 1 文字 2图片 3图文 4 视频
        public String msg_text;
        public String msg_img;
        public String msg_video;
        public String msg_content;
        public String createtime;
        public String user_id;
        public String user_name;
        public String user_head_img;
        public int msg_audit_type;
        public String msg_target;  //目标群成员
        public int status;
    }
}
