/*
 * Shows the photos of one class album in a pull-to-refresh grid. On creation it reads the access
 * token and a stored data version from preferences, takes the class id from the shared account
 * data and the album id from the launching intent. It shows any cached JSON from external storage
 * at once, then fetches the album remotely. Each successful fetch replaces the list, refreshes the
 * grid and rewrites the cache. Delete events arriving on the common event bus trigger a delete
 * request, after which the photo is dropped, the cache is rewritten or the screen closes, and a
 * DelAlbumEvent is posted.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.GradeAlbumInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.DelAlbumEvent;
import com.caldedex.controller.event.DelPhotosEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.TitleBarView;
import com.sytero.parent.ui.common.localStore.LocalStoreTools;
import com.sytero.parent.ui.common.photochoose.ImageBrowseDefineActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so the title bar's back button can be routed to onClick.
 */
public class GradeAlbumInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 班级相册
     */
    private GridView gv_gradeAlbum;

    private ImageGridAdapter imageAdapter;
    private TitleBarView tbv_titleBar;

    /**
     * The single list read by the adapter, the image browser and the cache writes. It is always
     * refilled in place with clear/addAll, so the adapter keeps seeing the same instance.
     */
    private ArrayList<GradeAlbumInfoBean.Data.PhotosBean> mPhotosBeanList = new ArrayList<GradeAlbumInfoBean.Data.PhotosBean>();
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Decides whether getRemoteData shows a progress dialog. It turns false once cached photos are
     * shown or a pull-to-refresh starts, because the grid or the refresh spinner already gives
     * feedback.
     */
    private boolean isShowLoading = true;
    private String access_token;
    private String class_id;
    private String filePath;
    private String album_id;
    private GradeAlbumInfoBean bean;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Sent with every album request. It starts from preferences under GRADE_ALBUM_DATAVERSION
     * followed by the album id, and is then overwritten by each response for later refreshes on
     * this screen.
     */
    private String dataversion;

    /**
     * The extra key "album_id" must match the one onCreate reads.
     */
    public static void launch(Activity owner, String album_id) {
        Intent it = new Intent(owner, GradeAlbumInfoActivity.class);
        it.putExtra("album_id", album_id);
        owner.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_album_info);
        // Registered before any request so DelPhotosEvent posts reach this screen; onDestroy
        // unregisters it.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Needs ClassroomFragment.accountBean loaded with at least one baby; the first baby's
        // class decides which cache file is used.
        class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
        album_id = getIntent().getStringExtra("album_id");
        dataversion = localPreferencesHelper.getString(LocalPreferencesHelper.GRADE_ALBUM_DATAVERSION + album_id);

        initTitleBarView();
        initView();
        // The views are set up before initData, because initData notifies the adapter and its
        // request callbacks touch the refresh layout.
        initData();

    }


    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("班级相册");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_contact_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(0);
        gv_gradeAlbum = (GridView) findViewById(R.id.grade_album_grid);
        gv_gradeAlbum.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter();
        gv_gradeAlbum.setAdapter(imageAdapter);
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh shows its own spinner, so the dialog is suppressed for this
                // request.
                isShowLoading = false;
                getRemoteData();

            }
        });
    }

    public void initData() {
        // Cache path per class and album, e.g. class "7" and album "42" give <external
        // storage>/ishuidi/parent/album/7_42.txt.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/parent/album/" + class_id + "_" + album_id + ".txt";
        bean = new LocalStoreTools<GradeAlbumInfoBean>().getJavaBean(GradeAlbumInfoBean.class, filePath);
        // With a cache hit the photos appear immediately; the remote fetch below still runs in
        // either case.
        if (bean != null) {
            mPhotosBeanList.clear();
            mPhotosBeanList.addAll(bean.data.photos);
            imageAdapter.notifyDataSetChanged();
            isShowLoading = false;
        }
        getRemoteData();
    }

    public void getRemoteData() {
        UserBusinessController.getInstance().getAlbumInfo(access_token, album_id, dataversion, new Listener<GradeAlbumInfoBean>() {
            @Override
            public void onStart(Object... params) {
                if (isShowLoading) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(GradeAlbumInfoBean data, Object... params) {
                dismissProgressDialog();
                mPullRefreshLayout.setRefreshing(false);
                // The version is taken before the null check, so a response without data still
                // updates it.
                dataversion = data.dataversion;
                // A null payload leaves the current list and the cache file as they are.
                if (data.data != null) {
                    mPhotosBeanList.clear();
                    mPhotosBeanList.addAll(data.data.photos);
                    imageAdapter.notifyDataSetChanged();
                    String json = new Gson().toJson(data);
                    // The whole response is written as JSON to the same file that initData and the
                    // delete handler read back.
                    FileUtils.saveFile(json, filePath);
                }
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgressDialog();
                mPullRefreshLayout.setRefreshing(false);
                ToastUtils.show(getActivity(), error);

                // Only this exact error string sends the user to the login screen; other errors
                // only show a toast.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    /**
     * Runs on the main thread because it changes the adapter's list and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DelPhotosEvent event) {
        Log.e("++++++", "调用删除接口");
        UserBusinessController.getInstance().delPhoto(access_token, event.photos_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... params) {
                showProgressDialog("正在删除相片中,请稍候...");
            }

            @Override
            public void onComplete(BaseBean data, Object... params) {
                dismissProgressDialog();
                Log.d("===========", "删除成功");
                // Finds the deleted photo by comparing photos_id against each entry, and refreshes
                // the grid on a match.
                for (int i = 0; i < mPhotosBeanList.size(); i++) {
                    if (event.photos_id.equals(mPhotosBeanList.get(i).photos_id)) {
                        mPhotosBeanList.remove(i);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                ToastUtils.show(GradeAlbumInfoActivity.this, "删除相片成功");

                // Deleting the last photo closes the screen instead of writing an empty cache.
                if (mPhotosBeanList.size() == 0) {
                    finish();
                } else {
                    Gson g = new Gson();
                    // If no cache was found at start-up, the bean is read back from the file that
                    // the last successful fetch wrote.
                    if (bean == null) {
                        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/parent/album/" + class_id + "_" + album_id + ".txt";
                        bean = new LocalStoreTools<GradeAlbumInfoBean>().getJavaBean(GradeAlbumInfoBean.class, filePath);
                    }

                    // The cached bean takes the current list as its photos, so the file matches
                    // the grid after the delete.
                    bean.data.photos = mPhotosBeanList;
                    String jsonGrade = g.toJson(bean);
                    FileUtils.saveFile(jsonGrade, filePath);

                }
                // Posted whether or not the screen closed, carrying this album's id for other
                // subscribers.
                EventBusUtil.getInstance().getCommonEventBus().post(new DelAlbumEvent(album_id));
            }

            @Override
            public void onFail(String error, Object... params) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back layout is handled here; it closes the screen.
        if (v.getId() == R.id.left_back_layout) {
            finish();
        }
    }

    /**
     * Holds the cell's image view so recycled cells skip findViewById.
     */
    public class ViewHolder {

        private ImageView iv_gradeImage;

    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The grid size follows mPhotosBeanList directly; getItem and getItemId are not used
            // to look items up here.
            return mPhotosBeanList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder h = null;

            // A new cell is inflated and tagged with its holder; a recycled cell reuses the holder
            // from its tag.
            if (convertView == null) {
                h = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grade_album_info, null, false);
                h.iv_gradeImage = (ImageView) convertView.findViewById(R.id.grade_image_info);

                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            // The image is set on every bind because a recycled cell may have shown another
            // position.
            ImageLoaderWrapper.getDefault().displayImage(mPhotosBeanList.get(position).url, h.iv_gradeImage);
            // The listener is replaced on each bind so the captured position matches the cell's
            // current photo; the browser gets the full list and that index.
            h.iv_gradeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageBrowseDefineActivity.launch(GradeAlbumInfoActivity.this, mPhotosBeanList, position);
                }
            });
            return convertView;
        }
    }


}
