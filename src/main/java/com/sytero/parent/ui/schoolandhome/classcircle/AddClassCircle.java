/*
 * Composes a class-circle post from text plus pictures picked one at a time from the gallery. Each
 * picked picture is copied into a cache file and shown as a square thumbnail. The chosen paths
 * live in Bimp's shared static list, which onCreate empties. send() turns the text, those paths
 * and the class passed to launch() into the activity result. The caller must use launch(), which
 * starts this activity for a result, or the result has nowhere to go.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.photochoose.Bimp;
import com.sytero.parent.ui.common.view.XSDToolbar;
import com.yg.utils.android.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 发布班级圈：文字加相册里选的图片（最多 Bimp.max 张）。发送时以 RESULT_OK 交回 "bundle"，
 * 里面是 "classes"（当前班级）、"content" 和 "imgpaths"（本地图片路径），由班级圈页上传并发送。
 */
public class AddClassCircle extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the gallery pick.
     */
    private static final int REQUEST_LOCAL_PICTURE = 1001;

    /**
     * classId and className are read back only in send(), where they become the one ClassesBean of
     * the result.
     */
    public static void launch(Activity activity, String classId, String className, int requestCode) {
        Intent intent = new Intent(activity, AddClassCircle.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        activity.startActivityForResult(intent, requestCode);
    }

    //输入框
    private EditText et_content;
    //已选图片
    private LinearLayout ll_pictures;
    //添加图片
    private TextView tv_addPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_classcircle);
        // The selection is a shared static list, so each new post starts from an empty one.
        Bimp.clear();

        XSDToolbar toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        et_content = (EditText) findViewById(R.id.content);
        ll_pictures = (LinearLayout) findViewById(R.id.pictures);
        tv_addPicture = (TextView) findViewById(R.id.addpicture);

        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                send();
            }
        });
        tv_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap picks a single image from external storage, so the selection grows by
                // at most one picture per pick.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
            }
        });
    }

    private void send() {
        String content = et_content.getText().toString().trim();
        // A post is refused only when both parts are missing. For example, "  " with one picture
        // passes, with empty content.
        if (TextUtils.isEmpty(content) && Bimp.mSelectedList.isEmpty()) {
            ToastUtils.show(this, "请输入内容或添加图片");
            return;
        }
        ClassesBean classesBean = new ClassesBean();
        classesBean.classId = getIntent().getStringExtra("classId");
        classesBean.name = getIntent().getStringExtra("className");
        ArrayList<ClassesBean> classes = new ArrayList<>();
        classes.add(classesBean);

        Bundle bundle = new Bundle();
        bundle.putSerializable("classes", classes);
        bundle.putString("content", content);
        // The paths are copied into a new list so the result does not share Bimp's static list,
        // which the next onCreate clears.
        bundle.putStringArrayList("imgpaths", new ArrayList<>(Bimp.mSelectedList));
        // The data is nested in a Bundle under "bundle", so the caller must unwrap it before
        // reading "classes", "content" or "imgpaths".
        setResult(RESULT_OK, new Intent().putExtra("bundle", bundle));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks, other request codes and results with no Uri are ignored, leaving the
        // selection unchanged.
        if (requestCode != REQUEST_LOCAL_PICTURE || resultCode != RESULT_OK || intent == null || intent.getData() == null)
            return;
        // The upload takes file paths, so the picked picture (a content: Uri) is copied to a local
        // file first.
        File file = new File(getCacheDir(), "classcircle_" + System.currentTimeMillis() + ".jpg");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The stream is copied in 8 KB chunks until read returns -1, and try-with-resources closes
        // both streams even when a read fails.
        try (InputStream in = getContentResolver().openInputStream(intent.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The thumbnail is decoded from the copied file, not from the Uri.
            imageView.setImageBitmap(Bimp.revitionImageSize(file.getPath(), 1));
        } catch (IOException e) {
            ToastUtils.show(this, "图片读取失败");
            // On failure the path is not recorded and no thumbnail is added, so the picture count
            // stays the same.
            return;
        }
        Bimp.mSelectedList.add(file.getPath());

        // Each picture stands before the add button, which goes once Bimp.max are picked.
        int size = tv_addPicture.getLayoutParams().width;
        // Thumbnails are squares as wide as the add button. For example, a width of 200 px gives
        // 200×200 with a 20 px right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = size / 10;
        ll_pictures.addView(imageView, ll_pictures.getChildCount() - 1, params);
        // With >=, the button hides as soon as the count reaches Bimp.max, and nothing in this
        // activity shows it again.
        if (Bimp.mSelectedList.size() >= Bimp.max)
            tv_addPicture.setVisibility(View.GONE);
    }
}
