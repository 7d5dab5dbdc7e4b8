/*
 * Classifies an ad's interstitial template in two ways. One check maps the ad through
 * InterstitialTemplateType and accepts four CD variants. The other matches the raw template-type
 * string against a fixed set of screen names. Null or unrecognised input yields false in both.
 */
package sdk.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialTemplateUtils {

    public static boolean isCdTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        // typeOf can return null, and a switch on a null enum throws NullPointerException, so that
        // case is handled first.
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(info);
        if (type == null) {
            return false;
        }
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
        }
        return false;
    }

    public static boolean isScreenTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        String templateType = info.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        // The match is exact and case-sensitive, so "screenverticale" or a name with spaces around
        // it returns false.
        switch (templateType) {
            case "screenVerticalE":
            case "screenVerticalF":
            case "screenVerticalG":
            case "screenVerticalH":
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                return true;
            default:
                return false;
        }
    }
}
