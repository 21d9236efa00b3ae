/*
 * Shows a paged list of class notices for the signed-in parent's child inside a pull-to-refresh
 * layout. Setup waits until the fragment is first shown. At that point initView reads the stored
 * student record, picks the class id and wires the adapter and the refresh and load-more
 * callbacks. It then either requests the first page or shows a no-class empty view. refresh
 * replaces dataList with the first page, while loadMore appends the next page, using the last
 * item's createtime as the cursor. Each row may hold an image grid, filled from local file paths
 * or from a bracketed, comma-separated msg_img string. Tapping an image opens a browser over that
 * row's list.
 */
package com.sytero.parent.ui.schoolandhome.gradeNotify;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.photochoose.Bimp;
import com.sytero.parent.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class GradeNotifyFragment extends BaseFragment{
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.grade_notify_list)
    ListView lv_gradeNotify;
    @BindView(R.id.grade_notify_refresh_layout)
    XsdRefreshLayout xsdRefreshLayout;
    private GradeNotifyAdapter mGradeNotifyAdapter;
    private Unbinder unbinder;
    /**
     * Filled in initView; a null value there means nothing else is set up.
     */
    private AccountBean.DataBean.StudentParentBean studentParentBean;
    /**
     * Stays "" unless baby_status is 1, and only that case sends a request from initView.
     */
    private String class_id = "";
    /**
     * Sent as the page size with both the first-page and the next-page requests.
     */
    private int page_size = 10;
    /**
     * Backs GradeNotifyAdapter and also supplies the load-more cursor, so its last element must be
     * the oldest notice loaded; refresh replaces its contents and loadMore appends to it.
     */
    private ArrayList<GradeNotifyListBean.GradeNotifyBean> dataList = new ArrayList<>();
    /**
     * Reassigned for every row that shows images, so it only ever refers to the most recently
     * bound grid's adapter.
     */
    private ImageGridAdapter imageAdapter;

    public static GradeNotifyFragment newInstance(){
        return new GradeNotifyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grade_notify,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the three bound views; throws if called twice, so it must run exactly once per
        // onCreateView.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void initView(){
        // If no student record is stored, the adapter and listeners are never created and the list
        // stays blank.
        studentParentBean = AccountDataManage.getInstance(IShuidiApplication.app).getStudentParentBean();
        if (studentParentBean!=null){
            if (studentParentBean.baby_status == 1) {
                class_id = studentParentBean.baby_class.class_id;
            }
            mGradeNotifyAdapter = new GradeNotifyAdapter();

            lv_gradeNotify.setAdapter(mGradeNotifyAdapter);
            xsdRefreshLayout.setContentView(lv_gradeNotify)
                    .setOnRefreshLoadMoreListener(new XsdRefreshLayout.OnXsdRefreshLoadMoreListener() {
                        @Override
                        public void onXsdRefresh(@NonNull XsdRefreshLayout xsdRefreshLayout) {
                            refresh();
                        }

                        @Override
                        public void onXsdLoadMore(@NonNull XsdRefreshLayout xsdRefreshLayout) {
                            loadMore();
                        }
                    });

            // A child in a class gets the message empty view and an immediate first-page load;
            // otherwise refresh is turned off and only the no-class empty view is shown.
            if (studentParentBean.baby_status == 1) {
                xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                        .mainDescription("在这里，您可以看到老师发布的\n班级通知等重要消息")
                        .secondaryDescription("当前暂无消息，先看看其他地方吧～")
                        .emptyImageRes(R.drawable.img_empty_message)
                        .build());
                // State 2 is set before the request and is replaced by 0 or 1 on completion, or by
                // 3 or 4 on failure.
                xsdRefreshLayout.notifyErrorStateChanged(2);
                refresh();
            } else {
                // No request is sent in this branch; refresh() itself turns refreshing back on
                // when it runs.
                xsdRefreshLayout.setEnableRefresh(false);
                xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                        .mainDescription("宝贝未加入班级哟~")
                        .emptyImageRes(R.drawable.img_empty_no_class)
                        .build());
                xsdRefreshLayout.notifyErrorStateChanged(1);
            }
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // initView runs only here, so the first request is delayed until the fragment is actually
        // visible.
        initView();
        super.onFragmentFirstVisible();
    }

    private void refresh(){
        xsdRefreshLayout.setEnableRefresh(true);
        // An empty cursor string asks for the newest page.
        UserBusinessController.getInstance().getGradeNotify(AccountDataManage.getInstance(IShuidiApplication.app).getToken()
        , class_id, page_size, "", new Listener<GradeNotifyListBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(GradeNotifyListBean result, Object... args) {
                Bimp.mSelectedList.clear();
                // After onDestroyView the bound views are null, so UI updates are skipped when the
                // response arrives late.
                if (getView() != null){
                    // A non-empty page replaces dataList; a null or empty page leaves dataList as
                    // it was and switches to empty state 1.
                    if (result.data!=null&&result.data.size()>0){
                        dataList.clear();
                        dataList.addAll(result.data);
                        mGradeNotifyAdapter.notifyDataSetChanged();
                        xsdRefreshLayout.notifyErrorStateChanged(0);
                    } else {
                        xsdRefreshLayout.setEmptyView(new EmptyViewBuilder(getContext())
                                .mainDescription("在这里，您可以看到老师发布的\n班级通知等重要消息")
                                .secondaryDescription("当前暂无消息，先看看其他地方吧～")
                                .emptyImageRes(R.drawable.img_empty_message)
                                .build());
                        xsdRefreshLayout.notifyErrorStateChanged(1);
                    }
                    // Ends the spinner in both branches, but only while the view exists.
                    xsdRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                ToastUtils.show(getActivity(), error);
                if (getView() != null) {
                    xsdRefreshLayout.finishRefresh();
                }
                // An invalid-user error logs out even when the view is gone; other errors only
                // update the layout state.
                if (ErrorUtil.getuserInvalid().equals(error)) {
                    ((IShuidiApplication) IShuidiApplication.app).logout();
                } else if (getView() != null) {
                    // Picks state 3 for the network error string and state 4 for any other
                    // message.
                    if (ErrorUtil.getNetworkError().equals(error)) {
                        xsdRefreshLayout.notifyErrorStateChanged(3);
                    } else {
                        xsdRefreshLayout.notifyErrorStateChanged(4);
                    }
                }
            }
        });
    }

    private void loadMore(){
        // Reads the last loaded item's createtime as the cursor, so dataList must be non-empty
        // whenever load more fires.
        UserBusinessController.getInstance().getGradeNotify(AccountDataManage.getInstance(IShuidiApplication.app).getToken()
        , class_id, page_size, dataList.get(dataList.size()-1).createtime, new Listener<GradeNotifyListBean>() {
            @Override
            public void onStart(Object... args) {

            }

            @Override
            public void onComplete(GradeNotifyListBean result, Object... args) {
                Bimp.mSelectedList.clear();
                // The new page is appended as it comes; an empty or null page leaves the list
                // unchanged and only ends the load-more spinner.
                if (result.data!=null&&result.data.size()>0){
                    dataList.addAll(result.data);
                    mGradeNotifyAdapter.notifyDataSetChanged();
                }
                if (getView() != null){
                    xsdRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                ToastUtils.show(getActivity(), error);
                if (getView() != null) {
                    xsdRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Shared by both adapters: list rows use the text views and the grid, while image cells use
     * only iv_gradeImage.
     */
    public class ViewHolder{
        private ImageView iv_gradeImage;
        private GridView gv_gradeImage;
        private TextView tv_day;
        private TextView tv_month;
        private TextView tv_teacherName;
        private TextView tv_meaageText;
        private TextView tv_meaageTime;
    }

    /**
     * Each row draws straight from dataList by position; getItem and getItemId return placeholders
     * and are not used by this code.
     */
    private class GradeNotifyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grade_notify, null, false);
                viewHolder.tv_teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
                viewHolder.tv_meaageText = (TextView) convertView.findViewById(R.id.message_text);
                viewHolder.gv_gradeImage = (GridView) convertView.findViewById(R.id.grade_notify_grid);
                viewHolder.tv_day = (TextView) convertView.findViewById(R.id.day_text);
                viewHolder.tv_month = (TextView) convertView.findViewById(R.id.month_text);
                // The grid is disabled and given a transparent selector so it shows no press
                // feedback of its own; taps are handled by each image's click listener.
                viewHolder.gv_gradeImage.setClickable(false);
                viewHolder.gv_gradeImage.setPressed(false);
                viewHolder.gv_gradeImage.setEnabled(false);
                viewHolder.gv_gradeImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
                viewHolder.tv_meaageTime = (TextView) convertView.findViewById(R.id.message_time);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Shows the teacher name wrapped in brackets, e.g. "[ name ]".
            viewHolder.tv_teacherName.setText("[ " + dataList.get(position).user_name + " ]");
            viewHolder.tv_meaageText.setText(dataList.get(position).msg_text);
            viewHolder.tv_meaageTime.setText(dataList.get(position).createtime);
            // For uploadState 0, the day and month come from createtime in the form y/m/d time;
            // for example "2000/05/17 08:30" gives day "17" and month "05" plus the month suffix.
            if (dataList.get(position).uploadState == 0){
                viewHolder.tv_day.setText(dataList.get(position).createtime.split(" ")[0].split("/")[2]);
                viewHolder.tv_month.setText(dataList.get(position).createtime.split(" ")[0].split("/")[1] + "月");
            } else {
                // Any other uploadState shows today's day and month instead, taken from a
                // yyyy-MM-dd string.
                viewHolder.tv_day.setText(TimeUtils.format("yyyy-MM-dd").split("-")[2]);
                viewHolder.tv_month.setText(TimeUtils.format("yyyy-MM-dd").split("-")[1] + "月");
            }

            // Local entries show their stored file paths; otherwise the grid is hidden when
            // msg_img is empty.
            if (dataList.get(position).isLocalImgPath && dataList.get(position).localImgPathList!=null){
                viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                imageAdapter = new ImageGridAdapter(dataList.get(position).localImgPathList, true);
                viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
            } else {
                if (TextUtils.isEmpty(dataList.get(position).msg_img)) {
                    viewHolder.gv_gradeImage.setVisibility(View.GONE);
                } else {
                    viewHolder.gv_gradeImage.setVisibility(View.VISIBLE);
                    ArrayList<String> imgList = new ArrayList<>();
                    String imgStrs = dataList.get(position).msg_img;
                    // Turns a JSON-like list into paths, e.g. ["a\/1.jpg","a\/2.jpg"] becomes
                    // a/1.jpg and a/2.jpg after the brackets, quotes and backslashes are removed.
                    imgStrs = imgStrs.replace("[", "").replace("]", "");
                    String[] imgStr = imgStrs.split(",");
                    for (int i = 0; i < imgStr.length; i++) {
                        imgList.add(imgStr[i].replace("\"", "").replace("\\", ""));
                    }
                    imageAdapter = new ImageGridAdapter(imgList, false);
                    viewHolder.gv_gradeImage.setAdapter(imageAdapter);
                    setGridViewHeightBasedOnChildren(viewHolder.gv_gradeImage, 3);
                }
            }
            return convertView;
        }
    }

    /**
     * Fills one row's image grid; mIsShowLocal decides whether entries are file paths or
     * ready-to-load addresses.
     */
    private class ImageGridAdapter extends BaseAdapter {
        private ArrayList<String> mImageList;
        private boolean mIsShowLocal;

        public ImageGridAdapter(ArrayList<String> imageList, boolean isShowLocal) {
            mImageList = imageList;
            mIsShowLocal = isShowLocal;
        }

        public int getCount() {
            return (mImageList.size());
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_image, null, false);
                holder.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image);
                // Copies the inflated size and margins into RelativeLayout parameters so they can
                // be overridden.
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(holder.iv_gradeImage.getLayoutParams());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                // Screens exactly 480 or 720 pixels wide get square 120 or 190 pixel cells; every
                // other width keeps the layout's own size.
                if (MainActivity.widthPix == 480) {
                    layoutParams.height = 120;
                    layoutParams.width = 120;
                } else if (MainActivity.widthPix == 720) {
                    layoutParams.height = 190;
                    layoutParams.width = 190;
                }
                holder.iv_gradeImage.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Local paths are wrapped in the file scheme for the image loader; all entries are
            // trimmed so spaces left after commas are dropped.
            if (mIsShowLocal) {
                Log.d("=======", mImageList.get(position).trim());
                ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(mImageList.get(position).trim()), holder.iv_gradeImage);
            } else {
                ImageLoaderWrapper.getDefault().displayImage(mImageList.get(position).trim(), holder.iv_gradeImage);
            }
            // The listener is set again on every bind so it uses the current position and opens
            // the browser over the whole list at that image.
            holder.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowseActivity.launch(getActivity(), mImageList, position);
                }
            });
            return convertView;
        }

    }

}
