/*
 * Binds each item, an image URL string, into R.id.image through ImageLoader.load, passing the
 * default header drawable along with it.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.BaseAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.utils.ImageLoader;

import java.util.List;

public class XsdHeadAdapter extends BaseAdapter<String> {

    public XsdHeadAdapter(@Nullable List<String> data) {
        super(R.layout.item_xsd_head, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.load(mContext, helper.getView(R.id.image), item, R.drawable.default_header_icon);
    }
}
