package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.util.ClipMonitorService;
import com.brivatia.sunlogin.manager.util.ClipboardUtils;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteClipBoardCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemotePrivacyModeCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteScreenShotCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.clipboard.RemoteClipBoardApi;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.screenshot.RemoteScreenShotApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Privacy mode, clipboard sync, screenshot, drag-file query. */
@RunWith(RobolectricTestRunner.class)
public class DesktopSyncTest extends DesktopSession {

    @Test
    public void privacyModeBlanksThePcAndIsReported() {
        connect();
        List<Boolean> reported = new ArrayList<>();
        RemotePrivacyModeCallback callback = reported::add;
        api.registerPrivacyModeListener(callback);
        assertEquals(0, api.enableBlackScreen(true));
        idle();
        api.unRegisterPrivacyModeListener(callback);
        assertEquals(List.of(true), reported);
        assertTrue(RemotePc.isBlackScreen());
    }

    @Test
    public void clipboardSyncsBothWays() {
        List<Integer> notifications = new ArrayList<>();
        RemoteClipBoardCallback use = new RemoteClipBoardCallback() {
            public void bindNotification(Service service, int id) { notifications.add(id); }
            public boolean changeUse(Context context) { return true; }
        };
        RemoteClipBoardApi.getApi().registerClipBoardListener(use);
        Bundle bundle = new Bundle();
        bundle.putString("address", "pc.example");
        api.connectDesktop(bundle);
        api.setContext(context);
        idle();
        Intent started = shadowOf((Application) context).getNextStartedService();
        ServiceController<ClipMonitorService> monitor =
                Robolectric.buildService(ClipMonitorService.class, started).create().startCommand(0, 1);
        context.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "from phone"));
        RemotePc.copy("from pc");
        idle();
        monitor.destroy();
        RemoteClipBoardApi.getApi().unRegisterClipBoardListener(use);
        assertEquals(List.of(ClipMonitorService.NOTIFICATION_ID), notifications);
        assertEquals(List.of("clip from phone"), RemotePc.inputs());
        assertEquals("from pc", ClipboardUtils.getClipboardText(context));
    }

    @Test
    public void aScreenshotOfTheShownDesktopReachesTheCallback() {
        Screen shown = openScreen(640, 360);
        List<Bitmap> shots = new ArrayList<>();
        RemoteScreenShotCallback callback = (context, bitmap) -> shots.add(bitmap);
        RemoteScreenShotApi.getApi().registerScreenShotListener(callback);
        shown.surface.screenShot();
        shown.surface.getSunloginRender().onDrawFrame(null);
        idle();
        RemoteScreenShotApi.getApi().unRegisterScreenShotListener(callback);
        assertEquals(640, shots.get(0).getWidth());
        assertEquals(360, shots.get(0).getHeight());
    }

    @Test
    public void theDragFileQueryReportsTheFilesDraggedOnThePc() {
        connect();
        List<String> results = new ArrayList<>();
        manager.setOnDragFileResultListener(results::add);
        RemotePc.drag("a.txt", "b.png");
        api.doQueryDragFile();
        assertEquals(List.of("[\"a.txt\",\"b.png\"]"), results);
    }
}
