/*
 * Builds text and layout helpers for the remote desktop screen. getDiagnosis reads link statistics
 * from RemoteDesktopApi and joins them into one localized string, using getConnectedType to name
 * the transport. isSupportDragMessage checks the connected device's version, and updateMargins
 * sets view margins given in dp.
 */
package com.oplus.remotecontrol.feature.desktop.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.VersionCompareUtil
import com.oplus.remotecontrol.feature.datatrans.DataTransManager
import com.oplus.remotecontrol.feature.desktop.R
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.RemoteDesktopApi

object DesktopUtils {

    private const val TAG = "DialogUtil"


    /**
     * Maps the numeric connection type to a localized label. Any value outside 0 to 3 gives an
     * empty string, which getDiagnosis uses to leave out the connection line.
     */
    private fun getConnectedType(type: Int, context: Context): String {
        return when (type) {
            0 -> context.getString(R.string.remote_control_tcp)
            1 -> context.getString(R.string.remote_control_tcp_p2p)
            2 -> context.getString(R.string.remote_control_udp_p2p)
            3 -> context.getString(R.string.remote_control_udp)
            else -> ""
        }
    }


    fun getDiagnosis(remoteDesktopApi: RemoteDesktopApi, context: Context): String {
        val bandWidth = remoteDesktopApi.getBandWidth()
        val fps = remoteDesktopApi.getFps()
        val networkLatencyAvailable = remoteDesktopApi.isNetworkLatencyAvailable()
        val latencyFormat = remoteDesktopApi.getNetWorkLatencyFormat()
        val connectType = remoteDesktopApi.getConnectedType()
        // Bandwidth and fps always appear, in that order. Latency follows only when it is
        // available, and the connection type only when it is known, so for type 5 the result holds
        // just the first two or three parts.
        var diagnosis = StringBuilder(
                context.getString(R.string.remote_control_bandwidth_title, bandWidth)
        )
                .append(context.getString(R.string.remote_control_fps_title, fps))
                .toString()


        if (networkLatencyAvailable) {
            diagnosis = StringBuilder(diagnosis)
                    .append(context.getString(R.string.remote_control_delayed_title, latencyFormat))
                    .toString()
        }
        val getConnectedType = getConnectedType(connectType, context)

        if(!TextUtils.isEmpty(getConnectedType)){
            diagnosis =
                StringBuilder(diagnosis).append(context.getString(R.string.remote_control_connect_type_title, getConnectedType))
                    .toString()
        }

        LogUtils.d(TAG, "getDiagnosis -> $diagnosis")
        return diagnosis
    }

    fun isSupportDragMessage(): Boolean {
        val connectDevice = DataTransManager.getInstance().connectDevice
        // A missing device or version is passed as "0", so the version check still gets a string.
        val version = connectDevice?.version ?: "0"
        return VersionCompareUtil.macSupportEncodeData(version)
    }

    fun updateMargins(view: View?, start: Int, top: Int, end: Int, bottom: Int) {
        // Nothing changes when the view is null or its layout params are not MarginLayoutParams;
        // each dp value is converted with dp2px using the application context.
        val layoutParams = view?.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.setMargins(
                start.dp2px(BaseApplication.appContext).toInt(),
                top.dp2px(BaseApplication.appContext).toInt(),
                end.dp2px(BaseApplication.appContext).toInt(),
                bottom.dp2px(BaseApplication.appContext).toInt()
        )
        // Assigning the params back makes the view request a new layout with the new margins.
        layoutParams?.let { view?.layoutParams = it }
    }

}
