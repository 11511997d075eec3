// Part of the stand-in for the vendor's native remote-control engine (libremotefile, libfile_transfer):
// one file or folder copied between this phone and the remote PC's disk (RemotePc.disk()), on its own
// thread, at the speed of the link (RemotePc.setLinkSpeed), with the progress the engine reports:
// status 0 waiting, 1 running, 2 done, 3 aborted, and the bytes copied so far out of the total.
package com.brivatia.sunlogin.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class DiskTransfer {

    final File src;
    final File dest;
    final long total;
    volatile long cur;
    volatile int status;
    private volatile boolean cancelled;

    DiskTransfer(File src, File dest) {
        this.src = src;
        this.dest = dest;
        this.total = size(src);
    }

    /** Starts copying; a source that does not exist aborts at once. */
    DiskTransfer start() {
        if (!src.exists()) {
            status = 3;
            return this;
        }
        status = 1;
        Thread thread = new Thread(() -> {
            try {
                copy(src, dest);
                status = cancelled ? 3 : 2;
            } catch (IOException e) {
                status = 3;
            }
        }, "engine-transfer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Stops a transfer that has not finished; false once it is done or aborted. */
    boolean cancel() {
        if (status >= 2) {
            return false;
        }
        cancelled = true;
        status = 3;
        return true;
    }

    private void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot make " + to);
            }
            File[] children = from.listFiles();
            for (File child : children == null ? new File[0] : children) {
                copy(child, new File(to, child.getName()));
            }
            return;
        }
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                cur += read;
                int speed = RemotePc.linkSpeed();
                if (speed > 0) {
                    try {
                        Thread.sleep(read * 1000L / speed);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    static long size(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            sum += size(child);
        }
        return sum;
    }
}
