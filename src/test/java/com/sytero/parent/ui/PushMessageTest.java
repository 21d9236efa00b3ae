/*
 * Feeds rich messages into the IM client and checks the notification each one posts and the screen
 * its tap opens, chosen by msg_type in the message's extra JSON. push() reads the notification
 * back under the id IShuidiApplication.NotCount and unwraps the intent saved in its content
 * PendingIntent. The tests also cover what posts nothing: plain text messages, and class circle
 * posts by the signed-in user.
 */
package com.sytero.parent.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldedex.controller.bean.MessageHelpListBean;
import com.google.gson.Gson;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.common.android.WebViewActivity;
import com.sytero.parent.ui.home.childObservation.AnswerReportActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.review.ReviewingActivity;
import com.sytero.parent.ui.schoolandhome.MessageListActivity;
import com.sytero.parent.ui.schoolandhome.classcircle.ClassCircleDetailActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The shadow lets the tests count posted notifications and fetch one by its id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Pushes a rich message through the IM client; returns where the new notification's tap leads. */
    private static Intent push(String title, String extra) {
        RichContentMessage message = RichContentMessage.obtain(title, "内容");
        message.setExtra(extra);
        RongIMClient.receiveMessage(Message.obtain(message));
        // Read right after receiving, so the id IShuidiApplication.NotCount holds at that moment
        // is the one the new notification went out under.
        Notification n = notifications().getNotification(IShuidiApplication.NotCount);
        // The shadow gives back the intent wrapped in the PendingIntent, which is what a tap would
        // start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static void assertOpens(Class<?> screen, Intent tap) {
        assertEquals(screen.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushesOfEachKindNotifyAndOpenTheirScreen() throws Exception {
        // Signing in is needed first; the account's user id decides below which class circle posts
        // count as one's own.
        TestBackend.signIn("13800000001");
        RongIMClient.receiveMessage(Message.obtain(TextMessage.obtain("你好")));
        // A plain text message is not a rich message with an extra, and no notification may come
        // of it.
        assertEquals(0, notifications().size());

        push("通知", "{\"msg_type\":1,\"msg_target\":\"301\",\"msg_text\":\"明天春游\",\"class_name\":\"小一班\"}");
        // Two notices for class 301; the second one's tap must open the message list.
        assertOpens(MessageListActivity.class, push("通知", "{\"msg_type\":1,\"msg_target\":\"301\",\"msg_text\":\"春游改期\",\"class_name\":\"小一班\"}"));
        // The title is "班级通知" although the push was titled "通知", so the app chooses the title by
        // type and not from the message.
        assertEquals("班级通知", notifications().getNotification(IShuidiApplication.NotCount).extras.getString(Notification.EXTRA_TITLE));
        // a later notice of the same class replaces its entry in the stored list
        String stored = IShuidiApplication.localPreferencesHelper.getString("161" + LocalPreferencesHelper.NOTIFY_LIST);
        MessageHelpListBean list = new Gson().fromJson(stored, MessageHelpListBean.class);
        // One entry and not two: the second notice replaced the first one's entry.
        assertEquals(1, list.message_help.size());
        assertEquals("春游改期", list.message_help.get(0).messageContent);

        // msg_content is itself JSON inside a string, hence the escaped quotes; it carries the
        // page address and the resource id.
        Intent tap = push("亲子指南", "{\"msg_type\":11,\"msg_text\":\"阅读习惯\",\"msg_content\":\"[{\\\"h5_url\\\":\\\"http://127.0.0.1/h5/\\\",\\\"resource_id\\\":\\\"601\\\"}]\"}");
        assertOpens(WebViewActivity.class, tap);
        // startsWith because the access token goes on the end of the address, so only the part
        // before it can be fixed.
        assertTrue(tap.getStringExtra("url").startsWith("http://127.0.0.1/h5/resource/manager/show?parent=1&type=11&id=601&access_token="));

        // Posted by user 151, someone other than the signed-in user, so it is notified.
        tap = push("班级圈", "{\"msg_type\":24,\"user_id\":\"151\",\"dynamic_id\":\"501\",\"class_id\":\"301\"}");
        assertOpens(ClassCircleDetailActivity.class, tap);
        assertEquals("501", tap.getStringExtra("dynamicId"));
        // The count before one's own post, to show below that nothing new was added.
        int shown = notifications().size();
        RichContentMessage own = RichContentMessage.obtain("班级圈", "内容");
        own.setExtra("{\"msg_type\":24,\"user_id\":\"161\",\"dynamic_id\":\"502\",\"class_id\":\"301\"}");
        RongIMClient.receiveMessage(Message.obtain(own));
        assertEquals(shown, notifications().size()); // one's own post is not notified

        // Type 10 opens the main screen for this account; the second test shows a different screen
        // for a parent without a baby.
        assertOpens(MainActivity.class, push("审核通过", "{\"msg_type\":10}"));
        tap = push("宝贝", "{\"msg_type\":55,\"baby_user_id\":\"401\"}");
        assertOpens(MineBabyActivity.class, tap);
        // The baby's id is passed on from the extra's baby_user_id.
        assertEquals("401", tap.getStringExtra("baby_user_id"));
        tap = push("答案报告", "{\"msg_type\":56,\"attendance_courseware_id\":1}");
        assertOpens(AnswerReportActivity.class, tap);
        // attendance_courseware_id arrives as the courseware_id extra; the default of 0 makes a
        // missing extra fail.
        assertEquals(1, tap.getIntExtra("courseware_id", 0));
    }

    @Test
    public void approvalPushOpensReviewingForParentWithoutBaby() throws Exception {
        TestBackend.signIn("13800000777");
        Intent tap = push("审核通过", "{\"msg_type\":10}");
        assertOpens(ReviewingActivity.class, tap);
        // The extra is named "statue" and defaults to 0, so this checks that the value 3 was set.
        assertEquals(3, tap.getIntExtra("statue", 0));
    }
}
