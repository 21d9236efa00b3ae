/*
 * Starts the launcher with the launch intent the package manager gives for the app and checks
 * which screen it hands on to. The three cases are a new user, a parent whose request is still
 * being reviewed, and a signed-in user. launch() returns the next started intent without starting
 * it, so each test chooses whether to follow it.
 */
package com.sytero.parent.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.review.ReviewingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    /** Starts the launcher the manifest names and returns the screen it hands on to. */
    private static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the launcher through create, start and resume, so whatever it starts is
        // already queued by the time it returns.
        StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class, intent).setup().get();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void newUserSeesTheLoginScreen() throws Exception {
        TestBackend.start();
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aParentWhoseRequestIsInReviewReturnsToTheReviewScreen() throws Exception {
        ReviewingActivityTest.applyAsNewParent("13800000083");
        TestBackend.signIn("13800000083"); // signed in again: the stored status is now 1
        // follow() starts the screen the launcher chose and idles until its data has loaded.
        Activity reviewing = TestBackend.follow(launch());
        String message = ((TextView) reviewing.findViewById(R.id.prompt)).getText().toString();
        // The message is passed as the assertion text, so a failure shows what the prompt actually
        // said.
        assertTrue(message, message.contains("周小米"));
    }

    @Test
    public void signedInUserLandsOnMainActivityWithItsFourTabs() throws Exception {
        TestBackend.signIn("13800000001");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling lets the tabs' fragments load their data before they are counted.
        TestBackend.idle();
        int created = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            created += fragment.isAdded() ? 1 : 0;
        }
        // Counts fragments that are added, not just created; any extra fragments still pass, since
        // at least four are required.
        assertTrue("tabs created: " + created, created >= 4);
    }
}
