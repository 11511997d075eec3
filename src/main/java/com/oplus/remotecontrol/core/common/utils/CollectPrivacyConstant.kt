package com.oplus.remotecontrol.core.common.utils

/**
 * Values stored under COLLECT_TYPE. The codes run from 0 to 14 with no gaps, one per kind of
 * collected data. Add new kinds at the end so the existing numbers keep their meaning.
 */
object CollectPrivacyConstant {
    /**
     * int 收集的类型
     */
    const val COLLECT_TYPE = "collectType"

    /**
     * 常量类型选项
     */
    const val SELECT_ITEM = 0

    /**
     * 常量 IP地址
     */
    const val IP_ADDRESS = 1

    /**
     * 常量 设备型号
     */
    const val DEVICE_MODEL = 2

    /**
     * 常量 设备屏幕分辨率
     */
    const val DEVICE_SCREEN_RESOLUTION = 3

    /**
     * 常量 设备名称
     */
    const val DEVICE_NAME = 4

    /**
     * 常量 操作系统版本信息
     */
    const val OPERATE_SYSTEM_VERSION_INFORMATION = 5

    /**
     * 常量 应用版本信息;
     */
    const val CLIENT_VERSION_INFORMATION = 6

    /**
     * 使用SDK
     */
    const val FEEDBACK_SDK = 7

    /**
     * 常量 系统版本,如14.1.0
     */
    const val COLORS_OS_VERSION = 8

    /**
     * 常量 设备品牌
     */
    const val DEVICE_BRAND = 9

    /**
     * 常量 设备类型,手机/平板
     */
    const val DEVICE_CATEGORY = 10

    /**
     * 常量 手机号
     */
    const val PHONE_NUMBER = 11

    /**
     * 错误报告
     */
    const val ERROR_REPORT = 12

    /**
     * 埋点信息
     */
    const val FEEDBACK_BURY_INFORMATION = 13

    /**
     * 反馈内容
     */
    const val FEED_BACK_CONTENT = 14
}
