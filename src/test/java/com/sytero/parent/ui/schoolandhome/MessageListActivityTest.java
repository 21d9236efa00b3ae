/*
 * Checks the message centre both as a push target and as a hub. The first test pushes a help
 * message and confirms that its notification opens the centre. It then reads the help row before
 * and after the message is deleted in the help list, using pause and resume to make the centre
 * reload. The second test pushes a class notice and follows the centre's notice row into that
 * class's notice list.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /** A pushed help message shows in the message centre opened from the home envelope; deleting it there clears the row. */
    @Test
    public void pushedHelpMessageShowsInTheMessageCentre() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn("13800000001")).setup().get();
        TestBackend.idle();
        RichContentMessage push = RichContentMessage.obtain("小水滴助手", "欢迎使用小水滴");
        push.setExtra("{\"msg_type\":3}");
        RongIMClient.receiveMessage(Message.obtain(push));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to the Intent it was made from, so its
        // target screen can be compared by class name.
        Intent fromPush = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MessageListActivity.class.getName(), fromPush.getComponent().getClassName());

        main.findViewById(R.id.iv_message).performClick();
        ActivityController<MessageListActivity> centre = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView rows = centre.get().findViewById(R.id.lv_message_list);
        // Row 3 is the help row. The ● after the title shows only while the row has a message, and
        // text2 carries the latest text, as the second assertion below shows.
        assertEquals("小水滴助手 ●|欢迎使用小水滴", row(rows, 3));
        rows.performItemClick(null, 3, 3);
        Activity help = Robolectric.buildActivity(HelpListActivity.class, shadowOf(centre.get()).getNextStartedActivity()).setup().get();
        ListView helps = help.findViewById(R.id.upload_image_list);
        // The listener is called directly with a null view because the help list's rows were never
        // populated here.
        helps.getOnItemLongClickListener().onItemLongClick(helps, null, 0, 0);
        TestBackend.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        // The centre rebuilds its rows on resume; rows still points to the same ListView, and
        // row() asks its adapter again.
        centre.pause().resume();
        assertEquals("小水滴助手|暂无消息", row(rows, 3));
    }

    /** A pushed class notice opens, from the centre's 班级通知 row, the notices of its class as the push does. */
    @Test
    public void pushedClassNoticeOpensTheNoticesOfItsClass() throws Exception {
        TestBackend.signInToMain("13800000001");
        RichContentMessage push = RichContentMessage.obtain("通知", "内容");
        push.setExtra("{\"msg_type\":1,\"msg_target\":\"301\",\"msg_text\":\"明天春游\",\"class_name\":\"小一班\"}");
        RongIMClient.receiveMessage(Message.obtain(push));
        Activity centre = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ((ListView) centre.findViewById(R.id.lv_message_list)).performItemClick(null, 1, 1);
        Activity notices = TestBackend.follow(shadowOf(centre).getNextStartedActivity());
        ListView list = notices.findViewById(R.id.grade_notify_list);
        shadowOf(list).populateItems();
        assertNotNull(TestBackend.findText(list, "天气转凉，请给孩子多带一件外套。"));
    }

    /**
     * Builds one row from the adapter with no recycled view and joins its two text lines with |,
     * so a row can be checked without laying out the list.
     */
    private static String row(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + "|" + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }
}
