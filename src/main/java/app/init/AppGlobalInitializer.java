/*
 * Startup step that stores the Application as the global context in AppGlobal, run on a background
 * thread because runOnMainThread returns false.
 */
package app.init;

import android.app.Application;

import com.market.sdk.utils.AppGlobal;

public class AppGlobalInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        AppGlobal.setContext(application);
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
