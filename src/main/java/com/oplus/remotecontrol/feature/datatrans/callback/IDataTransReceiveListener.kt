package com.oplus.remotecontrol.feature.datatrans.callback

/**
 * 数据传输接收回调
 */
interface IDataTransReceiveListener {
    /**
     * 接收到数据
     *
     * @param data 接收到的数据
     */
    fun onReceiveData(data: String)
}
