package com.sytero.parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sytero.parent.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * Launcher without a layout: a user with a stored token goes to MainActivity, anyone else to
 * LoginActivity.
 */
public class StartAppActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, StartAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalPreferencesHelper localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        if (!TextUtils.isEmpty(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN))) {
            MainActivity.launch(this);
        } else {
            LoginActivity.launch(this);
        }
        finish();
    }
}
