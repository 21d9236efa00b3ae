/*
 * Shows a parent the weekly home-school handbook for one child: a list of week entries with
 * teacher evaluations, tags, photos and replies, under a header of summary counts. onCreate takes
 * the class and baby ids from the intent, or from the first child in ClassroomFragment.accountBean
 * when they are missing. It then builds the header, title bar and list, and calls getRemoteData.
 * getRemoteData fills dataList and, only when the list is non-empty, chains getCount to fill the
 * header totals. Picking another child in the title dialog reaches UIHandler, which swaps the ids
 * and reloads; sending a reply posts it and updates the row and reply count in place.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.EvaluateListBean;
import com.caldedex.controller.bean.HomeGuideCount;
import com.caldedex.controller.bean.HomeGuideInfoListBean;
import com.caldedex.controller.bean.ReplyBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.photochoose.Bimp;
import com.sytero.parent.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HomeGuideInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container around the list; every load path turns its spinner off, whether
     * the request succeeds or fails.
     */
    private PullRefreshLayout mPullRefreshLayout;
    private TitleBarView tbv_titleBar;    //公共头部控件
    private LinearLayout ll_leftBack;   //返回
    private TextView tv_centerTitle;    //标题

    private FrameLayout fl_titleLayout;

    private LocalPreferencesHelper localPreferencesHelper;

    private ListView lv_homeGuideInfo;

    /**
     * Summary header added to the list; it stays hidden until a load returns at least one entry.
     */
    private View headerView;

    private TextView tv_greateCount;
    private TextView tv_goodCount;
    private TextView tv_normalCount;
    private TextView tv_unCommitCount;
    private TextView tv_commitCount;
    private TextView tv_replyCount;

    /**
     * class_id and baby_id select whose handbook is requested; they start from the intent or the
     * first child and are replaced by UIHandler when another child is picked.
     */
    private String class_id;
    private String baby_id;

    private CircleImageView civ_babyHeader;

    /**
     * Holds whichever image grid adapter was created last; each bound evaluated row replaces it
     * with a new one.
     */
    private ImageGridAdapter imageAdapter;

    private SelectBabyDialogUtils mSelectBabyDialogUtils;

    /**
     * Handed to the baby-selection dialog; its handleMessage is where a chosen child takes effect.
     */
    private UIHandler uiHandler;

    private HomeGuideInfoAdapter mHomeGuideInfoAdapter;

    /**
     * Single backing list shared by HomeGuideInfoAdapter, the load callbacks and the reply
     * callback, which edits one entry and rebinds the list.
     */
    private ArrayList<HomeGuideInfoListBean.Data.HomeGuideInfoBean> dataList = new ArrayList<HomeGuideInfoListBean.Data.HomeGuideInfoBean>();

    /**
     * Week total from the last successful list load, kept so the count-failure path can still show
     * it as the uncommitted count.
     */
    private String weekCount;

    /**
     * Position is not used here; each successful load later reads it back and scrolls the list to
     * it, falling back to 0 when absent.
     */
    public static void launch(Activity activity, String classId, String babyId, int position) {
        Intent intent = new Intent(activity, HomeGuideInfoActivity.class);
        //带参数
        intent.putExtra("class_id", classId);
        intent.putExtra("baby_id", babyId);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide_info);
        uiHandler = new UIHandler();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);

        // A missing or empty extra falls back to the first child in the account, so accountBean
        // must already hold a non-empty baby_list before this screen opens.
        if (TextUtils.isEmpty(getIntent().getStringExtra("class_id"))) {
            class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
        } else {
            class_id = getIntent().getStringExtra("class_id");
        }

        if (TextUtils.isEmpty(getIntent().getStringExtra("baby_id"))) {
            baby_id = ClassroomFragment.accountBean.data.baby_list.get(0).user_id;
        } else {
            baby_id = getIntent().getStringExtra("baby_id");
        }

        // Order matters: babyIndex, used by the header and title bar, needs baby_id set first, and
        // initView adds the header built here to the list; getRemoteData runs last because its
        // callbacks use the adapter and header views.
        headerView();
        initTitleBarView();
        initView();
        getRemoteData();
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);

        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        // With several children the title shows the current child's name and opens the selection
        // dialog on click; with one child it shows a fixed title and ignores clicks.
        if (ClassroomFragment.accountBean.data.baby_list.size() > 1) {
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(babyIndex()).name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("家园手册");
            tv_centerTitle.setClickable(false);
        }
    }

    public void headerView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.home_guide_info_header_view, null);

        tv_greateCount = (TextView) headerView.findViewById(R.id.greate_count);
        tv_goodCount = (TextView) headerView.findViewById(R.id.good_count);
        tv_normalCount = (TextView) headerView.findViewById(R.id.normal_count);
        tv_unCommitCount = (TextView) headerView.findViewById(R.id.un_commit_count);
        tv_commitCount = (TextView) headerView.findViewById(R.id.commit_count);
        tv_replyCount = (TextView) headerView.findViewById(R.id.reply_count);
        civ_babyHeader = (CircleImageView) headerView.findViewById(R.id.header_icon);

        // The avatar starts as the current baby's. Only UIHandler changes it, after a
        // selection.
        ImageLoaderWrapper.getDefault().displayImage(ClassroomFragment.accountBean.data.baby_list.get(babyIndex()).head_img, civ_babyHeader);

        headerView.setVisibility(View.GONE);
    }

    /**
     * Linear search of the account's children for baby_id, returning its index, or 0 when none
     * match; for ids [A, B] and baby_id B it returns 1.
     */
    private int babyIndex() {
        for (int i = 0; i < ClassroomFragment.accountBean.data.baby_list.size(); i++) {
            if (baby_id.equals(ClassroomFragment.accountBean.data.baby_list.get(i).user_id)) {
                return i;
            }
        }
        return 0;
    }

    public void initView() {
        fl_titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.home_guide_info_refresh_layout);
        // The header is added before the adapter is set, since older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        mPullRefreshLayout.setRefreshStyle(0);
        lv_homeGuideInfo = (ListView) findViewById(R.id.home_guide_info_list);
        lv_homeGuideInfo.addHeaderView(headerView);
        mHomeGuideInfoAdapter = new HomeGuideInfoAdapter();
        lv_homeGuideInfo.setAdapter(mHomeGuideInfoAdapter);

        // A pull reloads the list, which in turn re-requests the counts, so both header and rows
        // refresh together.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRemoteData();
            }
        });
    }

    /**
     * Fills the header totals for the current class and child; it is only started from a
     * successful, non-empty list load.
     */
    public void getCount() {
        UserBusinessController.getInstance().getCount(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, baby_id, new Listener<HomeGuideCount>() {
            @Override
            public void onStart(Object... args) {
            }

            @Override
            public void onComplete(HomeGuideCount homeGuideCount, Object... args) {
                mPullRefreshLayout.setRefreshing(false);
                tv_greateCount.setText(homeGuideCount.data.greates);
                tv_goodCount.setText(homeGuideCount.data.goods);
                tv_normalCount.setText(homeGuideCount.data.normals);
                // Uncommitted weeks are derived as weeks so far minus committed remarks:
                // currentweek 10 and remarks "7" give "3". remarks is parsed with
                // Integer.parseInt, so it must be a numeric string.
                tv_unCommitCount.setText("" + (homeGuideCount.data.currentweek - Integer.parseInt(homeGuideCount.data.remarks)));
                tv_commitCount.setText(homeGuideCount.data.remarks);
                tv_replyCount.setText(homeGuideCount.data.replys);
            }

            @Override
            public void onFail(String reason, Object... args) {
                // On failure the counts reset to "0", but the uncommitted count falls back to
                // weekCount, so it reads as every week so far being uncommitted.
                dismissProgressDialog();
                mPullRefreshLayout.setRefreshing(false);
                tv_greateCount.setText("0");
                tv_goodCount.setText("0");
                tv_normalCount.setText("0");
                tv_unCommitCount.setText(weekCount);
                tv_commitCount.setText("0");
                tv_replyCount.setText("0");
                ToastUtils.show(HomeGuideInfoActivity.this.getActivity(), reason);
                // An invalid-user error sends the parent back to the login screen after the toast;
                // the same check is repeated in every request callback here.
                if (reason.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(HomeGuideInfoActivity.this.getActivity(), true);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void getRemoteData() {
        // Requests the handbook entries for the current class and child; the 20 and the three
        // empty strings are passed through to the controller unchanged.
        UserBusinessController.getInstance().getHandBookInfo(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, baby_id, 20,
                "", "", "", new Listener<HomeGuideInfoListBean>() {
                    @Override
                    public void onStart(Object... args) {
                    }

                    @Override
                    public void onComplete(HomeGuideInfoListBean result, Object... args) {
                        mPullRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                        // An empty or missing info list clears the previous rows, hides the header
                        // and skips the count request.
                        if (null == result.data.info || result.data.info.size() <= 0) {
                            dataList.clear();
                            mHomeGuideInfoAdapter.notifyDataSetChanged();
                            headerView.setVisibility(View.GONE);
                            return;
                        }

                        // Clears the shared photo selection held in Bimp before the new rows are
                        // shown.
                        Bimp.mSelectedList.clear();
                        headerView.setVisibility(View.VISIBLE);

                        // The list is replaced, not appended, so a refresh or a change of child
                        // never mixes old and new entries.
                        dataList.clear();
                        dataList.addAll(result.data.info);
                        mHomeGuideInfoAdapter.notifyDataSetChanged();
                        // Each successful load, including pull refreshes and child changes,
                        // scrolls back to the position passed in launch.
                        lv_homeGuideInfo.setSelection(getIntent().getIntExtra("position", 0));

                        // The week total is shown at once as the uncommitted count, then getCount
                        // overwrites it when the counts arrive.
                        weekCount = String.valueOf(result.data.week);
                        tv_unCommitCount.setText(weekCount);
                        getCount();
                    }

                    @Override
                    public void onFail(String reason, Object... args) {
                        mPullRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                        ToastUtils.show(HomeGuideInfoActivity.this.getActivity(), reason);
                        if (reason.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(HomeGuideInfoActivity.this.getActivity(), true);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only two views route here: the back area, which closes the screen, and the title, which
        // can only be clicked when there are several children.
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.title_center:
                // Builds the selection dialog with the current baby_id and uiHandler, then places
                // it at the top, centred horizontally, with its y offset set to the title layout's
                // bottom so it opens just below the title bar.
                mSelectBabyDialogUtils = new SelectBabyDialogUtils(HomeGuideInfoActivity.this.getActivity(), R.style.dialog, baby_id, uiHandler, "center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window dialogWindow = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                lp.y = fl_titleLayout.getBottom();
                mSelectBabyDialogUtils.onWindowAttributesChanged(lp);
                mSelectBabyDialogUtils.show();
                break;
        }
    }

    /**
     * One holder type serves both adapters; the image grid adapter fills only iv_gradeImage, and
     * the handbook row adapter fills all the other fields.
     */
    public class ViewHolder {
        private TextView tv_year;
        private TextView tv_date;
        private LinearLayout ll_unCommit;
        private LinearLayout ll_commit;
        private ImageView iv_commitTag;
        private TextView tv_commitGreateTag;
        private TextView tv_commitGoodTag;
        private TextView tv_commitNormalTag;
        private TextView tv_commitResult;   //总体评价
        private TextView tv_commitTearcher; //老师昵称
        private TextView tv_commitContent;  //评价内容
        private ImageView iv_gradeImage;
        private GridView gv_gradeImage;

        private LinearLayout ll_atHome;

        private TextView tv_reply;
        private RelativeLayout rl_reply;
        private TextView tv_replyBtn;

    }

    /**
     * Adapts one row's photo list for its GridView; the list is copied into the adapter's own list
     * at construction.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> mImageList = new ArrayList<String>();
        /**
         * Acts as a mode flag: empty means mImageList holds local file paths, non-empty means it
         * holds remote addresses taken from the row's img string.
         */
        private String img;

        public ImageGridAdapter(ArrayList<String> imgList, String img) {
            mImageList.addAll(imgList);
            this.img = img;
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
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(HomeGuideInfoActivity.this.getActivity()).inflate(R.layout.item_grade_image, null, false);
                holder.iv_gradeImage = (ImageView) view.findViewById(R.id.grade_image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Local paths are wrapped with the file scheme so the image loader reads them from
            // disk; remote entries are passed as they are, after trimming.
            if (TextUtils.isEmpty(img)) {
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageList.get(position).trim()), holder.iv_gradeImage);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), holder.iv_gradeImage);
            }


            // Tapping any photo opens the browser with the whole list of this row, starting at the
            // tapped index.
            holder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowseActivity.launch(HomeGuideInfoActivity.this, mImageList, position);
                }
            });

            return view;
        }
    }

    /**
     * Renders one handbook week per row from dataList; the header view sits above these rows and
     * is not part of this adapter.
     */
    private class HomeGuideInfoAdapter extends BaseAdapter {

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                // Views are looked up once per inflated row and cached in the holder; recycled
                // rows reuse that holder.
                view = LayoutInflater.from(HomeGuideInfoActivity.this).inflate(R.layout.item_home_guide_info, null, false);
                holder.tv_year = (TextView) view.findViewById(R.id.year);
                holder.tv_date = (TextView) view.findViewById(R.id.date);
                holder.ll_unCommit = (LinearLayout) view.findViewById(R.id.un_commit_layout);
                holder.ll_commit = (LinearLayout) view.findViewById(R.id.commit_layout);
                holder.iv_commitTag = (ImageView) view.findViewById(R.id.image_comm);
                holder.tv_commitResult = (TextView) view.findViewById(R.id.commit_result);
                holder.tv_commitTearcher = (TextView) view.findViewById(R.id.commit_tearcher);
                holder.tv_commitContent = (TextView) view.findViewById(R.id.commit_content);
                holder.tv_commitGreateTag = (TextView) view.findViewById(R.id.commit_greate_tag);
                holder.tv_commitGoodTag = (TextView) view.findViewById(R.id.commit_good_tag);
                holder.tv_commitNormalTag = (TextView) view.findViewById(R.id.commit_normal_tag);
                holder.gv_gradeImage = (GridView) view.findViewById(R.id.grade_notify_grid);

                holder.ll_atHome = (LinearLayout) view.findViewById(R.id.at_home_layout);

                holder.tv_reply = (TextView) view.findViewById(R.id.reply_text);
                holder.tv_replyBtn = (TextView) view.findViewById(R.id.text_reply);
                // The grid is made non-interactive with a transparent selector, so only each
                // image's own click listener responds and the grid shows no pressed highlight.
                holder.gv_gradeImage.setClickable(false);
                holder.gv_gradeImage.setPressed(false);
                holder.gv_gradeImage.setEnabled(false);
                holder.gv_gradeImage.setSelector(new ColorDrawable(0));
                holder.rl_reply = (RelativeLayout) view.findViewById(R.id.reply_layout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The heading joins year, term and week, e.g. year 2023, term 1, week 5 gives
            // "2023年第1学期 第5周".
            holder.tv_year.setText(dataList.get(position).year + "年" + "第" + dataList.get(position).term + "学期" + " 第" + dataList.get(position).week + "周");
            holder.tv_date.setText(dataList.get(position).createtime);

            // Row state comes from type: empty means not yet evaluated, "1" means the child was at
            // home, and any other value counts as evaluated only when evaluate is non-empty.
            if (TextUtils.isEmpty(dataList.get(position).type)) {
                //未评价
                holder.ll_unCommit.setVisibility(View.VISIBLE);
                holder.ll_commit.setVisibility(View.GONE);
                holder.ll_atHome.setVisibility(View.GONE);
            } else if (dataList.get(position).type.equals("1")) {
                //在家
                holder.ll_unCommit.setVisibility(View.GONE);
                holder.ll_commit.setVisibility(View.GONE);
                holder.ll_atHome.setVisibility(View.VISIBLE);
            } else {
                holder.ll_atHome.setVisibility(View.GONE);
                //判断evaluate字段是否为空
                if (TextUtils.isEmpty(dataList.get(position).evaluate)) {
                    holder.ll_unCommit.setVisibility(View.VISIBLE);
                    holder.ll_commit.setVisibility(View.GONE);
                } else {
                    holder.ll_unCommit.setVisibility(View.GONE);
                    holder.ll_commit.setVisibility(View.VISIBLE);

                    //总体评价
                    if (dataList.get(position).review.equals("0")) {
                        //很棒
                        holder.iv_commitTag.setImageResource(R.drawable.icon_good_middle);
                        holder.tv_commitResult.setText("总体评价：很棒");
                        holder.tv_commitResult.setTextColor(getResources().getColor(R.color.org_e5461a));
                    } else if (dataList.get(position).review.equals("1")) {
                        //挺好
                        holder.iv_commitTag.setImageResource(R.drawable.icon_soso_middle);
                        holder.tv_commitResult.setText("总体评价：挺好");
                        holder.tv_commitResult.setTextColor(getResources().getColor(R.color.org_ee9411));
                    } else if (dataList.get(position).review.equals("2")) {
                        //加油
                        holder.iv_commitTag.setImageResource(R.drawable.icon_figthing_middle);
                        holder.tv_commitResult.setText("总体评价：加油");
                        holder.tv_commitResult.setTextColor(getResources().getColor(R.color.green_a1d74b));
                    }

                    //回复
                    if (TextUtils.isEmpty(dataList.get(position).reply)) {
                        holder.tv_reply.setVisibility(View.GONE);
                        holder.rl_reply.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            holder.tv_reply.setVisibility(View.VISIBLE);
                            holder.rl_reply.setVisibility(View.GONE);
                            ReplyBean replyBean = new Gson().fromJson(dataList.get(position).reply, ReplyBean.class);
                            String name = replyBean.name + " ：";
                            String content = replyBean.content;
                            holder.tv_reply.setText(name + "\n" + content);
                        } catch (Exception e) {
                            holder.tv_reply.setVisibility(View.GONE);
                        }
                    }

                    //老师昵称
                    holder.tv_commitTearcher.setText(dataList.get(position).teacher_name);
                    //评价内容
                    holder.tv_commitContent.setText(dataList.get(position).content);

                    try {
                        // evaluate holds a bare JSON array, so it is wrapped as the data field of
                        // an object to parse straight into EvaluateListBean.
                        String evaluate = "{\"data\":" + dataList.get(position).evaluate + "}";
                        EvaluateListBean evaluateBean = new Gson().fromJson(evaluate, EvaluateListBean.class);
                        StringBuffer greateTag = new StringBuffer();
                        StringBuffer goodTag = new StringBuffer();
                        StringBuffer normalTag = new StringBuffer();
                        // Tag names are bucketed by value and comma-joined; for [Reading great,
                        // Art great, Sport good] this gives "Reading,Art,", "Sport," and an empty
                        // normal bucket.
                        for (int i = 0; i < evaluateBean.data.size(); i++) {
                            if (evaluateBean.data.get(i).value.equals("great")) {
                                greateTag.append(evaluateBean.data.get(i).name + ",");
                            } else if (evaluateBean.data.get(i).value.equals("good")) {
                                goodTag.append(evaluateBean.data.get(i).name + ",");
                            } else if (evaluateBean.data.get(i).value.equals("normal")) {
                                normalTag.append(evaluateBean.data.get(i).name + ",");
                            }
                        }

                        // The trailing comma is cut off before display, giving "Reading,Art"; an
                        // empty bucket hides its tag view.
                        if (!TextUtils.isEmpty(greateTag.toString())) {
                            holder.tv_commitGreateTag.setVisibility(View.VISIBLE);
                            holder.tv_commitGreateTag.setText(greateTag.toString().substring(0, greateTag.toString().length() - 1));
                        } else {
                            holder.tv_commitGreateTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(goodTag.toString())) {
                            holder.tv_commitGoodTag.setVisibility(View.VISIBLE);
                            holder.tv_commitGoodTag.setText(goodTag.toString().substring(0, goodTag.toString().length() - 1));
                        } else {
                            holder.tv_commitGoodTag.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(normalTag.toString())) {
                            holder.tv_commitNormalTag.setVisibility(View.VISIBLE);
                            holder.tv_commitNormalTag.setText(normalTag.toString().substring(0, normalTag.toString().length() - 1));
                        } else {
                            holder.tv_commitNormalTag.setVisibility(View.GONE);
                        }

                        // Photos picked on this device take priority and are shown as local files,
                        // which the empty second argument selects; otherwise the row's img string
                        // decides.
                        if (dataList.get(position).isShowLocalImage && dataList.get(position).localImage != null) {
                            holder.gv_gradeImage.setVisibility(View.VISIBLE);
                            imageAdapter = new ImageGridAdapter(dataList.get(position).localImage, "");
                            holder.gv_gradeImage.setAdapter(imageAdapter);
                            setGridViewHeightBasedOnChildren(holder.gv_gradeImage, 3);
                        } else if (TextUtils.isEmpty(dataList.get(position).img)) {
                            holder.gv_gradeImage.setVisibility(View.GONE);
                        } else {
                            //img 为 JSON 数组形式的图片地址字符串
                            holder.gv_gradeImage.setVisibility(View.VISIBLE);
                            ArrayList<String> imgList = new ArrayList<String>();
                            String[] str = dataList.get(position).img.replace("[", "").replace("]", "").split(",");
                            for (int i = 0; i < str.length; i++) {
                                imgList.add(str[i].replace("\"", "").replace("\\", ""));
                            }
                            // Passing the non-empty img string selects the remote mode in
                            // ImageGridAdapter.
                            imageAdapter = new ImageGridAdapter(imgList, dataList.get(position).img);
                            holder.gv_gradeImage.setAdapter(imageAdapter);
                            setGridViewHeightBasedOnChildren(holder.gv_gradeImage, 3);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            //回复
            holder.tv_replyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View content = LayoutInflater.from(HomeGuideInfoActivity.this).inflate(R.layout.dialog_modify_username_layout, null);
                    ((TextView) content.findViewById(R.id.text_title)).setText("回复");
                    final EditText et_replyContent = (EditText) content.findViewById(R.id.user_name_edit);
                    DialogUtils dialog = new DialogUtils(HomeGuideInfoActivity.this, "left", true);
                    dialog.setView(content).setButtons("取消", "发送", new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils util, Dialog dialog, int whichViewGroup, int whichButton) {
                            // Button index 1 is the second button, "发送" (send); any other button
                            // just dismisses the dialog.
                            if (whichButton == 1) {
                                hideSoftInput();
                                dialog.dismiss();
                                // The dialog closes before the check, so empty or whitespace-only
                                // input only shows a toast and nothing is sent.
                                if (TextUtils.isEmpty(et_replyContent.getText().toString().trim())) {
                                    ToastUtils.show(HomeGuideInfoActivity.this, "请输入回复内容");
                                    return;
                                } else {
                                    // The reply is sent as the same ReplyBean JSON that getView
                                    // later parses, built from the stored user name and the
                                    // trimmed text.
                                    final ReplyBean mReplyBean = new ReplyBean();
                                    mReplyBean.name = localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME);
                                    mReplyBean.content = et_replyContent.getText().toString().trim();
                                    final Gson gson = new Gson();
                                    UserBusinessController.getInstance().parentReply(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                            class_id, baby_id, dataList.get(position).detail_id, gson.toJson(mReplyBean),
                                            new Listener<BaseBean>() {
                                                @Override
                                                public void onStart(Object... args) {
                                                    showProgressDialog("正在提交数据中,请稍候...");
                                                }

                                                @Override
                                                public void onComplete(BaseBean result, Object... args) {
                                                    dismissProgressDialog();
                                                    ToastUtils.show(HomeGuideInfoActivity.this, "发送成功");
                                                    // On success the JSON is stored on the row so the
                                                    // rebind shows the reply in place of the button
                                                    // without reloading the list.
                                                    dataList.get(position).reply = gson.toJson(mReplyBean);
                                                    // The header reply count is incremented by parsing
                                                    // its current text, e.g. "4" becomes "5"; this
                                                    // relies on the text being numeric.
                                                    tv_replyCount.setText("" + (Integer.parseInt(tv_replyCount.getText().toString().trim()) + 1));
                                                    mHomeGuideInfoAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFail(String reason, Object... args) {
                                                    dismissProgressDialog();
                                                    ToastUtils.show(HomeGuideInfoActivity.this.getActivity(), reason);
                                                    if (reason.equals(ErrorUtil.userInvalid)) {
                                                        LoginActivity.launch(HomeGuideInfoActivity.this.getActivity(), true);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.create().show();
                }
            });

            return view;
        }
    }

    /**
     * Receives the child chosen in the selection dialog; msg.obj must be an Integer index into
     * baby_list.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Title, ids and avatar all switch to the chosen child before the reload, so
            // getRemoteData requests that child's data; the old rows stay visible until the reload
            // completes.
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).name);
            class_id = ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).baby_class.class_id;
            baby_id = ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).user_id;
            ImageLoaderWrapper.getDefault().displayImage(ClassroomFragment.accountBean.data.baby_list.get((int) msg.obj).head_img, civ_babyHeader);
            getRemoteData();
        }
    }
}
