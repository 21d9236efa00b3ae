/*
 * Signs a parent in, opens the class contact list and checks that the teacher and a letter group
 * heading are shown and that a parent row has a picture. It then taps that parent and checks that
 * the profile's call button hands off a dial intent.
 */
package com.sytero.parent.ui.schoolandhome;

import android.content.Intent;
import android.widget.ListView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void parentBrowsesClassContactsAndCallsOne() throws Exception {
        TestBackend.signInToMain("13800000001");
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TestBackend.idle();
        ListView list = contacts.findViewById(R.id.lv_contact);
        // populateItems turns the adapter's rows into real children of the ListView, which
        // findText needs in order to search them.
        shadowOf(list).populateItems();
        // the teacher stands in the header, the parents below under their pinyin initial
        assertNotNull(TestBackend.findText(list, "王丽"));
        assertNotNull(TestBackend.findText(list, "L"));
        // a parent without a picture shows the placeholder
        assertNotNull(((android.widget.ImageView) ((android.view.View) TestBackend.findText(list, "李强").getParent())
                .findViewById(R.id.baby_header)).getDrawable());
        ((android.view.View) TestBackend.findText(list, "李强").getParent()).performClick();
        // The cast fails with ClassCastException if the row tap started any screen other than
        // PersonInfoActivity.
        PersonInfoActivity person = (PersonInfoActivity) TestBackend.follow(shadowOf(contacts).getNextStartedActivity());
        person.findViewById(R.id.call_phone_text).performClick();
        Intent call = shadowOf(person).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, and the number dialled is
        // the same one the test signed in with.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }
}
