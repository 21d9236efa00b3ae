/*
 * Connects AddBabyDialog to its views by finding btn_scan and close in the dialog's decor view. It
 * stores the button in btnScan and routes clicks on both views to onViewClicked. Both views are
 * kept so unbind can detach their listeners.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class AddBabyDialog_ViewBinding implements Unbinder {
  private AddBabyDialog target;

  private View btnScanView;

  private View closeView;

  @UiThread
  public AddBabyDialog_ViewBinding(AddBabyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBabyDialog_ViewBinding(final AddBabyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", Button.class);
    btnScanView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBabyDialog target = this.target;
    // unbind works only once, because target is cleared here and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnScan = null;

    btnScanView.setOnClickListener(null);
    btnScanView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
