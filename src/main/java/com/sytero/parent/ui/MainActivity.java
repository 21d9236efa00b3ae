/*
 * Hosts the main screen as a four-page ViewPager that cannot be swiped, driven by a bottom
 * CommonTabLayout; the first page is the classroom fragment or the home fragment, depending on the
 * child's class resource version. onCreate stores the screen size, registers on EventBus and
 * starts loading the child list, then initTabLayoutNew builds the pages, tabs, status-bar styling
 * and the class-circle message dot. EventBus events rebuild the tabs, switch pages, show or hide
 * the dot, finish the activity or log out, so onDestroy must unregister. A request for the class
 * upgrade status may end in a one-button success dialog.
 */
package com.sytero.parent.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.UpgradeStatusBean;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.CloseEvent;
import com.caldedex.controller.event.HomePageEvent;
import com.caldedex.controller.event.LogoutEvent;
import com.caldedex.controller.event.PersonalCenterEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.home.HomeFragment;
import com.sytero.parent.ui.personalCenter.PersonalCenterFragment;
import com.sytero.parent.ui.schoolandhome.ClassCircleUtils;
import com.sytero.parent.ui.schoolandhome.UpgradecClassesApi;
import com.sytero.parent.ui.schoolandhome.classcircle.ClassCircleNewFragment;
import com.sytero.parent.ui.schoolandhome.gradeNotify.GradeNotifyFragment;
import com.sytero.parent.ui.widget.NoScrollViewPager;
import com.sytero.parent.ui.widget.TabEntity;
import com.sytero.parent.ui.widget.TabFragmentPagerAdapter;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    private NoScrollViewPager mvViewPage;
    private CommonTabLayout mCommonTabLayout;
    /**
     * Tab titles, indexed in step with both icon arrays and with the mFragments positions 0 to 3,
     * so index 1 is the class circle tab whose message dot is shown and hidden throughout this
     * class.
     */
    private String[] mTitles = {"首页", "班级圈", "消息", "我的"};

    /**
     * Icons for unselected tabs, in the same order as mTitles.
     */
    private int[] mIconUnselectIds = {
            R.drawable.index_btn_home, R.drawable.index_btn_class,
            R.drawable.index_btn_msg, R.drawable.index_btn_me};
    private int[] mIconSelectIds = {
            R.drawable.index_btn_home_checked, R.drawable.index_btn_class_checked,
            R.drawable.index_btn_msg_checked, R.drawable.index_btn_me_checked};

    /**
     * Recreated on every initTabLayoutNew call, like mFragments and the fragment instances.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    HomeFragment homeFragment;
    ClassroomFragment mClassroomFragment;
    GradeNotifyFragment mGradeNotifyFragment;
    ClassCircleNewFragment mClassCircleFragment;
    private List<Fragment> mFragments;
    PersonalCenterFragment mPersonalCenterFragment;
    private TabFragmentPagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private TextView tv_class_name;
    /**
     * Child id taken from the launch intent; a non-empty value is cleared to "" near the end of
     * initTabLayoutNew after tab 0 is selected.
     */
    private String baby_user_id;
    /**
     * Counts reselects of the class circle tab without a refresh. Trace: first reselect with no
     * dot moves 0 to 1 with no refresh; the second reselect sees count >= 1, resets it to 0 and
     * refreshes.
     */
    private int count = 0;

    /**
     * Must run after setContentView, because both ids are looked up in the inflated activity_main
     * layout.
     */
    private void assignViews() {
        mvViewPage = (NoScrollViewPager) findViewById(R.id.main_vp);
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.commonTabLayout);
    }

    /**
     * 屏幕高宽
     */
    public static int widthPix;
    /**
     * Screen size in pixels, filled in onCreate from the default display; static, so it stays 0
     * until the first onCreate.
     */
    public static int heightPix;


    /**
     * Starts without extras, so baby_user_id is null and initTabLayoutNew skips its final tab-0
     * reset step.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Puts the child id under "baby_user_id", which onCreate or onNewIntent reads back.
     */
    public static void launch(Activity activity, String baby_user_id) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("baby_user_id", baby_user_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarTraslucent(this);
        // Read before initBabyList, which receives it.
        baby_user_id = getIntent().getStringExtra("baby_user_id");
        assignViews();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPix = displayMetrics.widthPixels;
        heightPix = displayMetrics.heightPixels;
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ActivitiesHelper.getInstance().addActivity(this);
        AccountDataManage.getInstance(this).initBabyList(compositeDisposable, baby_user_id);
        // Runs after initBabyList has been started, since it reads the student-parent info and
        // baby position from the same AccountDataManage instance.
        initTabLayoutNew();
    }

    /**
     * For an intent delivered to the existing instance: only a non-empty child id reloads the
     * child list, and the tabs are not rebuilt here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        baby_user_id = intent.getStringExtra("baby_user_id");
        if (!TextUtils.isEmpty(baby_user_id)) {
            AccountDataManage.getInstance(this).initBabyList(compositeDisposable, baby_user_id);
        }
    }

    /**
     * Builds new fragment instances on every call, so each event-driven rebuild replaces the
     * adapter's list. Page 0 is ClassroomFragment only when the class resource_version is "3.0";
     * with no user info, no class or another version it is HomeFragment. In every branch the
     * classroom fragment still receives the baby position and account bean.
     */
    private void initTabLayoutNew() {
        mFragments = new ArrayList<>();
        mTabEntities = new ArrayList<>();
        homeFragment = new HomeFragment();
        mClassroomFragment = new ClassroomFragment();
        mClassCircleFragment = new ClassCircleNewFragment();
        mGradeNotifyFragment = new GradeNotifyFragment();
        mPersonalCenterFragment = new PersonalCenterFragment();
        AccountBean.DataBean.StudentParentBean userInfo = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();
        if (userInfo != null) {
            if (userInfo.baby_class != null) {
                if (userInfo.baby_class.resource_version.equals("3.0")) {
                    StatusBarUtil.setStatusBarColorRes(this, R.color.blue_35b2e1);
                    mFragments.add(mClassroomFragment);
                    mClassroomFragment.position = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
                    mClassroomFragment.accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                } else {
                    StatusBarUtil.setStatusBarTraslucent(this);
                    mFragments.add(homeFragment);
                    mClassroomFragment.position = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
                    mClassroomFragment.accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                }
            } else {
                StatusBarUtil.setStatusBarTraslucent(this);
                mFragments.add(homeFragment);
                mClassroomFragment.position = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
                mClassroomFragment.accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
            }
        } else {
            StatusBarUtil.setStatusBarTraslucent(this);
            mFragments.add(homeFragment);
            mClassroomFragment.position = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
            mClassroomFragment.accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
        }
        // Pages 1 to 3 are fixed and follow the mTitles order.
        mFragments.add(mClassCircleFragment);
        mFragments.add(mGradeNotifyFragment);
        mFragments.add(mPersonalCenterFragment);
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mvViewPage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The limit equals the page count (4), so created pages are kept instead of being
        // destroyed when off screen.
        mvViewPage.setOffscreenPageLimit(mFragments.size());
        // Swiping is disabled; pages change only through tab taps and setCurrentItem calls.
        mvViewPage.setNoScroll(true);
        // This loop's local count shadows the field count that the reselect listener uses.
        for (int i = 0, count = mTitles.length; i < count; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setCurrentTab(0);
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mvViewPage.setCurrentItem(position);

            }

            // Only tab 1 (class circle) reacts. A refresh happens on the second reselect, or on
            // the first one if the tab's message dot is visible; either path resets count to 0.
            @Override
            public void onTabReselect(int position) {
                if (position == 1) {
                    // 再次点击班级圈时刷新；显示圆点时立即刷新
                    if (count >= 1) {
                        count = 0;
                        mClassCircleFragment.onRefresh();
                    } else {
                        count++;
                        if (mCommonTabLayout.getMsgView(1).getVisibility() == View.VISIBLE) {
                            count = 0;
                            mClassCircleFragment.onRefresh();
                        }
                    }
                }
            }
        });
        // Removes the listener from an earlier build so that repeated initTabLayoutNew calls leave
        // only one listener on the same ViewPager.
        if (mPageChangeListener != null) {
            mvViewPage.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    if (mFragments.get(0) instanceof HomeFragment) {
                        StatusBarUtil.setStatusBarTraslucent(MainActivity.this);
                    } else {
                        StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.blue_35b2e1);
                    }
                    StatusBarUtil.setDarkMode(getActivity());
                } else if (mFragments.get(i) instanceof PersonalCenterFragment) {
                    StatusBarUtil.setStatusBarTraslucent(getActivity());
                    StatusBarUtil.setDarkMode(getActivity());
                } else {
                    StatusBarUtil.setStatusBarColorRes(MainActivity.this, R.color.white_ffffff);
                    StatusBarUtil.setLightMode(getActivity());
                }
                mCommonTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mvViewPage.addOnPageChangeListener(mPageChangeListener);
        // Applies page 0's status-bar style directly, the same way onPageSelected does for index
        // 0.
        if (mFragments.get(0) instanceof HomeFragment) {
            StatusBarUtil.setStatusBarTraslucent(this);
        } else {
            StatusBarUtil.setStatusBarColorRes(this, R.color.blue_35b2e1);
        }
        StatusBarUtil.setDarkMode(this);
        // Shows the class circle dot when ClassCircleUtils reports one for the current child. It
        // is sized to 8dp square (density 2.0 gives 8*2+0.5=16.5, cast to 16px) and shifted by the
        // margins.
        if (ClassCircleUtils.isRound(this, AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId())) {
            mCommonTabLayout.showMsg(1, 0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommonTabLayout.getMsgView(1).getLayoutParams();
            params.width = dip2px(8);
            params.height = dip2px(8);
            mCommonTabLayout.setMsgMargin(1, -7, -6);
        }
        // The welcome dialog appears only for a class whose version is not "3.0", with a non-empty
        // child user id, and when user_id followed by class_id is not yet recorded by
        // isWelcomeBayId.
        if (userInfo != null) {
            if (userInfo.baby_class != null && !userInfo.baby_class.resource_version.equals("3.0")) {
                if (!TextUtils.isEmpty(AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId()) && !ClassCircleUtils.isWelcomeBayId(this,
                        userInfo.user_id + userInfo.baby_class.class_id)) {
                    setClassSetDialog(userInfo);
                }
            }
        }
        // Clearing the id means this reset applies only to the first build after a launch that
        // carried an id.
        if (!TextUtils.isEmpty(baby_user_id)) {
            mCommonTabLayout.setCurrentTab(0);
            baby_user_id = "";
        }
        // Each rebuild also queries the upgrade status.
        UpgradeSet();
    }

    private CommonWarningDialog classSetDialog, upClassSuccess;

    /**
     * Builds the dialog on the first call. Later calls replace it only when the previous one is
     * not showing, so a visible welcome dialog is never stacked.
     */
    public void setClassSetDialog(AccountBean.DataBean.StudentParentBean userInfo) {
        if (classSetDialog == null) {
            showDialog(userInfo);
        }
        if (classSetDialog != null && !classSetDialog.isShowing()) {
            classSetDialog.dismiss();
            showDialog(userInfo);
        }
    }

    private void showDialog(AccountBean.DataBean.StudentParentBean userInfo) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_welcome, null);
        TextView tv_class_name = contentView.findViewById(R.id.tv_class_name);
        // Text is "欢迎加入" followed by the class name.
        tv_class_name.setText("欢迎加入" + userInfo.baby_class.class_name);
        // Touching outside cannot close it; only the 好的 button does.
        classSetDialog = new CommonWarningDialog.Builder(getActivity())
                .oneButton(true)
                .setCanTouchDismiss(false)
                .contentView(contentView)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        // Records userInfo.user_id through addBayId before closing.
                        ClassCircleUtils.addBayId(MainActivity.this.getActivity(), userInfo.user_id);
                        dialog.dismiss();
                    }
                })
                .build();
        classSetDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Time of the last back press that showed the exit hint; 0 until then.
     */
    private long mExitTime;

    @Override
    public void onBackPressed() {
        //如果是从我的页面进来的,直接finish,不需要再次回到首页了
        if (!TextUtils.isEmpty(getIntent().getStringExtra("startFragment"))) {
            if (getIntent().getStringExtra("startFragment").equals("meFragment")) {
                finish();
                return;
            }
        }
        // Two presses within 2000 ms exit. Example: a press with mExitTime 0 shows the toast and
        // stores the time t; a press at t+1500 gives 1500, which is not > 2000, so the app leaves
        // for the home screen, finishes and kills its process.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtils.show(this, "再按一次返回键，就会退出应用");
            mExitTime = System.currentTimeMillis();
        } else {
            toHomeLauncher();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            super.onBackPressed();
        }
    }

    /**
     * 模拟跑到系统桌面
     */
    private void toHomeLauncher() {
        // A MAIN intent in the HOME category opens the device launcher; NEW_TASK lets it start in
        // its own task.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing and nulling the list releases the fragment references held by this activity.
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    /**
     * A "message" event stores its class id and shows the dot only if that id equals the current
     * class id. Any other updateStr hides the dot and deletes the entry stored under the current
     * child's user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleNewMsgEvent event) {
        if (event.updateStr.equals("message")) {
            if (event.classId != null) {
                ClassCircleUtils.addClassId(this, event.classId);
            }
            if (event.classId != null && AccountDataManage.getInstance(IShuidiApplication.app).getClassID().equals(event.classId)) {
                mCommonTabLayout.showMsg(1, 0);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCommonTabLayout.getMsgView(1).getLayoutParams();
                params.width = dip2px(8);
                params.height = dip2px(8);
                mCommonTabLayout.setMsgMargin(1, -7, -6);
            }
        } else {
            Log.e("hideMsg","hideMsg");
            ClassCircleUtils.deleteClassId(this, AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId());
            mCommonTabLayout.hideMsg(1);
        }
    }

    /**
     * Runs only when a school id is stored, sending the token, school id and child user id. The
     * success dialog needs both should_prompt and upgrade_success to be true; failures are
     * ignored.
     */
    private void UpgradeSet() {
        if (!TextUtils.isEmpty(AccountDataManage.getInstance(this).getSchoolID())) {
            HttpStore.getInstance().createApi(UpgradecClassesApi.class).getUpgradeStatus(
                    AccountDataManage.getInstance(this).getToken(), AccountDataManage.getInstance(this).getSchoolID(),
                    AccountDataManage.getInstance(this).getBabyUserId())
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new RxCallBack<UpgradeStatusBean>(compositeDisposable) {
                        @Override
                        public void success(UpgradeStatusBean bean) {
                            if (bean.isShould_prompt()) {
                                if (bean.isUpgrade_success()) {
                                    //显示升级成功
                                    UpgradeSuccessDialog();
                                }
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                        }
                    });
        }
    }

    /**
     * Builds a new dialog on each call, and either button only dismisses it.
     */
    private void UpgradeSuccessDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upgradesuccess, null);
        upClassSuccess = new CommonWarningDialog.Builder(getActivity())
                .oneButton(true)
                .contentView(contentView)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .build();
        upClassSuccess.show();
    }

    /**
     * Passes logout to the application object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        ((IShuidiApplication) getApplication()).logout();
    }

    /**
     * Instance form of the static dip2px, using this activity's density and the same rounding.
     */
    public int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 更新用户数据、切换宝宝、添加宝宝的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String update) {
        if (update.equals("update_user_data")) {
            initTabLayoutNew();
        } else if (update.equals("switch_babys")) {
            initTabLayoutNew();
            UpgradeSet();
        } else if (update.equals("add_baby")) {
            initTabLayoutNew();
            mCommonTabLayout.setCurrentTab(mAdapter.getCount() - 1);
            mvViewPage.setCurrentItem(mAdapter.getCount() - 1);
        }
    }

    /**
     * 退出统一个事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent update) {
        // Only type 1 closes this activity.
        if (update.type == 1) {
            finish();
        }
    }

    /**
     * 跳转到个人中心
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonalCenterEvent update) {
        // Tab and pager are both set, so the personal center (count - 1 = 3) is selected in each.
        mCommonTabLayout.setCurrentTab(mAdapter.getCount() - 1);
        mvViewPage.setCurrentItem(mAdapter.getCount() - 1);
    }

    /**
     * 跳转到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvent update) {
        // Tab and pager are both set, so tab 0 and page 0 stay in step.
        mCommonTabLayout.setCurrentTab(0);
        mvViewPage.setCurrentItem(0);
    }
}
