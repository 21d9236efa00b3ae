/*
 * Shows one audit request message, with its title and detail text, and either agree/refuse buttons
 * or a fixed status label depending on the status passed in the Intent. onCreate reads the extras
 * and the stored access token, then initView picks which bottom area is visible. Tapping agree or
 * refuse calls submit, which sends the message's school, class and child fields as JSON together
 * with the message id. On success, or on the review-info-invalid failure, submit lowers the
 * per-user pending count, updates the red-dot flag, posts the new count on the event bus and swaps
 * the buttons for a label. isReturn records that such a change happened, so leaving by the back
 * icon or the back key hands RESULT_OK and the list position to the caller.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AduitInfoBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ReviewMessageContentBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ReviewMessageEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

//审核结果页面
public class ReviewResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.left_back_icon)
    ImageView leftBackIcon;
    @BindView(R.id.title_layout)
    FrameLayout titleLayout;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.review_title)
    TextView reviewTitle;
    @BindView(R.id.review_detail)
    TextView reviewDetail;
    @BindView(R.id.unable_bottom_layout)
    TextView unableBottomLayout;
    @BindView(R.id.refuse_btn)
    Button refuseBtn;
    @BindView(R.id.agree_btn)
    Button agreeBtn;
    @BindView(R.id.able_bottom_layout)
    LinearLayout ableBottomLayout;

    private int status;// -2:未审核 -1:已取消 0:已拒绝 1:已同意
    private String title, content, user_id, msg_id, access_token;
    private LocalPreferencesHelper localPreferencesHelper;
    private int msgAuditType;
    private ReviewMessageContentBean mReviewMessageContentBean;
    /**
     * Index of the message in the caller's list; it stays -1 when the short launch was used, and
     * is only handed back through the result Intent.
     */
    private int position = -1;
    /**
     * Set to true once the server accepted the audit or reported it invalid; both exit paths read
     * it to decide whether to set a result.
     */
    private boolean isReturn = false;

    /**
     * Passes only status, title and detail, so position and msgAuditType fall back to -1 and the
     * message bean stays null; startActivity is used, so the caller gets no result.
     */
    public static void launch(Activity activity, int status, String title, String detail) {
        Intent intent = new Intent(activity, ReviewResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("title", title);
        intent.putExtra("content", detail);
        activity.startActivity(intent);
    }

    /**
     * Request code 200 lets the caller's onActivityResult recognise this screen; the bean travels
     * as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void launch(Activity activity, int status, int position, String title, String detail, String useId, String msgId, int msgAuditType, ReviewMessageContentBean reviewMessageContentBean) {
        Intent intent = new Intent(activity, ReviewResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("content", detail);
        intent.putExtra("user_id", useId);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("msg_audit_type", msgAuditType);
        intent.putExtra("reviewMessageContentBean", reviewMessageContentBean);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_result);
        ButterKnife.bind(this);
        // The token is read once here and reused for every submit call.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // A missing status extra defaults to 0, which initView shows as the refused label.
        status = getIntent().getIntExtra("status", 0);
        position = getIntent().getIntExtra("position", -1);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        user_id = getIntent().getStringExtra("user_id");
        msg_id = getIntent().getStringExtra("msg_id");
        msgAuditType = getIntent().getIntExtra("msg_audit_type", -1);
        mReviewMessageContentBean = (ReviewMessageContentBean) getIntent().getSerializableExtra("reviewMessageContentBean");
        initView();
    }

    public void initView() {
        reviewTitle.setText(title);
        reviewDetail.setText(content);
        // Only -2 shows the buttons; -1, 0 and 1 show the label with matching text, and any other
        // value leaves both areas as the layout defines them.
        if (status == -2) {
            ableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setVisibility(View.GONE);
        } else if (status == -1) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已取消");
        } else if (status == 0) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已拒绝");
        } else if (status == 1) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已同意");
        }
        // Listeners are attached whatever the status; the buttons can only be tapped while their
        // layout is visible.
        leftBackIcon.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back_icon:
                // Without setResult the caller receives RESULT_CANCELED, so the list is only told
                // to update after a real change.
                if (isReturn) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.refuse_btn:
                submit(msgAuditType, 0);
                break;
            case R.id.agree_btn:
                submit(msgAuditType, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The msgAuditType parameter shadows the field, and onClick passes the field in. result uses
     * the same codes as status: 0 refuse, 1 agree.
     */
    public void submit(int msgAuditType, final int result) {
        AduitInfoBean aduitInfoBean = new AduitInfoBean();
        aduitInfoBean.result = result;
        aduitInfoBean.user_id = user_id;
        // Reads mReviewMessageContentBean.extra.detail with no null checks, so submit needs the
        // bean from the full launch.
        aduitInfoBean.school_id = mReviewMessageContentBean.extra.detail.school_id;
        aduitInfoBean.school_name = mReviewMessageContentBean.extra.detail.school_name;
        aduitInfoBean.class_id = mReviewMessageContentBean.extra.detail.class_id;
        aduitInfoBean.class_name = mReviewMessageContentBean.extra.detail.class_name;
        aduitInfoBean.baby_user_id = mReviewMessageContentBean.extra.detail.baby_user_id;
        // The whole audit bean is sent as a single JSON string in the info argument.
        String info = new Gson().toJson(aduitInfoBean);
        UserBusinessController.getInstance().userReview(access_token, msgAuditType, info, msg_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... objects) {
                showProgressDialog("提交审核中,请稍候...");
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... objects) {
                dismissProgressDialog();
                ToastUtils.showView(getActivity(), "操作成功");
                isReturn = true;
                // The key is the stored user id joined with the count key, so counts are kept per
                // user. A stored 3 becomes 2 and the red point stays true; 1 becomes 0 and the red
                // point turns false; 0 or a missing value gives -1, which is saved as-is with the
                // red point false.
                int size = localPreferencesHelper.getInt(localPreferencesHelper.getString
                        (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, 0) - 1;//全部消息 - 1
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString
                        (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_RED_POINT, size > 0);//是否有红点
                localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString
                        (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, size);//全部消息
                // Other screens listening on the common bus can refresh their badge from this
                // count.
                EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(size));//发送消息数量
                ableBottomLayout.setVisibility(View.GONE);
                unableBottomLayout.setVisibility(View.VISIBLE);
                // The label reflects the decision just sent, not the status the screen was opened
                // with.
                if (result == 0) {
                    unableBottomLayout.setText("已拒绝");
                } else if (result == 1) {
                    unableBottomLayout.setText("已同意");
                }
            }

            @Override
            public void onFail(String msg, Object... objects) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), msg);
                // msg.equals is called directly, so a null msg would throw here.
                if (msg.equals(ErrorUtil.userInvalid)) {//用户无效，重新登录
                    LoginActivity.launch(getActivity(), true);
                } else if (msg.equals(ErrorUtil.reviewInfoInvalid)) {//审核信息无效

                    // The same count and red-point bookkeeping as on success, because the message
                    // is no longer pending; the screen then shows it as cancelled.
                    isReturn = true;
                    int size = localPreferencesHelper.getInt(localPreferencesHelper.getString
                            (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, 0) - 1;//全部消息 - 1
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString
                            (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_RED_POINT, size > 0);//是否有红点
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString
                            (LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, size);//全部消息
                    EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(size));//发送消息数量
                    ableBottomLayout.setVisibility(View.GONE);
                    unableBottomLayout.setVisibility(View.VISIBLE);//被撤销了
                    unableBottomLayout.setText("已取消");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back-icon branch, so both ways of leaving report the same result.
        if (isReturn) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
