package com.sytero.parent.ui.personalCenter.user_info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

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
    static UserInfoActivity openUserInfo(String phone, String name) throws Exception {
        MainActivity main = PersonalCenterFragmentTest.openMine(phone, name);
        PersonalCenterFragmentTest.mine(main).findViewById(R.id.avatar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    static String serverUser() throws Exception {
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        return new String(TestBackend.fetch("api/personal/info?access_token=" + token, null), "UTF-8");
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        UserInfoActivity info = openUserInfo("13811119002", "钱多");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.avatar_container).performClick();
        TestBackend.idle();
        TestBackend.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择照片");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the crop app writes the cropped picture where it is told
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(cropped.toPath(), picture);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        String key = "app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + cropped.getName();
        for (int i = 0; i < 20 && !serverUser().contains(key); i++) {
            TestBackend.idle();
        }
        assertTrue(serverUser().contains(key));
        assertArrayEquals(picture, TestBackend.fetch(key, null));
    }
}
