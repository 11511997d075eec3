package com.oplus.remotecontrol.feature.filetransfer.utils

/**
 * One drag-size rule of the RUS config: `<drag_file_max_size value="packageName/maxMB"/>`.
 * A file dragged to [packageName] may be at most [maxTransferSize] megabytes
 * (see FileTransUtil.isFileLargerThanMaxSize).
 */
data class AppMaxSizeInfo(
    val packageName: String?,
    val maxTransferSize: Long
)
