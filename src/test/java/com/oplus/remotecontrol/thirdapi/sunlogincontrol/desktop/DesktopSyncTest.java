/*
 * Robolectric tests, built on DesktopSession's connect and openScreen, for the features that move
 * data between phone and PC beside the picture. Privacy mode is reported through
 * RemotePrivacyModeCallback and seen on RemotePc, clipboard text goes both ways through
 * ClipMonitorService, screenshots and MP4 recordings are taken of the shown 640x360 desktop, and
 * the files dragged on the PC are queried. The privacy, clipboard and screenshot tests idle the
 * main looper, then remove their listener, and only then assert on what it collected.
 */
package com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.manager.encode.render.GlSurfaceViewRender;
import com.brivatia.sunlogin.manager.util.ClipMonitorService;
import com.brivatia.sunlogin.manager.util.ClipboardUtils;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteClipBoardCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemotePrivacyModeCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.RemoteScreenShotCallback;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.clipboard.RemoteClipBoardApi;
import com.oplus.remotecontrol.thirdapi.sunlogincontrol.desktop.screenshot.RemoteScreenShotApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** Privacy mode, clipboard sync, screenshot, screen recording, drag-file query. */
@RunWith(RobolectricTestRunner.class)
public class DesktopSyncTest extends DesktopSession {

    @Test
    public void privacyModeBlanksThePcAndIsReported() {
        connect();
        List<Boolean> reported = new ArrayList<>();
        RemotePrivacyModeCallback callback = reported::add;
        api.registerPrivacyModeListener(callback);
        // The result is 0 here; idle() comes before unregistering, so the report of true reaches
        // the listener while it is still registered.
        assertEquals(0, api.enableBlackScreen(true));
        idle();
        api.unRegisterPrivacyModeListener(callback);
        assertEquals(List.of(true), reported);
        assertTrue(RemotePc.isBlackScreen());
    }

    @Test
    public void clipboardSyncsBothWays() {
        List<Integer> notifications = new ArrayList<>();
        // bindNotification collects the id the service passes in, which is compared with
        // ClipMonitorService.NOTIFICATION_ID at the end.
        RemoteClipBoardCallback use = new RemoteClipBoardCallback() {
            public void bindNotification(Service service, int id) { notifications.add(id); }
            public boolean changeUse(Context context) { return true; }
        };
        RemoteClipBoardApi.getApi().registerClipBoardListener(use);
        Bundle bundle = new Bundle();
        bundle.putString("address", "pc.example");
        // Unlike connect(), this connection passes only an address; connecting and setting the
        // context lead to a service start, whose intent is read back from the shadow application.
        api.connectDesktop(bundle);
        api.setContext(context);
        idle();
        Intent started = shadowOf((Application) context).getNextStartedService();
        // Robolectric does not run started services by itself, so the service is built from that
        // intent and its create and start steps are driven by hand; destroy() ends it before the
        // checks.
        ServiceController<ClipMonitorService> monitor =
                Robolectric.buildService(ClipMonitorService.class, started).create().startCommand(0, 1);
        // The phone's new primary clip is sent to the PC as the input "clip from phone", while
        // RemotePc.copy goes the other way and ends up in the phone clipboard.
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
        // Here the capture is asked for on the surface view rather than its render, and
        // RemoteScreenShotApi receives a bitmap the size of the 640x360 view.
        shown.surface.screenShot();
        shown.surface.getSunloginRender().onDrawFrame(null);
        idle();
        RemoteScreenShotApi.getApi().unRegisterScreenShotListener(callback);
        assertEquals(640, shots.get(0).getWidth());
        assertEquals(360, shots.get(0).getHeight());
    }

    @Test
    public void aRecordingOfTheShownDesktopEndsAsAnMp4InMovies() throws Exception {
        Screen shown = openScreen(640, 360);
        GlSurfaceViewRender render = shown.surface.getSunloginRender();
        File mp4 = new File(context.getCacheDir(), "desktop.mp4");
        // Recording goes to a cache file first; the loop draws a frame every 10 ms, at most 200
        // times, until the encoder has written bytes to it.
        shown.layer.startRecorder(mp4.getPath());
        assertTrue(shown.layer.isSurfaceRecording());
        for (int i = 0; i < 200 && mp4.length() == 0; i++) {
            render.onDrawFrame(null);
            Thread.sleep(10);
        }
        shown.layer.stopRecorder();
        render.onDrawFrame(null);
        // The thread named codec-gl is joined for up to 5 s and must have ended, so the file is
        // complete before its length is read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("codec-gl")) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
        assertFalse(shown.layer.isSurfaceRecording());
        assertTrue(mp4.length() > 0);
        // Ending a recording inserts a MediaStore row holding the file name, Movies/RemoteControl/
        // as the relative path and the byte size of the cache file.
        ContentValues saved = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("desktop.mp4", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Movies/RemoteControl/", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(mp4.length(), (long) saved.getAsLong(MediaStore.MediaColumns.SIZE));
    }

    @Test
    public void theDragFileQueryReportsTheFilesDraggedOnThePc() {
        connect();
        List<String> results = new ArrayList<>();
        manager.setOnDragFileResultListener(results::add);
        RemotePc.drag("a.txt", "b.png");
        api.doQueryDragFile();
        // No idle() precedes the check, so the result arrives during doQueryDragFile, and the
        // names come as one JSON array string.
        assertEquals(List.of("[\"a.txt\",\"b.png\"]"), results);
    }
}
