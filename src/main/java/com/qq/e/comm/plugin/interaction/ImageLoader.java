/*
 * Turns an image source into a (movie, bitmap) pair for the DL library's callback. http(s) URLs go
 * through ImageManager, and the network path reports a result event for each failure and each
 * decoded success. Other strings are decoded as local paths, and Bitmap, Movie and File objects
 * are handed back directly or decoded, without any report.
 */
package com.qq.e.comm.plugin.interaction;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qq.e.comm.plugin.image.ImageLoadListener;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.stat.EventReporter;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.ImageFileUtil;
import com.qq.e.dl.DLImageLoader;

import java.io.File;

public class ImageLoader
        implements DLImageLoader {
    @Override
    public void loadUrl(final String src, final DLImageLoader.Callback callback) {
        // An empty source returns without calling the callback at all.
        if (TextUtils.isEmpty(src)) return;
        if (src.startsWith("http://") || src.startsWith("https://")) {
            ImageManager.getInstance().downloadImage(src, new ImageLoadListener() {
                @Override
                public void onFailed(String url, int errorCode, Exception e) {
                    if (callback != null) callback.onFailed(url, errorCode, e);
                    reportStatus(errorCode);
                }

                @Override
                public void onLoaded(String url, ImageView imageView, ImageResult imageResult) {
                    final ImageHolder holder = new ImageHolder();
                    // The chain stops at the first non-null: the result's bitmap, then its movie,
                    // then a movie decoded from its file, then a bitmap decoded from that file. If
                    // all four are null, nothing is called back or reported.
                    if ((holder.bitmap = imageResult.getBitmap()) == null &&
                            (holder.movie = imageResult.getMovie()) == null &&
                            (holder.movie = loadMovie(imageResult.getFile())) == null &&
                            (holder.bitmap = loadBitmap(imageResult.getFile())) == null) return;
                    if (callback != null) callback.onLoaded(holder.movie, holder.bitmap);
                    reportStatus(0);
                }
            });
        }
    }

    /**
     * Non-String input is answered at once on the calling thread. An unknown type, or a file that
     * decodes as neither movie nor bitmap, gives onLoaded(null, null).
     */
    @Override
    public void load(Object object, DLImageLoader.Callback callback) {
        ImageHolder holder = new ImageHolder();
        if (object instanceof String) {
            loadFromString((String) object, callback, holder);
            return;
        }
        if (object instanceof Bitmap) {
            holder.bitmap = (Bitmap) object;
        } else if (object instanceof Movie) {
            holder.movie = (Movie) object;
        } else if (object instanceof File) {
            File src = (File) object;
            Movie movie = loadMovie(src);
            if (movie != null) holder.movie = movie;
            else {
                Bitmap bitmap = loadBitmap(src);
                if (bitmap != null) holder.bitmap = bitmap;
            }
        }
        callback.onLoaded(holder.movie, holder.bitmap);
    }

    /**
     * Returns null for a missing or null file without trying to decode it.
     */
    private Movie loadMovie(File resource) {
        if (resource != null && resource.exists()) {
            return ImageFileUtil.decodeMovie(resource);
        }
        return null;
    }

    private Bitmap loadBitmap(File resource) {
        if (resource != null && resource.exists()) {
            return ImageFileUtil.decodeBitmap(resource, null);
        }
        return null;
    }

    /**
     * Differs from loadUrl in using ImageManager.loadImage with no target view. A non-URL string
     * is treated as something BitmapUtil can decode, and the callback fires only if that decode
     * yields a bitmap.
     */
    private void loadFromString(String src, final DLImageLoader.Callback callback, final ImageHolder holder) {
        if (TextUtils.isEmpty(src)) return;
        if (src.startsWith("http://") || src.startsWith("https://")) {
            ImageManager.getInstance().loadImage(src, null, new ImageLoadListener() {
                @Override
                public void onFailed(String url, int errorCode, Exception e) {
                    if (callback != null) callback.onFailed(url, errorCode, e);
                    reportStatus(errorCode);
                }

                @Override
                public void onLoaded(String url, ImageView imageView, ImageResult imageResult) {
                    if ((holder.bitmap = imageResult.getBitmap()) == null &&
                            (holder.movie = imageResult.getMovie()) == null &&
                            (holder.movie = loadMovie(imageResult.getFile())) == null &&
                            (holder.bitmap = loadBitmap(imageResult.getFile())) == null) return;
                    if (callback != null) callback.onLoaded(holder.movie, holder.bitmap);
                    reportStatus(0);
                }
            });
        } else {
            Bitmap bitmap = BitmapUtil.decode(src);
            if (bitmap != null) {
                callback.onLoaded(null, bitmap);
            }
        }
    }

    /**
     * A code of 0 counts as success and is sent without a detail code. Any other code is sent as a
     * failure carrying that code.
     */
    private void reportStatus(int errorCode) {
        boolean success = errorCode == 0;
        EventReporter.reportResult(1190004, null, success ? 0 : 1, success ? null : errorCode, null);
    }

    public static class ImageHolder {
        public Movie movie;
        public Bitmap bitmap;
    }
}
