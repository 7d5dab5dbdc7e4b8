/*
 * Builds the ads from settings on the main thread and keeps the ones made in a list that a
 * self-reposting runnable ticks. It gives the game show and hide calls per slot, and each call
 * does nothing while that slot has no ad. init must run before any ad exists. Until its posted
 * work runs, every flag reads false.
 */
package com.torlavio.sdk.gg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The four ad slots. Each configured slot's ad ("ad.&lt;slot&gt;.class" and "ad.&lt;slot&gt;.ids")
 * is made once at init; every made ad is ticked each 5 s on the main looper.
 */
public class MARGgPlatform {
    /**
     * Both the period between ticks and the delay before the first tick after init.
     */
    private static final long TICK_MS = 5000;
    private static MARGgPlatform instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the ads that were made, so tick never meets null.
     */
    private final List<MimoBaseAd> ads = new ArrayList<MimoBaseAd>();
    private MimoBaseAd video;
    private MimoBaseAd banner;
    private MimoBaseAd inters;
    private MimoBaseAd bigNative;

    /**
     * Reposts itself after ticking, so it repeats until removed; a tick that throws ends the
     * chain.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (MimoBaseAd ad : ads) {
                ad.tick();
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private MARGgPlatform() {
    }

    public static MARGgPlatform getInstance() {
        if (instance == null) {
            instance = new MARGgPlatform();
        }
        return instance;
    }

    /**
     * The build runs on the main thread, so the ad list is changed and ticked on one thread.
     */
    public void init() {
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                video = create("video");
                banner = create("banner");
                inters = create("inters");
                bigNative = create("bigNative");
                // Removing first keeps a repeated init from running two tick chains at once.
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, TICK_MS);
            }
        });
    }

    /**
     * Null when the slot has no class set or it cannot be made.
     */
    private MimoBaseAd create(String slot) {
        SDKParams params = MARSDK.getInstance().getSDKParams();
        String className = params.getString("ad." + slot + ".class");
        // Comma-separated ids, each trimmed later in genNextAdId; for example "a, b" gives "a" and
        // "b", taken in turn.
        String ids = params.getString("ad." + slot + ".ids");
        if (className == null || ids == null) {
            return null;
        }
        try {
            // The name is relative to the nativead package. A class that is not a MimoBaseAd fails
            // the cast, which is caught, so the slot stays null.
            MimoBaseAd ad = (MimoBaseAd) Class.forName("com.torlavio.sdk.ad.mimo.nativead." + className.trim()).newInstance();
            // init runs before the ad is added, so an ad whose init throws is never ticked.
            ad.init(slot, ids.split(","));
            ads.add(ad);
            return ad;
        } catch (Exception e) {
            Log.e("MARSDK-AD", "ad [" + slot + "] not made: " + className, e);
            return null;
        }
    }

    /**
     * True once the ad exists, whether or not it has loaded.
     */
    public boolean getVideoFlag() {
        return video != null;
    }

    public boolean getIntersFlag() {
        return inters != null;
    }

    public boolean getBigNativeFlag() {
        return bigNative != null;
    }

    public void showVideo() {
        if (video != null) {
            video.show();
        }
    }

    /**
     * The position is set before show, so a show that waits for a load still uses it.
     */
    public void showBanner(int pos) {
        if (banner != null) {
            banner.setShowPos(pos);
            banner.show();
        }
    }

    public void hideBanner() {
        if (banner != null) {
            banner.hide();
        }
    }

    public void showInters() {
        if (inters != null) {
            inters.show();
        }
    }

    public void showBigNative() {
        if (bigNative != null) {
            bigNative.show();
        }
    }

    public void hideBigNative() {
        if (bigNative != null) {
            bigNative.hide();
        }
    }
}
