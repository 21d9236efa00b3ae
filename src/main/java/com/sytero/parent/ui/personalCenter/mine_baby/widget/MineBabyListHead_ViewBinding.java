package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

/**
 * Binds the views of MineBabyListHead by id. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class MineBabyListHead_ViewBinding implements Unbinder {
  private MineBabyListHead target;

  @UiThread
  public MineBabyListHead_ViewBinding(MineBabyListHead target) {
    this(target, target);
  }

  @UiThread
  public MineBabyListHead_ViewBinding(MineBabyListHead target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineBabyListHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
