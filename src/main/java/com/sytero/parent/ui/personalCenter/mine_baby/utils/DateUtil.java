/*
 * Converts dates to and from "yyyy-MM-dd" strings through the DateUtils helper.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.utils;

import com.yg.utils.ClientException;
import com.yg.utils.java.DateUtils;

import java.util.Date;

public class DateUtil {

    public static Date getDateFromString(String dataString) {
        try {
            return DateUtils.parse(dataString, "yyyy-MM-dd");
        } catch (ClientException e) {
            e.printStackTrace();
        }
        // A string that fails to parse prints its stack trace and returns null, so callers must
        // handle null.
        return null;
    }

    public static String formatDate(Date date) {
        return DateUtils.format(date, "yyyy-MM-dd");
    }

}
