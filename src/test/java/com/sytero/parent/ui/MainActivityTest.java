package com.sytero.parent.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.CloseEvent;
import com.flyco.tablayout.CommonTabLayout;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndEventsReachTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        CommonTabLayout tabs = main.findViewById(R.id.commonTabLayout);
        ViewPager pages = main.findViewById(R.id.main_vp);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());

        // a new class circle message of the current class (301) shows the dot on 班级圈; "refresh" clears it
        EventBus.getDefault().post(new ClassCircleNewMsgEvent("message", "301"));
        assertEquals(View.VISIBLE, tabs.getMsgView(1).getVisibility());
        EventBus.getDefault().post(new ClassCircleNewMsgEvent("refresh", null));
        assertEquals(View.GONE, tabs.getMsgView(1).getVisibility());

        EventBus.getDefault().post(new CloseEvent(1));
        assertTrue(main.isFinishing());
    }
}
