/*
 * Shows the current user's cached help messages from local preferences and lets the user delete
 * them one at a time. initView reads a JSON string stored under the user id plus HELP_LIST, parses
 * it with Gson into a MessageHelpListBean, and copies its message_help entries into helpList,
 * which backs HelpListAdapter. A confirmed long-press removes the entry, copies the remaining list
 * back into the same bean and saves it as JSON. When no entries are left, both stored keys are
 * blanked and the no-data layout replaces the list. The preferences helper must exist before
 * initView runs, which onCreate ensures.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.MessageHelpListBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class HelpListActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarView tbv_titleBar;

	private ListView lv_help;

	private HelpListAdapter helpAdapter;
	private Gson gson;
	private LocalPreferencesHelper localPreferencesHelper;
	private LinearLayout ll_noData;
	/**
	 * Parsed cache object; its message_help list is overwritten from helpList before each save, so
	 * the stored JSON matches what is on screen.
	 */
	private MessageHelpListBean bean;
	/**
	 * Backing list for the adapter; row positions from list callbacks index it directly.
	 */
	private ArrayList<MessageHelpListBean.MessageHelpBean> helpList = new ArrayList<MessageHelpListBean.MessageHelpBean>();

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, HelpListActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_member);
		// Created before initView, which reads the cache through it.
		localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
		initTitleBarView();
		initView();
	}

	public void initTitleBarView() {
		tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		tbv_titleBar.setCenterTitle("小水滴助手");
		tbv_titleBar.setLeftBackButtonIsVisibler(true);
		tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
	}

	public void initView() {

		ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);

		lv_help = (ListView) findViewById(R.id.upload_image_list);

		// A ColorDrawable with color 0 is fully transparent, so pressed rows show no highlight.
		lv_help.setSelector(new ColorDrawable(0));

		helpAdapter = new HelpListAdapter();

		// The key joins the stored user id with HELP_LIST, giving each user a separate cache; a
		// missing or empty value takes the no-data branch.
		if (!TextUtils.isEmpty(localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST))) {
			gson = new Gson();
			bean = gson.fromJson(
					localPreferencesHelper.getString(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
							+ LocalPreferencesHelper.HELP_LIST), MessageHelpListBean.class);
			helpList.addAll(bean.message_help);

			// The adapter is attached only when cached data exists; otherwise the list stays
			// hidden.
			lv_help.setAdapter(helpAdapter);
		} else {
			lv_help.setVisibility(View.GONE);
			ll_noData.setVisibility(View.VISIBLE);
		}

		lv_help.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new DialogUtils(HelpListActivity.this, "center", true).setMessage("是否删除该条记录")
						.setButtons("取消", "确认", new DialogUtils.OnDialogButtonClickListener() {

							@Override
							public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int whichButton) {
								// button 1 is the confirm button
								if (whichButton == 1) {
									dialog.dismiss();
									MessageListActivity.isHelpResume = true;
									// The position is the one captured when the long-press
									// happened; removing it shifts later entries down by one.
									helpList.remove(position);
									// Clear then refill so that gson.toJson(bean) writes exactly
									// the entries that remain.
									bean.message_help.clear();
									bean.message_help.addAll(helpList);
									if (helpList != null && helpList.size() > 0) {
										localPreferencesHelper
												.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.HELP_LIST, gson
														.toJson(bean));
										helpAdapter.notifyDataSetChanged();
									} else {
										// Blanking HELP_LIST makes the isEmpty check in initView
										// choose the no-data view on the next visit; HELP_CONTENT
										// is blanked with it.
										localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
												+ LocalPreferencesHelper.HELP_LIST, "");
										localPreferencesHelper.saveOrUpdate(localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID)
												+ LocalPreferencesHelper.HELP_CONTENT, "");
										lv_help.setVisibility(View.GONE);
										ll_noData.setVisibility(View.VISIBLE);
									}
								} else {
									dialog.dismiss();
								}

							}
						}).create().show();
				// Returning true consumes the long-press so the list does not treat it as an
				// ordinary click as well.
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
		// Only the title bar's back layout is registered with this listener, and it closes the
		// screen.
		switch (v.getId()) {
		case R.id.left_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Caches a row's views on its tag so recycled rows skip repeated findViewById lookups.
	 */
	public class ViewHolder {

		private TextView tv_day;
		private TextView tv_month;
		private TextView tv_title;
		private TextView tv_content;
	}

	private class HelpListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return helpList.size();
		}

		@Override
		public Object getItem(int i) {
			// No code in this class calls getItem or getItemId; rows are read from helpList by
			// index.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			View convertView = view;
			final com.sytero.parent.ui.schoolandhome.HelpListActivity.ViewHolder holder;
			// A null view means no recycled row is available, so a new one is inflated and its
			// holder is attached; otherwise the existing holder is reused.
			if (convertView == null) {
				holder = new com.sytero.parent.ui.schoolandhome.HelpListActivity.ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_help_view, null, false);
				holder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
				holder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
				holder.tv_title = (TextView) convertView.findViewById(R.id.help_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.help_content);
				convertView.setTag(holder);
			} else {
				holder = (com.sytero.parent.ui.schoolandhome.HelpListActivity.ViewHolder) convertView.getTag();
			}

			// The "yyyy-MM-dd" string splits on "-" into year, month and day, so index 2 fills the
			// day field and index 1 the month field, followed by 月.
			String time = TimeUtils.formatTime(helpList.get(i).createTime, "yyyy-MM-dd");
			holder.tv_day.setText(time.split("-")[2]);
			holder.tv_month.setText(time.split("-")[1] + "月");
			holder.tv_title.setText(helpList.get(i).messageContent);
			// The second text line shows the full date and minute of creation, not further message
			// text.
			holder.tv_content.setText(TimeUtils.formatTime(helpList.get(i).createTime, "yyyy-MM-dd HH:mm"));

			return convertView;
		}
	}

}
