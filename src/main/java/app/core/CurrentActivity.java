/*
 * Holds the most recently reported activity in a weak reference so it does not keep the activity
 * alive; ActivityTracker updates it on create, start and resume, and getActivity returns null once
 * the activity is collected.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * activity管理类
 */
public final class CurrentActivity {

    public WeakReference<Activity> activityRef;

    public CurrentActivity() {
    }

    public static CurrentActivity getInstance() {
        return CurrentActivityHolder.getInstance();
    }

    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * A new reference is made only when the held activity is gone or differs, so repeated calls
     * with the same activity leave it unchanged.
     */
    public void setActivity(Activity activity) {
        Activity localActivity = getActivity();
        if (localActivity != null) {
            if (localActivity != activity) {
                activityRef = new WeakReference<>(activity);
            }
            return;
        }
        activityRef = new WeakReference<>(activity);
    }


    public static class CurrentActivityHolder {
        public static final CurrentActivity INSTANCE = new CurrentActivity();

        public static CurrentActivity getInstance() {
            return INSTANCE;
        }
    }
}
