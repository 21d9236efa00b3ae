/*
 * Item decoration for vertical lists. It reserves one pixel below each item except the last and
 * paints a gray line in that gap. getItemOffsets and onDraw use the same last-item test, so the
 * painted lines match the reserved gaps.
 */
package com.sytero.parent.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表的分割线：每行下方一条 1px 浅灰线，最后一行除外。
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint = new Paint();
    /**
     * Divider thickness in pixels, used both for the reserved gap and for the painted rectangle.
     */
    private int height = 1;

    public LinearDividerDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items being removed report NO_POSITION and get no gap. With 5 items, positions 0 to 3
        // get a gap and position 4 does not.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its horizontal padding, not the child's own bounds.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Drawn directly below the child's bottom edge, filling the gap the offset reserved.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
