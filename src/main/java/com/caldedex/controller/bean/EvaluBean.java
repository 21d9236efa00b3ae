/*
 * Holds the content of an evaluation message: a title, text, an image URI and, two levels down
 * under extra.detail, the link to the parent's web page.
 */
package com.caldedex.controller.bean;

import java.io.Serializable;

/**
 * 幼儿评测消息的内容, parsed from a message's msg_content.
 */
public class EvaluBean implements Serializable {
    private String title;
    private String content;
    private String imageUri;
    private ExtraBean extra;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * extra and its detail are both nested objects that can be null, so reading the URL needs a
     * null check at each level.
     */
    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean implements Serializable {
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean implements Serializable {
            private String parent_h5_url;//家长端评测页

            public String getParent_h5_url() {
                return parent_h5_url;
            }
        }
    }
}
