/*
 * Shows a paged list of class notices for one child's class, with pull-to-refresh, load-more on
 * scroll, and a title dropdown for switching child. onCreate resolves class_id and baby_id from
 * intent extras, or from the shared ClassroomFragment account data at ClassroomFragment.position.
 * initData then either shows a status screen or calls getRemoteData. The network callback reads
 * the shared fields action, next_timestamp and isLoadingMore, set beforehand by the refresh
 * listener, the scroll listener or UIHandler, to decide whether the page replaces or extends
 * dataList. Foreground time is summed between onResume and onPause and reported in onDestroy when
 * it exceeds three seconds.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baoyz.widget.PullRefreshLayout;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.photochoose.Bimp;
import com.sytero.parent.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.view.StatueView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.NetWorkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 班级通知
 */
public class GradeNotifyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_leftBack;//返回键
    private TextView tv_centerTitle;
    private FrameLayout fl_titleLayout;//标题栏
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_gradeNotify;
    private SelectBabyDialogUtils mSelectBabyDialogUtils;
    private GradeNotifyAdapter mGradeNotifyAdapter;
    private ImageGridAdapter imageAdapter;
    private LocalPreferencesHelper localPreferencesHelper;
    private Drawable moreDrawable;
    private StatueView statueView;
    private View footerView;//更多view——footer
    private View loadMore, loading;
    /**
     * Values 0, 1, 2 and -1 are handled in initData; outside push mode only 1 leads to a fetch and
     * to a non-empty class_id.
     */
    private int classStaue;//班级状态
    /**
     * Index into ClassroomFragment.accountBean.data.baby_list; starts from
     * ClassroomFragment.position and is replaced by the selection delivered to UIHandler.
     */
    private int position;//宝宝position
    private String class_id = "", baby_id = "", token;//班级id,宝宝id,token
    private int page_size = 10;
    /**
     * Empty means the first page; for load-more it holds the createtime of the last loaded row, so
     * the server continues from there.
     */
    private String next_timestamp = "";//翻页用途
    /**
     * One of "init", "refresh" or "loadingmore"; onStart shows the blocking dialog only for
     * "init", and onComplete appends instead of replacing only for "loadingmore".
     */
    private String action = "init";//动作
    /**
     * Blocks a second load-more request while one is in flight; cleared in both onComplete and
     * onFail.
     */
    private boolean isLoadingMore = false;
    private UIHandler uiHandler;
    private String filePath = "";
    private boolean isUpdateLocalStore = true;
    private ArrayList<GradeNotifyListBean.GradeNotifyBean> dataList = new ArrayList<GradeNotifyListBean.GradeNotifyBean>();

    //推送的参数
    private boolean isPush = false;

    /**
     * totalTime accumulates foreground milliseconds over every resume/pause pair, not the time
     * since creation.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;

    /**
     * Wall-clock bounds from onCreate to onDestroy, background time included, sent as the begin
     * and end of the page view.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    /**
     * A null or empty id or babyId makes onCreate fall back to the child at
     * ClassroomFragment.position. With isPush true the title shows class_name, cannot be clicked,
     * and data is fetched whatever the class status.
     */
    public static void launch(Activity activity,String id, String babyId, String class_name, boolean isPush){
        Intent intent = new Intent(activity, GradeNotifyActivity.class);
        intent.putExtra("class_id", id);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("class_name", class_name);
        intent.putExtra("isPush", isPush);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_notify);
        realStartTime = System.currentTimeMillis();
        // Must be a valid index into baby_list, otherwise every get(position) below throws.
        position = ClassroomFragment.position;
        uiHandler = new UIHandler();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Without a class_id extra, the status comes from the account data and class_id is filled
        // only for status 1. When the extra is given, classStaue keeps its default 0.
        if (TextUtils.isEmpty(getIntent().getStringExtra("class_id"))) {
            classStaue = ClassroomFragment.accountBean.data.baby_list.get(position).baby_status;
            if (classStaue == 1) {
                class_id = ClassroomFragment.accountBean.data.baby_list.get(position).baby_class.class_id;
            }
        } else {
            class_id = getIntent().getStringExtra("class_id");
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("baby_id"))) {
            baby_id = ClassroomFragment.accountBean.data.baby_list.get(position).user_id;
        } else {
            baby_id = getIntent().getStringExtra("baby_id");
        }
        // Read before initTitleBarView, since the title branch depends on it.
        isPush = getIntent().getBooleanExtra("isPush",false);

        // Order matters: initFooter creates footerView before initView adds it to the list, and
        // initView binds statueView and the list before initData uses them.
        initTitleBarView();//标题栏
        initFooter();
        initView();
        initData(false);
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        moreDrawable = ContextCompat.getDrawable(getContext(),R.drawable.icon_read_more);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        moreDrawable.setBounds(0, 0, moreDrawable.getMinimumWidth(),
                moreDrawable.getMinimumHeight());
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        if (isPush) {
            tv_centerTitle.setText(getIntent().getStringExtra("class_name"));
            tv_centerTitle.setClickable(false);
        } else {
            // With more than one child the title shows the current child's name plus the arrow and
            // opens the child selector on click; with one child it shows a fixed caption and is
            // inert.
            if (ClassroomFragment.accountBean.data.baby_list.size() > 1) {
                tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(position).name);
                tv_centerTitle.setClickable(true);
                tv_centerTitle.setCompoundDrawables(null,null,moreDrawable,null);
            } else {
                tv_centerTitle.setText("班级通知");
                tv_centerTitle.setClickable(false);
                tv_centerTitle.setCompoundDrawables(null,null,null,null);
            }
        }
    }

    private void initFooter() {
        // Hidden until the first successful response; loadMore is the idle label and loading the
        // spinner shown during a load-more request.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    public void initView() {
        statueView = (StatueView) findViewById(R.id.sv_view);
        fl_titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_notify_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        lv_gradeNotify = (ListView) findViewById(R.id.grade_notify_list);
        lv_gradeNotify.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Added before setAdapter, which older ListView versions require for footers.
        lv_gradeNotify.addFooterView(footerView);
        mGradeNotifyAdapter = new GradeNotifyAdapter();
        lv_gradeNotify.setAdapter(mGradeNotifyAdapter);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging so the newest page is fetched and, because action is "refresh",
                // replaces dataList without a progress dialog.
                action = "refresh";
                isUpdateLocalStore = true;
                next_timestamp = "";
                if (isPush || classStaue == 1) {
                    getRemoteData(false);
                } else {
                    // Without a joined class and outside push mode there is nothing to fetch, so
                    // the pull spinner is stopped at once.
                    mPullRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void initData(boolean isChangeClass) {
        // Offline, only the no-network status is shown; nothing is fetched.
        if (!NetWorkUtils.isEnable(getContext())) {
            statueView.setVisibility(View.VISIBLE);
            statueView.setData(StatueView.Statue.没网);
        } else {
            if (isPush) {
                getRemoteData(isChangeClass);
            } else {
                // Status 0 shows "under review" and loads its check message, 1 shows a "no data"
                // placeholder that onComplete hides on success, and 2 or -1 show "not joined a
                // class". Any other value changes nothing on screen.
                if (classStaue != -1) {
                    if (classStaue == 0) {
                        statueView.setData(StatueView.Statue.审核中);
                        statueView.getCheckMsg(token, baby_id);
                        statueView.setVisibility(View.VISIBLE);
                    } else if (classStaue == 1) {
                        statueView.setData(StatueView.Statue.没数据, "暂无班级通知");
                        statueView.setVisibility(View.VISIBLE);
                    } else if (classStaue == 2) {
                        statueView.setData(StatueView.Statue.未加入班级);
                        statueView.setVisibility(View.VISIBLE);
                    }
                } else {
                    statueView.setData(StatueView.Statue.未加入班级);
                    statueView.setVisibility(View.VISIBLE);
                }

                // Only a joined class fetches; otherwise the footer is removed so no load-more row
                // appears.
                if (classStaue == 1) {
                    getRemoteData(isChangeClass);
                } else {
                    lv_gradeNotify.removeFooterView(footerView);
                }
            }
        }
    }

    /**
     * isChangeClass forces the result to replace dataList even when action is still "loadingmore"
     * from an earlier scroll, and makes an empty result show the status screen.
     */
    public void getRemoteData(final boolean isChangeClass) {
        UserBusinessController.getInstance().getGradeNotify(token, class_id, page_size, next_timestamp, new Listener<GradeNotifyListBean>() {
            @Override
            public void onStart(Object... params) {
                // Once a refresh or load-more has run, action never returns to "init", so later
                // fetches, including those after a child switch, show no dialog.
                if (action.equals("init")) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(GradeNotifyListBean gradeNotifyListBean, Object... params) {
                dismissProgressDialog();
                isLoadingMore = false;
                Bimp.mSelectedList.clear();
                mPullRefreshLayout.setRefreshing(false);
                statueView.setVisibility(View.GONE);
                mPullRefreshLayout.setVisibility(View.VISIBLE);
                lv_gradeNotify.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                //获取成功并且有数据
                if (null != gradeNotifyListBean.data && gradeNotifyListBean.data.size() > 0) {
                    // Fewer rows than page_size marks the last page: with page_size 10, a reply of
                    // 7 removes the footer and scroll listener, while a reply of exactly 10 keeps
                    // paging. The next request then returns no rows and ends paging in the else
                    // branch.
                    if (gradeNotifyListBean.data.size() < page_size) {
                        lv_gradeNotify.removeFooterView(footerView);
                        lv_gradeNotify.setOnScrollListener(null);
                    } else {
                        lv_gradeNotify.setOnScrollListener(new UpdateListener());
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }

                    // init and refresh replace the list, and a class change always replaces it;
                    // only a load-more within the same class appends.
                    if (!action.equals("loadingmore") || isChangeClass) {
                        dataList.clear();
                    }

                    dataList.addAll(gradeNotifyListBean.data);
                    mGradeNotifyAdapter.notifyDataSetChanged();
                } else {
                    // An empty page shows the status screen only when nothing is listed or the
                    // class just changed, so an empty load-more page keeps the existing rows.
                    if (isChangeClass || dataList == null
                            || dataList.size() == 0) {
                        statueView.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.GONE);
                    }

                    lv_gradeNotify.removeFooterView(footerView);
                    lv_gradeNotify.setOnScrollListener(null);
                }
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgressDialog();
                isLoadingMore = false;
                mPullRefreshLayout.setRefreshing(false);
                // The toast appears for every failure, including the two cases handled below.
                ToastUtils.show(getActivity(), error);
                // For the no-data error, existing rows stay visible; with none, the status screen
                // replaces the list.
                if (error.equals(ErrorUtil.noDataOther)) {
                    if (dataList != null && dataList.size() > 0) {
                        statueView.setVisibility(View.GONE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        statueView.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.GONE);
                    }
                } else if (error.equals(ErrorUtil.userInvalid)) {
                    // The userInvalid error opens the login screen via LoginActivity.launch.
                    LoginActivity.launch(getActivity(), true);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                this.finish();
                break;
            case R.id.title_center:
                // The dialog receives uiHandler; a selection comes back as a Message whose obj is
                // the chosen Integer index.
                mSelectBabyDialogUtils = new SelectBabyDialogUtils(getActivity(), R.style.dialog, baby_id, uiHandler, "center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                //根据x，y坐标设置窗口需要显示的位置
                window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // getBottom is the title bar's bottom edge in pixels, so the top-anchored dialog
                // opens just below it. Layout has finished by the time a click arrives, so the
                // value is set.
                wl.y = fl_titleLayout.getBottom();//标题栏的高度
                mSelectBabyDialogUtils.onWindowAttributesChanged(wl);
                mSelectBabyDialogUtils.show();
                break;
        }
    }

    /**
     * 选择小孩弹框的回调
     */
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be an Integer within baby_list's range, otherwise the cast or get
            // throws.
            position = (Integer) msg.obj;
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(position).name);
            baby_id = ClassroomFragment.accountBean.data.baby_list.get(position).user_id;
            // Paging restarts for the new child; class_id is cleared when the child has no joined
            // class so stale ids are not fetched.
            isUpdateLocalStore = false;
            next_timestamp = "";
            classStaue = ClassroomFragment.accountBean.data.baby_list.get(position).baby_status;
            if (classStaue == 1) {
                class_id = ClassroomFragment.accountBean.data.baby_list.get(position).baby_class.class_id;
            } else {
                class_id = "";
            }
            // Clears the old child's rows at once, before any network result, then initData(true)
            // makes the reply replace the list.
            dataList.clear();
            mGradeNotifyAdapter.notifyDataSetChanged();
            initData(true);
        }
    }

    /**
     * Attached only after a full page, so dataList is non-empty when a load-more starts.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
            if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Fires when scrolling stops with the last position visible; getCount includes the
                // footer, so that position is the footer row.
                if (!isLoadingMore && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    action = "loadingmore";
                    isLoadingMore = true;
                    loadMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    // The last loaded row's createtime becomes the cursor the server continues
                    // from.
                    next_timestamp = dataList.get(dataList.size() - 1).createtime;
                    isUpdateLocalStore = false;
                    getRemoteData(false);
                }
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {

        }
    }

    private class GradeNotifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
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
        public View getView(final int i, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GradeNotifyActivity.this).inflate(R.layout.item_grade_notify, null, false);
                viewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                viewHolder.tv_meaageText = (TextView) convertView.findViewById(R.id.message_text);
                viewHolder.gv_gradeImage = (GridView) convertView.findViewById(R.id.grade_notify_grid);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                viewHolder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                // The grid is disabled and shows no selector, so it takes no press state; taps are
                // handled by the click listener ImageGridAdapter sets on each image.
                viewHolder.gv_gradeImage.setClickable(false);
                viewHolder.gv_gradeImage.setPressed(false);
                viewHolder.gv_gradeImage.setEnabled(false);
                viewHolder.gv_gradeImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
                viewHolder.tv_meaageTime = (TextView) convertView.findViewById(R.id.message_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_teacherName.setText("[ " + dataList.get(i).user_name + " ]");
            viewHolder.tv_meaageText.setText(dataList.get(i).msg_text);
            viewHolder.tv_meaageTime.setText(dataList.get(i).createtime);
            // createtime must have the form Y/M/D followed by a space and the time: splitting on
            // the space and then on "/" gives D at index 2 and M at index 1. A value without that
            // shape throws ArrayIndexOutOfBoundsException. Rows with another uploadState show
            // today's day and month instead.
            if (dataList.get(i).uploadState == 0) {
                viewHolder.tv_day.setText(dataList.get(i).createtime.split(" ")[0].split("/")[2]);
                viewHolder.tv_month.setText(dataList.get(i).createtime.split(" ")[0].split("/")[1] + "月");
            } else {
                viewHolder.tv_day.setText(TimeUtils.format("yyyy-MM-dd").split("-")[2]);
                viewHolder.tv_month.setText(TimeUtils.format("yyyy-MM-dd").split("-")[1] + "月");
            }
            // Local file paths take priority when the flag is set and the list is present; they
            // are shown through the file scheme.
            if (dataList.get(i).isLocalImgPath && dataList.get(i).localImgPathList != null) {
                viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                imageAdapter = new ImageGridAdapter(dataList.get(i).localImgPathList, true);
                viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
            } else {
                // msg_img is read as a bracketed, quoted list: brackets are removed, the rest is
                // split on commas, and quotes and backslashes are stripped. For example,
                // ["a\/b.jpg","c.jpg"] yields a/b.jpg and c.jpg; a path containing a comma would
                // be split in two.
                if (TextUtils.isEmpty(dataList.get(i).msg_img)) {
                    viewHolder.gv_gradeImage.setVisibility(View.GONE);
                } else {
                    viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                    ArrayList<String> imagePaths = new ArrayList<String>();
                    String iaamgeList = dataList.get(i).msg_img;
                    iaamgeList = iaamgeList.replace("[", "");
                    iaamgeList = iaamgeList.replace("]", "");
                    String[] paths = iaamgeList.split(",");
                    for (int j = 0; j < paths.length; j++) {
                        paths[j] = paths[j].replace("\"", "");
                        paths[j] = paths[j].replace("\\", "");
                        imagePaths.add(paths[j]);
                    }
                    imageAdapter = new ImageGridAdapter(imagePaths, false);
                    viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                    setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
                }
            }
            return convertView;
        }
    }

    /**
     * Shared by both adapters: GradeNotifyAdapter fills the text and grid fields, ImageGridAdapter
     * only iv_gradeImage.
     */
    public class ViewHolder {
        private TextView tv_teacherName;
        private TextView tv_meaageText;
        private GridView gv_gradeImage;
        private ImageView iv_gradeImage;
        private TextView tv_day;
        private TextView tv_month;
        private TextView tv_meaageTime;
    }

    /**
     * mIsShowLocal selects whether entries are file paths wrapped with the file scheme or URLs
     * passed to the loader as they are.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private boolean mIsShowLocal;
        private ArrayList<String> mImageList;

        public ImageGridAdapter(ArrayList<String> list, boolean isShowLocal) {
            mImageList = list;
            mIsShowLocal = isShowLocal;
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GradeNotifyActivity.this.getActivity()).inflate(R.layout.item_grade_image, null, false);
                holder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image);
                // Copies the inflated size and margins into RelativeLayout params, then fixes a
                // pixel size for 480 and 720 screen widths. Any other width keeps the copied size.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(holder.iv_gradeImage.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                if (MainActivity.widthPix == 480) {
                    layoutParams.height = 120;
                    layoutParams.width = 120;
                } else if (MainActivity.widthPix == 720) {
                    layoutParams.height = 190;
                    layoutParams.width = 190;
                }
                holder.iv_gradeImage.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mIsShowLocal) {
                Log.d("=======", mImageList.get(position).trim());
                String path = mImageList.get(position).trim();
                // wrap prefixes the file scheme so the image loader reads the path from disk
                // rather than the network.
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(path), holder.iv_gradeImage);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), holder.iv_gradeImage);
            }

            // Reset on every bind so a recycled view opens the browser at its current position,
            // passing the whole list of the row.
            holder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ImageBrowseActivity.launch(GradeNotifyActivity.this, mImageList, position);
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Each pause adds only the span since the matching resume.
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Reports only when foreground time exceeds 3000 ms; for example, visits of 2000 ms and
        // 1500 ms total 3500 ms and are sent.
        if (totalTime > 3 * 1000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "家长");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "ClassNotification");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级通知", totalTime, map);
        }
        super.onDestroy();
    }
}
