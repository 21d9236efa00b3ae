package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.sytero.parent.ui.classroom.ClassroomFragment;

/**
 * 班级页的切换宝贝框：列出账号下的宝贝（ClassroomFragment.accountBean），选中后发
 * msg.what = 500，msg.obj = 在 baby_list 中的位置。
 */
public class SelectBabyDialogUtils extends SelectBabyDialog {

    private static final int MSG_SELECT_BABY = 500;

    /**
     * gravity places the window: "center" in the middle, anything else at the top (the callers
     * then move it under their title bar).
     */
    public SelectBabyDialogUtils(Activity activity, int theme, String babyId, Handler handler, String gravity) {
        super(activity, theme, babyId, handler, ClassroomFragment.accountBean.data.baby_list,
                "center".equals(gravity) ? Gravity.CENTER : Gravity.TOP);
    }

    @Override
    protected Message selectMessage(int position) {
        Message message = Message.obtain();
        message.what = MSG_SELECT_BABY;
        message.obj = position;
        return message;
    }
}
