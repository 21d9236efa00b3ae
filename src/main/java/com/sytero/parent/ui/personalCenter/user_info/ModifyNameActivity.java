/*
 * A screen for editing the user's name. It fills an edit field with the current name. The save
 * text in the toolbar shows only while the trimmed input is non-empty. Saving sends the trimmed
 * name to the server. On success it stores the returned name in the cached account data and local
 * preferences. It then finishes with RESULT_OK and a "name" extra.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.cancel)
    ImageView cancel;
    private Unbinder unbinder;
    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * The caller gets the new name through onActivityResult under this request code, in the "name"
     * extra.
     */
    public static void launch(Activity activity,int requestCode){
        Intent intent = new Intent(activity,ModifyNameActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Binding must follow setContentView and come before the listeners below, which use the
        // bound views.
        unbinder=ButterKnife.bind(this);
        localPreferencesHelper=new LocalPreferencesHelper(this,LocalPreferencesHelper.DB_NAME);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // The progress dialog is dismissed in both success and fail, so it stays up only
                // while the request runs.
                showProgressDialog("");
                Map<String, Object> map = new HashMap<>();
                // Surrounding whitespace is trimmed, so " Ann " is sent as "Ann".
                map.put("name", name.getText().toString().trim());
                HttpStore.getInstance().createApi(UserInfoApi.class)
                        .updateUserInfo(AccountDataManage.getInstance(IShuidiApplication.app).getToken(), map)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(new RxCallBack<AccountBean.DataBean.UserBean>(compositeDisposable){
                            @Override
                            public void success(AccountBean.DataBean.UserBean userBean) {
                                // Updates the in-memory account data first, so the JSON saved next
                                // already carries the new name.
                                AccountBean accountBean= AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                                accountBean.data.user.name=userBean.name;
                                Gson gson = new Gson();
                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON,gson.toJson(accountBean));
                                // The name is also stored under its own key, next to the full
                                // account JSON.
                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_NAME,userBean.name);
                                dismissProgressDialog();
                                Intent intent = new Intent();
                                intent.putExtra("name",userBean.name);
                                // On fail this step is never reached, so the screen stays open and
                                // the user can retry.
                                setResult(Activity.RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public void fail(int code, String message) {
                                dismissProgressDialog();
                            }
                        });
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and blanks the
                // save text.
                name.setText("");
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so "   " hides the cancel button and
                // clears the toolbar text.
                if(s.toString().trim().length()==0){
                    cancel.setVisibility(View.INVISIBLE);
                    toolbar.setRightText("");
                }else {
                    cancel.setVisibility(View.VISIBLE);
                    toolbar.setRightText("保存");
                }
            }
        });
        // The watcher is added before this setText, so loading the current name also sets the
        // initial state of the cancel button and toolbar text.
        String currentName=AccountDataManage.getInstance(IShuidiApplication.app).getUserBean().name;
        name.setText(currentName);
        // Puts the cursor after the last character of the prefilled name.
        name.setSelection(currentName.length());
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before the activity is torn down, which leaves the bound fields null
        // afterwards.
        unbinder.unbind();
        super.onDestroy();
    }
}
