/*
 * Wraps one named SharedPreferences file, opened privately, with save, read and delete calls for
 * strings, booleans and ints. It also holds the key names the app stores. Account keys are used as
 * they stand, while the underscore-prefixed keys are combined with a user or class id. Each write
 * commits at once, so a read that follows sees the new value. Reads fall back to "", 0, a given
 * default or false when a key was never stored.
 */
package com.yg.utils.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of one file (normally DB_NAME), with the app's keys. Keys marked "per user"
 * (or per class) are used as suffixes, e.g. userId + HELP_LIST.
 */
public class LocalPreferencesHelper {

    /**
     * The file name meant for the constructor's name argument. Helpers built with the same name
     * read and write the same stored values.
     */
    public static final String DB_NAME = "ishuidi_parent";

    // account
    public static final String ACCESS_TOKEN = "access_token";
    public static final String IM_TOKEN = "im_token";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_HEADER = "user_header";
    public static final String USER_INFO_JSON = "user_info_json";
    public static final String HAVE_BABY = "have_baby";
    public static final String AT_USER_BABY = "at_user_baby";
    public static final String BABY_POSITION = "baby_position";
    public static final String CURRENT_CLASS_ID = "current_class_id";
    public static final String CURRENT_CLASS_INFO = "current_class_info";
    public static final String SCHOOL_NAME = "school_name";
    public static final String FIRST_START_APP = "first_start_app";
    public static final String PERMISSIONS_WRITE = "permissions_write";
    public static final String CURRENT_ENVIRONMENT_INDEX = "current_environment_index";

    // per user: message lists, their latest content and red points
    public static final String HELP_LIST = "_help_list";
    /**
     * Like HELP_LIST, these are suffixes: with a user id of "42" the key becomes
     * "42_help_content". Without the prefix, every user would share one value.
     */
    public static final String HELP_CONTENT = "_help_content";
    public static final String HELP_RED_POINT = "_help_red_point";
    public static final String HOMEBOOK_LIST = "_homebook_list";
    public static final String HOMEBOOK_CONTENT = "_homebook_content";
    public static final String HOMEBOOK_RED_POINT = "_homebook_red_point";
    public static final String NOTIFY_LIST = "_notify_list";
    public static final String NOTIFY_CONTENT = "_notify_content";
    public static final String NOTIFY_RED_POINT = "_notify_red_point";
    public static final String MESSAGE_RED_POINT = "_message_red_point";
    public static final String REVIEW_RED_POINT = "_review_red_point";
    public static final String REVIEW_MESSAGE_COUNT = "_review_message_count";
    public static final String GRADE_CIRCLE_RED_POINT = "_grade_circle_red_point";
    public static final String GRADE_CIRCLE_NEW_MSG = "_grade_circle_new_msg";
    public static final String CLASS_CIRCLE_LAST_NEW_MSG = "_class_circle_last_new_msg";

    // per user or class: data versions of the cached lists
    public static final String COLLECTION_DATAVERSION = "_collection_dataversion";
    /**
     * Also suffixes, e.g. class id "301" gives "301_grade_album_dataversion".
     */
    public static final String GRADE_ALBUM_DATAVERSION = "_grade_album_dataversion";
    public static final String GRADE_CONTACT_DATAVERSION = "_grade_contact_dataversion";

    private final SharedPreferences preferences;

    public LocalPreferencesHelper(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void saveOrUpdate(String key, String value) {
        // commit() writes to disk before returning and blocks the calling thread meanwhile. Its
        // success flag is not passed on. The other saveOrUpdate overloads and delete() work the
        // same way.
        preferences.edit().putString(key, value).commit();
    }

    public void saveOrUpdate(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void saveOrUpdate(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /** The stored text, or "" when the key was never saved. */
    public String getString(String key) {
        // An empty string also comes back when "" itself was saved, so the two cases look alike. A
        // key stored as another type makes SharedPreferences throw ClassCastException.
        return preferences.getString(key, "");
    }

    /** The stored number, or 0 when the key was never saved. */
    public int getInt(String key) {
        // 0 is indistinguishable from a stored 0. The two-argument overload below lets the caller
        // pick a default that can be told apart.
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * A key never saved reads as false.
     */
    public boolean getBooleanDefaultFalse(String key) {
        return preferences.getBoolean(key, false);
    }

    public void delete(String key) {
        // Removing a key that is not stored leaves the file unchanged.
        preferences.edit().remove(key).commit();
    }
}
