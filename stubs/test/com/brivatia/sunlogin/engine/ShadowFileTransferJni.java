// Stand-in for the vendor engine's libfile_transfer (the native half of FileTransferJni): files sent
// between the phone and the remote PC. A file the phone sends is copied into the root of the PC's
// disk (RemotePc.disk()); a file the PC sends (RemotePc.sendFile) is copied into the save path and
// announced through FileTransferJni.jniCallbackNewFile. Each file gets an id, and its state is read
// back as the bean class the Java side names (jniFindClassOfBean), as the engine builds it.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.bean.FileTransferBean;
import com.brivatia.sunlogin.plugin.filetransfer.FileTransferJni;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(FileTransferJni.class)
public class ShadowFileTransferJni extends ShadowJavaPlugin {

    private static final AtomicInteger IDS = new AtomicInteger(1);

    @RealObject
    private FileTransferJni realTransfer;

    private final Map<Integer, DiskTransfer> files = new ConcurrentHashMap<>();
    private String savePath;

    @Implementation
    protected long nativeCreateCxxObject() {
        return System.identityHashCode(realTransfer);
    }

    @Implementation
    protected int nativeSetErrorLevel(int level) {
        return 0;
    }

    /** Sends a file (or, with sendDir, a folder) to the PC; its id, or -1 when it can't be sent. */
    @Implementation
    protected int nativeSendFile(String filePath, int action, boolean sendDir) {
        File file = new File(filePath);
        if (!RemotePc.isConnected(realTransfer) || !file.exists() || file.isDirectory() != sendDir) {
            return -1;
        }
        int id = IDS.getAndIncrement();
        files.put(id, new DiskTransfer(file, new File(RemotePc.disk(), file.getName())).start());
        return id;
    }

    @Implementation
    protected boolean nativeCancelFile(int fileId) {
        DiskTransfer transfer = files.get(fileId);
        return transfer != null && transfer.cancel();
    }

    @Implementation
    protected FileTransferBean nativeGetFileAttr(int fileId) {
        DiskTransfer transfer = files.get(fileId);
        if (transfer == null) {
            return null;
        }
        Class<?> beanClass = ReflectionHelpers.callInstanceMethod(realTransfer, "jniFindClassOfBean");
        FileTransferBean bean = (FileTransferBean) ReflectionHelpers.callConstructor(beanClass);
        bean.setFileId(fileId);
        bean.setFileName(transfer.dest.getName());
        bean.setFilePath(transfer.dest.getPath());
        bean.setTotalSize(transfer.total);
        bean.setTransferedSize(transfer.cur);
        bean.setStatus(transfer.status);
        bean.setDone(transfer.status == 2);
        return bean;
    }

    @Implementation
    protected String nativeGetSavePath() {
        if (savePath == null) {
            savePath = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        }
        return savePath;
    }

    @Implementation
    protected boolean nativeSetSavePath(String path) {
        File folder = new File(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        savePath = path;
        return true;
    }

    /** The PC sends this file of its disk: it is copied into the save path and announced. */
    int receive(File file) {
        int id = IDS.getAndIncrement();
        files.put(id, new DiskTransfer(file, new File(nativeGetSavePath(), file.getName())).start());
        ReflectionHelpers.callInstanceMethod(realTransfer, "jniCallbackNewFile",
                ReflectionHelpers.ClassParameter.from(int.class, id));
        return id;
    }
}
