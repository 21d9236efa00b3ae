/*
 * Checks that typing a relation and tapping the right-hand title button posts a RelationEvent on
 * the default EventBus and closes the screen. A small receiver registered only for the length of
 * the test records what was posted.
 */
package com.sytero.parent.ui.personalCenter;

import android.widget.EditText;

import com.caldedex.controller.bean.RelationEvent;
import com.sytero.parent.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherRelationActivityTest {

    public static class Receiver {
        String relation;

        @Subscribe
        public void onEvent(RelationEvent event) {
            relation = event.relation;
        }
    }

    @Test
    public void typedRelationIsPostedAndScreenCloses() {
        Receiver receiver = new Receiver();
        // Registration comes before the tap, and the default delivery mode runs the subscriber on
        // the posting thread. So relation is set once performClick returns, and unregistering
        // afterwards keeps the receiver out of later tests.
        EventBus.getDefault().register(receiver);
        OtherRelationActivity screen = Robolectric.buildActivity(OtherRelationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_relation)).setText("舅舅");
        screen.findViewById(R.id.right).performClick();
        EventBus.getDefault().unregister(receiver);
        assertEquals("舅舅", receiver.relation);
        assertTrue(screen.isFinishing());
    }
}
