/*
 * A page of grade-circle posts. The data field lists the posts, and each post carries its author,
 * text, image field, like entries and replies. The two Return classes each wrap a single reply or
 * a single post. The top-level dataversion is a String, while each post's dataversion is an int.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GradeCircleListBean extends BaseBean {
    public String dataversion;

    public List<GradeCircleBean> data;

    public static class GradeCircleBean implements Serializable {
        public String circle_id;
        public String user_id;
        public String class_id;
        public String createtime;
        public int dataversion;
        public String content_text;
        public String content_img;

        public String user_head_img;
        public String user_name;


        public String islike;
        public List<LikeBean.Data> like;
        /**
         * ReplyBean here is the nested class below, which shadows the top-level ReplyBean of this
         * package.
         */
        public List<ReplyBean> reply;

        public String msg_id;
        /**
         * A newly built post starts with no local images and uploadState 0, meaning it is still
         * sending.
         */
        public boolean isLocalImgPath = false;
        public int uploadState = 0;         //上传状态 0发送中,1发送成功,2发送失败
        public AccountBean.DataBean.UserBean user;
        public ArrayList<String> localImgPathList;//本地图片路径集合；

    }

    public static class ReplyBean implements Serializable{
        public String reply_id;
        public String circle_id;
        public String be_reply_id;
        public String createtime;
        public String content;

        public AccountBean.DataBean.UserBean reply_user;
        public AccountBean.DataBean.UserBean be_reply_user;
        public AccountBean.DataBean.UserBean be_replyer;
        public AccountBean.DataBean.UserBean user;
    }

    public static class RetturnReplyBean extends BaseBean implements Serializable {
        public ReplyBean data;
    }

    public static class ReturnSingleGradeCircleBean extends BaseBean implements Serializable {
        //获取单条年级圈信息
        public GradeCircleBean data;
    }
}
