/*
 * Shows a paged, locally cached list of messages for the baby currently selected from the
 * account's baby list, with a title that opens baby switching and an envelope icon with a red dot.
 * onCreateView reads the token and account, builds the views, then calls getRemote; its callback
 * replaces the baby list and calls refreshData. When the chosen baby's status is 1, refreshData
 * calls initData, which shows the cached page for the class and then calls getRemoteData for 20
 * items after next_timestamp. Pull-to-refresh and scroll-to-bottom set isClean and isSaveData,
 * which decide whether a response replaces the list and is written to the cache. The static
 * accountBean, position and isUpdateAccount are shared with other screens, and EventBus events
 * trigger reloads.
 */
package com.sytero.parent.ui.classroom;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ActicleListBean;
import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.EvaluBean;
import com.caldedex.controller.bean.NotifyReceive;
import com.caldedex.controller.bean.ReviewMessageBean;
import com.caldedex.controller.bean.SendArticleBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.UnBindEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.android.WebViewActivity;
import com.sytero.parent.ui.common.localStore.LocalStoreTools;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.home.babySwitch.BabySwitchActivity;
import com.sytero.parent.ui.login.AddClassRoomActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;
import com.sytero.parent.ui.view.StatueView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also handles clicks on the title and envelope through onClick, and receives UnBindEvent and
 * NotifyReceive events on the main thread.
 */
public class ClassroomFragment extends BaseFragment implements View.OnClickListener {
    private View mView;

    private PullRefreshLayout mPullRefreshLayout;
    /**
     * loadMore and loading live inside footerView; loading being visible marks a page request in
     * flight, which UpdateListener checks so one scroll stop cannot start a second request.
     */
    private View footerView, loadMore, loading;
    private ListView lv_data;
    private ClassAdapter adapter;
    // 数据源
    private ArrayList<SendArticleBean.Data> dataList = new ArrayList<>();
    /**
     * Empty asks for the first page; while paging it holds the createtime of the last loaded item.
     */
    private String next_timestamp = "";
    //是否清空前面的数据，默认为true，如果加载更多后为false
    private boolean isClean = true;
    //是否进行数据持久化，默认为true
    private boolean isSaveData = true;
    private FrameLayout fl_titleLayout;
    private TextView tv_centerTitle;
    private ImageView iv_messageRedPoint;
    /**
     * class_id and baby_id come from the selected baby; class_id also names the cache file.
     */
    private String class_id, baby_id, className;

    /**
     * Only the value 1 lets data load; it falls back to 0 when no baby exists at position.
     */
    private int currentBabyStatue;
    private String filePath;
    private StatueView statueView;
    private TitleBarView titleBarView;
    @SuppressLint("SimpleDateFormat")
    private String next_time = TimeUtils.format("yyyy-MM-dd HH:mm:ss");
    private FrameLayout fl_messageLayout;
    private TextView tv_message;


    /**
     * Shared account data: refreshed in place by getRemote, trimmed by unbind and cancel-review,
     * replaced in onResume, and saved back as USER_INFO_JSON after each change.
     */
    public static AccountBean accountBean;
    /**
     * Index into accountBean.data.baby_list of the selected baby; it is static, so every instance
     * and screen sees the same selection.
     */
    public static int position;
    /**
     * Set to true elsewhere; onResume clears it and reloads the account from preferences.
     */
    public static boolean isUpdateAccount;
    public static String access_token;
    private LocalPreferencesHelper localPreferencesHelper;
    private AccountBean.DataBean.StudentParentBean studentParentBean;
    private String userId;
    /**
     * Stays 0 until a userInvalid failure; after that, later failure toasts are suppressed.
     */
    private long lastShow = 0;
    private Drawable moreDrawable;
    private int babyStatue;
    /**
     * Created in onCreateView, so it runs refreshData on the thread that called that method.
     */
    private UIHandler uiHandler;

    public ClassroomFragment() {
    }

