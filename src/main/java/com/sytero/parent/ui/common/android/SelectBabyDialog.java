/*
 * Builds its whole layout in code: a white padded panel holding a grid of baby avatars fed by
 * BabySwitchAdapter. The entry whose user_id equals babyId is passed to the adapter as the
 * highlighted position. A click dismisses the dialog and hands a Message built by selectMessage to
 * the handler, so subclasses change only what is sent. The protected constructor also lets them
 * pick the theme, list and window gravity.
 */
package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.home.babySwitch.BabySwitchAdapter;

import java.util.List;

/**
 * 切换宝贝：宝贝头像列表（当前宝贝高亮），点选后关闭并把位置发给 handler（msg.what = 位置）。
 */
public class SelectBabyDialog extends Dialog {

    protected Handler handler;

    public SelectBabyDialog(Activity activity, String babyId, Handler handler, List<AccountBean.DataBean.StudentParentBean> babyList) {
        this(activity, R.style.dialog, babyId, handler, babyList, Gravity.TOP);
    }

    protected SelectBabyDialog(Activity activity, int theme, String babyId, Handler handler,
                               List<AccountBean.DataBean.StudentParentBean> babyList, int gravity) {
        super(activity, theme);
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stays -1 when babyId is null or matches no entry. With duplicates the last match wins,
        // since the loop does not stop early.
        int currentPos = -1;
        for (int i = 0; i < babyList.size(); i++) {
            if (babyList.get(i).user_id != null && babyList.get(i).user_id.equals(babyId)) {
                currentPos = i;
            }
        }
        // 12 dp in pixels, e.g. 36 px at density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        RecyclerView recyclerView = new RecyclerView(activity);
        // As on the baby switch screen: one column for a single baby, two otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, babyList.size() == 1 ? 1 : 2));
        BabySwitchAdapter adapter = new BabySwitchAdapter(babyList, currentPos);
        adapter.setOnItemClickListener(new BabySwitchAdapter.Listener() {
            @Override
            public void onItemClick(int pos, AccountBean.DataBean.StudentParentBean item) {
                dismiss();
                SelectBabyDialog.this.handler.sendMessage(selectMessage(pos));
            }
        });
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            // Full width, as tall as the grid, placed by the given gravity (top for the public
            // constructor).
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected Message selectMessage(int position) {
        // Taken from the platform's message pool. By default what is the clicked position, e.g. 1
        // for the second baby, and obj stays unset.
        Message message = Message.obtain();
        message.what = position;
        return message;
    }
}
