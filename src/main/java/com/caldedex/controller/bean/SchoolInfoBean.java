/*
 * One school's information: its id, address parts, web url and summary, and its teacher, student,
 * parent and class counts.
 */
package com.caldedex.controller.bean;

/**
 * 获取学校信息
 */
public class SchoolInfoBean extends BaseBean {

    public Data data;

    public static class Data {
        public String school_id;
        public String weburl;
        public String province;
        public String city;
        public String area;
        public String school_adr;
        public String school_name;
        public String school_summary;
        /**
         * The counts are Strings, for example "40", so parse them before use.
         */
        public String teacher_count;
        public String student_count;
        public String parent_count;
        public String class_count;
    }
}
