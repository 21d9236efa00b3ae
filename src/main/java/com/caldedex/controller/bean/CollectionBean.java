/*
 * Models the response after adding a favourite, carrying the stored item's ids, type, content and
 * tag.
 */
package com.caldedex.controller.bean;

public class CollectionBean extends BaseBean {

    public Data data;

    public static class Data {

        public String collect_id;
        public String user_id;
        public String createtime;
        /**
         * int type alongside root_id and body_id.
         */
        public int type;
        public String root_id;
        public String body_id;
        public String content;
        public String tag;


    }
}
