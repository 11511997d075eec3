/*
 * Observer receiving overall progress, each file's name with cSize and tSize, and an integer
 * result.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

interface IFileTransListener {
    /**
     * 文件传输进度
     */
    fun onProgress(progress: Int)

    /**
     * 文件传输进度，单个文件
     */
    fun onProgressEachFile(fileName: String, cSize: Long, tSize: Long)

    /**
     * 传输结果
     */
    fun onResult(transResult: Int)
}
