/*
 * Maps ad style strings to layout resource ids, screen dimensions and pixel paddings for banner,
 * interstitial and reward video views. Each layout method picks a layout name through a switch,
 * uses a default name for empty or unrecognised styles, and resolves it through
 * ResourceIds.getResourceId. The isNot methods test a style against one family, and the padding
 * and size methods turn per-style dp constants or caller sizes into pixel values. The methods keep
 * no state and do not depend on each other; callers combine them by passing the same style string.
 */
package sdk.util;

import android.content.Context;
import android.text.TextUtils;

import sdk.util.system.AppStateChecker;
import sdk.util.display.DimensionUtils;

public class LayoutUtils {

    /**
     * Returns true for a non-empty style that is none of the sixteen screen styles; an empty or
     * null style returns false, so it is never reported as a non-screen style.
     */
    public static boolean isNotScreenStyle(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return false;
        }
        switch (adStyle) {
            case "screenVerticalA":
            case "screenVerticalB":
            case "screenVerticalC":
            case "screenVerticalD":
            case "screenVerticalE":
            case "screenVerticalF":
            case "screenVerticalG":
            case "screenVerticalH":
            case "screenHorizontalA":
            case "screenHorizontalB":
            case "screenHorizontalC":
            case "screenHorizontalD":
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                return false;
            default:
                return true;
        }
    }

    /**
     * Same rule for the five banner styles: empty or null gives false, and any other unlisted
     * string gives true.
     */
    public static boolean isNotBannerStyle(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return false;
        }
        switch (adStyle) {
            case "bannerA":
            case "bannerB":
            case "bannerC":
            case "bannerD":
            case "bannerE":
                return false;
            default:
                return true;
        }
    }

    /**
     * Same rule for the six incentive video styles, three horizontal and three vertical.
     */
    public static boolean isNotIncentiveStyle(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return false;
        }
        switch (adStyle) {
            case "incentiveVideoHorizontalA":
            case "incentiveVideoHorizontalB":
            case "incentiveVideoHorizontalC":
            case "incentiveVideoVerticalA":
            case "incentiveVideoVerticalB":
            case "incentiveVideoVerticalC":
                return false;
            default:
                return true;
        }
    }

    /**
     * bannerA, empty and unknown styles all resolve to the default banner layout; bannerE reuses
     * the bannerC layout instead of having its own.
     */
    public static int getBannerLayout(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return ResourceIds.getResourceId("mimo_banner_view_layout");
        }
        String layoutName = "mimo_banner_view_layout";
        switch (adStyle) {
            case "bannerB":
                layoutName = "mimo_banner_view_layout_bata";
                break;
            case "bannerC":
                layoutName = "mimo_banner_c";
                break;
            case "bannerD":
                layoutName = "mimo_banner_d";
                break;
            case "bannerE":
                layoutName = "mimo_banner_c";
                break;
        }
        return ResourceIds.getResourceId(layoutName);
    }

    /**
     * Returns the screen width for horizontal styles E through H and the screen height for every
     * other style, horizontal A to D included. There is no empty check, so a null style throws
     * NullPointerException from the string switch.
     */
    public static int getScreenDimen(Context context, String adStyle) {
        switch (adStyle) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                return AppStateChecker.getScreenWidth(context);
            default:
                return AppStateChecker.getScreenHeight(context);
        }
    }

    /**
     * Mirror of getScreenDimen: the same four horizontal styles get the height and every other
     * style gets the width, so for one style the two methods return opposite axes.
     */
    public static int getScreenDimenAlt(Context context, String adStyle) {
        switch (adStyle) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
                return AppStateChecker.getScreenHeight(context);
            default:
                return AppStateChecker.getScreenWidth(context);
        }
    }

    /**
     * screenHorizontalA, empty and unknown styles use the titled horizontal layout, A and B of
     * each orientation map to titled or untitled view layouts, and styles C through H of both
     * orientations share the video layout.
     */
    public static int getInterstitialLayout(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return ResourceIds.getResourceId("mimo_interstitial_view_horizontal");
        }
        String layoutName = "mimo_interstitial_view_horizontal";
        switch (adStyle) {
            case "screenHorizontalB":
                layoutName = "mimo_interstitial_view_horizontal_no_title";
                break;
            case "screenVerticalA":
                layoutName = "mimo_interstitial_view_vertical";
                break;
            case "screenVerticalB":
                layoutName = "mimo_interstitial_view_vertical_no_title";
                break;
            case "screenHorizontalC":
            case "screenHorizontalD":
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenHorizontalG":
            case "screenHorizontalH":
            case "screenVerticalC":
            case "screenVerticalD":
            case "screenVerticalE":
            case "screenVerticalF":
            case "screenVerticalG":
            case "screenVerticalH":
                layoutName = "mimo_interstitial_video";
                break;
        }
        return ResourceIds.getResourceId(layoutName);
    }

    /**
     * Only screenVerticalC and screenVerticalD get the portrait end page; every other style,
     * horizontal C and D included even though they are listed, gets the landscape page.
     */
    public static int getEndPageLayout(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return ResourceIds.getResourceId("mimo_interstitial_end_page_landscape");
        }
        String layoutName = "mimo_interstitial_end_page_landscape";
        switch (adStyle) {
            case "screenHorizontalC":
            case "screenHorizontalD":
                layoutName = "mimo_interstitial_end_page_landscape";
                break;
            case "screenVerticalC":
            case "screenVerticalD":
                layoutName = "mimo_interstitial_end_page_portrait";
                break;
        }
        return ResourceIds.getResourceId(layoutName);
    }

    /**
     * Vertical and horizontal styles with the same letter, E to H, share one controller layout; A
     * to D and unknown styles use the horizontal default.
     */
    public static int getControllerLayout(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return ResourceIds.getResourceId("mimo_interstitial_media_controller_horizontal");
        }
        String layoutName = "mimo_interstitial_media_controller_horizontal";
        switch (adStyle) {
            case "screenVerticalE":
            case "screenHorizontalE":
                layoutName = "mimo_interstitial_media_controller_screenvertical_e";
                break;
            case "screenVerticalF":
            case "screenHorizontalF":
                layoutName = "mimo_interstitial_media_controller_screenvertical_f";
                break;
            case "screenVerticalG":
            case "screenHorizontalG":
                layoutName = "mimo_interstitial_media_controller_screenvertical_g";
                break;
            case "screenVerticalH":
            case "screenHorizontalH":
                layoutName = "mimo_interstitial_media_controller_screenvertical_h";
                break;
        }
        return ResourceIds.getResourceId(layoutName);
    }

    /**
     * Picks a dp padding per style, converts it with DimensionUtils.dpToPx and doubles the pixels;
     * for example, if dpToPx(context, 10) returns 30, screenVerticalE gives 60. Styles A to D and
     * unknown styles return 0 without any conversion.
     */
    public static int getControllerPadding(Context context, String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return 0;
        }
        int padding = 0;
        switch (adStyle) {
            case "screenVerticalE":
                padding = 10;
                break;
            case "screenHorizontalE":
            case "screenHorizontalF":
                padding = 177;
                break;
            case "screenVerticalF":
                padding = 10;
                break;
            case "screenVerticalG":
            case "screenVerticalH":
                padding = 60;
                break;
            case "screenHorizontalG":
            case "screenHorizontalH":
                padding = 270;
                break;
            default:
                return 0;
        }
        return DimensionUtils.dpToPx(context, padding) * 2;
    }

    /**
     * Same conversion and doubling as getControllerPadding with a different dp table: vertical E
     * and F take the largest value, 295 dp, and horizontal G and H the smallest, 12 dp.
     */
    public static int getScreenPadding(Context context, String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return 0;
        }
        int padding = 0;
        switch (adStyle) {
            case "screenVerticalE":
            case "screenVerticalF":
                padding = 295;
                break;
            case "screenVerticalG":
            case "screenVerticalH":
                padding = 190;
                break;
            case "screenHorizontalE":
            case "screenHorizontalF":
                padding = 60;
                break;
            case "screenHorizontalG":
            case "screenHorizontalH":
                padding = 12;
                break;
            default:
                return 0;
        }
        return DimensionUtils.dpToPx(context, padding) * 2;
    }

    // Returns {width, height}: one side is raised to a minimum, the other follows at 9/16 of it.
    public static int[] getScreenSize(String adStyle, int defaultWidth, int defaultHeight) {
        int[] params = new int[2];
        // A null style throws NullPointerException here, while empty and unknown styles take the
        // default branch.
        switch (adStyle) {
            case "screenHorizontalE":
            case "screenHorizontalF":
            case "screenVerticalE":
            case "screenVerticalF":
                // Width drives this case. For screenHorizontalE with width 400, the width is
                // raised to 650 and the height becomes 650*9/16 = 365, because integer division
                // drops the fraction.
                if (defaultWidth < 650) {
                    defaultWidth = 650;
                }
                params[0] = defaultWidth;
                params[1] = defaultWidth * 9 / 16;
                break;
            case "screenHorizontalG":
            case "screenHorizontalH":
                // Height drives this case: a height of 700 is kept and the width is 700*9/16 =
                // 393.
                if (defaultHeight < 650) {
                    defaultHeight = 650;
                }
                params[0] = defaultHeight * 9 / 16;
                params[1] = defaultHeight;
                break;
            default:
                // Portrait default with a higher floor: a height of 800 becomes 1000 and the width
                // 1000*9/16 = 562. defaultWidth is ignored on this path and on the G/H path.
                if (defaultHeight < 1000) {
                    defaultHeight = 1000;
                }
                params[0] = defaultHeight * 9 / 16;
                params[1] = defaultHeight;
                break;
        }
        return params;
    }

    /**
     * Vertical A and B use the portrait end page, vertical C a portrait page with video, and
     * horizontal, empty or unknown styles the landscape page.
     */
    public static int getRewardEndLayout(String adStyle) {
        if (TextUtils.isEmpty(adStyle)) {
            return ResourceIds.getResourceId("mimo_reward_view_end_page_landscape");
        }
        String layoutName = "mimo_reward_view_end_page_landscape";
        switch (adStyle) {
            case "incentiveVideoVerticalA":
            case "incentiveVideoVerticalB":
                layoutName = "mimo_reward_view_end_page_portrait";
                break;
            case "incentiveVideoVerticalC":
                layoutName = "mimo_reward_view_end_page_portrait_video";
                break;
        }
        return ResourceIds.getResourceId(layoutName);
    }
}
