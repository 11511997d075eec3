/*
 * Groups a mutable address with five session strings, one for each named purpose, such as sound or
 * file transfer.
 */
package com.oplus.remotecontrol.core.model.data

data class SunLoginSessionInfo(
    var address: String = "",
    var session: String = "",
    var soundSession: String = "",
    var filetransSession: String = "",
    var datatransSession: String = "",
    var fileManagerSession: String = "",
)
