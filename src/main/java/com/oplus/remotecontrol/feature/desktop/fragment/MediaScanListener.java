/*
 * Passes each finished media scan, with its file path and the content Uri it produced, to a static
 * handler on the desktop fragment.
 */
package com.oplus.remotecontrol.feature.desktop.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override // android.media.MediaScannerConnection.OnScanCompletedListener
    public final void onScanCompleted(String path, Uri uri) {
        RemoteControlDesktopFragment.onMediaScanCompleted(path, uri);
    }
}
