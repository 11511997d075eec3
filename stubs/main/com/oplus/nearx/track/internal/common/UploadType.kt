// Stand-in for the nearx track SDK's upload types: timed, realtime and hashed batches.
package com.oplus.nearx.track.internal.common

enum class UploadType(private val type: Int) {
    TIMING(0),
    REALTIME(1),
    HASH(2);

    fun value() = type
}
