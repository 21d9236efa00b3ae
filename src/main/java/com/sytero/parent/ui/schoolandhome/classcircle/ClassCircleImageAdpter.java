/*
 * Shows image paths as equal square tiles, each loaded through Glide after
 * ImageUrlUtils.getDisplayUrl. A tap opens ViewPicActivity on this adapter's list at the tapped
 * index. Tile size and margin are fixed once, in the constructor, from the screen width and
 * density.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytero.parent.R;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;

/**
 * Image grid of one class circle post on the detail screen; a tap opens the picture viewer at that
 * image.
 */
public class ClassCircleImageAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * setList fills this list from the caller's list, so later changes to the caller's list do not
     * reach the rows.
     */
    private ArrayList<String> urls = new ArrayList<>();
    // Same tile size as the detail screen computes for the grid: a third of the width left after
    // 107dp.
    private int imageSize;
    private int margin;

    public ClassCircleImageAdpter(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 1080 px wide at density 3 gives (1080 - 321) / 3 = 253 px per side.
        imageSize = (int) ((ScreenUtils.getScreenWidth(context) - 107 * density) / 3);
        // 4dp margin, applied on the right and bottom of each tile only.
        margin = (int) (4 * density);
    }

    public void setList(ArrayList<String> urls) {
        this.urls.clear();
        // A null argument leaves the grid empty.
        if (urls != null) {
            this.urls.addAll(urls);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imageSize, imageSize);
        params.setMargins(0, 0, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        Glide.with(context).load(ImageUrlUtils.getDisplayUrl(urls.get(position)))
                .apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity or this cast throws. The position is read at tap
                // time, not bind time.
                ViewPicActivity.launch((Activity) context, urls, holder.getAdapterPosition(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
