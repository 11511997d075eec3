/*
 * Fixed integer codes, consecutive from 4003 to 4012, each naming one failure condition: a missing
 * task, file, size or path, a timeout, or a lost connection.
 */
package com.oplus.remotecontrol.feature.service.ipc

object IpcResponseErrorCode {
    /**
     * 所需的文件或执行条件等不存在(id、file、device)
     */
    const val TASK_ID_IS_NULL = 4003
    const val TASK_ID_IS_NOT_EXIT = 4004
    const val FILE_NUM_IS_NULL = 4005
    const val FILE_SIZE_IS_NULL = 4006
    const val DOWNLOAD_FILE_PATH_NOT_FIND = 4007
    const val GET_TASK_ID_TIME_OUT = 4008
    const val SAVE_PATH_IS_NULL = 4009
    const val FILE_PATH_LIST_IS_NULL = 4010
    const val DATA_TRANS_DISCONNECT = 4011
    const val FILE_TRANS_DISCONNECT = 4012
}
