/*
 * Covers the login screen in four tests. They cover where sign-in leads for a parent with and
 * without babies, the checks made before a code is sent or a login submitted, the dialog for a
 * school in its class upgrade, and the hidden environment switch. token reads the stored access
 * token from local preferences and is empty when nobody is signed in. The tests that build
 * LoginActivity themselves call TestBackend.start first.
 */
package com.sytero.parent.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.store.EnvironmentUtils;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static String token() {
        return new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
    }

    @Test
    public void parentWithBabiesLogsInToMainActivityAndANewPhoneToAddBaby() throws Exception {
        Intent next = TestBackend.signIn("13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Each sign-in must store a token that the server accepts.
        assertTrue(TestBackend.accepts(token()));

        next = TestBackend.signIn("13855550001");
        assertEquals(AddBabySelectActivity.class.getName(), next.getComponent().getClassName());
        // A new phone reaches the add-baby screen with CREATE_TYPE -2; the default of 0 would show
        // that the extra is missing.
        assertEquals(-2, next.getIntExtra("CREATE_TYPE", 0));
        assertTrue(TestBackend.accepts(token()));
    }

    @Test
    public void refusesAnEmptyOrMalformedPhoneAMissingCodeAndAnUnacceptedAgreement() throws Exception {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone_number);
        View getCode = login.findViewById(R.id.getcode_btn);
        View submit = login.findViewById(R.id.submit);
        // With both fields empty, both buttons start disabled.
        assertFalse(getCode.isEnabled());
        assertFalse(submit.isEnabled());

        phone.setText("12345678901");
        // This number is refused with a toast, and the server never issues a code for it.
        getCode.performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.server.lastCode("12345678901"));

        TestBackend.idle();
        phone.setText("13800000001");
        getCode.performClick();
        TestBackend.idle();
        // A code was sent but the code field is still empty, so submit stays disabled.
        assertFalse(submit.isEnabled());

        ((EditText) login.findViewById(R.id.code)).setText(TestBackend.server.lastCode("13800000001"));
        assertTrue(submit.isEnabled());
        submit.performClick();
        TestBackend.idle();
        // The agreement was never accepted, so submit only shows a toast: no screen starts and the
        // stored token stays empty.
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", token());
    }

    @Test
    public void aSchoolInItsClassUpgradeShowsTheUpgradeDialog() throws Exception {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText("13800000002");
        login.findViewById(R.id.getcode_btn).performClick();
        TestBackend.idle();

        // Asking for a code with this number brings up the upgrade dialog while the code button
        // stays visible, and the dismiss button must close the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestBackend.findText(dialog.getWindow().getDecorView(), "园所正在升班中…需等待一段时间，请稍后再试！"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.getcode_btn).getVisibility());
        TestBackend.clickInDialog("知道了");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theHiddenEnvironmentSwitchKeepsTheStandIn() throws Exception {
        String url = TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View change = login.findViewById(R.id.changeenvironment);
        assertEquals(View.GONE, change.getVisibility());
        // performClick works on a view that is GONE, so the hidden switch can still be opened.
        change.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 3 of the dialog list sets environment index 3.
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals("已经切换到dev03环境", ShadowToast.getTextOfLatestToast());
        assertEquals(3, EnvironmentUtils.getCurrentEnvironmentIndex());
        // The switch must leave the host URL at the address the test server started on.
        assertEquals(url, HttpStore.HOST_URL_P2);

        // Sign-in still works after the switch and shows a toast naming the chosen environment.
        Intent next = TestBackend.signIn("13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("当前是dev03环境"));
    }
}
