/*
 * Runs the app's startup steps in a fixed list order. getInitializers lazily fills a static list
 * of AppInitializer classes. initAll creates each one through its no-argument constructor and
 * posts it to the UI thread or to the shared background executor, depending on runOnMainThread.
 * Steps are dispatched in list order, but the two queues run independently, so a background step
 * such as AppGlobalInitializer may finish after main-thread steps listed later.
 */
package app.init;

import android.app.Application;

import sdk.util.Logger;
import sdk.util.MainThreadRunner;
import sdk.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

public class InitializerRegistry {

    /**
     * Built on first use and then reused; callers receive the list itself, so anything added
     * through it changes what later initAll calls run.
     */
    public static List<Class<? extends AppInitializer>> initializers;

    public static List<Class<? extends AppInitializer>> getInitializers() {
        if (initializers == null) {
            initializers = new ArrayList<>();
            // global app
            initializers.add(AppGlobalInitializer.class);
            initializers.add(MediationInitializer.class);
            initializers.add(SdkCoreInitializer.class);
            initializers.add(AnalyticsInitializer.class);
            // debug
            initializers.add(DebugBroadcastSwitcher.class);
            initializers.add(ServiceInitializer.class);
            // landing page
            initializers.add(LandingPageInitializer.class);
        }
        return initializers;
    }

    public static void initAll(Application application) {
        for (final Class<? extends AppInitializer> item : getInitializers()) {
            if (item == null) {
                continue;
            }
            AppInitializer instance = null;
            try {
                // Each class needs a public no-argument constructor; a failure is logged by
                // message only, and that class is skipped without stopping the rest.
                instance = item.newInstance();
            } catch (Exception e) {
                Logger.error("MAppSwitcher", e.getMessage());
            }
            if (instance == null) {
                continue;
            }
            // Example: LandingPageInitializer returns true and is posted to the UI thread, while
            // DebugBroadcastSwitcher returns false and goes to ThreadPools.executor.
            if (instance.runOnMainThread()) {
                dispatchMain(instance, application);
            } else {
                dispatchBackground(instance, application);
            }
        }
    }

    public static void dispatchMain(final AppInitializer initializer, final Application application) {
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    initializer.initialize(application);
                }
            }
        });
    }

    public static void dispatchBackground(final AppInitializer initializer, final Application application) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (initializer != null) {
                    initializer.initialize(application);
                }
            }
        });
    }
}
