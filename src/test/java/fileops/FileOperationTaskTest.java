/*
 * Copies a 10,000-byte file to a file Uri once in each of modes 0 and 1, and checks that the last
 * byte arrives.
 */
package fileops;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileOperationTaskTest {
    @Test
    public void bothModesCopyTheFileToTheUri() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File src = new File(app.getFilesDir(), "src.bin");
        byte[] data = new byte[10000];
        // Only the final byte is nonzero: a copy that stops early either leaves 0 there or is too
        // short to index, so the assert fails.
        data[9999] = 7;
        Files.write(src.toPath(), data);
        for (int mode = 0; mode < 2; mode++) {
            File dst = new File(app.getFilesDir(), "dst" + mode);
            new FileOperationTask(src.getPath(), Uri.fromFile(dst), app.getContentResolver(), mode).run();
            assertEquals(7, Files.readAllBytes(dst.toPath())[9999]);
        }
    }
}
