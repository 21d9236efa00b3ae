/*
 * Marks an upgrade as finished on the test server, signs in, opens the baby switcher from the
 * header icon and picks the second baby. It then checks the stored baby id, the rebuilt tab title
 * and a new upgrade dialog. The dialog shown at sign-in is kept so the later one can be told apart
 * from it. texts joins the text of every TextView under a view, each followed by '|', so a dialog
 * can be searched by substring.
 */
package com.sytero.parent.ui.home.babySwitch;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabySwitchActivityTest {

    @Test
    public void switchingToABabyOfAnUpgraded30ClassRebuildsTheTabs() throws Exception {
        // The server is started before the upgrade is marked, so the mark is already in place when
        // sign-in reads the classes.
        TestBackend.start();
        TestBackend.server.finishUpgrade("101");
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        Dialog first = ShadowDialog.getLatestDialog();

        main.findViewById(R.id.user_header_icon).performClick();
        BabySwitchActivity switcher = Robolectric.buildActivity(BabySwitchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView babies = switcher.findViewById(R.id.rcv);
        // RecyclerView creates no row views until it is measured and laid out, and the 1080x1920
        // box leaves room for the second row.
        babies.measure(0, 0);
        babies.layout(0, 0, 1080, 1920);
        // Child 1 is the second row, and a click on its head image selects that baby.
        babies.getChildAt(1).findViewById(R.id.image_head).performClick();
        TestBackend.idle();

        assertTrue(switcher.isFinishing());
        assertEquals("404", AccountDataManage.getInstance(IShuidiApplication.app).getBabyUserId());
        ViewPager pages = main.findViewById(R.id.main_vp);
        TextView title = pages.findViewById(R.id.title_center);
        assertEquals("陈果果", title.getText().toString());
        Dialog upgraded = ShadowDialog.getLatestDialog();
        // assertNotSame shows the upgrade dialog was raised by the switch and is not the one left
        // from sign-in.
        assertNotSame(first, upgraded);
        assertTrue(upgraded.isShowing());
        assertTrue(texts(upgraded.getWindow().getDecorView()).contains("升班成功"));
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            // A TextView ends the recursion. Any other view adds the texts of its children, so a
            // leaf that is not a TextView adds nothing.
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
