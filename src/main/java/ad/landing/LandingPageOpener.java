/*
 * Opens an ad's landing URL or target app. open parses the URL into a browsable intent and narrows
 * it to the given package if that package is installed. If the URL is missing or unparseable, it
 * uses that package's launch intent instead. openIntent first tries a copy pinned by
 * IntentResolver, then falls back to the original intent.
 */
package ad.landing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sdk.util.Logger;
import sdk.util.app.AppStateChecker;

import java.net.URISyntaxException;

public class LandingPageOpener implements UrlOpener {

    private static final String TAG = "LandingPageUrlLandingPageOpener";

    @Override
    public boolean open(Context context, String url, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                intent = Intent.parseUri(url, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector means resolution goes only by action, data,
                // category and package.
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                Logger.e(TAG, "open catch URISyntaxException", e);
            }
        }
        if (!TextUtils.isEmpty(packageName) && AppStateChecker.isPackageInstalled(context, packageName)) {
            if (intent == null) {
                // This launch intent is null for an app with no launcher activity, and open then
                // returns false.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return openIntent(context, intent);
    }

    public boolean openIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.e(TAG, "context or intent can not be null");
            return false;
        }
        boolean opened;
        // Only an intent without a package goes through resolution; an intent that already has one
        // is started directly.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolvedIntent = new Intent(intent);
            IntentResolver.setResolvedPackage(resolvedIntent, context);
            opened = startActivitySafely(resolvedIntent, context);
        } else {
            opened = false;
        }
        if (!opened) {
            return startActivitySafely(intent, context);
        }
        return opened;
    }

    /**
     * Any exception from the launch, such as no matching activity, becomes false.
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
