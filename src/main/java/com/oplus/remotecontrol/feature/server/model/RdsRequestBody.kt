/*
 * Carries an iv, a key and encrypted content, each defaulting to an empty string.
 */
package com.oplus.remotecontrol.feature.server.model

data class RdsRequestBody(
    var iv: String? = "",
    var key: String? = "",
    var encryptContent: String? = ""
)
