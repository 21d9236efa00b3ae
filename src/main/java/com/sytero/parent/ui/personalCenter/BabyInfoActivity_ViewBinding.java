/*
 * Binds the activity's annotated view fields to views found by ID in a root view, and clears them
 * again. The one-argument constructor uses the window's decor view as that root. Each lookup goes
 * through Utils.findRequiredViewAsType, which throws if the view is absent or of another type.
 * unbind may run once only: a second call throws because target is already null.
 */
package com.sytero.parent.ui.personalCenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; null after unbind.
   */
  private BabyInfoActivity target;

  /**
   * Must be called after setContentView, otherwise the decor view lacks these IDs.
   */
  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target, View source) {
    this.target = target;

    // The description string names the field, so a failed lookup reports which binding broke.
    target.rlBabyName = Utils.findRequiredViewAsType(source, R.id.rl_baby_name, "field 'rlBabyName'", RelativeLayout.class);
    target.rlBabySex = Utils.findRequiredViewAsType(source, R.id.rl_baby_sex, "field 'rlBabySex'", RelativeLayout.class);
    target.rlBabyBirthday = Utils.findRequiredViewAsType(source, R.id.rl_baby_birthday, "field 'rlBabyBirthday'", RelativeLayout.class);
    target.babyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'babyName'", EditText.class);
    target.babySex = Utils.findRequiredViewAsType(source, R.id.tv_baby_sex, "field 'babySex'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivBirthday = Utils.findRequiredViewAsType(source, R.id.iv_birthday, "field 'ivBirthday'", ImageView.class);
    target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    target.babyHeader = Utils.findRequiredViewAsType(source, R.id.baby_header, "field 'babyHeader'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit'", Button.class);
    target.babyBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'babyBirthday'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a repeated unbind fail instead of nulling the fields
    // twice.
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the view fields to null drops the activity's references to its views.
    target.rlBabyName = null;
    target.rlBabySex = null;
    target.rlBabyBirthday = null;
    target.babyName = null;
    target.babySex = null;
    target.title = null;
    target.ivBirthday = null;
    target.iv_lock = null;
    target.babyHeader = null;
    target.ivSex = null;
    target.submit = null;
    target.babyBirthday = null;
  }
}
