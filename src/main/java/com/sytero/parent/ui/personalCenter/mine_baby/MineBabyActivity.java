/*
 * Shows one baby's profile, school details, parent and teacher lists, and a horizontal strip of
 * the user's babies, and lets the user edit the baby's head image, birthday and relationship. The
 * presenter fills the screen through the MineBabyContract.View callbacks such as showBabyList,
 * showBabyInfo and the list loading, fail and show methods, and user actions call back into
 * presenter methods. onCreate binds views, registers on EventBus and builds the views before it
 * creates the presenter, and the data is reloaded on restart and on two string bus events.
 * Changing the head image runs a chain of activity results: the album or the camera feeds a system
 * crop, and the crop result triggers the upload, with URIs kept in Mail across the round trips.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.ListHeadView;
import com.sytero.parent.ui.common.view.OffsetItemDecoration;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.XsdItemView;
import com.sytero.parent.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.parent.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.parent.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.adapter.MineBabyChildAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.adapter.MineBabyNumberAdapter;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.BabyBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.ChildBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.SchoolBean;
import com.sytero.parent.ui.personalCenter.mine_baby.dialog.BabyRelationDialog;
import com.sytero.parent.ui.personalCenter.mine_baby.utils.DateUtil;
import com.sytero.parent.ui.personalCenter.mine_baby.widget.MineBabyNetStatusView;
import com.sytero.parent.ui.qrcodeshare.BabyQRCodeActivity;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.ScreenUtils;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.Mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the contract view and as the click listener for the toolbar back button, plain views
 * and list child buttons. presenter and compositeDisposable come from BaseActivity, and presenter
 * is only assigned at the end of onCreate.
 */
