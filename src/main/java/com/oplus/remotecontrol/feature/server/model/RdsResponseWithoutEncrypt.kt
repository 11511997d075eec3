/*
 * Returns code, message and trace id, with data as a nullable map of arbitrary values.
 */
package com.oplus.remotecontrol.feature.server.model

data class RdsResponseWithoutEncrypt(
    var code: String? = "",
    var msg: String? = "",
    var data: Map<String, Any?>? = null,
    var traceId: String? = ""
)
