package com.sytero.parent.ui.login;

import android.content.Intent;

import com.sytero.parent.TestBackend;
import com.sytero.parent.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void parentWithBabiesLogsInToMainActivity() throws Exception {
        Intent next = TestBackend.signIn("13800000001");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
