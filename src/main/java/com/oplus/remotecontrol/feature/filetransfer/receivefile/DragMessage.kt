package com.oplus.remotecontrol.feature.filetransfer.receivefile

/**
 * @description 拖拽信息
 */
data class DragMessage (var allFileSize: Long = 0, var allFileNum: Int = 0, var dragNum: Int = 0,
                        var firstIsFile: Boolean = true, var firstFileName: String = "",
                        var firstFileCreateTime: String = "", var firstFileSize: Long = 0,
                        var firstFileNum: Int = 0)
