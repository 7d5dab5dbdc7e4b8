/*
 * Loads a single interstitial ad and makes its image, video and icon available locally before
 * reporting success. loadAd clears the readiness flags, drops the previous download listener and
 * sends a one-ad request. The result is handled on a background executor, which takes the first
 * ad, passes its DSP weight to a mediation listener by reflection and picks one of two preparation
 * paths by template style. Each path marks a resource ready when it is cached or not needed, or
 * else requests a download, and checkAllResourcesReady reports success on the main thread once all
 * three flags hold. show later hands the stored ad to one of two UI controllers.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import ad.fetch.AdRequestCallback;
import ad.fetch.download.ResourceDownloader;
import ad.fetch.download.ResourceDownloaderProvider;
import ad.fetch.model.AdRequest;
import app.ads.request.AdLoader;
import sdk.util.BitmapUtils;
import sdk.util.InterstitialTemplateUtils;
import sdk.util.LayoutUtils;
import sdk.util.Logger;
import sdk.util.MainThreadRunner;
import sdk.util.ThreadPools;
import sdk.util.error.AdError;
import sdk.util.report.LoadEventReporter;
import sdk.util.text.StringUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 插屏广告具体执行实现
 */
public class InterstitialAdImpl {
    /**
     * Replaced on every loadAd and null-checked before each callback, so a load started without a
     * listener runs silently.
     */
    private InterstitialAd.InterstitialAdLoadListener adLoadListener;
    /**
     * Set by the prepare methods on the background thread, then read by show, frame extraction and
     * the success report.
     */
    private BaseAdInfo adInfo;

    /**
     * Frame taken by extractVideoFrame; null unless the template is GH, default GH or CD and a
     * valid local video path exists. Only newUiController receives it.
     */
    private Bitmap cachedBitmap;
    /**
     * Each flag turns true on a cache hit, a matching download, or when that resource is not
     * needed; all three must be true to finish a load. loadAd and a successful check reset them.
     */
    private boolean imageReady = false;
    private boolean videoReady = false;
    private boolean iconReady = false;

    /**
     * Downloader from the provider; download results reach this class only through a listener
     * registered on it.
     */
    private ResourceDownloader resourceCache;
    private InterstitialUIController uiController;
    private InterstitialUIControllerNew newUiController;
    /**
     * At most one listener from this instance is registered at a time; requestResource creates it
     * lazily.
     */
    private ResourceListener resourceListener;

    /**
     * Set only on the template path; prepareVideoAdResources leaves it unchanged, which decides
     * whether a frame is extracted.
     */
    private InterstitialTemplateType templateType;

    public InterstitialAdImpl() {
        resourceCache = ResourceDownloaderProvider.getDownloader();
        uiController = new InterstitialUIController();
        newUiController = new InterstitialUIControllerNew();
    }

