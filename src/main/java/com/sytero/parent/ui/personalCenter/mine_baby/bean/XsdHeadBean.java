package com.sytero.parent.ui.personalCenter.mine_baby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The system head images a baby can take: {"list":["url", ...]}.
 */
public class XsdHeadBean implements Serializable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
