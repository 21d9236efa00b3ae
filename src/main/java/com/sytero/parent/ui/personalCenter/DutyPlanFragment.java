/*
 * Shows a paged list of duty plans for one class, one row per day, each with a nested list of that
 * day's lessons. onCreateView reads the class ID, token and date range, and initData then asks
 * UserBusinessController for one page. Its callback fills dataList, which PlanAdapter shows, and
 * each day's lessons go to a new LessonAdapter. The shared action field tells the callback whether
 * the page is a first load, which replaces the rows, or a scroll load, which appends them. A
 * RefreshPlanEvent, or the static isReload flag seen in onResume, starts again from page 1.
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

/**
*
* @说明:我的值班计划
 */
public class DutyPlanFragment extends BaseFragment {
	private PlanAdapter mPlanAdapter;
	private LinearLayout ll_noDataLayout;				// 没有数据界面
	private LocalPreferencesHelper localPreferencesHelper;
	private String access_token;						// 授权码
	private String class_id;							// 班级ID
	/**
	 * Rows of every page loaded so far; a first load clears it and a scroll load appends to it,
	 * and both adapters read from it by position.
	 */
	private ArrayList<GradePlanListBean.Data.PlanBean> dataList = new ArrayList<GradePlanListBean.Data.PlanBean>();
	private String from;                            	// 开始时间
	private String to;									// 结束时间
	private String dataversion;                     	// 数据版本
	private int status;                 				// 计划状态
	private int page_size = 20;              			// 页大小：每页20
	/**
	 * Raised by the scroll listener before each scroll load and lowered again in onFail, so a
	 * failed page is asked for again on the next scroll.
	 */
	private int page_num = 1;							// 页码:从1开始
	/**
	 * Footer holding the loadMore prompt and the loading indicator; it is attached only while the
	 * last page returned a full page_size rows.
	 */
	private View footerView;
	private ListView lv_plan;
	private View loadMore;
	private View loading;
	/**
	 * Either "init" or "loadingMore"; the request callback reads it to choose between replacing
	 * and appending rows, and to decide how to treat an empty or failed page.
	 */
	private String action = "init";



	public static DutyPlanFragment newInstance() {
		return new DutyPlanFragment();
	}

