/*
 * Binds the four child views of AnswerSelectView by id and clears them again. The view passes
 * itself as source because its layout is inflated into itself. Each lookup throws when the id is
 * missing or, for the typed lookups, when the view is of another class; dotInner is fetched as a
 * plain View. unbind nulls every field and the stored target, so it can run once, and a second
 * call throws IllegalStateException.
 */
package com.sytero.parent.ui.home.childObservation.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class AnswerSelectView_ViewBinding implements Unbinder {
    private AnswerSelectView target;

    @UiThread
    public AnswerSelectView_ViewBinding(AnswerSelectView target) {
        this(target, target);
    }

    @UiThread
    public AnswerSelectView_ViewBinding(AnswerSelectView target, View source) {
        this.target = target;

        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        // No type check here because the field is declared as View, so any view with this id is
        // accepted.
        target.dotInner = Utils.findRequiredView(source, R.id.dot_inner, "field 'dotInner'");
        target.dotOuter = Utils.findRequiredViewAsType(source, R.id.dot_outer, "field 'dotOuter'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerSelectView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.root = null;
        target.dotInner = null;
        target.dotOuter = null;
    }
}
