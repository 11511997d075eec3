/*
 * Calls the receiver twice with the same ROM update intent and reads the loaded limits from
 * RemoteRUSDataManager.dragPackageSizeList. The first call runs with no provider registered. The
 * second runs after a provider is registered at the romupdate authority, answering with a version
 * 2 config. Results are polled with waitFor, then checked through FileTransUtil's size test and
 * the toast it shows.
 */
package com.oplus.remotecontrol.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.feature.filetransfer.rus.RemoteRUSDataManager
import com.oplus.remotecontrol.feature.filetransfer.utils.AppMaxSizeInfo
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil
import com.oplus.remotecontrol.receiver.RemoteRusReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** RemoteRusReceiver loads the drag-size config: the shipped asset, then a newer one from the romupdate provider. */
@RunWith(RobolectricTestRunner::class)
class RusConfigTest {

    /** The system's romupdate provider, holding a version 2 of the app's config. */
    class RomUpdateProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("version", "xml"))
            // Only a query whose selection arguments name this config gets a row; any other query
            // gets an empty cursor.
            if (args?.contains("app_remote_control_rus_config") == true) {
                // One row with version 2 and an xml body that sets a single package's limit to
                // 300.
                cursor.addRow(arrayOf<Any>(2, "<config><version>2</version><drag_file_max_size value=\"com.example.chat/300\"/></config>"))
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun receiverLoadsTheDragSizeConfig() {
        val app = TestSupport.app()
        var userNotify: Boolean by SharePreference(app, "user_notify", false)
        userNotify = true
        val update = Intent("oplus.intent.action.ROM_UPDATE_CONFIG_SUCCESS")
            .putStringArrayListExtra(RemoteRusReceiver.ROM_UPDATE_CONFIG_LIST, arrayListOf("other", "app_remote_control_rus_config"))

        RemoteRusReceiver().onReceive(app, update)
        assertTrue(TestSupport.waitFor {
            // AppMaxSizeInfo equality makes contains match on both package and size, here a limit
            // of 1024 from the packaged config.
            RemoteRUSDataManager.dragPackageSizeList.contains(AppMaxSizeInfo("com.tencent.mm", 1024))
        })

        // From here on, queries to that authority reach RomUpdateProvider, so the second call sees
        // version 2.
        Robolectric.setupContentProvider(RomUpdateProvider::class.java, "com.oplus.romupdate.provider.db")
        RemoteRusReceiver().onReceive(app, update)
        assertTrue(TestSupport.waitFor {
            RemoteRUSDataManager.dragPackageSizeList.contains(AppMaxSizeInfo("com.example.chat", 300))
        })

        // The drag code reads the loaded limit: 300 MB for that app, 100 MB for an app not listed.
        val mb = 1024L * 1024
        assertFalse(FileTransUtil.isFileLargerThanMaxSize("com.example.chat", 299 * mb))
        assertTrue(FileTransUtil.isFileLargerThanMaxSize("com.example.chat", 301 * mb))
        assertEquals("Files over 300MB can't be dragged into this app", ShadowToast.getTextOfLatestToast())
        // An unlisted package at 101 MB is over the default, so the default also applies to
        // packages absent from the config.
        assertTrue(FileTransUtil.isFileLargerThanMaxSize("com.example.other", 101 * mb))
        // a file over 1 GB is told the app's own limit too
        assertTrue(FileTransUtil.isFileLargerThanMaxSize("com.example.chat", 2048 * mb))
        // The toast for 2048 MB still names 300MB, so the message is built from the app's own
        // limit.
        assertEquals("Files over 300MB can't be dragged into this app", ShadowToast.getTextOfLatestToast())
    }
}
