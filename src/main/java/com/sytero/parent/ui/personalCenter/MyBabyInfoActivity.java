/*
 * Shows and edits one child's profile: avatar, name, sex and birthday, plus read-only school,
 * grade and class. The data comes from the shared ClassroomFragment.accountBean baby list, which
 * is copied into babyListBeen. currentPosition and baby_id pick the entry on screen, and the title
 * lets the user switch entries when there is more than one. Each edit first changes the on-screen
 * text, then calls updateInfo, which sends every current field to the server and on success writes
 * them back into the list and preferences. An avatar change goes camera or gallery, then crop,
 * then upload, and UserInfoHandler receives the upload result and baby switches.
 */
package com.sytero.parent.ui.personalCenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.android.SelectBabyDialogUtils;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.upload.UploadFile;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.Mail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements OnClickListener itself, so every tappable view, including views inside dialogs built
 * here, is dispatched through the single onClick switch by view id.
 */
public class MyBabyInfoActivity extends BaseActivity implements View.OnClickListener {

    private LocalPreferencesHelper localPreferencesHelper;
    private String access_token;
    private Handler uiHandler;
    private FrameLayout fl_userHeader;
    private FrameLayout fl_babyName;
    private FrameLayout fl_babySex;
    private FrameLayout fl_babyBirthday;
    private CircleImageView civ_babyHeader;
    //头布局
    private FrameLayout fl_titleLayout;
    private LinearLayout ll_leftBack;
    private TextView tv_centerTitle;
    private TextView tv_babyName;
    private TextView tv_babySex;
    private TextView tv_babyBirthday;
    private TextView tv_schoolName;
    private TextView tv_grade;
    private TextView tv_className;

    private DialogUtils modifyUserHeaderDialog;
    private DialogUtils modifyUserNameDialog;
    private DialogUtils modifyBabySexDialog;
    private File file;
    /**
     * Sex code sent to the server: 1 is shown as boy, 0 as girl, and any other value as the
     * "please choose" label.
     */
    private int sex;
    /**
     * user_id of the shown child; updateInfo sends it as the target, so it must always match the
     * babyListBeen entry at currentPosition.
     */
    private String baby_id;
    /**
     * Avatar URL sent by updateInfo; it is replaced by a newly built URL only after an upload
     * succeeds.
     */
    private String babyHeader;
    private RxPermissions rxPermissions;
    private ImageView iv_addBaby;
    /**
     * Working copy of the account's baby list; after the first successful update it is assigned
     * back into the shared bean, so both refer to this same list.
     */
    private ArrayList<AccountBean.DataBean.StudentParentBean> babyListBeen = new ArrayList<AccountBean.DataBean.StudentParentBean>();
    private SelectBabyDialogUtils mSelectBabyDialogUtils; //切换宝宝弹框
    /**
     * Index into babyListBeen of the shown child; updateInfo reads phone from it and writes the
     * saved fields back to it.
     */
    private int currentPosition = 0;//切换后的宝宝信息

