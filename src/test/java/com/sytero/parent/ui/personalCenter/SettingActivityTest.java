package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsShowVersionAndOpenTheMarket() throws Exception {
        MainActivity main = PersonalCenterFragmentTest.openMine("13811119008", "郑好").get();
        PersonalCenterFragmentTest.mine(main).findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("版本号:1.0", ((TextView) setting.findViewById(R.id.version_name)).getText().toString());
        setting.findViewById(R.id.goto_market).performClick();
        Intent market = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sytero.parent", market.getDataString());
    }
}
