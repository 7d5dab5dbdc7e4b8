/*
 * Startup step that initializes the landing-page SDK with the Application, run on the UI thread
 * because runOnMainThread returns true.
 */
package app.init;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

/**
 * 落地页SDK接入
 */
public class LandingPageInitializer implements AppInitializer {

    @Override
    public void initialize(Application application) {
        LandingPageSDK.init(application);
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
