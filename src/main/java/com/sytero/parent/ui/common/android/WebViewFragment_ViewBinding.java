/*
 * Binds the views of WebViewFragment. The constructor looks up each view by id in the inflated
 * layout and stores it in the matching fragment field. unbind() clears those fields and the
 * reference to the fragment.
 */
package com.sytero.parent.ui.common.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.common.view.morePop.MorePopView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
    target.morePopView = Utils.findRequiredViewAsType(source, R.id.more, "field 'morePopView'", MorePopView.class);
    target.toolbar_menu_icon = Utils.findRequiredViewAsType(source, R.id.toolbar_menu_icon, "field 'toolbar_menu_icon'", ImageView.class);
    target.toolbar_menu_text = Utils.findRequiredViewAsType(source, R.id.toolbar_menu_text, "field 'toolbar_menu_text'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // Calling unbind a second time fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder no longer holds the fragment.
    this.target = null;

    target.toolbar = null;
    target.myWebView = null;
    target.morePopView = null;
    target.toolbar_menu_icon = null;
    target.toolbar_menu_text = null;
    target.toolbar_title = null;
  }
}
