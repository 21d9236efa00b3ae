/*
 * Compound LinearLayout that inflates item_textview_detail_layout into itself and keeps references
 * to four of its children: a LinearLayout container, an AutoSplitTextView, an ImageView and a
 * plain View. Each constructor runs initView, so the references exist as soon as the object is
 * built. Callers then fill and style those children through the getters.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sytero.parent.R;

public class TextViewDetailLinearLayout extends LinearLayout {

    private LinearLayout cl_layout;
    private ImageView image_comment;
    private AutoSplitTextView textView;
    private View view_lin;

    public TextViewDetailLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public TextViewDetailLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextViewDetailLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Because attachToRoot is true, the inflated layout becomes a child of this view, so the
        // findViewById calls below search that new content.
        LayoutInflater.from(context).inflate(R.layout.item_textview_detail_layout, this, true);
        // The casts assume the ids have these types in item_textview_detail_layout; a different
        // type there throws ClassCastException during construction.
        cl_layout = (LinearLayout) findViewById(R.id.cl_layout);
        textView = (AutoSplitTextView) findViewById(R.id.textView);
        image_comment = (ImageView) findViewById(R.id.image_comment);
        view_lin = (View) findViewById(R.id.view_lin);
    }

    public LinearLayout getCl_layout() {
        return cl_layout;
    }

    /**
     * The setters only swap the stored reference; the given view is not added to this layout, and
     * the inflated child stays on screen.
     */
    public void setCl_layout(LinearLayout cl_layout) {
        this.cl_layout = cl_layout;
    }

    public AutoSplitTextView getTextView() {
        return textView;
    }

    public void setTextView(AutoSplitTextView textView) {
        this.textView = textView;
    }

    public ImageView getImage_comment() {
        return image_comment;
    }

    public void setImage_comment(ImageView image_comment) {
        this.image_comment = image_comment;
    }

    public View getView_lin() {
        return view_lin;
    }

    public void setView_lin(View view_lin) {
        this.view_lin = view_lin;
    }
}
