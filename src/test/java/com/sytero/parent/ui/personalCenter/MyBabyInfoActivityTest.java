/*
 * Checks baby editing on MyBabyInfoActivity. A rename through the name dialog must show up on a
 * freshly built PersonInfoActivity and MyBabyInfoActivity, and the sex, birthday and grade must
 * stay as they were. For the avatar, the test plays the picker and the cropper itself: it writes a
 * small file, returns it as the pick result, and copies it to the crop output path. It then waits
 * for the success toast and checks the uploaded bytes and the stored user info.
 */
package com.sytero.parent.ui.personalCenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBabyInfoActivityTest {

    @Test
    public void parentRenamesBabyAndUploadsAvatar() throws Exception {
        TestBackend.signInToMain("13800000001");
        MyBabyInfoActivity info = Robolectric.buildActivity(MyBabyInfoActivity.class).setup().get();
        info.findViewById(R.id.baby_name_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_name_edit)).setText("李明明");
        // The dialog's "确定" button sends the rename, and the toast confirms the backend accepted
        // it.
        TestBackend.clickInDialog("确定");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // the stand-in keeps the new name and the baby is still a boy born on the same day
        PersonInfoActivity parents = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TestBackend.idle();
        assertEquals("李明明", ((TextView) parents.findViewById(R.id.title)).getText().toString());
        // A new instance reads the profile again instead of reusing the edited screen's fields.
        MyBabyInfoActivity again = Robolectric.buildActivity(MyBabyInfoActivity.class).setup().get();
        assertEquals("李明明", ((TextView) again.findViewById(R.id.baby_name)).getText().toString());
        assertEquals("男孩", ((TextView) again.findViewById(R.id.baby_sex)).getText().toString());
        assertEquals("2020-03-12", ((TextView) again.findViewById(R.id.baby_birthday)).getText().toString());
        assertEquals("小班", ((TextView) again.findViewById(R.id.grade_name)).getText().toString());

        // a new avatar: picked, cropped, uploaded to the stand-in's OSS and set on the baby
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        again.findViewById(R.id.user_header_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.loacl_picture).performClick();
        TestBackend.idle();
        // The file holds the four bytes "jpeg" rather than a real image. The same bytes are
        // compared against the upload at the end.
        File picked = new File(again.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), "jpeg".getBytes("UTF-8"));
        // The picker is started for a result. Returning a file Uri with RESULT_OK makes the screen
        // go on to the crop step.
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        // The crop intent names its output file through MediaStore.EXTRA_OUTPUT. Copying the
        // picked file there puts in place what a cropper would write.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picked.toPath(), cropped.toPath());
        // Resetting clears the earlier "修改成功" toast, so the loop below waits for the one the
        // upload produces.
        ShadowToast.reset();
        shadowOf(again).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Up to 20 idle rounds, stopping as soon as a toast appears. The upload runs over several
        // steps, not one.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            TestBackend.idle();
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The expected object key has the form "app/img/avatar/<yyyyMM of now>/<cropped file
        // name>".
        String key = "app/img/avatar/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + cropped.getName();
        // The object is read back from the URL in the "backend.url" system property plus the key,
        // and must equal the bytes written above.
        try (InputStream in = new URL(System.getProperty("backend.url") + key).openStream()) {
            assertEquals("jpeg", new String(in.readAllBytes(), "UTF-8"));
        }
        // The new avatar key must also be saved in the locally stored user info JSON.
        assertTrue(new LocalPreferencesHelper(again, LocalPreferencesHelper.DB_NAME)
                .getString(LocalPreferencesHelper.USER_INFO_JSON).contains(key));
    }
}
