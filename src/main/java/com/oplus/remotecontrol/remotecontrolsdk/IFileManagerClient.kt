package com.oplus.remotecontrol.remotecontrolsdk

import android.net.Uri
import android.os.RemoteException
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcDownloadRemoteFileCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcGetThumbnailCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcQueryFileListCallback
import com.oplus.remotecontrol.remotecontrolsdk.callback.IRcResultCallback
import com.oplus.remotecontrol.remotecontrolsdk.db.Square

/**
 * File-side SDK calls, all addressed by deviceId. downloadFile takes sources before path. It
 * returns a task id, and a value below zero means the download did not start. A valid id is what
 * pauseDownloadFile, cancelDownloadFile and continueDownloadFile expect. queryFileList pages with
 * a Long offset, while searchKeyWordFileList uses an Int. Results arrive through the callbacks,
 * except for downloadFile's id and isFileTransferring, which return directly. clearAllDownloadTask
 * may throw RemoteException.
 */
interface IFileManagerClient {

    /**
     * 获取缩略图
     *
     * @param deviceId 设备的deviceId
     * @param list 请求的文件列表
     * @param square 缩略图的大小约束
     * @param thumbnailCallback 获取文件操作结果回调
     */
    fun getFileThumbnails(
        deviceId: String,
        list: List<String>,
        square: Square,
        thumbnailCallback: IRcGetThumbnailCallback
    )

    /**
     * 获取当前用户的路径
     *
     * @param deviceId 设备的deviceId
     * @param getUserPathCallback 获取文件操作结果回调
     */
    fun queryUserPath(deviceId: String, getUserPathCallback: IRcResultCallback)

    /**
     * 获取目录列表
     *
     * @param deviceId 设备的deviceId
     * @param pageOffset 偏移量
     * @param pageSize 每页大小
     * @param callback 拉取文件列表操作结果回调
     */
    fun queryFileList(deviceId: String, path: String, pageOffset: Long, pageSize: Int, callback: IRcQueryFileListCallback)

    /**
     * 删除指定文件
     * @param deviceId 设备的deviceId
     * @param paths 文件名称列表
     */
    fun removeFile(deviceId: String, paths: List<String?>, callback: IRcResultCallback)

    /**
     * 预览指定文件
     *
     * @param deviceId 设备的deviceId
     * @param srcPath 源文件路径
     * @param dstPath 保存文件的路径
     * @param broadcastUri 预览文件后回调的broadcastUri
     * @param targetSquare 预览文件时的大小约束
     * @param callback 获取文件操作结果回调
     */
    fun getFilePreview(
        deviceId: String,
        srcPath: String,
        dstPath: String,
        broadcastUri: Uri,
        targetSquare: Square,
        callback: IRcResultCallback
    )

    /**
     * 发起文件下载
     *
     * @param deviceId 设备Id
     * @param path 保存文件的文件夹
     * @param sources 文件资源列表
     * @param downloadCallback 下载回调
     * @return 任务id，当id小于0时，发起下载失败
     */
    fun downloadFile(
        deviceId: String,
        sources: List<String>,
        path: String,
        downloadCallback: IRcDownloadRemoteFileCallback
    ): Int

    /**
     * 模糊检索文件列表
     *
     * @param deviceId 设备Id
     * @param keyword 搜索关键字
     * @param pageOffset 偏移量
     * @param pageSize 分页大小
     * @param callback 搜索回调
     */
    fun searchKeyWordFileList(
        deviceId: String,
        keyword: String,
        pageOffset: Int,
        pageSize: Int,
        callback: IRcQueryFileListCallback
    )

    /**
     * 暂停下载
     *
     * @param deviceId 设备Id
     * @param taskId 下载的taskId
     * @param callback 操作结果回调
     */
    fun pauseDownloadFile(
        deviceId: String,
        taskId: Int,
        callback: IRcResultCallback
    )

    /**
     * 取消下载任务
     *
     * @param deviceId 设备Id
     * @param taskId 下载的taskId
     * @param callback 操作结果回调
     */
    fun cancelDownloadFile(
        deviceId: String,
        taskId: Int,
        callback: IRcResultCallback
    )

    /**
     * 继续下载
     *
     * @param deviceId 设备Id
     * @param taskId 下载的taskId
     * @param callback 操作结果回调
     */
    fun continueDownloadFile(
        deviceId: String,
        taskId: Int,
        callback: IRcResultCallback
    )

    /**
     * 同步是否有文件传输任务在进行
     */
    fun isFileTransferring(deviceId: String) : Boolean

    /**
     * 清空文件传输任务
     */
    @Throws(RemoteException::class)
    fun clearAllDownloadTask()
}
