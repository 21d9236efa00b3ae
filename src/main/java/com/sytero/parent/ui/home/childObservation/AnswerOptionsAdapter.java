/*
 * Binds one answer option row from its bean. Taps are not handled here; they are registered as
 * child clicks so that the enclosing question adapter receives them and updates the selection.
 */
package com.sytero.parent.ui.home.childObservation;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.home.childObservation.bean.AnswerOptionBean;
import com.sytero.parent.ui.home.childObservation.widget.AnswerSelectView;

import java.util.List;

public class AnswerOptionsAdapter extends BaseAdapter<AnswerOptionBean> {

    public AnswerOptionsAdapter(@Nullable List<AnswerOptionBean> data) {
        super(R.layout.item_answer_option, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerOptionBean item) {
        //注册子控件点击事件
        helper.addOnClickListener(R.id.answer_option);
        final AnswerSelectView option = helper.getView(R.id.answer_option);
        // Label and selection both come from the bean. Selection is set in both branches below, so
        // a recycled view never keeps another option's checked state.
        option.setSelectName(item.getLabel());
        //设置选中
        if (item.isSelect()) {
            option.setAnswerSelect(true);
        } else {
            option.setAnswerSelect(false);
        }
    }
}
