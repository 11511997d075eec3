/*
 * Preference row that shows a setup guide. Its layout is fixed at construction. On the first bind,
 * the row's view gets a link-enabled description and a guide animation chosen by night mode and
 * device kind. The mIsInit flag is set in init and cleared after the first onBindViewHolder, so
 * later binds skip the view setup and these are applied once per preference instance.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.content.Context
import android.content.res.Configuration
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIPreference
import com.oplus.anim.EffectiveAnimationView
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.util.DialogUtil

class SettingsGuidePreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : COUIPreference(context, attrs) {
    private lateinit var mContext: Context
    /**
     * True from construction until the first bind has configured the view; onBindViewHolder clears
     * it.
     */
    private var mIsInit: Boolean = false

    init {
        mContext = context
        init(context)
    }

    private fun init(context: Context) {
        mIsInit = true
        layoutResource = R.layout.preference_settings_guide
    }

    private fun initView(view: View) {
        // Masking keeps only the night bits of uiMode, so the value is UI_MODE_NIGHT_NO,
        // UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED. The when below has no branch for
        // undefined, so in that case no animation is set.
        val currentMode = mContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val animView = view.findViewById<EffectiveAnimationView>(R.id.carousel_image)
        val descriptionTextView = view.findViewById<TextView>(R.id.description)
        descriptionTextView?.text =
            DialogUtil.sameAccountAndManualGuideDescriptionStyle(mContext, "settingGuide")
        // Without LinkMovementMethod, clickable spans in the styled description would not react to
        // taps.
        descriptionTextView?.movementMethod = LinkMovementMethod.getInstance()

        LogUtils.d(TAG, "initView $currentMode")
        when (currentMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // The foldable check comes before the tablet check. A foldable whose remap display
                // is disabled falls through to the tablet or phone asset.
                if (FoldUtils.isFoldDevice() && !FoldUtils.isFoldRemapDisplayDisabled()) {
                    animView?.setAnimation(R.raw.setting)
                } else if (FlavorUtils.isDeviceTypeTablet()) {
                    animView?.setAnimation(R.raw.setting_pad)
                } else {
                    animView?.setAnimation(R.raw.setting_phone)
                }
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                if (FoldUtils.isFoldDevice() && !FoldUtils.isFoldRemapDisplayDisabled()) {
                    animView?.setAnimation(R.raw.setting_night)
                } else if (FlavorUtils.isDeviceTypeTablet()) {
                    animView?.setAnimation(R.raw.setting_night_pad)
                } else {
                    animView?.setAnimation(R.raw.setting_night_phone)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        LogUtils.d(TAG, "onBindViewHolder")
        if (mIsInit) {
            initView(holder.itemView)
            // Clearing the flag here means a rebind of the same instance leaves the description
            // and animation as first set.
            mIsInit = false
        }
    }

    companion object {
        private const val TAG = "SettingsGuidePreference"
    }
}
