/*
 * Receives the balance-event requests sent through ContentResolver.call and runs them against
 * TrackApi.getInstance(appId).trackDbManager.balanceDataDao in the provider's process. call checks
 * the extras and the appId, then dispatches on the method string to a private handler. Each
 * handler reads its arguments from the Bundle with the safe getters; the query handlers turn the
 * DAO's entities into a JSON string list stored under the key the client reads. The standard CRUD
 * entry points are not used: insert, update, query, getType and delete return null or 0.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getLongSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.BaseStorageProvider
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.utils.BalanceUtils
import java.util.ArrayList

/**
 * Content provider that serves balance event operations for [BalanceEventDaoProviderImpl].
 */
internal class BalanceEventProvider : BaseStorageProvider() {


    private fun cleanOverdueBalance(appId: Long, extras: Bundle): Bundle? {
        // Returns null because the client ignores the result of this call.
        TrackApi.getInstance(appId).trackDbManager.balanceDataDao.cleanOverdueBalance()
        return null
    }


    private fun insertBalanceCreateCount(appId: Long, extras: Bundle): Bundle? {

        // These keys and types (two Longs and an Int) mirror what BalanceEventDaoProviderImpl puts
        // into the Bundle.
        val eventTime = extras.getLongSafely("eventTime")
        val num = extras.getLongSafely("num")
        val uploadType = extras.getIntSafely("uploadType")

        TrackApi.getInstance(appId).trackDbManager.balanceDataDao.insertBalanceCreateCount(
            eventTime,
            num,
            uploadType
        )

        return null
    }

    private fun insertBalanceUploadCount(appId: Long, extras: Bundle): Bundle? {

        val eventTime = extras.getLongSafely("eventTime")
        val num = extras.getLongSafely("num")
        val uploadType = extras.getIntSafely("uploadType")

        TrackApi.getInstance(appId).trackDbManager.balanceDataDao.insertBalanceUploadCount(eventTime,
            num,
            uploadType)
        return null
    }

    private fun queryBalanceCompleteness(appId: Long, extras: Bundle): Bundle? {

        // A null list from the DAO gives a null Bundle, while an empty list still produces a
        // Bundle holding an empty string list, which the client then also treats as null.
        val querys =
            TrackApi.getInstance(appId).trackDbManager.balanceDataDao.queryBalanceCompleteness()
        if (querys != null) {
            val jsonList = ArrayList<String>()

            // Each entity is encoded with BalanceUtils.toJson so it can cross the process boundary
            // as a string, and the client decodes it with fromJson.
            querys.forEach { completeness ->
                jsonList.add(BalanceUtils.toJson(completeness).toString())
            }

            val result = Bundle()
            result.putStringArrayList(
                "queryBalanceCompletenessData",
                jsonList
            )
            return result
        }

        return null
    }

    private fun queryBalanceHashCompleteness(appId: Long, extras: Bundle): Bundle? {

        // Hash entities use the same toJson encoding; the client reads them back with fromHashJson
        // under the hash key.
        val stringArrayList = TrackApi.getInstance(appId).trackDbManager.balanceDataDao.queryBalanceHashCompleteness()
        if (stringArrayList != null) {
            val jsonList = ArrayList<String>()

            stringArrayList.forEach { completeness ->
                jsonList.add(BalanceUtils.toJson(completeness).toString())
            }

            val result = Bundle()
            result.putStringArrayList(
                "queryBalanceHashCompletenessData",
                jsonList
            )
            return result
        }

        return null
    }

    private fun queryBalanceRealtimeCompleteness(appId: Long, extras: Bundle): Bundle? {
        // Realtime entities are encoded the same way and stored under
        // queryBalanceRCompletenessData, which the client decodes with fromRealTimeJson.
        val stringArrayList = TrackApi.getInstance(appId).trackDbManager.balanceDataDao.queryBalanceRealtimeCompleteness()
        if (stringArrayList != null) {
            val jsonList = ArrayList<String>()

            stringArrayList.forEach { completeness ->
                jsonList.add(BalanceUtils.toJson(completeness).toString())
            }

            val result = Bundle()
            result.putStringArrayList(
                "queryBalanceRCompletenessData",
                jsonList
            )
            return result
        }

        return null
    }

    private fun removeBalance(appId: Long, extras: Bundle): Bundle? {

        // If the balanceList key is absent, the DAO is not called at all.
        val removeBalanceList = extras.getStringArrayListSafely("balanceList")
        if (removeBalanceList != null) {
            val removeList = mutableListOf<IBalanceCompleteness>()
            // uploadType selects one parser for every string, matching the value the client took
            // from its first list element. Strings that the chosen parser rejects are left out of
            // removeList.
            val uploadType = extras.getIntSafely("uploadType")
            removeBalanceList.forEach { json ->
                when (uploadType) {
                    UploadType.REALTIME.value() -> BalanceUtils.fromRealTimeJson(json)
                    UploadType.HASH.value() -> BalanceUtils.fromHashJson(json)
                    else -> BalanceUtils.fromJson(json)
                }?.apply {
                    removeList.add(this)
                }

            }
            // removeList can be empty here if every string failed to parse, and it is still passed
            // to the DAO.
            TrackApi.getInstance(appId).trackDbManager.balanceDataDao.removeBalance(removeList)
        }


        return null
    }


    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Missing extras or an appId of 0 end the call with null before any DAO is touched.
        extras ?: return null
        val appId = extras.getLongSafely("appId")
        if (0L == appId) return null
        // getOrNull swallows any exception from a handler or the DAO, so the client receives null,
        // the same as for an empty result.
        return runCatching {
            when (method) {
                "cleanOverdueBalance" -> {
                    cleanOverdueBalance(appId, extras)
                }
                "queryBalanceCompleteness" -> {
                    queryBalanceCompleteness(appId, extras)
                }
                "insertBalanceUploadCount" -> {
                    insertBalanceUploadCount(appId, extras)
                }
                "queryBalanceHashCompleteness" -> {
                    queryBalanceHashCompleteness(appId, extras)
                }
                "queryBalanceRCompleteness" -> {
                    queryBalanceRealtimeCompleteness(appId, extras)
                }
                "removeBalance" -> {
                    removeBalance(appId, extras)
                }
                "insertBalanceCreateCount" -> {
                    insertBalanceCreateCount(appId, extras)
                }
                else -> null
            }
        }.getOrNull()
    }

    /**
     * Only call serves data, so the remaining ContentProvider operations are inert.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
