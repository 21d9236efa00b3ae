/*
 * Models the class-circle feed. Each DataBean is one post with its author, content, images, likes,
 * comments and the classes it was shared to. LikeBean, CommentBean and ClassBean are shared with
 * other responses.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassCircleMainListBean extends BaseBean implements Serializable {

    /**
     * Stays null until set.
     */
    public ArrayList<DataBean> data = null;

    public static class DataBean implements Serializable{

        /**
         * isLocal, localPaths and statue start as false, null and 0 and are carried along when a
         * post is serialized.
         */
        public boolean isLocal = false;

        public ArrayList<String> localPaths;

        /**
         * int status field with a default of 0; the spelling is used as it stands.
         */
        public int statue = 0;

        public String dynamic_id;
        /**
         * A post can belong to several classes, each with its own class_dynamic_id.
         */
        public ArrayList<ClassBean> class_list;
        public String user_id;
        public String name;
        public String avatar;
        public int user_type;
        public String content;
        public int comment_num;
        public ArrayList<String> image;
        public ArrayList<LikeBean> like_list;
        public String createtime;
        public ArrayList<CommentBean> comment_list;
        public String class_dynamic_id;

        /**
         * liked and like_num are held separately from like_list, so they can differ from the
         * list's contents.
         */
        public boolean liked;
        public int type;

        /**
         * Starts at 0.
         */
        public int moreData = 0;

        public int like_num;


    }

    public static class ClassBean implements Serializable{

        public String class_dynamic_id;
        public String class_id;
        public String class_name;

    }

    /**
     * Also used directly as the payload of AddLikeSucceedBean.
     */
    public static class LikeBean implements Serializable{

        public String like_id;
        public String user_id;
        /**
         * user_type is a String here but an int in CommentBean.
         */
        public String user_type;
        public String user_name;

    }

    /**
     * One comment; the to_user fields name the person replied to.
     */
    public static class CommentBean implements Serializable{

        public String comment_id;
        public String user_id;
        public int user_type;
        public String user_name;
        public String to_user_id;
        public String to_user_name;
        public String to_user_type;
        public String content;


    }
}
