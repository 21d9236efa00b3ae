/*
 * Shows the observation questionnaire for one courseware, and a written report of earlier answers,
 * by switching between a question list and a report scroll view on the same screen. The presenter
 * drives the screen through showQuestions and showReportPaper. The activity passes button taps,
 * answer picks and submissions back to the presenter. While answering, the footer progress view
 * shows the presenter's completion count, and a tap on it submits only when that count equals the
 * question count. In record mode the same footer becomes a button back to the report.
 */
package com.sytero.parent.ui.home.childObservation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.home.childObservation.bean.CoursewareBean;
import com.sytero.parent.ui.home.childObservation.bean.ObservationBean;
import com.sytero.parent.ui.home.childObservation.bean.ObservationQuestionBean;
import com.sytero.parent.ui.home.childObservation.widget.AnswerProgressView;
import com.sytero.parent.ui.home.childObservation.widget.DividerTextView;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerReportActivity extends BaseActivity<AnswerReportPresenter>
        implements AnswerReportAdapter.Listener, AnswerReportContract.View, View.OnClickListener {

    /**
     * Without an id, the presenter receives -1.
     */
    public static void launch(Activity context) {
        context.startActivity(new Intent(context, AnswerReportActivity.class));
    }

    public static void launch(Activity context, int coursewareId) {
        Intent intent = new Intent(context, AnswerReportActivity.class);
        intent.putExtra("courseware_id", coursewareId);
        context.startActivity(intent);
    }

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.result_report)
    ScrollView resultReport;
    @BindView(R.id.ll_report_content)
    LinearLayout llReportContent;
    @BindView(R.id.txt_report_result)
    DividerTextView txtReportResult;
    @BindView(R.id.btn_record)
    Button btnRecord;
    @BindView(R.id.btn_answer_again)
    Button btnAnswerAgain;
    @BindView(R.id.txt_last_time)
    TextView txtLastTime;

    private AnswerReportAdapter adapter;
    private View headerView;
    private View footerView;
    private ImageView imageBack;
    private TextView txtAnswerTip;

    //头部视图
    TextView txtCourseName;
    TextView txtCourseContent;
    //底部视图
    AnswerProgressView answerProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_report);
        ButterKnife.bind(this);
        initView();
        // A missing extra yields -1, which is passed to the presenter unchanged.
        int coursewareId = getIntent().getIntExtra("courseware_id", -1);
        presenter = new AnswerReportPresenter(this, coursewareId);
    }

    private void initView() {
        //初始化列表
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setAdapter(adapter = new AnswerReportAdapter(new ArrayList<>()));
        //头视图
        headerView = LayoutInflater.from(this).inflate(R.layout.head_answer_report, null);
        // Header and footer are inflated without a parent and added to the adapter, so they scroll
        // with the questions and are hidden together with the list.
        adapter.addHeaderView(headerView);
        txtCourseName = headerView.findViewById(R.id.txt_course_name);
        txtCourseContent = headerView.findViewById(R.id.txt_course_content);
        imageBack = headerView.findViewById(R.id.image_back);
        imageBack.setOnClickListener(this);
        headerView.findViewById(R.id.image_close).setOnClickListener(this);
        //底视图
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_answer_report, null);
        adapter.addFooterView(footerView);
        answerProgress = footerView.findViewById(R.id.answer_progress);
        txtAnswerTip = footerView.findViewById(R.id.txt_answer_tip);
        answerProgress.setOnClickListener(this);
        adapter.setOnSelectListener(this);

        initReportResult();
    }

    //初始化答题报告的控件
    private void initReportResult() {
        DrawableUtils.cornerDrawable(llReportContent, Color.WHITE, ScreenUtils.dp2px(getContext(), 12));
        DrawableUtils.cornerDrawable(btnRecord, Color.WHITE, 100, ScreenUtils.dp2px(getContext(), 1), Color.parseColor("#318BF3"));
        DrawableUtils.cornerDrawable(btnAnswerAgain, Color.parseColor("#318BF3"), 100);
    }

    //选中答案
    @Override
    public void onSelected(int questionPos, int optionPos) {
        // Progress is recomputed by the presenter from the whole question list on every pick
        // rather than incremented; the two positions passed in are not used.
        int progress = presenter.judgeCompleteState(adapter.getData());
        answerProgress.setCurrentProgress(progress);
    }

    @OnClick({R.id.btn_record, R.id.btn_answer_again, R.id.image_report_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //查看答题记录
            case R.id.btn_record:
                // The two buttons differ only in the flag passed to requestRecord: true here,
                // false for answering again.
                presenter.requestRecord(true);
                break;
            //再次答题
            case R.id.btn_answer_again:
                presenter.requestRecord(false);
                break;
            case R.id.image_report_close:
                finish();
                break;
        }
    }

    //显示问题
    @Override
    public void showQuestions(ObservationBean bean, boolean showRecord) {
        // Record mode makes the list read-only and shows the header back arrow; answer mode allows
        // changes and shows the footer tip.
        switchQuestions(!showRecord);
        adapter.setCanChange(!showRecord);
        // The mode switch happens even without a courseware; the header and list then keep their
        // previous content.
        if (bean.getCourseware() != null) {
            // The title goes through Html.fromHtml. Non-null content is indented with two
            // full-width spaces, and null content becomes an empty string.
            CoursewareBean courseware = bean.getCourseware();
            //设置课程题目
            txtCourseName.setText(Html.fromHtml(presenter.getTitleHtmlText(courseware.getName())));
            //设置课程内容
            txtCourseContent.setText(courseware.getContent() == null ? "" : "　　" + courseware.getContent());
            final List<ObservationQuestionBean> questionBeans = courseware.getObservation_questions();
            if (questionBeans != null) {
                adapter.setNewData(questionBeans);
                // Record mode puts the return-to-report label into the footer, which onClick later
                // checks so that it returns to the report instead of submitting.
                if (showRecord) {
                    //显示返回报告
                    answerProgress.setReportTips("返回报告");
                } else {
                    //问题数量
                    answerProgress.setMaxProgress(questionBeans.size());
                    // Answer mode resets progress; for example, five questions show 0 of 5.
                    answerProgress.setCurrentProgress(0);
                }
            }
        }
    }

    //显示记录结果
    @Override
    public void showReportPaper(String record, String lastTime) {
        // Switches to the report first. A null lastTime leaves the earlier time text unchanged.
        switchReport();
        // Uses the same indent as the course content; a null record still gives a text containing
        // only the newline.
        String writeText = record == null ? "" : "　　" + record;
        writeText += "\n";
        //填写记录
        txtReportResult.setText(writeText);
        //更新时间
        if (lastTime!=null)
        txtLastTime.setText("上次记录时间：" + lastTime);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(answerProgress)) {
            // The footer text decides the action: the label set by showQuestions in record mode
            // means this tap returns to the report.
            if (answerProgress.getTxtTips().equals("返回报告")) {
                //返回报告
                switchReport();
            } else {
                //判断是否填写完整
                if (adapter.getData().size() > 0 && presenter.judgeCompleteState(adapter.getData()) == adapter.getData().size()) {
                    // Reached only for a non-empty list whose completion count equals its size;
                    // for example, a count of 4 for 5 questions does nothing.
                    presenter.submitReports(adapter.getData());
                }
            }
        } else if (v.getId() == R.id.image_close) {
            finish();
        } else if (v.getId() == R.id.image_back) {
            //返回报告页
            switchReport();
        }
    }

    //答题列表
    private void switchQuestions(boolean canShowTip) {
        // Shows the list with its header and footer and hides the report.
        resultReport.setVisibility(View.GONE);
        rcv.setVisibility(View.VISIBLE);
        if (canShowTip) {
            //显示答题提示
            imageBack.setVisibility(View.GONE);
            txtAnswerTip.setVisibility(View.VISIBLE);
        } else {
            //显示返回键
            imageBack.setVisibility(View.VISIBLE);
            txtAnswerTip.setVisibility(View.GONE);
        }
    }

    //显示记录页
    private void switchReport() {
        // Hiding the list also hides its header and footer.
        resultReport.setVisibility(View.VISIBLE);
        rcv.setVisibility(View.GONE);
    }

}
