/*
 * Compresses a string with Deflater and returns the compressed bytes as Base64 text, so binary
 * output can travel as a string. A reader must Base64-decode and then inflate the zlib-format
 * data.
 */
package com.oplus.pantanal.seedling.util;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

import kotlin.text.Charsets;

public final class StringCompressor {
    public static final StringCompressor INSTANCE = new StringCompressor();

    private StringCompressor() {
    }

    public final String compress(String uncompressSrc) {
        Intrinsics.checkNotNullParameter(uncompressSrc, "uncompressSrc");
        // The logged size is the character count, not the UTF-8 byte count.
        Logger.INSTANCE.d("StringCompressor", "- enCompress source size is " + uncompressSrc.length());
        // Level 9 is Deflater's highest compression level.
        Deflater deflater = new Deflater(9);
        byte[] bytes = uncompressSrc.getBytes(Charsets.UTF_8);
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
        byte[] buffer = new byte[512];
        // deflate fills at most 512 bytes per call and returns how many it wrote, so the loop
        // repeats until all output has been drained.
        while (!deflater.finished()) {
            byteArrayOutputStream.write(buffer, 0, deflater.deflate(buffer));
        }
        // Releases the Deflater's native resources; this step is skipped if an exception escapes
        // earlier.
        deflater.end();
        // Flag 1 is Base64.NO_PADDING, so trailing '=' characters are omitted.
        String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 1);
        return encoded;
    }
}
