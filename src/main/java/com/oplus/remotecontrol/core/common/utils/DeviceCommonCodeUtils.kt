/*
 * Holds a process-wide six-character code drawn from 62 letters and digits with SecureRandom,
 * giving 62^6 (about 56.8 billion) possible codes. Until setDeviceCommonCodeUtils runs, the getter
 * returns the field's initial value, and each later set replaces the previous code.
 */
package com.oplus.remotecontrol.core.common.utils

import java.security.SecureRandom

object DeviceCommonCodeUtils {

    private var mDeviceCode = ""
    private const val CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private const val LENGTH = 62
    private const val LENGTH_6 = 6

    @JvmStatic
    fun getDeviceCommonCodeUtils(): String {
        return mDeviceCode
    }

    @JvmStatic
    fun setDeviceCommonCodeUtils() {
        mDeviceCode = randomToken(LENGTH_6)
    }

    @JvmStatic
    private fun randomToken(length: Int): String {
        val sb = StringBuilder(length)
        val rng = SecureRandom() // 安全随机数生成器
        repeat(length) {
            sb.append(CHARACTERS[rng.nextInt(LENGTH)])
        }
        return sb.toString()
    }
}