    public static ClassroomFragment newInstance() {
        return new ClassroomFragment();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_classroom, null);
        // EventBus rejects a second registration of the same subscriber, and onCreateView can run
        // again while the fragment instance stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        uiHandler = new UIHandler();
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        studentParentBean = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();
        userId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        Gson gson = new Gson();
        accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
        // Order matters: initView sets moreDrawable, which initTitleBar uses, and getRemote comes
        // last because its callback touches views created here.
        initView();
        initTitleBar(0);
        getRemote();
        return mView;
    }

    /**
     * Decides only the envelope red dot: null data hides it; a non-empty list stores the review
     * and message flags as true and shows it; an empty list shows it only if the stored help or
     * notify flag is already true.
     */
    private void getAuditMessages() {
        //获取申请消息
        UserBusinessController.getInstance().getAuditLists(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), 0, 100, next_time, new Listener<ReviewMessageBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(ReviewMessageBean reviewMessageBean, Object... args) {
                if (reviewMessageBean.data != null) {
                    if (reviewMessageBean.data.size() == 0) {
                        boolean reviewMessageRedPoint = localPreferencesHelper.getBooleanDefaultFalse(userId + LocalPreferencesHelper.HELP_RED_POINT);
                        boolean notifyMessageRedPoint = localPreferencesHelper.getBooleanDefaultFalse(userId + LocalPreferencesHelper.NOTIFY_RED_POINT);
                        if (reviewMessageRedPoint || notifyMessageRedPoint) {
                            iv_messageRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            iv_messageRedPoint.setVisibility(View.GONE);
                        }
                    } else {//显示小红点
                        localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.REVIEW_RED_POINT, true);
                        localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.MESSAGE_RED_POINT, true);
                        iv_messageRedPoint.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_messageRedPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                // The first failure is toasted. userInvalid closes every activity, records the
                // time so later toasts stay silent, and opens the login screen.
                if (lastShow == 0) {
                    ToastUtils.show(getActivity(), error);
                }
                if (error.equals(ErrorUtil.userInvalid)) {
                    ActivitiesHelper.getInstance().closeAll();
                    lastShow = System.currentTimeMillis();
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    //初始化头部切换宝宝事件
    public void initTitleBar(int num) {
        tv_centerTitle = (TextView) mView.findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        if (accountBean.data.baby_list != null && accountBean.data.baby_list.size() > 0) {
            if (studentParentBean != null) {
                tv_centerTitle.setText(studentParentBean.name);
            }
            tv_centerTitle.setClickable(true);
            tv_centerTitle.setCompoundDrawables(null, null, moreDrawable, null);
        } else {
            tv_centerTitle.setText("小水滴课堂");
            tv_centerTitle.setClickable(false);
            tv_centerTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    //实例化数据源
    public void initData() {
        // One cache file per class: class_id "42" gives .../send_article/_42.txt under external
        // storage.
        filePath = Environment.getExternalStorageDirectory().toString()
                + "/ishuidi/parent/send_article/_" + class_id + ".txt";
        LocalStoreTools<SendArticleBean> localStoreTools = new LocalStoreTools<>();
        SendArticleBean sendArticleBean = localStoreTools.getJavaBean(SendArticleBean.class, filePath);
        // A cached page is shown at once and scrolled to the top; the remote request below then
        // replaces it.
        if (sendArticleBean != null) {
            statueView.setVisibility(View.GONE);
            mPullRefreshLayout.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(sendArticleBean.data);
            adapter.notifyDataSetChanged();
            // Posted so the selection runs after the list has laid out the new data.
            lv_data.post(new Runnable() {
                @Override
                public void run() {
                    lv_data.setSelection(0);
                }
            });
            // The page size is 20, matching the request in getRemoteData. Fewer items means no
            // further page, so the footer and scroll listener are removed; otherwise both are
            // installed so scrolling to the bottom loads more.
            if (dataList.size() < 20) {
                if (lv_data.getFooterViewsCount() > 0) {
                    lv_data.removeFooterView(footerView);
                }
                lv_data.setOnScrollListener(null);
            } else {
                if (lv_data.getFooterViewsCount() == 0) {
                    lv_data.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
                lv_data.setOnScrollListener(new UpdateListener());
            }
        } else {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not a cache existed; getRemoteData fetches the first page because
        // refreshData has just reset the paging fields.
        getRemoteData();
    }

    /**
     * Replaces the contents of baby_list in place so other holders of accountBean see the new
     * list, then reapplies the stored position and saves the account JSON.
     */
    public void getRemote() {
        UserBusinessController.getInstance().getBabyList(access_token, new Listener<BabyListBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(BabyListBean babyListBean, Object... args) {
                if (babyListBean != null && babyListBean.data != null) {
                    accountBean.data.baby_list.clear();
                    accountBean.data.baby_list.addAll(babyListBean.data);
                    refreshData(position);
                    Gson gson = new Gson();
                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                if (lastShow == 0) {
                    ToastUtils.show(getActivity(), error);
                }
                if (error.equals(ErrorUtil.userInvalid)) {
                    ActivitiesHelper.getInstance().closeAll();
                    lastShow = System.currentTimeMillis();
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    /**
     * Negative indexes are clamped to 0, for example -1 after unbinding the first baby. An index
     * past the end is kept but yields a null studentParentBean, which leads to status 0 and the
     * status view.
     */
    private void refreshData(int postion) {
        if (postion < 0) {
            ClassroomFragment.position = 0;
        } else {
            ClassroomFragment.position = postion;
        }
        studentParentBean = position < accountBean.data.baby_list.size() ? accountBean.data.baby_list.get(position) : null;
        initTitleBar(position);
        // Resets paging so the next response replaces the list and is written to the cache.
        isSaveData = true;
        isClean = true;
        next_timestamp = "";
        currentBabyStatue = studentParentBean != null ? studentParentBean.baby_status : 0;
        baby_id = studentParentBean != null ? studentParentBean.user_id : null;
        // Runs before the branch, so status 1 configures the empty-state text and other statuses
        // post the switch event.
        changeImage(currentBabyStatue);
        // Status 1 can only come from a non-null studentParentBean, so its class fields are read
        // safely here.
        if (currentBabyStatue == 1) {// 已入班
            class_id = studentParentBean.baby_class.class_id;// 班级ID
            className = studentParentBean.baby_class.class_name;// 班级名称
            statueView.setVisibility(View.GONE);
            lv_data.setVisibility(View.VISIBLE);
            mPullRefreshLayout.setVisibility(View.VISIBLE);
            initData();
        } else {
            // For any other status the list is emptied and hidden, and only the status view
            // remains.
            dataList.clear();
            adapter.notifyDataSetChanged();
            lv_data.setVisibility(lv_data.GONE);
            mPullRefreshLayout.setVisibility(View.GONE);
            statueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Statuses 0, -1 and 2 post the string event "switch_babys"; status 1 sets the status view's
     * no-data state and notice; any other value does nothing.
     */
    private void changeImage(int currentBabyStatue) {
        switch (currentBabyStatue) {
            case 0:
                EventBus.getDefault().post("switch_babys");
                break;
            case -1:
            case 2:
                EventBus.getDefault().post("switch_babys");
                break;
            case 1: // 没数据
                statueView.setData(StatueView.Statue.没数据);
                statueView.setNotice("暂无亲子指南");
                break;
        }
    }

    /**
     * 网络获取列表数据
     */
    public void getRemoteData() {
        // Messages exist only for a baby in a class, so other statuses skip the request.
        if (currentBabyStatue != 1) {
            return;
        }
        // Requests 20 items for this baby and class, starting after next_timestamp (empty for the
        // first page).
        UserBusinessController.getInstance().getMsgList(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                baby_id, class_id, 20, next_timestamp, new Listener<SendArticleBean>() {

                    @Override
                    public void onStart(Object... args) {
                    }

                    @Override
                    public void onComplete(SendArticleBean result, Object... args) {
                        dismissProgressDialog();
                        Log.e("comp", "请求结束");
                        // The spinner and footer are reset before the result is examined, so the
                        // next scroll-to-bottom can fire again.
                        mPullRefreshLayout.setRefreshing(false);
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        if (result.data != null && result.data.size() > 0) {
                            statueView.setVisibility(View.GONE);
                            mPullRefreshLayout.setVisibility(View.VISIBLE);
                            lv_data.setVisibility(View.VISIBLE);
                            if (result.data.size() < 20) {
                                if (lv_data.getFooterViewsCount() > 0) {
                                    lv_data.removeFooterView(footerView);
                                }
                                lv_data.setOnScrollListener(null);
                            } else {
                                if (lv_data.getFooterViewsCount() == 0) {
                                    lv_data.addFooterView(footerView);
                                }
                                footerView.setVisibility(View.VISIBLE);
                                lv_data.setOnScrollListener(new UpdateListener());
                            }
                            // isClean true (refresh or baby change) replaces the list; false
                            // (paging) appends the page to it.
                            if (isClean) {
                                dataList.clear();
                            }
                            dataList.addAll(result.data);
                            adapter.notifyDataSetChanged();
                            // Only the raw first page is written, never the accumulated list, so
                            // the next initData restores at most that page.
                            if (isSaveData) {
                                Gson gson = new Gson();
                                FileUtils.saveFile(gson.toJson(result), filePath);
                            }
                        } else {
                            // An empty page ends paging: the footer and listener go away, and the
                            // status view appears only if nothing is displayed.
                            if (dataList == null || dataList.size() == 0) {
                                statueView.setVisibility(View.VISIBLE);
                                mPullRefreshLayout.setVisibility(View.GONE);
                            }
                            footerView.setVisibility(View.GONE);
                            lv_data.setOnScrollListener(null);
                        }
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        dismissProgressDialog();
                        Log.e("comp", "请求结束");
                        mPullRefreshLayout.setRefreshing(false);
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        if (lastShow == 0) {
                            ToastUtils.show(getActivity(), error);
                        }
                        // Unlike the other callbacks, this one also finishes the hosting activity.
                        if (error.equals(ErrorUtil.userInvalid)) {
                            ActivitiesHelper.getInstance().closeAll();
                            lastShow = System.currentTimeMillis();
                            LoginActivity.launch(getActivity(), true);
                            getActivity().finish();
                        }
                    }

                });
    }

    @SuppressLint("InflateParams")
    public void initView() {
        initFooterView();
        statueView = (StatueView) mView.findViewById(R.id.sv_view);
        // Cancels the pending review for the baby at position. On success, a status view with
        // userType 2 keeps the baby and marks it status 2; otherwise the baby is removed and the
        // first baby is selected. The account JSON is saved in both cases.
        statueView.btn_cancelReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消审核
                UserBusinessController.getInstance().cancelReview(access_token, accountBean.data.baby_list.get(position).user_id, 1, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... args) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete(BaseBean result, Object... args) {
                        dismissProgressDialog();
                        ToastUtils.show(getActivity(), "取消申请成功");
                        if (statueView.userType == 2) {
                            currentBabyStatue = 2;
                            studentParentBean.baby_status = currentBabyStatue;
                            changeImage(currentBabyStatue);
                        } else {
                            accountBean.data.baby_list.remove(position);
                            refreshData(0);
                        }
                        Gson gson = new Gson();
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        dismissProgressDialog();
                        ToastUtils.show(getActivity(), error);
                    }
                });
            }
        });
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // from its minimum size.
        moreDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_read_more);
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(), moreDrawable.getMinimumHeight());
        tv_message = (TextView) mView.findViewById(R.id.tv_message);
        fl_titleLayout = (FrameLayout) mView.findViewById(R.id.title_bar_layout);
        fl_messageLayout = (FrameLayout) mView.findViewById(R.id.message_layout);
        iv_messageRedPoint = (ImageView) mView.findViewById(R.id.message_red_point);
        mPullRefreshLayout = (PullRefreshLayout) mView.findViewById(R.id.grade_notify_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        lv_data = (ListView) mView.findViewById(R.id.data_list);
        // Added before setAdapter, because older platform versions only accept footers before the
        // adapter is set.
        lv_data.addFooterView(footerView);
        adapter = new ClassAdapter();
        lv_data.setAdapter(adapter);
        // Pull-to-refresh resets paging and reloads the first page; without status 1 there is
        // nothing to load, so the spinner is stopped at once.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isSaveData = true;
                isClean = true;
                next_timestamp = "";
                if (currentBabyStatue == 1) {
                    getRemoteData();
                } else {
                    mPullRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Opens a web page for the clicked message; parse or lookup failures are caught and only
        // printed.
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    Gson gson = new Gson();
                    SendArticleBean.Data data = dataList.get(position);
                    // Type 11 msg_content is a JSON array, so it is wrapped as {"data":...} to
                    // parse into ActicleListBean, and only the first article is opened. The fixed
                    // path already contains "?", so the token is always joined with "&".
                    if ("11".equals(data.msg_type)) {//单图文
                        ActicleListBean bean = gson.fromJson("{\"data\":" + data.msg_content + "}", ActicleListBean.class);
                        if (bean.data.size() > 0) {
                            String url = bean.data.get(0).h5_url + "resource/manager/show?parent=1&type=11&id=" + bean.data.get(0).resource_id;
                            if (url.contains("?")) {
                                url = url + "&access_token=" + access_token;
                            } else {
                                url = url + "?access_token=" + access_token;
                            }
                            Log.e("url", url);
                            WebActivity.launch(getActivity(), url, bean.data.get(0).title);
                        } else {
                            ToastUtils.show(getContext(), "暂无内容");
                        }
                    } else if ("23".equals(data.msg_type)) {//幼儿评测
                        EvaluBean bean = gson.fromJson(data.msg_content, EvaluBean.class);
                        String url = bean.getExtra().getDetail().getParent_h5_url();
                        if (url.contains("?")) {
                            url = url + "&access_token=" + access_token;
                        } else {
                            url = url + "?access_token=" + access_token;
                        }
                        WebViewActivity.launch(getActivity(), url, "", url, bean.getTitle(), "幼儿评测", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        fl_messageLayout.setOnClickListener(this);
    }


    /**
     * 初始化FooterView
     */
    public void initFooterView() {
        // Starts hidden, with load-more shown and the spinner hidden; UpdateListener and
        // getRemoteData switch between the two.
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * 列表的滚动监听器
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动到底部
            int lastVisiblePosition = view.getLastVisiblePosition();
            if (scrollState == SCROLL_STATE_IDLE
                    && lastVisiblePosition == view.getCount() - 1
                    && loading.getVisibility() != View.VISIBLE) {
                // 执行分页加载更多的动作
                isSaveData = false;
                isClean = false;
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                // dataList is non-empty here, because this listener is installed only after a page
                // of 20 or more.
                next_timestamp = dataList.get(dataList.size() - 1).createtime;
                getRemoteData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * 数据源适配器
     */
    private class ClassAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view; the holder cached in the
            // tag avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_data_list, parent, false);
                holder.tv_date = (TextView) convertView
                        .findViewById(R.id.date_text);
                holder.tv_msg_type = (TextView) convertView.
                        findViewById(R.id.tv_msg_type);
                holder.tv_lessonTitle = (TextView) convertView
                        .findViewById(R.id.lesson_title);
                holder.tv_lessonTime = (TextView) convertView
                        .findViewById(R.id.lesson_time);
                holder.tv_content = (TextView) convertView
                        .findViewById(R.id.lesson_content);
                holder.iv_lessonImg = (ImageView) convertView
                        .findViewById(R.id.lesson_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                Gson gson = new Gson();
                holder.tv_date.setText(dataList.get(position).createtime);
                // Type 23 rows show an evaluation; any other type is parsed as a wrapped article
                // array and shows its first entry.
                if ("23".equals(dataList.get(position).msg_type)) {//幼儿评测
                    holder.tv_msg_type.setText("【幼儿评测】");
                    EvaluBean bean = gson.fromJson(dataList.get(position).msg_content, EvaluBean.class);
                    holder.tv_lessonTitle.setText(bean.getTitle());
                    holder.tv_lessonTime.setText(dataList.get(position).createtime);
                    holder.tv_content.setText(bean.getContent());
                    ImageLoaderWrapper.getDefault().displayImage(bean.getImageUri(), holder.iv_lessonImg, R.drawable.default_ceping);
                } else {//亲子指南
                    holder.tv_msg_type.setText("【亲子指南】");
                    ActicleListBean bean = gson.fromJson("{\"data\":" + dataList.get(position).msg_content + "}", ActicleListBean.class);
                    if (bean.data.size() > 0) {
                        holder.tv_lessonTitle.setText(bean.data.get(0).title);
                        holder.tv_lessonTime.setText(bean.data.get(0).createtime);
                        holder.tv_content.setText(bean.data.get(0).summary);
                        ImageLoaderWrapper.getDefault().displayImage(bean.data.get(0).cover_url, holder.iv_lessonImg);
                    } else {
                        // A recycled row could still show the previous item, so every field is
                        // cleared when the article array is empty.
                        holder.tv_lessonTitle.setText("");
                        holder.tv_lessonTime.setText("");
                        holder.tv_content.setText("");
                        holder.iv_lessonImg.setImageDrawable(null);
                    }
                }
            } catch (Exception e) {
                // If parsing fails, the row keeps whatever the recycled view last showed, except
                // the fields already set before the failure.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * 容器
     */
    public class ViewHolder {
        private TextView tv_date;
        private TextView tv_msg_type;
        private TextView tv_lessonTitle;
        private TextView tv_lessonTime;
        private TextView tv_content;
        private ImageView iv_lessonImg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The title opens baby switching; the envelope clears the stored message flag before
        // opening the message list; no_data_layout opens joining a class.
        switch (view.getId()) {
            case R.id.title_center: //切换宝宝
                BabySwitchActivity.launch(getActivity());
                break;
            case R.id.message_layout://点击信封
                localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.MESSAGE_RED_POINT, false);
                MessageListActivity.launch(getActivity());
                break;
            case R.id.no_data_layout: //加入班级
                AddClassRoomActivity.launch(getActivity());
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume so the dot reflects messages read on other screens.
        getAuditMessages();//小红点
        if (isUpdateAccount) {
            isUpdateAccount = false;
            // Another screen signalled an account change, so the saved JSON is reloaded and the
            // same position is reapplied.
            accountBean = new Gson().fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
            refreshData(position);
        }
    }

    /**
     * Removes the first baby whose id matches and saves the account. If the selected index is at
     * or after the removed one, it moves back by one, for example 2 becomes 1 after removing index
     * 1, and 0 becomes -1, which refreshData clamps to 0. refreshData then runs inside that branch
     * and again after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnBindEvent unBindEvent) {
        for (int i = 0; i < accountBean.data.baby_list.size(); i++) {
            AccountBean.DataBean.StudentParentBean studentParentBean = accountBean.data.baby_list.get(i);
            if (studentParentBean.user_id.equals(unBindEvent.babyId)) {
                accountBean.data.baby_list.remove(studentParentBean);
                Gson gson = new Gson();
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                if (position >= i) {
                    position = position - 1;
                    refreshData(position);
                }
                refreshData(position);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NotifyReceive notifyReceive) {
        // Types 9, 10, 12 and 13 reload the baby list; 11, 23 and 25 reload messages using
        // whatever isClean, isSaveData and next_timestamp are current.
        switch (notifyReceive.type) {
            case 12:
            case 9:
            case 10:
            case 13:
                getRemote();
                break;
            case 11:
            case 23:
            case 25:
                getRemoteData();
                break;
        }
    }


    /**
     * msg.obj must hold an Integer position; it is unboxed and passed to refreshData, which clamps
     * negative values.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshData((Integer) msg.obj);
        }
    }
}
