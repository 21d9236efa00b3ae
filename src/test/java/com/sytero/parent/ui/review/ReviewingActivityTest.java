/*
 * Follows a new parent's own join request from the waiting screen. applyAsNewParent signs in and
 * posts a join_type 1 request for a new baby in class 301, using the token the app stored. It
 * returns that token. ReviewingActivity is opened with statue 1 and must name the baby and the
 * reviewing teacher. In the approval case, the teacher's token lists audit messages and approves
 * the first one. A NotifyReceive(10) posted on the default EventBus then sends the screen to
 * WelcomeActivity, and touching Welcome leads to MainActivity. Cancelling must lead to
 * UnLinkSchoolActivity and leave the parent's status at 0.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.caldedex.controller.bean.NotifyReceive;
import com.google.gson.JsonObject;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.login.UnLinkSchoolActivity;
import com.sytero.parent.ui.login.WelcomeActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewingActivityTest {

    /** Signs a new parent in and applies for a new baby in class 301 as the app would; the app's token. */
    public static String applyAsNewParent(String phone) throws Exception {
        TestBackend.signIn(phone);
        // The token is read from the preferences the app wrote at sign-in, so the request is made
        // exactly as the signed-in app would make it.
        String token = new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
        TestBackend.post("v3/school/baby/add", "access_token", token, "class_id", "301", "baby_name", "周小米", "sex", "0",
                "relationship", "1", "parent_name", "周芳", "birthday", "2021-01-02", "join_type", "1");
        return token;
    }

    /** The pending request names the reviewing teacher; once the teacher approves, Welcome leads to Main. */
    @Test
    public void approvedRequestGoesOnToWelcomeAndMain() throws Exception {
        applyAsNewParent("13800000081");
        // The extra key is statue and the value 1. The same intent is used in both cases.
        Activity reviewing = Robolectric.buildActivity(ReviewingActivity.class, new Intent().putExtra("statue", 1)).setup().get();
        TestBackend.idle();
        String message = ((TextView) reviewing.findViewById(R.id.prompt)).getText().toString();
        assertTrue(message, message.contains("周小米") && message.contains("老师王丽(13900000001)"));

        String teacher = TestBackend.token("13900000001");
        JsonObject audit = TestBackend.post("v3/msg/audit/lists", "access_token", teacher, "type", "0").getAsJsonArray("data")
                .get(0).getAsJsonObject();
        TestBackend.post("v3/user/mgr/audit", "access_token", teacher, "msg_id", audit.get("msg_id").getAsString(),
                "audit_info", "{\"result\":1}");
        EventBus.getDefault().post(new NotifyReceive(10)); // the push the teacher's approval sends
        TestBackend.idle();
        Intent welcome = shadowOf(reviewing).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("周芳", welcome.getStringExtra("userName"));

        Activity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // A single ACTION_DOWN at (1,1) on the root is dispatched, with no up event, and it must
        // be enough for Welcome to move on.
        w.findViewById(R.id.rootview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }

    /** Cancelling withdraws the request at the stand-in and leads to the unlinked screen. */
    @Test
    public void cancelledRequestIsWithdrawn() throws Exception {
        String token = applyAsNewParent("13800000082");
        Activity reviewing = Robolectric.buildActivity(ReviewingActivity.class, new Intent().putExtra("statue", 1)).setup().get();
        TestBackend.idle();
        reviewing.findViewById(R.id.cancel_review).performClick();
        TestBackend.idle();
        assertEquals(UnLinkSchoolActivity.class.getName(), shadowOf(reviewing).getNextStartedActivity().getComponent().getClassName());
        // After cancelling, the status read with the applicant's token is 0.
        assertEquals(0, TestBackend.post("v3/user/mgr/user_status", "access_token", token).getAsJsonObject("data").get("status").getAsInt());
    }
}
