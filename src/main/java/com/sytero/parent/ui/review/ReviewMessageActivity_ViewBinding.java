/*
 * Fills ReviewMessageActivity's four view fields by id from a source view, and a missing view or a
 * view of the wrong type fails with a message naming the field. unbind sets the same fields back
 * to null and can run only once.
 */
package com.sytero.parent.ui.review;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class ReviewMessageActivity_ViewBinding implements Unbinder {
  private ReviewMessageActivity target;

  @UiThread
  public ReviewMessageActivity_ViewBinding(ReviewMessageActivity target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewMessageActivity_ViewBinding(ReviewMessageActivity target, View source) {
    this.target = target;

    target.leftBackIcon = Utils.findRequiredViewAsType(source, R.id.left_back_icon, "field 'leftBackIcon'", ImageView.class);
    target.reviewHistoryBtn = Utils.findRequiredViewAsType(source, R.id.review_history_btn, "field 'reviewHistoryBtn'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    target.listReviewMessage = Utils.findRequiredViewAsType(source, R.id.list_review_message, "field 'listReviewMessage'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMessageActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBackIcon = null;
    target.reviewHistoryBtn = null;
    target.titleLayout = null;
    target.listReviewMessage = null;
  }
}
