/*
 * Shared base for the app's screens. onCreate locks portrait, applies the light status bar,
 * registers the activity with ActivitiesHelper and copies the class's PageInfo values into the
 * page fields. Those fields drive statistics: every start method writes this page's name onto the
 * outgoing intent, the next screen reads it back as referPageName, and onStop sends a page-path
 * event timed from onStart. onDestroy undoes the setup by notifying the presenter, disposing Rx
 * subscriptions, dismissing the progress dialog and unregistering the activity. The class also
 * relays activity results and touch events to registered listeners and offers static layout, unit
 * and network helpers.
 */
package com.sytero.parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.caldedex.controller.BaseApplication;
import com.sytero.parent.R;
import com.sytero.parent.annotation.PageInfo;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.base.BaseContract;
import com.sytero.parent.ui.common.view.CustomProgressDialogWrapper;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.android.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity<P extends BaseContract.Presenter> extends FragmentActivity  {

    public CustomProgressDialogWrapper mProgressDialog;

    /**
     * Nothing in this class assigns it; onDestroy forwards to its onDestroy only when it is
     * non-null.
     */
    protected P presenter;

    /**
     * Wall-clock time of the latest onStart, used both as the event start time and for the 500 ms
     * visibility check in onStop.
     */
    private long beginTime;

    private Timer mTimer;
    private TimerTask mTimerTask;

    protected CompositeDisposable compositeDisposable;

    /**
     * Name of the screen that launched this one, read from the intent extra that addReferName
     * writes; null when the intent carries no such extra.
     */
    protected String referPageName;

    /**
     * Intent extra key shared by addReferName, which writes it, and initPageData, which reads it.
     */
    static final String REGER_PAGE_NAME = "referPageName";

    /**
     * Listeners are kept in registration order without duplicates, as enforced by the add and
     * remove methods below.
     */
    private ArrayList<OnActivityResultListener> mOnActivityResultListener = new ArrayList<>();

    private ArrayList<OnDispatchTouchEventListener> mOnDispatchTouchEventListener = new ArrayList<>();


    /**
     * These page fields keep Java defaults (null, false) when the class has no PageInfo, so
     * automatic page events are then off.
     */
    protected String business;
    protected String belongPageName;
    protected boolean needAutoSendPagePathEvent;

    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("ygnet", getClass().getName());

        // Forces portrait unless portrait is already the requested orientation.
        if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StatusBarUtil.setLightMode(this);

        compositeDisposable = new CompositeDisposable();

        // Paired with removeActivity in onDestroy.
        ActivitiesHelper.getInstance().addActivity(this);

        // Fills the page fields that onStop, sendCustomizeEvent and addReferName read later.
        initPageData();

    }
    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // Every layout set by resource id also gets a white status bar; the other setContentView
        // overloads keep their default behavior.
        StatusBarUtil.setStatusBarColorRes(this,R.color.white_ffffff);
    }

    private void initPageData(){
        referPageName = getIntent().getStringExtra(REGER_PAGE_NAME);
        // getAnnotation finds PageInfo only because of its RUNTIME retention, and only on this
        // exact class, since PageInfo is not marked @Inherited.
        PageInfo pageInfo = this.getClass().getAnnotation(PageInfo.class);
        if (pageInfo != null) {
            pageName = pageInfo.pageName();
            needAutoSendPagePathEvent = pageInfo.needAutoSendPagePathEvent();
            business = pageInfo.business();
            belongPageName = pageInfo.belongPageName();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A visible progress dialog is closed whenever the screen leaves the foreground, before
        // super.onPause runs.
        this.dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        beginTime = System.currentTimeMillis();

    }

    @Override
    protected void onStop() {
        super.onStop();
        long endTime = System.currentTimeMillis();
        // The event is sent only if the screen was visible for more than 500 ms and auto-sending
        // is on; a start at 1000 and stop at 1400 gives 400 ms, so nothing is sent.
        if ((endTime-beginTime) > 500) {
            if (needAutoSendPagePathEvent) {
                StatisticsManager.getInit().sendPagePathEvent(business,belongPageName,pageName,beginTime,endTime,referPageName,getStdKvList(),getExpKvList());
            }
        }
    }

    /**
     *
     * @param stdKvList 标准KV
     * @param expKvList 扩展KV
     */
    public void sendCustomizeEvent(String eventCategory,
                                   String eventAction,
                                   String eventLabel,
                                   String eventValue,
                                   long beginTime,
                                   long endTime,
                                   @Nullable Map<String,Object> stdKvList,
                                   @Nullable Map<String,Object> expKvList,
                                   @Nullable Map<String,Object> abTestKvList){
        // Merges this page's business and belongPageName with the caller's event data; beginTime
        // here is the parameter, not the field set in onStart.
        StatisticsManager.getInit().sendCustomizeEvent(business,eventCategory,eventAction,belongPageName,
                eventLabel,eventValue,beginTime,endTime,stdKvList,expKvList,abTestKvList);
    }
    /**
     * 子类重写，此方法添加自定义的标准KV
     */
    protected Map<String,Object> getStdKvList(){
        // Returning null means no extra standard KV pairs go into the page-path event sent from
        // onStop.
        return null;
    }
    /**
     * 子类重写，此方法添加自定义的扩展KV
     */
    protected Map<String,Object> getExpKvList(){
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        // All three start overloads tag the intent before launching, so the new screen can record
        // this page as its referrer.
        addReferName(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        addReferName(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        addReferName(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    private void addReferName(Intent intent){
        if (intent != null) {
            // Nothing is written when this page has no name, which leaves the target's
            // referPageName null.
            if (!TextUtils.isEmpty(pageName)) {
                intent.putExtra(REGER_PAGE_NAME,pageName);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown after super.onDestroy runs in this order: presenter, Rx subscriptions, dialog,
        // then deregistration.
        if(presenter != null) {
            presenter.onDestroy();
        }
        unDispose();
        dismissProgressDialog();

        ActivitiesHelper.getInstance().removeActivity(this);
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, which sets fontScale back to 1, so
        // text sizes ignore the system font-size setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void runOnUiThread(Runnable runnable, long delay) {
        try {
            // Posts to the application's main-thread handler after delay milliseconds; an
            // exception while posting is swallowed, so the runnable then never runs.
            BaseApplication.mainHandler.postDelayed(runnable, delay);
        } catch (Exception e) {
            //Ignore exception
        }
    }

    public void showProgressDialog(final String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(final String msg, boolean isAutoDismiss) {
        // No dialog is shown on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; later calls only update the message and
        // cancelable flag before showing it again. isAutoDismiss becomes setCancelable, so it
        // decides whether the back key can cancel the dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialogWrapper(getContext());
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(isAutoDismiss);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(null);
            mProgressDialog.show();
        } else {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(isAutoDismiss);

            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissProgressDialog(boolean isDelay) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (isDelay) {
                // With isDelay the dismiss happens about 500 ms later: the TimerTask runs on the
                // Timer's background thread, cancels the timer and itself, then hands the dismiss
                // to the UI thread through the one-argument runOnUiThread.
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mTimer.cancel();
                        mTimerTask.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                            }
                        });

                    }
                };
                mTimer.schedule(mTimerTask, 500);
            } else {
                mProgressDialog.dismiss();
            }
        }
    }
    public void showMessage(final String msg) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.show(this, msg);

    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so if the keyboard is already visible this call hides it.
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public String getVersion() {
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return version;
    }

    private Bitmap takeScreenShot(Activity activity) {
        // View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height, and the bitmap
        // is cropped below it; a 1080x2340 display with frame.top 80 yields a 1080x2260 bitmap
        // starting at y=80.
        int statusBarHeight = frame.top;

        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        // 去掉状态栏
        Bitmap screenshot = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, width, height
                - statusBarHeight);
        view.destroyDrawingCache();
        return screenshot;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Measures each row with unspecified specs via measure(0, 0), sums the heights, then adds
        // one divider between each pair of rows. For example, 3 rows of 100 px with a 2 px divider
        // give 300 + 2*2 = 304, and an empty adapter gives 0.
        int totalHeight = 0;

        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columnNum) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Height is rows times (measured item height + 20 px), measuring only items 0 to rows-1,
        // one per row. columnNum must be at least 1 because the else branch divides by it.
        int rows;
        int totalHeight = 0;
        int count = listAdapter.getCount();
        // Fewer items than columns: zero items give zero rows and height 0, otherwise a single
        // row.
        if (count < columnNum) {
            rows = Math.min(count, 1);
            for (int i = 0; i < rows; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight() + 20;
                // 统计所有子项的总高度
            }
        } else {
            // Ceiling division: 7 items in 3 columns gives (7-1)/3+1 = 3 rows, and with 100 px
            // items the height is 3*(100+20) = 360.
            rows = (count - 1) / columnNum + 1;
            for (int i = 0; i < rows; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight() + 20;
                // 统计所有子项的总高度
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isNetworkAvailable() {
        boolean netstate = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // Returns true on the first network reporting CONNECTED; a null or empty array yields
        // false.
        NetworkInfo[] info = manager.getAllNetworkInfo();

        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    netstate = true;
                    break;
                }
            }
        }

        return netstate;
    }

    public Activity getActivity() {
        return this;
    }
    public Context getContext() {
        return this;
    }

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnDispatchTouchEventListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }

    /**
     * 重写后执行super.onActivityResult(requestCode, resultCode, data);不要忘记
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered listener sees the result before super.onActivityResult runs.
        for (OnActivityResultListener listener : mOnActivityResultListener) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写后执行super.dispatchTouchEvent(ev);不要忘记
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listener return values are ignored; whether the event is consumed depends only on
        // super.dispatchTouchEvent.
        for (OnDispatchTouchEventListener listener : mOnDispatchTouchEventListener) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addOnActivityResultListener(OnActivityResultListener listener){
        // contains uses equals, so an equal listener is never added twice, and removal likewise
        // drops the one matching entry.
        if(!mOnActivityResultListener.contains(listener)){
            mOnActivityResultListener.add(listener);
        }
    }

    public void removeOnActivityResultListener(OnActivityResultListener listener){
        if(mOnActivityResultListener.contains(listener)){
            mOnActivityResultListener.remove(listener);
        }
    }

    public void addOnDispatchTouchEventListener(OnDispatchTouchEventListener listener){
        if(!mOnDispatchTouchEventListener.contains(listener)){
            mOnDispatchTouchEventListener.add(listener);
        }
    }

    public void removeOnDispatchTouchEventListener(OnDispatchTouchEventListener listener){
        if(mOnDispatchTouchEventListener.contains(listener)){
            mOnDispatchTouchEventListener.remove(listener);
        }
    }
    public  void unDispose()
    {
        // clear disposes every held subscription; nulling the field makes addDispose build a fresh
        // container if it is called later.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.clear();
            this.compositeDisposable = null;
        }

    }
    public void addDispose(Disposable disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }
}
