/*
 * Registers the app's notification channel and builds the ongoing notification shown while a
 * device connection is in progress. Creating an instance registers the channel, so getInstance's
 * lazy singleton sets it up once at the default low importance. The public constructor lets a
 * caller register it again with another importance. getMacForeNotification tags what it builds
 * with the same channel id, so the channel has to exist before that notification is posted.
 */
package com.oplus.remotecontrol.feature.settings.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oplus.remotecontrol.core.common.BaseApplication;
import com.oplus.remotecontrol.core.common.log.LogUtils;
import com.oplus.remotecontrol.feature.settings.R;

public class NotificationManage {

    /**
     * A fixed id lets a notification posted again under it replace the earlier one instead of
     * adding another.
     */
    public static final int NOTIFY_ID = 111;

    public static final String NOTIFICATION_CHANNEL_ID = "RemoteControlProcess";

    /**
     * IMPORTANCE_LOW shows the notification without making a sound.
     */
    public static final int NOTIFICATION_DEFAULT_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;

    private static final String REMOTE_DESKTOP_ACTION = "oplus.action.remotecontrol.desk";

    public static final String TAG = "NotificationManage";

    /**
     * The field is volatile so that, under double-checked locking, a thread that reads a non-null
     * value also sees a fully constructed instance.
     */
    private static volatile NotificationManage sInstance = null;

    private NotificationManage() {
        this(NOTIFICATION_DEFAULT_IMPORTANCE);
    }

    public NotificationManage(int importance) {
        createNotificationChannel(importance);
    }

    public static NotificationManage getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance and
        // registering the channel twice.
        if (null == sInstance) {
            synchronized (NotificationManage.class) {
                if (null == sInstance) {
                    sInstance = new NotificationManage();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the app's notification channel with the given importance.
     */
    public final void createNotificationChannel(final int importance) {
        LogUtils.d(TAG, "createNotificationChannel = "
                + importance);
        // The app name is used as the channel's user-visible name.
        String appName = BaseApplication.getAppContext().getString(
                R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID, appName, importance);
        NotificationManager notificationManager = (NotificationManager) BaseApplication
                .getAppContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        // If the system service comes back null, no channel is created, and only the first log
        // line appears.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
            LogUtils.d(TAG, "createNotificationChannel ok=" + importance);
        }
    }

    /**
     * Builds the ongoing notification shown while connecting to the given device.
     *
     * @return Notification instance object
     */
    public Notification getMacForeNotification(Context context,
                                               String deviceId, String deviceName, int deviceType) {
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("com.oplus.linker.synergy.macdevicepanel");
        notificationIntent.putExtra("deviceId", deviceId);
        notificationIntent.putExtra("deviceName", deviceName);
        notificationIntent.putExtra("device_type", deviceType);
        notificationIntent.putExtra("from", 6);

        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent with request code 0, so
        // the extras reflect the latest device. FLAG_IMMUTABLE stops other apps from altering the
        // intent, and newer Android versions require either this flag or the mutable one.
        PendingIntent contentIntent = PendingIntent.getActivity(
                BaseApplication.getAppContext(), 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        // Because it is ongoing and not auto-cancelled, the notification stays until code removes
        // it. setOnlyAlertOnce keeps later updates from alerting again.
        Notification.Builder builder = new Notification.Builder(context
                .getApplicationContext())
                .setAutoCancel(false)
                .setOngoing(true)
                .setShowWhen(true)
                .setContentTitle(BaseApplication
                        .getAppContext().getString(
                                R.string.remote_control_card_connecting))
                .setContentText(deviceName)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(contentIntent).setOnlyAlertOnce(true);
        // This id must match the channel created above; on Android 8 and later, a notification
        // posted to a channel that does not exist is not shown.
        builder.setChannelId(NotificationManage.NOTIFICATION_CHANNEL_ID);
        return builder.build();
    }

}
