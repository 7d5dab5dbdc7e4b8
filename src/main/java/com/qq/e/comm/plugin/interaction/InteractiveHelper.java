/*
 * Bridges the DL library's shake gesture to a ShakeDetector and forwards lifecycle calls to it. A
 * single detector is made on the first registerShake that has both a callback and a config; later
 * calls leave it as it is.
 */
package com.qq.e.comm.plugin.interaction;

import com.qq.e.comm.plugin.shake.ShakeDetector;
import com.qq.e.comm.plugin.util.SdkLogger;
import com.qq.e.dl.DLInteractiveHandler;
import com.qq.e.dl.view.DLView;
import com.qq.e.dl.gesture.GestureConfig;

import org.json.JSONException;

public class InteractiveHelper implements DLInteractiveHandler {

    private ShakeDetector shaker;

    @Override
    public void registerShake(final DLView view, final GestureConfig gestureConfig, final DLInteractiveHandler.Callback callback) {
        if (shaker == null && callback != null && gestureConfig != null) {
            // The thresholds come from the gesture params, and default to 150 and 3 when those
            // keys are absent.
            int bv = gestureConfig.params.optInt("bv", 150);
            int bc = gestureConfig.params.optInt("bc", 3);
            shaker = new ShakeDetector(view.getDLContext().getContext(), bv, bc);
            shaker.setListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake(float[] data) {
                    try {
                        // The shake data is written into the config before the callback runs, so
                        // the handler can read it. A JSON failure is only logged, and the callback
                        // still fires.
                        gestureConfig.params.put("shakeMaxAcceleration", data);
                    } catch (JSONException e) {
                        SdkLogger.error("DLInteractiveHelper", "shake complete but err", e);
                    }
                    callback.onTriggered(view, gestureConfig);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The detector is not cleared after destroy, so a later registerShake on this instance
        // creates nothing.
        if (shaker != null) shaker.destroy();
    }

    @Override
    public void onResume() {
        if (shaker != null) shaker.resume();
    }

    @Override
    public void onPause() {
        if (shaker != null) shaker.pause();
    }
}
