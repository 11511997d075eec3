/*
 * Gathers the string and Int constants used for statistics reporting. Event names go to
 * BiHelper.Builder.event, DATA_ keys go to Builder.data, and the Int codes become decimal strings
 * when passed through data(key, Int). In BiHelper, LOG_TAG_REMOTE_CONTROL is the tag, and
 * EVENT_REMOTE_CONTROL_OPEN_PANEL with the four DATA_LOCAL_DEVICE keys makes up the panel-open
 * event. The strings are sent exactly as written, so editing one changes what gets recorded, not
 * just a Kotlin name.
 */
package com.oplus.remotecontrol.core.common.bi

/**
 * Holds only const vals, with no state and no behaviour, so reading a member has no side effects
 * and the value is fixed at compile time.
 */
object RemoteControlBi {

    const val APP_ID_REMOTE_CONTROL = 0 // 统计平台应用ID
    /**
     * Used as the logTag in BiHelper.uploadTrackInformation; Builder.upload() drops any event
     * whose tag is null, so every builder needs a tag set.
     */
    const val LOG_TAG_REMOTE_CONTROL = "2024120201"
    const val APP_KEY_REMOTE_CONTROL = "YOUR_APP_KEY"
    const val APP_SECRET_REMOTE_CONTROL = "YOUR_APP_SECRET"

    /**
     * These are the values for the *_RESULT keys: data(key, Int) stores RESULT_SUCCESS as "0" and
     * RESULT_FAIL as "1".
     */
    const val RESULT_SUCCESS = 0
    const val RESULT_FAIL = 1

    /**
     * 遥控器打开面板
     */
    const val EVENT_REMOTE_CONTROL_OPEN_PANEL = "remote_control_open"

    /**
     * BiHelper.uploadTrackInformation fills all four keys, in order, from
     * BiUtils.getLocalDeviceType, Build.MODEL, Build.VERSION.RELEASE and the app version name.
     */
    const val DATA_LOCAL_DEVICE_TYPE = "data_local_device_type"
    const val DATA_LOCAL_DEVICE_MODEL = "data_local_device_model"
    const val DATA_LOCAL_DEVICE_SYSTEM_VERSION = "data_local_device_system_version"
    const val DATA_LOCAL_DEVICE_REMOTE_VERSION = "data_local_device_remote_version"

    const val RESULT_LOCAL_DEVICE_PHONE = 1
    const val RESULT_LOCAL_DEVICE_PAD = 2

    /**
     * 遥控器设置按钮点击
     */
    const val EVENT_REMOTE_CONTROL_SETTING_PANEL = "remote_control_setting_page_click"

    /**
     * 遥控器刷新按钮点击
     */
    const val EVENT_REMOTE_CONTROL_REFRESH_PANEL = "remote_control_refresh_button"

    /**
     * 遥控器扫码按钮点击
     */
    const val EVENT_REMOTE_CONTROL_QUICK_PANEL = "start_remote_control_quick_panel"

    /**
     * 遥控器扫码/刷新按钮扫描新设备点击
     */
    const val EVENT_REMOTE_CONTROL_NEW_DEVICE_REFRESH_PANEL =
        "start_remote_control_new_device_refresh_button_panel"

    /**
     * 遥控器设备列表中扫描新设备点击(带刷新按钮的列表)
     */
    const val EVENT_REMOTE_CONTROL_NEW_DEVICE_PANEL = "start_remote_control_new_device_panel"

    /**
     * 遥控器设备列表中扫描新设备点击 (不带刷新按钮-无保存设备的列表)
     */
    const val EVENT_REMOTE_CONTROL_NEW_DEVICE_LIST_PANEL =
        "start_remote_control_new_device_list_panel"
    /**
     * Both keys hold counts, and an Int count passed through data(key, Int) is stored as, for
     * example, "3".
     */
    const val DATA_DEVICE_LIST_INFO = "data_device_list_info" // 设备列表数量
    const val DATA_NEW_DEVICE_LIST_INFO = "data_new_device_list_info" // 发现设备列表数量

    /**
     * 连接某设备，包括手动输入链接,发现列表和已保存列表
     */
    const val EVENT_REMOTE_CONTROL_CONNECT_PANEL = "start_remote_control_connect_panel"


