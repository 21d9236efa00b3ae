/*
 * Shows a parent the state of a pending application and lets them log out, cancel the application
 * or apply again. onCreate reads the status extra, registers with EventBus, binds views in
 * initView and then calls getUserStatue. That fetch branches on the returned status: 2 opens the
 * welcome screen, 3 shows the rejection layout, and 1 starts a second request whose result becomes
 * a message with tappable phone links. Notifications reaching onEventMainThread either show the
 * rejection directly or run the fetch again. The token and accountBean that the fetch stores are
 * later read by the cancel button.
 */
package com.sytero.parent.ui.review;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CheckInfoBean;
import com.caldedex.controller.bean.NotifyReceive;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.StartAppActivity;
import com.sytero.parent.ui.login.AddSchoolModeActivity;
import com.sytero.parent.ui.login.LoginActivity;
import com.sytero.parent.ui.login.UnLinkSchoolActivity;
import com.sytero.parent.ui.login.WelcomeActivity;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewingActivity extends BaseActivity {

	private TextView tv_logout;
	private TextView tv_statue;
	private Button btn_cancelReview;
	private Button btn_applyAgain;
	private TextView tv_message;
	/**
	 * Last account returned by getUserStatue; it is null until that request completes, and the
	 * cancel button reads its first baby entry.
	 */
	private AccountBean accountBean;
	private RelativeLayout rl_prompt2;
	/**
	 * Access token re-read from preferences on every getUserStatue call; cancelReview reuses this
	 * copy rather than reading preferences again.
	 */
	private String token;

	private LocalPreferencesHelper localPreferencesHelper;
	/**
	 * Status passed in by launch, defaulting to 0 when absent; only the value 3 is acted on, in
	 * initView.
	 */
	private int statue;
	private LinearLayout ll_centerLayout;
	/**
	 * Message id of the most recent NotifyReceive; it stays 0 until an event arrives and is
	 * forwarded to WelcomeActivity when the status comes back as 2.
	 */
	private int messageId;

	/**
	 * Stores the status under the "statue" key that onCreate reads back, so both sides must use
	 * the same key.
	 */
	public static void launch(Activity activity, int statue) {
		Intent intent = new Intent(activity, ReviewingActivity.class);
		intent.putExtra("statue", statue);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reviewing);
		localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
		statue = getIntent().getIntExtra("statue", 0);
		// Registered before any request starts so notifications are received while this screen is
		// alive; onDestroy unregisters to balance it.
		EventBus.getDefault().register(this);
		// Must run before the listener below is attached, because tv_logout is only assigned
		// inside initView.
		initView(statue);
		tv_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Index 0 is the first button passed to setButtons (cancel) and index 1 the second
				// (confirm).
				new DialogUtils(ReviewingActivity.this, DialogUtils.LAYOUT_LEFT, true).setMessage("确定要退出登录吗?").setButtons("取消", "确定", new DialogUtils.OnDialogButtonClickListener() {
					@Override
					public void onDialogButtonClick(Context context, DialogUtils dialogHelper, Dialog dialog, int which, int index) {
						switch (index) {
							case 0:
								dialog.dismiss();
								break;
							case 1:
								// Blanks the token, user id, cached user JSON, class id and school
								// name and resets the first-start flag before handing control to
								// StartAppActivity.
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, false);
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_ID, "");
								localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
								StartAppActivity.launch(ReviewingActivity.this);
								ActivitiesHelper.getInstance().closeAll();
								finish();
								break;
						}
					}
				}).create().show();
			}
		});
		getUserStatue();
	}

	private void getUserStatue() {
		token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
		UserBusinessController.getInstance().getUserStatue(token, new Listener<AccountBean>() {
			@Override
			public void onStart(Object... args) {
				showProgressDialog("获取数据中,请稍候...");
			}

			@Override
			public void onComplete(AccountBean model, Object... args) {
				accountBean = model;
				// The raw status is stored under HAVE_BABY before branching, so every value,
				// including ones no branch handles, is persisted.
				IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HAVE_BABY, model.data.status);
				if (model.data.status == 2) {
					dismissProgressDialog();
					localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, new Gson().toJson(accountBean));
					ActivitiesHelper.getInstance().closeAll();
					// The cached account JSON is written first; the user name and the last
					// notification's messageId go to the welcome screen.
					WelcomeActivity.launch(getActivity(), model.data.user.name, messageId);
					finish();
				} else if (3 == model.data.status) {//被拒绝啦
					dismissProgressDialog();
					beRefuse();
				} else if (model.data.status == 1) {
					// Only the first entry of baby_list is looked up, so the list must not be
					// empty here. The progress dialog shown in onStart stays up until this nested
					// request ends.
					UserBusinessController.getInstance().getCheckInfo(token, model.data.baby_list.get(0).user_id, new Listener<CheckInfoBean>() {
						@Override
						public void onStart(Object... args) {
						}

						@Override
						public void onComplete(CheckInfoBean model, Object... args) {
							dismissProgressDialog(false);
							// LinkMovementMethod is what routes taps to ClickableSpan; without it
							// the phone links below would be drawn but ignore taps.
							tv_message.setMovementMethod(LinkMovementMethod.getInstance());
							// The message must contain the phone number between two single quotes:
							// for "call '12345' now" the split yields "call ", "12345" and " now",
							// and only the middle part becomes a bold underlined link.
							if (model.noUser()) {
								// Cleared first because everything after this appends to the
								// existing text.
								tv_message.setText("");
								tv_message.refreshDrawableState();
								String[] strings = model.msg.split("'");
								tv_message.append(strings[0]);
								SpannableString spanText = new SpannableString(strings[1]);
								spanText.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
										ds.setUnderlineText(true);
									}

									@Override
									public void onClick(View widget) {
										// ACTION_DIAL only opens the dialer with the number filled
										// in; the user still has to place the call.
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strings[1]));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getActivity().startActivity(intent);
									}
								}, 0, strings[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, strings[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_message.append(spanText);
								tv_message.append(strings[2]);
								// Returning here skips the reviewer message and leaves the cancel
								// button's visibility unchanged.
								return;
							}

							final CheckInfoBean.DataBean data = model.getData();
							tv_message.setText("");
							// User type 2 produces a message saying the baby applied to join the
							// school and class and must be reviewed by the teacher. Any other type
							// says review is up to the baby's parent. Both branches end with the
							// shared suffix appended after the if.
							if (data.getAudit_user().getUser_type() == 2) {
								tv_message.append("宝宝“");
								// The bold markup is parsed by Html.fromHtml, so only the baby
								// name is styled while the surrounding appended text stays plain.
								String babyNameHtml = "<font size='13' color='black'><b>" + data.getBaby_name() + "</b></font>";
								tv_message.append(Html.fromHtml(babyNameHtml));
								tv_message.append("”申请加入");
								String schoolClassHtml = "<font size='13' color='black'><b>" + model.getData().getSchool_name() + "•" + model.getData().getClass_name() + "</b></font>";
								tv_message.append(Html.fromHtml(schoolClassHtml));
								tv_message.append("，该申请由在班");
								final String contactText = "老师" + model.getData().getAudit_user().getName() + "(" + model.getData().getAudit_user().getPhone() + ")";
								SpannableString spanText = new SpannableString(contactText);
								spanText.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
										ds.setUnderlineText(true);
									}

									@Override
									public void onClick(View widget) {
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getAudit_user().getPhone()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getActivity().startActivity(intent);
									}
								}, 0, contactText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, contactText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								// Only the teacher branch hides the status text and the
								// apply-again button and forces the message visible; the parent
								// branch leaves them as they were.
								tv_statue.setVisibility(View.GONE);
								btn_applyAgain.setVisibility(View.GONE);
								tv_message.setVisibility(View.VISIBLE);
								tv_message.append(spanText);
							} else {
								tv_message.append("您已经成功提交了关注“");
								String babyNameHtml = "<font size='13' color='black'><b>" + data.getBaby_name() + "</b></font>";
								tv_message.append(Html.fromHtml(babyNameHtml));
								tv_message.append("”宝宝的申请，该申请需要宝宝");
								final String contactText = "家长" + model.getData().getAudit_user().getName() + "(" + model.getData().getAudit_user().getPhone() + ")";
								SpannableString spanText = new SpannableString(contactText);
								spanText.setSpan(new ClickableSpan() {
									@Override
									public void updateDrawState(TextPaint ds) {
										ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
										ds.setUnderlineText(true);
									}

									@Override
									public void onClick(View widget) {
										Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getAudit_user().getPhone()));
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getActivity().startActivity(intent);
									}
								}, 0, contactText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, contactText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								tv_message.append(spanText);
							}
							tv_message.append("进行审核。");
							// The cancel button is shown only once the message has been fully
							// built.
							btn_cancelReview.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFail(String errorMessage, Object... args) {
							dismissProgressDialog(false);
							tv_statue.setVisibility(View.VISIBLE);
							tv_message.setText(errorMessage);
						}
					});
				} else {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFail(String errorMessage, Object... args) {
				// When the error equals ErrorUtil.userInvalid the screen closes and login opens;
				// any other error keeps the user here with a toast.
				dismissProgressDialog(false);
				tv_statue.setVisibility(View.VISIBLE);
				ToastUtils.show(getContext(), errorMessage);
				if (errorMessage.equals(ErrorUtil.userInvalid)) {
					finish();
					LoginActivity.launch(getActivity(), false);
				}
			}
		});
	}

	/**
	 * Delivered on the main thread so view changes are allowed. The messageId is saved before
	 * branching so a later status-2 result can forward it; type 15 shows the rejection without a
	 * request, and every other type fetches again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NotifyReceive notifyReceive) {
		messageId = notifyReceive.messageId;
		if (notifyReceive.type == 15) {
			beRefuse();
		} else {
			getUserStatue();
		}
	}

	/**
	 * Binds views and wires both buttons. A status of 3 from the intent shows the rejection at
	 * once, before the network result arrives.
	 */
	private void initView(int statue) {
		ll_centerLayout = (LinearLayout) findViewById(R.id.center_layout);
		ll_centerLayout.setVisibility(View.VISIBLE);
		tv_logout = (TextView) findViewById(R.id.logout);
		tv_statue = (TextView) findViewById(R.id.statue);
		tv_message = (TextView) findViewById(R.id.prompt);
		btn_cancelReview = (Button) findViewById(R.id.cancel_review);
		rl_prompt2 = (RelativeLayout) findViewById(R.id.prompt2);
		btn_applyAgain = (Button) findViewById(R.id.apply_again_btn);
		btn_applyAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				AddSchoolModeActivity.launch(getActivity());
			}
		});
		btn_cancelReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the first baby's user_id with the constant 1, using token and accountBean
				// from getUserStatue; a tap before that request completes finds accountBean still
				// null.
				UserBusinessController.getInstance().cancelReview(token, accountBean.data.baby_list.get(0).user_id, 1, new Listener<BaseBean>() {
					@Override
					public void onStart(Object... args) {
						showProgressDialog("正在取消申请中,请稍候...");
					}

					@Override
					public void onComplete(BaseBean model, Object... args) {
						dismissProgressDialog();
						ToastUtils.show(getContext(), "取消申请成功");
						// HAVE_BABY is reset to 0 through this activity's helper, whereas
						// getUserStatue writes it through IShuidiApplication's helper.
						localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.HAVE_BABY, 0);
						UnLinkSchoolActivity.launch(getActivity());
						finish();
					}

					@Override
					public void onFail(String errorMessage, Object... args) {
						dismissProgressDialog();
						ToastUtils.show(getContext(), errorMessage);
					}
				});
			}
		});
		if (3 == statue) {
			beRefuse();
		}
	}

	/**
	 * Switches to the rejection layout: status text shown, message, second prompt and cancel
	 * button hidden, apply-again shown. Reached from initView, a status-3 result and a type-15
	 * event.
	 */
	private void beRefuse() {
		tv_statue.setVisibility(View.VISIBLE);
		tv_statue.setText("你上次提交的审核被拒绝了！");
		tv_message.setVisibility(View.GONE);
		rl_prompt2.setVisibility(View.GONE);
		btn_cancelReview.setVisibility(View.GONE);
		btn_applyAgain.setVisibility(View.VISIBLE);
	}

	/**
	 * True for 2000 ms after a first back press; a second press inside that window closes the
	 * screen.
	 */
	private boolean mIsExit = false;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed by returning true, so default back handling never runs;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mIsExit) {
				finish();
			} else {
				Toast.makeText(ReviewingActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mIsExit = true;
				// The delayed runnable disarms the flag, so presses 2000 ms or more apart each
				// just show the toast again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mIsExit = false;
					}
				}, 2000);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate; EventBus keeps a reference to registered
		// subscribers until they unregister.
		EventBus.getDefault().unregister(this);
	}
}
