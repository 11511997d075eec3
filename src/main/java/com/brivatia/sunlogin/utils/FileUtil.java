/*
 * Maps a file name to a MIME type through Android's MimeTypeMap and falls back to a generic binary
 * type.
 */
package com.brivatia.sunlogin.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** File-name helpers. */
public final class FileUtil {
    private static final String DEFAULT_MIME = "application/octet-stream";

    private FileUtil() {
    }

    /** MIME type from the file name's extension; application/octet-stream when unknown. */
    public static String getFileMineType(String fileName) {
        if (fileName == null) {
            return DEFAULT_MIME;
        }
        int dot = fileName.lastIndexOf('.');
        // No dot or a trailing dot leaves no extension, e.g. "notes" and "notes." both give the
        // default.
        if (dot < 0 || dot == fileName.length() - 1) {
            return DEFAULT_MIME;
        }
        // Only the text after the last dot counts, lower-cased with the root locale, so "A.TAR.GZ"
        // looks up "gz".
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime == null ? DEFAULT_MIME : mime;
    }
}