    /**
     * RESULT_OPEN and RESULT_CLOSE use 1 and 2, while RESULT_STATE_OPEN and RESULT_STATE_CLOSE use
     * 1 and 0. A stored "1" means open in both pairs, but close is "2" or "0" depending on which
     * pair filled the key.
     */
    const val RESULT_OPEN = 1
    // close
    const val RESULT_CLOSE = 2
    const val DATA_REMOTE_CONTROL_CONNECT_DEVICE_TYPE = "data_connect_device_type"
    const val DATA_REMOTE_CONTROL_NEW_DEVICE_STYLE = "data_remote_control_new_device_style"

    /**
     * Flag keys like these two, when passed through data(key, Boolean), are stored as "true" or
     * "false".
     */
    const val DATA_GESTURE_GUIDE_OPEN = "data_gesture_guide_open" //打开引导页
    const val DATA_SCREEN_ROTATION_LOCKED = "data_screen_rotation_locked" //是否锁屏 无法旋转


    /**
     * 远程桌面面板，包括远程桌面和手机直连远程桌面
     */
    const val EVENT_REMOTE_CONTROL_REMOTE_PANEL = "start_remote_control_remote_panel"
    const val DATA_REMOTE_CONTROL_DESKTOP = "data_remote_control_desktop" //远程桌面
    /**
     * The close 0/open 1 convention noted here matches RESULT_STATE_CLOSE and RESULT_STATE_OPEN,
     * not RESULT_CLOSE.
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_STATE = "data_remote_control_desktop_state" //关闭0/打开1

    /**
     * 远程桌面连接来源
     * 0:遥控器原生远程桌面
     * 1:遥控器工具箱入口
     * 2:手机远程桌面入口，手机自动发送URL
     * 3:音量键长按触发手机直连远程桌面连接
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_SOURCE = "data_remote_control_desktop_source"

    const val DATA_REMOTE_CONTROL_DESKTOP_IS_SAME_ACCOUNT =
        "data_remote_control_desktop_is_same_account" //是否同账号
    /**
     * Millisecond values passed as Long go through data(key, Long) and are stored as decimal
     * strings, for example 1500L as "1500".
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_TIME_CONSUMING =
        "data_remote_control_desktop_time_consuming" //耗时ms
    const val DATA_REMOTE_CONTROL_DESKTOP_MEAN_TIME_DELAY =
        "data_remote_control_desktop_mean_time_delay" //平均延时
    const val DATA_REMOTE_CONTROL_DESKTOP_MEAN_FRAME =
        "data_remote_control_desktop_mean_frame" //平均帧率
    const val DATA_REMOTE_CONTROL_DESKTOP_DURATION =
        "data_remote_control_desktop_duration" //保持连接的时长ms
    /**
     * RESULT_SUCCESS and RESULT_FAIL supply the 0 and 1 for this key, and any error code goes
     * under DATA_REMOTE_CONTROL_DESKTOP_FAIL_CODE instead.
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_RESULT =
        "data_remote_control_desktop_result" //成功0/0x**失败1
    const val DATA_REMOTE_CONTROL_DESKTOP_FAIL_CODE =
        "data_remote_control_desktop_fail_code" //失败时返回错误码

    const val DATA_PRIVACY_MODE_OPEN = "data_privacy_mode_open"
    const val DATA_ABOUT_CLOSE_REMOTE_CONTROL = "data_about_close_remote_control"

    /**
     * 帧率：最小帧率、平均帧率、瞬时帧率
     * type: min/mean/time
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_FRAME = "data_remote_control_desktop_frame"

    /**
     * 延迟： 最小延迟、平均延迟、瞬时延迟
     * type: min/mean/time
     * value：时间ms
     */
    const val DATA_REMOTE_CONTROL_DESKTOP_TIME_DELAY = "data_remote_control_desktop_time_delay"

    const val EVENT_REMOTE_NETWORK_CONNECT_PANEL =
        "start_remote_network_connect_panel"//远程桌面网络连接

    const val EVENT_REMOTE_SOUND_PANEL = "start_remote_sound_panel" //声音输出设备使用
    const val DATA_REMOTE_SOUND_OPEN = "data_remote_sound_open" //声音是开还是关

    /**
     * The touch, mouse and keyboard groups each pair an event with _USAGE_FREQUENTLY, _USAGE_COUNT
     * and _STATE keys that share its prefix.
     */
    const val EVENT_REMOTE_TOUCH_PANEL = "start_remote_touch_panel" //触摸板和触控灵敏度开启
    const val DATA_REMOTE_TOUCH_USAGE_FREQUENTLY = "data_remote_touch_usage_frequently"
    const val DATA_REMOTE_TOUCH_USAGE_COUNT = "data_remote_touch_usage_count"
    const val DATA_REMOTE_TOUCH_STATE = "data_remote_touch_state"

