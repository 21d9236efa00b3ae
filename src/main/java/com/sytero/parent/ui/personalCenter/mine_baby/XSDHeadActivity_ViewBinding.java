/*
 * Links XSDHeadActivity's toolbar and rcv fields to the views with those ids in its layout, and
 * sets them back to null on unbind.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;

public class XSDHeadActivity_ViewBinding implements Unbinder {
    private XSDHeadActivity target;

    @UiThread
    public XSDHeadActivity_ViewBinding(XSDHeadActivity target) {
        // Searches the window's decor view, which holds the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XSDHeadActivity_ViewBinding(XSDHeadActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type,
        // naming the field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XSDHeadActivity target = this.target;
        // unbind works only once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rcv = null;
    }
}
