/*
 * Shows a grid of preset head images, fetched for a given sex, and returns the tapped one to the
 * caller as the "head_url" extra. The caller opens it through launch, which passes the sex and a
 * request code. onCreate binds the views, sets up an empty grid, then requests the list, which
 * fills the adapter when the response arrives.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.personalCenter.mine_baby.adapter.XsdHeadAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.api.MineApi;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.XsdHeadBean;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class XSDHeadActivity extends BaseActivity {

    /**
     * sex is read in initView and sent with the head-list request. The choice comes back through
     * the caller's onActivityResult under requestCode.
     */
    public static void launch(Activity activity, int requestCode, int sex) {
        Intent intent = new Intent(activity, XSDHeadActivity.class);
        intent.putExtra("sex", sex);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    private XsdHeadAdapter adapter;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsd_head);
        ButterKnife.bind(this);
        initView();
        getHeadList();
    }

    private void initView() {
        // A missing extra gives 0.
        sex = getIntent().getIntExtra("sex", 0);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setTitleText("小水滴头像");
        rcv.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts empty, so no tap can reach the click handler before data arrives.
        rcv.setAdapter(adapter = new XsdHeadAdapter(new ArrayList<>()));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, because the callback's adapter
                // parameter hides it. The result is RESULT_OK with the chosen URL, and then the
                // activity closes.
                String head = XSDHeadActivity.this.adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("head_url", head);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * A null body is ignored, and a failure is only logged, so in either case the grid stays
     * empty.
     */
    private void getHeadList() {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        HttpStore.getInstance().createApi(MineApi.class).getHeadList(token, sex)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<XsdHeadBean>(compositeDisposable) {
                    @Override
                    public void success(XsdHeadBean bean) {
                        if (bean != null) {
                            showHeadList(bean.getList());
                        }
                    }

                    @Override
                    public void fail(int errCode, String errorMsg) {
                        Log.d("XSDHeadActivity", "errorMsg: " + errorMsg);
                    }
                });
    }

    @Override
    public void showMessage(String s) {
        ToastUtils.show(this, s);
    }

    private void showHeadList(List<String> list) {
        // Replaces any items already shown.
        adapter.setNewData(list);
    }
}
