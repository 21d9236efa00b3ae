/*
 * Holds one submitted answer: the question id plus the label and value of the chosen option. The
 * presenter fills one per question and serializes a list of them with Gson, so these field names
 * become the JSON keys.
 */
package com.sytero.parent.ui.home.childObservation.bean;

public class AnswerSubmitOption {
    private int observation_question_id;
    private String answer_label;
    private int answer_value;

    public int getObservation_question_id() {
        return observation_question_id;
    }

    public void setObservation_question_id(int observation_question_id) {
        this.observation_question_id = observation_question_id;
    }

    public String getAnswer_label() {
        return answer_label;
    }

    public void setAnswer_label(String answer_label) {
        this.answer_label = answer_label;
    }

    public int getAnswer_value() {
        return answer_value;
    }

    public void setAnswer_value(int answer_value) {
        this.answer_value = answer_value;
    }
}
