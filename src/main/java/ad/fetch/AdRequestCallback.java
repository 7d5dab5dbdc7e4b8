/*
 * Receives the outcome of one dispatched ad request: either the parsed ads or an AdError.
 */
package ad.fetch;

import sdk.util.error.AdError;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdRequestCallback {

    void onAdsLoaded(List<BaseAdInfo> list);

    void onError(AdError adError);

}
