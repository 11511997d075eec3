/*
 * Copies a local file into a content Uri through a ContentResolver, either on the calling thread
 * or by handing a FileOperationTask to the shared TaskExecutor. copyPrivateFileToDownload first
 * inserts a MediaStore Downloads entry to get the destination Uri, then starts the background copy
 * into it. copyFileContents logs IO errors and does not rethrow them, so a blocking caller is not
 * told about a failed copy.
 */
package com.brivatia.sunlogin.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.brivatia.sunlogin.constant.RemoteFileConstants;

import ioutils.CloseUtils;


import fileops.FileOperationTask;

import executor.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileOperationUtils {

    /**
     * Runs the copy on the caller's thread and returns only once it has finished or failed.
     */
    public static void copyFileBlocking(final String srcFilePath ,final Uri destFileUri, final ContentResolver contentResolver) {
        copyFileContents(srcFilePath, destFileUri, contentResolver);
    }

    // 在后台任务中复制文件
    public static void copyFile(final String srcFilePath ,final Uri destFileUri,final ContentResolver contentResolver) {
        TaskExecutor.INSTANCE.execute(new FileOperationTask(srcFilePath, destFileUri, contentResolver, 1));
    }

    public static void copyPrivateFileToDownload(Context context, String srcFilePath, String fileName) {
        ContentValues pendingFileContentValues = new ContentValues();
        pendingFileContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        pendingFileContentValues.put(MediaStore.MediaColumns.MIME_TYPE, FileUtil.getFileMineType(fileName));
        pendingFileContentValues.put(MediaStore.MediaColumns.TITLE, fileName);
        pendingFileContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, RemoteFileConstants.REMOTE_FILE_DOWNLOAD_PATH);
        ContentResolver contentResolver = context.getContentResolver();
        // MediaStore.Downloads and RELATIVE_PATH exist only from API level 29. Insert can return
        // null, and that null is passed on unchanged as the destination.
        Uri pendingFileUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, pendingFileContentValues);
        // The source path is plain concatenation, so srcFilePath must end with a separator:
        // "/data/files/" plus "a.txt" gives "/data/files/a.txt".
        copyFile(srcFilePath + fileName,  pendingFileUri, contentResolver);
    }

    private static void copyFileContents(String srcFile ,Uri destFileUri, ContentResolver contentResolver) {
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(srcFile));
            if (destFileUri != null) {
                fileOutputStream = contentResolver.openOutputStream(destFileUri);
            }

            // A null Uri, or a null stream from openOutputStream, ends the copy without writing
            // anything. The input stream opened above is still closed in finally.
            if(fileOutputStream == null) {
                return;
            }

            byte[] buffer = new byte[4096];
            int byteLength;
            while ((byteLength = fileInputStream.read(buffer)) != -1) {
                // Only byteLength bytes are written, because the last read may fill the buffer
                // only partly: a 10000-byte file is written as 4096, 4096 and 1808 bytes.
                fileOutputStream.write(buffer, 0, byteLength);
            }
        } catch (IOException e) {
            Log.i("AndroidSunlogin","copyFile >>> exception" + e.getMessage());
        } finally {
            CloseUtils.closeQuietly(fileInputStream, fileOutputStream);
        }
    }
}
