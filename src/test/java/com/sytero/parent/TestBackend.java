package com.sytero.parent;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.store.EnvironmentUtils;

import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.login.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/) once per JVM on a free port, or uses the one named by the
 * `backend.url` setting, and points every environment of the app at it.
 */
public final class TestBackend {

    public static BackendServer server;

    private TestBackend() {
    }

    public static synchronized String start() throws Exception {
        String url = System.getProperty("backend.url");
        if (url == null) {
            server = BackendServer.start(Integer.getInteger("backend.port", 0));
            url = server.url();
            System.setProperty("backend.url", url);
        }
        for (int i = 0; i < EnvironmentUtils.HOSTS.length; i++) {
            EnvironmentUtils.HOSTS[i] = url + "v3/";
            EnvironmentUtils.HOSTS2[i] = url;
            EnvironmentUtils.H5_URLS[i] = url;
        }
        HttpProjectProtocolFactory.HOST_URL_P = url + "v3/";
        HttpStore.HOST_URL_P2 = url;
        HttpStore.clearHttpStore();
        return url;
    }

    /**
     * Signs in on the login screen as a user would: asks for a code, types the code the stand-in
     * sent, accepts the agreement and logs in. Returns the screen the login screen goes on to.
     */
    public static Intent signIn(String phone) throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        login.findViewById(R.id.getcode_btn).performClick();
        idle();
        ((EditText) login.findViewById(R.id.code)).setText(server.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        login.findViewById(R.id.submit).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the answers of the stand-in have been delivered. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in and opens the main screen the login screen goes on to. AccountDataManage keeps the
     * context it was first made with, which is an earlier test's application here: it is dropped
     * first, as a new process would start without it.
     */
    public static MainActivity startMain(String phone) throws Exception {
        Field instance = AccountDataManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn(phone)).setup().get();
        idle();
        return main;
    }
}
