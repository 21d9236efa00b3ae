/*
 * Binds and releases the two child views of AnswerProgressView. The constructor looks up each id
 * in the source view and writes it into the target's package-private fields; unbind clears those
 * fields and drops the target, and a second unbind throws.
 */
package com.sytero.parent.ui.home.childObservation.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class AnswerProgressView_ViewBinding implements Unbinder {
    private AnswerProgressView target;

    @UiThread
    public AnswerProgressView_ViewBinding(AnswerProgressView target) {
        // The view is its own source because its layout is inflated into itself.
        this(target, target);
    }

    @UiThread
    public AnswerProgressView_ViewBinding(AnswerProgressView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.txtTip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txtTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerProgressView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.txtTip = null;
    }
}
