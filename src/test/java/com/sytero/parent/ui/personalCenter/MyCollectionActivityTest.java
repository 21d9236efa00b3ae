/*
 * Checks the collection list. It loads one entry with a picture, and the list is also written to a
 * per-user cache file on external storage. Removing the entry through the confirm dialog shows the
 * empty state, and a fresh screen loaded afterwards keeps the list hidden.
 */
package com.sytero.parent.ui.personalCenter;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Test
    public void parentListsAndRemovesCollection() throws Exception {
        TestBackend.signInToMain("13800000001");
        MyCollectionActivity collections = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestBackend.idle();
        ListView list = collections.findViewById(R.id.collection_list);
        // populateItems makes the ListView create its child views, so getChildAt(0) returns a row.
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(TestBackend.showsPicture(list.getChildAt(0).findViewById(R.id.photo)));
        // the list is kept under the app's tmp folder, per user
        String cache = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "ishuidi/parent/collection/161.txt").toPath()), "UTF-8");
        assertTrue(cache.contains("\"801\""));

        list.getChildAt(0).findViewById(R.id.del_collect).performClick();
        // The delete icon asks for confirmation first, and "确认" sends the removal.
        TestBackend.clickInDialog("确认");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, collections.findViewById(R.id.no_data_layout).getVisibility());

        // A new activity fetches the list again, so a hidden list here shows the removal was kept
        // by the backend.
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        TestBackend.idle();
        assertEquals(View.GONE, again.findViewById(R.id.collection_list).getVisibility());
    }
}
