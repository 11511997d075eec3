/*
 * Bridges a media-scanner completion callback to a static handler on one of two owner types. The
 * handler receives the two lists captured at construction plus the scanned path and content URI.
 */
package com.oplus.remotecontrol.feature.desktop.viewmodel;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.oplus.remotecontrol.feature.filetransfer.usecase.FileSelector;

import java.util.ArrayList;
import java.util.List;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    // 0 forwards to RemoteControlDesktopViewModel, any other value to FileSelector
    public final int callbackType;
    public final List files;
    public final List selectedFiles;
    public final Object owner;

    /**
     * Argument order is files, selected files, owner, then the selector integer last, which
     * differs from the field declaration order.
     */
    public ScanCompletionListener(ArrayList arrayList, List list, Object obj, int i) {
        this.callbackType = i;
        this.files = arrayList;
        this.selectedFiles = list;
        this.owner = obj;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        List list = this.selectedFiles;
        List list2 = this.files;
        switch (this.callbackType) {
            case 0:
                // When the type is 0 the owner must really be the view model, or this cast throws
                // ClassCastException at callback time rather than at construction.
                RemoteControlDesktopViewModel.forwardScanCompleted(list2, list, (RemoteControlDesktopViewModel) this.owner, str, uri);
                return;
            default:
                FileSelector.forwardScanCompleted(list2, list, (FileSelector) this.owner, str, uri);
                return;
        }
    }
}
