// Stand-in for the nearx track SDK's network state checks.
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    private fun info(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isNetworkConnected(context: Context) = info(context)?.isConnected == true

    fun isWifiNetwork(context: Context) = info(context)?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true
}
