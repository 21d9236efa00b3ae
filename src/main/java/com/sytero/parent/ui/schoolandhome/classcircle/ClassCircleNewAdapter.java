/*
 * Fills each row of a class-circle feed: an optional new-message banner, or a post with avatar,
 * name, time, text, images, target classes, likes and comments. For each row convert calls
 * setMessageCount and then setData; banner rows (type 0) show only the banner, and other rows are
 * filled by setAvatarAndText, which ends in setCommentData, and by setImageGirdData. Clicks either
 * open detail or picture screens directly or go to the ClassCircleNewListener the host sets.
 * studentId and currentClassId must be set before rows are clicked, since the click handlers read
 * them. A scroll listener pauses Glide during flings and resumes it otherwise, tracked in
 * mAlreadyStart.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CustomImageView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ImageUrlUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are DataBean posts; BaseQuickAdapter builds a ClassCircleNewHolder for each row from
 * item_new_class_circle.
 */
public class ClassCircleNewAdapter extends BaseQuickAdapter<ClassCircleMainListBean.DataBean, ClassCircleNewAdapter.ClassCircleNewHolder> {


    /**
     * The view fields are filled by ButterKnife.bind in the constructor. imageViews keeps the nine
     * grid cells in display order, so cell i shows image i of a post.
     */
    public class ClassCircleNewHolder extends BaseViewHolder {
        @BindView(R.id.newmsgcount)
        TextView newmsgcount;
        @BindView(R.id.cl_message_num)
        ConstraintLayout clMessageNum;
        @BindView(R.id.customImageView)
        CustomImageView customImageView;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.img_more)
        ImageView imgMore;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.tv_read_all)
        TextView tvReadAll;
        @BindView(R.id.image_one)
        ImageView imageOne;
        @BindView(R.id.image_tow)
        ImageView imageTow;
        @BindView(R.id.image_three)
        ImageView imageThree;
        @BindView(R.id.image_4)
        ImageView image4;
        @BindView(R.id.image_5)
        ImageView image5;
        @BindView(R.id.image_6)
        ImageView image6;
        @BindView(R.id.image_7)
        ImageView image7;
        @BindView(R.id.image_8)
        ImageView image8;
        @BindView(R.id.image_9)
        ImageView image9;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.cl_image_grid)
        ConstraintLayout clImageGrid;
        @BindView(R.id.imgae_one)
        ImageView imgaeOne;
        @BindView(R.id.recyclerview)
        RecyclerView recyclerview;
        @BindView(R.id.cl_image)
        ConstraintLayout clImage;
        @BindView(R.id.classes)
        AutoSplitTextView classes;
        @BindView(R.id.img_release_scope)
        ImageView imgReleaseScope;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.like)
        TextView like;
        @BindView(R.id.likelist)
        TextView likelist;
        @BindView(R.id.v_view)
        View vView;
        @BindView(R.id.commentcontainer)
        LinearLayout commentcontainer;
        @BindView(R.id.commentandlikecontainer)
        LinearLayout commentandlikecontainer;
        @BindView(R.id.cl_content)
        ConstraintLayout clContent;
        /**
         * Holds nine entries, one per grid cell; setImageGirdData indexes it from 0 to 8 without a
         * bounds check.
         */
        private List<ImageView> imageViews;

        public ClassCircleNewHolder(View view) {
            super(view);
            // Must run before the list is filled, otherwise nine null references would be added.
            ButterKnife.bind(this, view);
            imageViews = new ArrayList<>();
            imageViews.add(imageOne);
            imageViews.add(imageTow);
            imageViews.add(imageThree);
            imageViews.add(image4);
            imageViews.add(image5);
            imageViews.add(image6);
            imageViews.add(image7);
            imageViews.add(image8);
            imageViews.add(image9);
        }
    }

    /**
     * Used for Glide, resources, density conversion and launching screens, and must not be null
     * when the constructor runs.
     */
    private Activity mActivity;


    // 九宫格每个子项的高度
    private int imageHeight = 0;

    //gilde是否start
    private boolean mAlreadyStart = true;


    /**
     * Optional; every call through it is guarded by a null check, so clicks that need it do
     * nothing until it is set.
     */
    private ClassCircleNewListener classCircleNewListener;

    public void setClassCircleNewListener(ClassCircleNewListener classCircleNewListener){
        this.classCircleNewListener=classCircleNewListener;
    }

    /**
     * Part of the preference key for the last-read time and passed to the detail and message
     * screens; null until setStudentId is called.
     */
    private String studentId;
    /**
     * Wrapped into a one-element JSON array string such as ["c1"] when the detail screen is
     * opened.
     */
    private String currentClassId;


    /**
     * Callbacks the host implements for actions that need network calls or other screens.
     */
    public interface ClassCircleNewListener {

        /**
         * isLiked is 1 when the post was already liked by this user at click time, 0 otherwise.
         */
        void giveLike(ClassCircleMainListBean.DataBean dataBean, int isLiked);

        /**
         * Receives {adapter position, pixel offset from the row top to just below the clicked
         * part}, sent right before comments or replyComments.
         */
        void setClickedCommentScrollInfo(int[] position);

        void comments(int position, ClassCircleMainListBean.DataBean dataBean);

        void replyComments(int postion, String commentId, String userId, ClassCircleMainListBean.DataBean dataBean, String useName);

        void delComment(int commentPostion,ClassCircleMainListBean.CommentBean commentBean,ClassCircleMainListBean.DataBean dataBean);

        void resendDynamic(int postion,ClassCircleMainListBean.DataBean dataBean);

        void jumpAddClassCricle(ClassCircleMainListBean.DataBean dataBean);

        void delteClassCircles(ClassCircleMainListBean.DataBean dataBean);
    }

    /**
     * Supplies the list of new messages handed to the message list screen when the banner is
     * tapped.
     */
    private ClassCircleNetWorkData classCircleNetWorkData;
    /**
     * Grid cells are square, with width equal to height. With a 1080 px screen at density 3,
     * dip2px(107) gives 321, so each cell is (1080 - 321) / 3 = 253 px.
     */
    public ClassCircleNewAdapter(@Nullable List<ClassCircleMainListBean.DataBean> data, Activity activity, ClassCircleNetWorkData classCircleNetWorkData) {
        super(R.layout.item_new_class_circle, data);
        this.mActivity=activity;
        this.classCircleNetWorkData=classCircleNetWorkData;
        imageHeight = (int) ((ScreenUtils.getScreenWidth( mActivity) - dip2px( mActivity, 107)) / 3.0F);
        // mAlreadyStart starts true, so this call returns at once; Glide stays running.
        startGlide(mAlreadyStart);
    }

    public void setStudentId(String studentId){
        this.studentId=studentId;
    }

    public void setCurrentClassId(String currentClassId) {
        this.currentClassId = currentClassId;
    }

    /**
     * The banner step runs first; both steps set clMessageNum the same way for banner rows.
     */
    @Override
    protected void convert(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        setMessageCount(helper,item);
        setData(helper,item);
    }

    /**
     * Runs for every row; non-banner rows hide the banner but still get the click listener. The
     * text is the item's comment_num followed by a fixed label.
     */
    private void setMessageCount(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        if (item.type == 0) {
            helper.clMessageNum.setVisibility(View.VISIBLE);
        } else {
            helper.clMessageNum.setVisibility(View.GONE);
        }
        helper.newmsgcount.setText(item.comment_num + "条消息");
        helper.newmsgcount.setOnClickListener(new View.OnClickListener() {
            // Stores the current time under studentId plus a shared key. For a banner row it then
            // removes index 0 of the data, not this row's position, so it removes the banner only
            // when the banner is the first row.
            private void delNewMsg() {
                // 点击收到消息保存一个时间，
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(studentId + LocalPreferencesHelper.CLASS_CIRCLE_LAST_NEW_MSG, TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                if (item.type == 0) {
                    getData().remove(0);
                    notifyDataSetChanged();
                    getRecyclerView().scrollToPosition(0);
                }
            }

            @Override
            public void onClick(View v) {
                delNewMsg();
                // Runs after delNewMsg, so the banner row is already gone and the saved time
                // updated when the message list opens.
                ClassCircleNewMsgListActivity.launch( mActivity, classCircleNetWorkData.getNewMsgList(), studentId);
            }
        });
    }

    /**
     * Banner rows hide the post body; the post body is hidden only here, so recycled banner rows
     * never show stale content.
     */
    private void setData(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        if (item.type == 0) {
            helper.clMessageNum.setVisibility(View.VISIBLE);
            helper.clContent.setVisibility(View.GONE);
        } else {
            setAvatarAndText(helper, item);
            setImageGirdData(helper, item);
        }
    }

    /**
     * Local posts show their local file paths, others the server image URLs. Exactly one image
     * uses the large single view; a non-null list of any other size, including zero, uses the
     * grid, where an empty list leaves every cell hidden; a null list hides the whole image area.
     */
    private void setImageGirdData(ClassCircleNewHolder helper, ClassCircleMainListBean.DataBean item) {
        ArrayList<String> sampleImagesList = null;
        if (item.isLocal) {
            sampleImagesList = item.localPaths;
        } else {
            sampleImagesList = item.image;
        }
        final ArrayList<String> imagesList = sampleImagesList;
        if (imagesList != null) {
            if (imagesList.size() == 1) {
                helper.imgaeOne.setVisibility(View.VISIBLE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.clImageGrid.setVisibility(View.GONE);
                Glide.with( mActivity).load(ImageUrlUtils.getDisplayUrl(imagesList.get(0))).apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.image_not_exists)).into(helper.imgaeOne);
            } else {
                helper.imgaeOne.setVisibility(View.GONE);
                helper.clImage.setVisibility(View.VISIBLE);
                helper.clImageGrid.setVisibility(View.VISIBLE);
                // All nine cells are resized and given a click listener on every bind, including
                // hidden cells, so a recycled row never keeps an old size or index.
                for (int i = 0; i < 9; i++) {
                    helper.imageViews.get(i).getLayoutParams().width = imageHeight;
                    helper.imageViews.get(i).getLayoutParams().height = imageHeight;
                    if (imagesList.size() > i) {
                        helper.imageViews.get(i).setVisibility(View.VISIBLE);
                        Glide.with( mActivity).load(ImageUrlUtils.getDisplayUrl(imagesList.get(i))).apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.image_not_exists)).into(helper.imageViews.get(i));
                    } else {
                        helper.imageViews.get(i).setVisibility(View.GONE);
                    }
                    // Copied to a final local so each listener opens the picture viewer at its own
                    // cell.
                    final int index = i;
                    helper.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the viewer on the full list, not only the nine shown, starting
                            // at the tapped image.
                            ViewPicActivity.launch(( Activity) mContext, imagesList, index,true);
                        }
                    });
                }
                // The count is taken from the ninth image onward, so 12 images give "+4". The
                // label is sized like a grid cell.
                if (imagesList.size() > 9) {
                    helper.tvCount.getLayoutParams().width = imageHeight;
                    helper.tvCount.getLayoutParams().height = imageHeight;
                    helper.tvCount.setVisibility(View.VISIBLE);
                    helper.tvCount.setText("+" + String.valueOf(imagesList.size() - 8));
                } else {
                    helper.tvCount.setVisibility(View.GONE);
                }
            }
        } else {
            helper.imgaeOne.setVisibility(View.GONE);
            helper.clImage.setVisibility(View.GONE);
            helper.clImageGrid.setVisibility(View.GONE);
            helper.tvCount.setVisibility(View.GONE);
        }
        // Set on every bind even when the count is hidden; it opens the detail screen only for
        // posts with statue 0.
        helper.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == 0) {
                    ClassCircleDetailActivity.launch(( Activity) mContext, item.dynamic_id, "[\"" + currentClassId + "\"]", studentId, 0,1, item.class_dynamic_id);
                }
            }
        });
        // For statue 0 this opens item.image, the server list, even when the row shows local
        // paths; statue 2 goes to jumpAddClassCricle, and other values do nothing.
        helper.imgaeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == 0) {
                    ViewPicActivity.launch( mActivity, item.image, 0,true);
                } else if (item.statue == 2) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });
    }

    // 设置头像和文字
    private void setAvatarAndText(final ClassCircleNewHolder helper, final ClassCircleMainListBean.DataBean item) {
        // Shows the body that setData hides for banner rows; the nested list view is always hidden
        // in this adapter.
        helper.clContent.setVisibility(View.VISIBLE);
        helper.recyclerview.setVisibility(View.GONE);
        // 发帖人姓名
        helper.name.setText(item.name);
        // 发帖时间
        helper.time.setText(TimeUtils.format(item.createtime, TimeUtils.FORMAT_MONTH_CN));
        // 发帖人头像
        if (!TextUtils.isEmpty(item.avatar)) {
            // With an empty avatar the default icon is set directly, so a recycled row never keeps
            // another poster's picture.
            Glide.with( mActivity).load(item.avatar).apply(new RequestOptions().placeholder(R.drawable.default_header_icon).error(R.drawable.default_header_icon)).into(helper.customImageView);
        } else {
            helper.customImageView.setImageResource(R.drawable.default_header_icon);
        }
        // 发帖文字
        if (!TextUtils.isEmpty(item.content)) {
            helper.content.setText(item.content);
            helper.content.setVisibility(View.VISIBLE);
            // The line count is known only after layout, so the check is posted to run once the
            // text is measured. Text of 4 or more lines is cut to 4 with an ellipsis at the end
            // and the read-all link is shown.
            helper.content.post(new Runnable() {
                @Override
                public void run() {
                    // 是否展开全部
                    if (helper.content.getLineCount() >= 4) {
                        helper.content.setMaxLines(4);
                        helper.content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        helper.tvReadAll.setVisibility(View.VISIBLE);
                    } else {
                        helper.tvReadAll.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            helper.content.setVisibility(View.GONE);
            helper.tvReadAll.setVisibility(View.GONE);
        }
        // 是否显示发布到几个班
        if (item.class_list != null && item.class_list.size() > 0) {
            // Each class name gets three trailing spaces after the label, and only the last
            // character is cut. For classes A and B the text becomes the label, then "A   B  ".
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("发布班级：");
            for (ClassCircleMainListBean.ClassBean classBean : item.class_list) {
                stringBuffer.append(classBean.class_name + "   ");
            }
            helper.imgReleaseScope.setVisibility(View.VISIBLE);
            helper.classes.setVisibility(View.VISIBLE);
            helper.classes.setText(stringBuffer.toString().substring(0, stringBuffer.length() - 1));
        } else {
            helper.imgReleaseScope.setVisibility(View.GONE);
            helper.classes.setVisibility(View.GONE);
        }
        // 赞
        if (item.like_list != null && item.like_list.size() > 0) {
            if (item.like_list.size() > 0) {
                if (isLike(item)) {

                    helper.like.setCompoundDrawablesWithIntrinsicBounds( mActivity.getResources().getDrawable(R.drawable.icon_has_classcirclelike), null, null, null);
                    helper.like.setText("" + item.like_list.size());
                } else {
                    helper.like.setCompoundDrawablesWithIntrinsicBounds( mActivity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
                    helper.like.setText("" + item.like_list.size());
                }
            }
        } else {
            helper.like.setCompoundDrawablesWithIntrinsicBounds( mActivity.getResources().getDrawable(R.drawable.icon_classcirclelike), null, null, null);
            helper.like.setText("点赞");
        }
        // 评论列表
        setCommentData(helper, item);
        // Statue 0 opens the detail screen, statue 2 goes to jumpAddClassCricle, and other values
        // ignore the tap; the read-all link below behaves the same way.
        helper.clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == 0) {
                    // Opens the detail screen for the post's dynamic_id and class_dynamic_id, with
                    // the class id wrapped in a JSON array string.
                    ClassCircleDetailActivity.launch( mActivity, item.dynamic_id, "[\"" + currentClassId + "\"]", studentId, 0,1, item.class_dynamic_id);
                } else if (item.statue == 2) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });
        helper.tvReadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.statue == 0) {
                    ClassCircleDetailActivity.launch( mActivity, item.dynamic_id, "[\"" + currentClassId + "\"]", studentId, 0,1, item.class_dynamic_id);
                } else if (item.statue == 2) {
                    if (classCircleNewListener != null) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }
            }
        });
        // The flag sent comes from item.liked, not from isLike, so the icon and the action can
        // disagree if the two sources differ.
        helper.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    if (item.liked) {

                        classCircleNewListener.giveLike(item, 1);
                    } else {
                        classCircleNewListener.giveLike(item, 0);
                    }
                }
            }
        });
        // The scroll offset is the whole row height plus 10 dp, so the host can place its input
        // just below the row; it is sent before comments.
        helper.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    int marginPx = dip2px( mActivity, 10);
                    classCircleNewListener.setClickedCommentScrollInfo(new int[]{helper.getAdapterPosition(), marginPx + helper.itemView.getHeight()});
                    classCircleNewListener.comments(helper.getAdapterPosition(), item);
                }
            }
        });
        // Statue 0 asks the host to delete the post, statue 2 goes to jumpAddClassCricle, and any
        // other value does nothing.
        helper.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classCircleNewListener != null) {
                    if (item.statue == 0) {
                        classCircleNewListener.delteClassCircles(item);
                    } else if (item.statue == 2) {
                        classCircleNewListener.jumpAddClassCricle(item);
                    }
                }

            }
        });

    }

    /**
     * Comment views are rebuilt from scratch on every bind, since the container of a recycled
     * holder still holds the old row's comments. Comments by other users open a reply; the current
     * user's own comments request deletion.
     */
    private void setCommentData(final ClassCircleNewHolder helper, final ClassCircleMainListBean.DataBean dataBean) {
        if (dataBean.comment_list != null) {
            if (dataBean.comment_list.size() > 0) {
                helper.commentandlikecontainer.setVisibility(View.VISIBLE);
                helper.commentcontainer.setVisibility(View.VISIBLE);
                helper.commentcontainer.removeAllViews();
                for (int i = 0, size = dataBean.comment_list.size(); i < size; i++) {
                    final TextViewLinearLayout textViewLinearLayout = new TextViewLinearLayout( mActivity);
                    // 评论

                    if (!dataBean.comment_list.get(i).user_id.equals(AccountDataManage.getInstance(IShuidiApplication.context).getUserId())) {

                        final int commentPostion=i;
                        textViewLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both positions are in window coordinates, so their difference is
                                // the comment's offset inside the row. With the row top at 200,
                                // the comment top at 450 and a height of 60, the bottom is 310;
                                // adding 10 dp (30 px at density 3) sends 340.
                                int[] location = new int[2];
                                helper.itemView.getLocationInWindow(location);
                                int itemTop = location[1];
                                v.getLocationInWindow(location);
                                int commentBottom = ((location[1] - itemTop) + v.getHeight());
                                int marginPx = dip2px( mActivity, 10);
                                if (classCircleNewListener != null) {
                                    classCircleNewListener.setClickedCommentScrollInfo(new int[]{helper.getAdapterPosition(), commentBottom + marginPx});
                                    classCircleNewListener.replyComments(commentPostion, dataBean.comment_list.get(commentPostion).comment_id, dataBean.comment_list.get(commentPostion).user_id, dataBean,dataBean.comment_list.get(commentPostion).user_name);
                                }
                            }
                        });
                    } else {
                        final int commentPostion=i;
                        textViewLinearLayout.getCl_layout().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (classCircleNewListener != null) {
                                    classCircleNewListener.delComment(commentPostion,dataBean.comment_list.get(commentPostion),dataBean);
                                }
                            }
                        });
                    }
                    // Tag is "row-comment", for example "3-1" for the second comment of row 3.
                    textViewLinearLayout.getCl_layout().setTag(String.valueOf(helper.getAdapterPosition()) + "-" + String.valueOf(i));
                    ClassCircleMainListBean.CommentBean commentBean = dataBean.comment_list.get(i);
                    // Builds coloured segments: the author's name, then a reply word and the
                    // target's name when to_user_id is set, then the text after a colon.
                    ArrayList<AutoSplitTextView.Bean> list = new ArrayList<>();
                    list.add(new AutoSplitTextView.Bean(commentBean.user_name, "#4F6085"));
                    if (!TextUtils.isEmpty(commentBean.to_user_id)) {
                        list.add(new AutoSplitTextView.Bean("回复", "#0B0B0D"));
                        list.add(new AutoSplitTextView.Bean(commentBean.to_user_name, "#4F6085"));
                    }
                    list.add(new AutoSplitTextView.Bean(":" + commentBean.content, "#0B0B0D"));
                    textViewLinearLayout.getTextView().setText(list);
                    helper.commentcontainer.addView(textViewLinearLayout);
                }
            } else {
                // An empty or null list hides both containers, so a recycled row shows no stale
                // comments.
                helper.commentandlikecontainer.setVisibility(View.GONE);
                helper.commentcontainer.setVisibility(View.GONE);
            }
        } else {
            helper.commentandlikecontainer.setVisibility(View.GONE);
            helper.commentcontainer.setVisibility(View.GONE);
        }
    }

    /**
     * Compares each like's user_id with the logged-in user's id and returns true at the first
     * match; a null list gives false.
     */
    private boolean isLike(ClassCircleMainListBean.DataBean item) {
        if (item.like_list != null) {
            for (ClassCircleMainListBean.LikeBean likeBean : item.like_list) {
                if (likeBean.user_id.equals(AccountDataManage.getInstance(IShuidiApplication.context).getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * The listener is attached after super, which is where the adapter stores the RecyclerView
     * returned by getRecyclerView; delNewMsg also relies on that reference.
     */
    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.
             * <p>
             * This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
             *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
             */
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle and dragging keep image loading running; only a fling (settling) pauses it,
                // to avoid loading images for rows that scroll past.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 空闲状态
                        startGlide(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 滚动状态
                        startGlide(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性滑动状态
                        startGlide(false);
                        break;
                }
            }
        });
    }

    /**
     * Acts only when the requested state differs from mAlreadyStart. For example, a fling pauses
     * Glide and sets the flag to false, later fling callbacks return at once, and the next idle or
     * drag resumes Glide and sets it back to true.
     */
    private void startGlide(boolean alreadyStart) {
        if (mAlreadyStart) {
            if (alreadyStart) {
                return;
            }
            mAlreadyStart = false;
            Glide.with(mActivity).pauseRequests();
        } else {
            if (!alreadyStart) {
                return;
            }
            mAlreadyStart = true;
            Glide.with(mActivity).resumeRequests();
        }
    }
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
