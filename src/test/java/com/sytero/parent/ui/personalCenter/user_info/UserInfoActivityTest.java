/*
 * Covers the 个人信息 screen. It sets the avatar from the album through crop and upload, picks the
 * gender from a sheet and the birthday from a date picker. Each change is checked on screen and in
 * the user JSON the backend returns for the signed-in token. openUserInfo, serverUser and text are
 * shared with ModifyNameActivityTest. serverUser fetches api/personal/info with the stored token
 * and decodes it as UTF-8. The asserts then match raw substrings of that JSON, so field order and
 * spacing in the response matter.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.personalCenter.PersonalCenterFragmentTest;
import com.yg.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Opens 个人信息 from the avatar on the 我的 tab of a new parent. */
    static UserInfoActivity openUserInfo(MainActivity main) {
        PersonalCenterFragmentTest.mine(main).findViewById(R.id.avatar).performClick();
        // The screen is built from the intent the avatar click recorded, not from a fresh one.
        return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static UserInfoActivity openUserInfo(String phone, String name) throws Exception {
        return openUserInfo(PersonalCenterFragmentTest.openMine(phone, name).get());
    }

    /** The signed-in user as the stand-in holds it. */
    static String serverUser() throws Exception {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        return new String(TestBackend.fetch("api/personal/info?access_token=" + token, null), "UTF-8");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        ActivityController<MainActivity> main = PersonalCenterFragmentTest.openMine("13811119002", "钱多");
        UserInfoActivity info = openUserInfo(main.get());
        // The camera and storage permissions are granted before the avatar is tapped, and the
        // album flow below runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.avatar_container).performClick();
        TestBackend.idle();
        TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择照片");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content URI serves as the pick. What is uploaded is the file later written at the
        // crop output.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop app writes the cropped picture where it is told
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = TestBackend.fetch("img/cropped.png", null);
        Files.write(cropped.toPath(), picture);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The expected key is app/img/avatar/, then the current month formatted as yyyyMM, then
        // the crop file's own name. It is built the same way the saved head is expected to contain
        // it.
        String key = "app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + cropped.getName();
        // The save can take several rounds of idle. The loop stops as soon as the key appears, or
        // after 20 rounds, and the assert that follows fails if it never appeared.
        for (int i = 0; i < 20 && !serverUser().contains(key); i++) {
            TestBackend.idle();
        }
        assertTrue(serverUser().contains(key));
        // The bytes stored under the key must equal the ones written as the crop output.
        assertArrayEquals(picture, TestBackend.fetch(key, null));
        // the app shows it from its CDN URL, here and on 我的 when it comes back
        assertTrue(TestBackend.showsPicture(info.findViewById(R.id.avatar)));
        // Pausing and resuming main makes the 我的 tab show the new avatar when it returns.
        main.pause().resume();
        assertTrue(TestBackend.showsPicture(PersonalCenterFragmentTest.mine(main.get()).findViewById(R.id.avatar)));
    }

    @Test
    public void genderPickedInSheetIsSaved() throws Exception {
        UserInfoActivity info = openUserInfo("13811119003", "孙丽");
        // A new parent starts with gender shown as 男.
        assertEquals("男", text(info, R.id.gender));
        info.findViewById(R.id.gender_container).performClick();
        TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        TestBackend.idle();
        assertEquals("女", text(info, R.id.gender));
        // Choosing 女 must store sex 0 next to sex_text 女. The substring match needs these two
        // fields adjacent and in this order.
        assertTrue(serverUser().contains("\"sex\":0,\"sex_text\":\"女\""));
    }

    @Test
    public void birthdayPickedIsSaved() throws Exception {
        UserInfoActivity info = openUserInfo("13811119004", "李四");
        // A new parent has no birthday, which is shown as 未设置.
        assertEquals("未设置", text(info, R.id.birth));
        info.findViewById(R.id.birth_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The dialog content's first child is taken as the layout, with the DatePicker as its
        // second child, so a layout change breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) root.getChildAt(1)).updateDate(2015, 2, 9);
        // The month argument 2 is zero-based, so the birthday is expected back as month 03.
        TestBackend.clickText(root, "确定");
        TestBackend.idle();
        assertEquals("2015-03-09", text(info, R.id.birth));
        assertTrue(serverUser().contains("\"birthday\":\"2015-03-09\""));
    }
}
