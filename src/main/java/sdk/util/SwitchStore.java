/*
 * Keeps an on/off switch as a string in a KeyValueStore named "_mi_ds" that is created on first
 * use; a read treats any stored value other than "_mm_open" as off.
 */
package sdk.util;

import android.text.TextUtils;

public final class SwitchStore {
    public static KeyValueStore store;

    public static boolean isSwitchOn() {
        if (store == null) {
            store = new KeyValueStore("_mi_ds");
        }
        // An unset key reads as "_mm_off", so the switch is off until setSwitchOn(true) has stored
        // "_mm_open".
        if (TextUtils.equals(store.get("_mm_ds_sw", "_mm_off"), "_mm_open")) {
            return true;
        }
        return false;
    }

    public static boolean isSwitchOnOrForced(boolean forced) {
        return forced || isSwitchOn();
    }

    public static void setSwitchOn(boolean on) {
        if (store == null) {
            store = new KeyValueStore("_mi_ds");
        }
        store.put("_mm_ds_sw", on ? "_mm_open" : "_mm_off");
    }
}
