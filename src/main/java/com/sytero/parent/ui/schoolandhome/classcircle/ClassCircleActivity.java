/*
 * Shows the class circle feed for one of the user's children and hosts commenting, liking,
 * deleting and posting around it. On create it reads the first child from the static account data
 * in ClassroomFragment and picks an empty-state view or a first list load from that child's
 * status. All data work goes to ClassCircleDataCenter, which, like the adapter, is given this
 * activity as its ClassCircleView. Paging state (pageNum, isLoadMore) is shared by the scroll
 * listener, pull refresh, the child-switch handler and the view callbacks. Visible time is summed
 * across resume and pause and reported on destroy.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassCircleActivity extends BaseActivity implements ClassCircleView<ClassCircleMainListBean.DataBean> {

    /**
     * Starts this screen with no extras; which child and class to show is read from the shared
     * account data in onCreate, not from the intent.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ClassCircleActivity.class));
    }

    /**
     * Used only in refreshList, to turn the current class id into a one-element JSON array for the
     * adapter.
     */
    private Gson gson;

    //当前用户id
    private String userId;
    /**
     * Given this activity as its view; every list load, post, comment, like and delete below goes
     * through it.
     */
    private ClassCircleDataCenter classCircleDataCenter;

    //是否正在加载更多
    private boolean isLoadMore = false;
    //页码
    private int pageNum = 1;
    //当前显示的宝贝姓名
    private String currentName;
    //班级id
    private String currentClassid;
    //班级名称
    private String currentClassName;
    //学生id号
    private String currentStudentId;

    /**
     * Handed to SelectBabyDialogUtils; its handleMessage receives the index of the child picked in
     * that dialog.
     */
    private UIHandler uiHandler;
    private SelectBabyDialogUtils selectBabyDialogUtils;

    //父布局
    private LinearLayout ll_root;
    //title位置
    private RelativeLayout rl_title;
    //数据为空时显示的布局
    private LinearLayout ll_nodata;
    //数据为空的提示图
    private ImageView iv_noDataPic;
    //数据为空的提示文字
    private TextView tv_noDataText;
    //编辑时输入框布局
    private LinearLayout ll_comment;
    //返回键
    private LinearLayout ll_back;
    //展示班级名称
    private TextView tv_className;
    //刷新控件
    private PullRefreshLayout pl_pullRefreshLayout;
    //展示班级列表的图标
    private ImageView iv_classListStatue;
    //添加班级圈按钮
    private ImageView iv_addClassCircle;
    //评论时的输入框
    private EditText et_commentContent;
    //评论时的发送键
    private TextView tv_send;
    //展示列表
    private RecyclerView rv_circleList;
    //适配器
    private ClassCircleAdapter classCircleAdapter;
    //布局管理器
    private LinearLayoutManager linearLayoutManager;

    //被回复的id
    private String beReplyId;
    //评论对应的被评论的用户id
    private String toUserId;
    //评论对应的班级圈
    private ClassCircleMainListBean.DataBean commentBean;

    //统计页面显示时间
    private long startTime = 0;
    /**
     * endTime marks the latest onPause and is used only to extend totalTime, which sums every
     * resumed-to-paused interval in milliseconds.
     */
    private long endTime = 0;
    private long totalTime = 0;
    /**
     * realStartTime and realEndTime span the whole life of the screen, from onCreate to onDestroy,
     * and become the begin and end fields of the statistics event.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcircle);
        realStartTime = System.currentTimeMillis();

        gson = new Gson();

        // Read once; passed to the adapter in refreshList and to updateDataInDataBase on destroy.
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        uiHandler = new UIHandler();

        classCircleDataCenter = new ClassCircleDataCenter(this);
        // The adapter receives the screen height and width, the image click listener that opens
        // the picture viewer, and this activity for its user actions.
        classCircleAdapter = new ClassCircleAdapter(this, new ImageListener(), getWindowManager().getDefaultDisplay().getHeight(), getWindowManager().getDefaultDisplay().getWidth(), this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Always starts on the first child, so baby_list must hold at least one entry or get(0)
        // throws.
        currentName = ClassroomFragment.accountBean.data.baby_list.get(0).name;
        currentStudentId = ClassroomFragment.accountBean.data.baby_list.get(0).user_id;

        // initView must run before the status switch below, because each branch touches views it
        // looks up.
        initView();
        // The status picks the view: -1 and 2 share one empty state, 0 shows another, and only 1
        // loads data. Any other value matches no case and leaves both views as the layout sets
        // them.
        switch (ClassroomFragment.accountBean.data.baby_list.get(0).baby_status) {
            case -1://未加入班级
            case 2://已退班
                rv_circleList.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                iv_noDataPic.setImageResource(R.drawable.weijiaru);
                tv_noDataText.setText("未加入班级哦～");
                break;
            case 0://审核中
                rv_circleList.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                iv_noDataPic.setImageResource(R.drawable.shehezhong);
                tv_noDataText.setText("审核中，请耐心等待～");
                break;
            case 1://正常状态
                rv_circleList.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);

                currentClassid = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
                currentClassName = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_name;
                // Only status 1 sets currentClassid; for other statuses it stays null, and later
                // loads or posts use that null as the class id.
                classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", currentStudentId, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is ignored before the request code is looked at.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 100://返回值来自发送班级圈
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    // Jumps to the top before the new post is added, so the post can be seen right
                    // away.
                    linearLayoutManager.scrollToPosition(0);
                    classCircleDataCenter.addClassCircle((ArrayList) bundle.getSerializable("classes"), 1, bundle.getString("content"), bundle.getStringArrayList("imgpaths"), false);
                    // The add button is hidden and child switching is turned off while the post is
                    // sent; sendComplete and sendFail turn both back on.
                    iv_addClassCircle.setVisibility(View.GONE);
                    tv_className.setEnabled(false);
                }
                break;
            case 700://返回值来自评论跳入的详情页
                if (data == null)
                    break;

                // Both extras come back from the detail page reached from a comment; without
                // classDynamicId nothing is updated.
                ClassCircleMainListBean.DataBean bean = (ClassCircleMainListBean.DataBean) data.getSerializableExtra("bean");
                String classDynamicId = data.getStringExtra("classDynamicId");
                if (classDynamicId != null) {
                    // A present bean is passed with false and a missing bean with true, so the
                    // data center tells the two cases apart by that flag.
                    if (bean != null)
                        classCircleDataCenter.updateListData(classDynamicId, bean, false);
                    else
                        classCircleDataCenter.updateListData(classDynamicId, bean, true);
                }
                break;
        }
    }

    //**********activity生命周期**********

    @Override
    protected void onDestroy() {
        //关闭页面时更新数据
        classCircleDataCenter.updateDataInDataBase(currentStudentId, userId);

        // Here realEndTime closes the whole lifetime span, but the threshold test uses totalTime,
        // the summed visible time.
        realEndTime = System.currentTimeMillis();
        // Reports only when the screen was visible more than 3000 ms. For example, resumed at 0,
        // paused at 2000, resumed at 5000 and paused at 7000 gives 2000 + 2000 = 4000, so the
        // event is sent.
        if (totalTime > 3 * 1000) {
            Map<String, String> custom = new HashMap<>();
            custom.put("user_type", "家长");
            custom.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            custom.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            custom.put("custom_page_name", "DynamicContentList");
            custom.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级圈动态列表", totalTime, custom);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //获取实际使用开始时间
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //获取实际使用结束时间
        endTime = System.currentTimeMillis();
        // Adds this visible interval to the running total, so visits across several pause/resume
        // cycles add up instead of overwriting each other.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    public void showProgressBar(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void dismissProgressBar(boolean isCancel) {
        dismissProgressDialog(isCancel);
    }

    @Override
    public void onFail(String msg, Object... obj) {
        showToast(msg);
        // The toast is always shown; only the user-invalid error also opens the login screen.
        if (msg.equals(ErrorUtil.userInvalid)) {
            LoginActivity.launch(getActivity(), true);
        }
    }

    //收起下拉刷新
    @Override
    public void collapseTheRefreshLayout() {
        // Null-checked because the data center may call this before or after the view is set up.
        if (pl_pullRefreshLayout != null)
            pl_pullRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshList(ArrayList<ClassCircleMainListBean.DataBean> list) {
        // A null list means there is nothing to show and switches to the empty-state view; a
        // non-null list, even an empty one, is handed to the adapter.
        if (list == null) {
            rv_circleList.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            iv_noDataPic.setImageResource(R.drawable.icon_classcirclenodata);
            tv_noDataText.setText("空空如也~");
        } else {
            rv_circleList.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);

            // The adapter takes class ids as JSON: a current class id of abc becomes the text
            // ["abc"].
            ArrayList<String> classId = new ArrayList<>();
            classId.add(currentClassid);
            classCircleAdapter.setList(list, gson.toJson(classId), userId, currentStudentId);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void setClickedCommentScrollInfo(int[] scrollInfo) {
    }

    //回复评论
    @Override
    public void showCommentLayout(int position, String beReplyId, String toUserId, ClassCircleMainListBean.DataBean bean, String replyName) {
        // Kept until the next call; the send button passes these three values to addComment, so
        // this must run before a comment can be sent to the right target.
        this.beReplyId = beReplyId;
        this.toUserId = toUserId;
        commentBean = bean;
        //显示输入框
        ll_comment.setVisibility(View.VISIBLE);
        //判断是回复还是评论
        if (!TextUtils.isEmpty(replyName)) {
            et_commentContent.setHint("回复:" + replyName);
        } else {
            et_commentContent.setHint("说点什么吧...");
        }
        //键盘弹出
        et_commentContent.requestFocus();
        showSoftInput();


    }

    //隐藏
    @Override
    public void hideCommentLayout() {
        //键盘收起
        et_commentContent.setText("");
        // The text is cleared first, so a half-written comment is not kept for the next target.
        ll_comment.setVisibility(View.GONE);
        hideSoftInput();
    }

    //删除评论
    @Override
    public void deleteComment(final ClassCircleMainListBean.CommentBean commentBean, final ClassCircleMainListBean.DataBean dataBean) {
        // The delete confirmation dialog: button index 0 only closes it, and index 1 passes the
        // comment and its post to the data center.
        DialogUtils dialogUtils = new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true);
        dialogUtils.setMessage("是否删除这条评论？");
        dialogUtils.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int contentViewId, int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        classCircleDataCenter.deleteComment(commentBean, dataBean);
                        break;
                }
            }
        });
        dialogUtils.create().show();
    }

    //删除班级圈
    @Override
    public void deleteClassCircle(final int type, final ClassCircleMainListBean.DataBean dataBean) {
        DialogUtils dialogUtils = new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true);
        // type 1 asks to delete the post and any other value asks to withdraw it; the same type is
        // passed on unchanged to delClassCircle.
        dialogUtils.setMessage(type == 1 ? "是否删除这条动态？" : "是否撤销这条动态？");
        dialogUtils.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int contentViewId, int buttonIndex) {
                switch (buttonIndex) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        classCircleDataCenter.delClassCircle(type, dataBean);
                        break;
                }
            }
        });
        dialogUtils.create().show();
    }

    //点赞
    @Override
    public void like(ClassCircleMainListBean.DataBean dataBean, int likeAction) {
        classCircleDataCenter.like(dataBean, likeAction);
    }

    //获取新消息
    @Override
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList() {
        // Passes through the data center's new message list so the adapter can reach it through
        // the view.
        return classCircleDataCenter.getNewMsgList();
    }

    //发送完成
    @Override
    public void sendComplete() {
        // Both end states of a post undo what the request-code 100 branch of onActivityResult did.
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    @Override
    public void sendFail() {
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    @Override
    public void getDataStatue(boolean isLoadMore) {
        // Sets the load flag to the given value and steps the page back by one, never below 1:
        // page 3 becomes 2, and page 1 becomes 0 and is then held at 1.
        this.isLoadMore = isLoadMore;
        this.pageNum--;
        if (pageNum < 1)
            pageNum = 1;
    }

    @Override
    public void adjustPageNum(int pageNum) {
        // Lets the data center set the page number outright, replacing what the scroll listener or
        // refresh set.
        this.pageNum = pageNum;
    }

    @Override
    public void Resnd() {
        // Passes the retry straight to the data center.
        classCircleDataCenter.Resend();
    }

    //处理评论时点到输入框之外的事件（收起评论布局）
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so a tap outside the comment box closes it once per
        // gesture; the event is still passed on below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View oldFocusView = getCurrentFocus();
            if (isShouldHideKeyboard(oldFocusView, ev)) {
                {
                    // The same steps as hideCommentLayout, done here for a touch outside the box.
                    ll_comment.setVisibility(View.GONE);
                    et_commentContent.setText("");
                    hideSoftInput();
                }

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        boolean shouldHide = false;
        // Only a focused EditText can trigger hiding; with no focus or focus on another view the
        // result is false.
        if ((v != null) && (v instanceof EditText)) {
            //得到当前焦点View的位置
            int[] l = {0, 0};
            // Window coordinates, matching the activity-level touch point they are compared with.
            v.getLocationInWindow(l);

            //当前屏幕所处焦点的EditText的位置，并判断触屏的点是否处于该EditText的范围内
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth() + tv_send.getWidth();
            // The hit area runs right by the send button's width, so tapping send does not close
            // the box first. Points exactly on an edge count as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {

                shouldHide = false;
            } else {
                shouldHide = true;
            }

        }
        return shouldHide;
    }
    //***************************

    private void initView() {
        ll_root = (LinearLayout) findViewById(R.id.rootview);
        rl_title = (RelativeLayout) findViewById(R.id.title);

        tv_noDataText = (TextView) findViewById(R.id.nodatatext);
        iv_noDataPic = (ImageView) findViewById(R.id.nodatapic);
        pl_pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.refreshlayout);
        ll_nodata = (LinearLayout) findViewById(R.id.nodatalayout);

        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        ll_comment = (LinearLayout) findViewById(R.id.comment);
        et_commentContent = (EditText) findViewById(R.id.commentcontent);
        tv_send = (TextView) findViewById(R.id.sendcomment);
        tv_className = (TextView) findViewById(R.id.classname);
        iv_classListStatue = (ImageView) findViewById(R.id.classliststatue);
        iv_addClassCircle = (ImageView) findViewById(R.id.right_next_text_layout);
        rv_circleList = (RecyclerView) findViewById(R.id.circlelist);

        // The title shows the child's name, not the class name, and is changed again when another
        // child is picked.
        tv_className.setText(currentName);

        rv_circleList.setAdapter(classCircleAdapter);
        rv_circleList.setLayoutManager(linearLayoutManager);

        setClickListener();
    }

    private void setClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //只有一个宝贝时没有下拉图标，也没有对应的点击事件
        if (AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean().data.baby_list.size() == 1) {
            iv_classListStatue.setVisibility(View.GONE);
        } else {
            tv_className.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // uiHandler receives the picked index; the current student id is passed in
                    // with it.
                    selectBabyDialogUtils = new SelectBabyDialogUtils(ClassCircleActivity.this.getActivity(), R.style.dialog, currentStudentId, uiHandler, "center");
                    selectBabyDialogUtils.setCanceledOnTouchOutside(true);

                    Window dialogWindow = selectBabyDialogUtils.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER);
                    // Places the dialog just under the title bar by using the title's bottom edge
                    // as its y offset under TOP gravity.
                    lp.y = rl_title.getBottom();//调整y的位置
                    // The arrow shows the collapse icon while the dialog is open and switches back
                    // to the unfold icon on dismiss.
                    iv_classListStatue.setImageResource(R.drawable.icon_classescollapse);
                    selectBabyDialogUtils.onWindowAttributesChanged(lp);
                    selectBabyDialogUtils.show();

                    selectBabyDialogUtils.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            iv_classListStatue.setImageResource(R.drawable.icon_classesunfold);
                        }
                    });

                }
            });
        }

        iv_addClassCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 ties the result of the posting screen back to the matching
                // branch in onActivityResult.
                AddClassCircle.launch(getActivity(), currentClassid, currentClassName, 100);
            }
        });

        pl_pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and clears the load flag, so a load-more
                // that never finished cannot block the next one.
                isLoadMore = false;
                pageNum = 1;
                // The first argument is 2 here, against 1 for a first load and 3 for load-more, so
                // the data center can tell the three requests apart.
                classCircleDataCenter.getListData(2, currentClassid, 1, pageNum, "", currentStudentId, 0);
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_commentContent.getText().toString().trim();
                // Whitespace-only input is trimmed to empty and rejected before any request.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                classCircleDataCenter.addComment(beReplyId, toUserId, content, commentBean);
            }
        });

        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // Lollipop includes button bar in the root. Add height of button bar (48dp) to maxDiff
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {

                // Convert the dp to pixels.
                int estimatedKeyboardHeight = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                EstimatedKeyboardDP, ll_root.getResources().getDisplayMetrics());

                ll_root.getWindowVisibleDisplayFrame(r);

                // The gap is the root view height minus the visible frame height. At density 3,
                // 148dp is 444px, so a root of 2340px with 1500px visible gives 840px and counts
                // as open.
                int heightDiff = ll_root.getRootView().getHeight() - (r.bottom - r.top);

                // Check that the keyboard height is meaningful. It should be
                // higher than 48dp due to the top and bottom bars.
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;

                // wasOpened holds the last state, so only a change between open and closed is
                // acted on, not every layout pass.
                if (isOpen == wasOpened) {
                    // Keyboard state hasn't changed.
                    return;
                }

                wasOpened = isOpen;

                // When the keyboard closes by other means, the comment bar is hidden too. Its text
                // is kept here, unlike in hideCommentLayout.
                if (!isOpen) {
                    //键盘隐藏
                    if (ll_comment.getVisibility() == View.VISIBLE) {
                        ll_comment.setVisibility(View.GONE);
                    }
                }
            }
        });

        //recyclerview滑动监听
        rv_circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops, so one fling asks for at most one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    //计算最后一项下面还有多少个数据时就开始拉取下一页的数据
                    int visibleLastNum = 3;
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Loads more when the last visible item is within three of the end. With 20
                    // items, a last position of 17 gives 20, which is not above 20; a position of
                    // 18 gives 21 and triggers the load.
                    if (lastVisibleItemPosition + visibleLastNum > classCircleAdapter.getItemCount()) {
                        //拉取更多数据
                        if (!isLoadMore) {
                            isLoadMore = true;
                            pageNum++;
                            classCircleDataCenter.getListData(3, currentClassid, 1, pageNum, "", currentStudentId, 0);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                }

            }
        });

    }

    /**
     * Implemented by ImageListener and handed to the adapter, which calls it when a picture is
     * tapped.
     */
    interface ImageClickListener {
        void Click(ArrayList<String> imgPaths, int selectedPosition, boolean isLocal);
    }

    class ImageListener implements ImageClickListener {

        //查看大图
        @Override
        public void Click(ArrayList<String> imgPaths, int selectedPosition, boolean isLocal) {
            // Opens the picture viewer at the tapped index; isLocal is passed through unchanged.
            ViewPicActivity.launch(getActivity(), imgPaths, selectedPosition, isLocal);
        }
    }

    /**
     * Handles the dialog's choice of child and reloads the screen for that child.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj must hold an Integer index into baby_list, or the cast fails.
            int selectedPosition = (int) msg.obj;
            // Picking the child already shown changes nothing and starts no load.
            if (!ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).user_id.equals(currentStudentId)) {
                currentName = ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).name;
                currentStudentId = ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).user_id;

                tv_className.setText(currentName);

                // Paging and scroll position are reset, so the new child's list starts from the
                // top at page 1.
                pageNum = 1;
                isLoadMore = false;
                linearLayoutManager.scrollToPosition(0);
                // Same status rules as in onCreate. The class id and name are cleared first and
                // set again only for status 1, so other statuses leave them null as in onCreate.
                currentClassid = null;
                currentClassName = null;
                switch (ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).baby_status) {
                    case -1://未加入班级
                    case 2://已退班
                        rv_circleList.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        iv_noDataPic.setImageResource(R.drawable.weijiaru);
                        tv_noDataText.setText("未加入班级哦～");
                        break;
                    case 0://审核中
                        rv_circleList.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        iv_noDataPic.setImageResource(R.drawable.shehezhong);
                        tv_noDataText.setText("审核中，请耐心等待～");
                        break;
                    case 1://正常状态
                        rv_circleList.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);

                        currentClassid = ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).baby_class.class_id;
                        currentClassName = ClassroomFragment.accountBean.data.baby_list.get(selectedPosition).baby_class.class_name;
                        // Same first-load call as in onCreate, now with the new child's class and
                        // student ids.
                        classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", currentStudentId, 0);
                        break;
                }
            }
        }
    }
}
