/*
 * Collects a parent's name and relationship to a child and submits a request to join a class. It
 * runs in one of two modes, chosen by whether a babyId extra arrives. With no babyId, the child's
 * details come from the launching intent and can be replaced by BabyInfoActivity results; with a
 * babyId, the child is fetched from the server and its row is locked. onActivityResult fills the
 * child fields and relationType, which the submit branch of onMyClick passes to addBaby, with this
 * activity as listener. onComplete stores the returned status and account, may prune message-help
 * entries for an old class, routes to the welcome, refresh or review path, and finishes.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BabyInfoBean;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.login.WelcomeActivity;
import com.sytero.parent.ui.review.ReviewingActivity;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the Listener for addBaby, so onComplete and onFail below handle the join result;
 * getBabyInfo uses its own anonymous listener instead.
 */
public class RequestAimeChild extends BaseActivity implements Listener<AccountBean> {

    private TextView phoneNumber,babyName;
    private TextView tvSchoolName,tvAddress;

    /**
     * Applied to the child label and the relationship button once they hold a real choice rather
     * than a placeholder.
     */
    private int selectColor = Color.parseColor("#FF513C3C");
    private Button button;
    private RelativeLayout rlBaby,rlParent;
    private ImageView imageView;
    private EditText editText;
    /**
     * Filled only in the mode without babyId: first from the intent in onCreate, then overwritten
     * by a request-code-300 result.
     */
    private String name, sex, birthday, schoolName, address, className, classId, head_img;
    /**
     * Passed unchanged to addBaby; the value 1, together with statue 2 and a babyId, turns on the
     * already-followed check at submit.
     */
    private int join_type;
    private String token;
    
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * HAVE_BABY value read once at creation; 2 locks the name field to the account's user name,
     * enables the already-followed check, and selects the refresh path rather than the welcome
     * path in onComplete.
     */
    private int statue;
    /**
     * Overwritten in onCreate by getStringExtra, which may yield null; every mode test uses
     * TextUtils.isEmpty, which treats null and "" alike.
     */
    private String babyId = "";
    private ImageView back;
    private int join_channel;

    //开启申请加入班级页面 传入宝贝的所有信息
    public static void launchCreate(Activity activity,String name,String sex,String birthday,String classId,String head_img,String schoolName,String schoolAddress,String className,int join_type) {
        // School name, address and class name travel under the keys "first", "second" and "third",
        // which onCreate reads back; no babyId is put, so onCreate takes the mode that edits child
        // details.
        activity.startActivity(new Intent(activity, RequestAimeChild.class)
                .putExtra("join_type", join_type)
                .putExtra("name",name)
                .putExtra("sex",sex)
                .putExtra("birthday",birthday)
                .putExtra("classId",classId)
                .putExtra("head_img",head_img)
                .putExtra("first",schoolName)
                .putExtra("second",schoolAddress)
                .putExtra("third",className));
    }

    //开启申请加入班级页面 传入班级id和宝贝id
    public static void launchOther(Activity activity,int join_type,String classId,String babyId,String schoolName,String schoolAddress,String className) {
        // Defaults join_channel to 0.
        launchOther(activity, join_type, classId, babyId, schoolName, schoolAddress, className, 0);
    }

    public static void launchOther(Activity activity,int join_type,String classId,String babyId,String schoolName,String schoolAddress,String className, int join_channel) {
        // An empty from keeps the already-followed check active at submit, and an empty oldClassId
        // skips the message-help pruning in onComplete.
        launchOther(activity, join_type, classId, babyId, schoolName, schoolAddress, className, join_channel, "", "");
    }

    /**
     * A non-empty from skips the already-followed check; oldClassId names the class whose
     * message-help entries are removed after a status-2 result.
     */
    public static void launchOther(Activity activity,int join_type,String classId,String babyId,String schoolName,String schoolAddress,String className, int join_channel, String from, String oldClassId) {
        activity.startActivity(new Intent(activity, RequestAimeChild.class)
                .putExtra("join_type", join_type)
                .putExtra("classId",classId)
                .putExtra("babyId",babyId)
                .putExtra("first",schoolName)
                .putExtra("second",schoolAddress)
                .putExtra("third",className)
                .putExtra("join_channel", join_channel)
                .putExtra("from", from)
                .putExtra("oldClassId", oldClassId));
    }

