/*
 * Gives the settings tests one way to read the screen and act on it. Texts are gathered by walking
 * the view tree down from a window's decor view, preferences are looked up depth-first through
 * nested fragments, and dialogs come from Robolectric's record of the latest one shown. The
 * statement flags are written with commit, so they are stored before the next step reads the file.
 */
package com.oplus.remotecontrol.feature.settings

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.oplus.remotecontrol.core.TestSupport
import com.oplus.remotecontrol.core.common.sp.SharePreference
import org.robolectric.shadows.ShadowDialog

/** What the settings tests read and click: texts on screen, preference rows, the dialog on top. */
object SettingsTestSupport {
    fun prefs() = TestSupport.app().getSharedPreferences(SharePreference.SP_FILE_NAME, 0)

    fun agreeStatement() = prefs().edit().putBoolean("user_notify", true).putBoolean("login_account", true).commit()

    /**
     * Depth-first in child order. A TextView counts only when isShown holds for it and all its
     * ancestors and its text is not empty, so hidden and blank labels are left out.
     */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown && v.text.isNotEmpty()) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun shown(activity: Activity) = texts(activity.window.decorView)

    /** The preference of [key] in the first preference fragment found under [activity]. */
    fun <T : Preference> pref(activity: FragmentActivity, key: String): T? {
        // Each fragment's own preferences are searched before its child fragments, and the first
        // non-null result wins, so a key found on two pages resolves to the earlier one.
        fun find(fragments: List<Fragment>): T? = fragments.firstNotNullOfOrNull {
            (it as? PreferenceFragmentCompat)?.findPreference<T>(key) ?: find(it.childFragmentManager.fragments)
        }
        return find(activity.supportFragmentManager.fragments)
    }

    /**
     * Null when no dialog has been shown yet or when the latest one is not an AlertDialog.
     */
    fun dialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    fun dialogText(d: AlertDialog) = texts(d.window!!.decorView)

    fun click(d: AlertDialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
        d.getButton(which).performClick()
        // The condition is always false, so the wait runs to its full 300 limit and gives the work
        // behind the click time to run.
        TestSupport.waitFor(300) { false }
    }
}
