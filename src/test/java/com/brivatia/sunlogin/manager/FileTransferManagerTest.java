/*
 * Tests the file transfer manager singleton against the in-process RemotePc in both directions.
 * The test resets the transfer index, connects the plugin and sets a save folder. It then sends a
 * phone file and polls its attribute by the returned id until it is done. After that it has the PC
 * push a file, whose ids reach a registered listener, and checks where and how much arrived.
 */
package com.brivatia.sunlogin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivatia.sunlogin.bean.FileTransferBean;
import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.engine.RemotePc;
import com.brivatia.sunlogin.plugin.filetransfer.IFileTransferListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTransferManagerTest {

    @Rule
    public TemporaryFolder phone = new TemporaryFolder();

    @Before
    public void freshPc() {
        RemotePc.reset();
    }

    @Test
    public void sendAFileAndReceiveOneFromThePc() throws Exception {
        FileTransferManager manager = FileTransferManager.getInstance();
        // The singleton keeps its transfer index across tests, so it is reset first.
        manager.resetFileTansIndex();
        PluginParam param = new PluginParam();
        param.setAddress("pc.example");
        param.setSession("files");
        assertTrue(manager.connectPlugin(param));
        shadowOf(Looper.getMainLooper()).idle();
        File saved = phone.newFolder("received");
        // Files pushed from the PC are saved into this folder.
        assertTrue(manager.setSavePath(saved.getPath()));

        File notes = phone.newFile("notes.txt");
        Files.writeString(notes.toPath(), "from the phone");
        // The returned id is the key for polling this transfer's attribute.
        int sent = manager.sendFile(notes.getPath(), 0, false);
        assertTrue(RemotePc.runUntil(() -> manager.getFileAttribute(sent).isDone()));
        assertEquals("from the phone", Files.readString(new File(RemotePc.disk(), "notes.txt").toPath()));

        Files.writeString(new File(RemotePc.disk(), "report.txt").toPath(), "from the PC");
        List<Integer> arrived = new ArrayList<>();
        // The cast picks the listener interface for the method reference, which collects the ids
        // of incoming files.
        manager.addPluginListener((IFileTransferListener) arrived::add);
        List<Integer> ids = RemotePc.sendFile("/report.txt");
        // The arrival callbacks are posted to the main looper, so idling delivers them before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ids, arrived);
        assertTrue(RemotePc.runUntil(() -> manager.getFileAttribute(arrived.get(0)).isDone()));
        FileTransferBean bean = manager.getFileAttribute(arrived.get(0));
        // 11 is the length in bytes of "from the PC".
        assertEquals(11, bean.getTransferedSize());
        assertEquals("from the PC", Files.readString(new File(bean.getFilePath()).toPath()));
        // The received file keeps its name inside the save folder.
        assertEquals(new File(saved, "report.txt").getPath(), bean.getFilePath());
        manager.cancelPlugin();
    }
}
