/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation;

/** One image of an ad, by URL. */
public class MMAdImage {
    public final String mImageUrl;

    public MMAdImage(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
}
