/*
 * TextView that draws horizontal dividers between its lines, with color and thickness taken from
 * the dtvDividerColor and dtvDividerHeight attributes. The text is drawn first, and the dividers
 * are painted over it. Text with exactly two lines gets one divider at a fixed 30dp from the top.
 * Text with any other count gets one divider under each line except the last, placed midway
 * through the extra line spacing, so zero or one line gets none.
 */
package com.sytero.parent.ui.home.childObservation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sytero.parent.R;
import com.yg.utils.android.ScreenUtils;

public class DividerTextView extends AppCompatTextView {
    private final static String TAG = "DividerTextView";

    private int dividerColor;
    private int lineDividerHeight;
    /**
     * Reused by every getLineBounds call in onDraw.
     */
    private Rect mRect;
    /**
     * Height of the first line measured, cached on the first draw that has three or more lines and
     * never reset, so every later divider uses that spacing even if the text size changes.
     */
    private int lineHeight = 0;

    public DividerTextView(Context context) {
        this(context, null);
    }

    public DividerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mRect = new Rect();
        //引用自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DividerTextView, defStyleAttr, 0);
        // Defaults are #EBEBEB and 1sp converted to pixels.
        dividerColor = typedArray.getColor(R.styleable.DividerTextView_dtvDividerColor, Color.parseColor("#EBEBEB"));
        lineDividerHeight = typedArray.getDimensionPixelSize(R.styleable.DividerTextView_dtvDividerHeight, ScreenUtils.sp2px(context, 1.0F));
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // point.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getLineCount();
        // With exactly two lines, the divider spans the first line's width and is centered at
        // 30dp. Example: at density 3 with a 3px divider, the center is 90px and the bounds run
        // from 88 to 91 after the int casts truncate.
        if (count == 2) {
            getLineBounds(0, mRect);
            Drawable divider = new ColorDrawable(dividerColor);
            divider.setBounds(mRect.left,
                    (int) (ScreenUtils.dp2px(getContext(), 30.0F) - lineDividerHeight / 2F),
                    mRect.right,
                    (int) (ScreenUtils.dp2px(getContext(), 30.0F) + lineDividerHeight / 2F));
            divider.draw(canvas);
            return;
        }
        for (int i = 0; i < count - 1; i++) {
            //得到当前行的上下左右边界
            getLineBounds(i, mRect);
            Drawable divider = new ColorDrawable(dividerColor);
            float lineSpace = getLineSpacingExtra();
            // Lines other than the last include the spacing in their bounds, so this cache is
            // taken from the first line.
            if (lineHeight == 0)
                lineHeight = mRect.bottom - mRect.top;
            // The center sits half the spacing above top plus lineHeight. Example: top 0,
            // lineHeight 60, spacing 10 and divider 2 give bounds from 54 to 56, centered at 55.
            divider.setBounds(mRect.left,
                    (int) (mRect.top + lineHeight - lineSpace / 2F - lineDividerHeight / 2F),
                    mRect.right,
                    (int) (mRect.top + lineHeight - lineSpace / 2F + lineDividerHeight / 2F));
            Log.d(TAG, "i: " + i + "  bottom:" + mRect.bottom + " lineSpace:" + lineSpace + " lineDividerHeight" + lineDividerHeight);
            divider.draw(canvas);
        }
    }
}
