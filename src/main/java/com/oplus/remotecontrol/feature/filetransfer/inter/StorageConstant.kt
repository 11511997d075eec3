/*
 * Relative paths joined with the platform separator; with '/', DOWNLOAD_PATH is oray/download/,
 * and only it and LOG_PATH end in a separator.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

import java.io.File

object StorageConstant {
    const val BASE_PATH = "oray"
    val DOWNLOAD_PATH = BASE_PATH + File.separator + "download" + File.separator
    val DOWNLOAD_NO_SEPARATOR_PATH = BASE_PATH + File.separator + "download"
    val LOG_NO_SEPARATOR_PATH = BASE_PATH + File.separator + "log"
    val LOG_PATH = LOG_NO_SEPARATOR_PATH + File.separator
    val UPLOAD_PATH = BASE_PATH + File.separator + "upload"

    /**
     * Nests the base folder under Download instead, giving Download/oray.
     */
    val ARCHIVED_PATH = "Download" + File.separator + BASE_PATH
    val REMOTE_FILE_DOWNLOAD_PATH = ARCHIVED_PATH + File.separator + "file"
}
