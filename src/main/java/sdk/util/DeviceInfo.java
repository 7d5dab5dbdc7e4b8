/*
 * Reads the build type, the incremental version and device properties once, when the class loads,
 * and keeps them as static final flags. The ro.product.mod_device property sets the alpha and
 * global flags, while isTablet reads the build characteristics property again on each call.
 */
package sdk.util;

import android.os.Build;
import android.text.TextUtils;

import sdk.util.system.SystemProperties;

public class DeviceInfo extends Build {
    public static final boolean isAlpha;
    public static final boolean isGlobal;
    public static final boolean isRelease;
    public static final boolean isStableVersion;

    static {
        boolean release = true;
        boolean stable = !TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches("\\d+.\\d+.\\d+(-internal)?");
        isStableVersion = stable;
        // isRelease stays true only for a "user" build whose incremental version does not match
        // the stable pattern; any other build type, or a stable-numbered build, clears it.
        if (!"user".equals(TYPE) || stable) {
            release = false;
        }
        isRelease = release;
        isAlpha = SystemProperties.get("ro.product.mod_device", "").endsWith("_alpha") || SystemProperties.get("ro.product.mod_device", "").endsWith("_alpha_global");
        "1".equals(SystemProperties.get("ro.miui.cta"));
        isGlobal = SystemProperties.get("ro.product.mod_device", "").contains("_global");
        isTablet();
    }

    public static boolean isTablet() {
        return SystemProperties.get("ro.build.characteristics").contains("tablet");
    }
}
