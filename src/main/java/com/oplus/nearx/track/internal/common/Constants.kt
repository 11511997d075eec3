/*
 * Collects shared fixed values in nested singleton objects: field and header key names,
 * cloud-config code templates with a %s slot, millisecond durations, request and record codes with
 * their messages, default event ids, and Base64-encoded strings decoded at runtime. UploadStrategy
 * is the one part with mutable state: its defaults sit beside MIN and MAX values, and most of its
 * vars can only be reassigned from inside that object. The other objects hold constants that never
 * change after loading.
 */
package com.oplus.nearx.track.internal.common

import com.oplus.nearx.track.internal.ext.base64Decode

/**
 * The interface declares no members of its own; values are reached through the nested object
 * names, e.g. Constants.Time.TIME_1_MIN.
 */
interface Constants {


    /*字段相关*/
    object Track {
        const val INVALID_MODULE_ID = 0L

        /**
         * A dotted key in system-property style, unlike the snake_case keys below it.
         */
        const val TRACK_DEBUG_ENV_KEY = "debug.oplus.track.debugenv"
        const val HEAD_SWITCH = "head_switch"
        const val HEAD = "head"
        const val BODY = "body"
        const val CLIENT_ID = "client_id"
        const val USER_ID = "user_id"
        const val REGION = "region"
        const val SEND_TO_AI = "sendToAI"

        const val IS_FIRST_REQUEST_EVENT_RULE = "is_first_request_event_rule"
        const val CUSTOM_CLIENT_ID = "custom_client_id"
    }

    object CloudConfig {
        /**
         * Format templates whose %s is filled by String.format, e.g. an id of 123 gives
         * compass_123 and compass_123_test.
         */
        const val PRODUCT_ID_TEST = "compass_%s_test"
        const val PRODUCT_ID = "compass_%s"
        /**
         * PRODUCT_ID_PREFIX is the leading part of both templates above, so any id formatted from
         * them passes a startsWith check against it.
         */
        const val PRODUCT_ID_PREFIX = "compass_"
        const val GLOBAL_MULTI_DOMAIN = "BUSINESS_%s_DOMAIN"
        const val GLOBAL_MULTI_DOMAIN_TEST = "BUSINESS_%s_DOMAIN_TEST"
        /**
         * The only code in this object without a %s slot, so it is used as it stands.
         */
        const val GLOBAL_DOMAIN_PRODUCT = "global-domain_1281"

        /**
         * Formatting with an id of 123 gives BUSINESS_123_BanList_V3; the rule code follows the
         * same pattern.
         */
        const val BAN_LIST_CONFIG_CODE = "BUSINESS_%s_BanList_V3"
        const val EVENT_RULE_CONFIG_CODE = "BUSINESS_%s_EventRule_V3"

        const val APP_CONFIG_CONFIG_CODE = "BUSINESS_%s_CONFIG"

        const val APP_FLEXIBLE_CONFIG_CONFIG_CODE = "BUSINESS_%s_CONFIG_FLEXIBLE"

    }

    /*时间映射*/
    object Time {
        /**
         * All values are milliseconds, e.g. 30 seconds is 30 * 1000 = 30000.
         */
        const val TIME_30_SEC = 30000L
        const val TIME_1_MIN = 60000L
        const val TIME_2_MIN = 120000L
        const val TIME_5_MIN = 300000L
        const val TIME_30_MIN = 1800000L
        const val TIME_1_HOUR = 3600000L
        const val TIME_2_HOUR = 7200000L
        const val TIME_1_DAY = 86400000L
        const val TIME_1_WEEK = 604800000L
        /**
         * A month here is 30 days: 30 * 86400000 = 2592000000, which is larger than Int.MAX_VALUE,
         * so the L suffix is required.
         */
        const val TIME_1_MONTH = 2592000000L
    }

    /*固定的字段*/
    object HeadFields {
        /**
         * The backslash escapes the dollar sign so it stays literal instead of starting a Kotlin
         * string template; the value is $client_id.
         */
        const val CLIENT_ID = "\$client_id"
        const val APP_ID = "\$app_id"
        const val USER_ID = "\$user_id"
        const val EVENT_ACCESS = "\$event_access"
        const val POST_TIME = "\$post_time"
        const val OS_VERSION = "\$os_version"
        const val BRAND = "\$brand"
        const val MODEL = "\$model"
        const val DUID = "\$duid"
        const val CLIENT_TYPE = "\$client_type"
        const val APP_NAME = "\$app_name"
        const val APP_PACKAGE = "\$app_package"
        const val APP_VERSION = "\$app_version"
        const val APP_VERSION_CODE = "\$app_version_code"
        const val OUID = "\$ouid"
        const val SDK_VERSION = "\$sdk_version"
        const val SDK_PACKAGE_NAME = "\$sdk_package_name"
        const val CHANNEL = "\$channel"
        const val PLATFORM = "\$platform"
        const val ANDROID_VERSION = "\$android_version"
        const val REGION = "\$region"
        const val REGION_CODE = "\$region_code"
        const val CARRIER = "\$carrier"
        const val ROM_VERSION = "\$rom_version"
        const val TRACK_TYPE = "\$track_type"
        const val ACCESS = "\$access"
        const val REGION_MARK = "\$region_mark"
        const val CUSTOM_CLIENT_ID = "\$custom_client_id"
        const val MULTI_USER = "\$multi_user_id" //MultiUser Id
        const val APP_UUID = "\$app_uuid"

