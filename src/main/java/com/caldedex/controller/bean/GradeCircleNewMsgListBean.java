/*
 * Wraps a list of new grade-circle messages, each pairing a content string with an ExtraBean.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeCircleNewMsgListBean extends BaseBean implements Serializable {

    public ArrayList<GradeCircleNewMsgBean> gradeCircleNewMsgBeanList;

    public static class GradeCircleNewMsgBean implements Serializable {
        public String content;
        public ExtraBean extra;

        /**
         * This is the only constructor, so the class has no no-argument constructor.
         */
        public GradeCircleNewMsgBean(String content, ExtraBean extra) {
            this.content = content;
            this.extra = extra;
        }
    }
}
