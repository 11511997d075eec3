/*
 * Base content URI of the remote-control sync provider, plus path suffixes for add, delete and
 * update.
 */
package com.oplus.remotecontrol.devicemanager.constants

object Constants {
    const val EXPORT_URI: String = "content://com.oplus.remotecontrol.sync"
    const val EXPORT_URI_ADD: String = "/add"
    const val EXPORT_URI_DELETE: String = "/delete"
    const val EXPORT_URI_UPDATE: String = "/update"
}
