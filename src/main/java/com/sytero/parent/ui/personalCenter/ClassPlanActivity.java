/*
 * Shows three schedule tabs (duty, month, all) in a ViewFlipper, creating each tab's fragment in
 * its own FrameLayout the first time that tab is chosen. onCreate takes the class and baby ids
 * from the first entry of ClassroomFragment.accountBean's baby list, builds the title bar and tab
 * bar, then clicks the duty tab in code. mCurrentMenuType records the tab on screen, so clicking
 * it again does nothing. Tapping the title opens a baby-selection dialog under the title bar. That
 * dialog is handed UIHandler, which reads msg.obj as an index into baby_list, updates the title
 * and ids, and posts a RefreshPlanEvent carrying the new class id.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.caldedex.controller.event.RefreshPlanEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * 班级日程主界面(底部底列表)
 */
public class ClassPlanActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * 选择宝宝Dialog
     */
    private SelectBabyDialogUtils mSelectBabyDialogUtils;
    /**
     * 标题栏容器
     */
    private FrameLayout fl_title;
    /**
     * 當前菜單類型
     */
    private MenuType mCurrentMenuType;
    /**
     * 存放fragment的容器
     */
    ViewFlipper mViewFlipper;
    /**
     * 第一個選項卡
     */
    View mDutyLayout;
    /**
     * 第二个选项卡
     */
    View mMonthLayout;
    /**
     * 第三个选项卡
     */
    View mAllLayout;
    /**
     * 值班日程Fragment
     */
    private DutyPlanFragment mDutyPlanFragment;
    /**
     * 月日程Fragment
     */
    private MonthPlanFragment mMonthPlanFragment;
    /**
     * 所有日程Fragment
     */
    private AllPlanFragment mAllPlanFragment;

    /**
     * 頂部導航欄
     */
    private TitleBarView titleBarView;
    /**
     * 左侧返回按钮
     */
    private LinearLayout ll_leftBack;
    /**
     * 内容标题
     */
    private TextView tv_centerTitle;
    /**
     * 右侧按钮
     */
    private TextView tv_reset;

    /**
     * Created in onCreate on the main thread, so it handles messages there; it is given to the
     * selection dialog, and each message it gets must carry an Integer index in obj.
     */
    private UIHandler uiHandler;

    private LocalPreferencesHelper localPreferencesHelper;

    //班级id
    private String class_id;
    //宝宝id
    private String baby_id;

    /**
     * Passes no extras; everything the screen shows comes from ClassroomFragment.accountBean,
     * which must already be loaded.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, ClassPlanActivity.class);
        context.startActivity(intent);
    }

    /**
     * 頁面切換的枚舉
     */
    public enum MenuType {
        /**
         * The declared order Duty, Month, All matches the ViewFlipper child indices 0, 1, 2 that
         * the show methods pass to setDisplayedChild.
         */
        Duty,
        Month,
        All

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        uiHandler = new UIHandler();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        // Both ids come from index 0, so accountBean.data.baby_list must hold at least one baby or
        // this line throws before the screen is built.
        class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;

        baby_id = ClassroomFragment.accountBean.data.baby_list.get(0).user_id;
        // Registers this screen with the shared ActivitiesHelper list.
        ActivitiesHelper.getInstance().addActivity(this);
        initTitleBarView();
        // setUi must run before the performClick below: it assigns mDutyLayout and attaches this
        // as its listener. The click then goes through onClick to showDutyPlanFragment, and
        // mCurrentMenuType is still null there, so its early return does not fire.
        setUi();
        // 默认首页选中
        mDutyLayout.performClick();
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        // The title becomes a baby switcher only with two or more babies; with one baby it shows
        // fixed text and is not clickable, so onClick never opens the dialog.
        if (ClassroomFragment.accountBean.data.baby_list.size() > 1) {
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(0).name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("宝宝课表");
            tv_centerTitle.setClickable(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // These run after super.finish, which only requests closing. Dropping the fragment
        // references and emptying the three containers happens while the activity still exists.
        mDutyPlanFragment = null;
        mMonthPlanFragment = null;
        mAllPlanFragment = null;
        ((FrameLayout) findViewById(R.id.main_layout_tab1)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab2)).removeAllViews();
        ((FrameLayout) findViewById(R.id.main_layout_tab3)).removeAllViews();
    }

    private void setUi() {
        fl_title = (FrameLayout) findViewById(R.id.title_bar_view);
        mDutyLayout = this.findViewById(R.id.duty_layout);
        mMonthLayout = this.findViewById(R.id.month_layout);
        mAllLayout = this.findViewById(R.id.all_layout);
        mViewFlipper = (ViewFlipper) this.findViewById(R.id.main_switcher);
        // The fade animations play on every setDisplayedChild call made by the show methods.
        mViewFlipper.setInAnimation(this, android.R.anim.fade_in);
        mViewFlipper.setOutAnimation(this, android.R.anim.fade_out);
        mDutyLayout.setOnClickListener(this);
        mMonthLayout.setOnClickListener(this);
        mAllLayout.setOnClickListener(this);
    }

    /**
     * 显示值班日程Fragment
     */
    private void showDutyPlanFragment() {
        // The first call always passes, because mCurrentMenuType starts as null.
        if (mCurrentMenuType == MenuType.Duty) {
            return;
        }
        if (null == mDutyPlanFragment) {
            // Reuses a fragment the FragmentManager already holds for this container before
            // creating a new one.
            mDutyPlanFragment = (DutyPlanFragment) getSupportFragmentManager().findFragmentById(R.id.main_layout_tab1);
        }
        if (null == mDutyPlanFragment) {
            ((FrameLayout) findViewById(R.id.main_layout_tab1)).removeAllViews();
            // The container's views are cleared first so the new fragment's view is the only
            // child. The commit is asynchronous, so the fragment attaches after this method
            // returns.
            mDutyPlanFragment = DutyPlanFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab1, mDutyPlanFragment).commit();
        }
        // Child 0 is paired with main_layout_tab1. The other methods pair 1 with tab2 and 2 with
        // tab3 in the same way.
        mViewFlipper.setDisplayedChild(0);
        mCurrentMenuType = MenuType.Duty;
        // The tab highlight is updated only after the state change, and only when the tab actually
        // switched.
        changeBottomBarImage(R.id.duty_layout);
    }

    /**
     * 显示月日程Fragment
     */
    private void showMonthPlanFragment() {
        if (mCurrentMenuType == MenuType.Month) {
            return;
        }
        if (null == mMonthPlanFragment) {
            mMonthPlanFragment = (MonthPlanFragment) getSupportFragmentManager().findFragmentById(R.id.main_layout_tab2);
        }
        if (null == mMonthPlanFragment) {
            ((FrameLayout) findViewById(R.id.main_layout_tab2)).removeAllViews();
            mMonthPlanFragment = MonthPlanFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab2, mMonthPlanFragment).commit();
        }
        // Same steps as the duty tab, for the month container and flipper index 1.
        mViewFlipper.setDisplayedChild(1);
        mCurrentMenuType = MenuType.Month;
        changeBottomBarImage(R.id.month_layout);
    }

    /**
     * 显示所有日程Fragment
     */
    private void showAllPlanFragment() {
        if (mCurrentMenuType == MenuType.All) {
            return;
        }
        if (null == mAllPlanFragment) {
            mAllPlanFragment = (AllPlanFragment) getSupportFragmentManager().findFragmentById(R.id.main_layout_tab3);
        }
        if (null == mAllPlanFragment) {
            ((FrameLayout) findViewById(R.id.main_layout_tab3)).removeAllViews();
            mAllPlanFragment = AllPlanFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_layout_tab3, mAllPlanFragment).commit();
        }
        // Same steps as the duty tab, for the all container and flipper index 2.
        mViewFlipper.setDisplayedChild(2);
        mCurrentMenuType = MenuType.All;
        changeBottomBarImage(R.id.all_layout);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // 当导航栏的值班选项点击事件
            case R.id.duty_layout:
                showDutyPlanFragment();
                break;
            // 当导航栏的月日程选项点击事件
            case R.id.month_layout:
                showMonthPlanFragment();
                break;
            // 当导航栏的所有日程选项点击事件
            case R.id.all_layout:
                showAllPlanFragment();
                break;
            /**
             * 选择宝宝
             */
            case R.id.title_center:
                // The dialog receives the current baby_id and uiHandler, and the choice comes back
                // through UIHandler.handleMessage. A new dialog is built on every title tap.
                mSelectBabyDialogUtils = new SelectBabyDialogUtils(
                        ClassPlanActivity.this, R.style.dialog, baby_id, uiHandler, "center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // Top-centre gravity plus y equal to the title bar's bottom puts the dialog's top
                // edge just under the title bar. For example, a bar whose bottom is at 144 px
                // places the dialog 144 px down.
                wl.y = fl_title.getBottom();
                // The changed attributes are applied through onWindowAttributesChanged; editing wl
                // alone would not move the window.
                mSelectBabyDialogUtils.onWindowAttributesChanged(wl);

                mSelectBabyDialogUtils.show();
                break;
            case R.id.left_back_layout:
                ClassPlanActivity.this.finish();
                break;
        }
    }

    /**
     * 切換導航欄
     * @param layoutId
     */
    private void changeBottomBarImage(int layoutId) {
        ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setTextColor(getResources().getColor(R.color.gray_858080));
        ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setTextColor(getResources().getColor(R.color.gray_858080));
        ((TextView) mAllLayout.findViewById(R.id.all_tab)).setTextColor(getResources().getColor(R.color.gray_858080));
        ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setBackgroundResource(R.drawable.nav_1);
        ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setBackgroundResource(R.drawable.nav_2);
        ((TextView) mAllLayout.findViewById(R.id.all_tab)).setBackgroundResource(R.drawable.nav_3);
        // All three tabs are first reset to grey text and normal backgrounds, and then only the
        // one matching layoutId gets white text and its hover drawable. An unknown id leaves every
        // tab unhighlighted.
        switch (layoutId) {
            case R.id.duty_layout:
                ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mDutyLayout.findViewById(R.id.duty_tab)).setBackgroundResource(R.drawable.nav_1_hover);
                break;
            case R.id.month_layout:
                ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mMonthLayout.findViewById(R.id.month_tab)).setBackgroundResource(R.drawable.nav_2_hover);
                break;
            case R.id.all_layout:
                ((TextView) mAllLayout.findViewById(R.id.all_tab)).setTextColor(getResources().getColor(R.color.font_white));
                ((TextView) mAllLayout.findViewById(R.id.all_tab)).setBackgroundResource(R.drawable.nav_3_hover);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The index in msg.obj is unboxed to int and must lie within baby_list. The same index is read
     * three times, once each for the title, class id and baby id.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).name);
            class_id = ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).baby_class.class_id;
            // baby_id is updated so the next selection dialog opens with the newly chosen baby.
            baby_id = ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).user_id;
            // The event is posted only after class_id is updated, so it carries the new class.
            EventBusUtil.getInstance().getCommonEventBus().post(new RefreshPlanEvent(class_id));
        }
    }
}
