/*
 * Tracks the app's activities through lifecycle callbacks and turns them into foreground and
 * background notifications. register hooks the callbacks into the Application, and nothing is
 * tracked until it runs; created activities are stored as weak references and recorded in
 * CurrentActivity, and destroyed ones are removed. The inBackground flag is shared between the
 * resumed and stopped callbacks, so listeners in ListenerRegistry hear each switch once.
 * getInstance hands out one shared tracker held by a holder class.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import sdk.util.ActivityChecker;
import sdk.util.AppContext;
import app.util.state.AppStateChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * activity监听类,
 */
public final class ActivityTracker {

    /**
     * Weak references let tracked activities still be garbage collected; cleared ones are purged
     * by removeActivity.
     */
    public final List<WeakReference<Activity>> list = new ArrayList<>();
    public boolean inBackground;

    public ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.getInstance();
    }

    public void track(final Activity activity) {
        // Dropping any existing entry for the same activity first keeps it listed at most once.
        removeActivity(activity);
        list.add(new WeakReference<>(activity));
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CurrentActivity.getInstance().setActivity(activity);
                track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivity.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivity.getInstance().setActivity(activity);
                // Only a resume that follows a recorded switch to background notifies, so moving
                // between activities in the foreground stays silent.
                if (isInBackground()) {
                    setInBackground(false);
                    ListenerRegistry.getInstance().notifyListeners(inBackground);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The stopped activity must be the current one, so stopping an activity that
                // another has already replaced does not count; the flag check blocks a second
                // notification.
                if (activity == CurrentActivity.getInstance().getActivity()
                    && AppStateChecker.isInBackground(AppContext.getContext())
                    && !isInBackground()) {
                    setInBackground(true);
                    ListenerRegistry.getInstance().notifyListeners(inBackground);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public void removeActivity(Activity activity) {
        List<WeakReference<Activity>> needRemoveList = new ArrayList<>();
        // Seeding with null makes removeAll also strip any null entries from the list.
        needRemoveList.add(null);
        for (int i = 0; i < list.size(); i++) {
            WeakReference<Activity> reference = list.get(i);
            if (reference != null) {
                Activity localActivity = reference.get();
                if (ActivityChecker.isInvalid(localActivity) || localActivity == activity) {
                    needRemoveList.add(reference);
                }
            }
        }
        list.removeAll(needRemoveList);
    }

    private boolean isInBackground() {
        return inBackground;
    }

    private boolean setInBackground(boolean inBackground) {
        return this.inBackground = inBackground;
    }

    public static class ActivityTrackerHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }
}
