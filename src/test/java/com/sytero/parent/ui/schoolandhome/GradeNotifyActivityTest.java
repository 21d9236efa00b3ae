/*
 * Signs a parent in and opens the class notices screen. Once the list has loaded and its items are
 * populated, it checks that the notice from the backend's data appears as a row.
 */
package com.sytero.parent.ui.schoolandhome;

import android.widget.ListView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeNotifyActivityTest {

    @Test
    public void parentReadsClassNoticesOnTheirOwnScreen() throws Exception {
        TestBackend.signInToMain("13800000001");
        GradeNotifyActivity notices = Robolectric.buildActivity(GradeNotifyActivity.class).setup().get();
        TestBackend.idle();
        ListView list = notices.findViewById(R.id.grade_notify_list);
        shadowOf(list).populateItems();
        // MessageListActivityTest looks for this same notice text after reaching the screen from a
        // push.
        assertNotNull(TestBackend.findText(list, "天气转凉，请给孩子多带一件外套。"));
    }
}