public class MineBabyActivity extends BaseActivity<MineBabyPresenter> implements XSDToolbar.OnBackListener, View
        .OnClickListener, MineBabyContract.View, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Request codes that onActivityResult tells apart. The crop code (4) is only reached after an
     * album (2) or camera (3) result has been passed through cropImageUri.
     */
    private final static int REQUEST_CODE_MODIFY_XSD_HEAD = 1;       //修改小水滴头像
    private final static int REQUEST_CODE_MODIFY_ALBUM_HEAD = 2;     //修改相册头像
    private final static int REQUEST_CODE_MODIFY_CAPTURE_HEAD = 3;   //修改相机头像
    private final static int REQUEST_CODE_MODIFY_CROP_HEAD = 4;      //修改裁剪头像

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.item_baby_head)
    XsdItemView itemBabyHead;
    @BindView(R.id.item_baby_name)
    XsdItemView itemBabyName;
    @BindView(R.id.item_baby_sex)
    XsdItemView itemBabySex;
    @BindView(R.id.item_baby_birthday)
    XsdItemView itemBabyBirthday;
    @BindView(R.id.item_baby_parent)
    XsdItemView itemBabyParent;
    @BindView(R.id.item_garden_state)
    XsdItemView itemGardenState;
    @BindView(R.id.item_garden_name)
    XsdItemView itemGardenName;
    @BindView(R.id.item_garden_grade)
    XsdItemView itemGardenGrade;
    @BindView(R.id.item_garden_enter_time)
    XsdItemView itemGardenEnterTime;
    @BindView(R.id.rcv_parent)
    RecyclerView rcvParent;
    @BindView(R.id.head_teacher_list)
    ListHeadView headTeacherList;
    @BindView(R.id.rcv_teacher)
    RecyclerView rcvTeacher;
    @BindView(R.id.rcv_baby)
    RecyclerView rcvBaby;
    @BindView(R.id.enter_school_view)
    LinearLayout enterSchoolView;
    @BindView(R.id.txt_tip_no_class)
    TextView txtTipNoClass;
    @BindView(R.id.no_enter_school_view)
    LinearLayout noEnterSchoolView;
    @BindView(R.id.view_add_parent)
    FrameLayout viewAddParent;
    @BindView(R.id.btn_add_class)
    TextView btnAddClass;

    private MineBabyChildAdapter childAdapter;
    /**
     * The parent and teacher lists use the same adapter type, so onItemChildClick serves both and
     * cannot tell them apart by the adapter class.
     */
    private MineBabyNumberAdapter parentAdapter;
    private MineBabyNumberAdapter teacherAdapter;

    /**
     * Each list owns one status view that it reuses as its empty view for the loading, failure and
     * empty states. Clicking it re-fetches that list in onClick.
     */
    private MineBabyNetStatusView parentNetStatusView;
    private MineBabyNetStatusView teacherNetStatusView;
    /**
     * Footer item that sits after the last baby in the strip and opens the add-baby flow.
     */
    private View addView;


    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MineBabyActivity.class));
    }

    /**
     * Puts the baby id under "baby_user_id". onCreate passes that extra to the presenter, and
     * onNewIntent uses it to switch babies on a running instance.
     */
    public static void launch(Activity activity, String baby_user_id) {
        Intent intent = new Intent(activity, MineBabyActivity.class);
        intent.putExtra("baby_user_id", baby_user_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_baby);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();

        // Asks the shared account data manager to refresh the stored baby data before the
        // presenter is built.
        AccountDataManage.getInstance(IShuidiApplication.app).updateBabyData();

        String baby_user_id = getIntent().getStringExtra("baby_user_id");
        // Created last, after the views are ready. baby_user_id is null when the screen is opened
        // through launch(Activity) without an id.
        presenter = new MineBabyPresenter(this, baby_user_id);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen (for example the scanner or the add-baby page) reloads
        // everything from the presenter.
        presenter.reloadData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Switches only when a non-empty id arrives and the presenter exists. setIntent is not
        // called, so getIntent keeps returning the first launch intent.
        if (intent != null) {
            String user_id = intent.getStringExtra("baby_user_id");
            if (!TextUtils.isEmpty(user_id) && presenter != null) {
                presenter.switchToCurrentBaby(user_id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        // Only these two string events trigger a reload, and any other string posted on the bus is
        // ignored. The presenter null check covers events that arrive before onCreate has assigned
        // it.
        if (type.equals("update_user_data") || type.equals("update_baby_data")) {
            Log.d("onEventMainThread", "MineBabyActivity: UPDATE_USER_DATA");
            if (presenter!=null)
                presenter.reloadData();
        }
    }

    private void initView() {
        toolbar.setOnBackListener(this);
        itemBabyBirthday.setOnClickListener(this);
        itemBabyHead.setOnClickListener(this);
        itemBabyParent.setOnClickListener(this);
        // Horizontal baby strip with a 12dp gap between items.
        rcvBaby.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvBaby.addItemDecoration(new OffsetItemDecoration(this, ScreenUtils.dp2px(this, 12)));
        childAdapter = new MineBabyChildAdapter(new ArrayList<ChildBean>());
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The presenter updates the selection in the adapter's own backing list, so the
                // whole list is redrawn afterwards rather than a single item.
                presenter.updateChildSelect(childAdapter.getData(), position);
                childAdapter.notifyDataSetChanged();
            }
        });
        addView = LayoutInflater.from(this).inflate(R.layout.add_mine_baby, null);
        addView.setOnClickListener(this);
        // Index -1 appends the footer at the end, and the horizontal orientation keeps it in line
        // with the baby items.
        childAdapter.addFooterView(addView,-1,LinearLayout.HORIZONTAL);
        rcvBaby.setAdapter(childAdapter);

        // Nested scrolling is disabled so these inner lists scroll with the outer page instead of
        // on their own.
        rcvParent.setNestedScrollingEnabled(false);
        rcvParent.setHasFixedSize(true);
        rcvParent.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new MineBabyNumberAdapter(new ArrayList<NumberBean>());
        rcvParent.setAdapter(parentAdapter);
        parentAdapter.setOnItemChildClickListener(this);

        rcvTeacher.setNestedScrollingEnabled(false);
        rcvTeacher.setHasFixedSize(true);
        rcvTeacher.setLayoutManager(new LinearLayoutManager(this));
        teacherAdapter = new MineBabyNumberAdapter(new ArrayList<NumberBean>());
        rcvTeacher.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemChildClickListener(this);

        // Wraps the exact phrase “班级二维码” from the layout text in a blue font tag followed by a
        // line break and renders the result as HTML. If the phrase is not present, the text is
        // shown unchanged.
        txtTipNoClass.setText(Html.fromHtml(txtTipNoClass.getText().toString().replace("“班级二维码”", "<font color='#148FFF'>"+"“班级二维码”"+"</font><br/>")));
        // Gives the add-class button a blue background with a 50dp corner radius.
        DrawableUtils.cornerDrawable(btnAddClass,Color.parseColor("#318BF3"), ScreenUtils.dp2px(this,50f));

        // The status views are created in code and route their clicks to onClick, where they act
        // as retry buttons.
        parentNetStatusView = new MineBabyNetStatusView(this);
        teacherNetStatusView = new MineBabyNetStatusView(this);
        parentNetStatusView.setOnClickListener(this);
        teacherNetStatusView.setOnClickListener(this);
    }

    @Override
    public void onBackClick() {
        toMainActivity();
    }

    @Override
    public void onBackPressed() {
        toMainActivity();
    }

    private void toMainActivity() {
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Tells the listener sources apart by view identity. The footer, the three profile items
        // and the two status views all share this one handler.
        if(v.equals(addView)){
            AddBabySelectActivity.launch(getActivity(), 0);
        }
        else if (v.equals(itemBabyBirthday)) {//修改生日
            showDatePicker();
        } else if (v.equals(itemBabyHead)) {//修改头像
            showHeadPickDialog();
        } else if (v.equals(itemBabyParent)) {//修改关系
            showBabyRelationDialog();
        } else if (v.equals(parentNetStatusView)) {//点击网络异常状态
            // Tapping a status view re-requests only that list, and the view's loading and failure
            // states are set by the presenter callbacks.
            presenter.getParentsList();
        } else if (v.equals(teacherNetStatusView)) {//点击网络异常状态
            presenter.getTeacherList();
        }
    }

    @OnClick({R.id.transfer, R.id.btn_add_class, R.id.view_add_parent})
    public void onViewClicked(View view) {

        // Handles the three layout views bound by ButterKnife, separately from the programmatic
        // listeners in onClick.
        if (view.getId() == R.id.transfer) {
            showTransferTips();

        }else if (view.getId() == R.id.btn_add_class) {
            AccountBean.DataBean.StudentParentBean bean = presenter.getCurrentBabyBean();
            if (bean!=null) {
                // Sets join_channel to 0 on the presenter's current bean before passing it to the
                // scanner. The transfer dialog sets 1, so the field separates the two entry points
                // into the same scanner.
                bean.join_channel = 0;
                CaptureActivity.launch(this, false, bean);
            }
        }else if (view.getId() == R.id.view_add_parent) {
            AccountBean.DataBean.StudentParentBean bean = presenter.getCurrentBabyBean();
            if (bean!=null) {
                // With a class attached, the QR screen receives the school and class details along
                // with the baby identity. Without a class, it receives only the baby's id, name
                // and head image.
                if (bean.baby_class != null)
                    BabyQRCodeActivity.launch(this, bean.baby_class.school_id, bean.baby_class.school_name,
                            bean.baby_class.school_adr, bean.baby_class.class_id, bean.baby_class.class_name, bean.user_id, bean.name, bean.head_img);
                else
                    BabyQRCodeActivity.launch(this, bean.user_id, bean.name, bean.head_img);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (adapter instanceof MineBabyNumberAdapter) {
            // The position indexes the adapter's data, which holds the parent or teacher rows.
            final NumberBean numberBean = (NumberBean) adapter.getData().get(position);
            if (view.getId() == R.id.txt_phone) {//拨打电话
                // The dialer opens only when is_phone_private is not 1. ACTION_DIAL fills in the
                // number without placing the call.
                if (numberBean.getIs_phone_private()!=1){
                    Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+numberBean.getPhone()));
                    startActivity(dial);
                }
            } else if (view.getId() == R.id.txt_unbind) {//解绑
                // The warning text depends on how many rows remain. With 2 or more, it says only
                // that account loses the baby's information; with exactly 1, it warns that
                // deleting the last parent cancels the baby.
                String content = adapter.getData().size()>1?"删除后该账号将不再收到宝贝的相关信息":"您正在删除宝贝关联的最后一位家长，删除后宝贝将被注销，谨慎操作！";
                showUnbindTips(numberBean,content);
            }
        }
    }

    @Override
    public void showBabyList(List<ChildBean> list, int position) {
        childAdapter.setNewData(list);
        // Scrolls the strip so the selected baby at the given position is visible after the new
        // data is set.
        rcvBaby.scrollToPosition(position);
    }

    @Override
    public void showBabyInfo(BabyBean babyBean) {
        itemBabyName.setRightText(babyBean.getName());
        // A sex value of 1 shows 男, and any other value shows 女.
        itemBabySex.setRightText(babyBean.getSex()==1?"男":"女");
        itemBabyBirthday.setRightText(babyBean.getBirthday());
        itemBabyHead.setRightIconUrl(babyBean.getHeadUrl());
        itemBabyParent.setRightText(babyBean.getParentRelationName());
    }

    @Override
    public void showBabySchoolInfo(SchoolBean schoolBean) {
        itemGardenState.setRightText(schoolBean.getSchoolStatus());
        itemGardenName.setRightText(schoolBean.getSchoolName());
        itemGardenGrade.setRightText(schoolBean.getSchoolClass());
        itemGardenEnterTime.setRightText(schoolBean.getEnterSchoolTime());
    }

    @Override
    public void showBabyStatusView(boolean isEntered) {
        // Shows either the enrolled block or the not-enrolled block, never both, and colors the
        // state text black or red to match.
        if (isEntered) {
            enterSchoolView.setVisibility(View.VISIBLE);
            noEnterSchoolView.setVisibility(View.GONE);
            itemGardenState.setRightTextColor(Color.BLACK);
        } else {
            enterSchoolView.setVisibility(View.GONE);
            noEnterSchoolView.setVisibility(View.VISIBLE);
            itemGardenState.setRightTextColor(Color.parseColor("#FF1A00"));
        }
    }

    @Override
    public void showParentList(List<NumberBean> list) {
        // Switches the status view to empty before setting the data, so an empty list shows the
        // empty state rather than a leftover loading or failure state.
        parentNetStatusView.showEmpty();
        parentAdapter.setEmptyView(parentNetStatusView);
        parentAdapter.setNewData(list);
    }

    @Override
    public void showTeacherList(List<NumberBean> list) {
        // A null or empty teacher list hides the header and the list entirely instead of showing
        // an empty view. The loading callback makes them visible again.
        if (list!=null&&list.size()>0){
            headTeacherList.setVisibility(View.VISIBLE);
            rcvTeacher.setVisibility(View.VISIBLE);
            teacherNetStatusView.showEmpty();
            teacherAdapter.setEmptyView(teacherNetStatusView);
            teacherAdapter.setNewData(list);
        }else {
            headTeacherList.setVisibility(View.GONE);
            rcvTeacher.setVisibility(View.GONE);
        }
    }

    @Override
    public void modifyRelationFail() {
        // Reopens the relation picker after a failed change so the user can choose again.
        showBabyRelationDialog();
    }

    @Override
    public void exitToAddBaby() {
        AddBabySelectActivity.launch(this,-2);
        // Finishing this screen means back from the add-baby page does not return to a screen for
        // a baby that was removed.
        finish();
    }

    @Override
    public void loadParentListLoading() {
        // Sets the state, installs the status view as the empty view, and then clears the rows so
        // that the empty view is what appears.
        parentNetStatusView.showLoading();
        parentAdapter.setEmptyView(parentNetStatusView);
        parentAdapter.clear();
    }

    @Override
    public void loadParentListFail() {
        parentNetStatusView.showFail();
        parentAdapter.setEmptyView(parentNetStatusView);
        parentAdapter.clear();
    }

    @Override
    public void loadTeacherListLoading() {
        // The teacher section may have been hidden by an earlier empty result, so it is shown
        // again while loading.
        headTeacherList.setVisibility(View.VISIBLE);
        rcvTeacher.setVisibility(View.VISIBLE);
        teacherNetStatusView.showLoading();
        teacherAdapter.setEmptyView(teacherNetStatusView);
        teacherAdapter.clear();
    }

    @Override
    public void loadTeacherListFail() {
        teacherNetStatusView.showFail();
        teacherAdapter.setEmptyView(teacherNetStatusView);
        teacherAdapter.clear();
    }

    @Override
    public void showUnbindFail() {
        // Single-button notice. Only the right button is wired, and it just closes the dialog.
        new CommonWarningDialog.Builder(this)
                .title("删除失败")
                .content("解绑您与宝贝的关系，将导致宝贝无法使用“客厅幼儿园”服务")
                .oneButton(true)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void showUnbindTips(final NumberBean numberBean, String content) {
        // The title reads the baby's name off the profile row filled by showBabyInfo and adds the
        // relation of the member being removed.
        StringBuffer sb = new StringBuffer().append("确定要将")
                .append(itemBabyName.getRightText())
                .append("的")
                .append(numberBean.getRelation())
                .append("删除吗？");

        new CommonWarningDialog.Builder(this)
                .title(sb.toString())
                .content(content)
                .leftBtnText("取消")
                .rightBtnTextColor(Color.parseColor("#F33131"))
                .rightBtnText("确定删除")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        // Closes the dialog first, then asks the presenter to unbind that member.
                        presenter.unBindBaby(numberBean);
                    }
                })
                .build()
                .show();
    }

    private void showTransferTips() {
        new CommonWarningDialog.Builder(this)
                .title("转班或转学")
                .content("家长可向老师获取“班级二维码”扫码快捷转入新班级。")
                .leftBtnText("取消")
                .rightBtnText("扫码转入")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        AccountBean.DataBean.StudentParentBean bean = presenter.getCurrentBabyBean();
                        if (bean!=null) {
                            // The transfer path marks join_channel as 1 before launching the same
                            // scanner used by the add-class button.
                            bean.join_channel = 1;
                            CaptureActivity.launch(getActivity(), false, bean);
                        }
                    }
                })
                .build()
                .show();
    }

    private void showDatePicker() {
        // Starts the picker at the birthday currently displayed, or today if that text does not
        // parse. The end date of today stops a future birthday from being chosen.
        Date date = DateUtil.getDateFromString(itemBabyBirthday.getRightText());
        if (date == null)
            date = new Date();
        new TimeSelectView.Builder(this)
                .setSelectDate(date)
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        presenter.submitBirthday(date);
                    }
                })
                .setEndDate(new Date())
                .build().show();
    }

    private void showHeadPickDialog() {

        // Dialog positions 0, 1 and 2 follow this insertion order, so reordering the items
        // requires changing the branches below.
        List<BottomItemBean> list = new ArrayList<>();
        list.add(new BottomItemBean("使用小水滴头像", Color.parseColor("#418DFF")));
        list.add(new BottomItemBean("从相册选择照片"));
        list.add(new BottomItemBean("拍照"));

        new BottomListSelectDialog.Builder(this)
                .data(list)
                .listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean bean) {
                        dialog.dismiss();
                        if (position == 0) {//头像库
                            AccountBean.DataBean.StudentParentBean babyBean = presenter.getCurrentBabyBean();
                            if (babyBean!=null) {
                                // Opens the built-in head library with the baby's sex. Its result
                                // returns a "head_url" extra under request code 1.
                                XSDHeadActivity.launch(MineBabyActivity.this, REQUEST_CODE_MODIFY_XSD_HEAD, babyBean.sex);
                            }
                        } else if (position == 1) {//跳到相册
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_CODE_MODIFY_ALBUM_HEAD);
                        } else if (position == 2) {//跳到相机
                            try {
                                // A null cache path quietly abandons the camera option.
                                String imagePathName = FileTool.getImageCachePathName();
                                if (imagePathName == null)
                                    return;
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                Uri imageUri = Uri.fromFile(new File(imagePathName));
                                // When an output URI is supplied, the photo is written to that
                                // file. The URI is kept under "photo_file" so onActivityResult can
                                // find the photo without relying on the returned intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent, REQUEST_CODE_MODIFY_CAPTURE_HEAD);
                                Mail.putMail("photo_file", imageUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(MineBabyActivity.this, "打开相机失败");
                            }
                        }
                    }
                })
                .build().show();
    }

    private void showBabyRelationDialog() {
        AccountBean.DataBean.StudentParentBean bean = presenter.getCurrentBabyBean();
        if (bean!=null) {
            // The dialog starts from the bean's current relationship and receives the activity's
            // compositeDisposable. A chosen item is sent to the presenter, and a failure reopens
            // this dialog through modifyRelationFail.
            BabyRelationDialog dialog = new BabyRelationDialog(this, bean.relationship, compositeDisposable);
            dialog.setListener(new BabyRelationDialog.Listener() {
                @Override
                public void onItemClick(int postion, RelationBean item) {
                    presenter.modifyBabyRelation(item);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled album, camera, crop or head library
        // screen changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MODIFY_XSD_HEAD) {
                if (data != null) {
                    String url = data.getStringExtra("head_url");
                    // A head-library result without "head_url" is ignored.
                    if (url == null)
                        return;
                    presenter.modifyBabyHeadUrl(url);
                }
            } else if (requestCode == REQUEST_CODE_MODIFY_ALBUM_HEAD) {//从相册返回
                if (data != null)
                    cropImageUri(data.getData());
            } else if (requestCode == REQUEST_CODE_MODIFY_CAPTURE_HEAD) {//从相机返回
                // The camera result uses the URI saved when the camera was opened rather than the
                // returned intent. A missing entry ends the flow.
                Uri photo_file = (Uri) Mail.getMail("photo_file");
                if (photo_file == null)
                    return;
                ImageUtil.revealImageOrientation(photo_file.getPath());
                cropImageUri(photo_file);
            } else if (requestCode == REQUEST_CODE_MODIFY_CROP_HEAD) {
                // The crop output is not read here, and the upload is started without an argument.
                presenter.uploadHead();
            }
        }
    }

    private void cropImageUri(Uri source_uri) {

        String imagePathName = FileTool.getImagePathName();
        // Without a path for the cropped output, the flow stops with a toast and no crop is
        // launched.
        if (imagePathName == null) {
            ToastUtils.show(this, "选择图片失败");
            return;
        }
        Uri target_uri = Uri.fromFile(new File(imagePathName));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source_uri, "image/*");
        intent.putExtra("crop", "true");
        // Asks the crop screen for a square 1:1 selection scaled to 300×300, written to the target
        // file. "return-data" also asks for the bitmap in the result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target_uri);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQUEST_CODE_MODIFY_CROP_HEAD);
        // Records the crop target under "photo_file_c" after the crop screen has been launched.
        Mail.putMail("photo_file_c", target_uri);
    }

}
