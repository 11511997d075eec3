/*
 * Copies a local file to a destination given as a content Uri, either on TaskExecutor or on the
 * calling thread, and also supplies a fixed parent folder name. copyFile only schedules
 * copyFileNow and returns at once, so the caller cannot tell when the copy ends or whether it
 * succeeded.
 */
package com.brivatia.sunlogin.manager.util;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import executor.TaskExecutor;

import ioutils.CloseUtils;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileOperationUtils {

    private static final String ORAY = "oray";

    public static void copyFile(String absoluteFilePath, Uri destinationFileUri, ContentResolver contentResolver) {
        TaskExecutor.INSTANCE.execute(() -> copyFileNow(absoluteFilePath, destinationFileUri, contentResolver));
    }

    /**
     * Streams the file in 4096-byte chunks until read returns -1. A null Uri, or a null output
     * stream from the resolver, means nothing is written. A missing source or any other
     * IOException is only logged. Both streams are closed in the finally block either way.
     */
    public static void copyFileNow(String absoluteFilePath, Uri destinationFileUri, ContentResolver contentResolver) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(absoluteFilePath));
            if (destinationFileUri != null) {
                outputStream = contentResolver.openOutputStream(destinationFileUri);
            }
            if (outputStream != null) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            Log.i("AndroidSunlogin", "copyFile >>> exception" + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(inputStream, outputStream);
        }
    }

    /**
     * 获取父目录名称
     */
    public static String getParentFileName() {
        return ORAY;
    }
}
