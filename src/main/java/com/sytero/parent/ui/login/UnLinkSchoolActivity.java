/*
 * Screen for a signed-in user with no linked school, offering two buttons. "Link" opens
 * AddSchoolModeActivity and finishes this screen. "Logout" blanks the stored session and profile
 * preferences, then opens LoginActivity. On creation the activity registers on the default
 * EventBus, so that any CloseEvent finishes it. It also asks for location, camera and storage
 * permissions, and a refusal opens the app's system settings page.
 */
package com.sytero.parent.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldedex.controller.event.CloseEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.common.android.PermissionManger;
import com.yg.utils.android.LocalPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnLinkSchoolActivity extends BaseActivity{
	
	private TextView btn_link;
	private TextView btn_logout;

	/**
	 * These permissions are checked on every onCreate with request code 100. The granted callback
	 * does nothing, so granting them only stops the settings redirect.
	 */
	private String[] PERMISSIONS = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
		
    /**静态方法启动本Activity*/
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UnLinkSchoolActivity.class);
        activity.startActivity(intent);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlinkschool);

		// This registration is paired with unregister in onDestroy. Without that pairing the bus
		// would keep a reference to the destroyed activity and still deliver CloseEvent to it.
		EventBus.getDefault().register(this);

		btn_link = (TextView)findViewById(R.id.link);
		btn_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddSchoolModeActivity.launch(UnLinkSchoolActivity.this);
				// Finishing after the launch removes this screen from the back stack, so Back from
				// the school-linking flow does not return here.
				UnLinkSchoolActivity.this.finish();
			}
		});
		btn_logout = (TextView)findViewById(R.id.logout);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Logout writes empty strings to the token, user id, user info JSON, class id and
                // school name, and sets FIRST_START_APP to false. Unlike the link button, this
                // handler does not call finish().
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, false);
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_ID, "");
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
				LoginActivity.launch(UnLinkSchoolActivity.this.getActivity());
			}
		});
        new PermissionManger(this) {
            @Override
            public void authorized(int requestCode) {//权限允许
            }

            @Override
            public void noAuthorization(int requestCode, String[] lacksPermissions) {//权限禁止
                // A denial of any listed permission opens the app settings page, started from the
                // application context.
                PermissionManger.startAppSettings(UnLinkSchoolActivity.this.getApplicationContext());
            }
        }.checkPermissions(100, PERMISSIONS);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 关闭所有页面
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CloseEvent event) {
		// Any CloseEvent posted on the default bus finishes this screen on the main thread.
		finish();
	}
}
