package sdk.util;

import android.content.Context;

import java.io.File;

public final class DownloadDirs {

    public static String getExternalDownloadPath(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable, which would
        // throw here.
        File file = new File(context.getExternalFilesDir(null).getAbsolutePath(), "mimoDownload");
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