        const val CUSTOM_HEAD = "\$custom_head"

        const val CC_PRODUCT_VERSION = "\$cloud_config_product_version"
    }

    /**
     * Mixes standard HTTP statuses (200, 400) with codes outside them (460, 1000).
     */
    object RequestCode {
        // 客户端的内部错误码定义
        const val CLIENT_ERROR = 1000

        // 成功
        const val SUCCESS = 200

        const val TROUBLE_CODE = 460
        const val HTTP_BAD_REQUEST = 400
    }

    // 签名内容

    object TrackSecretMsg {
        const val TOKEN_SIGN = "YOUR_TOKEN_SIGN"
    }

    // 默认事件相关
    object DefaultEvent {


        // 事件类型
        const val EVENT_TYPE = "\$preset_event"

        // 客户端进入
        const val EVENT_ID_CLIENT_START = "\$app_start"

        // 客户端退出事件 id
        const val EVENT_ID_CLIENT_EXIT = "\$app_exit"


        // 应用异常崩溃
        const val EVENT_ID_EXCEPTION = "\$app_crash"


    }

    /**
     * Each value is decoded by the base64Decode extension when the object is first initialized, so
     * only the encoded form appears in the source.
     */
    object ThreeBrandBase64Code {
        /**
         * These are val rather than const val because a function call is not a compile-time
         * constant.
         */
        val BRAND_O = "T1BQTw==".base64Decode()
        val BRAND_R = "cmVhbG1l".base64Decode()
        val BRAND_ONE = "T25lUGx1cw==".base64Decode()
        val ROM_VERSION = "cm8uYnVpbGQudmVyc2lvbi5vcHBvcm9t".base64Decode()
        val ROM_VERSION_OPLUS = "cm8uYnVpbGQudmVyc2lvbi5vcGx1c3JvbQ==".base64Decode()
        val IS_EUROPE_PROPERTIES = "b3Bwby5kY3MuZW5hYmxlLmFub255bW91cw==".base64Decode()
        val IS_WX_PROPERTIES = "b3Bwby52ZXJzaW9uLmV4cA==".base64Decode()
        val REGION_MASK_PROPERTIES_Q =
            "cm8ub3Bwby5yZWdpb25tYXJr".base64Decode()
        val REGION_MASK_PROPERTIES_R = "cm8udmVuZG9yLm9wbHVzLnJlZ2lvbm1hcms=".base64Decode()
        val REGION_MASK_PROPERTIES_PIPELINE_R =
            "cm8ub3BsdXMucGlwZWxpbmUucmVnaW9u".base64Decode()
        val REGION_PROPERTIES =
            "cGVyc2lzdC5zeXMub3Bwby5yZWdpb24=".base64Decode()
        val REGION_OPLUS_PROPERTIES = "cGVyc2lzdC5zeXMub3BsdXMucmVnaW9u".base64Decode()
        val REGION_OEM_PROPERTIES =
            "cGVyc2lzdC5zeXMub2VtLnJlZ2lvbg==".base64Decode()
        val ONE_LABEL_PROPERTIES =
            "Y29tLm9uZXBsdXMubW9iaWxlcGhvbmU=".base64Decode()
        /**
         * Same encoded input as ONE_LABEL_PROPERTIES, so both decode to the same value.
         */
        val ONE_PARAM_SERVICE_PROPERTIES =
            "Y29tLm9uZXBsdXMubW9iaWxlcGhvbmU=".base64Decode()
    }

    /**
     * Vars with a private setter can be read anywhere but reassigned only inside this object;
     * DEFAULT_CTA_ENABLE has a public setter.
     */
    object UploadStrategy {
        var ENABLE_FLUSH: Boolean = true
            private set
        var BALANCE_SWITCH: Boolean = true
            private set
        /**
         * 60000 / 4 = 15000 ms, which is also the MIN value of the hash time below.
         */
        var UPLOAD_INTERVAL_TIME = Time.TIME_1_MIN / 4
            private set
        var UPLOAD_INTERVAL_COUNT = 100
            private set
        var BALANCE_INTERVAL_TIME =
            Time.TIME_1_HOUR
            private set
        var BALANCE_FLUSH_INTERVAL_TIME =
            Time.TIME_1_HOUR
            private set
        /**
         * The literal is beyond the Int range, so it is a Long. Its bits 16 to 31 are set and bits
         * 0 to 15 are clear, giving the value 4294901760.
         */
        var BALANCE_HEADER_SWITCH = 0xffff0000L
            private set
        /**
         * The default window runs from 15000 ms to 3600000 ms, i.e. 15 seconds to 1 hour.
         */
        var UPLOAD_HASH_TIME_FROM = Time.TIME_1_MIN / 4
            private set
        var UPLOAD_HASH_TIME_UNTIL = Time.TIME_1_HOUR
            private set
        var HASH_UPLOAD_INTERVAL_COUNT = 300
            private set

