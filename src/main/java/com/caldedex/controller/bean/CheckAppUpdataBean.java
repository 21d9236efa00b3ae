/*
 * Models an app-update check: user and app type, version text, an update flag and a description.
 */
package com.caldedex.controller.bean;

public class CheckAppUpdataBean extends BaseBean {

    public DataBean data;


    /**
     * Non-static, unlike the other DataBean types, so building one in code needs an enclosing
     * CheckAppUpdataBean.
     */
    public class DataBean {

        public int user_type;
        public int app_type;
        public String version;
        public int is_update;
        public String ver_desc;

    }

}
