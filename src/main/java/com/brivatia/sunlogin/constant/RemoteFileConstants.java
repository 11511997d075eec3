package com.brivatia.sunlogin.constant;

import android.os.Environment;

/** Where files downloaded from the remote PC land (a MediaStore RELATIVE_PATH). */
public final class RemoteFileConstants {
    public static final String REMOTE_FILE_DOWNLOAD_PATH = Environment.DIRECTORY_DOWNLOADS + "/RemoteControl/";

    private RemoteFileConstants() {
    }
}
