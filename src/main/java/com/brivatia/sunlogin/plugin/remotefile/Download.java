/*
 * Tracks one file transfer in either direction. A download holds a remote FileEnum, an upload
 * holds a local File plus a content Uri, and mType decides which of them the name, path, date and
 * directory queries read. Progress arrives through setCurByte or jniUpdateProgress, which store
 * the byte counts and derive mSpeed from the byte delta over the milliseconds elapsed since
 * mLastTime. For uploads, getFileFd opens the Uri once and caches a detached descriptor number.
 * setStatus with STATUS_FINISH or STATUS_ABORT closes the held ParcelFileDescriptor object and
 * clears that cached number, so a later getFileFd opens the Uri again.
 */
package com.brivatia.sunlogin.plugin.remotefile;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Download {
    private static final String TAG = "Download";
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 2;

    /**
     * Defaults to download. The no-arg constructor leaves both mRemoteFile and mLocalFile null, so
     * one must be set through setRemoteFIle or setLocalFile before calling the getters that depend
     * on the type.
     */
    private int mType = TYPE_DOWNLOAD;
    private long mCurByte;
    private long mTotalByte;

    public static final int STATUS_WAIT = 0;
    public static final int STATUS_ING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ABORT = 3;
    public static final int STATUS_PAUSE = 4;

    public static final int OPTYPE_NORMAL = 0;
    public static final int OPTYPE_DELETE = 1;

    private int mStatus = STATUS_WAIT;

    private float mSpeed;
    private FileEnum mRemoteFile;
    private File mLocalFile;
    private String mSavePath;
    /**
     * Wall-clock milliseconds of the last progress sample. A value of 0 means there is no
     * baseline, so the next sample only records the byte count and does not compute a speed.
     */
    private long mLastTime;
    private int mOpType;
    /**
     * Raw descriptor number detached from fileDescriptor; 0 means it has not been opened yet, or
     * it was cleared by setStatus.
     */
    private int fd;
    private Uri uri;
    private android.os.ParcelFileDescriptor fileDescriptor;

    public Download() {
    }


    public Download(FileEnum remoteFile) {
        mRemoteFile = remoteFile;
        mType = TYPE_DOWNLOAD;
    }

    public Download(File localFile, Uri uri) {
        mLocalFile = localFile;
        this.uri = uri;
        mType = TYPE_UPLOAD;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Returns true only when a positive speed was reset to zero. Zeroing mLastTime also drops the
     * sample baseline, so the next sample does not measure speed across the idle gap.
     */
    public boolean clearSpeed() {
        if (mSpeed > 0) {
            mSpeed = 0;
            mLastTime = 0;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Two transfers are equal when their source paths match, which follows mType; super.equals
     * handles the case where both references are the same object.
     */
    @Override
    public boolean equals(Object o) {
        if (super.equals(o)) {
            return true;
        }

        if (o instanceof Download) {
            Download temp = (Download) o;
            return temp.getSrcFile().equals(getSrcFile());
        }

        return false;
    }

    public long getCurByte() {
        return mCurByte;
    }


    @Deprecated
    public String getDestPath() {
        return getDestFile();
    }


    /**
     * Joins the save directory and the file name, adding "/" only when the directory ends in
     * neither kind of slash; for example "/sdcard/Download" and "a.txt" give
     * "/sdcard/Download/a.txt". A save path must be set first.
     */
    public String getDestFile() {
        String savePath = getSavaPath();
        if (!savePath.endsWith("/") && !savePath.endsWith("\\")) {
            savePath += "/";
        }
        savePath = savePath + getName();
        return savePath;
    }


    /**
     * Returns the text after the last dot, so "/a/b.tar.gz" gives "gz". With no dot, lastIndexOf
     * returns -1 and the whole path comes back. The local branch reads getSrcFile, which follows
     * mType rather than mLocalFile.
     */
    public String getFileExt() {
        if (getLocalFile() != null) {
            String srcFile = getSrcFile();
            return srcFile.substring(srcFile.lastIndexOf(".") + 1);
        } else if (getRemoteFile() != null) {
            String fullPath = getRemoteFile().getFullPath();
            return fullPath.substring(fullPath.lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }


    /**
     * Opens uri through the ContentResolver in the given mode only on the first call; later calls
     * return the cached number. Returns 0 when context or resolver is null or when opening throws,
     * and in that case the error is only logged.
     */
    public int getFileFd(Context context, String mode) {
        if (fd != 0) {
            return fd;
        } else {
            try {
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        fileDescriptor = contentResolver.openFileDescriptor(uri, mode);
                        if (fileDescriptor != null) {
                            // After detachFd the integer descriptor is no longer owned by the
                            // ParcelFileDescriptor, so closing fileDescriptor later does not close
                            // this number.
                            fd = fileDescriptor.detachFd();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("AndroidSunlogin", "getFileFd err >>>> " + e.getLocalizedMessage());
            }
            return fd;
        }

    }

    @Deprecated
    public boolean getIsDir() {
        if (TYPE_DOWNLOAD == mType) {
            return mRemoteFile.getIsDir();
        } else if (TYPE_UPLOAD == mType) {
            return mLocalFile.isDirectory();
        }

        return false;
    }

    public long getLastModified() {
        if (TYPE_DOWNLOAD == mType) {
            return mRemoteFile.getLastModifyTime();
        } else if (TYPE_UPLOAD == mType) {
            return mLocalFile.lastModified();
        }
        return 0;
    }

    /**
     * Uses the pattern year/month/day hour:minute in the device's default locale. A timestamp of 0
     * formats as the epoch in the local time zone.
     */
    public String getLastModifiedFormat() {
        long lastModified = getLastModified();
        Date date = new Date(lastModified);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        String format = simpleDateFormat.format(date);
        return format;
    }

    public File getLocalFile() {
        return mLocalFile;
    }

    /**
     * Returns an empty string rather than null when no local file is set.
     */
    public String getLocalPath() {
        if (mLocalFile != null) {
            return mLocalFile.getAbsolutePath();
        }

        return "";
    }

    public String getName() {
        if (TYPE_DOWNLOAD == mType) {
            return mRemoteFile.getName();
        } else if (TYPE_UPLOAD == mType) {
            return mLocalFile.getName();
        }

        return null;
    }

    public int getOpType() {
        return mOpType;
    }

    /**
     * Gives the fraction of bytes done, computed in double and then narrowed to float; for example
     * 512 of 2048 bytes gives 0.25.
     */
    public float getProgress() {
        return (float) (getCurByte() / (double) getTotalByte());
    }

    public FileEnum getRemoteFile() {
        return mRemoteFile;
    }


    public String getSavaPath() {
        return mSavePath;
    }


    /**
     * A positive mTotalByte takes priority. Otherwise it falls back to the local file length, then
     * to the remote entry's size, then to 0, and the local file is checked first regardless of
     * mType.
     */
    public long getSize() {
        long size = 0;
        if (0 >= mTotalByte) {
            if (getLocalFile() != null) {
                size = getLocalFile().length();
            } else if (getRemoteFile() != null) {
                size = getRemoteFile().getSize();
            }
            return size;
        } else {
            return mTotalByte;
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public String getSrcFile() {
        return getSrcPath();
    }


    @Deprecated
    public String getSrcPath() {
        if (getType() == Download.TYPE_DOWNLOAD) {//下载
            return getRemoteFile().getFullPath();
        } else if (getType() == Download.TYPE_UPLOAD) {//上传
            return getLocalFile().getAbsolutePath();
        }

        return null;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * An unset total of 0 defers to getSize, so a size can be shown before any progress report
     * supplies a total.
     */
    public long getTotalByte() {
        if (0 == mTotalByte) {
            return getSize();
        } else {
            return mTotalByte;
        }
    }

    public boolean isDir() {
        return getIsDir();
    }

    public boolean isFile() {
        return !isDir();
    }

    public String jniGetSrcPath() {
        return getSrcFile();
    }

    public void jniSetStatus(int status) {
        setStatus(status);
    }

    /**
     * Recomputes only when a count changed, so repeated identical reports keep both the speed and
     * the baseline. Going from 1000 to 6000 bytes over 500 ms gives 1000*5000/500 = 10000 bytes/s.
     * Unlike setCurByte, there is no gap check and no clamp to zero here.
     */
    public void jniUpdateProgress(long curByte, long totalByte) {
        if (mCurByte != curByte
                || mTotalByte != totalByte) {
            if (0 != mLastTime) {
                double deltaTime = System.currentTimeMillis() - mLastTime;
                mSpeed = (float) (1000 * (curByte - mCurByte) / deltaTime);
            }

            mCurByte = curByte;
            mTotalByte = totalByte;
            mLastTime = System.currentTimeMillis();
        }
    }

    /**
     * If more than 5 s have passed since the previous sample, the speed is left unchanged and only
     * the baseline is renewed below. A negative delta is clamped to a speed of 0.
     */
    public void setCurByte(long curByte) {
        if (0 != mLastTime) {
            double deltaTime = System.currentTimeMillis() - mLastTime;

            if (deltaTime > 5 * 1000) {
                mLastTime = 0;
            } else {
                // For example, 2048 more bytes after 250 ms gives 1000*2048/250 = 8192 bytes/s.
                mSpeed = (float) (1000 * (curByte - mCurByte) / deltaTime);
                if (mSpeed < 0) {
                    mSpeed = 0;
                }
            }
        } else {
            // 当前升任务已经完成 currentTimeMillis
            if (STATUS_FINISH == mStatus) {

            } else {

                System.currentTimeMillis();
            }
        }

        mLastTime = System.currentTimeMillis();
        mCurByte = curByte;
    }

    /**
     * Sets the byte count without touching the speed or the time baseline.
     */
    public void setCurrentByte(long curByte) {
        mCurByte = curByte;
    }

    public void setLocalFile(File localFile) {
        mLocalFile = localFile;
    }

    public void setOptype(int optype) {
        mOpType = optype;
    }

    public void setRemoteFIle(FileEnum remoteFile) {
        mRemoteFile = remoteFile;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /**
     * Downloads and any other status only store the value. Uploads that finish or abort also
     * release the descriptor handle.
     */
    public void setStatus(int status) {
        mStatus = status;
        if (mType == TYPE_UPLOAD && (mStatus == STATUS_FINISH || mStatus == STATUS_ABORT)) {
            // 释放fd
            Log.i("AndroidSunlogin", "close fileDescriptor");
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (Exception e) {
                    Log.e("AndroidSunlogin", "fileDescriptor close error >>> " + e.getLocalizedMessage());
                }
                fileDescriptor = null;
            }
            // Clearing fd makes a later getFileFd reopen the Uri instead of returning the released
            // number.
            if (fd > 0) {
                fd = 0;
            }
        }

    }

    public void setTotalByte(long totalByte) {
        mTotalByte = totalByte;
    }

    /**
     * Leaves fd, uri and fileDescriptor out of the text.
     */
    @Override
    public String toString() {
        return "Download{" +
                "mType=" + mType +
                ", mCurByte=" + mCurByte +
                ", mTotalByte=" + mTotalByte +
                ", mStatus=" + mStatus +
                ", mSpeed=" + mSpeed +
                ", mRemoteFile=" + mRemoteFile +
                ", mLocalFile=" + mLocalFile +
                ", mSavePath='" + mSavePath + '\'' +
                ", mLastTime=" + mLastTime +
                ", mOpType=" + mOpType +
                '}';
    }
}
