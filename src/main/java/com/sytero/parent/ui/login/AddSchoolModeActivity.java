/*
 * Offers ways to link a baby to a school, by searching for it or by scanning a QR code, each given
 * the optional baby record passed at launch. That record travels as the serializable extra
 * join_channel, and when onCreate finds it the notice switches to qr_notice2. The screen registers
 * on the default EventBus in onCreate, closes on a CloseEvent and unregisters in onDestroy.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 关联园所三种模式
 */
public class AddSchoolModeActivity extends BaseActivity implements View.OnClickListener {


    private ImageView leftBackIcon;
    FrameLayout titleLayout;
    LinearLayout addModeOneLayout;
    TextView scanText;
    RelativeLayout addModeTwoLayout;
    TextView createText;
    RelativeLayout addModeThreeLayout;
    private TextView notice;

    /**
     * Stays null when launch got no record, and is then passed as null to SearchSchoolActivity and
     * CaptureActivity.
     */
    private AccountBean.DataBean.StudentParentBean babybean;

    public static void launch(Activity activity, AccountBean.DataBean.StudentParentBean studentParentBean) {
        Intent intent = new Intent(activity, AddSchoolModeActivity.class);
        // A null record adds no extra, which onCreate reads as no record.
        if(studentParentBean!=null)
        intent.putExtra("join_channel", studentParentBean);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity) {
       // Same as launching with a null record.
       launch( activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_mode);
        EventBus.getDefault().register(this);
        initView();
        if(getIntent().getSerializableExtra("join_channel")!=null){
            // The extra is cast back to StudentParentBean, matching what launch stores under
            // join_channel.
            babybean=(AccountBean.DataBean.StudentParentBean)getIntent().getSerializableExtra("join_channel");
            notice.setText(R.string.qr_notice2);
        }
    }

    public void initView(){
        notice = (TextView) findViewById(R.id.tv_qr_notice);
        leftBackIcon = (ImageView) findViewById(R.id.left_back_icon);
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        addModeOneLayout = (LinearLayout) findViewById(R.id.add_mode_one_layout);
        scanText = (TextView) findViewById(R.id.scan_text);
        addModeTwoLayout = (RelativeLayout) findViewById(R.id.add_mode_two_layout);
        createText = (TextView) findViewById(R.id.create_text);
        addModeThreeLayout = (RelativeLayout) findViewById(R.id.add_mode_three_layout);

        leftBackIcon.setOnClickListener(this);
        addModeOneLayout.setOnClickListener(this);
        addModeTwoLayout.setOnClickListener(this);
        addModeThreeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id; an id without a case does nothing.
        switch (v.getId()) {
            case R.id.add_mode_one_layout:
                SearchSchoolActivity.launch(this,babybean);
                break;
            case R.id.add_mode_two_layout:
                CaptureActivity.launch(this, false,babybean);
                break;
            case R.id.left_back_icon:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering CloseEvent to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        finish();
    }
}
