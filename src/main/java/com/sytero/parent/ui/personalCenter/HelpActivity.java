/*
 * Shows the help layout under a custom title bar whose back button closes the screen. launch
 * starts it from any activity; onCreate sets the layout, then wires the title bar so that its left
 * back area sends clicks to onClick.
 */
package com.sytero.parent.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.android.TitleBarView;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
	private TitleBarView tbv_titleBar;
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, HelpActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initTitleBarView();
	}


	/**
	 * 初始化自定义标题栏
	 */
	public void initTitleBarView() {
		tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		// 设置标题
		tbv_titleBar.setCenterTitle("帮助");
		// 设置是否显示返回按钮
		tbv_titleBar.setLeftBackButtonIsVisibler(true);
		// 设置返回按钮点击监听
		tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Only the back layout's ID is handled; clicks from any other view do nothing.
		switch (v.getId()) {

			case R.id.left_back_layout: { // 返回
				finish();
			}
			break;
		}
	}
}
