/*
 * Exposes a remote-control sync entry point only through ContentProvider.call. Each call is
 * checked against the caller's permission. If the permission is granted, the method, arg and
 * extras are forwarded to a lazily built MethodDispatcher, and its Bundle is returned. The query,
 * insert, update, delete and getType overrides do nothing and return null or 0.
 */
package com.oplus.remotecontrol.datasync.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.oplus.remotecontrol.core.common.log.LogUtils

class SyncContentProvider : ContentProvider() {

    /**
     * Built on first use; it stays null if the provider has no context at that moment, and call
     * then returns null.
     */
    private val dispatcher by lazy {
        context?.let {
            MethodDispatcher(it)
        }
    }

    override fun onCreate(): Boolean {
        LogUtils.d(TAG, "onCreate")
        return false
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // checkCallingPermission tests the binder caller, so a caller lacking PERMISSION_SYNC gets
        // null instead of a dispatch result.
        return if (context?.checkCallingPermission(PERMISSION_SYNC) == PackageManager.PERMISSION_GRANTED) {
            return dispatcher?.dispatch(method, arg, extras)
        } else {
            LogUtils.e("checkPermission", "checkCallingPermission FAIL")
            null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    companion object {
        private const val TAG = "SyncContentProvider"
        private const val PERMISSION_SYNC = "com.oplus.permission.safe.CONNECTIVITY"
    }
}
