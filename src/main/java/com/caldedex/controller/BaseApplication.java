package com.caldedex.controller;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Process-wide application base. Publishes the instance and a main-thread Handler, and leaves the
 * temp-directory choice to the app.
 */
public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static BaseApplication app;

    /**
     * Posts onto the main looper.
     */
    public static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract File getTmpDir();

    /**
     * May return null when requireExternal is true and external storage is not available.
     */
    public abstract File getTmpDir(boolean requireExternal);

    /**
     * Name of the temp folder under the chosen storage root.
     */
    public abstract String getTmpDirName();
}
