/*
 * Single entry point that accepts an AdRequest for loading an ad.
 */
package app.ads.request;

import ad.fetch.model.AdRequest;

/**
 * 请求广告的统一接口
 */
public interface AdRequester {
    void request(AdRequest request);
}
