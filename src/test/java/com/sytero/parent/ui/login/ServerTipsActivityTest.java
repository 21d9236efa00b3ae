/*
 * Checks the agreement and privacy links on the login screen and on the settings screen. opens()
 * asserts that the intent targets ServerTipsActivity, builds that activity, finds the title text
 * in the toolbar, and reads the URL its WebView last loaded from the shadow. The login and
 * settings links are pinned to different hosts.
 */
package com.sytero.parent.ui.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.personalCenter.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerTipsActivityTest {

    /** Opens the page the intent names and checks its title and the URL its WebView loads. */
    private static void opens(Intent intent, String url, String title) {
        assertEquals(ServerTipsActivity.class.getName(), intent.getComponent().getClassName());
        ServerTipsActivity tips = Robolectric.buildActivity(ServerTipsActivity.class, intent).setup().get();
        // findText returns null when no view under the toolbar shows the title, so assertNotNull
        // checks that the title is displayed.
        assertNotNull(TestBackend.findText(tips.findViewById(R.id.toolbar), title));
        assertEquals(url, shadowOf((WebView) tips.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theLoginScreenAndTheSettingsOpenTheAgreementAndThePrivacyPolicy() throws Exception {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.agreement);
        Spanned text = (Spanned) agreement.getText();
        // The privacy span is found from the text itself: the four characters starting at
        // indexOf("隐私政策").
        int privacy = text.toString().indexOf("隐私政策");
        // [0] takes the first ClickableSpan over that range. Calling onClick directly runs the
        // link without any touch handling.
        text.getSpans(privacy, privacy + 4, ClickableSpan.class)[0].onClick(agreement);
        opens(shadowOf(login).getNextStartedActivity(), "https://m.kindergarten.example/#/static/app/privacy", "隐私政策");
        // Unlike the privacy link, the service link is found by the fixed range 2 to 11. Reworded
        // agreement text can move the span out of that range.
        text.getSpans(2, 11, ClickableSpan.class)[0].onClick(agreement);
        opens(shadowOf(login).getNextStartedActivity(), "https://m.kindergarten.example/#/static/app/service", "服务协议");

        // The settings screen is built without an intent, and its links must give the second host.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.agreement).performClick();
        opens(shadowOf(settings).getNextStartedActivity(), "https://m.parentapp.example/#/static/app/service", "服务协议");
        settings.findViewById(R.id.privacy).performClick();
        opens(shadowOf(settings).getNextStartedActivity(), "https://m.parentapp.example/#/static/app/privacy", "隐私政策");
    }
}
