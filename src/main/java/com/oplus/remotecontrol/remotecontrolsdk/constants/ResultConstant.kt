/*
 * Collects the integer result codes the SDK reports, grouped by numeric range. 200 and 500 answer
 * a device list query, 10000 to 10003 track local camera connecting, and 20001 to 20010 are
 * request failures. 402 and 30001 to 30006 cover user cancellation and desktop connection, while
 * the 4xxx and 5xxx values are server codes. 1000 to 1004 are callback results, and 0, 6201, -2
 * and -3 belong to file transfer and upload. Values are not unique within the object (1003 appears
 * twice), so a code is only meaningful together with the call that produced it.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object ResultConstant {
    //查询设备列表成功，未查到电脑端
    const val PC_CLIENT_SUCCESS = 200
    //查询设备列表成功，电脑端已被占用不允许互传
    const val PC_CLIENT_OCCUPIED = 500
    //摄像头连接成功
    const val LOCAL_CONNECT_SUCCESS = 10001
    //摄像头连接超时
    const val LOCAL_TIMEOUT = 10002
    //没网络
    const val NO_NETWORD = 10003
    //摄像头发生未知异常
    const val LOCAL_ERROR_UNKNOWN = 20001
    //摄像头输入参数有误
    const val LOCAL_ERROR_PARAM = 20002
    //摄像头服务器返回错误
    const val LOCAL_ERROR_SERVER_RESPONSE = 20003
    //摄像头服务器返回错误
    const val LOCAL_ERROR_REGION_RESPONSE = 20004
    //请求摄像头服务器连接维码失败
    const val REQUEST_DEVICE_VERIFY_DATA_RESPONSE = 20005
    //请求摄像头服务器获取设备盐值失败
    const val REQUEST_DEVICE_SALT_RESPONSE = 20006
    //请求远控服务器远控deviceid失败
    const val REQUEST_REMOTEDEVICEID_RESPONSE = 20007
    //请求远控服务器连接维码失败
    const val REQUEST_CLIENT_CODE_RESPONSE = 20008
    //请求远控服务器查连接状态失败
    const val REQUEST_RESPONSE_BODY_CODE_RESPONSE = 20009
    //请求远控服务器查连接状态次数超限
    const val REQUEST_RESPONSE_BODY_RESPONSE = 20010

    //本地摄像头连接中
    const val LOCAL_CONNECTING = 10000

    //用户取消连接
    const val USER_CLICK_CANCEL = 402
    //用户点取消连接和关闭弹框的result
    const val CONNECT_CANCELLATION_EXCEPTION_ERROR = 30005
    /**
     * Desktop connection timeout sits in the 3000x group next to 30001 and 30005, not in the 1000x
     * group with the local timeout 10002.
     */
    const val CONNECT_DESKTOP_TIMEOUT_ERROR = 30006
    const val USER_ERROR_PASSWORD_EMPTY = 30001
    /**
     * 4041 and 4043 form the token pair, and 4042 is not defined here, so a check for a token
     * problem must list both values.
     */
    const val SERVER_TOKEN_INVALID = 4043
    const val SERVER_TOKEN_EXPIRE = 4041
    /**
     * The 52xx codes 5201 to 5204 run consecutively; 5208 further down belongs to the same block
     * but is not adjacent.
     */
    const val SERVER_REMOTE_DEVICE_CODE_ERROR = 5201
    const val SERVER_REMOTE_PASSWORD_ERROR = 5202
    const val SERVER_REMOTE_NO_DEVICE = 5203
    const val SERVER_REMOTE_OFFLINE = 5204
    /**
     * 5006 lies outside both the 52xx and 53xx blocks.
     */
    const val SERVICE_REQUEST_REPEAT = 5006
    // 连接超时
    const val SUN_LOCAL_INTERNET_OFFLINE = 58343
    // 连接被远端终止
    const val SUN_REMOTE_INTERNET_OFFLINE = 57351
    //服务端规则限制接收 你已关闭“同意其他设备远程访我”，请前往允许后使用
    const val SERVER_REMOTE_SWITCH_OFF = 5208
    //服务端规则限制接收 正在远控其他设备或被远控，不允许远控本设备
    const val SERVICE_REMOTE_RUST_REFUSE = 5301
    //服务端规则限制接收 正在远控本设备的其他新设备被拒绝远控
    const val SERVICE_REMOTE_ENDING = 5302

    //回调参数
    /**
     * 成功
     */
    const val RESULT_CODE_SUCCESS = 1000
    /**
     * 取消
     */
    const val RESULT_CODE_CANCEL = 1001
    /**
     * [失败]
     */
    const val RESULT_CODE_FAIL_NORMAL = 1002
    /**
     * Has the value 1003, the same as RESULT_CODE_TASK_ID_EMPTY below, so a comparison against
     * 1003 matches both names.
     */
    const val RESULT_CODE_FAIL_A = 1003
    /**
     * 任务ID不能为空
     */
    const val RESULT_CODE_TASK_ID_EMPTY = 1003
    /**
     * 任务ID不存在
     */
    const val RESULT_CODE_TASK_ID_NOT_EXIST = 1004
    /**
     * 上传多文件数量超出限制
     */
    const val RESULT_CODE_TOO_MANY_FILES = -2
    /**
     * 上传文件不存在发生了异常
     */
    const val RESULT_CODE_FILE_NOT_EXIST = -3

    //文件传输返回取值范围
    /**
     * 成功接口调用
     */
    const val SUCCESS = 0
    /**
     * 不支持传送这种类型的文件
     */
    const val NOT_SUPPORT_FILE = 6201
}
