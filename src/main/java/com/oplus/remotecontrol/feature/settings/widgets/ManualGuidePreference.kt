/*
 * Settings row that shows the manual connection guide: a clickable description text and a picture
 * picked for foldable, tablet or phone screens, set again on every bind.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.core.common.utils.FlavorUtils
import com.oplus.remotecontrol.core.common.utils.FoldUtils
import com.oplus.remotecontrol.feature.settings.R
import com.oplus.remotecontrol.feature.settings.util.DialogUtil

class ManualGuidePreference : COUIPreference {

    companion object {
        private const val TAG = "ManualGuidePreference"
    }

    /**
     * Kept from construction and handed to DialogUtil with the "manualGuide" key to build the
     * description.
     */
    private var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init(context)
    }

    /**
     * defStyleAttr and defStyleRes are not forwarded; the base class sees only context and attrs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: String?) : super(
        context,
        attrs
    ) {
        mContext = context
        init(context)
    }

    private fun init(context: Context) {
        // If the layout lacks manual_guide_description or desc_pic, the safe calls in initView
        // skip that view.
        layoutResource = R.layout.preference_manual_connect_guide
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView(view: View) {
        val manualGuideDescription = view.findViewById<TextView>(R.id.manual_guide_description)
        val descPic = view.findViewById<ImageView>(R.id.desc_pic)
        // 初始化引导描述文本
        manualGuideDescription?.text = DialogUtil.sameAccountAndManualGuideDescriptionStyle(
            mContext,
            "manualGuide"
        )
        // 设置文本可点击
        manualGuideDescription?.movementMethod = LinkMovementMethod.getInstance()
        // 折叠屏设备
        if (FoldUtils.isFoldDevice() && !FoldUtils.isFoldRemapDisplayDisabled()) {
            // Foldables with display remapping enabled are checked first, so such a device gets
            // this picture even if it also counts as a tablet.
            descPic?.setImageDrawable(context.getDrawable(R.drawable.password_connect_guide))
        } else if (FlavorUtils.isDeviceTypeTablet()) {
            descPic?.setImageDrawable(context.getDrawable(R.drawable.password_connect_guide_pad))
        } else {
            // Any device that is neither a foldable in that sense nor a tablet falls back to the
            // phone picture.
            descPic?.setImageDrawable(context.getDrawable(R.drawable.password_connect_guide_phone))
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Reapplies text, link movement and picture on each bind, since the row's view may be
        // recycled.
        initView(holder.itemView)

    }
}
