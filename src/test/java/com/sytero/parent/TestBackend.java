package com.sytero.parent;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.store.EnvironmentUtils;

import com.sytero.parent.ui.login.LoginActivity;

import org.robolectric.Robolectric;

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

    /** Asks the stand-in for path (with its query): a GET, or a form POST when form is given. */
    public static byte[] fetch(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(start() + path).openConnection();
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Taps the first shown text under root that reads text (dialogs and sheets have no ids): the
     * text itself or, as a finger would, the clickable view that holds it.
     */
    public static boolean clickText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.isShown()) {
            android.view.View v = root;
            while (!v.isClickable() && v.getParent() instanceof android.view.View) {
                v = (android.view.View) v.getParent();
            }
            return v.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * As a new process would: drops the account singleton, which still holds the preferences of
     * the application of the test before (Robolectric makes a new one for every test).
     */
    public static void newProcess() throws Exception {
        java.lang.reflect.Field f = com.sytero.parent.ui.common.android.AccountDataManage.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
