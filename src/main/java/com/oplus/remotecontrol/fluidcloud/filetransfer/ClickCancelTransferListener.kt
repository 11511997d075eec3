/*
 * Callback contract for cancelling an outgoing or incoming file transfer.
 */
package com.oplus.remotecontrol.fluidcloud.filetransfer

interface ClickCancelTransferListener {

    //取消发送
    fun onSendCancel()

    //取消接收
    fun onReceiveCancel()
}
