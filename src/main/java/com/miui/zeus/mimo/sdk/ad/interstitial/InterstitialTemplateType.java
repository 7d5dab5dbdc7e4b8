/*
 * Chooses the interstitial template for an ad and builds its view. typeOf reads two facts from the
 * ad info: whether it is an app-download ad, and its template type string. It returns the first
 * constant whose download flag matches and whose supported strings contain that type. The caller
 * can then create the view through either newTemplateView overload and read the style flags for
 * the shadow layer, the big button and the app icon download. The download flag splits the
 * constants into two groups, so the same string can map to different templates; empty or unmatched
 * types fall back to TEMPLATE_1 or TEMPLATE_DEFAULT_AB.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import internal.core.base.common.lib.ad.interstitial.view.InterstitialTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate1View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate2View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate3View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate4View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate5View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate6View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate7View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8HorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplate8View;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultABView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDHorizontalView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultCDView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultEFView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateDefaultGHView;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialTemplateGHView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum InterstitialTemplateType {

    /**
     * First of the download-ad group, which runs through TEMPLATE_CD_HORIZONTAL; none of those
     * constants overrides isAppDownloadTemplateType, so each keeps true. TEMPLATE_1 is also the
     * download-ad fallback for empty or unmatched types.
     */
    TEMPLATE_1 {

        // Each numbered template N from 1 to 7 accepts the letters A, B, E and F in both
        // orientations with suffix N, which gives eight strings per template and no overlap with
        // its siblings.
        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "1",
                    "screenVerticalB" + "1",
                    "screenVerticalE" + "1",
                    "screenVerticalF" + "1",
                    "screenHorizontalA" + "1",
                    "screenHorizontalB" + "1",
                    "screenHorizontalE" + "1",
                    "screenHorizontalF" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate1View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate1View.create(context);
        }

        // Templates 1, 2, 3, 8 and 8_HORIZONTAL show the shadow layer in either orientation,
        // unlike templates 4 to 7, which follow isPortrait.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return true;
        }

        // The big button defaults to true; templates 1, 2 and 3 turn it off, while templates 4 to
        // 8 keep it.
        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        // TEMPLATE_1 is the only download-group template that turns off icon download; every other
        // download-group constant inherits true.
        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * Apart from its view class and suffix, this template differs from TEMPLATE_1 only in keeping
     * the default true for isNeedDownloadAppIconResource.
     */
    TEMPLATE_2 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "2",
                    "screenVerticalB" + "2",
                    "screenVerticalE" + "2",
                    "screenVerticalF" + "2",
                    "screenHorizontalA" + "2",
                    "screenHorizontalB" + "2",
                    "screenHorizontalE" + "2",
                    "screenHorizontalF" + "2"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate2View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate2View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    TEMPLATE_3 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "3",
                    "screenVerticalB" + "3",
                    "screenVerticalE" + "3",
                    "screenVerticalF" + "3",
                    "screenHorizontalA" + "3",
                    "screenHorizontalB" + "3",
                    "screenHorizontalE" + "3",
                    "screenHorizontalF" + "3"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate3View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate3View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    TEMPLATE_4 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "4",
                    "screenVerticalB" + "4",
                    "screenVerticalE" + "4",
                    "screenVerticalF" + "4",
                    "screenHorizontalA" + "4",
                    "screenHorizontalB" + "4",
                    "screenHorizontalE" + "4",
                    "screenHorizontalF" + "4"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate4View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate4View.create(context);
        }

        // The shadow layer shows only in portrait, so isPortrait false gives no shadow. Templates
        // 5, 6 and 7 use the same rule, and none of 4 to 7 overrides isButtonBigStyle, so they all
        // keep the big button.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return isPortrait;
        }
    },

    TEMPLATE_5 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "5",
                    "screenVerticalB" + "5",
                    "screenVerticalE" + "5",
                    "screenVerticalF" + "5",
                    "screenHorizontalA" + "5",
                    "screenHorizontalB" + "5",
                    "screenHorizontalE" + "5",
                    "screenHorizontalF" + "5"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate5View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate5View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return isPortrait;
        }
    },

    TEMPLATE_6 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "6",
                    "screenVerticalB" + "6",
                    "screenVerticalE" + "6",
                    "screenVerticalF" + "6",
                    "screenHorizontalA" + "6",
                    "screenHorizontalB" + "6",
                    "screenHorizontalE" + "6",
                    "screenHorizontalF" + "6"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate6View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate6View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return isPortrait;
        }
    },

    TEMPLATE_7 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "7",
                    "screenVerticalB" + "7",
                    "screenVerticalE" + "7",
                    "screenVerticalF" + "7",
                    "screenHorizontalA" + "7",
                    "screenHorizontalB" + "7",
                    "screenHorizontalE" + "7",
                    "screenHorizontalF" + "7"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate7View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate7View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return isPortrait;
        }
    },

    /**
     * Suffix 8 is split by orientation. This constant takes only the vertical strings and
     * TEMPLATE_8_HORIZONTAL takes the horizontal ones, each with its own view class. The two also
     * differ in button style: the big button here, and no big button there.
     */
    TEMPLATE_8 {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalA" + "8",
                    "screenVerticalB" + "8",
                    "screenVerticalE" + "8",
                    "screenVerticalF" + "8"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate8View.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate8View.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return true;
        }
    },

    TEMPLATE_8_HORIZONTAL {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenHorizontalA" + "8",
                    "screenHorizontalB" + "8",
                    "screenHorizontalE" + "8",
                    "screenHorizontalF" + "8"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplate8HorizontalView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplate8HorizontalView.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return true;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * Covers the letters G and H with suffix 1 only; for example, "screenVerticalG2" matches
     * nothing in the download group and falls back to TEMPLATE_1.
     */
    TEMPLATE_GH {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalG" + "1",
                    "screenVerticalH" + "1",
                    "screenHorizontalG" + "1",
                    "screenHorizontalH" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateGHView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateGHView.create(context);
        }

        // This is the inverse of templates 4 to 7: the shadow layer shows only when the screen is
        // not portrait.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return !isPortrait;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * Shares its strings with TEMPLATE_DEFAULT_CD, and typeOf tells the two apart by the download
     * flag. So "screenVerticalC1" yields TEMPLATE_CD for a download ad and TEMPLATE_DEFAULT_CD
     * otherwise.
     */
    TEMPLATE_CD {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalC" + "1",
                    "screenVerticalD" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateCDView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDView.create(context);
        }

        // Both CD templates state "no shadow" explicitly, even though this equals the default.
        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    TEMPLATE_CD_HORIZONTAL {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenHorizontalC" + "1",
                    "screenHorizontalD" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateCDHorizontalView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateCDHorizontalView.create(context);
        }

        @Override
        public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }
    },

    /**
     * First of the non-download group; each constant from here to the end returns false from
     * isAppDownloadTemplateType. TEMPLATE_DEFAULT_AB is also the non-download fallback for empty
     * or unmatched types.
     */
    TEMPLATE_DEFAULT_AB {

        // Builds the list with loops: 4 prefixes times suffixes 1 to 8 gives 32 strings. They come
        // in the order screenVerticalA1 to A8, then B, then the horizontal A and B.
        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> list = new ArrayList<>();
            String[] templateTypeArray = {"screenVerticalA", "screenVerticalB", "screenHorizontalA", "screenHorizontalB"};
            for (String templateType : templateTypeArray) {
                for (int i = 1; i <= 8; i++) {
                    list.add(templateType + i);
                }
            }
            return list;
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultABView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultABView.create(context);
        }

        // Returning false places this constant in the non-download group, so typeOf skips it for
        // download ads even when the string matches.
        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * Takes the vertical C1 and D1 strings, while TEMPLATE_DEFAULT_CD_HORIZONTAL takes the
     * horizontal ones. Both turn off the big button and icon download, as TEMPLATE_DEFAULT_AB
     * does.
     */
    TEMPLATE_DEFAULT_CD {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalC" + "1",
                    "screenVerticalD" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultCDView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDView.create(context);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    TEMPLATE_DEFAULT_CD_HORIZONTAL {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenHorizontalC" + "1",
                    "screenHorizontalD" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultCDHorizontalView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultCDHorizontalView.create(context);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isButtonBigStyle() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * Uses the same 32-string scheme as TEMPLATE_DEFAULT_AB, here for the letters E and F. Unlike
     * AB and the two CD defaults, it keeps the big button, as TEMPLATE_DEFAULT_GH also does.
     */
    TEMPLATE_DEFAULT_EF {

        @Override
        public List<String> getSupportTemplateTypes() {
            List<String> list = new ArrayList<>();
            String[] templateTypeArray = {"screenVerticalE", "screenVerticalF", "screenHorizontalE", "screenHorizontalF"};
            for (String templateType : templateTypeArray) {
                for (int i = 1; i <= 8; i++) {
                    list.add(templateType + i);
                }
            }
            return list;
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultEFView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultEFView.create(context);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    },

    /**
     * Has the same strings as TEMPLATE_GH and is separated from it by the download flag. No
     * non-download template overrides the shadow method, so none of them shows a shadow layer.
     */
    TEMPLATE_DEFAULT_GH {

        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("screenVerticalG" + "1",
                    "screenVerticalH" + "1",
                    "screenHorizontalG" + "1",
                    "screenHorizontalH" + "1"));
        }

        @Override
        public InterstitialTemplateView newTemplateView(ViewGroup parent) {
            return InterstitialTemplateDefaultGHView.create(parent);
        }

        @Override
        public InterstitialTemplateView newTemplateView(Context context) {
            return InterstitialTemplateDefaultGHView.create(context);
        }

        @Override
        public boolean isAppDownloadTemplateType() {
            return false;
        }

        @Override
        public boolean isNeedDownloadAppIconResource() {
            return false;
        }
    };

    /**
     * Every implementation builds a new ArrayList on each call, so a caller can modify the result
     * without affecting later calls; typeOf only reads it.
     */
    public abstract List<String> getSupportTemplateTypes();

    /**
     * The two creation overloads build the view either from a Context or from a parent ViewGroup;
     * every constant forwards both to the create method of its own view class.
     */
    public abstract InterstitialTemplateView newTemplateView(Context context);

    public abstract InterstitialTemplateView newTemplateView(ViewGroup parent);

    /**
     * The shadow layer is off by default, while the download-group flag, the big button and icon
     * download below default to on.
     */
    public boolean isFiveElementsHasShadowLayer(boolean isPortrait) {
        return false;
    }

    /**
     * Decides which group a constant belongs to in typeOf; only the TEMPLATE_DEFAULT_ constants
     * return false.
     */
    public boolean isAppDownloadTemplateType() {
        return true;
    }

    public boolean isButtonBigStyle() {
        return true;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }

    /**
     * An empty type goes straight to the group fallback. Otherwise constants are scanned in
     * declaration order, skipping those whose group differs from the ad, and the first exact match
     * wins. Within each group no string is listed twice, so declaration order matters only across
     * groups. A null baseAdInfo throws NullPointerException.
     */
    public static InterstitialTemplateType typeOf(BaseAdInfo baseAdInfo) {
        boolean isAppDownloadAd = baseAdInfo.isAppDownloadAd();
        String templateType = baseAdInfo.getTemplateType();
        // TextUtils.isEmpty treats null and "" alike, so both take the fallback without scanning.
        if (TextUtils.isEmpty(templateType)) {
            if (isAppDownloadAd) {
                return TEMPLATE_1;
            } else {
                return TEMPLATE_DEFAULT_AB;
            }
        }
        for (InterstitialTemplateType type : values()) {
            // Skips constants from the other group. Without this, a non-download ad with
            // "screenVerticalA1" would get TEMPLATE_1, and one with "screenVerticalC1" would get
            // TEMPLATE_CD, since both are declared before their default counterparts.
            if (type.isAppDownloadTemplateType() != isAppDownloadAd) continue;
            List<String> supportTypes = type.getSupportTemplateTypes();
            for (String supportType : supportTypes) {
                if (TextUtils.equals(supportType, templateType)) {
                    return type;
                }
            }
        }
        // Reached when nothing matched: for example, a download ad with "screenVerticalC2" or a
        // non-download ad with "screenVerticalG3" lands in its group's fallback.
        if (isAppDownloadAd) {
            return TEMPLATE_1;
        } else {
            return TEMPLATE_DEFAULT_AB;
        }
    }
}
