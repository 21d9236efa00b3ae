/*
 * Shows a class's teaching plans as a paged list. Each row is one date and holds a nested list of
 * lessons, with coloured subject tags and a status label. initData fetches one page through
 * UserBusinessController using the shared fields access_token, class_id, page_num and action. Its
 * callback either replaces or extends dataList, depending on action. A full page adds a "load
 * more" footer and a scroll listener that fetches the next page when the list comes to rest on its
 * last row. A short page removes both. A RefreshPlanEvent, or the static isReload flag being set
 * before onResume, restarts the list at page 1.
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

public class AllPlanFragment extends BaseFragment {
    private LinearLayout ll_noDataLayout;
    private ListView lv_plan;
    private LocalPreferencesHelper localPreferencesHelper;
    private String access_token;
    private int status;
    private String class_id;
    private String from;
    private String to;
    private String dataversion;
    /**
     * A reply with fewer than page_size plans is treated as the last page. With 20, a reply of 20
     * keeps paging and a reply of 19 stops it.
     */
    private int page_size = 20;
    private int page_num = 1;
    private PlanAdapter mPlanAdapter;
    /**
     * The flag is static, so setting it from anywhere applies to every instance. The next onResume
     * clears it and does the reload.
     */
    public static boolean isReload = false;
    private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<>();
    private View footerView;
    /**
     * Either "init" or "loadingMore". It decides whether a successful reply replaces or extends
     * dataList, and whether a failure rolls page_num back.
     */
    private String action = "init";
    private View loadMore ;
    private View loading;

    public static AllPlanFragment newInstance() {
        return new AllPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duty_plan, null);
        // The bus registration made here is undone in onDestroy. onEventMainThread relies on it to
        // receive class changes.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(),LocalPreferencesHelper.DB_NAME);
        // Assumes ClassroomFragment.accountBean is already loaded and its baby_list has at least
        // one entry. Otherwise this line throws and the view is never created.
        class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Both the footer and the list view must exist before initData, because its callback
        // touches footerView, loadMore, loading and lv_plan.
        initFooterView();
        initView(view);
        initData();
        return view;
    }

    public void initFooterView(){
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        // The hidden "loading" view is also the guard UpdateListener checks to avoid starting a
        // second page request while one is in flight.
        loading.setVisibility(View.GONE);
    }

    public void initView(View v) {
        ll_noDataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
        lv_plan = (ListView) v.findViewById(R.id.plan_list);
        mPlanAdapter = new PlanAdapter();
        lv_plan.setAdapter(mPlanAdapter);
    }

    /**
     * 生命周期 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    /**
     * 切换班级调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshPlanEvent event) {
        // Clearing the rows before the new request keeps the old class's plans from showing while
        // the new class loads.
        dataList.clear();
        mPlanAdapter.notifyDataSetChanged();
        class_id = event.class_id;
        page_num = 1;
        action = "init";
        initData();
    }

    public void initData() {
        // Sends page_size and page_num. from, to and dataversion are never assigned in this
        // class, so they go as null. status goes as 0.
        UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion, page_size, page_num, new Listener<GradePlanListBean>() {
            @Override
            public void onStart(Object... params) {
            }

            @Override
            public void onComplete(GradePlanListBean result, Object... params) {
                // Any progress dialog is closed on both success and failure.
                dismissProgressDialog();
                // On a first load, a null or empty plan list shows the empty layout and leaves
                // dataList as it was. When loading more, it only drops the footer.
                if (result.data.plan != null && result.data.plan.size() > 0) {
                    lv_plan.setVisibility(View.VISIBLE);
                    ll_noDataLayout.setVisibility(View.GONE);
                    // Worked example: page 1 returns 20 plans, so dataList is cleared, filled with
                    // 20, and gets the footer and listener. Scrolling to the bottom fetches page 2
                    // as "loadingMore". If it returns 7 plans, they are appended for 27 rows, and
                    // the footer and listener are removed.
                    if(!action.equals("loadingMore")){
                        dataList.clear();
                    }
                    if (result.data.plan.size() < page_size) {
                        if(lv_plan.getFooterViewsCount() > 0){
                            lv_plan.removeFooterView(footerView);
                        }
                        // Removing the listener is what stops paging. Without it, reaching the
                        // bottom again would request page_num + 1 indefinitely.
                        lv_plan.setOnScrollListener(null);
                    }else{
                        if(lv_plan.getFooterViewsCount() == 0){
                            lv_plan.addFooterView(footerView);
                        }
                        lv_plan.setOnScrollListener(new UpdateListener());
                        // Resets the footer from its spinner back to "load more" for the next
                        // page.
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                    dataList.addAll(result.data.plan);
                    mPlanAdapter.notifyDataSetChanged();
                } else if (action.equals("loadingMore")) {
                    if(lv_plan.getFooterViewsCount() > 0){
                        lv_plan.removeFooterView(footerView);
                    }
                    lv_plan.setOnScrollListener(null);
                } else {
                    lv_plan.setVisibility(View.GONE);
                    ll_noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgressDialog();
                if (action.equals("loadingMore")) {
                    // Undoes the increment UpdateListener made before calling initData, so the
                    // next scroll to the bottom requests the same page again.
                    page_num--;
                }
                loadMore.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                ToastUtils.show(getActivity(), error);
                // An invalid-user error sends the user to the login screen, after the error toast
                // has been shown.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isReload is cleared before reloading, so a later resume does not reload again unless the
        // flag is set anew.
        if (isReload) {
            isReload = false;
            dataList.clear();
            mPlanAdapter.notifyDataSetChanged();
            page_num = 1;
            action = "init";
            initData();
        }
    }

    private class PlanAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Rows come straight from dataList by position. getItem and getItemId return
            // placeholders because nothing here reads them.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view, null, false);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                viewHolder.tv_week =(TextView) convertView.findViewById(R.id.week_text);
                viewHolder.lv_lesson =(ListView) convertView.findViewById(R.id.lesson_list);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // date is split on "-" as year-month-day. Index 2 fills the day label, and index 1
            // followed by 月 fills the month label.
            viewHolder.tv_day.setText(dataList.get(position).date.split("-")[2]);
            viewHolder.tv_week.setText(dataList.get(position).date.split("-")[1]+"月");
            boolean isPast = false;
            // Removing the dashes turns both dates into numbers of the form yyyyMMdd, whose
            // numeric order matches calendar order. Dates from today onward use normal colours,
            // and earlier dates are greyed and marked isPast.
            if(Integer.parseInt(dataList.get(position).date.replace("-", "")) >= Integer.parseInt(TimeUtils.formatYearMonthDay().replace("-",""))) {
                viewHolder.tv_day.setTextColor(getResources().getColor(R.color.font_black));
                viewHolder.tv_week.setTextColor(getResources().getColor(R.color.gray_666666));
            }else{
                viewHolder.tv_day.setTextColor(getResources().getColor(R.color.gray_cccccc));
                viewHolder.tv_week.setTextColor(getResources().getColor(R.color.gray_cccccc));
                isPast = true;
            }
            if( dataList.get(position).lesson != null && dataList.get(position).lesson.size() > 0){
                // A new LessonAdapter is built on every bind, because a recycled row may belong to
                // a different day's lessons.
                LessonAdapter mLessonAdapter = new LessonAdapter(dataList.get(position).lesson,isPast);
                viewHolder.lv_lesson.setVisibility(View.VISIBLE);
                viewHolder.lv_lesson.setAdapter(mLessonAdapter);
                // The nested ListView is resized to fit its lesson rows after the adapter is set,
                // so the whole day shows inside the outer list's row.
                setListViewHeightBasedOnChildren(viewHolder.lv_lesson);
            }else{
                viewHolder.lv_lesson.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    private class LessonAdapter extends BaseAdapter{

        private ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> mLessonList;
        private boolean mIsPast;

        public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> list ,boolean isPast){
            this.mLessonList = list;
            this.mIsPast = isPast;
        }
        @Override
        public int getCount() {
            // The caller creates this adapter only for a non-null, non-empty lesson list.
            return mLessonList.size();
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
            final ViewHolder viewHolder ;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view, null, false);
                viewHolder.iv_coverImage = (ImageView) convertView.findViewById(R.id.plan_icon);
                viewHolder.tv_planName =(TextView) convertView.findViewById(R.id.plan_name);
                viewHolder.tv_planSummary =(TextView) convertView.findViewById(R.id.plan_content);
                viewHolder.tv_planStatus =(TextView) convertView.findViewById(R.id.plan_status);
                viewHolder.ll_lessonType =(LinearLayout) convertView.findViewById(R.id.type_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Any exception while binding a lesson row is swallowed, and the row keeps whatever it
            // was showing.
            try {
                // The grey placeholder replaces a recycled row's old cover while the new image
                // loads.
                viewHolder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url, viewHolder.iv_coverImage);
                viewHolder.tv_planName.setText(mLessonList.get(position).name);
                viewHolder.tv_planSummary.setText(mLessonList.get(position).summary);
                // Tags from a previous use of a recycled row are removed before the new ones are
                // added.
                viewHolder.ll_lessonType.removeAllViews();
                viewHolder.ll_lessonType.setVisibility(View.VISIBLE);
                try{
                    String[] type_array;
                    // focus is split on 、 when it contains one, otherwise on ，. For example,
                    // "科学、艺术" gives two tags, and text with neither separator gives a single tag.
                    // A null focus throws, and the catch below hides the tag row.
                    if(mLessonList.get(position).focus.contains("、")){
                        type_array = mLessonList.get(position).focus.split("、");
                    }else{
                        type_array = mLessonList.get(position).focus.split("，");
                    }
                    for (int j = 0; j < type_array.length; j++) {
                        TextView tv_tags = new TextView(getActivity());
                        tv_tags.setTextSize(12f);
                        tv_tags.setText("  " + type_array[j] + "  ");
                        // The five subject names shown get matching text colours and backgrounds.
                        // Any other tag keeps the default TextView style.
                        if(type_array[j].equals("社会")){
                            tv_tags.setTextColor(getResources().getColor(R.color.red_e5461a));
                            tv_tags.setBackgroundResource(R.drawable.shape_text_red);
                        }else if(type_array[j].equals("科学")){
                            tv_tags.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
                            tv_tags.setBackgroundResource(R.drawable.shape_text_blue_type);
                        }else if(type_array[j].equals("艺术")){
                            tv_tags.setTextColor(getResources().getColor(R.color.yellow));
                            tv_tags.setBackgroundResource(R.drawable.shape_text_yellow);
                        }else if(type_array[j].equals("健康")){
                            tv_tags.setTextColor(getResources().getColor(R.color.green_4da885));
                            tv_tags.setBackgroundResource(R.drawable.shape_text_green_type);
                        }else if(type_array[j].equals("语言")){
                            tv_tags.setTextColor(getResources().getColor(R.color.org_ee7c11));
                            tv_tags.setBackgroundResource(R.drawable.shape_text_org_type);
                        }
                        // Weight 1 shares the row width among the tags, and the 5-pixel right
                        // margin separates them.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                        params1.setMargins(0, 0, 5, 0);
                        tv_tags.setLayoutParams(params1);
                        viewHolder.ll_lessonType.addView(tv_tags);
                    }
                }catch (Exception e){
                    viewHolder.ll_lessonType.setVisibility(View.GONE);
                }
                // On past days the name, summary and status are all greyed, and the status text is
                // not set in this branch.
                if(mIsPast){
                    viewHolder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    viewHolder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));
                    viewHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
                }else{
                    viewHolder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
                    viewHolder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));
                    // plan_status is parsed as an integer: 0 shows 未上课, 2 shows 完成课时, and 4 or
                    // more shows 已上课. A non-numeric value throws and is caught by the outer
                    // handler.
                    if(Integer.parseInt(mLessonList.get(position).plan_status) == 0){
                        viewHolder.tv_planStatus.setText("未上课");
                        viewHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
                    }else if(Integer.parseInt(mLessonList.get(position).plan_status) == 2){
                        viewHolder.tv_planStatus.setText("完成课时");
                        viewHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }else if(Integer.parseInt(mLessonList.get(position).plan_status) >= 4){
                        viewHolder.tv_planStatus.setText("已上课");
                        viewHolder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
                    }
                }
            }catch (Exception e){}
            return convertView;
        }
    }

    /**
     * Shared by both adapters. The day rows fill the first three fields, and the lesson rows fill
     * the other five.
     */
    public class ViewHolder {
        private TextView tv_day;
        private TextView tv_week;
        private ListView lv_lesson;
        private ImageView iv_coverImage;
        private TextView tv_planName;
        private TextView tv_planSummary;
        private TextView tv_planStatus;
        private LinearLayout ll_lessonType;
    }

    private class UpdateListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // On idle, the last visible position equals getCount() - 1, which counts the
                // footer, so paging starts when the footer comes into view. The loading-visibility
                // check blocks a duplicate request while one is running.
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && loading.getVisibility() != View.VISIBLE) {
                    action = "loadingMore";
                    loadMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    // page_num is advanced before the request, and onFail rolls it back if the
                    // request fails.
                    page_num++;
                    initData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        }
    }
}
