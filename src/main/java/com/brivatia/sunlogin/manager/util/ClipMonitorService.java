package com.brivatia.sunlogin.manager.util;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.manager.interfaces.INotificationListener;
import com.brivatia.sunlogin.plugin.remotedesktop.RemoteDesktopJni;

/**
 * Watches the local clipboard while a desktop session runs and sends new text to the remote PC
 * (RemoteDesktopJni.clipChanged, mode 0 = text). The app's notification comes from the
 * INotificationListener set on DesktopPluginManager (RemoteClipBoardApiImpl), which also decides
 * through changeUse whether a clip is sent.
 */
public class ClipMonitorService extends Service {
    public static final int NOTIFICATION_ID = 0x5c1b;
    /** Mode of clipChanged for plain text. */
    public static final int CLIP_MODE_TEXT = 0;

    private ClipboardManager clipboardManager;
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        INotificationListener notification = DesktopPluginManager.getInstance().getNotificationImpl();
        if (notification != null) {
            notification.bindNotification(this, NOTIFICATION_ID);
        }
        return START_NOT_STICKY;
    }

    void onClipChanged() {
        String text = ClipboardUtils.getClipboardText(this);
        if (text == null || ClipboardUtils.isFromRemote(text)) {
            return;
        }
        INotificationListener notification = DesktopPluginManager.getInstance().getNotificationImpl();
        if (notification != null && !notification.changeUse(this)) {
            return;
        }
        RemoteDesktopJni plugin = DesktopPluginManager.getInstance().getDesktopPlugin(false);
        if (plugin != null) {
            plugin.clipChanged(CLIP_MODE_TEXT, text);
        }
    }

    @Override
    public void onDestroy() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
