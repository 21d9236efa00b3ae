/*
 * Lets a signed-in parent add a baby by opening the QR scanner or by dialling support, and picks
 * the screen's behaviour from the launch extra. onCreate reads the cached baby list, binds views,
 * registers on the common event bus and sets up the toolbar. initData syncs the account and moves
 * on to MainActivity once the status is non-zero. A ConcernBayEvent closes the screen, and
 * onDestroy undoes the binding and the bus registration made in onCreate.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.ConcernBayEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.parent.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.parent.ui.login.api.LoginApi;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBabySelectActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.scan_baby)
    ConstraintLayout scanBaby;
    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;

    /**
     * Holds -2 until onCreate replaces it with the launch extra, which defaults to -1 when absent.
     * Values 0 and 1 select the back-arrow toolbar and key blocking; every other value selects the
     * log-out toolbar and the two-press exit.
     */
    private int createType = -2;
    private Unbinder unbinder;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always more than 2000 ms later.
     */
    private long mExitTime;

    public static int CREATE_TYPE_DUO = 1;
    public static int CREATE_TYPE;
    public static int CREATE_SELECT = -1;

    /**
     * The value travels under the key "CREATE_TYPE", the key onCreate reads, so renaming one side
     * alone makes every launch fall back to -1.
     */
    public static void launch(Activity activity, int create_type) {
        Intent intent = new Intent(activity, AddBabySelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CREATE_TYPE", create_type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A -2 launch fetches the account here, right after onCreate and each time the screen
        // returns to the front.
        if (createType == -2) {
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<AccountBean.DataBean.StudentParentBean> mbabyList = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList();
        boolean hasBaby = mbabyList != null && mbabyList.size() > 0 ? true : false;

        if (!hasBaby) {
            // With no cached baby (null or empty list), this class is handed to
            // ActivitiesHelper.closeExcept. The same flag later hides the back arrow for types 0
            // and 1.
            ActivitiesHelper.getInstance().closeExcept(AddBabySelectActivity.class);
        }

        setContentView(R.layout.activity_add_baby_select);
        unbinder = ButterKnife.bind(this);
        EventBusUtil.getInstance().getCommonEventBus().register(this);

        StatusBarUtil.setStatusBarTraslucent(this);
        StatusBarUtil.setDarkMode(this);

        createType = getIntent().getIntExtra("CREATE_TYPE", -1);

        // The status bar is made translucent above, so the placeholder is stretched to the status
        // bar height to keep the toolbar out from under it. Below API 19 it keeps its layout
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
            params.height = StatusBarUtil.getStatusBarHeight(getContext());
            statusBarPlaceholder.setLayoutParams(params);
        }

        if (createType == 0 || createType == 1) {
            toolbar.setLeftBack(hasBaby);
            toolbar.setRightText("");
            toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
                @Override
                public void onBackClick() {
                    finish();
                }
            });
        } else {
            toolbar.setLeftBack(false);
            // Other types get no back arrow and a log-out action instead. Tapping it opens a
            // bottom sheet with one red item and a grey note that history is kept.
            toolbar.setRightText("退出登录");
            toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
                @Override
                public void onRightTextClick() {
                    List<BottomItemBean> list = new ArrayList<>();
                    list.add(new BottomItemBean("退出登录", Color.parseColor("#FC2520")));
                    BottomListSelectDialog.Builder builder = new BottomListSelectDialog.Builder(AddBabySelectActivity.this);
                    BottomListSelectDialog dialog = builder.title("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                            .titleSize(12)
                            .titleColor(Color.parseColor("#737373"))
                            .data(list)
                            .listener(new BottomListSelectDialog.Listener() {
                                @Override
                                public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean bean) {
                                    // The list holds one item, so any selection means log out. The
                                    // dialog is dismissed before the application's logout runs.
                                    dialog.dismiss();
                                    ((IShuidiApplication) getApplication()).logout();
                                }
                            })
                            .build();
                    dialog.show();
                }
            });
        }
    }

    @OnClick({R.id.scan_baby, R.id.contact_us})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_baby:
                CaptureActivity.launch(this, false);
                break;
            case R.id.contact_us:
                CommonWarningDialog dialog = new CommonWarningDialog.Builder(this)
                        .rightBtnText("拨打")
                        .rightBtnTextColor(getResources().getColor(R.color.blue_017AFF))
                        .content(R.string.kefu_iphone_hint)
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                // ACTION_DIAL only fills in the dialer, so no call starts until
                                // the user confirms there.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
                break;
        }
    }

    private void initData() {
        // The progress dialog is dismissed in both success and fail, so every finished request
        // clears it.
        showProgressDialog("获取数据中...");
        HttpStore.getInstance().createApi(LoginApi.class).getSyncLoginInfo(AccountDataManage.getInstance(this).getToken())
                .compose(RxUtil.<AccountBean.DataBean>rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.DataBean>(compositeDisposable) {

                    @Override
                    public void success(AccountBean.DataBean data) {
                        // Only a non-null result with non-zero status updates the cached baby list
                        // and status, opens MainActivity and closes this screen. A null body or
                        // status 0 leaves the parent here to add a baby.
                        if (data != null && data.status != 0) {
                            AccountDataManage.getInstance(IShuidiApplication.context).updateBabyList(data.baby_list, data.status);
                            MainActivity.launch(AddBabySelectActivity.this);
                            finish();
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Types 0 and 1 consume every key, back included, so neither system back nor the exit hint
        // applies. For other types, non-back keys get the default handling.
        if (createType == 0  || createType == 1) {
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // With mExitTime at 10000 ms, a press at 11500 ms is 1500 ms later, not over 2000, so the
        // app exits. A press at 13000 ms shows the hint again and resets mExitTime.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.show(this, "再按一次返回键，就会退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Killing this process and calling System.exit ends the whole app, not just this
            // screen.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConcernBayEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields and click listeners first, then leaves the bus before the base
        // teardown.
        unbinder.unbind();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }
}
