/*
 * Follows the join-by-teacher-phone path from the add-class screen, through phone entry, to the
 * class info screen, and checks the class and school it shows. It then confirms the join and looks
 * for the request in the teacher's audit list. On the way it checks that viewing the class leaves
 * the account JSON saved in local preferences unchanged.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.controller.bean.AccountBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinClassByPhoneTest {

    /** The class found by the teacher's phone is shown, and the join goes to that class's teacher. */
    @Test
    public void joinsTheClassFoundByTheTeachersPhone() throws Exception {
        // Only the stored sign-in is needed here, so the returned intent is ignored.
        TestBackend.signIn("13800000001");
        Activity add = Robolectric.buildActivity(AddClassRoomActivity.class).setup().get();
        add.findViewById(R.id.add_by_teacher_phone).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        Activity byPhone = Robolectric.buildActivity(AddClassroomByPhoneActivity.class, next).setup().get();
        ((EditText) byPhone.findViewById(R.id.edit_phone)).setText("13900000001");
        byPhone.findViewById(R.id.update_baby_info).performClick();
        next = shadowOf(byPhone).getNextStartedActivity();
        Activity info = Robolectric.buildActivity(ClassroomInfoActivity.class, next).setup().get();
        // Two idle calls let work queued during the first one run as well before the fields are
        // read.
        TestBackend.idle();
        TestBackend.idle();
        assertEquals("小一班", ((TextView) info.findViewById(R.id.classroom_name)).getText().toString());
        assertEquals("阳光幼儿园", ((TextView) info.findViewById(R.id.school_name)).getText().toString());
        assertEquals("小班", ((TextView) info.findViewById(R.id.classroom_type)).getText().toString());
        // looking at the class keeps the account's saved classes as they were
        AccountBean saved = new Gson().fromJson(new LocalPreferencesHelper(info, LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
        assertEquals(2, saved.data.classes.size());
        assertEquals("302", saved.data.classes.get(1).class_id);

        // The join is confirmed and then checked through the teacher's audit list, read with the
        // teacher's own token.
        info.findViewById(R.id.add_classroom).performClick();
        TestBackend.idle();
        String teacher = TestBackend.token("13900000001");
        JsonArray audits = TestBackend.post("v3/msg/audit/lists", "access_token", teacher, "type", "0").getAsJsonArray("data");
        assertTrue(audits.toString().contains("李强申请宝宝“陈果果”加入小一班"));
    }
}
