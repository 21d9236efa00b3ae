/*
 * Compound LinearLayout that inflates item_textview_layout into itself and keeps its
 * ConstraintLayout container and AutoSplitTextView. Every constructor calls initView, so both
 * references are ready right after construction and callers reach them through the getters.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytero.parent.R;

public class TextViewLinearLayout extends LinearLayout {

    private ConstraintLayout cl_layout;
    private AutoSplitTextView textView;

    public TextViewLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextViewLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_textview_layout, this, true);
        // cl_layout must be a ConstraintLayout in item_textview_layout, or this cast throws when
        // the view is built.
        cl_layout = (ConstraintLayout) findViewById(R.id.cl_layout);
        textView = (AutoSplitTextView) findViewById(R.id.textView);
    }

    public ConstraintLayout getCl_layout() {
        return cl_layout;
    }

    /**
     * Only replaces the stored reference; the view on screen stays the inflated one.
     */
    public void setCl_layout(ConstraintLayout cl_layout) {
        this.cl_layout = cl_layout;
    }

    public AutoSplitTextView getTextView() {
        return textView;
    }

    public void setTextView(AutoSplitTextView textView) {
        this.textView = textView;
    }
}
