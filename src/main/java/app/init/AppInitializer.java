/*
 * Contract for startup steps: initialize does the work and runOnMainThread picks the thread
 * InitializerRegistry runs it on.
 */
package app.init;

import android.app.Application;

public interface AppInitializer {

    void initialize(Application application);

    boolean runOnMainThread();
}
