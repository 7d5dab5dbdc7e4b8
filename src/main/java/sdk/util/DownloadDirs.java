package sdk.util;

import android.content.Context;

import java.io.File;

public final class DownloadDirs {

    public static String getExternalDownloadPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the app's
        // internal files directory then holds the downloads.
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getFilesDir(), "mimoDownload");
        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned path may not exist.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getFilesSubPath(Context context, String path) {
        // path is resolved under the app's internal files directory, and any missing parents are
        // created.
        File file = new File(context.getFilesDir(), path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
