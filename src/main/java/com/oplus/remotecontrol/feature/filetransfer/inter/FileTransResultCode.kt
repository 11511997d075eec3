package com.oplus.remotecontrol.feature.filetransfer.inter

/**
 * Codes are grouped by thousands: 1xxx normal results, 2xxx transfer states, 3xxx local or SDK
 * errors. Keep every value unique.
 */
object FileTransResultCode {
    /**
     * 0 sits outside every group.
     */
    const val FILE_TRANS_UNKNOWN: Int = 0
    const val FILE_TRANS_SUCCESS =
        1000   //正常 code:成功

    const val FILE_TRANS_CANCEL =
        1001   //正常 code:取消成功

    const val FILE_TRANS_FAIL =
        1002         //正常 code:失败

    const val FILE_IS_TRANSFERRING =
        2004   //异常 code:文件正在传输

    const val FILE_TRANS_STOP = 2003  //异常 code:文件传输已经停止
    const val FILE_TRANS_PAUSE = 2005  //异常 code:文件传输已经暂停
    const val FILE_TRANS_CONTINUE = 2006  //异常 code:文件传输正在继续
    const val FILE_TRANS_WAITING = 2007  //异常 code:文件传输等待中
    const val FILE_TRANS_DISCONNECT = 2008  //异常 code:文件传输连接断开

    const val LOCAL_ERROR_PATH_NULL = 3001   //异常 code:传输文件路径为空
    const val LOCAL_ERROR_FILE_NOT_FOUND = 3002   //异常 code:3002传输文件不存在
    const val SDK_FILE_ID_ERROR = 3003   //异常 code:3003SDK文件ID错误
    const val SDK_CANCEL_FILE_ERROR = 3004   //异常 code:3004SDK取消文件失败
    const val LOCAL_ERROR_UNKNOWN = 3005   //异常 code:3005文件传输未知错误
}
