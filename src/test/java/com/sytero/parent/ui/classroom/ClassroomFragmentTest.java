/*
 * Opens the main screen for baby 404, a class of resource version 3.0, whose page is the
 * classroom. The first test checks that the classroom's evaluation and guide rows open their web
 * pages with the right address. The second test has another parent follow the same baby over HTTP.
 * It then unbinds a parent of that baby on 我的宝贝 and checks that the classroom's static account has
 * dropped the baby and that the home page has replaced the classroom.
 */
package com.sytero.parent.ui.classroom;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.android.WebViewActivity;
import com.sytero.parent.ui.home.HomeFragment;
import com.sytero.parent.ui.personalCenter.mine_baby.MineBabyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassroomFragmentTest {

    @Test
    public void guidesAndEvaluationsOfA30ClassOpenTheirPages() throws Exception {
        MainActivity home = (MainActivity) TestBackend.signInToMain("13800000001");
        // MainActivity.launch(activity, baby_user_id), as a push about baby 404 opens it
        home.finish();
        // The extra makes the main screen open on baby 404 rather than the account's default baby.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(home, MainActivity.class).putExtra("baby_user_id", "404")).setup().get();
        TestBackend.idle();
        // The expected address below carries the token the app holds for this account.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();

        assertEquals("陈果果", ((TextView) main.findViewById(R.id.title_center)).getText().toString());
        ListView list = main.findViewById(R.id.data_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The footer views are subtracted, so exactly two rows hold data: an evaluation and a
        // guide.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Row 0 is the evaluation; the view may be null because only the position and id are
        // passed on.
        list.performItemClick(null, 0, 0);
        Intent evaluation = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(TestBackend.server.url() + "evaluation/report?id=602&access_token=" + token, evaluation.getStringExtra("url"));
        list.performItemClick(null, 1, 1);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("webview_config").contains("resource/manager/show?parent\\u003d1\\u0026type\\u003d11\\u0026id\\u003d601"));
    }

    /**
     * Leaving the 3.0 class baby on 我的宝贝 (UnBindEvent and "add_baby"): the baby is gone from the
     * classroom's account and the home page is rebuilt for the remaining baby.
     */
    @Test
    public void leavingTheBabyDropsItFromTheClassroom() throws Exception {
        TestBackend.start();
        // A second account follows baby 404 as 陈妈妈 before the app's user signs in.
        TestBackend.post("api/class/baby-follow", "access_token", TestBackend.token("13800000193"), "baby_user_id", "404",
                "name", "陈妈妈", "relation_id", "1");
        TestBackend.signIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(IShuidiApplication.app, MainActivity.class).putExtra("baby_user_id", "404")).setup().get();
        TestBackend.idle();
        assertEquals("陈果果", ((TextView) main.findViewById(R.id.title_center)).getText().toString());
        // The classroom must be on the bus, or it would not hear the unbind event sent from 我的宝贝.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ClassroomFragment && EventBus.getDefault().isRegistered(f)));
        main.findViewById(R.id.my_baby).performClick();
        MineBabyActivity mine = Robolectric.buildActivity(MineBabyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        // The row is two levels above the text view that shows the parent's name and relation.
        View row = (View) TestBackend.findText(mine.findViewById(R.id.rcv_parent), "爸爸-李强").getParent().getParent();
        row.findViewById(R.id.txt_unbind).performClick();
        // Unbinding asks for confirmation; clicking 确定删除 in the latest dialog sends the request
        // and waits for the answer.
        TestBackend.clickInDialog("确定删除");
        TestBackend.idle();

        // The classroom's static account now lists one baby, 401, so 404 is gone from it.
        assertEquals(1, ClassroomFragment.accountBean.data.baby_list.size());
        assertEquals("401", ClassroomFragment.accountBean.data.baby_list.get(0).user_id);
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        // The home page has been rebuilt for the remaining baby, and no classroom fragment is
        // left.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ClassroomFragment));
    }
}
