/*
 * Shows the paged feed of posts for the current student's class in a RecyclerView inside a
 * pull-to-refresh layout, and lets the parent like, comment, reply to and delete comments.
 * ClassCircleNetWorkData makes the requests and reports back through the ClassCircleListener
 * callbacks (success, successLoad, successRefreshData, onFail). The fragment owns the dataBeans
 * list, and the adapter displays that same list. Setup waits for first visibility in initData, so
 * until then classCircleNetWorkData, dataBeans and the adapter are null, which the event handlers
 * check. Event-bus events and results from the detail screen either edit the list or reload it
 * from page 0, and a layout listener tracks the soft keyboard to place or close the comment
 * dialog.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.event.ClassCircleDeleteMsgEvent;
import com.caldedex.controller.event.ClassCircleDetailEvent;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.sytero.parent.R;
import com.sytero.parent.annotation.PageInfo;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.sytero.parent.ui.schoolandhome.ButtomDialogView;
import com.sytero.parent.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.EventBusUtil;
import com.yg.utils.NetStateChangeObserver;
import com.yg.utils.NetStateChangeReceiver;
import com.yg.utils.NetworkType;
import com.yg.utils.NetworkUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The implemented interfaces connect this fragment to network-state changes, the data-layer
 * callbacks, adapter row actions, touch and result forwarding from the host BaseActivity, and the
 * bottom confirmation dialog.
 */
