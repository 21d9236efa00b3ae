/*
 * Binds each child card to a head image, a name and a grade name, and draws a rounded card
 * background whose border shows the item's select flag.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.ChildBean;
import com.sytero.parent.ui.personalCenter.mine_baby.utils.ImageLoader;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.List;

public class MineBabyChildAdapter extends BaseAdapter<ChildBean> {

    public MineBabyChildAdapter(@Nullable List<ChildBean> data) {
        super(R.layout.item_mine_baby_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildBean item) {

        // Selected and unselected cards share the same fill and the same 6dp corner radius. Only
        // the border differs: 2dp in one colour versus 1dp in another, so a selected card shows a
        // thicker outline.
        if (item.isSelect()) {
            DrawableUtils.cornerDrawable((helper.getView(R.id.item_root)), Color.parseColor("#FAFAFA"), ScreenUtils.dp2px(mContext, 6f), ScreenUtils.dp2px(mContext, 2f), Color.parseColor("#017AFF"));
        } else {
            DrawableUtils.cornerDrawable((helper.getView(R.id.item_root)), Color.parseColor("#FAFAFA"), ScreenUtils.dp2px(mContext, 6f), ScreenUtils.dp2px(mContext, 1f), Color.parseColor("#E9E9E9"));
        }

        ImageLoader.load(mContext, helper.getView(R.id.image_head), item.getHeadUrl(), R.drawable.default_header_icon);
        helper.setText(R.id.txt_name, item.getName());
        helper.setText(R.id.txt_class, item.getGradeName());
    }
}
