/*
 * The user's collections. Each entry records what was collected by type, root id and body id,
 * along with its content, its tag, and the name and avatar shown for it.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class MyCollectionListBean extends BaseBean {
    public String dataversion;

    public ArrayList<Data> data;

    public static class Data {
        public String collect_id;

        public String user_id;
        public String type; //1大博士  2，大堂主， 3话题，4资讯，5话题列表
        public String root_id;

        public String body_id;
        public String content;
        public String tag;

        public String createtime;
        public String dataversion;


        public String name;
        public String head_img;
    }

}
