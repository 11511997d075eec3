/*
 * Supplies the current time to callers, preferring a time obtained from an NTP server and falling
 * back to the device clock. getTimeSync answers from the cached NtpTimeResult when one exists;
 * otherwise it returns System.currentTimeMillis() and starts initNetTimeAsync. That fetch runs on
 * an IO thread, at most once per two minutes and only when the network is connected and
 * isCtaOpen() is true. It tries the configured server, then pool.ntp.org, and stores the result
 * with its elapsedRealtime stamp so that getNetTimeByCache can advance it later.
 */
package com.oplus.nearx.track.internal.common.ntp

import android.os.SystemClock
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.utils.NetworkUtil
import com.oplus.nearx.track.internal.utils.executeIO
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import org.apache.commons.net.ntp.TimeStamp
import java.net.InetAddress

internal object NtpHelper {

    private const val TAG = "NtpHelper"
    private const val NTP_SERVER_ADDRESS = "pool.ntp.org"
    private const val SOCKET_TIME_OUT = 5_000L
    private const val REQUEST_NTP_TIME_INTERVAL = 2 * 60 * 1000L
    /**
     * Passed as the second callback argument so the caller knows which source the first argument
     * came from.
     */
    private const val NTP_TIME = 1
    private const val LOCAL_TIME = 2

    @Volatile
    private var ntpServerAddress: String = NTP_SERVER_ADDRESS

    @Volatile
    private var ntpTime: NtpTimeResult? = null

    @Volatile
    private var lastRequestNtpTime: Long = 0L

    @Volatile
    private var hasNtpTimeTaskRunning = false

    /**
     * Anchors the NTP time to the monotonic elapsedRealtime clock, so later reads ignore changes
     * to the device wall clock.
     */
    data class NtpTimeResult(
        val requestNtpTime: Long,
        val elapsedRealtimeWhenNtpGet: Long
    )

    @Synchronized
    internal fun getTimeSync(callback: (Long, Int) -> Unit) {
        val localNtpTime = ntpTime
        if (localNtpTime != null) {
            callback.invoke(getNetTimeByCache(localNtpTime), NTP_TIME)
        } else {
            callback.invoke(System.currentTimeMillis(), LOCAL_TIME)
            // Until the background fetch stores a result, this and later calls keep returning
            // LOCAL_TIME.
            initNetTimeAsync(ntpServerAddress)
        }
    }

    internal fun initNetTimeAsync(ntpAddress: String?) {
        // A null or blank address keeps the server set by an earlier call.
        if (!ntpAddress.isNullOrBlank()) {
            ntpServerAddress = ntpAddress
        }
        if (!NetworkUtil.isNetworkConnected(GlobalConfigHelper.context) || !GlobalConfigHelper.isCtaOpen()) {
            logger.d(TAG, "error=[No network connected!] ,cta is [${GlobalConfigHelper.isCtaOpen()}]")
            return
        }

        //请求时间间隔不能小于2分钟，防止任务被疯狂执行
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (elapsedRealtime - lastRequestNtpTime >= REQUEST_NTP_TIME_INTERVAL && !hasNtpTimeTaskRunning) {
            executeIO {
                lastRequestNtpTime = SystemClock.elapsedRealtime()
                hasNtpTimeTaskRunning = true
                var ntpTimeResult = getNtpNetTime(ntpServerAddress)
                // A missing or non-positive result triggers one retry against the default pool.
                if (ntpTimeResult == null || ntpTimeResult <= 0L) {
                    //使用默认NTP服务器
                    ntpTimeResult = getNtpNetTime(NTP_SERVER_ADDRESS)
                }
                hasNtpTimeTaskRunning = false
                if (ntpTimeResult != null) {
                    ntpTime = NtpTimeResult(ntpTimeResult, SystemClock.elapsedRealtime())
                }
            }
        } else {
            logger.d(TAG, "not allow request, 2 minutes interval or already has a ntpTask running[$hasNtpTimeTaskRunning]")
        }
    }

    private fun getNetTimeByCache(result: NtpTimeResult): Long {
        val requestNtpTime = result.requestNtpTime
        val elapsedRealtimeNow = SystemClock.elapsedRealtime()
        val spendTime = elapsedRealtimeNow - result.elapsedRealtimeWhenNtpGet

        // For example, if 1,000,000 was fetched at elapsedRealtime 50,000 and it is now 53,000,
        // this returns 1,003,000.
        return requestNtpTime + spendTime
    }

    private fun getNtpNetTime(host: String): Long? {
        var time: Long? = null
        val ntpClient = NTPUDPClient()
        try {
            ntpClient.defaultTimeout = SOCKET_TIME_OUT.toInt()
            val inetAddress = InetAddress.getByName(host)
            val timeInfo = ntpClient.getTime(inetAddress)
            // Uses the server's transmit time as received, with no round-trip delay correction.
            val ntpTime: TimeStamp? = timeInfo.message.transmitTimeStamp

            time = ntpTime?.time
            logger.d(TAG, "getNtpNetTime success! time=[$time]")
        } catch (e: Exception) {
            logger.w(TAG, "getNtpNetTime error=[${getStackMsg(e)}]")
        } finally {
            // Runs on success and on failure, so the socket is always released.
            ntpClient.close()
        }

        return time
    }

}
