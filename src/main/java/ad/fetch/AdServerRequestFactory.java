/*
 * Creates a new AdServerRequest for each fetch, using the test endpoint in test-server mode and
 * the production endpoint otherwise.
 */
package ad.fetch;

import sdk.util.AppContext;

public class AdServerRequestFactory {

    public static AdServerRequest create() {
        if (AppContext.isTestServer()) {
            return new AdServerRequest("https://test.ad.example/union/fetchAds");
        }
        return new AdServerRequest("https://api.ad.example/union/fetchAds");
    }
}
