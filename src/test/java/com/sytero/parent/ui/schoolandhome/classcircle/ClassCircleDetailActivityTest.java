package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleDetailActivityTest {

    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T to = Robolectric.buildActivity(type, next).setup().get();
        TestBackend.idle();
        return to;
    }

    @Test
    public void opensThePostAndWhoLikedIt() throws Exception {
        MainActivity main = ClassCircleNewFragmentTest.openCircleTab("13800000001");
        ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.cl_content).performClick();
        ClassCircleDetailActivity detail = follow(main, ClassCircleDetailActivity.class);
        assertEquals("王丽", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        detail.findViewById(R.id.likelist).performClick();
        GiveLikePeopleActivity likers = follow(detail, GiveLikePeopleActivity.class);
        assertEquals(1, ((RecyclerView) likers.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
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
        ClassCircleNewFragmentTest.post(main, 0).findViewById(R.id.image_tow).performClick();
        ViewPicActivity pictures = follow(main, ViewPicActivity.class);
        assertEquals("2/2", ((TextView) pictures.findViewById(R.id.centertext)).getText().toString());
        pictures.findViewById(R.id.download).performClick();
        TestBackend.idle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "acmeedu/AcmePictures");
        assertEquals(1, dir.list().length);
    }
}
