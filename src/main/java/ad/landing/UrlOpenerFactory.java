/*
 * Always returns a new LandingPageOpener as the UrlOpener implementation.
 */
package ad.landing;

public class UrlOpenerFactory {

    public static UrlOpener create() {
        return new LandingPageOpener();
    }

}
