/*
 * Fills UserInfoActivity's annotated view fields by looking up each id in a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it can only run after setContentView.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted field name is used only in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.avatar_container = Utils.findRequiredViewAsType(source, R.id.avatar_container, "field 'avatar_container'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.name_container = Utils.findRequiredViewAsType(source, R.id.name_container, "field 'name_container'", RelativeLayout.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.gender_container = Utils.findRequiredViewAsType(source, R.id.gender_container, "field 'gender_container'", RelativeLayout.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    target.birth_container = Utils.findRequiredViewAsType(source, R.id.birth_container, "field 'birth_container'", RelativeLayout.class);
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
    target.contact_us = Utils.findRequiredViewAsType(source, R.id.contact_us, "field 'contact_us'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, so onDestroy must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field drops the activity's references to its destroyed views.
    target.toolbar = null;
    target.avatar = null;
    target.avatar_container = null;
    target.name = null;
    target.name_container = null;
    target.gender = null;
    target.gender_container = null;
    target.birth = null;
    target.birth_container = null;
    target.phone_number = null;
    target.contact_us = null;
  }
}
