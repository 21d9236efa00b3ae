/*
 * Holds a list of name and value pairs and does not extend BaseBean.
 */
package com.caldedex.controller.bean;

import java.util.ArrayList;

public class EvaluateListBean {

    public ArrayList<EvaluateBean> data = null;

    public static class EvaluateBean {

        public String name;
        public String value;

    }
}
