/*
 * Holds the NumberBean rows that the parent and teacher list endpoints return under result.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.util.List;

public class NumberListBean {

    private List<NumberBean> result;

    public List<NumberBean> getResult() {
        return result;
    }

    public void setResult(List<NumberBean> result) {
        this.result = result;
    }
}
