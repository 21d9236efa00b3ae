/*
 * Covers the parent's side of relatives' follow requests. A relative posts a v3/school/baby/add
 * request with join_type 2 for baby 401 in class 301, and the signed-in parent then handles it.
 * The first case goes from the message centre to the review list and the result screen, approves
 * there, and checks the relative's status and the history list. The second sends two requests,
 * opens the review screen twice, approves the first row in the list, and checks the per-user count
 * and red point kept in LocalPreferencesHelper.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewMessageActivityTest {

    /** A parent approves a relative's request for the baby from the message centre, and finds it in the history. */
    @Test
    public void parentApprovesARelativesRequest() throws Exception {
        TestBackend.start();
        String relative = TestBackend.token("13800000091");
        TestBackend.post("v3/school/baby/add", "access_token", relative, "class_id", "301", "baby_user_id", "401",
                "relationship", "3", "parent_name", "李爷爷", "join_type", "2");
        TestBackend.signIn("13800000001");

        Activity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView rows = centre.findViewById(R.id.lv_message_list);
        // Position 0 of the message centre is the review entry. No row view is needed, so null is
        // passed.
        rows.performItemClick(null, 0, 0); // 审核消息
        Activity messages = Robolectric.buildActivity(ReviewMessageActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        ListView list = messages.findViewById(R.id.list_review_message);
        list.performItemClick(null, 0, 0); // the newest request first
        Intent resultIntent = shadowOf(messages).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(ReviewResultActivity.class, resultIntent).setup().get();
        // The result screen must describe the request with the relative's name, relation and baby.
        assertTrue(((TextView) result.findViewById(R.id.review_detail)).getText().toString().contains("李爷爷申请以爷爷身份关注宝宝“李小明”"));
        result.findViewById(R.id.agree_btn).performClick();
        TestBackend.idle();
        // Read with the relative's token: after approval, the relative's user status is 2.
        assertEquals(2, TestBackend.post("v3/user/mgr/user_status", "access_token", relative).getAsJsonObject("data").get("status").getAsInt());

        messages.findViewById(R.id.review_history_btn).performClick();
        Activity history = Robolectric.buildActivity(ReviewHistoryActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        ListView done = history.findViewById(R.id.list_review_history);
        // Footer views are subtracted so only request rows are counted.
        assertTrue(done.getAdapter().getCount() - done.getFooterViewsCount() >= 1);
    }

    /** Approving in the list, when the screen is opened again, lowers the count it keeps; its red point stays while requests are left. */
    @Test
    public void approvingInTheListLowersTheStoredCount() throws Exception {
        TestBackend.start();
        String[][] relatives = {{"13800000092", "3", "李爷爷"}, {"13800000093", "4", "李奶奶"}};
        for (String[] r : relatives) {
            TestBackend.post("v3/school/baby/add", "access_token", TestBackend.token(r[0]), "class_id", "301", "baby_user_id", "401",
                    "relationship", r[1], "parent_name", r[2], "join_type", "2");
        }
        TestBackend.signInToMain("13800000001");
        Robolectric.buildActivity(ReviewMessageActivity.class).setup(); // seen once: the count is kept
        TestBackend.idle();
        Activity messages = Robolectric.buildActivity(ReviewMessageActivity.class).setup().get();
        TestBackend.idle();
        ListView list = messages.findViewById(R.id.list_review_message);
        // Robolectric does not lay out ListView rows by itself. Without populateItems,
        // getChildAt(0) would be null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.agree_btn).performClick();
        TestBackend.idle();
        // Both the count and red-point keys are prefixed with the stored user id, so each account
        // keeps its own values.
        LocalPreferencesHelper prefs = new LocalPreferencesHelper(messages, LocalPreferencesHelper.DB_NAME);
        String user = prefs.getString(LocalPreferencesHelper.USER_ID);
        // Footer views are excluded. With two requests sent and one approved, at least one row is
        // left.
        int left = list.getAdapter().getCount() - list.getFooterViewsCount();
        assertTrue(left >= 1);
        assertEquals(left, prefs.getInt(user + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT));
        assertTrue(prefs.getBooleanDefaultFalse(user + LocalPreferencesHelper.REVIEW_RED_POINT));
    }
}
