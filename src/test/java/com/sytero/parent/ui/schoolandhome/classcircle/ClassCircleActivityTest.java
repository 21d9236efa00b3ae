/*
 * Drives the class circle feed and its composer against the test backend. post() forces a
 * phone-sized layout so that a row's view can be fetched by position. sendPost() feeds the screen
 * the result the composer would return, and waitForSend() polls until the add button comes back
 * after an upload. The tests cover liking and commenting, and composing a post with a picked
 * picture and checking that the backend received its bytes. They also cover refusing an empty
 * post, paging to the end, opening a class with no posts, and resending a post whose picture could
 * not be read at first.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.sytero.parent.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleActivityTest {

    static View post(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.circlelist);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0. The fixed 1080 by 4000 layout
        // that follows gives the RecyclerView room to lay out its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // findViewByPosition returns null for a position that is not laid out, so callers fetch a
        // row fresh after every change instead of keeping the view.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** What the add screen hands back (request 100): the class, the text and a local picture. */
    static void sendPost(Activity screen, File picture) {
        ClassesBean clazz = new ClassesBean();
        clazz.classId = "301";
        clazz.name = "小一班";
        Bundle bundle = new Bundle();
        // The screen reads an ArrayList of ClassesBean under classes, so a serializable list is
        // put here, with only classId and name set.
        bundle.putSerializable("classes", new ArrayList<>(Collections.singletonList(clazz)));
        bundle.putString("content", "运动会真热闹");
        // The path is stored even when the file does not exist yet, and
        // aPostWhosePictureFailsToUploadIsSentAgain relies on this.
        bundle.putStringArrayList("imgpaths", new ArrayList<>(Collections.singletonList(picture.getPath())));
        shadowOf(screen).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
    }

    /** The add button comes back when the post is sent or has failed. */
    static void waitForSend(Activity screen) throws Exception {
        // This runs at most ten idle rounds. The loop ends early once the button is visible and
        // never fails by itself, which leaves the check to the caller.
        for (int i = 0; i < 10 && screen.findViewById(R.id.right_next_text_layout).getVisibility() != View.VISIBLE; i++) {
            TestBackend.idle();
        }
    }

    @Test
    public void listsLikesCommentsAndSendsAPostWithItsPicture() throws Exception {
        TestBackend.signInToMain("13800000001");
        ClassCircleActivity screen = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        TestBackend.idle();
        assertEquals("今天小朋友们在户外做游戏，玩得很开心！", text(post(screen, 0), R.id.content));
        post(screen, 0).findViewById(R.id.like).performClick();
        TestBackend.idle();
        // The label is read only after idle, once the like request has answered.
        assertEquals("点赞", text(post(screen, 0), R.id.like));
        post(screen, 0).findViewById(R.id.comment).performClick();
        ((EditText) screen.findViewById(R.id.commentcontent)).setText("明天见");
        screen.findViewById(R.id.sendcomment).performClick();
        TestBackend.idle();
        // The count includes the comment just sent with sendcomment.
        assertEquals(2, ((LinearLayout) post(screen, 0).findViewById(R.id.commentcontainer)).getChildCount());

        // the add button opens the composer; the parent writes, picks one picture and sends
        screen.findViewById(R.id.right_next_text_layout).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        // The composer is built from the exact intent the feed started, so its result can be
        // delivered back against that same request below.
        AddClassCircle composer = Robolectric.buildActivity(AddClassCircle.class, request).setup().get();
        ((EditText) composer.findViewById(R.id.content)).setText("运动会真热闹");
        composer.findViewById(R.id.addpicture).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Reads of the picked uri through the content resolver return the four bytes jpeg, which
        // the final assertion expects to find on the backend.
        shadowOf(composer.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("jpeg".getBytes("UTF-8")));
        shadowOf(composer).receiveResult(shadowOf(composer).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        TestBackend.clickText(composer.getWindow().getDecorView(), "发送");
        assertTrue(composer.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        assertEquals("运动会真热闹", text(post(screen, 0), R.id.content));
        // The new post shows at the top at once, while the add button stays hidden until the
        // upload ends.
        assertEquals(View.GONE, screen.findViewById(R.id.right_next_text_layout).getVisibility());

        waitForSend(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_next_text_layout).getVisibility());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.circlelist)).getAdapter().getItemCount());
        // Reads the backend's own post list for class 301, so the check covers what was stored and
        // not only what the feed shows.
        JsonObject sent = TestBackend.post("v3/class_circle/dynamic/lists", "access_token", TestBackend.token("13800000001"),
                "user_id", "161", "class_ids", "[\"301\"]").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("运动会真热闹", sent.get("content").getAsString());
        String image = sent.getAsJsonArray("image").get(0).getAsString();
        // Stripping the backend's base url from the image link leaves the path that fetch() takes.
        // The bytes must match what the picker returned.
        assertEquals("jpeg", new String(TestBackend.fetch(image.substring(TestBackend.url().length()), null), "UTF-8"));
    }

    @Test
    public void theComposerRefusesAnEmptyPost() throws Exception {
        TestBackend.signInToMain("13800000001");
        AddClassCircle composer = Robolectric.buildActivity(AddClassCircle.class).setup().get();
        TestBackend.clickText(composer.getWindow().getDecorView(), "发送");
        // With neither text nor picture, the composer stays open and only shows this toast.
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());
    }

    /** A finger's scroll past the last post ends the list; a class with no posts reads 空空如也~. */
    @Test
    public void pagesToTheEndAndOpensAClassWithNoPosts() throws Exception {
        TestBackend.signInToMain("13800000001");
        ClassCircleActivity screen = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        TestBackend.idle();
        post(screen, 0); // laid out as on a phone
        RecyclerView list = screen.findViewById(R.id.circlelist);
        long t = SystemClock.uptimeMillis();
        // A drag from y 3900 up to y 3000 moves the finger 900 pixels, which scrolls the list
        // toward its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3900, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_MOVE, 500, 3000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 500, 3000, 0));
        TestBackend.idle();
        // Position 1 is then a plain TextView footer that marks the end of the list.
        assertEquals("没有更多了", ((TextView) post(screen, 1)).getText().toString());

        // 陈果果's class (302) has no posts
        screen.findViewById(R.id.classname).performClick();
        TestBackend.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((View) TestBackend.findText(dialog, "陈果果").getParent()).findViewById(R.id.image_head).performClick();
        TestBackend.idle();
        assertEquals("空空如也~", text(screen.findViewById(R.id.nodatalayout), R.id.nodatatext));
    }

    @Test
    public void aPostWhosePictureFailsToUploadIsSentAgain() throws Exception {
        TestBackend.signInToMain("13800000001");
        ClassCircleActivity screen = Robolectric.buildActivity(ClassCircleActivity.class).setup().get();
        TestBackend.idle();
        File picture = new File(screen.getCacheDir(), "later.jpg");
        sendPost(screen, picture);
        waitForSend(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_next_text_layout).getVisibility());
        // The picture file does not exist yet, so the send fails with this toast. The add button
        // comes back, and post 0 gets its img_more control.
        assertEquals("本地异常如网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, post(screen, 0).findViewById(R.id.img_more).getVisibility());

        // Writing the file now lets the resend that img_more starts read the picture.
        Files.write(picture.toPath(), "jpeg".getBytes("UTF-8"));
        post(screen, 0).findViewById(R.id.img_more).performClick();
        // once sent, the post is the stand-in's and opens its detail
        Intent detail = null;
        // Runs up to ten rounds of idle and a tap on the content. The detail screen starts only
        // after the resend has gone through, and each round lays the list out again so the tap
        // lands on the current row.
        for (int i = 0; i < 10 && detail == null; i++) {
            TestBackend.idle();
            post(screen, 0).findViewById(R.id.content).performClick();
            detail = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ClassCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.circlelist)).getAdapter().getItemCount());
    }
}