    /**
     * 原班级ID
     * */
    private String mOldClassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_aime_child);

        button = findViewById(R.id.btn_relation);
        editText = findViewById(R.id.et_name);
        babyName = findViewById(R.id.tv_baby_name);
        rlBaby = findViewById(R.id.rl_school);
        rlParent = findViewById(R.id.rl_parent);
        imageView = findViewById(R.id.iv_chose);
        back = findViewById(R.id.iv_my_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSchoolName = findViewById(R.id.school_name);
        tvAddress = findViewById(R.id.address);
        phoneNumber = findViewById(R.id.tv_phone_num);

        // Missing int extras fall back to 0 for join_type and join_channel.
        join_type = getIntent().getIntExtra("join_type", 0);
        schoolName = getIntent().getStringExtra("first");
        address = getIntent().getStringExtra("second");
        className = getIntent().getStringExtra("third");
        classId = getIntent().getStringExtra("classId");
        babyId = getIntent().getStringExtra("babyId");
        join_channel = getIntent().getIntExtra("join_channel", 0);
        mOldClassId = getIntent().getStringExtra("oldClassId");

        //赋值给Textview
        tvSchoolName.setText(this.schoolName);
        tvAddress.setText(this.address);

        //获取本地数据库数据
        localPreferencesHelper = new LocalPreferencesHelper(getContext(), LocalPreferencesHelper.DB_NAME);
        //当前账户状态
        statue = localPreferencesHelper.getInt(LocalPreferencesHelper.HAVE_BABY);
        // Read once here and reused by both getBabyInfo and addBaby.
        token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);

        //如果传来的babyId是个空 则说明是去加入家长 否则就是辅助家长
        if(TextUtils.isEmpty(babyId)) {

            //加入家长需要跳转到BabyInfoActivity修改信息
            head_img = getIntent().getStringExtra("head_img");
            // These may be null when the screen was opened through launchOther with an empty
            // babyId.
            name = getIntent().getStringExtra("name");
            sex = getIntent().getStringExtra("sex");
            birthday = getIntent().getStringExtra("birthday");

            imageView.setImageResource(R.drawable.arrow_rignt_fouce_icon);
            // For example, className "Class 1", name "Amy" and sex "女" show "Class 1 Amy 女".
            babyName.setText(className + " " + name + " " + sex);
            babyName.setTextColor(selectColor);
        } else {

            //辅助家长不需要跳转到BabyInfoActivity修改信息 因为已有孩子信息
            rlBaby.setClickable(false);
            // Swaps the arrow for a lock, which pairs with the row being made unclickable.
            imageView.setImageResource(R.drawable.lock);

            //设置锁的图片大小
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Both sides are set to dip2px(this, 10) so the lock icon is a small square.
            ll.width = ll.height = (int) dip2px(this, 10);
            imageView.setLayoutParams(ll);

            //网络请求孩子信息 为babyInfoBean赋值
            getBabyInfo();
        }

        //获取到注册时填写的手机号
        phoneNumber.setText(localPreferencesHelper.getString(LocalPreferencesHelper.USER_PHONE));

        //如果是已经有孩子的用户
        if (statue == 2) {
            //输入姓名的edittext设置不可编辑
            editText.setEnabled(false);
            // Grey text marks the field as fixed.
            editText.setTextColor(Color.parseColor("#FFA0A0A0"));
            //设置用户名 为用户自己的孩子作为辅助家长
            editText.setText(ClassroomFragment.accountBean.data.user.name);
        }
    }

    /**
     * Null until getBabyInfo succeeds; while it stays null, confirming in assist mode sends
     * nothing and only dismisses the dialog.
     */
    BabyInfoBean.Data.BabyUserBean babyInfoBean;

    // 辅助家长Request参数时宝贝信息赋值
    private void getBabyInfo() {
        // The call is asynchronous, so the label shows the child only after onComplete runs.
        UserBusinessController.getInstance().getBabyInfo(token, babyId, new Listener<BabyInfoBean>() {
            @Override
            public void onComplete(BabyInfoBean data, Object... args) {
                babyInfoBean = data.data.getBaby_user();
                // Sex 0 is shown as 女 and any other value as 男, the reverse of the mapping used
                // when submitting in the other mode.
                String sex = babyInfoBean.getSex() == 0 ? "女" : "男";

                //赋值在界面上
                babyName.setText(className + " " + babyInfoBean.getName() + " " + sex);
            }

            @Override
            public void onStart(Object... args) {
            }

            @Override
            public void onFail(String message, Object... args) {
                ToastUtils.show(getActivity(), message);
                // An invalid-user message closes every activity in the helper before opening
                // login.
                if (message.equals(ErrorUtil.userInvalid)) {
                    ActivitiesHelper.getInstance().closeAll();
                    LoginActivity.launch(getActivity(),true);
                }
            }
        });
    }

    /**
     * Dispatches taps by view id; lastClickId records which of the two rows is highlighted.
     */
    public void onMyClick(View view) {
        switch (view.getId()) {
            case R.id.rl_school:
                // Opens the child editor with the current values; the edited fields come back
                // through onActivityResult.
                BabyInfoActivity.launchForResult(getActivity(), name, sex, birthday,head_img);
                // Repaints only when the highlighted row actually changes.
                if(lastClickId != 1) {
                    lastClickId =1;
                    changeBg();
                }
                break;
            case R.id.btn_relation: // 与孩子关系
                RelationshipActivity.launch(this);
                if(lastClickId != 2) {
                    lastClickId =2;
                    changeBg();
                }
                break;
            case R.id.et_name: // 真实姓名
                // The name field shares id 2 with the relationship button, so both highlight the
                // parent row.
                if(lastClickId != 2) {
                    lastClickId =2;
                    changeBg();
                }
                break;
            case R.id.submit_btn:
                // Validation runs in order: name, then relationship (the button still showing
                // "请选择" means none was chosen), then the optional duplicate check, then the
                // confirmation dialog.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.show(this, "请输入您的姓名");
                } else if ("请选择".equals(button.getText().toString())) {
                    ToastUtils.show(this, "请选择关系");	
	            } else {//判断是否已关注班级弹窗提示
                    // The duplicate check runs only when the screen was opened without a from
                    // extra.
                    if(TextUtils.isEmpty(getIntent().getStringExtra("from"))){
                        //已有孩子的用户去辅助家长
                        if (statue == 2 && join_type == 1 && !TextUtils.isEmpty(babyId)) {
                            // Walks the baby list of the account cached in ClassroomFragment.
                            for (AccountBean.DataBean.StudentParentBean b : ClassroomFragment.accountBean.data.baby_list) {
                                //判断选中的宝贝已关注状态
                                if (babyId.equals(b.user_id) && b.baby_status != 2) {
                                    ToastUtils.show(getContext(), "您已关注该宝贝");
                                    return;
                                }
                            }
                        }
                    }

	                new DialogUtils(this, "center", true).setMessage("为保障信息安全，申请需要进行审核，请确保信息无误。")
	                        .setButtons("再去看看", "确认提交", new DialogUtils.OnDialogButtonClickListener() {
	                            @Override
	                            public void onDialogButtonClick(Context context, DialogUtils utils, Dialog dialog, int buttonIndex, int whichButton) {
	                                // Only whichButton 1 submits; any other button just closes the
	                                // dialog.
	                                if (whichButton == 1) {
	                                    //如果bayId为空 为 加入家长；如果不为空 为 辅助家长
	                                    if (TextUtils.isEmpty(babyId)) {
	                                        // An empty baby user id requests a new child; sex "女"
	                                        // (after trimming) maps to 0, anything else to 1, and
	                                        // relationType is sent as a string.
	                                        UserBusinessController.getInstance().addBaby(token, classId, "", name, "女".equals(sex.trim()) ? 0 : 1,
	                                                relationType + "", editText.getText().toString(), birthday, join_type, head_img, join_channel, RequestAimeChild.this);
	                                    } else {
	                                        // Assist mode submits the fetched child's own id,
	                                        // name, sex and birthday instead of the local fields.
	                                        if(babyInfoBean != null){
	                                            UserBusinessController.getInstance().addBaby(token, classId, babyInfoBean.getUser_id(), babyInfoBean.getName(),
	                                                    babyInfoBean.getSex(), relationType + "", editText.getText().toString(), babyInfoBean.getBirthday(), join_type,"",join_channel, RequestAimeChild.this);
	                                        }
	                                    }
	                                }
	                                // Runs for both buttons, so the dialog closes either way.
	                                dialog.dismiss();
	                            }
	                        }).create().show();
	            }
	            break;
        }
    }

    /**
     * 当前点击的条目
     * */
    private int lastClickId = 0;

    /**
     * An id of 1 highlights the child row; any other value highlights the parent row and resets
     * the child row.
     */
    private void changeBg(){
        if(lastClickId == 1){
            rlBaby.setBackgroundResource(R.drawable.edit_focus_bg);
            rlParent.setBackgroundResource(R.drawable.edit_normal_bg);
        }else{
            rlParent.setBackgroundResource(R.drawable.edit_focus_bg);
            rlBaby.setBackgroundResource(R.drawable.edit_normal_bg);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the fields keep their earlier values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300://修改宝宝成返回
                    // Replaces every child field later read by submit, including head_img.
                    birthday = data.getStringExtra("birthday");
                    name = data.getStringExtra("name");
                    sex = data.getStringExtra("sex");
                    head_img = data.getStringExtra("head_img");

                    babyName.setText(className + " " + name + " " + sex);
                    break;
                case 100:// 设置关系返回
                    String relation = data.getStringExtra("relation");
                    // Defaults to 0 if the type extra is missing.
                    relationType = data.getIntExtra("type", 0);
                    button.setText(relation);
                    button.setTextColor(selectColor);
                    break;
                case 200: //设置宝贝姓名成功后返回(辅助家长)
                    // Shows the label text returned by the other screen as-is.
                    babyName.setText(data.getStringExtra("baby"));
                    babyName.setTextColor(selectColor);
                    break;
            }
        }
    }

    /**
     * Stays 0 until a relationship result arrives; submit is still blocked by the button-text
     * check before then.
     */
    private int relationType;
    @Override
    public void onComplete(AccountBean data, Object... args) {
        // Stores the returned status through the application-wide helper, while the other writes
        // below use this screen's helper.
        IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HAVE_BABY, data.data.status);
        // Status 2 takes the joined path; any other status opens the review page with that status.
        if (data.data.status == 2) {
            // The whole AccountBean is serialised so later screens can rebuild it from
            // USER_INFO_JSON.
            String mess = new Gson().toJson(data);
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, mess);
            AccountDataManage.getInstance(IShuidiApplication.app).setJoinClass(babyId,AccountDataManage.getInstance(IShuidiApplication.app).getBabyList());
            // The key is the stored user id followed by NOTIFY_LIST; pruning runs only when an old
            // class id was passed and a stored list exists.
            if(!TextUtils.isEmpty(mOldClassId) && !TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.NOTIFY_LIST))){
                Gson gson = new Gson();
                MessageHelpListBean mMessageHelpListBean = gson.fromJson(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.NOTIFY_LIST),MessageHelpListBean.class);
                // Works on a copy, then clears the bean's list and refills it from the copy.
                ArrayList<MessageHelpListBean.MessageHelpBean> messageHelpList = new ArrayList<>();
                messageHelpList.addAll(mMessageHelpListBean.message_help);
                //移除原班级的消息帮助
                Iterator<MessageHelpListBean.MessageHelpBean> iterator = messageHelpList.iterator();
                while (iterator.hasNext()) {
                    // For example, entries for classes A and B with old class A leave only B,
                    // which is saved; if nothing remains, the list and content keys are both set
                    // to "".
                    if(iterator.next().class_id.equals(mOldClassId)){
                        iterator.remove();
                    }
                }
                mMessageHelpListBean.message_help.clear();
                mMessageHelpListBean.message_help.addAll(messageHelpList);
                if(messageHelpList.size() > 0){
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.NOTIFY_LIST,gson.toJson(mMessageHelpListBean));
                }else{
                    //消息帮助内容为空
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.NOTIFY_LIST,"");
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.NOTIFY_CONTENT,"");
                }
            }
            // Uses the status read at creation: any value other than 2 closes all activities and
            // opens the welcome page; 2 flags the classroom for refresh and posts events instead.
            if (statue != 2) {
                ActivitiesHelper.getInstance().closeAll();
                WelcomeActivity.launch(getActivity(), data.data.user.name, 0);//去欢迎页
            } else {//数据刷新
                ClassroomFragment.isUpdateAccount = true;
                EventBus.getDefault().post(new CloseEvent());// 刷新
                EventBus.getDefault().post("add_baby");//提交时候不做选中项
            }
        } else {
            // A CloseEvent and the "add_baby" string are posted before the review page opens.
            EventBus.getDefault().post(new CloseEvent());// 成功申请加入班级后，关闭相关页面
            EventBus.getDefault().post("add_baby");//提交时候不做选中项
            ReviewingActivity.launch(getActivity(), data.data.status);
        }
        // Reached on every branch, so this screen always closes after a response.
        finish();
    }

    @Override
    public void onStart(Object... args) {

    }

    @Override
    public void onFail(String message, Object... args) {
        ToastUtils.show(getActivity(), message);
        // Unlike the failure handler in getBabyInfo, this one opens login without closing the
        // other activities first.
        if (message.equals(ErrorUtil.userInvalid)) {
            LoginActivity.launch(getActivity(),true);
        }
    }

}
