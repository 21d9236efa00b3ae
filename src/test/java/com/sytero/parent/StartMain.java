package com.sytero.parent;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start (see README): boots the app in its host, Robolectric, against the backend stand-in,
 * launches the launcher activity (or the activity named by -Dstart.activity) and prints what the
 * first screen shows. Robolectric's main thread is not a daemon, so this ends with System.exit.
 */
public class StartMain {

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
