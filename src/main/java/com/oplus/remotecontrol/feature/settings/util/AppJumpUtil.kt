/*
 * Opens the privacy-related screens from the privacy policy and user agreement activity, and
 * builds the ordered lists of ints, mostly R.string IDs, for the domestic and export versions of
 * the privacy content. Two helpers start activities of this module through explicit intents. The
 * privacy policy helper instead sends an implicit intent with ACTION_PUBLIC_STATEMENTPAGE_OPLUS
 * and logs a missing handler rather than failing. regionExportContent joins three private fixed
 * lists around two caller-supplied IDs. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.oplus.remotecontrol.feature.settings.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.activity.PrivacyPolicyUserAgreementActivity
import com.oplus.remotecontrol.feature.settings.activity.RecordPersonInformationPrivacyActivity
import com.oplus.remotecontrol.feature.settings.activity.ThirdPartyInformationShareActivity

/**
 * Stateless singleton whose only fields are two constants; each method builds its intent or list
 * anew on every call, so nothing needs setup or cleanup.
 */
object AppJumpUtil {

    /**
     * No component is named with this action, so the system must find a handler for it on the
     * device; that is why the launch in appJumpPrivacyPolicy catches ActivityNotFoundException.
     */
    const val ACTION_PUBLIC_STATEMENTPAGE_OPLUS = "com.oplus.bootreg.activity.statementpage"

    /**
     * Public, and used both as the log tag and as the prefix of the logged message in
     * appJumpPrivacyPolicy.
     */
    const val TAG = "AppJumpUtil"

    /**
     * 第三方信息共享清单
     */
    @JvmStatic
    fun appJumpThirdShareList(mActivity: PrivacyPolicyUserAgreementActivity) {
        // Explicit intent naming the target class, so no resolution by action is involved; the
        // passed activity is both the Context for the Intent and the launcher, so no
        // FLAG_ACTIVITY_NEW_TASK is needed.
        val intent = Intent(mActivity, ThirdPartyInformationShareActivity::class.java)
        mActivity.startActivity(intent)
    }

    /**
     * 个人信息收集清单
     */
    @JvmStatic
    fun appJumpCollectPrivacyList(mActivity: PrivacyPolicyUserAgreementActivity) {
        // Same pattern as appJumpThirdShareList with a different target; neither explicit launch
        // is wrapped in try/catch.
        val intent = Intent(mActivity, RecordPersonInformationPrivacyActivity::class.java)
        mActivity.startActivity(intent)
    }

