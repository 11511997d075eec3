/*
 * Shows the user statement dialog from an activity that sets no layout of its own, and closes once
 * the user answers. onCreate calls showUserStatement. That either finishes at once when
 * DialogUtil's dialog is already showing, or opens it with this activity as listener. The positive
 * and negative callbacks record the choice in mIsShowUserNotify, then finish.
 */
package com.oplus.remotecontrol.feature.settings.activity

import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.sp.SharePreference
import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener
import com.oplus.remotecontrol.feature.settings.util.DialogUtil

class UserStatmentActivity : AppCompatActivity(), LoginAccountDialogListener {

    companion object {
        private const val TAG = "UserStatmentActivity"
        private const val USER_NOTIFY = "user_notify"
    }

    /**
     * Reads and writes go through the SharePreference delegate under the name user_notify, giving
     * false when never set.
     */
    private var mIsShowUserNotify: Boolean by SharePreference(
        context = BaseApplication.getAppContext(),
        name = USER_NOTIFY,
        default = false
    )

    private fun showUserStatement() {
        // Skipped while finishing or destroyed, so no dialog is attached to an ending activity.
        if (!isFinishing && !isDestroyed) {
            val dialog = DialogUtil.userNotifyDialog
            // Finishing here avoids opening a second dialog over one that is already showing.
            if (dialog?.isShowing == true) {
                finish()
                return
            } else {
                DialogUtil.showUserStatementDialog(
                    this,
                    DialogUtil.userStatementContent(this),
                    this
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showUserStatement()
    }

    override fun onPositiveClick(dialog: DialogInterface?, fromClick: String) {
        LogUtils.d(TAG, "onNotifyUserStatement onPositiveClick")
        mIsShowUserNotify = true
        finish()
    }

    override fun onNegativeClick(dialog: DialogInterface?, fromClick: String) {
        LogUtils.d(TAG, "onNotifyUserStatement onNegativeClick")
        mIsShowUserNotify = false
        finish()
    }

    /**
     * Only logs; no choice is stored and the activity is not finished here.
     */
    override fun onDismiss(dialog: DialogInterface?, fromClick: String) {
        LogUtils.d(TAG, "onNotifyUserStatement onDismiss")
    }

}
