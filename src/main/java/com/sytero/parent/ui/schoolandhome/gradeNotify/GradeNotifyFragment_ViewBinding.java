/*
 * Finds the fragment's toolbar, list and refresh layout by id in the inflated root and assigns
 * them to its fields, failing if a view is missing or has the wrong type. unbind nulls the fields
 * again.
 */
package com.sytero.parent.ui.schoolandhome.gradeNotify;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;

public class GradeNotifyFragment_ViewBinding implements Unbinder {
  private GradeNotifyFragment target;

  @UiThread
  public GradeNotifyFragment_ViewBinding(GradeNotifyFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.lv_gradeNotify = Utils.findRequiredViewAsType(source, R.id.grade_notify_list, "field 'lv_gradeNotify'", ListView.class);
    target.xsdRefreshLayout = Utils.findRequiredViewAsType(source, R.id.grade_notify_refresh_layout, "field 'xsdRefreshLayout'", XsdRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeNotifyFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_gradeNotify = null;
    target.xsdRefreshLayout = null;
  }
}
