/*
 * Holds an iv, encrypted content and a scene, each empty by default.
 */
package com.oplus.remotecontrol.feature.server.model

data class RdsResponseData(
    var iv: String? = "",
    var encryptContent: String? = "",
    var scene: String? = ""
)
