/*
 * Shows a web page inside a dialog fragment sized from the screen, either with fixed dp margins or
 * as percentages of the screen size. The url and the two ratios travel in the fragment arguments:
 * onCreate reads them, onCreateView applies the size to the root layout, and onViewCreated loads
 * the page. The fragment also listens to JS bridge calls, and a dialog request from the page whose
 * show flag is false closes it.
 */
package com.sytero.parent.ui.common.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sytero.parent.R;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.view.MyWebView;
import com.yg.utils.android.AndroidUtils;
import com.yg.utils.android.BitmapUtils;
import com.yg.utils.android.ScreenUtils;

public class WebHelpFragment extends DialogFragment implements MyWebView.OnHandleBridgeListener {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String URL = "url";
    private static final String WIDTH_RATIOS = "width_ratios";
    private static final String HEIGHT_RATIOS = "height_ratios";
    @BindView(R.id.btn_close)
    ImageView btn_close;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;
    @BindView(R.id.web_help)
    RelativeLayout web_help;

    private String url;
    private int widthRatios;
    private int heightRatios;


    /**
     * 按照默认大小
     *
     * @param url 加载页面
     * @return fragment
     */
    public static WebHelpFragment newInstance(@NonNull String url) {
        // Ratios of 0 make onCreateView use the default margin-based size.
        return newInstance(url, 0, 0);
    }

    /**
     * 设置弹窗大小占该屏幕尺寸的比例,弹窗会将图片和加载页面都计入比例,
     * 至少需要widthRatios不为0,heightRatios不为0才生效.
     *
     * @param url          加载页面
     * @param widthRatios  宽度比例,(0-100)
     * @param heightRatios 高度比例,(0-100)
     * @return fragment
     */
    public static WebHelpFragment newInstance(@NonNull String url, int widthRatios, int heightRatios) {
        WebHelpFragment webHelpFragment = new WebHelpFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(WIDTH_RATIOS, widthRatios);
        args.putInt(HEIGHT_RATIOS, heightRatios);
        // The values are stored as arguments so they are still there when the fragment is
        // recreated.
        webHelpFragment.setArguments(args);
        return webHelpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run in onCreate, before the dialog is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.classcircledialog);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(URL);
            widthRatios = args.getInt(WIDTH_RATIOS, 0);
            // A missing key gives 0, which again means the default size.
            heightRatios = args.getInt(HEIGHT_RATIOS, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_help, container, false);
        ButterKnife.bind(this, view);
        ViewGroup.LayoutParams layoutParams = web_help.getLayoutParams();
        // Element 0 is used as the width and element 1 as the height.
        int[] sizes = AndroidUtils.getDisplaySize(IShuidiApplication.context);
        int width = sizes[0];
        int height = sizes[1];
        // If either ratio is 0, the default size is used.
        if (widthRatios == 0 || heightRatios == 0) {
            // The default leaves 42dp on each side and 62dp above and below; if 42dp is 126px on a
            // 1080px-wide screen, the width is 1080 - 252 = 828px.
            layoutParams.width = width - ScreenUtils.dp2px(IShuidiApplication.context, 42) * 2;
            layoutParams.height = height - ScreenUtils.dp2px(IShuidiApplication.context, 62) * 2;
        } else {
            // Multiplying before dividing keeps the integer maths from cutting the ratio to 0; for
            // example 1080 * 80 / 100 = 864.
            layoutParams.width = width * widthRatios / 100;
            // The height is the screen percentage plus 24dp plus element 1 of the close image's
            // drawable size, so those additions go on top of the ratio; for example 50 percent of
            // 1920px gives 960px before they are added.
            layoutParams.height = height * heightRatios / 100 + ScreenUtils.dp2px(IShuidiApplication.context, 24) + BitmapUtils.getDrawableResourceSize(IShuidiApplication.context, R.drawable.img_cloasearrangecoursehelpdialog)[1];
        }
        web_help.setLayoutParams(layoutParams);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allowing state loss lets the close tap dismiss the dialog even after the host
                // has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener and lifecycle owner are set before loadUrl so bridge calls during the first
        // load are handled.
        myWebView.setOnHandleBridgeListener(this);
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(url);
    }

    @Override
    public boolean onHandleBridge(String name, String data, CallBackFunction jsCallBack) {
        // Both names are treated the same and the data is parsed as a WebDialog. The method
        // returns true only when it closes the dialog; every other call returns false and is not
        // consumed.
        if ("OPEN_DIALOG".equals(name) || "dialog".equals(name)) {
            MyWebView.WebDialog webDialog = new Gson().fromJson(data, MyWebView.WebDialog.class);
            if (!webDialog.show) {
                dismissAllowingStateLoss();
                return true;
            }
        }
        return false;
    }
}
