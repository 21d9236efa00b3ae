package com.sytero.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.store.EnvironmentUtils;

import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.login.api.LoginApi;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** Clicks the first shown view under root whose text is text (a dialog's item, a toolbar's text). */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        v.performClick();
    }

    /** The first shown TextView under root whose text is text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The view of the dialog shown last. */
    public static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Whether the stand-in still takes this access token (sync-login through the app's LoginApi). */
    public static boolean accepts(String token) {
        return HttpStore.getInstance().createApi(LoginApi.class).getSyncLoginInfo(token).blockingFirst().code == 0;
    }

    /**
     * Sets the screen up as a phone shows it: laid out before the answers to the requests it sent
     * while starting (on the io scheduler) come back. Robolectric would otherwise deliver them first.
     */
    public static <T extends Activity> T show(ActivityController<T> controller) throws InterruptedException {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            controller.setup();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        io.triggerActions();
        idle();
        return controller.get();
    }
}
