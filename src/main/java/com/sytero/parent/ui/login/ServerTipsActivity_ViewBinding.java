/*
 * Wires a ServerTipsActivity's toolbar and web view into its fields on construction and clears
 * both in unbind. The one-argument form searches the window's decor view, so the content view must
 * be set first.
 */
package com.sytero.parent.ui.login;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.XSDToolbar;

/**
 * Binds the views of ServerTipsActivity by id. Each lookup throws if the id is missing or the view
 * has another type.
 */
public class ServerTipsActivity_ViewBinding implements Unbinder {
  private ServerTipsActivity target;

  @UiThread
  public ServerTipsActivity_ViewBinding(ServerTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerTipsActivity_ViewBinding(ServerTipsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are cleared, so a repeated unbind fails the null check
    // above and throws.
    ServerTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
