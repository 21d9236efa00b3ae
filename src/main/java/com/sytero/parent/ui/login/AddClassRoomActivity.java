/*
 * Screen for joining a class. The title bar's back area closes it, a button opens the QR scanner
 * with true as its flag, and a text link opens the phone-number join screen. onCreate sets the
 * layout before initTitleBarView and initView, because findViewById needs that layout in place.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;

public class AddClassRoomActivity extends BaseActivity implements View.OnClickListener{

    private Button btn_scan;
    private TextView tv_addByteacherPhone;

    private TitleBarView tbv_titleBar;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddClassRoomActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_classroom);

        initTitleBarView();
        initView();
    }

    public void initTitleBarView(){
        tbv_titleBar = findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("加入班级");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        // This activity becomes the title bar's listener for its left back image layout; onClick
        // finishes the screen on the left_back_layout id.
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView(){
        btn_scan = findViewById(R.id.scan_btn);
        tv_addByteacherPhone = findViewById(R.id.add_by_teacher_phone);

        btn_scan.setOnClickListener(this);
        tv_addByteacherPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each listed id leads to one action; any other id is ignored.
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.add_by_teacher_phone:
                AddClassroomByPhoneActivity.launch(this);
                break;
            case R.id.scan_btn:
                CaptureActivity.launch(this, true);
                break;
        }
    }
}
