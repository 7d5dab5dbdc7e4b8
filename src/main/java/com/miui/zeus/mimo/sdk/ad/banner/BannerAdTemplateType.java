/*
 * Maps an ad's template type string to one of two banner layouts and supplies the styling for each
 * layout: a layout resource id, a text color and whether a shadow layer applies. typeOf is the
 * entry point, and the caller then queries the constant it returns. Any lookup that fails to match
 * falls back to TEMPLATE_1.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;
import android.text.TextUtils;

import sdk.util.ResourceIds;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum BannerAdTemplateType {

    /**
     * Accepts only "bannerB1", but it is also the fallback, so empty or unknown types render with
     * this layout and with a shadow layer.
     */
    TEMPLATE_1 {
        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("bannerB" + "1"));
        }

        @Override
        public boolean isFiveElementsHasShadowLayer() {
            return true;
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("#66FFFFFF");
        }

        // The flag picks between two layout names, and false selects the "_default" variant; the
        // same rule holds for TEMPLATE_2.
        @Override
        public int getLayoutId(boolean isNeedDownloadAppIconResource) {
            return ResourceIds.getResourceId(isNeedDownloadAppIconResource ? "mimo_banner_template_1" : "mimo_banner_template_1_default");
        }
    },

    TEMPLATE_2 {
        @Override
        public List<String> getSupportTemplateTypes() {
            return new ArrayList<>(Arrays.asList("bannerA" + "1", "bannerC" + "1", "bannerD" + "1", "bannerE" + "1"));
        }

        @Override
        public int getFiveElementsTextColor() {
            return Color.parseColor("#4D000000");
        }

        @Override
        public int getLayoutId(boolean isNeedDownloadAppIconResource) {
            return ResourceIds.getResourceId(isNeedDownloadAppIconResource ? "mimo_banner_template_2" : "mimo_banner_template_2_default");
        }
    };

    public abstract List<String> getSupportTemplateTypes();

    public abstract int getLayoutId(boolean isNeedDownloadAppIconResource);

    public abstract int getFiveElementsTextColor();

    /**
     * Only TEMPLATE_1 overrides this, so TEMPLATE_2 gets no shadow layer.
     */
    public boolean isFiveElementsHasShadowLayer() {
        return false;
    }

    /**
     * Constants are scanned in declaration order and the first exact, case-sensitive match wins.
     * For example, "bannerC1" returns TEMPLATE_2, while "bannerF1" or an empty string returns
     * TEMPLATE_1. A null baseAdInfo throws NullPointerException.
     */
    public static BannerAdTemplateType typeOf(BaseAdInfo baseAdInfo) {
        String templateType = baseAdInfo.getTemplateType();
        if (TextUtils.isEmpty(templateType)) {
            return TEMPLATE_1;
        }
        for (BannerAdTemplateType type : values()) {
            List<String> supportTypes = type.getSupportTemplateTypes();
            for (String supportType : supportTypes) {
                if (TextUtils.equals(supportType, templateType)) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }
}
