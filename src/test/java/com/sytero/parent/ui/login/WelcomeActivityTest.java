/*
 * Checks that WelcomeActivity shows the name passed in the "userName" extra, and that one touch on
 * the root view starts MainActivity once and finishes the welcome screen.
 */
package com.sytero.parent.ui.login;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void showsTheNameAndGoesOnToMainAtATouch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("userName", "李强");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals("李强", ((TextView) welcome.findViewById(R.id.welcomemessage)).getText().toString());
        // Both events carry the same down time, so they form a single gesture.
        long now = SystemClock.uptimeMillis();
        welcome.findViewById(R.id.rootview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // MainActivity is already started on ACTION_DOWN, before the finger lifts.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // the rest of the same touch opens nothing more
        welcome.findViewById(R.id.rootview).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // null means the queue is empty: the UP of the same touch started no second activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }
}
