/*
 * Checks the class plan screen for a signed-in parent. The weekly tab shows a lesson for today
 * with a status and an area tag, and the monthly tab fills its list. Picking a second baby from
 * the title dialog must reload both tabs into their no-data state. Rows are inflated straight from
 * the adapters with getView, so no layout pass is needed to read them.
 */
package com.sytero.parent.ui.personalCenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.sytero.parent.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassPlanActivityTest {

    @Test
    public void parentReadsMonthPlanAndSwitchesBaby() throws Exception {
        TestBackend.signInToMain("13800000001");
        ClassPlanActivity plans = Robolectric.buildActivity(ClassPlanActivity.class).setup().get();
        TestBackend.idle();
        // this week's plans: today's lesson is still to come and shows its areas as tags
        ListView week = plans.findViewById(R.id.main_layout_tab1).findViewById(R.id.plan_list);
        View today = null;
        // The loop ends only when a row's day_text equals today's day of month formatted with
        // "dd", for example "05" on the fifth.
        for (int i = 0; today == null; i++) {
            // With a null convertView, getView inflates a fresh row from the adapter's data.
            View day = week.getAdapter().getView(i, null, week);
            today = new SimpleDateFormat("dd").format(new Date()).equals(text(day, R.id.day_text)) ? day : null;
        }
        ListView lessons = today.findViewById(R.id.lesson_list);
        View lesson = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("未上课", text(lesson, R.id.plan_status));
        // The first child of type_layout is the first area tag. Its trimmed text is also passed as
        // the assertion message, so a failure shows the unexpected tag.
        String tag = ((TextView) ((LinearLayout) lesson.findViewById(R.id.type_layout)).getChildAt(0)).getText().toString().trim();
        assertTrue(tag, Arrays.asList("语言", "艺术", "科学", "健康").contains(tag));

        // idle() after the tap lets the month data load before its list is read.
        plans.findViewById(R.id.month_layout).performClick();
        TestBackend.idle();
        View month = plans.findViewById(R.id.main_layout_tab2);
        ListView days = month.findViewById(R.id.plan_list);
        assertEquals(View.VISIBLE, days.getVisibility());
        assertTrue(days.getAdapter().getCount() > 0);

        // 陈果果's class (302) has no plans: every plan tab reloads for it (RefreshPlanEvent)
        plans.findViewById(R.id.title_center).performClick();
        TestBackend.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) TestBackend.findText(dialog, "陈果果").getParent()).findViewById(R.id.image_head).performClick();
        TestBackend.idle();
        assertEquals("陈果果", ((TextView) plans.findViewById(R.id.title_center)).getText().toString());
        // Both the month tab and the week tab must show no_data_layout after the switch.
        assertEquals(View.VISIBLE, month.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.main_layout_tab1).findViewById(R.id.no_data_layout).getVisibility());
    }
}
