package com.sytero.parent.ui.home.childObservation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The saved observation of a baby: the report text, when it was saved and the value chosen for
 * each question.
 */
public class ObservationResultBean implements Serializable {
    private String result;
    private String updated_at;
    private List<Answer> answers;

    public String getResult() {
        return result;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public static class Answer implements Serializable {
        private int observation_question_id;
        private int answer_value;

        public int getObservation_question_id() {
            return observation_question_id;
        }

        public int getAnswer_value() {
            return answer_value;
        }
    }
}
