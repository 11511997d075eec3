/*
 * Exposes the app id and the app key as static accessor functions.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol

object SunLoginConstant {

    fun getSunLoginAppId(): String {
        return ""
    } //账号鉴权Id

    fun getSunLoginAppKey(): String {
        return ""
    } //账号鉴权key
}
