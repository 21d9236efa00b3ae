/*
 * Fills the @BindView fields of GiveLikePeopleActivity from a view tree and clears them on unbind.
 * The one-argument constructor searches the activity's decor view, and the two-argument form
 * searches any root it is given. One binding can be unbound only once.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;

public class GiveLikePeopleActivity_ViewBinding implements Unbinder {
  private GiveLikePeopleActivity target;

  @UiThread
  public GiveLikePeopleActivity_ViewBinding(GiveLikePeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiveLikePeopleActivity_ViewBinding(GiveLikePeopleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and names
    // the quoted field in the message, so a layout change fails here at bind time rather than
    // later.
    target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'", LinearLayout.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    target.classliststatue = Utils.findRequiredViewAsType(source, R.id.classliststatue, "field 'classliststatue'", ImageView.class);
    target.rightNextTextLayout = Utils.findRequiredViewAsType(source, R.id.right_next_text_layout, "field 'rightNextTextLayout'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveLikePeopleActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that even a partly finished unbind cannot run a
    // second time.
    this.target = null;

    target.leftNextTextLayout = null;
    target.classname = null;
    target.classliststatue = null;
    target.rightNextTextLayout = null;
    target.title = null;
    target.recyclerview = null;
  }
}
