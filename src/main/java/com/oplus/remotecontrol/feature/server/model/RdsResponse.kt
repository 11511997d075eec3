/*
 * Pairs a code, message and trace id with an optional RdsResponseData payload.
 */
package com.oplus.remotecontrol.feature.server.model

data class RdsResponse(
    var code: String? = "",
    var msg: String? = "",
    var data: RdsResponseData? = null,
    var traceId: String? = ""
)
