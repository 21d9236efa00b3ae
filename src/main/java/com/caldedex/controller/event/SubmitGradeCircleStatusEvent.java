/*
 * Bundles a message id, an int upload state and one AddGradeCircleBean into one object. The
 * constructor sets all three public fields, and they can still be reassigned afterwards.
 */
package com.caldedex.controller.event;

import com.caldedex.controller.bean.AddGradeCircleSuccessBean;

public class SubmitGradeCircleStatusEvent {
    public String msg_id;
    public int uploadState;
    public AddGradeCircleSuccessBean.AddGradeCircleBean singleGradeCircle;

    public SubmitGradeCircleStatusEvent(String msg_id, int uploadState, AddGradeCircleSuccessBean.AddGradeCircleBean singleGradeCircle) {
        this.msg_id = msg_id;
        this.uploadState = uploadState;
        this.singleGradeCircle = singleGradeCircle;
    }
}
