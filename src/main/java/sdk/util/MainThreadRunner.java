/*
 * Runs a task on the main thread, inline when already there or else posted to the main handler,
 * and exposes one shared cached thread pool for background work.
 */
package sdk.util;

import sdk.util.common.AppStateChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MainThreadRunner {

    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

    // These executors are created but not kept
    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 将runnable运行在主线程.
     */
    public static void runOnUiThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs at once and synchronously; posting it would defer it to
        // a later loop turn.
        if (AppStateChecker.isMainThread()) {
            runnable.run();
        } else {
            HandlerUtils.getMainHandler().post(runnable);
        }
    }

}
