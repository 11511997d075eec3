// Stand-in for the nearx track SDK's byte helpers: joining arrays and AES-CBC with a random IV.
package com.oplus.nearx.track.internal.ext

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal fun byteMerger(first: ByteArray, second: ByteArray): ByteArray? = first + second

/** The body encrypted with the key's first 16 bytes, and the IV in Base64; null on failure. */
internal fun ByteArray.getAESWithCBCPKCS5Padding(key: String): Pair<ByteArray, String>? = runCatching {
    val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray().copyOf(16), "AES"), IvParameterSpec(iv))
    cipher.doFinal(this) to Base64.encodeToString(iv, Base64.NO_WRAP)
}.getOrNull()
