/*
 * Shows the account's children in a grid and lets the parent pick one. Picking stores the new
 * index and child in the shared account data, posts a "switch_babys" string on the default
 * EventBus, and closes the screen. The back button just closes it.
 */
package com.sytero.parent.ui.home.babySwitch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BabySwitchActivity extends BaseActivity {

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, BabySwitchActivity.class));
    }

    @BindView(R.id.rcv)
    RecyclerView rcv;
    BabySwitchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_switch);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The list comes from the shared account data and may be null; the code then leaves the
        // grid empty.
        List<AccountBean.DataBean.StudentParentBean> list = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList();

        //根据数据个数设置显示模式
        int spanCount = 2;
        // Exactly one child gets a single full-width column; any other count, including none, uses
        // two columns.
        if (list != null && list.size() == 1) {
            spanCount = 1;
        }
        rcv.setLayoutManager(new GridLayoutManager(this, spanCount));
        int pos = AccountDataManage.getInstance(IShuidiApplication.app).getBabyPosition();
        // The adapter starts empty but knows the stored selected index so it can highlight it;
        // data is added only after the click listener is set.
        rcv.setAdapter(adapter = new BabySwitchAdapter(new ArrayList<>(), pos));
        adapter.setOnItemClickListener(new BabySwitchAdapter.Listener() {
            @Override
            public void onItemClick(int position, AccountBean.DataBean.StudentParentBean bean) {
                showProgressDialog("正在切换宝贝");
                updateChild(position, bean);
                finish();
            }
        });
        if (list != null) {
            adapter.addData(list);
            // Brings the stored selection into view; for example, index 5 in a two-column grid is
            // on the third row.
            rcv.scrollToPosition(pos);
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    private void updateChild(int pos, AccountBean.DataBean.StudentParentBean bean) {
        // The index and the bean are stored before the event is posted, so the shared data is
        // already updated when the event goes out.
        AccountDataManage.getInstance(IShuidiApplication.app).setBabyPostition(pos);
        AccountDataManage.getInstance(IShuidiApplication.app).pushObjectToShare(bean, LocalPreferencesHelper.AT_USER_BABY);
        EventBus.getDefault().post("switch_babys");
    }
}
