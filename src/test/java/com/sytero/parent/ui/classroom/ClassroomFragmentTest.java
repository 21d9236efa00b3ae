package com.sytero.parent.ui.classroom;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.android.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassroomFragmentTest {

    @Test
    public void guidesAndEvaluationsOfA30ClassOpenTheirPages() throws Exception {
        MainActivity home = (MainActivity) TestBackend.signInToMain("13800000001");
        // MainActivity.launch(activity, baby_user_id), as a push about baby 404 opens it
        home.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(home, MainActivity.class).putExtra("baby_user_id", "404")).setup().get();
        TestBackend.idle();
        String token = AccountDataManage.getInstance(IShuidiApplication.app).getToken();

        assertEquals("陈果果", ((TextView) main.findViewById(R.id.title_center)).getText().toString());
        ListView list = main.findViewById(R.id.data_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.performItemClick(null, 0, 0);
        Intent evaluation = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), evaluation.getComponent().getClassName());
        assertEquals(TestBackend.server.url() + "evaluation/report?id=602&access_token=" + token, evaluation.getStringExtra("url"));
        list.performItemClick(null, 1, 1);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getStringExtra("webview_config").contains("resource/manager/show?parent\\u003d1\\u0026type\\u003d11\\u0026id\\u003d601"));
    }
}