    public static void launch(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, MyBabyInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_baby_info);
        rxPermissions = new RxPermissions(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // Requires ClassroomFragment.accountBean to be loaded with at least one baby; an empty
        // list makes get(0) below throw.
        babyListBeen.addAll(ClassroomFragment.accountBean.data.baby_list);
        // The screen always opens on the first child, matching initData(0) and the title set in
        // initTitleBarView.
        baby_id = babyListBeen.get(0).user_id;
        uiHandler = new UserInfoHandler();
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        ll_leftBack = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_leftBack.setOnClickListener(this);
        tv_centerTitle = (TextView) findViewById(R.id.title_center);
        tv_centerTitle.setOnClickListener(this);

        // The title doubles as the switch control only when there are two or more children; with
        // one, it shows a fixed label and ignores taps.
        if (ClassroomFragment.accountBean.data.baby_list.size() > 1) {//宝宝切换
            tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get(0).name);
            tv_centerTitle.setClickable(true);
        } else {
            tv_centerTitle.setText("我的宝宝");
            tv_centerTitle.setClickable(false);
        }
    }

    public void initView() {
        fl_titleLayout = (FrameLayout) findViewById(R.id.title_bar_view);
        fl_userHeader = (FrameLayout) findViewById(R.id.user_header_layout);
        civ_babyHeader = (CircleImageView) findViewById(R.id.baby_header);
        tv_babyName = (TextView) findViewById(R.id.baby_name);
        tv_babySex = (TextView) findViewById(R.id.baby_sex);
        tv_babyBirthday = (TextView) findViewById(R.id.baby_birthday);
        tv_schoolName = (TextView) findViewById(R.id.school_name);
        tv_grade = (TextView) findViewById(R.id.grade_name);
        tv_className = (TextView) findViewById(R.id.class_name);
        fl_babyName = (FrameLayout) findViewById(R.id.baby_name_layout);
        fl_babySex = (FrameLayout) findViewById(R.id.baby_sex_layout);
        fl_babyBirthday = (FrameLayout) findViewById(R.id.baby_birthday_layout);
        iv_addBaby = (ImageView) findViewById(R.id.add_baby);
        // Must run after all the findViewById calls above, because initData writes into those
        // views.
        initData(0);


        fl_userHeader.setOnClickListener(this);
        fl_babyName.setOnClickListener(this);
        fl_babySex.setOnClickListener(this);
        fl_babyBirthday.setOnClickListener(this);
        iv_addBaby.setOnClickListener(this);
    }

    public void initData(int position) {
        // updateInfo sends these with every change, so they start as the shown baby's
        sex = babyListBeen.get(position).sex;
        babyHeader = babyListBeen.get(position).head_img;
        ImageLoaderWrapper.getDefault().displayImage(babyListBeen.get(position).head_img, civ_babyHeader);
        tv_babyName.setText(babyListBeen.get(position).name);
        // Example: sex 1 gives the boy label, 0 the girl label, and a value such as 2 falls
        // through to the "please choose" label.
        if (babyListBeen.get(position).sex == 1) {
            tv_babySex.setText("男孩");
        } else if (babyListBeen.get(position).sex == 0) {
            tv_babySex.setText("女孩");
        } else {
            tv_babySex.setText("请选择");
        }
        // An empty birthday, or one starting with "0", is treated as not set and shows the "please
        // choose" label instead.
        if (TextUtils.isEmpty(babyListBeen.get(position).birthday) || babyListBeen.get(position).birthday.startsWith("0")) {
            tv_babyBirthday.setText("请选择");
        } else {
            tv_babyBirthday.setText(babyListBeen.get(position).birthday);
        }

        // When baby_class is null, the field access throws and the catch shows the unbound label;
        // an empty school_name falls back to showing school_id.
        try {
            if (TextUtils.isEmpty(babyListBeen.get(position).baby_class.school_name)) {
                tv_schoolName.setText(babyListBeen.get(position).baby_class.school_id);
            } else {
                tv_schoolName.setText(babyListBeen.get(position).baby_class.school_name);
            }
        } catch (Exception e) {
            tv_schoolName.setText("已解绑");
        }

        // Only grade_id 1, 3 and 5 are mapped to labels; for other ids the text view keeps
        // whatever it showed before.
        try {
            if (babyListBeen.get(position).baby_class.grade_id == 1) {
                tv_grade.setText("小班");
            } else if (babyListBeen.get(position).baby_class.grade_id == 3) {
                tv_grade.setText("中班");
            } else if (babyListBeen.get(position).baby_class.grade_id == 5) {
                tv_grade.setText("大班");
            }
        } catch (Exception e) {
            tv_grade.setText("已解绑");
        }
        try {
            tv_className.setText(babyListBeen.get(position).baby_class.class_name);
        } catch (Exception e) {
            tv_className.setText("已解绑");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.user_header_layout:
                View userHeaderView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_userheader_layout, null);
                TextView tv_localPicture = userHeaderView.findViewById(R.id.loacl_picture);
                TextView tv_takePhoto = userHeaderView.findViewById(R.id.take_photo);
                tv_localPicture.setOnClickListener(this);
                tv_takePhoto.setOnClickListener(this);
                modifyUserHeaderDialog = new DialogUtils(this, "left", true);
                modifyUserHeaderDialog.setView(userHeaderView);
                modifyUserHeaderDialog.create().show();
                break;
            case R.id.baby_name_layout://更改昵称
                View modifyUserNameView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_username_layout, null);
                EditText et_userName = modifyUserNameView.findViewById(R.id.user_name_edit);
                // Pre-fills the editor with the name currently shown, so confirming without edits
                // resends the same name.
                et_userName.setText(tv_babyName.getText().toString().trim());
                modifyUserNameDialog = new DialogUtils(this, "left", true);
                modifyUserNameDialog.setView(modifyUserNameView)
                        .setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context mContext, DialogUtils mDialog, Dialog mDialogInterface, int mPosition, int mWitch) {
                                // mWitch 1 is the confirm button (second in the button list); any
                                // other button only closes the dialog.
                                if (mWitch == 1) {
                                    hideSoftInput();
                                    // A blank name keeps the dialog open and shows a toast, so an
                                    // empty name is never sent to the server.
                                    if (TextUtils.isEmpty(et_userName.getText().toString().trim())) {
                                        ToastUtils.show(MyBabyInfoActivity.this, "请输入昵称！");
                                    } else {
                                        mDialogInterface.dismiss();
                                        tv_babyName.setText(et_userName.getText().toString().trim());
                                        // The name is read back from tv_babyName inside
                                        // updateInfo, which is why the text view is set before the
                                        // call.
                                        updateInfo(true);
                                    }
                                } else {
                                    mDialogInterface.dismiss();
                                }
                            }
                        });
                modifyUserNameDialog.create().show();
                break;
            // These two ids exist only in the sex dialog, so modifyBabySexDialog has always been
            // created by the time they are clicked.
            case R.id.sex_boy:
                modifyBabySexDialog.dismiss();
                sex = 1;
                tv_babySex.setText("男孩");
                updateInfo(true);
                break;
            case R.id.sex_gird:
                modifyBabySexDialog.dismiss();
                sex = 0;
                tv_babySex.setText("女孩");
                updateInfo(true);
                break;
            case R.id.baby_birthday_layout:
                new TimeSelectView.Builder(this)
                        .setSelectDate(new Date())
                        .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // The picked date is stored only as "yyyy-MM-dd" text in the view;
                                // updateInfo reads the birthday from there.
                                tv_babyBirthday.setText(TimeUtils.dateToString(date, "yyyy-MM-dd"));
                                updateInfo(true);
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.baby_sex_layout:
                View modifyBabySexView = LayoutInflater.from(this).inflate(R.layout.dialog_modify_baby_sex_layout, null);
                TextView tv_boy = modifyBabySexView.findViewById(R.id.sex_boy);
                TextView tv_gird = modifyBabySexView.findViewById(R.id.sex_gird);
                tv_boy.setOnClickListener(this);
                tv_gird.setOnClickListener(this);
                modifyBabySexDialog = new DialogUtils(this, "left", true);
                modifyBabySexDialog.setView(modifyBabySexView);
                modifyBabySexDialog.create().show();
                break;

            case R.id.take_photo://拍照
                // requestEachCombined emits one result for both storage permissions, and granted
                // is true only if both were allowed.
                rxPermissions.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                try {
                                    String path = FileTool.getImageCachePathName();
                                    // If no cache path can be made, the tap is dropped without any
                                    // message.
                                    if (path == null) return;
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    Uri imageUri = Uri.fromFile(new File(path));
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                                    // The output Uri is kept under "photo_file" because the camera
                                    // result intent does not carry it; the REQUEST_TAKE_PHOTO
                                    // branch reads it back.
                                    Mail.putMail("photo_file", imageUri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {//未开启权限
                                showPermissionCamere();
                            }
                        });
                break;
            case R.id.loacl_picture://从相册选
                rxPermissions.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                // Opens a picker over external image media; the chosen item's Uri
                                // comes back as data.getData() under REQUEST_LOCAL_PICTURE.
                                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intentFromGallery, REQUEST_LOCAL_PICTURE);
                            } else {
                                showPermissionCamere();
                            }
                        });
                break;
            case R.id.title_center://切换宝宝

                // The dialog gets the current baby_id and uiHandler; a choice is handled by the
                // what 500 branch of UserInfoHandler, which reads an Integer index.
                mSelectBabyDialogUtils = new SelectBabyDialogUtils(getActivity(), R.style.dialog, baby_id, uiHandler, "center");
                mSelectBabyDialogUtils.setCanceledOnTouchOutside(true);
                Window babyWindow = mSelectBabyDialogUtils.getWindow();
                WindowManager.LayoutParams localLayoutParams = babyWindow.getAttributes();
                babyWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                // Anchors the dialog's top edge at the title bar's bottom, so the list drops down
                // just below the title.
                localLayoutParams.y = fl_titleLayout.getBottom();
                mSelectBabyDialogUtils.onWindowAttributesChanged(localLayoutParams);
                mSelectBabyDialogUtils.show();
                break;
            case R.id.add_baby:
                CaptureActivity.launch(this,false);
                break;
        }
    }

    //权限设置提示dialog
    private void showPermissionCamere() {
        new CommonWarningDialog.Builder(MyBabyInfoActivity.this)
                .oneButton(true)
                .title("请“允许”开启相机、存储空间应用权限")
                .setCanTouchDismiss(false)
                .content("未开启“相机、存储空间”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View buttonView) {
                        dialog.dismiss();
                        toSettingDetail();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View buttonView) {

                    }
                })
                .build()
                .show();
    }

    //前往设置页面
    private void toSettingDetail() {
        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri mUri = Uri.fromParts("package", this.getPackageName(), null);
        mIntent.setData(mUri);
        this.startActivity(mIntent);
    }

    /**
     * Request codes that let onActivityResult tell the gallery, camera and crop results apart.
     */
    private static final int REQUEST_LOCAL_PICTURE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private static final int CROP_PHOTO = 1003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored at every step, so an abandoned camera, gallery
        // or crop leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // Reads the file Uri stored before the camera was launched, since the camera
                    // writes the photo to that file instead of returning it.
                    Uri uri = (Uri) Mail.getMail("photo_file");
                    ImageUtil.revealImageOrientation(uri.getPath());
                    cropImageUri(uri);
                    break;
                case REQUEST_LOCAL_PICTURE:
                    // The gallery result is its content Uri, passed straight to cropping.
                    cropImageUri(data.getData());
                    break;
                case CROP_PHOTO:
                    // The avatar source dialog stays open through camera and crop and is closed
                    // only once the crop result arrives.
                    modifyUserHeaderDialog.dismiss();
                    Uri croppedUri = (Uri) Mail.getMail("photo_file_c");
                    // No stored crop target means there is nothing to upload, so the flow stops
                    // silently.
                    if (croppedUri == null) {
                        return;
                    }
                    String path = croppedUri.getPath();
                    ImageUtil.revealImageOrientation(path);
                    file = new File(path);
                    // If the crop tool wrote no file, the user gets a failure toast and no upload
                    // starts.
                    if (!file.exists()) {
                        ToastUtils.show(MyBabyInfoActivity.this, "选择图片失败");
                        return;
                    }
                    showProgressDialog("正在上传头像中,请稍候...");
                    String fileName = file.getName();
                    ImageUtil.revealImageOrientation(path);
                    ArrayList<FileBean> fileList = new ArrayList<>();
                    FileBean fileBean = new FileBean();
                    fileBean.fileName = fileName;
                    fileBean.filePath = path;
                    fileList.add(fileBean);
                    // UploadFile reports through uiHandler: what 200 with the stored fileName on
                    // success, or what 404 with an error string.
                    new UploadFile(MyBabyInfoActivity.this, access_token, fileList, uiHandler, true, "").upload();
                    break;
            }
        }
    }

    //裁剪图片
    private void cropImageUri(Uri uri) {
        // A fresh image path becomes the crop output; if none can be made, the flow ends with a
        // failure toast.
        String path = FileTool.getImagePathName();
        if (path == null) {
            ToastUtils.show(MyBabyInfoActivity.this, "选择图片失败");
            return;
        }

        Uri outputUri = Uri.fromFile(new File(path));
        // Sends the image to a system crop activity with a square frame (aspectX 1, aspectY 1) and
        // a 300 by 300 output written to outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); //裁剪后图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO);
        // The crop output Uri is kept under "photo_file_c" for the CROP_PHOTO branch, which reads
        // it to find the cropped file.
        Mail.putMail("photo_file_c", outputUri);
    }

    public void updateInfo(final boolean isShowLoading) {
        // Sends every profile field at once: header from babyHeader, phone from the list entry,
        // and name and birthday from the text views. A single edit therefore also resends the
        // other current values.
        UserBusinessController.getInstance().updateUserInfo(access_token, baby_id, babyHeader, babyListBeen.get(currentPosition).phone, tv_babyName.getText().toString().trim(), sex, tv_babyBirthday.getText().toString().trim(), new Listener<BaseBean>() {
            @Override
            public void onStart(Object... objects) {
                // After an avatar upload the progress dialog is already showing, so isShowLoading
                // false skips opening a second one.
                if (isShowLoading) {
                    showProgressDialog("正在提交数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(BaseBean data, Object... objects) {
                dismissProgressDialog();
                // Only the avatar path passes false, so only then is the new avatar loaded into
                // the header image once the server accepts it.
                if (!isShowLoading) {
                    ImageLoaderWrapper.getDefault().displayImage(babyHeader, civ_babyHeader);
                }
                // Writes the accepted values into the list entry, so later initData calls and the
                // saved JSON show the edited profile.
                babyListBeen.get(currentPosition).head_img = babyHeader;
                babyListBeen.get(currentPosition).sex = sex;
                babyListBeen.get(currentPosition).birthday = tv_babyBirthday.getText().toString().trim();
                babyListBeen.get(currentPosition).name = tv_babyName.getText().toString().trim();
                // Puts this list into the shared bean, then saves the whole account as JSON under
                // USER_INFO_JSON so the stored copy matches the server.
                ClassroomFragment.accountBean.data.baby_list = babyListBeen;
                Gson gson = new Gson();
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(ClassroomFragment.accountBean));
                ToastUtils.show(MyBabyInfoActivity.this, "修改成功");
                // Sets the shared flag that ClassroomFragment checks to know the account data
                // changed.
                ClassroomFragment.isUpdateAccount = true;
            }

            @Override
            public void onFail(String error, Object... objects) {
                dismissProgressDialog();
                ToastUtils.show(getActivity(), error);
                // An error equal to ErrorUtil.userInvalid also opens the login screen after the
                // toast.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    /**
     * Runs on the main thread and handles upload results and baby switches, so it can update views
     * directly.
     */
    private class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = null;
            // Only what 500 carries an Integer in obj; every other code is expected to carry a
            // Bundle.
            if (msg.what != 500) {
                bundle = (Bundle) msg.obj;
            }
            //根据不同msg进行不同处理
            switch (msg.what) {
                case 200: {//头像上传成功
                    // The new avatar URL is built from the current year and month (yyyyMM) and the
                    // uploaded file name taken from the bundle.
                    babyHeader = "http://cdn.app.example/app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + bundle.getString("fileName");
                    // Passes false so updateInfo reuses the upload's progress dialog and refreshes
                    // the header image when the save succeeds.
                    updateInfo(false);
                    break;
                }
                case 404: {
                    dismissProgressDialog();
                    // Upload failure closes the progress dialog and shows the bundle's error text;
                    // babyHeader and the saved profile stay unchanged.
                    ToastUtils.show(MyBabyInfoActivity.this, bundle.getString("error"));
                    break;
                }
                case 500: {
                    // msg.obj is the index chosen in the switch dialog; title, baby_id and
                    // currentPosition are all set from it before initData redraws the fields.
                    tv_centerTitle.setText(ClassroomFragment.accountBean.data.baby_list.get((Integer) msg.obj).name);//标题栏名字显示
                    baby_id = ClassroomFragment.accountBean.data.baby_list.get((Integer) msg.obj).user_id;
                    currentPosition = (int) msg.obj;
                    initData(currentPosition);
                    break;
                }
            }
        }

    }
}
