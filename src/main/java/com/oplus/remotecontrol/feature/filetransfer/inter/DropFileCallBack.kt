/*
 * Callback pair: one receives raw drag events, the other the dropped content URIs.
 */
package com.oplus.remotecontrol.feature.filetransfer.inter

import android.net.Uri
import android.view.DragEvent

interface DropFileCallBack {
    fun onDrag(event: DragEvent)
    fun dropFile(uris: List<Uri>)
}
