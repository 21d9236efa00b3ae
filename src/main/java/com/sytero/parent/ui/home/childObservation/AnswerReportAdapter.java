/*
 * Renders each observation question as a white rounded card with its title and a nested list of
 * answer options. Picking an option marks it and clears the question's other options in the option
 * beans themselves, then reports the question and option positions to a listener. A flag set by
 * the activity turns picking off for read-only viewing.
 */
package com.sytero.parent.ui.home.childObservation;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.home.childObservation.bean.AnswerOptionBean;
import com.sytero.parent.ui.home.childObservation.bean.ObservationQuestionBean;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.List;

public class AnswerReportAdapter extends BaseAdapter<ObservationQuestionBean> {
    private Listener listener;
    /**
     * Starts true, so picks are allowed until setCanChange(false) is called.
     */
    private boolean isCanChange = true;

    public AnswerReportAdapter(@Nullable List<ObservationQuestionBean> data) {
        super(R.layout.item_answer_report, data);
    }

    public void setCanChange(boolean canChange) {
        this.isCanChange = canChange;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ObservationQuestionBean item) {
        //问题外框
        DrawableUtils.cornerDrawable(helper.getView(R.id.item_root), Color.WHITE, ScreenUtils.dp2px(mContext, 12));
        // Captured once per bind and reported as questionPos when an option is picked.
        final int pos = helper.getAdapterPosition();
        //更新问题
        helper.setText(R.id.txt_title, item.getQuestion());
        final RecyclerView rcv = helper.getView(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter is built on each bind over the question's own option list, so
        // selections written into those beans survive rebinding and stay in the question data.
        final AnswerOptionsAdapter answerAdapter = new AnswerOptionsAdapter(item.getOptionBeans());
        rcv.setAdapter(answerAdapter);
        answerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //点击了选项
                if (isCanChange && view.getId() == R.id.answer_option) {
                    // The flag is read at tap time, not at bind time, so setCanChange also affects
                    // rows that are already bound.
                    updateOptionsView(answerAdapter, item.getOptionBeans(), pos, position);
                }
            }
        });
    }

    //更新选项
    private void updateOptionsView(AnswerOptionsAdapter answerAdapter, List<AnswerOptionBean> beansList, int questionPos, int optionPos) {
        // Single choice: with three options and optionPos 1, the flags become false, true, false.
        for (int i = 0; i < beansList.size(); i++) {
            AnswerOptionBean optionBean = beansList.get(i);
            if (i == optionPos) {
                optionBean.setSelect(true);
            } else {
                optionBean.setSelect(false);
            }
        }
        // The whole inner list is refreshed because two rows can change, the old choice and the
        // new one.
        answerAdapter.notifyDataSetChanged();
        //回调
        if (listener != null) {
            // The listener runs after the beans are updated, so it sees the new selection in the
            // data.
            listener.onSelected(questionPos,optionPos);
        }
    }

    public void setOnSelectListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        //选中答案
        void onSelected(int questionPos,int optionPos);
    }
}
