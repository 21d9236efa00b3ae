package com.yg.utils.java;

import java.util.regex.Pattern;

public class VerifyUtils {

    // mainland China mobile numbers: 11 digits starting 13 to 19
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNum(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
