/*
 * Startup step that initializes the shared SdkManager on the UI thread, as runOnMainThread returns
 * true.
 */
package app.init;

import android.app.Application;

import app.service.SdkManager;

public class ServiceInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        SdkManager.getInstance().init();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
