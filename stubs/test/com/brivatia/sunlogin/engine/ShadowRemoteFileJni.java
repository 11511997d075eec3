// Stand-in for the vendor engine's libremotefile (the native half of RemoteFileJni): the remote file
// manager over the PC's disk (RemotePc.disk()). Remote paths are "/" and the names below the disk.
// Browsing lists a folder into FileEnum objects made through jniCreateFileEnum and filled with the
// engine's jniSet* / jniAddSubFile calls; mkdir, delete and rename act on the disk; a download copies
// a remote file into a local folder, an upload copies a local file into a remote folder, each on its
// own thread, and nativeQueryProgress reports {status, bytes done, total} (status 1 running, 2 done,
// 3 aborted) for the source path. Nothing is reached without a connection.
package com.brivatia.sunlogin.engine;

import com.brivatia.sunlogin.plugin.remotefile.FileEnum;
import com.brivatia.sunlogin.plugin.remotefile.RemoteFileJni;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(RemoteFileJni.class)
public class ShadowRemoteFileJni extends ShadowJavaPlugin {

    @RealObject
    private RemoteFileJni realFiles;

    /** Transfers by source path, until nativeRemove forgets them. */
    private final Map<String, DiskTransfer> transfers = new ConcurrentHashMap<>();

    @Implementation
    protected int nativeCreateCxxObject() {
        return System.identityHashCode(realFiles);
    }

    @Implementation
    protected boolean nativeIsP2P() {
        return false;
    }

    /** The folder (with its entries unless peek) or null when it is not a folder of the disk. */
    @Implementation
    protected FileEnum nativeEnumRemoteFile(String path, boolean peek) {
        File folder = reachable(path);
        if (folder == null || !folder.isDirectory()) {
            return null;
        }
        FileEnum result = describe(folder);
        File[] children = peek ? null : folder.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                result.jniAddSubFile(describe(child));
            }
        }
        return result;
    }

    @Implementation
    protected boolean nativeCreateRemoteDirectory(String path) {
        File folder = reachable(path);
        return folder != null && folder.mkdir();
    }

    @Implementation
    protected boolean nativeDeleteRemoteFile(String path) {
        File file = reachable(path);
        return file != null && !file.equals(RemotePc.remoteFile("/")) && delete(file);
    }

    /** newPath is a full remote path, or a bare name for a new name in the same folder. */
    @Implementation
    protected boolean nativeRenameRemoteFile(String dest, String newPath) {
        File file = reachable(dest);
        if (file == null || !file.exists() || newPath == null || newPath.isEmpty()) {
            return false;
        }
        File target = newPath.contains("/") || newPath.contains("\\")
                ? RemotePc.remoteFile(newPath) : new File(file.getParentFile(), newPath);
        return target != null && !target.exists() && file.renameTo(target);
    }

    /** Copies the remote file into the local folder; progress under the remote path. */
    @Implementation
    protected int nativeDownLoadFile(String remotePath, String localPath, boolean isFile) {
        File file = reachable(remotePath);
        if (file == null || localPath == null) {
            return -1;
        }
        transfers.put(remotePath, new DiskTransfer(file, new File(localPath, file.getName())).start());
        return 0;
    }

    /** Copies the local file (read from its path, not fd) into the remote folder; progress by path. */
    @Implementation
    protected int nativeUploadFile(String srcFile, int fd, int sdkVersion, String destPath,
            boolean isFile) {
        File folder = reachable(destPath);
        if (folder == null || srcFile == null) {
            return -1;
        }
        File local = new File(srcFile);
        transfers.put(srcFile, new DiskTransfer(local, new File(folder, local.getName())).start());
        return 0;
    }

    @Implementation
    protected int nativeQueryProgress(String srcFile, long[] progress) {
        DiskTransfer transfer = transfers.get(srcFile);
        if (transfer == null) {
            return -1;
        }
        progress[0] = transfer.status;
        progress[1] = transfer.cur;
        progress[2] = transfer.total;
        return 0;
    }

    @Implementation
    protected String nativeQuerySavePath(String srcFile) {
        DiskTransfer transfer = transfers.get(srcFile);
        return transfer == null ? null : transfer.dest.getPath();
    }

    @Implementation
    protected int nativeCancel(String srcFile) {
        DiskTransfer transfer = transfers.get(srcFile);
        return transfer != null && transfer.cancel() ? 0 : -1;
    }

    @Implementation
    protected int nativeRemove(String srcFile) {
        return transfers.remove(srcFile) != null ? 0 : -1;
    }

    /** The file of the disk at a remote path, or null without a connection or outside the disk. */
    private File reachable(String path) {
        return RemotePc.isConnected(realFiles) ? RemotePc.remoteFile(path) : null;
    }

    private FileEnum describe(File file) {
        FileEnum entry = ReflectionHelpers.callInstanceMethod(realFiles, "jniCreateFileEnum");
        String full = RemotePc.remotePath(file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        entry.jniSetName(full.equals("/") ? "/" : name);
        entry.jniSetFullName(full);
        entry.jniSetPath(full.equals("/") ? "" : RemotePc.remotePath(file.getParentFile()));
        entry.jniSetSpecialName(name);
        entry.jniSetExtName(file.isDirectory() || dot < 0 ? "" : name.substring(dot + 1));
        entry.jniSetIsDir(file.isDirectory());
        entry.jniSetSize(file.isDirectory() ? 0 : file.length());
        entry.jniSetSpaceSize(file.getUsableSpace());
        try {
            BasicFileAttributes attributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            entry.jniSetCreateTime(attributes.creationTime().toMillis() / 1000);
            entry.jniSetLastAccessTime(attributes.lastAccessTime().toMillis() / 1000);
        } catch (IOException e) {
            entry.jniSetCreateTime(0);
        }
        entry.jniSetLastModifyTime(file.lastModified() / 1000);
        entry.jniSetDriveType(0);
        entry.jniSetExist(file.exists());
        return entry;
    }

    private static boolean delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
