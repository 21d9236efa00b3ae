/*
 * Shows the signed-in user's collected items as a list, filled first from a JSON cache file on
 * external storage named by user id and then from a paged remote call. getRemoteData sends the
 * access token, user id, a page size of 20, the next_timestamp cursor and the stored dataversion,
 * then saves the returned dataversion to preferences. While action is "init" a successful page
 * replaces the list and is written back to the cache file; after the scroll listener sets action
 * to "update", each page is appended instead. The footer and scroll listener are attached only
 * while a response holds a full page. Deleting goes through a confirmation dialog and collectDel,
 * then removes the row locally and may rewrite the cache.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.MyCollectionListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.localStore.LocalStoreTools;
import com.sytero.parent.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_myCollection;
	private TitleBarView tbv_titleBar;
	private CollectionAdapter mCollectionAdapter;
	private LinearLayout ll_noData;
	private String user_id;
	/**
	 * Read from preferences under a per-user key, sent with every list request and replaced by the
	 * server's value after each successful response.
	 */
	private String dataversion;
	private String filePath;
	/**
	 * Display width in pixels, appended to each photo URL when the row image is loaded.
	 */
	private int width;
	/**
	 * Parsed to an int both for the request and for the full-page checks that decide whether more
	 * pages may follow.
	 */
	private final String PAGE_SIZE = "20";
	/**
	 * Paging cursor: empty for the first request, then the createtime of the last loaded item.
	 */
	private String next_timestamp = "";
	private LocalPreferencesHelper localPreferencesHelper;
	/**
	 * Cached response read at startup; null when no cache could be read, which also disables cache
	 * rewrites after a delete.
	 */
	private MyCollectionListBean bean;
	/**
	 * Starts as "init" and is set to "update" by UpdateListener; nothing here sets it back.
	 */
	private String action = "init";
	/**
	 * Backs the adapter; row positions index straight into this list.
	 */
	private ArrayList<MyCollectionListBean.Data> dataList = new ArrayList<MyCollectionListBean.Data>();
	private View footerView;
	private View loadMore;
	/**
	 * loadMore and loading sit in the footer and are toggled opposite each other; a visible
	 * loading view marks a page request in flight.
	 */
	private View loading;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MyCollectionActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
		user_id = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
		// The key is prefixed with user_id so each account keeps its own data version.
		dataversion = localPreferencesHelper.getString(user_id + LocalPreferencesHelper.COLLECTION_DATAVERSION);
		initTitleBarView();
		// initFooter and initView must run before initData, which may add footerView to the list
		// and notify the adapter.
		initFooter();
		initView();
		initData();
	}

	public void initTitleBarView() {
		tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		tbv_titleBar.setCenterTitle("我的收藏");
		tbv_titleBar.setLeftBackButtonIsVisibler(true);
		tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);

	}

	public void initFooter() {
		// Inflated without a parent; it shows only once added as a list footer.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
		loadMore = footerView.findViewById(R.id.load_more);
		loading = footerView.findViewById(R.id.loading);
		loading.setVisibility(View.GONE);
	}

	public void initView() {
		ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
		lv_myCollection = (ListView) findViewById(R.id.collection_list);
		mCollectionAdapter = new CollectionAdapter();
		lv_myCollection.setAdapter(mCollectionAdapter);
	}

	public void initData() {
		filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/parent/collection/" + user_id
				+ ".txt";
		LocalStoreTools<MyCollectionListBean> tools = new LocalStoreTools<MyCollectionListBean>();
		bean = tools.getJavaBean(MyCollectionListBean.class, filePath);
		if (bean != null) {
			dataList.clear();
			dataList.addAll(bean.data);
			// A cached list of at least a full page gets the footer, e.g. 25 cached items add it
			// and 12 do not; the scroll listener itself is attached only in onComplete.
			if (dataList.size() >= Integer.parseInt(PAGE_SIZE)) {
				lv_myCollection.addFooterView(footerView);
			}
			mCollectionAdapter.notifyDataSetChanged();
		} else {
			dataList.clear();
			mCollectionAdapter.notifyDataSetChanged();
		}
		// Runs whether or not a cache was found; next_timestamp is still empty here, so this
		// fetches the first page.
		getRemoteData(false);
	}

	public void getRemoteData(final boolean isChangeClass) {
		UserBusinessController
				.getInstance()
				.collectList(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), user_id, Integer.parseInt(PAGE_SIZE),
						next_timestamp, dataversion, new Listener<MyCollectionListBean>() {

							@Override
							public void onStart(Object... obj) {

							}

							@Override
							public void onComplete(MyCollectionListBean data, Object... obj) {
								dismissProgressDialog();
								dataversion = data.dataversion;
								localPreferencesHelper.saveOrUpdate(user_id + LocalPreferencesHelper.COLLECTION_DATAVERSION, dataversion);
								if (data.data != null && data.data.size() > 0) {
									lv_myCollection.setVisibility(View.VISIBLE);
									ll_noData.setVisibility(View.GONE);
									// A short page is treated as the last one: e.g. 7 items is
									// less than 20, so the footer and scroll listener are removed
									// and no further page is requested.
									if (data.data.size() < Integer.parseInt(PAGE_SIZE)) {
										lv_myCollection.removeFooterView(footerView);
										lv_myCollection.setOnScrollListener(null);
									} else {
										// The count check keeps the footer from being added twice
										// when it was already added from the cache or an earlier
										// page.
										if (lv_myCollection.getFooterViewsCount() == 0) {
											lv_myCollection.addFooterView(footerView);
										}
										lv_myCollection.setOnScrollListener(new UpdateListener());
										loadMore.setVisibility(View.VISIBLE);
										loading.setVisibility(View.GONE);
									}
									// On the first load the list, which may hold cached rows, is
									// cleared before appending, and the whole response is stored
									// as JSON; appended pages are never written, so the file holds
									// only the first page.
									if (action.equals("init")) {
										dataList.clear();
										Log.e("contact", "后台数据刷新成功");
										Gson gson = new Gson();
										String json_store = gson.toJson(data);
										FileUtils.saveFile(json_store, filePath);
									}
									dataList.addAll(data.data);
									mCollectionAdapter.notifyDataSetChanged();
								} else {
									// An empty page while paging means the end was reached; on the
									// first load it shows the no-data layout instead.
									if (action.equals("update")) {
										lv_myCollection.removeFooterView(footerView);
										lv_myCollection.setOnScrollListener(null);
									} else {
										lv_myCollection.setVisibility(View.GONE);
										ll_noData.setVisibility(View.VISIBLE);
									}
									if (isChangeClass) {
										dataList.clear();
										mCollectionAdapter.notifyDataSetChanged();
										ToastUtils.show(MyCollectionActivity.this, "该班级暂无成员");
									}
								}
							}

							@Override
							public void onFail(String error, Object... obj) {
								// Restoring loadMore and hiding loading lets the idle-scroll check
								// in UpdateListener fire again, so scrolling to the end retries
								// the request.
								loadMore.setVisibility(View.VISIBLE);
								loading.setVisibility(View.GONE);
								ToastUtils.show(getActivity(), error);
								// The userInvalid error also opens the login screen after the
								// toast.
								if (error.equals(ErrorUtil.userInvalid)) {
									LoginActivity.launch(getActivity(), true);
								}
							}
						});
	}

	/**
	 * position is the row index captured when the row was bound; it picks both the collect_id sent
	 * to the server and the entry removed afterwards.
	 */
	public void showSureDialog(final int position) {
		final DialogUtils utils = new DialogUtils(this, "center", true);
		Dialog dialog = utils.setMessage("是否取消收藏").setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {

			@Override
			public void onDialogButtonClick(Context contxt, DialogUtils u, Dialog d, int dialogId, int btnId) {
				// Button id 1 leads to the deletion request; any other button only closes the
				// dialog.
				if (btnId == 1) {
					d.dismiss();
					UserBusinessController
							.getInstance()
							.collectDel(
									localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
									dataList.get(position).collect_id, new Listener<BaseBean>() {

										@Override
										public void onStart(Object... obj) {
											showProgressDialog("取消收藏中,请稍候...");
										}

										@Override
										public void onComplete(BaseBean data, Object... obj) {
											dismissProgressDialog();
											ToastUtils.show(MyCollectionActivity.this, "取消收藏成功");
											// The entry is removed only after the server confirms,
											// by the same index used for the request.
											dataList.remove(position);
											if (dataList == null || dataList.size() <= 0) {
												lv_myCollection.setVisibility(View.GONE);
												ll_noData.setVisibility(View.VISIBLE);
											} else {
												mCollectionAdapter.notifyDataSetChanged();
											}
											// bean is only set when a local cache file existed at startup
											if (!action.equals("update") && bean != null) {
												// The cached bean's items are replaced with the
												// current list and the file is rewritten, so a later
												// start shows the list without the removed entry.
												bean.data.clear();
												bean.data.addAll(dataList);
												Gson gson = new Gson();
												String json_store = gson.toJson(bean);
												FileUtils.saveFile(json_store, filePath);
											}
										}

										@Override
										public void onFail(String error, Object... obj) {
											dismissProgressDialog();
											ToastUtils.show(getActivity(), error);
											if (error.equals(ErrorUtil.userInvalid)) {
												LoginActivity.launch(getActivity(), true);
											}
										}
									});
				} else {
					d.dismiss();
				}
			}
		}).create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back area is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.left_back_layout:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds a row's subviews in the row's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		private CircleImageView civ_userHeader;
		private TextView tv_userName;
		private TextView tv_date;
		private ImageView iv_photoImage;
		private TextView tv_delCollect;
	}

	private class CollectionAdapter extends BaseAdapter {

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
			// A null convertView means a new row must be inflated; otherwise the recycled row's
			// holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collection_layout, null, false);
				holder.civ_userHeader = (CircleImageView) convertView.findViewById(R.id.user_header);
				holder.tv_userName = (TextView) convertView.findViewById(R.id.user_name);
				holder.tv_date = (TextView) convertView.findViewById(R.id.date);
				holder.iv_photoImage = (ImageView) convertView.findViewById(R.id.photo);
				holder.tv_delCollect = (TextView) convertView.findViewById(R.id.del_collect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).head_img, holder.civ_userHeader);
			holder.tv_userName.setText(dataList.get(position).name);
			holder.tv_date.setText(dataList.get(position).createtime);
			// The gray placeholder is set first so a recycled row does not keep showing its
			// previous photo while the new one loads.
			holder.iv_photoImage.setImageResource(R.color.gray_d7d7d7);
			// The URL gets a size suffix built from the screen width, e.g. a width of 1080 gives
			// content + "@1080w_468h".
			ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).content + "@" + width + "w_468h",
					holder.iv_photoImage);
			// Listeners are set again on every bind so a recycled row acts on its current
			// position, not the one it was first made for.
			holder.iv_photoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> imageList = new ArrayList<String>();
					// The browser gets the plain content URL without the size suffix, as a
					// one-image list opened at index 0.
					imageList.add(dataList.get(position).content);
					ImageBrowseActivity.launch(MyCollectionActivity.this, imageList, 0);
				}
			});
			holder.tv_delCollect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSureDialog(position);
				}
			});
			return convertView;
		}
	}

	private class UpdateListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// A request starts only when scrolling stops with the last row visible and none is
				// in flight; the count includes the footer, e.g. 20 items plus footer give a count
				// of 21, so position 20 must be visible.
				if (loading.getVisibility() != View.VISIBLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					action = "update";
					loadMore.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					// The last item's createtime becomes the cursor, so the next request continues
					// after it.
					next_timestamp = dataList.get(dataList.size() - 1).createtime;
					getRemoteData(false);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

	}
}
