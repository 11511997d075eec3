/*
 * Holds the two codes for the same-account flag; the default of 0 matches neither of them.
 */
package com.oplus.remotecontrol.feature.settings.base

object SameAccountState {
    // 是否同账号：1为同账号，2为非同账号
    const val SAME_ACCOUNT = 1
    const val UN_SAME_ACCOUNT = 2
}
