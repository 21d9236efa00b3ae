/*
 * Shows a baby's profile so the signed-in parent can follow that baby, collecting the parent's
 * display name and relationship first. onCreate reads the baby id and access token, then
 * getBabyInfo fills the read-only fields and wires up the input listeners in initView.
 * Relationships are fetched lazily on the first tap and cached in relationBeans, and the selection
 * dialog is built from that list. The follow button is enabled only while both a name and a
 * relationship are present. A confirmation dialog then calls addFollow, and a successful call
 * refreshes the cached account, posts an event, closes this screen and opens the baby list.
 */
package com.sytero.parent.ui.followbaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.ConcernBayEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.sytero.parent.ui.followbaby.bean.BabyInfoBean;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.api.MineApi;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationListBean;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

public class PerfectInfomationActivity extends BaseActivity {
    /**
     * Intent extra key shared by both launch overloads and read back in onCreate.
     */
    private static final String BABY_ID = "baby_id";
    private XSDToolbar toolbar;
    private TextView tvBabyNameHint;
    private TextView tvBabyName;
    private TextView tvBabySex;
    private TextView tvBabySexHint;
    private TextView tvBabyFamily;
    private TextView tvBabyFamilyHint;
    private TextView tvSchoolNameHint;
    private TextView tvSchoolName;
    private TextView tvClassName;
    private TextView tvClassNameHint;
    private TextView tvNameHint;
    private EditText etName;
    private TextView tvRelationShipHint;
    private TextView tvRelationShip;
    private TextView tvFollow;

    private String babyId;
    private String token;
    private FollowBabyApi api;
    /**
     * Starts empty so the first tap on the relationship field triggers a network fetch; once
     * replaced with a non-empty server list, later taps reuse it.
     */
    private List<RelationBean> relationBeans = new ArrayList<>();
    private SelectRelationShipDialog selectRelationShipDialog;
    /**
     * Set only by the relationship dialog's callback and read by addFollow for the relation id.
     */
    private RelationBean currentRelationBean;
    private CommonWarningDialog followWarnDialog;

    public static void launch(Activity context, String babyId) {
        Intent intent = new Intent(context, PerfectInfomationActivity.class);
        intent.putExtra(BABY_ID, babyId);
        context.startActivity(intent);
    }

    /**
     * Same as the single-result launch but started for a result; addFollow sets RESULT_OK on
     * success.
     */
    public static void launch(Activity context, String babyId, int requstCode) {
        Intent intent = new Intent(context, PerfectInfomationActivity.class);
        intent.putExtra(BABY_ID, babyId);
        context.startActivityForResult(intent, requstCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_infomation);
        assignViews();
        babyId = getIntent().getStringExtra(BABY_ID);
        token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        toolbar.setOnBackListener(() -> finish());
        api = HttpStore.getInstance().createApi(FollowBabyApi.class);
        // The account name is prefilled unless it is a phone number, and the cursor is moved to
        // the end of it.
        String name = AccountDataManage.getInstance(IShuidiApplication.app).getUserBean().name;
        if (!VerifyUtils.isPhoneNum(name)) {
            etName.setText(name);
            etName.setSelection(name.length());
        }
        getBabyInfo();
    }

    private void assignViews() {
        toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        tvBabyNameHint = (TextView) findViewById(R.id.tv_baby_name_hint);
        tvBabyName = (TextView) findViewById(R.id.tv_baby_name);
        tvBabySex = (TextView) findViewById(R.id.tv_baby_sex);
        tvBabySexHint = (TextView) findViewById(R.id.tv_baby_sex_hint);
        tvBabyFamily = (TextView) findViewById(R.id.tv_baby_family);
        tvBabyFamilyHint = (TextView) findViewById(R.id.tv_baby_family_hint);
        tvSchoolNameHint = (TextView) findViewById(R.id.tv_school_name_hint);
        tvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        tvClassName = (TextView) findViewById(R.id.tv_class_name);
        tvClassNameHint = (TextView) findViewById(R.id.tv_class_name_hint);
        tvNameHint = (TextView) findViewById(R.id.tv_name_hint);
        etName = (EditText) findViewById(R.id.et_name);
        tvRelationShipHint = (TextView) findViewById(R.id.tv_relation_ship_hint);
        tvRelationShip = (TextView) findViewById(R.id.tv_relation_ship);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
    }

