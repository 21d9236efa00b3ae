package com.sytero.parent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.store.EnvironmentUtils;

import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.login.api.LoginApi;

import com.yg.utils.android.ActivitiesHelper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (stubs/) on a free port, afresh with its seed for each test, or uses
 * the one named by the `backend.url` setting, and points every environment of the app at it.
 */
public final class TestBackend {

    public static BackendServer server;

    /** The application of the test the stand-in was started for. */
    private static Application application;

    private TestBackend() {
    }

    public static synchronized String start() throws Exception {
        newProcess();
        String url = System.getProperty("backend.url");
        if (url == null || server != null && application != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            server = BackendServer.start(Integer.getInteger("backend.port", 0));
            url = server.url();
            System.setProperty("backend.url", url);
        }
        application = RuntimeEnvironment.getApplication();
        // the pictures the app stores on its CDN hosts are fetched from the stand-in (local addresses go direct)
        java.net.URI proxy = java.net.URI.create(url);
        System.setProperty("http.proxyHost", proxy.getHost());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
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
     * As a new process would: each test gets a new application, but static singletons outlive it
     * and would keep the previous test's preferences and its activities registered on the bus.
     */
    public static void newProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{AccountDataManage.class, ActivitiesHelper.class, EventBus.class}) {
            for (String name : new String[]{"instance", "defaultInstance"}) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (NoSuchFieldException ignored) {
                    // the other name
                }
            }
        }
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

    /** The address of the stand-in the app is pointed at. */
    public static String url() {
        return System.getProperty("backend.url");
    }

    /** A GET, or with a form a POST, to the stand-in as another client would send it; the body. */
    public static byte[] fetch(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url() + path).openConnection();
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

    /** Posts a form to the stand-in (e.g. as the teacher's app would); the answer's JSON. */
    public static com.google.gson.JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        return com.google.gson.JsonParser.parseString(new String(fetch(path, body.toString()), "UTF-8")).getAsJsonObject();
    }

    /** Signs in over plain HTTP (no screen) and returns the session token. */
    public static String token(String phone) throws Exception {
        post("api/user/guard/verifycode", "phone", phone);
        return post("api/user/guard/login", "phone", phone, "code", server.lastCode(phone))
                .getAsJsonObject("data").getAsJsonObject("access").get("token").getAsString();
    }

    /** Signs in and opens the screen the login goes on to, which keeps the account for the others. */
    public static Activity signInToMain(String phone) throws Exception {
        return follow(signIn(phone));
    }

    /** Starts the activity of intent, as the system would, and lets it load. */
    public static Activity follow(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    /** The shown text view under root with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the image view comes to show a loaded picture, not a resource (placeholder, error or colour). */
    public static boolean showsPicture(View view) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            android.graphics.drawable.Drawable d = ((android.widget.ImageView) view).getDrawable();
            if (d != null && shadowOf(d).getCreatedFromResId() == -1) {
                return true;
            }
            idle();
        }
        return false;
    }

    /** The text of the text view with this id under view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the shown view with this text in the dialog shown last and lets the answer come. */
    public static void clickInDialog(String text) throws InterruptedException {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Taps the first shown text under root that reads text (dialogs and sheets have no ids): the
     * text itself or, as a finger would, the clickable view that holds it.
     */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
