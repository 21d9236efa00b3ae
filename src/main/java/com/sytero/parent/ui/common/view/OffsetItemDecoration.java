/*
 * Item decoration that puts a fixed pixel gap before every item except the first. The gap goes on
 * the left in horizontal LinearLayoutManager lists and on top otherwise, so space appears only
 * between items.
 */
package com.sytero.parent.ui.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的固定间距（像素）：横向列表加在左边，纵向列表加在上边，第一项不加。
 */
public class OffsetItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    /**
     * The offset is in pixels and is used as given.
     */
    public OffsetItemDecoration(Context context, int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and this test also catches NO_POSITION (-1) for items being
        // removed.
        if (position <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers that are not a LinearLayoutManager take the vertical branch.
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(offset, 0, 0, 0);
        } else {
            outRect.set(0, offset, 0, 0);
        }
    }
}
