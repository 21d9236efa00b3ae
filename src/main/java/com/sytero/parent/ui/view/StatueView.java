/*
 * Shows a status panel inflated from one layout in the constructor: an image and a notice line,
 * plus a message line and a cancel button that appear only in the 审核中 state. setData picks the
 * picture and notice for a Statue value and toggles the message line and button. getCheckMsg
 * fetches audit details through UserBusinessController and, when they arrive, appends a sentence
 * to the message line. That sentence mixes plain text, bold names and an underlined contact run
 * that opens the phone dialer on tap. Because setData(审核中) clears the message and getCheckMsg only
 * appends, calling them in that order keeps the text from piling up.
 */
package com.sytero.parent.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.caldedex.controller.bean.CheckInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.parent.R;
import com.yg.utils.android.ToastUtils;

public class StatueView extends RelativeLayout {

    private ImageView imageView;
    private TextView notice;
    private TextView checkMsg;
    /**
     * Public so callers can attach the cancel handler; only setData decides whether it is shown.
     */
    public Button btn_cancelReview;
    /**
     * The constructor's context, used to start the dialer and to show failure toasts.
     */
    private Context context;
    /**
     * Filled from the audit user's user_type when audit info arrives; it stays 0 until then, and
     * the no-audit-user path leaves it unchanged.
     */
    public int userType;

    private View view;

    public StatueView(Context context) {
        this(context, null);
    }

