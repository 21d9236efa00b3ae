/*
 * Binds every view field of the adapter's row holder to the child view with the matching layout id
 * and clears those fields again on unbind. The constructor runs once per holder, on the UI thread,
 * with the row's root view as source. Each lookup fails with an exception if the id is absent or
 * the view has another type, so the holder never starts with a missing view. unbind may be called
 * only once; the target reference held between the two calls is the only state.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Butter Knife finds this class by the holder's binary name plus "_ViewBinding", so the name must
 * follow the nested class name.
 */
public class ClassCircleNewAdapter$ClassCircleNewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private ClassCircleNewAdapter.ClassCircleNewHolder target;

  /**
   * Called from ButterKnife.bind in the holder's constructor, before the holder builds its image
   * list from these fields.
   */
  @UiThread
  public ClassCircleNewAdapter$ClassCircleNewHolder_ViewBinding(ClassCircleNewAdapter.ClassCircleNewHolder target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the exception message when the view cannot be found
    // or cast.
    target.newmsgcount = Utils.findRequiredViewAsType(source, R.id.newmsgcount, "field 'newmsgcount'", TextView.class);
    target.clMessageNum = Utils.findRequiredViewAsType(source, R.id.cl_message_num, "field 'clMessageNum'", ConstraintLayout.class);
    target.customImageView = Utils.findRequiredViewAsType(source, R.id.customImageView, "field 'customImageView'", CustomImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvReadAll = Utils.findRequiredViewAsType(source, R.id.tv_read_all, "field 'tvReadAll'", TextView.class);
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
    target.imageTow = Utils.findRequiredViewAsType(source, R.id.image_tow, "field 'imageTow'", ImageView.class);
    target.imageThree = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'imageThree'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image4'", ImageView.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image_5, "field 'image5'", ImageView.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image_6, "field 'image6'", ImageView.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image_7, "field 'image7'", ImageView.class);
    target.image8 = Utils.findRequiredViewAsType(source, R.id.image_8, "field 'image8'", ImageView.class);
    target.image9 = Utils.findRequiredViewAsType(source, R.id.image_9, "field 'image9'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.clImageGrid = Utils.findRequiredViewAsType(source, R.id.cl_image_grid, "field 'clImageGrid'", ConstraintLayout.class);
    target.imgaeOne = Utils.findRequiredViewAsType(source, R.id.imgae_one, "field 'imgaeOne'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.clImage = Utils.findRequiredViewAsType(source, R.id.cl_image, "field 'clImage'", ConstraintLayout.class);
    // AutoSplitTextView is resolved from this package, so no import is needed for it.
    target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", AutoSplitTextView.class);
    target.imgReleaseScope = Utils.findRequiredViewAsType(source, R.id.img_release_scope, "field 'imgReleaseScope'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.likelist = Utils.findRequiredViewAsType(source, R.id.likelist, "field 'likelist'", TextView.class);
    // vView is looked up as a plain View, so no type check or cast is applied.
    target.vView = Utils.findRequiredView(source, R.id.v_view, "field 'vView'");
    target.commentcontainer = Utils.findRequiredViewAsType(source, R.id.commentcontainer, "field 'commentcontainer'", LinearLayout.class);
    target.commentandlikecontainer = Utils.findRequiredViewAsType(source, R.id.commentandlikecontainer, "field 'commentandlikecontainer'", LinearLayout.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
  }

  /**
   * Clears every bound field so the holder no longer points into the view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassCircleNewAdapter.ClassCircleNewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call reaches the check above and fails.
    this.target = null;

    // Field order matches the constructor; a new binding added there needs a matching null here.
    target.newmsgcount = null;
    target.clMessageNum = null;
    target.customImageView = null;
    target.name = null;
    target.imgMore = null;
    target.content = null;
    target.tvReadAll = null;
    target.imageOne = null;
    target.imageTow = null;
    target.imageThree = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
    target.image9 = null;
    target.tvCount = null;
    target.clImageGrid = null;
    target.imgaeOne = null;
    target.recyclerview = null;
    target.clImage = null;
    target.classes = null;
    target.imgReleaseScope = null;
    target.time = null;
    target.comment = null;
    target.like = null;
    target.likelist = null;
    target.vView = null;
    target.commentcontainer = null;
    target.commentandlikecontainer = null;
    target.clContent = null;
  }
}
