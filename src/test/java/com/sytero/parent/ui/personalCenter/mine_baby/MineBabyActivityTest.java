/*
 * Exercises the 我的宝贝 screen against the test backend. It shows the baby's profile, class, parents
 * and teachers, and it edits the avatar, birthday and relation, unbinds parents and dials phones.
 * openMineBaby is reused by other test classes. newParentOfBaby403 signs in a phone that no other
 * case uses and makes it follow baby 403 through FollowBabyApi before the screen opens, so each
 * editing case changes its own parent. Rows are found by their visible label with
 * TestBackend.findText, then walked up through parent views to reach the row's buttons, so the
 * helpers depend on the row layout's nesting.
 */
package com.sytero.parent.ui.personalCenter.mine_baby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.DatePicker;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.followbaby.api.FollowBabyApi;
import com.sytero.parent.ui.login.AddBabySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineBabyActivityTest {

    /** Signs in and opens 我的 → 我的宝贝. */
    public static MineBabyActivity openMineBaby(String phone) throws Exception {
        // MainActivity is built from the intent signIn returns, as the app would open it after
        // login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestBackend.signIn(phone)).setup().get();
        TestBackend.idle();
        // Startup may already have recorded started activities. Clearing them makes the next
        // getNextStartedActivity the one fired by the 我的宝贝 click.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_baby).performClick();
        MineBabyActivity mine = Robolectric.buildActivity(MineBabyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Callers assert on the loaded rows as soon as this returns, so idle runs here rather than
        // in each caller.
        TestBackend.idle();
        return mine;
    }

    /** A new parent who follows baby 403 as the follow screen does, then signs in again. */
    private static MineBabyActivity newParentOfBaby403(String phone) throws Exception {
        TestBackend.signIn(phone);
        // The token is read after signIn, so the follow request is sent as the newly signed-in
        // parent.
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();
        // blockingFirst waits for the request's first emission, so the follow is complete before
        // the screen opens and loads its baby list.
        HttpStore.getInstance().createApi(FollowBabyApi.class).addFollow(token, "403", "王爸爸", 0).blockingFirst();
        return openMineBaby(phone);
    }

    /** The baby's profile, class, parents and teachers. */
    @Test
    public void showsBabyClassParentsAndTeachers() throws Exception {
        MineBabyActivity mine = openMineBaby("13800000001");
        assertEquals("李小明", mine.itemBabyName.getRightText());
        assertEquals("2020-03-12", mine.itemBabyBirthday.getRightText());
        assertEquals("就读中", mine.itemGardenState.getRightText());
        assertEquals("阳光幼儿园", mine.itemGardenName.getRightText());
        assertEquals("小一班", mine.itemGardenGrade.getRightText());
        assertNotNull(TestBackend.findText(mine.rcvParent, "爸爸-李强"));
        assertNotNull(TestBackend.findText(mine.rcvTeacher, "班主任-王丽"));
    }

    /** A preset head, then an album picture cropped, uploaded to OSS and saved. */
    @Test
    public void changesAvatarByPresetAndByUpload() throws Exception {
        MineBabyActivity mine = newParentOfBaby403("13800000151");
        ShadowActivity shadow = shadowOf(mine);

        mine.itemBabyHead.performClick();
        TestBackend.clickInDialog("使用小水滴头像");
        // The head picker is started for result. Its IntentForResult is kept because receiveResult
        // needs that same intent to deliver the answer.
        ShadowActivity.IntentForResult heads = shadow.getNextStartedActivityForResult();
        XSDHeadActivity xsd = Robolectric.buildActivity(XSDHeadActivity.class, heads.intent).setup().get();
        TestBackend.idle();
        // Child index 1 is the second preset head, and the assert below expects the saved head to
        // end in head_boy_2.png.
        xsd.rcv.getChildAt(1).performClick();
        // Robolectric does not pass results between activities, so XSDHeadActivity's result intent
        // is handed to the baby screen by hand.
        shadow.receiveResult(heads.intent, Activity.RESULT_OK, shadowOf(xsd).getResultIntent());
        TestBackend.idle();
        // The stored account is checked, not the view, so the new head must have reached
        // AccountDataManage.
        assertTrue(AccountDataManage.getInstance(IShuidiApplication.app).getBabyList().get(0).head_img.endsWith("head_boy_2.png"));

        mine.itemBabyHead.performClick();
        TestBackend.clickInDialog("从相册选择照片");
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        File picture = new File(mine.getCacheDir(), "picked.jpg");
        // The picked file only has to exist. What gets uploaded is the crop output written below,
        // and the final byte comparison uses that.
        write(picture, new byte[]{1, 2, 3});
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        byte[] cropped = TestBackend.fetch("img/cropped.png", null);
        // The crop request names its output file in EXTRA_OUTPUT. Writing the backend's sample
        // image there acts out the crop app, and those bytes are later compared with the upload.
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), cropped);
        // The crop result carries no intent, so the cropped picture exists only at the
        // EXTRA_OUTPUT path.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        TestBackend.idle();

        String head = AccountDataManage.getInstance(IShuidiApplication.app).getBabyList().get(0).head_img;
        assertTrue(head, head.contains("/app/img/avatar/"));
        // The saved URL is cut at "app/img/" and re-based on the backend URL. For example, a head
        // ending in ".../app/img/avatar/x.png" is fetched as url() + "app/img/avatar/x.png",
        // whatever host prefix the app stored.
        try (InputStream in = new URL(TestBackend.url() + head.substring(head.indexOf("app/img/"))).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
        assertTrue(TestBackend.showsPicture(mine.itemBabyHead.findViewById(R.id.icon_right)));
        // After a fresh sign-in, the account's head must still equal the uploaded URL, not only
        // the value held in memory before.
        TestBackend.signIn("13800000151");
        assertEquals(head, AccountDataManage.getInstance(IShuidiApplication.app).getBabyList().get(0).head_img);
    }

    /** A new birthday picked in the date picker is saved and shown. */
    @Test
    public void changesBirthday() throws Exception {
        MineBabyActivity mine = newParentOfBaby403("13800000161");
        mine.itemBabyBirthday.performClick();
        // The date dialog's picker has no id to look up, so find searches the decor view
        // depth-first for the first DatePicker.
        DatePicker picker = (DatePicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
        // DatePicker months are zero-based, so month 8 is expected back as 09 in the text below.
        picker.updateDate(2019, 8, 20);
        TestBackend.clickInDialog("确定");
        TestBackend.idle();
        assertEquals("2019-09-20", mine.itemBabyBirthday.getRightText());
        TestBackend.signIn("13800000161");
        assertEquals("2019-09-20", AccountDataManage.getInstance(IShuidiApplication.app).getBabyList().get(0).birthday);
    }

    /** My relation to the baby, from the relation dialog. */
    @Test
    public void changesMyRelation() throws Exception {
        MineBabyActivity mine = newParentOfBaby403("13800000171");
        mine.itemBabyParent.performClick();
        // idle runs before the dialog is searched, because its relation choices are looked up by
        // their text.
        TestBackend.idle();
        ((android.view.View) TestBackend.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "外公").getParent()).performClick();
        TestBackend.idle();
        assertEquals("外公", mine.itemBabyParent.getRightText());
        // Parent rows read relation-name, so the new relation now precedes this parent's name.
        assertNotNull(TestBackend.findText(mine.rcvParent, "外公-王爸爸"));
    }

    /**
     * A parent removes a relative, then leaves the baby, which was the only one, for the
     * add-baby screen; the baby's last parent can't leave it ("删除失败", code 5247041).
     */
    @Test
    public void removesRelativeLeavesBabyAndKeepsLastParent() throws Exception {
        // Unlike the other cases, this one starts the backend first, because the outcome depends
        // on exactly which parents follow baby 401.
        TestBackend.start();
        // Relation ids 0 and 1 appear in the rows below as 爸爸 and 妈妈.
        follow("13800000191", "401", "王爸爸", 0);
        follow("13800000192", "401", "王妈妈", 1);
        MineBabyActivity mine = openMineBaby("13800000191");
        // Removing another parent keeps the screen open with only that row gone.
        unbind(mine, "爸爸-李强");
        assertNull(TestBackend.findText(mine.rcvParent, "爸爸-李强"));
        // Unbinding oneself from the only baby leaves none, so the app opens AddBabySelectActivity
        // with CREATE_TYPE -2 and finishes this screen.
        unbind(mine, "爸爸-王爸爸");
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(AddBabySelectActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 is only a fallback, so reading -2 shows the extra was set.
        assertEquals(-2, next.getIntExtra("CREATE_TYPE", 0));
        assertTrue(mine.isFinishing());

        // The second parent is now the only one left for 401. Unbinding must fail with the 删除失败
        // dialog and keep the row.
        mine = openMineBaby("13800000192");
        unbind(mine, "妈妈-王妈妈");
        assertNotNull(TestBackend.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除失败"));
        assertNotNull(TestBackend.findText(mine.rcvParent, "妈妈-王妈妈"));
    }

    /** The phone of a parent or teacher opens the dialer; a private number can't be called. */
    @Test
    public void callsParentOrTeacherUnlessPrivate() throws Exception {
        MineBabyActivity mine = openMineBaby("13800000001");
        phone(mine.rcvTeacher, "班主任-王丽").performClick();
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        phone(mine.rcvParent, "爸爸-李强").performClick();
        assertEquals("tel:13800000001", shadowOf(mine).getNextStartedActivity().getDataString());

        // The teacher marks the number private through api/personal/modify with the teacher's own
        // token. A new screen instance is then built so the lists are loaded again.
        TestBackend.post("api/personal/modify", "access_token", TestBackend.token("13900000001"), "is_phone_private", "1");
        mine = Robolectric.buildActivity(MineBabyActivity.class).setup().get();
        TestBackend.idle();
        android.widget.TextView phone = phone(mine.rcvTeacher, "班主任-王丽");
        // A private number shows 暂无电话, and clicking it must start no activity.
        assertEquals("暂无电话", phone.getText().toString());
        phone.performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    /** The phone button of the row with this label. */
    private static android.widget.TextView phone(android.view.View list, String label) {
        // The label's grandparent is taken as the row holding txt_phone. unbind relies on the same
        // nesting for txt_unbind.
        return ((android.view.View) TestBackend.findText(list, label).getParent().getParent()).findViewById(R.id.txt_phone);
    }

    /** Follows a baby over plain HTTP, as the follow screen would. */
    private static void follow(String phone, String baby, String name, int relation) throws Exception {
        // All fields, relation_id included, are sent as string form values.
        TestBackend.post("api/class/baby-follow", "access_token", TestBackend.token(phone), "baby_user_id", baby,
                "name", name, "relation_id", String.valueOf(relation));
    }

    /** Taps 解绑 on the parent row with this label and confirms. */
    private static void unbind(MineBabyActivity mine, String label) throws Exception {
        ((android.view.View) TestBackend.findText(mine.rcvParent, label).getParent().getParent()).findViewById(R.id.txt_unbind).performClick();
        // idle runs after the confirmation, so callers can assert on the list or the next started
        // activity.
        TestBackend.clickInDialog("确定删除");
        TestBackend.idle();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // The parent directories are created first, because the crop output path may point into a
        // directory that does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * Depth-first in child order: the root is tested first, the first match is returned, and null
     * means the tree holds no view of that type.
     */
    private static android.view.View find(android.view.View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
