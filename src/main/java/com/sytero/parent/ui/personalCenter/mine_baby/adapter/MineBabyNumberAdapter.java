/*
 * Binds one contact row in a list that can hold both parents and teachers: a head image, a
 * composed name label and two buttons, txt_phone and txt_unbind. Rows with isParent true show the
 * unbind button, and they show txt_not_use_xsd when is_used is not 1. Other rows hide both of
 * those views, fix the phone button width at 70dp, style that button by the phone-privacy flag and
 * manage a divider. Both buttons are registered as child clicks, so the hosting screen handles
 * them through the adapter's child-click listener.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.utils.ImageUtils;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberBean;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.List;

public class MineBabyNumberAdapter extends BaseAdapter<NumberBean> {

    public MineBabyNumberAdapter(@Nullable List<NumberBean> data) {
        super(R.layout.item_mine_baby_number, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NumberBean item) {
        // Every row gets these backgrounds first, and the non-parent branch later replaces the
        // phone button's background.
        DrawableUtils.cornerDrawable(helper.getView(R.id.txt_phone), Color.parseColor("#318BF3"), ScreenUtils.dp2px(mContext, 200f));
        DrawableUtils.cornerDrawable(helper.getView(R.id.txt_unbind), Color.WHITE, ScreenUtils.dp2px(mContext, 200f), ScreenUtils.dp2px(mContext, 1f), Color.parseColor("#B2CDF6"));
        ImageUtils.load(mContext, helper.getView(R.id.image_head), item.getHead_img(), R.drawable.default_header_icon);
        if (item.isParent()) {
            // The label is the relation, followed by "-" and the name only when is_used is 1, the
            // name is non-empty and the name differs from the phone. For example, relation
            // "Mother" with name "Li" gives "Mother-Li", while a name equal to the phone number
            // gives just "Mother".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(item.getRelation())) {
                sb.append(item.getRelation());
            }
            if (item.getIs_used() == 1) {
                if (!TextUtils.isEmpty(item.getName()) && !item.getName().equals(item.getPhone())) {
                    if (!TextUtils.isEmpty(item.getRelation())) {
                        sb.append("-");
                    }
                    sb.append(item.getName());
                }
            }
            helper.setText(R.id.txt_name, sb.toString());
            helper.setVisible(R.id.txt_unbind, true);

            TextView txtNotUserXsd = helper.getView(R.id.txt_not_use_xsd);
            if (item.getIs_used() == 1) {
                txtNotUserXsd.setVisibility(View.GONE);
            } else {
                txtNotUserXsd.setVisibility(View.VISIBLE);
            }

        } else {
            // Same joining rule, with position in place of relation and no is_used check.
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(item.getPosition())) {
                sb.append(item.getPosition());
            }
            if (!TextUtils.isEmpty(item.getName()) && !item.getName().equals(item.getPhone())) {
                if (!TextUtils.isEmpty(item.getPosition())) {
                    sb.append("-");
                }
                sb.append(item.getName());
            }
            helper.setText(R.id.txt_name, sb.toString());
            helper.getView(R.id.txt_unbind).setVisibility(View.GONE);
            helper.getView(R.id.txt_not_use_xsd).setVisibility(View.GONE);

            TextView txtPhone = helper.getView(R.id.txt_phone);
            ViewGroup.LayoutParams lp = txtPhone.getLayoutParams();
            lp.width = ScreenUtils.dp2px(mContext, 70f);
            txtPhone.setLayoutParams(lp);

            // When is_phone_private is 1, the button gets a different fill and the no-phone text
            // instead of the phone label.
            if (item.getIs_phone_private() == 1) {
                DrawableUtils.cornerDrawable(txtPhone, Color.parseColor("#D7DEE7"), ScreenUtils.dp2px(mContext, 200f));
                txtPhone.setText("暂无电话");
            } else {
                DrawableUtils.cornerDrawable((txtPhone), Color.parseColor("#318BF3"), ScreenUtils.dp2px(mContext, 200f));
                txtPhone.setText("电话");
            }

            // Only non-parent rows touch the divider, and it is hidden under the final row only,
            // found by comparing the holder position with the data size.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                helper.setVisible(R.id.divider, false);
            } else {
                helper.setVisible(R.id.divider, true);
            }
        }

        helper.addOnClickListener(R.id.txt_phone);
        helper.addOnClickListener(R.id.txt_unbind);
    }
}
