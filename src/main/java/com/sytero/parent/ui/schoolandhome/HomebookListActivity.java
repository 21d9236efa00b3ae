/*
 * Lists the current user's cached home-book messages, each with a baby's avatar, name, message
 * text and an unread red dot. initView loads the JSON stored under the user id plus HOMEBOOK_LIST
 * into a MessageHelpListBean and copies its message_help entries into homebookList, which
 * HomebookListAdapter renders. Tapping a row clears that row's red dot, writes the whole list back
 * to preferences, then opens HomeGuideInfoActivity for that row. A confirmed long-press deletes
 * the row and saves the remainder, or blanks the stored keys and shows the no-data layout once the
 * list is empty. Both handlers keep the bean's list in step with homebookList before serializing
 * it.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class HomebookListActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarView tbv_titleBar;

	private ListView lv_homebook;

	private HomebookListAdapter homebookAdapter;
	private Gson gson;
	private LocalPreferencesHelper localPreferencesHelper;
	private LinearLayout ll_noData;
	/**
	 * Parsed cache object, reused as the container that is serialized back on every save.
	 */
	private MessageHelpListBean bean;
	/**
	 * Backing list for the adapter; click positions index it directly.
	 */
	private ArrayList<MessageHelpListBean.MessageHelpBean> homebookList = new ArrayList<MessageHelpListBean.MessageHelpBean>();

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, HomebookListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_member);
		// Must be set before initView, which reads the cached list through it.
		localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
		initTitleBarView();
		initView();
	}

	public void initTitleBarView() {
		tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		tbv_titleBar.setCenterTitle("家园手册");
		tbv_titleBar.setLeftBackButtonIsVisibler(true);
		tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
	}

	public void initView() {

		ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);

		lv_homebook = (ListView) findViewById(R.id.upload_image_list);

		// Color 0 gives a transparent selector, so touched rows are not highlighted.
		lv_homebook.setSelector(new ColorDrawable(0));

		homebookAdapter = new HomebookListAdapter();

		// Each user has a separate key (user id joined with HOMEBOOK_LIST); a missing or empty
		// value shows the no-data layout.
		if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST))) {
			gson = new Gson();
			bean = gson.fromJson(
					localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
							+ LocalPreferencesHelper.HOMEBOOK_LIST), MessageHelpListBean.class);
			homebookList.addAll(bean.message_help);

			// The adapter is attached only in the branch that has parsed data.
			lv_homebook.setAdapter(homebookAdapter);
		} else {
			lv_homebook.setVisibility(View.GONE);
			ll_noData.setVisibility(View.VISIBLE);
		}

		lv_homebook.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing the flag hides the red dot for this row on the next redraw, which
				// notifyDataSetChanged triggers.
				homebookList.get(position).isShowRedPoint = false;
				homebookAdapter.notifyDataSetChanged();
				// The bean's list is refilled from homebookList so the saved JSON keeps the
				// cleared flag.
				bean.message_help.clear();
				bean.message_help.addAll(homebookList);
				localPreferencesHelper.saveOrUpdate(
						localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HOMEBOOK_LIST,
						gson.toJson(bean));
				// The last argument is the difference between the row's currentweek and week; for
				// example, currentweek 10 and week 7 pass 3.
				HomeGuideInfoActivity.launch(HomebookListActivity.this, homebookList.get(position).class_id, homebookList.get(position).baby_id,
						homebookList.get(position).currentweek - homebookList.get(position).week);

			}
		});

		lv_homebook.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The confirmation dialog is centered, with cancel as button 0 and confirm as
				// button 1.
				new DialogUtils(HomebookListActivity.this, "center", true).setMessage("是否删除该条记录")
						.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int whichButton) {
								// button 1 is the confirm button
								if (whichButton == 1) {
									dialog.dismiss();
									MessageListActivity.isHelpResume = true;
									// Removes by the position captured at long-press time; entries
									// after it shift down by one.
									homebookList.remove(position);
									// Clear then refill so that gson.toJson(bean) writes exactly
									// the entries that remain.
									bean.message_help.clear();
									bean.message_help.addAll(homebookList);
									if (homebookList != null && homebookList.size() > 0) {
										localPreferencesHelper.saveOrUpdate(
												localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
														+ LocalPreferencesHelper.HOMEBOOK_LIST, gson.toJson(bean));
										homebookAdapter.notifyDataSetChanged();
									} else {
										// A blank HOMEBOOK_LIST makes initView take the no-data
										// branch next time; HOMEBOOK_CONTENT is blanked along with
										// it.
										localPreferencesHelper.saveOrUpdate(
												localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
														+ LocalPreferencesHelper.HOMEBOOK_LIST, "");
										localPreferencesHelper.saveOrUpdate(
												localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
														+ LocalPreferencesHelper.HOMEBOOK_CONTENT, "");
										lv_homebook.setVisibility(View.GONE);
										ll_noData.setVisibility(View.VISIBLE);
									}
								} else {
									dialog.dismiss();
								}

							}
						}).create().show();

				// Returning true consumes the long-press, so the item-click handler does not also
				// run and open the detail screen.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back layout is registered here; tapping it closes the screen.
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Holds one row's views on its tag so recycled rows avoid repeated view lookups.
	 */
	public class ViewHolder {

		private ImageView iv_userHead;
		private ImageView iv_redPoint;
		private TextView tv_title;
		private TextView tv_content;
	}

	private class HomebookListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return homebookList.size();
		}

		@Override
		public Object getItem(int i) {
			// Click handlers index homebookList by position, so neither the item nor its id is used.
			return null;
		}

		@Override
		public long getItemId(int i) {
			// Always 0; rows are told apart by position alone.
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			View convertView = view;
			final com.sytero.parent.ui.schoolandhome.HomebookListActivity.ViewHolder holder;
			// Inflates and tags a new row only when no recycled view is passed in; otherwise the
			// existing holder is reused.
			if (convertView == null) {
				holder = new com.sytero.parent.ui.schoolandhome.HomebookListActivity.ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_notify_view, null, false);
				holder.iv_userHead = (ImageView) convertView.findViewById(R.id.user_header);
				holder.iv_redPoint = (ImageView) convertView.findViewById(R.id.red_point_view);
				holder.tv_title = (TextView) convertView.findViewById(R.id.help_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.help_content);
				convertView.setTag(holder);
			} else {
				holder = (com.sytero.parent.ui.schoolandhome.HomebookListActivity.ViewHolder) convertView.getTag();
			}
			// Every row is rebound in full, avatar, red dot, name and message, so a recycled view
			// keeps nothing from its previous row.
			ImageLoaderWrapper.getDefault().displayImage(homebookList.get(i).baby_head_img, holder.iv_userHead);
			// Both branches set the visibility explicitly; a recycled row could otherwise keep the
			// dot from an earlier unread item.
			if (homebookList.get(i).isShowRedPoint) {
				holder.iv_redPoint.setVisibility(View.VISIBLE);
			} else {
				holder.iv_redPoint.setVisibility(View.GONE);
			}
			holder.tv_title.setText(homebookList.get(i).baby_name);
			holder.tv_content.setText(homebookList.get(i).messageContent);

			return convertView;
		}
	}

}
