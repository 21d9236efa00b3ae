/*
 * Shows a fixed list of four message kinds. Each row's dot and preview text are read from
 * LocalPreferencesHelper under keys prefixed with the user id. MessageAdapter rebuilds every row
 * from those stored values on each redraw, which onResume forces. Tapping rows 1 to 3 clears that
 * kind's stored dot and then opens its list. Row 0 opens the review screen without changing a key
 * here. The row index ties everything together, so TITLES, the key array in hasRedPoint and the
 * cases in getContent and openMessages must keep the same order.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedex.controller.bean.MessageHelpListBean;
import com.google.gson.Gson;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.review.ReviewMessageActivity;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * 消息: one row per kind of message (审核消息, 班级通知, 家园手册, 小水滴助手) with the last
 * pushed content and a dot while unread; a row opens that kind's list and clears its dot.
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the help and homebook lists after they changed their stored records; the rows are
     * rebuilt and the flag cleared when this screen comes back.
     */
    public static boolean isHelpResume;

    /**
     * A title's index here is its row position and selects its key and case below.
     */
    private static final String[] TITLES = {"审核消息", "班级通知", "家园手册", "小水滴助手"};

    private LocalPreferencesHelper localPreferencesHelper;
    private String userId;
    private MessageAdapter adapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MessageListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Read once in onCreate and used as the prefix of every preference key in this screen.
        userId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        findViewById(R.id.left_back_layout).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.lv_message_list);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMessages(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The opened lists change the dots and stored records, so the rows are redrawn every time.
        isHelpResume = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back_layout) {
            finish();
        }
    }

    private void openMessages(int position) {
        switch (position) {
            case 0:
                // ReviewMessageActivity keeps its own dot in step with the audit list.
                ReviewMessageActivity.launch(this);
                break;
            case 1:
                // The dot is cleared before launching, so it is already off when this screen
                // resumes and redraws.
                localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.NOTIFY_RED_POINT, false);
                // The newest notice names its class; without one the notices of the current baby's
                // class are shown.
                MessageHelpListBean.MessageHelpBean latest = getLatestNotify();
                if (latest != null) {
                    GradeNotifyActivity.launch(this, latest.class_id, latest.baby_id, latest.class_name, true);
                } else {
                    GradeNotifyActivity.launch(this, "", "", "", false);
                }
                break;
            case 2:
                localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.HOMEBOOK_RED_POINT, false);
                HomebookListActivity.launch(this);
                break;
            case 3:
                localPreferencesHelper.saveOrUpdate(userId + LocalPreferencesHelper.HELP_RED_POINT, false);
                HelpListActivity.launch(this);
                break;
        }
    }

    private MessageHelpListBean.MessageHelpBean getLatestNotify() {
        // The notice list is stored as JSON text under the user's key. Empty or missing text gives
        // null.
        String json = localPreferencesHelper.getString(userId + LocalPreferencesHelper.NOTIFY_LIST);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson maps the text to MessageHelpListBean. Element 0 of message_help is treated as the
        // newest notice.
        MessageHelpListBean bean = new Gson().fromJson(json, MessageHelpListBean.class);
        if (bean == null || bean.message_help == null || bean.message_help.isEmpty()) {
            return null;
        }
        return bean.message_help.get(0);
    }

    private boolean hasRedPoint(int position) {
        // Indexed by row, so position 2 reads userId + HOMEBOOK_RED_POINT.
        String[] keys = {LocalPreferencesHelper.REVIEW_RED_POINT, LocalPreferencesHelper.NOTIFY_RED_POINT,
                LocalPreferencesHelper.HOMEBOOK_RED_POINT, LocalPreferencesHelper.HELP_RED_POINT};
        return localPreferencesHelper.getBooleanDefaultFalse(userId + keys[position]);
    }

    private String getContent(int position) {
        switch (position) {
            case 0:
                // A stored count of 3 gives "3条审核消息". A count of 0 or less gives an empty string,
                // which the row shows as 暂无消息.
                int count = localPreferencesHelper.getInt(userId + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT, 0);
                return count > 0 ? count + "条审核消息" : "";
            case 1:
                return localPreferencesHelper.getString(userId + LocalPreferencesHelper.NOTIFY_CONTENT);
            case 2:
                return localPreferencesHelper.getString(userId + LocalPreferencesHelper.HOMEBOOK_CONTENT);
            // Covers position 3 and any other index.
            default:
                return localPreferencesHelper.getString(userId + LocalPreferencesHelper.HELP_CONTENT);
        }
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from TITLES, so a new title needs matching entries in the key
            // array and in both switches.
            return TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return TITLES[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // Content is read fresh on every getView. A set dot appends ● to the title, and empty
            // content shows 暂无消息.
            String content = getContent(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(hasRedPoint(position) ? TITLES[position] + " ●" : TITLES[position]);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(content) ? "暂无消息" : content);
            return convertView;
        }
    }
}
