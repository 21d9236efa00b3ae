/*
 * Wires nine views of a LoginActivity into its fields when constructed and clears them again in
 * unbind. The one-argument constructor searches the activity's window decor view, so the content
 * view must already be set. Each binding may be unbound only once.
 */
package com.sytero.parent.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

/**
 * Binds the views of LoginActivity by id. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so every id added by setContentView can be
    // reached from it. If this runs before the content view is set, the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Fields are assigned in this order, so a failing lookup leaves the earlier fields set and the
    // later ones untouched.
    target.et_phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'et_phoneNumber'", EditText.class);
    target.et_codeNumber = Utils.findRequiredViewAsType(source, R.id.code, "field 'et_codeNumber'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btn_submit'", TextView.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.getcode_btn, "field 'getCodeBtn'", TextView.class);
    target.count_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'count_down'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    target.img_cancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.changeenvironment, "field 'tv_change'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are cleared, so a
    // second unbind sees null and throws instead of clearing again.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them by the activity
    // fails.
    target.et_phoneNumber = null;
    target.et_codeNumber = null;
    target.btn_submit = null;
    target.getCodeBtn = null;
    target.count_down = null;
    target.agree = null;
    target.agreement = null;
    target.img_cancel = null;
    target.tv_change = null;
  }
}
