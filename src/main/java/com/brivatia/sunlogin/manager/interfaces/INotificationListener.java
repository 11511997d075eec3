package com.brivatia.sunlogin.manager.interfaces;

import android.app.Service;
import android.content.Context;

/**
 * Notification of the clipboard-monitor service: bindNotification makes the service a foreground
 * service with the app's notification; changeUse tells whether clipboard sync is wanted now.
 */
public interface INotificationListener {
    void bindNotification(Service service, int notificationId);

    boolean changeUse(Context context);
}
