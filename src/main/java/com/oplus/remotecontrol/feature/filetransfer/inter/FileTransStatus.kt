/*
 * Plain enum of transfer states, result kinds and direction, carrying no data.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

enum class FileTransStatus {
    SUCCESS,
    CANCEL,
    STOP,
    FAILED,
    TRANSFERING,
    IDLE,
    RECEIVE,
    SEND
}