    /**
     * Receives results for any URL and matches them against the captured ad's image, video and
     * icon URLs.
     */
    private class ResourceListener implements ResourceDownloader.DownloadCallback {
        /**
         * Captured from the outer field when requestResource first runs, which is after the
         * prepare method has stored the ad.
         */
        BaseAdInfo adInfo;
        ResourceListener(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onDownloadFailed(String resUrl) {
            Logger.error("InterstitialAdImpl", "Resource download failed: " + resUrl);
            // A failed image, video or icon ends the load with ERROR_3000. Removing the listener
            // here means later downloads for this load are ignored.
            if (adInfo != null && (TextUtils.equals(resUrl, adInfo.getAssetImageUrl())
                    || TextUtils.equals(resUrl, adInfo.getVideoUrl()) || TextUtils.equals(resUrl, adInfo.getIconUrl()))) {
                // Posted to the main thread, unlike the ERROR_2001 failures in handleAdList, which
                // are reported from the background thread.
                postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                resourceListener = null;
            }
        }

        @Override
        public void onDownloadSuccess(String resUrl) {
            Logger.debug("InterstitialAdImpl", "Resource download successful: ", resUrl);
            // A URL matching none of the three leaves every flag unchanged, but the readiness
            // check still runs.
            if (adInfo != null) {
                // 图片下载成功
                if (TextUtils.equals(resUrl, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getCachedPath(resUrl, adInfo.isUseMsaDiskLruCache()));
                }
                // 视频下载成功
                else if (TextUtils.equals(resUrl, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdImpl.this.adInfo.setVideoLocalPath(resourceCache.getCachedPath(resUrl, adInfo.isUseMsaDiskLruCache()));
                }
                // iconUrl下载成功
                else if (TextUtils.equals(resUrl, InterstitialAdImpl.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdImpl.this.adInfo.setIconLocalPath(resourceCache.getCachedPath(resUrl, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // 所有资源都下载成功后，提取视频最后一帧或者第一帧
            // 回调出去
            checkAllResourcesReady();
        }

    }

    /**
     * 销毁插屏广告界面
     */
    public void destroy() {
        uiController.e();
    }

    /**
     * 显示插屏广告
     */
    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        // Uses the same style test as handleAdList, so templates prepared by
        // prepareTemplateResources go to newUiController. A null activity or ad falls through to
        // uiController.
        if (activity != null && adInfo != null && LayoutUtils.isNotScreenStyle(adInfo.getTemplateType())) {
            // The frame is handed over before the activity and ad.
            newUiController.a(cachedBitmap);
            newUiController.a(activity, adInfo, listener);
        } else {
            uiController.a(activity, adInfo, listener);
        }
    }



    /**
     * Forwards the ad's DSP weight only when the listener's class name contains one of two adapter
     * names. The setDspWeight(JSONArray) method is then found by name on the mediation listener
     * class and invoked. Any exception, including a missing class or method or a null listener, is
     * logged and swallowed, so the load goes on.
     */
    private void callBackDataToMediation(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.debug("InterstitialAdImpl", "callBackDataToMediation:  jsonArray is null");
            return;
        }
        try {
            if (adLoadListener.getClass().toString().contains("MiMoAdFullScreenInterstitialAdapter") ||
                    adLoadListener.getClass().toString().contains("MiMoAdInterstitialAdapter")) {
                Class<?> mediatedInterstitial = Class.forName("com.xiaomi.ad.mediation.mimo.MediationInterstitialAdLoadListener");
                Method setDspWeightMethod = mediatedInterstitial.getMethod("setDspWeight", JSONArray.class);
                setDspWeightMethod.setAccessible(true);
                setDspWeightMethod.invoke(adLoadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debug("InterstitialAdImpl", "callBackDataToMediation:", e);
        }
    }

    /**
     * The listener is registered once per load and reused by later requests of that load. It is
     * dropped when everything is ready, when a resource fails or when the next load starts.
     */
    private void requestResource(String resUrl, boolean enableMsa) {
        if (resourceListener == null) {
            resourceListener = new ResourceListener(adInfo);
            resourceCache.addListener(resourceListener);
        }
        resourceCache.download(resUrl, enableMsa);
    }

    private void handleAdList(final List<BaseAdInfo> adInfoList) {
        // Runs on the background pool, so cache lookups, listener callbacks and frame extraction
        // stay off the caller's thread.
        ThreadPools.backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Only the first ad is used. A null or empty list, or a null first entry, ends the
                // load with ERROR_2001.
                if (adInfoList != null && adInfoList.size() > 0) {
                    BaseAdInfo adInfo = adInfoList.get(0);
                     if (adInfo != null) {
                         // Request success fires before any resource is ready, so the listener
                         // later receives either load success or a resource failure.
                         notifyAdRequestSuccess();

                        callBackDataToMediation(adInfo);

                        if (LayoutUtils.isNotScreenStyle(adInfo.getTemplateType())) {
                            prepareTemplateResources(adInfo);
                        } else {
                            prepareVideoAdResources(adInfo);
                        }
                    }else {
                         notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                     }
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    private void notifyAdRequestSuccess() {
        Logger.debug("InterstitialAdImpl", "notifyAdRequestSuccess");
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    private void notifyLoadFailed(AdError error) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(error.getCode(), error.getMessage());
        }
    }

    /**
     * Wraps notifyLoadFailed in a main-thread post. Download failures use it.
     */
    private void postLoadFailed(final AdError error) {
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * 开始拉取广告
     * @param posId 广告id
     */
    public void loadAd(String posId, InterstitialAd.InterstitialAdLoadListener listener) {
        // Flags are cleared before the new request so a previous ad's readiness cannot complete
        // this load.
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.adLoadListener = listener;
        // Unregisters the previous load's listener so its late downloads no longer set flags or
        // report failures for this load.
        resourceCache.removeListener(resourceListener);
        resourceListener = null;

        AdRequest request = new AdRequest();
        // Asks for exactly one ad; handleAdList ignores any extras anyway.
        request.adCount = 1;
        request.upId = posId;
        request.requestType = String.valueOf(0);
        request.callback = new AdRequestCallback() {
            @Override
            public void onError(AdError error) {
                // Request errors are forwarded directly, on whichever thread the loader invokes
                // this callback.
                notifyLoadFailed(error);
            }

            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfoList) {
                //处理下载本地逻辑 只取第一个
                handleAdList(adInfoList);
            }
        };

        AdLoader.getInstance().request(request);
    }

    /**
     * Called after each download and once at the end of each prepare method. When every resource
     * was already cached, it fires from that final call and the listener may be null. It fires
     * once a load: the flags are cleared when it does.
     */
    private synchronized void checkAllResourcesReady() {
        if (imageReady && videoReady && iconReady) {
            // Clearing inside the synchronized block guarantees that a load reports success once,
            // even if callbacks race.
            imageReady = videoReady = iconReady = false;
            // Extraction runs on the thread that completed the set, still holding the lock.
            cachedBitmap = extractVideoFrame();
            notifyAdReady();
            // After success the listener is dropped, so downloads still in flight have no effect.
            resourceCache.removeListener(resourceListener);
            resourceListener = null;
        }
    }

    private void notifyAdReady() {
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After success, a "CACHE" event is reported with the ad's upId and the current
                // time.
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }
                if (adInfo != null) {
                    LoadEventReporter.report(adInfo.getUpId(),
                            adInfo, "CACHE", null,
                            System.currentTimeMillis(), null);
                }
            }
        });
    }

    private Bitmap extractVideoFrame() {
        // Only GH, default GH and CD templates get a frame; every other type returns null without
        // touching the video.
        if (templateType != InterstitialTemplateType.TEMPLATE_GH &&
                templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !InterstitialTemplateUtils.isCdTemplate(adInfo)) {
            return null;
        }
        String videoPath = adInfo.getVideoLocalPath();
        // Returns null when no usable local path exists, for example when a non-video ad never set
        // one.
        if (!StringUtils.isValidPath(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // GH templates take the sync frame nearest time zero and pass it through
            // BitmapUtils.process; the CD case takes the last frame unprocessed.
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                bitmap = BitmapUtils.process(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                Logger.debug("InterstitialAdImpl", "retriever video first frame");
            } else {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long time = 0L;
                try {
                    // Duration is in milliseconds: "15000" gives 15000, then 15,000,000
                    // microseconds, the end of the clip. A null or non-numeric value leaves 0, the
                    // first frame.
                    time = Long.parseLong(duration);
                } catch (Exception e) {
                    // 时长无法解析时取第一帧
                }
                // 时长为毫秒，换算成微秒取最后一帧
                bitmap = retriever.getFrameAtTime(time*1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger.debug("InterstitialAdImpl", "retriever video last frame");
            }
        } catch (Exception ignore) {
        } finally {
            try {
                // Released in finally whether or not retrieval threw. Any retrieval exception
                // leaves the bitmap null.
                retriever.release();
            } catch (Exception ignore) {
            }
        }

        return bitmap;
    }

    /**
     * Template path: the image is always handled, the icon only when the template needs it and the
     * URL is non-empty, and the video only for video ads. Anything not needed is marked ready at
     * once.
     */
    private void prepareTemplateResources(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        templateType = InterstitialTemplateType.typeOf(adInfo);
        // download image
        String imageUrl = adInfo.getAssetImageUrl();
        // A non-empty cached path counts as a hit and is stored on the ad without any download.
        String filePath = resourceCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(filePath)) {
            imageReady = true;
            Logger.debug("InterstitialAdImpl", "Resource is cached: ", imageUrl);
            adInfo.setImgLocalPath(filePath);
        } else {
            Logger.debug("InterstitialAdImpl", "Start download resource: ", imageUrl);
            requestResource(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        // 需要下载iconURL的类型；使用广告自带icon。
        if (templateType.isNeedDownloadAppIconResource()) {
            // download icon
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                filePath = resourceCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(filePath)) {
                    Logger.debug("InterstitialAdImpl", "Start download resource: ", iconUrl);
                    requestResource(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    iconReady = true;
                    Logger.debug("InterstitialAdImpl", "Resource is cached: ", iconUrl);
                    adInfo.setIconLocalPath(filePath);
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // download video
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            filePath = resourceCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(filePath)) {
                Logger.debug("InterstitialAdImpl", "Start download resource: ", videoUrl);
                requestResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                videoReady = true;
                Logger.debug("InterstitialAdImpl", "Resource is cached: ", videoUrl);
                adInfo.setVideoLocalPath(filePath);
            }
        } else {
            videoReady = true;
        }

        // Fires success right here when everything was cached; otherwise the flags stay incomplete
        // until the last matching download arrives.
        checkAllResourcesReady();
    }

    /**
     * Video path: the image is always handled; video and icon are considered only for video ads,
     * and a non-video ad marks both ready.
     */
    private void prepareVideoAdResources(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String url = adInfo.getAssetImageUrl();
        String filePath = resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(filePath)) {
            imageReady = true;
            Logger.debug("InterstitialAdImpl", "Resource is cached: ", url);
            adInfo.setImgLocalPath(filePath);
        } else {
            Logger.debug("InterstitialAdImpl", "Start download resource: ", url);
            requestResource(url, adInfo.isUseMsaDiskLruCache());
        }
        // 是否有视频广告
        if (adInfo.isVideoAd()) {
            // 设置视频
            url = adInfo.getVideoUrl();
            filePath = resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(filePath)) {
                videoReady = true;
                Logger.debug("InterstitialAdImpl", "Resource is cached: ", url);
                adInfo.setVideoLocalPath(filePath);
            } else {
                Logger.debug("InterstitialAdImpl", "Start download resource: ", url);
                requestResource(url, adInfo.isUseMsaDiskLruCache());
            }
            // 是否需要加载icon图标
            url = adInfo.getIconUrl();
            // An empty icon URL needs no download and counts as ready.
            if (!TextUtils.isEmpty(url)) {
                filePath = resourceCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(filePath)) {
                    Logger.debug("InterstitialAdImpl", "Start download resource: ", url);
                    requestResource(url, adInfo.isUseMsaDiskLruCache());
                } else {
                    iconReady = true;
                    Logger.debug("InterstitialAdImpl", "Resource is cached: ", url);
                    adInfo.setIconLocalPath(filePath);
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        // As in the template path, this final check completes loads whose resources were all
        // cached.
        checkAllResourcesReady();
    }
}
