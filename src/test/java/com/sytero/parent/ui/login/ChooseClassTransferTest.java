/*
 * Walks the class-transfer flow from the baby page. It goes through the transfer dialog, the
 * scanner fed a generated QR image in place of a camera, the class list and the request screen. It
 * then checks the teacher's audit list over the server API. Helpers shared with
 * SearchSchoolJoinTest read the next started intent, fetch a list row and submit the request with
 * the first relation.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivityTest;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;
import com.sytero.parent.ui.zxing.utils.ZxingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sytero.parent.ui.login.SearchSchoolJoinTest.next;
import static com.sytero.parent.ui.login.SearchSchoolJoinTest.row;
import static com.sytero.parent.ui.login.SearchSchoolJoinTest.submitWithFirstRelation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseClassTransferTest {

    /** 我的宝贝 → 转班 → the school's code → a class of that school other than the baby's own → the teacher gets the request. */
    @Test
    public void babyTransfersToAnotherClassOfTheScannedSchool() throws Exception {
        Activity mine = MineBabyActivityTest.openMineBaby("13800000001");
        mine.findViewById(R.id.transfer).performClick();
        TestBackend.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "扫码转入").performClick();
        // The code text is rendered into a 400x400 bitmap and put in the scan intent for the
        // capture screen to decode. Its class and baby ids are empty, so only the school is given.
        Intent scan = next(mine).putExtra(CaptureActivity.EXTRA_BITMAP, ZxingUtil.createQRCode(
                "https://m.parentapp.example/app/download.html?type=101&class_id=&baby_id=&schoolName=阳光幼儿园&schoolAddress=深圳", 400, 400));
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();

        Activity classes = Robolectric.buildActivity(ChooseClassActivity.class, next(capture)).setup().get();
        TestBackend.idle();
        RecyclerView list = classes.findViewById(R.id.classlist);
        ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).setChecked(true); // 小一班, the baby's own
        // Picking the baby's own class must start nothing and show a toast saying it cannot move
        // into the same class.
        classes.findViewById(R.id.right_next_text_layout).performClick();
        assertNull(next(classes));
        assertEquals("不能转入相同班级", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ((CheckBox) row(list, 3).findViewById(R.id.checkbox)).setChecked(true); // 中一班
        classes.findViewById(R.id.right_next_text_layout).performClick();
        Intent requestIntent = next(classes);
        // The request screen receives the baby's current class as oldClassId.
        assertEquals("301", requestIntent.getStringExtra("oldClassId"));

        Activity request = Robolectric.buildActivity(RequestAimeChild.class, requestIntent).setup().get();
        TestBackend.idle();
        submitWithFirstRelation(request);
        assertTrue(request.isFinishing());

        // The result is checked from the teacher's side: a token signed in for the teacher's phone
        // reads the audit list, which must hold the request for the chosen class.
        String teacher = TestBackend.token("13900000001");
        JsonArray audits = TestBackend.post("v3/msg/audit/lists", "access_token", teacher, "type", "0").getAsJsonArray("data");
        assertTrue(audits.toString().contains("李强申请宝宝“李小明”加入中一班"));
    }
}
