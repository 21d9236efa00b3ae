/*
 * Tests the class circle detail screen and the screens it opens: the list of who liked a post, the
 * full-screen picture viewer with saving one picture, and withdrawing a post. Most tests reach the
 * detail from the feed tab that ClassCircleNewFragmentTest.openCircleTab opens. They use follow()
 * to build each next screen from the intent the previous one started. Withdrawal is checked three
 * ways: the author's screen finishes with a delete result, a parent who later opens the same post
 * gets a toast and the screen finishes, and the feed drops the post once the result comes back.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.view.refreshlayout.XsdRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleDetailActivityTest {

    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // This fails first on a wrong target class, so a mis-routed tap reports the class name
        // instead of a later cast or lookup error.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, next).setup().get();
        // Idles after setup so the new screen's loads are done before the caller reads it.
        TestBackend.idle();
        return to;
    }

    @Test
    public void opensThePostAndWhoLikedIt() throws Exception {
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.cl_content).performClick();
        ClassCircleDetailActivity detail = follow(main, ClassCircleDetailActivity.class);
        assertEquals("王丽", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The detail's recycler view holds two items for this post, and the likers list below
        // holds one person.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        detail.findViewById(R.id.likelist).performClick();
        GiveLikePeopleActivity likers = follow(detail, GiveLikePeopleActivity.class);
        assertEquals(1, ((RecyclerView) likers.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** A text-only post nobody liked comes into the row of a liked one: it reads 点赞 and opens its detail. */
    @Test
    public void aTextOnlyPostNobodyLikedOpensItsDetail() throws Exception {
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        // The post is added directly on the backend under the second account, so the feed shows it
        // only after the refresh below.
        TestBackend.post("v3/class_circle/dynamic/add", "access_token", TestBackend.token("13900000001"), "user_id", "151",
                "class_ids", "[\"301\"]", "content", "明天春游，记得带水壶。");
        ((XsdRefreshLayout) main.findViewById(R.id.xsdRefreshLayout)).autoRefresh();
        TestBackend.idle();
        View post = ClassCircleNewFragmentTest.post(main, 0);
        assertEquals("点赞", ((TextView) post.findViewById(R.id.like)).getText().toString());
        post.findViewById(R.id.cl_content).performClick();
        ClassCircleDetailActivity detail = follow(main, ClassCircleDetailActivity.class);
        assertEquals("明天春游，记得带水壶。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void authorWithdrawsThePostAndTheParentIsToldItIsGone() throws Exception {
        TestBackend.signIn("13900000001");
        // The intent carries no component, so each use copies it and sets the target class.
        Intent open = new Intent().putExtra("dynamicId", "501").putExtra("classIds", "[\"301\"]")
                .putExtra("classDynamicId", "511").putExtra("type", 1);
        ClassCircleDetailActivity detail = Robolectric.buildActivity(ClassCircleDetailActivity.class,
                new Intent(open).setClass(RuntimeEnvironment.getApplication(), ClassCircleDetailActivity.class)).setup().get();
        TestBackend.idle();
        detail.findViewById(R.id.right_next_text_layout).performClick();
        // The menu is a PopupWindow, so it is found through the application's shadow rather than
        // through dialogs.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.withdraw).performClick();
        TestBackend.clickInDialog("确认");
        assertTrue(detail.isFinishing());
        // The delete extra set to 1 is the result that the feed receives in
        // aPostWithdrawnOnItsDetailLeavesTheFeed.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("delete", 0));

        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        // Uses the same extras, now with the parent signed in. The withdrawn post can no longer be
        // loaded, so the screen shows a toast and closes.
        ClassCircleDetailActivity stale = Robolectric.buildActivity(ClassCircleDetailActivity.class,
                new Intent(open).setClass(main, ClassCircleDetailActivity.class)).setup().get();
        TestBackend.idle();
        assertEquals("当前动态已被删除", ShadowToast.getTextOfLatestToast());
        assertTrue(stale.isFinishing());
    }

    @Test
    public void aPostWithdrawnOnItsDetailLeavesTheFeed() throws Exception {
        TestBackend.start();
        TestBackend.post("v3/class_circle/dynamic/add", "access_token", TestBackend.token("13800000001"), "class_ids", "[\"301\"]",
                "content", "撤回这条", "image", "[\"" + TestBackend.url() + "img/withdraw.png\"]");
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        RecyclerView feed = main.findViewById(R.id.circlelist);
        int posts = feed.getAdapter().getItemCount();
        ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.cl_content).performClick();
        // The detail was started for a result, so the result can be handed back to main against
        // that same request.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        ClassCircleDetailActivity detail = Robolectric.buildActivity(ClassCircleDetailActivity.class, open.intent).setup().get();
        TestBackend.idle();
        detail.findViewById(R.id.right_next_text_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.withdraw).performClick();
        TestBackend.clickInDialog("确认");
        // Handing the detail's result to main is the step after which the row count is checked.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(posts - 1, feed.getAdapter().getItemCount());
        assertEquals("今天小朋友们在户外做游戏，玩得很开心！",
                ((TextView) ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.content)).getText().toString());
    }

    /**
     * Robolectric's default (legacy) graphics cannot decode a file through ImageDecoder, which
     * MediaStore.insertImage does; the gallery entry is taken as made.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            return "content://media/external/images/media/1";
        }
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void viewsPicturesFullScreenAndSavesOne() throws Exception {
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        // image_tow is the post's second picture, so the viewer opens on picture 2 of 2.
        ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.image_tow).performClick();
        ViewPicActivity pictures = follow(main, ViewPicActivity.class);
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.centertext)).getText().toString());
        pictures.findViewById(R.id.download).performClick();
        TestBackend.idle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "acmeedu/AcmePictures");
        // Exactly one file in the save folder shows that the picture file itself was written,
        // since only the gallery insert is shadowed.
        assertEquals(1, dir.list().length);
    }
}
