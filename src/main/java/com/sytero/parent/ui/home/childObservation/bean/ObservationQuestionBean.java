package com.sytero.parent.ui.home.childObservation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One observation question. The options arrive under the key "options"; the presenter replaces
 * them with the list that has the options without a label removed.
 */
public class ObservationQuestionBean implements Serializable {
    private int id;
    private String question;
    private List<AnswerOptionBean> options;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerOptionBean> getOptionBeans() {
        return options;
    }

    public void setOptionBeans(List<AnswerOptionBean> options) {
        this.options = options;
    }
}
