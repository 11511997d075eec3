/*
 * Forwards each balance-event DAO operation for one appId across a content-provider boundary.
 * Every method packs its arguments and the appId into a Bundle and calls ContentResolver.call on
 * BalanceEventContract.AUTHORITY_URI with a method name; BalanceEventProvider then dispatches that
 * name to the in-process balanceDataDao. Query results come back as string lists of JSON, which
 * BalanceUtils decodes into entities here, while removals are encoded with BalanceUtils.toJson
 * before sending. The method names and Bundle keys must match the strings the provider reads
 * exactly. Failures are caught and logged rather than thrown, so callers see null or nothing.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.interfaces.BalanceEventContract
import com.oplus.nearx.track.internal.utils.BalanceUtils
import com.oplus.nearx.track.internal.utils.logger
import java.util.ArrayList

/**
 * Balance event DAO that forwards every operation to [BalanceEventProvider] through the content resolver.
 */
internal class BalanceEventDaoProviderImpl(private val appId: Long, private val context: Context) :
    BalanceEventDao {

    companion object {
        private const val TAG = "Track.BalanceEventDaoProviderImpl"
    }

    override fun cleanOverdueBalance() {
        runCatching {
            val extras = Bundle().apply {
                // appId goes into every request Bundle because the provider drops any call whose
                // appId reads as 0.
                putLong("appId", appId)
            }
            // The method string must match a branch of BalanceEventProvider.call, since an unknown
            // name just yields null there with no error.
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "cleanOverdueBalance",
                null,
                extras
            )
        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] cleanOverdueBalance: error=$error")
        }
    }

    override fun insertBalanceCreateCount(eventTime: Long, num: Long, uploadType: Int) {
        runCatching {
            // The provider reads eventTime and num back as Longs and uploadType as an Int, so
            // these put types must stay Long, Long and Int.
            val extras = Bundle().apply {
                putLong("appId", appId)
                putLong("eventTime", eventTime)
                putLong("num", num)
                putInt("uploadType", uploadType)
            }
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "insertBalanceCreateCount",
                null,
                extras
            )
        }.onFailure { error ->
            logger.d(TAG, "appId=[$appId] insertBalanceCreateCount: error=$error")
        }
    }

    /**
     * The Bundle layout is the same as in insertBalanceCreateCount; only the method name differs,
     * and it routes the request to the upload counter instead of the create counter.
     */
    override fun insertBalanceUploadCount(eventTime: Long, num: Long, uploadType: Int) {
        runCatching {
            val extras = Bundle().apply {
                putLong("appId", appId)
                putLong("eventTime", eventTime)
                putLong("num", num)
                putInt("uploadType", uploadType)
            }
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "insertBalanceUploadCount",
                null,
                extras
            )
        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] insertBalanceUploadCount: error=$error")
        }
    }

    override fun queryBalanceCompleteness(): List<BalanceCompleteness>? {
        // runCatching is inline, so each return inside the lambda exits the whole method directly;
        // the trailing return null is reached only after an exception.
        runCatching {
            val extras = Bundle().apply {
                putLong("appId", appId)
            }
            val result = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceCompleteness",
                null,
                extras
            )

            // This key must match the one BalanceEventProvider writes; a null result Bundle or a
            // missing key both yield null here.
            val queryBalanceCompletenessList =
                result?.getStringArrayListSafely("queryBalanceCompletenessData")
            // An empty list from the provider is reported as null as well, so callers never
            // receive an empty list from this method.
            if (queryBalanceCompletenessList.isNullOrEmpty()) {
                return null
            }


            val balanceCompletiness = mutableListOf<BalanceCompleteness>()
            // Strings that BalanceUtils.fromJson turns into null are skipped, so the result can be
            // shorter than what was received: three strings with one unparsable give two entries.
            queryBalanceCompletenessList?.forEach {
                BalanceUtils.fromJson(it)?.apply {
                    balanceCompletiness.add(this)
                }
            }

            return balanceCompletiness
        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] queryBalanceCompleteness: error=$error")
        }
        return null
    }

    override fun queryBalanceHashCompleteness(): List<BalanceHashCompleteness>? {
        runCatching {
            val extras = Bundle().apply {
                putLong("appId", appId)
            }

            val result = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceHashCompleteness",
                null,
                extras
            )
            // Hash rows use their own key and fromHashJson for decoding, but otherwise follow the
            // same null, empty and skip rules as queryBalanceCompleteness.
            val comletenessList =
                result?.getStringArrayListSafely("queryBalanceHashCompletenessData")

            if (comletenessList.isNullOrEmpty()) {
                return null
            }
            val balanceCompletiness = mutableListOf<BalanceHashCompleteness>()
            comletenessList?.forEach {
                BalanceUtils.fromHashJson(it)?.apply {
                    balanceCompletiness.add(this)
                }
            }

            return balanceCompletiness

        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] queryBalanceHashCompleteness: error=$error")
        }
        return null
    }

    override fun queryBalanceRealtimeCompleteness(): List<BalanceRealtimeCompleteness>? {
        runCatching {

            val extras = Bundle().apply {
                putLong("appId", appId)
            }
            // Both the method name and the result key use the RCompleteness spelling, which must
            // match the provider's branch and key.
            val result = context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "queryBalanceRCompleteness",
                null,
                extras
            )
            val realComletenessList =
                result?.getStringArrayListSafely("queryBalanceRCompletenessData")

            if (realComletenessList.isNullOrEmpty()) {
                return null
            }
            val balanceRCompletiness = mutableListOf<BalanceRealtimeCompleteness>()

            realComletenessList?.forEach {
                BalanceUtils.fromRealTimeJson(it)?.apply {
                    balanceRCompletiness.add(this)
                }
            }

            return balanceRCompletiness

        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] queryBalanceRCompleteness: error=$error")
        }
        return null
    }

    override fun removeBalance(balanceList: List<IBalanceCompleteness>?) {
        // A null or empty list returns before any IPC, which also guarantees that balanceList[0]
        // exists below.
        if (balanceList.isNullOrEmpty()) {
            return
        }

        runCatching {
            val extras = Bundle().apply {
                val removeList = ArrayList<String>()
                balanceList.forEach {
                    val json = BalanceUtils.toJson(it).toString()
                    removeList.add(json)
                }
                putLong("appId", appId)
                putStringArrayList("balanceList", removeList)
                // The provider decodes every string with the single parser chosen by this value,
                // and the value comes from the first element only. For example, a list starting
                // with a BalanceHashCompleteness sends UploadType.HASH.value(), so every entry is
                // parsed with fromHashJson.
                putInt("uploadType", when (balanceList[0]) {
                    is BalanceRealtimeCompleteness -> UploadType.REALTIME.value()
                    is BalanceHashCompleteness -> UploadType.HASH.value()
                    else -> UploadType.TIMING.value()
                })
            }
            context.contentResolver.call(
                BalanceEventContract.AUTHORITY_URI,
                "removeBalance",
                null,
                extras
            )
        }.onFailure { error ->
            logger.e(TAG, "appId=[$appId] removeBalance: error=$error")

        }
    }
}
