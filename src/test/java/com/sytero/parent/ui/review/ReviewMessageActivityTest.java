package com.sytero.parent.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewMessageActivityTest {

    /** Job 12: a parent approves a relative's request for the baby from the message centre, and finds it in the history. */
    @Test
    public void parentApprovesARelativesRequest() throws Exception {
        TestBackend.start();
        String relative = TestBackend.token("13800000091");
        TestBackend.post("v3/school/baby/add", "access_token", relative, "class_id", "301", "baby_user_id", "401",
                "relationship", "3", "parent_name", "李爷爷", "join_type", "2");
        TestBackend.signIn("13800000001");

        Activity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView rows = centre.findViewById(R.id.lv_message_list);
        rows.performItemClick(null, 0, 0); // 审核消息
        Activity messages = Robolectric.buildActivity(ReviewMessageActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        ListView list = messages.findViewById(R.id.list_review_message);
        list.performItemClick(null, 0, 0); // the newest request first
        Intent resultIntent = shadowOf(messages).getNextStartedActivity();
        Activity result = Robolectric.buildActivity(ReviewResultActivity.class, resultIntent).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.review_detail)).getText().toString().contains("李爷爷申请以爷爷身份关注宝宝“李小明”"));
        result.findViewById(R.id.agree_btn).performClick();
        TestBackend.idle();
        assertEquals(2, TestBackend.post("v3/user/mgr/user_status", "access_token", relative).getAsJsonObject("data").get("status").getAsInt());

        messages.findViewById(R.id.review_history_btn).performClick();
        Activity history = Robolectric.buildActivity(ReviewHistoryActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        ListView done = history.findViewById(R.id.list_review_history);
        assertTrue(done.getAdapter().getCount() - done.getFooterViewsCount() >= 1);
    }
}
