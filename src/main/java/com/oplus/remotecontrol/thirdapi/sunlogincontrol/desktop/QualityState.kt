/*
 * Quality preference choices sent to the remote desktop, plus an UNKNOWN fallback.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop

enum class QualityState {
    /* 速度优先*/
    MODE_SPEED,

    /* 画质优先*/
    MODE_HD,
    UNKNOWN
}
