/*
 * Generic list adapter base that fixes the view-holder type to BaseViewHolder and adds a single
 * call to empty the list.
 */
package com.sytero.parent.ui.common.view;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 项目内 RecyclerView 适配器的基类（BaseQuickAdapter + clear）。
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Empties the data list and redraws.
     */
    public void clear() {
        // Clears the list held by the adapter in place, then notifyDataSetChanged makes the
        // RecyclerView rebind with zero items.
        getData().clear();
        notifyDataSetChanged();
    }
}
