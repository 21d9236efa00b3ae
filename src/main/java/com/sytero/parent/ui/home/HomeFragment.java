/*
 * Shows the parent's home screen: a header with the child's avatar, school and class, a banner of
 * class themes, and an embedded web page for the child's class. init reads the cached account,
 * then either fills the header, requests the theme list and loads the page, or, when the child has
 * no class, shows a hint and hides the banner. The theme response fills resultBeans plus three
 * parallel display lists, and the banner click maps back to resultBeans by position. The page is
 * reloaded on resume, when the fragment becomes visible and on a type 27 EventBus notification,
 * each time through getUrl, which needs studentParentBean to be set.
 */
package com.sytero.parent.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.NotifyReceive;
import com.caldedex.controller.bean.ThemeDataBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.caldedex.controller.store.EnvironmentUtils;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.home.api.HomeApi;
import com.sytero.parent.ui.home.babySwitch.BabySwitchActivity;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;
import com.sytero.parent.ui.widget.banner.BannerImageUtils;
import com.sytero.parent.ui.widget.banner.BannerView;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.RxUtil;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.StatusBarUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.fl_layout_head)
    FrameLayout fl_layout_head;
    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @BindView(R.id.banner_view)
    BannerView bannerView;
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.user_header_icon)
    CircleImageView userHeaderIcon;
    @BindView(R.id.tv_garden_name)
    TextView tvGardenName;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_telephone)
    ImageView ivTelephone;
    @BindView(R.id.rl_hint)
    RelativeLayout rlHint;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;

    private View mView;

    /**
     * Kept parallel to url_title and bgColors: setBannerData appends one entry to each per theme
     * in resultBeans order, so index i in every list describes the same theme.
     */
    private List<String> url_maps = new ArrayList<>();
    private List<String> url_title = new ArrayList<>();
    private List<String> bgColors = new ArrayList<>();
    /**
     * Themes from the last successful response; the banner title click indexes it with the banner
     * position minus one.
     */
    private List<ThemeDataBean.ResultBean> resultBeans = new ArrayList<>();

    private AccountBean accountBean;
    @BindView(R.id.user_info)
    LinearLayout user_info;
    @BindView(R.id.scan_kindergarten)
    ConstraintLayout scan_kindergarten;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the container; ButterKnife then
        // sets the annotated fields and the click handler on this tree.
        mView = inflater.inflate(R.layout.fragment_hoem, null);
        ButterKnife.bind(this, mView);

        return mView;
    }

    /**
     * Child record from the cached account; null until init runs or when the account holds none.
     * getUrl dereferences it, so every reload path checks it first.
     */
    AccountBean.DataBean.StudentParentBean studentParentBean;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Moves the header row down by the status bar height so its content starts below the
        // status bar, while WRAP_CONTENT keeps the row's own height.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        rl_head.setLayoutParams(layoutParam);
        //设置生命周期
        myWebView.setLifeCycleOwner(this);
        // Runs after the web view has its lifecycle owner, since init may start loading a page.
        init();
    }

    /**
     * Reads from AccountDataManage only, with no network call for the header; when there is no
     * child record the header keeps its layout defaults and only the banner click listener is
     * attached.
     */
    public void init() {
        accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
        studentParentBean = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();
        List<AccountBean.DataBean.SchoolBean> schoolBeans = AccountDataManage.getInstance(IShuidiApplication.app).getSchool();

        if (studentParentBean != null) {
            ImageLoaderWrapper.getDefault().displayImage(studentParentBean.head_img, userHeaderIcon, R.drawable.default_header_icon);
            if (studentParentBean.baby_class != null) {
                if (schoolBeans != null && schoolBeans.size() > 0) {
                    tvGardenName.setText(AccountDataManage.getInstance(IShuidiApplication.app).schoolName(studentParentBean.baby_class.school_id));
                }
                // With a class: show class and school names and the banner, hide the join hint,
                // then start the theme request and the page load, and leave 52dp under the avatar
                // block.
                tvClassName.setText(studentParentBean.baby_class.class_name);
                tvGardenName.setText(studentParentBean.baby_class.school_name);
                tvGardenName.setVisibility(View.VISIBLE);
                tvClassName.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                rlHint.setVisibility(View.GONE);
                iv_head_bg.setBackgroundResource(R.drawable.ic_banner_bg);
                getThemData(studentParentBean.baby_class.class_id, AccountDataManage.getInstance(IShuidiApplication.app).getToken());
                myWebView.loadUrl(getUrl(), false);
                ((FrameLayout.LayoutParams) user_info.getLayoutParams()).setMargins(0, 0, 0, ScreenUtils.dp2px(getContext(), 52.0F));
            } else {
                // Without a class, the school line carries the not-joined text, the hint replaces
                // the banner and the avatar block sits 30dp from the bottom instead of 52dp.
                tvGardenName.setText("未加入班级");
                tvClassName.setVisibility(View.GONE);
                rlHint.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.GONE);
                iv_head_bg.setBackgroundResource(R.drawable.ic_no_class_bg);
                ((FrameLayout.LayoutParams) user_info.getLayoutParams()).setMargins(0, 0, 0, ScreenUtils.dp2px(getContext(), 30.0F));
            }
        }
        // The banner reports a one-based position, so position 1 opens resultBeans.get(0). Clicks
        // do nothing until a theme list has loaded.
        bannerView.getRl_title().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultBeans != null && resultBeans.size() > 0) {
                    // A theme without explain data has no detail URL, so the H5 not-found page is
                    // opened under the theme's name instead.
                    if (resultBeans.get(bannerView.getPositionItem() - 1).getFml_subject_explain() != null) {
                        WebActivity.launch(getActivity(), resultBeans.get(bannerView.getPositionItem() - 1).getFml_subject_explain().getSubject_detail_url(), resultBeans.get(bannerView.getPositionItem() - 1).getName());
                    } else {
                        WebActivity.launch(getActivity(), EnvironmentUtils.getCurrentH5Url() + "family/app/#/404", resultBeans.get(bannerView.getPositionItem() - 1).getName());
                    }
                }
            }
        });

    }

    /**
     * The hint can change before the view exists or after it is gone; the getView check keeps the
     * bound views from being touched then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            // Resumes the web view, then reloads it with a freshly built URL so a token or child
            // change since the last load is picked up.
            myWebView.onResume();
            if (studentParentBean != null && getUrl() != null) {
                myWebView.loadUrl(getUrl());
            }
        }
    }

    /**
     * HomeFragment_ViewBinding routes the four clickable views here, and the view id selects the
     * action.
     */
    @OnClick({R.id.scan_kindergarten, R.id.user_header_icon, R.id.iv_message, R.id.iv_telephone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_kindergarten:
                CaptureActivity.launch(getActivity(), false, studentParentBean);
                break;
            case R.id.user_header_icon:
                BabySwitchActivity.launch(getActivity());
                break;
            case R.id.iv_message:
                // Clears the unread-message flag, stored under the user id followed by
                // MESSAGE_RED_POINT, before the message list opens.
                AccountDataManage.getInstance(IShuidiApplication.app).getLocalPreferencesHelper().saveOrUpdate(AccountDataManage.getInstance(IShuidiApplication.app).getLocalPreferencesHelper()
                        .getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MESSAGE_RED_POINT, false);
                MessageListActivity.launch(getActivity());
                break;
            case R.id.iv_telephone:
                // Button index 0 cancels and 1 dials; ACTION_DIAL only opens the dialer with the
                // number filled in, so the user still places the call.
                new DialogUtils(getActivity(), "left", true).setMessage(getResources().getString(R.string.callMM)).setButtons("取消", "拨打", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int buttonindex) {
                        if (buttonindex == 0) {
                            dialog.dismiss();
                        } else if (buttonindex == 1) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000"));
                            getActivity().startActivity(intent);
                        }
                    }
                }).create().show();
                break;
        }
    }

    /**
     * 获取主题列表
     *
     * @param class_id
     * @param token
     */
    private void getThemData(String class_id, String token) {
        // Without a token or class id there is nothing to request, so the progress dialog is
        // closed at once and the banner is left as it was.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(class_id)) {
            dismissProgressDialog();
            return;
        }
        HttpStore.getInstance().createApi(HomeApi.class)
                .getThemeData(class_id, token)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ThemeDataBean>(compositeDisposable) {
                    @Override
                    public void success(ThemeDataBean modelBean) {
                        // A null body or result list hides the banner. Otherwise all four lists
                        // are cleared before refilling, so repeated loads neither duplicate
                        // entries nor knock the lists out of step.
                        if (modelBean != null && modelBean.getResult() != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            resultBeans.clear();
                            url_maps.clear();
                            url_title.clear();
                            bgColors.clear();
                            resultBeans.addAll(modelBean.getResult());
                            setBannerData(modelBean);
                        } else {
                            bannerView.setVisibility(View.GONE);
                        }
                        // The progress dialog is closed in both the success and the fail branch.
                        dismissProgressDialog();
                    }

                    @Override
                    public void fail(int code, String failure) {
                        dismissProgressDialog();
                        bannerView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Turns each theme into one banner page of image URL, title and background color. A theme
     * without explain data still gets a page, with an empty image URL and the fallback color, so
     * indexes stay aligned with resultBeans; for three themes where the second lacks explain data,
     * url_maps becomes [a, "", c].
     */
    private void setBannerData(ThemeDataBean modelBean) {

        for (ThemeDataBean.ResultBean theme : modelBean.getResult()) {
            if (theme.getFml_subject_explain() != null) {
                url_maps.add(theme.getFml_subject_explain().getBg_img_url());
                // A missing or empty color falls back to the same string used for themes without
                // explain data.
                if (!TextUtils.isEmpty(theme.getFml_subject_explain().getBg_color())){
                    bgColors.add(theme.getFml_subject_explain().getBg_color());
                }else {
                    bgColors.add("0b80f9");
                }
            } else {
                url_maps.add("");
                bgColors.add("0b80f9");
            }
            url_title.add(theme.getName());
        }
        // The gravity and style codes are passed as BannerView takes them; update then rebuilds
        // the pages from the three lists.
        bannerView.setIndicatorGravity(6)
                .setBannerStyle(5)
                .setImageLoader(new BannerImageUtils.BannerImageLoader())
                .update(url_maps, url_title, bgColors);
        // Stops any automatic paging after the update.
        bannerView.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription spans the fragment's
        // whole life, including stretches when its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the URL on every resume so the page reflects the current token and child.
        if (studentParentBean != null && getUrl() != null) {
            myWebView.loadUrl(getUrl());
        }
    }

    /**
     * Delivered on the main thread, which the web view needs; only type 27 is handled and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyReceive receive) {
        switch (receive.type) {
            case 27:
                if (studentParentBean != null) {
                    myWebView.loadUrl(getUrl());
                }
                break;
        }
    }

    /**
     * Builds the H5 index URL from the current token, class id and child user id. A child without
     * a class gives empty values, e.g. index?access_token=T&class_id=&baby_user_id=. It throws
     * NullPointerException when studentParentBean is null, hence the callers' checks.
     */
    private String getUrl() {
        String classId = "", studentId = "";
        if (studentParentBean.baby_class!=null){
            classId = studentParentBean.baby_class.class_id;
            studentId = studentParentBean.user_id;
        }
        return EnvironmentUtils.getCurrentH5Url() + "family/app/#/index" +
                "?access_token=" + AccountDataManage.getInstance(IShuidiApplication.app).getToken() +
                "&class_id=" + classId +
                "&baby_user_id=" + studentId;
    }
}
