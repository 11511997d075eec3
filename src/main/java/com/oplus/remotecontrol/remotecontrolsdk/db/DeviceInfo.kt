package com.oplus.remotecontrol.remotecontrolsdk.db

/**
 * toDeviceInfo fills both connection states with DeviceState values 0, 1 or 2, and 0 is also the
 * default.
 */
data class DeviceInfo(
    //设备ID
    var deviceId: String?,
    //设备名称
    var name: String?,
    //设备图标
    var icon: String?,
    //文件连接状态  1：未连接  2：已连接
    var deviceFileState: Int = 0,
    //桌面控制状态   1：未连接  2：已连接
    var deviceDesktopState: Int = 0,
    //设备状态，初始/已发现/已连接   初始：不显示（文件传输界面（已连接的设备如果被搜索不到显示图标需要为灰色，设备自动排序到最后一位），桌面控制界面（不管本次连不连接都不显示））
    //已发现：（文件传输：显示，可以再次连接设备，连接上后图标点亮，桌面控制：显示蓝牙框，可以连接，连接上后状态变为绿色））
    //已连接：（文件传输：图标点亮，桌面控制：显示蓝牙框，绿色联通状态，并且“扫码连接，>”按钮不显示））
    var deviceState: Int = 0,
    //设备类型
    var deviceType: Int,
    //扫码连接码
    var deviceCode: String?,
    //设备ID
    var remoteDeviceId: String?,
    //是否同一账号  1：同一账号   2：不同账号
    var sameAccount: Int
)
