package com.oplus.statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the vendor statistics SDK: logs each event it is given instead of uploading it. */
public final class OplusTrack {
    public static final String TAG = "OplusTrack";

    private OplusTrack() {
    }

    public static void onCommon(Context context, String appId, String logTag, String eventId,
            Map<String, String> data) {
        Log.i(TAG, "onCommon appId=" + appId + " logTag=" + logTag + " event=" + eventId + " data=" + data);
    }
}
