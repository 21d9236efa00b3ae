/*
 * Holds the home-page theme entries, each with a name and an explanation block that gives a detail
 * page URL, a background image URL and a background colour.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页主题 banner 数据.
 */
public class ThemeDataBean implements Serializable {
    /**
     * Not wrapped in BaseBean like most beans here, so there is no code or msg, only this list,
     * which may be null.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String name;
        private FmlSubjectExplainBean fml_subject_explain;

        public String getName() {
            return name;
        }

        public FmlSubjectExplainBean getFml_subject_explain() {
            return fml_subject_explain;
        }

        public static class FmlSubjectExplainBean implements Serializable {
            private String subject_detail_url;
            private String bg_img_url;
            /**
             * Kept as a string; turning it into a colour value is left to the caller.
             */
            private String bg_color;

            public String getSubject_detail_url() {
                return subject_detail_url;
            }

            public String getBg_img_url() {
                return bg_img_url;
            }

            public String getBg_color() {
                return bg_color;
            }
        }
    }
}