    const val EVENT_REMOTE_MOUSE_PANEL = "start_remote_mouse_panel" //鼠标灵敏度和滚轮开启
    const val DATA_REMOTE_MOUSE_USAGE_FREQUENTLY = "data_remote_mouse_usage_frequently"
    const val DATA_REMOTE_MOUSE_USAGE_COUNT = "data_remote_mouse_usage_count"
    const val DATA_REMOTE_MOUSE_LEFT_COUNT = "data_remote_mouse_left_count"
    const val DATA_REMOTE_MOUSE_RIGHT_COUNT = "data_remote_mouse_right_count"
    const val DATA_REMOTE_MOUSE_SCROLL_COUNT = "data_remote_mouse_scroll_count"
    const val DATA_REMOTE_MOUSE_STATE = "data_remote_mouse_state"

    const val EVENT_REMOTE_KEYBOARD_PANEL = "start_remote_keyboard_panel" //键盘灵敏度和输入点击
    const val DATA_REMOTE_KEYBOARD_USAGE_FREQUENTLY = "data_remote_keyboard_usage_frequently"
    const val DATA_REMOTE_KEYBOARD_USAGE_COUNT = "data_remote_keyboard_usage_count"
    const val DATA_REMOTE_KEYBOARD_TYPE = "data_remote_keyboard_type"
    /**
     * Several groups reuse 0, 1 and 2: these, RESULT_TYPE_*, BUTTON_MOUSE_*, RESULT_SUCCESS and
     * RESULT_FAIL. A stored value therefore has meaning only together with its key.
     */
    const val RESULT_KEYBOARD_SYSTEM = 0
    const val RESULT_KEYBOARD_MAC = 1
    const val RESULT_KEYBOARD_QUICK = 2
    const val DATA_REMOTE_KEYBOARD_STATE = "data_remote_keyboard_state"
    const val DATA_REMOTE_KEYBOARD_SOUND_STATE = "data_remote_keyboard_sound_state"
    const val DATA_REMOTE_KEYBOARD_QUICK = "data_remote_keyboard_quick"

    const val EVENT_REMOTE_SHARPNESS_OF_PICTURE_PANEL = "start_remote_sharpness_of_picture_panel" //画质
    const val DATA_SHARPNESS_OF_PICTURE_STATE = "data_sharpness_of_picture_state"

    const val EVENT_REMOTE_SCREEN_ROTATION_PANEL = "start_remote_screen_rotation_panel" // 屏幕旋转
    const val EVENT_REMOTE_PRIVACY_MODE_PANEL = "start_remote_privacy_mode_panel" //隐私模式

    /* 阅后即毁 */
    const val EVENT_REMOTE_REVOKE_PRIVACY_POLICY_PANEL = "start_remote_revoke_privacy_policy_panel" //撤销用户协议
    /* 快捷断电 */
    const val EVENT_QUICK_SHUT_DOWN_PANEL = "start_quick_shut_down_panel"

    /**
     * 远程桌面 发送到电脑
     */
    const val EVENT_REMOTE_SEND_TOCOMPUTER_PANEL = "send_remote_to_computer_panel"
    /**
     * 快捷中心
     */
    const val EVENT_QUICK_DISPATCH_CENTER_PANEL = "start_quick_dispatch_center_panel" //启动快捷分发中心界面
    /**
     * No DATA_ keys are declared for these quick-action events, and Builder.upload still sends an
     * event whose map is empty.
     */
    const val EVENT_QUICK_PROGRAM_DOCK_PANEL = "start_quick_program_dock_panel" //打开电脑软件
    const val EVENT_OPEN_KEYBOARD_SOUND_PANEL = "open_remote_keyboard_sound_panel" //键盘音效面板
    const val EVENT_QUICK_STARTUP_PLATFORM_PANEL = "start_quick_startup_platform_panel" //启动平台控制
    const val EVENT_QUICK_SLEEP_PANEL = "start_quick_sleep_panel" //快捷休眠
    const val EVENT_QUICK_RESTART_PANEL = "start_quick_restart_panel" //快捷重启

