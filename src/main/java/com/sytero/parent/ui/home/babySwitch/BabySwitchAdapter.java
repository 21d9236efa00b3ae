package com.sytero.parent.ui.home.babySwitch;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.yg.utils.android.DrawableUtils;

import java.util.List;

/**
 * Binds one child per grid cell (name, avatar and selection highlight) and reports avatar taps to
 * a listener.
 */
public class BabySwitchAdapter extends BaseAdapter<AccountBean.DataBean.StudentParentBean> {
    private Listener listener;
    /**
     * Index of the highlighted child. It is set only in the constructor, so the highlight never
     * moves while this adapter lives.
     */
    private int currentPos;

    public BabySwitchAdapter(@Nullable List<AccountBean.DataBean.StudentParentBean> data, int currentPos) {
        super(R.layout.item_baby_switch, data);
        this.currentPos = currentPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountBean.DataBean.StudentParentBean item) {
        // Captured at bind time and reused by the click handler below as the position it reports.
        final int pos = helper.getAdapterPosition();
        TextView txtName = helper.getView(R.id.txt_name);
        // The selected cell gets a filled rounded name background with white text; every other
        // cell gets a zero-colour background with black text.
        if (pos == currentPos) {
            DrawableUtils.cornerDrawable(txtName, Color.parseColor("#0cb4f2"), 100);
            txtName.setTextColor(Color.WHITE);
        } else {
            DrawableUtils.cornerDrawable(txtName, 0, 100);
            txtName.setTextColor(Color.BLACK);
        }
        helper.setText(R.id.txt_name, item.name);
        // The dot is styled on every bind, whether or not the cell is selected.
        DrawableUtils.cornerDrawable(helper.getView(R.id.dot_select), Color.parseColor("#8FC31F"), 100);
        ImageView imageHead = helper.getView(R.id.image_head);
        RequestOptions headOptions = new RequestOptions();
        headOptions.placeholder(R.drawable.default_header_icon);
        // The placeholder shows until the avatar image loads.
        Glide.with(mContext).load(item.head_img).apply(headOptions).into(imageHead);
        // Only the avatar is clickable, and each rebind replaces the previous listener.
        imageHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick(pos, item);
                }
            }
        });
    }

    public void setOnItemClickListener(Listener l) {
        this.listener = l;
    }

    public interface Listener {
        void onItemClick(int pos, AccountBean.DataBean.StudentParentBean item);
    }
}
