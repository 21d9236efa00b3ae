/*
 * Carries one review request: the class, school and user involved, the child's user id, an int
 * result and a list of candidate classes. It does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AduitInfoBean implements Serializable {

    public String class_id;

    public String user_id;

    public String school_id;

    public String class_name;

    public String school_name;

    public String baby_user_id;

    /**
     * Outcome of the review stored as an int.
     */
    public int result;

    /**
     * Class id and name pairs; Serializable like the outer type.
     */
    public ArrayList<ClassBean> class_list;

    public static class ClassBean implements Serializable{

        public String class_id;
        public String class_name;

    }
}
