/*
 * Extracts a URL's host and tests it against a few suffixes to decide whether a link points to an
 * ad site.
 */
package sdk.util;

import android.text.TextUtils;

import java.net.URL;

public class UrlUtils {

    public static String getHost(String url) {
        // Any parse failure leaves the host empty; new URL throws on null or a missing scheme.
        // isAdSiteHost then treats an empty host as no match.
        String host = "";
        try {
            URL urlObj = new URL(url);
            host = urlObj.getHost();
        } catch (Exception e) {
            LogUtils.e("UrlUtils", "getHost exception e:", e);
        }
        LogUtils.d("UrlUtils", "getHost host=" + host);
        return host;
    }

    public static boolean isAdSiteHost(String url) {
        String host = getHost(url);
        return !TextUtils.isEmpty(host) && (host.endsWith("site.ads.example")
                || host.endsWith("staging-site.ads.example")
                || host.endsWith("lite.store.example"));
    }
}
