/*
 * A Runnable that copies between a file path and a content Uri through the given ContentResolver,
 * choosing one of two copy helpers by mode.
 */
package fileops;

import android.content.ContentResolver;
import android.net.Uri;

import com.brivatia.sunlogin.manager.util.FileOperationUtils;

public final class FileOperationTask implements Runnable
{
    public final ContentResolver resolver;
    public final int mode;
    public final Uri uri;
    public final String path;

    public FileOperationTask(final String path, final Uri uri, final ContentResolver resolver, final int mode) {
        this.mode = mode;
        this.path = path;
        this.uri = uri;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        // Mode 0 uses copyFileNow; every other value, negatives included, falls to
        // copyFileBlocking.
        switch (this.mode) {
                case 0: {
                    FileOperationUtils.copyFileNow(this.path, this.uri, this.resolver);
                    break;
                }

                default: {
                    com.brivatia.sunlogin.utils.FileOperationUtils.copyFileBlocking(path, uri, resolver);
                    break;
                }
        }
    }
}
