/*
 * Declares the content URI of the track event provider and the string names of its methods and
 * keys. TrackEvent covers inserting, querying, counting, updating cache status, flushing and
 * removing events, and TrackBean covers a single flush call. AUTHORITY_URI is computed once, on
 * first use of the companion, from the package name of GlobalConfigHelper's context, so that
 * context must be set before then. The const strings are inlined and carry no such requirement.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.content.ContentResolver
import android.net.Uri

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackEventContract {

    companion object {
        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = PACKAGE_NAME + ".Track.TrackEventProvider"
        // content://app_package_name.Track.TrackEventProvider
        val AUTHORITY_URI: Uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY)

        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"
    }

    class TrackEvent {
        companion object {
            const val METHOD_INSERT_EVENT = "insertEvent"
            const val METHOD_QUERY_EVENT = "queryEvent"
            const val METHOD_QUERY_EVENT_COUNT = "queryEventCount"
            const val METHOD_UPDATE_EVENT_CACHE_STATUS = "updateEventCacheStatus"
            const val METHOD_FLUSH = "flush"
            const val METHOD_FLUSH_CHECK = "flushCheck"
            const val METHOD_REMOVE_EVENT = "removeEvent"

            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"
            /**
             * This shares the string num with EXTRA_PARAM_KEY_BALANCE_NUM in BalanceEventContract.
             */
            const val EXTRA_PARAM_KEY_UPLOAD_NUM = "num"
            const val EXTRA_PARAM_KEY_EVENT_LIST = "eventList"
            const val EXTRA_PARAM_KEY_DATA_TYPE = "dataType"
            const val EXTRA_PARAM_KEY_START_INDEX = "startIndex"
            const val EXTRA_PARAM_KEY_LIMIT = "limit"
            const val EXTRA_PARAM_KEY_EVENT_CACHE_STATUS = "eventCacheStatus"
            /**
             * This uses a capital T in isRealTime, so it is a different string from the isRealtime
             * key of BalanceEventContract.
             */
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealTime"
            const val EXTRA_PARAM_KEY_EVENT_NET_TYPE = "eventNetType"
            const val EXTRA_PARAM_KEY_ID = "_id"
            const val EXTRA_PARAM_KEY_ID_LIST = "idList"

            const val RESULT_PARAM_KEY_QUERY_DATA = "queryData"
            const val RESULT_PARAM_KEY_RESULT_COUNT = "count"

        }
    }

    class TrackBean {
        companion object {
            const val METHOD_FLUSH_WITH_TRACK_BEAN = "flushWithTrackBean"

            const val EXTRA_PARAM_KEY_TRACK_BEAN = "trackBean"
        }
    }
}
