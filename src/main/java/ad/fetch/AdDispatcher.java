/*
 * Limits ad fetches to ten at a time: enqueue starts a request at once while fewer than ten are
 * running and otherwise parks it in pendingQueue. sendRequest runs each fetch on an executor,
 * turns failures into an AdError and successes into a list of BaseAdInfo, and calls finishRequest
 * from a finally block. finishRequest frees the slot and starts the oldest pending request. Both
 * queues are shared state, guarded by the instance lock that enqueue and finishRequest hold.
 * Parsed ads take their refresh and carousel settings from the response's SDK info block.
 */
package ad.fetch;

import android.text.TextUtils;

import ad.fetch.http.HttpResult;
import ad.fetch.model.AdRequest;
import ad.fetch.model.AdResponse;

import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.MainThreadRunner;
import sdk.util.error.AdError;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDispatcher {

    /**
     * Requests waiting for a free slot; finishRequest takes them first-in, first-out.
     */
    public final Deque<AdRequest> pendingQueue = new ArrayDeque<>();
    /**
     * Requests whose fetch has been submitted; its size is the count compared against the limit of
     * ten.
     */
    public final Deque<AdRequest> runningQueue = new ArrayDeque<>();

    /**
     * Builds the message for server code 300255 from the request's adType: "0" gives the
     * not-template text, "1" gives the not-native text, and any other value, null included, gives
     * the generic hint.
     */
    public final String buildErrorMessage(String upId, String adType) {
        if (TextUtils.equals(adType, String.valueOf(0))) {
            return "Currently used upId: " + upId + " not a template type ad, please use the correct access method";
        } else if (TextUtils.equals(adType, String.valueOf(1))) {
            return "Currently used upId: " + upId + " not a native type ad, please use the correct access method";
        }
        return "Please use the correct access method";
    }

    /**
     * Returns an empty list for a null response or one without ads. Otherwise each element is
     * turned back into JSON text and deserialized into a BaseAdInfo. An element that is not a JSON
     * object is logged and skipped, so the other ads still load.
     */
    public final List<BaseAdInfo> parseAds(AdResponse adResponse) {
        List<BaseAdInfo> adInfos = new ArrayList<>();
        if (adResponse != null && adResponse.hasAds()) {
            JSONArray adsArray = adResponse.getAdsArray();
            JSONObject adSdkInfo = adResponse.getAdSdkInfo();
            for (int i = 0; i < adsArray.length(); i++) {
                try {
                    BaseAdInfo baseAdInfo = (BaseAdInfo) GsonHolder.b().fromJson(adsArray.getJSONObject(i).toString(), BaseAdInfo.class);
                    applyServerConfig(adSdkInfo, baseAdInfo);
                    adInfos.add(baseAdInfo);
                } catch (JSONException e) {
                    Logger.e("Dispatcher", "parseResponse Exception e:", e);
                }
            }
        }
        return adInfos;
    }

    /**
     * Synchronized with finishRequest so the size check and the add happen together; with ten
     * already running, the next call goes to pendingQueue instead.
     */
    public synchronized void enqueue(AdRequest adRequest) {
        if (this.runningQueue.size() < 10) {
            this.runningQueue.add(adRequest);
            sendRequest(adRequest);
        } else {
            this.pendingQueue.add(adRequest);
        }
    }

    /**
     * optLong and optInt return 0 for a missing key, so an absent refreshInterval or carouselLimit
     * is passed on to the ad as zero.
     */
    public final void applyServerConfig(JSONObject adSdkInfo, BaseAdInfo baseAdInfo) {
        if (adSdkInfo != null && baseAdInfo != null) {
            try {
                long refreshInterval = adSdkInfo.optLong("refreshInterval");
                int carouselLimit = adSdkInfo.optInt("carouselLimit");
                baseAdInfo.setRefreshInterval(refreshInterval);
                baseAdInfo.setCirculationMaxTime(carouselLimit);
            } catch (Exception e) {
                Logger.e("Dispatcher", "addAdSdkInfo e : ", e);
            }
        }
    }

    /**
     * The fetch runs on the cached executor rather than the caller's thread, so both callbacks
     * fire on that executor's thread.
     */
    public final void sendRequest(final AdRequest adRequest) {
        MainThreadRunner.cachedExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpResult<AdResponse> result = AdServerRequestFactory.create().requestAds(AppContext.getContext(), adRequest);
                    // A missing result, an unsuccessful result or a response with no ads counts as
                    // failure; the branches below decide which code reaches the callback.
                    if (result == null || !result.isSuccess() || !((AdResponse) result.getResponse()).hasAds()) {
                        AdError adError = new AdError();
                        int loggedCode;
                        // With no result at all, the AdError keeps its default code.
                        if (result == null) {
                            loggedCode = adError.getCode();
                        } else if (result.getResponse() == null || ((AdResponse) result.getResponse()).getErrorCode() == 0) {
                            adError.setCode(result.getError().value());
                            loggedCode = adError.getCode();
                        } else {
                            // A server-reported code and message are passed on as they are, except
                            // code 300255, which is remapped below.
                            loggedCode = ((AdResponse) result.getResponse()).getErrorCode();
                            String errorMessage = ((AdResponse) result.getResponse()).getErrorMessage();
                            // The server rejected the upId because its ad type does not match the access method
                            if (loggedCode == 300255) {
                                adError.setCode(2002);
                                errorMessage = buildErrorMessage(adRequest.upId, adRequest.adType);
                            } else {
                                adError.setCode(loggedCode);
                            }
                            adError.setMessage(errorMessage);
                        }
                        Logger.e("Dispatcher", "request error errorCode=" + loggedCode);
                        adRequest.callback.onError(adError);
                        return;
                    }
                    // The list can still be empty if every element fails to parse.
                    adRequest.callback.onAdsLoaded(parseAds((AdResponse) result.getResponse()));
                } catch (Exception e) {
                    // Any exception in the try block, including one thrown by a callback, ends in
                    // a generic AdError that keeps the default code.
                    AdError exceptionError = new AdError();
                    exceptionError.setMessage("Dispatcher request exception");
                    adRequest.callback.onError(exceptionError);
                    Logger.e("Dispatcher", "execute exception:", e);
                } finally {
                    // Runs on every exit, the early return included, so the slot is released and
                    // the next pending request starts.
                    finishRequest(adRequest);
                }
            }

        });
    }

    /**
     * Removes the finished request and, if one is waiting, moves the oldest into runningQueue and
     * starts it, so the running count stays at most ten.
     */
    public final synchronized void finishRequest(AdRequest adRequest) {
        this.runningQueue.remove(adRequest);
        if (this.pendingQueue.size() > 0) {
            AdRequest nextRequest = this.pendingQueue.poll();
            this.runningQueue.add(nextRequest);
            sendRequest(nextRequest);
        }
    }

}
