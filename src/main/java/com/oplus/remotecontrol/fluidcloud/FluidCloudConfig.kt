package com.oplus.remotecontrol.fluidcloud

/**
 * Shared constants for the fluid cloud feature: permission names, file transfer direction flags,
 * the broadcast action for finished transfers, and the UMS package with the minimum version code
 * that Utils.isSupportUms compares against. It also holds intent keys and a page id.
 */
object FluidCloudConfig {
    const val CALLING_PERMISSION = "com.oplus.permission.safe.ASSISTANT"
    const val COMPONENT_PERMISSION = "com.oplus.remotecontrol.permission.DISCONNECTED"

    // 文件发送标识
    const val FILE_SEND = 1
    const val FILE_RECEIVE = 2

    const val FILE_TRANSFER_FINISH = "com.oplus.remotecontrol_file_transfer_finish"

    const val UMS_PACKAGE = "com.oplus.pantanal.ums"
    const val MAC_DETAIL_ACTION = "com.oplus.linker.synergy.macdevicepanel"
    const val UMS_VERSION = 15000132

    const val INIT_DATA = "initData"
    const val REMOTE_CONTROL_BACKGROUND = "remote_control_background"
    const val REMOTE_CONTROL_SHOW_DISCONNECT_DIALOG = "remote_control_show_disconnect_dialog"
    const val UPK_PAGE_ID = "pages/index"
}
