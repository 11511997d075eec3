/*
 * Defines the string vocabulary shared by the service and its clients: processor tags, method
 * names, Bundle keys and ARG_ values. Nothing here is computed, and each constant matters only
 * through its string, which both ends must hold identically. Renaming a constant in Kotlin is
 * harmless, but editing a value breaks matching with any peer built from the old string. Several
 * values do not mirror their constant names, so trace traffic by value rather than by name.
 */
package com.oplus.remotecontrol.feature.service.ipc

/**
 * service与clients通信的args与method的常量定义
 */
object IpcRequestConst {
    /**********************************               process             ***********************************************/
    //同一账号连接处理
    const val PROCESS_TAG_CONNECT = "PROCESSOR_TAG_CONNECT"
    //datatrans查询的相关功能
    const val PROCESS_TAG_QUERY ="PROCESSOR_TAG_QUERY_NEW"
    //指令转发
    const val PROCESS_TAG_COMMAND_FORWARD = "CommandForwardProcessor"
    //版本升级
    const val PROCESS_TAG_UPDATE = "PROCESSOR_TAG_UPDATE"
    //文件传输的相关功能
    const val PROCESS_TAG_FILE_TRANS = "PROCESSOR_TAG_FILE_TRANS"

    /**
     * Six of the seven processor tags use the PROCESSOR_TAG_ prefix in their values.
     * PROCESS_TAG_COMMAND_FORWARD is the exception, and PROCESS_TAG_QUERY carries an extra _NEW
     * suffix.
     */
    const val PROCESS_TAG_FILE_DOWNLOAD = "PROCESSOR_TAG_FILE_DOWNLOAD"

    const val PROCESS_TAG_FILE_SEND = "PROCESSOR_TAG_FILE_SEND"

    /************************************************   method   ****************************************************/
    //method连接的类型
    const val METHOD_CONNECT_TYPE_ALL = "connect_all"
    /**
     * Connection types are plain strings beside connect_all, and no enum checks them, so a
     * misspelt value still compiles.
     */
    const val METHOD_CONNECT_TYPE_DESKTOP ="connect_desktop"
    const val METHOD_CONNECT_TYPE_FILE = "connect_file"

