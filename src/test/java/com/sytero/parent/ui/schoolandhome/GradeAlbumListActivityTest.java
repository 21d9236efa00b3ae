/*
 * Walks a parent from the class album list into one album and its photo browser. There the parent
 * deletes a photo they uploaded and fails to delete one the teacher uploaded. After the deletions
 * the test checks the album grid, the browser's position counter and the album's cache file on
 * external storage, so all three must agree.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GradeAlbumListActivityTest {

    @Test
    public void parentOpensClassAlbumAndDeletesOwnPhoto() throws Exception {
        TestBackend.signInToMain("13800000001");
        GradeAlbumListActivity list = Robolectric.buildActivity(GradeAlbumListActivity.class).setup().get();
        TestBackend.idle();
        ListView albums = list.findViewById(R.id.grade_album_list);
        shadowOf(albums).populateItems();
        assertEquals(1, albums.getAdapter().getCount());
        shadowOf(albums).clickFirstItemContainingText("春游");
        GradeAlbumInfoActivity info = (GradeAlbumInfoActivity) TestBackend.follow(shadowOf(list).getNextStartedActivity());
        GridView grid = info.findViewById(R.id.grade_album_grid);
        // The album holds three photos, with the parent's own at index 2; getChildAt(2) below
        // needs the grid to have laid out all three cells.
        assertEquals(3, grid.getAdapter().getCount());
        // the third photo (713) is the parent's own
        grid.getChildAt(2).findViewById(R.id.grade_image_info).performClick();
        Activity browser = TestBackend.follow(shadowOf(info).getNextStartedActivity());
        // The counter reads position/total, so 3/3 confirms that the browser opened on the tapped
        // third photo.
        assertTrue(TestBackend.findText(browser.getWindow().getDecorView(), "3/3") != null);
        TestBackend.findText(browser.getWindow().getDecorView(), "删除").performClick();
        TestBackend.clickInDialog("删除");
        assertEquals("删除相片成功", ShadowToast.getTextOfLatestToast());
        // The grid in the still-open album screen shrinks as well, so a deletion made in the
        // browser reaches the album's adapter.
        assertEquals(2, grid.getAdapter().getCount());
        // Once the last photo is gone the browser shows the new last one, which reads 2/2.
        assertTrue(TestBackend.findText(browser.getWindow().getDecorView(), "2/2") != null);
        // the teacher's photo: the stand-in refuses, and the viewer keeps it
        ViewGroup root = (ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(0)).setCurrentItem(0);
        TestBackend.findText(browser.getWindow().getDecorView(), "删除").performClick();
        TestBackend.clickInDialog("删除");
        assertEquals("只能删除自己上传的照片", ShadowToast.getTextOfLatestToast());
        // A refused deletion changes nothing: the total stays 2 and the viewer stays on the first
        // photo, 1/2.
        assertTrue(TestBackend.findText(browser.getWindow().getDecorView(), "1/2") != null);
        // the album's cache under the app's tmp folder holds what the screen shows
        String cache = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "ishuidi/parent/album/301_701.txt").toPath()), "UTF-8");
        // The quotes make each check match a whole quoted id, not digits inside some other value.
        // 712 survives, and 713, the photo deleted above, is gone.
        assertTrue(cache.contains("\"712\""));
        assertFalse(cache.contains("\"713\""));
    }
}
