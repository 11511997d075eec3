/*
 * Mutable holder for one file's transfer attributes, with no logic beyond storing values. The
 * seven-argument constructor fills every field in declaration order, and each getter and setter
 * returns or stores its value without checks.
 */
package com.brivatia.sunlogin.bean;


/**
 * Attributes of one file of the file_transfer plugin, built by the engine
 * (FileTransferJni.nativeGetFileAttr, class from jniFindClassOfBean). status: 0 waiting, 1 running,
 * 2 done, 3 failed or cancelled; done is set once the whole file is written.
 */
public class FileTransferBean {
    private int fileId;
    private String fileName;
    private String filePath;
    private long totalSize;
    /**
     * Bytes written so far. Nothing here keeps it within totalSize, so a progress ratio (512 of
     * 2048 gives 25%) must be computed and bounded by the caller.
     */
    private long transferedSize;
    /**
     * setStatus accepts any int, including values outside 0 to 3.
     */
    private int status;
    /**
     * Stored apart from status, so nothing here forces done to agree with status 2.
     */
    private boolean done;

    /**
     * Leaves the numbers at 0, the strings null and done false, which reads as status 0.
     */
    public FileTransferBean() {
    }

    public FileTransferBean(int fileId, String fileName, String filePath, long totalSize, long transferedSize, int status, boolean done) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.totalSize = totalSize;
        this.transferedSize = transferedSize;
        this.status = status;
        this.done = done;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTransferedSize() {
        return transferedSize;
    }

    public void setTransferedSize(long transferedSize) {
        this.transferedSize = transferedSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }


    @Override
    public String toString() {
        // Unset names and paths print as "null" instead of throwing.
        return "FileTransferBean{" + "fileId=" + fileId + ", " + "fileName=" + fileName + ", " + "filePath=" + filePath + ", " + "totalSize=" + totalSize + ", " + "transferedSize=" + transferedSize + ", " + "status=" + status + ", " + "done=" + done + "}";
    }
}
