package com.sytero.parent.ui.home.childObservation.bean;

import java.io.Serializable;

/**
 * One option of an observation question. label and value come from the server; select is only
 * kept on the client while the parent answers.
 */
public class AnswerOptionBean implements Serializable {
    private String label;
    private int value;
    private boolean select;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
