/*
 * Shows a class's details so a parent can confirm it and join it, then records the joined class
 * locally. onCreate reads the access token and user id from local preferences, and the class id or
 * teacher phone from the intent. initData then loads the class: directly by id, or first by
 * searching with the teacher phone and loading the first match's id. The loaded class is kept in
 * classesBean. Tapping the add button sends the join request with class_id and user_id; on success
 * it stores the current class id and merges the class into the saved account JSON through
 * saveClass. A request that fails with ErrorUtil.userInvalid sends the user back to LoginActivity.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassesListBean;
import com.caldedex.controller.bean.CreateGradeBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ClassroomInfoActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView tbv_titleBar;
    private CircleImageView civ_classImage;
    private TextView tv_className;
    private TextView tv_classType;
    private TextView tv_schoolName;
    private Button btn_addClass;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Written by LoginActivity on its last successful login and read once in onCreate; the same
     * token is used for every request in this screen.
     */
    private String access_token;
    private String user_id;
    /**
     * Empty when the screen is launched with only a teacher phone. initData fills it from the
     * search result, and the join request uses whatever value it holds when the button is tapped.
     */
    private String class_id;
    private String teacher_phone;
    private String grade_id;
    /**
     * Null until getClassroomInfo completes. The join success handler calls saveClass only when it
     * has been set.
     */
    private AccountBean.DataBean.ClassesBean classesBean;

    /**
     * Either argument may be null or empty; initData treats an empty class_id as a request to look
     * the class up by teacher_phone.
     */
    public static void launch(Activity activity, String class_id, String teacher_phone) {
        Intent intent = new Intent(activity, ClassroomInfoActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("teacher_phone", teacher_phone);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_info);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        user_id = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        class_id  = getIntent().getStringExtra("class_id");
        teacher_phone = getIntent().getStringExtra("teacher_phone");
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        // The title reads "confirm class". The back layout is routed to this activity's onClick,
        // whose left_back_layout case only finishes the activity.
        tbv_titleBar.setCenterTitle("确认班级");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        civ_classImage = (CircleImageView)findViewById(R.id.class_img);
        tv_className = (TextView)findViewById(R.id.classroom_name);
        tv_classType = (TextView)findViewById(R.id.classroom_type);
        tv_schoolName = (TextView)findViewById(R.id.school_name);
        btn_addClass = (Button)findViewById(R.id.add_classroom);
        btn_addClass.setOnClickListener(this);
    }

    public void initData() {
        // With no class id, the class found by teacher phone is looked up by its id.
        if (TextUtils.isEmpty(class_id)) {
            UserBusinessController.getInstance().searchClass(access_token, teacher_phone, 1, new Listener<ClassesListBean>() {
                @Override
                public void onStart(Object... customData) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }

                @Override
                public void onComplete(ClassesListBean baseBean, Object... customData) {
                    dismissProgressDialog();
                    if (baseBean.data != null && baseBean.data.size() > 0) {
                        // Only the first match is used. Calling initData again with a non-empty
                        // class_id takes the getClassroomInfo branch, so the details load after
                        // the same progress dialog pattern.
                        class_id = baseBean.data.get(0).class_id;
                        initData();
                    } else {
                        ToastUtils.show(getActivity(), "未找到班级");
                        // With no class to join, the add button is disabled so the join request
                        // can't be sent from it with an empty class_id.
                        btn_addClass.setEnabled(false);
                    }
                }

                @Override
                public void onFail(String message, Object... customData) {
                    dismissProgressDialog();
                    ToastUtils.show(getActivity(), message);
                    // LoginActivity launched with isReturn set to true asks ActivitiesHelper to
                    // close the other activities and blanks the stored access token before showing
                    // the login form.
                    if (message.equals(ErrorUtil.userInvalid)) {
                        LoginActivity.launch(getActivity(), true);
                    }
                }
            });
        }else {
            UserBusinessController.getInstance().getClassroomInfo(access_token, class_id, new Listener<CreateGradeBean>() {
                @Override
                public void onStart(Object... customData) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }

                @Override
                public void onComplete(CreateGradeBean response, Object... customData) {
                    dismissProgressDialog();
                    // The class image is loaded into the round view, and the name, type and school
                    // fill the text views.
                    ImageLoaderWrapper.getDefault().displayImage(response.data.class_img, civ_classImage);
                    tv_className.setText(response.data.class_name);
                    grade_id = response.data.grade_id;
                    // grade_id maps to a label: 1 is small class, 3 is middle class and 5 is large
                    // class. Any other value leaves tv_classType with whatever text it already
                    // has, while grade_id is still stored in the field.
                    if (response.data.grade_id.equals("1")) {
                        tv_classType.setText("小班");
                    }else if (response.data.grade_id.equals("3")) {
                        tv_classType.setText("中班");
                    }else if (response.data.grade_id.equals("5")) {
                        tv_classType.setText("大班");
                    }
                    tv_schoolName.setText(response.data.school_name);
                    // The server's class data is kept as it arrives and added to the account's
                    // class list once the join succeeds.
                    classesBean = response.data;

                }

                @Override
                public void onFail(String message, Object... customData) {
                    dismissProgressDialog();
                    ToastUtils.show(getActivity(), message);
                    if (message.equals(ErrorUtil.userInvalid)) {
                        LoginActivity.launch(getActivity(), true);
                    }
                }
            });
        }
    }

    /**
     * Merges a newly joined class into the account's class list. It changes the in-memory account
     * and also rewrites the USER_INFO_JSON preference that LoginActivity writes on login.
     */
    private void saveClass(AccountBean.DataBean.ClassesBean classesBean) {
        Gson gson = new Gson();
        // With no in-memory account, the one saved at login is parsed back. The in-memory account
        // is shared through ClassroomFragment and updated in place.
        AccountBean accountBean = ClassroomFragment.accountBean != null ? ClassroomFragment.accountBean
                : gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
        // An account saved with no class list gets an empty one, so the duplicate scan and the add
        // below can run.
        if (accountBean.data.classes == null) {
            accountBean.data.classes = new ArrayList<>();
        }
        // Duplicates are matched by class_id. If the class is already listed, nothing is saved.
        for (int i = 0; i < accountBean.data.classes.size(); i++) {
            if (accountBean.data.classes.get(i).class_id.equals(classesBean.class_id)) {
                return;
            }
        }
        // The saved JSON is rewritten so the two stay equal.
        accountBean.data.classes.add(classesBean);
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.add_classroom:
            // Joining uses the class_id from the intent, or the one found by teacher phone.
            UserBusinessController.getInstance().getAddClassroom(access_token, class_id, user_id, new Listener<BaseBean>() {
                @Override
                public void onStart(Object... customData) {
                    showProgressDialog("正在加入班级中,请稍候...");
                }

                @Override
                public void onComplete(BaseBean baseBean, Object... customData) {
                    dismissProgressDialog();
                    ToastUtils.show(ClassroomInfoActivity.this, "加入班级成功");
                    // The current class id is saved even when classesBean is still null, meaning
                    // the details never loaded. In that case the account JSON is left as it was,
                    // and the activity stays open after the toast.
                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_ID, class_id);
                    if (classesBean != null) {
                        saveClass(classesBean);
                    }
                }

                @Override
                public void onFail(String message, Object... customData) {
                    dismissProgressDialog();
                    ToastUtils.show(getActivity(), message);
                    if (message.equals(ErrorUtil.userInvalid)) {
                        LoginActivity.launch(getActivity(), true);
                    }
                }
            });
            break;
        }
    }
}