    /**
     * FILE
     */
    const val EVENT_START_REMOTE_FILE_CONNECT = "event_start_remote_file_connect" // file连接事件 包括手动点击和断开重连
    /**
     * The file-connection keys follow the remote-desktop ones, with _FILE_ in place of _DESKTOP_,
     * and keep the same success 0/fail 1 and millisecond conventions.
     */
    const val DATA_REMOTE_CONTROL_FILE = "data_remote_control_file"
    const val DATA_REMOTE_CONTROL_FILE_STATE = "data_remote_control_file_state" //关闭0/打开1
    const val DATA_REMOTE_CONTROL_FILE_SOURCE = "data_remote_control_file_source" //来源
    const val DATA_REMOTE_CONTROL_FILE_SAME_ACCOUNT = "data_remote_control_file_is_same_account" //是否同账号
    const val DATA_REMOTE_CONTROL_FILE_TIME_CONSUMING =
        "data_remote_control_file_time_consuming" //耗时ms
    const val DATA_REMOTE_CONTROL_FILE_DURATION =
        "data_remote_control_file_duration" //保持连接的时长ms
    const val DATA_REMOTE_CONTROL_FILE_RESULT =
        "data_remote_control_file_result" //成功0/0x**失败1
    const val DATA_REMOTE_CONTROL_FILE_FAIL_CODE =
        "data_remote_control_file_fail_code" //失败时返回错误码

    const val EVENT_START_REMOTE_FILE_DOWNLOAD =
        "event_start_remote_file_download" //手动点击下载,下载按钮
    /**
     * Size and speed are in the kb units noted, and a Double such as 12.5 is stored as "12.5" by
     * data(key, Double).
     */
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_SIZE =
        "data_remote_control_receive_file_size" //下载文件大小kb
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_SPEED =
        "data_remote_control_receive_file_speed" //下载速度kb/s
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_COUNT =
        "data_remote_control_receive_file_count" //下载文件总数
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_FAIL_COUNT =
        "data_remote_control_receive_file_fail_count" //下载失败文件数量
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_RESULT =
        "data_remote_control_receive_file_result" //成功0/0x**失败1
    const val DATA_REMOTE_CONTROL_RECEIVE_FILE_FAIL_CODE =
        "data_remote_control_receive_file_fail_code" //0x**错误码

    /**
     * 发送文件界面，手机向遥控器发送文件
     */
    const val EVENT_REMOTE_CONTROL_SEND_FILE_PANEL = "start_remote_control_send_file_panel"
    const val DATA_REMOTE_CONTROL_SEND_FILE_TYPE =
        "data_remote_control_send_file_type" // 发送的文件类型
    const val DATA_REMOTE_CONTROL_SEND_FILE_SIZE =
        "data_remote_control_send_file_size" // 发送文件大小kb
    const val DATA_REMOTE_CONTROL_SEND_FILE_SPEED =
        "data_remote_control_send_file_speed" //发送速度kb/s
    const val DATA_REMOTE_CONTROL_SEND_FILE_FAIL_CODE =
        "data_remote_control_send_file_fail_code" //0x**
    const val DATA_REMOTE_CONTROL_SEND_FILE_RESULT = "data_remote_control_send_file_result"
    /**
     * Values 5 and 6 do not overlap RESULT_SUCCESS or RESULT_FAIL, so any of these can be written
     * to the same result key without two meanings sharing one string.
     */
    const val SEND_FILE_LOCAL_CANCEL = 5
    const val SEND_FILE_LOCAL_STOP = 6

    /**
     * 点击接收按钮，handle返回服务端发送的文件
     */
    const val EVENT_REMOTE_CONTROL_RECEIVE_FILE_PANEL =
        "start_remote_control_receive_file_panel"
    /**
     * This event string does not follow the start_..._panel pattern of its neighbour. It is sent
     * verbatim, so renaming the constant must leave the text unchanged.
     */
    const val EVENT_REMOTE_CONTROL_RECEIVE_FILES_PANEL = "remote_control_receive_files"

    const val DATA_REMOTE_CONTROL_PRIVACY_POLICY_STATE =
        "data_remote_control_privacy_policy_state" //阅后即毁授权状态：毁灭0|未授权1|已授权2

    const val EVENT_REMOTE_CONTROL_DEVICE_LIST_PANEL =
        "remote_control_device_list_panel"//遥控器设备管理
    const val EVENT_REMOTE_CONTROL_PRIVACY_POLICY_PANEL =
        "remote_control_privacy_policy_page"//用户隐私协议

