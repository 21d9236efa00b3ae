/*
 * Decodes a QR code from a still image and turns its link into the next screen. The image comes
 * either from the launching intent in onCreate or from the gallery through onActivityResult. Both
 * paths go to handleBitmap, which runs decode and then handleResult. handleResult reads the link's
 * query parameters and chooses a screen from them, together with isClassroom and babybean, which
 * onCreate reads from the intent. The activity finishes only when a screen was opened; otherwise a
 * toast shows and another image can be picked.
 */
package com.sytero.parent.ui.zxing.dtr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.followbaby.ChoiceBabyActivity;
import com.sytero.parent.ui.followbaby.PerfectInfomationActivity;
import com.sytero.parent.ui.login.ChooseClassActivity;
import com.sytero.parent.ui.login.ClassroomInfoActivity;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫. There is no camera preview: the QR image is handed over in the intent (EXTRA_BITMAP or
 * EXTRA_IMAGE_PATH) or picked from the gallery, and decoded with zxing.
 * The codes read are the app's share links (…?type=schoolId&class_id=…&baby_id=…):
 * - with a baby passed in (join_channel 0 join / 1 transfer), the baby applies to the scanned class;
 * - a baby code opens the follow screen of that baby;
 * - a class code opens the class confirm screen when isClassroom, otherwise its baby list;
 * - a school code opens the class list of the school.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_BITMAP = "bitmap";
    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * Request code matched in onActivityResult to recognise the gallery result.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    private TextView tv_prompt;
    private boolean isClassroom;
    /**
     * Set only when a baby was passed to launch; it switches handleResult to joining or
     * transferring that baby.
     */
    private AccountBean.DataBean.StudentParentBean babybean;

    public static void launch(Activity activity, boolean isClassroom) {
        launch(activity, isClassroom, null);
    }

    public static void launch(Activity activity, boolean isClassroom, AccountBean.DataBean.StudentParentBean babybean) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("isClassroom", isClassroom);
        if (babybean != null) {
            // The baby travels under the key "join_channel" and is read back with
            // getSerializableExtra, so it must stay Serializable.
            intent.putExtra("join_channel", babybean);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        tv_prompt = (TextView) findViewById(R.id.tv_capture_prompt);
        findViewById(R.id.left_back_layout).setOnClickListener(this);
        findViewById(R.id.btn_capture_pick).setOnClickListener(this);
        isClassroom = getIntent().getBooleanExtra("isClassroom", false);
        babybean = (AccountBean.DataBean.StudentParentBean) getIntent().getSerializableExtra("join_channel");

        // A bitmap in the intent wins, and the file path is decoded only when there is none. With
        // neither, the screen waits for the pick button.
        Bitmap bitmap = getIntent().getParcelableExtra(EXTRA_BITMAP);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            handleBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.btn_capture_pick:
                // Whatever image the user picks comes back to onActivityResult under
                // REQUEST_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored without a message.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                handleBitmap(bitmap);
            } else {
                ToastUtils.show(getContext(), "图片读取失败");
            }
        }
    }

    private void handleBitmap(Bitmap bitmap) {
        String text = decode(bitmap);
        if (text == null) {
            tv_prompt.setText("未识别到二维码，请重新选择图片");
            ToastUtils.show(getContext(), "未识别到二维码");
            return;
        }
        // When handleResult returns false it has already shown its own toast, and the screen stays
        // open.
        if (handleResult(text)) {
            finish();
        }
    }

    /**
     * Returns the text of the QR code in the bitmap, or null when none is found.
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, e.g. 160000 ints for a 400 x 400 image, which RGBLuminanceSource
        // turns into grey levels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching for a code, which helps with small or skewed codes
        // in photos; the text is read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Opens the screen the scanned code leads to. Returns false when the code is not one of the
     * app's codes or cannot be used here, so the screen stays open.
     */
    private boolean handleResult(String text) {
        Uri uri = Uri.parse(text);
        // getQueryParameter throws on an opaque URI such as "abc:xyz", so such URIs are rejected
        // here. Plain text without a scheme passes this check, but it has no parameters, so it
        // ends at the last toast.
        if (!uri.isHierarchical()) {
            ToastUtils.show(getContext(), "无法识别的二维码");
            return false;
        }
        String schoolId = uri.getQueryParameter("type");
        String classId = uri.getQueryParameter("class_id");
        String babyId = uri.getQueryParameter("baby_id");
        String schoolName = uri.getQueryParameter("schoolName");
        String schoolAddress = uri.getQueryParameter("schoolAddress");
        String className = uri.getQueryParameter("className");

        // The branches are checked in order: a passed baby first, then baby_id, then class_id,
        // then a school code in type. A link carrying both class_id and type is therefore taken as
        // a class code.
        if (babybean != null) {
            // 加入班级 (join_channel 0) or 转班 (1) of the baby passed in.
            if (!TextUtils.isEmpty(classId)) {
                String oldClassId = "";
                // Only a transfer (join_channel other than 0) of a baby that already has a class
                // checks for the same class and passes the old class id; a join sends an empty
                // oldClassId.
                if (babybean.join_channel != 0 && babybean.baby_class != null) {
                    if (classId.equals(babybean.baby_class.class_id)) {
                        ToastUtils.show(getContext(), "不能转入相同班级");
                        return false;
                    }
                    oldClassId = babybean.baby_class.class_id;
                }
                RequestAimeChild.launchOther(this, 1, classId, babybean.user_id, schoolName, schoolAddress, className,
                        babybean.join_channel, "CaptureActivity", oldClassId);
                return true;
            }
            // With a baby passed in, a school code leads to the class list with the baby carried
            // along; a code with neither class_id nor type falls through to the toast.
            if (!TextUtils.isEmpty(schoolId)) {
                openSchool(schoolId, schoolAddress, schoolName);
                return true;
            }
        } else if (!TextUtils.isEmpty(babyId)) {
            PerfectInfomationActivity.launch(this, babyId);
            return true;
        } else if (!TextUtils.isEmpty(classId)) {
            // The same class code leads to the class confirm screen in classroom mode, and to the
            // class's baby list otherwise.
            if (isClassroom) {
                ClassroomInfoActivity.launch(this, classId, "");
            } else {
                ChoiceBabyActivity.launch(this, classId);
            }
            return true;
        } else if (!TextUtils.isEmpty(schoolId) && !isClassroom) {
            openSchool(schoolId, schoolAddress, schoolName);
            return true;
        }
        ToastUtils.show(getContext(), "无法识别的二维码");
        return false;
    }

    private void openSchool(String schoolId, String schoolAddress, String schoolName) {
        // The stored access token is passed on to the class list; babybean is null here unless
        // this call came from the baby branch.
        String token = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME).getString(LocalPreferencesHelper.ACCESS_TOKEN);
        ChooseClassActivity.launch(this, token, schoolId, schoolAddress, schoolName, babybean);
    }
}
