/*
 * Shows a class's photo albums in a pull-to-refresh list that loads further pages as the user
 * scrolls. initData first shows a per-class JSON cache file from external storage, then
 * getRemoteData asks UserBusinessController for a page. The callback merges the result into
 * dataList, rewrites the cache from the first page, and adds or removes the footer and scroll
 * listener depending on whether a full page came back. The fields action, next_timestamp,
 * isUpdateLocalStore, isChangeClass and isLoadingMore are shared state: the refresh listener, the
 * scroll listener and UIHandler set them, and the callback reads them. Each row shows one of four
 * photo layouts.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.GradeAlbumListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.localStore.LocalStoreTools;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能：班级相册列表
 * 类名称：GradeAlbumListActivity
 */
public class GradeAlbumListActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_leftBack,ll_noDataLayout;
    private TextView tv_centerTitle;
    private FrameLayout fl_titleLayout;
    private PullRefreshLayout mPullRefreshLayout;
    private ListView lv_gradeAlbum;
    /**
     * Receives the baby chosen in the title dialog, which is given this handler in onClick, and
     * reloads the list for that baby's class.
     */
    private UIHandler uiHandler;

    private int width;
    /**
     * No extras are passed: onCreate reads the class and baby from the first entry of
     * ClassroomFragment.accountBean.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GradeAlbumListActivity.class));
    }

    /**
     * class_id names the cache file and is sent with each request; baby_id is handed to the
     * selection dialog.
     */
    private String access_token,class_id="",baby_id="";//班级id
    /**
     * A response with fewer rows than this is treated as the last page; with 10, a 4-row response
     * removes the footer.
     */
    private int page_size=10;//服务器接收的每页显示的条数
    /**
     * next_timestamp is the paging cursor: empty asks for the first page, and load-more sets it to
     * the album_name of the last row shown. dataversion is sent with each request and saved per
     * class after each response.
     */
    private String dataversion="",next_timestamp="";//加载更多时传上一页最后一条数据的album_name
    /**
     * Cleared after the first non-empty response is written to the cache, so later load-more pages
     * are appended without touching the file.
     */
    private boolean isUpdateLocalStore=true;//为true时用获取到的远程数据覆盖本地缓存
    /**
     * "init" is the start value, initData sets "cache", the refresh listener sets "refresh", and
     * the scroll listener sets "loadingmore"; the callback reads it to decide whether to show a
     * dialog, clear rows or stop paging.
     */
    private String action="init",filePath;//init-第一次进入,cache-已加载本地数据,refresh-下拉刷新，重新获取数据,loadingmore-加载更多数据

    private SelectBabyDialogUtils mSelectBabyDialogUtils;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Backs the adapter one-to-one; the footer, when attached, sits at position dataList.size().
     */
    private ArrayList<GradeAlbumListBean.GradeAlbumBean> dataList=new ArrayList<>();
    private GradeAlbumAdapter mGradeAlbumAdapter;
    private GradeAlbumListBean bean;
    /**
     * The footer is inflated once and is attached or detached as paging allows; loadMore and
     * loading swap visibility while a page is in flight.
     */
    private View footerView,loadMore,loading;
    private boolean isChangeClass=false;//是否切换班级
    private boolean isLoadingMore=false;//是否正在加载更多


    /**
     * 初始化参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_album);
        uiHandler = new UIHandler();
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Requires accountBean to be loaded and baby_list to be non-empty, because it reads entry
        // 0 directly.
        class_id = ClassroomFragment.accountBean.data.baby_list.get(0).baby_class.class_id;
        baby_id = ClassroomFragment.accountBean.data.baby_list.get(0).user_id;
        // Order matters: initFooter and initView must create the footer, the list and the adapter
        // before initData uses them.
        initTitleBarView();
        initFooter();
        initView();
        initData();
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);
        // The title opens the baby picker only when there is more than one baby; with one, it
        // shows a fixed title and does not react to taps.
        if (ClassroomFragment.accountBean.data.baby_list.size()>1) {
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(0).name);
            tv_centerTitle.setClickable(true);
        }else
        {
            tv_centerTitle.setText("班级相册");
            tv_centerTitle.setClickable(false);
        }
    }

    /**
     * 初始化底部分页按钮
     */
    private void initFooter() {
        // Inflated with no parent because ListView.addFooterView attaches it later.
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.footer_view, null);
        loadMore = footerView.findViewById(R.id.load_more);
        loading = footerView.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
    }

    public void initView() {
        fl_titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        ll_noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.grade_notify_refresh_layout);
        mPullRefreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_MATERIAL);
        lv_gradeAlbum = (ListView) findViewById(R.id.grade_album_list);

        mGradeAlbumAdapter=new GradeAlbumAdapter();
        lv_gradeAlbum.setAdapter(mGradeAlbumAdapter);
        // A pull clears the cursor and sets isUpdateLocalStore, so the first page replaces both
        // the rows and the cache file.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                action="refresh";
                isChangeClass=false;
                isUpdateLocalStore=true;
                next_timestamp="";
                initData();
            }
        });

        lv_gradeAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击底部分页视图时没有对应的相册
                if (position >= dataList.size()) {
                    return;
                }
                // Rows map to dataList by position, since the adapter's getItem returns null.
                GradeAlbumInfoActivity.launch(GradeAlbumListActivity.this,dataList.get(position).album_id);
            }
        });
    }

    /**
     * 获取本地数据
     */
    public void initData() {
        // One cache file per class; for example, class_id "12" gives
        // .../ishuidi/parent/album/12.txt under external storage.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/parent/album/" + class_id + ".txt";
        bean=new LocalStoreTools<GradeAlbumListBean>().getJavaBean(GradeAlbumListBean.class,filePath);
        // A null bean is treated as no cache, and the list is emptied so rows from a previously
        // selected class do not stay on screen.
        if (bean!=null) {
            dataList.clear();
            dataList.addAll(bean.data);
            mGradeAlbumAdapter.notifyDataSetChanged();
            // "cache" stops onStart from showing the blocking progress dialog, because cached rows
            // are already visible.
            action="cache";
        }else
        {
            dataList.clear();
            mGradeAlbumAdapter.notifyDataSetChanged();
        }
        // Scrolls to the top and then always asks the server, even when cached rows were shown.
        lv_gradeAlbum.setSelection(0);
        getRemoteData();
    }

    /**
     * 获取远程数据
     */
    public void getRemoteData() {
        // Sends the cursor, the page size, the class and dataversion; the literal 1 is passed
        // through as given.
        UserBusinessController.getInstance().getAlbumList(access_token,next_timestamp,page_size,1,class_id,dataversion, new Listener<GradeAlbumListBean>() {
            @Override
            public void onStart(Object... objects) {
                // The progress dialog is shown only on first entry with no cache; refresh uses the
                // pull spinner and load-more uses the footer.
                if (action.equals("init")) {
                    showProgressDialog("正在获取数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(GradeAlbumListBean gradeAlbumListBean, Object... objects) {
                // Every completed response ends the dialog, the spinner and the load-more guard
                // before its rows are handled.
                dismissProgressDialog();
                mPullRefreshLayout.setRefreshing(false);
                isLoadingMore=false;
                localPreferencesHelper.saveOrUpdate(class_id+LocalPreferencesHelper.GRADE_ALBUM_DATAVERSION,dataversion);
                if (gradeAlbumListBean.data != null&& gradeAlbumListBean.data.size() > 0) {
                    ll_noDataLayout.setVisibility(View.GONE);
                    mPullRefreshLayout.setVisibility(View.VISIBLE);
                    // A short page is the last page: the footer and the scroll listener are
                    // removed so the bottom of the list no longer starts a request.
                    if (gradeAlbumListBean.data.size()<page_size) {
                        if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                            lv_gradeAlbum.removeFooterView(footerView);
                        }
                        lv_gradeAlbum.setOnScrollListener(null);
                    }else
                    {
                        // The footer count check keeps the footer from being added twice, and a
                        // fresh listener with the "load more" state gets the next page ready.
                        if (lv_gradeAlbum.getFooterViewsCount() == 0) {
                            lv_gradeAlbum.addFooterView(footerView);
                        }
                        lv_gradeAlbum.setOnScrollListener(new UpdateListener());
                        loadMore.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                    }
                    // Only the first non-empty page after entry, refresh or class switch gets
                    // here: it drops the cached rows and saves the whole response as JSON, so the
                    // file holds only that page.
                    if (isUpdateLocalStore) {
                        dataList.clear();
                        String josn =new Gson().toJson(gradeAlbumListBean);
                        FileUtils.saveFile(josn, filePath);
                        isUpdateLocalStore=false;
                    }

                    if (action.equals("refresh")) {
                        dataList.clear();
                    }

                    // Load-more pages keep their earlier rows, so this extends the list; first
                    // pages were cleared above.
                    dataList.addAll(gradeAlbumListBean.data);
                    mGradeAlbumAdapter.notifyDataSetChanged();
                }else if (action.equals("loadingmore")) {
                    // An empty load-more page means the previous page was the last one.
                    if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                        lv_gradeAlbum.removeFooterView(footerView);
                    }
                    lv_gradeAlbum.setOnScrollListener(null);
                }else
                {
                    // An empty first page after a class switch removes that class's old cache
                    // file, so it is not shown next time, and recreates the folder for later
                    // saves.
                    if (isChangeClass) {
                        dataList.clear();
                        mGradeAlbumAdapter.notifyDataSetChanged();
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                            Log.e("contact","旧文件删除成功");
                        }
                        File path=new File(file.getParent());
                        path.mkdirs();//确保缓存目录存在
                    }
                    // Empty result outside load-more: the no-data view replaces the list.
                    ll_noDataLayout.setVisibility(View.VISIBLE);
                    mPullRefreshLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String errorMessage, Object... agr) {
                // Resets the same UI state as onComplete so spinners and the load-more guard do
                // not stay on after a failure.
                dismissProgressDialog();
                mPullRefreshLayout.setRefreshing(false);
                isLoadingMore=false;
                ToastUtils.show(getActivity(), errorMessage);
                // For a no-data error the list stays visible when rows, for example from the
                // cache, are already shown.
                if (errorMessage.equals(ErrorUtil.noDataOther)) {
                    if (dataList!=null&&dataList.size()>0) {
                        ll_noDataLayout.setVisibility(View.GONE);
                        mPullRefreshLayout.setVisibility(View.VISIBLE);
                    }else
                    {
                        ll_noDataLayout.setVisibility(View.VISIBLE);
                        mPullRefreshLayout.setVisibility(View.GONE);
                    }
                }else if (errorMessage.equals(ErrorUtil.userInvalid)) {
                    // An invalid login sends the user to the login screen.
                    LoginActivity.launch(getActivity(),true);
                } else {
                    // Other errors drop the footer, which removes the "load more" prompt.
                    if (lv_gradeAlbum.getFooterViewsCount() > 0) {
                        lv_gradeAlbum.removeFooterView(footerView);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_layout://返回键
                finish();
                break;
            case R.id.title_center://中间标题栏
                // A new dialog is built on each tap; it is given uiHandler, through which the
                // selection comes back.
                mSelectBabyDialogUtils=new SelectBabyDialogUtils(getActivity(), R.style.dialog,baby_id,uiHandler,"center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window window = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);// 设置重力
                // With TOP gravity, setting y to the title bar's bottom edge places the dialog
                // just under the title bar.
                wl.y = fl_titleLayout.getBottom();
                mSelectBabyDialogUtils.onWindowAttributesChanged(wl);
                mSelectBabyDialogUtils.show();
                break;
        }
    }

    /**
     * msg.obj must be an Integer index into baby_list. The handler switches the title, class and
     * baby, resets paging, and marks the load as a class change that rewrites the cache. It
     * re-attaches the footer if an earlier last page removed it, then reloads through initData.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get((int)msg.obj).name);
            class_id=ClassroomFragment.accountBean.data.baby_list.get((int)msg.obj).baby_class.class_id;
            baby_id=ClassroomFragment.accountBean.data.baby_list.get((int)msg.obj).user_id;
            next_timestamp="";
            isChangeClass=true;
            isUpdateLocalStore=true;
            if (lv_gradeAlbum.getFooterViewsCount() == 0) {
                lv_gradeAlbum.addFooterView(footerView);
            }
            initData();
        }
    }

    /**
     * getItem and getItemId return placeholders; callers use dataList by position instead.
     */
    private class GradeAlbumAdapter extends BaseAdapter{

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
            // Standard holder reuse: views are looked up once per inflated row and stored in the
            // tag.
            ViewHolder holder=null;
            if (convertView==null) {
                holder=new ViewHolder();
                convertView= LayoutInflater.from(GradeAlbumListActivity.this).inflate(R.layout.item_grade_album,null,false);
                holder.tv_date=(TextView) convertView.findViewById(R.id.date);
                holder.tv_pictureCountOne=(TextView) convertView.findViewById(R.id.picture_count_one);
                holder.tv_pictureCountTwo=(TextView) convertView.findViewById(R.id.picture_count_two);
                holder.tv_pictureCountThree=(TextView) convertView.findViewById(R.id.picture_count_three);
                holder.tv_pictureCountFour=(TextView) convertView.findViewById(R.id.picture_count_four);
                holder.ll_layoutOne=(LinearLayout)convertView.findViewById(R.id.layout_one);
                holder.ll_layoutTwo=(LinearLayout)convertView.findViewById(R.id.layout_two);
                holder.ll_layoutThree=(LinearLayout)convertView.findViewById(R.id.layout_three);
                holder.ll_layoutFour=(LinearLayout)convertView.findViewById(R.id.layout_four);
                holder.iv_imageOne=(ImageView)convertView.findViewById(R.id.layout_one_image_one);
                holder.iv_layoutTwoImageOne=(ImageView)convertView.findViewById(R.id.layout_two_image_one);
                holder.iv_layoutTwoImageTwo=(ImageView)convertView.findViewById(R.id.layout_two_image_two);
                holder.iv_layoutThreeImageOne=(ImageView)convertView.findViewById(R.id.layout_three_image_one);
                holder.iv_layoutThreeImageTwo=(ImageView)convertView.findViewById(R.id.layout_three_image_two);
                holder.iv_layoutThreeImageThree=(ImageView)convertView.findViewById(R.id.layout_three_image_three);
                holder.iv_layoutFourImageOne=(ImageView)convertView.findViewById(R.id.layout_four_image_one);
                holder.iv_layoutFourImageTwo=(ImageView)convertView.findViewById(R.id.layout_four_image_two);
                holder.iv_layoutFourImageThree=(ImageView)convertView.findViewById(R.id.layout_four_image_three);
                holder.iv_layoutFourImageFour=(ImageView)convertView.findViewById(R.id.layout_four_image_four);
                convertView.setTag(holder);
            }else
            {
                holder=(ViewHolder)convertView.getTag();
            }

            holder.tv_date.setText(dataList.get(position).album_name);
            // Recycled rows may still show an earlier layout, so all four are hidden before one is
            // shown; an album with no photos shows only its date.
            holder.ll_layoutOne.setVisibility(View.GONE);
            holder.ll_layoutTwo.setVisibility(View.GONE);
            holder.ll_layoutThree.setVisibility(View.GONE);
            holder.ll_layoutFour.setVisibility(View.GONE);

            //图片布局样式：一张、两张、三张照片分别使用对应布局，四张以上按创建时间选择其中一种布局
            if (dataList.get(position).photos.size()==1) {
                // album_photos is shown as the count label, separate from how many thumbnails fit
                // the layout.
                holder.tv_pictureCountOne.setText(dataList.get(position).album_photos);
                holder.ll_layoutOne.setVisibility(View.VISIBLE);
                // The grey placeholder replaces any image left from a recycled row while the new
                // one loads.
                holder.iv_imageOne.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_imageOne);

            }else if (dataList.get(position).photos.size()==2){
                holder.ll_layoutTwo.setVisibility(View.VISIBLE);
                holder.tv_pictureCountTwo.setText(dataList.get(position).album_photos);
                holder.iv_layoutTwoImageOne.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutTwoImageTwo.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutTwoImageOne);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutTwoImageTwo);
            }else if (dataList.get(position).photos.size()==3){
                holder.ll_layoutThree.setVisibility(View.VISIBLE);
                holder.tv_pictureCountThree.setText(dataList.get(position).album_photos);
                holder.iv_layoutThreeImageOne.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutThreeImageTwo.setImageResource(R.color.gray_d7d7d7);
                holder.iv_layoutThreeImageThree.setImageResource(R.color.gray_d7d7d7);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutThreeImageOne);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutThreeImageTwo);
                ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutThreeImageThree);
            } else if (dataList.get(position).photos.size()>=4){
                // Albums with four or more photos pick a layout from the creation time in seconds
                // modulo 4, so a given album keeps the same layout. For example, 1700000003 % 4 =
                // 3 gives the three-photo layout, and 1700000000 % 4 = 0 gives the four-photo
                // layout.
                long timeStamp=TimeUtils.serverTimeToClientLong(dataList.get(position).createtime, "yyyy-MM-dd HH:mm:ss") / 1000;
                long i=timeStamp%4;
                if (i==1) {
                    holder.ll_layoutOne.setVisibility(View.VISIBLE);
                    holder.iv_imageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountOne.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_imageOne);
                    Log.d("=========",dataList.get(position).photos.get(0));

                }else if (i==2){
                    holder.ll_layoutTwo.setVisibility(View.VISIBLE);
                    holder.iv_layoutTwoImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutTwoImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountTwo.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutTwoImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutTwoImageTwo);
                }else if (i==3){
                    holder.ll_layoutThree.setVisibility(View.VISIBLE);
                    holder.iv_layoutThreeImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutThreeImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutThreeImageThree.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountThree.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutThreeImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutThreeImageTwo);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutThreeImageThree);
                }else if (i==0){
                    holder.ll_layoutFour.setVisibility(View.VISIBLE);
                    holder.iv_layoutFourImageOne.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageTwo.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageThree.setImageResource(R.color.gray_d7d7d7);
                    holder.iv_layoutFourImageFour.setImageResource(R.color.gray_d7d7d7);
                    holder.tv_pictureCountFour.setText(dataList.get(position).album_photos);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(0), holder.iv_layoutFourImageOne);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(1), holder.iv_layoutFourImageTwo);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(2), holder.iv_layoutFourImageThree);
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).photos.get(3), holder.iv_layoutFourImageFour);
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the views of one row; the four layouts show one, two, three or four thumbnails.
     */
    public class ViewHolder{
        private TextView tv_pictureCountOne,tv_pictureCountTwo,tv_pictureCountThree,tv_pictureCountFour,tv_date;
        private LinearLayout ll_layoutOne,ll_layoutTwo,ll_layoutThree,ll_layoutFour;
        private ImageView iv_imageOne,iv_layoutTwoImageOne,iv_layoutTwoImageTwo,iv_layoutThreeImageOne,iv_layoutThreeImageTwo,iv_layoutThreeImageThree,
                iv_layoutFourImageFour,iv_layoutFourImageThree,iv_layoutFourImageTwo,iv_layoutFourImageOne;
    }

    /**
     * 上拉加载更多监听器
     */
    private class UpdateListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadingMore) {
                    isLoadingMore=true;
                    action="loadingmore";
                    loadMore.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    // The last album_name becomes the cursor for the next page; the callback then
                    // appends the result because action is "loadingmore".
                    next_timestamp =dataList.get(dataList.size()-1).album_name;
                    getRemoteData();
                }

            }
        }

        /**
         * Left empty: paging is decided only when scrolling stops.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    }
}