    /**
     * Loads the relationship options with the stored token. The selection dialog opens only when
     * the list is non-empty; an empty or failed response just hides the progress dialog.
     */
    private void getRelationShip() {
        showProgressDialog("");
        HttpStore.getInstance()
            .createApi(MineApi.class)
            .getBabyRelationList(token)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(
                new RxCallBack<RelationListBean>(compositeDisposable) {
                    @Override
                    public void success(RelationListBean bean) {
                        dismissProgressDialog();
                        if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                            // Replaced before the dialog is first created, so the dialog is built
                            // around this loaded list.
                            relationBeans = bean.getList();
                            showSelectRelationShipDialog();
                        }
                    }

                    @Override
                    public void fail(int error, String message) {
                        dismissProgressDialog();
                    }
                }
            );
    }

    /**
     * Everything interactive is wired in initView after this succeeds; on failure the screen keeps
     * its static layout without those click listeners.
     */
    private void getBabyInfo() {
        showProgressDialog("");
        api.getBabyInfo(token, babyId)
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(
                new RxCallBack<BabyInfoBean>(compositeDisposable) {
                    @Override
                    public void success(BabyInfoBean bean) {
                        dismissProgressDialog();
                        initView(bean);
                    }

                    @Override
                    public void fail(int error, String message) {
                        dismissProgressDialog();
                    }
                }
            );
    }

    /**
     * A null bean leaves the screen without any listeners, so the follow flow cannot start.
     */
    private void initView(BabyInfoBean bean) {
        if (bean != null) {
            tvBabyName.setText(bean.getName());
            tvBabySex.setText(bean.getSex_text());
            StringBuilder builder = new StringBuilder();
            // Builds one line per parent, as relation, a space, then the phone number, masked when
            // is_phone_private is anything other than 0.
            if (bean.getParents() != null && !bean.getParents().isEmpty()) {
                for (BabyInfoBean.ParentsBean parentsBean : bean.getParents()) {
                    builder.append(parentsBean.getRelation());
                    builder.append(" ");
                    if (parentsBean.getIs_phone_private() == 0) {
                        builder.append(parentsBean.getPhone());
                    } else {
                        builder.append(changePrivatePhone(parentsBean.getPhone()));
                    }
                    builder.append("\n");
                }
                // Removes the trailing newline added after the last parent. The list is non-empty
                // here, so at least one character exists.
                builder.deleteCharAt(builder.length() - 1);
                tvBabyFamily.setText(builder.toString());
            }

            if (bean.getBaby_class() != null) {
                tvSchoolName.setText(bean.getBaby_class().getSchool_name());
                tvClassName.setText(bean.getBaby_class().getClass_name());
            }

            // Registered here rather than in onCreate, so the name check only runs once baby info
            // has loaded.
            etName.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Both the name and the chosen relationship must be non-empty; the
                        // relationship text is set only by the selection dialog callback.
                        tvFollow.setEnabled(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(tvRelationShip.getText()));
                    }
                }
            );
            tvRelationShip.setEnabled(true);
            tvRelationShip.setOnClickListener(
                v -> {
                    if (relationBeans.isEmpty()) {
                        getRelationShip();
                    } else {
                        showSelectRelationShipDialog();
                    }
                }
            );
            tvFollow.setOnClickListener(
                v -> {
                    showFollowWarnDialog();
                }
            );
        }
    }

    // Masks the middle of the phone number, keeping the first 3 and last 4 digits
    private String changePrivatePhone(String phone) {
        // For example "12345678901" becomes "123" + "****" + "8901". Needs at least four
        // characters for the suffix and three for the prefix.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Relies on currentRelationBean having been set by the relationship dialog before the follow
     * button was enabled. Sends the edited name, not the original account name.
     */
    private void addFollow() {
        showProgressDialog("");
        api.addFollow(token, babyId, etName.getText().toString(), currentRelationBean.getRelationId())
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe(
                new RxCallBack<AccountBean.DataBean>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.DataBean bean) {
                        dismissProgressDialog();
                        // Stores the returned baby list in the shared account data before other
                        // screens are told about the change.
                        syncUserInfo(bean);
                        setResult(RESULT_OK);
                        // Posted before finish so subscribers elsewhere can refresh their baby
                        // lists.
                        EventBusUtil.getInstance().getCommonEventBus().post(new ConcernBayEvent());
                        finish();
                        ToastUtils.show(getContext(), "关注成功");
                        MineBabyActivity.launch(getActivity());
                    }

                    @Override
                    public void fail(int error, String message) {
                        dismissProgressDialog();
                        // Only this error code redirects to the baby list for this baby id and
                        // closes the screen. Other failures just hide the progress dialog and
                        // leave the form as it was.
                        if (error == 5246994) {
                            MineBabyActivity.launch(PerfectInfomationActivity.this, babyId);
                            finish();
                        }
                    }
                }
            );
    }

    private void syncUserInfo(AccountBean.DataBean user) {
        if (user != null) {
            AccountDataManage.getInstance(IShuidiApplication.app).updateBabyList(
                user.baby_list,
                2
            );
        }
    }

    /**
     * Built once and reused. Confirming dismisses it before addFollow shows its own progress
     * dialog.
     */
    private void showFollowWarnDialog() {
        if (followWarnDialog == null) {
            followWarnDialog = new CommonWarningDialog.Builder(this)
                .content("关注后系统将自动通知老师及宝贝的其他家长，确定是否关注该宝贝。")
                .leftBtnText("取消")
                .rightBtnText("确定关注")
                .setOnButtonClickListener(
                    new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            addFollow();
                        }
                    }
                )
                .build();
        }
        followWarnDialog.show();
    }

    /**
     * Created on first use with the list reference current at that moment, then reused, so a later
     * reassignment of relationBeans would not reach it.
     */
    private void showSelectRelationShipDialog() {
        if (selectRelationShipDialog == null) {
            selectRelationShipDialog = new SelectRelationShipDialog(this, relationBeans);
            selectRelationShipDialog.setOnSelectRelationShipListener(
                position -> {
                    currentRelationBean = relationBeans.get(position);
                    tvRelationShip.setText(currentRelationBean.getName());
                    // The relationship is now set, so only the name decides whether follow is
                    // enabled.
                    tvFollow.setEnabled(!TextUtils.isEmpty(etName.getText()));
                }
            );
        }
        selectRelationShipDialog.show();
    }
}
