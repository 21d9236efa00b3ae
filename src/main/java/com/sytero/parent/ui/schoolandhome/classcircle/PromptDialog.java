/*
 * Comment-entry dialog that sits at the bottom of the screen, opens the soft keyboard, and passes
 * the typed text to a SendListener. The hint must be set through setHint before the dialog is
 * first shown, because onCreate copies it into the EditText only once. When the send view is
 * tapped, the dialog hands the listener itself and the trimmed text. Closing the dialog after a
 * send is left to the listener.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytero.parent.R;

public class PromptDialog extends Dialog {
    private EditText et_prompt;
    private SendListener sendListener;
    private View view;
    private TextView tv_sendComment;
    private String hint;

    public PromptDialog(@NonNull Context context) {
        super(context);
    }

    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_classcircleprompt, null, false);
        setContentView(view);

        et_prompt = (EditText) findViewById(R.id.commentcontent);
        // The hint is read only here, so a setHint call made after the first show does not change
        // the field.
        et_prompt.setHint(hint);
        tv_sendComment = (TextView) findViewById(R.id.sendcomment);
        Window window = getWindow();
        // Full width, content height and bottom gravity dock the dialog along the bottom edge. A
        // dimAmount of 0 leaves the screen behind it undarkened.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0f;
        window.setAttributes(layoutParams);
        et_prompt.requestFocus();
        // Asking for the keyboard 10 ms later, rather than at once, gives the window time to
        // attach and give the EditText focus first.
        et_prompt.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_prompt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_prompt, 0);
            }
        }, 10);

        tv_sendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing. The dialog never clears the text itself.
                if (null != sendListener) {
                    // Trimming turns whitespace-only input into "", so the listener only needs to
                    // check for an empty string.
                    sendListener.send(PromptDialog.this, et_prompt.getText().toString().trim());
                }
            }
        });
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Looks up the comment view on each call. Its height stays 0 until the dialog has been laid
     * out.
     */
    public int getCommentHeight() {

        return findViewById(R.id.comment).getHeight();
    }

    public interface SendListener {
        public void send(Dialog dialog, String s);
    }
}
