/*
 * Keeps a list of open activities so they can all be finished at once. pushActivity and
 * popActivity change the list under the object's lock, and clearAll empties the list and finishes
 * a snapshot of it.
 */
package com.pub;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity管理：记录打开的activity，退出时统一关闭
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activityList = new ArrayList<Activity>();

    public ActivityManager getInstance() {
        synchronized (ActivityManager.class) {
            if (instance == null) {
                instance = new ActivityManager();
            }
            return instance;
        }
    }

    public synchronized void pushActivity(Activity activity) {
        // Null and already-listed activities are ignored, so each activity appears at most once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void clearAll() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activityList);
            activityList.clear();
        }
        // finish() runs outside the lock on the copied list, so changes made to the list meanwhile
        // do not disturb this loop.
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
