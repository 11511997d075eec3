package com.brivatia.sunlogin.manager.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Clipboard sync with the remote PC. Remote to local: setClipboardText (RemoteDesktopJni's
 * MSG_ID_ON_SET_CLIP_DATA). Local to remote: ClipMonitorService, started with
 * startClipMonitorService, sends each new local clip through RemoteDesktopJni.clipChanged.
 */
public final class ClipboardUtils {
    private static final String TAG = "ClipboardUtils";
    /** Label of the clips this class writes. */
    public static final String CLIP_LABEL = "remote_desktop";

    /** Text last written from the remote side; the monitor does not send it back. */
    private static volatile String lastRemoteText;

    private ClipboardUtils() {
    }

    public static void setClipboardText(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        lastRemoteText = text;
        cm.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, text));
    }

    /** Text of the primary clip, or null when there is none. */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = context == null ? null
                : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /** True when text is what the remote side last put on the clipboard. */
    static boolean isFromRemote(String text) {
        return text != null && text.equals(lastRemoteText);
    }

    public static void startClipMonitorService(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, ClipMonitorService.class));
        } catch (RuntimeException e) {
            Log.w(TAG, "startClipMonitorService: " + e.getMessage());
        }
    }

    public static void stopClipMonitorService(Context context) {
        if (context == null) {
            return;
        }
        lastRemoteText = null;
        context.stopService(new Intent(context, ClipMonitorService.class));
    }
}
