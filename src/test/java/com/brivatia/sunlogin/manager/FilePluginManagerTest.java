/*
 * Tests the remote file plugin manager against the in-process RemotePc, whose disk directory
 * stands for the PC's file system. Before each test the PC is reset and seeded with a docs
 * directory and a five-byte a.txt. Listeners then turn every callback into a text entry in
 * results, and the plugin is connected. Each test starts an operation and waits for its text entry
 * or polls the transfer lists through RemotePc.runUntil. Uploads land on the PC's disk, and
 * downloads land in a temporary folder and in MediaStore Downloads.
 */
package com.brivatia.sunlogin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.plugin.remotefile.Download;
import com.brivatia.sunlogin.plugin.remotefile.FileEnum;
import com.brivatia.sunlogin.plugin.remotefile.RemoteFileJni;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilePluginManagerTest {

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    /**
     * Callback log in the form "list true", "mkdir false" or "delete <ok> <done>/<tried>".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Accumulates the entries from every enum callback, so each test should list only once.
     */
    private final List<FileEnum> listing = new ArrayList<>();
    private FilePluginManager files;

    @Before
    public void connect() throws Exception {
        RemotePc.reset();
        new File(RemotePc.disk(), "docs").mkdir();
        // "alpha" is 5 bytes, the size that the listing and the download progress are checked
        // against.
        Files.writeString(new File(RemotePc.disk(), "a.txt").toPath(), "alpha");
        files = new FilePluginManager(RuntimeEnvironment.getApplication());
        files.addOnEnumRemoteFileListener((ok, list) -> {
            results.add("list " + ok);
            listing.addAll(list);
        });
        files.addOnCreateRemoteDirectoryListener(ok -> results.add("mkdir " + ok));
        files.addOnRenameRemoteFileListener(ok -> results.add("rename " + ok));
        files.addOnDeleteRemoteFileListener(
                (ok, done, tried) -> results.add("delete " + ok + " " + done + "/" + tried));
        PluginParam param = new PluginParam();
        param.setAddress("pc.example");
        param.setSession("remote files");
        // Idling delivers whatever the connection posted to the main looper before any test
        // starts.
        assertTrue(files.connectPlugin(param));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        files.cancelPlugin();
    }

    private void await(String result) {
        // The awaited text is the assertion message, so a timeout names the result that never
        // arrived.
        assertTrue(result, RemotePc.runUntil(() -> results.contains(result)));
    }

    @Test
    public void browseMkdirRenameDeleteUploadDownload() throws Exception {
        files.onEnumRemoteFile("/");
        await("list true");
        // In the listing of "/", docs is at index 0 and a.txt at index 1.
        assertEquals("docs", listing.get(0).getName());
        assertEquals("/a.txt", listing.get(1).getFullPath());
        assertEquals(5, listing.get(1).getSize());

        files.onCreateRemoteDirectory("/new");
        await("mkdir true");
        files.onRenameRemoteFile("/new", "old");
        await("rename true");
        assertTrue(new File(RemotePc.disk(), "old").isDirectory());
        files.onDeleteRemoteFile("/old");
        // A delete of a single path reports 0/0 for its counts.
        await("delete true 0/0");
        assertEquals(List.of("a.txt", "docs"), List.of(RemotePc.disk().list()).stream().sorted().toList());

        File up = phone.newFile("up.txt");
        Files.writeString(up.toPath(), "to the PC");
        // The upload call returns right away; the copy runs in the background, so the finish list
        // is polled.
        assertEquals(RemoteFileJni.RESULT_OK, files.uploadFile(up, null, "/docs", null));
        assertTrue(RemotePc.runUntil(() -> files.getUploadFinishList(null).size() == 1));
        assertEquals("to the PC", Files.readString(new File(RemotePc.disk(), "docs/up.txt").toPath()));

        File saveTo = phone.newFolder("download");
        // The save path ends with "/"; a.txt is written inside that folder.
        assertEquals(RemoteFileJni.RESULT_OK, files.downloadFile(listing.get(1), saveTo.getPath() + "/"));
        assertTrue(RemotePc.runUntil(() -> files.getDownloadFinishList(null).size() == 1));
        // The finished entry reports the full 5 bytes as transferred.
        assertEquals(5, files.getDownloadFinishList(null).get(0).getCurByte());
        assertEquals("alpha", Files.readString(new File(saveTo, "a.txt").toPath()));
        // The download is also published to the shared Downloads collection, where it may appear
        // later than the file itself.
        assertTrue(RemotePc.runUntil(() -> "alpha".equals(downloaded("a.txt"))));
    }

    @Test
    public void failuresReachTheListenersAsFalse() {
        files.onEnumRemoteFile("/missing");
        await("list false");
        // A failed listing reports false with no entries.
        assertTrue(listing.isEmpty());
        files.onCreateRemoteDirectory("/docs");
        await("mkdir false");
        // The rename fails because the new name already belongs to docs.
        files.onRenameRemoteFile("/a.txt", "docs");
        await("rename false");

        FileEnum gone = new FileEnum();
        gone.setFullName("/gone.txt");
        FileEnum present = new FileEnum();
        present.setFullName("/a.txt");
        files.onDeleteRemoteFile(List.of(gone, present));
        // A delete of two items reports overall success; only a.txt of the two was removed, so 1
        // of 2.
        await("delete true 1/2");
    }

    @Test
    public void missingUploadsAndRepeatedDownloadsAreRefused() {
        assertEquals(RemoteFileJni.RESULT_LOCALFILE_NOEXIST,
                files.uploadFile(new File(phone.getRoot(), "none.txt"), null, "/docs", null));
        FileEnum remote = new FileEnum();
        remote.setFullName("/a.txt");
        remote.setName("a.txt");
        String saveTo = phone.getRoot().getPath() + "/";
        assertEquals(RemoteFileJni.RESULT_OK, files.downloadFile(remote, saveTo));
        // Asking again for the same file and target while the first download is pending is refused
        // as already transferring.
        assertEquals(RemoteFileJni.RESULT_TRANSFER_ING, files.downloadFile(remote, saveTo));
    }

    @Test
    public void removingAFinishedUploadWithItsFileDeletesItOnThePc() throws Exception {
        File up = phone.newFile("up.txt");
        assertEquals(RemoteFileJni.RESULT_OK, files.uploadFile(up, null, "/docs", null));
        assertTrue(RemotePc.runUntil(() -> files.getUploadFinishList(null).size() == 1));
        assertTrue(new File(RemotePc.disk(), "docs/up.txt").exists());

        // Passing true also deletes the uploaded file on the PC, which is reported through the
        // delete listener, and the entry leaves the finish list.
        assertTrue(files.removeDownload(files.getUploadFinishList(null).get(0), true));
        await("delete true 0/0");
        assertFalse(new File(RemotePc.disk(), "docs/up.txt").exists());
        assertTrue(files.getUploadFinishList(null).isEmpty());
    }

    @Test
    public void aPausedDownloadGivesWayAndResumesToTheEnd() throws Exception {
        Files.write(new File(RemotePc.disk(), "big.bin").toPath(), new byte[128 * 1024]);
        // Throttling the link keeps the 128 KiB file in transfer long enough to be paused.
        RemotePc.setLinkSpeed(64 * 1024);
        try {
            files.onEnumRemoteFile("/");
            await("list true");
            String saveTo = phone.getRoot().getPath() + "/";
            // With big.bin added, index 2 is big.bin and index 1 is a.txt; big.bin is queued
            // first, so it heads the download list.
            files.downloadFile(listing.get(2), saveTo);
            files.downloadFile(listing.get(1), saveTo);
            Download big = files.getDownloadList(null).get(0);
            assertTrue(RemotePc.runUntil(() -> big.getStatus() == Download.STATUS_ING));
            assertTrue(files.pauseTransfer(big));
            // While big.bin is paused, the queued a.txt goes ahead and completes.
            assertTrue(RemotePc.runUntil(() -> "alpha".equals(downloaded("a.txt"))));
            assertEquals(Download.STATUS_PAUSE, big.getStatus());

            RemotePc.setLinkSpeed(0);
            // With the throttle removed, the resumed transfer delivers all 128 * 1024 bytes.
            assertTrue(files.resumeTransfer(big));
            assertTrue(RemotePc.runUntil(() -> downloaded("big.bin") != null
                    && downloaded("big.bin").length() == 128 * 1024));
        } finally {
            // The throttle is removed even when an assertion fails.
            RemotePc.setLinkSpeed(0);
        }
    }

    @Test
    public void cancellingARunningDownloadLetsTheNextOneRun() throws Exception {
        Files.write(new File(RemotePc.disk(), "big.bin").toPath(), new byte[128 * 1024]);
        RemotePc.setLinkSpeed(64 * 1024);
        try {
            files.onEnumRemoteFile("/");
            await("list true");
            String saveTo = phone.getRoot().getPath() + "/";
            files.downloadFile(listing.get(2), saveTo);
            files.downloadFile(listing.get(1), saveTo);
            Download big = files.getDownloadList(null).get(0);
            assertTrue(RemotePc.runUntil(() -> big.getStatus() == Download.STATUS_ING));
            // Cancelling the running transfer moves an entry to the finish list and frees the
            // queue for a.txt.
            assertTrue(files.cancelTransfer(big));
            assertTrue(RemotePc.runUntil(() -> files.getDownloadFinishList(null).size() == 1));
            assertTrue(RemotePc.runUntil(() -> "alpha".equals(downloaded("a.txt"))));
        } finally {
            RemotePc.setLinkSpeed(0);
        }
    }

    /** The content of the file of that name in the shared Downloads collection, or null. */
    private static String downloaded(String name) {
        // Reads the DATA path of the first row that matches the display name; an IOException gives
        // null, so callers that poll simply try again.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[] {MediaStore.MediaColumns.DATA},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {name}, null)) {
            return cursor != null && cursor.moveToFirst()
                    ? Files.readString(new File(cursor.getString(0)).toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
