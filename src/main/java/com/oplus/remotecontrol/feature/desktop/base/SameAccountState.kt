/*
 * Integer codes for account sharing: 1 means the same account, 2 means a different one.
 */
package com.oplus.remotecontrol.feature.desktop.base

object SameAccountState {
    const val SAME_ACCOUNT = 1
    const val UN_SAME_ACCOUNT = 2
}
