/*
 * Compound view that shows answering progress as a bar with a tip text under it. init inflates the
 * layout into this frame and binds the child views, so both fields are usable once a constructor
 * returns. Call setMaxProgress before setCurrentProgress, because the tip text and the switch to
 * the report label compare against the bar's maximum.
 */
package com.sytero.parent.ui.home.childObservation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytero.parent.R;

public class AnswerProgressView extends FrameLayout {
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.txt_tip)
    TextView txtTip;


    public AnswerProgressView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a non-null root, inflate attaches the layout and returns the root itself, so
        // binding targets this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_progress, this);
        ButterKnife.bind(this, v);
    }

    public void setMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
        txtTip.setText("已完成0/" + maxProgress);
    }

    /**
     * 进度设满并显示提示文字
     */
    public void setReportTips(String tips) {
        // The bar is filled to its current maximum, so this assumes setMaxProgress has already
        // run.
        progressBar.setProgress(progressBar.getMax());
        txtTip.setText(tips);
    }

    public String getTxtTips() {
        return txtTip.getText().toString();
    }

    /**
     * 设置进度
     */
    public void setCurrentProgress(int current) {
        progressBar.setProgress(current);
        // Reaching the maximum swaps the count for the report label. Example: max 5 with current 3
        // shows 已完成3/5, and current 5 shows 获取报告.
        if (current == progressBar.getMax()) {
            txtTip.setText("获取报告");
        } else {
            txtTip.setText("已完成" + current + "/" + progressBar.getMax());
        }
    }

}
