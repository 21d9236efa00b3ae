/*
 * Drives the follow-a-baby flow across three screens. The add-baby screen stays open in the
 * background, the class's baby list starts the details screen for a result, and the follow helper
 * fills in and confirms the details screen. The same intent is then replayed to follow a second
 * time, which must open the baby's page and close the screen. After each step that triggers a
 * request, TestBackend.idle lets it complete.
 */
package com.sytero.parent.ui.followbaby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoiceBabyActivityTest {

    /**
     * A new parent picks a baby of the class, gives a name and relation and follows it;
     * following it again is answered "already following" (5246994) and opens that baby's page.
     * The add-baby screen the new parent came from closes on the ConcernBayEvent.
     */
    @Test
    public void newParentFollowsABabyOfTheClass() throws Exception {
        // Built first so that it exists when the follow completes and can be checked for
        // finishing.
        AddBabySelectActivity add = Robolectric.buildActivity(AddBabySelectActivity.class, TestBackend.signIn("13800000071")).setup().get();
        Intent list = new Intent(IShuidiApplication.app, ChoiceBabyActivity.class).putExtra("class_id", "301");
        ChoiceBabyActivity choice = Robolectric.buildActivity(ChoiceBabyActivity.class, list).setup().get();
        TestBackend.idle();
        ((View) TestBackend.findText(choice.getWindow().getDecorView(), "张小红").getParent()).performClick();
        // The list starts the details screen for a result, and both follows reuse this one intent.
        Intent follow = shadowOf(choice).getNextStartedActivityForResult().intent;

        PerfectInfomationActivity perfect = follow(follow, "张爸爸");
        assertEquals(Activity.RESULT_OK, shadowOf(perfect).getResultCode());
        assertEquals(MineBabyActivity.class.getName(), shadowOf(perfect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing()); // ConcernBayEvent
        // Hands the details screen's OK result to the list by hand, and the list must close on it.
        shadowOf(choice).receiveResult(follow, Activity.RESULT_OK, null);
        assertTrue(choice.isFinishing());

        // Builds a fresh details screen from the same intent while the server already records the
        // first follow.
        PerfectInfomationActivity again = follow(follow, "张爸爸");
        Intent mine = shadowOf(again).getNextStartedActivity();
        assertEquals(MineBabyActivity.class.getName(), mine.getComponent().getClassName());
        // The page that opens must belong to the followed baby, identified by its baby_user_id
        // extra.
        assertEquals("402", mine.getStringExtra("baby_user_id"));
        assertTrue(again.isFinishing());
    }

    /** Types the name, picks 爸爸 in the relation dialog and confirms the follow. */
    private static PerfectInfomationActivity follow(Intent intent, String name) throws Exception {
        // Each idle lets the pending request or dialog appear before the next click. The relation
        // dialog exists only after the relation field is tapped, and the confirm dialog only after
        // the follow button is tapped.
        PerfectInfomationActivity perfect = Robolectric.buildActivity(PerfectInfomationActivity.class, intent).setup().get();
        TestBackend.idle();
        ((EditText) perfect.findViewById(R.id.et_name)).setText(name);
        perfect.findViewById(R.id.tv_relation_ship).performClick();
        TestBackend.idle();
        TestBackend.clickInDialog("爸爸");
        perfect.findViewById(R.id.tv_follow).performClick();
        TestBackend.clickInDialog("确定关注");
        // The last idle lets the follow request finish, so callers can read the result code and
        // the next started activity.
        TestBackend.idle();
        return perfect;
    }
}
