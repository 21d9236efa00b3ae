package com.sytero.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Run by StartMain (not a surefire test: its name matches no test pattern). */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String url = TestBackend.start();
        System.out.println("backend stand-in: " + url);
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            // screens that need an account: sign in first and open the screen the login goes on to
            // (MainActivity keeps the account for the screens), as a user would before
            TestBackend.signInToMain(phone);
        }
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity");
        Intent launch = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // follow the screens the launcher hands on to, as the system would
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            activity = controller.setup().get();
        }
        TestBackend.idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** The visible texts, button labels and field hints, in screen order. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            if (text.getText().length() > 0) {
                System.out.println(kind + ": " + text.getText());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println(kind + " (hint): " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
