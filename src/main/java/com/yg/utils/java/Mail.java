package com.yg.utils.java;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory mailbox: an object put under a key stays there until replaced, e.g. a camera output
 * Uri kept for onActivityResult.
 */
public class Mail {

    private static final Map<String, Object> MAILS = new HashMap<>();

    public static synchronized void putMail(String key, Object value) {
        MAILS.put(key, value);
    }

    /** The object last put under key, or null. */
    public static synchronized Object getMail(String key) {
        return MAILS.get(key);
    }
}
