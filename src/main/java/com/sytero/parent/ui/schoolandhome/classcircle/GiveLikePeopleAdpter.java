/*
 * Shows the user names from a post's likes, one row each, using the platform's simple_list_item_1
 * layout. setList copies the given likes into the adapter's own list; a null argument empties it.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;

import java.util.ArrayList;

/**
 * The people who liked a class circle post, one name a row.
 */
public class GiveLikePeopleAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ClassCircleMainListBean.LikeBean> likes = new ArrayList<>();

    public GiveLikePeopleAdpter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<ClassCircleMainListBean.LikeBean> likes) {
        this.likes.clear();
        if (likes != null) {
            this.likes.addAll(likes);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform row layout holds a TextView with id text1, which onBindViewHolder fills.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(likes.get(position).user_name);
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }
}
