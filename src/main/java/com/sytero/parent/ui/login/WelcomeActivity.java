/*
 * Welcome screen that shows the userName passed by launch() and moves on to MainActivity when the
 * root layout is touched. When it is started with a nonzero messageId, it first cancels the
 * notification with that id. getIntExtra's default of 0 stands for "no notification", so a
 * notification posted with id 0 is never cancelled here.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.MainActivity;

public class WelcomeActivity extends BaseActivity implements View.OnTouchListener{
	private TextView tv_welcomeMsg;
	private String userName;
	private LinearLayout ll_rootView;
	
    /**静态方法启动本Activity*/
    public static void launch(Activity activity, String userName, int messageId) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.putExtra("userName", userName);
        // messageId is read back with a default of 0, which onCreate treats as "nothing to
        // cancel".
        intent.putExtra("messageId", messageId);
        activity.startActivity(intent);
    }
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
		if (getIntent().getIntExtra("messageId", 0) != 0) {
			((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra("messageId", 0));
		}
		userName = getIntent().getStringExtra("userName");
		tv_welcomeMsg = (TextView)findViewById(R.id.welcomemessage);
		// The text view shows userName as passed, and shows nothing if the extra was absent.
		tv_welcomeMsg.setText(userName);
		ll_rootView = (LinearLayout)findViewById(R.id.rootview);
		ll_rootView.setOnTouchListener(this);
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The down event of a touch on the root view launches MainActivity
		// and finishes this screen. Returning true consumes the touch.
		switch (v.getId()) {
		case R.id.rootview:
			// Only ACTION_DOWN starts MainActivity. The true return also consumes the later MOVE
			// and UP events of the same touch, so they go nowhere.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				MainActivity.launch(this);
				finish();
			}
			return true;

		default:
			break;
		}
		return false;
	}
	
    /**
     * Adds nothing beyond the superclass.
     */
    @Override
	protected void onDestroy() {
    	super.onDestroy();
	}
	
}
