/*
 * Checks the parents list on PersonInfoActivity. A second account first follows baby 401 through
 * the API directly, then the first parent unbinds it from the list, opens the baby QR screen and
 * switches baby through the title dialog. The second test shows that an account with no babies can
 * tap the title without the screen closing.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.sytero.parent.ui.qrcodeshare.BabyQRCodeActivity;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Test
    public void parentListsUnbindsAnotherParentAndShowsQr() throws Exception {
        // a grandmother follows 李小明 from her own phone
        TestBackend.signIn("13800000009");
        // signIn stores the token in local preferences, so it is read back from there to call the
        // API as that second account.
        String token = new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // blockingFirst waits for the follow call to finish, so the list loaded below already
        // contains "李奶奶".
        HttpStore.getInstance().createApi(FollowBabyApi.class).addFollow(token, "401", "李奶奶", 4).blockingFirst();

        // Signing in again switches the app to the first parent before the screen is built.
        TestBackend.signInToMain("13800000001");
        PersonInfoActivity parents = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestBackend.idle();
        ListView list = parents.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        assertEquals("李小明", ((TextView) parents.findViewById(R.id.title)).getText().toString());
        TextView grandma = TestBackend.findText(list, "李奶奶");
        ((View) grandma.getParent().getParent()).findViewById(R.id.unbind_text).performClick();
        TestBackend.clickInDialog("确定");
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        // The list's children are rebuilt after the unbind, so the lookups below see the current
        // rows.
        shadowOf(list).populateItems();
        assertNull(TestBackend.findText(list, "李奶奶"));
        // Only the row that was unbound is gone; "李强" remains.
        assertNotNull(TestBackend.findText(list, "李强"));

        parents.findViewById(R.id.ll_baby_qr).performClick();
        Intent qr = shadowOf(parents).getNextStartedActivity();
        assertEquals(BabyQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen receives the class name as an extra.
        assertEquals("小一班", qr.getStringExtra("className"));

        parents.findViewById(R.id.title).performClick();
        TestBackend.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) TestBackend.findText(dialog, "陈果果").getParent()).findViewById(R.id.image_head).performClick();
        TestBackend.idle();
        assertEquals("陈果果", ((TextView) parents.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anAccountWithoutBabiesKeepsTheScreenOpen() throws Exception {
        // a new parent has no baby yet, so there is no baby to show or switch to
        TestBackend.signIn("13800000077");
        PersonInfoActivity parents = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestBackend.idle();
        parents.findViewById(R.id.title).performClick();
        // An account with no baby has nothing to switch to, and the screen must stay open.
        assertFalse(parents.isFinishing());
    }
}
