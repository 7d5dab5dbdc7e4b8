/*
 * Picks which installed app should handle a landing-page intent and pins the intent to that
 * package. resolveBestActivity queries every matching activity along with its filter. A single
 * match wins outright. Otherwise a specific market package comes first, then the first candidate
 * in label order whose filter authority host equals the URI host, then a specific browser package,
 * then the first sorted candidate.
 */
package ad.landing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

    /**
     * Intents without a scheme, or with no resolvable activity, are left unpinned.
     */
    public static void setResolvedPackage(Intent intent, Context context) {
        if (!(intent == null || intent.getScheme() == null)) {
            ResolveInfo best = resolveBestActivity(intent, context);
            if (best != null) {
                intent.setPackage(best.activityInfo.packageName);
            }
        }
    }

    /**
     * True only when the filter accepts the data's authority and one of its authority entries
     * names exactly the same host as the URI.
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        if (!resolveInfo.filter.hasDataAuthority(data)) {
            return false;
        }
        Iterator<IntentFilter.AuthorityEntry> authoritiesIterator = resolveInfo.filter.authoritiesIterator();
        if (authoritiesIterator == null) {
            return false;
        }
        while (authoritiesIterator.hasNext()) {
            if (TextUtils.equals(authoritiesIterator.next().getHost(), data.getHost())) {
                return true;
            }
        }
        return false;
    }

    public static ResolveInfo resolveBestActivity(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The resolved filter is needed for the authority check
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (activities == null) {
            return null;
        }
        // One candidate needs no ranking; an empty list falls through to null below.
        if (activities.size() == 1) {
            return activities.get(0);
        }
        if (activities.size() <= 1) {
            return null;
        }
        // Sorting by label fixes the order used by the authority match and by the final fallback.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));
        ResolveInfo market = null;
        ResolveInfo browser = null;
        for (ResolveInfo candidate : activities) {
            if (TextUtils.equals(candidate.activityInfo.packageName, "com.android.browser")) {
                browser = candidate;
            } else if (TextUtils.equals(candidate.activityInfo.packageName, "com.xiaomi.market")) {
                market = candidate;
            }
        }
        if (market != null) {
            return market;
        }
        ResolveInfo matched = null;
        for (ResolveInfo candidate : activities) {
            if (matchesDataAuthority(intent, candidate)) {
                matched = candidate;
                break;
            }
        }
        if (matched != null) {
            return matched;
        }
        // With two candidates, one of them the browser, and neither the market nor a host match,
        // the browser wins; without the browser, the first label alphabetically wins.
        return browser != null ? browser : activities.get(0);
    }
}
