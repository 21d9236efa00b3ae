/*
 * Turns the list handed to setList into feed rows. Entries of type -2 get a plain centred TextView
 * footer. Every other entry, posts and the type -1 header alike, uses the inflated PostHolder
 * layout, and onBindViewHolder switches between its two halves. The click handlers read userId,
 * classIds and studentId from the last setList call, so setList must run before rows act on them.
 * Taps change no data except the header, which removes itself; likes, comments, deletes and
 * resends go to the ClassCircleView.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.IShuidiApplication;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

/**
 * Feed of the old class circle screens (ClassCircleActivity, ClassCircleFragment). Besides the
 * posts the list holds two kinds of marker rows made by ClassCircleDataCenter: type -1 is the
 * "new messages" header (comment_num carries the count), type -2 the load-more footer (moreData 2
 * when there is nothing more). Every action on a post goes back to the ClassCircleView.
 */
public class ClassCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values getItemViewType returns. TYPE_POST covers both posts and the new-message header,
     * because the header is a section of the same item layout.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_FOOT = 1;

    private Activity activity;
    private ClassCircleActivity.ImageClickListener imageClickListener;
    /**
     * Screen size in pixels. It caps a single image at a third of the height and sizes the grid
     * tiles.
     */
    private int screenHeight;
    private int screenWidth;
    private ClassCircleView<ClassCircleMainListBean.DataBean> classCircleView;

    /**
     * Starts empty so getItemCount works before setList. After setList this is the caller's own
     * list, not a copy, so removals made here change the caller's list too.
     */
    private ArrayList<ClassCircleMainListBean.DataBean> list = new ArrayList<>();
    private String classIds;
    /**
     * Compared with the author ids of posts and comments to decide which ones delete instead of
     * reply. If it is null, nothing counts as the user's own.
     */
    private String userId;
    /**
     * Prefixes the preference key that stores the last read time, and is passed on to the detail
     * and new-message screens.
     */
    private String studentId;

    public ClassCircleAdapter(Activity activity, ClassCircleActivity.ImageClickListener imageClickListener, int screenHeight,
                              int screenWidth, ClassCircleView<ClassCircleMainListBean.DataBean> classCircleView) {
        this.activity = activity;
        this.imageClickListener = imageClickListener;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.classCircleView = classCircleView;
    }

    /**
     * @param classIds JSON array of the class ids shown, handed to the detail screen
     * @param userId   the logged-in user; his own posts and comments can be deleted
     */
    public void setList(ArrayList<ClassCircleMainListBean.DataBean> list, String classIds, String userId, String studentId) {
        // A null list becomes an empty one, so getItemCount and getItemViewType never see null.
        this.list = list != null ? list : new ArrayList<ClassCircleMainListBean.DataBean>();
        this.classIds = classIds;
        this.userId = userId;
        this.studentId = studentId;
        // Full refresh: every visible row rebinds, so the click handlers pick up the new ids.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type -2 gets the footer holder. The -1 header and posts both map to TYPE_POST and
        // are told apart in onBindViewHolder.
        return list.get(position).type == -2 ? TYPE_FOOT : TYPE_POST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            TextView foot = new TextView(activity);
            // Full width and 44dp high. The params are RecyclerView.LayoutParams because the
            // RecyclerView is the direct parent of this view.
            foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(44)));
            foot.setGravity(Gravity.CENTER);
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(foot) {
            };
        }
        // Inflated against the parent with attachToRoot false, so the layout params from the XML
        // apply and RecyclerView attaches the row itself.
        return new PostHolder(LayoutInflater.from(activity).inflate(R.layout.item_new_class_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClassCircleMainListBean.DataBean item = list.get(position);
        // The holder class picks the branch and item.type picks the half. A PostHolder can be
        // recycled between the header and a post, so each bind method sets the visibility of both
        // halves.
        if (holder instanceof PostHolder) {
            if (item.type == -1) {
                bindNewMsg((PostHolder) holder, item);
            } else {
                bindPost((PostHolder) holder, item);
            }
        } else {
            ((TextView) holder.itemView).setText(item.moreData == 2 ? "没有更多了" : "正在加载...");
        }
    }

    private void bindNewMsg(final PostHolder holder, final ClassCircleMainListBean.DataBean item) {
        holder.clMessageNum.setVisibility(View.VISIBLE);
        holder.clContent.setVisibility(View.GONE);
        holder.newmsgcount.setText(item.comment_num + "条消息");
        holder.newmsgcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read now, so the next new-message check only counts later messages.
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(studentId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG,
                        TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                // Read from the view before the header row is dropped and the message list screen
                // opens.
                ArrayList<ClassCircleNewMsgBean.NewMsgBean> newMsgs = classCircleView.getNewMsrList();
                // remove(Object) drops the first entry equal to this header, and the full notify
                // then moves every post up one row.
                list.remove(item);
                notifyDataSetChanged();
                ClassCircleNewMsgListActivity.launch(activity, newMsgs, studentId);
            }
        });
    }

    private void bindPost(final PostHolder holder, final ClassCircleMainListBean.DataBean item) {
        holder.clMessageNum.setVisibility(View.GONE);
        holder.clContent.setVisibility(View.VISIBLE);
        // The nested recyclerview and the read-all text are never shown in this feed. They are
        // reset on every bind because holders are reused.
        holder.recyclerview.setVisibility(View.GONE);
        holder.tvReadAll.setVisibility(View.GONE);
        holder.name.setText(item.name);
        // createtime is formatted with the month pattern of TimeUtils.
        holder.time.setText(TimeUtils.format(item.createtime, TimeUtils.FORMAT_MONTH_CN));
        Glide.with(activity).load(item.avatar)
                .apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                .into(holder.avatar);
        // Null or empty text hides the body so no blank gap is left.
        if (!TextUtils.isEmpty(item.content)) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.content);
        } else {
            holder.content.setVisibility(View.GONE);
        }
        bindImages(holder, item);

        // Example: classes A and B build the label prefix followed by "A  B  ", and trim removes
        // the two trailing spaces.
        if (item.class_list != null && item.class_list.size() > 0) {
            StringBuilder builder = new StringBuilder("发布班级：");
            for (ClassCircleMainListBean.ClassBean classBean : item.class_list) {
                builder.append(classBean.class_name).append("  ");
            }
            holder.imgReleaseScope.setVisibility(View.VISIBLE);
            holder.classes.setVisibility(View.VISIBLE);
            holder.classes.setText(builder.toString().trim());
        } else {
            holder.imgReleaseScope.setVisibility(View.GONE);
            holder.classes.setVisibility(View.GONE);
        }

        // Computed once at bind time and captured by the like handler. A tap sends the state the
        // row currently shows, until the list changes and the row rebinds.
        final boolean liked = isLike(item);
        holder.like.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(
                liked ? R.drawable.icon_has_classcirclelike : R.drawable.icon_classcirclelike), null, null, null);
        // With one or more likes the count replaces the label: 5 likes show "5", and no likes show
        // the like text.
        holder.like.setText(item.like_list != null && item.like_list.size() > 0 ? "" + item.like_list.size() : "点赞");
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 takes the like back, 0 gives one.
                classCircleView.like(item, liked ? 1 : 0);
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the view this row's current position and its height plus 10dp before the
                // comment input opens. The position is read at tap time because the position at
                // bind time can be out of date.
                classCircleView.setClickedCommentScrollInfo(new int[]{holder.getAdapterPosition(), holder.itemView.getHeight() + dip2px(10)});
                // Empty comment id, user id and user name, unlike the reply path below, which
                // passes the tapped comment's id, author id and name.
                classCircleView.showCommentLayout(holder.getAdapterPosition(), "", "", item, "");
            }
        });

        // Own posts can be deleted; a post that failed to send can be sent again.
        boolean own = userId != null && userId.equals(item.user_id);
        // Shown for the user's own posts or for statue 2. A post that is both own and statue 2
        // takes the resend branch below.
        holder.imgMore.setVisibility(own || item.statue == 2 ? View.VISIBLE : View.GONE);
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == 2) {
                    classCircleView.Resnd();
                } else {
                    classCircleView.deleteClassCircle(1, item);
                }
            }
        });

        View.OnClickListener openDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only for statue 0 entries that are not local. Taps on
                // any other post do nothing.
                if (item.statue == 0 && !item.isLocal) {
                    ClassCircleDetailActivity.launch(activity, item.dynamic_id, classIds, studentId, 0, 1, item.class_dynamic_id);
                }
            }
        };
        // Text and time share one handler; taps on images go to imageClickListener instead.
        holder.content.setOnClickListener(openDetail);
        holder.time.setOnClickListener(openDetail);

        bindLikesAndComments(holder, item);
    }

    private void bindImages(PostHolder holder, final ClassCircleMainListBean.DataBean item) {
        // Local posts show their device paths, other posts their image list. isLocal is passed to
        // the listener along with the list and index.
        final ArrayList<String> images = item.isLocal ? item.localPaths : item.image;
        // With no images the whole image area is hidden and the tiles are left as they were.
        if (images == null || images.isEmpty()) {
            holder.clImage.setVisibility(View.GONE);
            return;
        }
        holder.clImage.setVisibility(View.VISIBLE);
        if (images.size() == 1) {
            holder.imgaeOne.setVisibility(View.VISIBLE);
            holder.clImageGrid.setVisibility(View.GONE);
            // Example: a 1920 px high screen caps the single image at 640 px.
            holder.imgaeOne.setMaxHeight(screenHeight / 3);
            loadImage(images.get(0), holder.imgaeOne);
            holder.imgaeOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageClickListener.Click(images, 0, item.isLocal);
                }
            });
            return;
        }
        holder.imgaeOne.setVisibility(View.GONE);
        holder.clImageGrid.setVisibility(View.VISIBLE);
        // Up to nine tiles, a third of the width left after 107dp each.
        int size = (screenWidth - dip2px(107)) / 3;
        // All nine tiles are resized and either loaded or hidden on every bind, because a recycled
        // holder may still show a post with more images.
        for (int i = 0; i < holder.tiles.length; i++) {
            ImageView tile = holder.tiles[i];
            tile.getLayoutParams().width = size;
            tile.getLayoutParams().height = size;
            if (i < images.size()) {
                // Copied into a final local so the click handler keeps this tile's index rather
                // than the loop variable.
                final int index = i;
                tile.setVisibility(View.VISIBLE);
                loadImage(images.get(i), tile);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClickListener.Click(images, index, item.isLocal);
                    }
                });
            } else {
                tile.setVisibility(View.GONE);
            }
        }
        // Only the first nine images get tiles. The overlay shows the size minus 8, so 12 images
        // give "+4".
        if (images.size() > 9) {
            holder.tvCount.getLayoutParams().width = size;
            holder.tvCount.getLayoutParams().height = size;
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText("+" + (images.size() - 8));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
    }

    private void loadImage(String path, ImageView imageView) {
        // Paths go through ImageUrlUtils.getDisplayUrl before loading, unlike the avatar, which is
        // loaded as given.
        Glide.with(activity).load(ImageUrlUtils.getDisplayUrl(path))
                .apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon))
                .into(imageView);
    }

    private void bindLikesAndComments(final PostHolder holder, final ClassCircleMainListBean.DataBean item) {
        boolean hasLikes = item.like_list != null && item.like_list.size() > 0;
        boolean hasComments = item.comment_list != null && item.comment_list.size() > 0;
        // The block is shown if either likes or comments exist and hidden only when both are
        // missing.
        holder.commentandlikecontainer.setVisibility(hasLikes || hasComments ? View.VISIBLE : View.GONE);
        if (hasLikes) {
            StringBuilder names = new StringBuilder();
            for (ClassCircleMainListBean.LikeBean likeBean : item.like_list) {
                // The separator goes only between names, so likes by A, B and C read "A、B、C".
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(likeBean.user_name);
            }
            holder.likelist.setVisibility(View.VISIBLE);
            holder.likelist.setText(names);
            holder.likelist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiveLikePeopleActivity.launch(activity, item);
                }
            });
        } else {
            holder.likelist.setVisibility(View.GONE);
        }
        // Comment views are rebuilt on every bind. Clearing first stops a recycled holder from
        // keeping an earlier post's comments.
        holder.commentcontainer.removeAllViews();
        holder.commentcontainer.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        if (!hasComments) {
            return;
        }
        for (final ClassCircleMainListBean.CommentBean commentBean : item.comment_list) {
            TextViewLinearLayout commentView = new TextViewLinearLayout(activity);
            ArrayList<AutoSplitTextView.Bean> segments = new ArrayList<>();
            segments.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));
            // A non-empty to_user_id marks a reply. The segments then read: author, the reply
            // word, target name, colon and content; without it they read author, colon and
            // content.
            if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                segments.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                segments.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
            }
            segments.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));
            commentView.getTextView().setText(segments);
            // Own comments are deleted on a tap, other people's comments are replied to.
            commentView.getCl_layout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId != null && userId.equals(commentBean.user_id)) {
                        classCircleView.deleteComment(commentBean, item);
                    } else {
                        // Same scroll info as the post comment button, but this passes the tapped
                        // comment so the input replies to it.
                        classCircleView.setClickedCommentScrollInfo(new int[]{holder.getAdapterPosition(), holder.itemView.getHeight() + dip2px(10)});
                        classCircleView.showCommentLayout(holder.getAdapterPosition(), commentBean.comment_id, commentBean.user_id, item, commentBean.user_name);
                    }
                }
            });
            holder.commentcontainer.addView(commentView);
        }
    }

    /**
     * True when any like carries userId. A null like list or a null userId counts as not liked.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean item) {
        if (item.like_list != null && userId != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : item.like_list) {
                if (userId.equals(likeBean.user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dip2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.625 is 26.25 + 0.5 = 26.75, truncated to
        // 26.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Row of item_new_class_circle, the layout of the new feed.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        View clMessageNum;
        TextView newmsgcount;
        View clContent;
        ImageView avatar;
        TextView name;
        ImageView imgMore;
        TextView content;
        TextView tvReadAll;
        View clImage;
        View clImageGrid;
        ImageView imgaeOne;
        /**
         * The nine grid tiles in the order bindImages fills them: index i shows image i.
         */
        ImageView[] tiles;
        TextView tvCount;
        RecyclerView recyclerview;
        AutoSplitTextView classes;
        View imgReleaseScope;
        TextView time;
        TextView comment;
        TextView like;
        TextView likelist;
        LinearLayout commentcontainer;
        View commentandlikecontainer;

        /**
         * Every child view is looked up once here, so binding does no findViewById calls.
         */
        PostHolder(View view) {
            super(view);
            clMessageNum = view.findViewById(R.id.cl_message_num);
            newmsgcount = view.findViewById(R.id.newmsgcount);
            clContent = view.findViewById(R.id.cl_content);
            avatar = view.findViewById(R.id.customImageView);
            name = view.findViewById(R.id.name);
            imgMore = view.findViewById(R.id.img_more);
            content = view.findViewById(R.id.content);
            tvReadAll = view.findViewById(R.id.tv_read_all);
            clImage = view.findViewById(R.id.cl_image);
            clImageGrid = view.findViewById(R.id.cl_image_grid);
            imgaeOne = view.findViewById(R.id.imgae_one);
            tiles = new ImageView[]{view.findViewById(R.id.image_one), view.findViewById(R.id.image_tow),
                    view.findViewById(R.id.image_three), view.findViewById(R.id.image_4), view.findViewById(R.id.image_5),
                    view.findViewById(R.id.image_6), view.findViewById(R.id.image_7), view.findViewById(R.id.image_8),
                    view.findViewById(R.id.image_9)};
            tvCount = view.findViewById(R.id.tv_count);
            recyclerview = view.findViewById(R.id.recyclerview);
            classes = view.findViewById(R.id.classes);
            imgReleaseScope = view.findViewById(R.id.img_release_scope);
            time = view.findViewById(R.id.time);
            comment = view.findViewById(R.id.comment);
            like = view.findViewById(R.id.like);
            likelist = view.findViewById(R.id.likelist);
            commentcontainer = view.findViewById(R.id.commentcontainer);
            commentandlikecontainer = view.findViewById(R.id.commentandlikecontainer);
        }
    }
}
