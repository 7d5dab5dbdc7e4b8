/*
 * Startup step that hands the Application to ResourceDownloaderProvider.init, queued on the UI
 * thread since runOnMainThread returns true.
 */
package app.init;

import android.app.Application;

import ad.fetch.resource.ResourceDownloaderProvider;

public final class SdkCoreInitializer implements AppInitializer {
    @Override
    public void initialize(Application application) {
        ResourceDownloaderProvider.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
