package com.sytero.parent.ui.common.view.timeSelect;

import android.content.Context;
import android.graphics.Color;

import com.sytero.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Collects the picker settings; build() makes the dialog.
 */
public class TimePickerBuilder {

    Context context;
    OnTimeSelectListener listener;
    // Column flags: year, month, day, hour, minute, second.
    boolean[] type = new boolean[]{true, true, true, false, false, false};
    String titleText;
    String cancelText = "取消";
    String submitText = "确定";
    int cancelColor = Color.BLACK;
    int submitColor = Color.BLACK;
    Calendar startDate;
    Calendar endDate;
    Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Row spacing of wheel pickers. The platform date and time pickers lay out their own rows, so
     * the value is taken for compatibility only.
     */
    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    // A null text keeps the default button label.
    public TimePickerBuilder setCancelText(String cancelText) {
        if (cancelText != null) {
            this.cancelText = cancelText;
        }
        return this;
    }

    public TimePickerBuilder setSubmitText(String submitText) {
        if (submitText != null) {
            this.submitText = submitText;
        }
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
