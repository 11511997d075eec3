// Stand-in for the nearx track SDK's event data types: business and technical events.
package com.oplus.nearx.track.internal.common

enum class DataType(private val type: Int) {
    BIZ(1),
    TECH(2);

    fun value() = type
}
