/*
 * Adapter for a horizontal strip listing either babies or classes, both taken from the static
 * ClassroomFragment account. The constructor copies the chosen list and moves the entry whose id
 * matches the given id to the front. getView highlights whichever row matches current_user_id.
 * Each row reuses its view through a ViewHolder stored as the view's tag.
 */
package com.sytero.parent.ui.common.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.classroom.ClassroomFragment;

import java.util.ArrayList;

/**
 * 横向列表的adapter
 */

public class HorizontalListAdapter extends BaseAdapter {
    /**
     * Lists babies when showBabies is true and classes when it is false. Both lists are read from
     * ClassroomFragment.accountBean, which must be loaded before construction.
     */
    private Context context;
    /**
     * 选中项的用户id
     */
    public String current_user_id;
    /**
     * Filled only when babies are shown; classDataList is filled only for classes.
     */
    public ArrayList<AccountBean.DataBean.StudentParentBean> babyDataList = new ArrayList<>();
    public ArrayList<AccountBean.DataBean.ClassesBean> classDataList = new ArrayList<>();

    private boolean showBabies;

    public HorizontalListAdapter(Context context, String user_id, boolean showBabies) {
        this.context = context;
        // With showBabies false, this holds a class id and is compared with class_id.
        this.current_user_id = user_id;
        this.showBabies = showBabies;
        if (showBabies) {
            // Works on a copy, so reordering never touches the shared account list. For [A, B, C]
            // with id B, the copy becomes [A, C] and then [B, A, C].
            this.babyDataList.addAll(ClassroomFragment.accountBean.data.baby_list);
            // If no baby matches, this new empty bean is the one inserted at position 0.
            AccountBean.DataBean.StudentParentBean studentParentBean = new AccountBean.DataBean.StudentParentBean();
            for (int i = 0; i < ClassroomFragment.accountBean.data.baby_list.size(); i++) {
                if (user_id.equals(ClassroomFragment.accountBean.data.baby_list.get(i).user_id)) {
                    studentParentBean = ClassroomFragment.accountBean.data.baby_list.get(i);
                    babyDataList.remove(i);
                }
            }
            babyDataList.add(0, studentParentBean);
        } else {
            this.classDataList.addAll(ClassroomFragment.accountBean.data.classes);
            AccountBean.DataBean.ClassesBean classesBean = new AccountBean.DataBean.ClassesBean();
            for (int i = 0; i < ClassroomFragment.accountBean.data.classes.size(); i++) {
                // The same move to front for classes, matching on class_id.
                if (user_id.equals(ClassroomFragment.accountBean.data.classes.get(i).class_id)) {
                    classesBean = ClassroomFragment.accountBean.data.classes.get(i);
                    classDataList.remove(i);
                }
            }
            classDataList.add(0, classesBean);
        }
    }


    @Override
    public int getCount() {
        return showBabies ? babyDataList.size() : classDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither getItem nor getItemId describes the rows; callers must read the data lists
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise its cached
        // holder is reused.
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_list, null, false);
            holder.tv_className = (TextView) contentView.findViewById(R.id.class_name_text);
            holder.v_line = contentView.findViewById(R.id.line_view);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        if (showBabies) {
            holder.tv_className.setText(babyDataList.get(position).name);
            // The selected row shows the line in white text; every other row hides it and uses
            // grey text, so recycled views never keep an old highlight.
            if (babyDataList.get(position).user_id.equals(current_user_id)) {
                holder.v_line.setVisibility(View.VISIBLE);
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.font_white));
            } else {
                holder.v_line.setVisibility(View.GONE);
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.gray_cccccc));
            }
        } else {
            holder.tv_className.setText(classDataList.get(position).class_name);
            if (classDataList.get(position).class_id.equals(current_user_id)) {
                holder.v_line.setVisibility(View.VISIBLE);
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.font_white));
            } else {
                holder.v_line.setVisibility(View.GONE);
                holder.tv_className.setTextColor(context.getResources().getColor(R.color.gray_cccccc));
            }
        }
        return contentView;
    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {
        private View v_line;
        private TextView tv_className;

    }
}
