/*
 * Holds a list of article entries, each with title, summary, cover, page address and read count;
 * it does not extend BaseBean, so it has no result code.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class ActicleListBean {

    /**
     * Stays null until set.
     */
    public ArrayList<ActicleBean> data = null;

    public static class ActicleBean {

        public String resource_id;
        public String label_ids;
        public int sort_id;
        public int status;
        public String createtime;
        public String updatetime;
        public String title;
        public String summary;
        public String cover_url;
        public String h5_url;
        public int read_count;

    }
}
