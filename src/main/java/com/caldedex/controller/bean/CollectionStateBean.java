/*
 * Models a favourite or like state: its ids and a like count.
 */
package com.caldedex.controller.bean;

public class CollectionStateBean extends BaseBean {

    public Data data;

    public static class Data {

        public String collect_id;
        public String ilike_id;
        /**
         * The count is held as a String, so numeric use needs parsing.
         */
        public String ilike_num;

    }
}