    /**
     * The same string is also the value of KEY_FILE_IS_FILE_TRANSFERRING. One names a method and
     * the other a Bundle key, so they do not clash, but a search by value finds both.
     */
    const val METHOD_IS_FILE_TRANSFERRING = "is_file_transferring"
    /**
     * SDK and desktop variants have their own method strings alongside the general query, and
     * parallel IS_TRANS_FILE_SDK and IS_TRANS_FILE_DESKTOP keys appear further down.
     */
    const val METHOD_IS_FILE_TRANSFERRING_IN_SDK = "is_file_transferring_in_sdk"
    const val METHOD_IS_FILE_TRANSFERRING_IN_DESKTOP = "is_file_transferring_in_desktop"
    const val METHOD_UPDATE_FILE_TRANS_STATUS = "update_file_trans_status"
    /**
     * Every register method in this object has an unregister partner whose value differs only by
     * an un inserted before register.
     */
    const val METHOD_REGISTER_REMOTE_DEVICE_CHANGE_LISTENER = "register_remote_device_change_listener"
    const val METHOD_UNREGISTER_REMOTE_DEVICE_CHANGE_LISTENER = "unregister_remote_device_change_listener"
    const val METHOD_FILE_USER_PATH = "query_user_path"
    const val METHOD_CONNECT_WITH_SAME_ACCOUNT = "connect_with_same_account"
    const val METHOD_GET_CONNECTED_DEVICE = "get_connected_device"
    const val METHOD_SEND_PRIVACY_MODE_REQUEST = "send_privacy_mode_request"
    const val METHOD_CHANGE_PRIVACY_MODE = "change_privacy_mode"
    const val METHOD_CANCEL_ALL_SDK_FILE_TASK = "cancel_all_sdk_file_task"
    const val METHOD_GET_REMOTE_FILE_THUMBNAILS = "get_remote_file_thumbnails"
    const val METHOD_GET_REMOTE_FILE_PREVIEWS = "get_remote_file_previews"
    /**
     * download_remote_file and its cancel, pause and continue strings form one download family.
     * The rc_ download strings further down are a separate family, and the two are not
     * interchangeable.
     */
    const val METHOD_DOWNLOAD_REMOTE_FILE = "download_remote_file"
    const val METHOD_CANCEL_DOWNLOAD_REMOTE_FILE = "cancel_download_remote_file"
    const val METHOD_PAUSE_DOWNLOAD_REMOTE_FILE = "pause_download_remote_file"
    const val METHOD_CONTINUE_DOWNLOAD_REMOTE_FILE = "continue_download_remote_file"
    const val METHOD_REMOVE_REMOTE_FILE = "remove_remote_file"
    const val METHOD_QUERY_REMOTE_FILE_LIST = "query_remote_file_list"
    const val METHOD_QUERY_SEARCH_WORD_REMOTE_FILE_LIST = "query_search_word_remote_file_list"
    const val METHOD_SEARCH_REMOTE_FILE = "search_remote_file"
    const val METHOD_REGISTER_REMOTE_FILE_CHANGE_LISTENER = "register_remote_file_change_listener"
    const val METHOD_UNREGISTER_REMOTE_FILE_CHANGE_LISTENER = "unregister_remote_file_change_listener"
    const val METHOD_DOWNLOAD_REMOTE_FILE_ID = "download_remote_file_id"
    const val METHOD_PREPARE_SEND_FILE = "prepare_send_file"
    const val METHOD_SEND_FILE = "send_file"
    /**
     * The value reads query_file_send_info, while the name reads QUERY_SEND_FILE_INFO; only the
     * value travels.
     */
    const val METHOD_QUERY_SEND_FILE_INFO = "query_file_send_info"
    const val METHOD_CANCEL_SEND_FILE = "cancel_send_file"
    const val METHOD_PAUSE_SEND_FILE = "pause_send_file"
    const val METHOD_CONTINUE_SEND_FILE = "continue_send_file"
    const val METHOD_CANCEL_ALL_SDK_RECEIVE_TASK = "cancel_all_sdk_receive_task"
    const val METHOD_CANCEL_ALL_DESKTOP_RECEIVE_TASK = "cancel_desktop_receive_task"
    /**
     * The name says receive and the value says download; only the value is matched.
     */
    const val METHOD_BUILD_RECEIVE_FILE_TASK = "build_download_file_task"
    const val METHOD_SEND_CLIENT_MUTE_REQUEST = "send_client_mute"
    const val METHOD_JUMP_REMOTE_CONTROL_ACTIVITY = "jump_remote_control_activity"

    const val METHOD_SET_SYSTEM_VERSION = "set_system_version"

    const val METHOD_QUERY_ALL_DEVICES = "query_all_devices"
    /**
     * The refresh and stop values drop the query part that their constant names carry.
     */
    const val METHOD_QUERY_REFRESH_DEVICES = "refresh_devices"
    const val METHOD_QUERY_STOP_REFRESH = "stop_refresh_devices"

    const val METHOD_GET_CONNECT_FILE_STATE = "get_connect_file_state"
    const val METHOD_QUERY_DEVICE_STATUS = "query_device_status"
    const val METHOD_QUERY_ACCOUNT_DEVICE_LIST = "query_same_account_device_list"

    const val METHOD_CONNECT_DEVICE_VERIFY = "connect_device_verify"
    const val METHOD_SHOW_FILE_TRANS_TOAST = "show_file_trans_toast"
    const val METHOD_SEND_SYSTEM_VERSION_REQUEST = "send_system_version_request"

