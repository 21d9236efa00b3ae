package com.sytero.parent.ui.followbaby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Babies of a class grouped by the first letter of their names: {"result":[{"letter","babys"}]}.
 */
public class BabyListBean implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private String letter;
        private List<BabyInfoBean> babys;

        public String getLetter() {
            return letter;
        }

        public List<BabyInfoBean> getBabys() {
            return babys;
        }
    }
}