        var ENABLE_UPLOAD_TRACK = true
            private set
        var DEFAULT_CTA_ENABLE = true
        /**
         * Each default above lies inside its MIN and MAX pair, e.g. UPLOAD_INTERVAL_TIME 15000 is
         * between 5000 and 300000 (TIME_5_MIN), and UPLOAD_INTERVAL_COUNT 100 equals its MAX.
         */
        var UPLOAD_INTERVAL_TIME_MAX = 300000L
            private set
        var UPLOAD_INTERVAL_COUNT_MAX = 100
            private set
        /**
         * 21600000 ms is 6 hours; the balance maxima below equal TIME_1_DAY and TIME_1_WEEK,
         * written as literals.
         */
        var UPLOAD_HASH_TIME_MAX = 21600000L
            private set
        var HASH_UPLOAD_INTERVAL_COUNT_MAX = 500
            private set
        var BALANCE_INTERVAL_TIME_MAX = 86400000L
            private set
        var BALANCE_FLUSH_INTERVAL_TIME_MAX = 604800000L
            private set

        var UPLOAD_INTERVAL_TIME_MIN = 5000L
            private set
        var UPLOAD_INTERVAL_COUNT_MIN = 30
            private set
        var HASH_UPLOAD_INTERVAL_COUNT_MIN = 100
            private set
        var UPLOAD_HASH_TIME_MIN = 15000L
            private set
        var BALANCE_INTERVAL_TIME_MIN = 15000L
            private set
        var BALANCE_FLUSH_INTERVAL_TIME_MIN = 15000L
            private set
        /**
         * Plain val, so this value and ENABLE_HLOG stay fixed at runtime.
         */
        val DISABLE_NET_CONNECT_FLUSH = false

        val ENABLE_HLOG = false
    }

    /**
     * auto test tag
     */
    object AutoTestTag {

        const val HLOG = "HLog"
        const val GOTO_BACKGROUND = "GotoBackground"//进入后台

        const val REQUEST_NET = "RequestNet"// 请求网络相关

        const val GATEWAY_UPDATE = "GatewayUpdate"// 请求网关分发

        const val TRACK_BALANCE = "TrackBalance"
        const val TRACK_EVENT = "TrackEvent"

        const val UPLOAD_TASK_START = "UploadTaskStart"

        const val DATA_FILTER_LIST = "DataFilterList"// 命中黑白名单事件

        const val DATA_FILTER_BLACKLIST = "DataFilterBlackList"// 命中黑名单事件

        const val TRACK_PROCESS_DATA = "ProcessData"// 处理数据相关日志

        const val TRACK_RECORD = "TrackRecord"

        const val REGION = "Region"//数据中心相关

        const val TRACK_UPLOAD = "TrackUpload"//上传结果

        const val REALTIME_DATA_RECEIVER = "RealTimeDataReceiver"

    }

    object TrackRecordCode {

        /**
         * Failures are negative: -1xx for the filter and encrypt steps and -200 for the save step.
         * Success is 200, the same value as RequestCode.SUCCESS.
         */
        const val EVENT_FILTER_FAIL = -100

        const val EVENT_ENCRYPT_FAILED = -101

        const val EVENT_SAVE_DATABASE_FAILED = -200

        const val EVENT_SAVE_DATABASE_SUCCESS = 200

    }

    object TrackRecordFailMsg {
        /**
         * EVENT_ENCRYPT_FAILED and EVENT_SAVE_DATABASE_FAILED share names with TrackRecordCode;
         * the filter messages have no codes of their own beyond EVENT_FILTER_FAIL.
         */
        const val EVENT_NOT_ON_SAMPLE_INTERVALS = "event is not on the sample intervals"

        const val EVENT_NOT_ON_WHITE_LIST = "event is not on the whitelist"

        const val EVENT_FILTERED_BY_BLACK_LIST = "event is filtered by the blacklist"

        const val EVENT_ENCRYPT_FAILED = "event encrypt failed"

        const val EVENT_SAVE_DATABASE_FAILED = "event save database failed"

        const val EVENT_DISABLED_BY_TRACK_TYPE = "event is disabled by setTrackTypeEnable"
    }

    /*存储key*/
    object SpKey {
        const val IS_TEST_DEVICE = "isTestDevice"
    }

    object CloudCustomKey {
        const val KEY_COLOR_OS_VERSION = "C_OS_VERSION"
    }
}