    const val METHOD_UPDATE_PSW = "update_psw"
    const val METHOD_CONNECT_WITH_CLOUD_PSW = "cnnect_with_cloud_psw"
    const val METHOD_DISCONNECT_SUNLOGIN = "disconnect_sunlogin"
    const val METHOD_DISCONNECT_SUNLOGIN_FORCE = "disconnect_sunlogin_force"
    const val METHOD_CONNECT_JUST_PSW = "connect_device_psw"
    const val METHOD_CONNECT_WITH_USER_PSW = "connect_with_user_psw"
    const val METHOD_CANCEL_CONNECT = "cancel_connect"
    const val METHOD_REGISTER_FILE_CHANGE_LISTENER = "register_file_change_listener"
    const val METHOD_UNREGISTER_FILE_CHANGE_LISTENER = "unregister_file_change_listener"

    /**
     * Both listener values start with rc_download_file_, which the constant names leave out.
     */
    const val METHOD_REGISTER_FILE_TRANS_DATA_LISTENER = "rc_download_file_register_data_trans_listener"
    const val METHOD_UNREGISTER_FILE_TRANS_DATA_LISTENER = "rc_download_file_unregister_data_trans_listener"

    /**
     * The rc_ download controls are five strings: start, pause, continue, cancel and a separate
     * stop.
     */
    const val METHOD_RC_DOWNLOAD_FILE = "rc_start_download_file"
    const val METHOD_RC_PAUSE_DOWNLOAD_FILE = "rc_pause_download_file"
    const val METHOD_RC_CONTINUE_DOWNLOAD_FILE = "rc_continue_download_file"
    const val METHOD_RC_CANCEL_DOWNLOAD_FILE = "rc_cancel_download_file"
    const val METHOD_RC_STOP_DOWNLOAD_FILE = "rc_stop_download_file"

    /**
     * The drag methods also carry the rc_ prefix, and METHOD_FILE_INFO_QUERY shares the
     * rc_download_file_ naming of the listener pair above.
     */
    const val METHOD_DRAG_RC_CELLULAR_REMIND_DOWNLOAD_FILE = "rc_drag_cellular_remind_download_file"
    const val METHOD_FILE_INFO_QUERY = "rc_download_file_info_query"
    const val METHOD_DRAG_TASK_CLEAR = "rc_drag_task_clear"
    const val METHOD_GET_DRAG_FILE_MESSAGE = "rc_get_drag_file_message"

    /***************************************************** bundle params key ********************************************************/
    const val KEY_DEVICE_ID = "device_id"
    /**
     * From here on, values are Bundle keys. A writer and a reader meet only if both use the same
     * constant, and a missing key yields whatever default the Bundle getter is given.
     */
    const val KEY_DEVICE_PSW = "device_psw"
    const val KEY_USER_PATH = "user_path"
    const val KEY_DIR_PATH = "dir_path"
    /**
     * pageNum and pageSize are camelCase, unlike the snake_case keys around them, so copy them
     * exactly.
     */
    const val KEY_PAGE_NUM = "pageNum"
    const val KEY_PAGE_SIZE = "pageSize"
    const val KEY_ACTION_STATUS = "action_status"
    const val KEY_LISTENER_REMOTE_DIR_PATH = "listener_remote_dir_path"
    const val KEY_THUMBNAIL_PATHS = "thumbnail_paths"
    const val KEY_RESULT_REMOTE_FILE_THUMBNAILS = "result_remote_file_thumbnails"
    const val KEY_RESULT_QUERY_FILE_LIST = "result_query_remote_file_list"
    const val KEY_DOWNLOAD_FILE_PATH = "download_file_paths" // 下载的路径
    const val KEY_SAVE_FILE_PATH = "save_file_path" // 下载文件保存地址
    const val KEY_TASK_ID = "task_id"
    const val KEY_RESULT_CODE = "result_code"  //返回结果值的key
    const val KEY_RESULT_DOWNLOAD_CALLBACK_PROGRESS = "result_download_progress"
    const val KEY_RESULT_SEND_CALLBACK_PROGRESS = "result_send_progress"
    const val KEY_PREVIEW_PATH = "preview_path"
    const val KEY_SEND_FILE_NUM = "send_file_num"
    const val KEY_SEND_FILE_SIZE = "send_file_size"
    const val KEY_SEARCH_WORD = "search_word"
    const val KEY_PRIVACY_MODE = "privacy_mode"
    const val KEY_FILE_DOWNLOAD_NUM = "download_num"
    const val KEY_FILE_DOWNLOAD_SIZE = "download_total_size"
    const val KEY_TO_PACKAGE = "to_package"
    const val KEY_IMAGE_WIDTH = "image_width"
    const val KEY_IMAGE_HEIGHT = "image_height"
    const val KEY_FILE_TRANS_CONNECT_STATE = "file_trans_connect_state"
    const val KEY_CONNECT_DEVICE_TYPE = "connect_device_type"
    /**
     * KEY_ERROR_CODE and KEY_RESULT_CODE are distinct strings, so both can sit in one Bundle
     * without overwriting each other.
     */
    const val KEY_ERROR_CODE = "error_code"
    const val KEY_CALLBACK_BINDER = "callback_binder"
    const val KEY_SHOULD_MUTE = "should_mute"

