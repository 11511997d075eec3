package com.oplus.remotecontrol.feature.datatrans.database

/**
 * The 1000 range covers plain file receive and the 2000 range covers drag. Matching last digits
 * pair up, e.g. 1002/2002 refuse and 1004/2004 pause. Every value must stay unique.
 */
object SunDataTransCode {

    //接收文件 arg1=0
    const val RECEIVE_FILE_START_FROM_MAC = 1000
    // arg1=0   arg2=1001
    const val AUTHORITY_REFUSE = 1001
    //用户主动拒绝 arg1=0   arg2=1002
    const val USER_REFUSE = 1002
    //arg1=1
    const val RECEIVE_FILE_CONTINUE_FROM_MAC = 1003
    //arg1=0
    const val RECEIVE_FILE_PAUSE_FROM_MAC = 1004
    //传输过程中用户主动拒绝传输文件
    //arg1=2 arg2=1005
    const val USER_REFUSE_TRANSFER = 1005

    //拖拽文件 arg1=0
    const val RECEIVE_DRAG_FILE_START_FROM_MAC = 2000

    //拖拽传输过程中用户主动拒绝传输文件
    const val DRAG_USER_REFUSE_TRANSFER = 2005

    //用户主动拒绝 arg1=0   arg2= 2002
    const val DRAG_USER_REFUSE = 2002
    //arg1=1
    const val RECEIVE_DRAG_FILE_CONTINUE_FROM_MAC = 2003
    //arg1=0
    const val RECEIVE_DRAG_FILE_PAUSE_FROM_MAC = 2004

    // 正在使用流量传输文件时报警
    // arg1=0
    const val DRAG_CELLULAR_REMIND = 2008
    //显示流量提示框
    const val SHOW_CELLULAR_REMIND = 2009
}
