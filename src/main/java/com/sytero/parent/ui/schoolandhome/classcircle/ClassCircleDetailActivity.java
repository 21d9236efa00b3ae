/*
 * Shows one class-circle post with its author, text, images, publishing classes, likes and
 * comments, and lets the user like it, comment or reply, delete their own comments and revoke the
 * post. onCreate reads the launch extras and the stored token and user id, then
 * getClassCircleDetail loads the post into detailBean. The like, comment and comment-delete
 * callbacks edit detailBean.data in place and call setData again to rebuild every view from it.
 * showCommentLayout sets the reply target in beReplyId/toUserId, which the send button reads.
 * Leaving through the back key or the left title button returns the current data as the activity
 * result and posts it on the common event bus, and time spent in the foreground is summed across
 * resume/pause and reported on destroy.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AddCommentSucceedBean;
import com.caldedex.controller.bean.AddLikeSucceedBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassCircleDetailBean;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ClassCircleDeleteMsgEvent;
import com.caldedex.controller.event.ClassCircleDetailEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CustomImageView;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.schoolandhome.ButtomDialogView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ButtomDialogView.DialogListener so the delete-comment dialog opened from a user's own
 * comment can call back into delteComments here.
 */
public class ClassCircleDetailActivity extends BaseActivity implements ButtomDialogView.DialogListener {
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;
    @BindView(R.id.right_next_text_layout)
    ImageView rightNextTextLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Custom scroll view that reports its scrollY to the listener set in initView, which lets the
     * screen restore its position after the comment bar closes.
     */
    @BindView(R.id.scrollView)
    ClassCirleDetailScrollView scrollView;
    /**
     * Text input inside the comment bar; its trimmed text is what the send button submits.
     */
    @BindView(R.id.commentcontent)
    EditText commentcontent;
    @BindView(R.id.sendcomment)
    TextView sendcomment;
    /**
     * Bottom comment bar; showCommentLayout makes it VISIBLE and hidCommentLayout makes it
     * INVISIBLE.
     */
    @BindView(R.id.comment)
    LinearLayout comment;
    @BindView(R.id.customImageView)
    CustomImageView customImageView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.likelist)
    TextView likelist;
    @BindView(R.id.v_view)
    View vView;
    @BindView(R.id.commentcontainer)
    LinearLayout commentcontainer;
    /**
     * Retry panel shown in place of the scroll view when loading the detail fails; btnRefresh
     * repeats the same request.
     */
    @BindView(R.id.rl_network)
    RelativeLayout rlNetwork;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.commentandlikecontainer)
    LinearLayout commentandlikecontainer;
    @BindView(R.id.rootview)
    RelativeLayout rootview;
    /**
     * Single-image view used when the post has exactly one image; two or more go into the recycler
     * grid instead.
     */
    @BindView(R.id.imgae_one)
    ImageView imgaeOne;
    @BindView(R.id.classes)
    AutoSplitTextView classes;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_release_scope)
    ImageView imgReleaseScope;
    /**
     * Wrapper around both image views; it is hidden entirely when the post has no images.
     */
    @BindView(R.id.cl_image)
    ConstraintLayout clImage;

    private UserBusinessController userBusinessController;
    private String accessToken;
    private String userId;
    /**
     * The five request parameters below come unchanged from the launch intent and are reused by
     * the refresh button.
     */
    private String dynamicId;
    private String classIds;
    private String studentId;
    private int allClass;
    private int type;
    private ClassCirclePopupWindow classCirclePopupWindow;
    /**
     * Null until the first successful load; its data is the in-memory model that every later
     * action mutates and redraws, so handlers that reach detailBean.data assume a load has
     * succeeded.
     */
    private ClassCircleDetailBean detailBean;
    /**
     * Reply target set by showCommentLayout: empty strings mean a comment on the post itself,
     * otherwise the replied comment's id.
     */
    private String beReplyId;//被回复评论id
    private String toUserId;//被回复人id
    /**
     * Scroll offset recorded while the keyboard is hidden and restored when a touch outside the
     * input closes the bar.
     */
    private int scroll;
    /**
     * Identifier handed back in the result intent and in the bus events so the caller can match
     * the changed item.
     */
    private String ClassDynamicId;
    private Gson gson;

    /**
     * Starts the screen for a result with request code 700; the caller receives classDynamicId
     * plus either "bean" with the updated data or "delete" set to 1.
     */
    public static void launch(Activity activity, String dynamicId, String classIds, String studentId, int allClass, int type, String classDynamicId) {
        Intent intent = new Intent(activity, ClassCircleDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("classIds", classIds);
        intent.putExtra("studentId", studentId);
        intent.putExtra("allClass", allClass);
        intent.putExtra("type", type);
        intent.putExtra("classDynamicId", classDynamicId);
        activity.startActivityForResult(intent, 700);
    }

    /**
     * Binding must come before initView because the listeners are attached to the bound views;
     * ADJUST_RESIZE shrinks the window above the keyboard so the comment bar stays visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcircledetail);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Wall-clock start used only as the begin timestamp of the view report, separate from the
        // foreground timer.
        realStartTime = System.currentTimeMillis();
        userBusinessController = UserBusinessController.getInstance();
        accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        dynamicId = getIntent().getStringExtra("dynamicId");
        classIds = getIntent().getStringExtra("classIds");
        studentId = getIntent().getStringExtra("studentId");
        allClass = getIntent().getIntExtra("allClass", 0);
        // type defaults to 1 and allClass to 0 when the caller omits them.
        type = getIntent().getIntExtra("type", 1);
        ClassDynamicId = getIntent().getStringExtra("classDynamicId");

        gson = new Gson();
        initView();
        getClassCircleDetail(dynamicId, classIds, studentId, allClass, type);
    }

    /**
     * startTime, endTime and totalTime sum only foreground time: resumed for 10 s, paused, then
     * resumed for 5 s more gives totalTime 15000 ms.
     */
    private long startTime = 0;//记时开始时间
    private long endTime = 0;//结束时间
    private long totalTime = 0;

    private long realStartTime = 0;//记时开始时间
    private long realEndTime = 0;//结束时间

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * Adds the span since the last onResume, so time behind another screen is not counted.
     */
    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        totalTime += (endTime - startTime);
        super.onPause();
    }

    /**
     * Reports only when foreground time exceeds 3000 ms; begin and end are creation and destroy
     * times, so view_time can be smaller than their difference.
     */
    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        if (totalTime > 3 * 1000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "家长");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "DynamicDetails");
            map.put("view_time", totalTime + "");
            StatisticsManager.getInit().sendPagePathEvent("班级圈动态详情", totalTime, map);
        }
        super.onDestroy();
    }

    /**
     * 处理全局按键为返回键事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sends the same result and event as the left title button but leaves closing to
        // super.onKeyDown; with no loaded detail a ClassCircleDeleteMsgEvent is posted instead of
        // the detail event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("classDynamicId", ClassDynamicId);
            if (detailBean != null) {
                intent.putExtra("bean", detailBean.data);
            }
            setResult(RESULT_OK, intent);
            if (detailBean != null) {
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
            } else {
                EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击事件屏蔽
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused input, restores the saved scroll offset, closes the
        // bar and consumes the event so the touch does not also click the view underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideKeyboard(view, ev)) {
                scrollView.scrollTo(0, scroll);
                hidCommentLayout();
                return true; // 隐藏键盘时，其他控件不响应点击事件==》注释则不拦截点击事件
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在输入框和发送按钮之外，在之外时需要隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText focus counts; the hit box is the input's window rectangle widened to
        // the right by the send button width, so taps on send keep the bar open.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth() + sendcomment.getWidth();
            // Strict comparisons: with left 20 and a right edge of 600 (input 500 plus send 80), x
            // of 20 or 600 counts as outside and closes the bar.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    private void initView() {
        sendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked first so a whitespace-only entry shows a prompt
                // instead of reaching the server.
                String content = commentcontent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getContext(), "请输入内容");
                } else {
                    // Uses whatever reply target the last showCommentLayout call stored.
                    addComment(beReplyId, toUserId, content);

                }
            }
        });

        // The popup is anchored to the right title button with fixed dp offsets and size; its
        // single-argument item click goes to delClassCircle with the item position as the mode.
        this.classCirclePopupWindow = new ClassCirclePopupWindow(this.getContext(), this.rightNextTextLayout,
                -dip2px(this.getContext(), 325), -30, dip2px(this.getContext(), 350), dip2px(this.getContext(), 115), getActivity().getWindow(), new ClassCirclePopupWindow.ItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                delClassCircle(itemPosition);
            }

            @Override
            public void onItemClick(int itemPosition, int selectPosition) {
            }
        });

        setOnClickListener();
        // Records scroll only while the keyboard is hidden, so the saved offset is the one from
        // before the bar opened and its scroll-to-bottom.
        scrollView.setOnScrollListener(new ClassCirleDetailScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (!isKeyboardShow) {
                    scroll = scrollY;
                }
            }
        });
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassCircleDetail(dynamicId, classIds, studentId, allClass, type);
            }
        });
    }

    private boolean isKeyboardShow = false;

    /**
     * Scrolling waits 100 ms so it runs after the keyboard has resized the window; the hint names
     * the replied user, or shows a generic prompt when no name is given.
     */
    private void showCommentLayout(String beReplyId, String toUserId, String replyUserName) {
        isKeyboardShow = true;
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
            }
        }, 100);
        this.beReplyId = beReplyId;
        this.toUserId = toUserId;
        comment.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(replyUserName)) {
            commentcontent.setHint("说点什么吧...");
        } else {
            commentcontent.setHint("回复:" + replyUserName);
        }
        // Clears leftover text before requesting focus and the keyboard, so a new reply never
        // starts with an old draft.
        commentcontent.setText("");
        commentcontent.requestFocus();
        showSoftInput();
    }

    /**
     * Resets the keyboard flag first so the scroll listener starts recording positions again;
     * INVISIBLE keeps the bar's space in the layout.
     */
    private void hidCommentLayout() {
        isKeyboardShow = false;
        comment.setVisibility(View.INVISIBLE);
        commentcontent.setText("");
        commentcontent.clearFocus();
        hideSoftInput();
    }

    private void setOnClickListener() {
        // Same result and event as the back key, but this path calls finish itself.
        this.leftNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("classDynamicId", ClassDynamicId);
                if (detailBean != null) {
                    intent.putExtra("bean", detailBean.data);
                }
                setResult(RESULT_OK, intent);
                if (detailBean != null) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
                } else {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                }
                finish();
            }
        });

        this.rightNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only after a load, and the flag passed tells it whether the
                // stored user id matches the post author.
                if (detailBean != null) {
                    ClassCircleDetailActivity.this.classCirclePopupWindow.show(detailBean.data.user_id.equals(userId));
                }
            }
        });
    }

    /**
     * Rebuilds the whole post view from dataBean and is called after every change; the like and
     * comment listeners are attached again each time so they capture the current object.
     */
    private void setData(ClassCircleMainListBean.DataBean dataBean) {
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 when the user already likes the post and 0 otherwise; like() treats 1 as
                // removing the like.
                if (isLike(dataBean)) {
                    like(dataBean.class_dynamic_id, 1);
                } else {
                    like(dataBean.class_dynamic_id, 0);
                }
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                // Empty ids and a null name make this a top-level comment with the generic hint.
                showCommentLayout("", "", null);
            }
        });
        name.setText(dataBean.name);
        if (TextUtils.isEmpty(dataBean.avatar)) {
            customImageView.setImageResource(R.drawable.default_header_icon);
        } else {
            Glide.with(this).load(dataBean.avatar).apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.image_not_exists)).into(customImageView);
        }
        if (!TextUtils.isEmpty(dataBean.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(dataBean.content);
        } else {
            content.setVisibility(View.GONE);
        }
        time.setText(TimeUtils.format(dataBean.createtime, TimeUtils.FORMAT_MONTH_CN));

        // Builds the label followed by each class name and a separator, then drops the last
        // character: classes A and B give the label plus "A、B".
        if (dataBean.class_list != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("发布班级：");
            for (ClassCircleMainListBean.ClassBean classBean : dataBean.class_list) {
                stringBuffer.append(classBean.class_name + "、");
            }
            imgReleaseScope.setVisibility(View.VISIBLE);
            classes.setVisibility(View.VISIBLE);
            classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        } else {
            imgReleaseScope.setVisibility(View.GONE);
            classes.setVisibility(View.GONE);
        }


        // Posts still held locally show their local file paths; others show the server image list.
        final ArrayList<String> imagesList;
        if (dataBean.isLocal) {
            imagesList = dataBean.localPaths;
        } else {
            imagesList = dataBean.image;
        }
        if (imagesList != null && !imagesList.isEmpty()) {
            clImage.setVisibility(View.VISIBLE);
            // Rows are the image count divided by 3, rounded up; the 8 dp per-row gap is added
            // only when the last row is partial, e.g. 4 images give 2 rows and 16 dp of gap, while
            // 6 images give 2 rows and no gap.
            if (imagesList != null && imagesList.size() > 1) {
                int height = 0;
                int line = imagesList.size() / 3;//多少行
                if (imagesList.size() % 3 > 0) {
                    line++;
                    height = line * dip2px(this, 8);
                }
                // Each cell is square, with a side of the screen width minus 107 dp split into
                // three columns, so the grid height is rows times that side plus any gap.
                int colum = (ScreenUtils.getScreenWidth(this) - dip2px(this, 107)) / 3;
                height = colum * line + height;
                ViewGroup.LayoutParams lp = recyclerview.getLayoutParams();
                lp.height = height;
                imgaeOne.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is created on every rebuild and receives the current image list.
                ClassCircleImageAdpter classCircleImageAdpter = new ClassCircleImageAdpter(this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerview.setLayoutManager(gridLayoutManager);
                recyclerview.setAdapter(classCircleImageAdpter);
                classCircleImageAdpter.setList(imagesList);
            } else {
                // Exactly one image: it is loaded through ImageUrlUtils.getDisplayUrl, and tapping
                // it opens the viewer at index 0 of the same list.
                recyclerview.setVisibility(View.GONE);
                imgaeOne.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    Glide.with(getContext()).load(ImageUrlUtils.getDisplayUrl(imagesList.get(0))).apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon)).into(imgaeOne);
                }
                imgaeOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPicActivity.launch(ClassCircleDetailActivity.this, imagesList, 0, true);
                    }
                });
            }
        } else {
            clImage.setVisibility(View.GONE);
        }
        // Likes and comments are redrawn last, from the same data object.
        setCommentAndLike(dataBean);
    }


    /**
     * Draws the like button, liker line and comment rows; the like branch runs first, so the
     * comment branch decides what ends up visible in the shared container and vView.
     */
    private void setCommentAndLike(ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        if (classCircleDetailPageBean.like_list != null && classCircleDetailPageBean.like_list.size() > 0) {
            commentandlikecontainer.setVisibility(View.VISIBLE);
            commentandlikecontainer.setFocusable(false);
            vView.setVisibility(View.VISIBLE);
            likelist.setVisibility(View.VISIBLE);
            vView.setVisibility(View.VISIBLE);
            likelist.setVisibility(View.VISIBLE);
            // The two leading spaces reserve a first character that the ImageSpan below replaces
            // with the like icon, giving for likers A and B the icon, a space, then "A、B".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("  ");
            // Both branches show the like count; only the icon changes, filled when the current
            // account is among the likers.
            if (isLike(classCircleDetailPageBean)) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_has_classcirclelike);
                like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                like.setText(classCircleDetailPageBean.like_list.size() + "");
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_classcirclelike);
                like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                like.setText(classCircleDetailPageBean.like_list.size() + "");
            }
            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                stringBuffer.append(likeBean.user_name + "、");
            }
            String likerNames = stringBuffer.toString();
            // Removes the trailing separator left by the loop.
            likerNames = likerNames.substring(0, likerNames.length() - 1);
            SpannableString ss = new SpannableString(likerNames);
            ImageSpan span = new ImageSpan(this, R.drawable.icon_classcirclelike, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            likelist.setText(ss);
            likelist.setTextColor(Color.rgb(79, 96, 133));
            likelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLikePeopleActivity.launch(ClassCircleDetailActivity.this, classCircleDetailPageBean);
                }
            });
        } else {
            commentandlikecontainer.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_classcirclelike);
            like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            like.setText("点赞");
            vView.setVisibility(View.GONE);
            likelist.setVisibility(View.GONE);
        }

        if (classCircleDetailPageBean.comment_list != null && classCircleDetailPageBean.comment_list.size() > 0) {
            commentandlikecontainer.setFocusable(false);
            commentcontainer.setFocusable(false);
            commentandlikecontainer.setVisibility(View.VISIBLE);
            commentcontainer.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each call so removed or added comments never leave
            // stale views.
            commentcontainer.removeAllViews();
            int size = classCircleDetailPageBean.comment_list.size();
            for (int i = 0; i < size; i++) {
                TextViewDetailLinearLayout textViewDetailLinearLayout = new TextViewDetailLinearLayout(this);
                textViewDetailLinearLayout.getTextView().setTextSize(14);
                // Comments by other users open the reply bar aimed at that comment; the user's own
                // comments open a delete dialog instead, with the account id from
                // AccountDataManage used for the check.
                if (!classCircleDetailPageBean.comment_list.get(i).user_id.equals(AccountDataManage.getInstance(IShuidiApplication.app).getUserId())) {
                    // A per-iteration copy of i is needed because the click listener can only
                    // capture an effectively final value.
                    int commentIndex = i;
                    textViewDetailLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底部
                            showCommentLayout(classCircleDetailPageBean.comment_list.get(commentIndex).comment_id, classCircleDetailPageBean.comment_list.get(commentIndex).user_id, classCircleDetailPageBean.comment_list.get(commentIndex).user_name);
                        }
                    });
                } else {
                    int commentIndex = i;
                    textViewDetailLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog receives the comment object taken from this list, and
                            // delteComments later removes that same object from detailBean's list.
                            ButtomDialogView dialogView = new ButtomDialogView(getActivity(), "是否删除这条评论？", 0, commentIndex, classCircleDetailPageBean.comment_list.get(commentIndex), classCircleDetailPageBean);
                            dialogView.setDialogListener(ClassCircleDetailActivity.this);
                            dialogView.show();
                        }
                    });
                }
                ClassCircleMainListBean.CommentBean commentBean = classCircleDetailPageBean.comment_list.get(i);
                List<AutoSplitTextView.Bean> texts = new ArrayList<>();
                // Segments are the commenter's name, then for replies a reply word and the
                // target's name, then a colon and the text, each with its own color.
                texts.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));
                if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                    texts.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                    texts.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
                }
                texts.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));
                textViewDetailLinearLayout.getTextView().setText(texts);
                // The first row shows the comment icon; the last row hides icon and divider, and
                // middle rows show the divider; a single comment takes only the first-row branch,
                // so its divider keeps its layout default.
                if (i == 0) {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.VISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                } else if (i == size - 1) {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.INVISIBLE);
                    textViewDetailLinearLayout.getView_lin().setVisibility(View.INVISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                } else {
                    textViewDetailLinearLayout.getImage_comment().setVisibility(View.INVISIBLE);
                    textViewDetailLinearLayout.getView_lin().setVisibility(View.VISIBLE);
                    commentcontainer.addView(textViewDetailLinearLayout);
                }
            }
        } else {
            // With no comments vView is hidden even if the like branch above made it visible.
            vView.setVisibility(View.GONE);
            commentcontainer.setVisibility(View.GONE);
        }
        recyclerview.setFocusable(false);
    }

    /**
     * Linear search of like_list for the account id from AccountDataManage; a null list means not
     * liked.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean classCircleDetailPageBean) {
        if (classCircleDetailPageBean.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : classCircleDetailPageBean.like_list) {
                if (likeBean.user_id.equals(AccountDataManage.getInstance(IShuidiApplication.app).getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isLiked 1 asks the server to remove the like and 0 to add one; on success the local list is
     * patched to match and the view rebuilt, so no reload is needed.
     */
    private void like(String classDynamicId, int isLiked) {
        userBusinessController.likeClassCircle(accessToken, userId, classDynamicId, isLiked, "", new Listener<AddLikeSucceedBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(AddLikeSucceedBean response, Object... args) {
                dismissProgressDialog(true);
                ToastUtils.showView(getContext(), "提交成功");
                if (response != null) {
                    if (isLiked == 1) {
                        // Matches the stored userId field; the break right after remove ends the
                        // loop before the iterator could see the changed list.
                        for (ClassCircleMainListBean.LikeBean likeBean : detailBean.data.like_list) {
                            if (likeBean.user_id.equals(userId)) {
                                detailBean.data.like_list.remove(likeBean);
                                break;
                            }
                        }
                        // An empty list is set to null so it has the same shape as a post with no
                        // likes.
                        if (detailBean.data.like_list.size() == 0) {
                            detailBean.data.like_list = null;
                        }
                        detailBean.data.liked = false;
                    } else {
                        if (detailBean.data.like_list == null) {
                            detailBean.data.like_list = new ArrayList<>();
                        }
                        detailBean.data.liked = true;
                        // The server response carries the new liker entry that is appended.
                        detailBean.data.like_list.add(response.data);//添加点赞人
                    }
                    setData(detailBean.data);
                }
            }

            @Override
            public void onFail(String errorMessage, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.showView(getContext(), errorMessage);
                // When the failure message is the server's deleted-post text, the list is told to
                // drop the post through the bus and this screen closes.
                if (errorMessage.equals("该条动态已被删除")) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    ClassCircleDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Reads detailBean.data, so it relies on the comment bar only opening after a successful load.
     */
    private void addComment(String beReplyId, String toUserId, String content) {
        userBusinessController.replyGradeCircle(accessToken, beReplyId, userId, toUserId, content, detailBean.data.class_dynamic_id, new Listener<AddCommentSucceedBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("提交数据中...");
            }

            @Override
            public void onComplete(AddCommentSucceedBean response, Object... args) {
                dismissProgressDialog(true);
                ToastUtils.show(getContext(), "提交成功");
                if (detailBean.data.comment_list == null) {
                    detailBean.data.comment_list = new ArrayList<>();
                }
                // Copies the server's reply into a local CommentBean, with reply_id stored as
                // comment_id so the new comment can be deleted or replied to without reloading.
                ClassCircleMainListBean.CommentBean commentBean = new ClassCircleMainListBean.CommentBean();
                commentBean.user_id = response.data.user_id;
                commentBean.user_name = response.data.user_name;
                commentBean.user_type = response.data.user_type;

                commentBean.to_user_id = response.data.to_user_id;
                commentBean.to_user_name = response.data.to_user_name;
                commentBean.to_user_type = response.data.to_user_type;
                commentBean.comment_id = response.data.reply_id;
                commentBean.content = response.data.content;
                detailBean.data.comment_list.add(commentBean);
                // The bar is closed before the rebuild so the keyboard flag is reset before any
                // scroll.
                hidCommentLayout();
                setData(detailBean.data);
            }

            @Override
            public void onFail(String errorMessage, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), errorMessage);
                if (errorMessage.equals("该条动态已被删除")) {
                    EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    ClassCircleDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Two-button confirm dialog: position 0 dismisses it and position 1 deletes the comment on the
     * server, then removes it locally and redraws.
     */
    private void delComment(final ClassCircleMainListBean.CommentBean commentBean) {
        DialogUtils dialogUtils = new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true);
        dialogUtils.setMessage("是否删除这条评论？")
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int i, int position) {
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
                                    @Override
                                    public void onStart(Object... args) {
                                        showProgressDialog("提交数据中...");

                                    }

                                    @Override
                                    public void onComplete(BaseBean response, Object... args) {
                                        dismissProgressDialog(true);
                                        detailBean.data.comment_list.remove(commentBean);
                                        // Null, not an empty list, marks a post with no comments,
                                        // matching how the loader represents it.
                                        if (detailBean.data.comment_list.size() == 0) {
                                            detailBean.data.comment_list = null;
                                        }
                                        setData(detailBean.data);
                                        ToastUtils.showView(getContext(), "提交成功");
                                    }

                                    @Override
                                    public void onFail(String errorMessage, Object... args) {
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getContext(), errorMessage);
                                    }
                                });
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * mode is the popup item position; mode 1 returns at once, and any other value goes on to the
     * revoke confirmation.
     */
    private void delClassCircle(int mode) {
        if (mode == 1) { // mode 为 1 时不处理
            return;
        }
        // Gathers the per-class id of every class the post was published to and sends them as one
        // JSON array, e.g. ids a and b become ["a","b"].
        ArrayList<String> classDynamicIds = new ArrayList<>();
        for (ClassCircleMainListBean.ClassBean classBean : detailBean.data.class_list) {
            classDynamicIds.add(classBean.class_dynamic_id);
        }
        String classDynamicIdsJson = gson.toJson(classDynamicIds);

        DialogUtils dialogUtils = new DialogUtils(this, DialogUtils.LAYOUT_LEFT, true);
        dialogUtils.setMessage(mode == 1 ? "是否删除这条动态？" : "是否撤销这条动态？")
                .setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int i, int position) {
                        switch (position) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                dialog.dismiss();
                                userBusinessController.delClassCircle(accessToken, userId, classDynamicIdsJson, new Listener<BaseBean>() {
                                    @Override
                                    public void onStart(Object... args) {
                                        showProgressDialog("提交数据中...");
                                    }

                                    // Success closes the screen with "delete" set to 1 in the
                                    // result; unlike the other exits, no bus event is posted here.
                                    @Override
                                    public void onComplete(BaseBean response, Object... args) {
                                        dismissProgressDialog(true);
                                        ToastUtils.show(getContext(), "删除成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("classDynamicId", ClassDynamicId);
                                        intent.putExtra("delete", 1);
                                        setResult(RESULT_OK, intent);
                                        ClassCircleDetailActivity.this.finish();
                                    }

                                    @Override
                                    public void onFail(String errorMessage, Object... args) {
                                        dismissProgressDialog(false);
                                        ToastUtils.show(getContext(), errorMessage);
                                    }
                                });
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * A successful response with null data leaves the screen as it is; a failure shows the retry
     * panel, sends an invalid-user error to the login screen, and closes on the deleted-post
     * message.
     */
    private void getClassCircleDetail(String dynamicId, String classIds, String studentId, int allClass, int type) {
        userBusinessController.getClassCircleDetail(accessToken, dynamicId, userId, classIds, studentId, allClass, type, new Listener<ClassCircleDetailBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("获取数据中,请稍后....");

            }

            @Override
            public void onComplete(ClassCircleDetailBean response, Object... args) {
                dismissProgressDialog(true);
                // The retry panel is hidden and the content shown only once real data is present.
                if (response.data != null) {
                    rlNetwork.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    detailBean = response;
                    setData(detailBean.data);
                }
            }

            @Override
            public void onFail(String errorMessage, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(getContext(), errorMessage);
                scrollView.setVisibility(View.GONE);
                rlNetwork.setVisibility(View.VISIBLE);
                if (errorMessage.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(ClassCircleDetailActivity.this.getActivity(), true);//登陆
                } else if (errorMessage.equals("当前动态已被删除")) {
                    // Reports the current detail when one was loaded before, otherwise a delete
                    // event, matching the exits on the back key and the left button.
                    if (detailBean != null) {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDetailEvent(ClassDynamicId, detailBean.data));
                    } else {
                        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleDeleteMsgEvent());
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Called by ButtomDialogView after the user confirms; removes the comment on the server, then
     * locally by object, redraws and shows a deletion message.
     */
    @Override
    public void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {
        userBusinessController.delClassCircleReply(accessToken, userId, commentBean.comment_id, commentBean.user_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("提交数据中...");

            }

            @Override
            public void onComplete(BaseBean response, Object... args) {
                dismissProgressDialog(true);
                detailBean.data.comment_list.remove(commentBean);
                // An emptied list is set to null, the same as a post loaded with no comments.
                if (detailBean.data.comment_list.size() == 0) {
                    detailBean.data.comment_list = null;
                }
                setData(detailBean.data);
                ToastUtils.showView(ClassCircleDetailActivity.this, "删除成功");
            }

            @Override
            public void onFail(String errorMessage, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.showView(getContext(), errorMessage);
            }
        });
    }

    /**
     * Listener callback for post deletion; on this screen posts are revoked through the popup and
     * delClassCircle.
     */
    @Override
    public void delteClassCircle(ClassCircleMainListBean.DataBean dataBean) {

    }
}