    /**
     * 隐私政策
     */
    @JvmStatic
    fun appJumpPrivacyPolicy(privacyPolicyUserAgreementActivity: PrivacyPolicyUserAgreementActivity) {
        // Only the action is set, with no package or component, so any activity that declares an
        // intent filter for this action can receive it.
        val intent = Intent(ACTION_PUBLIC_STATEMENTPAGE_OPLUS)
        // The extra is attached under the key statement_intent_flag with the fixed value 2;
        // nothing in this file reads it back.
        intent.putExtra("statement_intent_flag", 2)
        // Only Resources.NotFoundException and ActivityNotFoundException are caught and logged;
        // any other exception from startActivity reaches the caller.
        try {
            privacyPolicyUserAgreementActivity.startActivity(intent)
        } catch (e: Resources.NotFoundException) {
            // Both handlers only log, so the caller gets no signal that the page failed to open
            // and the current screen stays in front.
            LogUtils.e(TAG, "$TAG ${e.message}")
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "$TAG ${e.message}")
        }
    }

    /**
     * 国内地区
     */
    @JvmStatic
    fun regionDomesticContent(domesticFirst: Int, domesticFive: Int, domesticSix: Int, domesticSeven: Int, domesticEight: Int): List<Int> {
        // Returns 46 entries in fixed order: index 0 is domesticFirst, indices 1 to 39 are
        // subscribe_2 to subscribe_40, indices 40 and 41 are the two domestic-specific IDs, and
        // indices 42 to 45 are domesticFive to domesticEight. The caller-supplied values are
        // inserted unchanged and unchecked, so any caller that reads the result by position
        // depends on this order.
        return listOf(
            domesticFirst,
            R.string.remote_control_user_privacy_subscribe_2,
            R.string.remote_control_user_privacy_subscribe_3,
            R.string.remote_control_user_privacy_subscribe_4,
            R.string.remote_control_user_privacy_subscribe_5,
            R.string.remote_control_user_privacy_subscribe_6,
            R.string.remote_control_user_privacy_subscribe_7,
            R.string.remote_control_user_privacy_subscribe_8,
            R.string.remote_control_user_privacy_subscribe_9,
            R.string.remote_control_user_privacy_subscribe_10,
            R.string.remote_control_user_privacy_subscribe_11,
            R.string.remote_control_user_privacy_subscribe_12,
            R.string.remote_control_user_privacy_subscribe_13,
            R.string.remote_control_user_privacy_subscribe_14,
            R.string.remote_control_user_privacy_subscribe_15,
            R.string.remote_control_user_privacy_subscribe_16,
            R.string.remote_control_user_privacy_subscribe_17,
            R.string.remote_control_user_privacy_subscribe_18,
            R.string.remote_control_user_privacy_subscribe_19,
            R.string.remote_control_user_privacy_subscribe_20,
            R.string.remote_control_user_privacy_subscribe_21,
            R.string.remote_control_user_privacy_subscribe_22,
            R.string.remote_control_user_privacy_subscribe_23,
            R.string.remote_control_user_privacy_subscribe_24,
            R.string.remote_control_user_privacy_subscribe_25,
            R.string.remote_control_user_privacy_subscribe_26,
            R.string.remote_control_user_privacy_subscribe_27,
            R.string.remote_control_user_privacy_subscribe_28,
            R.string.remote_control_user_privacy_subscribe_29,
            R.string.remote_control_user_privacy_subscribe_30,
            R.string.remote_control_user_privacy_subscribe_31,
            R.string.remote_control_user_privacy_subscribe_32,
            R.string.remote_control_user_privacy_subscribe_33,
            R.string.remote_control_user_privacy_subscribe_34,
            R.string.remote_control_user_privacy_subscribe_35,
            R.string.remote_control_user_privacy_subscribe_36,
            R.string.remote_control_user_privacy_subscribe_37,
            R.string.remote_control_user_privacy_subscribe_38,
            R.string.remote_control_user_privacy_subscribe_39,
            R.string.remote_control_user_privacy_subscribe_40,
            R.string.remote_control_user_privacy_subscribe_domestic_41,
            R.string.remote_control_user_privacy_subscribe_domestic_42,
            domesticFive,
            domesticSix,
            domesticSeven,
            domesticEight
        )
    }

    /**
     * 非中国地区
     */
    @JvmStatic
    fun regionExportContent(exportFirst: Int, exportSubscribeForty8: Int): List<Int> {
        // Builds 91 entries: index 0 is exportFirst, 1 to 31 are the second module, 32 to 60 the
        // third module, 61 is exportSubscribeForty8, and 62 to 90 the fourth module. The order of
        // the add calls fixes the order of the content, so moving one call shifts every later
        // index.
        return buildList {
            add(exportFirst)
            addAll(getAdditionalSubscribesItem())
            addAll(getAdditionalSubscribesContent())
            // This caller-supplied ID sits between the fixed third and fourth modules, so it can
            // vary per caller while the surrounding content stays fixed.
            add(exportSubscribeForty8)
            addAll(getAdditionalSubscribes())
        }
    }

    /**
     * 第二个模块
     */
    @JvmStatic
    private fun getAdditionalSubscribesItem(): List<Int> {
        // 31 fixed IDs, with sub-items such as 2_1, 15_1, 18_1 and 21_1 to 21_6 placed right after
        // their parent numbers; a new list is created on every call.
        return listOf(
            R.string.remote_control_export_user_privacy_subscribe_2,
            R.string.remote_control_export_user_privacy_subscribe_2_1,
            R.string.remote_control_export_user_privacy_subscribe_2_2,
            R.string.remote_control_export_user_privacy_subscribe_3,
            R.string.remote_control_export_user_privacy_subscribe_4,
            R.string.remote_control_export_user_privacy_subscribe_5,
            R.string.remote_control_export_user_privacy_subscribe_6,
            R.string.remote_control_export_user_privacy_subscribe_7,
            R.string.remote_control_export_user_privacy_subscribe_8,
            R.string.remote_control_export_user_privacy_subscribe_9,
            R.string.remote_control_export_user_privacy_subscribe_10,
            R.string.remote_control_export_user_privacy_subscribe_11,
            R.string.remote_control_export_user_privacy_subscribe_12,
            R.string.remote_control_export_user_privacy_subscribe_13,
            R.string.remote_control_export_user_privacy_subscribe_14,
            R.string.remote_control_export_user_privacy_subscribe_15,
            R.string.remote_control_export_user_privacy_subscribe_15_1,
            R.string.remote_control_export_user_privacy_subscribe_16,
            R.string.remote_control_export_user_privacy_subscribe_17,
            R.string.remote_control_export_user_privacy_subscribe_18,
            R.string.remote_control_export_user_privacy_subscribe_18_1,
            R.string.remote_control_export_user_privacy_subscribe_19,
            R.string.remote_control_export_user_privacy_subscribe_20,
            R.string.remote_control_export_user_privacy_subscribe_21,
            R.string.remote_control_export_user_privacy_subscribe_21_1,
            R.string.remote_control_export_user_privacy_subscribe_21_2,
            R.string.remote_control_export_user_privacy_subscribe_21_3,
            R.string.remote_control_export_user_privacy_subscribe_21_4,
            R.string.remote_control_export_user_privacy_subscribe_21_5,
            R.string.remote_control_export_user_privacy_subscribe_21_6,
            R.string.remote_control_export_user_privacy_subscribe_22
        )
    }

    /**
     * 第三模块
     */
    @JvmStatic
    private fun getAdditionalSubscribesContent(): List<Int> {
        // 29 fixed IDs: export subscribe_23 to _47 with 43_1 and 43_2, then the non-export
        // remote_control_user_privacy_subscribe_41 and _42, which share the prefix of the domestic
        // list's entries, though the domestic list uses the domestic_41 and domestic_42 variants
        // instead.
        return listOf(
            R.string.remote_control_export_user_privacy_subscribe_23,
            R.string.remote_control_export_user_privacy_subscribe_24,
            R.string.remote_control_export_user_privacy_subscribe_25,
            R.string.remote_control_export_user_privacy_subscribe_26,
            R.string.remote_control_export_user_privacy_subscribe_27,
            R.string.remote_control_export_user_privacy_subscribe_28,
            R.string.remote_control_export_user_privacy_subscribe_29,
            R.string.remote_control_export_user_privacy_subscribe_30,
            R.string.remote_control_export_user_privacy_subscribe_31,
            R.string.remote_control_export_user_privacy_subscribe_32,
            R.string.remote_control_export_user_privacy_subscribe_33,
            R.string.remote_control_export_user_privacy_subscribe_34,
            R.string.remote_control_export_user_privacy_subscribe_35,
            R.string.remote_control_export_user_privacy_subscribe_36,
            R.string.remote_control_export_user_privacy_subscribe_37,
            R.string.remote_control_export_user_privacy_subscribe_38,
            R.string.remote_control_export_user_privacy_subscribe_39,
            R.string.remote_control_export_user_privacy_subscribe_40,
            R.string.remote_control_export_user_privacy_subscribe_41,
            R.string.remote_control_export_user_privacy_subscribe_42,
            R.string.remote_control_export_user_privacy_subscribe_43,
            R.string.remote_control_export_user_privacy_subscribe_43_1,
            R.string.remote_control_export_user_privacy_subscribe_43_2,
            R.string.remote_control_export_user_privacy_subscribe_44,
            R.string.remote_control_export_user_privacy_subscribe_45,
            R.string.remote_control_export_user_privacy_subscribe_46,
            R.string.remote_control_export_user_privacy_subscribe_47,
            R.string.remote_control_user_privacy_subscribe_41,
            R.string.remote_control_user_privacy_subscribe_42
        )
    }

    /**
     * 第四模块
     */
    @JvmStatic
    private fun getAdditionalSubscribes(): List<Int> {
        // 29 fixed IDs from export subscribe_49 to _73, with 57_1 to 57_3 and 64_1 and 64_2
        // inserted in place; they form the tail of the result of regionExportContent.
        return listOf(
            R.string.remote_control_export_user_privacy_subscribe_49,
            R.string.remote_control_export_user_privacy_subscribe_50,
            R.string.remote_control_export_user_privacy_subscribe_51,
            R.string.remote_control_export_user_privacy_subscribe_52,
            R.string.remote_control_export_user_privacy_subscribe_53,
            R.string.remote_control_export_user_privacy_subscribe_54,
            R.string.remote_control_export_user_privacy_subscribe_55,
            R.string.remote_control_export_user_privacy_subscribe_56,
            R.string.remote_control_export_user_privacy_subscribe_57_1,
            R.string.remote_control_export_user_privacy_subscribe_57_2,
            R.string.remote_control_export_user_privacy_subscribe_57_3,
            R.string.remote_control_export_user_privacy_subscribe_58,
            R.string.remote_control_export_user_privacy_subscribe_59,
            R.string.remote_control_export_user_privacy_subscribe_60,
            R.string.remote_control_export_user_privacy_subscribe_61,
            R.string.remote_control_export_user_privacy_subscribe_62,
            R.string.remote_control_export_user_privacy_subscribe_63,
            R.string.remote_control_export_user_privacy_subscribe_64,
            R.string.remote_control_export_user_privacy_subscribe_64_1,
            R.string.remote_control_export_user_privacy_subscribe_64_2,
            R.string.remote_control_export_user_privacy_subscribe_65,
            R.string.remote_control_export_user_privacy_subscribe_66,
            R.string.remote_control_export_user_privacy_subscribe_67,
            R.string.remote_control_export_user_privacy_subscribe_68,
            R.string.remote_control_export_user_privacy_subscribe_69,
            R.string.remote_control_export_user_privacy_subscribe_70,
            R.string.remote_control_export_user_privacy_subscribe_71,
            R.string.remote_control_export_user_privacy_subscribe_72,
            R.string.remote_control_export_user_privacy_subscribe_73
        )
    }
}
