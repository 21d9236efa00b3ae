/*
 * Drives one sign-up path through real activities, each built from the intent the screen before it
 * started, which next() takes from the Robolectric shadow. The path runs from the add-mode screen
 * through a city pick, a keyword search, a class and a child choice, baby profile entry and the
 * relation request. Screens opened only to pick a value (sex, relation) never return on their own,
 * so their result code and intent are handed back to the opener with receiveResult. At the end the
 * test signs in as a second account and checks that the backend's audit list names the new baby.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.personalCenter.BabyInfoActivity;
import com.sytero.parent.ui.personalCenter.RelationshipActivity;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.sytero.parent.ui.personalCenter.SelectBabySexActivity;
import com.sytero.parent.ui.review.ReviewingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolJoinTest {

    /** A new parent finds the school by name and city, creates the baby's profile and applies to a class. */
    @Test
    public void newParentAppliesThroughTheSchoolSearch() throws Exception {
        TestBackend.signIn("13800000077");
        Activity mode = Robolectric.buildActivity(AddSchoolModeActivity.class).setup().get();
        mode.findViewById(R.id.add_mode_one_layout).performClick();
        Activity search = Robolectric.buildActivity(SearchSchoolActivity.class, next(mode)).setup().get();
        search.findViewById(R.id.tv_search_city).performClick();
        AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
        // The city dialog's items are plain strings, so the position comes from indexOf. The > 0
        // check fails both when the name is missing (-1) and when it is the first item.
        int shenzhen = Arrays.asList(shadowOf(cities).getItems()).indexOf("深圳市");
        assertTrue(shenzhen > 0);
        shadowOf(cities).clickOnItem(shenzhen);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("阳光");
        search.findViewById(R.id.tv_search).performClick();
        // idle() sits between the search tap and the adapter read, so the count below reflects the
        // search reply.
        TestBackend.idle();
        ListView schools = search.findViewById(R.id.lv_school);
        // The city plus the keyword must narrow the list to exactly one school, so position 0
        // below is that school.
        assertEquals(1, schools.getAdapter().getCount());
        // Passing a null view and id 0 gives the click handler only the position. The intent it
        // starts is read by next(search) on the following line.
        schools.performItemClick(null, 0, 0);

        Activity classes = Robolectric.buildActivity(ChooseClassActivity.class, next(search)).setup().get();
        TestBackend.idle();
        row(classes.findViewById(R.id.classlist), 1).performClick(); // 小班, 小一班
        Activity children = Robolectric.buildActivity(ChooseChildActivity.class, next(classes)).setup().get();
        TestBackend.idle();
        children.findViewById(R.id.addbaby).performClick();

        Activity info = Robolectric.buildActivity(BabyInfoActivity.class, next(children)).setup().get();
        ((EditText) info.findViewById(R.id.et_baby_name)).setText("赵小宝");
        info.findViewById(R.id.rl_baby_sex).performClick();
        Intent sexIntent = next(info);
        Activity sex = Robolectric.buildActivity(SelectBabySexActivity.class, sexIntent).setup().get();
        TestBackend.findText(sex.getWindow().getDecorView(), "男").performClick();
        // SelectBabySexActivity runs as a separate controller, so its setResult never reaches info
        // by itself. This line delivers that code and intent as if the screen had returned.
        shadowOf(info).receiveResult(sexIntent, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        info.findViewById(R.id.rl_baby_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = findDatePicker(picker.getWindow().getDecorView());
        // DatePicker months are zero-based, so 4 is May. That is why the assertion below expects
        // "2021-05-06".
        date.updateDate(2021, 4, 6);
        ((ViewGroup) ((ViewGroup) date.getParent()).getChildAt(0)).getChildAt(2).performClick();
        assertEquals("2021-05-06", ((TextView) info.findViewById(R.id.tv_baby_birthday)).getText().toString());
        info.findViewById(R.id.submit_btn).performClick();

        Activity request = Robolectric.buildActivity(RequestAimeChild.class, next(info)).setup().get();
        ((EditText) request.findViewById(R.id.et_name)).setText("赵强");
        submitWithFirstRelation(request);
        assertEquals(ReviewingActivity.class.getName(), next(request).getComponent().getClassName());

        // A token for a different phone number, used as the reviewing side. Audit type "0" must
        // list the baby named on the info screen.
        String teacher = TestBackend.token("13900000001");
        JsonArray audits = TestBackend.post("v3/msg/audit/lists", "access_token", teacher, "type", "0").getAsJsonArray("data");
        assertTrue(audits.toString().contains("赵小宝"));
    }

    /** On the request screen: picks the first relation, submits and confirms. */
    static void submitWithFirstRelation(Activity request) throws InterruptedException {
        request.findViewById(R.id.btn_relation).performClick();
        Intent relIntent = next(request);
        Activity rel = Robolectric.buildActivity(RelationshipActivity.class, relIntent).setup().get();
        TestBackend.idle();
        // Row 0 is the first relation in the list. row() forces a layout first, because the
        // RecyclerView has no view holders before one.
        row(rel.findViewById(R.id.rcv), 0).performClick();
        // The relation screen's result is handed back by hand, as with the sex screen.
        shadowOf(request).receiveResult(relIntent, shadowOf(rel).getResultCode(), shadowOf(rel).getResultIntent());
        request.findViewById(R.id.submit_btn).performClick();
        // Submitting opens a confirm dialog, and its "确认提交" text is tapped to send the request.
        TestBackend.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交").performClick();
        TestBackend.idle();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call yields a
        // new intent, or null once the queue is empty.
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView only creates view holders during layout. An exact 1080x1920 measure and
        // layout makes the visible rows exist, so the lookup below finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, and
        // .itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static DatePicker findDatePicker(View v) {
        // A depth-first search that returns the first DatePicker found, or null if none is found.
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        // The instanceof test is inside the loop condition, so a leaf view skips the loop and
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DatePicker found = findDatePicker(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
