/*
 * Models the account response returned after sign-in. One DataBean carries the access token, the
 * user's profile, the user's schools and classes, and the children linked to the account. Every
 * nested class implements Serializable because Java serialization requires each reachable object's
 * class to be serializable. AccountBean itself inherits Serializable and the result-code checks
 * from BaseBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.List;

public class AccountBean extends BaseBean {

    /**
     * Payload of the response; result code and message come from BaseBean.
     */
    public DataBean data;

    /**
     * Groups everything returned for one account; the lists may hold several schools, classes and
     * children.
     */
    public static class DataBean implements Serializable{

        public AccessBean access;
        public UserBean user;
        public List<SchoolBean> school;
        public List<ClassesBean> classes;
        public List<StudentParentBean> baby_list;
        public int status;

        /**
         * Access credential; expire is an int whose unit is not fixed by this code.
         */
        public static class AccessBean implements Serializable{

            public int expire;
            public String token;
        }

        /**
         * Profile of the signed-in user; lat and lng are held as strings, so numeric use needs
         * parsing.
         */
        public static class UserBean implements Serializable{

            public String user_id;
            public String phone;
            public String name;
            public String nickname;
            public String address;
            public String birthday;
            public String lat;
            public String lng;
            public String tags;
            public String head_img;
            public String sex_text;
            public String im_token;
            /**
             * int flag rather than boolean.
             */
            public int is_phone_private;
            public int point;
            public int level;
            public int status;
            public String updatetime;
            public String createtime;
            public String chanel;
            public String location;
            public int user_type;
            public int sex;
        }

        /**
         * One school, with its counts of students, parents, classes and teachers.
         */
        public static class SchoolBean implements Serializable{

            public String school_id;
            public int school_type;
            public String school_name;
            public String school_adr;
            public String area;
            public String city;
            public String province;
            public String weburl;
            public String logo_url;
            public String school_summary;
            public int student_count;
            public int parent_count;
            public int class_count;
            public int teacher_count;
        }

        /**
         * One class; other beans reuse this type for class payloads.
         */
        public static class ClassesBean implements Serializable{

            public String class_id;
            public int type;
            public String class_img;
            public String school_id;
            public String school_name;
            public String grade_id;
            public String school_grade_id;
            public String self_grade_id;
            public String class_name;
            public int student_count;
            public int parent_count;
            public int teacher_count;
            public int class_rank;
            public int class_photos;
            public int class_sendarticles;
            public int total_lessons;
            public int class_lessons;
            public int class_members;
            public String class_qrc;
            public int status;
            public String createtime;
            public String creator;
            public String updatetime;
            /**
             * Starts false on every new instance and is carried along when the object is
             * serialized.
             */
            public boolean checked = false;
        }

        /**
         * One child record linked to a parent, including the class the child belongs to.
         */
        public static class StudentParentBean implements Serializable{

            public String user_id;
            public int user_type;
            public String student_id;
            public String name;
            public String birthday;
            public String head_img;
            public String phone;
            public int sex;
            public int relationship;
            public String relation_name;
            public int baby_status;
            public int status;
            public int join_channel;
            public int baby_class_status;
            public int baby_parent_status;
            public String parent_id;
            public String school_name;
            /**
             * The child's class; its constructor pre-fills string fields with empty strings.
             */
            public BabyClassBean baby_class;

            public static class BabyClassBean implements Serializable{

                public String class_id;
                public String class_name;
                public String class_img;
                public String school_id;
                public String school_name;
                public int student_count;
                public int parent_count;
                public int teacher_count;
                public int class_rank;
                public int class_photos;
                public int class_sendarticles;
                public int total_lessons;
                public int class_lessons;
                public int class_members;
                public String class_qrc;
                public int status;
                public String createtime;
                public String creator;
                public String updatetime;
                public int type;
                /**
                 * int here, whereas ClassesBean.grade_id is a String, so copying between them
                 * needs conversion.
                 */
                public int grade_id;
                public String add_school_time;
                public String self_grade_id;
                public String resource_version;

                /**
                 * Sets each string field to an empty string instead of null, so a reader of a
                 * freshly built instance gets empty text where nothing else fills a field.
                 */
                public BabyClassBean() {
                    super();
                    class_id = "";
                    class_name = "";
                    class_img = "";
                    // Assigned here although declared below. Java runs field initializers before
                    // the constructor body, and school_adr has none, so this empty value holds.
                    school_adr = "";
                    school_id = "";
                    school_name = "";
                    createtime = "";
                    creator = "";
                    updatetime = "";
                    self_grade_id = "";
                    resource_version = "";
                }

                public String school_adr;
            }
        }
    }
}
