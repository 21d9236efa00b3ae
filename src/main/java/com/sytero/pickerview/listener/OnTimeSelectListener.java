package com.sytero.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Callback of the time picker: the confirmed date and the view that confirmed it.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
