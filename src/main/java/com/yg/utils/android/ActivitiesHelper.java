package com.yg.utils.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, in the order they were added, so that groups of them can be closed.
 */
public class ActivitiesHelper {

    private static ActivitiesHelper instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivitiesHelper() {
    }

    public static synchronized ActivitiesHelper getInstance() {
        if (instance == null) {
            instance = new ActivitiesHelper();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The last added activity that is not finishing, or null. */
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every activity. */
    public void closeAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /** Finishes every activity that is not of class keep. */
    public void closeExcept(Class<? extends Activity> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** Finishes every activity of class target. */
    public void closeTarget(Class<? extends Activity> target) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == target) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
