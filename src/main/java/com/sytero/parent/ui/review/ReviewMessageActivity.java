/*
 * Shows the signed-in user's pending parent-join audit messages, loaded page by page through
 * UserBusinessController, and lets each one be refused or approved in the row or opened in
 * ReviewResultActivity. onCreate reads the access token and the stored message count, builds the
 * list footer, then asks for the first page. Each later page is requested when the list comes to
 * rest at its bottom, with the last loaded item's createtime as the cursor. The adapter, the click
 * handlers and the scroll listener all share messageListBeen. Removals in submit also update the
 * per-user count and red-point preferences and post a ReviewMessageEvent, and an empty list is
 * swapped for the no-data layout.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AduitInfoBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.bean.ReviewMessageContentBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ReviewMessageEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

/**
 * The activity is its own listener for item clicks and for clicks on the back and history buttons;
 * initView registers both.
 */
public class ReviewMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * The bound fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.left_back_icon)
    ImageView               leftBackIcon;
    @BindView(R.id.review_history_btn)
    TextView                reviewHistoryBtn;
    @BindView(R.id.title_layout)
    FrameLayout             titleLayout;
    @BindView(R.id.list_review_message)
    ListView                listReviewMessage;
    /**
     * This view is looked up by hand in initView rather than bound, and it is shown only when no
     * messages remain.
     */
    private LinearLayout    ll_noDataLayout;
    private ReviewMessageAdapter mReviewMessageAdapter;

    private String         access_token;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * A page with fewer items than this is taken as the last page.
     */
    private int            page_size              = 20;
    /**
     * This is the paging cursor: it is empty for the first request and is later set by
     * UpdateListener to the createtime of the last loaded message.
     */
    private String         next_time              = "";
    /**
     * Holds every loaded page in arrival order, and adapter positions index straight into it.
     */
    private ArrayList<ReviewMessageBean.AuditMessageBean> messageListBeen = new ArrayList<>();
    private View loadMore;
    private View loading;
    /**
     * The footer holds the loading indicator. loadMore is never shown, and loading is visible only
     * while a next-page request is in flight, which also keeps a second request from starting.
     */
    private View footerView;
    /**
     * Mirrors the per-user value stored under user id + REVIEW_MESSAGE_COUNT. It starts from the
     * stored value and is set to the list size after each non-empty page.
     */
    private int    reviewMessageCount     = 0;
    /**
     * Read from the intent extra. When true, leaving by the back icon or the back key opens
     * MainActivity first.
     */
    private boolean isRetrunToMain        = false;
    /**
     * Holds the most recently parsed msg_content, which is overwritten on each item click or
     * button tap.
     */
    private ReviewMessageContentBean reviewMessageContentBean;

    /**
     * Starts the screen without the isRetrunToMain extra, so going back does not open
     * MainActivity.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ReviewMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_message);
        // Binding must happen before initView, which uses listReviewMessage, leftBackIcon and
        // reviewHistoryBtn.
        ButterKnife.bind(this);
        isRetrunToMain = getIntent().getBooleanExtra("isRetrunToMain", false);//是否返回主页面
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // The preference key is the user id with a suffix appended, so each account keeps its own
        // count.
        reviewMessageCount = localPreferencesHelper.getInt(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, 0);
        // The footer must exist before initView adds it to the list.
        initFooterView();
        initView();
        // Only the first page shows the progress dialog; later pages pass false and rely on the
        // footer's loading indicator.
        getRemoteData(true);
    }

    public void initFooterView() {
        // Inflated with no parent because ListView supplies the footer's layout params itself.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loadMore.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    public void initView() {
        ll_noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mReviewMessageAdapter = new ReviewMessageAdapter();
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is set.
        listReviewMessage.addFooterView(footerView);
        listReviewMessage.setAdapter(mReviewMessageAdapter);
        listReviewMessage.setOnItemClickListener(this);
        leftBackIcon.setOnClickListener(this);
        reviewHistoryBtn.setOnClickListener(this);
    }

    public void getRemoteData(final boolean isShowDialog) {
        UserBusinessController.getInstance().getAuditLists(access_token, 0, page_size, next_time, new Listener<ReviewMessageBean>() {
            @Override
            public void onStart(Object... objects) {
                if (isShowDialog) {
                    showProgressDialog("获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(ReviewMessageBean baseBean, Object... objects) {
                dismissProgressDialog();
                // Hiding loading here re-arms UpdateListener for the next page.
                loading.setVisibility(View.GONE);
                if (baseBean.data != null && baseBean.data.size() > 0) {
                    // Example: with page_size 20, a page of 12 is the last one, so the footer is
                    // removed and scrolling stops loading more. A full page of 20 keeps the
                    // listener, so the next request may return empty and take the else branch.
                    if (baseBean.data.size() < page_size) {
                        listReviewMessage.setOnScrollListener(null);
                        listReviewMessage.removeFooterView(footerView);
                    } else {
                        listReviewMessage.setOnScrollListener(new UpdateListener());
                    }
                    // New items are appended, not replaced, so pages add up in order.
                    messageListBeen.addAll(baseBean.data);
                    mReviewMessageAdapter.notifyDataSetChanged();
                    // 消息提醒
                    reviewMessageCount = messageListBeen.size();
                    // The stored count becomes the total loaded so far; after two full pages it is
                    // 40.
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, reviewMessageCount);
                } else {//没有数据
                    // An empty page means either there are no messages at all or the previous full
                    // page was the last one. Only in the first case are the stored red point and
                    // count cleared and the no-data layout shown; otherwise the loaded rows stay.
                    listReviewMessage.removeFooterView(footerView);
                    listReviewMessage.setOnScrollListener(null);
                    if (messageListBeen == null || messageListBeen.size() == 0) {
                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_RED_POINT, false);
                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, 0);
                        listReviewMessage.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String error, Object... objects) {
                dismissProgressDialog();
                loading.setVisibility(View.GONE);
                ToastUtils.show(getActivity(), error);
                // The toast is shown first, and then an invalid-user error opens the login screen.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions at or beyond the list size belong to the footer row, so clicks there are
        // ignored.
        if (i >= messageListBeen.size()) {
            return;
        }
        // msg_content is a JSON string that is parsed into ReviewMessageContentBean and passed on
        // with the row position; onActivityResult later removes the row at the returned "position"
        // extra.
        reviewMessageContentBean = new Gson().fromJson(messageListBeen.get(i).msg_content, ReviewMessageContentBean.class);
        ReviewResultActivity.launch(this, -2, i, "家长加入申请", messageListBeen.get(i).msg_text, messageListBeen.get(i).user_id, messageListBeen.get(i).msg_id, messageListBeen.get(i).msg_audit_type, reviewMessageContentBean);
    }

    /**
     * Caches a row's subviews in the row's tag, so a recycled row needs no further findViewById
     * calls.
     */
    private class ViewHolder {
        private TextView reviewTitle;
        private TextView reviewContent;
        private TextView refuseBtn;
        private TextView agreeBtn;
        private View     bottomView;
    }

    /**
     * Reads straight from messageListBeen, so every change to that list must be followed by
     * notifyDataSetChanged or by hiding the list.
     */
    private class ReviewMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The footer is not counted; ListView wraps this adapter to add it.
            return messageListBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_review_message, null, false);
                mViewHolder = new ViewHolder();
                mViewHolder.reviewTitle = (TextView) view.findViewById(R.id.review_title);
                mViewHolder.reviewContent = (TextView) view.findViewById(R.id.review_content);
                mViewHolder.refuseBtn = (TextView) view.findViewById(R.id.refuse_btn);
                mViewHolder.agreeBtn = (TextView) view.findViewById(R.id.agree_btn);
                mViewHolder.bottomView = view.findViewById(R.id.bottom_laoyut);
                view.setTag(mViewHolder);
            } else {
                // A recycled row reuses the holder created when it was first inflated.
                mViewHolder = (ViewHolder) view.getTag();
            }
            // Only the last message row shows the bottom spacer view.
            if (position == messageListBeen.size() - 1) {
                mViewHolder.bottomView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.bottomView.setVisibility(View.GONE);
            }
            mViewHolder.reviewTitle.setText("家长加入申请");
            mViewHolder.reviewContent.setText(messageListBeen.get(position).msg_text);
            // Listeners are set again on every bind because a recycled row may now show a
            // different position; each one captures the position as it was at bind time.
            mViewHolder.refuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Gson gson = new Gson();
                    reviewMessageContentBean = gson.fromJson(messageListBeen.get(position).msg_content, ReviewMessageContentBean.class);
                    // The refuse button passes result 0 to submit, and the agree button below
                    // passes 1.
                    submit(messageListBeen.get(position).user_id, messageListBeen.get(position).msg_audit_type, 0, messageListBeen.get(position).msg_id, position, reviewMessageContentBean);
                }
            });
            mViewHolder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Gson gson = new Gson();
                    reviewMessageContentBean = gson.fromJson(messageListBeen.get(position).msg_content, ReviewMessageContentBean.class);
                    submit(messageListBeen.get(position).user_id, messageListBeen.get(position).msg_audit_type, 1, messageListBeen.get(position).msg_id, position, reviewMessageContentBean);
                }
            });
            return view;
        }

        /**
         * Builds an AduitInfoBean from the parsed message and sends it as JSON through userReview.
         * school_id comes from the first school of ClassroomFragment.accountBean when the account
         * data and its school list are non-null, and otherwise from the message detail; school
         * name, class and baby id always come from the detail.
         */
        public void submit(String user_id, int msg_audit_type, int result, String msg_id, final int position, ReviewMessageContentBean reviewMessageContentBean) {
            AduitInfoBean aduitInfoBean = new AduitInfoBean();
            aduitInfoBean.result = result;
            aduitInfoBean.user_id = user_id;
            if (ClassroomFragment.accountBean.data != null && ClassroomFragment.accountBean.data.school != null) {
                aduitInfoBean.school_id = ClassroomFragment.accountBean.data.school.get(0).school_id;
            } else {
                aduitInfoBean.school_id = reviewMessageContentBean.extra.detail.school_id;
            }
            aduitInfoBean.school_name = reviewMessageContentBean.extra.detail.school_name;
            aduitInfoBean.class_id = reviewMessageContentBean.extra.detail.class_id;
            aduitInfoBean.class_name = reviewMessageContentBean.extra.detail.class_name;
            aduitInfoBean.baby_user_id = reviewMessageContentBean.extra.detail.baby_user_id;

            Gson gson = new Gson();
            String czinfoBean = gson.toJson(aduitInfoBean);
            Log.e("=========", czinfoBean);

            UserBusinessController.getInstance().userReview(access_token, msg_audit_type, czinfoBean, msg_id, new Listener<BaseBean>() {
                @Override
                public void onStart(Object... objects) {
                    // This progress dialog is closed by either callback below.
                    showProgressDialog("提交审核中,请稍候...");
                }

                @Override
                public void onComplete(BaseBean baseBean, Object... objects) {
                    dismissProgressDialog();
                    ToastUtils.showView(getActivity(), "操作成功");
                    // The row at the captured position is removed and the count is decremented.
                    // Example: with 3 pending the count becomes 2 and the red point stays true;
                    // from 1 it becomes 0 and the red point is stored as false.
                    messageListBeen.remove(position);

                    reviewMessageCount--;
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_RED_POINT, reviewMessageCount > 0);
                    localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, reviewMessageCount);

                    // Posts the new count so that subscribers on the common event bus can refresh
                    // their badges.
                    EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(reviewMessageCount));

                    // When the last row is gone, the list is hidden in favour of the no-data
                    // layout.
                    if (messageListBeen != null && messageListBeen.size() > 0) {
                        mReviewMessageAdapter.notifyDataSetChanged();
                    } else {
                        listReviewMessage.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(String error, Object... objects) {
                    dismissProgressDialog();
                    ToastUtils.show(getActivity(), error);
                    if (error.equals(ErrorUtil.userInvalid)) {
                        LoginActivity.launch(getActivity(), true);
                    } else if (error.equals(ErrorUtil.reviewInfoInvalid)) {
                        messageListBeen.remove(position);

                        reviewMessageCount--;
                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_RED_POINT, reviewMessageCount > 0 ? true: false);
                        localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, reviewMessageCount);

                        EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(reviewMessageCount));

                        if (messageListBeen != null && messageListBeen.size() > 0) {
                            mReviewMessageAdapter.notifyDataSetChanged();
                        } else {
                            listReviewMessage.setVisibility(View.GONE);
                            ll_noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back_icon:
                // When the screen was opened with isRetrunToMain, MainActivity is launched before
                // this screen finishes.
                if(isRetrunToMain){
                    MainActivity.launch(this);
                }
                finish();
                break;
            case R.id.review_history_btn:
                ReviewHistoryActivity.launch(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(isRetrunToMain){
            MainActivity.launch(this);
        }
        // The superclass call finishes the activity after MainActivity has been launched.
        super.onBackPressed();
    }

    // 滑动到底部时加载下一页
    private class UpdateListener implements AbsListView.OnScrollListener {


        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Loading is checked only once scrolling has settled, not on every scroll frame.
            if (scrollState == SCROLL_STATE_IDLE) {
                // getCount includes the footer, so this fires when the footer is the last visible
                // row. For example, with 20 messages the count is 21 and it fires at position 20;
                // the visibility check blocks a second request while one is pending.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && loading.getVisibility() != View.VISIBLE) {
                    loading.setVisibility(View.VISIBLE);
                    // The next page starts after the createtime of the last loaded message.
                    next_time = messageListBeen.get(messageListBeen.size() - 1).createtime;
                    getRemoteData(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes the row given by the "position" extra, which defaults to 0; unlike submit, this
        // path leaves the stored count and red point unchanged.
        if (resultCode == RESULT_OK && data != null) {
            messageListBeen.remove(data.getIntExtra("position", 0));
            if (messageListBeen != null && messageListBeen.size() > 0) {
                mReviewMessageAdapter.notifyDataSetChanged();
            } else {
                listReviewMessage.setVisibility(View.GONE);
                ll_noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
