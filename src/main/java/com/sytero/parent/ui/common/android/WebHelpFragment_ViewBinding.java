/*
 * Binds the three views of WebHelpFragment by id into its fields, and clears them again on unbind.
 */
package com.sytero.parent.ui.common.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.MyWebView;

public class WebHelpFragment_ViewBinding implements Unbinder {
  private WebHelpFragment target;

  @UiThread
  public WebHelpFragment_ViewBinding(WebHelpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class; the
    // quoted text names the field in that error.
    target.web_help = Utils.findRequiredViewAsType(source, R.id.web_help, "field 'web_help'", RelativeLayout.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebHelpFragment target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_help = null;
    target.btn_close = null;
    target.myWebView = null;
  }
}
