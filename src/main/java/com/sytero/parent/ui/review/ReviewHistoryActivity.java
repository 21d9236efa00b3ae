/*
 * Shows a paged list of parent-join review messages fetched through UserBusinessController. Each
 * page is appended to one shared list, and the inner adapter renders rows straight from that list.
 * onCreate reads the access token, builds the footer, wires up the list and requests the first
 * page with a progress dialog. A full page installs UpdateListener, which requests the next page,
 * keyed by the last item's createtime, once scrolling stops with the footer in view. A short or
 * empty page removes both the footer and the listener; tapping a row opens ReviewResultActivity
 * for that message.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

/**
 * 审批历史列表activity
 */

public class ReviewHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Sent with every request; read once in onCreate from local preferences.
     */
    private String access_token;
    /**
     * Number of items asked for per request, and also the test for more pages: any page with fewer
     * than 20 items is treated as the last one.
     */
    private int page_size = 20;
    /**
     * Paging cursor passed to getAuditLists; before each scroll-triggered request it is set to the
     * createtime of the last loaded message.
     */
    private String next_time = "";
    /**
     * True while a scroll-triggered page request is pending.
     */
    private boolean isLoadingMore = false;

    @BindView(R.id.left_back_icon)
    ImageView leftBackIcon;
    @BindView(R.id.title_layout)
    FrameLayout titleLayout;
    @BindView(R.id.list_review_history)
    ListView listReviewHistory;

    /**
     * Shown in place of the list only when a response has no data and nothing was loaded before
     * it.
     */
    private LinearLayout ll_noDataLayout;

    private ReviewHistoryAdapter mReviewHistoryAdapter;
    /**
     * Attached below the list while more pages may exist; while it is attached, the last-position
     * check in UpdateListener fires only when the footer itself is in view.
     */
    private View footerView;
    /**
     * Children of footerView; both start hidden, and only loading is made visible, when a next
     * page is requested.
     */
    private View loadMore, loading;
    /**
     * Every loaded message in arrival order; the adapter reads it directly, so list positions
     * equal indices here, with the footer just past the end.
     */
    private ArrayList<ReviewMessageBean.AuditMessageBean> messageListBeen = new ArrayList<>();
    private LocalPreferencesHelper localPreferencesHelper;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ReviewHistoryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_history);
        ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // initFooterView must run before initView, because initView adds footerView to the list,
        // and it does so before calling setAdapter.
        initFooterView();
        initView();
        // Only this first request shows the progress dialog; later pages show the footer's loading
        // view instead.
        getRemoteData(true);
    }

    //初始化View
    public void initView() {
        ll_noDataLayout = findViewById(R.id.no_data_layout);
        mReviewHistoryAdapter = new ReviewHistoryAdapter();
        listReviewHistory.addFooterView(footerView);
        listReviewHistory.setAdapter(mReviewHistoryAdapter);
        listReviewHistory.setOnItemClickListener(this);
        leftBackIcon.setOnClickListener(this);
    }

    //初始化FooterView（加载更多）
    public void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loadMore.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    public void getRemoteData(final boolean isShowDialog) {
        // The page argument is fixed at 1, so this code moves through the list only by changing
        // next_time.
        UserBusinessController.getInstance().getAuditLists(access_token, 1, page_size, next_time, new Listener<ReviewMessageBean>() {
            @Override
            public void onStart(Object... values) {
                if (isShowDialog)
                    showProgressDialog("获取数据中,请稍候...");
            }

            @Override
            public void onComplete(ReviewMessageBean result, Object... values) {
                dismissProgressDialog();
                // Clearing the flag lets UpdateListener start another request.
                isLoadingMore = false;
                if (result.data != null && result.data.size() > 0) {
                    // Example: a first page of 20 keeps the footer and sets a new UpdateListener;
                    // a following page of 7 is appended (27 rows), and the footer and listener are
                    // removed because 7 < 20.
                    if (result.data.size() < page_size) {
                        listReviewHistory.setOnScrollListener(null);
                        listReviewHistory.removeFooterView(footerView);
                    } else {
                        listReviewHistory.setOnScrollListener(new UpdateListener());
                    }
                    messageListBeen.addAll(result.data);
                    mReviewHistoryAdapter.notifyDataSetChanged();
                } else {
                    // An empty page after earlier pages only ends paging and keeps the loaded
                    // rows; the empty-state layout replaces the list only when nothing was loaded
                    // at all.
                    listReviewHistory.removeFooterView(footerView);
                    listReviewHistory.setOnScrollListener(null);
                    if ((messageListBeen == null) || (messageListBeen.size() == 0)) {
                        listReviewHistory.setVisibility(View.GONE);
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String error, Object... values) {
                dismissProgressDialog();
                isLoadingMore = false;
                // The footer may already be gone after an earlier short page, so it is removed
                // only while the list still has one.
                if (listReviewHistory.getFooterViewsCount() > 0)
                    listReviewHistory.removeFooterView(footerView);
                ToastUtils.show(getActivity(), error);
                // For an invalid-user error, the login screen is opened in addition to the toast.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer view also reports clicks; it has no message behind it
        if (position >= messageListBeen.size()) {
            return;
        }
        // Every row opens the result screen with the same fixed title, plus that message's status
        // and text.
        ReviewResultActivity.launch(this, messageListBeen.get(position).status,
                "家长加入申请", messageListBeen.get(position).msg_text);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.left_back_icon) {
            finish();
        }
    }

    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            // getCount includes the footer, so with 20 messages the count is 21, and the request
            // fires only when position 20 (the footer) is the last visible one and scrolling has
            // stopped.
            if (!isLoadingMore && i == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                isLoadingMore = true;
                loading.setVisibility(View.VISIBLE);
                // The last appended message's createtime becomes the cursor for the next page.
                next_time = messageListBeen.get(messageListBeen.size() - 1).createtime;
                getRemoteData(false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    }

    private class ReviewHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes straight from the shared list; notifyDataSetChanged after each
            // append refreshes it.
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row is inflated, and its children cached in a ViewHolder tag, only when no
            // recycled view is passed in.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_review_history, null, false);
                viewHolder = new ViewHolder();
                viewHolder.reviewTitle = view.findViewById(R.id.review_title);
                viewHolder.reviewContent = view.findViewById(R.id.review_content);
                viewHolder.reviewUser = view.findViewById(R.id.review_user);
                viewHolder.reviewResult = view.findViewById(R.id.review_result);
                viewHolder.bottomView = view.findViewById(R.id.bottom_laoyut);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Only the last message row shows bottomView; every row sets this explicitly because
            // recycled views may carry the other state.
            if (i == (messageListBeen.size() - 1)) {
                viewHolder.bottomView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomView.setVisibility(View.GONE);
            }
            viewHolder.reviewTitle.setText("家长加入申请");
            viewHolder.reviewContent.setText(messageListBeen.get(i).msg_text);
            viewHolder.reviewUser.setText("由" + messageListBeen.get(i).user_name + "家长，");
            // Status picks the result label and colour: 0 and 1 show the submitting-parent line
            // with a red or blue label, while -1 hides that line and shows a grey withdrawn label.
            if (messageListBeen.get(i).status == 0) {
                viewHolder.reviewUser.setVisibility(View.VISIBLE);
                viewHolder.reviewResult.setText("拒绝");
                viewHolder.reviewResult.setTextColor(getResources().getColor(R.color.red_e5461a));
            } else if (messageListBeen.get(i).status == 1) {
                viewHolder.reviewUser.setVisibility(View.VISIBLE);
                viewHolder.reviewResult.setText("同意");
                viewHolder.reviewResult.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
            } else if (messageListBeen.get(i).status == -1) {
                viewHolder.reviewUser.setVisibility(View.GONE);
                viewHolder.reviewResult.setText("该申请已被撤回");
                viewHolder.reviewResult.setTextColor(getResources().getColor(R.color.gray_a0a0a0));
            }
            return view;
        }
    }

    private class ViewHolder {
        private View bottomView;
        private TextView reviewTitle, reviewContent, reviewUser, reviewResult;
    }
}
