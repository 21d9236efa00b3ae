/*
 * Pairs a message id with an int upload state, and the constructor sets both.
 */
package com.caldedex.controller.event;

public class SubmitGradeNotifyStatusEvent {
    public String msg_id;
    public int uploadState;

    public SubmitGradeNotifyStatusEvent(String msg_id, int uploadState) {
        this.msg_id = msg_id;
        this.uploadState = uploadState;
    }
}
