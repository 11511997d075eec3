/*
 * Values for DeviceInfo.sameAccount: 1 for same account, 2 otherwise.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object SameAccountState {
    //同一账号
    const val SAME_ACCOUNT = 1
    //非同一账号
    const val UN_SAME_ACCOUNT = 2
}
