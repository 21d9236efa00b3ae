/*
 * Checks the new-message flow of the class circle. A reply sent to the backend as the teacher
 * shows up after a refresh as a 1条消息 header on the parent's feed. The header opens
 * ClassCircleNewMsgListActivity, whose item leads to ClassCircleDetailActivity with the reply
 * added. The test reuses the helpers of ClassCircleNewFragmentTest and follow from
 * ClassCircleDetailActivityTest.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleNewMsgListActivityTest {

    @Test
    public void aReplyToMyCommentShowsAsNewMessageAndOpensItsPost() throws Exception {
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        // The teacher, in her own app, replies to the parent's comment 531 on her post.
        TestBackend.post("v3/class_circle/dynamic/add_comment", "access_token", TestBackend.token("13900000001"),
                "user_id", "151", "be_reply_id", "531", "to_user_id", "161", "content", "不客气", "class_dynamic_id", "511");

        ((XsdRefreshLayout) main.findViewById(R.id.xsdRefreshLayout)).autoRefresh();
        // The feed was loaded before the reply existed, so the refresh is what fetches the new
        // count before the header is read.
        TestBackend.idle();
        TextView header = ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.newmsgcount);
        assertEquals("1条消息", header.getText().toString());
        header.performClick();
        // follow gets the activity that made the launch, so it has to come after the click that
        // started the next screen.
        ClassCircleNewMsgListActivity messages = ClassCircleDetailActivityTest.follow(main, ClassCircleNewMsgListActivity.class);
        RecyclerView list = messages.findViewById(R.id.newmsglist);
        // The list is laid out the same way as in post(), so that findViewByPosition(0) finds a
        // bound row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View item = list.getLayoutManager().findViewByPosition(0);
        assertEquals("回复了你：不客气", ((TextView) item.findViewById(R.id.content)).getText().toString());
        item.performClick();
        ClassCircleDetailActivity detail = ClassCircleDetailActivityTest.follow(messages, ClassCircleDetailActivity.class);
        // Post 511 now shows 2 comment rows: the parent's comment 531 and the teacher's reply to
        // it.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.commentcontainer)).getChildCount());
    }
}
