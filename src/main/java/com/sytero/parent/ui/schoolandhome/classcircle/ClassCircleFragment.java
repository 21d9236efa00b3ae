/*
 * Shows a class's feed of posts for the current child, with pull-to-refresh, paging on scroll,
 * likes, comments, deletions and newly sent posts. The fragment acts as the view for
 * ClassCircleDataCenter: it forwards user actions to that object and gets results back through
 * ClassCircleView callbacks such as refreshList, getDataStatue and sendComplete. The child's
 * baby_status chooses between a placeholder and loading the list, and UIHandler makes that choice
 * again when another child is selected. The fragment also registers with its hosting BaseActivity
 * for touch and activity-result events, removing itself in onDestroy, and tracks the soft keyboard
 * so a tapped comment stays above the input dialog.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class ClassCircleFragment extends BaseFragment implements ClassCircleView<ClassCircleMainListBean.DataBean> , BaseActivity.OnDispatchTouchEventListener,BaseActivity.OnActivityResultListener{

    private LinearLayout ll_root,ll_nodata,ll_comment;
    private RelativeLayout rl_title;
    private TextView tv_noDataText,tv_className,tv_send;
    private ImageView iv_noDataPic;
    private PullRefreshLayout pl_pullRefreshLayout;
    private RecyclerView rv_circleList;
    private EditText et_commentContent;
    private ImageView iv_addClassCircle,iv_classListStatue;
    /**
     * currentClassid and currentStudentId identify the class and child that every getListData call
     * uses; UIHandler replaces them when another child is picked.
     */
    private String currentClassid,currentStudentId,currentName;
    private AccountBean.DataBean.StudentParentBean studentParentBean;
    private ClassCircleAdapter classCircleAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set while a next-page request is outstanding so the scroll listener doesn't fire a second
     * one; pull refresh and a child switch clear it, and getDataStatue sets it from the data
     * center's result.
     */
    private boolean isLoadMore =false;
    /**
     * Page of the feed most recently requested; paging increments it before the request, and
     * getDataStatue and adjustPageNum move it back.
     */
    private int pageNum=1;
    private ClassCircleDataCenter classCircleDataCenter;
    private SelectBabyDialogUtils selectBabyDialogUtils;
    /**
     * Reply target and post kept from the last showCommentLayout call; both the dialog's send
     * listener and the inline send button read them at send time.
     */
    private String beReplyId,toUserId;
    private ClassCircleMainListBean.DataBean commentBean;
    private PromptDialog promptDialog;
    BaseActivity baseActivity;
    /**
     * Index 0 holds the adapter position of a tapped comment and index 1 a distance subtracted
     * when scrolling it above the input; all zeros means no scroll is pending.
     */
    private int[] clicked_comment_scroll_info = new int[2];
    private Gson gson;
    private UIHandler uiHandler;
    private String userId;

    public static ClassCircleFragment newInstance(){
        return new ClassCircleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classcircle,null);
    }

    /**
     * Starts ClassCircleActivity rather than showing this fragment directly.
     */
    public static void launch(Activity context) {
        Intent intent=new Intent(context,ClassCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gson=new Gson();
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        uiHandler = new UIHandler();

        studentParentBean = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();
        // The data center, adapter and layout manager must exist before initView, which attaches
        // the adapter and layout manager to the RecyclerView.
        classCircleDataCenter=new ClassCircleDataCenter(this);
        // The adapter receives the display height and width and this fragment as its view
        // callback; image taps go to ImageListener.
        classCircleAdapter = new ClassCircleAdapter(getActivity(),new ImageListener(),getActivity().getWindowManager().getDefaultDisplay().getHeight(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),this);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        initView();

        // A null user_id becomes an empty string so list requests get a non-null id.
        currentStudentId = studentParentBean.user_id==null?"":studentParentBean.user_id;

        // Status 1 loads the class feed; -1 and 2 share one placeholder and 0 shows another; any
        // other value changes nothing, leaving the views as the layout defines them.
        switch (studentParentBean.baby_status) {
            case -1:
            case 2: {
                rv_circleList.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                iv_noDataPic.setImageResource(R.drawable.weijiaru);
                tv_noDataText.setText("未加入班级哦～");
                break;
            }
            case 0: {
                rv_circleList.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.VISIBLE);
                iv_noDataPic.setImageResource(R.drawable.shehezhong);
                tv_noDataText.setText("审核中，请耐心等待～");
                break;
            }
            case 1: {
                rv_circleList.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                currentClassid = studentParentBean.baby_class.class_id;
                // Initial load: the first argument is 1 here, 2 on pull refresh and 3 when paging;
                // page 0 is passed here while refresh passes 1.
                classCircleDataCenter.getListData(1, currentClassid, 1, 0, "", currentStudentId, 0);
                break;
            }
        }
        // Registration lets the host activity route its touch events and activity results to this
        // fragment; onDestroy removes both.
        if (getActivity() != null && getActivity() instanceof BaseActivity){
            baseActivity=(BaseActivity)getActivity();
            baseActivity.addOnDispatchTouchEventListener(this);
            baseActivity.addOnActivityResultListener(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results leave the feed as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 100 carries the new post's classes, text and image paths in a bundle extra;
            // the feed scrolls to the top, and the add button and class title stay disabled until
            // sendComplete or sendFail restores them.
            case 100: {
                Bundle bundle=data.getBundleExtra("bundle");

                if (bundle!=null) {
                    linearLayoutManager.scrollToPosition(0);

                    ArrayList classes= (ArrayList) bundle.getSerializable("classes");
                    String content = bundle.getString("content");
                    ArrayList<String> imgpaths=bundle.getStringArrayList("imgpaths");

                    classCircleDataCenter.addClassCircle(classes, 1,content,imgpaths,false);
                    iv_addClassCircle.setVisibility(View.GONE);
                    tv_className.setEnabled(false);
                }
                break;
            }
            case 700: {
                if (data==null) {
                    return;
                }
                ClassCircleMainListBean.DataBean bean = (ClassCircleMainListBean.DataBean) data.getSerializableExtra("bean");
                String classDynamicId = data.getStringExtra("classDynamicId");
                // Without a classDynamicId nothing is updated; the final flag passed to
                // updateListData is true exactly when no bean came back.
                if (classDynamicId != null) {
                    if(bean!=null){
                        classCircleDataCenter.updateListData(classDynamicId, bean, false);
                    }else{
                        classCircleDataCenter.updateListData(classDynamicId, bean, true);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (baseActivity!=null){
            baseActivity.removeOnActivityResultListener(this);
            baseActivity.removeOnDispatchTouchEventListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFail(String s, Object... objects) {
        showToast(s);
        // The failure message is compared with ErrorUtil.userInvalid; on a match the login screen
        // is launched after the toast.
        if (s.equals(ErrorUtil.userInvalid)){
            LoginActivity.launch(getActivity(),true);
        }
    }

    @Override
    public void collapseTheRefreshLayout() {
        if (pl_pullRefreshLayout != null) {
            pl_pullRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshList(ArrayList<ClassCircleMainListBean.DataBean> dataList) {
        // A null list shows the empty-feed placeholder; an empty but non-null list still shows the
        // RecyclerView.
        if (dataList == null) {
            rv_circleList.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            iv_noDataPic.setImageResource(R.drawable.icon_classcirclenodata);
            tv_noDataText.setText("空空如也~");
        } else {
            rv_circleList.setVisibility(View.VISIBLE);
            ll_nodata.setVisibility(View.GONE);
            // The adapter gets the current class id as a one-element JSON array, e.g. id c7
            // becomes ["c7"], along with the logged-in user id and the current child id.
            ArrayList<String> list = new ArrayList<String>();
            list.add(currentClassid);
            classCircleAdapter.setList(dataList, gson.toJson(list), userId, currentStudentId);
        }
    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(getContext(),s);
    }

    @Override
    public void setClickedCommentScrollInfo(int[] data) {
        // Null is ignored; otherwise the first two entries are copied, so data must hold at least
        // two elements.
        if (data != null) {
            System.arraycopy(data, 0, clicked_comment_scroll_info, 0, 2);
        }
    }

    @Override
    public void showCommentLayout(final int position,String beReplyId, String toUserId, final ClassCircleMainListBean.DataBean bean, String replyName) {
        // Targets are stored in fields, not captured, so the send listener uses whatever the
        // latest call stored.
        this.beReplyId = beReplyId;
        this.toUserId = toUserId;
        this.commentBean = bean;

        // A new dialog is built on every call and replaces the reference that hideCommentLayout
        // and the keyboard listener dismiss.
        promptDialog = new PromptDialog(getContext(), R.style.classcircledialog);
        promptDialog.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(replyName)) {
            promptDialog.setHint("回复:" + replyName);
        } else {
           promptDialog.setHint("说点什么吧...");
        }

        promptDialog.setSendListener(new PromptDialog.SendListener() {
            @Override
            public void send(Dialog dialog, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    showToast("请输入评论内容");
                } else {
                    classCircleDataCenter.addComment(ClassCircleFragment.this.beReplyId, ClassCircleFragment.this.toUserId, msg, commentBean);
                }
            }
        });

        promptDialog.show();
    }

    @Override
    public void hideCommentLayout() {
        // Clears the inline input, closes the dialog, hides the keyboard and resets the scroll
        // info to zeros so the keyboard listener won't scroll on the next open.
        et_commentContent.setText("");
        ll_comment.setVisibility(View.GONE);
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        hideSoftInput();
        setClickedCommentScrollInfo(new int[2]);
    }

    @Override
    public void deleteComment(final ClassCircleMainListBean.CommentBean bean, final ClassCircleMainListBean.DataBean dataBean) {
        DialogUtils dialogUtil = new DialogUtils(getContext(), DialogUtils.LAYOUT_LEFT,true) ;
        dialogUtil.setMessage("是否删除这条评论？");
        dialogUtil.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int dialogId, int which) {
                // Button index 0 only dismisses; index 1 hands the comment and its post to the
                // data center.
                switch (which) {
                    case 0: {
                        dialog.dismiss();
                        break;
                    }
                    case 1: {
                        classCircleDataCenter.deleteComment(bean, dataBean);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        dialogUtil.create().show();
    }

    @Override
    public void deleteClassCircle(final int dynamicType,final ClassCircleMainListBean.DataBean bean) {
        // type 1 deletes the post, any other type revokes it
        String msg = dynamicType == 1 ? "是否删除这条动态？" : "是否撤销这条动态？";

        DialogUtils dialogUtil = new DialogUtils(getContext(), DialogUtils.LAYOUT_LEFT,true) ;
        dialogUtil.setMessage(msg);
        dialogUtil.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int dialogId, int which) {
                // Same button order as the comment dialog: 0 dismisses, 1 passes the type and post
                // to delClassCircle.
                switch (which) {
                    case 0: {
                        dialog.dismiss();
                        break;
                    }
                    case 1: {
                        classCircleDataCenter.delClassCircle(dynamicType, bean);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        dialogUtil.create().show();
    }

    @Override
    public void like(ClassCircleMainListBean.DataBean bean, int likeAction) {
        classCircleDataCenter.like(bean, likeAction);
    }

    @Override
    public ArrayList<ClassCircleNewMsgBean.NewMsgBean> getNewMsrList() {
        return classCircleDataCenter.getNewMsgList();
    }

    @Override
    public void sendComplete() {
        // Restores the add button and class title that onActivityResult disabled for request 100.
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    @Override
    public void sendFail() {
        // Same restore as sendComplete, so the controls come back after a failed send as well.
        iv_addClassCircle.setVisibility(View.VISIBLE);
        tv_className.setEnabled(true);
    }

    @Override
    public void getDataStatue(boolean status) {
        // Takes the load-more flag from the data center and steps pageNum back one, never below 1:
        // pageNum 3 becomes 2, and 1 becomes 0 and is clamped to 1.
        isLoadMore = status;
        pageNum --;
        if (pageNum<1){
            pageNum=1;
        }
    }

    private void initView(){
        // getView is non-null here because initView is called from onViewCreated.
        ll_root=(LinearLayout)getView().findViewById(R.id.rootview);
        rl_title=(RelativeLayout)getView().findViewById(R.id.title);
        tv_noDataText= (TextView) getView().findViewById(R.id.nodatatext);
        iv_noDataPic = (ImageView)getView().findViewById(R.id.nodatapic);
        pl_pullRefreshLayout= (PullRefreshLayout) getView().findViewById(R.id.refreshlayout);
        ll_nodata = (LinearLayout)getView().findViewById(R.id.nodatalayout);
        ll_comment = (LinearLayout) getView().findViewById(R.id.comment);
        et_commentContent = (EditText)getView().findViewById(R.id.commentcontent);
        tv_send = (TextView)getView().findViewById(R.id.sendcomment);
        tv_className = (TextView)getView().findViewById(R.id.classname);
        iv_addClassCircle = (ImageView)getView().findViewById(R.id.right_next_text_layout);
        rv_circleList = (RecyclerView)getView().findViewById(R.id.circlelist);
        tv_className.setText("班级圈");
        rv_circleList.setAdapter(classCircleAdapter);
        rv_circleList.setLayoutManager(linearLayoutManager);
        setClickListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; a tap outside the focused EditText and the send button
        // hides the inline comment bar, clears it and hides the keyboard. The method returns false
        // in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (getActivity()!=null&&isShouldHideKeyboard(getActivity().getCurrentFocus(), ev)) {
                ll_comment.setVisibility(View.GONE);
                et_commentContent.setText("");
                hideSoftInput();
            }
        }
        return false;
    }

    /**
     * Returns true only when v is an EditText and the touch falls outside its window bounds
     * widened to the right by the send button's width; bounds are strict, so a touch exactly on an
     * edge counts as outside. Example: input at left 20 and width 300 with a 60-wide button gives
     * right 380, so a touch at x 350 within the vertical range keeps the keyboard. A null or
     * non-EditText focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // the send button to the right of the input counts as part of the input area
            int right = left + v.getWidth()+tv_send.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void adjustPageNum(int newnum) {
        // Lets the data center set the page number directly.
        pageNum=newnum;
    }

    @Override
    public void Resnd() {
        classCircleDataCenter.Resend();
    }

    interface ImageClickListener {
        void Click(ArrayList<String> urls, int location, boolean isLocal);
    }

    class ImageListener implements ClassCircleActivity.ImageClickListener{
        @Override
        public void Click(ArrayList<String> urls, int location, boolean isLocal) {
           // Opens ViewPicActivity with the tapped image list, the start index and whether the
           // paths are local.
           ViewPicActivity.launch(getActivity(),urls,location,isLocal);
        }
    }

    private void setClickListener(){
        iv_addClassCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        pl_pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh resets paging and requests page 1 with type 2.
                isLoadMore=false;
                pageNum=1;
                classCircleDataCenter.getListData(2,currentClassid,1,pageNum,"",currentStudentId,0);
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inline send button: the trimmed text must be non-empty, and the reply target
                // comes from the fields set by the last showCommentLayout.
                String commentContent = et_commentContent.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    showToast("请输入评论内容");
                } else {
                    classCircleDataCenter.addComment(beReplyId, toUserId, commentContent, commentBean);
                }
            }
        });

        // Detects the soft keyboard by comparing the root view's height with the visible window
        // frame, and acts only when the open state changes.
        ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;
            // 148 dp on API 21 and later, 100 dp before.
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= 21 ? 48 : 0);
            private final Rect r = new Rect();
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Example: at a density of 3, 148 dp is 444 px; a root height of 2400 with a
                // visible frame from 0 to 1700 gives a difference of 700, so the keyboard counts
                // as open.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, ll_root.getResources().getDisplayMetrics());
                ll_root.getWindowVisibleDisplayFrame(r);

                int heightDiff = ll_root.getRootView().getHeight() - (r.bottom - r.top);
                boolean isOpen = heightDiff >= estimatedKeyboardHeight;

                if (isOpen == wasOpened) {
                    return;
                }

                wasOpened = isOpen;
                // On close, the comment dialog is dismissed if it is showing.
                if (!isOpen) {
                    if (promptDialog != null && promptDialog.isShowing()) {
                        promptDialog.dismiss();
                        setClickedCommentScrollInfo(new int[2]);
                    }
                } else {
                    // On open, a non-zero index 1 means a comment was tapped, and the list scrolls
                    // so that item sits above the dialog's input. Example: frame bottom 1700,
                    // comment height 150, list top 200 and stored value 300 give an offset of 1050
                    // from the list top.
                    if (clicked_comment_scroll_info[1] != 0) {
                        if (promptDialog != null && promptDialog.isShowing()) {
                            int rv_locationInWindow[] = new int[2];
                            rv_circleList.getLocationInWindow(rv_locationInWindow);
                            // keep the clicked comment just above the comment input
                            int scrollHeightFromTop = r.bottom - promptDialog.getCommentHeight() - rv_locationInWindow[1] - clicked_comment_scroll_info[1];
                            linearLayoutManager.scrollToPositionWithOffset(clicked_comment_scroll_info[0], scrollHeightFromTop);
                        }
                    }
                }

                // Every change to closed clears the stored scroll info, whether or not a dialog
                // was showing.
                if (isOpen == false) {
                    setClickedCommentScrollInfo(new int[2]);
                }
            }
        });

        rv_circleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is checked only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager =
                            recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int LastVisibleItemPosition =
                                ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                        // Loads more when the last visible position plus 3 exceeds the item count:
                        // with 20 items, position 18 requests page pageNum+1 and position 17 does
                        // not; isLoadMore blocks a second request until it is cleared.
                        if (LastVisibleItemPosition + 3 > classCircleAdapter.getItemCount() && !isLoadMore) {
                            isLoadMore = true;
                            pageNum++;
                            classCircleDataCenter.getListData(3,currentClassid,1,pageNum,"",currentStudentId,0);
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

    @Override
    public void showProgressBar(String s) {

    }

    @Override
    public void dismissProgressBar(boolean isCancel) {

    }

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Expects msg.obj to be an Integer index into ClassroomFragment.accountBean's
            // baby_list; picking the child already shown does nothing.
            int index = (int) msg.obj;
            if (!(ClassroomFragment.accountBean.data.baby_list.get(index).user_id.equals(currentStudentId))){
                currentName=ClassroomFragment.accountBean.data.baby_list.get(index).name;
                currentStudentId=ClassroomFragment.accountBean.data.baby_list.get(index).user_id;
                // Switching child resets paging and scrolls to the top before the same status
                // switch as onViewCreated runs for the new child.
                pageNum=1;
                isLoadMore=false;
                linearLayoutManager.scrollToPosition(0);

                switch (ClassroomFragment.accountBean.data.baby_list.get(index).baby_status){
                    case -1:
                    case 2: {
                        rv_circleList.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        iv_noDataPic.setImageResource(R.drawable.weijiaru);
                        tv_noDataText.setText("未加入班级哦～");
                        break;
                    }
                    case 0: {
                        rv_circleList.setVisibility(View.GONE);
                        ll_nodata.setVisibility(View.VISIBLE);
                        iv_noDataPic.setImageResource(R.drawable.shehezhong);
                        tv_noDataText.setText("审核中，请耐心等待～");
                        break;
                    }
                    case 1: {
                        rv_circleList.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        currentClassid= ClassroomFragment.accountBean.data.baby_list.get(index).baby_class.class_id;
                        // Loads the first page for the new child's class, with the same arguments
                        // as the initial load.
                        classCircleDataCenter.getListData(1,currentClassid,1,0,"",currentStudentId,0);
                        break;
                    }
                }
            }
        }
    }
}
