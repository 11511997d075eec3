/*
 * Holds one key naming the parent directory of the last file operation.
 */
package com.oplus.remotecontrol.remotecontrolsdk.constants

object FileInfoConstant {
    //上一次文件用户操作的父级路径
    const val RECENT_USE_DIR = "recent_use_dir"
}
