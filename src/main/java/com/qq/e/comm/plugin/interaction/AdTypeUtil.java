/*
 * Collapses alternate AdType values onto one canonical value, and gathers template versions from
 * TemplateManager and CachedTemplateManager into a JSON array of {id, ver} objects. Impression
 * reports go to both managers in turn.
 */
package com.qq.e.comm.plugin.interaction;

import com.qq.e.comm.plugin.util.JsonBuilder;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import com.qq.e.comm.plugin.constants.AdType;
import com.qq.e.comm.plugin.cache.CachedTemplateManager;
import com.qq.e.comm.plugin.model.AdData;

public class AdTypeUtil {
    /**
     * Maps five alternate types to their unified counterparts, e.g. INTERSTITIAL3 becomes
     * UNIFIED_INTERSTITIAL. Any other value, null included, comes back unchanged, so callers can
     * key lookups on the result.
     */
    public static AdType normalizeAdType(AdType adType) {
        if (adType == AdType.REWARDVIDEOAD2) {
            return AdType.REWARDVIDEOAD;
        } else if (adType == AdType.INTERSTITIAL3_FULL) {
            return AdType.UNIFIED_INTERSTITIAL_FULLSCREEN;
        } else if (adType == AdType.Banner2) {
            return AdType.UNIFIED_BANNER;
        } else if (adType == AdType.EXPRESS2) {
            return AdType.NATIVEEXPRESSAD;
        } else if (adType == AdType.INTERSTITIAL3) {
            return AdType.UNIFIED_INTERSTITIAL;
        } else {
            return adType;
        }
    }

    /**
     * For ids present in both maps the larger version wins, and a missing value counts as 0. For
     * example, template {a:3} and cache {a:5, b:2} give [{id:a, ver:5}, {id:b, ver:2}]. The merge
     * writes into the map that TemplateManager returned. Array order follows that map's iteration
     * order.
     */
    public static JSONArray getAdVersions(AdType adType) {
        Map<String, Integer> templateVersions = TemplateManager.getInstance().getVersions(adType);
        Map<String, Integer> cacheVersions = CachedTemplateManager.getInstance().getVersions(adType);
        // Merge cached versions into the template versions, keeping the higher one per id
        if (!templateVersions.isEmpty()) {
            Set<String> templateKeySet = templateVersions.keySet();
            Set<String> cacheKeySet = cacheVersions.keySet();
            for (String key : cacheKeySet) {
                if (templateKeySet.contains(key)) {
                    Integer templateVer = templateVersions.get(key);
                    Integer cacheVer = cacheVersions.get(key);
                    templateVersions.put(key,
                            Math.max(templateVer != null ? templateVer : 0, cacheVer != null ? cacheVer : 0));
                } else {
                    Integer cacheVer = cacheVersions.get(key);
                    templateVersions.put(key, cacheVer != null ? cacheVer : 0);
                }
            }
        }

        JSONArray jsonArray = new JSONArray();

        // An empty template map means no merge ran, so the cached map is used on its own.
        Map<String, Integer> adVersions = templateVersions.isEmpty() ? cacheVersions : templateVersions;

        for (Map.Entry<String, Integer> entry : adVersions.entrySet()) {
            JsonBuilder entryObject = new JsonBuilder();
            entryObject.put("id", entry.getKey());
            entryObject.put("ver", entry.getValue());
            jsonArray.put(entryObject.build());
        }
        return jsonArray;
    }

    /**
     * The template manager is told first, then the cache manager.
     */
    public static void reportImpression(AdData adData) {
        TemplateManager.getInstance().reportImpression(adData);
        CachedTemplateManager.getInstance().reportImpression(adData);
    }
}
