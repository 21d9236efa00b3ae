/*
 * Fills SettingActivity's annotated fields from the view tree and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as the source. Each lookup fails if the id
 * is missing or the view has the wrong type.
 */
package com.sytero.parent.ui.personalCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity's decor view so every view in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the view is absent or
    // of a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.goto_market = Utils.findRequiredViewAsType(source, R.id.goto_market, "field 'goto_market'", RelativeLayout.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", RelativeLayout.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", RelativeLayout.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'btn_logout'", TextView.class);
    target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'tv_versionName'", TextView.class);
    target.app_logo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'app_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a repeated call hits the check above instead of touching
    // stale fields.
    this.target = null;

    target.toolbar = null;
    target.goto_market = null;
    target.agreement = null;
    target.privacy = null;
    target.btn_logout = null;
    target.tv_versionName = null;
    target.app_logo = null;
  }
}
