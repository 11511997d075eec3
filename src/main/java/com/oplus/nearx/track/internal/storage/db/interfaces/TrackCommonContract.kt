/*
 * Holds the content URI of the common track provider, computed once from the package name of
 * GlobalConfigHelper's context, and the string names for saving and querying app ids and app
 * configs. The const members are inlined at their use sites, so only AUTHORITY_URI depends on that
 * context being ready.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.content.ContentResolver
import android.net.Uri

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackCommonContract {

    companion object {

        private val PACKAGE_NAME = GlobalConfigHelper.context.packageName
        private val AUTHORITY = PACKAGE_NAME + ".Track.TrackCommonProvider"
        // content://app_package_name.Track.TrackCommonProvider
        val AUTHORITY_URI: Uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY)
    }

    class AppIds {
        companion object {
            const val METHOD_SAVE = "saveAppIds"
            const val METHOD_QUERY = "queryAppIds"

            const val EXTRA_PARAM_KEY_APP_IDS = "appIds"
            const val RESULT_PARAM_KEY_APP_IDS_ARRAY = "appIdsArray"
        }
    }

    class AppConfig {
        companion object {
            const val METHOD_SAVE_CUSTOM_HEAD = "saveCustomHead"
            const val METHOD_SAVE = "saveAppConfig"
            const val METHOD_QUERY = "queryAppConfig"

            const val EXTRA_PARAM_KEY_APP_ID = "appId"
            const val EXTRA_PARAM_KEY_APP_CONFIG = "appConfig"


            /**
             * This is the same string as EXTRA_PARAM_KEY_APP_CONFIG.
             */
            const val RESULT_PARAM_KEY_APP_CONFIG = "appConfig"
        }
    }
}