	/**
	 * Static, so another screen can set it without a reference to this fragment; onResume clears
	 * it and reloads from page 1, so each set causes one reload.
	 */
	public static boolean isReload = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_duty_plan, null);
		// greenrobot EventBus throws when a subscriber that is already registered registers again;
		// onCreateView can run more than once while the fragment lives, and unregistering happens
		// only in onDestroy.
		if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
			EventBusUtil.getInstance().getCommonEventBus().register(this);
		}
		localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
		// Takes the class of the first child in the account loaded by ClassroomFragment, so that
		// account must be loaded with a non-empty baby_list before this view is built.
		class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
		access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
		// The footer views must exist before initData, because its callback shows, hides and
		// attaches them; getFromAndTo must also run first, because from and to go into the
		// request.
		initFooterView();
		// 初始化界面信息
		initView(v);
		// 获取起始日期和截至日期
		getFromAndTo();
		// 获取值班计划列表数据
		initData();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtil.getInstance().getCommonEventBus().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshPlanEvent e) {
		dataList.clear();
		mPlanAdapter.notifyDataSetChanged();
		class_id = e.class_id;
		page_num = 1;
		action = "init";
		initData();
	}

	public void initFooterView() {
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
		loadMore = footerView.findViewById(R.id.load_more);
		loading = footerView.findViewById(R.id.loading);
		// The loading indicator starts hidden; its visibility also marks a scroll load in flight,
		// which the scroll listener checks.
		loading.setVisibility(View.GONE);
	}

	/**
	 * 初始化界面信息
	 */
	public void initView(View v) {
		ll_noDataLayout = (LinearLayout) v.findViewById(R.id.no_data_layout);
		lv_plan = (ListView) v.findViewById(R.id.plan_list);
		mPlanAdapter = new PlanAdapter();
		lv_plan.setAdapter(mPlanAdapter);
	}

	/**
	 * Splits the comma-separated pair from TimeUtils.getLessonDay into the start and end dates;
	 * the string must hold at least one comma or items[1] is out of range.
	 */
	public void getFromAndTo(){
		String str = TimeUtils.getLessonDay();
		String [] items = str.split(",");
		from = items[0];
		to = items[1];
	}

	/**
	 * 获取值班计划列表
	 */
	public void initData() {
		// Each call asks for one page with the current class_id, from, to and page_num; callers
		// set page_num and action before calling, because the callback reads them when the answer
		// arrives.
		UserBusinessController.getInstance().getPlanList(access_token, class_id, from, to, status, dataversion, page_size, page_num, new Listener<GradePlanListBean>() {

			@Override
			public void onStart(Object... params) {

			}

			@Override
			public void onComplete(GradePlanListBean result, Object... params) {
				dismissProgressDialog();
				// A null or empty first page hides the list and shows the no-data layout; an empty
				// further page only ends paging. result.data itself must not be null.
				if(result.data.plan != null && result.data.plan.size() > 0){
					lv_plan.setVisibility(View.VISIBLE);
					ll_noDataLayout.setVisibility(View.GONE);
					// 加载更多时不清空数据
					if(!action.equals("loadingMore")) {
						dataList.clear();
					}
					// A short page ends paging. With page_size 20, a first page of 20 rows
					// attaches the footer and the scroll listener, and a next page of 7 rows
					// removes both, leaving 27 rows. The footer count checks stop the footer from
					// being added or removed twice.
					if(result.data.plan.size() < page_size) {
						if(lv_plan.getFooterViewsCount() > 0) {
							lv_plan.removeFooterView(footerView);
						}
						lv_plan.setOnScrollListener(null);
					} else {
						if(lv_plan.getFooterViewsCount() == 0) {
							lv_plan.addFooterView(footerView);
						}
						lv_plan.setOnScrollListener(new UpdateListener());
						loadMore.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
					}
					dataList.addAll(result.data.plan);
					mPlanAdapter.notifyDataSetChanged();
				} else if(action.equals("loadingMore")) {
					if(lv_plan.getFooterViewsCount() > 0) {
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
				// Undoes the page_num increment made by the scroll listener and shows the loadMore
				// prompt again; hiding loading also lets the listener fire again.
				if(action.equals("loadingMore")) {
					page_num--;
					loadMore.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
				ToastUtils.show(getActivity(),error);
				// After the toast, a token judged invalid sends the user to login.
				if (error.equals(ErrorUtil.userInvalid)){
					LoginActivity.launch(getActivity(),true);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isReload){
			isReload =false;
			page_num = 1;
			action = "init";
			dataList.clear();
			mPlanAdapter.notifyDataSetChanged();
			initData();
		}
	}

	/**
	 * Shared by both adapters: PlanAdapter fills tv_day, tv_week and lv_lesson, and LessonAdapter
	 * fills the cover, name, summary, status and type fields, so each holder has only one of these
	 * sets filled.
	 */
	public class ViewHolder{
		private ListView lv_lesson;			// 课例列表
		private TextView tv_day;         	// 日期
		private TextView tv_week;        	// 星期
		private ImageView iv_coverImage;    // 课程封面
		private TextView tv_planName;       // 课例名
		private TextView tv_planSummary;    // 课例概要
		private TextView tv_planStatus;     // 课例状态
		private LinearLayout ll_lessonType;	// 影响因素
	}

	// 滚动加载监听
	private class UpdateListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
			// Fires when scrolling stops with the last item in view; getCount includes the footer,
			// so the footer itself must come into view. The loading check stops a second request
			// from starting while one is running.
			if ((scrollState == SCROLL_STATE_IDLE) && (listView.getLastVisiblePosition() == listView.getCount() - 1)
					&& loading.getVisibility() != View.VISIBLE) {
				action = "loadingMore";
				loadMore.setVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				page_num ++;
				initData();
			}
		}

		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

	};

	/**
	 * 值班计划列表的适配器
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			boolean ifDoneBefore = false;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_plan_view, null, false);
				holder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
				holder.tv_week = (TextView) convertView.findViewById(R.id.week_text);
				holder.lv_lesson = (ListView) convertView.findViewById(R.id.lesson_list);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The date is split on dashes and its third part is shown as the day, so it is
			// expected to have three dash-separated parts.
			holder.tv_day.setText(dataList.get(position).date.split("-")[2]);
			if (dataList.get(position).week.equals("1")) {
				holder.tv_week.setText("周一");
			} else if (dataList.get(position).week.equals("2")) {
				holder.tv_week.setText("周二");
			} else if (dataList.get(position).week.equals("3")) {
				holder.tv_week.setText("周三");
			} else if (dataList.get(position).week.equals("4")) {
				holder.tv_week.setText("周四");
			} else if (dataList.get(position).week.equals("5")) {
				holder.tv_week.setText("周五");
			} else if (dataList.get(position).week.equals("6")) {
				holder.tv_week.setText("周六");
			} else if (dataList.get(position).week.equals("0")) {
				holder.tv_week.setText("周日");
			}
			// Compares only day-of-month numbers. A third part of "07" gives 7, and with
			// TimeUtils.getDay returning "12" the row is greyed and its lessons are marked past; a
			// day of 12 or later keeps the normal colours.
			if (Integer.parseInt(dataList.get(position).date.split("-")[2]) < Integer
					.parseInt(TimeUtils.getDay(System
							.currentTimeMillis()))) {
				holder.tv_day.setTextColor(getResources().getColor(
						R.color.gray_cccccc));
				holder.tv_week.setTextColor(getResources().getColor(
						R.color.gray_cccccc));
				ifDoneBefore = true;
			} else {
				holder.tv_day.setTextColor(getResources().getColor(
						R.color.font_black));
				holder.tv_week.setTextColor(getResources().getColor(
						R.color.gray_666666));
			}
			// An empty or null lesson list hides the list, so a recycled row shows no lessons.
			if(dataList.get(position).lesson != null && dataList.get(position).lesson.size() > 0){
				// A new adapter is built on each bind because a recycled row may have shown
				// another day's lessons.
				LessonAdapter mLessonAdapter = new LessonAdapter(dataList.get(position).lesson,ifDoneBefore);
				holder.lv_lesson.setVisibility(View.VISIBLE);
				holder.lv_lesson.setAdapter(mLessonAdapter);
				setListViewHeightBasedOnChildren(holder.lv_lesson);
			} else {
				holder.lv_lesson.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 课例列表的适配器
	 */
	private class LessonAdapter extends BaseAdapter{
		private ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> mLessonList;
		private boolean mIsPast;

		/**
		 * mIsPast holds isPast: true greys all text and leaves the status text unchanged.
		 */
		public LessonAdapter(ArrayList<GradePlanListBean.Data.PlanBean.LessonBean> mLessonList,boolean isPast){
			this.mLessonList = mLessonList;
			this.mIsPast = isPast;
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_lesson_view, null, false);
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
				// The grey placeholder is set before the cover loads, so a recycled row does not
				// show the previous lesson's image in the meantime.
				holder.iv_coverImage.setImageResource(R.color.gray_d7d7d7);
				ImageLoaderWrapper.getDefault().displayImage(mLessonList.get(position).cover_url,holder.iv_coverImage);
				holder.tv_planName.setText(mLessonList.get(position).name);
				holder.tv_planSummary.setText(mLessonList.get(position).summary);
				// Tags left from a recycled row are removed first, otherwise they would pile up on
				// each bind.
				holder.ll_lessonType.removeAllViews();
				holder.ll_lessonType.setVisibility(View.VISIBLE);

				try {
					// focus is split on "、" if it holds one, otherwise on the full-width comma, so
					// "社会、科学" gives two tags. A null focus throws here, and the catch hides the
					// tag row.
					String focusStr = "";
					if(mLessonList.get(position).focus.contains("、")){
						focusStr = "、";
					}else{
						focusStr ="，";
					}
					String typeStr[] = mLessonList.get(position).focus.split(focusStr);
					for(int i=0; i<typeStr.length; i++){
						TextView tv = new TextView(getActivity());
						tv.setTextSize(12);
						tv.setText("  " + typeStr[i] + "  ");
						// Known subject names get their own colour and background; any other part
						// keeps the default TextView style.
						if(typeStr[i].equals("社会")){
							tv.setTextColor(getResources().getColor(R.color.red_e5461a));
							tv.setBackgroundResource(R.drawable.shape_text_red);
						}else if(typeStr[i].equals("科学")){
							tv.setTextColor(getResources().getColor(R.color.bule_0b8ed6));
							tv.setBackgroundResource(R.drawable.shape_text_blue_type);
						}else if(typeStr[i].equals("艺术")){
							tv.setTextColor(getResources().getColor(R.color.yellow));
							tv.setBackgroundResource(R.drawable.shape_text_yellow);
						}else if(typeStr[i].equals("健康")){
							tv.setTextColor(getResources().getColor(R.color.green_4da885));
							tv.setBackgroundResource(R.drawable.shape_text_green_type);
						}else if(typeStr[i].equals("语言")){
							tv.setTextColor(getResources().getColor(R.color.org_ee7c11));
							tv.setBackgroundResource(R.drawable.shape_text_org_type);
						}
						// Weight 1 makes the tags share the row width equally, with a 5-pixel
						// right margin after each.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT,1);
						lp.setMargins(0, 0, 5, 0);
						tv.setLayoutParams(lp);
						holder.ll_lessonType.addView(tv);
					}
				} catch (Exception e) {
					holder.ll_lessonType.setVisibility(View.GONE);
				}

				// Only upcoming lessons get a status label. plan_status 0, 2, and 4 or above each
				// set a label and colour; other values keep whatever the view showed before.
				if(mIsPast){
					holder.tv_planName.setTextColor(getResources().getColor(R.color.gray_cccccc));
					holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_cccccc));;
					holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_cccccc));
				}else{
					holder.tv_planName.setTextColor(getResources().getColor(R.color.font_black));
					holder.tv_planSummary.setTextColor(getResources().getColor(R.color.gray_666666));
					if(Integer.parseInt(mLessonList.get(position).plan_status) == 0){
						holder.tv_planStatus.setText("未上课");
						holder.tv_planStatus.setTextColor(getResources().getColor(R.color.blue_35b2e1));
					}else if(Integer.parseInt(mLessonList.get(position).plan_status) == 2){
						holder.tv_planStatus.setText("完成课时");
						holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
					}else if(Integer.parseInt(mLessonList.get(position).plan_status) >= 4){
						holder.tv_planStatus.setText("已上课");
						holder.tv_planStatus.setTextColor(getResources().getColor(R.color.gray_d7d7d7));
					}

				}
			} catch (Exception e) {

			}
			return convertView;
		}
	}

	
}
