/*
 * Shows the parent help pages in a web view under a toolbar, with the window drawn behind a
 * translucent status bar. onCreate binds the views through ButterKnife first, because every later
 * step uses the bound fields. It then sizes a placeholder to the status bar height so the content
 * starts below the bar. The web view loads the help route of the current H5 base URL, with
 * type=parent in the query.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldedex.controller.store.EnvironmentUtils;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.yg.utils.android.StatusBarUtil;

public class HelpCenterActivity extends BaseActivity  {
    @BindView(R.id.status_bar_placeholder)
    View status_bar_placeholder;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    private Unbinder unbinder;


    public static void launch(Context context) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setStatusBarTraslucent(this);
        StatusBarUtil.setDarkMode(this);
        // From KitKat on, the placeholder takes the status bar's height so the toolbar sits below
        // the bar rather than under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = status_bar_placeholder.getLayoutParams();
            params.height = StatusBarUtil.getStatusBarHeight(getContext());
            status_bar_placeholder.setLayoutParams(params);
        }

        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Hands the activity to the web view as its lifecycle owner before loading, with the route
        // appended after the hash of the base URL.
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(EnvironmentUtils.getCurrentH5Url()+"#/question/help?type=parent",false);
    }

    @Override
    protected void onDestroy() {
        // Bindings are cleared before super.onDestroy; unbind throws if it is called a second
        // time.
        unbinder.unbind();
        super.onDestroy();
    }

}
