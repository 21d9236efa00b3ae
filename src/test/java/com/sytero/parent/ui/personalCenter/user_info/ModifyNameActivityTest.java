/*
 * Edits the parent's name. The test opens 个人信息 from 我的, starts ModifyNameActivity for result,
 * checks that a blank name cannot be saved, saves a new one, and checks it on the info screen, in
 * the backend's user JSON and on the 我的 tab. The main controller is paused and stopped while the
 * other screens are in front, then restarted and resumed at the end, when the tab reloads the
 * profile.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.personalCenter.PersonalCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest {

    @Test
    public void newNameIsSavedShownAndEmptyNameCannotBeSaved() throws Exception {
        ActivityController<MainActivity> main = PersonalCenterFragmentTest.openMine("13811119005", "周一");
        UserInfoActivity info = UserInfoActivityTest.openUserInfo(main.get());
        // Main is stopped here so that restart().resume() below drives the lifecycle path the tab
        // reloads on.
        main.pause().stop();
        info.findViewById(R.id.name_container).performClick();
        ShadowActivity.IntentForResult modify = shadowOf(info).getNextStartedActivityForResult();
        ModifyNameActivity activity = Robolectric.buildActivity(ModifyNameActivity.class, modify.intent).setup().get();
        EditText name = activity.findViewById(R.id.name);
        assertEquals("周一", name.getText().toString());

        name.setText("  ");
        // A name of only spaces counts as empty, so 保存 must not be clickable and clickText returns
        // false.
        assertFalse(TestBackend.clickText(activity.getWindow().getDecorView(), "保存"));
        name.setText("周二");
        TestBackend.clickText(activity.getWindow().getDecorView(), "保存");
        TestBackend.idle();
        assertTrue(activity.isFinishing());
        // Robolectric does not deliver results between activities, so ModifyNameActivity's
        // recorded code and intent are passed back to the info screen by hand.
        shadowOf(info).receiveResult(modify.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("周二", UserInfoActivityTest.text(info, R.id.name));
        assertTrue(UserInfoActivityTest.serverUser().contains("\"name\":\"周二\""));

        // back on 我的, the tab reloads the profile
        info.finish();
        // The info screen is finished first so main comes back to the front as the user would see
        // it.
        main.restart().resume();
        TestBackend.idle();
        View mine = PersonalCenterFragmentTest.mine(main.get());
        assertEquals("周二", ((TextView) mine.findViewById(R.id.name)).getText().toString());
    }
}