    const val KEY_PRIVACY_MODE_STATE = "privacy_mode_state"
    const val KEY_SUNLOGIN_SESSION_INFO = "sunlogin_session_info"
    const val KEY_ANONYMOUS_DEVICE_INFO = "anonymous_device"
    const val KEY_CONNECT_DEVICE_SYSTEM_VERSION = "connect_device_system_version"

    //客户端过来的请求
    const val ARG_SKD_REQUEST_DOWNLOAD = "download_sdk_request"

    /**
     * ARG_TASK_ID and KEY_TASK_ID hold different strings and cannot stand in for each other.
     */
    const val ARG_TASK_ID = "download_task_id"

    /**
     * Download and send each get a progress value and a result value, giving four strings that
     * pair off by direction.
     */
    const val ARG_DOWNLOAD_CALLBACK_PROGRESS = "download_update_progress"

    const val ARG_DOWNLOAD_CALLBACK_RESULT = "download_result"

    const val ARG_SEND_CALLBACK_PROGRESS = "send_update_progress"

    const val ARG_SEND_CALLBACK_RESULT = "send_result"

    const val KEY_SEND_URI_LIST = "send_file_uri_list"
    const val KEY_PREVIEW_URI = "preview_uri"
    /**
     * These three lack the KEY_ prefix, and their is_trans_file values are distinct from the
     * is_file_transferring string used elsewhere.
     */
    const val IS_TRANS_FILE = "is_trans_file"
    const val IS_TRANS_FILE_SDK = "is_trans_file_sdk"
    const val IS_TRANS_FILE_DESKTOP = "is_trans_file_desktop"

    const val VALUE_ACTION_SDK_DOWNLOAD = "sdk_download"

    const val KEY_DOWNLOAD_CANCEL_FILE_STATUS = "cancel_download_status"
    const val KEY_FILE_IS_FILE_TRANSFERRING = "is_file_transferring"

    const val KEY_EACH_FILE_PATH = "each_file_path"
    const val KEY_EACH_FILE_SIZE = "each_file_size"
    const val KEY_EACH_FILE_TRANSFE_SIZE = "each_file_transfer_size"

    const val ARG_SEND_EACH_FILE_PROGRESS = "send_each_file_progress"
    const val ARG_DOWNLOAD_EACH_FILE_PROGRESS = "download_each_file_progress"

    const val KEY_DRAG_MESSAGE= "key_drag_message"
    const val KEY_IS_DRAG_FILE_DOWNLOAD = "is_rc_drag_download_file"

    /**
     * Start and count keys form a second paging pair next to KEY_PAGE_NUM and KEY_PAGE_SIZE. The
     * two pairs are different strings, so a reader must read the pair its writer filled in.
     */
    const val KEY_QUERY_FILE_LIST_START = "query_file_list_start"
    const val KEY_QUERY_FILE_LIST_COUNT = "query_file_list_count"
    /**
     * The success and failure values differ from each other and from the method string
     * query_remote_file_list.
     */
    const val ARG_QUERY_FILE_LIST_SUCCESS = "query_remote_file_list_success"
    const val ARG_QUERY_FILE_LIST_FAIL = "query_remote_file_list_fail"
}
