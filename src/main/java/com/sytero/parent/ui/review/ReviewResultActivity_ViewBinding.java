/*
 * Fills the activity's view fields by looking each id up under a root view, and clears them again
 * in unbind. The one-argument constructor uses the window's decor view as that root. The required
 * lookups fail when a view is absent or has the wrong type, so the layout must be set before
 * binding. After unbind, every field and the target are null, and a second unbind throws.
 */
package com.sytero.parent.ui.review;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class ReviewResultActivity_ViewBinding implements Unbinder {
  private ReviewResultActivity target;

  @UiThread
  public ReviewResultActivity_ViewBinding(ReviewResultActivity target) {
    // The decor view holds the content set by setContentView, which onCreate calls before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewResultActivity_ViewBinding(ReviewResultActivity target, View source) {
    this.target = target;

    target.leftBackIcon = Utils.findRequiredViewAsType(source, R.id.left_back_icon, "field 'leftBackIcon'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    // lineView is declared as a plain View, so no type check is needed.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.reviewTitle = Utils.findRequiredViewAsType(source, R.id.review_title, "field 'reviewTitle'", TextView.class);
    target.reviewDetail = Utils.findRequiredViewAsType(source, R.id.review_detail, "field 'reviewDetail'", TextView.class);
    target.unableBottomLayout = Utils.findRequiredViewAsType(source, R.id.unable_bottom_layout, "field 'unableBottomLayout'", TextView.class);
    target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.refuse_btn, "field 'refuseBtn'", Button.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", Button.class);
    target.ableBottomLayout = Utils.findRequiredViewAsType(source, R.id.able_bottom_layout, "field 'ableBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewResultActivity target = this.target;
    // A null target means unbind already ran; throwing stops a second clear from passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer keeps the activity reachable.
    this.target = null;

    target.leftBackIcon = null;
    target.titleLayout = null;
    target.lineView = null;
    target.reviewTitle = null;
    target.reviewDetail = null;
    target.unableBottomLayout = null;
    target.refuseBtn = null;
    target.agreeBtn = null;
    target.ableBottomLayout = null;
  }
}
