/*
 * Base for the fragments. onCreate makes the CompositeDisposable that requests are added to and
 * reads the page names from the PageInfo annotation; onDestroy clears that container and closes
 * the progress dialog. Visibility is tracked from two entry points, setUserVisibleHint and
 * onViewCreated, both guarded by rootView, so the hooks only fire once a view exists, and
 * onDestroyView resets the flags for the next view.
 */
package com.sytero.parent.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sytero.parent.annotation.PageInfo;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.view.CustomProgressDialogWrapper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * Base for the fragments: the same helpers as BaseActivity, plus visibility hooks for fragments
 * kept in a ViewPager. onFragmentFirstVisible runs once, the first time the fragment is shown
 * after its view exists; onFragmentVisibleChange runs on every change of visibility.
 */
public class BaseFragment extends Fragment {

    public CustomProgressDialogWrapper mProgressDialog;

    /**
     * Pass it to RxCallBack so that requests still running when the fragment is destroyed are
     * cancelled by the clear() in onDestroy.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * These three come from PageInfo in onCreate and stay null when the subclass has no such
     * annotation.
     */
    protected String business;
    protected String belongPageName;
    protected String pageName;

    /**
     * Set only between onViewCreated and onDestroyView; the visibility hooks run only while it is
     * set.
     */
    private View rootView;
    /**
     * Reset to true in onDestroyView, so a fragment whose view is rebuilt calls
     * onFragmentFirstVisible again.
     */
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        PageInfo pageInfo = this.getClass().getAnnotation(PageInfo.class);
        if (pageInfo != null) {
            pageName = pageInfo.pageName();
            business = pageInfo.business();
            belongPageName = pageInfo.belongPageName();
        }
    }

    /**
     * A ViewPager calls this before the view exists as well; the hooks then wait for
     * onViewCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        } else if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment outside a ViewPager keeps the default hint true, so it counts as shown now.
        if (rootView == null) {
            rootView = view;
            // Under a ViewPager an off-screen page has its hint false, so nothing fires here and
            // the later setUserVisibleHint(true) does it.
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    isFirstVisible = false;
                    onFragmentFirstVisible();
                }
                isFragmentVisible = true;
                onFragmentVisibleChange(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isFirstVisible = true;
        isFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Disposes every request still held, which also stops their callbacks from reaching a
            // destroyed fragment.
            compositeDisposable.clear();
        }
        dismissProgressDialog();
    }

    /**
     * 第一次可见时调用，适合在这里加载数据
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 可见状态变化时调用
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Mirrors the last value passed to onFragmentVisibleChange; false before the view exists and
     * after it is destroyed.
     */
    public boolean isGetVisible() {
        return isFragmentVisible;
    }

    public void sendCustomizeEvent(String eventCategory,
                                   String eventAction,
                                   String eventLabel,
                                   String eventValue,
                                   long beginTime,
                                   long endTime,
                                   @Nullable Map<String,Object> stdKvList,
                                   @Nullable Map<String,Object> expKvList,
                                   @Nullable Map<String,Object> abTestKvList){
        // business and belongPageName come from PageInfo and are null for a fragment without the
        // annotation; pageName is not passed on.
        StatisticsManager.getInit().sendCustomizeEvent(business,eventCategory,eventAction,belongPageName,
                eventLabel,eventValue,beginTime,endTime,stdKvList,expKvList,abTestKvList);
    }

    public void showProgressDialog(final String msg) {
        Activity activity = getActivity();
        // Skipped when the fragment is detached or its activity is finishing, since a dialog
        // cannot be shown there.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Built once, like BaseActivity's; later calls only change the message.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialogWrapper(activity);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Both height helpers delegate to BaseActivity's static versions, so fragments and
        // activities measure lists the same way.
        BaseActivity.setListViewHeightBasedOnChildren(listView);
    }

    public void setGridViewHeightBasedOnChildren(GridView gridView, int columnNum) {
        BaseActivity.setGridViewHeightBasedOnChildren(gridView, columnNum);
    }
}
