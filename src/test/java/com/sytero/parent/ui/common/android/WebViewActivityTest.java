/*
 * Checks a report opened from a push notification: the URL its web view loads and where back
 * leads. The sign-in must come first, because the token read from the account store is part of the
 * expected URL.
 */
package com.sytero.parent.ui.common.android;

import android.content.Intent;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void pushedReportOpensWithTheTokenAndBackGoesToTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        // the intent MyOnReceiveMessageLisener builds for a 幼儿评测 push (type 23)
        String url = TestBackend.server.url() + "evaluation/report?id=602&access_token=" + token;
        Intent push = new Intent(main, WebViewActivity.class).putExtra("url", url).putExtra("title_name", "陈果果的学期评测")
                .putExtra("isShowRight", false).putExtra("isPush", true).putExtra("article_type", "幼儿评测推送");
        WebViewActivity report = Robolectric.buildActivity(WebViewActivity.class, push).setup().get();
        // Lets queued work run before the loaded URL is read.
        TestBackend.idle();

        MyWebView page = report.findViewById(R.id.my_web_view);
        // The pushed URL already has a query, so the product and version parameters follow with
        // '&'. For example, ...?id=602&access_token=T ends as
        // ...&access_token=T&product=app&product_version=3.8.5.
        assertEquals(url + "&product=app&product_version=3.8.5", shadowOf(page.getWebView()).getLastLoadedUrl());
        // The screen was opened with isPush true, so back must finish it and also start the main
        // screen as the next activity.
        report.onBackPressed();
        assertTrue(report.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }
}
