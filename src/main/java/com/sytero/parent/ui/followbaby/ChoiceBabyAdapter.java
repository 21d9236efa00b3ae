/*
 * Renders the flattened baby list as rows grouped by letter: a header shows the letter on the
 * first row of each run of equal letters, and a divider appears only between rows of the same run.
 * Each row shows the head image, name, sex text and the first parent's relation and phone, with
 * the phone masked when that parent's is_phone_private is 0. A tap on a row hands the bean at its
 * current position to the listener set by the activity.
 */
package com.sytero.parent.ui.followbaby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytero.parent.R;
import com.sytero.parent.ui.followbaby.bean.BabyInfoBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceBabyAdapter extends RecyclerView.Adapter<ChoiceBabyAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until replace is called.
     */
    private List<BabyInfoBean> babyInfoBeans = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ChoiceBabyAdapter() {

    }

    /**
     * Keeps the caller's list object itself and redraws every row; later edits to that list change
     * what the adapter shows.
     */
    public void replace(List<BabyInfoBean> data) {
        this.babyInfoBeans = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choice_baby, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        BabyInfoBean babyInfo = babyInfoBeans.get(i);
        // Row 0 always gets a header; later rows get one only when their letter differs from the
        // row above. Example: letters A, A, B give headers on rows 0 and 2. Both branches set
        // visibility because holders are recycled.
        if (i == 0) {
            viewHolder.tv_type.setVisibility(View.VISIBLE);
            viewHolder.tv_type.setText(babyInfo.getLetter());
        } else {
            if (babyInfo.getLetter().equals(babyInfoBeans.get(i - 1).getLetter())) {
                viewHolder.tv_type.setVisibility(View.GONE);
            } else {
                viewHolder.tv_type.setVisibility(View.VISIBLE);
                viewHolder.tv_type.setText(babyInfo.getLetter());
            }
        }

        // The divider shows only when the next row shares this row's letter, so no line sits above
        // a new header. The last row has no next row, so its divider is hidden.
        if (i != babyInfoBeans.size() - 1) {
            if (babyInfo.getLetter().equals(babyInfoBeans.get(i + 1).getLetter())) {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_line.setVisibility(View.GONE);
            }
        } else {
            viewHolder.view_line.setVisibility(View.GONE);
        }


        // Circle-cropped, with the default header icon as the placeholder while the image loads.
        Glide.with(viewHolder.civ_head)
                .load(babyInfo.getHead_img())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon))
                .into(viewHolder.civ_head);

        viewHolder.tv_name.setText(babyInfo.getName());

        // Wraps the sex text in parentheses, e.g. a sex text of X shows as (X).
        viewHolder.tv_sex.setText(String.format("(%s)", babyInfo.getSex_text()));

        List<BabyInfoBean.ParentsBean> parents = babyInfo.getParents();
        // Only the first parent is shown; is_phone_private 0 masks the phone, any other value
        // shows it in full.
        if (parents != null && !parents.isEmpty() && parents.get(0) != null) {
            String text;
            if (parents.get(0).getIs_phone_private() == 0) {
                text = parents.get(0).getRelation() + " " + changePrivatePhone(parents.get(0).getPhone());
            } else {
                text = parents.get(0).getRelation() + " " + parents.get(0).getPhone();
            }
            viewHolder.tv_relation_ship.setText(text);
        } else {
            // Cleared so a recycled holder does not keep the previous baby's text.
            viewHolder.tv_relation_ship.setText("");
        }

    }

    /**
     * Keeps the first three and last four characters around four asterisks, e.g. 12345678901
     * becomes 123****8901.
     */
    private String changePrivatePhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    @Override
    public int getItemCount() {
        return babyInfoBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout cl;
        TextView tv_type;
        TextView tv_name;
        TextView tv_sex;
        TextView tv_relation_ship;
        CircleImageView civ_head;
        View view_line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cl = (ConstraintLayout) itemView.findViewById(R.id.cl);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_relation_ship = (TextView) itemView.findViewById(R.id.tv_relation_ship);
            civ_head = (CircleImageView) itemView.findViewById(R.id.civ_head);
            view_line = itemView.findViewById(R.id.view_line);
            cl.setOnClickListener(v -> {
                // Position is read at click time, not bind time, so it matches the current data; a
                // click while the position is NO_POSITION is ignored.
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(babyInfoBeans.get(position));
                }
            });
        }
    }

    /**
     * Package-private, so only code in this package, such as ChoiceBabyActivity, can implement it.
     */
    interface OnItemClickListener {

        void onItemClick(BabyInfoBean babyInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
