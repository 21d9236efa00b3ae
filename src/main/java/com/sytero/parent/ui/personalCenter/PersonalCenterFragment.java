/*
 * Shows the personal-center screen: a header with avatar, name and phone, plus rows that open
 * other screens. When the view is created it binds the layout, wires the listeners and fills the
 * header from the cached account held by AccountDataManage. On every resume, initData asks the
 * server for the user's info. On success it refreshes the header if the view still exists, then
 * writes the returned fields into the cached AccountBean and several preference keys. A scroll
 * listener switches the toolbar and status-bar strip between transparent and blue, and the
 * toolbar's right text opens a dialog that can start the phone dialer.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.personalCenter.user_info.UserInfoActivity;
import com.sytero.parent.ui.personalCenter.user_info.UserInfoApi;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.java.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{

    private Unbinder unbinder;
    @BindView(R.id.status_bar_placeholder)
    View status_bar_placeholder;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_number)
    TextView phone_number;
    @BindView(R.id.my_baby)
    RelativeLayout my_baby;
    @BindView(R.id.scan)
    RelativeLayout scan;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.help_center)
    RelativeLayout help_center;

    /**
     * Built fresh for each view in onCreateView; only initData's success callback uses it, to
     * persist the refreshed user fields.
     */
    private LocalPreferencesHelper localPreferencesHelper;

    public static PersonalCenterFragment newInstance(){
        return new PersonalCenterFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_personal_center,container,false);
        // Binding has to happen before initView, because initView reads the bound fields straight
        // away.
        unbinder = ButterKnife.bind(this,view);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the superclass teardown, so no bound field keeps a reference to the
        // destroyed view tree.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void initView() {
        // From KITKAT on, the placeholder takes the status-bar height from StatusBarUtil; below
        // that it keeps the height given in the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = status_bar_placeholder.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
            status_bar_placeholder.setLayoutParams(layoutParams);
        }
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only an offset of exactly 0 counts as "at top" and gives a transparent bar; any
                // other offset, even scrollY = 1, paints both toolbar and strip blue.
                if (scrollY == 0) {
                    toolbar.setBgBar(0);
                    status_bar_placeholder.setBackgroundColor(0x00000000);
                } else {
                    toolbar.setBgBar(getContext().getResources().getColor(R.color.blue_318BF3));
                    status_bar_placeholder.setBackgroundColor(getContext().getResources().getColor(R.color.blue_318BF3));
                }
            }
        });

        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // The left button only dismisses the dialog; the right button opens the dialer and
                // then dismisses it.
                new CommonWarningDialog.Builder(getContext())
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
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        });
        // All seven clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        avatar.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        name.setOnClickListener(this);
        my_baby.setOnClickListener(this);
        setting.setOnClickListener(this);
        help_center.setOnClickListener(this);
        scan.setOnClickListener(this);

        // Shows the cached values at once, so the header is filled before the network reply;
        // initData overwrites them when the reply arrives.
        AccountBean.DataBean.UserBean userBean = AccountDataManage.getInstance(IShuidiApplication.app).getUserBean();
        Glide.with(this).load(userBean.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon)).into(avatar);
        name.setText(userBean.name);
        phone_number.setText(StringUtils.encryptPhoneNumber(userBean.phone));
    }

    public void initData(){
        // The RxCallBack is created with the fragment's compositeDisposable; a failure goes to
        // fail(), which does nothing.
        HttpStore.getInstance().createApi(UserInfoApi.class).getUserInfo(AccountDataManage.getInstance(IShuidiApplication.app).getToken()).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<AccountBean.DataBean.UserBean>(compositeDisposable) {
            @Override
            public void success(AccountBean.DataBean.UserBean userBean) {
                // getView() is null if the view was destroyed before the reply came; the UI update
                // is skipped, but the data below is still saved.
                if (getView() != null) {
                    Glide.with(getView()).load(userBean.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon)).into(avatar);
                    name.setText(userBean.name);
                    phone_number.setText(StringUtils.encryptPhoneNumber(userBean.phone));
                }
                Gson gson = new Gson();
                // Copies seven fields from the reply into the cached AccountBean, so its other
                // fields stay as they were, then saves the whole bean as JSON.
                AccountBean accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                accountBean.data.user.name = userBean.name;
                accountBean.data.user.head_img = userBean.head_img;
                accountBean.data.user.phone = userBean.phone;
                accountBean.data.user.sex = userBean.sex;
                accountBean.data.user.sex_text = userBean.sex_text;
                accountBean.data.user.is_phone_private = userBean.is_phone_private;
                accountBean.data.user.birthday = userBean.birthday;
                String userInfoJson = gson.toJson(accountBean);
                // The same values are also saved under their own keys, so a reader of USER_HEADER,
                // USER_NAME or USER_PHONE does not need to parse the JSON.
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userInfoJson);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_HEADER, userBean.head_img);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_NAME, userBean.name);
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_PHONE, userBean.phone);
            }

            // A failed request changes nothing, and the header keeps the cached values shown by
            // initView.
            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar, name and phone fall through to one case, so a tap on any of them opens the
            // user-info screen with request code 101.
            case R.id.avatar:
            case R.id.name:
            case R.id.phone_number:
                UserInfoActivity.launch(getActivity(), 101);
                break;
            case R.id.my_baby:
                MineBabyActivity.launch(getActivity());
                break;
            case R.id.help_center:
                HelpCenterActivity.launch(getActivity());
                break;
            case R.id.scan:
                CaptureActivity.launch(getActivity(), false);
                break;
            case R.id.setting:
                SettingActivity.launch(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, including a return from any screen launched in onClick,
        // so the header is reloaded each time the fragment comes back.
        initData();
    }
}
