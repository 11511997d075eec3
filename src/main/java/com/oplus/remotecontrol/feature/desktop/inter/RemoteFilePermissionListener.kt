/*
 * Callbacks for the negative and positive answers to a file request, plus a permission listener
 * hook.
 */
package com.oplus.remotecontrol.feature.desktop.inter

interface RemoteFilePermissionListener {
    fun onRequestFileNegative()
    fun onRequestFilePositive()
    fun onRequestFilePerMissionListener()
}
