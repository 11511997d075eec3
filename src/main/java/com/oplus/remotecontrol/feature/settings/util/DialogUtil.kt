/*
 * Builds and shows the themed alert dialogs, one anchored tooltip and the link-styled message
 * texts used by the remote-control settings screens. Each show method follows the same path: wrap
 * the given context in the COUI dialog theme, apply theme overlays, build the dialog, store it in
 * its per-kind field and show it. The public getters return those stored references, so other code
 * can check or close the most recent dialog of a kind. The text helpers mark one substring of a
 * built message as clickable and theme-coloured, and the dialogs that show such text set a link
 * movement method after show() so the span receives taps. Button presses are forwarded to listener
 * interfaces, in some cases tagged with a scene string.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.coui.appcompat.clickablespan.COUIClickableSpan
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.coui.appcompat.theme.COUIThemeOverlay
import com.coui.appcompat.tooltips.COUIToolTips
import com.oplus.remotecontrol.core.common.BaseApplication
import com.oplus.remotecontrol.core.common.bi.BiHelper
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyUserAgreementActivity
import com.oplus.remotecontrol.feature.settings.callback.AvailableDialogListener
import com.oplus.remotecontrol.feature.settings.callback.LoginAccountDialogListener
import com.oplus.remotecontrol.feature.settings.callback.RemoteFilePermissionDialogListener
import com.oplus.remotecontrol.feature.settings.callback.WithDrawPrivacyPolicyListener
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DialogUtil {
    private const val TAG = "DialogUtil"
    /**
     * Passed to COUIToolTips.setDelay in showWithDirection; its unit is whatever that method
     * expects.
     */
    private const val DELAY_TIME = 200
    /**
     * Scene tags passed as the second argument of LoginAccountDialogListener callbacks, so one
     * listener can tell the account dialog from the user statement dialog.
     */
    private const val ACCOUNT_MESSAGE = "accountMessage"
    private const val USER_STATEMENT = "userStatement"
    /**
     * Scene values matched in sameAccountAndManualGuideDescriptionStyle; any other scene string
     * selects the manual-connect message.
     */
    private const val ACCOUNT_GUIDE = "accountGuide"
    private const val SETTING_GUIDE = "settingGuide"
    /**
     * Used together with Calendar.FEBRUARY in setCalendarDate to build one fixed calendar day.
     */
    private const val DATE_NUMBER_YEAR = 2025
    private const val DATE_NUMBER_DAY = 20

    /**
     * These fields hold the most recently shown dialog or tooltip of each kind. A new dialog show
     * replaces the reference without dismissing the previous one. Each object here keeps its
     * context alive for as long as it is referenced.
     */
    @SuppressLint("StaticFieldLeak")
    private var mOfflineTips: COUIToolTips? = null
    /**
     * Anchor view last passed to showWithDirection.
     */
    private var mOfflineView: View? = null
    private var mNoNetworkDialog: AlertDialog? = null
    private var mOfflineDialog: AlertDialog? = null
    private var mRemoteConnectFailedDialog: AlertDialog? = null
    private var mErrorRegionDialog: AlertDialog? = null
    private var mRemoteAccountDialog: AlertDialog? = null
    private var mRemoteSNotifyPermissionDialog: AlertDialog? = null
    private var mPermissionAllFileDialog: AlertDialog? = null
    private var mRemoteWithDrawDialog: AlertDialog? = null
    private var mMacControlledDialog: AlertDialog? = null
    private var mPhoneControlledDialog: AlertDialog? = null
    private var mShowRemoteControlAvailableDialog: AlertDialog? = null
    private var mDeleteDeviceAlertDialog: AlertDialog? = null
    private var mDisConnectAlertDialog: AlertDialog? = null


    /**
     * Each getter returns the last stored reference, which can be a dialog that has already been
     * dismissed, so callers should check isShowing rather than null alone.
     */
    @JvmStatic
    val remoteWithDrawDialog: AlertDialog?
        get() = mRemoteWithDrawDialog

    @JvmStatic
    val remoteOffLineDialog: AlertDialog?
        get() = mOfflineDialog

    @JvmStatic
    val remoteNoNetWorkDialog: AlertDialog?
        get() = mNoNetworkDialog

    @JvmStatic
    val remoteErrorRegionDialog: AlertDialog?
        get() = mErrorRegionDialog

    @JvmStatic
    val userNotifyDialog: AlertDialog?
        get() = mRemoteSNotifyPermissionDialog

    @JvmStatic
    val accountStatusDialog: AlertDialog?
        get() = mRemoteAccountDialog

    /**
     * Returns the same field as remoteOffLineDialog; noNetworkDialog likewise returns the same
     * field as remoteNoNetWorkDialog.
     */
    @JvmStatic
    val offlineDialog: AlertDialog?
        get() = mOfflineDialog

    @JvmStatic
    val noNetworkDialog: AlertDialog?
        get() = mNoNetworkDialog

    @JvmStatic
    val remoteConnectFailedDialog: AlertDialog?
        get() = mRemoteConnectFailedDialog

    @JvmStatic
    val phoneControlledDialog: AlertDialog?
        get() = mPhoneControlledDialog

    @JvmStatic
    val permissionAllFileDialog: AlertDialog?
        get() = mPermissionAllFileDialog

    @JvmStatic
    val remoteControlAvailableDialog: AlertDialog?
        get() = mShowRemoteControlAvailableDialog


    /**
     * Picks a message template by scene, then makes the first occurrence of the install-app text
     * both clickable and theme-coloured. For example, if that text is 8 characters long and first
     * appears at index 12 of the message, both spans cover [12, 20).
     */
    @JvmStatic
    fun sameAccountAndManualGuideDescriptionStyle(mContext: Context, recordFromScene: String): SpannableStringBuilder {
        val mDeviceName = mContext.getString(R.string.remote_control_install_app)
        val spannableStringBuilder = SpannableStringBuilder()

        // ACCOUNT_GUIDE and the fallback branch insert the connect name from dialogContentIds.
        // SETTING_GUIDE inserts it only in its domestic, non-RealMe variant.
        val contentMessage = when (recordFromScene) {
            ACCOUNT_GUIDE -> {
                mContext.getString(
                    R.string.remote_control_win_same_connect_guide_message,
                    mContext.getString(dialogContentIds),
                    mDeviceName
                )
            }

            SETTING_GUIDE -> {
                // The same region and brand test as dialogContentIds. It decides both the template
                // and whether a connect name is inserted at all.
                if (FlavorUtils.isRegionDomestic() && !FlavorUtils.isBrandRealMe()) {
                    mContext.getString(
                        R.string.remote_control_settins_guide_message_update_new,
                        mContext.getString(dialogContentIds),
                        mDeviceName
                    )
                } else {
                    mContext.getString(
                        R.string.remote_control_settins_guide_message_update,
                        mDeviceName
                    )
                }
            }

            else -> {
                // The manual-connect template takes the connect name twice, followed by the
                // install-app text.
                mContext.getString(
                    R.string.remote_control_win_manual_connect_guide_message,
                    mContext.getString(dialogContentIds),
                    mContext.getString(dialogContentIds),
                    mDeviceName
                )
            }
        }

        spannableStringBuilder.append(contentMessage)

        // Tapping the install-app text starts an explicit activity in another package. If that
        // activity is missing, the error is only logged and nothing else happens.
        val span = object : COUIClickableSpan(mContext) {
            override fun onClick(view: View) {
                try {
                    val intent = Intent()
                    intent.setComponent(
                        ComponentName(
                            "com.oplus.linker",
                            "com.oplus.linker.synergy.ui.activity.OConnectDetailActivity"
                        )
                    )
                    mContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    LogUtils.e(TAG, "activity not found" + e.message)
                }
            }
        }

        // The link colour comes from the theme attribute couiColorLabelTheme of the given context.
        // The other span helpers in this object use the same attribute.
        val spanLink = ForegroundColorSpan(
            COUIContextUtil.getAttrColor(
                mContext,
                com.support.appcompat.R.attr.couiColorLabelTheme
            )
        )
        // indexOf returns the first match in the whole formatted message. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge out of the styled range.
        val start = spannableStringBuilder.indexOf(mDeviceName)
        val length = mDeviceName.length
        val end =  start + length
        spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(spanLink,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    @JvmStatic
    fun showRemoteControlAvailableDialog(mActivity: Activity, listener: AvailableDialogListener) {
        LogUtils.d(TAG, "showRemoteControlAvailableDialog")
        if (mActivity.isFinishing || mActivity.isDestroyed) {
            return
        }
        LogUtils.d(TAG, "is not finish or destroy ")
        // Tablets get their own message string, while the title and buttons stay the same.
        val message = if (FlavorUtils.isDeviceTypeTablet()) {
            mActivity.getString(R.string.remote_control_disable_dialog_message_pad)
        } else {
            mActivity.getString(R.string.remote_control_disable_dialog_message)
        }
        mShowRemoteControlAvailableDialog = COUIAlertDialogBuilder(mActivity)
            .setTitle(mActivity.getString(R.string.remote_control_disable_dialog_title, mActivity.getString(R.string.app_name)))
            .setMessage(message)
            .setNegativeButton(R.string.remote_control_disable_dialog_neglect, { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The dialog is dismissed before the listener is told, so the listener sees an
                // already closed dialog.
                listener.onDismissListener(dialog)
            })
            .setPositiveButton(R.string.remote_control_disable_dialog_open, { dialog: DialogInterface, _: Int ->
                mShowRemoteControlAvailableDialog?.dismiss()
                // Dismisses through the stored field rather than the callback's dialog argument,
                // then notifies the listener.
                listener.onPositiveListener(dialog)
            })
            .setCancelable(false)
            .setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
                LogUtils.d(TAG, "set cancelable is false ")
                // The dialog is not cancelable, so Back alone would not close it. On key-down this
                // closes it and clears the field, without calling either listener method.
                // Returning false leaves the key to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                    val isShowing = mShowRemoteControlAvailableDialog?.isShowing == true
                    if (isShowing) {
                        mShowRemoteControlAvailableDialog?.dismiss()
                        mShowRemoteControlAvailableDialog = null
                    }
                }
                false
            })
            .create()
        LogUtils.d(TAG, "mShowRemoteControlDisabledDialog is show ")
        // The dialog is created first and shown separately, so the field already holds it when the
        // key listener can first run.
        mShowRemoteControlAvailableDialog?.show()
    }

    @JvmStatic
    fun setCalendarDate(mContext: Context): String {
        val locale = mContext.resources.configuration.locale
        val calendar = Calendar.getInstance()
        // Kotlin's indexed set maps to Calendar.set(year, month, day). The hour, minute and second
        // keep the current time, but neither format prints them.
        calendar[DATE_NUMBER_YEAR, Calendar.FEBRUARY] = DATE_NUMBER_DAY
        val date = calendar.time
        // The language test reads Locale.getDefault(), while the Chinese pattern is built with the
        // configuration locale. MM and dd zero-pad, so month 3 prints as 03.
        val dateFormat = if (isLocalLanguage()) {
            SimpleDateFormat("yyyy年MM月dd日", locale)
        } else {
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH)
        }
        return dateFormat.format(date)
    }

    @JvmStatic
    private fun isLocalLanguage(): Boolean =
        Locale.getDefault().language.equals("zh", ignoreCase = true)

    @JvmStatic
    fun showAccountDialog(activity: Activity?, listener: LoginAccountDialogListener) {

        val contextThemeWrapper =
            ContextThemeWrapper(activity, R.style.Theme_COUI_Dialog_Alert_Service)
        // Overlays are applied to the wrapper before the builder reads its theme, so the dialog
        // picks them up.
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)

        val accountDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(R.string.remote_control_login_account)
            .setMessage(R.string.remote_control_connect_account_device)
            .setPositiveButton(
                R.string.remote_control_login,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onPositiveClick(dialog, ACCOUNT_MESSAGE)
                },
                true
            )
            .setNegativeButton(
                R.string.remote_control_login_cancel,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onNegativeClick(dialog, ACCOUNT_MESSAGE)
                }
            )
            .setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
                listener.onDismiss(dialog, ACCOUNT_MESSAGE)
            })
            .show()
        // The message view is looked up after show(), when the dialog's views exist. Without
        // LinkMovementMethod, clickable spans in the message would not react to taps.
        mRemoteAccountDialog = accountDialog
        val textView: TextView? = mRemoteAccountDialog?.findViewById(android.R.id.message)
        if (textView != null) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @JvmStatic
    fun dismissWithDirection() {
        LogUtils.e(TAG, "dismissWithDirection")
        mOfflineTips?.dismiss()
    }

    @JvmStatic
    fun showErrorRegionDialog(context: Context?) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val mErrorDesc =
            context?.getString(R.string.remote_control_not_same_account_connect_fail_not_gdpr)
        val errorRegionDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(R.string.remote_control_connect_failed)
            .setMessage(mErrorDesc)
            .setNegativeButton(R.string.remote_control_knew, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create()
        mErrorRegionDialog = errorRegionDialog
        mErrorRegionDialog?.show()
        // -2 is DialogInterface.BUTTON_NEGATIVE. The button is fetched after show(), once it
        // exists, so its label is not forced to upper case.
        mErrorRegionDialog?.getButton(-2)?.isAllCaps = false
    }

    @JvmStatic
    fun showNoNetworkDialog(context: Context?) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val mDesTitle = context?.getString(R.string.remote_control_settins_no_network_toast_title)
        val mDesMessage =
            context?.getString(R.string.remote_control_settins_no_network_toast_message)
        val noNetworkDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(mDesTitle)
            .setMessage(mDesMessage)
            .setNegativeButton(R.string.remote_control_knew, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create()
        mNoNetworkDialog = noNetworkDialog
        mNoNetworkDialog?.show()
        mNoNetworkDialog?.getButton(-2)?.isAllCaps = false
    }

    @JvmStatic
    fun showOfflineDialog(context: Context?) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val mDesTitle = context?.getString(R.string.remote_control_device_is_offline)
        val message = if (FlavorUtils.isDeviceTypeTablet()) {
            context?.getString(
                R.string.remote_control_device_is_offline_message_pad,
                context.getString(dialogContentIds)
            )
        } else {
            context?.getString(
                R.string.remote_control_device_is_offline_message_phone,
                context.getString(dialogContentIds)
            )
        }
        val offlineDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(mDesTitle)
            .setMessage(message)
            .setNegativeButton(R.string.remote_control_knew, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create()
        mOfflineDialog = offlineDialog
        mOfflineDialog?.show()
        mOfflineDialog?.getButton(-2)?.isAllCaps = false
    }
    @JvmStatic
    fun showOpenAllFilePermission(
        activity: Activity?,
        remoteFilePermission: RemoteFilePermissionDialogListener
    ) {
        val contextThemeWrapper =
            ContextThemeWrapper(activity, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val allFileDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(R.string.remote_control_files_permission_title)
            .setMessage(R.string.remote_control_files_permission_desc)
            .setPositiveButton(
                R.string.remote_control_setting,
                DialogInterface.OnClickListener { dialog, _ ->
                    remoteFilePermission.onRequestFilePositive(dialog)
                }
            )
            .setNegativeButton(
                R.string.remote_control_cancel,
                DialogInterface.OnClickListener { dialog, _ ->
                    remoteFilePermission.onRequestFileNegative(dialog)
                }
            )
            .setOnCancelListener(DialogInterface.OnCancelListener { dialog ->
                remoteFilePermission.onRequestFileDismiss(dialog)
            })
            .create()
        mPermissionAllFileDialog = allFileDialog
        mPermissionAllFileDialog?.show()
    }

    @JvmStatic
    fun showPhoneControlledDialog(context: Context?) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val mDesTitle = if (FlavorUtils.isDeviceTypeTablet()) {
            context?.getString(R.string.remote_control_remotely_controlled_phone_title_pad)
        } else {
            context?.getString(R.string.remote_control_remotely_controlled_phone_title)
        }
        val builder = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(mDesTitle)
            .setPositiveButton(R.string.remote_control_knew, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        mPhoneControlledDialog = builder.create()
        // The window type is set after create() and before show(), because show() adds the window
        // with that type.
        mPhoneControlledDialog?.window?.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
        mPhoneControlledDialog?.show()
        // The builder is kept in a variable so that updateViewAfterShown can be called on it after
        // show().
        builder.updateViewAfterShown()

    }

    @JvmStatic
    fun showRemoteConnectFailedDialog(context: Context?) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val mConnectTitle = context?.getString(R.string.remote_control_device_connect_failed_title)
        val errorDesDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(mConnectTitle)
            .setNegativeButton(R.string.remote_control_knew, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create()
        mRemoteConnectFailedDialog = errorDesDialog
        mRemoteConnectFailedDialog?.show()
        mRemoteConnectFailedDialog?.getButton(-2)?.isAllCaps = false
    }

    @JvmStatic
    fun showUserStatementDialog(
        context: Context?,
        spannable: SpannableStringBuilder,
        listener: LoginAccountDialogListener
    ) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val userStatementDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(R.string.remote_control_user_statement)
            .setMessage(spannable)
            .setCancelable(false)
            .setPositiveButton(
                R.string.remote_control_user_statement_agree,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onPositiveClick(dialog, USER_STATEMENT)
                    // After the listener is called, an analytics event is uploaded with the
                    // application context. This keeps the upload independent of the dialog's own
                    // context.
                    BiHelper.Builder(BaseApplication.getAppContext())
                        .event("start_remote_revoke_privacy_policy_panel")
                        .logTag("2024120201")
                        .data("data_remote_control_privacy_policy_state", 2)
                        .upload()
                }
            )
            .setNegativeButton(
                R.string.remote_control_user_statement_disagree,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onNegativeClick(dialog, USER_STATEMENT)
                }
            )
            .show()
        // Stored in the field that the userNotifyDialog getter exposes.
        this.mRemoteSNotifyPermissionDialog = userStatementDialog
        val tv = this.mRemoteSNotifyPermissionDialog?.findViewById<TextView>(android.R.id.message)
        if (tv != null) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    @JvmStatic
    fun showWithDrawDialog(context: Context?, listener: WithDrawPrivacyPolicyListener) {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_COUI_Dialog_Alert_Service)
        COUIThemeOverlay.getInstance().applyThemeOverlays(contextThemeWrapper)
        val privacyPolicy = context?.getString(R.string.remote_control_user_statement_privacy)
        val mDeviceName =
            context?.getString(R.string.remote_control_withdraw_privacy_policy_content, privacyPolicy)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(mDeviceName)
        // Spans are added to the builder before it is handed to setMessage. With a null context or
        // policy text, the message stays plain.
        withDrawContent(context, spannableStringBuilder, privacyPolicy)
        val withDrawDialog = COUIAlertDialogBuilder(contextThemeWrapper)
            .setTitle(R.string.remote_control_withdraw_privacy_policy)
            .setMessage(spannableStringBuilder)
            .setPositiveButton(
                R.string.remote_control_privacy_cancel_withdraw,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onPositiveClick(dialog)
                },
                true
            )
            .setNegativeButton(
                R.string.remote_control_privacy_exit,
                DialogInterface.OnClickListener { dialog, _ ->
                    listener.onNegativeClick(dialog)
                }
            )
            .show()
        mRemoteWithDrawDialog = withDrawDialog
        val tv = mRemoteWithDrawDialog?.findViewById<TextView>(android.R.id.message)
        if (tv != null) {
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
    }


    @JvmStatic
    private fun withDrawContent(
        mContext: Context?,
        spannableStringBuilder: SpannableStringBuilder,
        privacyPolicy: String?
    ) {
        // A null text or context leaves the builder without spans.
        if (privacyPolicy == null || mContext == null) {
            LogUtils.d(TAG, "spannableTip or context is null")
            return
        }
        val spanClick = object : COUIClickableSpan(mContext) {
            override fun onClick(view: View) {
                LogUtils.d(TAG, "click privacy")
                mContext.let {
                    val intent = Intent(it, PrivacyPolicyUserAgreementActivity::class.java)
                    // Sends the same "flag" extra as the link built in userStatementContent.
                    intent.putExtra("flag", 2)
                    it.startActivity(intent)
                }
            }
        }

        val spanLink = ForegroundColorSpan(
            COUIContextUtil.getAttrColor(
                mContext,
                com.support.appcompat.R.attr.couiColorLabelTheme
            )
        )
        // The start index is recomputed for each bound and each span. Both spans therefore cover
        // the same range of privacyPolicy.length characters.
        spannableStringBuilder.setSpan(
            spanClick,
            spannableStringBuilder.indexOf(privacyPolicy),
            spannableStringBuilder.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            spanLink,
            spannableStringBuilder.indexOf(privacyPolicy),
            spannableStringBuilder.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    @JvmStatic
    fun showWithDirection(context: Context?, mOfflineView: View?) {
        LogUtils.e(TAG, "showWithDirection")
        // The anchor is kept in the object-level field.
        this.mOfflineView = mOfflineView
        // A new tooltip is created on every call; the previous one is dismissed and its reference
        // replaced.
        mOfflineTips?.dismiss()
        mOfflineTips = COUIToolTips(context, 1)
        mOfflineTips?.setDismissOnTouchOutside(true)
        // Delay and outside-touch dismissal are configured before the content is set and before
        // the tooltip is shown.
        mOfflineTips?.setDelay(DELAY_TIME)
        if (mOfflineTips?.isShowing != true) {
            // The tip text embeds the connect name chosen by dialogContentIds.
            mOfflineTips?.setContent(
                context?.getString(R.string.remote_control_offline_tip, context.getString(dialogContentIds))
            )
            mOfflineTips?.showWithDirection(mOfflineView, 128)
        }
    }


    @JvmStatic
    val dialogContentIds: Int
        get() {
            var stringId = R.string.remote_control_oplus_connect_name
            if (FlavorUtils.isRegionDomestic() && !FlavorUtils.isBrandRealMe()) {
                stringId = R.string.remote_control_oplus_connect_domestic_name
            }
            return stringId
        }


    @JvmStatic
    fun userStatementContent(mContext: Context): SpannableStringBuilder {
        val privacyPolicy = mContext.getString(R.string.remote_control_user_statement_privacy)
        val userStatementDetail =
            mContext.getString(R.string.remote_control_user_statement_details, privacyPolicy)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(mContext.getString(R.string.remote_control_user_statement_file))
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append(mContext.getString(R.string.remote_control_user_statement_category_details))
        spannableStringBuilder.append("\n")
        spannableStringBuilder.append(mContext.getString(R.string.remote_control_user_statement_scribe))
        spannableStringBuilder.append("\n")
        // The last part is the details template with the privacy-policy text inserted. The link
        // spans below are looked up over the whole builder, not just this part.
        spannableStringBuilder.append(userStatementDetail)

        val span = object : COUIClickableSpan(mContext) {
            override fun onClick(view: View) {
                LogUtils.d(TAG, "click privacy")
                mContext.let {
                    val intent = Intent(it, PrivacyPolicyUserAgreementActivity::class.java)
                    intent.putExtra("flag", 2)
                    it.startActivity(intent)
                }
            }
        }

        val spanLink = ForegroundColorSpan(
            COUIContextUtil.getAttrColor(
                mContext,
                com.support.appcompat.R.attr.couiColorLabelTheme
            )
        )
        // indexOf finds the first occurrence anywhere in the joined text. If an earlier part
        // contains the same words, the link lands there.
        spannableStringBuilder.setSpan(
            span,
            spannableStringBuilder.indexOf(privacyPolicy),
            spannableStringBuilder.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            spanLink,
            spannableStringBuilder.indexOf(privacyPolicy),
            spannableStringBuilder.indexOf(privacyPolicy) + privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder

    }

}
