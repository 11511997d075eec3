package com.oplus.remotecontrol.fluidcloud.filetransfer

/**
 * State or outcome of one file transfer, as shown on the card.
 */
enum class FileTransferStatus {
    //未知异常
    UNKNOWN,

    //发送完成
    COMPLETE,

    //正在发送
    TRANSFERING,

    //取消发送
    CANCEL,

    //无网络
    NO_NETWORK,

    //离线
    OFFLINE,

    //服务异常
    SERVICE_ERROR,

    //空间不足
    NOT_SPACE
}
