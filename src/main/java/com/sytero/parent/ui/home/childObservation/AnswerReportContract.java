/*
 * Declares the view side of the answer-report screen: showing questions, optionally in record
 * mode, and showing the written report with its last time.
 */
package com.sytero.parent.ui.home.childObservation;

import com.sytero.parent.ui.common.base.BaseContract;
import com.sytero.parent.ui.home.childObservation.bean.ObservationBean;

public interface AnswerReportContract {

    interface View extends BaseContract.View {
        //显示问题
        void showQuestions(ObservationBean bean, boolean canShowRecord);

        //显示答案记录
        void showReportPaper(String recordContent, String lastTime);
    }
}
