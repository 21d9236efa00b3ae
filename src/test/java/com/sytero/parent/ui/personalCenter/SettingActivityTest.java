/*
 * Drives the settings screen reached from the 我的 tab. One case checks the version label and the
 * market link. The other follows logout from the click to the login screen. Each step clicks a
 * view, then builds the next activity from the intent the shadow recorded as started, so every
 * screen opens with the intent the app itself produced. The logout case reads the stored access
 * token first, then checks that the backend refuses it, that the stored token and user JSON are
 * empty, and that the in-memory account is gone.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.StartAppActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsShowVersionAndOpenTheMarket() throws Exception {
        MainActivity main = PersonalCenterFragmentTest.openMine("13811119008", "郑好").get();
        PersonalCenterFragmentTest.mine(main).findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本号:1.0", ((TextView) setting.findViewById(R.id.version_name)).getText().toString());
        setting.findViewById(R.id.goto_market).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sytero.parent", market.getDataString());
    }

    @Test
    public void logoutSendsTheTokenClearsTheAccountAndReturnsToTheLoginScreen() throws Exception {
        Intent next = TestBackend.signIn("13800000001");
        MainActivity main = TestBackend.show(Robolectric.buildActivity(MainActivity.class, next));
        LocalPreferencesHelper prefs = new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME);
        // The token has to be read before logout, because afterwards the preference is the empty
        // string and there is nothing left to check against the backend.
        String token = prefs.getString(LocalPreferencesHelper.ACCESS_TOKEN);

        main.findViewById(R.id.setting).performClick(); // 我的 → 设置
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.logout_btn).performClick();
        TestBackend.clickInDialog("退出登录");

        assertFalse(TestBackend.accepts(token));
        assertEquals("", prefs.getString(LocalPreferencesHelper.ACCESS_TOKEN));
        assertEquals("", prefs.getString(LocalPreferencesHelper.USER_INFO_JSON));
        assertNull(AccountDataManage.getInstance(RuntimeEnvironment.getApplication()).getAccountBean());
        // Both activities must be finishing, not only settings, so no signed-in screen stays on
        // the stack.
        assertTrue(main.isFinishing() && settings.isFinishing());
        Intent start = shadowOf(settings).getNextStartedActivity();
        assertEquals(StartAppActivity.class.getName(), start.getComponent().getClassName());
        // Logout restarts at StartAppActivity rather than LoginActivity. Setting that launcher up
        // with the account cleared must then forward it to login.
        StartAppActivity launcher = Robolectric.buildActivity(StartAppActivity.class, start).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
