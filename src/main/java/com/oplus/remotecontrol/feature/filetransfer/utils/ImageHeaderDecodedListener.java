/*
 * Once ImageDecoder has read an image's header, and before it decodes pixels, this passes the
 * decoder, image info and source to FileTransUtil.applyThumbnailSize.
 */
package com.oplus.remotecontrol.feature.filetransfer.utils;

import android.graphics.ImageDecoder;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        FileTransUtil.applyThumbnailSize(imageDecoder, imageInfo, source);
    }
}
