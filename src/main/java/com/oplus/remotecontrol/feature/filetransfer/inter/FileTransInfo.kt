package com.oplus.remotecontrol.feature.filetransfer.inter

/**
 * Where one send or receive task stands: its files and bytes, and the file moving now.
 */
data class FileTransInfo(
    var fileNum: Int = 0,
    var totalSize: Long = 0,
    var transferredSize: Long = 0,
    var currentFile: String = "",
)
