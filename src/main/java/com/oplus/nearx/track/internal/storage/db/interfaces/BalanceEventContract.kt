/*
 * Builds the content URI of the balance event provider once from the host package name, and groups
 * the balance method names, request keys and result keys as string constants in the nested Balance
 * object. The const values are inlined where used, so reading them does not initialize the
 * companion. Only AUTHORITY_URI and the private fields do, and that first access needs
 * GlobalConfigHelper.context already set.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.content.ContentResolver
import android.net.Uri

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class BalanceEventContract {

    companion object {

        /**
         * This is evaluated once, when the companion is first initialized, so the authority takes
         * the package of whatever context GlobalConfigHelper holds at that moment.
         */
        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = PACKAGE_NAME + ".Track.BalanceEventProvider"
        // content://app_package_name.Track.BalanceEventProvider
        val AUTHORITY_URI: Uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY)

        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"
    }

    class Balance {
        companion object {
            const val METHOD_INSERT_BALANCE_CREATE_NUM = "insertBalanceCreateCount"
            const val METHOD_INSERT_BALANCE_UPLOAD_NUM = "insertBalanceUploadCount"
            const val METHOD_REMOVE_BALANCE = "removeBalance"
            const val METHOD_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompleteness"
            const val METHOD_QUERY_BALANCE_REALTIME_COMPLETENESS = "queryBalanceRCompleteness"
            const val METHOD_QUERY_BALANCE_HASH_COMPLETENESS = "queryBalanceHashCompleteness"
            const val METHOD_CLEAN_OVERDUE_BALANCE = "cleanOverdueBalance"

            const val EXTRA_PARAM_KEY_BALANCE_LIST = "balanceList"
            const val EXTRA_PARAM_KEY_EVENT_TIME = "eventTime"
            const val EXTRA_PARAM_KEY_BALANCE_NUM = "num"
            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"
            /**
             * This key is spelled isRealtime, which is a different string from the isRealTime key
             * in TrackEventContract.
             */
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealtime"

            const val RESULT_PARAM_KEY_QUERY_BALANCE_COMPLETENESS = "queryBalanceCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_REALTIME_COMPLETENESS =
                "queryBalanceRCompletenessData"
            const val RESULT_PARAM_KEY_QUERY_BALANCE_HASH_COMPLETENESS =
                "queryBalanceHashCompletenessData"
        }
    }
}
