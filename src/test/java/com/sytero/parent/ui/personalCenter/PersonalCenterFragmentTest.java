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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    /**
     * A new parent signs in, follows baby 405 (what the class QR path ends in), comes on to the
     * main screen from the add-baby screen and opens the 我的 tab.
     */
    public static MainActivity openMine(String phone, String name) throws Exception {
        Intent next = TestBackend.signIn(phone);
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        TestBackend.fetch("api/class/baby-follow?access_token=" + token, "baby_user_id=405&relation_id=1&name=" + name);
        AddBabySelectActivity select = Robolectric.buildActivity(AddBabySelectActivity.class, next).setup().get();
        TestBackend.idle();
        Intent main = shadowOf(select).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestBackend.idle();
        TestBackend.clickText(activity.getWindow().getDecorView(), "我的");
        TestBackend.idle();
        return activity;
    }

    /** The view of the 我的 tab. */
    public static View mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsProfileWithMaskedPhone() throws Exception {
        MainActivity main = openMine("13811119001", "赵敏");
        assertEquals("赵敏", ((TextView) mine(main).findViewById(R.id.name)).getText().toString());
        assertEquals("138****9001", ((TextView) mine(main).findViewById(R.id.phone_number)).getText().toString());
    }
}
