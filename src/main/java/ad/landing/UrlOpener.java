/*
 * Contract for opening a URL or app package; it returns whether an activity was started.
 */
package ad.landing;

import android.content.Context;

public interface UrlOpener {

    boolean open(Context context, String url, String packageName);

}
