/*
 * Loads one feed ad and gets its image and video files onto disk before telling the caller. The
 * request callback in loadAd takes the first returned ad and reports request success.
 * prepareResources then looks each asset up in the downloader cache and starts a download for any
 * that is missing. The imageReady and videoReady flags are shared between that pass and
 * DownloadListener. Once both are true, completeIfReady posts onAdResourceCached to the main
 * thread and detaches the listener; a failed asset download posts a load failure instead.
 * FeedUIController, created in the constructor, handles display and interaction.
 */
package com.miui.zeus.mimo.sdk.ad.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import sdk.ads.internal.base.core.request.AdRequestCallback;
import sdk.ads.internal.base.core.request.download.ResourceDownloader;
import sdk.ads.internal.base.core.request.download.ResourceDownloaderProvider;
import sdk.ads.internal.base.core.request.loader.AdLoader;
import sdk.ads.internal.base.core.request.model.AdRequest;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import sdk.util.Logger;
import sdk.util.MainThreadRunner;
import sdk.ads.internal.base.core.util.error.AdError;

public class FeedAdImpl {

    /**
     * Both flags are cleared by loadAd and set by prepareResources or DownloadListener. An ad with
     * no image URL, or one that is not a video ad, counts as ready for that asset at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    /**
     * Each call builds a fresh view from the last loaded ad. With no ad loaded yet, show reports a
     * render failure and null comes back.
     */
    public View getView() {
        if (uiController != null) {
            return uiController.show(adInfo);
        }
        return null;
    }

    public FeedUIController uiController;

    public BaseAdInfo adInfo;
    public FeedAd.FeedLoadListener loadListener;
    public ResourceDownloader resourceManager;

    public FeedAdImpl() {
        resourceManager = ResourceDownloaderProvider.get();
        uiController = new FeedUIController();
    }

    public void setVideoMute(boolean isMute) {
        uiController.setVideoMute(isMute);
    }

    /**
     * Passes the adInfo held at call time, so before a successful load the controller receives
     * null.
     */
    public void registerInteraction(final Activity activity, ViewGroup container, final FeedAd.FeedInteractionListener listener) {
        uiController.registerInteraction(activity, container, adInfo, listener);
    }

    public void loadAd(final String upId, FeedAd.FeedLoadListener listener) {
        Logger.d("FeedAdImpl", "load upId=", upId);
        loadListener = listener;
        // Clearing the flags makes a new load wait for its own assets instead of reusing readiness
        // left over from an earlier ad.
        imageReady = false;
        videoReady = false;
        AdRequest adRequest = new AdRequest();
        adRequest.adType = 1;
        adRequest.upId = upId;
        adRequest.tagId = String.valueOf(0);
        adRequest.callback = new AdRequestCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> adInfos) {
                // Only the first ad in the list is used. A null or empty list, or a null first
                // entry, is reported as ERROR_2001.
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo == null) {
                        notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    } else {
                        Logger.d("FeedAdImpl", "onLoad() onSuccess()");
                        onAdInfoLoaded(adInfo);
                    }
                } else {
                    notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onFailure(AdError adError) {
                Logger.e("FeedAdImpl", "loadAndShow onFailure errorCode=" + adError.getErrorCode());
                notifyLoadFailed(adError);
            }
        };
        AdLoader.getInstance().load(adRequest);
    }

    public final void onAdInfoLoaded(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Request success is reported before any asset check, so on this path the listener hears
        // onAdRequestSuccess before onAdResourceCached or a download failure.
        notifyRequestSuccess();
        prepareResources(adInfo);
    }

    public final void prepareResources(BaseAdInfo adInfo) {
        //图片
        String imgUrl = adInfo.getAssetImageUrl();
        // A cached path means the file is already on disk, so the path is stored on the ad and the
        // flag is set without downloading. Example: for a non-video ad with a cached image, both
        // flags are set in this pass and completeIfReady posts onAdResourceCached straight away.
        if (!TextUtils.isEmpty(imgUrl)) {
            String imgPath = resourceManager.getCachedPath(imgUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(imgPath)) {
                Logger.d("FeedAdImpl", "Start download resource: ", imgUrl);
                downloadResource(imgUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.d("FeedAdImpl", "Resource is cached: ", imgUrl);
                adInfo.setImgLocalPath(imgPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        //视频
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoPath = resourceManager.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoPath)) {
                Logger.d("FeedAdImpl", "Start download resource: ", videoUrl);
                downloadResource(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger.d("FeedAdImpl", "Resource is cached: ", videoUrl);
                adInfo.setVideoLocalPath(videoPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Example: the image is missing and the video is cached. videoReady is true but imageReady
        // is false, so nothing fires here; the image download's success callback later sets
        // imageReady and completes the load.
        completeIfReady();
    }

    /**
     * One listener is created lazily and reused for both asset downloads. It is cleared after
     * completion or a matching failure, so the next download registers a fresh one.
     */
    public final void downloadResource(String url, boolean diskLruCache) {
        if (resourceListener == null) {
            resourceListener = new DownloadListener();
            resourceManager.addCallback(resourceListener);
        }
        resourceManager.download(url, diskLruCache);
    }

    /**
     * Runs after the preparation pass and after each successful download. Removing the listener
     * stops later downloads on the same downloader from updating this ad.
     */
    public final void completeIfReady() {
        if (imageReady && videoReady) {
            postCompleteIfReady();
            //移除监听
            resourceManager.removeCallback(resourceListener);
            resourceListener = null;
        }
    }

    public void destroy() {
        if (uiController != null) {
            uiController.destroy();
        }
    }

    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void postCompleteIfReady() {
        // Completion can be reached from a download callback, so the notification is posted to run
        // on the main thread.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public final void postFailure(final AdError error) {
        // A download failure is likewise posted to the main thread before the load listener is
        // told.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    public DownloadListener resourceListener;

    /**
     * Matches each reported URL against this ad's image and video URLs to decide which flag to
     * set. A success for any other URL sets no flag but still re-checks readiness.
     */
    public class DownloadListener implements ResourceDownloader.DownloadCallback {

        @Override
        public void onDownloadSuccess(String url) {
            Logger.d("FeedAdImpl", "Resource download successful: ", url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The path is read back from the cache using the same cache choice that
                    // started the download.
                    String localPath = resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
                    // 将获取的地址通过接口传给adinfo
                    adInfo.setImgLocalPath(localPath);
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    String localPath = resourceManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache());
                    // 将获取的地址通过接口传给adinfo
                    adInfo.setVideoLocalPath(localPath);
                }
            }
            completeIfReady();
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.e("FeedAdImpl", "Resource download failed: " + url);
            // Failures of unrelated URLs are ignored. A failure of either asset ends the load with
            // ERROR_3000 and detaches this listener, so a later success of the other asset no
            // longer completes the load.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postFailure(new AdError(MimoAdError.ERROR_3000));
                //移除监听
                resourceManager.removeCallback(this);
                resourceListener = null;
            }
        }
    }

}
