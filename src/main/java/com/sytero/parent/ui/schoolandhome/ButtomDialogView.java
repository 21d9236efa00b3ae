/*
 * Builds a three-row sheet in code: a grey message, a red 删除 and a black 取消. The constructor only
 * stores the message, type, position and beans, and onCreate builds the views. On either button,
 * onClick dismisses the sheet. For 删除 it also calls the listener set through setDialogListener
 * with the stored values. Without a listener, 删除 only closes the sheet.
 */
package com.sytero.parent.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.controller.bean.ClassCircleMainListBean;

/**
 * Confirm sheet at the bottom of the screen for deleting in the class circle. type 0 deletes the
 * comment, any other type the whole post; the listener does the deleting.
 */
public class ButtomDialogView extends Dialog implements View.OnClickListener {

    private String message;
    private int type;
    private int position;
    private ClassCircleMainListBean.CommentBean commentBean;
    private ClassCircleMainListBean.DataBean dataBean;
    private DialogListener dialogListener;
    private TextView tv_delete;

    public ButtomDialogView(Activity activity, String message, int type, int position,
                            ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean) {
        super(activity);
        this.message = message;
        this.type = type;
        this.position = position;
        this.commentBean = commentBean;
        this.dataBean = dataBean;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(message, Color.GRAY));
        tv_delete = item("删除", Color.RED);
        root.addView(tv_delete);
        root.addView(item("取消", Color.BLACK));
        setContentView(root);
        setCanceledOnTouchOutside(true);

        // The transparent background, bottom gravity and full-width, wrap-content layout make the
        // sheet span the screen width at the bottom edge.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView item(String text, int color) {
        TextView textView = new TextView(getContext());
        // Converts 14 dp to pixels. At a density of 3.0 the padding is 42 px on each side.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        // With one argument, setTextSize is in sp.
        textView.setTextSize(15);
        textView.setTextColor(color);
        textView.setText(text);
        // The message row is only text; the two buttons both close the sheet.
        if (!text.equals(message)) {
            textView.setOnClickListener(this);
        }
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first for both buttons, so the sheet is already closed when the
        // listener runs.
        dismiss();
        if (v == tv_delete && dialogListener != null) {
            // Type 0 passes the comment with its position and post. Any other type passes only the
            // post.
            if (type == 0) {
                dialogListener.delteComments(position, commentBean, dataBean);
            } else {
                dialogListener.delteClassCircle(dataBean);
            }
        }
    }

    public interface DialogListener {
        void delteComments(int position, ClassCircleMainListBean.CommentBean commentBean, ClassCircleMainListBean.DataBean dataBean);

        void delteClassCircle(ClassCircleMainListBean.DataBean dataBean);
    }
}
