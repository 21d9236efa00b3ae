/*
 * Shows a list of relation entries as rows, writing each entry's name into the row's text view.
 */
package com.sytero.parent.ui.personalCenter.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;

import java.util.List;

public class AddBabyRelationAdapter extends BaseAdapter<RelationBean> {
    public AddBabyRelationAdapter(@Nullable List<RelationBean> data) {
        // Fixes the row layout for every item; convert later looks up txt_name, so that id must
        // exist in this layout.
        super(R.layout.item_add_baby_relation, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RelationBean item) {
        // Runs once per bound row, and reused rows are overwritten with the current item's name.
        TextView txtName = holder.getView(R.id.txt_name);
        txtName.setText(item.getName());
    }
}
