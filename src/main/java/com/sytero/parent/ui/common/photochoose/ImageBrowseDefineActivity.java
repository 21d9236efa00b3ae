/*
 * Full-screen pager over album photos, built entirely in code, with a translucent top bar holding
 * back, a 1-based counter and delete. The photo list arrives as a serializable intent extra and is
 * shared by the pager adapter, the counter and the delete handling. Deleting takes two steps.
 * Confirming posts a DelPhotosEvent with the current photo's id, remembered in deleting; the page
 * is removed only when a DelAlbumEvent comes back on the common bus. For that reason the activity
 * registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.sytero.parent.ui.common.photochoose;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.event.DelAlbumEvent;
import com.caldedex.controller.event.DelPhotosEvent;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.yg.utils.EventBusUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

/**
 * 相册图片浏览：左右翻页，可删除当前相片（发 DelPhotosEvent，由相册页调删除接口，删除成功后相册页发 DelAlbumEvent）。
 */
public class ImageBrowseDefineActivity extends BaseActivity {

    /**
     * Never null after onCreate. The adapter, the counter and the event handler all read this one
     * list.
     */
    private ArrayList<GradeAlbumInfoBean.Data.PhotosBean> photos;
    private ViewPager viewPager;
    private TextView tv_count;
    private PhotoPagerAdapter adapter;
    /**
     * Id of the photo whose deletion is pending, null when none is.
     */
    private String deleting;

    public static void launch(Activity activity, ArrayList<GradeAlbumInfoBean.Data.PhotosBean> photos, int position) {
        Intent intent = new Intent(activity, ImageBrowseDefineActivity.class);
        // The list travels as a Serializable extra, so its items must serialize too.
        intent.putExtra("photos", photos);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = (ArrayList<GradeAlbumInfoBean.Data.PhotosBean>) getIntent().getSerializableExtra("photos");
        // A missing extra gives an empty viewer instead of a crash. The counter then stays blank
        // and delete does nothing.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        // A generated id lets the pager save and restore its state like a view declared in a
        // layout.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.parseColor("#80000000"));
        TextView tv_back = barText("返回", pad);
        TextView tv_delete = barText("删除", pad);
        tv_count = barText("", pad);
        bar.addView(tv_back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        bar.addView(tv_count, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar.addView(tv_delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        // Added after the pager, so the FrameLayout draws the bar over the top of the photos.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        // Registered before any delete can be posted, so the reply event is not missed.
        EventBusUtil.getInstance().getCommonEventBus().register(this);

        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // An out-of-range start falls back to the first photo, e.g. position 7 with 5 photos shows
        // photo 1.
        viewPager.setCurrentItem(position < photos.size() ? position : 0);
        updateCount();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCount();
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private TextView barText(String text, int pad) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    // 1-based counter, e.g. "2/5".
    private void updateCount() {
        tv_count.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void confirmDelete() {
        // Nothing to delete when the list is empty, so no dialog is shown.
        if (photos.isEmpty()) {
            return;
        }
        new CommonWarningDialog.Builder(this)
                .content("确定删除这张相片吗？")
                .leftBtnText("取消")
                .rightBtnText("删除")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        deleteCurrent();
                    }
                })
                .build()
                .show();
    }

    /** The album screen listens on the common bus and calls the delete interface. */
    private void deleteCurrent() {
        // The photo stays in the list until the server confirms; only its id is remembered here.
        deleting = photos.get(viewPager.getCurrentItem()).photos_id;
        DelPhotosEvent event = new DelPhotosEvent();
        event.photos_id = deleting;
        EventBusUtil.getInstance().getCommonEventBus().post(event);
    }

    /**
     * The album screen posts this once the server has deleted the photo: only then the page is
     * dropped. Deleting the last photo closes the viewer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DelAlbumEvent event) {
        // Read before removal so the pager can stay near the same place afterwards.
        int current = viewPager.getCurrentItem();
        // Walks backwards so removing an entry does not shift the ones still to check. Every entry
        // with the matching id is removed.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).photos_id.equals(deleting)) {
                photos.remove(i);
            }
        }
        // Cleared so a later DelAlbumEvent without a new delete removes nothing.
        deleting = null;
        if (photos.isEmpty()) {
            finish();
            return;
        }
        adapter.notifyDataSetChanged();
        // Keeps the same index when it still exists, otherwise moves to the new last photo. For
        // example, deleting index 4 of 5 leaves 4 photos and shows index 3.
        viewPager.setCurrentItem(Math.min(current, photos.size() - 1));
        updateCount();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away, so the bus keeps no reference to it.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page is a zoomable PhotoView that loads the photo url through the shared image
            // loader.
            ImageLoaderWrapper.getDefault().displayImage(photos.get(position).url, photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are rebuilt after a delete, so a removed photo does not stay on screen.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
