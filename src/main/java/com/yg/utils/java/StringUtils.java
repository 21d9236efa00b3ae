package com.yg.utils.java;

public class StringUtils {

    /**
     * Hides the middle of a phone number, e.g. "13812345678" becomes "138****5678". Text shorter
     * than 7 characters (or null) is returned as it is.
     */
    public static String encryptPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
