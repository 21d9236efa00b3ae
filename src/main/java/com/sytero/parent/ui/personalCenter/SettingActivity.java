/*
 * Builds the settings screen, with fields bound through ButterKnife in onCreate and released in
 * onDestroy. Logout asks for confirmation in a bottom sheet, then calls the application's logout.
 * Other rows open the app's store page or in-app pages for the service agreement and privacy
 * policy. It also shows the version text and a rounded app logo.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.parent.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.parent.ui.login.ServerTipsActivity;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.goto_market)
    RelativeLayout goto_market;
    @BindView(R.id.agreement)
    RelativeLayout agreement;
    @BindView(R.id.privacy)
    RelativeLayout privacy;

    @BindView(R.id.logout_btn)
    TextView btn_logout;
    @BindView(R.id.version_name)
    TextView tv_versionName;
    @BindView(R.id.app_logo)
    ImageView app_logo;

    /**
     * Held so onDestroy can release the bindings made in onCreate.
     */
    private Unbinder unbinder;
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run after setContentView, or the views to bind are not yet in the hierarchy.
        unbinder = ButterKnife.bind(this);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<BottomItemBean> data = new ArrayList<>();
                // Single red entry; choosing it is the only way the listener below fires.
                data.add(new BottomItemBean("退出登录", Color.parseColor("#FC2520")));
                new BottomListSelectDialog.Builder(SettingActivity.this)
                        .title("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                        .titleSize(12)
                        .titleColor(Color.parseColor("#737373"))
                        .data(data)
                        .listener(new BottomListSelectDialog.Listener() {
                            @Override
                            public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean bean) {
                                // The dialog is dismissed before logout is called.
                                dialog.dismiss();
                                ((IShuidiApplication) getApplication()).logout();
                            }
                        }).build().show();

            }
        });

        goto_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a market URI from this app's own package name.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The new-task flag is added so the store opens in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(SettingActivity.this, "您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
            }
        });

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app page with the service agreement address and title.
                ServerTipsActivity.launch(SettingActivity.this,"https://m.parentapp.example/#/static/app/service","服务协议");
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerTipsActivity.launch(SettingActivity.this,"https://m.parentapp.example/#/static/app/privacy","隐私政策");
            }
        });
        // Shows the result of getVersion after a fixed label.
        tv_versionName.setText("版本号:" + getVersion());

        // Rounds all four corners with radius 30 and margin 0 before loading the logo resource.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(30,0, RoundedCornersTransformation.CornerType.ALL));
        Glide.with(this).load(Integer.valueOf(R.drawable.app_logo)).apply( options ).into(app_logo);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields before the base class finishes destroying the activity.
        unbinder.unbind();
        super.onDestroy();
    }
    
}
