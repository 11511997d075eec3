/*
 * Defines the string identifiers exchanged over inter-process calls. They include the ipcResponse
 * key and process tags that pick a processor, plus argument keys for connect and file requests.
 * Callback keys carry task ids, result codes and per-file progress. Method names cover connecting,
 * device queries, listener registration, remote file browsing, download control and search.
 * Several constant names do not match their string values, so trace a call by the value rather
 * than the name.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object ServiceConst {
    //ipc通信
    const val IPC_RESPONSE = "ipcResponse"

    //进程tag
    const val PROCESS_TAG_CONNECT = "PROCESSOR_TAG_CONNECT"
    /**
     * All four tag values start with PROCESSOR_TAG_ although the names use PROCESS_TAG_, and the
     * device tag's value is PROCESSOR_TAG_QUERY_NEW rather than a form of its own name.
     */
    const val PROCESS_TAG_FILE_DOWNLOAD = "PROCESSOR_TAG_FILE_DOWNLOAD"
    const val PROCESS_TAG_FILE_TRANS = "PROCESSOR_TAG_FILE_TRANS"
    const val PROCESS_TAG_DEVICE = "PROCESSOR_TAG_QUERY_NEW"

    //Const
    const val KEY_TO_PACKAGE = "to_package"
    const val KEY_USER_PATH = "user_path"
    
    //connect
    const val KEY_DEVICE_ID = "device_id"
    const val KEY_DEVICE_PSW = "device_psw"

    //file
    const val KEY_IMAGE_WIDTH = "image_width"
    const val KEY_IMAGE_HEIGHT = "image_height"
    const val KEY_DIR_PATH = "dir_path"
    /**
     * The page keys are camelCase, unlike the snake_case keys around them, so a lookup must use
     * this exact spelling.
     */
    const val KEY_PAGE_NUM = "pageNum"
    const val KEY_PAGE_SIZE = "pageSize"
    const val KEY_SEARCH_WORD = "search_word"
    const val KEY_PREVIEW_URI = "preview_uri"
    const val KEY_PREVIEW_PATH = "preview_path"
    const val KEY_THUMBNAIL_PATHS = "thumbnail_paths"
    /**
     * The name is singular but the value is the plural download_file_paths.
     */
    const val KEY_DOWNLOAD_FILE_PATH = "download_file_paths"
    const val KEY_SAVE_FILE_PATH = "save_file_path"
    const val KEY_QUERY_FILE_LIST_START = "query_file_list_start"
    const val KEY_QUERY_FILE_LIST_COUNT = "query_file_list_count"
    //回调
    const val METHOD_REGISTER_FILE_CHANGE_LISTENER = "register_file_change_listener"
    const val METHOD_UNREGISTER_FILE_CHANGE_LISTENER = "unregister_file_change_listener"
    const val KEY_CALLBACK_BINDER = "callback_binder"
    /**
     * ARG_TASK_ID holds download_task_id, a different string from KEY_TASK_ID's task_id below, so
     * the two are not interchangeable.
     */
    const val ARG_TASK_ID = "download_task_id"
    const val ARG_DOWNLOAD_CALLBACK_PROGRESS = "download_update_progress"
    const val ARG_DOWNLOAD_CALLBACK_RESULT = "download_result"
    const val ARG_DOWNLOAD_EACH_FILE_PROGRESS = "download_each_file_progress"
    const val KEY_TASK_ID = "task_id"
    const val KEY_RESULT_CODE = "result_code"
    const val KEY_RESULT_DOWNLOAD_CALLBACK_PROGRESS = "result_download_progress"
    const val KEY_EACH_FILE_PATH = "each_file_path"
    const val KEY_EACH_FILE_SIZE = "each_file_size"
    /**
     * The value spells transfer in full although the name ends in TRANSFE.
     */
    const val KEY_EACH_FILE_TRANSFE_SIZE = "each_file_transfer_size"
    /**
     * Has the same string, is_file_transferring, as METHOD_IS_FILE_TRANSFERRING at the end of this
     * object.
     */
    const val KEY_FILE_IS_FILE_TRANSFERRING = "is_file_transferring"


    //method
    const val METHOD_CONNECT_TYPE_FILE = "connect_file"
    const val METHOD_CONNECT_JUST_PSW = "connect_device_psw"
    const val METHOD_DISCONNECT_SUNLOGIN = "disconnect_sunlogin"
    const val METHOD_QUERY_DEVICE_LIST = "query_all_devices"
    const val METHOD_REGISTER_REMOTE_DEVICE_CHANGE_LISTENER = "register_remote_device_change_listener"
    const val METHOD_UNREGISTER_REMOTE_DEVICE_CHANGE_LISTENER = "unregister_remote_device_change_listener"
    const val METHOD_QUERY_REMOTE_FILE_LIST = "query_remote_file_list"
    const val METHOD_QUERY_SEARCH_WORD_REMOTE_FILE_LIST = "query_search_word_remote_file_list"
    const val METHOD_GET_REMOTE_FILE_THUMBNAILS = "get_remote_file_thumbnails"
    const val METHOD_GET_REMOTE_FILE_PREVIEWS = "get_remote_file_previews"
    const val METHOD_DOWNLOAD_REMOTE_FILE = "download_remote_file"
    const val METHOD_CANCEL_ALL_SDK_RECEIVE_TASK = "cancel_all_sdk_receive_task"
    const val METHOD_CANCEL_DOWNLOAD_REMOTE_FILE = "cancel_download_remote_file"
    const val METHOD_CONTINUE_DOWNLOAD_REMOTE_FILE = "continue_download_remote_file"
    const val METHOD_PAUSE_DOWNLOAD_REMOTE_FILE = "pause_download_remote_file"
    /**
     * Though listed among method names, this and the KEY_ and ARG_ entries that follow are
     * argument and result keys.
     */
    const val KEY_LISTENER_REMOTE_DIR_PATH = "listener_remote_dir_path"
    const val KEY_RESULT_QUERY_FILE_LIST = "result_query_remote_file_list"
    const val ARG_QUERY_FILE_LIST_SUCCESS = "query_remote_file_list_success"
    const val ARG_QUERY_FILE_LIST_FAIL = "query_remote_file_list_fail"
    const val KEY_RESULT_REMOTE_FILE_THUMBNAILS = "result_remote_file_thumbnails"
    const val METHOD_REGISTER_REMOTE_FILE_CHANGE_LISTENER = "register_remote_file_change_listener"
    const val METHOD_UNREGISTER_REMOTE_FILE_CHANGE_LISTENER = "unregister_remote_file_change_listener"
    /**
     * Its value differs from METHOD_DOWNLOAD_REMOTE_FILE only by the _id suffix.
     */
    const val METHOD_DOWNLOAD_REMOTE_FILE_ID = "download_remote_file_id"
    const val METHOD_SEARCH_REMOTE_FILE = "search_remote_file"
    const val METHOD_REMOVE_REMOTE_FILE = "remove_remote_file"
    const val METHOD_IS_FILE_TRANSFERRING = "is_file_transferring"
}
