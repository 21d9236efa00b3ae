/*
 * Connects BabySwitchActivity to its layout: it fills the rcv field and routes back-button taps to
 * onViewClicked. unbind undoes both.
 */
package com.sytero.parent.ui.home.babySwitch;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class BabySwitchActivity_ViewBinding implements Unbinder {
  private BabySwitchActivity target;

  private View backView;

  @UiThread
  public BabySwitchActivity_ViewBinding(BabySwitchActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabySwitchActivity_ViewBinding(final BabySwitchActivity target, View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debounced listener keeps rapid repeated taps on back from each calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabySwitchActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;

    // Removing the listener stops the back view from holding on to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
