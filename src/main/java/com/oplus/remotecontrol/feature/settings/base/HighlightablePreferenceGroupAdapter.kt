/*
 * Preference list adapter that scrolls to and marks one preference, named by key. requestHighlight
 * finds the key's position, scrolls there, records it and rebinds that row. The bind runs
 * updateBackground, which starts the item's appear animation and posts its removal after two
 * seconds. It also clears a view that was tagged as highlighted but now shows another position.
 * isHighlightRequested blocks repeat requests, and mFadeInAnimated lets the appear step run only
 * once per adapter.
 */
package com.oplus.remotecontrol.feature.settings.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.preference.ListSelectedItemLayout
import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.settings.R

@SuppressLint("RestrictedApi")
class HighlightablePreferenceGroupAdapter(
    preferenceGroup: PreferenceGroup,
    private val mHighlightKey: String?,
    isHighlightRequested: Boolean
) : PreferenceGroupAdapter(preferenceGroup) {

    companion object {
        private const val TAG = "PcHighlightablePreferenceGroupAdapter"

        const val EXTRA_FRAGMENT_ARG_KEY: String = ":settings:fragment_args_key"

        private const val START_TIME = 100
        private const val STOP_TIME = 250
        private const val LAST_TIME = 500
        private const val ALPHA = 255
        private const val TIME = 16f
        private const val DELAY_START = 1000
        private const val DELAY_TIME = 200

        private const val HIGHLIGHT_DURATION = 2000L

        /**
         * Builds a one-shot frame animation. It starts with an optional ripple frame of 1000 ms,
         * then a fade-in, full colour for 250 ms, a fade-out and a closing 400 ms frame. For
         * example, 100/16 gives 6 fade-in frames of 16 ms with alpha 0, 42, 85, 127, 170 and 212.
         * 500/16 gives 31 fade-out frames with alpha from 255 down to 8.
         */
        private fun getAnimationDrawable(color: Int, rippleDrawable: Drawable?): AnimationDrawable {
            val animationDrawable = AnimationDrawable()

            if (null != rippleDrawable) {
                animationDrawable.addFrame(rippleDrawable, DELAY_START)
            }

            val frameNum = (START_TIME / TIME).toInt()

            for (i in 0 until frameNum) {
                val padDrawable = ColorDrawable(color)
                padDrawable.alpha = ((ALPHA.toDouble() * i / frameNum).toInt())

                if (null != rippleDrawable) {
                    // With a ripple, each colour frame is layered over it, so the colour fades on
                    // top of the ripple.
                    val layerDrawable = LayerDrawable(arrayOf(rippleDrawable, padDrawable))
                    animationDrawable.addFrame(layerDrawable, TIME.toInt())
                } else {
                    animationDrawable.addFrame(padDrawable, TIME.toInt())
                }
            }

            run {
                val stopDrawable = ColorDrawable(color)
                animationDrawable.addFrame(stopDrawable, STOP_TIME)
            }

            var i = 0
            val frameNum1 = (LAST_TIME / TIME).toInt()
            while (i < frameNum1) {
                val padDrawable = ColorDrawable(color)
                padDrawable.alpha = (ALPHA.toDouble() * (frameNum1 - i) / frameNum1).toInt()

                if (null != rippleDrawable) {
                    val layerDrawable = LayerDrawable(arrayOf(rippleDrawable, padDrawable))
                    animationDrawable.addFrame(layerDrawable, TIME.toInt())
                } else {
                    animationDrawable.addFrame(padDrawable, TIME.toInt())

                    // Without a ripple, a transparent 400 ms frame follows the last fade-out
                    // frame. With a ripple, the ripple frame added below ends the sequence
                    // instead.
                    if (i == frameNum1 - 1) {
                        animationDrawable.addFrame(ColorDrawable(Color.TRANSPARENT), 2 * DELAY_TIME)
                    }
                }
                i++
            }

            if (null != rippleDrawable) {
                animationDrawable.addFrame(rippleDrawable, 2 * DELAY_TIME)
            }

            animationDrawable.isOneShot = true

            return animationDrawable
        }
    }

    private val mContext: Context = preferenceGroup.context

    /**
     * Adapter position to highlight. -1 means none, and the delayed removal sets it back to -1.
     */
    private var mHighlightPosition: Int = -1
    /**
     * True once a highlight has started or was restored from saved state. requestHighlight does
     * nothing while it is true.
     */
    var isHighlightRequested: Boolean = isHighlightRequested

    init {
        val mSelectableItemBackground = TypedValue()
        mContext.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            mSelectableItemBackground,
            true
        )
    }

    /**
     * Set by the first addHighlightBackground. After that, later binds of the row only re-tag the
     * view and start no new animation or removal.
     */
    var mFadeInAnimated: Boolean = false

    override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every bind re-checks the background because a recycled view may still carry an earlier
        // highlight.
        updateBackground(holder, position)
    }

    private fun addHighlightBackground(v: View, needAnimation: Boolean) {
        LogUtils.d(TAG, "addHighlightBackground")
        // The tag marks this view so that a later bind to another position clears it.
        v.setTag(R.id.preference_highlighted, true)
        if (mFadeInAnimated) {
            return
        }
        mFadeInAnimated = true
        if (v is ListSelectedItemLayout) {
            v.startAppearAnimation()
        }
        requestRemoveHighlightDelayed(v)
    }

    private fun removeHighlightBackground(v: View, needAnimation: Boolean) {
        LogUtils.d(TAG, "removeHighlightBackground")
        if (v is ListSelectedItemLayout) {
            v.startDisAppearAnimationOrNot()
        }
    }

    fun requestHighlight(recyclerView: RecyclerView?) {
        if (isHighlightRequested || recyclerView == null || TextUtils.isEmpty(mHighlightKey)) {
            return
        }
        // Cannot be null here, because a null or empty key returned above. A negative position
        // means the key was not found.
        val position = getPreferenceAdapterPosition(mHighlightKey!!)
        LogUtils.i(
            TAG,
            "requestHighlight  position= $position, mHighlightKey =$mHighlightKey"
        )
        if (position < 0) {
            return
        }
        val preference = getItem(position)
        // For a category at a position above 0, the list scrolls to the row before it and returns
        // without setting the flag, so later requests repeat this. For example, a category at 5
        // scrolls to 4 on every request.
        if (preference != null && preference is PreferenceCategory && position > 0) {
            recyclerView.scrollToPosition(position - 1)
            return
        }
        recyclerView.scrollToPosition(position)
        // Setting the flag first makes the highlight happen once. notifyItemChanged rebinds the
        // row, and that bind reaches updateBackground with the matching position.
        isHighlightRequested = true
        mHighlightPosition = position
        notifyItemChanged(position)
    }

    fun requestRemoveHighlightDelayed(v: View) {
        // After 2000 ms this clears the position and runs the disappear step on the same view,
        // whatever row that view shows by then.
        v.postDelayed(
            {
                mHighlightPosition = -1
                removeHighlightBackground(v, true)
            },
            HIGHLIGHT_DURATION
        )
    }

    fun updateBackground(holder: PreferenceViewHolder, position: Int) {
        val v = holder.itemView
        // The tag is never set back to false, so a view once highlighted runs the removal step on
        // each later bind to another position.
        if (position == mHighlightPosition) {
            addHighlightBackground(v, !mFadeInAnimated)
        } else if (java.lang.Boolean.TRUE == v.getTag(R.id.preference_highlighted)) {
            removeHighlightBackground(v, false)
        }
    }
}
