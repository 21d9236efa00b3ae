/*
 * Shows a web page in a MyWebView, with a toolbar and menu set up from a JSON WebViewConfig passed
 * in the fragment arguments. onCreate parses that JSON into config, and onViewCreated then uses it
 * to set the title, the toolbar visibility and the first menus before loading the URL, so onCreate
 * must run first. Later, the page can replace the menus through the "menu_control" bridge handler.
 * A menu click either calls a handler back in the page or opens a new WebActivity with a nested
 * config. Titles reported by the page fill the toolbar only when the config gave none.
 */
package com.sytero.parent.ui.common.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseFragment;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.common.view.morePop.MorePopBean;
import com.sytero.parent.ui.common.view.morePop.MorePopView;

import java.util.ArrayList;

public class WebViewFragment extends BaseFragment implements MyWebView.OnHandleBridgeListener,
        MyWebView.OnReceivedTitleListener {

    /**
     * Argument key under which newInstance stores the raw JSON and onCreate reads it back.
     */
    public static final String WEBVIEW_CONFIG = "webview_config";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.my_web_view)
    MyWebView myWebView;

    @BindView(R.id.more)
    MorePopView morePopView;

    @BindView(R.id.toolbar_menu_icon)
    ImageView toolbar_menu_icon;

    @BindView(R.id.toolbar_menu_text)
    TextView toolbar_menu_text;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    /**
     * Read by onViewCreated and onReceiveTitle, so it must be parsed before the view is created.
     */
    private MyWebView.WebViewConfig config;

    /**
     * params should be the JSON form of MyWebView.WebViewConfig; it is stored unparsed and only
     * decoded in onCreate.
     */
    public static WebViewFragment newInstance(String params) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEBVIEW_CONFIG, params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true only for "menu_control"; any other handler name returns false and is left
     * unhandled here. The callback function is never invoked.
     */
    @Override
    public boolean onHandleBridge(String handler, String data, CallBackFunction function) {
        switch (handler) {
            case "menu_control":
                invalidateToolbarMenu(data);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        String configString = bundle.getString(WEBVIEW_CONFIG);
        // The arguments bundle must hold the config string, since getArguments() is dereferenced
        // directly.
        config = new Gson().fromJson(configString, MyWebView.WebViewConfig.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Fills the @BindView fields through WebViewFragment_ViewBinding; they stay null until
        // this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.arrow_left_gray);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the whole hosting activity instead of stepping back in web
                // history.
                getActivity().finish();
            }
        });
        // The built-in toolbar title is blanked because the text is shown in toolbar_title
        // instead.
        toolbar.setTitle("");

        // A configured title takes priority; when it is empty, onReceiveTitle may fill it from the
        // page.
        if (!TextUtils.isEmpty(config.title)) {
            toolbar_title.setText(config.title);
        }

        if (config.navigateBar) {
            toolbar.setVisibility(View.VISIBLE);
            // The menus from the config are shown only when the toolbar itself is visible.
            setupToolbarMenu(config.menus, true);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        myWebView.setOnHandleBridgeListener(this);
        myWebView.setOnReceivedTitleListener(this);
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(config.url, false);
    }

    private void invalidateToolbarMenu(String data) {
        // data is the JSON form of MenuControl; with show false, every menu view is hidden
        // whatever menus holds.
        MyWebView.MenuControl info = new Gson().fromJson(data, MyWebView.MenuControl.class);
        setupToolbarMenu(info.menus, info.show);
    }

    /**
     * Picks one of three layouts. No menus hides everything. One menu becomes a single icon or
     * text button. Two or more go into the MorePopView list, so three menus give a popup with
     * three entries.
     */
    private void setupToolbarMenu(ArrayList<MyWebView.ToolbarMenu> menus, boolean show) {
        if (show) {
            if (menus == null || menus.isEmpty()) {
                toolbar_menu_icon.setVisibility(View.GONE);
                toolbar_menu_text.setVisibility(View.GONE);
                morePopView.setVisibility(View.GONE);
            } else if (menus.size() == 1) {
                MyWebView.ToolbarMenu toolbarMenu = menus.get(0);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickToolbarMenu(toolbarMenu);
                    }
                };
                // getIdentifier looks the drawable name up in the app's own package and returns 0
                // when it is not found. For example, an icon_name with no matching drawable gives
                // 0, so the text button is shown instead.
                int iconId = TextUtils.isEmpty(toolbarMenu.icon_name) ? 0 : getResources().getIdentifier(toolbarMenu.icon_name, "drawable", getActivity().getApplicationInfo().packageName);
                if (iconId != 0) {
                    toolbar_menu_text.setVisibility(View.GONE);
                    toolbar_menu_icon.setVisibility(View.VISIBLE);
                    toolbar_menu_icon.setImageDrawable(getResources().getDrawable(iconId));
                    toolbar_menu_icon.setOnClickListener(listener);
                } else {
                    toolbar_menu_icon.setVisibility(View.GONE);
                    toolbar_menu_text.setVisibility(View.VISIBLE);
                    toolbar_menu_text.setText(toolbarMenu.text);
                    toolbar_menu_text.setOnClickListener(listener);
                }
                morePopView.setVisibility(View.GONE);
            } else {
                toolbar_menu_icon.setVisibility(View.GONE);
                toolbar_menu_text.setVisibility(View.GONE);
                morePopView.setVisibility(View.VISIBLE);
                ArrayList<MorePopBean> beans = new ArrayList<>();
                for (MyWebView.ToolbarMenu item : menus) {
                    // Stays 0 when there is no icon name or no matching drawable; the entry still
                    // keeps its text.
                    int iconResId = 0;
                    if (!TextUtils.isEmpty(item.icon_name)) {
                        iconResId = getResources().getIdentifier(item.icon_name, "drawable", getActivity().getApplicationInfo().packageName);
                    }
                    beans.add(new MorePopBean(iconResId, item.text));
                }
                morePopView.initData(beans);
                morePopView.setOnSelectListener(new MorePopView.OnSelectListener() {
                    @Override
                    public void onItemClick(int position, String key) {
                        // position indexes menus directly because the beans were built in the same
                        // order.
                        MyWebView.ToolbarMenu menu = menus.get(position);
                        clickToolbarMenu(menu);
                    }
                });
            }
        } else {
            toolbar_menu_icon.setVisibility(View.GONE);
            toolbar_menu_text.setVisibility(View.GONE);
            morePopView.setVisibility(View.GONE);
        }
    }

    /**
     * js_callback wins over webview_config; when both are null the click does nothing. A
     * js_callback needs non-null data, because toString() is called on it.
     */
    private void clickToolbarMenu(MyWebView.ToolbarMenu info) {
        if (info.js_callback != null) {
            // The page's reply is ignored.
            myWebView.getWebView().callHandler(info.js_callback.callBackName, info.js_callback.data.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        } else if (info.webview_config != null) {
            Gson gson = new Gson();
            // The nested config is turned back into JSON because WebActivity.launch takes the same
            // string form as newInstance.
            String configJson = gson.toJson(info.webview_config);
            WebActivity.launch(getContext(), configJson);
        }
    }

    @Override
    public void onReceiveTitle(String title) {
        // Applies only when no title was configured; an empty page title leaves the current text
        // in place.
        if (TextUtils.isEmpty(config.title) && !TextUtils.isEmpty(title)) {
            toolbar_title.setText(title);
        }
    }
}
