/*
 * Startup step that registers the shared ActivityTracker with the Application, on the UI thread
 * because runOnMainThread returns true.
 */
package app.init;

import android.app.Application;

import app.core.ActivityTracker;

public class MediationInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        ActivityTracker.getInstance().register(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
