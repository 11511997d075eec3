/*
 * Declares three callbacks for a drag-file permission request and its two answers.
 */
package com.oplus.remotecontrol.feature.desktop.drop

interface DragFilePermissionListener {
    fun onDragFilePerMissionListener()
    fun onDragFilePositive()
    fun onDragFileNegative()
}
