/*
 * Tests the add-baby screen that a parent without babies reaches after sign-in. It covers logout
 * from the toolbar and the move to the main screen once a baby is linked. token reads the access
 * token straight from local preferences, so each test checks what the app stored on the device.
 */
package com.sytero.parent.ui.login;

import android.content.Intent;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.StartAppActivity;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddBabySelectActivityTest {

    private static String token() {
        return new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
    }

    @Test
    public void logoutFromTheToolbarSendsTheTokenAndReturnsToTheStart() throws Exception {
        Intent next = TestBackend.signIn("13855550003");
        AddBabySelectActivity add = TestBackend.show(Robolectric.buildActivity(AddBabySelectActivity.class, next));
        // Read before logout, so the test can later check that the server no longer accepts this
        // token.
        String token = token();
        TestBackend.findText(add.findViewById(R.id.toolbar), "退出登录").performClick();
        TestBackend.clickInDialog("退出登录");

        assertFalse(TestBackend.accepts(token));
        // After logout the stored token is an empty string, not absent.
        assertEquals("", token());
        assertEquals(StartAppActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goesOnToMainOnResumeOnceABabyIsLinked() throws Exception {
        Intent next = TestBackend.signIn("13855550004");
        ActivityController<AddBabySelectActivity> add = Robolectric.buildActivity(AddBabySelectActivity.class, next);
        TestBackend.show(add);
        // With no baby linked yet, showing the screen starts nothing.
        assertNull(shadowOf(add.get()).getNextStartedActivity());
        // the baby is followed meanwhile (e.g. on the follow screen)
        HttpStore.getInstance().createApi(FollowBabyApi.class).addFollow(token(), "405", "", 1).blockingFirst();
        // Pausing and resuming runs the screen's resume path, which must now find the linked baby.
        add.pause().resume();
        TestBackend.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(add.get()).getNextStartedActivity().getComponent().getClassName());
        // opened again with the baby linked: one fetch, one main screen
        AddBabySelectActivity again = TestBackend.show(Robolectric.buildActivity(AddBabySelectActivity.class, next));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A second null shows that only one main screen was started, not two.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
