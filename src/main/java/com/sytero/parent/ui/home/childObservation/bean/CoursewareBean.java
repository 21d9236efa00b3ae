package com.sytero.parent.ui.home.childObservation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Courseware of an observation: its name, the text shown above the questions and the questions.
 */
public class CoursewareBean implements Serializable {
    private String name;
    private String content;
    private List<ObservationQuestionBean> observation_questions;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public List<ObservationQuestionBean> getObservation_questions() {
        return observation_questions;
    }
}
