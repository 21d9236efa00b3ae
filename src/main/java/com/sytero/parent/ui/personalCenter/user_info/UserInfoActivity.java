/*
 * Shows the signed-in user's profile (avatar, name, gender, birthday and phone) from the locally
 * held account, and lets each field except the phone be changed. Gender and birthday are picked in
 * dialogs and sent at once through UserInfoApi.updateUserInfo. On success the cached AccountBean
 * is patched, written back to preferences as JSON, and the label is updated. An avatar change runs
 * through several activity results: camera or gallery, then a system crop into a new file, then
 * UploadFile, which reports to UserInfoHandler, and the handler posts the uploaded image URL with
 * the same update call. Uris and paths travel between these steps under Mail keys, and the token
 * read in initView is used for every request.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.event.UserInfoUpdateEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.upload.UploadFile;
import com.sytero.parent.ui.common.view.CommonWarningDialog;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.sytero.parent.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.parent.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.parent.ui.common.view.timeSelect.TimeSelectView;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.DateUtils;
import com.yg.utils.java.Mail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;

    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.avatar_container)
    RelativeLayout avatar_container;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_container)
    RelativeLayout name_container;

    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.gender_container)
    RelativeLayout gender_container;

    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.birth_container)
    RelativeLayout birth_container;

    @BindView(R.id.phone_number)
    TextView phone_number;

    @BindView(R.id.contact_us)
    TextView contact_us;

    /**
     * Request codes that tell the four handled results apart in onActivityResult; the crop step
     * reports under CROP_PHOTO whether the image came from the camera or the gallery.
     */
    private static final int REQUEST_LOCAL_PICTURE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private static final int CROP_PHOTO = 1003;
    private static final int REQUEST_MODIFY_NAME = 1004;

    /**
     * Cropped image picked for upload; it is assigned only in the CROP_PHOTO branch.
     */
    private File file;
    /**
     * Receives the upload outcome from UploadFile; the no-argument Handler is created in onCreate,
     * so it binds to the main thread's looper.
     */
    private Handler uiHandler;
    private RxPermissions rxPermissions;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Read once in initView; every updateUserInfo call in this class sends this value.
     */
    private String access_token;

    private Unbinder unbinder;
    /**
     * Serializes the whole AccountBean into USER_INFO_JSON after each successful update.
     */
    private Gson gson = new Gson();


    /**
     * Starts this screen for a result and also puts the same request code in the "request_code"
     * extra.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView touches them, and the helper, permissions and
        // handler are created first because the click handlers and results use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        unbinder = ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        uiHandler = new UserInfoHandler();
        initView();
    }

    public void initView() {
        // Token captured once and reused by all the update requests below.
        access_token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();

        AccountBean.DataBean.UserBean user = AccountDataManage.getInstance(IShuidiApplication.app).getUserBean();
        // Loads the cached head_img URL cropped to a circle, with the default header icon shown
        // while it loads.
        Glide.with(UserInfoActivity.this).load(user.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon)).into(avatar);
        name.setText(user.name);
        phone_number.setText(user.phone);
        // An empty birthday or the epoch date 1970-01-01 shows as "未设置" (not set), so a
        // zero-valued date is never shown as a real birthday.
        birth.setText(TextUtils.isEmpty(user.birthday) || TextUtils.equals(user.birthday, "1970-01-01") ? "未设置" : user.birthday);
        // An empty sex_text shows as "未选择" (not selected).
        gender.setText(TextUtils.isEmpty(user.sex_text) ? "未选择" : user.sex_text);

        // These four rows go to this activity's onClick, which switches on the view id.
        avatar_container.setOnClickListener(this);
        gender_container.setOnClickListener(this);
        birth_container.setOnClickListener(this);
        name_container.setOnClickListener(this);

        contact_us.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm dialog; its right button "拨打" (call) opens the dialer with the service
                // number filled in, and the user still has to place the call there.
                new CommonWarningDialog.Builder(UserInfoActivity.this)
                        .rightBtnText("拨打")
                        .rightBtnTextColor(getResources().getColor(R.color.blue_017AFF))
                        .content(R.string.kefu_iphone_hint)
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:10000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
            }
        });

        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                // Back only finishes the screen; no result is set.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_container:
                // All three permissions are asked for together, and the combined result is granted
                // only if every one is granted, so any refusal leads to the settings prompt
                // instead of the photo source dialog.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                showDialog();
                            } else {
                                showPermissionCamere();
                            }
                        });
                break;

            case R.id.gender_container:
                // Index 0 is 男 (male) and index 1 is 女 (female); this order decides the sex code
                // below.
                List<BottomItemBean> bottomItemBeans = new ArrayList<>();
                bottomItemBeans.add(new BottomItemBean("男"));
                bottomItemBeans.add(new BottomItemBean("女"));

                new BottomListSelectDialog.Builder(this)
                        .data(bottomItemBeans)
                        .listener(new BottomListSelectDialog.Listener() {
                            @Override
                            public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean item) {
                                dialog.dismiss();
                                // Position 0 sends sex 1 and position 1 sends sex 0, so choosing 女
                                // posts sex=0.
                                int sex = position == 0 ? 1 : 0;
                                showProgressDialog("");
                                // Only the changed field is posted; the response carries the
                                // updated user.
                                Map<String, Object> params = new HashMap<>(1);
                                params.put("sex", sex);
                                HttpStore.getInstance().createApi(UserInfoApi.class)
                                        .updateUserInfo(access_token, params)
                                        .compose(RxUtil.rxSchedulerHelper())
                                        .subscribe(new RxCallBack<AccountBean.DataBean.UserBean>(compositeDisposable) {
                                            @Override
                                            public void success(AccountBean.DataBean.UserBean user) {
                                                // Copies the server's sex and sex_text into the
                                                // account bean, then persists the whole bean as
                                                // JSON, so the cache and the label both follow the
                                                // server's text.
                                                AccountBean accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                                                accountBean.data.user.sex = user.sex;
                                                accountBean.data.user.sex_text = user.sex_text;

                                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                                gender.setText(user.sex_text);
                                                dismissProgressDialog();
                                            }

                                            @Override
                                            public void fail(int errorCode, String message) {
                                                // On failure the label keeps its old value and only
                                                // the progress dialog is closed.
                                                dismissProgressDialog();
                                            }
                                        });
                            }
                        })
                        .build()
                        .show();
                break;

            case R.id.birth_container:
                // The end date is today, so a future birthday cannot be picked.
                new TimeSelectView.Builder(this)
                        .setConfirmText("确定")
                        .setCancelText("取消")
                        .setTitleText("生日")
                        .setEndDate(new Date())
                        .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // Formatted as yyyy-MM-dd, the same shape that initView compares
                                // against 1970-01-01.
                                String birthday = DateUtils.format(date, "yyyy-MM-dd");
                                Map<String, Object> params = new HashMap<>();
                                params.put("birthday", birthday);
                                // Unlike the gender update, this one shows no progress dialog, and
                                // a failure changes nothing on screen.
                                HttpStore.getInstance().createApi(UserInfoApi.class)
                                        .updateUserInfo(access_token, params)
                                        .compose(RxUtil.rxSchedulerHelper())
                                        .subscribe(new RxCallBack<AccountBean.DataBean.UserBean>(compositeDisposable) {
                                            @Override
                                            public void success(AccountBean.DataBean.UserBean user) {
                                                AccountBean accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                                                accountBean.data.user.birthday = user.birthday;

                                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                                // The label shows the birthday the server returns,
                                                // not the value that was picked.
                                                birth.setText(user.birthday);
                                            }

                                            @Override
                                            public void fail(int errorCode, String message) {
                                            }
                                        });
                            }
                        })
                        .build()
                        .show();
                break;

            case R.id.name_container:
                // The new name comes back under REQUEST_MODIFY_NAME in the "name" extra.
                ModifyNameActivity.launch(this, REQUEST_MODIFY_NAME);
                break;
        }
    }

    private void showPermissionCamere() {
        // Prompt that cannot be closed by touching outside; its button "前往设置" (go to settings)
        // opens this app's settings page, where camera and storage can be allowed.
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .title("请“允许”开启相机、存储空间应用权限")
                .setCanTouchDismiss(false)
                .content("未开启“相机、存储空间”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        toSettingDetail();
                    }
                })
                .build()
                .show();
    }

    private void toSettingDetail() {
        // A package: Uri for this app makes Settings open this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void showDialog() {
        // Index 0 is 拍照 (take photo); any other index picks from the gallery.
        List<BottomItemBean> bottomItemBeans = new ArrayList<>();
        bottomItemBeans.add(new BottomItemBean("拍照"));
        bottomItemBeans.add(new BottomItemBean("从相册选择照片"));

        new BottomListSelectDialog.Builder(this)
                .data(bottomItemBeans)
                .listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean item) {
                        dialog.dismiss();
                        if (position == 0) {
                            try {
                                // A null cache path means there is nowhere to write the photo, so
                                // the action stops without a message.
                                String pathName = FileTool.getImageCachePathName();
                                if (pathName == null) {
                                    return;
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera gets this Uri as EXTRA_OUTPUT, so it writes the full
                                // image into that file instead of returning a thumbnail.
                                Uri uri = FileTool.getUriForFile(UserInfoActivity.this, new File(pathName));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                                // The Uri and the path are kept under Mail keys because the camera
                                // result does not carry the file location. They are stored after
                                // the launch, which still comes before the result, since the
                                // result is delivered later on the main thread.
                                Mail.putMail("photo_file", uri);
                                Mail.putMail("photo_path", pathName);
                            } catch (Exception e) {
                                // Any failure here, including no camera app to handle the intent,
                                // shows the toast "打开相机失败" (failed to open camera).
                                e.printStackTrace();
                                ToastUtils.show(UserInfoActivity.this, "打开相机失败");
                            }
                        } else {
                            // Picks from external images; the chosen image's Uri comes back as the
                            // data of the result intent.
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than OK, such as a cancelled camera, crop or name edit, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCAL_PICTURE:
                    // Gallery result: the picked content Uri goes straight to the crop step.
                    cropImageUri(intent.getData());
                    break;
                case REQUEST_TAKE_PHOTO:
                    // Camera result: the Uri and path come back from Mail, and orientation is
                    // corrected on the file path before the Uri is cropped.
                    Uri uri_take = (Uri) Mail.getMail("photo_file");
                    String path_take = (String) Mail.getMail("photo_path");
                    ImageUtil.revealImageOrientation(path_take);
                    cropImageUri(uri_take);
                    break;
                case CROP_PHOTO:
                    // Crop output Uri stored by cropImageUri; if it is absent there is nothing to
                    // upload.
                    Uri tempUri = (Uri) Mail.getMail("photo_file_c");
                    if (tempUri == null) {
                        return;
                    }
                    // The output Uri was built with Uri.fromFile, so getPath gives the local file
                    // path.
                    String path_cp = tempUri.getPath();
                    ImageUtil.revealImageOrientation(path_cp);
                    file = new File(path_cp);
                    // A missing output file means the crop produced no image, so the toast
                    // "选择图片失败" (failed to choose image) is shown and nothing is uploaded.
                    if (!file.exists()) {
                        ToastUtils.show(this, "选择图片失败");
                        return;
                    }
                    showProgressDialog("正在上传头像中,请稍候...");
                    String fileName = file.getName();
                    ImageUtil.revealImageOrientation(path_cp);
                    ArrayList<FileBean> lstFile = new ArrayList<>();
                    FileBean fb = new FileBean();
                    fb.fileName = fileName;
                    fb.filePath = path_cp;
                    lstFile.add(fb);
                    // UploadFile reports through uiHandler: what 200 with the file name, or 404
                    // with an error text. The progress dialog shown above is closed in those
                    // handlers.
                    UploadFile uploadFile = new UploadFile(this, access_token, lstFile, uiHandler, true, "");
                    uploadFile.upload();
                    break;
                case REQUEST_MODIFY_NAME:
                    // Only the label changes here; this class writes nothing to the cached account
                    // for a name change.
                    name.setText(intent.getStringExtra("name"));
                    break;
            }
        }
    }

    private void cropImageUri(Uri uri) {
        // A null path means there is no place to write the crop output, so the failure toast is
        // shown.
        String pathName = FileTool.getImagePathName();
        if (pathName == null) {
            ToastUtils.show(this, "选择图片失败");
            return;
        }
        Uri outputUri = Uri.fromFile(new File(pathName));
        // Asks a crop activity for a 1:1 region scaled to 300 by 300, written as JPEG to a new
        // file from FileTool.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Lets the crop app read the source Uri on SDK levels above M.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        // Together with the 1:1 aspect above, this requests a 300 by 300 pixel avatar.
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The bitmap is kept out of the result intent; the image is read back from outputUri
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP_PHOTO);
        // Stored for the CROP_PHOTO branch, which reads it back by this key.
        Mail.putMail("photo_file_c", outputUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled: a first result other than 0 (PERMISSION_GRANTED)
        // stores PERMISSIONS_WRITE as false.
        if (requestCode == 101 && grantResults[0] != 0) {
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_WRITE, false);
        }
    }

    @Override
    protected void onDestroy() {
        // View references are released before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Bound to the main looper, so the Glide and view calls in its callbacks run on the UI thread;
     * msg.obj is read as a Bundle for both codes.
     */
    private class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = (Bundle) msg.obj;
            switch (msg.what) {
                case 200:     // 上传图片成功
                    Map<String, Object> params = new HashMap<>(1);

                    // Avatar URL is a fixed CDN prefix, then the current yyyyMM, then "/" and the
                    // uploaded file name. For example, a file named a.jpg gives the prefix plus
                    // six digits plus "/a.jpg". The month is taken when this message is handled.
                    String head_img = "http://cdn.example/app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + data.getString("fileName");
                    params.put("head_img", head_img);
                    HttpStore.getInstance().createApi(UserInfoApi.class)
                            .updateUserInfo(access_token, params)
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new RxCallBack<AccountBean.DataBean.UserBean>(compositeDisposable) {
                                @Override
                                public void success(AccountBean.DataBean.UserBean user) {
                                    // Loads the URL the server returns, with a different
                                    // placeholder from the one in initView.
                                    Glide.with(UserInfoActivity.this).load(user.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.img_avataremptyround)).into(avatar);
                                    AccountBean accountBean = AccountDataManage.getInstance(IShuidiApplication.app).getAccountBean();
                                    accountBean.data.user.head_img = user.head_img;
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                    // USER_HEADER keeps the URL built here, while the account JSON
                                    // keeps the one the server returned.
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_HEADER, head_img);
                                    // Announces the change on the common event bus, so subscribers
                                    // elsewhere can reload the user.
                                    EventBusUtil.getInstance().getCommonEventBus().post(new UserInfoUpdateEvent());
                                    dismissProgressDialog();
                                }

                                @Override
                                public void fail(int errorCode, String message) {
                                    dismissProgressDialog();
                                }
                            });
                    break;

                case 404:   //上传图片失败
                    // Upload failure: closes the progress dialog and shows the Bundle's error text
                    // as a toast.
                    dismissProgressDialog();
                    ToastUtils.show(UserInfoActivity.this, data.getString("error"));
                    break;
            }
        }
    }
}
