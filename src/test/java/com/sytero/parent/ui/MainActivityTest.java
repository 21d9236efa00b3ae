package com.sytero.parent.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.caldedex.controller.event.CloseEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.flyco.tablayout.CommonTabLayout;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.sytero.parent.ui.login.AddBabySelectActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.login.api.LoginApi;
import com.yg.utils.android.LocalPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The access token as the app stored it in its preferences; after a logout the tests expect it
     * to read as an empty string.
     */
    private static String token() {
        return new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
    }

    /**
     * The account singleton of the current test's application, which TestBackend.start resets so
     * it does not carry over from an earlier test.
     */
    private static AccountDataManage account() {
        return AccountDataManage.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the application's queue, so it sees starts made by any activity; each call takes one
     * intent off the queue and returns null once the queue is empty.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app again: the launcher hands a stored token on to the main screen. */
    private static ActivityController<MainActivity> restart() {
        // Started with no intent: the launcher decides from the stored token alone where to go.
        Robolectric.buildActivity(StartAppActivity.class).setup();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Returned unstarted so that the caller chooses how it comes up, either through
        // TestBackend.show or through its own lifecycle calls.
        return Robolectric.buildActivity(MainActivity.class, main);
    }

    @Test
    public void tabsSwitchAndEventsReachTheMainScreen() throws Exception {
        MainActivity main = (MainActivity) TestBackend.signInToMain("13800000001");
        CommonTabLayout tabs = main.findViewById(R.id.commonTabLayout);
        ViewPager pages = main.findViewById(R.id.main_vp);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pages.getCurrentItem());
        // the labels read on the white bar, the selected one told apart
        assertNotEquals(Color.WHITE & 0xFFFFFF, tabs.getTitleView(0).getCurrentTextColor() & 0xFFFFFF);
        // The 0xFFFFFF mask drops alpha before comparing, so a label drawn in translucent white
        // (0x80FFFFFF becomes 0xFFFFFF) still counts as white.
        assertNotEquals(Color.WHITE & 0xFFFFFF, tabs.getTitleView(2).getCurrentTextColor() & 0xFFFFFF);
        // Full colours this time, alpha included: the selected tab 2 must differ from the
        // unselected tab 0.
        assertNotEquals(tabs.getTitleView(0).getCurrentTextColor(), tabs.getTitleView(2).getCurrentTextColor());

        // a new class circle message of the current class (301) shows the dot on 班级圈; "refresh" clears it
        EventBus.getDefault().post(new ClassCircleNewMsgEvent("message", "301"));
        // Message view 1 belongs to the second tab, the one the dot is expected on.
        assertEquals(View.VISIBLE, tabs.getMsgView(1).getVisibility());
        // The "refresh" event carries no class id and must still hide the dot.
        EventBus.getDefault().post(new ClassCircleNewMsgEvent("refresh", null));
        assertEquals(View.GONE, tabs.getMsgView(1).getVisibility());

        // The screen must finish on this event alone, with no user action.
        EventBus.getDefault().post(new CloseEvent(1));
        assertTrue(main.isFinishing());
    }

    // Stay signed in: the app started again with a stored token

    @Test
    public void aStoredTokenGoesStraightToMainAndRefreshesTheAccount() throws Exception {
        // signIn stores the token but opens no main screen, so the account is loaded without the
        // baby followed below.
        TestBackend.signIn("13855550005");
        // meanwhile the account follows a baby (from another phone)
        HttpStore.getInstance().createApi(FollowBabyApi.class).addFollow(token(), "405", "", 1).blockingFirst();
        assertEquals(0, account().getBabyList().size());
        // show() keeps the answers to the start-up requests back until the screen is laid out, as
        // on a phone.
        TestBackend.show(restart());
        assertEquals("405", account().getBabyList().get(0).user_id);
        assertEquals(2, account().getStatus());
        // restart() already took the MainActivity intent, so null here means the main screen sent
        // the user nowhere else, neither to login nor to add a baby.
        assertEquals(null, next());
    }

    @Test
    public void aTokenTheServerRefusesAtSyncLoginLogsOutToTheLoginScreen() throws Exception {
        TestBackend.signIn("13800000001");
        String token = token();
        HttpStore.getInstance().createApi(LoginApi.class).logout(token).blockingFirst();
        TestBackend.show(restart());
        // RxCallBack posts LogoutEvent; the main screen logs out
        assertEquals(ErrorUtil.userInvalid, ShadowToast.getTextOfLatestToast());
        // Logging out clears the stored token to an empty string and drops the account bean.
        assertEquals("", token());
        assertEquals(null, account().getAccountBean());
        Intent start = next();
        // The logout goes back through the launcher, which, with no token left, must hand on to
        // the login screen.
        assertEquals(StartAppActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(StartAppActivity.class, start).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerRefusesOnAnR1CallGoesBackToLogin() throws Exception {
        TestBackend.signIn("13800000001");
        account().setCurrentBaby("404"); // class 302, resource version 3.0: the classroom page
        // The controller is kept so the test can later pause and resume this same screen.
        ActivityController<MainActivity> main = restart();
        TestBackend.show(main);
        // The token is refused only after the screen has loaded, so the first load succeeds and
        // only the requests sent on resume fail.
        HttpStore.getInstance().createApi(LoginApi.class).logout(token()).blockingFirst();
        // back to the app: the classroom page asks for its audit messages (R1) on resume; the
        // personal page's R2 request is refused as well and logs out
        main.pause().stop().restart().start().resume();
        TestBackend.idle();
        Intent login = null;
        // Other screens may be started along the way; the loop drains the whole queue and keeps
        // the last intent that names the login screen.
        for (Intent i = next(); i != null; i = next()) {
            if (i.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                login = i;
            }
        }
        // The extra defaults to false, so this only passes if the logout path set isReturn on the
        // intent.
        assertTrue(login.getBooleanExtra("isReturn", false));
        assertTrue(main.get().isFinishing());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        // By the time the login screen is up the token has been cleared.
        assertEquals("", token());
    }

    @Test
    public void anAccountWithNoBabyLeftGoesToAddBaby() throws Exception {
        // An account with no baby left; after the restart the main screen must move on to adding
        // one.
        TestBackend.signIn("13855550002");
        ActivityController<MainActivity> main = restart();
        TestBackend.show(main);
        Intent add = next();
        assertEquals(AddBabySelectActivity.class.getName(), add.getComponent().getClassName());
        // The default of 0 makes the check fail if the extra is missing; the expected value is -2.
        assertEquals(-2, add.getIntExtra("CREATE_TYPE", 0));
        assertTrue(main.get().isFinishing());
    }
}
