/*
 * Turns Base64 text back into a UTF-8 string and logs the decoded value.
 */
package com.oplus.remotecontrol.feature.datatrans.util

import android.util.Base64
import com.oplus.remotecontrol.core.common.log.LogUtils
import java.nio.charset.StandardCharsets

object DataUtil {
    private const val TAG = "DataUtil"

    @JvmStatic
    fun decodeString(data: String): String {
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and this
        // method does not catch it.
        val decode: ByteArray = Base64.decode(data, Base64.DEFAULT)
        val result = String(decode, StandardCharsets.UTF_8)
        LogUtils.d(TAG,"result$result")
        return result
    }
}
