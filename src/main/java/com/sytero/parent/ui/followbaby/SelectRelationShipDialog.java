/*
 * Presents relationship options as a two-column grid of check boxes in a dialog that closes as
 * soon as a new option is picked. The chosen index lives in currentPositon and is shared between
 * binding and the check listener. Picking reports the position through the listener and dismisses.
 * Unchecking the current choice is reversed, so a selection, once made, stays. show() rebinds
 * every row so the checks match the stored index each time the dialog reopens.
 */
package com.sytero.parent.ui.followbaby;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.parent.R;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;

import java.util.List;

public class SelectRelationShipDialog extends Dialog {
    private Activity context;
    private RecyclerView listView;
    private List<RelationBean> list;
    private OnSelectRelationShipListener onSelectRelationShipListener;
    /**
     * -1 means nothing selected yet, so no row binds as checked.
     */
    private int currentPositon = -1;

    public SelectRelationShipDialog(@NonNull Activity context, List<RelationBean> list) {
        super(context, R.style.dialog);
        this.context = context;
        this.list = list;
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_relation_ship);
        initView();
    }

    private void initView() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // Leaves 38dp on each side. For example, 1080px wide at density 3 gives 1080 - 228 =
        // 852px.
        lp.width = (int) (d.widthPixels - d.density * 38 * 2);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter field initializer runs before the constructor body, so it is already
        // non-null when initView is called from the constructor.
        listView.setAdapter(adapter);
    }

    private RecyclerView.Adapter<ViewHolder> adapter = new RecyclerView.Adapter<ViewHolder>() {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_relation_ship, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Binding with the listener attached is harmless: a matching row is already the
            // current choice and triggers nothing, and a non-matching row is simply unchecked.
            holder.cb.setChecked(currentPositon == position);
            holder.cb.setText(list.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    public void setOnSelectRelationShipListener(OnSelectRelationShipListener onSelectRelationShipListener) {
        this.onSelectRelationShipListener = onSelectRelationShipListener;
    }

    @Override
    public void show() {
        super.show();
        // Rebinding after showing clears any stale checks left from earlier picks, because rows
        // are not refreshed when the selection changes.
        adapter.notifyDataSetChanged();
    }

    interface OnSelectRelationShipListener {
        void onSelect(int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
            cb.setOnCheckedChangeListener(
                (buttonView, isChecked) -> {
                    if (isChecked) {
                        // Re-checking the current row does nothing, so the dialog stays open and
                        // the listener is not called again.
                        if (currentPositon != getAdapterPosition()) {
                            currentPositon = getAdapterPosition();
                            if (onSelectRelationShipListener != null) {
                                onSelectRelationShipListener.onSelect(currentPositon);
                            }
                            dismiss();
                        }
                    } else {
                        // The selected item cannot be unchecked
                        if (currentPositon == getAdapterPosition()) {
                            cb.setChecked(true);
                        }
                    }
                }
            );
        }
    }
}
