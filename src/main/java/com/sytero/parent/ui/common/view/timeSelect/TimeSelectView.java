/*
 * Wraps a date-time picker dialog behind a builder: Builder collects a context, a listener, an
 * initial date, a date range, a mode flag and three texts, and build() hands them to the
 * constructor, which fills in defaults and builds the picker at once. show() then displays it, and
 * a confirmed selection reaches the registered OnTimeSelectedListener as a plain Date.
 */
package com.sytero.parent.ui.common.view.timeSelect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sytero.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimeSelectView {

    private Context context;
    private OnTimeSelectedListener listener;
    /**
     * Built once in the constructor and never replaced, so show() can be called any number of
     * times after build().
     */
    private TimePickerView timePickerView;

    public TimeSelectView(final Builder builder) {

        context = builder.context;
        listener = builder.listener;

        // Starts from the current moment, so with no select date the picker opens on now.
        Calendar selectedDate = Calendar.getInstance();
        if (builder.selectDate != null) {
            selectedDate.setTime(builder.selectDate);
        }

        Calendar startDate = Calendar.getInstance();
        if (builder.startDate != null) {
            startDate.setTime(builder.startDate);
        } else {
            // Calendar months are zero-based, so this is January 1, 1970; set(year, month, date)
            // keeps the current time-of-day fields.
            startDate.set(1970, 0, 1);
        }

        Calendar endDate = Calendar.getInstance();
        if (builder.endDate != null) {
            endDate.setTime(builder.endDate);
        } else {
            // Likewise January 1, 2100, the upper bound when no end date is given.
            endDate.set(2100, 0, 1);
        }

        // Six column flags: by default only the first three are on; with the mode flag set only
        // the last three are, so the two groups never show together.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        if (builder.isHMS) {
            type = new boolean[]{false, false, false, true, true, true};
        }

        // The callback reads the listener field at selection time; with no listener a confirmed
        // selection is dropped.
        timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (listener != null) {
                    listener.onTimeSelect(date);
                }
            }
        }).setLineSpacingMultiplier(2.0f)
                .setType(type)
                .setTitleText(builder.titleText)
                .setCancelText(builder.cancelText)
                .setSubmitText(builder.confirmText)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.parseColor("#017AFF"))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }


    /**
     * Only the context is set up front; unset dates fall back to the constructor's defaults, and
     * unset texts reach the picker as null.
     */
    public static final class Builder {

        private Context context;
        private OnTimeSelectedListener listener;
        private Date selectDate;
        private Date startDate;
        private Date endDate;
        private boolean isHMS;
        private String titleText;
        private String cancelText;
        private String confirmText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectDate(Date selectDate) {
            this.selectDate = selectDate;
            return this;
        }

        public Builder setStartDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder setHMS(boolean HMS) {
            isHMS = HMS;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Each call builds a new picker from the builder's current values.
         */
        public TimeSelectView build() {
            return new TimeSelectView(this);
        }
    }

    public interface OnTimeSelectedListener {

        void onTimeSelect(Date date);
    }

    public void show() {
        timePickerView.show();
    }
}
