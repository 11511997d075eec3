/*
 * Helpers for the tracking code that decode Base64 text, gzip strings, build padded key strings,
 * compute HMAC-SHA1 and SHA-256 hex digests, and parse strings to numbers without throwing. The
 * digest functions all turn their raw bytes into text through convertToHexString. Errors are
 * swallowed: they are logged, or a fallback value such as an empty string, null, a default number
 * or a hash code is returned.
 */
package com.oplus.nearx.track.internal.ext

import android.util.Base64

import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.GZIPOutputStream

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Decodes with Android's Base64 in DEFAULT mode and builds the string as UTF-8; malformed input is
 * logged and turns into an empty string.
 */
internal fun String.base64Decode(): String {
    if (this.isEmpty()) {
        return ""
    }
    return runCatching {
        String(Base64.decode(this, Base64.DEFAULT))
    }.onFailure {
        logger.e("TrackExt", it.getStackMsg())
    }.getOrDefault("")
}

@Suppress("BlockingMethodInNonBlockingContext")
internal fun String.compress(): ByteArray? {
    // Empty input gives an empty array, not a gzip header and trailer.
    if (this.isEmpty()) {
        return "".toByteArray()
    }
    val out = ByteArrayOutputStream()
    // Failures while compressing are swallowed; whatever was written is returned
    GZIPOutputStream(out).runCatching {
        use { gzip ->
            ByteArrayInputStream(this@compress.toByteArray()).runCatching {
                use { ins ->
                    val bytes = ByteArray(1024)
                    var bytesRead: Int
                    // read returns -1 at the end of the input, which ends the loop; each chunk
                    // holds at most 1024 bytes.
                    while (ins.read(bytes).also { bytesRead = it } > 0) {
                        gzip.write(bytes, 0, bytesRead)
                        gzip.flush()
                    }
                }
            }.getOrNull()
        }
    }
    // out is read only after use has closed the gzip stream, so the gzip trailer is already
    // written.
    return out.toByteArray()
}

/**
 * 将字节数组转换为十六进制字符串
 *
 * @param    byte
 * [ ] 字节数组
 * @return String 十六进制字符串
 */
internal fun convertToHexString(byte: ByteArray): String {
    val hmacStringBuffer = StringBuilder("")
    var unsignValue = 0
    for (i in byte.indices) {
        // Bytes are signed, so -1 becomes 255 and is written "ff"; values under 16 get a leading
        // zero, so 10 becomes "0a". Each byte gives exactly two lowercase characters.
        unsignValue = byte[i].toInt()
        if (unsignValue < 0) unsignValue += 256
        if (unsignValue < 16) hmacStringBuffer.append("0")
        hmacStringBuffer.append(Integer.toHexString(unsignValue))
    }
    return hmacStringBuffer.toString()
}

/**
 * 根据secretKey获取加密key
 */
internal fun String.makeSecretKey(): String {
    var temp = this
    // Keys of 16 characters or fewer get sixteen "=" appended, so a 10-character key becomes 26
    // characters; longer keys come back unchanged.
    if (temp.length <= 16) {
        for (i in 0..15) {
            temp += "="
        }
    }
    return temp
}


/**
 * 根据待加密数据，计算出hmac值，并返回字符串
 *
 * @param encryptData
 * 加密过后的string字符串
 * @param secretKey
 * 秘钥
 * @return String 生成的hmac的字符串
 */
internal fun getHmacSHA1(encryptData: ByteArray?, secretKey: String): String? {

    return try {
        // The key bytes are taken as UTF-8, and the 20-byte MAC becomes 40 hex characters; any
        // failure is logged and gives null.
        val mac = Mac.getInstance("HmacSHA1")
        val secretKeySpec = SecretKeySpec(
            secretKey.toByteArray(Charset.forName("UTF-8")),
            mac.algorithm
        )
        mac.init(secretKeySpec)
        convertToHexString(mac.doFinal(encryptData))
    } catch (e: Exception) {
        logger.e("TrackExt", "HMAC-SHA1 encode error: $e")
        null
    }
}

internal fun String?.toIntSafely(default: Int = 0): Int {
    return try {
        // Null or unparsable text such as "12a" gives the default.
        this?.toIntOrNull() ?: default
    } catch (throwable: Throwable) {
        default
    }
}

internal fun String?.toFloatSafely(default: Float = 0F): Float {
    return try {
        this?.toFloatOrNull() ?: default
    } catch (throwable: Throwable) {
        default
    }
}

internal fun String?.toLongSafely(default: Long = 0L): Long {
    return try {
        this?.toLongOrNull() ?: default
    } catch (throwable: Throwable) {
        default
    }
}

internal fun String?.toDoubleSafely(default: Double = 0.0): Double {
    return try {
        this?.toDoubleOrNull() ?: default
    } catch (throwable: Throwable) {
        default
    }
}

internal fun String?.toBooleanSafely(): Boolean {
    return try {
        // Only "true", in any letter case, gives true; null and all other text give false.
        this?.toBoolean() ?: false
    } catch (throwable: Throwable) {
        false
    }
}

/**
 * 计算数据的SHA-256值，并返回小写的十六进制字符串
 *
 * @param byte
 * 待计算的数据
 * @return String 生成的SHA-256字符串
 */
internal fun sha256(byte: ByteArray): String? {

    return try {
        // The 32-byte digest gives 64 hex characters.
        val mac = MessageDigest.getInstance("SHA-256")
        mac.update(byte)
        convertToHexString(
            mac.digest()
        )
            .lowercase(Locale.getDefault())
    } catch (e: Exception) {
        logger.e("TrackExt", "SHA encode error: $e")
        null
    }
}

/**
 * Get SHA-256 hex value of a string; falls back to the string's hash code
 */
internal fun md5(str: String): String {
    // Empty input returns "" before any hashing.
    if (str.isEmpty()) {
        return ""
    }
    val objStr = str.toByteArray()
    return try {
        val mac = MessageDigest.getInstance("SHA-256")
        mac.update(objStr)
        convertToHexString(mac.digest())
    } catch (e: Throwable) {
        // The fallback is the decimal hash code of the same text.
        String(objStr).hashCode().toString()
    }
}
