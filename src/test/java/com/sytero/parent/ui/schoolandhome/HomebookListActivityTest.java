/*
 * Follows a teacher's handbook evaluation from push to screen. The push is stored in the handbook
 * list, and its row opens the baby's week-by-week handbook. From there a photo opens the image
 * viewer, a reply is sent and counted, and the title switches to a second baby. A last part hosts
 * the home-school fragment in a bare FragmentActivity and checks that it opens the same handbook
 * screen. Each step reuses the screen the previous one opened, so an earlier failure stops the
 * rest.
 */
package com.sytero.parent.ui.schoolandhome;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MyOnReceiveMessageLisener;
import com.sytero.parent.ui.schoolandhome.classcircle.ViewPicActivity;

import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomebookListActivityTest {

    @Test
    public void parentReadsHandbookRepliesOpensImageAndSwitchesBaby() throws Exception {
        TestBackend.signInToMain("13800000001");
        // the teacher's evaluation arrives as a push (msg_type 20) and is stored in the handbook list
        RichContentMessage push = RichContentMessage.obtain("家园手册", "王丽老师评价了李小明的家园手册");
        push.setExtra("{\"msg_type\":20,\"class_id\":\"301\",\"baby_id\":\"401\",\"baby_name\":\"李小明\","
                + "\"user_name\":\"王丽\",\"week\":1,\"currentweek\":2}");
        new MyOnReceiveMessageLisener().onReceived(Message.obtain(push), 0);

        HomebookListActivity list = Robolectric.buildActivity(HomebookListActivity.class).setup().get();
        ListView entries = list.findViewById(R.id.upload_image_list);
        shadowOf(entries).populateItems();
        shadowOf(entries).clickFirstItemContainingText("李小明");
        HomeGuideInfoActivity info = (HomeGuideInfoActivity) TestBackend.follow(shadowOf(list).getNextStartedActivity());
        ListView weeks = info.findViewById(R.id.home_guide_info_list);
        shadowOf(weeks).populateItems();
        // The push named week 1 with currentweek 2, and the adapter holds one entry beyond the
        // weeks. A count of 3 therefore means two week rows.
        assertEquals(2, weeks.getAdapter().getCount() - 1);
        TextView replies = info.findViewById(R.id.reply_count);
        assertEquals("0", replies.getText().toString());

        // the older week has a photo: it opens in the image browser
        GridView photos = weeks.getChildAt(2).findViewById(R.id.grade_notify_grid);
        // The cell is built straight from the adapter, so the tap works whether or not the grid
        // has laid out its children.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.grade_image).performClick();
        assertEquals(ViewPicActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        weeks.getChildAt(1).findViewById(R.id.text_reply).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_name_edit)).setText("谢谢老师");
        TestBackend.clickInDialog("发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The reply counter goes from 0 to 1 at once. The list is repopulated below so that the
        // new reply's row text can be found.
        assertEquals("1", replies.getText().toString());
        shadowOf(weeks).populateItems();
        // A reply is shown as the sender's name, a full-width colon, a line break and then the
        // text.
        assertNotNull(TestBackend.findText(weeks, "李强 ：\n谢谢老师"));

        // switch to the second baby from the title
        info.findViewById(R.id.title_center).performClick();
        TestBackend.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) TestBackend.findText(dialog, "陈果果").getParent()).findViewById(R.id.image_head).performClick();
        TestBackend.idle();
        assertEquals("陈果果", ((TextView) info.findViewById(R.id.title_center)).getText().toString());

        // the home-school page (a fragment no tab shows) opens the first baby's handbook
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SchoollAndHomeFragment.newInstance()).commitNow();
        host.findViewById(R.id.home_guide_layout).performClick();
        assertEquals(HomeGuideInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
