/*
 * Walks up a view's parent chain to the first view whose context is an Activity, and reports
 * whether an activity is unusable because it is null, finishing or destroyed.
 */
package sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityChecker {

    /**
     * Returns null once a parent is not itself a View; a context that only wraps an Activity is
     * not unwrapped, so it does not count.
     */
    public static Activity findActivity(View view) {
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                break;
            }
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
