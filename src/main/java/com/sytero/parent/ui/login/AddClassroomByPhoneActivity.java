/*
 * Screen for joining a class by a teacher's phone number. The confirm button checks that the
 * trimmed input is exactly 11 characters and, if so, opens ClassroomInfoActivity with an empty
 * first argument and the number. The title bar's back layout closes the screen, wired the same way
 * as in AddClassRoomActivity.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.yg.utils.android.ToastUtils;

public class AddClassroomByPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_phone;
    private Button btn_sure;

    private TitleBarView tbv_titleBar;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AddClassroomByPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_classroom_by);

        initTitleBarView();
        initView();
    }

    public void initTitleBarView(){
        tbv_titleBar = findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("手机号码加入");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView(){
        et_phone = findViewById(R.id.edit_phone);
        btn_sure = findViewById(R.id.update_baby_info);

        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.update_baby_info:
                // Only length is checked, after trimming. Input of 10 or 12 characters shows a
                // toast and stays here, while any 11 characters, digits or not, pass.
                if (et_phone.getText().toString().trim().length() != 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                } else {
                    // An empty string goes as the first argument; only the trimmed number is
                    // passed on.
                    ClassroomInfoActivity.launch(this, "", et_phone.getText().toString().trim());
                }
                break;
        }
    }
}
