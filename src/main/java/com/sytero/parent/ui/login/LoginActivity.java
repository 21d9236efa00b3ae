/*
 * Signs a parent in with a phone number and an SMS verification code, and stores the session for
 * the rest of the app. Text watchers on the phone and code fields enable the get-code and submit
 * buttons. The get-code request runs alongside a 60-second countdown that hides the button. Submit
 * sends the login request only when the agreement box is checked. A successful login writes the
 * token, the user fields and the whole account JSON into LocalPreferencesHelper, connects the
 * RongIM client, and opens either MainActivity or AddBabySelectActivity depending on the returned
 * status. Launching with isReturn set to true, as other screens do on an invalid session, first
 * closes the other activities and clears the stored token.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.rong.imlib.RongIMClient;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.caldedex.controller.store.EnvironmentUtils;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.CheckNotificationDialog;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.login.api.LoginApi;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.AndroidUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.android.utils.ClickUtils;
import com.yg.utils.java.VerifyUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key marking that the notification-permission check has already run. onCreate sets
     * it before checking, so the prompt is offered at most once for as long as the preference is
     * kept.
     */
    private static final String CHECK_NOTIFICATION = "check_notification";

    @BindView(R.id.phone_number)
    EditText et_phoneNumber;
    @BindView(R.id.code)
    EditText et_codeNumber;
    @BindView(R.id.submit)
    TextView btn_submit;
    @BindView(R.id.getcode_btn)
    TextView getCodeBtn;
    @BindView(R.id.count_down)
    TextView count_down;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.img_cancel)
    ImageView img_cancel;
    @BindView(R.id.changeenvironment)
    TextView tv_change;
    private Unbinder unbinder;

    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * The trimmed number the last code request was sent for, set just before that request.
     */
    private String phomeNumber;
    /**
     * Created on the first startCountDown and reused after that; onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownTimer timer;
    /**
     * Read from the intent extra in onCreate. It defaults to false when the plain launch overload
     * is used.
     */
    private boolean isReturn = false;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Used by screens whose request failed with an invalid user. The flag makes onCreate close the
     * other activities and blank the access token.
     */
    public static void launch(Activity activity, boolean isReturn) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isReturn", isReturn);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);


        // The environment index is applied again on every start. Any index other than 0 shows a
        // toast naming the active environment from ENVIRONMENTS_NAME.
        int index = EnvironmentUtils.getCurrentEnvironmentIndex();
        EnvironmentUtils.switchEnvironment(index);
        if (index != 0) {
            ToastUtils.show(getContext(), "当前是" + EnvironmentUtils.ENVIRONMENTS_NAME[index] + "环境");

        }

        isReturn = getIntent().getBooleanExtra("isReturn", false);
        if (isReturn) {
            ActivitiesHelper.getInstance().closeExcept(LoginActivity.class);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
        }
        initViews();
        // initViews has already attached the watchers, so this setText runs them too. A saved
        // 11-digit phone therefore shows the cancel icon and enables get-code right away.
        String phone = localPreferencesHelper.getString(LocalPreferencesHelper.USER_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            et_phoneNumber.setText(phone);
        }

        // The flag is written before the check, so the dialog is not offered again even if the
        // user ignores it.
        boolean isChecked = localPreferencesHelper.getBooleanDefaultFalse(CHECK_NOTIFICATION);
        if (!isChecked) {
            localPreferencesHelper.saveOrUpdate(CHECK_NOTIFICATION, true);
            checkNotificationSetting();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick from writing to count_down after ButterKnife has
        // unbound the views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        unbinder.unbind();
        super.onDestroy();
    }

    public void initViews() {
        btn_submit.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
        // Span offsets count characters of this 16-character text. Offsets 2 to 11 cover the nine
        // characters of the software licence and service agreement, and 12 to 16 cover the four of
        // the privacy policy. The leading "agree" and the separator at 11 stay plain.
        SpannableString string = new SpannableString("同意软件许可及服务协议、隐私政策");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Each link opens ServerTipsActivity with a page address and a title.
                // updateDrawState only sets the colour and does not call super, so the usual link
                // underline is not drawn.
                ServerTipsActivity.launch(LoginActivity.this, "https://m.kindergarten.example/#/static/app/service", "服务协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#318BF3"));
            }
        };
        string.setSpan(clickableSpan1, 2, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ServerTipsActivity.launch(LoginActivity.this, "https://m.kindergarten.example/#/static/app/privacy", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#318BF3"));
            }
        };
        string.setSpan(clickableSpan2, 12, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        agreement.setText(string);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());

        img_cancel.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        // The environment switch link starts hidden, so its onClick case runs only if something
        // makes it visible.
        tv_change.setVisibility(View.GONE);
        // Both buttons start disabled, and the watchers below turn them on. The countdown text
        // stays hidden until a code is requested.
        btn_submit.setEnabled(false);
        getCodeBtn.setEnabled(false);
        count_down.setVisibility(View.GONE);
        et_codeNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit needs exactly 4 code characters and a phone that passes
                // VerifyUtils.isPhoneNum. For example, typing the fourth digit with a valid phone
                // enables it, and deleting one disables it again.
                if (s.length() == 4 && VerifyUtils.isPhoneNum(et_phoneNumber.getText().toString().trim())) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }
        });
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    img_cancel.setVisibility(View.VISIBLE);
                } else {
                    img_cancel.setVisibility(View.GONE);
                }

                // Here the raw text must also be exactly 11 characters, while the code watcher
                // above checks only the trimmed number. Either watcher can switch submit off.
                if (s.length() == 11 && VerifyUtils.isPhoneNum(s.toString().trim()) && et_codeNumber.getText().length() == 4) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }

                // The get-code button only needs 11 or more characters; the number itself is
                // validated again when it is tapped.
                if (s.length() >= 11) {
                    if (!getCodeBtn.isEnabled()) {
                        getCodeBtn.setEnabled(true);
                    }
                } else {
                    if (getCodeBtn.isEnabled()) {
                        getCodeBtn.setEnabled(false);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode_btn:
                // ClickUtils.isFastDoubleClick filters out repeated quick taps on the same view,
                // so one tap sends one request.
                if (!ClickUtils.isFastDoubleClick(getCodeBtn)) {
                    if (!VerifyUtils.isPhoneNum(et_phoneNumber.getText().toString().trim())) {
                        ToastUtils.show(this, "手机号输入有误");
                        return;
                    }
                    // The countdown starts before the request so the button is hidden at once. A
                    // failed request calls stopCountDown to bring it back.
                    startCountDown();
                    phomeNumber = et_phoneNumber.getText().toString().trim();
                    HttpStore.getInstance().createApi(LoginApi.class).verifyCode(phomeNumber)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new RxCallBack<Object>(compositeDisposable) {
                                @Override
                                public void success(Object object) {
                                }

                                @Override
                                public void fail(int code, String message) {
                                    stopCountDown();
                                    // The failure code is compared with the value parsed from this
                                    // hex string. Only that code shows the warning dialog; any
                                    // other code just ends the countdown here.
                                    if (code == Integer.parseInt("f00242", 16)) {
                                        //园所正在升班提示
                                        UpgradeOnDialog();
                                    }
                                }
                            });
                }
                break;
            case R.id.submit:
                // The keyboard is hidden before the double-click check, so it closes even on a
                // filtered tap.
                hideSoftInput();
                if (!ClickUtils.isFastDoubleClick(btn_submit)) {
                    String phoneNumber = et_phoneNumber.getText().toString().trim();
                    if (!VerifyUtils.isPhoneNum(phoneNumber)) {
                        ToastUtils.show(this, "手机号输入有误");
                        return;
                    }

                    if (!agree.isChecked()) {
                        ToastUtils.show(this, "请先阅读并同意相关协议");
                        return;
                    }
                    showProgressDialog("正在登录中，请稍后...");
                    // The platform is sent as the fixed string "android" together with the trimmed
                    // phone and code.
                    HttpStore.getInstance().createApi(LoginApi.class).login(phoneNumber, et_codeNumber.getText().toString().trim(), "android")
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new RxCallBack<AccountBean.DataBean>(compositeDisposable) {
                                @Override
                                public void success(AccountBean.DataBean dataBean) {
                                    dismissProgressDialog();
                                    // Everything is written before navigating away, because
                                    // ClassroomInfoActivity reads ACCESS_TOKEN, USER_ID and
                                    // USER_INFO_JSON from these same preferences.
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, dataBean.access.token);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, dataBean.user.user_id);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_NAME, dataBean.user.name);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, dataBean.user.im_token);
                                    // The IM connection uses the same im_token that was just
                                    // stored under IM_TOKEN.
                                    RongIMClient.connect(dataBean.user.im_token);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_PHONE, dataBean.user.phone);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_HEADER, dataBean.user.head_img);
                                    // This write of the typed number replaces the server phone
                                    // saved above, and it is the value onCreate pre-fills next
                                    // time.
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_PHONE, et_phoneNumber.getText().toString().trim());
                                    Gson gson = new Gson();
                                    // The DataBean is wrapped in an AccountBean so the JSON has
                                    // the same shape that ClassroomInfoActivity.saveClass parses
                                    // back with Gson.
                                    AccountBean accountBean = new AccountBean();
                                    accountBean.data = dataBean;
                                    String userinfo = gson.toJson(accountBean);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userinfo);
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HAVE_BABY, dataBean.status);
                                    // A status of 2 opens MainActivity and 0 opens
                                    // AddBabySelectActivity with -2. Any other status only closes
                                    // this screen, since finish runs in every case. The status is
                                    // also stored under HAVE_BABY.
                                    if (dataBean.status == 2) {
                                        MainActivity.launch(LoginActivity.this);
                                    } else if (dataBean.status == 0) {
                                        AddBabySelectActivity.launch(LoginActivity.this, -2);
                                    }
                                    finish();
                                }

                                @Override
                                public void fail(int code, String message) {
                                    // The progress dialog is dismissed on every failure. Only the
                                    // code matched below gives the user further feedback from this
                                    // handler.
                                    dismissProgressDialog();
                                    if (code == Integer.parseInt("f00242", 16)) {
                                        //园所正在升班提示
                                        UpgradeOnDialog();
                                    }
                                }
                            });
                }
                break;
            case R.id.img_cancel:
                // Clearing the phone runs the watcher, which disables both buttons and hides the
                // cancel icon. stopCountDown then makes the get-code button visible again, but it
                // stays disabled.
                et_phoneNumber.setText("");
                AndroidUtils.showSoftKeyboard(et_phoneNumber);
                stopCountDown();
                break;
            case R.id.changeenvironment:
                // The dialog title names the current environment, and its items are the same
                // ENVIRONMENTS_NAME array, so the index chosen is the one passed to
                // switchEnvironment.
                StringBuffer sb = new StringBuffer().append("当前是").append(EnvironmentUtils.ENVIRONMENTS_NAME[EnvironmentUtils.getCurrentEnvironmentIndex()]).append("环境,点击可切换环境");
                new AlertDialog.Builder(getContext())
                        .setTitle(sb.toString())
                        .setItems(EnvironmentUtils.ENVIRONMENTS_NAME, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch takes effect at once by index, and onCreate applies
                                // getCurrentEnvironmentIndex again on the next start.
                                EnvironmentUtils.switchEnvironment(which);
                                ToastUtils.show(getContext(), "已经切换到" + EnvironmentUtils.ENVIRONMENTS_NAME[which] + "环境");
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Builds a one-button warning that can't be closed by touching outside it. Both button
     * callbacks only dismiss it, with no retry.
     */
    private void UpgradeOnDialog() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .setCanTouchDismiss(false)
                .title("园所正在升班中…需等待一段时间，请稍后再试！")
                .rightBtnText("知道了")
                .rightBtnTextColor(Color.parseColor("#318BF3"))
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
                .build()
                .show();
    }

    /**
     * The timer is built once and restarted on later calls. It runs for 60000 ms with 1000 ms
     * ticks, and each tick shows whole seconds: for example, 42500 ms left shows "42秒".
     */
    private void startCountDown() {
        if (timer == null) {
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    count_down.setText((int) (millisUntilFinished / 1000) + "秒");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the get-code button comes back with whatever
                    // enabled state the phone watcher last gave it.
                    count_down.setVisibility(View.GONE);
                    getCodeBtn.setVisibility(View.VISIBLE);
                }
            };
        }
        count_down.setVisibility(View.VISIBLE);
        getCodeBtn.setVisibility(View.GONE);
        timer.start();
    }

    /**
     * Restores the get-code button and cancels the timer but keeps the instance, so the next
     * startCountDown starts the same timer from the full 60 seconds.
     */
    private void stopCountDown() {
        getCodeBtn.setVisibility(View.VISIBLE);
        count_down.setVisibility(View.GONE);
        if (timer != null)
            timer.cancel();
    }

    /**
     * 检查本App的通知权限是否开启，如果没开启提示用户开启
     */
    private void checkNotificationSetting() {
        // The dialog is shown only when notifications are off for this app; otherwise nothing
        // happens.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            CheckNotificationDialog dialog = new CheckNotificationDialog();
            dialog.show(getSupportFragmentManager(), "open_notification_dialog");
        }
    }

}
