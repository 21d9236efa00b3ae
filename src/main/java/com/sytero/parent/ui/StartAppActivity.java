package com.sytero.parent.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.review.ReviewingActivity;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * Launcher without a layout: a user with a stored token goes to MainActivity, or to ReviewingActivity
 * while the stored status (HAVE_BABY) is 1 (in review) or 3 (refused), as the push listener routes;
 * anyone else to LoginActivity.
 */
public class StartAppActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, StartAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalPreferencesHelper localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        int haveBaby = localPreferencesHelper.getInt(LocalPreferencesHelper.HAVE_BABY, 0);
        if (TextUtils.isEmpty(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN))) {
            LoginActivity.launch(this);
        } else if (haveBaby == 1 || haveBaby == 3) {
            startActivity(new Intent(this, ReviewingActivity.class));
        } else {
            MainActivity.launch(this);
        }
        finish();
    }
}
