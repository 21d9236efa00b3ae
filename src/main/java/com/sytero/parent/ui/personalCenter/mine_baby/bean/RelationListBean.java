package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The relations a parent can choose: {"list":[RelationBean]}.
 */
public class RelationListBean implements Serializable {
    private List<RelationBean> list;

    public List<RelationBean> getList() {
        return list;
    }
}
