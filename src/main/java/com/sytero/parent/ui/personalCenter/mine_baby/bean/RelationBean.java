package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;

/**
 * A relation to the baby (爸爸, 妈妈, ...) with its id.
 */
public class RelationBean implements Serializable {
    private int relation_id;
    private String name;

    public int getRelationId() {
        return relation_id;
    }

    public String getName() {
        return name;
    }
}
