/*
 * Connects AddBabySelectActivity's layout to its fields and click handler. The constructor looks
 * up the toolbar, scan_baby and status_bar_placeholder views and assigns them to the activity. It
 * routes clicks on scan_baby and contact_us to the activity's onClick through debouncing
 * listeners, and unbind reverses all of it.
 */
package com.sytero.parent.ui.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;

public class AddBabySelectActivity_ViewBinding implements Unbinder {
  private AddBabySelectActivity target;

  private View scanBabyView;

  private View contactUsView;

  @UiThread
  public AddBabySelectActivity_ViewBinding(AddBabySelectActivity target) {
    // Uses the window's decor view as the search root, so every id must already exist in the
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBabySelectActivity_ViewBinding(final AddBabySelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    view = Utils.findRequiredView(source, R.id.scan_baby, "field 'scanBaby' and method 'onClick'");
    target.scanBaby = Utils.castView(view, R.id.scan_baby, "field 'scanBaby'", ConstraintLayout.class);
    // Kept so unbind can detach this listener later; contactUsView is kept for the same reason.
    scanBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onClick'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBabySelectActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scanBaby = null;
    target.statusBarPlaceholder = null;

    scanBabyView.setOnClickListener(null);
    scanBabyView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}
