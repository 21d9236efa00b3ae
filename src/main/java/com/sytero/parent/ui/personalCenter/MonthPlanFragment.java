/*
 * Shows one class's plans for the current month as a paged list: each row is a day, and each day
 * holds a nested list of lessons. onCreateView registers with the event bus, fixes the date range,
 * the class id and the token, then initData asks UserBusinessController for page page_num. Its
 * callback replaces or appends dataList and either adds a footer with UpdateListener, which
 * requests the next page on reaching the bottom, or removes them after a short page. A
 * RefreshPlanEvent or the static isReload flag clears dataList and starts again from page 1.
 */
package com.sytero.parent.ui.personalCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.GradePlanListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.RefreshPlanEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
    月计划
 */
public class MonthPlanFragment extends BaseFragment {
    private View loading;
    private View loadMore;
    private View footerView;
    private LinearLayout ll_noDataLayout;
    private ListView lv_plan;
    private PlanAdapter mPlanAdapter;
    private LocalPreferencesHelper localPreferencesHelper;
    private String class_id;
    private String from;
    private String to;
    private String dataversion;
    private int status;
    /**
     * A page holding fewer plans than this is treated as the last page, so the footer and the
     * scroll listener are removed.
     */
    private int page_size = 20;
    /**
     * One-based page sent by initData. UpdateListener raises it before a load-more request, and
     * onFail lowers it again if that request fails.
     */
    private int page_num = 1;
    /**
     * Set while a load-more request is pending so a second idle scroll cannot start another;
     * onComplete and onFail both clear it.
     */
    private boolean isLoadingMore;
    private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; the next onResume of any instance that sees it
     * true clears it and reloads from page 1.
     */
    public static boolean isReload;
    /**
     * onComplete replaces dataList with a non-empty page unless this equals "loadingMore", in
     * which case it appends.
     */
    private String action = "init";
    private String access_token;
    public static MonthPlanFragment newInstance(){
        return new MonthPlanFragment();
    }
    public View onCreateView(LayoutInflater inflater,
                      ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_duty_plan,null);
        // greenrobot EventBus throws when an already registered subscriber registers again, so the
        // check keeps a recreated view from failing here.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(),LocalPreferencesHelper.DB_NAME);
        // Both ends use the current month formatted as yyyy-MM; the end is always day 31, even for
        // a 30-day month.
        from = TimeUtils.format("yyyy-MM") + "-01";
        to = TimeUtils.format("yyyy-MM") + "-31";
        // Starts with the class of the first child in the shared account; a RefreshPlanEvent can
        // later switch it.
        class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // initData's callback uses footerView, loadMore, lv_plan and ll_noDataLayout, so the
        // footer and the views must exist before it runs.
        initFooterView();
        initView(contentView);
        initData();
        return contentView;
    }
    public void initFooterView(){
        // The footer is only inflated here; it joins the list once a full page arrives. Its two
        // views act as states: loadMore waits for a scroll and loading shows a request in
        // progress.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view,null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }
    public void initView(View contentView){
        ll_noDataLayout = (LinearLayout) contentView.findViewById(R.id.no_data_layout);
        lv_plan = (ListView) contentView.findViewById(R.id.plan_list);
        mPlanAdapter = new PlanAdapter();
        lv_plan.setAdapter(mPlanAdapter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView so events stop reaching this fragment
        // once it is destroyed.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPlanEvent event) {
        // Clearing and notifying first empties the list on screen at once, before the new class's
        // plans arrive; the date range stays unchanged.
        dataList.clear();
        mPlanAdapter.notifyDataSetChanged();
        this.class_id = event.class_id;
        page_num = 1;
        initData();
    }
    public void initData(){
        // Sends the current page_num and page_size; status and dataversion keep their defaults of
        // 0 and null because nothing here assigns them.
        UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion, page_size, page_num, new Listener<GradePlanListBean>() {
            @Override
            public void onComplete(final GradePlanListBean entity, Object... params) {
                dismissProgressDialog();
                isLoadingMore = false;
                // Reads entity.data without a null check, so the response must carry a data object
                // even when it holds no plans.
                if (entity.data.plan != null && entity.data.plan.size() > 0) {
                    lv_plan.setVisibility(View.VISIBLE);
                    ll_noDataLayout.setVisibility(View.GONE);
                    if (!action.equals("loadingMore")){
                        dataList.clear();
                    }
                    // With page_size 20, a page of 20 plans adds the footer and the listener, so
                    // another page is expected; a page of 7 removes both, so no further request is
                    // made.
                    if (entity.data.plan.size() < page_size) {
                        if(lv_plan.getFooterViewsCount()>0){
                            lv_plan.removeFooterView(footerView);
                        }
                        lv_plan.setOnScrollListener(null);
                    } else {
                        // Guards against adding the same footer twice when several full pages
                        // arrive in a row.
                        if (lv_plan.getFooterViewsCount()==0){
                            lv_plan.addFooterView(footerView);
                        }
                        lv_plan.setOnScrollListener(new UpdateListener());
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                    // Appending after the footer logic keeps earlier pages during load-more,
                    // because the clear above was skipped.
                    dataList.addAll(entity.data.plan);
                    mPlanAdapter.notifyDataSetChanged();
                } else if (!dataList.isEmpty()) {
                    // An empty page after loaded plans ends paging and keeps those plans shown.
                    if(lv_plan.getFooterViewsCount()>0){
                        lv_plan.removeFooterView(footerView);
                    }
                    lv_plan.setOnScrollListener(null);
                } else {
                    // An empty or null plan list with nothing loaded hides the list and shows the
                    // empty layout, leaving footer and scroll listener as they were.
                    lv_plan.setVisibility(View.GONE);
                    ll_noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFail(String error, Object... params) {
                dismissProgressDialog();
                // Undoes the increment made by UpdateListener: a failed request for page 3 sets
                // page_num back to 2, so the next scroll asks for page 3 again. The footer returns
                // to its load-more state.
                if (isLoadingMore) {
                    page_num--;
                    loadMore.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                }
                isLoadingMore = false;
                ToastUtils.show(getActivity(), error);
                // An invalid-user error sends the user to the login screen after the toast.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
            @Override
            public void onStart(Object... params) {
            }
        });
    }
    /**
     * Shared by both adapters: PlanAdapter fills only the day fields and lv_lesson, and
     * LessonAdapter fills only the lesson fields.
     */
    public class ViewHolder{
        private TextView tv_day;  //日
        private TextView tv_week;
        private ListView lv_lesson;
        private ImageView iv_coverImage;
        private TextView tv_planName;
        private TextView tv_planSummary;
        private TextView tv_planStatus;
        private LinearLayout ll_lessonType;
    }
    /**
     * One row per day plan in dataList, each row hosting its own lesson list.
     */
    private class PlanAdapter extends BaseAdapter{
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
            ViewHolder holder = null;
            // A recycled row already has its holder in the tag, so lookups happen only when a row
            // is first inflated.
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view,null,false);
                holder = new ViewHolder();
                holder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                holder.tv_week = (TextView) convertView.findViewById(R.id.week_text);
                holder.lv_lesson = (ListView) convertView.findViewById(R.id.lesson_list);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The date is split on "-" and assumed to have three parts: index 2, the day, goes to
            // tv_day, and index 1, the month, goes to tv_week with 月 appended.
            holder.tv_day.setText(dataList.get(position).date.split("-")[2]);
            holder.tv_week.setText(dataList.get(position).date.split("-")[1] + "月");
            boolean isPast;
            // Only the day of the month is compared with today's day. For a plan on day 09 when
            // today is day 15, 9 < 15, so the row is greyed as past; month and year are not
            // compared.
            if (Integer.parseInt(dataList.get(position).date.split("-")[2]) < Integer.parseInt(TimeUtils.getDay(System.currentTimeMillis()))){
                isPast = true;
                holder.tv_day.setTextColor(getResources().getColor(R.color.gray_cccccc));
                holder.tv_week.setTextColor(getResources().getColor(R.color.gray_cccccc));
            }else{
                isPast = false;
                holder.tv_day.setTextColor(getResources().getColor(R.color.font_black));
                holder.tv_week.setTextColor(getResources().getColor(R.color.gray_666666));
            }
            // A new adapter is built on every bind so a recycled row shows this day's lessons, and
            // isPast carries the grey styling down to them.
            LessonAdapter lessonAdapter = new LessonAdapter(dataList.get(position).lesson,isPast);
            holder.lv_lesson.setAdapter(lessonAdapter);
            setListViewHeightBasedOnChildren(holder.lv_lesson);
            return convertView;
        }
    }
    private class LessonAdapter extends BaseAdapter{
        /**
         * Lessons for one day; a null list counts as zero rows.
         */
        private ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> mLessonList;
        private boolean mIsPast;
        public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> lessonList,boolean isPast){
            this.mLessonList = lessonList;
            this.mIsPast = isPast;
        }
        @Override
        public int getCount() {
            return mLessonList == null?0:mLessonList.size();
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
            ViewHolder holder = null;
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view,null,false);
                holder = new ViewHolder();
                holder.iv_coverImage = (ImageView) convertView.findViewById(R.id.plan_icon);
                holder.tv_planName = (TextView) convertView.findViewById(R.id.plan_name);
                holder.tv_planSummary = (TextView) convertView.findViewById(R.id.plan_content);
                holder.tv_planStatus = (TextView) convertView.findViewById(R.id.plan_status);
                holder.ll_lessonType = (LinearLayout) convertView.findViewById(R.id.type_layout);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Setting the placeholder colour first keeps a recycled row from showing the
                // previous lesson's cover while the new image loads.
                holder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url,holder.iv_coverImage);
                holder.tv_planName.setText(mLessonList.get(position).name);
                holder.tv_planSummary.setText(mLessonList.get(position).summary);
                // Clearing the old tags stops a recycled row from gaining more tags each time it
                // is bound.
                holder.ll_lessonType.removeAllViews();
                holder.ll_lessonType.setVisibility(View.VISIBLE);
                try {
                    String[] datas;
                    // Splits focus on "、" when present and otherwise on "，". "社会、科学" gives two
                    // tags and "健康" gives one. A null focus throws, and the inner catch hides the
                    // tag row.
                    if (mLessonList.get(position).focus.contains("、")){
                        datas = mLessonList.get(position).focus.split("、");
                    }else{
                        datas = mLessonList.get(position).focus.split("，");
                    }
                    for(int i=0;i<datas.length;i++) {
                        TextView textView = new TextView(getActivity());
                        textView.setTextSize(12);
                        textView.setText("  " + datas[i] + "  ");
                        // Five known labels get their own colour and background; any other label
                        // keeps the default TextView style with no background.
                        if (datas[i].equals("社会")) {
                            textView.setTextColor(getResources().getColor(R.color.red_e5461a));
                            textView.setBackgroundResource(R.drawable.shape_text_red);
                        } else if (datas[i].equals("科学")) {
                            textView.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                            textView.setBackgroundResource(R.drawable.shape_text_blue_type);
                        } else if (datas[i].equals("艺术")) {
                            textView.setTextColor(getResources().getColor(R.color.yellow));
                            textView.setBackgroundResource(R.drawable.shape_text_yellow);
                        } else if (datas[i].equals("健康")) {
                            textView.setTextColor(getResources().getColor(R.color.green_4da885));
                            textView.setBackgroundResource(R.drawable.shape_text_green_type);
                        } else if (datas[i].equals("语言")) {
                            textView.setTextColor(getResources().getColor(R.color.org_ee7c11));
                            textView.setBackgroundResource(R.drawable.shape_text_org_type);
                        }
                        // Weight 1 shares the row's spare width among the tags, and the margin
                        // adds 5 pixels to the right of each one.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        params.setMargins(0, 0, 5, 0);
                        textView.setLayoutParams(params);
                        holder.ll_lessonType.addView(textView);
                    }
                }catch (Exception e){
                    holder.ll_lessonType.setVisibility(View.GONE);
                }

                // Past days grey all text, and their status text stays empty.
                holder.tv_planStatus.setText("");
                if (mIsPast){
                    holder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
                }else{
                    holder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
                    holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));
                    // Status 0, 2 and 4 or above each have a label. Values 1 and 3 leave the text
                    // empty. A non-numeric value throws, and the outer catch stops the rest of
                    // the binding.
                    if (Integer.parseInt(mLessonList.get(position).plan_status) == 0){
                        holder.tv_planStatus.setText("未上课");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
                    }else if (Integer.parseInt(mLessonList.get(position).plan_status) == 2){
                        holder.tv_planStatus.setText("完成课时");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }else if (Integer.parseInt(mLessonList.get(position).plan_status) >= 4){
                        holder.tv_planStatus.setText("已上课");
                        holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }
                }
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Installed only after a full page, so it never runs once the last page has arrived.
     */
    private class UpdateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 只有当滑动状态为停止的时候就刷新列表
            // 滑动状态为最后一个Item停止的时候认为准备刷新
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadingMore) {
                // The flag and the footer state are set before the request, so further idle events
                // during the request do nothing, and the user sees the loading view.
                isLoadingMore = true;
                action = "loadingMore";
                loadMore.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                page_num = page_num+1;
                initData();
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the static flag before reloading so a later resume does not fetch again; the list
        // is emptied first so page 1 starts from nothing.
        if (isReload){
            isReload = false;
            page_num = 1;
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            initData();
        }
    }
}
