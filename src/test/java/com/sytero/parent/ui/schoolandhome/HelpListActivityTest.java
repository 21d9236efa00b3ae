/*
 * Delivers a help push through the app's message listener and checks that the help list shows it.
 * A long-press with confirmation then deletes it, and a freshly created list screen shows that the
 * deletion persists. The test ends by opening the separate help page and checking its title.
 */
package com.sytero.parent.ui.schoolandhome;

import android.view.View;
import android.widget.ListView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MyOnReceiveMessageLisener;
import com.sytero.parent.ui.personalCenter.HelpActivity;

import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpListActivityTest {

    @Test
    public void parentReadsAndDeletesStoredHelpMessage() throws Exception {
        TestBackend.signInToMain("13800000001");
        // a help message (msg_type 3) arrives as a push and is stored in the help list
        RichContentMessage push = RichContentMessage.obtain("小水滴助手", "家园手册已更新，快去看看吧");
        push.setExtra("{\"msg_type\":3}");
        new MyOnReceiveMessageLisener().onReceived(Message.obtain(push), 0);

        HelpListActivity help = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        ListView list = help.findViewById(R.id.upload_image_list);
        shadowOf(list).populateItems();
        assertNotNull(TestBackend.findText(list, "家园手册已更新，快去看看吧"));
        // The long-press asks for confirmation, and nothing is removed until 确认 is clicked.
        list.getChildAt(0).performLongClick();
        TestBackend.clickInDialog("确认");
        assertEquals(View.VISIBLE, help.findViewById(R.id.no_data_layout).getVisibility());
        // the stored list is empty now: the screen opens on no data
        HelpListActivity again = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data_layout).getVisibility());

        HelpActivity about = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertNotNull(TestBackend.findText(about.getWindow().getDecorView(), "帮助"));
    }
}
