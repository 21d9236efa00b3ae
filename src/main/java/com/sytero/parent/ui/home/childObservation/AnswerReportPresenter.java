/*
 * Loads a child-observation questionnaire for one courseware item, shows it to the view either as
 * questions to answer or as a finished report, and submits the chosen answers. Each request reads
 * class, token, baby and user ids from the account store, shows a progress dialog, calls HomeApi,
 * and dismisses the dialog on both success and failure. Before fetched beans reach the view, they
 * are changed in place to drop options that have no label. The selection flags on the option beans
 * are the shared state: the view changes them, judgeCompleteState counts them, and getSelectJson
 * turns them into the submitted JSON.
 */
package com.sytero.parent.ui.home.childObservation;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.base.BasePresenter;
import com.sytero.parent.ui.home.api.HomeApi;
import com.sytero.parent.ui.home.childObservation.bean.AnswerOptionBean;
import com.sytero.parent.ui.home.childObservation.bean.AnswerSubmitOption;
import com.sytero.parent.ui.home.childObservation.bean.ObservationBean;
import com.sytero.parent.ui.home.childObservation.bean.ObservationQuestionBean;
import com.sytero.parent.ui.home.childObservation.bean.ObservationResultBean;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerReportPresenter extends BasePresenter<AnswerReportContract.View> {
    private static final String TAG = "AnswerReportPresenter";
    /**
     * Set once in the constructor and sent with every fetch and submit request.
     */
    private int courseware_id;
    int[] answerStates;

    public AnswerReportPresenter(AnswerReportContract.View view, int courseware_id) {
        super(view);
        if (answerStates != null)
            Log.d(TAG, "answerStates sizes: " + answerStates.length);
        this.courseware_id = courseware_id;
        // The first fetch starts right away, so the view must be able to show a progress dialog by
        // the time this presenter is constructed.
        requestObservations();
    }

    /**
     * Counts the questions that have at least one selected option; a null list or a null option
     * list adds nothing. Example: three questions where the first has two selections, the second
     * none and the third one give 2.
     */
    public int judgeCompleteState(List<ObservationQuestionBean> questionBeans) {
        int completeNum = 0;
        if (questionBeans != null) {
            for (ObservationQuestionBean questionBean : questionBeans) {
                if (questionBean.getOptionBeans() != null) {
                    for (AnswerOptionBean optionBean : questionBean.getOptionBeans()) {
                        if (optionBean.isSelect()) {
                            completeNum++;
                            // Stopping at the first selected option makes a question count once
                            // even if several of its options are selected.
                            break;
                        }
                    }
                }
            }
        }
        return completeNum;
    }

    /**
     * Builds one AnswerSubmitOption per question and serializes the list with Gson, so each
     * question appears in the output whether or not it was answered.
     */
    private String getSelectJson(List<ObservationQuestionBean> questionBeans) {
        if (questionBeans != null) {
            List<AnswerSubmitOption> submitOptions = new ArrayList<>();
            for (ObservationQuestionBean questionBean : questionBeans) {
                // If no option is selected, answer_label stays null, which Gson's default settings
                // leave out, and answer_value stays 0.
                AnswerSubmitOption submitOption = new AnswerSubmitOption();
                submitOption.setObservation_question_id(questionBean.getId());
                if (questionBean.getOptionBeans() != null) {
                    for (AnswerOptionBean optionBean : questionBean.getOptionBeans()) {
                        if (optionBean.isSelect()) {
                            submitOption.setAnswer_label(optionBean.getLabel());
                            submitOption.setAnswer_value(optionBean.getValue());
                            // The first selected option wins; any later selections in the same
                            // question are ignored.
                            break;
                        }
                    }
                }
                submitOptions.add(submitOption);
            }
            // Example: question 7 answered with label "A" and value 2 gives
            // [{"observation_question_id":7,"answer_label":"A","answer_value":2}].
            String json = new Gson().toJson(submitOptions);
            Log.d(TAG, "getSelectJson: " + json);
            return json;
        }
        // A null list yields null, and submitReports sends that null on as the answer parameter
        // unchanged.
        return null;
    }

    /**
     * Fetches the questionnaire for this courseware; showData then chooses between answering mode
     * and the stored report.
     */
    public void requestObservations() {
        String classId = AccountDataManage.getInstance(IShuidiApplication.app).getClassID();
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        String babyUserId = AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId();
        String userId = AccountDataManage.getInstance(IShuidiApplication.app).getUserId();
        view.showProgressDialog("正在加载中...");
        HttpStore.getInstance().createApi(HomeApi.class).getChildObservation(courseware_id, classId, token, babyUserId, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ObservationBean>(compositeDisposable) {
                    @Override
                    public void success(ObservationBean bean) {
                        // showData runs before the dialog is dismissed, so the view is already
                        // filled when the dialog goes away.
                        showData(bean);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failure is only logged; the view keeps whatever it showed before and
                        // gets no error message.
                        Log.d(TAG, "fail: " + msg);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Uses the same endpoint as requestObservations but renders through showReportData, which can
     * mark the stored answers when isFromList is true.
     */
    public void requestRecord(final boolean isFromList) {
        String classId = AccountDataManage.getInstance(IShuidiApplication.app).getClassID();
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        String babyUserId = AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId();
        String userId = AccountDataManage.getInstance(IShuidiApplication.app).getUserId();
        view.showProgressDialog("正在加载中...");
        HttpStore.getInstance().createApi(HomeApi.class).getChildObservation(courseware_id, classId, token, babyUserId, userId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ObservationBean>(compositeDisposable) {
                    @Override
                    public void success(ObservationBean bean) {
                        showReportData(bean, isFromList);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.d(TAG, "fail: " + msg);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Sends the answers selected so far together with the account ids, then shows the report
     * returned by the server.
     */
    public void submitReports(List<ObservationQuestionBean> questionBeans) {
        String answerJson = getSelectJson(questionBeans);
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        String userId = AccountDataManage.getInstance(IShuidiApplication.app).getUserId();
        String babyUserId = AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId();
        view.showProgressDialog("正在获取报告...");
        HttpStore.getInstance().createApi(HomeApi.class).submitChildObservation(courseware_id, token, userId, babyUserId, answerJson)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ObservationBean>(compositeDisposable) {
                    @Override
                    public void success(ObservationBean bean) {
                        view.dismissProgressDialog();
                        // The report comes from the response's top-level result and updated_at,
                        // not from the nested results object that showData reads.
                        if (bean != null)
                            view.showReportPaper(bean.getResult(), bean.getUpdated_at());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.d(TAG, "fail: " + msg);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * For each question, drops options without a label and, when isFromList is true, re-marks the
     * selection from the stored answers. Returns without notifying the view if the courseware or
     * its question list is null.
     */
    private void showReportData(ObservationBean bean, boolean isFromList) {
        if (bean.getCourseware() == null || bean.getCourseware().getObservation_questions() == null)
            return;
        for (ObservationQuestionBean questionBean : bean.getCourseware().getObservation_questions()) {
            //获取答案值
            int answerValue = getSelectValue(questionBean.getId(), bean.getBaby_courseware_observations_results());
            if (questionBean.getOptionBeans() != null) {
                List<AnswerOptionBean> optionBeans = new ArrayList<>();
                for (AnswerOptionBean optionBean : questionBean.getOptionBeans()) {
                    if (optionBean.getLabel() == null)
                        continue;
                    // Flags are overwritten only when the screen is opened from the list;
                    // otherwise the existing selection flags are kept. Example: stored value 2
                    // with options valued 1, 2 and 3 selects only the second.
                    if (isFromList) {
                        if (optionBean.getValue() == answerValue)
                            optionBean.setSelect(true);
                        else
                            optionBean.setSelect(false);
                    }
                    optionBeans.add(optionBean);
                }
                // Replaces the list with a filtered copy that holds the same option objects, so
                // flags set above stay on them.
                questionBean.setOptionBeans(optionBeans);
            }
            view.showQuestions(bean, isFromList);
        }
    }

    /**
     * Linear search over the stored answers; the first entry for the question id wins, and -1 is
     * returned when there are no results, no answers or no match.
     */
    private int getSelectValue(int questionId, ObservationResultBean resultBean) {
        int value = -1;
        if (resultBean != null && resultBean.getAnswers() != null) {
            for (ObservationResultBean.Answer answer : resultBean.getAnswers()) {
                if (answer.getObservation_question_id() == questionId) {
                    value = answer.getAnswer_value();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Null results mean the child has not answered yet. In that case the labeled options are shown
     * as questions in answering mode; otherwise the stored report is shown.
     */
    private void showData(ObservationBean bean) {
        //没有返回值
        if (bean == null)
            return;
        if (bean.getBaby_courseware_observations_results() == null) {
            //遍历bean中的list,去除无label的Option
            if (bean.getCourseware() != null && bean.getCourseware().getObservation_questions() != null) {
                for (ObservationQuestionBean questionBean : bean.getCourseware().getObservation_questions()) {
                    if (questionBean.getOptionBeans() != null) {
                        List<AnswerOptionBean> optionBeans = new ArrayList<>();
                        for (AnswerOptionBean optionBean : questionBean.getOptionBeans()) {
                            if (optionBean.getLabel() != null)
                                optionBeans.add(optionBean);
                        }
                        questionBean.setOptionBeans(optionBeans);
                    }
                }
            }
            // false puts the view in answering mode rather than showing stored answers.
            view.showQuestions(bean, false);
        } else
            view.showReportPaper(bean.getBaby_courseware_observations_results().getResult(), bean.getBaby_courseware_observations_results().getUpdated_at());
    }


    /**
     * Returns an HTML intro with a full-width-space indent and the title wrapped in 《》 in color
     * #333333; a null or empty title gives "".
     */
    public String getTitleHtmlText(String coursewareTitle) {
        if (!TextUtils.isEmpty(coursewareTitle))
            return "　　"
                    + " 亲爱的爸爸、妈妈，宝贝今天在幼儿园参与了"
                    + "<font color='#333333'>《" + coursewareTitle + "》</font>"
                    + "的教学活动";
        return "";
    }
}
