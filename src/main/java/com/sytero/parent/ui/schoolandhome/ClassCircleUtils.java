package com.sytero.parent.ui.schoolandhome;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.parent.ui.common.android.AccountDataManage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class circle marks kept in preferences: the classes with new class circle messages (red dot on
 * the tab) and the baby + class keys whose welcome dialog has been confirmed.
 */
public class ClassCircleUtils {

    private static final String PREFS_NAME = "class_circle";
    private static final String NEW_MSG_CLASS_IDS = "new_msg_class_ids";
    private static final String WELCOME_IDS = "welcome_ids";

    private static Set<String> getSet(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    private static void putSet(Context context, String key, Set<String> set) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putStringSet(key, set).apply();
    }

    /**
     * The class of the baby with this user id in the account's baby list, or null.
     */
    private static String getBabyClassId(Context context, String babyUserId) {
        List<AccountBean.DataBean.StudentParentBean> babyList = AccountDataManage.getInstance(context).getBabyList();
        if (babyList == null || babyUserId == null) {
            return null;
        }
        for (AccountBean.DataBean.StudentParentBean baby : babyList) {
            if (babyUserId.equals(baby.user_id) && baby.baby_class != null) {
                return baby.baby_class.class_id;
            }
        }
        return null;
    }

    /**
     * Marks a class as having new class circle messages.
     */
    public static void addClassId(Context context, String classId) {
        Set<String> set = getSet(context, NEW_MSG_CLASS_IDS);
        set.add(classId);
        putSet(context, NEW_MSG_CLASS_IDS, set);
    }

    /**
     * Clears the new-message mark of the baby's class.
     */
    public static void deleteClassId(Context context, String babyUserId) {
        String classId = getBabyClassId(context, babyUserId);
        Set<String> set = getSet(context, NEW_MSG_CLASS_IDS);
        if (classId != null && set.remove(classId)) {
            putSet(context, NEW_MSG_CLASS_IDS, set);
        }
    }

    /**
     * Whether the red dot is due for the baby: its class has new messages.
     */
    public static boolean isRound(Context context, String babyUserId) {
        String classId = getBabyClassId(context, babyUserId);
        return classId != null && getSet(context, NEW_MSG_CLASS_IDS).contains(classId);
    }

    /**
     * Whether classId is the class of the baby.
     */
    public static boolean isBayClassId(Context context, String classId, String babyUserId) {
        return classId != null && classId.equals(getBabyClassId(context, babyUserId));
    }

    /**
     * Records that the welcome dialog of the baby's current class was confirmed, under the key
     * baby user id + class id that isWelcomeBayId checks.
     */
    public static void addBayId(Context context, String babyUserId) {
        String classId = getBabyClassId(context, babyUserId);
        if (classId == null) {
            return;
        }
        Set<String> set = getSet(context, WELCOME_IDS);
        set.add(babyUserId + classId);
        putSet(context, WELCOME_IDS, set);
    }

    public static boolean isWelcomeBayId(Context context, String babyClassKey) {
        return getSet(context, WELCOME_IDS).contains(babyClassKey);
    }
}
