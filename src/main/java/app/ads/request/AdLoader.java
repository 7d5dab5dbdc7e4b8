/*
 * Routes ad requests from one shared loader to an AdDispatcher queue after a connectivity check.
 * getInstance lazily builds the single AdLoader with double-checked locking. request either
 * reports a "no network" AdError to the request's listener and stops, or logs a warning on
 * networks other than Wi-Fi and 4G and then enqueues the request.
 */
package app.ads.request;

import android.content.Context;

import ad.fetch.AdDispatcher;
import ad.fetch.model.AdRequest;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import sdk.util.HandlerUtils;
import sdk.util.Logger;
import sdk.util.error.AdError;
import sdk.util.net.NetworkUtils;

public class AdLoader implements AdRequester {
    private static final String TAG = "MimoAdInvoker";

    public AdDispatcher manager = new AdDispatcher();
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed loader.
     */
    public static volatile AdLoader instance;

    public static AdRequester getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void request(AdRequest request) {
        Logger.info(TAG, "startRequest");
        // Any exception from the checks or from enqueue is only logged, so the listener gets no
        // callback in that case.
        try {
            Context context = HandlerUtils.getContext();
            boolean networkAccessible = NetworkUtils.isNetworkAccessible(context);
            if (!networkAccessible) {
                // send no network error
                Logger.error(TAG, "network is not accessible");
                AdError error = new AdError();
                error.setMessage("no network");
                request.listener.onError(error);
                return;
            }

            // This only produces a log line; requests on slow networks still go to the dispatcher.
            boolean slowNetwork = (!NetworkUtils.isNetworkType(context, AdNetType.NETWORK_WIFI.value()) &&
                    !NetworkUtils.isNetworkType(context, AdNetType.NETWORK_4G.value()));
            if (slowNetwork) {
                Logger.warn(TAG, "slow network");
            }
            Logger.info(TAG, "start real time request");
            manager.enqueue(request);
        } catch (Exception e) {
            Logger.error(TAG, "getAdResponse exception:", e);
        }
    }
}
