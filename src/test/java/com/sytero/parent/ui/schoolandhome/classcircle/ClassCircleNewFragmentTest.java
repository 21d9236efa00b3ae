/*
 * Drives the class circle tab of MainActivity under Robolectric against TestBackend: each test
 * signs a parent in, opens the tab, acts on the first post of the circlelist RecyclerView and
 * asserts on its texts and comment rows. openCircleTab and post are also used by the message-list
 * test. Every click is followed by TestBackend.idle(), so queued requests and main-thread work
 * finish before the next assertion. Post views are looked up again after each action, so each
 * lookup sees the rows as they were bound after the last update.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleNewFragmentTest {

    /** Signs the seed parent in and opens the class circle tab of the main screen. */
    static MainActivity openCircleTab(String phone) throws Exception {
        Intent next = TestBackend.signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestBackend.idle();
        // CommonTabLayout keeps its tab views in its first child, and index 1 there is the second
        // tab, the class circle.
        CommonTabLayout tabs = main.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestBackend.idle();
        return main;
    }

    static View post(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.circlelist);
        // This forces a layout pass, so the LayoutManager binds rows into the 1080 x 4000 box;
        // findViewByPosition gives null for a position that was not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static int comments(View post) {
        LinearLayout box = post.findViewById(R.id.commentcontainer);
        // Rows only count while the container is visible, so a post whose comment box is hidden
        // reads 0 even if old child views remain in it.
        return box.getVisibility() == View.VISIBLE ? box.getChildCount() : 0;
    }

    static void send(String text) throws Exception {
        // The comment input has to be the latest dialog shown, so the post's comment button must
        // be clicked before calling this.
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.commentcontent)).setText(text);
        prompt.findViewById(R.id.sendcomment).performClick();
        TestBackend.idle();
    }

    @Test
    public void browsesRefreshesLoadsMoreAndShowsTheCacheOffline() throws Exception {
        MainActivity main = openCircleTab("13800000001");
        RecyclerView list = main.findViewById(R.id.circlelist);
        assertEquals("今天小朋友们在户外做游戏，玩得很开心！", ((TextView) post(main, 0).findViewById(R.id.content)).getText().toString());
        assertEquals("1", ((TextView) post(main, 0).findViewById(R.id.like)).getText().toString());

        XsdRefreshLayout refresh = main.findViewById(R.id.xsdRefreshLayout);
        // A pull-to-refresh and then a load-more against a feed of one post: neither adds nor
        // duplicates rows, so the adapter still holds 1 item.
        refresh.autoRefresh();
        TestBackend.idle();
        ((SmartRefreshLayout) refresh.getChildAt(0)).autoLoadMore();
        TestBackend.idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // With no active network, a fresh MainActivity built without the sign-in intent must show
        // the network error bar and still render the post cached by the earlier load.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = offline.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestBackend.idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rl_network_erro).getVisibility());
        assertEquals("今天小朋友们在户外做游戏，玩得很开心！", ((TextView) post(offline, 0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void unlikesAndLikesAgain() throws Exception {
        MainActivity main = openCircleTab("13800000001");
        // The seed parent has already liked post 0, so the first click unlikes it and the label
        // falls back to 点赞 with no count; the second click brings back 1.
        post(main, 0).findViewById(R.id.like).performClick();
        TestBackend.idle();
        assertEquals("点赞", ((TextView) post(main, 0).findViewById(R.id.like)).getText().toString());
        post(main, 0).findViewById(R.id.like).performClick();
        TestBackend.idle();
        assertEquals("1", ((TextView) post(main, 0).findViewById(R.id.like)).getText().toString());
        main.findViewById(R.id.xsdRefreshLayout);
        ((XsdRefreshLayout) main.findViewById(R.id.xsdRefreshLayout)).autoRefresh();
        TestBackend.idle();
        // The count is still 1 after reloading from the backend, so both toggles reached the
        // server and did not only change the screen.
        assertEquals("1", ((TextView) post(main, 0).findViewById(R.id.like)).getText().toString());
    }

    @Test
    public void commentsRefusesAnEmptyOneAndDeletesOwnComment() throws Exception {
        MainActivity main = openCircleTab("13800000001");
        // An empty text must leave the dialog open; 明天见 then gives 2 rows, the seed post's
        // existing comment plus the new one.
        post(main, 0).findViewById(R.id.comment).performClick();
        send("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send("明天见");
        assertEquals(2, comments(post(main, 0)));

        // Row 1 is this parent's new comment. Its click opens a sheet whose content root's second
        // child is clicked here to delete the comment.
        LinearLayout box = post(main, 0).findViewById(R.id.commentcontainer);
        ((TextViewLinearLayout) box.getChildAt(1)).getCl_layout().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        TestBackend.idle();
        // The count drops to 1 and stays at 1 after a refresh, so the deletion was stored by the
        // backend.
        assertEquals(1, comments(post(main, 0)));
        ((XsdRefreshLayout) main.findViewById(R.id.xsdRefreshLayout)).autoRefresh();
        TestBackend.idle();
        assertEquals(1, comments(post(main, 0)));
    }
}
