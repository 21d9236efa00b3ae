/*
 * Shared helpers and tests for the 我的 tab of MainActivity. openMine runs the full path from a
 * new-process sign-in to the open tab and remembers its controller in lastMain, so the next call
 * can close it first. mine() finds the tab's view, and dial() taps the dialog's call button and
 * returns the started intent. The tests check the masked phone number and the customer service
 * numbers dialled from the add-baby screen, the 我的 tab and the user info screen.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.personalCenter.user_info.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /**
     * Static across tests, so it outlives each test method. It holds only the most recent
     * controller from openMine.
     */
    private static ActivityController<MainActivity> lastMain;

    /**
     * A new parent signs in, follows baby 405 (what the class QR path ends in), comes on to the
     * main screen from the add-baby screen and opens the 我的 tab. The main screen of the test
     * before is closed first: it would still take the events of this one.
     */
    public static ActivityController<MainActivity> openMine(String phone, String name) throws Exception {
        // Closing the earlier MainActivity stops it from also receiving the events of the new one.
        if (lastMain != null) {
            lastMain.close();
        }
        Intent next = signIn(phone);
        // The token comes from the account data saved by signIn, and the follow request is sent
        // with it as a query parameter.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        // The form body sets baby_user_id 405, relation_id 1, and the parent's name as passed in.
        TestBackend.fetch("api/class/baby-follow?access_token=" + token, "baby_user_id=405&relation_id=1&name=" + name);
        // The add-baby screen is built from the intent signIn returned. MainActivity is then built
        // from the intent that screen started.
        AddBabySelectActivity select = Robolectric.buildActivity(AddBabySelectActivity.class, next).setup().get();
        TestBackend.idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(select).getNextStartedActivity()).setup();
        TestBackend.idle();
        // idle() runs both before and after the tab tap, so the main screen has loaded before the
        // tap and the tab's view is filled before it is returned.
        TestBackend.clickText(main.get().getWindow().getDecorView(), "我的");
        TestBackend.idle();
        lastMain = main;
        return main;
    }

    /** Signs in as in a new process. */
    static Intent signIn(String phone) throws Exception {
        // newProcess runs before every sign-in that goes through this helper.
        TestBackend.newProcess();
        return TestBackend.signIn(phone);
    }

    /** The view of the 我的 tab. */
    public static View mine(MainActivity main) {
        // The first PersonalCenterFragment found gives the view. If the fragment is not attached,
        // the method returns null and the caller's findViewById throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps 拨打 in the dialog just shown and returns the intent it started. */
    static Intent dial(android.app.Activity activity) {
        TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
        // Returns the next queued started intent, which is null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsProfileWithMaskedPhone() throws Exception {
        MainActivity main = openMine("13811119001", "赵敏").get();
        assertEquals("赵敏", ((TextView) mine(main).findViewById(R.id.name)).getText().toString());
        // Masking keeps the first three and last four digits: 13811119001 becomes 138****9001.
        assertEquals("138****9001", ((TextView) mine(main).findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void customerServiceOpensTheDialer() throws Exception {
        // This screen is reached before any baby is followed, and its contact button dials a
        // different number from the one the main screens use.
        AddBabySelectActivity select = Robolectric.buildActivity(AddBabySelectActivity.class,
                signIn("13811119006")).setup().get();
        select.findViewById(R.id.contact_us).performClick();
        Intent call = dial(select);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13000000000", call.getDataString());

        MainActivity main = openMine("13811119007", "吴用").get();
        TestBackend.clickText(mine(main), "联系客服");
        assertEquals("tel:10000000000", dial(main).getDataString());

        // Tapping the avatar opens UserInfoActivity, whose contact button must dial the same
        // number as the 我的 tab.
        mine(main).findViewById(R.id.avatar).performClick();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.contact_us).performClick();
        call = dial(info);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());
    }
}
