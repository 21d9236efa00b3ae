/*
 * Fills the rcv, root and loading fields of BabyRelationDialog from its decor view, and each
 * lookup requires a matching id and view type. unbind clears the fields again. No listeners are
 * set here, because the adapter handles item clicks.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.dialog;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class BabyRelationDialog_ViewBinding implements Unbinder {
  private BabyRelationDialog target;

  @UiThread
  public BabyRelationDialog_ViewBinding(BabyRelationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyRelationDialog_ViewBinding(BabyRelationDialog target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyRelationDialog target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.root = null;
    target.loading = null;
  }
}
