/*
 * Shows the babies of one class, fetched from the server with the stored access token and the
 * class id passed to launch(), and routes a tapped baby to one of two screens. The server's letter
 * groups are flattened into one list for ChoiceBabyAdapter, and the refresh layout moves between
 * its loading, empty, content and error states as each request ends. The account's baby list, read
 * once in onCreate, and the tapped baby's parents pick the target screen; when the screen opened
 * for a result reports RESULT_OK, this screen closes as well.
 */
package com.sytero.parent.ui.followbaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.sytero.parent.ui.followbaby.bean.BabyInfoBean;
import com.sytero.parent.ui.followbaby.bean.BabyListBean;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoiceBabyActivity extends BaseActivity {

    private RecyclerView listView;
    private ChoiceBabyAdapter adapter;
    private FollowBabyApi api;
    private String token;
    private String classId;
    /**
     * Intent extra key written by launch() and read back in onCreate, so the class id survives the
     * hand-over.
     */
    private static final String CLASS_ID = "class_id";
    private List<AccountBean.DataBean.StudentParentBean> babyList;
    private XSDToolbar toolbar;
    private XsdRefreshLayout refreshlayout;
    /**
     * Tags the PerfectInfomationActivity request so onActivityResult reacts only to that screen's
     * result.
     */
    private static final int REQUEST_CODE = 1;

    private void assignViews() {
        toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        refreshlayout = (XsdRefreshLayout) findViewById(R.id.refreshlayout);
        listView = (RecyclerView) findViewById(R.id.list_view);
    }

    public static void launch(Activity activity, String classId) {
        Intent intent = new Intent(activity, ChoiceBabyActivity.class);
        intent.putExtra(CLASS_ID, classId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, which both attaches it to the list and wires its click
        // listener.
        adapter = new ChoiceBabyAdapter();
        setContentView(R.layout.activity_choice_baby);
        assignViews();
        token = IShuidiApplication.localPreferencesHelper
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
        classId = getIntent().getStringExtra(CLASS_ID);
        api = HttpStore.getInstance().createApi(FollowBabyApi.class);

        // Read once here and not reloaded on refresh; hasAddFollow checks each tap against it.
        babyList = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList();

        initView();
    }

    private void initView() {
        toolbar.setOnBackListener(() -> finish());
        // Only pull-to-refresh is used, since the whole list comes back in one request.
        refreshlayout.setEnableLoadMore(false);
        refreshlayout.setOnRefreshListener(refreshLayout -> {
            getBabyInfos();
        });
        refreshlayout.setEmptyViewMainDescription("咦…还没有宝贝哟");
        refreshlayout.setEmptyViewSecondaryDescription("等待老师创建宝贝");
        // 2: loading state
        refreshlayout.notifyErrorStateChanged(2);
        // Same request as pull-to-refresh; its callback moves the layout out of the loading state.
        getBabyInfos();

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(babyInfo -> {
            // A baby already in the account's list, or one with the current user among its
            // parents, opens MineBabyActivity; any other goes to PerfectInfomationActivity for a
            // result.
            if (hasAddFollow(babyInfo.getUser_id())) {
                MineBabyActivity.launch(ChoiceBabyActivity.this, babyInfo.getUser_id());
            } else if (hasUserId(babyInfo)) {
                MineBabyActivity.launch(ChoiceBabyActivity.this, babyInfo.getUser_id());
            } else {
                PerfectInfomationActivity.launch(ChoiceBabyActivity.this, babyInfo.getUser_id(), REQUEST_CODE);
            }
        });
    }

    /**
     * True when any parent's user id equals the current account's; a null baby or a null parent
     * list gives false.
     */
    private boolean hasUserId(BabyInfoBean babyInfo) {
        if (babyInfo != null) {
            List<BabyInfoBean.ParentsBean> parents = babyInfo.getParents();
            if (parents != null) {
                for (BabyInfoBean.ParentsBean parent : parents) {
                    if (parent.getUser_id().equals(AccountDataManage.getInstance(this).getUserId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches the tapped baby's user id against the account's baby list read in onCreate; a null
     * list gives false.
     */
    private boolean hasAddFollow(String userId) {
        if (babyList != null) {
            for (AccountBean.DataBean.StudentParentBean bean : babyList) {
                if (userId.equals(bean.user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void getBabyInfos() {
        api.getBabyList(token, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<BabyListBean>(compositeDisposable) {
                    @Override
                    public void success(BabyListBean babyInfo) {
                        // A null body and an empty result both count as empty, which shows the
                        // empty-view texts set in initView.
                        if (babyInfo != null && babyInfo.getResult() != null && !babyInfo.getResult().isEmpty()) {
                            // 0: no error, 1: empty
                            refreshlayout.notifyErrorStateChanged(0);
                            adapter.replace(getBabyInfoBeans(babyInfo));
                        } else {
                            refreshlayout.notifyErrorStateChanged(1);
                        }

                    }

                    @Override
                    public void fail(int errorCode, String errorMessage) {
                        // The error code goes to the layout to choose what to show; the adapter
                        // keeps its last data.
                        refreshlayout.setErrorCode(errorCode);
                    }
                });
    }

    /**
     * Flattens the server's letter groups in order, tagging each baby with its group's letter for
     * the adapter's headers; groups with null or empty babies add nothing. Example: A:[x, y],
     * B:[], C:[z] gives [x(A), y(A), z(C)].
     */
    private List<BabyInfoBean> getBabyInfoBeans(BabyListBean babyInfo) {
        List<BabyInfoBean> babyInfoBeans = new ArrayList<>();
        for (BabyListBean.ResultBean resultBean : babyInfo.getResult()) {
            String letter = resultBean.getLetter();
            if (resultBean.getBabys() != null && !resultBean.getBabys().isEmpty()) {
                for (BabyInfoBean bean : resultBean.getBabys()) {
                    bean.setLetter(letter);
                    babyInfoBeans.add(bean);
                }
            }
        }
        return babyInfoBeans;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: only a successful result from PerfectInfomationActivity closes
        // this screen, while a cancel leaves the user on the list.
        if (RESULT_OK == resultCode && REQUEST_CODE == requestCode) {
            finish();
        }
    }
}
