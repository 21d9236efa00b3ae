/*
 * Checks the help centre opened from the 我的 tab. openHelp taps help_center in the tab view found
 * by PersonalCenterFragmentTest.mine and builds HelpCenterActivity from the intent that tap
 * started. The first test pins the loaded URL and fetches the page from the test backend. The
 * second feeds a bridge message straight into the WebView's client and expects MainActivity to
 * switch tabs and the help screen to close.
 */
package com.sytero.parent.ui.personalCenter;

import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    static HelpCenterActivity openHelp(MainActivity main) {
        PersonalCenterFragmentTest.mine(main).findViewById(R.id.help_center).performClick();
        return Robolectric.buildActivity(HelpCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void helpCentreLoadsTheHelpPage() throws Exception {
        HelpCenterActivity help = openHelp(PersonalCenterFragmentTest.openMine("13811119009", "冯晓").get());
        String url = shadowOf(((MyWebView) help.findViewById(R.id.my_web_view)).getWebView()).getLastLoadedUrl();
        // The URL is the backend base plus a hash route whose query names the parent app and its
        // version.
        assertEquals(TestBackend.url() + "#/question/help?type=parent&product=app&product_version=3.8.5", url);
        // fetch takes a path relative to TestBackend.url(), so the base is cut off the loaded URL
        // first.
        String page = new String(TestBackend.fetch(url.substring(TestBackend.url().length()), null), "UTF-8");
        assertTrue(page.contains("帮助中心"));
    }

    @Test
    public void pageNavigatingToPersonalCentreShowsTheMineTab() throws Exception {
        MainActivity main = PersonalCenterFragmentTest.openMine("13811119010", "陈晨").get();
        HelpCenterActivity help = openHelp(main);
        // Moving MainActivity to "首页" first means the later switch to index 3 can only come from
        // the bridge message.
        TestBackend.clickText(main.getWindow().getDecorView(), "首页");
        ViewPager pages = main.findViewById(R.id.main_vp);
        assertEquals(0, pages.getCurrentItem());
        MyWebView web = help.findViewById(R.id.my_web_view);
        WebViewClient client = shadowOf(web.getWebView()).getWebViewClient();
        client.shouldOverrideUrlLoading(web.getWebView(), "yy://return/_fetchQueue/" + URLEncoder.encode(
                "[{\"handlerName\":\"navigate\",\"data\":\"{\\\"router_name\\\":\\\"personal_center\\\"}\",\"callbackId\":\"cb_1\"}]", "UTF-8"));
        TestBackend.idle();
        // Index 3 is the tab that the navigate message must select, the 我的 tab per the test name.
        assertEquals(3, pages.getCurrentItem());
        assertTrue(help.isFinishing());
    }
}