@PageInfo(belongPageName = "班级圈", business = "班级圈", needAutoSendPagePathEvent = false)
public class ClassCircleNewFragment extends BaseFragment implements NetStateChangeObserver,
        ClassCircleListener, ClassCircleNewAdapter.ClassCircleNewListener, BaseActivity.OnDispatchTouchEventListener,
        BaseActivity.OnActivityResultListener, ButtomDialogView.DialogListener {



    @BindView(R.id.toolbar)
    XSDToolbar xsdToolbar;
    @BindView(R.id.rl_network_erro)
    RelativeLayout rlNetworkErro;
    @BindView(R.id.circlelist)
    RecyclerView circlelist;
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.commentcontent)
    EditText commentcontent;
    @BindView(R.id.sendcomment)
    TextView sendcomment;
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.layout_refresh)
    LinearLayout layoutRefresh;
    @BindView(R.id.tv_on_refresh)
    TextView tvOnRefresh;
    @BindView(R.id.cl_on_refresh)
    ConstraintLayout clOnRefresh;
    @BindView(R.id.xsdRefreshLayout)
    XsdRefreshLayout xsdRefreshLayout;
    BaseActivity baseActivity;


    private ClassCircleNewAdapter classCircleNewAdapter;
    /**
     * A single list instance is handed to the adapter when it is built, and success refills it in
     * place rather than replacing it, so the adapter and updateListData always see the same
     * object. It stays null unless initData takes the baby_status == 1 branch.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> dataBeans;
    private Gson gson;
    private ClassCircleNetWorkData classCircleNetWorkData;
    private String userId;
    /**
     * Page index sent with each request. Every full reload resets it to 0, and load-more
     * increments it before requesting, so after two load-mores the next request carries page 2.
     */
    private int page = 0;
    private AccountBean.DataBean.StudentParentBean studentParentBean;
    /**
     * The class and student ids default to empty, and onRefresh only requests when both are
     * non-empty.
     */
    private String currentStudentId = "";
    private String currentClassid = "";
    /**
     * Holds the most recent comment or reply dialog. comments and replyComments replace it, and
     * the keyboard listener, successRefreshData and onFail dismiss it.
     */
    private PromptDialog promptDialog;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Slot 0 holds the adapter position of the tapped comment and slot 1 holds its offset, as
     * reported through setClickedCommentScrollInfo. A zero in slot 1 means there is nothing to
     * scroll to, and resets write two zeros.
     */
    private int[] clicked_comment_scroll_info = new int[2];
    /**
     * When this flag is set, success posts the refresh event and the analytics event, provided the
     * fragment is visible.
     */
    private boolean isRefresh = true;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_classcircle, null);
        // Fills the @BindView fields from the inflated view. initData runs later and uses those
        // fields, so they must already be bound.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy (the view can be made more than once in
        // between), so events can arrive before initData has run on first visibility.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The adapter exists only after initData has set up a class feed, so each return to
            // visibility redraws the rows from the current list.
            if (classCircleNewAdapter != null) {
                classCircleNewAdapter.notifyDataSetChanged();
            }
            Log.e("onFragmentVisibleChange", isVisibleToUser + "");
        } else {
            Log.e("onFragmentVisibleChange", isVisibleToUser + "");
        }
        super.onFragmentVisibleChange(isVisibleToUser);

    }

    @Override
    protected void onFragmentFirstVisible() {
        Log.e("onFragmentFirstVisible", "onFragmentFirstVisible");
        // Loading is lazy: nothing is requested until the fragment first becomes visible.
        initData();
        super.onFragmentFirstVisible();
    }

    public void initData() {
        gson = new Gson();
        // The observer is removed again in onDestroy.
        NetStateChangeReceiver.registerObserver(this);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        studentParentBean = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();

        // With no student bean, nothing below is created, so the list-dependent handlers keep
        // returning early.
        if (studentParentBean != null) {
            currentStudentId = studentParentBean.user_id == null ? "" : studentParentBean.user_id;

            // A student without a class gets the no-class empty view, and the fragment builds
            // neither the adapter nor the network object.
            if (studentParentBean.baby_status != 1) {
                xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                        .mainDescription("宝贝未加入班级哟~").emptyImageRes(R.drawable.img_empty_no_class)
                        .build());
                xsdRefreshLayout.notifyErrorStateChanged(1);
            } else {
                dataBeans = new ArrayList<>();
                classCircleNetWorkData = new ClassCircleNetWorkData(this);
                classCircleNewAdapter = new ClassCircleNewAdapter(dataBeans, getActivity(),
                        classCircleNetWorkData);
                linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                classCircleNewAdapter.setClassCircleNewListener(this);
                circlelist.setLayoutManager(linearLayoutManager);
                // Attaches the adapter to the list, which must have its layout manager set first.
                classCircleNewAdapter.bindToRecyclerView(circlelist);

                // The same class and student ids go to the adapter and to every request below.
                currentClassid = studentParentBean.baby_class.class_id;
                classCircleNewAdapter.setCurrentClassId(currentClassid);
                classCircleNewAdapter.setStudentId(currentStudentId);
                // Load-more advances the page and asks for the next slice. A pull-to-refresh
                // rewinds to page 0 and asks for the first slice again.
                xsdRefreshLayout.setContentView(circlelist).setOnRefreshLoadMoreListener(new XsdRefreshLayout.OnXsdRefreshLoadMoreListener() {
                    @Override
                    public void onXsdLoadMore(@NonNull XsdRefreshLayout xsdRefreshLayout) {
                        page++;
                        classCircleNetWorkData.getLoadClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);

                    }

                    @Override
                    public void onXsdRefresh(@NonNull XsdRefreshLayout xsdRefreshLayout) {
                        page = 0;
                        classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);
                    }
                });
                // Replaces any previous empty view with the feed's empty message and sets state 2
                // until the first response arrives.
                xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                        .mainDescription("在这里，您可以看到老师发布的\n班级通知等重要消息")
                        .secondaryDescription("当前暂无消息，先看看其他地方吧～")
                        .emptyImageRes(R.drawable.img_empty_class_circle)
                        .build());
                xsdRefreshLayout.notifyErrorStateChanged(2);


                // First load, with page still 0.
                classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);

            }

        }

        // The host activity forwards touch events and activity results only to registered
        // listeners, and onActivityResult below depends on this registration.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
            baseActivity.addOnDispatchTouchEventListener(this);
            baseActivity.addOnActivityResultListener(this);
        }
        // Sets the banner from the current connection now, and the NetStateChangeObserver
        // callbacks keep it in step afterwards.
        if (!NetworkUtils.getNetWorkStatr(getActivity())) {
            rlNetworkErro.setVisibility(View.VISIBLE);
        } else {
            rlNetworkErro.setVisibility(View.GONE);
        }

        // Detects the soft keyboard by comparing the root view's height with the height of the
        // visible window frame.
        rootview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 虚拟键盘默认高度目前手机的普遍高度
            private final int DefaultKeyboardDP = 100;
            // 如果不知道键盘有多高就根据这48加上DefaultKeyboardDP
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            // This single Rect is reused on every layout pass.
            private final Rect r = new Rect();
            private boolean wasOpened; // 用来标记上次键盘状态


            @Override
            public void onGlobalLayout() {
                // 根据分辨率具体算出默认虚拟键盘高度
                int estimatedKeyboardPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, rootview.getResources().getDisplayMetrics());


                // 可视区域显示的高度
                rootview.getWindowVisibleDisplayFrame(r);


                // 判断当前键盘状态
                boolean isKeyboard = rootview.getRootView().getHeight() - (r.bottom - r.top)
                        >= estimatedKeyboardPx;


                // Global layout fires on many passes, so only a change between open and closed is
                // acted on.
                if (isKeyboard == wasOpened) {
                    return;
                }

                wasOpened = isKeyboard; // 更新当前键盘状态


                // If the keyboard closes while the comment dialog is still up, the dialog is
                // closed and the stored comment position is cleared.
                if (!wasOpened && promptDialog != null && promptDialog.isShowing()) {
                    // 键盘消失，进行我们想要的操作
                    promptDialog.dismiss();
                    setClickedCommentScrollInfo(new int[2]);
                } else if (isKeyboard && clicked_comment_scroll_info[1] != 0 && promptDialog != null && promptDialog.isShowing()) {
                    // 键盘出现，进行想要的操作
                    final int[] recyclerViewLoc = new int[2];
                    circlelist.getLocationInWindow(recyclerViewLoc);
                    // The offset places the row so that its recorded offset lands just above the
                    // comment box. With r.bottom 1500, comment height 150, list top 200 and
                    // recorded offset 300, offSet is 850. The row top is then at window y 1050,
                    // plus 300 gives 1350, which equals 1500 - 150.
                    int offSet = r.bottom - promptDialog.getCommentHeight() - recyclerViewLoc[1] - clicked_comment_scroll_info[1];
                    linearLayoutManager.scrollToPositionWithOffset(clicked_comment_scroll_info[0], offSet);
                } else if (!isKeyboard) {
                    setClickedCommentScrollInfo(new int[2]);
                }
            }


        });
    }

    /**
     * Callable from outside: it scrolls to the top, shows the refresh animation and reloads page 0
     * when both ids are known.
     */
    public void onRefresh() {
        isRefresh = true;
        circlelist.scrollToPosition(0);
        xsdRefreshLayout.autoRefresh();
        page = 0;
        if (!TextUtils.isEmpty(currentClassid) && !TextUtils.isEmpty(currentStudentId)) {
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);
        }
    }


    /**
     * Chooses state 1 for an empty list and state 0 otherwise, then redraws all rows.
     */
    private void notifyData() {
        if (dataBeans.size() == 0) {
            xsdRefreshLayout.notifyErrorStateChanged(1);
            classCircleNewAdapter.notifyDataSetChanged();
        } else {
            xsdRefreshLayout.notifyErrorStateChanged(0);
            classCircleNewAdapter.notifyDataSetChanged();
        }
    }

    /** A post withdrawn on its detail screen (request 700, delete 1) leaves the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 700 && resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("delete", 0) == 1
                && !TextUtils.isEmpty(data.getStringExtra("classDynamicId")) && dataBeans != null) {
            String classDynamicId = data.getStringExtra("classDynamicId");
            // Walks backward so that removing an entry does not shift the indices still to be
            // visited, and every entry with that id is removed.
            for (int i = dataBeans.size() - 1; i >= 0; i--) {
                if (classDynamicId.equals(dataBeans.get(i).class_dynamic_id)) {
                    dataBeans.remove(i);
                }
            }
            notifyData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleDetailEvent event) {
        // Ignored until initData has built the network object.
        if (event != null && classCircleNetWorkData != null) {
            ClassCircleMainListBean.DataBean data = event.data;
            String ClassDynamicId = event.ClassDynamicId;
            if (ClassDynamicId != null) {
                if (data != null) {

                    // An event with data replaces the matching entry in place and redraws only the
                    // row at the position updateListData returns. An event without data instead
                    // triggers a full reload from page 0 with load-more re-enabled.
                    int position = classCircleNetWorkData.updateListData(ClassDynamicId, data, dataBeans);
                    classCircleNewAdapter.notifyItemChanged(position);

                } else {
                    classCircleNewAdapter.setEnableLoadMore(true);
                    page = 0;
                    classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);

                }

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleNewMsgEvent event) {
        isRefresh = true;
        // Only "message" updates for the student's own class react. An empty list shows the
        // centred refresh prompt, and a non-empty list shows the top banner for 5000 ms.
        if (event.updateStr.equals("message") && dataBeans != null) {
            if (event.classId != null && ClassCircleUtils.isBayClassId(getActivity(), event.classId,
                    AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId())) {
                if (dataBeans.size() <= 0) {
                    clOnRefresh.setVisibility(View.VISIBLE);
                } else {
                    layoutRefresh.setVisibility(View.VISIBLE);
                    // The no-argument Handler uses the current thread's looper, which is the main
                    // thread here because of ThreadMode.MAIN.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutRefresh.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassCircleDeleteMsgEvent event) {
        // A deletion elsewhere reloads the first page, once the feed has been set up.
        if (classCircleNetWorkData == null) {
            return;
        }
        page = 0;
        classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);

    }

    @OnClick({R.id.tv_on_refresh})
    public void onClick(View view) {
        // Tapping the refresh prompt reloads from page 0.
        if (view.getId() == R.id.tv_on_refresh) {
            page = 0;
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initData and onCreate, so neither the network receiver
        // nor the common bus calls in after destruction.
        NetStateChangeReceiver.unregisterObserver(this);
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }


    @Override
    public void success(ArrayList dataBeans) {

        // Callbacks that arrive after the view is gone are ignored.
        if (getView() != null) {
            xsdRefreshLayout.finishRefresh();
            if (dataBeans != null && dataBeans.size() != 0) {
                clOnRefresh.setVisibility(View.GONE);
                circlelist.setVisibility(View.VISIBLE);
                // Copies into the shared list instead of assigning the field, so the adapter keeps
                // the instance it was given.
                this.dataBeans.clear();
                this.dataBeans.addAll(dataBeans);
                classCircleNewAdapter.setNewData(this.dataBeans);
                classCircleNewAdapter.notifyDataSetChanged();
                xsdRefreshLayout.notifyErrorStateChanged(0);
            } else {
                // An empty result clears the list and shows state 1.
                this.dataBeans.clear();
                this.dataBeans.addAll(dataBeans);
                classCircleNewAdapter.setNewData(this.dataBeans);
                clOnRefresh.setVisibility(View.GONE);
                xsdRefreshLayout.notifyErrorStateChanged(1);
            }
            // After a refresh-driven load while visible, it announces the refresh for this class
            // on the default EventBus and logs a view event with the same start and end time.
            if (isRefresh && isGetVisible()) {
                EventBus.getDefault().post(new ClassCircleNewMsgEvent("refresh",
                        AccountDataManage.getInstance(IShuidiApplication.app).getClassID()));

                sendCustomizeEvent("查看班级圈", "app_parents_event_viewClassMoments", "app_parents_page_classMoments", "班级圈",
                        System.currentTimeMillis(), System.currentTimeMillis(), null, null, null);
            }
        }

    }

    @Override
    public void successLoad(ArrayList dataBeans) {
        // Appends the next page to the shared list, and the load-more animation is finished
        // whether or not any rows came back.
        if (dataBeans != null && dataBeans.size() > 0) {
            this.dataBeans.addAll(dataBeans);
            classCircleNewAdapter.notifyDataSetChanged();
            xsdRefreshLayout.finishLoadMore();
        } else {
            xsdRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void successRefreshData(int msgType) {

        notifyData();
        switch (msgType) {
            case 0:
                circlelist.setVisibility(View.VISIBLE);

                break;
            case 1:

                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                hideSoftInput();
                setClickedCommentScrollInfo(new int[2]);
                ToastUtils.showView(getContext(), "提交成功");
                break;
            case 2:
                ToastUtils.showView(getContext(), "删除成功");

                break;
            case 3:
                ToastUtils.showView(getContext(), "提交成功");
                break;
        }
        dismissProgressDialog();
    }

    @Override
    public void onFail(int failType, String errorMsg, Object... objects) {
        // Type 0 ends the pull-to-refresh as unsuccessful and shows state 3.
        if (failType == 0) {
            xsdRefreshLayout.finishRefresh(false);
            xsdRefreshLayout.notifyErrorStateChanged(3);
            classCircleNewAdapter.notifyDataSetChanged();
        }
        // Each of the two deletion texts reloads from page 0 with load-more re-enabled and closes
        // the comment dialog. Any text other than the second one is toasted and closes the
        // progress dialog.
        if (errorMsg.equals("该条动态已被删除")) {
            classCircleNewAdapter.setEnableLoadMore(true);
            page = 0;
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        }
        if (errorMsg.equals("当前动态已被删除")) {
            classCircleNewAdapter.setEnableLoadMore(true);
            page = 0;
            classCircleNetWorkData.getClassCircleDataList(currentClassid, 1, page, 10, "", currentStudentId, 0);
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
        } else {
            ToastUtils.show(getActivity(), errorMsg);
            dismissProgressDialog();
        }


    }

    @Override
    public void onNetDisconnected() {
        rlNetworkErro.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        // Connected types hide the banner and NETWORK_NO or NETWORK_UNKNOWN show it, while types
        // not listed leave it unchanged.
        switch (networkType) {
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
            case NETWORK_WIFI:
                rlNetworkErro.setVisibility(View.GONE);
                break;
            case NETWORK_NO:
            case NETWORK_UNKNOWN:
                rlNetworkErro.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void giveLike(ClassCircleMainListBean.DataBean dataBean, int isLiked) {
        // The progress dialog stays up until successRefreshData or onFail closes it.
        showProgressDialog("提交数据中...");
        classCircleNetWorkData.setLike(dataBean, isLiked);
    }

    @Override
    public void comments(int postion, ClassCircleMainListBean.DataBean dataBean) {
        // Builds a new dialog on every tap. Empty text is rejected with a toast, and otherwise it
        // posts a top-level comment with an empty comment id and an empty target user.
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setHint("说点什么吧...");
        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog promptDialog, String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(getActivity(), "请输入评论内容");
                } else {
                    showProgressDialog("提交数据中...");
                    classCircleNetWorkData.addAndreplyComment("", "", s, dataBean);
                }
            }
        });
        promptDialog.show();


    }

    @Override
    public void setClickedCommentScrollInfo(int[] clickPosAndOffset) {
        if (clickPosAndOffset != null) {
            // Copies into the existing array and ignores null. The source needs at least two
            // elements, or arraycopy throws.
            System.arraycopy(clickPosAndOffset, 0, clicked_comment_scroll_info, 0, 2);
        }
    }

    @Override
    public void replyComments(int postion, String commentId, String toUserId, ClassCircleMainListBean.DataBean dataBean, String nickname) {
        // Same flow as comments, but it passes the comment id and target user so that the text is
        // posted as a reply, and the hint names the user being answered.
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.setHint("回复:" + nickname);
        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog promptDialog, String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show(getActivity(), "请输入评论内容");
                } else {
                    showProgressDialog("提交数据中...");
                    classCircleNetWorkData.addAndreplyComment(commentId, toUserId, s, dataBean);
                }

            }
        });
        promptDialog.show();


    }

    @Override
    public void delComment(int postion, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {
        // Deletion waits for a confirmation dialog that reports back to this fragment as its
        // DialogListener.
        ButtomDialogView buttomDialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, 0, commentBean, dataBean);
        buttomDialogView.setDialogListener(this);
        buttomDialogView.show();

    }

    @Override
    public void jumpAddClassCricle(ClassCircleMainListBean.DataBean dataBean) {

    }

    @Override
    public void delteClassCircles(ClassCircleMainListBean.DataBean dataBean) {

    }

    @Override
    public void delteClassCircle(ClassCircleMainListBean.DataBean dataBean) {
    }

    @Override
    public void resendDynamic(int postion, ClassCircleMainListBean.DataBean dataBean) {

    }


    @Override
    public void delteComments(int postion, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {
        // The progress dialog opens first. If the network check then fails, the dialog is closed
        // straight away with a toast and no request is made.
        showProgressDialog("提交数据中...");
        if (NetworkUtils.getNetWorkStatr(IShuidiApplication.context) == false) {
            ToastUtils.show(getActivity(), "网络异常，请检查你的网络");
            dismissProgressDialog();
        } else {
            classCircleNetWorkData.deleteComment(commentBean, dataBean);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }


}