    public StatueView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // With a non-null root, inflate attaches the layout into this view and returns the root,
        // so view is this StatueView itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_statue_view, this);
        imageView = view.findViewById(R.id.iv_pic);
        notice = view.findViewById(R.id.tv_notice);
        checkMsg = view.findViewById(R.id.tv_message);
        btn_cancelReview = view.findViewById(R.id.cancel_review);
    }

    public void setData(Statue statue) {
        // An empty message leaves the 没数据 notice blank and makes 没网 fall back to its default text.
        setData(statue, "");
    }

    public void setData(Statue statue, String msg) {
        // Visibility is set before the switch, so any state other than 审核中 hides both the message
        // line and the cancel button.
        checkMsg.setVisibility(Statue.审核中 == statue ? VISIBLE : GONE);
        btn_cancelReview.setVisibility(Statue.审核中 == statue ? VISIBLE : GONE);

        // Switching on a null enum throws NullPointerException, after the visibility lines above
        // have already run.
        switch (statue) {
            case 没数据:
                imageView.setImageResource(R.drawable.wushuju);
                notice.setText(msg);
                break;
            case 没网:
                imageView.setImageResource(R.drawable.img_nosignal);
                notice.setText(TextUtils.isEmpty(msg) ? "请检查网络" : msg);
                break;
            case 未加入班级:
                imageView.setImageResource(R.drawable.weijiaru);
                notice.setText("未加入班级哦～");
                break;
            case 审核中:
                // Clearing here lets getCheckMsg, which only appends, start from empty text.
                checkMsg.setText("");
                imageView.setImageResource(R.drawable.shehezhong);
                notice.setText("审核中，请耐心等待～");
                break;
        }
    }

    public void setNotice(String msg) {
        notice.setText(msg);
    }

    /**
     * Runs asynchronously through the controller listener; every successful result is appended to
     * checkMsg, so a second call without setData(审核中) in between doubles the text.
     */
    public void getCheckMsg(String accessToken, String babyUserId) {
        UserBusinessController.getInstance().getCheckInfo(accessToken, babyUserId, new Listener<CheckInfoBean>() {
            @Override
            public void onStart(Object... objs) {


            }

            @Override
            public void onComplete(CheckInfoBean checkInfoBean, Object... objs) {
                // Without LinkMovementMethod, the ClickableSpan runs below would be drawn but
                // would not receive taps.
                checkMsg.setMovementMethod(LinkMovementMethod.getInstance());
                // In this branch msg is split on apostrophes and the middle part is treated as a
                // phone number: "a'123'b" gives the parts a, 123 and b, and 123 becomes a bold,
                // underlined link that dials tel:123. arr[2] exists only when text follows the
                // second apostrophe, since split drops trailing empty parts.
                if (checkInfoBean.noUser()) {
                    checkMsg.refreshDrawableState();
                    String[] arr = checkInfoBean.msg.split("'");
                    checkMsg.append(arr[0]);
                    SpannableString spannableString = new SpannableString(arr[1]);
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // ACTION_DIAL only opens the dialer with the number filled in;
                            // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an
                            // Activity.
                            Intent phoneNumber = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arr[1]));
                            phoneNumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(phoneNumber);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Replaces the default link drawing with the block_column_1 colour and
                            // an underline.
                            ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
                            ds.setUnderlineText(true);
                        }
                    }, 0, arr[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, arr[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    checkMsg.append(spannableString);
                    checkMsg.append(arr[2]);
                } else {
                    CheckInfoBean.DataBean dataBean = checkInfoBean.getData();
                    // When no audit user is given, only a toast appears and nothing is appended.
                    if (dataBean.getAudit_user() != null) {
                        userType = dataBean.getAudit_user().getUser_type();
                        // A user_type of 2 gets the sentence naming baby, school and class; any
                        // other value gets the sentence naming only the baby.
                        if (dataBean.getAudit_user().getUser_type() == 2) {
                            checkMsg.append("宝宝 “ ");
                            String babyNameHtml = "<font size='13' color='black'><b>" + dataBean.getBaby_name() + "</b></font>";
                            // Appending the Spanned from Html.fromHtml keeps the bold run from the
                            // b tag inside the otherwise plain text.
                            checkMsg.append(Html.fromHtml(babyNameHtml));
                            checkMsg.append(" ” 申请加入");

                            String schoolClassHtml = "<font size='13' color='black'><b> " + checkInfoBean.getData().getSchool_name() + " • " + checkInfoBean.getData().getClass_name() + " </b></font>";
                            checkMsg.append(Html.fromHtml(schoolClassHtml));

                            checkMsg.append(" ，该申请由在班");
                            // The whole run, spaces and parentheses included, becomes one
                            // clickable, bold span.
                            String contactText = " 老师" + checkInfoBean.getData().getAudit_user().getName() + " ( " + checkInfoBean.getData().getAudit_user().getPhone() + " ) ";
                            SpannableString spannableString = new SpannableString(contactText);
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // The number is read again from dataBean at tap time rather
                                    // than taken from contactText.
                                    Intent phoneNumber = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getAudit_user().getPhone()));
                                    phoneNumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(phoneNumber);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
                                    ds.setUnderlineText(true);
                                }
                            }, 0, contactText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, contactText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            checkMsg.append(spannableString);
                        } else {
                            checkMsg.append("您已经成功提交了关注 “ ");
                            String babyNameHtml = "<font size='13' color='black'><b>" + dataBean.getBaby_name() + "</b></font>";
                            checkMsg.append(Html.fromHtml(babyNameHtml));
                            checkMsg.append(" ” 宝宝的申请 ，该申请需要宝宝");

                            String contactText = "家长" + checkInfoBean.getData().getAudit_user().getName() + " ( " + checkInfoBean.getData().getAudit_user().getPhone() + " ) ";
                            SpannableString spannableString = new SpannableString(contactText);
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    Intent phoneNumber = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataBean.getAudit_user().getPhone()));
                                    phoneNumber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(phoneNumber);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(ContextCompat.getColor(getContext(), R.color.block_column_1));
                                    ds.setUnderlineText(true);
                                }
                            }, 0, contactText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, contactText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            checkMsg.append(spannableString);
                        }
                        checkMsg.append("进行审核 。 ");
                    } else {
                        ToastUtils.show(getContext(), "审核用户不存在");
                    }
                }
            }

            @Override
            public void onFail(String error, Object... objs) {
                // On failure only a toast is shown, and checkMsg keeps whatever text it had.
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * setData switches over all four constants, and each one sets an image and a notice.
     */
    public enum Statue {
        没网,
        审核中,
        未加入班级,
        没数据
    }
}
