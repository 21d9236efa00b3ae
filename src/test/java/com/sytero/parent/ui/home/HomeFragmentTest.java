/*
 * Exercises the home tab of the main screen in four tests. They cover the URL its web view loads
 * for the current baby, the handlers the page reaches through the JS bridge, the hint for a baby
 * with no class, and the theme banner. pageCalls fakes a bridge call by handing the web view
 * client a message queue in the form the bridge script returns, so no page script runs. withText
 * finds a dialog button by its exact label.
 */
package com.sytero.parent.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.StartAppActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.home.childObservation.AnswerReportActivity;
import com.sytero.parent.ui.schoolandhome.classcircle.ViewPicActivity;
import com.sytero.parent.ui.widget.banner.BannerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The page calls handler with data through the JsBridge queue, as window.WebViewJavascriptBridge.callHandler does. */
    private static void pageCalls(MainActivity main, String handler, String data) throws Exception {
        WebView web = ((MyWebView) main.findViewById(R.id.my_web_view)).getWebView();
        // JSONObject.quote turns data into a JSON string literal, so the queue holds data as a
        // string and not as a nested object. For example, {"text":"x"} becomes "{\"text\":\"x\"}".
        String queue = "[{\"handlerName\":\"" + handler + "\",\"data\":" + JSONObject.quote(data) + "}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    private static View withText(View v, String text) {
        // Searches depth-first and returns the first TextView whose whole text equals text, or
        // null when there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The loop condition also acts as the ViewGroup check, so a view that is not a group runs
        // no iteration.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homePageOfTheCurrentBabyAndItsBridgeCalls() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        WebView web = ((MyWebView) main.findViewById(R.id.my_web_view)).getWebView();
        // The home URL carries the token, the current class and baby ids, and then the product and
        // version parameters.
        assertEquals(TestBackend.server.url() + "family/app/#/index?access_token=" + token + "&class_id=301&baby_user_id=401"
                + "&product=app&product_version=3.8.5", shadowOf(web).getLastLoadedUrl());

        pageCalls(main, "toast", "{\"text\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        pageCalls(main, "navigate", "{\"router_name\":\"child_observation\",\"params\":{\"attendance_courseware_id\":1}}");
        Intent observation = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerReportActivity.class.getName(), observation.getComponent().getClassName());
        // The page's attendance_courseware_id arrives as the int extra courseware_id, and -1 would
        // show that it is missing.
        assertEquals(1, observation.getIntExtra("courseware_id", -1));
        ViewPager pages = main.findViewById(R.id.main_vp);
        // These two routes switch the pager, to page 3 and back to page 0, instead of starting an
        // activity.
        pageCalls(main, "navigate", "{\"router_name\":\"personal_center\"}");
        assertEquals(3, pages.getCurrentItem());
        pageCalls(main, "navigate", "{\"router_name\":\"home_page\"}");
        assertEquals(0, pages.getCurrentItem());
        pageCalls(main, "OPEN_PAGE", "{\"url\":\"http://127.0.0.1/x\",\"title\":\"X\"}");
        // OPEN_PAGE passes the page's data string on unchanged as the webview_config extra.
        assertEquals("{\"url\":\"http://127.0.0.1/x\",\"title\":\"X\"}", shadowOf(main).getNextStartedActivity().getStringExtra("webview_config"));
        pageCalls(main, "view_images", "{\"image_urls\":[\"http://127.0.0.1/a.png\"],\"start_index\":0}");
        assertEquals(ViewPicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The confirm callback names the page function that is called with its data once the
        // confirm button is clicked.
        pageCalls(main, "message_control", "{\"title\":\"提示\",\"message\":\"确定提交吗\",\"show\":true,\"showConfirmButton\":true,"
                + "\"confirmButtonText\":\"确定\",\"confirmCallback\":{\"callBackName\":\"onConfirm\",\"data\":{\"id\":7}}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        web = ((MyWebView) main.findViewById(R.id.my_web_view)).getWebView();
        // Clicking confirm must evaluate script in the page that names the onConfirm callback.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onConfirm"));

        // Logout must leave an empty token, start the start screen and finish the main screen;
        // idle lets queued work run before the checks.
        pageCalls(main, "logout", "{}");
        TestBackend.idle();
        assertEquals("", AccountDataManage.getInstance(IShuidiApplication.app).getToken());
        assertEquals(StartAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A new parent adds a baby that has not joined its class yet: the home page says so and offers the scan. */
    @Test
    public void aBabyWithoutAClassShowsTheNoClassHint() throws Exception {
        // Signs in a phone that has no baby and adds a baby for class 301 through the server. It
        // then follows the sign-in intent and the screen that starts next to reach the main
        // screen.
        Intent select = TestBackend.signIn("13800000611");
        TestBackend.post("v3/school/baby/add", "access_token", AccountDataManage.getInstance(IShuidiApplication.app).getToken(),
                "class_id", "301", "baby_name", "周小米", "sex", "0", "relationship", "1", "parent_name", "周芳");
        Activity added = TestBackend.follow(select);
        MainActivity main = (MainActivity) TestBackend.follow(shadowOf(added).getNextStartedActivity());
        assertTrue(TestBackend.findText(main.findViewById(R.id.rl_hint), "宝宝还没有加入班级") != null);
        // The scan entry is visible so the parent can still join a class.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_kindergarten).getVisibility());
    }

    @Test
    public void themeBannerOpensTheThemePage() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        ((BannerView) main.findViewById(R.id.banner_view)).getRl_title().performClick();
        Intent theme = shadowOf(main).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, theme).setup().get();
        TestBackend.idle();

        assertEquals("春天来了", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = ((MyWebView) page.findViewById(R.id.my_web_view)).getWebView();
        // Only the prefix is checked, so the rest of the topic path and its query may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TestBackend.server.url() + "topic/"));
    }
}
