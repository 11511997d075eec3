/*
 * Sends statistics events through OplusTrack. Builder collects an event name, a log tag and string
 * key-value pairs, and upload passes them with APP_ID to OplusTrack.onCommon.
 * uploadTrackInformation is one fixed use: it reports the panel-open event with the local device
 * type, model, OS release and app version. Each Builder call returns the same builder, so calls
 * chain, and nothing is sent until an upload call ends the chain.
 */
package com.oplus.remotecontrol.core.common.bi

import android.content.Context
import android.os.Build

import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.DATA_LOCAL_DEVICE_MODEL
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.DATA_LOCAL_DEVICE_REMOTE_VERSION
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.DATA_LOCAL_DEVICE_SYSTEM_VERSION
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.DATA_LOCAL_DEVICE_TYPE
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.EVENT_REMOTE_CONTROL_OPEN_PANEL
import com.oplus.remotecontrol.core.common.bi.RemoteControlBi.LOG_TAG_REMOTE_CONTROL
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.BiUtils
import com.oplus.remotecontrol.core.common.utils.SettingsUtil
import com.oplus.statistics.DataOverSizeException
import com.oplus.statistics.OplusTrack

object BiHelper {
    const val APP_ID = "YOUR_APP_ID"

    private const val TAG_BI = "BIHelper"

    @JvmStatic
    fun uploadTrackInformation(mContext: Context) {
        // With no version name, the elvis return skips the whole event rather than sending it with
        // a key missing.
        val appVersionName = SettingsUtil.getAppVersionName(mContext) ?: return
        Builder(mContext)
            .event(EVENT_REMOTE_CONTROL_OPEN_PANEL)
            .logTag(LOG_TAG_REMOTE_CONTROL)
            .data(DATA_LOCAL_DEVICE_TYPE, BiUtils.getLocalDeviceType())
            .data(DATA_LOCAL_DEVICE_MODEL, Build.MODEL)
            .data(DATA_LOCAL_DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE)
            .data(DATA_LOCAL_DEVICE_REMOTE_VERSION, appVersionName)
            .upload()
    }

    class Builder(private val mContext: Context) {
        /**
         * Every value is stored as a string, and a later data call with the same key replaces the
         * earlier one; for example, data("k", 1) then data("k", true) leaves "true".
         */
        private val mMap: MutableMap<String, String> = HashMap()
        private var mEvent: String? = null
        private var mLogTag: String? = null

        fun event(event: String?) = apply {
            mEvent = event
        }

        fun logTag(logTag: String?) = apply {
            mLogTag = logTag
        }

        /**
         * Entries are copied in, so later changes to the passed map do not reach this builder, and
         * matching keys replace values already set.
         */
        fun data(data: Map<String, String>) = apply {
            mMap.putAll(data)
        }

        fun data(key: String, value: String) = apply {
            mMap[key] = value
        }

        fun data(key: String, value: Double) = apply {
            mMap[key] = value.toString()
        }

        fun data(key: String, value: Int) = apply {
            mMap[key] = value.toString()
        }

        fun data(key: String, value: Long) = apply {
            mMap[key] = value.toString()
        }

        fun data(key: String, value: Boolean) = apply {
            mMap[key] = value.toString()
        }

        /**
         * Sends nothing, and logs nothing, when the event or log tag was never set or was set to
         * null. The map is not cleared afterwards, so a second upload resends the same entries.
         */
        fun upload() {
            val logTag = mLogTag
            val event = mEvent
            if (logTag == null || event == null) return
            try {
                LogUtils.d(TAG_BI, "logTag=$logTag event=$event upload:map=$mMap")
                OplusTrack.onCommon(mContext, APP_ID, logTag, event, mMap)
            } catch (e: DataOverSizeException) {
                // Only DataOverSizeException is caught here and logged; any other exception from
                // onCommon reaches the caller.
                LogUtils.e(TAG_BI, "OplusTrack error:${e.message}")
            }
        }

        /**
         * Uses the tag and event given as arguments and ignores any set through logTag or event;
         * unlike upload(), it logs when one of them is null.
         */
        fun upload(logTag: String?, event: String?) {
            if (logTag == null || event == null) {
                LogUtils.d(TAG_BI, "event or logTag is null")
                return
            }
            try {
                LogUtils.d(TAG_BI, "event=$event upload:map=$mMap")
                OplusTrack.onCommon(mContext, APP_ID, logTag, event, mMap)
            } catch (e: DataOverSizeException) {
                LogUtils.e(TAG_BI, "OplusTrack error:${e.message}")
            }
        }
    }
}
