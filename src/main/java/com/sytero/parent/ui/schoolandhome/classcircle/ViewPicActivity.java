/*
 * Full-screen image pager with two modes chosen by isHttp. In remote mode each page loads its
 * image through ImageLoaderWrapper, the header shows the position as "n/total", and the download
 * view saves the current image as a PNG and registers it with the media store. In local mode each
 * page shows a checkbox that adds its path to chooseList or removes it. Leaving through the back
 * key or the back view then returns the edited list in a "bundle" extra. launch starts the screen
 * for a result with request code 200.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.photochoose.ImageUrlUtils;
import com.yg.utils.android.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewPicActivity extends BaseActivity {
    private ViewPicViewpager vp_pic;
    private LinearLayout ll_back;
    private TextView tv_center;
    private TextView tv_download;
    private boolean isHttp;
    /**
     * allImg is a separate copy of the launch list that the pages index by position, so checking
     * and unchecking in chooseList never shifts or removes pages.
     */
    private ArrayList<String> allImg = new ArrayList<>();
    private ArrayList<String> chooseList;
    /**
     * Kept in step by onPageSelected; the download view saves the image at this index.
     */
    private int currentPosition = 0;
    private int startFrom;

    private picViewAdapter adapter;

    public static void launch(Activity fromActivity, ArrayList<String> list, int startFrom, boolean isHttp) {
        Intent intent = new Intent(fromActivity, ViewPicActivity.class);
        intent.putStringArrayListExtra("list", list);
        intent.putExtra("isHttp", isHttp);
        intent.putExtra("startFrom", startFrom);
        fromActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpic);
        adapter = new picViewAdapter();
        isHttp = getIntent().getBooleanExtra("isHttp", false);
        startFrom = getIntent().getIntExtra("startFrom", 0);
        chooseList = getIntent().getStringArrayListExtra("list");
        if (null != chooseList) {
            allImg.addAll(chooseList);
            // startFrom is used only when it lies inside the list: with 3 images and startFrom 5
            // the pager opens on page 0.
            if (chooseList.size() > startFrom) {
                currentPosition = startFrom;
            }
        }

        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the result is set here; super still handles the back key, and the result must be
        // set before the activity finishes to be delivered.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Local pictures: hand the current selection back to the caller
                if (!isHttp) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", chooseList);
                    // The result is the launching intent itself, with chooseList under "list"
                    // inside a Bundle stored as "bundle"; the back view returns the same shape.
                    setResult(RESULT_OK, getIntent().putExtra("bundle", bundle));
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        tv_center = (TextView) findViewById(R.id.centertext);
        tv_download = (TextView) findViewById(R.id.download);
        vp_pic = (ViewPicViewpager) findViewById(R.id.picviewpager);
        // Keeps two pages on each side of the current one alive, so swiping back and forth nearby
        // does not load their images again.
        vp_pic.setOffscreenPageLimit(2);

        vp_pic.setAdapter(adapter);
        // Set after the adapter so the pager already knows the page count when it jumps to the
        // start page.
        vp_pic.setCurrentItem(currentPosition);
        if (isHttp) {
            tv_download.setVisibility(View.VISIBLE);
            // The int addition runs before the string concatenation, so index 0 of 5 images shows
            // "1/5".
            tv_center.setText(currentPosition + 1 + "/" + chooseList.size());
        } else {
            tv_download.setVisibility(View.GONE);
            tv_center.setText("相册");
        }

        setOnClickListener();
    }

    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isHttp) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("list", chooseList);
                    setResult(RESULT_OK, getIntent().putExtra("bundle", bundle));
                }
                finish();
            }
        });

        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the image shown on the current page, as tracked through onPageSelected.
                saveFile(allImg.get(currentPosition));
            }
        });

        vp_pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (isHttp) {
                    tv_center.setText(position + 1 + "/" + chooseList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void saveFile(String imagePath) {
        // The loader delivers the full bitmap from its cache or the network; a progress dialog
        // covers the screen from the start of loading until it fails or completes.
        ImageLoaderWrapper.getDefault().loadImage(imagePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgressDialog("下载中,请稍后....");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgressDialog(true);
                ToastUtils.show(ViewPicActivity.this, "图片保存失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                dismissProgressDialog(true);
                // The target folder under external storage is created on first use.
                File dir = new File(Environment.getExternalStorageDirectory().toString() + "/acmeedu/AcmePictures/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is the current time in milliseconds, so saves made at different moments
                // get separate files.
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/acmeedu/AcmePictures/" + System.currentTimeMillis() + ".png");
                try {
                    BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                    try {
                        // PNG is lossless, so the quality value of 100 has no effect here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        // The stream is closed even when compress or flush throws; that
                        // IOException then reaches the outer catch and shows the failure toast.
                        fos.close();
                    }
                    try {
                        // Adds a copy to the media store; a FileNotFoundException here is only
                        // logged, and the file on disk still counts as saved.
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Asks the media scanner to index the new file so gallery apps can find it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                    ToastUtils.show(ViewPicActivity.this, "图片保存成功");

                } catch (IOException e) {
                    ToastUtils.show(ViewPicActivity.this, "图片保存失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    class picViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per entry in allImg.
            return allImg == null ? 0 : allImg.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own inflated layout, which is what instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_viewpic, container, false);
            final PhotoView pv_bigPic = (PhotoView) layout.findViewById(R.id.bigpic);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkbox);
            // Remote pages load the bitmap themselves so the progress bar can follow the load; the
            // checkbox is hidden because remote mode has no selection.
            if (isHttp) {
                checkBox.setVisibility(View.GONE);
                ImageLoaderWrapper.getDefault().loadImage(allImg.get(position), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        pv_bigPic.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Local pages turn the stored path into a displayable URL before loading it into
                // the PhotoView.
                ImageLoaderWrapper.getDefault().displayImage(ImageUrlUtils.getDisplayUrl(allImg.get(position)), pv_bigPic);
                checkBox.setVisibility(View.VISIBLE);
                // The checked state is set before the listener below is attached, so setting the
                // initial state does not add or remove anything.
                checkBox.setChecked(false);
                // Every entry is compared, so the box is checked if the path appears anywhere in
                // chooseList, even more than once.
                for (int i = 0; i < chooseList.size(); i++) {
                    if (chooseList.get(i).equals(allImg.get(position))) {
                        checkBox.setChecked(true);
                    }
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {
                            chooseList.add(allImg.get(position));
                        } else {
                            // List.remove(Object) drops only the first matching entry.
                            chooseList.remove(allImg.get(position));
                        }
                    }
                });
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's layout, the same object instantiateItem added.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
            // rebuilds all of them.
            return POSITION_NONE;
        }
    }
}
