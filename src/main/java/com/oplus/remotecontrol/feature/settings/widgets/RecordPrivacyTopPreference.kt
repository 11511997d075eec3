/*
 * Shows a header row with a time-range label and an arrow. Each bind finds the container, label
 * and arrow, sets the label to the seven-day plural text, and sends clicks on the container to an
 * OnTimeClickListener that the host registers. The getters expose the bound views so the host can
 * change them later. They return null before the first bind, or when an id is missing or has
 * another view type.
 */
package com.oplus.remotecontrol.feature.settings.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIPreference
import com.oplus.remotecontrol.feature.settings.R

/**
 * A Preference that offers selecting a time range.
 */
class RecordPrivacyTopPreference : COUIPreference {
    private var mArrow: ImageView? = null
    private var mSelectTime: TextView? = null
    private var mLinearLayout: LinearLayout? = null
    private var mOnTimeClickListener: OnTimeClickListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    val timeTextView: TextView?
        get() = mSelectTime

    val linearLayout: LinearLayout?
        get() = mLinearLayout

    val arrowImageView: ImageView?
        get() = mArrow

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        mLinearLayout = holder.findViewById(R.id.preference_top_lt) as? LinearLayout
        mSelectTime = holder.findViewById(R.id.time) as? TextView
        mArrow = holder.findViewById(R.id.arrow) as? ImageView
        // Runs on every bind, so text the host writes through timeTextView is reset to the
        // seven-day label whenever the row is rebound.
        mSelectTime?.text = context?.resources?.getQuantityString(
            R.plurals.remote_control_information_recent_day, 7, 7
        )

        // The listener is read at click time, so it may be set before or after binding; while it
        // is null, clicks do nothing.
        mLinearLayout?.setOnClickListener {
            mOnTimeClickListener?.onSelectTimeClicked()
        }

    }

    fun setOnTimeClickListener(listener: OnTimeClickListener?) {
        mOnTimeClickListener = listener
    }

    interface OnTimeClickListener {
        fun onSelectTimeClicked()
    }
}
