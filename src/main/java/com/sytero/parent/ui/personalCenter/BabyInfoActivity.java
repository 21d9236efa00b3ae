/*
 * Collects a child's name, sex, birthday and avatar, then either returns them to the caller or
 * passes them to RequestAimeChild.launchCreate. The launchers store name, sex, birthday and image
 * under the extra keys classId, schoolName, address and className or head_img, so those fields
 * hold different data depending on which launcher was used. onCreate picks one of three modes:
 * create, edit-for-result when "forResult" is set, or a locked read-only view when the caller's
 * class name is PersonInfoActivity. Avatar changes run as a chain of activity results: a picker or
 * camera result goes to a cropper, the cropped file is uploaded, and UserInfoHandler receives the
 * outcome and sets url. File URIs pass between these steps through Mail entries keyed "photo_file"
 * and "photo_file_c".
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.bean.FileBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.upload.UploadFile;
import com.sytero.parent.ui.common.view.timeSelect.TimeSelectView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.Mail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class BabyInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_LOCAL_PICTURE = 1001;   //选择本地图片的requestCode
    private static final int REQUEST_TAKE_PHOTO = 1002;        //选择拍照的requestCode
    private static final int CROP_PHOTO = 1003;      //裁剪图片的requestCode
    /**
     * True only when started through launchForResult; it decides whether submit returns data to
     * the caller or launches creation.
     */
    private boolean isEdit = false;
    @BindView(R.id.rl_baby_name)
    RelativeLayout rlBabyName;
    @BindView(R.id.rl_baby_sex)
    RelativeLayout rlBabySex;
    @BindView(R.id.rl_baby_birthday)
    RelativeLayout rlBabyBirthday;
    @BindView(R.id.et_baby_name)
    EditText babyName;
    @BindView(R.id.tv_baby_sex)
    TextView babySex;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_birthday)
    ImageView ivBirthday;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.baby_header)
    ImageView babyHeader;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.submit_btn)
    Button submit;
    @BindView(R.id.tv_baby_birthday)
    TextView babyBirthday;
    /**
     * ID of the row highlighted last, or 0 before any row has been clicked; changeState reads it
     * to reset that row.
     */
    private int lastClick = 0;
    private Drawable selected;
    private Drawable unSelected, selectImg;
    private DialogUtils modifyUserHeaderDialog;
    private File file;
    private String access_token;
    private UserInfoHandler uiHandler;
    private String classId;
    /**
     * Avatar URL: the "head_img" extra in edit mode, or the upload result built in
     * UserInfoHandler; it is sent on at submit and may still be null.
     */
    private String url;
    private String schoolName;
    private String address;
    private String className;
    private int selectColor;

    /**
     * Places the child's name under "classId", sex under "schoolName", birthday under "address"
     * and the image under "className", and records the caller's local class name so onCreate can
     * detect PersonInfoActivity.
     */
    public static void launch(Activity mActivity, String name, String sex, String brithday, String head_img, int joinType) {
        Intent intent = new Intent(mActivity, BabyInfoActivity.class);
        intent.putExtra("classId", name);
        intent.putExtra("schoolName", sex);
        intent.putExtra("address", brithday);
        intent.putExtra("className", head_img);
        intent.putExtra("join_type", joinType);
        intent.putExtra("activity", mActivity.getLocalClassName());
        mActivity.startActivity(intent);
    }

    /**
     * Uses request code 300, so the caller's onActivityResult must check 300 to read the "name",
     * "sex", "birthday" and "head_img" extras set at submit.
     */
    public static void launchForResult(Activity mActivity, String name, String sex, String brithday, String headImg) {
        Intent intent = new Intent(mActivity, BabyInfoActivity.class);
        intent.putExtra("forResult", true);
        intent.putExtra("classId", name);
        intent.putExtra("schoolName", sex);
        intent.putExtra("address", brithday);
        intent.putExtra("head_img", headImg);
        mActivity.startActivityForResult(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info2);
        ButterKnife.bind(this);
        // These four fields receive whatever each launcher put under these keys, not data matching
        // their names.
        classId = getIntent().getStringExtra("classId");
        schoolName = getIntent().getStringExtra("schoolName");
        address = getIntent().getStringExtra("address");
        className = getIntent().getStringExtra("className");
        title.setText("创建小朋友档案");
        selected = ContextCompat.getDrawable(this, R.drawable.edit_focus_bg);
        unSelected = ContextCompat.getDrawable(this, R.drawable.edit_normal_bg);
        selectImg = ContextCompat.getDrawable(this, R.drawable.arrow_rignt_fouce_icon);
        isEdit = getIntent().getBooleanExtra("forResult", false);
        selectColor = Color.parseColor("#FF513C3C");
        access_token = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
        uiHandler = new UserInfoHandler();
        // In edit mode the extras hold name, sex and birthday, so the rows are filled and styled
        // as already chosen.
        if (isEdit) {
            babyName.setText(classId);
            babySex.setText(schoolName);
            babySex.setTextColor(selectColor);
            ivSex.setImageDrawable(selectImg);
            babyBirthday.setText(address);
            babyBirthday.setTextColor(selectColor);
            ivBirthday.setImageDrawable(selectImg);
            url = getIntent().getStringExtra("head_img");
            if (url != null)
                ImageLoader.getInstance().displayImage(url, babyHeader);
        }
        // The read-only branch turns off every input, hides submit and shows lock icons; here
        // classId is loaded as the avatar image and schoolName becomes the name hint.
        if ("ui.personalCenter.PersonInfoActivity".equals(getIntent().getStringExtra("activity"))) {
            babyName.setEnabled(false);
            babyName.setHint(schoolName);
            babyHeader.setEnabled(false);
            rlBabySex.setEnabled(false);
            babySex.setText(address);
            rlBabyBirthday.setEnabled(false);
            babyBirthday.setText(className);
            submit.setVisibility(View.GONE);
            iv_lock.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.drawable.lock);
            ivBirthday.setImageResource(R.drawable.lock);
            if(classId != null)
            ImageLoader.getInstance().displayImage(classId, babyHeader);
        }
    }

    /**
     * Handles taps on the back button, avatar, the three rows and submit. Row taps first go
     * through changeState so only one row keeps the highlighted background.
     */
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.baby_header:
                // The dialog's two options call back into onClick of this activity; the dialog is
                // stored so the crop result can dismiss it.
                View rootView = LayoutInflater.from(BabyInfoActivity.this).inflate(R.layout.dialog_modify_userheader_layout, null);
                TextView tvLocalPicture = (TextView) rootView.findViewById(R.id.loacl_picture);
                TextView tvTakePhoto = (TextView) rootView.findViewById(R.id.take_photo);
                tvLocalPicture.setOnClickListener(this);
                tvTakePhoto.setOnClickListener(this);
                modifyUserHeaderDialog = new DialogUtils(BabyInfoActivity.this, "left", true);
                modifyUserHeaderDialog.setView(rootView);
                modifyUserHeaderDialog.create().show();
                break;
            case R.id.et_baby_name:
                changeState(R.id.et_baby_name);
                rlBabyName.setBackground(selected);
                break;
            case R.id.rl_baby_sex:
                hideSoftInput();
                changeState(R.id.rl_baby_sex);
                rlBabySex.setBackground(selected);
                SelectBabySexActivity.launch(this);
                break;
            case R.id.rl_baby_birthday:
                hideSoftInput();
                changeState(R.id.rl_baby_birthday);
                rlBabyBirthday.setBackground(selected);
                // Opens on the current date; the chosen date is shown as yyyy-MM-dd and styled as
                // selected.
                new TimeSelectView.Builder(this)
                        .setSelectDate(new Date())
                        .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                String brithday = TimeUtils.dateToString(date, "yyyy-MM-dd");
                                babyBirthday.setText(brithday);
                                babyBirthday.setTextColor(selectColor);
                                ivBirthday.setImageDrawable(selectImg);
                            }
                        }).build()
                        .show();
                break;
            case R.id.submit_btn:
                // Validation stops at the first failure and shows a toast; the activity stays
                // open.
                if (TextUtils.isEmpty(babyName.getText().toString())) {
                    ToastUtils.show(getContext(), "请输入小朋友名称");
                    break;
                }
                // Sex and birthday still showing the placeholder text "请选择" count as not chosen.
                if ("请选择".equals(babySex.getText().toString())) {
                    ToastUtils.show(getContext(), "请选择性别");
                    break;
                }
                if ("请选择".equals(babyBirthday.getText().toString())) {
                    ToastUtils.show(getContext(), "请选择出生日期");
                    break;
                }
                // Edit mode returns the values by adding them to the launching intent; otherwise
                // the creation screen receives the form values plus the untouched intent extras
                // and "join_type", which defaults to 0. Both paths then finish.
                if (isEdit)
                    setResult(Activity.RESULT_OK, getIntent().putExtra("name", babyName.getText().toString()).putExtra("sex", babySex.getText().toString())
                            .putExtra("birthday", babyBirthday.getText().toString()).putExtra("head_img", url));
                else
                    RequestAimeChild.launchCreate(getActivity(), babyName.getText().toString(), babySex.getText().toString(), babyBirthday.getText().toString(),
                            classId, url, schoolName, address, className, getIntent().getIntExtra("join_type", 0));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Resets the previously highlighted row to the normal background and records the new one; the
     * caller then highlights it. For example, tapping name then sex resets rlBabyName and stores
     * rl_baby_sex in lastClick.
     */
    private void changeState(int current) {
        switch (lastClick) {
            case R.id.et_baby_name:
                rlBabyName.setBackground(unSelected);
                break;
            case R.id.rl_baby_sex:
                rlBabySex.setBackground(unSelected);
                break;
            case R.id.rl_baby_birthday:
                rlBabyBirthday.setBackground(unSelected);
                break;
            default:
                break;
        }
        lastClick = current;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled step ends the chain here, so a cancelled crop leaves the source dialog
        // open.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_LOCAL_PICTURE:
                cropImageUri(data.getData());
                break;
            case REQUEST_TAKE_PHOTO:
                // The camera writes to the file whose URI onClick stored under "photo_file"; its
                // orientation is corrected before cropping.
                Uri uF = (Uri) Mail.getMail("photo_file");
                if (uF != null) {
                    ImageUtil.revealImageOrientation(uF.getPath());
                    cropImageUri(uF);
                }
                break;
            case CROP_PHOTO:
                // Null when the screen was recreated while the cropper was open.
                if (modifyUserHeaderDialog != null)
                    modifyUserHeaderDialog.dismiss();
                // Crop output URI stored by cropImageUri; a missing entry or missing file ends the
                // upload attempt.
                uF = (Uri) Mail.getMail("photo_file_c");
                if (uF == null) return;
                String realFilePath = uF.getPath();
                ImageUtil.revealImageOrientation(realFilePath);
                file = new File(realFilePath);
                if (!file.exists()) {
                    ToastUtils.show(this, "选择图片失败");
                    return;
                }
                showProgressDialog("正在上传头像中,请稍候...");
                String fileName = file.getName();
                ImageUtil.revealImageOrientation(realFilePath);
                ArrayList<FileBean> fileBeans = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.fileName = fileName;
                fileBean.filePath = realFilePath;
                fileBeans.add(fileBean);
                // UploadFile reports back through uiHandler, which clears the progress dialog
                // shown just above.
                UploadFile uploadFile = new UploadFile(this, access_token, fileBeans, uiHandler, true, "");
                uploadFile.upload();
                break;
            // Result code 100 carries the chosen sex in the "sex" extra; the row is then styled as
            // selected.
            case 100:
                babySex.setText(data.getStringExtra("sex"));
                babySex.setTextColor(selectColor);
                ivSex.setImageDrawable(selectImg);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picks any image type from the shared media store; the result arrives as
            // REQUEST_LOCAL_PICTURE.
            case R.id.loacl_picture: {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
            }
            break;
            case R.id.take_photo: {
                try {
                    // A null cache path stops the camera request silently; other failures are only
                    // printed.
                    String pathName = FileTool.getImageCachePathName();
                    if (pathName == null)
                        return;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri fileUri = Uri.fromFile(new File(pathName));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                    // Stored after the request starts so onActivityResult can find the photo file,
                    // since the camera result may carry no data.
                    Mail.putMail("photo_file", fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }

    }

    /**
     * Requests a square crop of the given image written to a new file; a null destination path
     * shows a failure toast instead.
     */
    private void cropImageUri(Uri uri) {
        String destPathName = FileTool.getImagePathName();
        if (destPathName == null) {
            ToastUtils.show(this, "选择图片失败");
            return;
        }
        Uri fileUri = Uri.fromFile(new File(destPathName));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 300 by 300 output gives a square avatar at fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_PHOTO);
        // Read back in the CROP_PHOTO branch to locate the cropped file.
        Mail.putMail("photo_file_c", fileUri);
    }

    /**
     * Runs on the thread that created it in onCreate and expects msg.obj to be a Bundle for both
     * handled codes.
     */
    private class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = (Bundle) msg.obj;
            switch (msg.what) {
                case 200:
                    // The URL joins a fixed base, a six-digit year-and-month folder from the
                    // current time, and the returned fileName; the new image is shown at once.
                    url = "http://cdn.kidsapp.example/app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + data.getString("fileName");
                    ImageLoader.getInstance().displayImage(url, babyHeader);
                    dismissProgressDialog();
                    break;
                // On failure url keeps its previous value and the Bundle's "error" text is shown.
                case 404:
                    dismissProgressDialog();
                    ToastUtils.show(getContext(), data.getString("error"));
                    break;
            }
        }
    }
}
