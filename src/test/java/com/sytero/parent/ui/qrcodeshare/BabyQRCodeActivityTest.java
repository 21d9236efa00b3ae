/*
 * Follows a baby's QR code from 我的宝贝 → 添加家长 through sharing and scanning. The shown bitmap is
 * kept, shared through the 微信好友 choice as an ACTION_SEND with a stream extra, and then given to
 * CaptureActivity as EXTRA_BITMAP by a newly signed-in parent. The scan must lead to
 * PerfectInfomationActivity with the id of the baby the code was shown for.
 */
package com.sytero.parent.ui.qrcodeshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.followbaby.PerfectInfomationActivity;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivityTest;
import com.sytero.parent.ui.zxing.dtr.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyQRCodeActivityTest {

    /** 添加家长 shows the baby's code, which a new parent scans to follow the baby; it is shared. */
    @Test
    public void relativeScansTheBabyCode() throws Exception {
        MineBabyActivity mine = MineBabyActivityTest.openMineBaby("13800000001");
        mine.findViewById(R.id.view_add_parent).performClick();
        BabyQRCodeActivity qr = Robolectric.buildActivity(BabyQRCodeActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The code is read back from the ImageView, which must therefore hold a BitmapDrawable.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();

        qr.findViewById(R.id.share).performClick();
        TestBackend.clickInDialog("微信好友");
        TestBackend.idle();
        Intent share = shadowOf(qr).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A different, new parent signs in. signIn's intent opens the add-baby screen, from which
        // the scan starts.
        Intent next = TestBackend.signIn("13800000181");
        AddBabySelectActivity add = Robolectric.buildActivity(AddBabySelectActivity.class, next).setup().get();
        add.findViewById(R.id.scan_baby).performClick();
        // The recorded scan intent gets the kept bitmap as an extra, so the scanner is fed the
        // shown code in place of a camera frame.
        Intent scan = shadowOf(add).getNextStartedActivity().putExtra(CaptureActivity.EXTRA_BITMAP, code);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent follow = shadowOf(capture).getNextStartedActivity();
        assertEquals(PerfectInfomationActivity.class.getName(), follow.getComponent().getClassName());
        // 401 is the baby of the parent who opened 我的宝贝 above, so the code must carry that id.
        assertEquals("401", follow.getStringExtra("baby_id"));
    }
}
