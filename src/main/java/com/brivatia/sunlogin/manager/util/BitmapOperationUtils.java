/*
 * Inserts a MediaStore video row first, then streams the file's bytes into the Uri returned for
 * that row. The row's name, type and size are taken from the file itself, and its folder is fixed.
 */
package com.brivatia.sunlogin.manager.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Puts finished screen recordings into the shared Movies collection. */
public final class BitmapOperationUtils {
    private static final String TAG = "BitmapOperationUtils";

    private BitmapOperationUtils() {
    }

    /**
     * Copies the MP4 at path into MediaStore Video (Movies/RemoteControl/) and returns its Uri, or
     * null when the file is missing or the copy fails.
     */
    public static Uri addVideo(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (context == null || file == null || !file.isFile()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        // The entry's folder in shared storage is built from the platform's Movies directory name
        // plus RemoteControl.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/RemoteControl/");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        // try-with-resources closes both streams, the output first, whether the copy finishes or
        // throws.
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return null;
            }
            // Copies in 64 KiB chunks. Only the n bytes each read returned are written, so the
            // last short chunk is not padded.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return uri;
        } catch (IOException e) {
            Log.w(TAG, "addVideo failed: " + e.getMessage());
            // Removes the half-written row, so a failed copy does not leave a broken entry in the
            // collection.
            resolver.delete(uri, null, null);
            return null;
        }
    }
}
