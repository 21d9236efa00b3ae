/*
 * Binds MineBabyNetStatusView's loading block, failure block and refresh button by id, and routes
 * refresh clicks to onViewClicked. unbind clears the fields and removes the click listener.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class MineBabyNetStatusView_ViewBinding implements Unbinder {
  private MineBabyNetStatusView target;

  /**
   * Kept so unbind can remove the click listener even after the target's field has been cleared.
   */
  private View btnRefreshView;

  @UiThread
  public MineBabyNetStatusView_ViewBinding(MineBabyNetStatusView target) {
    this(target, target);
  }

  @UiThread
  public MineBabyNetStatusView_ViewBinding(final MineBabyNetStatusView target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'btnRefresh' and method 'onViewClicked'");
    target.btnRefresh = Utils.castView(view, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    btnRefreshView = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBabyNetStatusView target = this.target;
    // Clearing the target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.btnRefresh = null;
    target.fail = null;

    // Removing the listener stops later clicks from reaching the panel after unbind.
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
