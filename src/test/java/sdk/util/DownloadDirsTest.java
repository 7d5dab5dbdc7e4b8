package sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.example.mylib.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadDirsTest extends AppTest {

    @Test
    public void downloadPathFallsBackToInternalFilesWithoutExternalStorage() {
        Context app = RuntimeEnvironment.getApplication();
        // Acts as if external storage were unavailable: getExternalFilesDir gives null.
        Context unmounted = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        String path = DownloadDirs.getExternalDownloadPath(unmounted);
        assertEquals(new File(app.getFilesDir(), "mimoDownload").getAbsolutePath(), path);
        // The fallback directory is created by the call, not only named.
        assertTrue(new File(path).isDirectory());
    }
}
