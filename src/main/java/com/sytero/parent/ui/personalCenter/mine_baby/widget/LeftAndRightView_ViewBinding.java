/*
 * Looks up LeftAndRightView's five child views by id in a source view and assigns them to its
 * fields. unbind clears those fields again.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class LeftAndRightView_ViewBinding implements Unbinder {
  private LeftAndRightView target;

  @UiThread
  public LeftAndRightView_ViewBinding(LeftAndRightView target) {
    // Uses the view itself as the source, which is the same view that ButterKnife.bind(this,
    // inflate) passes in.
    this(target, target);
  }

  @UiThread
  public LeftAndRightView_ViewBinding(LeftAndRightView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, naming the field in the
    // message.
    target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftAndRightView target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLeft = null;
    target.txtRight = null;
    target.iconRight = null;
    target.arrowRight = null;
    target.divider = null;
  }
}
