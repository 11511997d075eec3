/*
 * Holds metadata for one file or directory entry: path, name, size, timestamps, attributes, drive
 * type, an optional content Uri, a UI check flag and a list of child entries. Most fields can be
 * set either by a jni-prefixed method or by a plain setter, and both store the value the same way.
 * The exception is jniSetLastModifyTime, which multiplies by 1000 first, so a value in seconds
 * comes back from getLastModifyTime in milliseconds, the unit Download.getLastModifiedFormat
 * passes to Date. Children build up through jniAddSubFile in m_listDir, which getM_listDir and
 * getSudFiles both return without copying.
 */
package com.brivatia.sunlogin.plugin.remotefile;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Class used to save file info<br>
 */
public class FileEnum {
    /**
     * Download uses this as a download's source path, as its equality key and as the source of its
     * file extension.
     */
    private String m_szFullPath;
    private String m_szFileName;
    private String m_szSpecialName;
    private String m_szPath;
    private boolean m_bIsDir;
    /**
     * Size in bytes. Download.getSize uses it when no total has been reported and no local file is
     * set.
     */
    private long m_nSize;
    private long m_nSpaceSize;
    private long m_tCreation;
    private long m_tAccess;
    private long m_tWrite;
    private long m_ulFileAtrb;
    private boolean m_bIsExist;
    /**
     * Starts empty so jniAddSubFile can append right away. setListDir replaces the list object
     * outright.
     */
    private ArrayList<FileEnum> m_listDir = new ArrayList<>();
    private long m_ulDriveType;
    private String m_szFileExt;
    private boolean mIsChecked; // 用于记录单项是否 check
    private Uri uri;

    public long getDriveType() {
        return m_ulDriveType;
    }

    public String getFileExt() {
        return m_szFileExt;
    }

    public Uri getFileUri() {
        return uri;
    }

    public String getFullPath() {
        return m_szFullPath;
    }

    public boolean getIsDir() {
        return m_bIsDir;
    }

    public long getLastModifyTime() {
        return m_tWrite;
    }

    /**
     * Returns the list itself, so changes a caller makes show up in this entry.
     */
    public ArrayList<FileEnum> getM_listDir() {
        return m_listDir;
    }

    public String getName() {
        return m_szFileName;
    }

    public long getSize() {
        return m_nSize;
    }

    /**
     * Returns the same list as getM_listDir, typed as List.
     */
    public List<FileEnum> getSudFiles() {
        return m_listDir;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * __________JNI___________
     */

    public void jniAddSubFile(FileEnum fileEnum) {
        // Appends in call order and keeps duplicates, without checking that this entry is a
        // directory.
        m_listDir.add(fileEnum);
    }

    public void jniSetCreateTime(long jniSetCreateTime) {
        m_tCreation = jniSetCreateTime;
    }

    public void jniSetDriveType(long driveType) {
        m_ulDriveType = driveType;
    }

    public void jniSetExist(boolean exist) {
        m_bIsExist = exist;
    }

    public void jniSetExtName(String extName) {
        m_szFileExt = extName;
    }

    public void jniSetFullName(String fullName) {
        m_szFullPath = fullName;
    }

    public void jniSetIsDir(boolean isDir) {
        m_bIsDir = isDir;
    }

    public void jniSetLastAccessTime(long lastAccessTime) {
        m_tAccess = lastAccessTime;
    }

    public void jniSetLastModifyTime(long lastModifyTime) {
        // Converts seconds to milliseconds; for example 90 becomes 90000.
        lastModifyTime = lastModifyTime * 1000L;
        setLastModifyTime(lastModifyTime);
    }

    public void jniSetName(String name) {
        m_szFileName = name;
    }

    public void jniSetPath(String path) {
        m_szPath = path;
    }

    public void jniSetSize(long size) {
        m_nSize = size;
    }

    public void jniSetSpaceSize(long spaceSize) {
        m_nSpaceSize = spaceSize;
    }

    public void jniSetSpecialName(String specialName) {
        m_szSpecialName = specialName;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    /**
     * __________Setter and Getter___________
     */
    public void setCreateTime(long createTime) {
        m_tCreation = createTime;
    }

    public void setDriveType(long driveType) {
        m_ulDriveType = driveType;
    }

    public void setExist(boolean exist) {
        m_bIsExist = exist;
    }

    public void setExtName(String extName) {
        m_szFileExt = extName;
    }

    public void setFileUri(Uri uri) {
        this.uri = uri;
    }

    public void setFullName(String fullName) {
        m_szFullPath = fullName;
    }

    public void setIsDir(boolean isDir) {
        m_bIsDir = isDir;
    }

    public void setLastAccessTime(long lastAccessTime) {
        m_tAccess = lastAccessTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        // Stores the value as given with no unit conversion, so callers pass milliseconds to match
        // what jniSetLastModifyTime stores.
        m_tWrite = lastModifyTime;
    }

    public void setListDir(ArrayList<FileEnum> listDir) {
        m_listDir = listDir;
    }

    public void setName(String name) {
        m_szFileName = name;
    }

    public void setPath(String path) {
        m_szPath = path;
    }

    /**
     * Plain byte count, stored the same way as through jniSetSize.
     */
    public void setSize(long size) {
        m_nSize = size;
    }

    public void setSpaceSize(long spaceSize) {
        m_nSpaceSize = spaceSize;
    }

    public void setSpecialName(String specialName) {
        m_szSpecialName = specialName;
    }
}
