/*
 * Holds the connection result codes, mostly as Strings, so callers can compare a result's code
 * against named values. Two network-loss codes at the end are Ints, so they cannot be compared
 * directly with a BaseResult code. Only SUCCESS counts as success for BaseResult, and any other
 * value, including PC_CLIENT_SUCCESS, counts as failure. Values are not unique: two names share
 * "30001", so matching one also matches the other.
 */
package com.oplus.remotecontrol.core.model.constans

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this object and its constants.
 */
@Keep
object ConnectCode {
    const val NOT_SUPPORT_FILE = "6201"
    const val MAC_NOT_OPEN_FULL_DISK_PERMISSION = "6202"
    const val PC_CLIENT_SUCCESS = "200"
    const val NO_SUCH_REQUEST = "404"
    const val PC_CLIENT_OCCUPIED = "500"
    /**
     * This is the only value the BaseResult checks accept as success. A result with code "200"
     * (PC_CLIENT_SUCCESS) is still reported as failed.
     */
    const val SUCCESS = "0"
    const val USER_CLICK_CANCEL = "402"

    const val USER_ERROR_PASSWORD_EMPTY = "30001"
    /**
     * Same value as USER_ERROR_PASSWORD_EMPTY. In a when expression, whichever of the two branches
     * comes first takes both cases.
     */
    const val CONNECT_CANCELED = "30001"

    const val CONNECT_CANCELLATION_EXCEPTION_ERROR = "30005"

    const val SERVER_TOKEN_EXPIRE = "4041"
    const val SERVER_TOKEN_INVALID = "4043"

    // 服务端返回-远控码异常
    const val SERVER_REMOTE_DEVICE_CODE_ERROR = "5201"

    // 服务端返回-远控码连接密码异常
    const val SERVER_REMOTE_PASSWORD_ERROR = "5202"

    // 服务端返回-远控 设备不存在
    const val SERVER_REMOTE_NO_DEVICE = "5203"

    // 服务端返回-远控 设备离线
    const val SERVER_REMOTE_OFFLINE = "5204"

    // 服务端返回-远控 设备开关关闭
    const val SERVER_REMOTE_SWITCH_OFF = "5208"


    // 服务拒绝连接：本端已经处于远控状态，无法互为远控状态
    const val SERVICE_REMOTE_RUST_REFUSE = "5301"

    // 服务拒绝连接：本端已经远控状态，连接被拒绝
    const val SERVICE_REMOTE_ENDING = "5302"

    // 已经发起相同请求过了
    const val SERVICE_REQUEST_REPEAT = "5006"

    // 连接本地桌面服务APIAuthorizeScreen超时
    const val CONNECT_DESKTOP_TIMEOUT_ERROR = "30006"

    
    // 本地正在连接
    const val LOCAL_CONNECTING = "10000"

    // 本地连接连接成功
    const val LOCAL_CONNECT_SUCCESS = "10001"

    // 本地连接超时
    const val LOCAL_TIMEOUT = "10002"

    // 无网络
    const val NO_NETWORD = "10003"


    // 重连接收到其他错误
    const val RECONNECT_OTHER_ERROR = "9876"

    // 本地错误码转化
    const val LOCAL_ERROR_UNKNOWN = "20001"

    const val LOCAL_ERROR_PARAM = "20002"

    const val LOCAL_ERROR_SERVER_RESPONSE = "20003"

    const val LOCAL_ERROR_REGION_RESPONSE = "20004"

    // 验证数据响应
    const val REQUEST_DEVICE_VERIFY_DATA_RESPONSE = "20005"

    // device_salt 请求响应
    const val REQUEST_DEVICE_SALT_RESPONSE = "20006"

    // remoteDeviceId 请求响应
    const val REQUEST_REMOTEDEVICEID_RESPONSE = "20007"

    // clientCode 请求响应
    const val REQUEST_CLIENT_CODE_RESPONSE = "20008"

    // 请求结果返回消息体中码值不为0
    const val REQUEST_RESPONSE_BODY_CODE_RESPONSE = "20009"

    // 请求结果返回的消息体数据不正确
    const val REQUEST_RESPONSE_BODY_RESPONSE = "20010"

    /** 太阳端，本地断网。 */
    const val SUN_LOCAL_INTERNET_OFFLINE = 58343

    /** 太阳端，远程断网。 */
    const val SUN_REMOTE_INTERNET_OFFLINE = 57351
}
