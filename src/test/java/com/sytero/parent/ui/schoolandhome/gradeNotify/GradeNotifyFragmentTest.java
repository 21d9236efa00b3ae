/*
 * Opens the third tab of MainActivity (index 2) as the seed parent and checks the class notice
 * ListView: its first page of 2 notices, a load-more that adds nothing, and a tap on a notice
 * image that starts ViewPicActivity with the image URLs. Unlike the RecyclerView lists, this
 * ListView is measured with EXACTLY specs at 1080 x 1920, so it creates its child rows and
 * getChildAt can read them by row index.
 */
package com.sytero.parent.ui.schoolandhome.gradeNotify;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.schoolandhome.classcircle.ViewPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeNotifyFragmentTest {

    @Test
    public void classNoticesPageAndOpenTheirImages() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.commonTabLayout)).getChildAt(0)).getChildAt(2).performClick();
        TestBackend.idle();
        ListView notices = main.findViewById(R.id.grade_notify_list);
        notices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        notices.layout(0, 0, 1080, 1920);
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("本周五下午举行亲子运动会，请家长准时参加。",
                ((TextView) notices.getChildAt(1).findViewById(R.id.message_text)).getText().toString());

        // the next page, older than the last notice shown, is empty: nothing is added twice
        ((SmartRefreshLayout) ((ViewGroup) main.findViewById(R.id.grade_notify_refresh_layout)).getChildAt(0)).autoLoadMore();
        TestBackend.idle();
        assertEquals(2, notices.getAdapter().getCount());

        // Row 1 is the second notice, the one that carries images; its GridView cells hold the
        // grade_image views.
        GridView images = notices.getChildAt(1).findViewById(R.id.grade_notify_grid);
        images.getChildAt(0).findViewById(R.id.grade_image).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewPicActivity.class.getName(), browse.getComponent().getClassName());
        ArrayList<String> urls = browse.getStringArrayListExtra("list");
        // The list holds full URLs built on TestBackend's server base URL, so the relative image
        // path is joined to the server root before it is handed over.
        assertEquals(TestBackend.server.url() + "img/notice_1.png", urls.get(0));
    }
}
