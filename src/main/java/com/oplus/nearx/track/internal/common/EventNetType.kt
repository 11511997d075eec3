/*
 * Maps an integer level to a network type, 1 for all networks and 2 for Wi-Fi. value() returns the
 * level and getEnum turns it back into a type.
 */
package com.oplus.nearx.track.internal.common

/**
 * Event网络标签类型
 *
 * @param level
 */
enum class EventNetType constructor(private val level: Int) {
    NET_TYPE_ALL_NET(1),
    NET_TYPE_WIFI(2);

    fun value() = level

    companion object {
        fun getEnum(levelValue: Int): EventNetType {
            for (type in EventNetType.values()) {
                if (type.level == levelValue) {
                    return type
                }
            }
            // Any unmatched level, e.g. 0 or 3, falls back to NET_TYPE_ALL_NET rather than
            // throwing.
            return NET_TYPE_ALL_NET
        }
    }
}
