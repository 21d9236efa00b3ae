/*
 * Renders each relation choice as a rounded pill label and highlights the item whose id matches
 * the id given at construction. The highlight stays on the same relation for the adapter's whole
 * life, because relationId is set only in the constructor.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.List;

public class BabyRelationAdapter extends BaseAdapter<RelationBean> {

    /**
     * Id of the relation to highlight, compared by value against each item's getRelationId().
     */
    private int relationId;

    public BabyRelationAdapter(@Nullable List<RelationBean> data, int relationId) {
        super(R.layout.item_baby_relation, data);
        this.relationId = relationId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationBean item) {
        TextView txtName = helper.getView(R.id.txt_name);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's styling.
        if (item.getRelationId() == relationId) {
            DrawableUtils.cornerDrawable(txtName, Color.parseColor("#418DFF"), ScreenUtils.dp2px(mContext, 50f));
            txtName.setTextColor(Color.WHITE);
        } else {
            DrawableUtils.cornerDrawable(txtName, Color.WHITE, ScreenUtils.dp2px(mContext, 50f), ScreenUtils.dp2px(mContext, 1f), Color.parseColor("#B2CDF6"));
            txtName.setTextColor(Color.BLACK);
        }

        txtName.setText(item.getName());
    }
}
