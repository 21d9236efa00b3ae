/*
 * Feeds generated QR codes to CaptureActivity through its EXTRA_BITMAP intent extra instead of a
 * camera, then checks which screen each scan starts. The first test reads the class code of the
 * seed parent's first baby, signs in a parent who lands on AddBabySelectActivity, and shows that
 * scanning the code opens ChoiceBabyActivity for class 301. The second starts a transfer from
 * MineBabyActivity: the baby's own class code is refused with a toast, and another class's code
 * opens RequestAimeChild with the new and old class ids.
 */
package com.sytero.parent.ui.zxing.dtr.activity;

import android.content.Intent;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.followbaby.ChoiceBabyActivity;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.personalCenter.RequestAimeChild;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivityTest;
import com.sytero.parent.ui.zxing.utils.ZxingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A new parent scans the class code the backend issues and gets the class's babies. */
    @Test
    public void newParentScansClassCodeToItsBabies() throws Exception {
        // The code is read while the seed parent is signed in, because AccountDataManage holds the
        // babies of whoever signed in, and it has to be read before signing in as the second
        // parent.
        TestBackend.signIn("13800000001");
        String classCode = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList().get(0).baby_class.class_qrc;

        Intent next = TestBackend.signIn("13800000061");
        // 13800000061 has no baby yet, so sign-in routes to AddBabySelectActivity instead of the
        // main screen.
        assertEquals(AddBabySelectActivity.class.getName(), next.getComponent().getClassName());
        AddBabySelectActivity add = Robolectric.buildActivity(AddBabySelectActivity.class, next).setup().get();
        add.findViewById(R.id.scan_baby).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        Intent choice = shadowOf(scan(scan, classCode)).getNextStartedActivity();
        assertEquals(ChoiceBabyActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("301", choice.getStringExtra("class_id"));
    }

    /** 转班 from 我的宝贝: the code of the baby's own class is refused, another class's code is applied to. */
    @Test
    public void transferTakesOnlyAnotherClassCode() throws Exception {
        MineBabyActivity mine = MineBabyActivityTest.openMineBaby("13800000001");
        List<AccountBean.DataBean.StudentParentBean> babies = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList();
        mine.findViewById(R.id.transfer).performClick();
        TestBackend.clickInDialog("扫码转入");
        Intent scan = shadowOf(mine).getNextStartedActivity();

        CaptureActivity same = scan(scan, babies.get(0).baby_class.class_qrc);
        assertNull(shadowOf(same).getNextStartedActivity());
        assertEquals("不能转入相同班级", ShadowToast.getTextOfLatestToast());

        // The second baby's class (302, 中一班) differs from the first baby's (301), so it is
        // accepted and the request carries both ids.
        Intent request = shadowOf(scan(scan, babies.get(1).baby_class.class_qrc)).getNextStartedActivity();
        assertEquals(RequestAimeChild.class.getName(), request.getComponent().getClassName());
        assertEquals("302", request.getStringExtra("classId"));
        assertEquals("301", request.getStringExtra("oldClassId"));
        assertEquals("中一班", request.getStringExtra("third"));
        assertEquals(1, request.getIntExtra("join_channel", -1));
    }

    /**
     * Copies the intent the app sent to the scanner and adds a 400 x 400 QR bitmap of code. Each
     * call builds a fresh CaptureActivity, so a refused scan leaves nothing behind for the next
     * one.
     */
    private static CaptureActivity scan(Intent scan, String code) {
        Intent intent = new Intent(scan).putExtra(CaptureActivity.EXTRA_BITMAP, ZxingUtil.createQRCode(code, 400, 400));
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }
}
