/*
 * Connects HomeFragment's annotated fields to views in the inflated layout and wires four
 * clickable views to its onClick. The constructor looks up each id in the given tree and throws if
 * a required view is missing or has the wrong type. unbind reverses this, nulling the fragment's
 * fields and removing the listeners, and may run only once per binding.
 */
package com.sytero.parent.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.parent.R;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.widget.banner.BannerView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and the four clickable views so unbind can reach them later; target becomes
 * null once unbind has run.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View userHeaderIconView;
  private View ivMessageView;
  private View ivTelephoneView;
  private View scanKindergartenView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.user_info = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'user_info'", LinearLayout.class);
    target.fl_layout_head = Utils.findRequiredViewAsType(source, R.id.fl_layout_head, "field 'fl_layout_head'", FrameLayout.class);
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.rl_head = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    // A view that also gets a click handler is found untyped first, then cast and kept in a field
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.user_header_icon, "field 'userHeaderIcon' and method 'onClick'");
    target.userHeaderIcon = Utils.castView(view, R.id.user_header_icon, "field 'userHeaderIcon'", CircleImageView.class);
    userHeaderIconView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicking, a state shared by all such listeners, then forwards the clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvGardenName = Utils.findRequiredViewAsType(source, R.id.tv_garden_name, "field 'tvGardenName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_telephone, "field 'ivTelephone' and method 'onClick'");
    target.ivTelephone = Utils.castView(view, R.id.iv_telephone, "field 'ivTelephone'", ImageView.class);
    ivTelephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlHint = Utils.findRequiredViewAsType(source, R.id.rl_hint, "field 'rlHint'", RelativeLayout.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
    view = Utils.findRequiredView(source, R.id.scan_kindergarten, "field 'scan_kindergarten' and method 'onClick'");
    target.scan_kindergarten = Utils.castView(view, R.id.scan_kindergarten, "field 'scan_kindergarten'", ConstraintLayout.class);
    scanKindergartenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws; target is cleared first, so the binding counts as released before
    // any field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment keeps no reference to views from the destroyed
    // layout.
    target.user_info = null;
    target.fl_layout_head = null;
    target.iv_head_bg = null;
    target.bannerView = null;
    target.rl_head = null;
    target.userHeaderIcon = null;
    target.tvGardenName = null;
    target.tvClassName = null;
    target.ivMessage = null;
    target.ivTelephone = null;
    target.rlHint = null;
    target.myWebView = null;
    target.scan_kindergarten = null;

    // Each listener reaches the fragment through target, so removing them drops the views' path
    // back to it.
    userHeaderIconView.setOnClickListener(null);
    userHeaderIconView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivTelephoneView.setOnClickListener(null);
    ivTelephoneView = null;
    scanKindergartenView.setOnClickListener(null);
    scanKindergartenView = null;
  }
}