    const val EVENT_REMOTE_CONTROL_ABOUT_PANEL =
        "remote_control_about" //点击关于按钮
    const val EVENT_REMOTE_CONTROL_ABOUT_CLOSE_PANEL = "remote_control_about_close"

    const val EVENT_REMOTE_CONTROL_HELP_AND_FEEDBACK_PANEL =
        "remote_control_help_and_feedback" //帮助与反馈


    /**
     * 拖拽文件
     */
    const val EVENT_REMOTE_CONTROL_FILE_DRAG = "fileDragEvent" //文件拖拽

    /**
     * The drag keys, like EVENT_REMOTE_CONTROL_FILE_DRAG, lack the data_ and event prefixes used
     * elsewhere, and the recorded names are exactly these strings.
     */
    const val DATA_REMOTE_CONTROL_DRAG_TYPE = "drag_type" //文件拖拽 本地设备 1 0 2
    const val DATA_REMOTE_CONTROL_DRAG_RESULT = "drag_result" //成功0/0x**失败1

    const val DATA_REMOTE_CONTROL_DRAG_ERROR_CODE = "drag_error_code" // 如果不成功 错误码
    const val DATA_REMOTE_CONTROL_DRAG_FILE_TYPE = "drag_file_type" // 拖拽过去的文件类型
    const val DATA_REMOTE_CONTROL_DRAG_FILE_SIZE = "drag_file_size" // 拖拽过去的文件大小 以KB 为单位
    const val DATA_REMOTE_CONTROL_DRAG_FILE_NUM = "drag_file_num" // 拖拽的文件数量
    const val DATA_REMOTE_CONTROL_DRAG_FILE_DURATION = "drag_file_duration" // 拖拽时长

    /**
     * The drag targets use 1 and 2, while RESULT_TYPE_* use 0 to 2, so 1 appears in both groups
     * and is read by its key.
     */
    const val RESULT_DRAG_TO_PHONE = 1 // 拖拽到手机
    const val RESULT_DRAG_TO_MAC = 2 // 拖拽到MAC
    const val RESULT_TYPE_FILE_LIST = 0 //文件列表加载失败
    const val RESULT_TYPE_THUMBNAIL = 1 //文件加载失败
    const val RESULT_TYPE_PREVIEW = 2 //文件预览失败

    /**
     * 拖拽文件失败，cancel缩略图生成失败或读写失败
     */
    const val RESULT_DRAG_FILE_ERROR_CANCEL = 0
    /**
     * This value and RESULT_DRAG_FILE_ERROR_CANCEL (0) are the two drag failure codes defined
     * here.
     */
    const val RESULT_DRAG_FILE_ERROR_DISCONNECT = 1 //拖拽文件断连

    /**
     * 远程文件连接
     */
    const val REMOTE_REQUEST = 0
    /**
     * These supply the 0 and 1 for _STATE keys noted as close 0/open 1, such as
     * DATA_REMOTE_CONTROL_FILE_STATE.
     */
    const val RESULT_STATE_CLOSE = 0
    const val RESULT_STATE_OPEN = 1


    // 远程桌面文件操作，重命名，信息详情，删除，复制，移动
    const val EVENT_REMOTE_FILE_OPERATE = "event_remote_file_operate"
    /**
     * The kind of operation goes under DATA_REMOTE_FILE_OPERATE and its outcome under
     * DATA_REMOTE_FILE_OPERATE_RESULT, which uses success 0 like the other result keys.
     */
    const val DATA_REMOTE_FILE_OPERATE = "data_remote_file_operate"
    const val DATA_REMOTE_FILE_OPERATE_RESULT = "data_remote_file_operate_result" //成功0/0x**失败1

    const val EVENT_REMOTE_GESTURE_GUIDE_PANEL = "start_remote_gesture_guide_panel" //远控操作指南进入

    /**
     * Codes 0, 1 and 2 are distinct only within this group, because RESULT_KEYBOARD_* and
     * RESULT_TYPE_* reuse the same numbers.
     */
    const val BUTTON_MOUSE_LEFT = 0 //鼠标左键
    const val BUTTON_MOUSE_RIGHT = 1 //鼠标右键
    const val BUTTON_MOUSE_SCROLL = 2 //鼠标滚动

}
