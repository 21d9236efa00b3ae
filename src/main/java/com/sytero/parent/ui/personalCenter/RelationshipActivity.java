/*
 * Lists the relations a user can choose, fetched from the server, and returns the one tapped to
 * the caller. launch starts the screen for a result with request code 100. onCreate binds the
 * views, sets up the list with an empty adapter, then starts the request, and on success the
 * adapter gets the returned list. Tapping a row returns RESULT_OK with the relation id under
 * "type" and the name under "relation", then finishes. The back button finishes without setting a
 * result.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.sytero.parent.ui.common.view.LinearDividerDecoration;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.personalCenter.adapter.AddBabyRelationAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.api.MineApi;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationListBean;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class RelationshipActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    private AddBabyRelationAdapter adapter;

    /**
     * The result comes back to the given RequestAimeChild with request code 100.
     */
    public static void launch(RequestAimeChild activity) {
        Intent intent = new Intent(activity, RelationshipActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationship);
        // Binding has to happen before initView, because initView uses toolbar and rcv.
        ButterKnife.bind(this);
        initView();
        requestData();
    }

    private void initView() {
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.addItemDecoration(new LinearDividerDecoration(this));
        // Starts with an empty list so the adapter and click listener are in place before any data
        // arrives; requestData later swaps in the server list.
        adapter = new AddBabyRelationAdapter(new ArrayList<>());
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void requestData() {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        // The progress dialog is dismissed on both the success and the failure path, so it does
        // not stay on screen either way.
        showProgressDialog("正在加载中，请稍候...");
        HttpStore.getInstance().createApi(MineApi.class).getBabyRelationList(token).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<RelationListBean>(compositeDisposable) {
            @Override
            public void success(RelationListBean relationListBean) {
                Log.d("BabyRelationDialog", "success: ");
                dismissProgressDialog();
                // A null response, or a response whose list is null, leaves the empty list
                // showing.
                if (relationListBean != null) {
                    showData(relationListBean.getList());
                }
            }

            @Override
            public void fail(int code, String msg) {
                dismissProgressDialog();
            }
        });
    }

    private void showData(List<RelationBean> list) {
        if (list != null) {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field adapter, not the parameter, and position indexes into the list that
        // setNewData installed.
        List<RelationBean> data = this.adapter.getData();
        RelationBean relationBean = data.get(position);
        Intent intent = new Intent();
        // The caller reads the relation id under "type" and the display name under "relation".
        intent.putExtra("type", relationBean.getRelationId());
        intent.putExtra("relation", relationBean.getName());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
