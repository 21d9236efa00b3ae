/*
 * Attaches a ClassCircleNewFragment's view fields to the views found under a layout root, and
 * later detaches them. The constructor looks up each view by id and assigns it to the matching
 * field on the target, so a missing or wrongly typed view fails there. The tv_on_refresh view also
 * gets a click listener that forwards to target.onClick, and it is kept so that unbind can remove
 * that listener. unbind clears the target first, which makes any later call throw.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;

public class ClassCircleNewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value here is what marks the bindings as already cleared.
   */
  private ClassCircleNewFragment target;

  /**
   * Kept only so that unbind can detach the click listener; the target's own field is nulled
   * before that happens.
   */
  private View tvOnRefreshView;

  @UiThread
  public ClassCircleNewFragment_ViewBinding(final ClassCircleNewFragment target, View source) {
    this.target = target;

    View view;
    target.xsdToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'xsdToolbar'", XSDToolbar.class);
    target.rlNetworkErro = Utils.findRequiredViewAsType(source, R.id.rl_network_erro, "field 'rlNetworkErro'", RelativeLayout.class);
    target.circlelist = Utils.findRequiredViewAsType(source, R.id.circlelist, "field 'circlelist'", RecyclerView.class);
    target.xsdRefreshLayout = Utils.findRequiredViewAsType(source, R.id.xsdRefreshLayout, "field 'xsdRefreshLayout'", XsdRefreshLayout.class);
    target.commentcontent = Utils.findRequiredViewAsType(source, R.id.commentcontent, "field 'commentcontent'", EditText.class);
    target.sendcomment = Utils.findRequiredViewAsType(source, R.id.sendcomment, "field 'sendcomment'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
    // Looked up as a plain View first because the same object is both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_on_refresh, "field 'tvOnRefresh' and method 'onClick'");
    target.tvOnRefresh = Utils.castView(view, R.id.tv_on_refresh, "field 'tvOnRefresh'", TextView.class);
    tvOnRefreshView = view;
    // Clicks pass through butterknife's debouncing listener, which drops a repeat click arriving
    // in quick succession, and then reach target.onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clOnRefresh = Utils.findRequiredViewAsType(source, R.id.cl_on_refresh, "field 'clOnRefresh'", ConstraintLayout.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCircleNewFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xsdToolbar = null;
    target.rlNetworkErro = null;
    target.circlelist = null;
    target.xsdRefreshLayout = null;
    target.commentcontent = null;
    target.sendcomment = null;
    target.comment = null;
    target.rootview = null;
    target.tvOnRefresh = null;
    target.clOnRefresh = null;
    target.layoutRefresh = null;

    // Removing the listener drops the anonymous listener's reference to the fragment that was
    // captured in the constructor.
    tvOnRefreshView.setOnClickListener(null);
    tvOnRefreshView = null;
  }
}
