/*
 * Fills the view fields of a ClassCircleDetailActivity by looking each one up by id in a source
 * view, and sets them back to null in unbind. The one-argument constructor searches the activity
 * window's decor view, so it only finds the views after the content view is set. A binding can be
 * cleared only once, and after that the activity's view fields are null.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.CustomImageView;

/**
 * Binds the views of ClassCircleDetailActivity by id. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class ClassCircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind clears it. Null afterwards marks this binding as cleared.
   */
  private ClassCircleDetailActivity target;

  @UiThread
  public ClassCircleDetailActivity_ViewBinding(ClassCircleDetailActivity target) {
    // The decor view holds the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassCircleDetailActivity_ViewBinding(ClassCircleDetailActivity target, View source) {
    this.target = target;

    // The quoted field names only go into the exception message of a lookup that fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'", LinearLayout.class);
    target.rightNextTextLayout = Utils.findRequiredViewAsType(source, R.id.right_next_text_layout, "field 'rightNextTextLayout'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    // The layout must declare ClassCirleDetailScrollView, or a subclass, under this id, or the
    // typed lookup throws.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ClassCirleDetailScrollView.class);
    target.commentcontent = Utils.findRequiredViewAsType(source, R.id.commentcontent, "field 'commentcontent'", EditText.class);
    target.sendcomment = Utils.findRequiredViewAsType(source, R.id.sendcomment, "field 'sendcomment'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
    target.customImageView = Utils.findRequiredViewAsType(source, R.id.customImageView, "field 'customImageView'", CustomImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // view and vView are bound as plain View, so any view type under these ids is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.likelist = Utils.findRequiredViewAsType(source, R.id.likelist, "field 'likelist'", TextView.class);
    target.vView = Utils.findRequiredView(source, R.id.v_view, "field 'vView'");
    target.commentcontainer = Utils.findRequiredViewAsType(source, R.id.commentcontainer, "field 'commentcontainer'", LinearLayout.class);
    target.rlNetwork = Utils.findRequiredViewAsType(source, R.id.rl_network, "field 'rlNetwork'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.commentandlikecontainer = Utils.findRequiredViewAsType(source, R.id.commentandlikecontainer, "field 'commentandlikecontainer'", LinearLayout.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", RelativeLayout.class);
    target.imgaeOne = Utils.findRequiredViewAsType(source, R.id.imgae_one, "field 'imgaeOne'", ImageView.class);
    target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", AutoSplitTextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.imgReleaseScope = Utils.findRequiredViewAsType(source, R.id.img_release_scope, "field 'imgReleaseScope'", ImageView.class);
    target.clImage = Utils.findRequiredViewAsType(source, R.id.cl_image, "field 'clImage'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCircleDetailActivity target = this.target;
    // A second unbind throws here, so teardown code must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the activity.
    this.target = null;

    // Every field bound in the constructor is set back to null here. A field added to the
    // constructor needs a matching line in this method.
    target.title = null;
    target.leftNextTextLayout = null;
    target.rightNextTextLayout = null;
    target.recyclerview = null;
    target.scrollView = null;
    target.commentcontent = null;
    target.sendcomment = null;
    target.comment = null;
    target.customImageView = null;
    target.name = null;
    target.content = null;
    target.time = null;
    target.classname = null;
    target.like = null;
    target.tvComment = null;
    target.view = null;
    target.likelist = null;
    target.vView = null;
    target.commentcontainer = null;
    target.rlNetwork = null;
    target.btnRefresh = null;
    target.commentandlikecontainer = null;
    target.rootview = null;
    target.imgaeOne = null;
    target.classes = null;
    target.imgMore = null;
    target.imgReleaseScope = null;
    target.clImage = null;
  }
}
