/*
 * Lets the user pick a sex. Tapping any view other than the left one returns that view's tag as
 * the "sex" extra with RESULT_OK; every tap finishes the screen.
 */
package com.sytero.parent.ui.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;

public class SelectBabySexActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_baby_sex);
		
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("请选择性别");
	}

	public void onMyClick(View v) { 
		switch (v.getId()) {
		case R.id.left:
			break;
		default:
			Object tag = v.getTag();
			// String.valueOf turns a missing tag into the text "null".
			setResult(RESULT_OK, getIntent().putExtra("sex", String.valueOf(tag)));			
			break;
		}
		finish();
	}

	public static void launch(BabyInfoActivity activity) {
		// Uses request code 100 for the caller's result.
		activity.startActivityForResult(new Intent(activity, SelectBabySexActivity.class), 100);
	}
}
