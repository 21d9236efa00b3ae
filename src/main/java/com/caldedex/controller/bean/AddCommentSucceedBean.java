/*
 * Models the response after adding a comment, carrying the stored reply with its sender, target,
 * content and owning dynamic.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

public class AddCommentSucceedBean extends BaseBean implements Serializable {

    public AddCommentBean data;

    public static class AddCommentBean {

        public String reply_id;
        public String to_user_id;
        public String to_user_name;
        public String to_user_type;
        public String user_id;
        public String user_name;
        /**
         * user_type is an int while to_user_type is a String, so comparing the two needs
         * conversion.
         */
        public int user_type;
        /**
         * Id of the reply being answered.
         */
        public String be_reply_id;
        public String content;
        public String class_dynamic_id;
    }
}
